/*
 * Checks the media, game and web screens by driving them from the screens or intents that open
 * them, and does by hand what the device would. MediaStoreRows serves the image rows the picker
 * queries, GlDevice records shader sources and uniform values in place of GLES20, and tests write
 * the files an encoder or camera would write. Shared helpers start screens (screen, openReport),
 * add pictures to the report screen, send touches and hand a finished screen's result back to its
 * caller through returnResult. Several tests compare a file path the app recorded with the file
 * the test wrote or read.
 */
package com.example.moliao.media;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.example.moliao.AppTestBase;
import com.example.moliao.R;
import com.example.moliao.activity.MainActivity;
import com.example.moliao.activity.MyEditActivity;
import com.example.moliao.activity.PublicCacheVideoActivity;
import com.example.moliao.activity.PublicWebViewActivity;
import com.example.moliao.activity.ReportActivity;
import com.example.moliao.activity.WaWaGameActivity;
import com.example.moliao.activity.aTestActivity;
import com.example.moliao.backend.AppHost;
import com.example.moliao.utils.LoadFileBreakz;
import com.example.moliao.webMethod.PublicJsInteration;
import com.example.moliao.widget.NewVersionDialog;
import com.example.moliao.widget.ShareDialog;
import com.vd.baselibrary.base.RecyclerViewz;
import com.vd.game.game.GamesPop;
import com.vd.game.game.TreasureBox;
import com.vd.mediaz.Cameraz.CameraView;
import com.vd.mediaz.Cameraz.Cameraz;
import com.vd.mediaz.activity.ChooseActivity;
import com.vd.mediaz.activity.PublicEditImageActivity;
import com.vd.mediaz.activity.PublicPageImageActivity;
import com.vd.mediaz.activity.PublicTakeActivity;
import com.vd.mediaz.activity.PublicTakeGLActivity;
import com.vd.mediaz.audioz.Audioz;
import com.vd.mediaz.bean.MediaBean;
import com.vd.mediaz.util.MediaUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs of media capture, games and the remaining screens (J57-J65, J67), through the screens
 * that open them. Where Robolectric has no device part (camera frames, GL, encoder), the test does
 * the device's side and checks what the app's code does up to it.
 */
public class MediaJobsTest extends AppTestBase {

    /** The device's media store: answers each query with the rows a test put. */
    public static class MediaStoreRows extends ContentProvider {
        /**
         * The columns the picker reads are file path, size and modification date; rows a test adds
         * stay for the life of this provider instance.
         */
        MatrixCursor images = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_MODIFIED});

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Only the external images URI has rows; any other URI gets null.
            return uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) ? images : null;
        }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Writes are ignored: insert returns null, and delete and update report 0 rows changed.
         */
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void j57_pickerListsDeviceImagesAndReturnsChosenToCaller() throws Exception {
        // Registers the provider under MediaStore's authority, so image queries reach these rows.
        MediaStoreRows store = Robolectric.setupContentProvider(MediaStoreRows.class, MediaStore.AUTHORITY);
        File older = photo("older.jpg"), newer = photo("newer.jpg");
        // older has date 100 and newer 200, and the grid lists newer first, so position 1 is
        // older.jpg.
        store.images.addRow(new Object[]{older.getPath(), older.length(), 100});
        store.images.addRow(new Object[]{newer.getPath(), newer.length(), 200});
        grant("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        ReportActivity report = openReport("u57");

        addPicture(report, R.id.tvSDCard);
        ChooseActivity choose = (ChooseActivity) host.top();
        RecyclerViewz<MediaBean> grid = choose.findViewById(R.id.recyclerViewz);
        assertEquals(2, grid.getDataList().size());
        assertEquals(newer.getPath(), grid.getDataList().get(0).getCover());
        View item = grid.getRecyclerView().findViewHolderForAdapterPosition(1).itemView;
        tap(item.findViewById(R.id.layoutSelect));
        // The selection badge shows 1, this item's place in the order of picking.
        assertEquals("1", ((TextView) item.findViewById(R.id.tvSelect)).getText().toString());
        tap(choose.findViewById(R.id.right_click_region_a));

        // The chosen list travels in the MEDIA_BUILDER extra of the picker's result.
        List<MediaBean> chosen = (List<MediaBean>) returnResult(choose, report).getSerializableExtra(ChooseActivity.MEDIA_BUILDER);
        assertEquals(older.getPath(), chosen.get(0).getCover());
        RecyclerView pictures = report.findViewById(R.id.recyclerview1);
        assertEquals("the chosen picture and the add tile", 2, pictures.getAdapter().getItemCount());
    }

    @Test
    public void j58_takenPhotoIsPreviewedAndItsPathReturned() throws Exception {
        grant("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        // A back camera with id 0 and orientation 90 is registered, so the capture screen has a
        // camera to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        ReportActivity report = openReport("u58");

        addPicture(report, R.id.tvCamera);
        PublicTakeActivity take = (PublicTakeActivity) host.top();
        Cameraz camera = take.findViewById(R.id.camera);
        SurfaceView preview = (SurfaceView) camera.getChildAt(0);
        // Robolectric never creates the preview surface, so each callback registered on its holder
        // is told the surface was created.
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(preview.getHolder());
        }
        touch(take.findViewById(R.id.process), MotionEvent.ACTION_DOWN);// a short tap takes a photo
        touch(take.findViewById(R.id.process), MotionEvent.ACTION_UP);
        host.run(500);
        PublicEditImageActivity edit = (PublicEditImageActivity) host.top();
        // The photo's path reaches the preview screen in its url extra, and a file must exist
        // there.
        String path = edit.getIntent().getStringExtra("url");
        assertTrue(new File(path).isFile());
        assertNotNull(((ImageView) edit.findViewById(R.id.nav_left_region1)).getDrawable());
        tap(edit.findViewById(R.id.tvSave));
        // The preview's result reaches the camera, which hands the photo on to the report screen.
        assertTrue(host.runUntil(() -> host.top() == report, 3000));
        // The camera screen's result carries the same path as its data URI.
        Intent taken = shadowOf(take).getResultIntent();
        assertEquals(path, taken.getData().getPath());
        RecyclerView pictures = report.findViewById(R.id.recyclerview1);
        // Two items: the photo and the add tile.
        assertEquals(2, pictures.getAdapter().getItemCount());
    }

    @Test
    public void j59_viewerShowsGivenImagesAndSwipes() throws Exception {
        ArrayList<CharSequence> urls = new ArrayList<>();
        for (String name : new String[]{"p1.jpg", "p2.jpg", "p3.jpg"}) urls.add(photo(name).getPath());
        // Three photos are passed as urls with position 1, so the viewer opens on the middle one.
        host.start(screen(PublicPageImageActivity.class)
                .putCharSequenceArrayListExtra("urls", urls).putExtra("position", 1));
        host.run(500);
        Activity viewer = host.top();
        ViewPager2 pager = viewer.findViewById(R.id.viewPager2);
        ViewGroup dots = viewer.findViewById(R.id.pointLayout);
        assertEquals(3, pager.getAdapter().getItemCount());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(dots.getChildAt(1).isSelected());

        pager.beginFakeDrag();// the finger swipes one page to the left
        // Ten drags of a tenth of the width each make one full width, moving from item 1 to item
        // 2.
        for (int i = 0; i < 10; i++) pager.fakeDragBy(-pager.getWidth() / 10f);
        pager.endFakeDrag();
        host.run(1000);
        assertEquals(2, pager.getCurrentItem());
        // The dot row follows the page, so only dot 2 is selected now.
        assertTrue(dots.getChildAt(2).isSelected() && !dots.getChildAt(1).isSelected());
        // The page's holder is reached through the ViewPager2's inner RecyclerView, its first
        // child.
        View shown = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imgCover);
        assertNotNull(((ImageView) shown).getDrawable());
        tap(shown);
        // Tapping the shown image closes the viewer.
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void j60_cachedVideoIsFetchedThroughDownloadRengeAndPlayedFromCache() throws Exception {
        // The served body is 22 characters long, so the Range header expected below is bytes=0-22.
        String video = "video-bytes-0123456789";
        backend.put("media/clip.mp4", video);
        String url = backend.url() + "media/clip.mp4";
        host.start(screen(PublicCacheVideoActivity.class).putExtra("url", url).putExtra("cover", ""));
        VideoView player = host.top().findViewById(R.id.videoView);
        assertTrue(host.runUntil(() -> shadowOf(player).getVideoPath() != null, 10000));

        // getPathFile with false gives the final cache file for the url; with true, as used
        // further down, it gives the temp file.
        File cached = LoadFileBreakz.getPathFile(url, false);
        assertEquals(cached.getPath(), shadowOf(player).getVideoPath());
        // The cache file holds exactly the served bytes, and the player was given that path and
        // started.
        assertEquals(video, new String(Files.readAllBytes(cached.toPath()), StandardCharsets.UTF_8));
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
        assertEquals("bytes=0-" + video.length(), backend.last("media/clip.mp4").header("Range"));

        // An earlier run wrote the whole temp file but did not rename it: it is played from the cache path.
        String early = backend.url() + "media/early.mp4";
        backend.put("media/early.mp4", video);
        // The whole clip is written to the temp path before the screen opens.
        Files.write(LoadFileBreakz.getPathFile(early, true).toPath(), video.getBytes(StandardCharsets.UTF_8));
        host.start(screen(PublicCacheVideoActivity.class).putExtra("url", early).putExtra("cover", ""));
        VideoView second = host.top().findViewById(R.id.videoView);
        assertTrue(host.screen(), host.runUntil(() -> shadowOf(second).getVideoPath() != null, 10000));
        // The path played is the final cache path, not the temp file that was written.
        assertEquals(LoadFileBreakz.getPathFile(early, false).getPath(), shadowOf(second).getVideoPath());
    }

    @Test
    public void j61_recorderStartsAndStopsARecordingIntoItsFile() throws Exception {
        host.start(screen(aTestActivity.class));
        // answerPermissions(true) accepts the permission request of the screen.
        host.answerPermissions(true);
        Activity test = host.top();
        // tvExample opens the recording screen from aTestActivity, which then gets its result.
        tap(R.id.tvExample);
        Activity record = host.top();
        View button = record.findViewById(R.id.process);

        touch(button, MotionEvent.ACTION_DOWN);// a long press records
        host.run(1000);
        Thread.sleep(400);// the button times the press by the wall clock
        Field field = Audioz.class.getDeclaredField("audioRecord");
        field.setAccessible(true);
        // The MediaRecorder in Audioz's private audioRecord field is read through reflection, so
        // its state and output path can be checked.
        ShadowMediaRecorder recorder = shadowOf((MediaRecorder) field.get(Audioz.getInstance()));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        File file = new File(recorder.getOutputPath());
        // The recording goes into MediaUtil's audio folder.
        assertEquals(new File(MediaUtil.getAudioFolder()), file.getParentFile());
        Files.write(file.toPath(), new byte[]{1, 2, 3});// what the device's encoder writes
        touch(button, MotionEvent.ACTION_UP);
        host.run(200);
        // Lifting the finger stops the recorder and releases it.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());

        tap(R.id.tvSave);
        // Saving returns the recorded file's path to the test screen as voicePath.
        assertEquals(file.getPath(), returnResult(record, test).getStringExtra("voicePath"));
    }

    /** The device's GL driver, as far as the beauty filter uses it: keeps the shader sources and uniform values. */
    @Implements(GLES20.class)
    public static class GlDevice {
        /**
         * Static state shared by every test that uses this shadow: shader sources by shader type,
         * uniform names in lookup order, and the last value set for each name.
         */
        static final Map<Integer, String> sources = new HashMap<>();
        static final List<String> uniforms = new ArrayList<>();
        static final Map<String, Object> values = new HashMap<>();

        /**
         * The shader handle is its type, so the fragment shader's source is stored under
         * GL_FRAGMENT_SHADER.
         */
        @Implementation protected static int glCreateShader(int type) { return type; }
        @Implementation protected static void glShaderSource(int shader, String source) { sources.put(shader, source); }
        /**
         * Compile and link status both read as 1, so every shader compiles and the program links.
         */
        @Implementation protected static void glGetShaderiv(int s, int name, int[] out, int at) { out[at] = 1; }
        @Implementation protected static void glGetProgramiv(int p, int name, int[] out, int at) { out[at] = 1; }
        @Implementation protected static int glCreateProgram() { return 1; }
        /**
         * Each lookup gets a location one past the previous one, 1 for the first, so the glUniform
         * calls turn a location back into its name with at - 1.
         */
        @Implementation protected static int glGetUniformLocation(int p, String name) { uniforms.add(name); return uniforms.size(); }
        @Implementation protected static void glUniform1f(int at, float v) { values.put(uniforms.get(at - 1), v); }
        @Implementation protected static void glUniform2fv(int at, int n, float[] v, int o) { values.put(uniforms.get(at - 1), v); }
    }

    @Test
    @Config(shadows = GlDevice.class)
    public void j62_glCameraScreenDrawsThroughTheBeautyShaderFromRaw() throws Exception {
        // values is static and can hold entries from earlier runs, so it is emptied first.
        GlDevice.values.clear();
        host.start(screen(PublicTakeGLActivity.class));
        host.answerPermissions(true);
        CameraView camera = host.top().findViewById(R.id.camera);
        // What the GL thread does once the device gives it a surface: Robolectric has no GL.
        camera.onSurfaceCreated(null, null);
        // A 480x640 surface is reported before the first frame is drawn.
        camera.onSurfaceChanged(null, 480, 640);
        camera.onDrawFrame(null);

        // Reads the whole raw beauty resource: the \A delimiter makes next() return the entire
        // stream as one token.
        String beauty = new Scanner(RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.beauty), "UTF-8").useDelimiter("\\A").next();
        assertEquals(beauty.trim(), GlDevice.sources.get(GLES20.GL_FRAGMENT_SHADER).trim());
        assertEquals(0.6f, GlDevice.values.get("params"));// beauty level 5
        // two texels of the camera's 320x240 preview per step
        assertArrayEquals(new float[]{2f / 320, 2f / 240}, (float[]) GlDevice.values.get("singleStepOffset"), 1e-6f);
    }

    @Test
    public void j63_clawMachineScreenOpensAndCloses() throws Exception {
        host.start(screen(WaWaGameActivity.class));
        Activity game = host.top();
        assertEquals(WaWaGameActivity.class, game.getClass());
        // The left navigation region finishes the game screen.
        tap(R.id.nav_left_region);
        assertTrue(game.isFinishing());
    }

    @Test
    public void j64_treasureBoxShowsRewardsAndGamesBannerShowsImagesThroughLoader() throws Exception {
        host.start(screen(WaWaGameActivity.class));
        ViewGroup content = host.top().findViewById(android.R.id.content);
        GamesPop games = new GamesPop(host.top());
        int[] clicked = {-1};
        // The callback records the position of the tapped banner image; -1 means nothing was
        // tapped yet.
        games.setClickCallback((v, position) -> clicked[0] = position);
        TreasureBox box = new TreasureBox(host.top());
        // GamesPop, 300 px high, and TreasureBox are added to the game screen's content view, so
        // they are laid out and drawn like its own views.
        content.addView(games, new FrameLayout.LayoutParams(-1, 300));
        content.addView(box);
        host.run(500);

        // The box's texts are exactly these four, in this order.
        assertEquals(Arrays.asList("宝箱", "钻石", "点赞", "人气"), AppHost.texts(box));
        tap("钻石");
        assertEquals(View.VISIBLE, box.findViewById(R.id.animTakeInView).getVisibility());// the icons fly
        tap(box);
        // A tap on the box itself hides it.
        assertEquals(View.GONE, box.getVisibility());

        ViewGroup banner = (ViewGroup) games.getChildAt(0);
        // The banner holds three images.
        assertEquals(3, banner.getChildCount());
        host.run(3000);// the banner turns every 3 s
        // After one 3 s turn the second child, at position 1, is the visible one, and tapping it
        // reports 1 to the callback.
        ImageView shown = (ImageView) banner.getChildAt(1);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertNotNull(shown.getDrawable());
        tap(shown);
        assertEquals(1, clicked[0]);
    }

    @Test
    public void j65_webPageOpensWithJsBridgeAndTaskClickOpensProfileEditor() throws Exception {
        loginAs("u65", 1);
        // The page URL carries the session token of the logged-in user u65.
        String url = backend.url() + "h5/task?session=session-u65";
        host.start(screen(PublicWebViewActivity.class).putExtra("ContentTitle", "任务中心").putExtra("Url", url));
        host.run(300);
        WebView page = host.top().findViewById(R.id.common_webview);
        // The WebView loaded exactly the Url extra, and the ContentTitle extra shows as 任务中心.
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertTrue(host.screen(), host.find("任务中心") != null);

        // The bridge is the object the screen registered under the name JsInteration.
        PublicJsInteration bridge = (PublicJsInteration) shadowOf(page).getJavascriptInterface("JsInteration");
        Thread bridgeThread = new Thread(() -> bridge.ShareWq("/H5/share", "分享标题", "分享说明", ""));// page script calls on the bridge's thread
        bridgeThread.start();
        // join waits until ShareWq has returned on its own thread; the run afterwards lets the
        // main thread handle what it was given, after which ShareDialog is shown.
        bridgeThread.join();
        host.run(300);
        assertTrue(host.screen(), host.dialog() instanceof ShareDialog);
        host.dialog().dismiss();

        // taskClick(2) opens the profile editor, MyEditActivity.
        bridge.taskClick(2);
        host.run(500);
        assertEquals(MyEditActivity.class, host.top().getClass());
    }

    @Test
    public void j67_newerVersionShowsUpdateDialogCurrentShowsNone() throws Exception {
        loginAs("u67", 1);
        // Version answer template with %s for isUpdate; 1.1.0 is the version offered.
        String answer = "{\"status\":200,\"msg\":\"ok\",\"data\":{\"isUpdate\":%s,\"versionNo\":\"1.1.0\",\"downloadUrl\":\"\",\"updateContent\":\"修复了已知问题\"}}";
        backend.put("api/version/update", String.format(answer, false));
        host.start(screen(MainActivity.class));
        assertTrue(host.runUntil(() -> backend.last("api/version/update") != null, 5000));
        host.run(500);
        // The app reports its own version in the request as 1.0.9.
        assertEquals("1.0.9", backend.last("api/version/update").field("versionNo"));
        // With isUpdate false no update dialog is shown.
        assertFalse(updateShown());

        backend.put("api/version/update", String.format(answer, true));
        host.start(screen(MainActivity.class));
        assertTrue(host.runUntil(this::updateShown, 5000));
        // The dialog shows the app name with the offered version, the update notes and both
        // buttons.
        assertTrue(AppHost.texts(host.dialog().getWindow().getDecorView()).containsAll(Arrays.asList("陌撩 1.1.0", "修复了已知问题", "立即更新", "以后再说")));
        tap("以后再说");
        assertFalse(updateShown());

        // A forced update whose download fails brings 立即更新 back, for another try.
        backend.put("api/version/update", "{\"status\":200,\"msg\":\"ok\",\"data\":{\"isUpdate\":true,\"isForceUpdate\":true,"
                + "\"versionNo\":\"1.1.0\",\"downloadUrl\":\"http://127.0.0.1:1/moliao.apk\",\"updateContent\":\"修复了已知问题\"}}");
        host.start(screen(MainActivity.class));
        assertTrue(host.runUntil(this::updateShown, 5000));
        tap("立即更新");
        // The download URL points at port 1 of the local host, where the download fails; the test
        // waits until 立即更新 is shown again.
        waitFor(() -> host.find("立即更新") != null);
    }

    private boolean updateShown() {
        // A dialog counts only while it is showing, so one that was dismissed, as after 以后再说,
        // reads as not shown.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof NewVersionDialog && d.isShowing()) return true;
        return false;
    }

    private static Intent screen(Class<? extends Activity> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    private ReportActivity openReport(String userId) {
        loginAs(userId, 1);
        // The reported user's id, passed as userId, is t followed by the login id.
        host.start(screen(ReportActivity.class).putExtra("userId", "t" + userId));
        host.run(300);
        return (ReportActivity) host.top();
    }

    /** Taps the report's add tile, then the picture dialog's choice. */
    private void addPicture(ReportActivity report, int choice) {
        RecyclerView pictures = report.findViewById(R.id.recyclerview1);
        // The last adapter position is the add tile, so this taps it however many pictures are
        // already added.
        tap(pictures.findViewHolderForAdapterPosition(pictures.getAdapter().getItemCount() - 1).itemView);
        // choice is a view id in the picture dialog: tvSDCard for the picker, tvCamera for the
        // camera.
        tap(choice);
    }

    /** A finger going down on or up from the view. */
    private static void touch(View v, int action) {
        // Down time and event time are both now, so each call is a separate one-event gesture at
        // (10, 10) in the view.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
    }

    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Hands a finished screen's result to the one that started it, as the system does; returns it. */
    private Intent returnResult(Activity child, Activity caller) throws Exception {
        // The child must already be finishing, and its result intent is read before the host
        // switches back to the caller.
        assertTrue(child.getClass().getSimpleName() + " finished", child.isFinishing());
        Intent data = shadowOf(child).getResultIntent();
        // The host hands the result back to the caller as it closes the finished screen.
        assertTrue(host.runUntil(() -> host.top() == caller, 3000));
        // The extra 300 ms let the caller handle the result, such as adding the picture to its
        // list.
        host.run(300);
        return data;
    }

    private static File photo(String name) throws Exception {
        // Writes a real 40x30 JPEG at quality 90 into the app's cache folder, so the file has a
        // size and decodes as an image.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}

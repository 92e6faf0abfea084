/*
 * Lets an activity get a short video by recording with the system camera app, or by picking one
 * through the MediaManager library or the system picker, then shrinks it with SiliCompressor and
 * reports back through OnCallback. take() and select1() start an activity for result, and the host
 * activity must forward its onActivityResult here, where the request code is turned into a file
 * path and handed to compress(). select() instead receives MediaManager's list directly.
 * compress() runs on a worker thread, and every outcome reaches the caller through success,
 * onProcess or fail, which post to the UI thread. curVideo and videoName carry the recording
 * target from take() to the result.
 */
package com.example.moliao.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.iceteck.silicompressorr.SiliCompressor;
import com.vd.baselibrary.utils.z_utils.Logutil;
import com.vd.baselibrary.utils.z_utils.MyUtils;
import com.vd.mediaz.bean.MediaBean;
import com.vd.mediaz.util.MediaManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class VideoUtils_z {
    private static final String TAG = "Logutil_i";
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult;
     * compress() also reads INTENT_TAKE as the signal to use the library's default output size.
     */
    public static final int INTENT_TAKE = 0x21;
    public static final int INTENT_SELECT = 0x22;
    private Activity activity;
    private MediaManager mediaManager;
    private OnCallback onCallback;
    /**
     * Full path the camera app is told to write to; set by getVideoPath(true) in take() and
     * select1(), then read back in onActivityResult to find the recording.
     */
    private String curVideo = ""; // 视频目录
    private String videoName = ""; // 视频名字
    /**
     * Sent as MediaStore.EXTRA_DURATION_LIMIT, which the camera app reads in seconds.
     */
    private static final int MAX_LENGTH = 30; //限制最大视频录制时长为 30 秒
    /**
     * Multiplication binds before the shift: 1024 * 500 = 512000, shifted left 10 bits gives
     * 524288000 bytes, i.e. 500 MiB, sent as EXTRA_SIZE_LIMIT.
     */
    private static final long MAX_SIZE = 1024 * 500 << 10; //限制最大文件大小  (1M *500)

    public VideoUtils_z(Activity activity, OnCallback onCallback) {
        this.activity = activity;
        this.onCallback = onCallback;
        initPhotoError();
    }


    /**
     * 获取图片目录
     */
    private String getCoverFolder() {
        // A new millisecond timestamp names each cover, so each call targets a fresh JPEG in the
        // app's external Pictures folder.
        return activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + "/"
                + System.currentTimeMillis() + ".jpg";

    }

    /**
     * 获取视频路径
     */
    private String getVideoPath(boolean n) {
        // With n true a new timestamped path is always built; with n false the stored path is
        // reused, or built once if still empty.
        if (TextUtils.isEmpty(curVideo)|| n) {
            curVideo = getFolderPath() + "/" + getVideoName(n);
        }
        return curVideo;
    }

    /**
     * 获取名字
     */
    private String getVideoName(boolean n) {
        // Follows the same regenerate-or-reuse rule, so after getVideoPath(true) a call with false
        // returns the very name that curVideo ends with.
        if (TextUtils.isEmpty(videoName) || n) {
            videoName = System.currentTimeMillis() + ".mp4";
        }
        return videoName;
    }

    /**
     * 获取视频文件夹
     */
    private String getFolderPath() {
        // App-specific external Movies folder; recordings are written here and SiliCompressor is
        // told to put its output here too.
        return activity.getExternalFilesDir(Environment
                .DIRECTORY_MOVIES).getPath();
    }

    /**
     * True only when external storage is mounted for reading and writing.
     */
    public static boolean checkSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Each of the three reporters posts to the UI thread because compress() calls them from a
     * worker thread; the report is dropped silently when no callback is set or the activity is
     * finishing.
     */
    private void success(final String path) {
        if (onCallback != null && activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onCallback.onSuccess(path);
                }
            });
        }
    }

    private void onProcess(final String msg) {
        if (onCallback != null && activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onCallback.onProcess(msg);
                }
            });
        }
    }

    private void fail(final String err) {
        if (onCallback != null && activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onCallback.onFail(err);
                }
            });
        }
    }

    // ============================== Public methods
    // =================================

    /**
     * init
     */
    private void initPhotoError() {
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }


    /**
     * 选择视频
     */
    public void select() {
        // MediaManager is built once and reused across calls; its callback receives the picked
        // videos.
        if (mediaManager == null) {
            mediaManager = new MediaManager(activity, new MediaManager.OnCallback() {
                @Override
                public void result(List<MediaBean> list) {
                    // A null or empty list means the user backed out, reported as a cancel.
                    if (list == null || list.isEmpty()) {
                        fail("取消");
                        return;
                    }
                    // Passes INTENT_TAKE, so MediaManager picks are compressed at the library's
                    // default size rather than the computed one.
                    compress(list.get(0).getVideoPath(), INTENT_TAKE);
                }
            });
        }
        // At most one video and no photos may be chosen, which is why only list.get(0) is read.
        mediaManager.getSelectSet().setMaxPhoto(0).setMaxVideo(1);
        mediaManager.select();
    }

    public void select1() {
        // A missing permission is reported through fail; nothing is requested here.
        if (!AppPermission.getSelect(activity)) {
            fail("没有读写内存权限");
            return;
        }
        try {
            // curVideo is refreshed even though the picked file comes back through the result Uri.
            curVideo = getVideoPath(true);
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            // The picker answers with INTENT_SELECT and a content Uri in the result Intent's data.
            intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
            activity.startActivityForResult(intent, INTENT_SELECT);
        } catch (Throwable e) {
            Log.e(TAG, "select: ", e);
            fail("选择视频失败！");
        }

    }

    /**
     * 拍视频
     */
    public void take() {
        if (!AppPermission.getTakeVideo(activity)) {
            fail("没有读写内存或使用相机权限");
            return;
        }
        try {
            // Builds a new timestamped target so each recording gets its own file.
            curVideo = getVideoPath(true);
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // 设置视频录制格式
            intent.putExtra("outputFormat","video/avc");
            // getVideoName(false) returns the name just set by getVideoPath(true), so the camera
            // writes to exactly curVideo, the path onActivityResult later checks.
            intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(getFolderPath())).buildUpon().appendPath(getVideoName(false)).build());
            // 限制大小
            intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, MAX_SIZE);
            // 限制时长
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, MAX_LENGTH);
            // 开始录制
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivityForResult(intent, INTENT_TAKE);
            } else {
                fail("打开相机失败");
            }

        } catch (Throwable e) {
            Log.e(TAG, "select: ", e);
            fail("打开相机失败");
        }
    }

    /**
     * @param activity    the caller activity
     * @param requestCode the request code in onActivityResult()
     * @param resultCode  the result code in onActivityResult()
     * @param intent      the Intent in onActivityResult()
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        // MediaManager sees every result first, since select() depends on it; the switch below
        // then handles this class's own request codes.
        if (mediaManager != null) {
            mediaManager.onActivityResult(activity, requestCode, resultCode, intent);
        }
        
        switch (requestCode) {
            case INTENT_TAKE:
                // resultCode is not read: the recording counts as done when the target file
                // exists, otherwise it is reported as a cancel.
                if (new File(getVideoPath(false)).exists()) {
                    Log.i(TAG, "take success filePath:" + getVideoPath(false));
                    compress(getVideoPath(false), INTENT_TAKE);
                } else {
                    fail("取消");
                }

                break;

            case INTENT_SELECT:
                if (intent != null && intent.getData() != null) {
                    Uri uris = intent.getData();
                    // The content Uri is resolved to a file path through the MediaStore data
                    // column; an empty string means it could not be resolved.
                    String filePaths = contentUriToPath(uris);
                    if (!TextUtils.isEmpty(filePaths)) {
                        Log.i(TAG, "select success filePath:" + filePaths);
                        compress(contentUriToPath(uris), INTENT_SELECT);
                    } else {
                        Logutil.i("视频回调路径为空");
                        fail("取消!");
                    }

                } else {
                    Logutil.i("视频回调路径为空");
                    fail("取消");
                }


                break;

            default:
                break;
        }
    }

    // ============================== Public methods end
    // =================================

    // ============================== Permission

    /**
     * check the select permissions
     */
    private boolean checkSelectPermissions() {
        if (!checkSDCard()) {
            return false;
        }
        int selectPermission = ActivityCompat.checkSelfPermission
                (activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return selectPermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * check the take permissions
     */
    private boolean checkTakePermissions() {
        if (!checkSDCard()) {
            return false;
        }
        int storagePerm = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (storagePerm == PackageManager.PERMISSION_DENIED) {
            return false;
        }
        int cameraPerm = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.CAMERA);
        if (cameraPerm == PackageManager.PERMISSION_DENIED) {
            return false;
        }
        int audioPerm = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.RECORD_AUDIO);
        if (audioPerm == PackageManager.PERMISSION_DENIED) {
            return false;
        }
        return true;
    }

    /**
     * To clear the cached crop file
     *
     * @param filePath the video file path
     */
    public void clearCropFile(String filePath) {
        // Deletes the given file if it exists and logs whether that worked; an empty path is
        // ignored, and nothing is reported to the callback.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File cropFile = new File(filePath);
        if (cropFile.exists()) {
            if (cropFile.delete()) {
                Log.i(TAG, "Cached crop file cleared.");
            } else {
                Log.e(TAG, "Failed to clear cached crop file.");
            }
        } else {
            Log.e(TAG, "Trying to clear cached crop file but it does not exist.");
        }
    }


    /**
     * Compresses the video on a background thread and reports the result through the callback.
     *
     * @param path the video file path
     */
    private void compress(final String path, final int type) {
        // Both checks run on the calling thread, so these failures are reported before any worker
        // starts.
        if (TextUtils.isEmpty(path)) {
            Log.e(TAG, "未能压缩，找不到视频路径");
            fail("压缩失败，找不到视频路径");
            return;
        }
        if (!MyUtils.isVideoFile(path)) {
            fail("视频格式不支持！");
            return;
        }

        // Everything below runs on a worker thread, and any Throwable escaping it ends in the
        // generic compression failure message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String compressPath;
                try {
                    onProcess("视频处理中...");
                    File file = new File(path);
                    Logutil.i("file.length():" + file.length());
                    // Files under 8 MiB (8388608 bytes) are passed to success unchanged, with no
                    // compression.
                    if (file.length() < 1024 * 1024 * 8) {
                        success(path);
                        return;
                    }
                    // size used when the video metadata cannot be read
                    int videoWidth = 360;
                    int videoHeight = 720;
                    try {
                        MediaMetadataRetriever retr = new MediaMetadataRetriever();
                        String width;
                        String height;
                        String rotation;
                        long duration;
                        try {
                            // The retriever is released in finally even on error; a missing
                            // duration or size makes Long.valueOf or parseInt throw, the catch
                            // below logs it, and compression goes ahead at the fallback size with
                            // no duration check.
                            retr.setDataSource(path);
                            width = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                            height = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                            rotation = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                            duration = Long.valueOf(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        } finally {
                            retr.release();
                        }

                        Logutil.i("rotation1:" + rotation,
                                "duration1:" + duration,
                                "width1:" + width,
                                "height1:" + height);
                        // The limit is 61000 ms, so a clip about a second over 60 s still passes.
                        if (duration > 1000 * 61) {
                            fail("视频长度不超过60秒！");
                            return;
                        }

                        // Halve, then fit. 1920x1080 halves to 960x540; the half-width is over
                        // 720, so width becomes 720 and height 540*720/960 = 405, then 404 once
                        // made even. When the half-width is 720 or less, the halved size is
                        // kept: 1080x1920 becomes 540x960.
                        int halfWidth = Integer.parseInt(width) / 2;
                        int halfHeight = Integer.parseInt(height) / 2;

                        int scaledHeight = halfHeight;
                        videoWidth = halfWidth;
                        if(halfWidth > 720){
                            scaledHeight = halfHeight * 720/halfWidth;
                            videoWidth = 720;
                        }
                        if(halfHeight > 1280){
                            videoHeight = halfWidth * 1280/halfHeight;
                        } else {
                            videoHeight = scaledHeight;
                        }

                        if(videoWidth%2!=0){
                            videoWidth = videoWidth -1;
                        }
                        if(videoHeight%2!=0){
                            videoHeight = videoHeight -1;
                        }

                        Logutil.i("rotation:" + rotation,
                                "duration:" + duration,
                                "width:" + videoWidth,
                                "height:" + videoHeight);
                    } catch (Throwable e) {
                        Logutil.e("getVideoMsg.err:", e);
                    }

                    int finalVideoWidth = videoWidth;
                    int finalVideoHeight = videoHeight;

                    // Recordings and MediaManager picks use SiliCompressor's own output size;
                    // system-picker picks get the computed even width and height.
                    if (type == INTENT_TAKE) {
                        compressPath = SiliCompressor.with(activity).compressVideo(path, getFolderPath());
                    } else {
                        compressPath = SiliCompressor.with(activity).compressVideo(path, getFolderPath(), finalVideoWidth, finalVideoHeight, 1310719);
                    }

                    // An empty path from SiliCompressor counts as a failed compression.
                    if (!TextUtils.isEmpty(compressPath)) {

                        File file1 = new File(compressPath);
                        Logutil.i("file.length：" + file1.length());
                        // The compressed result must also be 8 MiB or less, or the video is
                        // refused.
                        if (file1.length() > 1024 * 1024 * 8) {
                            fail("视频文件过大！");
                            return;
                        }
                        success(compressPath);

                    } else {
                        Log.e(TAG, "压缩失败，路径为空 ");
                        fail("压缩失败");
                    }


                } catch (Throwable e) {
                    Log.e(TAG, "压缩异常失败: ", e);
                    fail("压缩异常失败！");
                }
            }
        }).start();
    }

    /**
     * @ Convert uri into the absolute path if it's the file type
     */
    private String fileUriToPath(Uri uri) {
        String filePath = "";
        try {
            filePath = uri.getPath();
            Log.i(TAG, "fileUriToPath: " + filePath);
        } catch (Exception e) {
        }
        return filePath;
    }

    /**
     * @ Convert uri into the absolute path if it's the content type
     */
    private String contentUriToPath(Uri uri) {
        // Any failure, such as a null cursor, no matching row or a missing column, lands in the
        // empty catch and returns an empty string, which onActivityResult treats as a cancel.
        String filePath = "";
        try {
            // Images.Media.DATA names the shared _data column, which video rows carry as well.
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = activity.getContentResolver().query(uri, proj, null, null, null);
            try {
                cursor.moveToFirst();
                int colIdx = cursor.getColumnIndex(proj[0]);
                filePath = cursor.getString(colIdx);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            Log.i(TAG, "ContentUriToPath: " + filePath);
        } catch (Exception e) {
        }
        return filePath;
    }

    /**
     * 获取视频缩略图
     *
     * @param fileUrl 视频地址
     * @return 缩略图文件路径
     */
    public String getVideoCover(String fileUrl) {
        // Returns the path of a JPEG frame taken from the video, or null for an empty path or any
        // failure; a null bitmap from ThumbnailUtils also ends in the catch and yields null.
        if (TextUtils.isEmpty(fileUrl)) {
            return null;
        }
        // The thumbnail is taken from fileUrl.
        String path = fileUrl;
        Bitmap bitmap;
        FileOutputStream fos = null;
        try {

            // FULL_SCREEN_KIND asks for a full-size frame rather than the small micro thumbnail.
            bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
            //通过路径创建图片
            File file = new File(getCoverFolder());
            if (file.exists()) {
                boolean b = file.delete();
                if (b) {
                    Log.i(TAG, "getVideoCover: delete cover success!");
                }

            }
            fos = new FileOutputStream(file);
            //通过FileOutputStream写入方法，设置图片压缩比例，写入文件
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            //返回图片路径
            if (file.exists()) {
                // The finally block still flushes and closes the stream before this path reaches
                // the caller.
                return file.getPath();
            }


        } catch (Throwable e) {
            Log.e(TAG, "getVideoCover: ", e);
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
                /* do nothing. Something is really wrong if this fails. */
            }
        }
        return null;
    }


    // ============================== OnCallback
    // =================================

    /**
     * 回调
     */
    public interface OnCallback {
        /**
         * Receives the original file when it was already under 8 MiB, otherwise the compressed
         * one.
         */
        void onSuccess(String path);

        /**
         * Progress text, sent once when compression work begins.
         */
        void onProcess(String msg);

        /**
         * Failure or cancel message for display.
         */
        void onFail(String msg);
    }
}

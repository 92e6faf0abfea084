/*
 * Lets an activity pick an image or video from the media store, turn its URI into a file path, and
 * hand back either the original file or a compressed copy through OnCallback. select() launches
 * the picker with request code INTENT_SELECT. The host must forward its result to
 * onActivityResult, which resolves the path and sends it through compress() to compressVideo or
 * compressPhoto on a new thread. Those workers report through success, fail and onProcess, which
 * post to the UI thread. The picked video path and the generated names live in static fields, so
 * every instance shares them, and getVideoCover reads the curVideo value that compressVideo sets.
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileSelectUtils_z {
    private static final String TAG = "Logutil_i";
    private static final String COVER_NAME = "video_cover.jpg";
    /**
     * Upper bound on video duration in milliseconds, 61,000 ms; compressVideo rejects longer
     * clips.
     */
    public static final int MAX_VIDEO_LENGTH = 1000 * 61;
    /**
     * 8 MiB, or 8,388,608 bytes: smaller videos are returned as picked, and a compressed result
     * above it is rejected.
     */
    public static final int MAX_VIDEO_SIZE = 1024 * 1024 * 8;//视频大小最大值最大8MB
    /**
     * Request code passed to startActivityForResult; onActivityResult ignores results that carry
     * any other code.
     */
    public static final int INTENT_SELECT = 54;
    private static String videoName = "", photoName = "";//照片名称
    /**
     * Static, so shared by all instances; compressVideo also sets curVideo to the picked video's
     * path.
     */
    private static String curPhoto = "", curVideo = "";//照片地址（包含名字）
    /**
     * Values for flag; select(int) stores one of them and compress uses it to decide which media
     * kinds are accepted.
     */
    public int TYPE_NONE = 0;
    public int TYPE_PICTURE = 1, TYPE_VIDEO = 2;
    private int flag = 0;//0 表面拍照和视频功能都可以用，1表示只能用拍照功能，2表示只能用视频功能

    /**
     * Each method is invoked on the activity's UI thread through the success, fail and onProcess
     * helpers.
     */
    public interface OnCallback {
        void onSuccess(String path, int type);

        void onFail(String err);

        void onProcess(String err);
    }

    /**
     * Posts the result to the UI thread. Nothing is delivered when no callback was given or the
     * activity is null or finishing, so results that arrive after the screen closes are dropped
     * silently.
     */
    private void success(final String path, final int type) {
        if (onCallback != null) {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    onCallback.onSuccess(path, type);
                }
            });
        }
    }

    /**
     * Same delivery rule as success; used for the progress text sent before a worker starts
     * compressing.
     */
    private void onProcess(final String msg) {
        if (onCallback != null) {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    onCallback.onProcess(msg);
                }
            });
        }
    }

    /**
     * Same delivery rule as success; every error path in this class ends here.
     */
    private void fail(final String err) {
        if (onCallback != null) {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    onCallback.onFail(err);
                }
            });
        }
    }

    private Activity activity;
    private OnCallback onCallback = null;

    /**
     * Both arguments are kept for the object's lifetime; activity is used for the picker, the
     * content resolver, the storage folders and UI-thread posting.
     */
    public FileSelectUtils_z(Activity activity, OnCallback onCallback) {
        this.activity = activity;
        this.onCallback = onCallback;
        initPhotoError();
    }

    /**
     * On Android N and later, installs a StrictMode VM policy built from a new builder, replacing
     * whatever VM policy was set before.
     */
    private void initPhotoError() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    /**
     * Opens the picker accepting both images and videos.
     */
    public void select() {
        select(TYPE_NONE);
    }

    /**
     * flag is stored before the permission check so that compress filters by it later. When
     * AppPermission.getSelect returns false, fail is reported and no picker opens.
     */
    public void select(int flag) {
        this.flag = flag;
        if (!AppPermission.getSelect(activity)) {
            fail("没有读写内存权限");
            return;
        }
        try {
            // The intent starts out pointing at the images collection; for a flag other than the
            // three TYPE values no MIME type is set, so it stays that way.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            if (flag == TYPE_NONE) {
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/* video/*");
            } else if (flag == TYPE_PICTURE) {
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            } else if (flag == TYPE_VIDEO) {
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "video/*");
            }
            activity.startActivityForResult(intent, INTENT_SELECT);
        } catch (Throwable t) {
            Log.e(TAG, "select: ", t);
            fail("选择文件失败！");
        }
    }

    /**
     * Must be called from the host's onActivityResult; the activity parameter is not used, and the
     * one given to the constructor is used instead. A missing intent or URI, as when the user
     * backs out, is reported as a cancel.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == INTENT_SELECT) {
            if (data == null || data.getData() == null) {
                Logutil.i("视频回调路径为空");
                fail("取消");
                return;
            }
            Uri uri = data.getData();
            // An empty path means the URI could not be mapped to a file through the DATA column,
            // and that is reported as a cancel too.
            String filePath = contentUriToPath(uri);
            if (!TextUtils.isEmpty(filePath)) {
                Log.i(TAG, "select success filePath:" + filePath);
                compress(contentUriToPath(uri));
            } else {
                Logutil.i("文件回调路径为空");
                fail("取消!");
            }
        }
    }

    /**
     * True only when external storage is mounted and WRITE_EXTERNAL_STORAGE is granted.
     */
    private boolean checkSelectPermissions() {
        if (!checkSDCard()) {
            return false;
        }
        return ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Deletes the given file if it exists and only logs the outcome; a null or empty path does
     * nothing.
     */
    public void clearLastFile(String lastVideo) {
        if (!TextUtils.isEmpty(lastVideo)) {
            File file = new File(lastVideo);
            if (file.exists()) {
                if (file.delete()) {
                    Log.i(TAG, "clearCropFile: delete lastVideo success.");
                } else {
                    Log.i(TAG, "clearCropFile: delete lastVideo file.");
                }
            } else {
                Log.i(TAG, "clearCropFile: Trying to clear lastVideo file but it does not exist");
            }
        }
    }

    /**
     * Chooses the worker by file kind and flag. A file that MyUtils.isVideoFile accepts is handled
     * only when flag is TYPE_NONE or TYPE_VIDEO, and an image only when flag is TYPE_NONE or
     * TYPE_PICTURE. So a video picked while flag is TYPE_PICTURE ends in the unsupported-format
     * failure.
     */
    private void compress(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            Log.e(TAG, "未能压缩，找不到视频路径");
            fail("压缩失败，找不到视频路径");
            return;
        }
        if (MyUtils.isVideoFile(filePath) && (flag == TYPE_NONE || flag == TYPE_VIDEO)) {
            Logutil.i("compress.isVideo" + MyUtils.isVideoFile(filePath) + ",flag:" + flag);
            compressVideo(filePath);
        } else if (MyUtils.isImageFile(filePath) && (flag == TYPE_NONE || flag == TYPE_PICTURE)) {
            Logutil.i("compress.isVideo" + MyUtils.isVideoFile(filePath) + ",flag:" + flag);
            compressPhoto(filePath);
        } else {
            fail("文件格式暂不支持！");
        }
    }

    /**
     * Runs on a new thread. Clips longer than MAX_VIDEO_LENGTH or larger than 300 MiB fail, files
     * under MAX_VIDEO_SIZE are returned unchanged, and all others are re-encoded by SiliCompressor
     * into getFolderPath(). curVideo is set first, so getVideoCover takes its thumbnail from the
     * picked original.
     */
    private void compressVideo(String path) {
        curVideo = path;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    onProcess("视频处理中...");
                    // Fallback size. It is kept when metadata cannot be read.
                    int outWidth = 360, outHeight = 720;
                    // Any error in this block is only logged, for example missing metadata that
                    // makes Long.valueOf or parseInt throw. The checks that remain are then
                    // skipped, and compression goes ahead with whatever output size had been set
                    // by that point.
                    try {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        //磁盘文件路径,也可能是一个http/rtsp流的url
                        retriever.setDataSource(path);
                        String width1 = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                        String height1 = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                        String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                        //时长，单位为毫秒
                        String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        retriever.release();
                        Long duration = Long.valueOf(durationStr);
                        Logutil.i("rotation1:" + rotation, "duration1:" + duration, "width1:" + width1, "height1:" + height1);
                        if (duration > MAX_VIDEO_LENGTH) {
                            fail("视频长度不超过60秒！");
                            return;
                        }

                        File f = new File(path);
                        Logutil.i("curVideo.file.length():" + f.length());
                        // A return inside this inner try leaves run() entirely, so a small file
                        // skips compression.
                        if (f.length() < MAX_VIDEO_SIZE) {
                            success(path, TYPE_VIDEO);
                            return;
                        }
                        // 300 MiB, or 314,572,800 bytes.
                        if (f.length() > 1024 * 1024 * 300) {
                            fail("视频文件过大");
                            return;
                        }
                        // The output starts at half the source size and is then capped. For
                        // 1920x1080, halving gives 960x540, the width cap gives 720 by 540*720/960
                        // = 405, and the odd 405 drops to 404, so the result is 720x404.
                        int v_w = Integer.parseInt(width1) / 2;
                        int v_h = Integer.parseInt(height1) / 2;
                        outWidth = v_w;
                        outHeight = v_h;
                        // 宽度超过720时按720等比缩放，高度超过1280时改按1280等比缩放
                        if (v_w > 720) {
                            outWidth = 720;
                            outHeight = v_h * 720 / v_w;
                        }
                        // This branch recomputes from the halved values, so when both caps apply
                        // it replaces the width branch's result. For 2000x3000, halving gives
                        // 1000x1500, and the result is 1000*1280/1500 = 853, which drops to 852,
                        // by 1280.
                        if (v_h > 1280) {
                            outHeight = 1280;
                            outWidth = v_w * 1280 / v_h;
                        }
                        // A side with an odd length loses one pixel, so both output sides are
                        // even.
                        if (outWidth % 2 != 0) {
                            outWidth -= 1;
                        }
                        if (outHeight % 2 != 0) {
                            outHeight -= 1;
                        }
                        Logutil.i("rotation:" + rotation, "duration:" + duration, "width:" + outWidth, "height:" + outHeight);
                    } catch (Throwable t) {
                        Logutil.e("getVideoMsg.err:", t);
                    }

                    // The compressed copy is written to the app's Movies folder; a result still
                    // above MAX_VIDEO_SIZE is reported as too large instead of returned.
                    String filePath = SiliCompressor.with(activity).compressVideo(path, getFolderPath(), outWidth, outHeight, 1310719);
                    if (!TextUtils.isEmpty(filePath)) {
                        File f = new File(filePath);
                        Logutil.i("compressor.file.length：" + f.length());
                        if (f.length() > MAX_VIDEO_SIZE) {
                            fail("视频文件过大");
                            return;
                        }
                        success(filePath, TYPE_VIDEO);
                    } else {
                        Log.e(TAG, "压缩失败，路径为空 ");
                        fail("压缩失败");
                    }
                } catch (Throwable t) {
                    Log.e(TAG, "压缩异常失败: ", t);
                    fail("压缩异常失败！");
                }
            }
        }).start();
    }

    /**
     * Runs on a new thread. Images under 2 MiB (2,097,152 bytes) are returned unchanged, those
     * over 5 MiB (5,242,880 bytes) fail, and sizes in between are compressed by SiliCompressor
     * into getFolderPath().
     */
    private void compressPhoto(String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    onProcess("图片处理中...");
                    //文件路径
                    File f = new File(path);
                    if (f.length() < 1024 * 1024 * 2 * 1) {
                        success(path, TYPE_PICTURE);
                        return;
                    }
                    if (f.length() > 5 * 1024 * 1024 * 1) {
                        fail("图片文件过大");
                        return;
                    }

                    String filePath = SiliCompressor.with(activity).compress(path, new File(getFolderPath()));//图片地址转为缓存地址
                    if (!TextUtils.isEmpty(filePath)) {
                        Log.i(TAG, "compressor success filePath:" + filePath);
                        success(filePath, TYPE_PICTURE);
                    } else {
                        Log.e(TAG, "压缩失败，路径为空 ");
                        fail("压缩失败");
                    }
                } catch (Throwable t) {
                    Log.e(TAG, "压缩异常失败: ", t);
                    fail("压缩异常失败！");
                }
            }
        }).start();
    }

    /**
     * Reads the file path stored in the media store's DATA column for the URI. Any error,
     * including a null cursor or a missing row or column, is swallowed and yields an empty string,
     * which callers treat as a cancel.
     */
    private String contentUriToPath(Uri uri) {
        String videoPath = "";
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor actualImageCursor = activity.getContentResolver().query(uri, proj, null, null, null);
            try {
                actualImageCursor.moveToFirst();
                videoPath = actualImageCursor.getString(actualImageCursor.getColumnIndex(proj[0]));
            } finally {
                actualImageCursor.close();
            }
            Log.i(TAG, "ContentUriToPath: " + videoPath);
        } catch (Exception e) {
        }
        return videoPath;
    }

    /**
     * The app-specific external Movies directory; compressed videos and compressed images are both
     * written here.
     */
    private String getFolderPath() {
        return activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getPath();
    }

    /**
     * Builds the path once and reuses it from the static curPhoto until isNew forces a fresh name.
     */
    private String getPhotoPath(boolean isNew) {
        if (TextUtils.isEmpty(curPhoto) || isNew) {
            curPhoto = getFolderPath() + "/" + getPhotoName(isNew);
        }
        return curPhoto;
    }

    private String getVideoPath(boolean isNew) {
        if (TextUtils.isEmpty(curVideo) || isNew) {
            curVideo = getFolderPath() + "/" + getVideoName(isNew);
        }
        return curVideo;
    }

    /**
     * Names are the current time in milliseconds plus an extension, cached in a static field until
     * isNew asks for a new one.
     */
    private String getPhotoName(boolean isNew) {
        if (TextUtils.isEmpty(photoName) || isNew) {
            long ts = System.currentTimeMillis();
            photoName = ts + ".mp4";
        }
        return photoName;
    }

    private String getVideoName(boolean isNew) {
        if (TextUtils.isEmpty(videoName) || isNew) {
            long ts = System.currentTimeMillis();
            videoName = ts + ".mp4";
        }
        return videoName;
    }

    //检查sd卡是否存在
    public static boolean checkSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The argument is only tested for emptiness; the frame comes from curVideo, the last video
     * passed to compressVideo. The frame is written as a JPEG at quality 100 to a new timestamped
     * file under Pictures, and its path is returned, or null on any error, such as when no frame
     * can be extracted.
     */
    public String getVideoCover(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        path = curVideo;
        FileOutputStream fos = null;
        try {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
            File file = new File(getCoverFolder());
            // The file name is the current millisecond, so a clash only happens with a cover made
            // in the same millisecond, and any such file is removed first.
            if (file.exists()) {
                if (file.delete()) {
                    Log.i(TAG, "getVideoCover: delete cover success!");
                }
            }
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            if (file.exists()) {
                return file.getPath();
            }
        } catch (Throwable t) {
            Log.e(TAG, "getVideoCover: ", t);
        } finally {
            // Flushing and closing happen here so the stream is released on both the success and
            // the error path.
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }

    //视频截图的路径
    private String getCoverFolder() {
        // Returns a full file path, not a folder: the Pictures directory plus the current
        // millisecond and ".jpg".
        return activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + "/" + System.currentTimeMillis() + ".jpg";
    }
}

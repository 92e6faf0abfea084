package com.vd.mediaz.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.vd.baselibrary.Global;
import com.vd.baselibrary.MainApplication;
import com.vd.baselibrary.utils.z_utils.Logutil;
import com.vd.mediaz.bean.MediaBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 媒体管理工具类
 */
public class MediaUtil {

    /**
     * 读取图片
     *
     * @return
     */
    public static List<MediaBean> getPhotos(Context context) {
        // The list is filled from the cursor and then sorted in memory, so the query's own order
        // does not matter.
        List<MediaBean> files = new ArrayList<>();
        Cursor cursor = null;
        try {
            //查找JPEG和PNG类型的图片
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Files.FileColumns.MIME_TYPE + "=? or " +
                    MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);
            if (cursor != null) {
                Logutil.i("media.photo.count:" + cursor.getCount());
                while (cursor.moveToNext()) {
                    // getColumnIndex gives -1 for a missing column; the read then throws, the
                    // catch below stops the loop, and the rows read so far are still sorted and
                    // returned.
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    int size = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                    long time = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
                    // Photos are built from the path with 0, while getVideos uses the id
                    // constructor with 1; DURATION is not read here.
                    MediaBean mediaBean = new MediaBean(path, 0);
                    mediaBean.setSize(size);
                    mediaBean.setTime(time);
                    files.add(mediaBean);
                }
            }
        } catch (Throwable e) {
            Logutil.e("readPhoto.cursor.err", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        //倒序
        if (!files.isEmpty()) {
            // Orders by modification time, largest first: with times 10 and 20 the bean with 20
            // comes out first.
            Collections.sort(files, new Comparator<MediaBean>() {
                @Override
                public int compare(MediaBean o1, MediaBean o2) {
                    return (int) (o2.getTime() - o1.getTime());
                }
            });
        }
        return files;
    }


    /**
     * 读取视频
     *
     * @return
     */
    public static List<MediaBean> getVideos(Context context) {
        List<MediaBean> files = new ArrayList<>();
        Cursor cursor = null;
        try {
            //查找所有视频
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Video.Media.TITLE);
            if (cursor != null) {
                Logutil.i("media.video.count:" + cursor.getCount());
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    // This _ID is the value getVideoCover(int) expects when it asks for the stored
                    // thumbnail.
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                    long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                    long length = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                    long time = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED));
                    // Only the path, id and the four values read above go into the bean.
                    MediaBean mediaBean = new MediaBean(id, 1, path);
                    mediaBean.setSize(size);
                    mediaBean.setLenth(length);
                    mediaBean.setTime(time);
                    files.add(mediaBean);
                }
            }
        } catch (Throwable e) {
            Logutil.e("readVideo.cursor.err", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        //倒序
        if (!files.isEmpty()) {
            Collections.sort(files, new Comparator<MediaBean>() {
                @Override
                public int compare(MediaBean o1, MediaBean o2) {
                    return (int) (o2.getTime() - o1.getTime());
                }
            });
        }
        return files;
    }


    /**
     * 拍照
     *
     * @param activity
     * @param requestCode
     * @param ts
     */
    public static void takePicture(Activity activity, int requestCode, final MediaManager.TakeSet ts) {
        initFileError();
        try {
            final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            File file = new File(ts.getFolderPath());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file).buildUpon().appendPath(ts.getName()).build());
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            // There is no resolveActivity check here; a missing camera app ends in the catch.
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Logutil.e("打开相机失败：" + e);
            e.printStackTrace();
            Global.showToast("打开相机失败");
        }
    }

    public static void takeVideo(Activity activity, int requestCode, final MediaManager.TakeSet ts) {
        initFileError();
        //录像
        try {
            final Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("outputFormat", MediaFormat.MIMETYPE_VIDEO_AVC);
            File file = new File(ts.getFolderPath());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file).buildUpon().appendPath(ts.getName()).build());
            // EXTRA_SIZE_LIMIT is read by the recorder as a byte count; together with the duration
            // limit it bounds the recording.
            intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, ts.getMaxTakeVideoSize());
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, ts.getMaxVideoLength());//最大时长 单位秒
            // Without this check startActivityForResult would throw ActivityNotFoundException when
            // no recorder is installed; the user gets the same toast either way.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {//确保有能处理此Intent的组件 防止activitynotfoundexception
                activity.startActivityForResult(intent, requestCode);
            } else {
                Global.showToast("打开相机失败");
            }
        } catch (Throwable e) {
            Logutil.e("takeVideo.err: ", e);
            Global.showToast("打开相机失败");
        }
    }


    /**
     * 裁剪图片
     *
     * @param activity
     * @param requestCode
     * @param uri         ContentProvider 的 content://
     * @param ts
     */
    public static boolean corpPhoto(Activity activity, int requestCode, final Uri uri, final MediaManager.TakeSet ts) {
        initFileError();
        Logutil.i("photoutils_crop");
        // A crop action outside the public SDK, so whether any app handles it depends on the
        // device; availability is checked before launching.
        final Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // 剪裁框宽的比
        intent.putExtra("aspectY", 1); // 剪裁框高的比
        intent.putExtra("return-icon_data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        // Unlike the camera methods, the crop output is the single full path from getFilePath, not
        // folder plus name.
        File file = new File(ts.getFilePath());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        // Returns false without launching when nothing can handle the crop intent, so the caller
        // can fall back.
        if (!isIntentAvailable(activity, intent)) {
            return false;
        }
        try {
            Logutil.i("photoutils_crop");
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception e) {
            Logutil.e("photoutils_crop_err:" + e);
            return false;
        }
    }


    private static void initFileError() {
        // Android 7.0仍然在使用原始的方法来创建file-based uri, 这就让应用开发者不得不屏蔽这一特性
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    /**
     * MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, the ones
     * startActivity can resolve for an implicit intent.
     */
    protected static boolean isIntentAvailable(Activity activity, Intent intent) {
        final PackageManager pm = activity.getPackageManager();
        final List<ResolveInfo> li = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return li.size() > 0;
    }

    /**
     * 清除制作的文件
     */
    public static void clearEditCache() {
        // Each folder is resolved again through getFolder, which also recreates it if it is gone.
        deleteDir(getPhotoFolder());
        deleteDir(getVideoFolder());
        deleteDir(getAudioFolder());
    }

    /**
     * 获取缓存大小
     */
    public static long getCacheSize() {
        // A folder whose path came back empty lists as null and adds 0.
        return getFolderSize(new File(getPhotoFolder())) + getFolderSize(new File(getVideoFolder())) + getFolderSize(new File(getAudioFolder()));
    }

    /**
     * 递归删除
     *
     * @param filedir
     */
    public static void deleteDir(String filedir) {
        // Removes files only; filedir and every subdirectory stay, emptied, so the folders remain
        // usable.
        File dir = new File(filedir);
        if (!dir.exists()) {
            return;
        }
        // listFiles is null for a non-directory or an unreadable one, and an empty array means
        // nothing to delete.
        if (dir.listFiles() == null || dir.listFiles().length <= 0) {
            return;
        }
        for (File file : dir.listFiles()) {
            if (file == null || !file.exists()) {
                continue;
            }
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                // Recurses into subdirectories so files at any depth are removed.
                deleteDir(file.getPath());
            }
        }
    }


    /**
     * 取得文件夹大小
     *
     * @param f
     * @return
     */
    public static long getFolderSize(File f) {
        // Adds file lengths in bytes, recursing into subdirectories; a null f or a failed listing
        // yields 0 or a partial sum through the catch.
        long size = 0;
        try {
            File[] flist = f.listFiles();
            if (flist != null) {
                for (int i = 0; i < flist.length; i++) {
                    if (flist[i].isDirectory()) {
                        size = size + getFolderSize(flist[i]);
                    } else {
                        size = size + flist[i].length();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 获取视频缩略图
     */
    public static Bitmap getVideoCover(int id) {
        // id is the media store _ID read in getVideos; MICRO_KIND requests the smallest stored
        // thumbnail.
        Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(MainApplication.context.getContentResolver(), id, MediaStore.Video.Thumbnails.MICRO_KIND, null);
        return bitmap;
    }

    /**
     * 按时间生成新图片路径
     */
    public static String getImgNewPath() {
        // The name is unique only per millisecond: at millis 1234 the result is the photo folder
        // plus "/img1234.jpg".
        return getPhotoFolder() + "/img" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * 按时间生成新视频路径
     */
    public static String getVideoNewPath() {
        return getVideoFolder() + "/video" + System.currentTimeMillis() + ".mp4";
    }

    /**
     * 获取音频新文件名称
     */
    public static String getAudioNewPath() {
        return getAudioFolder() + "/audio" + System.currentTimeMillis() + ".aac";
    }


    /**
     * 获取媒体文件图片文件夹路径
     */
    public static String getPhotoFolder() {
        // Every photo path, including the new image names and the saved covers, is built under
        // this folder.
        return getFolder("mediaPhoto");
    }


    /**
     * 获取媒体文件视频文件夹
     */
    public static String getVideoFolder() {
        return getFolder("mediaVideo");
    }


    /**
     * 获取媒体文件音频文件夹
     */
    public static String getAudioFolder() {
        return getFolder("mediaAudio");
    }

    /**
     * With storage mounted, API 30 and above use a public external directory and older APIs use
     * the app's external files directory; unmounted storage or a null directory falls back to
     * internal files storage.
     */
    private static String getFolder(String folderName) {
        File file = null;
        if (checkSDCard()) {
            if (Build.VERSION.SDK_INT >= 30) {
                file = Environment.getExternalStoragePublicDirectory(folderName);
                if (file == null) {
                    file = new File(MainApplication.context.getFilesDir().getPath() + "/" + folderName);
                }
            } else {
                file = MainApplication.context.getExternalFilesDir(folderName);
                if (file == null) {
                    file = new File(MainApplication.context.getFilesDir().getPath() + "/" + folderName);
                }
            }
        } else {
            file = new File(MainApplication.context.getFilesDir().getPath() + "/" + folderName);
        }
        // Returns "" when the directory cannot be created, so callers that append a file name get
        // a path starting at "/".
        if (!file.exists()) {
            if (file.mkdirs()) {
                return file.getPath();
            } else {
                return "";
            }
        } else {
            return file.getPath();
        }
    }

    public static boolean checkSDCard() {
        // True only when external storage is mounted read-write; MEDIA_MOUNTED_READ_ONLY fails
        // this check.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 保存小视频封面
     *
     * @param videoPath
     * @return
     */
    public static String getVideoCover(String videoPath) {
        // Returns null for a null or empty path before any file work.
        if (TextUtils.isEmpty(videoPath)) return null;
        FileOutputStream outputStream = null;
        try {
            // If no frame can be taken, the bitmap is null, compress throws, and the catch returns
            // null.
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
            File imgFile = new File(getImgNewPath());
            // A same-named file can exist only when two covers are made in the same millisecond;
            // it is deleted so the new cover replaces it.
            if (imgFile.exists()) {
                boolean success = imgFile.delete();
                if (success) Logutil.i("getVideoCover: delete cover success!");
            }
            outputStream = new FileOutputStream(imgFile);
            // JPEG at quality 100, matching the .jpg name from getImgNewPath.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            return imgFile.exists() ? imgFile.getPath() : null;
        } catch (Throwable e) {
            Logutil.e("getVideoCover: ", e);
            return null;
        } finally {
            // The stream is flushed and closed after the return value is computed; close errors
            // are ignored and the path is still returned.
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }


    /**
     * Writes the bitmap as a JPEG at quality 100 to a new timestamped file in the photo folder and
     * returns its path, or null for null input or any failure.
     */
    public static String saveBitmap(Bitmap bitmap) {
        if (bitmap == null) return null;
        FileOutputStream outputStream = null;
        try {
            File imgFile = new File(getImgNewPath());
            if (imgFile.exists()) {
                boolean success = imgFile.delete();
                if (success) Logutil.i("getVideoCover: delete cover success!");
            }
            outputStream = new FileOutputStream(imgFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            return imgFile.exists() ? imgFile.getPath() : null;
        } catch (Exception e) {
            return null;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

}

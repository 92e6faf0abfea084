/*
 * Lets an Activity obtain an image from the camera or the gallery picker and hands back a file
 * path through an OnCallback. takePicture or selectPicture starts the external activity with a
 * request code. The host must forward its onActivityResult here, where the camera file or the
 * picked content Uri is resolved to a path and passed to compress. compress runs on a new thread
 * and either returns small files unchanged or writes a compressed copy with SiliCompressor.
 * curPhoto and fileName hold the pending camera target between takePicture and onActivityResult,
 * so both calls must go through the same instance.
 */
package com.example.moliao.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.iceteck.silicompressorr.SiliCompressor;
import com.vd.baselibrary.utils.z_utils.Logutil;
import com.vd.baselibrary.utils.z_utils.MyUtils;

import java.io.File;

/**
 * 照片工具类
 * <p>
 * 使用方法：Activity类中
 *
 *
 * 1.onActivityResult中
 *   重写 A
 *   if (photoUtils != null) {
 *      photoUtils.onActivityResult(this, requestCode, resultCode, data);
 *   }
 * 2.底部创建内部类
 * ################################
 * private class PhotoCallback implements PhotoUtils.OnCallback {
 * @Override public void onSuccess(String outputPath) {
 *          Toast.makeText(activity, "截取成功:" + outputPath, Toast.LENGTH_SHORT).show();
 *          }
 * @Override public void onProcess(String msg) { }
 * @Override public void onFail(String msg) { }
 *    }
 * ################################
 */
public class PhotoUtils {
    /**
     * Request codes passed to startActivityForResult and matched against requestCode in
     * onActivityResult.
     */
    public final static int INTENT_CROP = 42;
    public final static int INTENT_TAKE = 43;
    public final static int INTENT_SELECT = 44;

    private final String tag = "Logutil_i";
    private Activity activity;
    private OnCallback onCallback;
    /**
     * Full path of the current camera target, built as Pictures folder + "/" + fileName; it stays
     * empty until the first getPhotoPath call.
     */
    private String curPhoto = "";
    private String fileName = "";

    /**
     * 设置回调方法
     */
    public PhotoUtils(Activity activity, PhotoUtils.OnCallback onCallback) {
        this.activity = activity;
        this.onCallback = onCallback;
        initPhotoError();
    }

    /**
     * 获取本次拍照的保存地址
     */
    private String getPhotoPath(boolean bNewTime) {
        // With bNewTime false an existing path is reused, so onActivityResult sees the path
        // takePicture chose; an empty value, as in a new instance, still forces a fresh
        // timestamped path.
        if (TextUtils.isEmpty(curPhoto) || bNewTime) {
            curPhoto = getFolderPath() + "/" + getPhotoName(bNewTime);
        }
        return curPhoto;
    }

    /**
     * 获取本次拍照的图片名
     */
    private String getPhotoName(boolean bNewTime) {
        if (TextUtils.isEmpty(fileName) || bNewTime) {
            // The name is the current epoch millisecond count followed by .jpg.
            fileName = System.currentTimeMillis() + ".jpg";
        }
        return fileName;
    }

    /**
     * 文件位置统一调用该方法
     */
    private String getFolderPath() {
        // Both the camera target and the compressed copies are placed in the app-specific external
        // Pictures directory.
        return activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
    }

    /**
     * 检查是否有SD卡
     */
    public static boolean checkSDCard() {
        return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
    }

    /**
     * 回调监听---成功
     */
    private void success(final String path) {
        // This check also guards onProcess and fail: nothing is delivered without a callback or
        // while the activity is finishing; otherwise the call is posted to the UI thread, because
        // compress calls these from a worker thread.
        if (onCallback != null && activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onCallback.onSuccess(path);
                }
            });
        }
    }

    /**
     * 回调方法---处理中
     */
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

    /**
     * 回调方法---处理失败
     */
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

    /**
     * 回调接口
     */
    public interface OnCallback {
        /**
         * 成功得到图片
         */
        void onSuccess(String outputPath);

        /**
         * 正在处理图片
         */
        void onProcess(String msg);

        /**
         * 失败
         */
        void onFail(String msg);
    }

    /**
     * 重置 VmPolicy，使 file:// Uri 可以传给相机
     */
    private void initPhotoError() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    /**
     * 拍照获取图片
     */
    public void takePicture(Activity activity) {
        // Without the permission the camera is not launched and onFail is sent instead.
        if (!AppPermission.getTakePhoto(activity)) {// 申请相机读写内存权限
            fail("没有读写内存或使用相机权限");
            return;
        }
        // This must run before the Uri is built below, because getPhotoName(false) then returns
        // the name this call just generated, so the camera output and curPhoto name the same file.
        curPhoto = getPhotoPath(true);//确保每次都是新的路径
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            Uri uri = Uri.fromFile(new File(getFolderPath()))
                    .buildUpon().appendPath(getPhotoName(false)).build();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            activity.startActivityForResult(intent, INTENT_TAKE);
        } catch (Exception e) {
            Logutil.e("打开相机失败：" + e);
            e.printStackTrace();
            fail("打开相机失败");
        }
    }

    /**
     * 接口外调用，选择图片
     */
    public void selectPicture(Activity activity) {
        if (!AppPermission.getSelect(activity)) {// 申请读写内存权限
            fail("没有读写内存权限");
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // A launch failure is only printed; unlike takePicture, no onFail is sent.
            activity.startActivityForResult(intent, INTENT_SELECT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除裁切的图片缓存
     */
    public boolean clearCropFile(String outputFile) {
        // Returns true only when the file existed and was deleted; null or empty input and missing
        // files give false.
        if (TextUtils.isEmpty(outputFile)) {
            return false;
        }
        File file = new File(outputFile);
        if (file.exists()) {
            boolean result = file.delete();
            if (result) {
                Log.i(tag, "Cached crop file cleared.");
            } else {
                Log.e(tag, "Failed to clear cached crop file.");
            }
            return result;
        }
        Log.w(tag, "Trying to clear cached crop file but it does not exist.");
        return false;
    }

    /**
     * 选取图片，拍照 图片回调路径
     */
    public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
        // resultCode is not checked: a capture counts as successful when the target file now
        // exists, so a cancelled capture that wrote no file is reported as 取消.
        if (requestCode == INTENT_TAKE) {// 拍照成功的回调
            if (new File(getPhotoPath(false)).exists()) {
                Logutil.i("take success filePath:" + getPhotoPath(false));
                compress(getPhotoPath(false));
            } else
                fail("取消");
        } else if (requestCode == INTENT_SELECT) {// 选择回调
            if (data != null && data.getData() != null) {
                Uri imgUri = data.getData();
                // A Uri whose path cannot be resolved yields an empty string and is reported as a
                // cancel.
                String filePath = contentUriToPath(imgUri);
                if (!TextUtils.isEmpty(filePath)) {
                    Logutil.i("select success filePath:" + filePath);
                    compress(contentUriToPath(imgUri));
                } else {
                    Logutil.i("文件回调路径为空！");
                    fail("取消！");
                }
            } else {
                Logutil.i("文件回调路径为空");
                fail("取消");
            }
        }
    }

    /**
     * 压缩图片，主要对拍照相片的压缩
     */
    private void compress(final String path) {
        if (TextUtils.isEmpty(path)) {
            Logutil.e("未能压缩，找不到文件路径");
            fail("压缩失败，找不到文件路径");
            return;
        }
        if (!MyUtils.isImageFile(path)) {
            Logutil.e("图片格式错误：" + path);
            fail("图片格式不支持！");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Progress is posted before the size check, so even small files trigger
                    // onProcess before onSuccess.
                    onProcess("图片处理中...");
                    // Files under 2048 * 1024 = 2,097,152 bytes are returned unchanged; for
                    // example, a 1,500,000-byte photo skips compression and its own path reaches
                    // onSuccess.
                    if (new File(path).length() < 2048 * 1024) {
                        success(path);
                        return;
                    }
                    // Larger files are compressed into the same Pictures folder, and the path of
                    // the returned copy is reported instead of the source path.
                    String filePath = SiliCompressor.with(activity).compress(path, new File(getFolderPath()));
                    if (!TextUtils.isEmpty(filePath)) {
                        Logutil.i("compressor success filePath:" + filePath);
                        success(filePath);
                    } else {
                        Logutil.i("压缩失败，路径为空 ");
                        fail("压缩失败");
                    }
                } catch (Throwable e) {
                    Logutil.e("压缩异常失败: ", e);
                    fail("压缩异常失败！");
                }
            }
        }).start();
    }

    /**
     * 通过{@link Uri} 获取真实的路径
     *
     * @return 真实的文件路径
     */
    private String contentUriToPath(Uri uri) {
        String path = "";
        Cursor cursor = null;
        try {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // Reads the MediaStore DATA column for the Uri; any exception, including a null cursor
            // or one with no rows, is logged and the empty path is returned.
            cursor = activity.getContentResolver().query(uri, filePathColumn, null, null, null);
            cursor.moveToFirst();
            path = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
            Logutil.i("ContentUriToPath: ", path);
        } catch (Exception e) {
            Logutil.e("ContentUriToPath failed: " + e);
        } finally {
            // The cursor is closed whether or not the lookup succeeded.
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

}

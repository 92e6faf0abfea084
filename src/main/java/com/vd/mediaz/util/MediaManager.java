/*
 * Launches gallery selection, capture and cropping screens for an activity, then turns their
 * results into MediaBean lists for OnCallback. Each launcher checks permissions, records capture
 * settings in takeSet where needed, and starts a screen under one of the request codes. The host
 * must forward onActivityResult, which branches on that code. The crop flows chain together: a
 * picked or captured photo goes to corpPhotoFormPath, and its result comes back under
 * REQUEST_TAKE_CODE. Captured videos over MAX_VIDEO_SIZE and photos over MAX_PHOTO_SIZE are
 * compressed before the callback runs, so that delivery can happen later.
 */
package com.vd.mediaz.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.iceteck.silicompressorr.SiliCompressor;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.utils.z_utils.Logutil;
import com.vd.mediaz.activity.ChooseActivity;
import com.vd.mediaz.activity.PublicTakeActivity;
import com.vd.mediaz.bean.MediaBean;
import com.vincent.videocompressor.VideoCompress;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *  For:Calling processing class
 */
public class MediaManager {
    //Preset image size limit
    public static int MAX_PHOTO_SIZE = 1024 * 1024;
    //Default limited size for preset video
    public static int MAX_VIDEO_SIZE = 8 * 1024 * 1024;
    //The upper limit of preset video data size (500M) Consumed when manually taking videos
    public static int MAX_TAKE_VIDEO_SIZE = 500 * 1024 * 1024;
    //Preset video time limit（30s）
    public static int MAX_VIDEO_LENGTH = 30 * 1000;

    /**
     * The limits above are mutable statics read when used. TakeSet copies MAX_TAKE_VIDEO_SIZE and
     * MAX_VIDEO_LENGTH when it is constructed.
     */
    public static final int REQUEST_SELECT_CODE = 10101;
    /**
     * Shared by the four takePhoto and takeVideo launchers and by the crop step, so all of them
     * end in the same result branch.
     */
    public static final int REQUEST_TAKE_CODE = 10102;

    //Corping photo
    public static final int REQUEST_CORP_TAKE_PHOTO_CODE = 10103; //Go directly to the cleck photo and corp it after taking it
    public static final int REQUEST_CORP_SEL_PHOTO_CODE = 10104; //Select data from the album, genrate and crop photo

    //Custom capture
    public static final int REQUEST_DEFINE_TAKE_PHOTO_CODE = 10105; //Custom take photo
    public static final int REQUEST_DEFINE_TAKE_VIDEO_CODE = 10106; //Custom take video

    private Activity activity;

    /**
     * Holds the settings of the latest capture or crop. onActivityResult reads it to find the file
     * and media type, so results under REQUEST_TAKE_CODE or REQUEST_CORP_TAKE_PHOTO_CODE expect a
     * launcher on this instance to have set it.
     */
    private TakeSet takeSet;
    private SelectSet selectSet;

    private OnCallback onCallback;

    /**
     * Created lazily so callers can set limits before selecting. select and corpSelPhoto pass the
     * field itself, which stays null until this getter has been called.
     */
    public SelectSet getSelectSet() {
        if (selectSet == null) {
            selectSet = new SelectSet();
        }
        return selectSet;
    }

    public MediaManager(Activity activity, OnCallback onCallback) {
        this.activity = activity;
        this.onCallback = onCallback;
    }

    /**
     * Get photos from album
     */
    public void select() {
        ChooseActivity.openActivity(activity, REQUEST_SELECT_CODE, selectSet);
    }

    /**
     * Get videos from camera
     */
    public void takeVideo1() {
        if (!MediaPermission.getTakeVideo(activity)) {
            return;
        }
        // isResultPath stays false, so onActivityResult takes the file from takeSet.getFilePath()
        // rather than from the returned intent.
        takeSet = new TakeSet(true);
        MediaUtil.takeVideo(activity, REQUEST_TAKE_CODE, takeSet);
    }

    /**
     * Take a video from a customized camera
     */
    public void takeVideo() {
        if (!MediaPermission.getTakeVideo(activity)) {
            return;
        }
        takeSet = new TakeSet(true);
        // The custom camera's file is read from the result intent's data URI because isResultPath
        // is set. Mode 2 asks for video; the photo launchers pass mode 1.
        takeSet.setResultPath(true);
        PublicTakeActivity.openActivity(activity, REQUEST_TAKE_CODE, 2);
    }

    /**
     * Take photos with the camera
     */
    public void takePhoto1() {
        if (!MediaPermission.getTakePhoto(activity)) {
            return;
        }
        takeSet = new TakeSet(false);
        MediaUtil.takePicture(activity, REQUEST_TAKE_CODE, takeSet);
    }

    /**
     * Take photos from a customized camera
     */
    public void takePhoto() {
        if (!MediaPermission.getTakePhoto(activity)) {
            return;
        }
        takeSet = new TakeSet(false);
        takeSet.setResultPath(true);
        PublicTakeActivity.openActivity(activity, REQUEST_TAKE_CODE, 1);
    }

    /**
     * After the photo is taken, the picture is taken first and then the cropping operation is performed
     */
    public void corpTakePhoto1() {
        if (!MediaPermission.getTakePhoto(activity)) {
            return;
        }
        takeSet = new TakeSet(false);
        MediaUtil.takePicture(activity, REQUEST_CORP_TAKE_PHOTO_CODE, takeSet);
    }

    public void corpTakePhoto() {
        if (!MediaPermission.getTakePhoto(activity)) {
            return;
        }
        takeSet = new TakeSet(false);
        takeSet.setResultPath(true);
        // The result comes back under the crop-take code, is resolved to a file in the same way,
        // and is then passed to corpPhotoFormPath.
        PublicTakeActivity.openActivity(activity, REQUEST_CORP_TAKE_PHOTO_CODE, 1);
    }

    /**
     * Select picture from gallery for cropping
     */
    public void corpSelPhoto() {
        if (!MediaPermission.getSelect(activity)) {
            return;
        }
        ChooseActivity.openActivity(activity, REQUEST_CORP_SEL_PHOTO_CODE, selectSet);
    }

    /**
     * Photo clipping
     *
     * @param path Local path for picture clipping
     */
    public void corpPhotoFormPath(String path) {
        if (!MediaPermission.getSelect(activity)) {
            return;
        }
        // Replaces takeSet with a photo setting and uses REQUEST_TAKE_CODE, so the cropped image
        // flows through the ordinary capture branch, size check included.
        takeSet = new TakeSet(false);
        MediaUtil.corpPhoto(activity, REQUEST_TAKE_CODE, Uri.fromFile(new File(path)), takeSet);
    }

    public static void clearCache() {
        MediaUtil.clearEditCache();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Logutil.i("mediaManager.requestCode:" + requestCode, "resultCode:" + resultCode);

        // This branch runs only when the chooser returns REQUEST_SELECT_CODE as its result code.
        // Its list is passed on without compression.
        if (onCallback != null && requestCode == REQUEST_SELECT_CODE && resultCode == REQUEST_SELECT_CODE) {
            if (data != null && data.hasExtra("mediaBuilder")) {
                List<MediaBean> list = (List<MediaBean>) data.getSerializableExtra("mediaBuilder");
                onCallback.result(list);
            }
        }

        //Corping photos
        if (onCallback != null && requestCode == REQUEST_CORP_SEL_PHOTO_CODE) {
            if (data != null && data.hasExtra("mediaBuilder")) {
                List<MediaBean> list = (List<MediaBean>) data.getSerializableExtra("mediaBuilder");
                if (list != null && !list.isEmpty()) {
                    if (new File(list.get(0).getCover()).exists()) {
                        corpPhotoFormPath(list.get(0).getCover());
                    }
                }
            }
        }

        // Shared by both capture branches. It stays empty when the returned URI cannot be read,
        // because exceptions there are swallowed.
        String filePath = "";
        //After taking photos （1. To go directly to cropping. 2. You need to compress all videos and images）
        if (onCallback != null && requestCode == REQUEST_CORP_TAKE_PHOTO_CODE) {
            // Whether cropping starts depends only on the existence check below.
            if (takeSet.isResultPath) {
                try {
                    filePath = data.getData().getPath();
                } catch (Exception e) {

                }
            } else {
                filePath = takeSet.getFilePath();
            }
            if (new File(filePath).exists()) {
                corpPhotoFormPath(filePath);
            }
        }

        if (onCallback != null && requestCode == REQUEST_TAKE_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                filePath = "";
                if (takeSet.isResultPath) {
                    if (data != null) {
                        try {
                            filePath = data.getData().getPath();
                        } catch (Exception e) {

                        }
                    }
                } else {
                    filePath = takeSet.getFilePath();
                }

                File file = new File(filePath);
                if (file.exists()) {
                    List<MediaBean> list = new ArrayList<>();
                    if (takeSet.isVideo) {
                        //Video processing
                        if (file.length() > MAX_VIDEO_SIZE) {
                            String newPath = MediaUtil.getVideoNewPath();
                            // Loading progress appears only when the host extends
                            // BaseAppCompatActivity.
                            VideoCompress.compressVideoMedium(filePath, newPath, new VideoCompress.CompressListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess() {
                                    if (activity instanceof BaseAppCompatActivity) {
                                        BaseAppCompatActivity base = (BaseAppCompatActivity) activity;
                                        base.hideLoading();
                                    }
                                    // The callback receives the compressed file and its cover,
                                    // passed with type 1.
                                    list.add(new MediaBean(MediaUtil.getVideoCover(newPath), 1, newPath));
                                    onCallback.result(list);
                                }

                                @Override
                                public void onFail() {
                                    if (activity instanceof BaseAppCompatActivity) {
                                        BaseAppCompatActivity base = (BaseAppCompatActivity) activity;
                                        base.hideLoading();
                                    }
                                }

                                @Override
                                public void onProgress(float percent) {
                                    if (activity instanceof BaseAppCompatActivity) {
                                        BaseAppCompatActivity base = (BaseAppCompatActivity) activity;
                                        // The percentage is truncated, so 42.7 shows as 42%.
                                        base.showLoading(((int) percent) + "%");
                                    }
                                }
                            });
                        } else {
                            list.add(new MediaBean(MediaUtil.getVideoCover(filePath), 1, filePath));
                            onCallback.result(list);
                        }

                    } else {
                        // Photos over 1,048,576 bytes are compressed into the photo folder on a
                        // new thread. A 900 KB file (921,600 bytes) is delivered unchanged.
                        if (file.length() > MAX_PHOTO_SIZE) {//大于 MAX_PHOTO_SIZE 压缩
                            String sourcePath = filePath;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // This local shadows the outer filePath and holds the
                                        // compressed file's path.
                                        String filePath = SiliCompressor.with(activity).compress(sourcePath, new File(MediaUtil.getPhotoFolder()));
                                        Logutil.i("compress.photo.filePath:", filePath);
                                        // Posts the result back to the UI thread before calling
                                        // the callback.
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                list.add(new MediaBean(filePath, 0));
                                                onCallback.result(list);
                                            }
                                        });
                                    } catch (Throwable e) {
                                        // On failure the error is logged and a toast is shown, and
                                        // no result is delivered.
                                        Logutil.e("compress.photo.err:", e);
                                        Global.showToast(activity, "读取出错");
                                    }
                                }
                            }).start();
                        } else {
                            list.add(new MediaBean(filePath, 0));
                            onCallback.result(list);
                        }
                    }
                } else {
                    // A missing file, for example after a failed URI read, produces a toast
                    // instead of a callback.
                    Logutil.i("filePath:" + filePath);
                    Global.showToast(activity, "取消");
                }
            } else {
                // Any result code other than RESULT_OK also ends with a toast.
                Global.showToast(activity, "取消");
            }
        }
    }

    /**
     * Capture results always hold one item; selection results hold whatever the chooser returned.
     */
    public interface OnCallback {
        void result(List<MediaBean> list);
    }

    public static class TakeSet {
        private boolean isVideo = false;
        private int maxTakeVideoSize = MAX_TAKE_VIDEO_SIZE;
        /**
         * Stored in seconds, so 30,000 ms becomes 30.
         */
        private int maxVideoLength = MAX_VIDEO_LENGTH / 1000;//s
        private String folderPath;
        private String name;

        private boolean isResultPath = false;

        public TakeSet(boolean isVideo) {
            this.isVideo = isVideo;
        }

        public boolean isResultPath() {
            return isResultPath;
        }

        public void setResultPath(boolean resultPath) {
            isResultPath = resultPath;
        }

        public boolean isVideo() {
            return isVideo;
        }

        public int getMaxTakeVideoSize() {
            return maxTakeVideoSize;
        }

        public int getMaxVideoLength() {
            return maxVideoLength;
        }

        /**
         * The folder and the name are each cached on first use, so repeated calls on one instance
         * return the same path even as the clock moves.
         */
        public String getFilePath() {
            return getFolderPath() + "/" + getName();
        }

        public String getFolderPath() {
            if (TextUtils.isEmpty(folderPath)) {
                folderPath = isVideo ? MediaUtil.getVideoFolder() : MediaUtil.getPhotoFolder();
            }
            return folderPath;
        }

        public String getName() {
            if (TextUtils.isEmpty(name)) {
                // The name is the current time in milliseconds plus .mp4 or .jpg, depending on
                // media type.
                name = System.currentTimeMillis() + (isVideo ? ".mp4" : ".jpg");
            }
            return name;
        }
    }

    /**
     * Serializable selection limits handed to ChooseActivity. By default each type allows one item
     * and both types are enabled.
     */
    public static class SelectSet implements Serializable {
        private int maxVideo = 1;
        private int maxPhoto = 1;

        private boolean isGetPhoto = true;
        private boolean isGetVideo = true;

        /**
         * A maximum of 0 or less also switches that media type off. The setters return this so
         * calls can be chained.
         */
        public SelectSet setMaxVideo(int maxVideo) {
            this.maxVideo = maxVideo;
            isGetVideo = maxVideo > 0;
            return this;
        }

        public SelectSet setMaxPhoto(int maxPhoto) {
            this.maxPhoto = maxPhoto;
            isGetPhoto = maxPhoto > 0;
            return this;
        }

        public int getMaxVideo() {
            return maxVideo;
        }

        public int getMaxPhoto() {
            return maxPhoto;
        }

        public boolean isGetPhoto() {
            return isGetPhoto;
        }

        public boolean isGetVideo() {
            return isGetVideo;
        }
    }
}

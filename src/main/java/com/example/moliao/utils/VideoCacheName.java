package com.example.moliao.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.example.moliao.http.Sign;
import com.vd.baselibrary.MainApplication;
import com.vd.baselibrary.utils.z_utils.Logutil;
import com.vd.mediaz.util.MediaUtil;

import java.io.File;

public class VideoCacheName {
    private static final int MAX_EXTENSION_LENGTH = 4;

    //获取url名字
    public static String getUrlName(String url){
        // Builds a cache file name from a URL, which must not be null. When the last '.' sits past
        // index 18, the name is the 18 characters before it (never past the last '/', so it stays
        // a file name in the cache folder) plus everything from the dot on. For example,
        // ".../abcdefghijklmnopqrstuvwxyz.mp4" gives "ijklmnopqrstuvwxyz.mp4" and ".../video/a.mp4"
        // gives "a.mp4". Otherwise
        // the name is Sign.getMD5Lower of the whole URL, with the extension appended when one was
        // found.
        String end = getExtension(url);
        int di = url.lastIndexOf('.');

        String uName = "";
        if (url.length() > 18 && di > 18){
            uName = url.substring(Math.max(di - 18, url.lastIndexOf('/') + 1));
        }else {
            uName = Sign.getMD5Lower(url);
            if (!TextUtils.isEmpty(end)) {
                uName += "." + end;
            }
        }
        return uName;
    }

    private static String getExtension(String file) {
        String extension = "";
        int i = file.lastIndexOf('.');
        int p = file.lastIndexOf('/');
        if (i != -1 && i > p) {
            // Only a dot after the last '/' counts, and at most 4 characters may follow it.
            // "a/b.mp4" yields "mp4", while "a/b.mpeg4" or "a/b.mp4?x=1" yield "".
            int trim = i + MAX_EXTENSION_LENGTH + 2; // extension of at most .xxxx
            if (trim > file.length()) {
                extension = file.substring(i + 1, file.length());
            }
        }
        return extension;
    }

    /**
     * 获取视频缓存文件夹
     */
    public static File getFile(){
        // Uses the external cache when storage is mounted and the internal files dir otherwise.
        // The folder is created on demand, and the mkdirs result is not checked.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            File file = new File(MainApplication.context.getExternalCacheDir(), "videoCache");
            if (!file.exists()){
                file.mkdirs();
            }
            return file;
        }else {
            File file = new File(MainApplication.context.getFilesDir(), "videoCache");
            if (!file.exists()){
                file.mkdirs();
            }
            return file;
        }

    }

    /**
     * 清理视频缓存
     */
    public static void clearVideoCache(){
        File videoDir = getFile();
        Logutil.i("clearVideoCache:" + videoDir.getPath());
        if (videoDir.exists()) {
            Logutil.i("clearVideoCache1");
            long count = 0;
            // Only direct children are summed, and the total only decides whether to wipe
            // everything.
            if (videoDir.listFiles() != null
                    && videoDir.listFiles().length > 0) {
                for (File f : videoDir.listFiles()) {
                    if (f != null && f.exists()) {
                        long s = f.length();
                        count += s;
                    }

                }
            }
            Logutil.i("clearVideoCache2:" + count);
            // The whole folder is deleted once the total exceeds 1 MiB (1,048,576 bytes).
            if (count > 1024 * 1024) {
                clearVideoAll();
            }
        }
    }

    /**
     * 清理所有视频缓存
     */
    public static void clearVideoAll(){
        // getFile() recreates the folder on its next call.
        MediaUtil.deleteDir(VideoCacheName.getFile().getPath());
    }

}

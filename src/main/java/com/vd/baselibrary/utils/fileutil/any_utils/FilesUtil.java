/*
 * Resolves app storage directories and lists files by extension. getSelfPath and getPublicPath
 * prefer external storage when it is mounted and otherwise fall back to the internal files
 * directory plus the sub-path. Below API 29, getPublicPath first tries the shared public
 * directory. getPathFiles lists without deleting anything, matching on the file name suffix alone.
 */
package com.vd.baselibrary.utils.fileutil.any_utils;

import android.os.Build;
import android.os.Environment;

import com.vd.baselibrary.MainApplication;
import com.vd.baselibrary.utils.fileutil.FileVector;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FilesUtil {

    /**
     * 获取指定目录所有的文件
     */
    public static List<FileVector> getPathFiles(String path, String type_glb) {
        List<FileVector> fileName_list = new ArrayList<>();
        File movie_file = new File(path);
        if (!movie_file.exists()) {
            return fileName_list;
        }
        // Subdirectories are skipped, and a missing or unlistable path returns an empty list.
        File[] f_data = movie_file.listFiles();
        if (f_data != null && f_data.length > 0) {
            for (int i = 0; i < f_data.length; i++) {
                if (f_data[i].isDirectory()) {

                } else {
                    String filePath = f_data[i].getPath();
                    long time = f_data[i].lastModified();
                    // The name is trimmed and lowercased but type_glb is not, so pass a lowercase
                    // suffix: ".mp4" matches "Clip.MP4 ", while ".MP4" matches nothing.
                    if (f_data[i].getName().trim().toLowerCase().endsWith(type_glb)) {
                        fileName_list.add(new FileVector(filePath, time));
                    }
                }
            }
            Collections.sort(fileName_list);
        }
        return fileName_list;
    }

    /**
     * 自身的下载路径
     */
    public static String getSelfLoadPath(String path) {
        return getSelfPath(path);
    }

    /**
     * 自身路径
     */
    public static String getSelfPath(String path) {
        String self_path = null;
        boolean is_exteal = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (is_exteal) {
            // The internal-storage branch below only builds the path string and does not create
            // the folder.
            self_path = MainApplication.getContext().getExternalFilesDir(path).getAbsolutePath();
        } else {
            self_path = MainApplication.getContext().getFilesDir().getAbsolutePath() + "/" + path;
        }
        return self_path;
    }

    /**
     * 公有路径
     */
    public static String getPublicPath(String path) {
        String public_path;
        boolean is_exteal = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (is_exteal) {
            // API 29 and later always use the app-specific external folder.
            if (Build.VERSION.SDK_INT < 29) {
                File publicPath = Environment.getExternalStoragePublicDirectory(path);
                if (publicPath != null && publicPath.exists()) {
                    public_path = publicPath.getPath();
                } else if (publicPath != null && publicPath.mkdir()) {
                    public_path = publicPath.getPath();
                } else {
                    //如果公有路径创建失败
                    public_path = MainApplication.getContext().getExternalFilesDir(path).getAbsolutePath();
                }
            } else {
                public_path = MainApplication.getContext().getExternalFilesDir(path).getAbsolutePath();
            }
        } else {
            public_path = MainApplication.getContext().getFilesDir().getAbsolutePath() + "/" + path;
        }
        return public_path;
    }
}

/*
 * Stand-in for VideoCompressor (com.vincent.videocompressor.VideoCompress), which no registry
 * serves. The video codec is not rebuilt: compressVideoMedium() copies the source to the
 * destination on a worker thread and reports onStart, onProgress (0-100), then onSuccess or
 * onFail, all on the main looper.
 */
package com.vincent.videocompressor;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoCompress {
    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Unlike the VideoCompressor library, where this returns a VideoCompressTask the caller can
     * keep or cancel, this version returns nothing, so a started copy cannot be stopped.
     */
    public static void compressVideoMedium(final String srcPath, final String destPath,
                                           final CompressListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = copy(new File(srcPath), new File(destPath), listener);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            listener.onSuccess();
                        } else {
                            listener.onFail();
                        }
                    }
                });
            }
        }).start();
    }

    private static boolean copy(File source, File dest, final CompressListener listener) {
        long total = source.length();
        long done = 0;
        File folder = dest.getParentFile();
        if (folder != null) {
            folder.mkdirs();
        }
        try (InputStream in = new FileInputStream(source); OutputStream os = new FileOutputStream(dest)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
                done += n;
                final float percent = total > 0 ? done * 100f / total : 100f;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(percent);
                    }
                });
            }
            return true;
        } catch (Exception e) {
            dest.delete();
            return false;
        }
    }
}

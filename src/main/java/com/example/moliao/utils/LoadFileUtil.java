/*
 * Downloads a whole file to a given path with no resume. loadFile starts a Retrofit download on
 * RxJava's io scheduler, and writeFile copies the body over any existing file while reporting
 * progress in steps of about 10%. The wrapper callback in downLoad forwards progress and results
 * to the caller. writeFailed links the two: a write error reported through onDone(false) stops
 * onCompleted from also reporting success.
 */
package com.example.moliao.utils;

import android.os.Build;
import android.os.StrictMode;

import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.vd.baselibrary.utils.z_utils.Logutil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 加载文件的工具类
 */
public class LoadFileUtil {

    /**
     * Returns at once; the callback's methods are invoked on an io scheduler thread, not on the
     * caller's thread.
     */
    public static void loadFile(String url, File file, OnCallback callback) {
        downLoad(url, file, callback);
    }

    /**
     * 运行模式，使用android7.0调用  系统照相错误
     */
    private static void initPhotoError() {
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    /**
     * 开始加载
     */
    private static void downLoad(final String url, final File file, final OnCallback onCallback) {
        RetrofitFactory.getInstanceLoad().download(url)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<ResponseBody>() {
                    // Set from writeFile's onDone, which only fires on a write error; without it,
                    // onCompleted would report success after that failure.
                    private boolean writeFailed;

                    @Override
                    public void onCompleted() {
                        if (writeFailed) {
                            return;
                        }
                        Logutil.i("url", url, "load success");
                        if (onCallback != null) {
                            onCallback.onDone(true, "load success");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logutil.e("url:" + url + ",request error!", e);
                        if (onCallback != null) {
                            onCallback.onDone(false, "request error!");
                        }
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        Logutil.i("url", url, "length:" + responseBody.contentLength());
                        // Wrapping the caller's callback lets onDone record writeFailed before
                        // forwarding; progress is passed through unchanged.
                        writeFile(responseBody.byteStream(), file, responseBody.contentLength(), new OnCallback() {
                            @Override
                            public void onRun(int pro) {
                                if (onCallback != null) {
                                    onCallback.onRun(pro);
                                }
                            }

                            @Override
                            public void onDone(boolean isOk, String extra) {
                                writeFailed = !isOk;
                                if (onCallback != null) {
                                    onCallback.onDone(isOk, extra);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Replaces any existing file: it is deleted first and written again from byte 0. Only an
     * IOException reports onDone(false); a normal end reports nothing here, and success comes from
     * onCompleted.
     */
    private static void writeFile(InputStream is, File file, double count, OnCallback onCallback) {
        FileOutputStream fos = null;
        try {
            if (file.exists()) {
                file.delete();
            }
            fos = new FileOutputStream(file);
            // 定义临时的存储容器
            byte[] temp = new byte[1024];
            // 临时的长度
            int len;
            // 已下载的字节数
            long percent = 0;
            while ((len = is.read(temp)) != -1) {
                fos.write(temp, 0, len);
                percent += len;
                double downloadPercent = percent / count * 100;//得到当前的下载进度百分比
                // With count 5120, after 512 bytes the percentage is exactly 10.0, the remainder
                // is 0 and onRun(10) is sent; at 1024 bytes it is 20.0 and fires again. Reads that
                // step over a band's first 0.1 point send nothing for that band.
                downloadPercent = (downloadPercent % 10);
                if (downloadPercent <= 0.1 && downloadPercent >= 0) {//每间隔10释放百分比出去通知
                    if (onCallback != null) {
                        onCallback.onRun((int) ((percent / count) * 100));
                    }
                }
            }
            // Closed here on the normal path; the finally block closes both again, which also
            // covers the error path.
            is.close();
            fos.close();
        } catch (IOException e) {
            if (onCallback != null) {
                onCallback.onDone(false, "writeFile error!");
            }
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public interface OnCallback {
        void onRun(int pro);

        void onDone(boolean isOk, String extra);
    }
}

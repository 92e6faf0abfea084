/*
 * Caches remote files on disk with resumable downloads, driven by repeated polling. getCachePath,
 * under one lock, returns one of three things: the finished file's path, the progress of a running
 * download, or the result of starting a new CacheRunnable on a small pool. Each runnable registers
 * itself in cacheRunnableMap and downloads into a .download partial file. It uses an HTTP Range
 * request that appends after the bytes already present, and renames the file to its final name
 * when the stream ends. The map, the pool and the lock are static and shared by all callers.
 */
package com.example.moliao.utils;

import android.text.TextUtils;

import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.vd.baselibrary.utils.z_utils.Logutil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 缓存工具类
 */
public class LoadFileBreakz {

    /**
     * 缓存线程的统一管理
     */
    private static final Map<String, CacheRunnable> cacheRunnableMap = new HashMap<>();
    /**
     * Guards cacheRunnableMap, a plain HashMap: doLoad runs under it, and runnables take it when
     * removing their own entry from io threads.
     */
    private final static Object cacheObj = new Object();
    /**
     * Created lazily in doLoad and recreated if found shut down.
     */
    private static ExecutorService cachedThreadPool;

    /**
     * Returns the local path of a complete file, or "process:N" with N the last reported percent
     * (0 while starting). It returns "false" once after a download reported onErr, and that call
     * also clears the entry so the next poll starts over. An empty or null url is returned
     * unchanged.
     */
    public static String getCachePath(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        synchronized (cacheObj) {
            return doLoad(url);
        }
    }

    private static String doLoad(final String url) {
        if (!TextUtils.isEmpty(url)) {
            //如果已经在线程池中开始加载
            if (cacheRunnableMap.containsKey(url)) {
                CacheRunnable cacheRunnable = cacheRunnableMap.get(url);
                if (cacheRunnable != null) {
                    // Only onErr sets ERROR, and it leaves the entry in the map, so the failure
                    // surfaces here; onDone removes its own entry, so FINISH is never seen through
                    // the map.
                    if (cacheRunnable.status == cacheRunnable.ERROR) {
                        cacheRunnableMap.remove(url);
                        return "false";
                    }
                    return "process:" + cacheRunnable.process;
                }
            } else {//如果没有在线程池中
                // Checks the final name without the .download suffix; a partial file alone does
                // not count as cached.
                File pathFile = getPathFile(url, false);
                Logutil.i("cache.file.path:" + pathFile.getPath());
                if (pathFile.exists()) {//已经加载过
                    Logutil.i("cache.file.exists:" + url);
                    return pathFile.getPath();
                } else {//开始加载
                    if (cachedThreadPool == null || cachedThreadPool.isShutdown()) {//如果线程池为空，则重新创建
                        cachedThreadPool = newAutoSizeThreadPool();
                    }
                    // The CacheRunnable constructor has already put itself in the map. If the pool
                    // rejects it, the entry must go, otherwise every later poll would report
                    // progress 0 for a download that never runs.
                    try {
                        CacheRunnable cacheRunnable = new CacheRunnable(url);//添加一个新的线程
                        cachedThreadPool.execute(cacheRunnable);
                    } catch (Exception e) {
                        cacheRunnableMap.remove(url);
                    }
                }
            }
        }

        return "process:" + 0;
    }

    /**
     * No core threads and a SynchronousQueue with at most 5 threads: a task starts at once on a
     * free or new thread, and a sixth concurrent download is rejected rather than queued, which
     * doLoad catches. Idle threads end after 60 seconds.
     */
    private static ExecutorService newAutoSizeThreadPool() {
        return new ThreadPoolExecutor(0, 5,
                60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
    }

    /**
     * 获取文件对象
     */
    public static File getPathFile(String url, boolean notReload) {
        // notReload true appends .download, naming the partial file that downloads write into;
        // false gives the final name that getCachePath looks for. With an empty url the name falls
        // back to the current time in milliseconds, so each such call gives a new name.
        if (!TextUtils.isEmpty(url)) {
            return new File(VideoCacheName.getFile().getPath() + "/" + VideoCacheName.getUrlName(url) + (notReload ? ".download" : ""));
        }

        return new File(VideoCacheName.getFile().getPath() + "/" + System.currentTimeMillis() + (notReload ? ".download" : ""));
    }

    public static void setLoadedPath(File file) {
        if (file == null || TextUtils.isEmpty(file.getPath())) {
            return;
        }

        // Strips every .download occurrence in the path to move the partial file to its final
        // name.
        file.renameTo(new File(file.getPath().replace(".download", "")));
    }

    public static void removeFile(String path) {
        // Strings containing an http or https scheme are treated as download URLs, and both their
        // partial and final cache files are deleted; anything else is deleted as a local path.
        if (path.contains("http://") || path.contains("https://")) {
            File pathFile = getPathFile(path, true);
            if (pathFile.exists()) {
                pathFile.delete();
            }
            pathFile = getPathFile(path, false);
            if (pathFile.exists()) {
                pathFile.delete();
            }
        } else {
            File pathFile = new File(path);
            if (pathFile.exists()) {
                pathFile.delete();
            }
        }
    }

    /**
     * 开始加载
     */
    private static void downLoad(final String url, final File file, final OnCallback onCallback) {
        // Blocking request for the full size; from CacheRunnable this runs on the pool thread,
        // which waits for it.
        final long contentLength = getContentLength(url);
        // A result of 0 covers both a failed request and an unknown length, which OkHttp reports
        // as -1. It leads to onErr, which marks the runnable ERROR.
        if (contentLength <= 0) {//当前地址的视频文件获取有问题
            onCallback.onErr("视频源错误！");
            return;
        }
        long loadedLength = 0;
        // For example, a partial file of 1000 bytes out of 1000 is renamed and reported done
        // without any request, while 1200 out of 1000 is deleted and fetched again from 0.
        if (VideoCacheName.getFile().exists() && file.exists()) {//如果文件已经存在，或者处于断点中
            loadedLength = file.length();
            if (loadedLength == contentLength) {//证明已经缓存好了，不需要再次缓存
                setLoadedPath(file);
                onCallback.onDone(true, "已缓存");
                return;
            } else if (loadedLength > contentLength) {//证明缓存出现错误了，需要重新缓存
                file.delete();//删除重新缓存
                loadedLength = 0;
            }
        }

        Logutil.i("download.loadedLength:" + loadedLength, "contentLenth:" + contentLength);
        final long finalLoadedLength = loadedLength;
        // For example, 400 bytes already on disk of 1000 gives "bytes=400-1000".
        RetrofitFactory.getInstanceLoad().downloadRenge("bytes=" + finalLoadedLength + "-" + contentLength, url)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        Logutil.i("url", url, " load success");
                        // Success is reported only if writeFile's rename produced the final file;
                        // when writeFile deleted it after an IOException, it has already reported
                        // onDone(false).
                        if (onCallback != null && getPathFile(url, false).exists()) {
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
                        Logutil.i("url", url, " length:" + responseBody.contentLength());
                        // Progress is measured against the full contentLength, not this partial
                        // body's length, so percentages include bytes already on disk.
                        writeFile(responseBody.byteStream(), file, contentLength, onCallback);
                    }
                });
    }

    /**
     * Sends a plain GET with 15-second timeouts, takes the body's declared length and closes the
     * body unread. Returns 0 on a non-success status or IOException.
     */
    private static long getContentLength(String downloadUrl) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder().readTimeout(15, TimeUnit.SECONDS).connectTimeout(15, TimeUnit.SECONDS).build();
        Request request = new Request.Builder().url(downloadUrl).build();
        try {
            Response response = okHttpClient.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                long contentLength = response.body().contentLength();
                Logutil.i("getContent.type:", String.valueOf(response.body().contentType()));
                response.body().close();
                return contentLength;
            }
            if (response != null) {
                response.body().close();
            }
        } catch (IOException e) {
            Logutil.e("获取文件时长异常：", e);
        }
        return 0;
    }

    /**
     * Appends the stream to file from its current end, so a partial file resumes where it stopped.
     * count is the expected total as a double, which makes percent / count a floating-point
     * division. On IOException the callback gets onDone(false) and the file is deleted; otherwise
     * the finally block renames it to its final name.
     */
    public static void writeFile(InputStream is, File file, double count, OnCallback onCallback) {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "rw");//断点不用删除旧的文件，跳过即可
            long percent = 0;
            // Opening in rw mode creates a missing file, so this check holds and a new file simply
            // seeks to 0.
            if (file.exists()) {//如果文件存在，跳过以前下载过的文件
                long loadedLen = file.length();
                percent = loadedLen;
                raf.seek(loadedLen);
            }
            // 定义临时的存储容器
            byte[] temp = new byte[1024];
            // 临时的长度
            int len;
            while ((len = is.read(temp)) != -1) {
                // 将读取io的流放置到指定的位置（不会进行删除操作）
                raf.write(temp, 0, len);
                percent += len;
                double downloadPercent = percent / count * 100;//得到当前的下载进度百分比
                // Keeps only the position inside each 10% band. With count 10240, after 1024 bytes
                // the percentage is 10.0, the remainder is 0 and onRun(10) fires; 2048 bytes give
                // 20.0 and fire again. Chunks that step past a band's first 0.1 point send no
                // notice for that band.
                downloadPercent = (downloadPercent % 10);
                if (downloadPercent <= 0.1 && downloadPercent >= 0) {//每间隔10释放百分比出去通知
                    if (onCallback != null) {
                        onCallback.onRun((int) ((percent / count) * 100));
                    }
                }
            }
        } catch (IOException e) {
            if (onCallback != null) {
                onCallback.onDone(false, "writeFile error!");
            }
            if (file.exists()) {
                try {
                    file.delete();
                } catch (Exception exception) {

                }
            }
            Logutil.e("writeFile error:", e);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (raf != null) {
                    raf.close();
                }
                // Runs after success and failure alike; after a failure the file was already
                // deleted, so only a file whose stream ended normally gets renamed.
                if (file.exists()) {//把文件重命名为正式对应的文件
                    LoadFileBreakz.setLoadedPath(file);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * onRun receives whole percents, onDone the outcome of a request, and onErr only a failure
     * found before any request, when no length could be read.
     */
    public interface OnCallback {
        void onRun(int pro);

        void onDone(boolean isOk, String extra);

        void onErr(String err);
    }

    /**
     * Tracks one url's download. process and status are written on download threads and read by
     * doLoad under cacheObj.
     */
    private static class CacheRunnable implements Runnable {

        public String url;
        public int process;
        public int status;
        public final int LOADING = 1;
        public final int FINISH = 2;
        public final int ERROR = 4;

        /**
         * Registers in the map during construction, inside doLoad's lock and before execute, so
         * the next poll already sees the download as in progress.
         */
        public CacheRunnable(String url_) {
            url = url_;
            cacheRunnableMap.put(url, this);
            status = 0;
        }

        @Override
        public void run() {
            Logutil.i("cache.start:" + url);
            // Writes into the .download partial file for this url.
            downLoad(url, getPathFile(url, true), new OnCallback() {
                @Override
                public void onRun(int pro) {
                    process = pro;
                    status = LOADING;
                }

                @Override
                public void onDone(boolean isOk, String extra) {
                    // Removes the entry under the lock because this runs on an io thread while
                    // doLoad may be polling.
                    synchronized (cacheObj) {
                        cacheRunnableMap.remove(url);
                    }
                    // 3 marks a failed finish. The entry was just removed, so doLoad never reads
                    // this status, and the next poll checks the disk instead.
                    status = isOk ? FINISH : 3;
                    Logutil.i("cache.done:" + url, "isOk:" + status, "extra:" + extra);
                }

                @Override
                public void onErr(String err) {
                    status = ERROR;
                    Logutil.i("cache.onErr:" + url, "isOk:" + status, "extra:" + err);
                }
            });
        }
    }
}

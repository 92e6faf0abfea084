/*
 * Warms the HTTP response cache with gift animations. readyGiftFile fetches the gift list through
 * RetrofitFactory, takes each gift's animate URL or else its image URL, and passes the non-empty
 * ones to loadGiftFile. loadGiftFile works only when an HttpResponseCache is installed. It
 * downloads each URL on a shared cached thread pool, reading every body to its end and discarding
 * the bytes, so the responses pass through that cache.
 */
package com.example.moliao.utils;

import android.net.http.HttpResponseCache;
import android.text.TextUtils;

import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.model.moliao.GiveGetEntity;
import com.vd.baselibrary.utils.z_utils.Logutil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GiftCacheUtil {
    public static void readyGiftFile() {
        RetrofitFactory.request(RetrofitFactory.getInstance().giftGet(), new RetrofitFactory.Subscribea<GiveGetEntity>(true) {

            @Override
            protected void onHandleSuccess(GiveGetEntity base) {
                List<String> animates;
                // A null data object or a null or empty gift list means nothing is done, not even
                // a log.
                if (base.getData() != null && base.getData().getGifts() != null && !base.getData().getGifts().isEmpty()) {
                    List<GiveGetEntity.DataBean.GiftsDTO> gifts = base.getData().getGifts();
                    if (gifts != null && !gifts.isEmpty()) {
                        animates = new ArrayList<>();
                        for (int i = 0; i < gifts.size(); i++) {
                            String url;
                            // An empty animate value falls back to the static image, and gifts
                            // with neither are skipped.
                            if (!TextUtils.isEmpty(gifts.get(i).getAnimate())) {
                                url = gifts.get(i).getAnimate();
                            } else {
                                url = gifts.get(i).getImage();
                            }
                            if (!TextUtils.isEmpty(url)) {
                                animates.add(url);
                            }
                        }
                        if (!animates.isEmpty()) {
                            loadGiftFile(animates);
                        } else {
                            Logutil.i("没有gift动画");
                        }
                    }
                }
            }
        });
    }

    public static void loadGiftFile(List<String> animates) {
        // With no installed HttpResponseCache the downloads would fill nothing, so the whole list
        // is skipped.
        if (HttpResponseCache.getInstalled() != null) {
            String url;
            for (int i = 0; i < animates.size(); i++) {
                url = animates.get(i);
                if (!TextUtils.isEmpty(url)) {
                    cache(url);
                }
            }
        }
    }

    /**
     * Created lazily on first use and then kept; a cached pool starts a new thread for a download
     * when no idle thread is free.
     */
    private static ExecutorService cachedThreadPool;

    private static void cache(String url) {
        if (cachedThreadPool == null) {
            cachedThreadPool = Executors.newCachedThreadPool();
        }
        cachedThreadPool.execute(new Runnable() {
            public void run() {
                try {
                    Logutil.i("giftLoad.start");
                    //地址
                    URL files = new URL(url);
                    //连接类的父类，抽象类
                    URLConnection urlConnection = files.openConnection();
                    //http的连接类
                    HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnection;
                    //设置URLConnection的连接超时时间
                    httpURLConnection.setConnectTimeout(30000);
                    //设置URLConnection的读取超时时间
                    httpURLConnection.setReadTimeout(60000);
                    httpURLConnection.connect();
                    InputStream stream = httpURLConnection.getInputStream();//这行代码会阻塞
                    try {
                        byte[] bytes = new byte[1024];
                        int len = 0;
                        long total = 0;
                        // The body is only drained, with its bytes counted for the log, so the
                        // whole response goes through the installed cache.
                        while ((len = stream.read(bytes)) != -1) {
                            total += len;
                        }
                        Logutil.i("giftLoad.finish.length:" + total);
                    } finally {
                        // Runs even when reading fails, so the stream and the connection are
                        // always released.
                        stream.close();
                        httpURLConnection.disconnect();
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }
}

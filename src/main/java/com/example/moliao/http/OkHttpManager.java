package com.example.moliao.http;

import com.example.moliao.http.retrofitbase.DataEncryptInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

/**
 * Holds the one OkHttpClient of the app's API calls. Every request through it is signed by
 * DataEncryptInterceptor.
 */
public class OkHttpManager {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static OkHttpClient okHttpClient;

    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new DataEncryptInterceptor())
                    .build();
        }
        return okHttpClient;
    }

    /**
     * Drops the pooled connections and the client, so the next call builds a fresh one.
     */
    public static synchronized void clearOkHttpClient() {
        if (okHttpClient != null) {
            okHttpClient.connectionPool().evictAll();
            okHttpClient = null;
        }
    }
}

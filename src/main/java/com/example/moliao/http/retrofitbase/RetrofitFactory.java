/*
 * Builds the Retrofit services used for server calls, plus a subscriber base class that turns
 * their results into success or error callbacks. getInstance and getInstanceLoad each create their
 * service on first use with the gateway URL current at that moment, then return the cached one.
 * request runs an Observable on the IO scheduler and delivers on the main thread, while requestSyn
 * runs it on the calling thread. Subscribea keeps the last emitted item and dispatches it only in
 * onCompleted, checking BaseEntity status codes along the way.
 */
package com.example.moliao.http.retrofitbase;

import android.app.Activity;

import com.example.moliao.R;
import com.example.moliao.http.OkHttpManager;
import com.example.moliao.login.LoginModel;
import com.example.moliao.model.moliao.BaseEntity;
import com.example.moliao.rongyun.RongyunManager;
import com.google.gson.Gson;
import com.vd.baselibrary.AppManager;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.MainApplication;
import com.vd.baselibrary.utils.z_utils.Logutil;
import com.vd.baselibrary.utils.z_utils.MyUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RetrofitFactory {

    public static String getGatawayUrl() {
        return LoginModel.getGatewayIp();
    }

    private static ApiService_Moliao apiService_moliao;

    private static ApiService_Moliao apiService_load;

    public static ApiService_Moliao getInstance() {
        if (apiService_moliao == null) {
            apiService_moliao = getMoliao();
        }
        return apiService_moliao;
    }

    public static ApiService_Moliao getInstanceLoad() {
        if (apiService_load == null) {
            apiService_load = getLoad();
        }
        return apiService_load;
    }

    /**
     * Uses a fresh OkHttpClient with a 15 s connect and 60 s read timeout instead of
     * OkHttpManager's client, so nothing configured on that client applies here.
     */
    private static ApiService_Moliao getLoad() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getGatawayUrl())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(1 * 60, TimeUnit.SECONDS).build())
                .build();
        return retrofit.create(ApiService_Moliao.class);
    }


    private static ApiService_Moliao getMoliao() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getGatawayUrl())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpManager.getOkHttpClient())
                .build();
        return retrofit.create(ApiService_Moliao.class);
    }


    /**
     * 执行异步请求，主回调在主线程中
     */
    public static <T> void request(Observable<T> observable, Subscribea<T> subscribe) {
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscribe);
    }

    /**
     * 执行同步请求，回调在当前线程中
     */
    public static <T> void requestSyn(Observable<T> observable, Subscribea<T> subscribe) {
        // Everything runs on the calling thread, so calling this from the main thread does the
        // network work there.
        observable.subscribe(subscribe);
    }


    public static abstract class Subscribea<T> extends Subscriber<T> {
        private boolean doAnyway = false;//无条件执行
        private Activity activity;
        private T data;

        public Subscribea(Activity activity) {
            this.activity = activity;
        }

        /**
         * With this constructor activity stays null, so results are delivered only when doAnyway
         * is true.
         */
        public Subscribea(boolean doAnyway) {
            this.doAnyway = doAnyway;
        }

        /**
         * 错误信息固定 服务器返回错误
         *
         * @param errorMsg:错误信息
         */
        protected void onHandleError(String errorMsg) {
            // Messages containing this rate-limit text are logged but not toasted.
            if (!errorMsg.contains("点击频率过快")) {
                Global.showToast(errorMsg);
            }

            Logutil.i(errorMsg);
        }

        /**
         * @param sc       状态码
         * @param errorMsg 错误信息
         */
        protected void onHandleError(int sc, String errorMsg) {
            onHandleError(errorMsg);
        }

        /**
         * 成功的回调
         */
        protected abstract void onHandleSuccess(T t);

        @Override
        public void onNext(T re) {
            // Only stores the item; dispatch waits for onCompleted, so if several items arrive
            // only the last is handled.
            this.data = re;
        }

        @Override
        public void onCompleted() {
            // Without doAnyway the result is dropped when the activity is gone or finishing.
            if (!doAnyway) {//需要判断状态
                if (activity == null || activity.isFinishing()) {//界面不存在
                    Logutil.i("doAnyway == false or activity == null");
                    return;
                }
            }
            // A call that completed without emitting anything is reported as a data failure.
            if (data == null) {
                onHandleError("获取数据失败！");
            } else if (data instanceof BaseEntity) {
                if (((BaseEntity) data).isSuccess()) {
                    onHandleSuccess(data);
                } else {
                    int status = ((BaseEntity) data).getStatus();
                    // These four statuses also send the user back to login through RongyunManager
                    // before the error callback receives the status and message.
                    if (status == 10000 || status == 10001 || status == 10002 || status == 10010) {//用户过期注销，
                        RongyunManager.quitToLogin(AppManager.getCurrentActivity());
                    }
                    onHandleError(((BaseEntity) data).getStatus(), ((BaseEntity) data).getMsg());
                }
            } else {
                // Results that are not a BaseEntity, e.g. a String, have no status to check and
                // count as success.
                onHandleSuccess(data);//直接启用
            }
        }

        @Override
        public void onError(Throwable e) {

            if (!doAnyway) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
            }

            Logutil.e("请求错误", e);
            int networkType = MyUtils.getNetworkType(MainApplication.getContext());
            // A network type of 0 shows the network_error resource; any other value shows a
            // generic load failure.
            if (networkType == 0) {
                onHandleError(MainApplication.getContext().getString(R.string.network_error));
            } else {
                onHandleError("加载失败！");
            }

        }
    }

    /**
     * Returns a fixed portrait image URL.
     */
    public static String getPortraitLogo() {
        String url = "http://media.chatapp.example/mls/usi/394aa5aa-0cf2-4046-8482-3402e0434600.jpg";
        return url;
    }
}

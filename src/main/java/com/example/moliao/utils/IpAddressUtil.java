/*
 * Looks up the device's public IP and city on a background thread. Whether or not that works, it
 * then starts a one-time activation: getOutNetIP ends in its finally block by calling getOaId.
 * getOaId fetches the OAID asynchronously and hands off to activation, which reports the device
 * id, IP, OAID and channel. The SAVE_APP_IS_ACTIVE flag gates both later steps, and any server
 * answer sets it, so afterwards the chain stops at those checks.
 */
package com.example.moliao.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.example.moliao.Config;
import com.example.moliao.R;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.model.moliao.ResultEntity;
import com.vd.baselibrary.utils.fileutil.SystemParams;
import com.vd.baselibrary.utils.z_utils.Logutil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class IpAddressUtil {

    /**
     * Returns at once; all network work runs on a new thread, and the activity is kept for the
     * later OAID and channel lookups.
     */
    public static void getOutNetIP(Activity activity){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = "";
                InputStream inputStream = null;
                try {
                    // The endpoint can be overridden with the moliao.ipcheck system property;
                    // otherwise the built-in address is used.
                    URL url = new URL(System.getProperty("moliao.ipcheck", "http://pv.sohu.com/cityjson?ie=utf-8"));
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Any status other than 200 skips parsing but still reaches the finally block,
                    // so activation is tried with whatever IP Config already held.
                    if (conn.getResponseCode() == 200) {
                        //获取输入流
                        inputStream = conn.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
                        StringBuilder builder = new StringBuilder();
                        // result doubles as the line buffer, so after the loop it is null until a
                        // cip value replaces it; that null is what gets logged at the end when no
                        // IP was parsed.
                        while ((result = reader.readLine()) != null) {
                            builder.append(result).append("\n");
                        }
                        Logutil.i("getNetIp.builder",builder.toString());
                        // Cuts from the first '{' to the first '}', which fits one flat JSON
                        // object inside other text. If either brace is missing, indexOf yields -1
                        // and substring throws, which the Throwable catch logs.
                        String str = builder.substring(builder.indexOf("{"), builder.indexOf("}") + 1);
                        if (!TextUtils.isEmpty(str)){
                            JSONObject obj = new JSONObject(str);
                            if (obj.has("cip")){
                                result= obj.optString("cip").toString();
                                Config.setNetIp(result);
                            }
                            if (obj.has("cname")){
                                Config.setCity(obj.getString("cname"));
                            }
                        }
                    }
                } catch (Throwable throwable) {
                    Logutil.e("getNetIp.Error", throwable);
                }finally {
                    // Placed in finally so the OAID and activation step runs even when the IP
                    // lookup threw.
                    getOaId(activity);
                    if (inputStream != null){
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                Logutil.i("getNetIp:",result);
            }
        }).start();
    }

    /**
     * Does nothing once the flag is set. The OAID callback arrives on MiitHelperUtil's worker
     * thread and stores the id, possibly empty, in Config before activation reads it from there.
     */
    private static void getOaId(final Activity activity) {
        boolean isActive = SystemParams.getInstance().getBoolean("SAVE_APP_IS_ACTIVE");
        if (!isActive) {
            new MiitHelperUtil().getOaId(activity, new MiitHelperUtil.OnCallback() {
                @Override
                public void result(int code, String oaId) {
                    Config.setOaId(oaId);
                    Logutil.i("login.code:" + code, "login.oaId:" + oaId);
                    activation(activity);
                }
            });
        }
    }

    private static void activation(final Activity activity) {
        boolean isActive = SystemParams.getInstance().getBoolean("SAVE_APP_IS_ACTIVE");
        // Checked again because the OAID fetch is asynchronous. Success and error both set the
        // flag to true, so one answered request, even a failed one, ends later attempts gated by
        // it.
        if (!isActive) {
            String id = DriverIDUtil.getId(activity);
            RetrofitFactory.request(RetrofitFactory.getInstance().activation(id, Config.getNetIp(), Config.getOaid(), activity.getString(R.string.moliao_channel)),
                    new RetrofitFactory.Subscribea<ResultEntity>(true) {
                        @Override
                        protected void onHandleSuccess(ResultEntity data) {
                            SystemParams.getInstance().setboolean("SAVE_APP_IS_ACTIVE", true);
                        }

                        @Override
                        protected void onHandleError(String msg) {
                            SystemParams.getInstance().setboolean("SAVE_APP_IS_ACTIVE", true);
                        }
                    });
        }
    }
}

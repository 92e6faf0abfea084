package com.example.moliao.http;

import com.vd.baselibrary.utils.z_utils.Logutil;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Synchronous form post to the app's server, for callers that need the answer on their own
 * thread.
 */
public class DomainCross {

    /**
     * Posts the parameters as a form through the signing client and returns the answer's text,
     * or "" when the call fails.
     */
    public static String send(String url, List<NameValuePair> params) {
        FormBody.Builder form = new FormBody.Builder();
        for (NameValuePair param : params) {
            form.add(param.getName(), param.getValue() == null ? "" : param.getValue());
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        try (Response response = OkHttpManager.getOkHttpClient().newCall(request).execute()) {
            if (response.body() != null) {
                return response.body().string();
            }
        } catch (Exception e) {
            Logutil.e("DomainCross.send", e);
        }
        return "";
    }
}

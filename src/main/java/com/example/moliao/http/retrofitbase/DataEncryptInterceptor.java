/*
 * Signs each outgoing OkHttp request and rewrites its headers before passing it on. intercept
 * takes one timestamp per request and uses it for both the MD5 secret header and the signature, so
 * both agree with the timestamp header. Form bodies are signed over their decoded key/value pairs
 * and then resent as a JSON object. JSON bodies are signed over their raw text and sent unchanged,
 * and any other or missing body is signed over the timestamp alone. The User-Agent comes from
 * getUserAgent, which builds it once and caches it in a static field.
 */
package com.example.moliao.http.retrofitbase;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.example.moliao.App;
import com.example.moliao.http.NameValuePair;
import com.example.moliao.http.OkHttpManager;
import com.example.moliao.http.Sign;
import com.example.moliao.login.LoginModel;
import com.vd.baselibrary.MainApplication;
import com.vd.baselibrary.utils.z_utils.Logutil;
import com.vd.secret.util.JniUtil;

import io.rong.imlib.MD5;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONObject;

public class DataEncryptInterceptor implements Interceptor {

    /**
     * Cache for getUserAgent; empty means it has not been built yet.
     */
    public static String userAgent = "";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        //自己的签名规则
        long timestamp_long = System.currentTimeMillis();
        RequestBody orderBody = request.body();
        // MD5 of a JniUtil value derived from the context and this request's timestamp, sent as
        // the secret header on all three paths.
        String secret = MD5.encrypt(JniUtil.getFuck(MainApplication.context, timestamp_long));
        Request requestnew;
        if (orderBody != null && orderBody instanceof FormBody) {
            FormBody formBody = (FormBody) orderBody;

            String param = getParamContent(formBody);
            // Signing uses the URL-encoded form text, e.g. "a=1&b=x%20y", which
            // getMakeSignatureValue decodes back into pairs.
            String head_signature = getMakeSignatureValue(param, timestamp_long);

            // A HashMap keeps only the last value of a repeated form name and does not keep the
            // form's order.
            Map<String, String> params = new HashMap<String, String>();
            for (int i = 0; i < formBody.size(); i++) {
                String key_encode = formBody.name(i);
                String key_value = formBody.value(i);
                params.put(key_encode, key_value);
            }
            JSONObject object = new JSONObject(params);
            String jsonString = object.toString();
            // The JSON replaces the form body under the original method; a=1&b=x%20y is sent as
            // {"a":"1","b":"x y"}.
            RequestBody jsonBody = RequestBody.create(OkHttpManager.JSON, jsonString);

            Request.Builder mRequest = request.newBuilder();
            // addHeader appends, so the old User-Agent is removed first to leave exactly one.
            mRequest
                    .url(url)
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", getUserAgent())
                    .addHeader("secret", secret)
                    .addHeader("sign", head_signature) //签名信息
                    .addHeader("timestamp", timestamp_long + "")
                    .method(request.method(), jsonBody);
            // authToken is added only when a session id exists, so requests made before login go
            // without it.
            if (!TextUtils.isEmpty(LoginModel.getSessionId())) {
                mRequest.addHeader("authToken", LoginModel.getSessionId());
            }

            requestnew = mRequest.build();
        } else if (orderBody != null && orderBody.contentType() != null && orderBody.contentType().equals(OkHttpManager.JSON)) {

            String jsonBody = getParamContent(orderBody);
            String jsonSignature = getMakeSignatureJson(jsonBody, timestamp_long);
            Logutil.i("head", jsonSignature, "jsonBody", jsonBody);

            Request.Builder mRequest = request.newBuilder();
            mRequest
                    .url(url)
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", getUserAgent())
                    .addHeader("secret", secret)
                    .addHeader("sign", jsonSignature) //签名信息
                    .addHeader("timestamp", timestamp_long + "");

            if (!TextUtils.isEmpty(LoginModel.getSessionId())) {
                mRequest.addHeader("authToken", LoginModel.getSessionId());
            }
            requestnew = mRequest.build();


        } else {
            // Covers bodiless requests and bodies that are neither forms nor the JSON type; only
            // the timestamp is signed and the body is left unchanged.
            String orderSignature = getMakeSignatureJson("", timestamp_long);
            Logutil.i("head", orderSignature, "orderBody", "");
            Request.Builder mRequest = request.newBuilder();
            mRequest
                    .url(url)
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", getUserAgent())
                    .addHeader("secret", secret)
                    .addHeader("sign", orderSignature) //签名信息
                    .addHeader("timestamp", timestamp_long + "");
            if (!TextUtils.isEmpty(LoginModel.getSessionId())) {
                mRequest.addHeader("authToken", LoginModel.getSessionId());
            }
            requestnew = mRequest.build();
        }
        return chain.proceed(requestnew);
    }

    /**
     * Serialises the body into an okio Buffer and reads it back as UTF-8, giving the text that
     * gets signed.
     */
    private String getParamContent(RequestBody param) throws IOException {
        final RequestBody copy = param;
        final Buffer buffer = new Buffer();
        copy.writeTo(buffer);
        String content = buffer.readUtf8();
        buffer.close();
        return content;
    }

    /**
     * Empty content falls back to the timestamp-only signature.
     */
    private String getMakeSignatureJson(String content, long timestamp) {
        String signature;
        if (TextUtils.isEmpty(content)) {
            signature = Sign.makeSignature(timestamp);
        } else {
            signature = Sign.makeSignatureJson(content, timestamp);
        }
        return signature;
    }


    /**
     * Splits the text on & and each piece on =, URI-decoding both sides into NameValuePair
     * entries; "a=1&b=" gives (a,"1") and (b,""), because split drops trailing empty parts.
     */
    private String getMakeSignatureValue(String content, long timestamp) {
        String signature;
        if (TextUtils.isEmpty(content)) {
            signature = Sign.makeSignature(timestamp);
        } else {
            String[] kvs = content.split("&");
            List<NameValuePair> parameter = new ArrayList<NameValuePair>();
            for (int i = 0; i < kvs.length; i++) {
                String[] kv = kvs[i].split("=");
                if (kv.length > 0) {
                    if (kv.length == 1) {
                        parameter.add(new NameValuePair(Uri.decode(kv[0]), ""));
                    } else if (kv.length == 2) {
                        String value = "";
                        if (!TextUtils.isEmpty(kv[1])) {
                            value = Uri.decode(kv[1]);
                        }
                        parameter.add(new NameValuePair(Uri.decode(kv[0]), value));
                    }
                }
            }
            signature = Sign.makeSignatureKey(parameter, timestamp);
        }
        return signature;
    }

    /**
     * Synchronized so concurrent first calls build and store the value one at a time.
     */
    private synchronized static String getUserAgent() {
        if (!TextUtils.isEmpty(userAgent)) {
            return userAgent;
        }
        String tempUserAgent;
        // getDefaultUserAgent exists from API 17; below that, or if it throws, the JVM http.agent
        // property is used.
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                tempUserAgent = WebSettings.getDefaultUserAgent(App.context);
            } catch (Exception e) {
                tempUserAgent = System.getProperty("http.agent");
            }
        } else {
            tempUserAgent = System.getProperty("http.agent");
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0, length = tempUserAgent.length(); i < length; i++) {
            char c = tempUserAgent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        userAgent = sb.toString();
        Logutil.i("userAgent:"+userAgent);
        return userAgent;
    }

}

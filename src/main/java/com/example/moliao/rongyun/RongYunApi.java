/*
 * Calls the IM server's REST API over HTTP to issue tokens, check whether a user is online,
 * publish system messages and manage groups. Each public request method starts a new thread that
 * builds its form parameters and runs send. send adds freshly signed headers, posts the form
 * synchronously and hands back the body text. The result reaches the caller's PostCallback on that
 * worker thread, not the main thread, and an empty string stands for any failure. connect is
 * separate: it opens the SDK connection with a token and forwards the SDK callbacks.
 */
package com.example.moliao.rongyun;

import com.example.moliao.http.NameValuePair;
import com.example.moliao.http.OkHttpManager;
import com.vd.baselibrary.utils.z_utils.Logutil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RongYunApi {
    /**
     * Base address; each method appends its endpoint path.
     */
    private static final String rongYunUrl = "https://api-bj.ronghub.com/";


    /**
     * Made for each request: the server refuses a reused nonce or an old timestamp.
     */
    private static List<NameValuePair> getHeaders() {
        String appKey = "YOUR_RONGCLOUD_APP_KEY";

        // The timestamp is in milliseconds. The nonce keeps the digits after "0." of a random
        // double, so 0.4821 becomes "4821".
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String nonce = String.valueOf(Math.random()).replace("0.", "");
        String s = appKey + nonce + timeStamp;
        // Signature is the lowercase SHA-1 hex of app key, nonce and timestamp, joined in that
        // order.
        String signature = sha1(s);

        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("App-Key", appKey));
        params.add(new NameValuePair("Nonce", nonce));
        params.add(new NameValuePair("Timestamp", timeStamp));
        params.add(new NameValuePair("Signature", signature));
        params.add(new NameValuePair("Content-Type", "application/x-www-form-urlencoded"));
        return params;
    }


    /**
     * 获取token
     */
    public static void getToken(final String userId, final String name, final String portraitUri, final PostCallback callback) {
        final String url = rongYunUrl + "user/getToken.json";
        // Runs on its own thread because send blocks on the network, and the callback is invoked
        // on that thread.
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new NameValuePair("userId", userId));
                params.add(new NameValuePair("name", name));
                params.add(new NameValuePair("portraitUri", portraitUri));
                String post = send(url, params);
                // callback must be non-null here; post is the response body, or empty on any
                // failure.
                callback.callBack(post);
            }
        }.start();
    }

    /**
     * Receives the raw response body, or an empty string when the request failed or returned a
     * non-2xx status.
     */
    public interface PostCallback {
        void callBack(String result);
    }

    public static void connect1(String token, final RongCallback callback) {

    }

    /**
     * Filled from the SDK connect callbacks in connect: onDataOpen when the local database opens,
     * and onSuccess or onError for the connection result.
     */
    public interface RongCallback {
        void onSuccess();

        void onError();

        void onDataOpen();
    }

    /**
     * Plain holder for the code, userId and token fields of a token reply.
     */
    public static class TokenInfo {
        String code;
        String userId;
        String token;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }

    public static void connect(String token, final RongCallback callback) {
        Logutil.i("connect--> token");
        // Each SDK callback is forwarded only when callback is non-null, and it is logged only in
        // that case.
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                if (callback != null) {
                    callback.onError();
                    Logutil.i("connect_rongyun_onError:" + errorCode);
                }

            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus code) {
                if (callback != null) {
                    callback.onDataOpen();
                    Logutil.i("connect_rongyun_onDatabaseOpened:" + code.getValue());
                }


            }

            @Override
            public void onSuccess(String userid) {
                if (callback != null) {
                    callback.onSuccess();
                    Logutil.i("connect_rongyun_onSuccess:" + userid);
                }

            }
        });
    }




    /**
     * Content is the message's content JSON, as the RC:TxtMsg type takes it.
     */
    public static void sendSystemMsg(final String Content, final PostCallback callback) {
        // Publishes a persisted, counted text system message from a fixed sender to one fixed
        // recipient, with fixed push text; only the content varies.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Logutil.i("sendSystemMsg");
                final String url = rongYunUrl + "message/system/publish.json";
                final List<NameValuePair> parameters = new ArrayList<>();
                parameters.add(new NameValuePair("fromUserId", "sysadmin"));
                parameters.add(new NameValuePair("toUserId", "78891bfc9841408dafd69876c26517b1"));
                parameters.add(new NameValuePair("objectName", "RC:TxtMsg"));
                parameters.add(new NameValuePair("content", Content));
                parameters.add(new NameValuePair("pushContent", "大波奖励来袭"));
                parameters.add(new NameValuePair("pushData", "立即点击领取"));
                parameters.add(new NameValuePair("isPersisted", "1"));
                parameters.add(new NameValuePair("isCounted", "1"));
                String post = send(url, parameters);
                callback.callBack(post);
            }
        }).start();
    }

    /**
     * Asks whether userId is online; the reply is passed unparsed to postCallback.
     */
    public static void checkIsOnline(final String userId, final PostCallback postCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Logutil.i("checkIsOnline");

                final String url = rongYunUrl + "user/checkOnline.json";
                final List<NameValuePair> parameters = new ArrayList<>();
                parameters.add(new NameValuePair("userId", userId));

                String post = send(url, parameters);
                postCallback.callBack(post);
            }
        }).start();
    }

    /**
     * 创建群
     */
    public static void groupCreate(final List<String> groups, final String groupId, final String groupName, final PostCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String url = rongYunUrl + "group/create.json";
                final List<NameValuePair> parameters = new ArrayList<>();
                // Adds one userId field per member, so the form repeats the key instead of joining
                // the ids. An empty list sends no member fields.
                for (String userId : groups) {
                    parameters.add(new NameValuePair("userId", userId));
                }
                parameters.add(new NameValuePair("groupId", groupId));
                parameters.add(new NameValuePair("groupName", groupName));
                String post = send(url, parameters);
                callback.callBack(post);
            }
        }).start();
    }

    /**
     * 解散群
     */
    public static void groupDismiss(final String userId, final String groupId, final PostCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String url = rongYunUrl + "group/dismiss.json";
                final List<NameValuePair> parameters = new ArrayList<>();
                parameters.add(new NameValuePair("userId", userId));
                parameters.add(new NameValuePair("groupId", groupId));
                String post = send(url, parameters);
                callback.callBack(post);
            }
        }).start();
    }

    /**
     * 获取群信息
     */
    public static void groupQuery(final String groupId, final PostCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Queries the users in the group.
                final String url = rongYunUrl + "group/user/query.json";
                final List<NameValuePair> parameters = new ArrayList<>();
                parameters.add(new NameValuePair("groupId", groupId));
                String post = send(url, parameters);
                callback.callBack(post);
            }
        }).start();
    }

    /**
     * 加入群
     */
    public static void groupJoin(final String userId, final String groupId, final String groupName, final PostCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String url = rongYunUrl + "group/join.json";
                final List<NameValuePair> parameters = new ArrayList<>();
                parameters.add(new NameValuePair("userId", userId));
                parameters.add(new NameValuePair("groupId", groupId));
                parameters.add(new NameValuePair("groupName", groupName));
                String post = send(url, parameters);
                callback.callBack(post);
            }
        }).start();
    }

    /**
     * 退出群
     */
    public static void groupQuit(final String userId, final String groupId, final PostCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String url = rongYunUrl + "group/quit.json";
                final List<NameValuePair> parameters = new ArrayList<>();
                parameters.add(new NameValuePair("userId", userId));
                parameters.add(new NameValuePair("groupId", groupId));
                String post = send(url, parameters);
                callback.callBack(post);
            }
        }).start();
    }


    //sha１签名
    private static String sha1(String string) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
            // Digests the string's bytes in the platform default charset.
            messageDigest.update(string.getBytes());
            byte[] bytes = messageDigest.digest();
            for (byte b : bytes) {
                // Makes the signed byte unsigned and zero-pads it so each byte gives exactly two
                // hex digits. For example, -1 becomes 255, giving "ff", and 10 gives "0a".
                int b1 = b;
                if (b1 < 0) b1 += 256;
                if (b1 < 16) stringBuilder.append("0");
                stringBuilder.append(Integer.toHexString(b1));
            }
        } catch (Exception e) {
            // On failure the partial or empty string is returned, and the Signature header then
            // carries that value.
            Logutil.e("Logutil_e", e);
        }
        return stringBuilder.toString();
    }

    //发送请求
    private static String send(final String url, final List<NameValuePair> parameters) {
        // Headers are rebuilt for each request, so each call gets a new nonce and timestamp.
        List<NameValuePair> headers = getHeaders();
        showSend(headers);
        showSend(parameters);
        OkHttpClient client = OkHttpManager.getOkHttpClient();
        Headers.Builder headerBuilder = new Headers.Builder();
        if (headers != null) for (NameValuePair param : headers)
            headerBuilder.add(param.getName(), param.getValue());
        FormBody.Builder paramBuilder = new FormBody.Builder();
        for (int i = 0; i < parameters.size(); i++) {
            paramBuilder.add(parameters.get(i).getName(), parameters.get(i).getValue());
        }
        Request request = new Request.Builder()
                .url(url)
                .headers(headerBuilder.build())
                .post(paramBuilder.build())
                .build();
        try {
            // Blocking call, which is why every request method calls send on a worker thread.
            Response response = client.newCall(request).execute();
            Logutil.i(response.code() + "");
            if (response.isSuccessful()) {

                // Only 2xx responses return their body text, and a missing body yields an empty
                // string.
                return response.body() == null ? "" : response.body().string();
            }
            // Non-2xx responses are closed and fall through to the empty result, as do exceptions.
            response.close();
        } catch (Exception e) {
            Logutil.e("Logutil_e", e);
        }
        return "";
    }

    private static void showSend(List<NameValuePair> parameters) {
    }
}

package com.example.moliao.http;

import com.vd.baselibrary.MainApplication;
import com.vd.secret.util.JniUtil;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Request signatures: the parameters sorted by name and joined as name=value&..., then the
 * timestamp and the secret key (from the native JniUtil, per timestamp), all hashed with MD5.
 */
public class Sign {

    private static String key(long timestamp) {
        String key = JniUtil.getFuck(MainApplication.context, timestamp);
        return key == null ? "" : key;
    }

    private static String tail(long timestamp) {
        return "timestamp=" + timestamp + "&key=" + key(timestamp);
    }

    /**
     * Signature of a request without parameters.
     */
    public static String makeSignature(long timestamp) {
        return getMD5Lower(tail(timestamp));
    }

    /**
     * Signature of a JSON body, taken as it is sent.
     */
    public static String makeSignatureJson(String json, long timestamp) {
        return getMD5Lower(json + "&" + tail(timestamp));
    }

    /**
     * Signature of form parameters, sorted by name.
     */
    public static String makeSignatureKey(List<NameValuePair> parameters, long timestamp) {
        List<NameValuePair> sorted = new ArrayList<>(parameters);
        Collections.sort(sorted, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair a, NameValuePair b) {
                return a.getName().compareTo(b.getName());
            }
        });
        StringBuilder sb = new StringBuilder();
        for (NameValuePair pair : sorted) {
            sb.append(pair.getName()).append('=').append(pair.getValue() == null ? "" : pair.getValue()).append('&');
        }
        return getMD5Lower(sb.append(tail(timestamp)).toString());
    }

    /**
     * MD5 of the UTF-8 bytes, as 32 lower-case hex digits.
     */
    public static String getMD5Lower(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

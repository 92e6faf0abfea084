/*
 * Holds a server reply's status, message and raw data payload, and turns that payload into a typed
 * value on demand. Subclasses supply the target Type through getType, and getData passes it to
 * JXData. JXData writes the stored Object back to JSON text with Gson and parses that text as the
 * Type. The first getData call caches its outcome, so later calls skip parsing.
 */
package com.example.moliao.model.moliao;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.vd.baselibrary.utils.z_utils.Logutil;

import java.io.StringReader;
import java.lang.reflect.Type;

public abstract class BaseEntity<T> {
    private int status;

    /**
     * True only for status 200; an unset status stays 0 and counts as failure.
     */
    public boolean isSuccess() {
        return status == 200;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    private String msg;

    public String getMsg() {
        return msg == null ? "" : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    private T sureData = null;

    protected abstract Type getType();

    private Object data;

    public void setDataObj(Object data) {
        this.data = data;
    }

    public Object gteDataObj() {
        return data;
    }

    public void setData(T sureData) {
        this.sureData = sureData;
    }

    public T getData() {
        return JXData(getType());
    }

    private boolean isHasJX = false;

    private T JXData(Type type) {
        if (isHasJX) {
            return sureData;
        }
        if (data != null) {
            try {
                Gson gson = new Gson();
                String s = gson.toJson(this.data);
                JsonReader reader = new JsonReader(new StringReader(s));
                // 空内容或空数组不解析
                if (!TextUtils.isEmpty(s) && !s.equals("[]")) {
                    if (type != null) {
                        sureData = gson.fromJson(reader, type);
                    } else {
                        Logutil.showToast("解析type不能为空！");
                    }
                }
            } catch (Exception e) {
                Logutil.e(e);
            }
        }
        // Set even after an exception, a null type or a "[]" payload, so a failed parse is never
        // retried and later calls just return sureData as it then stands.
        isHasJX = true;
        return sureData;
    }

}

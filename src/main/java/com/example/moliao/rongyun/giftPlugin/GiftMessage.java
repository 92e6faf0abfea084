package com.example.moliao.rongyun.giftPlugin;

import android.text.TextUtils;

import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼物消息. The extra holds the gift as GiftBean JSON, which the receive interceptor in
 * RongyunManager reads to play the gift's animation; content is the line shown for it.
 */
@MessageTag(value = "ML:GiftMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class GiftMessage extends MessageContent {
    private static final String TAG = "GiftMessage";
    private String content;
    protected String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getContent() {
        return content;
    }

    /**
     * Decodes a received gift from the bytes that encode() writes. Null data, or bytes that fail to
     * decode, leave every field at its default.
     */
    public GiftMessage(byte[] data) {
        if (data == null) {
            RLog.e(TAG, "data is null ");
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject(new String(data, "UTF-8"));
            if (jsonObj.has("content")) {
                content = jsonObj.optString("content");
            }
            if (jsonObj.has("extra")) {
                setExtra(jsonObj.optString("extra"));
            }
            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            RLog.e(TAG, "decode " + e.getMessage());
        }
    }

    @Override
    public byte[] encode() {
        // Empty content or extra is left out.
        JSONObject jsonObj = new JSONObject();
        try {
            if (!TextUtils.isEmpty(getContent())) {
                jsonObj.put("content", getContent());
            }
            if (!TextUtils.isEmpty(getExtra())) {
                jsonObj.put("extra", getExtra());
            }
            if (getJSONUserInfo() != null)
                jsonObj.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
            RLog.e(TAG, "JSONException " + e.getMessage());
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e(TAG, "UnsupportedEncodingException ", e);
        }
        return null;
    }
}

/*
 * Defines a custom text message for the Rong IM SDK, tagged ML:TxtMsg and flagged as counted and
 * persisted. encode writes content, extra, user info, mention info and the burn-after-read
 * settings as UTF-8 JSON, and turns [/uXXXX] emoji codes in content into real characters first.
 * The byte[] constructor reads the same JSON keys back. writeToParcel and the Parcel constructor
 * carry the same six fields in one fixed order, so any change to one must be made to the other.
 */
package com.example.moliao.rongyun.sendIntercept;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文本消息.
 */
@MessageTag(value = "ML:TxtMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class MLMessage extends MessageContent {
    private static final String TAG = "MLMessage";
    /**
     * Holds the text exactly as set. encode expands emoji codes only in its output and leaves this
     * field alone, so a message built locally keeps the [/uXXXX] form, while one decoded from
     * bytes holds the expanded characters.
     */
    private String content;
    protected String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // Null or empty content and extra are left out of the JSON, so the decoder leaves
            // those fields null.
            if (!TextUtils.isEmpty(getContent())) {
                jsonObj.put("content", getEmotion(getContent()));
            }
            if (!TextUtils.isEmpty(getExtra())) {
                jsonObj.put("extra", getExtra());
            }
            if (getJSONUserInfo() != null)
                jsonObj.putOpt("user", getJSONUserInfo());
            if (getJsonMentionInfo() != null)
                jsonObj.putOpt("mentionedInfo", getJsonMentionInfo());
            // The burn-after-read flag and duration are always written, so a decoded message
            // always gets them from the sender.
            jsonObj.put("isBurnAfterRead", isDestruct());
            jsonObj.put("burnDuration", getDestructTime());
        } catch (JSONException e) {
            RLog.e(TAG, "JSONException " + e.getMessage());
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e(TAG, "UnsupportedEncodingException ", e);
        }

        // Reached only if UTF-8 is unsupported, in which case the caller gets null.
        return null;
    }

    /**
     * 将 [/uXXXX] 形式的表情转为对应的字符
     */
    private String getEmotion(String emotions) {
        // Matches hex digits of any length. For example, "[/u1F600]" gives 0x1F600, and
        // Character.toChars returns a two-char surrogate pair. A value above the Unicode range
        // makes toChars throw IllegalArgumentException, which encode does not catch.
        Matcher m = Pattern.compile("\\[/u([0-9A-Fa-f]+)\\]").matcher(emotions);
        StringBuffer b = new StringBuffer();
        while (m.find()) {
            String g1 = m.group(1);
            int chr = 0;
            if (g1 != null) {
                chr = Integer.parseInt(g1, 16);
            }
            // quoteReplacement stops a '$' or '\' in the produced text from being read as a group
            // reference.
            m.appendReplacement(b, Matcher.quoteReplacement(String.valueOf(Character.toChars(chr))));
        }
        // Copies the text after the last match. With no match, the whole input comes back
        // unchanged.
        m.appendTail(b);
        return b.toString();
    }

    protected MLMessage() {
    }

    /**
     * 构造函数.
     *
     * @param content 文本消息内容.
     */
    public static MLMessage obtain(String content) {
        MLMessage textMessage = new MLMessage();
        textMessage.setContent(content);

        return textMessage;
    }

    /**
     * 构造函数.
     *
     * @param data 消息内容
     */
    public MLMessage(byte[] data) {
        String jsonStr = null;
        if (data == null) {
            RLog.e(TAG, "data is null ");
            return;
        }

        // An oversized payload is only logged, and parsing goes on.
        if (data.length >= 40 * 1024)
            RLog.e(TAG, "GiftMessage length is larger than 40KB, length :" + data.length);

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e(TAG, "UnsupportedEncodingException ", e);
        }

        // jsonStr is null only when UTF-8 decoding failed.
        if (jsonStr == null) {
            RLog.e(TAG, "jsonStr is null ");
            return;
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Each key is optional, and a missing key leaves its field at the default. All keys
            // share one catch, so if "user" is not an object, mentionedInfo and the burn fields
            // are skipped.
            if (jsonObj.has("content")) {
                setContent(jsonObj.optString("content"));
            }
            if (jsonObj.has("extra")) {
                setExtra(jsonObj.optString("extra"));
            }
            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
            if (jsonObj.has("mentionedInfo")) {
                setMentionedInfo(parseJsonToMentionInfo(jsonObj.getJSONObject("mentionedInfo")));
            }
            if (jsonObj.has("isBurnAfterRead")) {
                setDestruct(jsonObj.getBoolean("isBurnAfterRead"));
            }
            if (jsonObj.has("burnDuration")) {
                setDestructTime(jsonObj.getLong("burnDuration"));
            }

        } catch (JSONException e) {
            // Fields set before the failing key keep their values.
            RLog.e("GiftMessage", "JSONException " + e.getMessage());
        }

    }

    /**
     * 设置消息内容.
     *
     * @param content 消息内容.
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 描述了包含在 Parcelable 对象排列信息中的特殊对象的类型。
     *
     * @return 一个标志位，表明Parcelable对象特殊对象类型集合的排列。
     */
    public int describeContents() {
        return 0;
    }

    /**
     * 将类的数据写入外部提供的 Parcel 中。
     *
     * @param dest  对象被写入的 Parcel。
     * @param flags 对象如何被写入的附加标志。
     */
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is extra, content, user, mentions, destruct flag, destruct time. It must
        // match the read order in the Parcel constructor.
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, getUserInfo());
        ParcelUtils.writeToParcel(dest, getMentionedInfo());
        // The boolean travels as an int, and the reader treats only 1 as true.
        ParcelUtils.writeToParcel(dest, isDestruct() ? 1 : 0);
        ParcelUtils.writeToParcel(dest, getDestructTime());
    }


    /**
     * Android uses this to rebuild a message from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<MLMessage> CREATOR = new Parcelable.Creator<MLMessage>() {

        public MLMessage createFromParcel(Parcel source) {
            return new MLMessage(source);
        }

        public MLMessage[] newArray(int size) {
            return new MLMessage[size];
        }

    };


    /**
     * Reads the fields in exactly the order writeToParcel wrote them.
     */
    public MLMessage(Parcel in) {
        setExtra(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
        setDestruct(ParcelUtils.readIntFromParcel(in) == 1 ? true : false);
        setDestructTime(ParcelUtils.readLongFromParcel(in));
    }


    @Override
    public String toString() {
        return "MLMessage{" +
                "content='" + content + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }

    public MLMessage(String content) {
        setContent(content);
    }

    public String getContent() {
        return content;
    }


    /**
     * Returns a one-element list holding content, so null content gives a list containing null.
     */
    public List<String> getSearchableWord() {
        List<String> words = new ArrayList<>();
        words.add(content);
        return words;
    }
}

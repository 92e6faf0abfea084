/*
 * Stand-in for RongCloud's IM kit (client side): the users an outgoing message mentions (@) and
 * the text shown for the mention.
 */
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub holds only the mentioned user ids and the shown text; the kit's MentionedInfo also
 * carries a mention type (all members or some).
 */
public class MentionedInfo implements Parcelable {
    final List<String> userIds = new ArrayList<>();
    String mentionedContent;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(userIds);
        dest.writeString(mentionedContent);
    }

    public static final Creator<MentionedInfo> CREATOR = new Creator<MentionedInfo>() {
        @Override
        public MentionedInfo createFromParcel(Parcel in) {
            MentionedInfo info = new MentionedInfo();
            in.readStringList(info.userIds);
            info.mentionedContent = in.readString();
            return info;
        }

        @Override
        public MentionedInfo[] newArray(int size) {
            return new MentionedInfo[size];
        }
    };
}

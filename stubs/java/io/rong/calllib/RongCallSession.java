// Stand-in for RongCloud's call library (io.rong.calllib.RongCallSession): one one-to-one call,
// its ids, media type and times (ms since epoch, 0 while not reached). Parcelable so the call
// screen can receive it as the intent extra "callSession".
package io.rong.calllib;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Unlike RongCloud's session, this one keeps no conversation type and no participant profile list.
 * Only the fields below are written to the parcel and read back from it, in the same order.
 */
public class RongCallSession implements Parcelable {
    private String callId;
    private String targetId;
    private String selfUserId;
    private String callerUserId;
    private RongCallCommon.CallMediaType mediaType;
    private long startTime;
    private long activeTime;
    private long endTime;

    RongCallSession(String callId, String targetId, String selfUserId, String callerUserId,
                    RongCallCommon.CallMediaType mediaType, long startTime) {
        this.callId = callId;
        this.targetId = targetId;
        this.selfUserId = selfUserId;
        this.callerUserId = callerUserId;
        this.mediaType = mediaType;
        this.startTime = startTime;
    }

    protected RongCallSession(Parcel in) {
        callId = in.readString();
        targetId = in.readString();
        selfUserId = in.readString();
        callerUserId = in.readString();
        mediaType = RongCallCommon.CallMediaType.valueOf(in.readString());
        startTime = in.readLong();
        activeTime = in.readLong();
        endTime = in.readLong();
    }

    public static final Creator<RongCallSession> CREATOR = new Creator<RongCallSession>() {
        @Override
        public RongCallSession createFromParcel(Parcel in) {
            return new RongCallSession(in);
        }

        @Override
        public RongCallSession[] newArray(int size) {
            return new RongCallSession[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(callId);
        dest.writeString(targetId);
        dest.writeString(selfUserId);
        dest.writeString(callerUserId);
        dest.writeString(mediaType.name());
        dest.writeLong(startTime);
        dest.writeLong(activeTime);
        dest.writeLong(endTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCallId() {
        return callId;
    }

    /** The other party of the call. */
    public String getTargetId() {
        return targetId;
    }

    public String getSelfUserId() {
        return selfUserId;
    }

    public String getCallerUserId() {
        return callerUserId;
    }

    public RongCallCommon.CallMediaType getMediaType() {
        return mediaType;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public long getEndTime() {
        return endTime;
    }

    void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}

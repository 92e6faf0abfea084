// Stand-in for RongCloud's call library (io.rong.calllib.RongCallCommon): the media type of a
// one-to-one call. No media flows in this stand-in.
package io.rong.calllib;

public class RongCallCommon {

    public enum CallMediaType {
        AUDIO, VIDEO
    }
}

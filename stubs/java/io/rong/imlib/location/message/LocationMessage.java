/*
 * Stand-in for RongCloud's IM kit (client side): a location message (latitude, longitude and the
 * place's name). There is no map here, so it carries no map snapshot.
 */
package io.rong.imlib.location.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:LBSMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class LocationMessage extends MessageContent {
    private double lat;
    private double lng;
    private String poi;

    public static LocationMessage obtain(double lat, double lng, String poi) {
        LocationMessage message = new LocationMessage();
        message.lat = lat;
        message.lng = lng;
        message.poi = poi;
        return message;
    }

    public String getPoi() {
        return poi;
    }

    @Override
    public byte[] encode() {
        return encodeWith("latitude", lat, "longitude", lng, "poi", poi);
    }
}

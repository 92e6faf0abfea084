/*
 * Stand-in for the MSA OAID SDK (com.bun.miitmdid.core.MdidSdkHelper), which no registry serves.
 * The device id service is not rebuilt: InitSdk reports at once, on the calling thread, that no
 * id is supported (an empty id) and returns DEVICE_NOT_SUPPORTED.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {
    public static final int DEVICE_NOT_SUPPORTED = 1;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, new IdSupplier() {
                @Override
                public String getOAID() {
                    return "";
                }
            });
        }
        return DEVICE_NOT_SUPPORTED;
    }
}

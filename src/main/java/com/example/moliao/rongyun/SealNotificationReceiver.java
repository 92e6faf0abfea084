package com.example.moliao.rongyun;

/**
 * RongCloud push receiver state. needUpdate marks that the HMS push channel asked for an HMS Core
 * update; RongyunManager.checkHMSCore clears it and lets RongPushClient resolve the update. There
 * is no vendor push service in this build, so nothing sets it.
 */
public class SealNotificationReceiver {
    public static boolean needUpdate = false;
}

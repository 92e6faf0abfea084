/*
 * Creates the "tips" notification channel, builds notifications that open an Activity, and checks
 * whether the user lets them show. Call BuildNotifyChannel before posting on Android 8 and later.
 * getNotifyLevel and getNotifySwitch can send the user to the settings page through openSetting.
 * That page is chosen by API level and by whether the channel exists.
 */
package com.vd.baselibrary.utils.z_utils;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * 通知渠道、通知构建及通知开关/级别检查。The app posts on the single channel "tips".
 */
public class NotifyUtil_z {
    /**
     * Pass this as buildBuilder's channelId so notifications land on the channel checked by
     * getNotifyLevel.
     */
    public static final String CHANNEL_ID = "tips";

    /**
     * From API 26, creates the "tips" channel with high importance (banner).
     */
    public static void BuildNotifyChannel(Context context) {
        // Before API 26 there are no channels, so nothing is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "通知", NotificationManager.IMPORTANCE_HIGH);
                // Creating a channel whose id already exists does not change its importance, so a
                // user's lowered setting survives repeated calls.
                manager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * 构建通知，点击时打开 intent 指定的页面
     */
    public static NotificationCompat.Builder buildBuilder(Context context, String ticker, String title, String content,
                                                          long when, Intent intent, String channelId) {
        // FLAG_IMMUTABLE is added from API 23 on, where the flag exists.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // The request code comes from the clock, so separate calls normally get separate
        // PendingIntents instead of one updated in place.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.nanoTime(), intent, flags);
        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(content)
                .setWhen(when)
                .setContentIntent(pendingIntent);
    }

    /**
     * 通知总开关是否打开；未打开且 toSet 时跳转到应用通知设置
     */
    public static boolean getNotifySwitch(Activity activity, boolean toSet) {
        // Reflects the app-wide switch, not any single channel.
        boolean enabled = NotificationManagerCompat.from(activity).areNotificationsEnabled();
        if (!enabled && toSet) {
            openSetting(activity, null);
        }
        return enabled;
    }

    /**
     * "tips" 渠道是否为高重要级别（横幅）；不是且 toSet 时跳转到渠道设置。API 26 以下没有渠道级别，返回 true。
     */
    public static boolean getNotifyLevel(Context context, boolean toSet) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A null manager or a channel not yet created counts as not high.
        NotificationChannel channel = manager == null ? null : manager.getNotificationChannel(CHANNEL_ID);
        // Anything at or above IMPORTANCE_HIGH passes, which includes IMPORTANCE_MAX.
        boolean high = channel != null && channel.getImportance() >= NotificationManager.IMPORTANCE_HIGH;
        if (!high && toSet) {
            // If the channel does not exist, there is no channel page to open, so the app's
            // notification page opens instead.
            openSetting(context, channel == null ? null : CHANNEL_ID);
        }
        return high;
    }

    private static void openSetting(Context context, String channelId) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A null channelId means the app-wide page, and any other value means that channel's
            // page.
            intent.setAction(channelId == null ? Settings.ACTION_APP_NOTIFICATION_SETTINGS : Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            if (channelId != null) {
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
            }
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // Before API 26 the closest target is the app's details page, addressed by a
            // "package:" URI.
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // Starting an Activity from a non-Activity context requires a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // If no settings Activity handles the intent, the exception goes to Logutil.e and nothing
        // opens.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logutil.e("openSetting", e);
        }
    }
}

/*
 * Lets page script in a WebView call into the app through methods marked @JavascriptInterface,
 * using the Activity given to the constructor as the target for dialogs and screen launches.
 * Sharea turns a base64 data string into a bitmap and shows a share dialog. ShareWq shows the
 * share dialog built from four text values and hands their concatenation back to script. taskClick
 * maps an integer code to opening an activity or posting an EventBus string, and back returns a
 * fixed string.
 */
package com.example.moliao.webMethod;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.example.moliao.activity.AudioRecordActivity;
import com.example.moliao.activity.MyEditActivity;
import com.example.moliao.activity.RealAuthActivity;
import com.example.moliao.activity.VideoMatchActivity;
import com.example.moliao.widget.ShareDialog;
import com.vd.baselibrary.utils.z_utils.Logutil;

import org.greenrobot.eventbus.EventBus;

/**
 * 公共method
 */
public class PublicJsInteration {

    /**
     * Supplies the UI thread that dialog work is posted to, and is the context every dialog and
     * launched activity is built from.
     */
    private Activity activity;

    public PublicJsInteration(Activity ac) {
       this.activity = ac;
    }

    //分享图片（base64 数据）
    @JavascriptInterface
    public void Sharea(String s) {
        Logutil.i("share.a", s);
        try {
            // Takes the text after the first comma, so "data:image/png;base64,AAAA" yields "AAAA";
            // input without a comma throws ArrayIndexOutOfBounds, which the catch below logs.
            String data1 = s.split(",")[1];
            // Flag 0 is Base64.DEFAULT.
            byte[] data2 = Base64.decode(data1,0);

            final Bitmap bm = BitmapFactory.decodeByteArray(data2,0,data2.length);//需要分享的图片
            // Page script calls in on the WebView's bridge thread; a dialog is made on the main one.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new ShareDialog(activity, bm).show();
                }
            });
        } catch (Exception e) {
           Logutil.e(e);
        }

    }

    //分享
    @JavascriptInterface
    public String ShareWq(final String obtainEntry, final String hbTileEntry, final String weChatNo, final String timeRange) {
        // Only posts the dialog, so this method returns to script before the dialog appears.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareDialog shareDialog = new ShareDialog(activity,obtainEntry, hbTileEntry,  weChatNo,  timeRange);
                shareDialog.show();
            }
        });
        // Plain string concatenation, so a null argument appears as the text "null".
        String s = obtainEntry + hbTileEntry + weChatNo + timeRange;
        Logutil.i("share.b",s);
        return s;
    }


    //任务按钮跳转
    @JavascriptInterface
    public void taskClick(int taskType) {
        // Codes 7 and any value not listed do nothing; codes 3 to 5 only post a string on the
        // default EventBus for whatever subscriber is registered.
        switch (taskType) {
            case 1:
                RealAuthActivity.openActivity(activity);
                break;
            case 2:
                MyEditActivity.openActivity(activity);
                break;
            case 3:
                EventBus.getDefault().post("RESULT_TO_TEXT");
                break;
            case 4:
                EventBus.getDefault().post("RESULT_TO_VIDEO");
                break;
            case 5:
                EventBus.getDefault().post("RESULT_TO_COMMUNITY");
                break;
            case 6:
                VideoMatchActivity.openActivity(activity);
                break;
            case 8:
                AudioRecordActivity.openActivity(activity);
                break;
        }
    }

    //返回
    @JavascriptInterface
    public String back() {
        // Always returns the same constant, whatever the page state.
        String s = "hello world";
        return   s;
    }



}

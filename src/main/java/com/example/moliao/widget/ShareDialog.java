/*
 * A bottom-sheet dialog that shares either a link or a bitmap to WeChat, WeChat Moments, QQ or
 * QZone through UMManager. The constructor used decides the payload and stores it in flag. Every
 * click sends the chosen share and then dismisses the dialog. Each platform first checks that its
 * client is available, and an image share to QQ also needs storage permission. UmShareListeners
 * releases UMManager whether the share succeeds, fails or is cancelled.
 */
package com.example.moliao.widget;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.example.moliao.R;
import com.example.moliao.login.UMManager;
import com.example.moliao.wxapi.WXPayEntryActivity;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.utils.permissionutils.Permission_Z;
import com.vd.baselibrary.utils.z_utils.Logutil;

public class ShareDialog extends Dialog implements View.OnClickListener {
    public static final int TYPE_WX = 0;
    public static final int TYPE_PYQ = 1;
    public static final int TYPE_QQ = 2;
    public static final int TYPE_ZONE = 3;
    private View layoutWX;
    private View layoutPYQ;
    private View layoutQQ;
    private View layoutZONE;
    private View tvCancel;

    /**
     * Picks the payload: 0 sends url, title, description and thumbData, and 1 sends imgUrl. Any
     * other value makes sendWX and sendQQ do nothing.
     */
    private int flag = 0;
    private Activity activity;
    private String url;
    private String title;
    private String description;
    private String thumbData;
    /**
     * The Bitmap sent when flag is 1.
     */
    private Bitmap imgUrl;
    private int type;

    public ShareDialog(Activity activity, Bitmap imgUrl) {
        super(activity, R.style.Alert_Dialog_Style);
        this.activity = activity;
        this.flag = 1;
        this.imgUrl = imgUrl;
        init(activity);
    }

    public ShareDialog(Activity activity, String url, String title, String description, String thumbData) {
        super(activity, R.style.Alert_Dialog_Style);
        this.activity = activity;
        this.flag = 0;
        this.url = url;
        this.title = title;
        this.description = description;
        this.thumbData = thumbData;
        init(activity);
    }


    private void init(Context context) {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        View view = View.inflate(context, R.layout.layout_share_dialog, null);
        setContentView(view);
        init(view);

    }

    /**
     * Binds the five clickable views and routes them all to onClick. The window sits at the
     * bottom, spans the full width, stays opaque and uses the slide animation.
     */
    private void init(View view) {
        layoutWX = view.findViewById(R.id.layoutWX);
        layoutPYQ = view.findViewById(R.id.layoutPYQ);
        layoutQQ = view.findViewById(R.id.layoutQQ);
        layoutZONE = view.findViewById(R.id.layoutZONE);
        tvCancel = view.findViewById(R.id.tvCancel);

        Window dialogWindow = this.getWindow();
        if (null != dialogWindow) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.alpha = 1.0f;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
            dialogWindow.setWindowAnimations(R.style.anim_dialog_slide);
        }


        layoutWX.setOnClickListener(this);
        layoutPYQ.setOnClickListener(this);
        layoutQQ.setOnClickListener(this);
        layoutZONE.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    /**
     * The instanceof test fails only when activity is null. Otherwise the dialog closes only while
     * the activity is not finishing.
     */
    @Override
    public void dismiss() {
        if (activity instanceof Activity) {
            if (!activity.isFinishing()) {
                super.dismiss();
            }
        }
    }

    /**
     * Each platform branch shows a toast and starts the share. dismiss() then runs after every
     * click, including cancel and any unmatched id, so the share continues after the dialog has
     * closed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutWX:
                Global.showToast(activity, "分享微信");
                sendWX(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.layoutPYQ:
                Global.showToast(activity, "分享朋友圈");
                sendWX(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.layoutQQ:
                Global.showToast(activity, "分享QQ");
                sendQQ(SHARE_MEDIA.QQ);

                break;
            case R.id.layoutZONE:
                Global.showToast(activity, "分享QQ空间");
                sendQQ(SHARE_MEDIA.QZONE);
                break;
        }
        dismiss();
    }

    /**
     * Returns early with a toast if WeChat is missing or unsupported. Otherwise flag 0 sends the
     * link and flag 1 sends the bitmap.
     */
    public void sendWX(SHARE_MEDIA type) {
        if (!WXPayEntryActivity.isWXAppInstalledAndSupported(activity)) {
            Global.showToast(activity, "微信未安装或版本不支持！");
            return;
        }
        if (flag == 0) {
            UMManager.sendWX(activity, type, url, title, description, thumbData, new UmShareListeners());
        } else if (flag == 1) {
            UMManager.sendThumb(activity, type, imgUrl, new UmShareListeners());
        }

    }

    /**
     * QQ link shares use the same UMManager.sendWX call as WeChat, only with the QQ platform
     * passed in.
     */
    public void sendQQ(SHARE_MEDIA type) {
        if (!WXPayEntryActivity.isQQClientAvailable(activity)) {
            Global.showToast(activity, "QQ未安装或版本不支持！");
            return;
        }
        if (flag == 0) {
            UMManager.sendWX(activity, type, url, title, description, thumbData, new UmShareListeners());
        } else if (flag == 1) {
            // Only image shares ask for WRITE_EXTERNAL_STORAGE. Without it, a permission toast is
            // shown and nothing is sent.
            if (Permission_Z.getPermissionOne(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                UMManager.sendThumb(activity, type, imgUrl, new UmShareListeners());
            } else {
                Global.showToastPermission();
            }
        }


    }

    /**
     * A new listener is created for each share. onResult, onError and onCancel all release
     * UMManager, and only onResult also calls dismiss().
     */
    private class UmShareListeners implements UMShareListener {
        public UmShareListeners() {
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Logutil.i("onStart");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            UMManager.release();
            Logutil.i("onResult");
            dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            UMManager.release();
            Logutil.e("onError", throwable);

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            UMManager.release();
            Logutil.i("onCancel");
        }
    }
}

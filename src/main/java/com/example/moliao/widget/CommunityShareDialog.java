/*
 * Shows a bottom sheet of four share choices (SD card picture, SD card video, camera, video) plus
 * cancel. The constructor inflates the layout, pins the window to the bottom at full width with a
 * slide animation, and wires cancel. Callers then chain the set…Button methods, each of which
 * passes its own button to the given listener and then dismisses. dismiss is skipped when the
 * context is not a live Activity.
 */
package com.example.moliao.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.moliao.R;

/**
 * <p>
 * 圈子分享弹出框
 * </p>
 */

public class CommunityShareDialog extends Dialog {
    private TextView tvCancel;
    private TextView tvSDCardPicture;
    private TextView tvSDCardVideo;
    private TextView tvCamera;
    private TextView tvVideo;
    private Context context;

    public CommunityShareDialog(@NonNull Context context) {
        super(context, R.style.Alert_Dialog_Style);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        // Tapping outside the dialog or pressing back cancels it.
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        View view = View.inflate(context, R.layout.layout_community_share_list, null);
        setContentView(view);

        // Overloaded by init(View): this one inflates and installs the content, and the other then
        // finds the views inside it.
        init(view);
    }

    private void init(View view) {
        tvSDCardPicture = view.findViewById(R.id.tvSDCardPicture);
        tvSDCardVideo = view.findViewById(R.id.tvSDCardVideo);
        tvCamera = view.findViewById(R.id.tvCamera);
        tvVideo = view.findViewById(R.id.tvVideo);
        tvCancel = view.findViewById(R.id.tvCancel);

        Window window = getWindow();
        // The bottom placement, full width and animation apply only when the dialog has a window;
        // without one it keeps the style's defaults.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.alpha = 1.0f;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setWindowAnimations(R.style.anim_dialog_slide);
        }
        setCancelButton();
    }

    @Override
    public void dismiss() {
        // No dismiss happens when the context is not an Activity or that Activity is finishing.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            super.dismiss();
        }
    }

    /**
     * The listener may be null, in which case the button only closes the dialog. When given, it
     * runs before dismiss, while the dialog is still showing.
     */
    public CommunityShareDialog setSDPictureButton(final View.OnClickListener listener) {
        tvSDCardPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(tvSDCardPicture);
                }
                dismiss();
            }
        });
        return this;
    }

    public CommunityShareDialog setSDVideoButton(final View.OnClickListener listener) {
        tvSDCardVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(tvSDCardVideo);
                }
                dismiss();
            }
        });
        return this;
    }

    public CommunityShareDialog setCameraButton(final View.OnClickListener listener) {
        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(tvCamera);
                }
                dismiss();
            }
        });
        return this;
    }

    public CommunityShareDialog setVideoButton(final View.OnClickListener listener) {
        tvVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(tvVideo);
                }
                dismiss();
            }
        });
        return this;
    }

    /**
     * Called from the constructor, so cancel always dismisses even if the caller sets no buttons;
     * the other four buttons do nothing until their setter runs.
     */
    public CommunityShareDialog setCancelButton() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return this;
    }
}

/*
 * Shows a seven-day check-in calendar in a full-width, centered dialog and sends today's check-in
 * to the server. The constructor inflates the layout and caches each day cell's label, count,
 * image and badge views. It writes default texts, then lets refreshView overwrite them from the
 * server-provided DataBean. Tapping the sign-in button calls signIn, which sends the request
 * through RetrofitFactory. Success notifies TaskWorkManager and closes the dialog, while failure
 * allows another tap. The isClick flag stops a second request from starting while one is still
 * pending.
 */
package com.example.moliao.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.model.moliao.ResultEntity;
import com.example.moliao.model.moliao.SignV2GetEntity;
import com.example.moliao.utils.TaskWorkManager;
import com.vd.baselibrary.Global;

import java.util.List;

public class SignInDialog extends Dialog implements View.OnClickListener {
    private TextView tvDay1, tvDay2, tvDay3, tvDay4, tvDay5, tvDay6, tvDay7;
    private TextView tvNumber1, tvNumber2, tvNumber3, tvNumber4, tvNumber5, tvNumber6, tvNumber7;
    private TextView tvSign, tvSignIn;
    /**
     * The seven cells share one item layout, so each numbered field belongs to cell sign1 through
     * sign7 in that order.
     */
    private View sign1, sign2, sign3, sign4, sign5, sign6, sign7;
    private Context context;
    private ImageView imgPraise1, imgPraise2, imgPraise3, imgPraise4, imgPraise5, imgPraise6, imgPraise7;
    private View imgFront1, imgFront2, imgFront3, imgFront4, imgFront5, imgFront6, imgFront7;
    private int signInDay = 0;
    /**
     * Copied from the server data; when true, the sign-in button is disabled and shows the
     * already-signed text.
     */
    private boolean toDayIsSigh = false;
    private SignV2GetEntity.DataBean dataBean;
    /**
     * Set when a sign-in request starts and cleared only on error, so taps during a request or
     * after success show a toast instead of sending again.
     */
    private boolean isClick = false;

    public SignInDialog(Context context, SignV2GetEntity.DataBean dataBean) {
        super(context, R.style.Alert_Dialog_Style);
        this.context = context;
        this.dataBean = dataBean;
        // init reads dataBean to fill the cells, so both fields must be assigned before this call.
        init(context);
    }

    // Only dismiss while the owning activity is still alive
    @Override
    public void dismiss() {
        // With a non-Activity context this override never closes the dialog.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            super.dismiss();
        }
    }

    private void init(Context context) {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        View view = View.inflate(context, R.layout.layout_sign_in, null);
        setContentView(view);
        // Window attributes are changed after setContentView. getWindow can return null, hence the
        // guard. The result is a dialog that spans the full width and is centered.
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.alpha = 1f;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
        }
        view.findViewById(R.id.imgClose).setOnClickListener(this);
        tvSignIn = view.findViewById(R.id.tvSignIn);
        sign1 = view.findViewById(R.id.sign1);
        sign2 = view.findViewById(R.id.sign2);
        sign3 = view.findViewById(R.id.sign3);
        sign4 = view.findViewById(R.id.sign4);
        sign5 = view.findViewById(R.id.sign5);
        sign6 = view.findViewById(R.id.sign6);
        sign7 = view.findViewById(R.id.sign7);
        // Every cell inflates the same item layout, so the same child ids are looked up inside
        // each cell rather than in the root view.
        tvNumber1 = sign1.findViewById(R.id.tvNumber);
        tvNumber2 = sign2.findViewById(R.id.tvNumber);
        tvNumber3 = sign3.findViewById(R.id.tvNumber);
        tvNumber4 = sign4.findViewById(R.id.tvNumber);
        tvNumber5 = sign5.findViewById(R.id.tvNumber);
        tvNumber6 = sign6.findViewById(R.id.tvNumber);
        tvNumber7 = sign7.findViewById(R.id.tvNumber);
        imgPraise1 = sign1.findViewById(R.id.imgPraise);
        imgPraise2 = sign2.findViewById(R.id.imgPraise);
        imgPraise3 = sign3.findViewById(R.id.imgPraise);
        imgPraise4 = sign4.findViewById(R.id.imgPraise);
        imgPraise5 = sign5.findViewById(R.id.imgPraise);
        imgPraise6 = sign6.findViewById(R.id.imgPraise);
        imgPraise7 = sign7.findViewById(R.id.imgPraise);
        // Default counts, kept for any day the server list does not match; refreshView replaces
        // the count of every day it finds.
        tvNumber1.setText("×6");
        tvNumber2.setText("×10");
        tvNumber3.setText("×15");
        tvNumber4.setText("×1");
        tvNumber5.setText("×25");
        tvNumber6.setText("×35");
        tvNumber7.setText("×1");
        tvDay1 = sign1.findViewById(R.id.tvDay);
        tvDay2 = sign2.findViewById(R.id.tvDay);
        tvDay3 = sign3.findViewById(R.id.tvDay);
        tvDay4 = sign4.findViewById(R.id.tvDay);
        tvDay5 = sign5.findViewById(R.id.tvDay);
        tvDay6 = sign6.findViewById(R.id.tvDay);
        tvDay7 = sign7.findViewById(R.id.tvDay);
        tvDay1.setText("第1天");
        tvDay2.setText("第2天");
        tvDay3.setText("第3天");
        tvDay4.setText("第4天");
        tvDay5.setText("第5天");
        tvDay6.setText("第6天");
        tvDay7.setText("第7天");
        imgFront1 = sign1.findViewById(R.id.imgFront);
        imgFront2 = sign2.findViewById(R.id.imgFront);
        imgFront3 = sign3.findViewById(R.id.imgFront);
        imgFront4 = sign4.findViewById(R.id.imgFront);
        imgFront5 = sign5.findViewById(R.id.imgFront);
        imgFront6 = sign6.findViewById(R.id.imgFront);
        imgFront7 = sign7.findViewById(R.id.imgFront);
        // Without data the cells keep their defaults and the sign-in button gets no click
        // listener, so only the close button responds.
        if (dataBean != null) {
            refreshView(dataBean.getSignins());
            toDayIsSigh = dataBean.isSign();
            // If today is already signed, the button is disabled, so onClick never receives a tap
            // from it.
            tvSignIn.setText(toDayIsSigh ? "今日已签" : "立即签到");
            tvSignIn.setEnabled(!toDayIsSigh);
            isClick = false;
            tvSignIn.setOnClickListener(this);
        }
    }

    /**
     * Matches each server entry to a cell by its exact day label. Entries with an empty or
     * unrecognised label are skipped, and a repeated label overwrites the earlier one. The badge
     * is shown only for days the server marks as signed, and the image loads through
     * Global.setGlideImgNone.
     */
    private void refreshView(List<SignV2GetEntity.DataBean.Signins> signinList) {
        if (signinList == null || signinList.isEmpty()) return;
        for (SignV2GetEntity.DataBean.Signins dataSign : signinList) {
            if (TextUtils.isEmpty(dataSign.getDay())) continue;
            switch (dataSign.getDay()) {
                case "第1天":
                    tvNumber1.setText("×" + dataSign.getNum());
                    imgFront1.setVisibility(dataSign.isSignin() ? View.VISIBLE : View.GONE);
                    Global.setGlideImgNone(context, imgPraise1, dataSign.getImg());
                    break;
                case "第2天":
                    tvNumber2.setText("×" + dataSign.getNum());
                    imgFront2.setVisibility(dataSign.isSignin() ? View.VISIBLE : View.GONE);
                    Global.setGlideImgNone(context, imgPraise2, dataSign.getImg());
                    break;
                case "第3天":
                    tvNumber3.setText("×" + dataSign.getNum());
                    imgFront3.setVisibility(dataSign.isSignin() ? View.VISIBLE : View.GONE);
                    Global.setGlideImgNone(context, imgPraise3, dataSign.getImg());
                    break;
                case "第4天":
                    // Days 4 and 7 prefix the item name, so an entry named N with num 2 shows N×2,
                    // while other days show only ×2.
                    tvNumber4.setText(dataSign.getName() + "×" + dataSign.getNum());
                    imgFront4.setVisibility(dataSign.isSignin() ? View.VISIBLE : View.GONE);
                    Global.setGlideImgNone(context, imgPraise4, dataSign.getImg());
                    break;
                case "第5天":
                    tvNumber5.setText("×" + dataSign.getNum());
                    imgFront5.setVisibility(dataSign.isSignin() ? View.VISIBLE : View.GONE);
                    Global.setGlideImgNone(context, imgPraise5, dataSign.getImg());
                    break;
                case "第6天":
                    tvNumber6.setText("×" + dataSign.getNum());
                    imgFront6.setVisibility(dataSign.isSignin() ? View.VISIBLE : View.GONE);
                    Global.setGlideImgNone(context, imgPraise6, dataSign.getImg());
                    break;
                case "第7天":
                    tvNumber7.setText(dataSign.getName() + "×" + dataSign.getNum());
                    imgFront7.setVisibility(dataSign.isSignin() ? View.VISIBLE : View.GONE);
                    Global.setGlideImgNone(context, imgPraise7, dataSign.getImg());
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgClose) {
            dismiss();
        } else if (id == R.id.tvSignIn) {
            // After one tap starts a request, every later tap stops here until onHandleError
            // clears the flag.
            if (isClick) {
                Global.showToast("客官别急!");
                return;
            }
            isClick = true;
            signIn();
        }
    }

    private void signIn() {
        // Calls signV2Go. The outcome arrives in the Subscribea callbacks below, with the
        // wrapper's constructor flag set to true.
        RetrofitFactory.request(RetrofitFactory.getInstance().signV2Go(), new RetrofitFactory.Subscribea<ResultEntity>(true) {

            @Override
            protected void onHandleSuccess(ResultEntity resultEntity) {
                Global.showToast("签到成功");
                // TaskWorkManager is told before the dialog closes. The dismiss call still goes
                // through the activity check in the overridden dismiss.
                TaskWorkManager.signEd();
                SignInDialog.this.dismiss();
            }

            @Override
            protected void onHandleError(String msg) {
                // Adds a retry hint to the server message and hands it to the base handler, then
                // clears isClick so the user can tap again.
                super.onHandleError(msg + "，签到失败了，再试试吧！");
                isClick = false;
            }
        });
    }
}

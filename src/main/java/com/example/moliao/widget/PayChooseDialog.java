/*
 * Shows a centred dialog for picking one of two payment types and then starts a server recharge
 * order with the chosen type. Tapping either option view writes the static payType and re-marks
 * which view is selected. rechargeDiamond or rechargeMeal then sends the request through
 * RetrofitFactory. On success the response is routed by type: wxpay builds a WeChat SDK PayReq,
 * and zfbpay passes the payload string to PayOptions.payV2. Because payType is static, the last
 * choice is shared by every instance and carries over to the next dialog opened.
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

import com.example.moliao.Constants;
import com.example.moliao.R;
import com.example.moliao.alipay.PayOptions;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.model.moliao.ResultEntity;
import com.example.moliao.model.moliao.WXPayEntity;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.utils.z_utils.Logutil;

public class PayChooseDialog extends Dialog {

    private static final int TYPE_WX           = 1;
    private static final int TYPE_ZFB          = 2;
    /**
     * Static, so the choice outlives this dialog and is what later instances show and send; it
     * starts as TYPE_ZFB until the other option is tapped.
     */
    private static       int payType           = TYPE_ZFB;
    private              TextView tvSure, tvWXPay, tvZFBPay;
    private              View     tvCancel;
    /**
     * Read by dismiss and recharge, which both cast it to Activity, so ordering a recharge needs
     * an Activity context.
     */
    private Context context;

    public PayChooseDialog(Context context) {
        super(context, R.style.Alert_Dialog_Style);
        this.context = context;
        init(context);
    }

    /**
     * The dialog can be closed by back press or an outside touch; the inflated layout is passed on
     * to init(View), which wires its children.
     */
    private void init(Context context) {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        View view = View.inflate(context, R.layout.layout_pay_dialog, null);
        setContentView(view);
        init(view);

    }

    /**
     * refreshView and the button setters touch tvWXPay, tvZFBPay and tvCancel, so they must run
     * after the lookups. Sure is left without a listener here.
     */
    private void init(View view) {
        tvZFBPay = view.findViewById(R.id.tvZFBPay);
        tvWXPay = view.findViewById(R.id.tvWXPay);
        tvSure = view.findViewById(R.id.tvSure);
        tvCancel = view.findViewById(R.id.tvCancel);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            //设置显示位置
            params.gravity = Gravity.CENTER;
            //设置透明度
            params.alpha = 1.0f;
            //设置宽度占满屏幕
            params.width = WindowManager.LayoutParams.MATCH_PARENT;

            window.setAttributes(params);
            window.setWindowAnimations(R.style.anim_popup_scale);
        }
        refreshView();
        setCancelButton();
        seWXPayButton();
        seZFBPayButton();
    }

    /**
     * Closes only when the context is an Activity that is not finishing. For any other context the
     * call does nothing, so no button can close a dialog built that way.
     */
    @Override
    public void dismiss() {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) return;
            super.dismiss();
        }
    }


    /**
     * Marks exactly one option: with payType 1 tvWXPay is selected and tvZFBPay cleared, and with
     * 2 the reverse.
     */
    private void refreshView() {
        tvWXPay.setSelected(payType == TYPE_WX);
        tvZFBPay.setSelected(payType == TYPE_ZFB);
    }

    /**
     * Orders diamonds with typeId 1, the count in codeOfBeans and month 0; e.g.
     * rechargeDiamond(60) with TYPE_ZFB chosen sends (2, 1, 60, 0).
     */
    public void rechargeDiamond(int diamond) {
        recharge(payType, 1, diamond, 0);

    }

    /**
     * Orders a package with typeId 2, the month count set and codeOfBeans 0; e.g. rechargeMeal(3)
     * with TYPE_WX chosen sends (1, 2, 0, 3).
     */
    public void rechargeMeal(int months) {
        recharge(payType, 2, 0, months);
    }

    /**
     * type is fixed when the request starts, so changing the choice while it is in flight does not
     * change which branch handles the response.
     */
    private void recharge(int type, int typeId, int codeOfBeans, int month) {
        RetrofitFactory.request(RetrofitFactory
                        .getInstance()
                        .recharge(type, typeId, codeOfBeans, month),
                new RetrofitFactory.Subscribea<ResultEntity>((Activity) context) {
                    @Override
                    protected void onHandleSuccess(ResultEntity data) {
                        // Runs only on a successful response; a type other than 1 or 2 starts
                        // nothing.
                        if (type == TYPE_WX) {
                            Logutil.i("TYPE_WX");
                            wxpay(data);
                        } else if (type == TYPE_ZFB) {
                            Logutil.i("TYPE_ZFB");
                            zfbpay((Activity) context, data);
                        }

                    }
                });
    }

    /**
     * Attached in init. A tap stores TYPE_WX in the shared static field and refreshes both marks;
     * the method returns this for chaining.
     */
    public PayChooseDialog seWXPayButton() {
        tvWXPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayChooseDialog.payType = TYPE_WX;
                refreshView();
            }
        });
        return this;
    }

    public PayChooseDialog seZFBPayButton() {
        tvZFBPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayChooseDialog.payType = TYPE_ZFB;
                refreshView();
            }
        });
        return this;
    }

    /**
     * The caller's listener runs first and dismiss after it, so work started in the listener is
     * not cut off by the close.
     */
    public PayChooseDialog setSureButton(View.OnClickListener listener) {
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        return this;
    }

    public PayChooseDialog setCancelButton() {

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return this;
    }

    /**
     * The payload is turned back into JSON and re-read as WXPayEntity.DataBean so its fields can
     * be read by name. Any exception, including one from a null payload, is logged and shown as a
     * toast instead of reaching the caller.
     */
    private static void wxpay(ResultEntity data) {
        try {
            Gson gson = new Gson();
            String json = gson.toJson(data.getData());
            WXPayEntity.DataBean wxPayEntity = gson.fromJson(json, WXPayEntity.DataBean.class);
            PayReq request = new PayReq();
            request.appId = wxPayEntity.getAppid();
            request.partnerId = wxPayEntity.getPartnerid();
            request.prepayId = wxPayEntity.getPrepayid();
            request.sign = wxPayEntity.getSign();
            request.nonceStr = wxPayEntity.getNoncestr();
            request.timeStamp = wxPayEntity.getTimestamp();
            request.packageValue = "Sign=WXPay";
            // The log call comes after sendReq, so it runs only when building and sending the
            // request did not throw.
            Constants.getApi().sendReq(request);
            Logutil.i("appId", request.appId, "partnerId",
                    request.partnerId, "prepayId", request.prepayId, "sign",
                    request.sign, "nonceStr", request.nonceStr,
                    "timeStamp", request.timeStamp, "packageValue", request
                            .packageValue);
        } catch (Exception e) {
            Global.showToast("发起微信支付失败");
            Logutil.e("发起微信支付失败", e);
        }
    }

    /**
     * Expects the payload itself to be a String. Any other type throws ClassCastException, which
     * is caught like errors from payV2 and reported with a toast.
     */
    private static void zfbpay(Activity activity, ResultEntity data) {
        try {
            String info = (String) data.getData();
            PayOptions pay = new PayOptions();
            pay.payV2(activity, info);
        } catch (Exception e) {
            Global.showToast("发起微信支付失败");
            Logutil.e("发起微信支付失败", e);
        }
    }
}

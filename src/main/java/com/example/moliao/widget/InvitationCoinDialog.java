/*
 * Centered dialog that shows invitation earnings from a wallet record and lets the user transfer
 * the available part out. The constructor inflates the layout, styles the window and calls
 * refreshView, which both fills the four amount labels and wires the transfer label. refreshData
 * swaps in a new record and repeats that step. A transfer reads the record at click time, checks
 * the amount and sends the transfer request; on success it posts a wallet-refresh event and
 * dismisses.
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

import com.example.moliao.R;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.model.moliao.MyWalletEntity;
import com.example.moliao.model.moliao.ResultEntity;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 邀请收益弹框
 */
public class InvitationCoinDialog extends Dialog {
    private Context context;
    /**
     * May be null; the labels then keep their layout text, and a transfer click shows the
     * data-error toast.
     */
    private MyWalletEntity.DataBean wallData;
    private TextView tvAcceptAllCoin;
    private TextView tvTransferOut;
    private TextView tvAcceptLockCoin;
    private TextView tvAcceptOutedCoin;
    private TextView tvAcceptCanCoin;
    /**
     * Root of the inflated layout, exposed through getView.
     */
    private View view;

    public InvitationCoinDialog(Context context, MyWalletEntity.DataBean wallData) {
        super(context, R.style.Alert_Dialog_Style);
        this.context = context;
        this.wallData = wallData;
        init(context);
    }

    /**
     * Can be called while the dialog is showing; it replaces the record and re-renders the labels
     * in place.
     */
    public void refreshData(MyWalletEntity.DataBean wallData) {
        this.wallData = wallData;
        refreshView();
    }

    private void init(Context context) {
        //设置点击屏幕以外的地方消失对话框
        setCanceledOnTouchOutside(true);
        //设置按返回消失对话框
        setCancelable(true);

        //加载对话框的布局
        this.view = View.inflate(context, R.layout.layout_accept_award_dialog, null);
        setContentView(view);

        init(view);
    }

    private void init(View v) {
        tvAcceptAllCoin = v.findViewById(R.id.tvAcceptAllCoin);
        tvTransferOut = v.findViewById(R.id.tvTransferOut);
        tvAcceptLockCoin = v.findViewById(R.id.tvAcceptLockCoin);
        tvAcceptOutedCoin = v.findViewById(R.id.tvAcceptOutedCoin);
        tvAcceptCanCoin = v.findViewById(R.id.tvAcceptCanCoin);


        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();

            params.gravity = Gravity.CENTER;
            params.alpha = 1;// 透明程度
            params.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            window.setAttributes(params);
            window.setWindowAnimations(R.style.anim_popup_scale);// 添加动画
        }

        // Runs once here so the initial record is visible without a refreshData call.
        refreshView();
    }


    private void refreshView() {
        // Binds a fresh listener on every refresh. The listener reads the wallData field when
        // clicked, not the record present at binding time.
        tvTransferOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wallData == null) {// 数据错误
                    Global.showToastDataError();
                    return;
                }
                // Stays 0 if parsing fails: a null amount makes parseFloat throw
                // NullPointerException and non-numeric text throws NumberFormatException. Both are
                // swallowed, so either case ends in the nothing-to-transfer toast. For "12.5" the
                // amount becomes 12.5 and the request goes ahead.
                float can = 0f;
                try {
                    can = Float.parseFloat(wallData.getMasterHotIncome());
                } catch (Exception e) {
                }
                if (can == 0f) {
                    Global.showToast("暂无可转出");
                    return;
                } else if (can < 0f) {
                    Global.showToastDataError();
                    return;
                }

                // Loading is shown only for hosts of this base type. The same check guards
                // hideLoading in both callbacks, so the indicator is cleared on success and on
                // error.
                if (context instanceof BaseAppCompatActivity) {
                    ((BaseAppCompatActivity) context).showLoading("");
                }

                RetrofitFactory.request(RetrofitFactory.getInstance().toTransfer(can), new RetrofitFactory.Subscribea<ResultEntity>((Activity) context) {
                    @Override
                    protected void onHandleSuccess(ResultEntity entity) {
                        if (InvitationCoinDialog.this.context instanceof BaseAppCompatActivity) {
                            ((BaseAppCompatActivity) InvitationCoinDialog.this.context).hideLoading();
                        }
                        Global.showToast("转出成功！");
                        // Posts a plain string on the default EventBus so any subscriber matching
                        // it can reload the wallet.
                        EventBus.getDefault().post("REFRESH_MY_WALLET");
                        // Goes through the guarded dismiss, so nothing closes if the Activity is
                        // finishing.
                        InvitationCoinDialog.this.dismiss();
                    }

                    @Override
                    protected void onHandleError(String msg) {
                        // Lets the base subscriber handle the message before the loading indicator
                        // is hidden.
                        super.onHandleError(msg);
                        if (InvitationCoinDialog.this.context instanceof BaseAppCompatActivity) {
                            ((BaseAppCompatActivity) InvitationCoinDialog.this.context).hideLoading();
                        }
                    }
                });
            }
        });

        if (wallData != null) {
            // Each label falls back to "0.0" when its field is null and otherwise shows the raw
            // string, both with the same currency suffix. For example, a masterIncome of "8" shows
            // as "8" plus the suffix.
            tvAcceptAllCoin.setText(wallData.getMasterIncome() == null ? "0.0撩币" : wallData.getMasterIncome() + "撩币");
            tvAcceptLockCoin.setText(wallData.getMasterCoolIncome() == null ? "0.0撩币" : wallData.getMasterCoolIncome() + "撩币");
            tvAcceptOutedCoin.setText(wallData.getExtractMony() == null ? "0.0撩币" : wallData.getExtractMony() + "撩币");
            tvAcceptCanCoin.setText(wallData.getMasterHotIncome() == null ? "0.0撩币" : wallData.getMasterHotIncome() + "撩币");
        }
    }

    @Override
    public void dismiss() {
        // Same guard as the other dialogs: it closes only for an Activity context that is not
        // finishing.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            super.dismiss();
        }
    }

    public View getView() {
        return view;
    }
}

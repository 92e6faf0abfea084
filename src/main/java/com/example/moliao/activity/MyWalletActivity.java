/*
 * Displays the user's wallet balances loaded from the server and routes to the recharge, detail,
 * income and withdrawal screens. refreshData fetches the wallet, caches it in wallData and fills
 * the four balance labels. It runs on start and again when the bus delivers either refresh event.
 * The income dialog and the withdrawal page both read wallData, so they refuse to open until the
 * first load has succeeded.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.login.LoginModel;
import com.example.moliao.model.moliao.MyWalletEntity;
import com.example.moliao.widget.InvitationCoinDialog;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;

/**
 * 我的钱包
 */
public class MyWalletActivity extends BaseAppCompatActivity {
    private TextView tvDiamond;
    private TextView tvLiaobi;
    private TextView tvTixianMoney;
    private TextView tvAcceptCoin;
    /**
     * Null until the first successful load, then replaced on each later success; it is not cleared
     * on error, so a failed refresh keeps the last values.
     */
    private MyWalletEntity.DataBean wallData;
    /**
     * Built once with the wallet data from the first tap, then updated through refreshData on
     * later taps.
     */
    private InvitationCoinDialog invitationCoinDialog;

    public static void openActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MyWalletActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitileText("我的钱包");
        setTopBarColor(true, R.color.transparent_base);
        setRightTitile("明细", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDiamondDetailActivity.openActivity(getActivity());
            }
        });
        tvDiamond = findViewById(R.id.tvDiamond);
        tvLiaobi = findViewById(R.id.tvLiaobi);
        tvTixianMoney = findViewById(R.id.tvTixianMoney);
        tvAcceptCoin = findViewById(R.id.tvAcceptCoin);
        findViewById(R.id.tvCharge).setOnClickListener(this);
        findViewById(R.id.tvDetail).setOnClickListener(this);
        findViewById(R.id.tvTixian).setOnClickListener(this);
        findViewById(R.id.tvAcceptDetail).setOnClickListener(this);

        //提现区域只对性别为2的用户显示
        findViewById(R.id.layoutTixian).setVisibility(LoginModel.getGENDER() == 2 ? View.VISIBLE : View.GONE);
        refreshData();
    }

    @Override
    protected void onEventBus(String value) {
        // Both events trigger a refetch, so the balances are reloaded whenever either event is
        // posted while this screen exists.
        if (value.equals("PAY_SUCESS")) {
            refreshData();
        }
        if (value.equals("REFRESH_MY_WALLET")) {
            refreshData();
        }
    }

    @Override
    protected void noFastClick(View v) {
        super.noFastClick(v);
        switch (v.getId()) {
            case R.id.tvCharge://钻石充值
                RechargeDiamondActivity.openActivity(getActivity());
                break;
            case R.id.tvAcceptDetail://撩币收益
                if (wallData == null) {
                    Global.showToast("客官别急，数据正在路上了！");
                    return;
                }
                // The dialog is reused and receives the latest wallData instead of being rebuilt,
                // and it is shown only if it is not already on screen.
                if (invitationCoinDialog == null) {
                    invitationCoinDialog = new InvitationCoinDialog(getActivity(), wallData);
                } else {
                    invitationCoinDialog.refreshData(wallData);
                }
                if (!invitationCoinDialog.isShowing()) {
                    invitationCoinDialog.show();
                }
                break;
            case R.id.tvDetail://撩币明细
                CoinDetailsActivity.openActivity(getActivity());
                break;
            case R.id.tvTixian://提现
                if (wallData == null) {
                    Global.showToast("客官别急，数据正在路上了！");
                    return;
                }
                String url;
                // With no server-supplied URL, a fixed withdrawal page is used with the session id
                // as its token parameter; otherwise the session id is concatenated directly onto
                // the server value with no separator added.
                if (TextUtils.isEmpty(wallData.getExtractUrl())) {
                    url = "https://www.app-site.example/app/H5/apptx/zfb.html?token=" + LoginModel.getSessionId();
                } else {
                    url = wallData.getExtractUrl() + LoginModel.getSessionId();
                }
                PublicWebViewActivity.openActivityForUrl(getActivity(), "提现", url);
                break;
        }
    }

    private void refreshData() {
        showLoading("");
        RetrofitFactory.request(RetrofitFactory.getInstance().walletGet(), new RetrofitFactory.Subscribea<MyWalletEntity>(getActivity()) {
            @Override
            protected void onHandleSuccess(final MyWalletEntity httpResultEntity) {
                hideLoading();
                // A response with no data leaves the labels and wallData unchanged.
                if (httpResultEntity.getData() != null) {
                    wallData = httpResultEntity.getData();
                    // Concatenating with an empty string produces text whatever type the getter
                    // returns; the other labels do the same with a unit suffix.
                    tvDiamond.setText(httpResultEntity.getData().getDiamonds() + "");
                    tvLiaobi.setText(httpResultEntity.getData().getCoin() + "撩币");
                    tvAcceptCoin.setText(httpResultEntity.getData().getMasterIncome() + "撩币");
                    tvTixianMoney.setText(httpResultEntity.getData().getMoney() + "元");
                }
            }

            @Override
            protected void onHandleError(String msg) {
                super.onHandleError(msg);
                hideLoading();
            }
        });
    }
}

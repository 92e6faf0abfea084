/*
 * Settings screen: most rows open another screen, and others show or clear the video cache or log
 * out after a confirmation dialog. It needs the logged-in user's data; without it, it shows an
 * error toast and closes before binding any views. The fee row appears only when gender is 2.
 * Cache size is read from the video cache folder at start and again after clearing.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.moliao.App;
import com.example.moliao.R;
import com.example.moliao.login.LoginModel;
import com.example.moliao.utils.CacheCleanManager;
import com.example.moliao.utils.VideoCacheName;
import com.example.moliao.widget.PublicSureDialog;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.utils.z_utils.Logutil;

public class SettingActivity extends BaseAppCompatActivity {

    /**
     * Shows the formatted cache size; keeps its previous text if reading the size fails.
     */
    private TextView tvCacheAll;

    public static void openActivity(Activity fromActivity) {
        Intent it = new Intent();
        it.setClass(fromActivity, SettingActivity.class);
        fromActivity.startActivity(it);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitileText("设置");
        setTopBarColor(true, R.color.transparent_base);
        // Returns after finish so no view is bound without user data.
        if (LoginModel.getMainData() == null) {
            Global.showToastDataError();
            finish();
            return;
        }

        // Gender 2 gets a visible, clickable fee row; otherwise it is hidden and gets no listener.
        if (LoginModel.getGENDER() == 2) {
            findViewById(R.id.tvFeeSet).setVisibility(View.VISIBLE);
            findViewById(R.id.tvFeeSet).setOnClickListener(this);
        } else {
            //男生隐藏
            findViewById(R.id.tvFeeSet).setVisibility(View.GONE);
        }
        tvCacheAll = findViewById(R.id.tvCacheAll);

        findViewById(R.id.tvBindAccount).setOnClickListener(this);
        findViewById(R.id.tvVerification).setOnClickListener(this);
        findViewById(R.id.tvChangePsw).setOnClickListener(this);
        findViewById(R.id.tvQiubite).setOnClickListener(this);
        findViewById(R.id.tvCancellation).setOnClickListener(this);
        findViewById(R.id.tvParentLock).setOnClickListener(this);
        findViewById(R.id.tvBlacklist).setOnClickListener(this);
        findViewById(R.id.tvFeedback).setOnClickListener(this);
        findViewById(R.id.layoutClearCache).setOnClickListener(this);
        findViewById(R.id.tvSoundCardMode).setOnClickListener(this);
        findViewById(R.id.tvQuitApp).setOnClickListener(this);
        getCache();
    }

    /**
     * 获取缓存
     */
    private void getCache() {
        try {
            // Any exception while measuring or formatting is logged, and the label keeps its
            // previous text.
            long histroyAllSize = CacheCleanManager.getFolderSize(VideoCacheName.getFile());
            tvCacheAll.setText(CacheCleanManager.getFormatSize(histroyAllSize));
        } catch (Exception e) {
            Logutil.e("获取缓存大小失败！", e);
        }
    }

    @Override
    protected void onEventBus(String msg) {

    }

    @Override
    protected void noFastClick(View v) {
        super.noFastClick(v);
        switch (v.getId()) {
            case R.id.tvFeeSet:
                SettingFeeActivity.openActivity(getActivity());
                break;
            case R.id.tvBindAccount:
                SettingBindAccountActivity.openActivity(getActivity());
                break;
            case R.id.tvVerification:
                AuthenticationActivity.openActivity(getActivity());
                break;
            case R.id.tvChangePsw:
                // Flag 1 opens SetPasswordActivity in change-password mode, which needs a bound
                // phone.
                SetPasswordActivity.openActivity(getActivity(), 1);
                break;
            case R.id.tvQiubite:
                QiubiteActivity.openActivity(getActivity());
                break;
            case R.id.tvCancellation:
                CancellationWebViewActivity.openActivityForUrl(getActivity(), "注销账号", "http://app.example/H5/xy/zxxy.html");
                break;
            case R.id.tvBlacklist:
                BlackListActivity.openActivity(getActivity());
                break;
            case R.id.layoutClearCache:
                showCacheDialog();
                break;
            case R.id.tvFeedback:
                SettingAdviseActivity.openActivity(getActivity());
                break;
            case R.id.tvQuitApp:
                // Asks for confirmation first; only the confirm button calls App.exitToLogin.
                new PublicSureDialog(getActivity()).setTitle("确定要退出账号？")
                        .setMsg("退出后就不能接收消息咯！")
                        .setSureButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                App.exitToLogin(getActivity());
                            }
                        }).setCancelButton("取消", null).show();

                break;
        }

    }

    private void showCacheDialog() {
        new PublicSureDialog(this).setTitle("提示")
                .setMsg("是否清除缓存？").setSureButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Clears, then measures again so the label shows the new size; if clearing
                    // throws, the toast and refresh are skipped and the error is logged.
                    VideoCacheName.clearVideoAll();
                    Global.showToast("清除缓存完成！");
                    getCache();
                } catch (Exception e) {
                    Logutil.e("清除缓存失败！", e);
                }
            }
        }).setCancelButton("取消", null).show();
    }
}

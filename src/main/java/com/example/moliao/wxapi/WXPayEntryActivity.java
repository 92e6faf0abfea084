package com.example.moliao.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.example.moliao.Constants;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.utils.z_utils.Logutil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * WeChat starts this screen with the result of a payment. It has no layout: it hands the intent
 * to the API's handleIntent, tells the app on success ("PAY_SUCESS", the event the wallet,
 * recharge and profile screens listen for, as PayOptions does for Alipay) and finishes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    private void handle(Intent intent) {
        // An intent that carries no WeChat answer leaves nothing to wait for.
        if (!Constants.getApi().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Logutil.i("WXPay.onResp", String.valueOf(resp.errCode));
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                EventBus.getDefault().post("PAY_SUCESS");
                Global.showToast("支付成功");
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                Global.showToast("支付取消");
            } else {
                Global.showToast("支付失败");
            }
        }
        finish();
    }

    /**
     * The WeChat client must be installed for a WeChat share.
     */
    public static boolean isWXAppInstalledAndSupported(Context context) {
        return Constants.getApi().isWXAppInstalled();
    }

    /**
     * True when QQ (or its lite edition) is installed.
     */
    public static boolean isQQClientAvailable(Context context) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : packages) {
            if ("com.tencent.mobileqq".equals(info.packageName) || "com.tencent.qqlite".equals(info.packageName)) {
                return true;
            }
        }
        return false;
    }
}

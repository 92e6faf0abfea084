/*
 * Stand-in for the WeChat Open SDK's factory and API object (com.tencent.mm.opensdk.openapi),
 * which no registry serves. WeChat and its pay service are not rebuilt: sendReq of a valid
 * PayReq opens no WeChat and moves no money; it answers with a cancelled PayResp (errCode -2)
 * delivered, as WeChat does, by starting the app's <package>.wxapi.WXPayEntryActivity with the
 * response in the Intent's extras, which handleIntent reads back. Only a test's own call to
 * setPaidForTest(true) makes the answer paid (errCode 0). isWXAppInstalled asks the package
 * manager for WeChat's package.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String EXTRA_APP_ID = "wx_app_id";
    private static volatile boolean paidForTest = false;

    /**
     * Test hook: true makes every following WeChat payment answer paid, false (the default)
     * cancelled.
     */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context.getApplicationContext(), appId);
    }

    private static class Api implements IWXAPI {
        private final Context context;
        private String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            if (TextUtils.isEmpty(appId)) {
                return false;
            }
            this.appId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof PayReq) || !req.checkArgs()) {
                return false;
            }
            PayReq payReq = (PayReq) req;
            PayResp resp = new PayResp();
            resp.errCode = paidForTest ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
            Bundle extras = new Bundle();
            resp.toBundle(extras);
            extras.putString(EXTRA_APP_ID, payReq.appId);
            String pkg = context.getPackageName();
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(pkg, pkg + ".wxapi.WXPayEntryActivity"));
            intent.putExtras(extras);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null) {
                return false;
            }
            Bundle extras = intent.getExtras();
            if (extras == null || !extras.containsKey(EXTRA_APP_ID)) {
                return false;
            }
            if (extras.getInt("wx_resp_type") != ConstantsAPI.COMMAND_PAY_BY_WX) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.fromBundle(extras);
            handler.onResp(resp);
            return true;
        }
    }
}

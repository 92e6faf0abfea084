/*
 * Shows web content in a WebView, either an HTML string from the "Content" extra or a page from
 * the "Url" extra, with an optional title. initView applies the settings, exposes
 * PublicJsInteration to page scripts as "JsInteration", installs MyWebViewClient and starts
 * loading behind LoadDialog. The client dismisses the dialog when a page finishes and, if the
 * first main-frame load fails, swaps in a tappable error view whose tap reruns initView. Back
 * walks the WebView history before closing, and three event-bus messages also close the page.
 * finish clears the window's views and onDestroy destroys the WebView.
 */
package com.example.moliao.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.webMethod.PublicJsInteration;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.utils.z_utils.Logutil;
import com.vd.baselibrary.widget.LoadDialog;

public class PublicWebViewActivity extends BaseAppCompatActivity {

    /**
     * The HTML is loaded with about:blank as its base URL, so relative links inside it have no
     * real origin to resolve against.
     */
    public static void openActivityForContent(Context mContext, String title, String content) {
        Intent intent = new Intent();
        intent.setClass(mContext,PublicWebViewActivity.class);
        intent.putExtra("ContentTitle", title);
        intent.putExtra("Content", content);
        mContext.startActivity(intent);
    }

    /**
     * An empty Url value makes initView show a data-error toast and close the screen.
     */
    public static void openActivityForUrl(Context mContext, String title, String url) {
        Intent intent = new Intent();
        intent.setClass(mContext,PublicWebViewActivity.class);
        intent.putExtra("ContentTitle", title);
        intent.putExtra("Url", url);
        mContext.startActivity(intent);
    }

    private TextView tv_error;
    private WebView webview;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_webview;
    }

    @Override
    protected void onEventBus(String msg) {
        // Any of these three messages closes the page; every other message is ignored.
        switch (msg) {
            case "RESULT_TO_COMMUNITY":
            case "RESULT_TO_VIDEO":
            case "RESULT_TO_TEXT":
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initView();
    }

    /**
     * Also the retry path from the error view: it reapplies settings, adds the JS interface again
     * and installs a fresh MyWebViewClient, which resets the error flags.
     */
    private void initView() {
        setTopBarColor(true,R.color.transparent_base);
        tv_error = findViewById(R.id.tv_error);
        webview=findViewById(R.id.common_webview);
        setting();
        webview.addJavascriptInterface(new PublicJsInteration(getActivity()), "JsInteration");
        if(getIntent().hasExtra("ContentTitle")) {
            setTitileText(getIntent().getStringExtra("ContentTitle"));
        }
        if(getIntent().hasExtra("Content")) {
            webview.setHorizontalScrollBarEnabled(false);
            // Replaces the plain WebViewClient installed in setting().
            webview.setWebViewClient(new MyWebViewClient());
            String content = getIntent().getStringExtra("Content");
            LoadDialog.show(this);
            webview.loadDataWithBaseURL("about:blank", content, "text/html", "utf-8", null);
        } else if(getIntent().hasExtra("Url")) {
            webview.setHorizontalScrollBarEnabled(false);
            webview.setWebViewClient(new MyWebViewClient());
            String url = getIntent().getStringExtra("Url");
            Logutil.i("url:",url);
            LoadDialog.show(this);
            if(!TextUtils.isEmpty(url)) {
                webview.loadUrl(url);
            } else {
                Global.showToastDataError();
                finish();
            }
        } else {
            // With neither extra the screen stays open on an empty WebView after the toast.
            Global.showToast("参数错误！");
        }
    }

    /**
     * isFirstLoad limits the error view to a failure of the first main-frame load; isError keeps
     * onPageFinished, which can still be called for a failed load, from showing the WebView over
     * the error view again.
     */
    private class MyWebViewClient extends WebViewClient {

        private boolean isFirstLoad = true;
        private boolean isError = false;
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Failures of subresources such as images or scripts, and any failure after the first
            // load, leave the page as it is.
            if (!isFirstLoad || !request.isForMainFrame()) {
                return;
            }
            isFirstLoad = false;
            webview.setVisibility(View.GONE);
            tv_error.setVisibility(View.VISIBLE);
            tv_error.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initView();
                }
            });
            isError = true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Any finished page ends the first-load window, so errors on later navigations never
            // show the error view.
            isFirstLoad = false;
            if(!isError) {
                webview.setVisibility(View.VISIBLE);
                tv_error.setVisibility(View.GONE);
            }
            LoadDialog.dismiss(PublicWebViewActivity.this);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Logutil.i("shouldOverrideUrlLoading.request");
            // The default implementation of this overload delegates to the String overload below,
            // so the scheme check there still runs.
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logutil.i("onLoadResource:",url);
            // Returning true stops the WebView from navigating; the link instead opens another
            // app's launcher activity.
            if(url.contains("weixin://")) {
                Logutil.i("onLoadResource1:",url);
                toWeChatScan2(getActivity());
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
    }


    private void setting() {
        // JavaScript, zoom and DOM storage are on, a wide viewport with overview mode fits the
        // page to the screen width, and caching is off so every load fetches fresh.
        WebSettings settings = webview.getSettings();
        //支持JavaScript
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);          //支持缩放
        settings.setBuiltInZoomControls(true);  //启用内置缩放装置
        settings.setUseWideViewPort(true);
        webview.setWebViewClient(new WebViewClient());
        // TEXT_AUTOSIZING needs API 19; older versions fall back to NORMAL.
        if (Build.VERSION.SDK_INT >= 19) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        settings.setDomStorageEnabled(true);
    }

    public static void toWeChatScan1(Context context) {
        try {
            Uri uri = Uri.parse("weixin1://");
            Intent intent1 = new Intent(Intent.ACTION_VIEW,uri);
            context.startActivity(intent1);
        } catch (Exception e) {
            Global.showToast("没能跳转微信，可以自行打开微信添加好友！");
        }
    }

    /**
     * Launches a fixed explicit component with NEW_TASK so a non-activity context can start it; if
     * the app is missing, the startActivity exception is caught and a toast shown instead.
     */
    public static void toWeChatScan2(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
        } catch (Exception e) {
            Global.showToast("账号已复制，请打开微信添加好友！");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, so super never sees it and canGoback decides between going
        // back a page and closing.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            canGoback();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * 按返回键后退一页
     */
    private void canGoback() {
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        // Removing every view from the decor detaches the WebView from the window before the
        // activity closes.
        ViewGroup viewgroup = (ViewGroup) getWindow().getDecorView();
        viewgroup.removeAllViews();
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webview != null) {
            // After destroy() the WebView must not be used again.
            webview.removeAllViews();
            webview.destroy();
        }
    }
}

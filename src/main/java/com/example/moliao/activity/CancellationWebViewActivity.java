/*
 * Shows an account-cancellation page in a WebView, loaded either from raw HTML in a "Content"
 * extra or from a "Url" extra, and lets the user confirm deleting their account. initView
 * configures the WebView, installs MyWebViewClient and starts the load behind a loading dialog.
 * MyWebViewClient then switches between the page and an error label and dismisses the dialog. The
 * Done button goes ahead only when the agreement checkbox is ticked; it asks for confirmation,
 * calls the cancellation endpoint and sends the user to login on success. Back presses walk the
 * WebView history before closing the activity.
 */
package com.example.moliao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.moliao.App;
import com.example.moliao.R;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.model.moliao.ResultEntity;
import com.example.moliao.webMethod.PublicJsInteration;
import com.example.moliao.widget.PublicSureDialog;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.translucentparent.ScreenUtils;
import com.vd.baselibrary.utils.z_utils.DensityUtils;
import com.vd.baselibrary.widget.LoadDialog;

public class CancellationWebViewActivity extends BaseAppCompatActivity {

    private WebView webview;
    private TextView tv_error;
    private TextView tvDone;
    private CheckBox cbAgree;


    /**
     * Only the title and Url extras are set, so pages opened this way always take the URL branch
     * of initView.
     */
    public static void openActivityForUrl(Context context, String title, String Url) {
        Intent intent = new Intent();
        intent.setClass(context,CancellationWebViewActivity.class);
        intent.putExtra("ContentTitle", title);
        intent.putExtra("Url", Url);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initView();
    }

    /**
     * Also used as the retry action of the error label. Each call re-finds the views, re-applies
     * the settings and installs a fresh MyWebViewClient whose error flag starts false, then
     * reloads the page.
     */
    private void initView(){
        setTopBarColor(true,R.color.transparent_base);
        tv_error = (TextView) findViewById(R.id.tv_error);
        tvDone = (TextView) findViewById(R.id.tvDone);
        cbAgree = (CheckBox) findViewById(R.id.cbAgree);
        webview = (WebView) findViewById(R.id.common_webview);

        tvDone.setOnClickListener(this);

        // Settings are applied before any load. setting() installs a plain WebViewClient that the
        // branches below replace, so with neither extra present that plain client stays and
        // nothing is loaded.
        setting();

        webview.addJavascriptInterface(new PublicJsInteration(getActivity()),"JsInteration");

        if (getIntent().hasExtra("ContentTitle")){
            setTitileText(getIntent().getStringExtra("ContentTitle"));
        }

        // Inline HTML wins when both extras are present. The loading dialog shown in either branch
        // is dismissed only by MyWebViewClient.onPageFinished.
        if (getIntent().hasExtra("Content")){
            webview.setHorizontalScrollBarEnabled(false);//水平不显示;
            webview.setWebViewClient(new MyWebViewClient());
            String htmlCode = getIntent().getStringExtra("Content");
            LoadDialog.show(this);
            webview.loadDataWithBaseURL("about:blank",
                    htmlCode, "text/html", "utf-8", null);
        }else if (getIntent().hasExtra("Url")){
            webview.setHorizontalScrollBarEnabled(false);//水平不显示;
            webview.setWebViewClient(new MyWebViewClient());
            String Url = getIntent().getStringExtra("Url");
            LoadDialog.show(this);
            webview.loadUrl(Url);
        }else{
            // Reached when the activity was started without either extra; the WebView stays empty.
            Global.showToast("参数错误！");
        }
    }



    @Override
    protected void noFastClick(View view) {
        super.noFastClick(view);

        // Cancellation needs two user steps: the agreement checkbox must be ticked, then the
        // dialog's confirm button must be pressed. Only the confirm button sends the request.
        if (view.getId() ==R.id.tvDone){
            if (!cbAgree.isChecked()){
                Global.showToast("请勾选我已阅读以上信息无异议");
                return;
            }
           PublicSureDialog mPublicSureDialog = new PublicSureDialog(getActivity());
            mPublicSureDialog.setTitle("提示").setMsg("确认要注销账号？").setCancelButton("取消",null)
                    .setSureButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showLoading("");
                            // A successful result means the account is gone, so the app leaves for
                            // the login screen. A failed result only shows a toast and keeps the
                            // user here, and network errors go through the base handler and just
                            // hide the loader.
                            RetrofitFactory.request(RetrofitFactory.getInstance().cancellation(),
                                    new RetrofitFactory.Subscribea<ResultEntity>(getActivity()) {
                                        @Override
                                        protected void onHandleSuccess(ResultEntity objectResultBean) {
                                            hideLoading();
                                            if (objectResultBean.isSuccess()){
                                                Global.showToast("账号已注销！");
                                                App.exitToLogin(getActivity());
                                            }else{
                                                Global.showToast("注销账号失败！");
                                            }
                                        }

                                        @Override
                                        protected void onHandleError(String msg) {
                                            super.onHandleError(msg);
                                            hideLoading();
                                        }
                                    });
                        }
                    }).show();
        }
    }

    /**
     * Turns on JavaScript, zoom with built-in controls, and wide viewport with overview mode so
     * pages fit the screen width. It also disables the cache so each visit fetches fresh content,
     * and uses text autosizing on API 19 and later.
     */
    private void setting(){
        WebSettings webSettings=webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);//是否可以缩放
        webSettings.setBuiltInZoomControls(true);//设置内置的缩放控件，若为false。不支持缩放

        webSettings.setUseWideViewPort(true);
        webview.setWebViewClient(new WebViewClient());

        if (Build.VERSION.SDK_INT >= 19) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(webSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口

        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }

    private void setting1(){
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setLoadWithOverviewMode(true);

        webview.getSettings().setCacheMode(webview.getSettings().LOAD_NO_CACHE);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口

        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webview.getSettings().setUseWideViewPort(false);
        webview.getSettings().setLoadWithOverviewMode(false);
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                int  width = ScreenUtils.getScreenWidth(getActivity());
                String.valueOf(DensityUtils.dp2px(getActivity(), 50.0F));
                String swidth = String.valueOf(DensityUtils.px2dp(getActivity(), width) - 40.0F);
                // 将页面中超过可用宽度的图片缩小到该宽度
                view.loadUrl("javascript:function ResizeImages() {var myimg,oldwidth;var maxwidth = document.body.clientWidth;" +
                        "for(i=0;i <document.images.length;i++){myimg = document.images[i];" +
                        "if(myimg.width > " +
                        swidth + "){oldwidth = myimg.width;myimg.width =" +swidth+ ";}}}");
                view.loadUrl("javascript:ResizeImages();");
            }
        });

        findViewById(R.id.nav_left_region).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                canGoback();
            }
        });
    }

    /**
     * The back key is always consumed here and never reaches the default handling; canGoback
     * chooses between WebView history and closing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                canGoback();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * For example, after following links from page A to B to C, two back presses return to A and a
     * third closes the activity.
     */
    private void canGoback(){
        if(webview.canGoBack()){
            webview.goBack();//返回上个页面
        }else{
            finish();
        }
    }

    /**
     * Every close path ends here, including canGoback when no history is left; the whole view
     * tree, WebView included, is detached before finishing.
     */
    @Override
    public void finish() {
        ((ViewGroup)getWindow().getDecorView()).removeAllViews();
        super.finish();
    }

    /**
     * 当webview 销毁的时候 记得清掉
     */
    @Override
    public void onDestroy() {
        // The WebView is destroyed after the base teardown; the null check covers a destroy that
        // happens before initView has found the view.
        super.onDestroy();
        if (webview != null) {
            webview.removeAllViews();
            webview.destroy();
        }
    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_cancellation;
    }

    @Override
    protected void onEventBus(String msg) {

    }



    /**
     * Keeps the error label and the WebView in step for one load. A main-frame error hides the
     * page and shows a tappable label that retries through initView, and page completion reveals
     * the page only when no error was recorded.
     */
    private class MyWebViewClient extends WebViewClient {

        private boolean isError = false;

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Failures of sub-resources, such as a single image, are ignored so they do not hide
            // an otherwise usable page.
            if (!request.isForMainFrame()) return;
            webview.setVisibility(View.GONE);
            tv_error.setVisibility(View.VISIBLE);
            tv_error.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initView();
                }
            });
            // Never reset on this instance; a retry works because initView installs a new client.
            isError = true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!isError) {
                webview.setVisibility(View.VISIBLE);
                tv_error.setVisibility(View.GONE);
            }
            // Runs in both the success and error cases, since this is the only place the loading
            // dialog shown by initView is closed.
            LoadDialog.dismiss(CancellationWebViewActivity.this);
        }

    }


}

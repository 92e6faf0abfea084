/*
 * Shows a two-tab screen: one tab pages through a server list fetched with getHouse, and the other
 * loads a fixed web page into a WebView. initView binds the two tab headers and applies the
 * current tab. It then sets up the row binding and registers refreshData as the list's refresh
 * callback before calling refresh. Clicking a header sets viewIndex and reruns changeView, which
 * shows that tab's layout and, on the first switch to the web tab, builds and loads the WebView.
 * onDestroy releases the WebView only if it was created.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.moliao.R;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.model.moliao.BlackHouseEntity;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.base.RecyclerViewz;

/**
 * 我的小黑屋
 */
public class BlackHouseActivity extends BaseAppCompatActivity {
    /**
     * Values for viewIndex; 0 is the list tab and also the initial value, so the screen opens on
     * the list.
     */
    public static final int TYPE_BLACK_NAME = 0;
    public static final int TYPE_CONVENTION = 1;
    private int viewIndex = 0;
    private TextView tvName, tvConvention;
    private View layoutBlackName, layoutConvention;
    /**
     * Stays null until the web tab is first shown; initWebView and onDestroy both test it for
     * null.
     */
    private WebView webview;
    private RecyclerViewz<BlackHouseEntity.DataBean> recyclerView;

    public static void openActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, BlackHouseActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_black_house;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitileText("小黑屋");
        setTopBarColor(true, R.color.transparent_base);
        recyclerView = findViewById(R.id.recyclerViewz);
        layoutBlackName = findViewById(R.id.layoutBlackName);
        layoutConvention = findViewById(R.id.layoutConvention);
        tvName = findViewById(R.id.tvName);
        tvConvention = findViewById(R.id.tvConvention);
        tvName.setOnClickListener(this);
        tvConvention.setOnClickListener(this);
        // Runs before any click so the headers and layouts already match viewIndex 0; the WebView
        // is not touched here because the web tab is not current.
        changeView();
        initRecyclerView();
        recyclerView.refresh();
    }

    @Override
    protected void noFastClick(View v) {
        super.noFastClick(v);
        // Only the two headers registered in initView are handled; any other id does nothing
        // beyond the base handling.
        switch (v.getId()) {
            case R.id.tvName:
                viewIndex = TYPE_BLACK_NAME;
                changeView();
                break;
            case R.id.tvConvention:
                viewIndex = TYPE_CONVENTION;
                changeView();
                break;
        }
    }

    @Override
    protected void onEventBus(String evenType) {
    }

    private void changeView() {
        tvName.setSelected(viewIndex == TYPE_BLACK_NAME);
        // The selected header is drawn at size 15 and the other at 12, so switching to index 1
        // gives tvName 12 and tvConvention 15.
        tvName.setTextSize(viewIndex == TYPE_BLACK_NAME ? 15 : 12);
        tvConvention.setSelected(viewIndex == TYPE_CONVENTION);
        tvConvention.setTextSize(viewIndex == TYPE_CONVENTION ? 15 : 12);
        layoutBlackName.setVisibility(viewIndex == TYPE_BLACK_NAME ? View.VISIBLE : View.GONE);
        layoutConvention.setVisibility(viewIndex == TYPE_CONVENTION ? View.VISIBLE : View.GONE);
        // The WebView is set up lazily on the first switch to the web tab; later switches keep the
        // already loaded page because initWebView returns early.
        if (viewIndex == TYPE_CONVENTION) {
            initWebView();
        }
    }

    private void initRecyclerView() {
        recyclerView.setAdapterz(R.layout.item_black_name_list, new LinearLayoutManager(getActivity()), new RecyclerViewz.OnCallback<BlackHouseEntity.DataBean>() {
            @Override
            public void setView(View contentView, BlackHouseEntity.DataBean data, int itemPosition) {
                TextView tvId = contentView.findViewById(R.id.tvID);
                TextView tvNickname = contentView.findViewById(R.id.tvName);
                TextView tvTime = contentView.findViewById(R.id.tvTime);
                // Appending an empty string turns the id into text; passing the int straight to
                // setText would make TextView treat it as a string resource id.
                tvId.setText(data.getUserId()+"");
                tvNickname.setText(data.getNickname());
                tvTime.setText(data.getKillTime());
            }
        });
        recyclerView.setPullRefresh(new RecyclerViewz.RefreshListener() {
            @Override
            public void refresh(int curIndex) {
                refreshData(curIndex);
            }
        });
        recyclerView.setNoDataTextColor(R.color.gray_80_base);
        recyclerView.setNoDataView("咱们一起讲文明，小黑屋暂无记录哦！");
    }

    private void refreshData(final int curIndex) {
        // curIndex is sent as the page index along with the size from recyclerView.pageSize(10),
        // and the same curIndex goes back into refreshData on success, so the rows are applied for
        // the page that was requested.
        RetrofitFactory.request(RetrofitFactory.getInstance().getHouse(curIndex, recyclerView.pageSize(10)), new RetrofitFactory.Subscribea<BlackHouseEntity>(getActivity()) {
            @Override
            protected void onHandleSuccess(BlackHouseEntity result) {
                recyclerView.refreshData(curIndex, result.getData());
            }

            @Override
            protected void onHandleError(String msg) {
                super.onHandleError(msg);
                // On failure the base class handles the message first, then the list is told the
                // request ended in error.
                recyclerView.refreshErr();
            }
        });
    }

    // 初始化WebView
    private void initWebView() {
        // Guard that makes the setup run once; the field is assigned on the next line, before
        // anything else here uses it.
        if (webview != null) return;
        webview = this.findViewById(R.id.common_webview);
        initWebView();
        setting();
        webview.setHorizontalScrollBarEnabled(false);//水平不显示
        // Must follow setting(), which installs a plain WebViewClient; in the reverse order
        // MyWebViewClient would be replaced and the loading indicator would never be hidden.
        webview.setWebViewClient(new MyWebViewClient());
        // Dismissed again in MyWebViewClient.onPageFinished.
        showLoading("");
        webview.loadUrl("http://h5.chatapp.example/H5/wmgy.html");
    }

    private void setting() {
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);//支持js
        settings.setSupportZoom(true);//支持缩放
        settings.setBuiltInZoomControls(true);//启用内置缩放控件
        settings.setUseWideViewPort(true);
        webview.setWebViewClient(new WebViewClient());
        // TEXT_AUTOSIZING is only available from API 19, so older devices fall back to NORMAL.
        if (Build.VERSION.SDK_INT >= 19) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        settings.setLoadWithOverviewMode(true);
        //不使用缓存，只从网络获取数据
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }

    /**
     * MyWebViewClient辅助WebView处理各种通知、请求等事件的
     */
    private class MyWebViewClient extends WebViewClient {
        /**
         * Once set it is never cleared, so after a main-frame failure the WebView stays hidden for
         * the rest of the activity.
         */
        private boolean isError = false;

        /**
         * The system delivers this overload only on API 23 and above; on older devices no error is
         * recorded and the page is shown when loading finishes.
         */
        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Failures of sub-resources such as images are ignored; only a failure of the page
            // itself hides the view.
            if (!request.isForMainFrame()) return;
            webview.setVisibility(View.GONE);
            isError = true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // hideLoading runs whether or not the load failed, so the indicator shown in
            // initWebView is dismissed in both cases.
            if (!isError) webview.setVisibility(View.VISIBLE);
            hideLoading();
        }
    }

    @Override
    public void finish() {
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView exists only if the web tab was opened, hence the null check.
        if (webview != null) {
            webview.removeAllViews();
            webview.destroy();
        }
    }
}

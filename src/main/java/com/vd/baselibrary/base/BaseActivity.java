/*
 * Base Activity that builds its screen in onCreate, joins the EventBus default bus and forwards
 * every String event it receives to the subclass. onCreate needs a non-zero id from getLayoutId.
 * It sets the content view, creates the BaseUiClass helper that every BaseUiClass.BaseVoid method
 * here delegates to, and only then calls initView and registers on the bus. Clicks reach
 * noFastClick only when MyUtils.isFastClick() reports no rapid repeat. onDestroy unregisters from
 * the bus and hides the loading indicator.
 */
package com.vd.baselibrary.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.vd.baselibrary.utils.z_utils.MyUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends Activity implements BaseUiClass.BaseVoid , View.OnClickListener {

    protected abstract void initView(Bundle savedInstanceState);

    private BaseUiClass baseUiClass;

    protected abstract int getLayoutId();

    protected abstract void onEventBus(String data);


    /**
     * Runs on the main thread for each String posted to the default bus while this activity is
     * registered, which is from the end of onCreate until onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String data) {
        onEventBus(data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int id = getLayoutId();
        // A zero id throws before registration, so initView never runs without a content view and
        // a BaseUiClass helper.
        if (id != 0) {
            setContentView(id);
            baseUiClass = new BaseUiClass(this);
            baseUiClass.setMaginTop(null);
            initView(savedInstanceState);
        } else {
            throw new IllegalArgumentException("layoutid can't be null");
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        if (!MyUtils.isFastClick()) {
            noFastClick(v);
        }
    }

    protected void noFastClick(View v) {
        //onClick 过滤掉快速重复点击后回调
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        baseUiClass.hideLoading();
    }

    @Override
    public void setLeftTitileText(String text) {
        baseUiClass.setLeftTitile(text);
    }

    @Override
    public void setRightTitile(String text, View.OnClickListener onClickListener) {
        baseUiClass.setRightTitile(text, onClickListener);
    }

    @Override
    public void setTitileText(String text) {
        baseUiClass.setTitile(text);
    }

    @Override
    public void setRightTitile(int res) {
        baseUiClass.setRightTitile(res);
    }

    @Override
    public void showLoading(String title) {
        baseUiClass.showLoading(title);
    }

    @Override
    public void showLoading(String message, boolean isCacel) {
        baseUiClass.showLoading(message,isCacel);
    }

    @Override
    public void hideLoading() {
        baseUiClass.hideLoading();
    }

    @Override
    public void setBottomBarColor(String color) {
        baseUiClass.setBottomBarColor(color);
    }

    @Override
    public void setTopBarColor(boolean isSpace, int stateBarColor) {
        baseUiClass.setTopBarColor(isSpace, stateBarColor);
    }

    @Override
    public void setTitleBackColor(int color) {
        baseUiClass.setTitleBackColor(color);
    }

    protected Activity getActivity() {
        return this;
    }

}

/*
 * AppCompat version of the same base screen. onCreate requests a slide-in enter animation, needs a
 * non-zero layout id, sets the content view, creates the BaseUiClass helper, calls initView and
 * then registers on the EventBus default bus. Each String event is logged and handed to onEventBus
 * on the main thread. The BaseUiClass.BaseVoid methods delegate to that helper, clicks reach
 * noFastClick only when MyUtils.isFastClick() is false, and finish plays the reverse slide
 * animation.
 */
package com.vd.baselibrary.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.vd.baselibrary.R;
import com.vd.baselibrary.utils.z_utils.Logutil;
import com.vd.baselibrary.utils.z_utils.MyUtils;
import com.vd.baselibrary.widget.LoadDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseAppCompatActivity extends AppCompatActivity implements View.OnClickListener,BaseUiClass.BaseVoid {

    protected abstract void initView(Bundle savedInstanceState);

    private BaseUiClass baseUiClass;

    protected abstract int getLayoutId();

    protected abstract void onEventBus(String data);

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String data) {
        Logutil.i("onMessageEvent", data);
        onEventBus(data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Enter transition: this screen slides in from the right while the previous one slides out
        // to the left; finish uses the mirror pair.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        super.onCreate(savedInstanceState);
        int id = getLayoutId();
        if (id != 0) {
            setContentView(id);
            baseUiClass = new BaseUiClass(this);
            baseUiClass.setMaginTop(null);
            initView(savedInstanceState);
        } else {
            throw new IllegalArgumentException("layoutid can't be null");
        }
        // Registration comes last, so no event reaches onEventBus before initView has set the
        // screen up; a zero layout id throws before this point.
        EventBus.getDefault().register(this);
    }

    protected void noFastClick(View v) {
        //onClick 过滤掉快速重复点击后回调
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        baseUiClass.hideLoading();
        // Besides unregistering and hiding the BaseUiClass loading indicator, it dismisses any
        // LoadDialog tied to this activity and clears Glide's in-memory cache.
        LoadDialog.dismiss(this);
        Glide.get(this).clearMemory();
    }

    @Override
    public void onClick(View v) {
        if (!MyUtils.isFastClick()) {
            noFastClick(v);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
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
    public void setRightTitile(int res) {
        baseUiClass.setRightTitile(res);
    }

    @Override
    public void setTitileText(String text) {
        baseUiClass.setTitile(text);
    }

    /**
     * Overload outside BaseVoid that shows the loading indicator with an empty title.
     */
    public void showLoading() {
        baseUiClass.showLoading("");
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

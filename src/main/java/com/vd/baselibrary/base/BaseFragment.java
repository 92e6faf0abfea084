/*
 * Base Fragment that inflates getLayoutId(), registers on the EventBus default bus for as long as
 * its view exists and passes each String event to onEventBus on the main thread. The first view
 * creation with an attached activity builds a BaseUiClass and applies setMaginTop to the root
 * view. That call is repeated 1500 and 2000 ms after onActivityCreated. onFistVisible runs once,
 * after both the view exists and onUserClickNav has been called, in either order.
 */
package com.vd.baselibrary.base;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.vd.baselibrary.utils.z_utils.MyUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected View view;
    protected BaseUiClass baseUiClass;
    private boolean isCreate = false;
    protected boolean isFirst = false;
    private boolean isInit = false;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void onEventBus(String mes);


    public void refresh() {

    }

    protected Context context;


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String data) {
        onEventBus(data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout_id = getLayoutId();
        if (layout_id != 0) {
            // Pairs with the unregister in onDestroyView, so a view rebuilt from the back stack
            // registers again only after the old view unregistered; a zero layout id throws before
            // registering.
            EventBus.getDefault().register(this);
            view = inflater.inflate(layout_id, container, false);
            context = getContext();
            // The helper is kept across view recreations and is not built while the fragment is
            // detached, which is why the loading methods check for null.
            if ( baseUiClass==null && getActivity() != null) {
                baseUiClass = new BaseUiClass(getActivity());
                baseUiClass.setMaginTop(view);
            }
            initView();
            isCreate = true;
            init();
            return view;

        } else {
            throw new IllegalArgumentException("layout_id is null");
        }
    }

    public final void onUserClickNav() {
        isFirst = true;
        init();
    }

    private void init() {
        // Example: onUserClickNav before the view exists sets isFirst but fires nothing;
        // onCreateView then sets isCreate and fires onFistVisible. isInit is never cleared, so
        // later views or nav clicks don't fire it again.
        if (isFirst && isCreate && !isInit && view != null) {
            isInit = true;
            onFistVisible();
        }
    }

    protected void onFistVisible() {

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

    protected void showLoading(String title) {
        if (baseUiClass != null)
            baseUiClass.showLoading(title);
    }

    protected void showLoading(String message, boolean isCacel) {
        if (baseUiClass != null)
            baseUiClass.showLoading(message, isCacel);
    }

    protected void hideLoading() {
        if (baseUiClass != null)
            baseUiClass.hideLoading();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each delayed run checks that the helper exists and the fragment is still
                // attached before touching the view.
                if (baseUiClass != null && getActivity() != null)
                    baseUiClass.setMaginTop(view);
            }
        }, 1500);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (baseUiClass != null && getActivity() != null)
                    baseUiClass.setMaginTop(view);
            }
        }, 2000);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fragment has no key callback, so this runs only when called explicitly; false means the key
     * was not consumed.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

}

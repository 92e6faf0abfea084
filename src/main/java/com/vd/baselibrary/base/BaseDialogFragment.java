/*
 * Base DialogFragment whose content comes from the non-zero layout resource returned by
 * getContentViewLayoutID. Its window is styled as a transparent, undimmed bottom panel spanning
 * the full width. In onViewCreated the window is styled first, then the root view is stored in
 * view and initViews runs. onStart caches getDialog() in dialog, which getHandler reads by
 * reflection so that onDestroy can clear the pending work of the dialog's mListenersHandler.
 */
package com.vd.baselibrary.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import java.lang.reflect.Field;

/*
DialogFragment
继承自 Fragment， 用于 Dialog 显示的场合，内部会自己调用 Dialog 的 show 方法，无需我们自己调 用，并且当屏幕方向改变时，Fragment 能自动保存其自身的 Dialog 状态。
 */

public abstract class BaseDialogFragment extends DialogFragment {
    private ProgressDialog progressDialog;

    protected View view;
    Dialog dialog;

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract int getContentViewLayoutID();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A zero id throws IllegalArgumentException; the root is inflated without being attached
        // to container.
        if (getContentViewLayoutID() != 0) {
            return inflater.inflate(getContentViewLayoutID(), container, false);
        }
        throw new IllegalArgumentException("You must return a right contentView layout resource Id");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initDialog();
        this.view = view;
        initViews(savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroy();

    }

    /**
     * Dereferences getDialog(), so the fragment must be showing as a dialog; the edited attributes
     * take effect only once passed back through setAttributes.
     */
    protected void initDialog() {
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);// 软键盘不自动弹出
/** * 设置为透明背景 */
            window.setBackgroundDrawable(new ColorDrawable(0x0000));
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.BOTTOM;
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            attributes.dimAmount = 0F;
            window.setAttributes(attributes);
        }
    }

    protected void setCancelableBackAndScreen(boolean can) {
        // Delegates to DialogFragment.setCancelable; false stops the back key from cancelling the
        // dialog.
        setCancelable(can);
    }

    protected void setCancelableBack(boolean can) {
        // Changes only whether a touch outside the dialog cancels it; back-key cancelling is left
        // as it was.
        getDialog().setCanceledOnTouchOutside(can);
    }

    /**
     * One ProgressDialog per fragment, created on first use; later calls only replace its title
     * and show it if it is hidden.
     */
    private void showLoading(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的形式为圆形转动的进度条
        progressDialog.setTitle(message);// 设置提示信息
        if (!progressDialog.isShowing()) {
            progressDialog.show();// 让ProgressDialog显示
        }
    }

    private void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    public void destroy() {
        Handler handler = getHandler();
        if (handler != null) {
            // Passing null removes every pending callback and message on that handler; if no
            // handler is found, nothing happens.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        dialog = getDialog();
    }

    public Handler getHandler() {
        // Returns null before onStart has cached the dialog. getDeclaredField looks only at the
        // dialog's exact runtime class, not its superclasses, and any exception there is printed
        // and also gives null.
        if (dialog == null) {
            return null;
        }
        Class<?> dialogClass = dialog.getClass();
        try {
            Field mListenersHandlerField = dialogClass.getDeclaredField("mListenersHandler");
            // 将 mListenersHandlerField 的 accessible 设置为 true
            mListenersHandlerField.setAccessible(true);
            // 通过反射，取出 dialog 中的 mListenersHandler 的值, 属性值，也是用set & get 方法取得值的
            Handler temp = (Handler) mListenersHandlerField.get(dialog);
            return temp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

/*
 * Stand-in for RongCloud's IM kit (client side): how a row provider reports clicks on its row to
 * the list's screen.
 */
package io.rong.imkit.widget.adapter;

import android.view.View;

public interface IViewProviderListener<T> {
    int CLICK_CONTENT = 0;
    int CLICK_PORTRAIT = 1;

    void onViewClick(View view, int clickType, T data);

    boolean onViewLongClick(View view, int clickType, T data);
}

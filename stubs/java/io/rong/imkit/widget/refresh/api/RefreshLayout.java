/*
 * Stand-in for RongCloud's IM kit (client side): the pull-to-refresh of the conversation list.
 */
package io.rong.imkit.widget.refresh.api;

public interface RefreshLayout {
    void finishRefresh();
}

/*
 * Called by XListView2 when a pull-to-refresh starts in its frame.
 */
package com.jalletix.overseas.view;

public interface OnPullRefreshListener {
    void onRefresh();
}

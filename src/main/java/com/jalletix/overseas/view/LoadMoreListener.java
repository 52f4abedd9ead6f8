/*
 * Called by XListView2 when its last row scrolls near the screen.
 */
package com.jalletix.overseas.view;

public interface LoadMoreListener {
    void onLoadMore();
}

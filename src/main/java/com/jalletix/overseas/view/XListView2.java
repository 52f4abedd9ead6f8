/*
 * Holds the load-more state in two flags that onScroll checks: loadingMore blocks repeats until
 * stopLoadMore, and noMoreData blocks calls until a refresh or resetNoMoreData. The footer text
 * shows which state is current. Pull-to-refresh is handled by the parent frame, so
 * setPullRefreshEnable and stopRefresh act only when the list's direct parent is a PtrFrameLayout.
 */
package com.jalletix.overseas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.gba.a.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * ListView with pull-to-refresh (through the PtrFrameLayout it sits in) and load-more: when the
 * last row comes within preLoadCount rows of the screen, the load-more listener is called once,
 * until stopLoadMore. After showNoMoreData it is not called again until a refresh or
 * resetNoMoreData.
 */
public class XListView2 extends ListView implements AbsListView.OnScrollListener {

    private OnPullRefreshListener refreshListener;
    private LoadMoreListener loadMoreListener;
    private int preLoadCount;
    private boolean loadingMore;
    private boolean noMoreData;
    /**
     * Made in the constructor, but only added as a footer by setPullLoadEnable.
     */
    private TextView footerView;

    public XListView2(Context context) {
        this(context, null);
    }

    public XListView2(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setMinHeight((int) (40 * context.getResources().getDisplayMetrics().density));
        setOnScrollListener(this);
    }

    public void setPullRefreshEnable(OnPullRefreshListener listener) {
        refreshListener = listener;
        // The parent is read at call time, so this must run after the list is inside its frame;
        // otherwise no handler is set.
        if (getParent() instanceof PtrFrameLayout) {
            ((PtrFrameLayout) getParent()).setPtrHandler(new PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    noMoreData = false;
                    footerView.setText("");
                    refreshListener.onRefresh();
                }
            });
        }
    }

    public void setPullLoadEnable(LoadMoreListener listener) {
        loadMoreListener = listener;
        if (getFooterViewsCount() == 0) {
            // Not selectable, and added only once even if this is called again.
            addFooterView(footerView, null, false);
        }
    }

    public void setPreLoadCount(int count) {
        preLoadCount = count;
    }

    public void stopRefresh() {
        if (getParent() instanceof PtrFrameLayout && ((PtrFrameLayout) getParent()).isRefreshing()) {
            ((PtrFrameLayout) getParent()).refreshComplete();
        }
    }

    public void stopLoadMore() {
        loadingMore = false;
        // Keeps the no-more text when showNoMoreData came before this call.
        if (!noMoreData) {
            footerView.setText("");
        }
    }

    public void showNoMoreData() {
        noMoreData = true;
        footerView.setText(R.string.getnetdata_nomore);
    }

    /** Takes back showNoMoreData, for a list that starts again from its first page. */
    public void resetNoMoreData() {
        noMoreData = false;
        footerView.setText("");
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example with preLoadCount 3 and 20 rows including the footer: first visible 10 plus 7
        // visible gives 17 >= 17, so loading starts. The row-count check keeps a list that holds
        // only its header and footer from loading.
        if (loadMoreListener != null && !loadingMore && !noMoreData
                && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount - preLoadCount) {
            loadingMore = true;
            footerView.setText(R.string.forum_loading);
            loadMoreListener.onLoadMore();
        }
    }
}

// Stand-in for com.scwang.smartrefresh.layout.SmartRefreshLayout: the support SwipeRefreshLayout
// (pull down or autoRefresh() to refresh) around one list; with load-more on, scrolling a RecyclerView
// child to its last item asks the load-more listener for more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    private com.scwang.smartrefresh.layout.listener.OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled;
    private boolean loadingMore;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (refreshListener != null) {
                    refreshListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RecyclerView) {
                ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView rv, int dx, int dy) {
                        if (dy > 0 && atLastItem(rv)) {
                            loadMore();
                        }
                    }
                });
            }
        }
    }

    private static boolean atLastItem(RecyclerView rv) {
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        int count = lm == null ? 0 : lm.getItemCount();
        if (lm instanceof LinearLayoutManager) {
            return count > 0 && ((LinearLayoutManager) lm).findLastVisibleItemPosition() == count - 1;
        }
        return count > 0 && !rv.canScrollVertically(1);
    }

    private void loadMore() {
        if (loadMoreEnabled && !loadingMore && !isRefreshing() && loadMoreListener != null) {
            loadingMore = true;
            loadMoreListener.onLoadMore(this);
        }
    }

    /** Back to idle: no refresh and no load-more under way. */
    public void closeHeaderOrFooter() {
        finishRefresh();
        finishLoadMore();
    }

    /** Turns load-more on or off. */
    public void setEnableLoadMore(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** Ends the refresh. */
    public void finishRefresh() {
        setRefreshing(false);
    }

    /** Ends the load-more. */
    public void finishLoadMore() {
        loadingMore = false;
    }

    /** Shows the spinner and starts a refresh, as a pull down would. */
    public void autoRefresh() {
        setRefreshing(true);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }
}

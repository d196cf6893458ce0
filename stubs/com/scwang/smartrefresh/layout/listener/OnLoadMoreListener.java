// Stand-in for SmartRefreshLayout's OnLoadMoreListener.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    /** The list was scrolled to its last item while load-more is on. */
    void onLoadMore(RefreshLayout refreshLayout);
}

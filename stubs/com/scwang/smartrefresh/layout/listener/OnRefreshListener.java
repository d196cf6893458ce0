// Stand-in for SmartRefreshLayout's OnRefreshListener.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    /** A refresh started (pulled down or started by autoRefresh()). */
    void onRefresh(RefreshLayout refreshLayout);
}

// Stand-in for SmartRefreshLayout's OnLoadMoreListener.
package com.scwang.smartrefresh.layout.d;

import com.scwang.smartrefresh.layout.a.h;

public interface a_2 {
    /** The list was scrolled to its last item while load-more is on. */
    void a(h refreshLayout);
}

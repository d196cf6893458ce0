// Stand-in for SmartRefreshLayout's OnRefreshListener.
package com.scwang.smartrefresh.layout.d;

import com.scwang.smartrefresh.layout.a.h;

public interface c {
    /** A refresh started (pulled down or started by r()). */
    void a_(h refreshLayout);
}

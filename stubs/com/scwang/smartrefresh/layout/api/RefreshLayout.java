// Stand-in for SmartRefreshLayout's RefreshLayout interface: the type the listeners are handed.
// The app calls nothing through it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}

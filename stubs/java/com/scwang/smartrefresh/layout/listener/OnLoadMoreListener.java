/* Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh): a small working replacement written from this app's calls. */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}

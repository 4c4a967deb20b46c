/* Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh): a small working replacement written from this app's calls. */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/** The refresh layout as its listeners and some callers see it (implemented by SmartRefreshLayout). */
public interface RefreshLayout {

    /**
     * All void here; the library returns the layout.
     */
    void setEnableRefresh(boolean enabled);

    void setEnableLoadMore(boolean enabled);

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    void finishRefresh();

    /** Ends the refresh after the given delay in milliseconds. */
    void finishRefresh(int delayed);

    void finishLoadMore();
}

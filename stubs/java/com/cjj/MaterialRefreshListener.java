/* Stand-in for the MaterialRefreshLayout library (com.cjj): a small working replacement written from this app's calls. */
package com.cjj;

public abstract class MaterialRefreshListener {

    /** Called when the user pulls the list down from its top, or on autoRefresh(). */
    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    /** Called when the list reaches its end while load-more is enabled; callers chain to super. */
    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
    }
}

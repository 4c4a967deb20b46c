/* Stand-in for the MaterialRefreshLayout library (com.cjj): a small working replacement written from this app's calls. */
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;

import standin.refresh.PullRefreshLayout;

/**
 * A FrameLayout holding its list child from XML. Pulling down while the list is at its top starts
 * onRefresh; reaching the end of the list (scrolling a RecyclerView to its end, or pulling up at
 * the end of any list) starts onRefreshLoadMore when load-more is enabled. Each runs once until
 * it is finished. The pull and scroll mechanics are in PullRefreshLayout.
 */
public class MaterialRefreshLayout extends PullRefreshLayout {

    private MaterialRefreshListener listener;
    private int waveColor;
    private boolean waveShow;
    private boolean isOverLay;

    private final ProgressBar headerView;
    private final ProgressBar footerView;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        headerView = new ProgressBar(context);
        headerView.setVisibility(GONE);
        footerView = new ProgressBar(context);
        footerView.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(headerView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        addView(footerView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    @Override
    protected boolean isIndicator(View child) {
        return child == headerView || child == footerView;
    }

    @Override
    protected View firstChild() {
        // Takes the first child even if it is the header (a layout with no list of its own).
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    public void setLoadMore(boolean loadMore) {
        loadMoreEnabled = loadMore;
    }

    public void setWaveColor(int waveColor) {
        this.waveColor = waveColor;
    }

    public void setWaveShow(boolean waveShow) {
        this.waveShow = waveShow;
    }

    public void setIsOverLay(boolean isOverLay) {
        this.isOverLay = isOverLay;
    }

    @Override
    protected void onRefreshStarted() {
        headerView.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    /**
     * Starts a load-more as if the user had reached the end of the list. The listener runs after the
     * caller returns (IllcasecommentActivity reads its page number right after this call).
     */
    public void autoRefreshLoadMore() {
        startLoadMore();
    }

    @Override
    protected void onLoadMoreStarted() {
        footerView.setVisibility(VISIBLE);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRefreshLoadMore(MaterialRefreshLayout.this);
                }
            }
        });
    }

    public void finishRefresh() {
        refreshing = false;
        headerView.setVisibility(GONE);
    }

    public void finishRefreshLoadMore() {
        loadingMore = false;
        footerView.setVisibility(GONE);
    }

    /** Ends whichever of refresh and load-more is running. */
    public void finishRefreshing() {
        finishRefresh();
        finishRefreshLoadMore();
    }
}

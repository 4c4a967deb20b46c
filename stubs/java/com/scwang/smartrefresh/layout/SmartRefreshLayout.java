/* Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh): a small working replacement written from this app's calls. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import standin.refresh.PullRefreshLayout;

/**
 * A FrameLayout holding its list child from XML. Pulling down while the list is at its top starts
 * onRefresh; reaching the end of the list (scrolling a RecyclerView to its end, or pulling up at
 * the end of any list) starts onLoadMore when load-more is enabled. Each runs once until it is
 * finished. The pull and scroll mechanics are in PullRefreshLayout.
 */
public class SmartRefreshLayout extends PullRefreshLayout implements RefreshLayout {

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean footerTranslationContent = true;
    private View header;

    private final Runnable finishRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            finishRefresh();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(finishRefreshRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected boolean isIndicator(View child) {
        return child == header;
    }

    @Override
    protected boolean refreshEnabled() {
        return enableRefresh;
    }

    @Override
    protected boolean translatesOnPullUp() {
        return footerTranslationContent;
    }

    @Override
    protected void onLoadMoreStarted() {
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    /** Shows the given header at the top while refreshing. */
    public void setRefreshHeader(MaterialHeader header) {
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        header.setVisibility(refreshing ? VISIBLE : GONE);
        addView(header, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    /** Whether the list moves up with the pull while pulling up at its end. */
    public void setEnableFooterTranslationContent(boolean enabled) {
        footerTranslationContent = enabled;
    }

    @Override
    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
    }

    @Override
    protected void onRefreshStarted() {
        removeCallbacks(finishRefreshRunnable);
        if (header != null) {
            header.setVisibility(VISIBLE);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    @Override
    public void finishRefresh() {
        refreshing = false;
        if (header != null) {
            header.setVisibility(GONE);
        }
    }

    @Override
    public void finishRefresh(int delayed) {
        removeCallbacks(finishRefreshRunnable);
        postDelayed(finishRefreshRunnable, delayed);
    }

    @Override
    public void finishLoadMore() {
        loadingMore = false;
    }
}

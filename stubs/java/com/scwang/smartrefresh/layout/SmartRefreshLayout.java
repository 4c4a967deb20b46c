/* Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh): a small working replacement written from this app's calls. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * A FrameLayout holding its list child from XML. Pulling down while the list is at its top starts
 * onRefresh; reaching the end of the list (scrolling a RecyclerView to its end, or pulling up at
 * the end of any list) starts onLoadMore when load-more is enabled. Each runs once until it is
 * finished.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int DRAG_NONE = 0;
    private static final int DRAG_DOWN = 1;
    private static final int DRAG_UP = 2;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean footerTranslationContent = true;
    private boolean refreshing;
    private boolean loadingMore;
    private View header;

    private final int touchSlop;
    private final int triggerDistance;
    private float downY;
    private int dragging = DRAG_NONE;
    private View target;

    private final RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                autoLoadMore();
            }
        }
    };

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
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        target = findTarget(this);
        if (target instanceof RecyclerView) {
            ((RecyclerView) target).addOnScrollListener(recyclerScrollListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (target instanceof RecyclerView) {
            ((RecyclerView) target).removeOnScrollListener(recyclerScrollListener);
        }
        removeCallbacks(finishRefreshRunnable);
        super.onDetachedFromWindow();
    }

    private View findTarget(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child == header) {
                continue;
            }
            if (child instanceof RecyclerView || child instanceof AbsListView
                    || child instanceof ScrollView || child instanceof NestedScrollView) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = findTarget((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return group == this && getChildCount() > 0 && getChildAt(0) != header ? getChildAt(0) : null;
    }

    private View getTarget() {
        if (target == null) {
            target = findTarget(this);
        }
        return target;
    }

    private boolean canScrollUp() {
        View v = getTarget();
        return v != null && v.canScrollVertically(-1);
    }

    private boolean canScrollDown() {
        View v = getTarget();
        return v != null && v.canScrollVertically(1);
    }

    private int dragDirection(float dy) {
        if (dy > touchSlop && enableRefresh && !refreshing && !canScrollUp()) {
            return DRAG_DOWN;
        }
        if (dy < -touchSlop && enableLoadMore && !loadingMore && !canScrollDown()) {
            return DRAG_UP;
        }
        return DRAG_NONE;
    }

    /**
     * Watches every gesture before the children see it (so a child that forbids interception
     * cannot hide it): once a drag starts that the list cannot follow, the children get a cancel
     * and the layout takes the rest of the gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging == DRAG_NONE) {
                    dragging = dragDirection(dy);
                    if (dragging != DRAG_NONE) {
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                break;
        }
        if (dragging == DRAG_NONE) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (getTarget() != null) {
                    if (dragging == DRAG_DOWN) {
                        getTarget().setTranslationY(Math.max(0, Math.min(dy / 2, triggerDistance)));
                    } else if (dragging == DRAG_UP && footerTranslationContent) {
                        getTarget().setTranslationY(Math.min(0, Math.max(dy / 2, -triggerDistance)));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getTarget() != null) {
                    getTarget().setTranslationY(0);
                }
                boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (up && dragging == DRAG_DOWN && dy >= triggerDistance) {
                    autoRefresh();
                } else if (up && dragging == DRAG_UP && -dy >= triggerDistance) {
                    autoLoadMore();
                }
                dragging = DRAG_NONE;
                break;
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Keeps receiving the gesture when no child takes it (e.g. an empty list).
        return ev.getActionMasked() == MotionEvent.ACTION_DOWN || super.onTouchEvent(ev);
    }

    private void autoLoadMore() {
        if (!enableLoadMore || loadingMore) {
            return;
        }
        loadingMore = true;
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
        enableLoadMore = enabled;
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

    /** Starts a refresh as if the user had pulled the list down. */
    public void autoRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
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

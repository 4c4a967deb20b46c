/* Stand-in for the MaterialRefreshLayout library (com.cjj): a small working replacement written from this app's calls. */
package com.cjj;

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
import android.widget.ProgressBar;
import android.widget.ScrollView;

/**
 * A FrameLayout holding its list child from XML. Pulling down while the list is at its top starts
 * onRefresh; reaching the end of the list (scrolling a RecyclerView to its end, or pulling up at
 * the end of any list) starts onRefreshLoadMore when load-more is enabled. Each runs once until
 * it is finished.
 */
public class MaterialRefreshLayout extends FrameLayout {

    private static final int DRAG_NONE = 0;
    private static final int DRAG_DOWN = 1;
    private static final int DRAG_UP = 2;

    private MaterialRefreshListener listener;
    private boolean loadMore = true;
    private boolean refreshing;
    private boolean loadingMore;
    private int waveColor;
    private boolean waveShow;
    private boolean isOverLay;

    private final int touchSlop;
    private final int triggerDistance;
    private final ProgressBar headerView;
    private final ProgressBar footerView;
    private float downY;
    private int dragging = DRAG_NONE;
    private View target;

    private final RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                autoRefreshLoadMore();
            }
        }
    };

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (64 * context.getResources().getDisplayMetrics().density);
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
        super.onDetachedFromWindow();
    }

    private View findTarget(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child == headerView || child == footerView) {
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
        return group == this && getChildCount() > 0 ? getChildAt(0) : null;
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
        if (dy > touchSlop && !refreshing && !canScrollUp()) {
            return DRAG_DOWN;
        }
        if (dy < -touchSlop && loadMore && !loadingMore && !canScrollDown()) {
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
                    autoRefreshLoadMore();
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

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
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

    /** Starts a refresh as if the user had pulled the list down. */
    public void autoRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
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
        if (!loadMore || loadingMore) {
            return;
        }
        loadingMore = true;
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

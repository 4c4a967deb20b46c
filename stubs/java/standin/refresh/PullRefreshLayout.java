/* Part of the stand-ins (stubs/java): the pull and scroll mechanics shared by the MaterialRefreshLayout (com.cjj) and SmartRefreshLayout (com.scwang.smartrefresh) stand-ins, written from this app's calls. */
package standin.refresh;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

/**
 * A FrameLayout holding its list child from XML. Pulling down while the list is at its top starts
 * a refresh; reaching the end of the list (scrolling a RecyclerView to its end, or pulling up at
 * the end of any list) starts a load-more when load-more is enabled. Each runs once until the
 * subclass clears its flag when it is finished.
 */
public abstract class PullRefreshLayout extends FrameLayout {

    private static final int DRAG_NONE = 0;
    private static final int DRAG_DOWN = 1;
    private static final int DRAG_UP = 2;

    protected boolean loadMoreEnabled = true;
    protected boolean refreshing;
    protected boolean loadingMore;

    private final int touchSlop;
    private final int triggerDistance;
    private float downY;
    private int dragging = DRAG_NONE;
    private View target;

    private final RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    protected PullRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    /** Whether the layout's own view (header, footer) is this child: it is never the list. */
    protected abstract boolean isIndicator(View child);

    /** Runs once a refresh has started (the flag is set). */
    protected abstract void onRefreshStarted();

    /** Runs once a load-more has started (the flag is set). */
    protected abstract void onLoadMoreStarted();

    /** Whether pulling down may start a refresh at all. */
    protected boolean refreshEnabled() {
        return true;
    }

    /** Whether the list moves up with the pull while pulling up at its end. */
    protected boolean translatesOnPullUp() {
        return false;
    }

    /** The layout's first child, taken as the list when no list view is found below the layout. */
    protected View firstChild() {
        return getChildCount() > 0 && !isIndicator(getChildAt(0)) ? getChildAt(0) : null;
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
            if (isIndicator(child)) {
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
        return group == this ? firstChild() : null;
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
        if (dy > touchSlop && refreshEnabled() && !refreshing && !canScrollUp()) {
            return DRAG_DOWN;
        }
        if (dy < -touchSlop && loadMoreEnabled && !loadingMore && !canScrollDown()) {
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
                    } else if (dragging == DRAG_UP && translatesOnPullUp()) {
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
                    startLoadMore();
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

    /** Starts a refresh as if the user had pulled the list down. */
    public void autoRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        onRefreshStarted();
    }

    /** Starts a load-more as if the user had reached the end of the list. */
    protected void startLoadMore() {
        if (!loadMoreEnabled || loadingMore) {
            return;
        }
        loadingMore = true;
        onLoadMoreStarted();
    }
}

/*
 * Frame that shows a centred grey message and hides the bound RecyclerView while there is nothing
 * to list, or shows the list again. showEmpty registers an observer on the list's current adapter,
 * once per adapter, and later inserts or a full change that leaves at least one item switch back
 * to the list on their own. setBindView must be called before showEmpty for the list to be hidden
 * or watched.
 */
package com.example.yujian.myapplication.View;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows either the bound list or, when there is nothing to list, an empty message in its place.
 */
public class LoadDataLayout extends FrameLayout {
    private static final String EMPTY_TEXT = "暂无数据";
    private TextView mEmptyView;
    private RecyclerView mBindView;
    private RecyclerView.Adapter mWatchedAdapter;
    // Rows arriving in the bound list after an empty answer bring the list back.
    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            if (mWatchedAdapter.getItemCount() > 0) {
                showSuccess();
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }
    };

    public LoadDataLayout(Context context) {
        this(context, null);
    }

    public LoadDataLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEmptyView = new TextView(context);
        mEmptyView.setGravity(Gravity.CENTER);
        mEmptyView.setTextColor(Color.GRAY);
        mEmptyView.setVisibility(GONE);
        addView(mEmptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBindView(RecyclerView bindView) {
        mBindView = bindView;
    }

    public void showEmpty() {
        showEmpty(EMPTY_TEXT);
    }

    public void showEmpty(String msg) {
        mEmptyView.setText(msg);
        mEmptyView.setVisibility(VISIBLE);
        // Moves the message above children added after it, such as the list, in this frame's
        // drawing order.
        mEmptyView.bringToFront();
        if (mBindView != null) {
            mBindView.setVisibility(GONE);
            // Registering only when the adapter differs from the watched one keeps the observer
            // from being added twice; an adapter set later is picked up at the next showEmpty.
            if (mBindView.getAdapter() != null && mBindView.getAdapter() != mWatchedAdapter) {
                mWatchedAdapter = mBindView.getAdapter();
                mWatchedAdapter.registerAdapterDataObserver(mDataObserver);
            }
        }
    }

    public void showSuccess() {
        mEmptyView.setVisibility(GONE);
        if (mBindView != null) {
            mBindView.setVisibility(VISIBLE);
        }
    }
}

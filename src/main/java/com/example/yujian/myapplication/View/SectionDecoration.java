package com.example.yujian.myapplication.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.yujian.myapplication.bean.InstegralDateBean;

import java.util.List;

/**
 * Group headers for a vertical list: a header bar with the group's first line above the first row
 * of each group, and the header of the top group kept pinned at the top of the list.
 */
public class SectionDecoration extends RecyclerView.ItemDecoration {
    private List<InstegralDateBean> dataList;
    private DecorationCallback callback;
    private Paint headerPaint;
    private Paint textPaint;
    private int headerHeight;
    private int textOffsetX;

    public SectionDecoration(List<InstegralDateBean> dataList, Context context, DecorationCallback decorationCallback) {
        this.dataList = dataList;
        this.callback = decorationCallback;
        float density = context.getResources().getDisplayMetrics().density;
        headerHeight = (int) (32 * density);
        textOffsetX = (int) (15 * density);
        headerPaint = new Paint();
        headerPaint.setColor(Color.rgb(245, 245, 245));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.rgb(102, 102, 102));
        textPaint.setTextSize(14 * density);
    }

    /**
     * Rows beyond the date list (it is filled before the adapter) have no group yet.
     */
    private boolean isFirstInGroup(int position) {
        // The bounds test also covers NO_POSITION (-1) for rows being removed.
        if (position < 0 || position >= dataList.size()) {
            return false;
        }
        // Group ids of neighbours are compared with equals, so the id at position - 1 must not be
        // null.
        return position == 0 || !callback.getGroupId(position - 1).equals(callback.getGroupId(position));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isFirstInGroup(parent.getChildAdapterPosition(view))) {
            // Reserves the header's height above the first row of each group, where onDrawOver
            // paints.
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position < 0 || position >= dataList.size()) {
                continue;
            }
            int bottom;
            // The top visible row always gets a header, even in the middle of a group.
            if (i == 0) {
                // The top header stays pinned, and is pushed up by the next group's header.
                bottom = Math.max(headerHeight, child.getTop());
                // When the next row starts a group and this row's bottom is above the pinned line,
                // the header moves up with it. With header 96 and row bottom 60, the bar spans -36
                // to 60.
                if (position + 1 < dataList.size() && isFirstInGroup(position + 1) && child.getBottom() < bottom) {
                    bottom = child.getBottom();
                }
            } else if (isFirstInGroup(position)) {
                bottom = child.getTop();
            } else {
                continue;
            }
            c.drawRect(left, bottom - headerHeight, right, bottom, headerPaint);
            // Centres the text vertically. With header 96 and text 42, the baseline is bottom - 27
            // - descent.
            c.drawText(callback.getGroupFirstLine(position), left + textOffsetX,
                    bottom - (headerHeight - textPaint.getTextSize()) / 2 - textPaint.descent(), textPaint);
        }
    }

    public interface DecorationCallback {
        String getGroupId(int position);

        String getGroupFirstLine(int position);
    }
}

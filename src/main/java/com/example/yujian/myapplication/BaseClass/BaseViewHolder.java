/*
 * Wraps a RecyclerView row and caches child views by id, so getView searches the row's view tree
 * only the first time each id is asked for. The second constructor inflates the row layout from a
 * parent without attaching it.
 */
package com.example.yujian.myapplication.BaseClass;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> mViewArray = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    protected <T extends View> T getView(int viewId) {
        View v = mViewArray.get(viewId);
        if (v == null) {
            v = itemView.findViewById(viewId);
            mViewArray.put(viewId, v);
        }
        return (T) v;
    }

    public BaseViewHolder(ViewGroup parent, int layoutId) {
        this(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }
}

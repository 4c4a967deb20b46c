/*
 * Generic RecyclerView adapter that owns the row list and forwards holder creation, binding and
 * view types to subclass hooks. Each list-changing method ends with a notify call so the
 * RecyclerView redraws after the change.
 */
package com.example.yujian.myapplication.BaseClass;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list; subclasses create and bind their holders.
 * A list given to the constructor is kept itself, so the caller sees the same rows.
 */
public abstract class BaseAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context context;
    /**
     * context, c and mContext all hold the same Context, so subclasses may use any of the three
     * names.
     */
    protected Context c;
    protected Context mContext;
    private List<T> mList;

    public BaseAdapter(Context context) {
        this(context, null);
    }

    public BaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.c = context;
        this.mContext = context;
        // A null list becomes a new empty ArrayList, so the list methods never see null; a
        // caller's list must support clear, addAll and remove for fillList, appendList, clear and
        // removeItem to work.
        mList = list == null ? new ArrayList<T>() : list;
    }

    public abstract void bindCoustomViewHolder(VH holder, int position);

    public abstract VH createCustomViewHolder(ViewGroup parent, int viewType);

    /**
     * Subclasses override one of these three; each default falls through to the next.
     */
    protected int getCustomViewType(int position) {
        return getCustomItemViewType(position);
    }

    protected int getCustomItemViewType(int position) {
        return getViewType(position);
    }

    protected int getViewType(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return getCustomViewType(position);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCustomViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bindCoustomViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public T getItem(int position) {
        return mList.get(position);
    }

    public List<T> getAllList() {
        return mList;
    }

    public void fillList(List<T> list) {
        // When the adapter's own list comes back, for example from getAllList, clearing first
        // would empty it before addAll copies from it, so the copy is skipped and only the refresh
        // runs.
        if (list != mList) {
            mList.clear();
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void appendList(List<T> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        mList.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one shift up, so their positions are rebound; with 5 rows and
        // position 1 removed, the size becomes 4 and rows 1 to 3 are refreshed.
        notifyItemRangeChanged(position, mList.size() - position);
    }
}

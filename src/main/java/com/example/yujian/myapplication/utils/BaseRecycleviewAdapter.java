package com.example.yujian.myapplication.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * recycleviewAdapter的写法为公共模板，支持增删改功能，直接在子类实现具体操作view
 * （过滤的字段先在activity或者fragment里面完成，过来的数据在子类中展示基本的listitem）
 * <p>
 * 适用：获取viewholder中的view往下钻一层，只需要getview（）接口
 */


public abstract class BaseRecycleviewAdapter<T> extends RecyclerView.Adapter<BaseRecycleviewAdapter.BaseViewHolder> {
    /**
     * Holds the caller's list itself, so changes made here and by the caller are visible to both.
     */
    private List<T> mData ;
    private Context mContext;
    private int mLayoutId;

    public BaseRecycleviewAdapter(Context context, List<T> data, int layoutId) {
        mContext = context;
        if (data != null) {
            mData = data;
        } else {
            mData = new ArrayList<>();
        }
        mLayoutId = layoutId;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType ) {
        // Every row uses the one layout given to the constructor, and viewType is ignored.
        View view = LayoutInflater.from(mContext).inflate(mLayoutId, parent,false);
        BaseViewHolder baseViewHolder = new BaseViewHolder(view);
        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position ) {
        bindItem(holder, position, mData);
    }

    protected abstract void bindItem(BaseViewHolder holder, int position, List<T> datas);


    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * 添加一组数据
     * @param datas 数据
     */
    public void addData(List<T> datas){
        addData(0,datas);
    }

    /**
     * The rows are appended at the end whatever position is passed, and the full refresh that
     * follows redraws every row anyway.
     */
    public void addData(int position, List<T> datas){
        mData.addAll(datas);
        notifyItemRangeChanged(position, mData.size());
        notifyDataSetChanged();
    }

    // 添加单个数据
    public void addDataNew(int position,T data){
        // Position must lie between 0 and size inclusive, otherwise add throws.
        mData.add(position,data);
        notifyItemInserted(position);
    }

    // 添加单个数据
    public void addDataNew2(int position,T data){
        mData.add(position,data);
        notifyItemInserted(position);
        // The rows from position to the end are rebound so their positions are updated.
        notifyItemRangeChanged(position, mData.size() - position);
    }

    // 添加单个数据
    public void addDataNewNoPosition(T data){
        // mData is set non-null in the constructor, so this branch runs only if it was later set
        // to null.
        if (mData == null){
            mData = new ArrayList<>();
        }
        mData.add(data);
        notifyDataSetChanged();
    }

    /**
     * The final notifyDataSetChanged is what refreshes the list after clearing it.
     */
    public void clear() {
        mData.clear();
        notifyItemMoved(0, mData.size());
        notifyDataSetChanged();
    }


    /**
     * Returns the live list, so changes made to it need a notify call to show up.
     */
    public List<T> getData(){
        return mData;
    }

    public void setDatas(List<T> datas){
        mData = datas;
        notifyDataSetChanged();
    }

    public void refreshAll() {
        notifyItemRangeChanged(0, mData.size());
    }

    public void removeData(int removePosition){
        mData.remove(removePosition);
        notifyItemRemoved(removePosition);
        // When the last row was removed no rows follow it, so there is nothing else to rebind.
        if (removePosition != mData.size()) {
            // For example, removing position 2 from 6 rows leaves 5, so rows 2 to 4 are rebound
            // and their positions are updated.
            notifyItemRangeChanged(removePosition, (mData.size() - removePosition));
        }
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder{

        private View mView;
        /**
         * Caches lookups by id so findViewById runs once per id for each holder. A null result is
         * not cached and is looked up again next time.
         */
        private SparseArray<View> views = new SparseArray<>();

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
            mView = itemView;
        }


        public <V extends View> V getView(int viewID){
            View view1 = views.get(viewID);
            if (view1 == null){
                view1 = mView.findViewById(viewID);
                views.put(viewID, view1);
            }
            return (V) view1;
        }

    }




}

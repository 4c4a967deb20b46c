package com.example.yujian.myapplication.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.AllClassBean;

import java.util.ArrayList;
import java.util.List;

/**
 * recycleviewAdapter的写法为公共模板，支持增删改功能，直接在子类实现具体操作view
 * （过滤的字段先在activity或者fragment里面完成，过来的数据在子类中展示基本的listitem）
 * <p>
 * 适用：获取viewholder中的view往下钻一层，只需要getview（）接口
 */


public abstract class BaseVariousRecycleviewAdapter extends RecyclerView.Adapter<BaseVariousRecycleviewAdapter.BaseViewHolder> {
    /**
     * The row type is chosen from each bean's getViewType.
     */
    private List<AllClassBean> mData;
    private Context mContext;
    private int[] mLayoutId;
    private static final int SMALLPIC = 1;
    private static final int BIGPIC = 2;
    private static final int BIGPICPX = 3;
    private int mViewType;
    /**
     * Set to the list size before each bulk add, but it is not read anywhere in this class.
     */
    private int mLastLength;

    public BaseVariousRecycleviewAdapter(Context context, List<AllClassBean> data) {
        mContext = context;
        if (data != null) {
            mData = data;
        } else {
            mData = new ArrayList<>();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mData.get(position).getViewType() == SMALLPIC) {
            return SMALLPIC;
        } else if (mData.get(position).getViewType() == BIGPIC) {
            return BIGPIC;
        } else {
            return BIGPICPX;
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null for any viewType other than the three constants, and ViewHolder does not
        // accept a null view. Since getItemViewType only ever returns these three, the default
        // branch is not reached.
        View view = null;
        switch (viewType) {
            case SMALLPIC:
                Log.e("xhyujian", viewType + "======");
                view = LayoutInflater.from(mContext).inflate(R.layout.homeclassnew_item, parent, false);
                break;
            case BIGPIC:
                Log.e("xhyujian", viewType + "======");
                view = LayoutInflater.from(mContext).inflate(R.layout.homelivenew_item, parent, false);
                break;
            case BIGPICPX:
                Log.e("xhyujian", viewType + "======");
                view = LayoutInflater.from(mContext).inflate(R.layout.homepx_item, parent, false);
                break;
            default:
                break;
        }
        BaseViewHolder baseViewHolder = new BaseViewHolder(view);
        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        bindItem(holder, position, mData);
    }

    protected abstract void bindItem(BaseViewHolder holder, int position, List<AllClassBean> datas);


    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * 添加一组数据
     *
     * @param data 数据
     */
    public void addData(List<AllClassBean> data) {
        addData(0, data);
    }

    public void addData(int position, List<AllClassBean> datas) {
        // Records the old size so the start of the newly added rows is known, for example 10
        // before adding 5.
        mLastLength=mData.size();
        mData.addAll(datas);
        // The rows are appended at the end whatever position is passed, and a full refresh
        // follows.
        notifyItemRangeChanged(position, mData.size());
        notifyDataSetChanged();
    }

    // 添加单个数据
    public void addDataNew(int position, AllClassBean data) {
        // Position must lie between 0 and size inclusive.
        mData.add(position, data);
        notifyItemInserted(position);
    }

    // 添加单个数据
    public void addDataNew2(int position, AllClassBean data) {
        mData.add(position, data);
        notifyItemInserted(position);
        notifyItemRangeChanged(position, mData.size() - position);
    }

    // 添加单个数据
    public void addDataNewNoPosition(AllClassBean data) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.add(data);
        notifyDataSetChanged();
    }

    /**
     * Clears the list in place; the caller's list passed to the constructor is emptied too.
     */
    public void clear() {
        mData.clear();
        notifyItemMoved(0, mData.size());
        notifyDataSetChanged();
    }


    public List<AllClassBean> getData() {
        return mData;
    }

    public void refreshAll() {
        notifyItemRangeChanged(0, mData.size());
    }

    public void removeData(int removePosition) {
        mData.remove(removePosition);
        notifyItemRemoved(removePosition);
        // Rows after the removed one shift up by one, so they are rebound to their new positions.
        if (removePosition != mData.size()) {
            notifyItemRangeChanged(removePosition, (mData.size() - removePosition));
        }
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {

        private View mView;
        private SparseArray<View> views = new SparseArray<>();

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
            mView = itemView;
        }


        /**
         * Caches child views by id for each holder, since each holder always keeps the same
         * layout.
         */
        public View getView(int viewID) {
            View view1 = views.get(viewID);
            if (view1 == null) {
                view1 = mView.findViewById(viewID);
                views.put(viewID, view1);
            }
            return view1;
        }

    }


}

/*
 * Shows saved search keywords as rows and forwards taps to one listener set by the owning screen.
 * Tapping the keyword text reports the row position with isText true, and tapping the delete icon
 * reports it with isText false, so the caller decides whether to search again or remove the entry.
 * The keyword list is handed to BaseAdapter in the constructor.
 */
package com.example.yujian.myapplication.Adapter.store;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.yujian.myapplication.BaseClass.BaseAdapter;
import com.example.yujian.myapplication.BaseClass.BaseViewHolder;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.RTextView;

import java.util.List;

public class StoreSearchHistoryAdapter extends BaseAdapter<String,StoreSearchHistoryAdapter.StoreSearchHolder> {

    /**
     * Must be set through setOnItemClickListener before any row is tapped, because both click
     * handlers call it without a null check.
     */
    private OnItemClickListener itemClickListener;

    public StoreSearchHistoryAdapter(Context context,List<String>list) {
        super(context,list);

    }

    public void setOnItemClickListener(OnItemClickListener listener){
        itemClickListener=listener;
    }

    @Override
    public void bindCoustomViewHolder(StoreSearchHolder holder, final int position) {
        holder.tvKeyword.setText(getItem(position));
        // Both handlers capture the position passed in at bind time, not the row's position when
        // the tap happens.
        holder.tvKeyword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.OnItemClickListener(position,true);
            }
        });
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.OnItemClickListener(position,false);
            }
        });

    }

    @Override
    public StoreSearchHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        return new StoreSearchHolder(parent, R.layout.adapter_store_search);
    }

    @Override
    protected int getViewType(int position) {
        return 0;
    }


    class StoreSearchHolder extends BaseViewHolder {
        public RTextView tvKeyword;
        public ImageView ivDelete;

        public StoreSearchHolder(ViewGroup parent, int viewId) {
            super(parent, viewId);
            tvKeyword = getView(R.id.tv_keyword);
            ivDelete=getView(R.id.iv_delete);
        }
    }

    /**
     * A single callback serves both gestures; isText tells a keyword tap from a delete tap.
     */
    public interface OnItemClickListener{
        void OnItemClickListener(int position,boolean isText);
    }
}

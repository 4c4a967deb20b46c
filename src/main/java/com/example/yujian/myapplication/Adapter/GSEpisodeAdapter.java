/*
 * Lists episodes as text rows with a single view type, built on the project's BaseAdapter. Each
 * bind sets the row title and attaches a click handler. The handler gives the row focus and
 * pressed state, then passes its episode to the OnItemClicked listener. If OnChangeTitleColor is
 * set, it then gets the position and holder so it can restyle the row.
 */
package com.example.yujian.myapplication.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.example.yujian.myapplication.BaseClass.BaseAdapter;
import com.example.yujian.myapplication.BaseClass.BaseViewHolder;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.RTextView;
import com.example.yujian.myapplication.bean.GSPlayerEpisodeBean;

/**
 * episode options Adapter
 */
public class GSEpisodeAdapter extends BaseAdapter<GSPlayerEpisodeBean,GSEpisodeAdapter.EpisodeHolder> {
    private OnChangeTitleColor onChangeTitleColor;
    public void setOnChangeTitleColor(OnChangeTitleColor onChangeTitleColor){
        this.onChangeTitleColor=onChangeTitleColor;
    }
    public GSEpisodeAdapter(Context context)
    {
        super(context);
    }

    private OnItemClicked onItemClicked;
    public void setOnItemClicked (OnItemClicked onItemClicked){
        this.onItemClicked=onItemClicked;
    }
    @Override
    protected int getCustomViewType(int position) {
        return 0;
    }

    @Override
    public void  bindCoustomViewHolder(final EpisodeHolder holder, final int position){
        holder.mTitle.setText(getItem(position).getmTitle());
        // The listener is replaced on every bind, so the position it captures always matches the
        // row the holder currently shows.
        holder.mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Making the view focusable and requesting focus, including from touch, leaves the
                // tapped title in the focused and pressed state.
                holder.mTitle.setFocusable(true);
                holder.mTitle.setPressed(true);
                holder.mTitle.requestFocus();
                holder.mTitle.requestFocusFromTouch();
                onItemClicked.clicked(getItem(position));
            }
        });
        // This callback is optional; without it, no restyling happens on bind.
        if (onChangeTitleColor != null){
            onChangeTitleColor.changeColor(position,holder);
        }
    }
    public class EpisodeHolder extends BaseViewHolder{
        public RTextView mTitle;
        public EpisodeHolder(ViewGroup vg, int layout) {
            super(vg, layout);
            mTitle=(RTextView) getView(R.id.gs_episode_title);
        }
    }
    public interface OnItemClicked{
        void clicked (GSPlayerEpisodeBean episodeBean);
    }
    public interface OnChangeTitleColor{
        void changeColor(int position,EpisodeHolder holder);
    }
    @Override
    public EpisodeHolder createCustomViewHolder(ViewGroup parent, int viewType){
        return new EpisodeHolder(parent,R.layout.adapter_item_episode);
    }


}

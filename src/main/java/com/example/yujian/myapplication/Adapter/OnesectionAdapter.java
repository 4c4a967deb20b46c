/*
 * Lists the sections of a bought course series by name; tapping any row rebuilds the whole series
 * as an episode list and opens the player on the tapped section. The tapped row only chooses the
 * starting id, while every section, in adapter order, goes into the list, so the player can move
 * between them.
 */
package com.example.yujian.myapplication.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.OneCamplessgenseevideoActivity;
import com.example.yujian.myapplication.BaseClass.BaseAdapter;
import com.example.yujian.myapplication.BaseClass.BaseViewHolder;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.GSPlayerEpisodeBean;
import com.example.yujian.myapplication.bean.SectionBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 已购系列课的章节列表，点击章节从该节开始播放（全部章节作为选集）
 */
public class OnesectionAdapter extends BaseAdapter<SectionBean, OnesectionAdapter.SectionHolder> {

    public OnesectionAdapter(Context context, List<SectionBean> list) {
        super(context, list);
    }

    @Override
    public void bindCoustomViewHolder(SectionHolder holder, final int position) {
        holder.mSectionName.setText(getItem(position).getSectionname());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built on each tap from the current rows, so rows changed through fillList or
                // appendList since this row was bound are included.
                List<GSPlayerEpisodeBean> episodes = new ArrayList<>();
                for (int i = 0; i < getItemCount(); i++) {
                    GSPlayerEpisodeBean gsPlayerEpisodeBean = new GSPlayerEpisodeBean();
                    // The episode id is the row index, 0 for the first section, while setId takes
                    // the section's own server id.
                    gsPlayerEpisodeBean.setmEpisodeID(i);
                    gsPlayerEpisodeBean.setmPlayCode(getItem(i).getGenvideo());
                    gsPlayerEpisodeBean.setmTitle(getItem(i).getSectionname());
                    // Integer.parseInt throws NumberFormatException if a section id is not a plain
                    // integer, so one such id makes the tap fail on every row.
                    gsPlayerEpisodeBean.setId(Integer.parseInt(getItem(i).getId()));
                    episodes.add(gsPlayerEpisodeBean);
                }
                Intent intent = new Intent(context, OneCamplessgenseevideoActivity.class);
                // The tapped section's id is passed as the same int that was set as that section's
                // id in the episode list above.
                intent.putExtra("id", Integer.parseInt(getItem(position).getId()));
                // ArrayList is Serializable, so the cast holds; the extra can be written only if
                // GSPlayerEpisodeBean is serializable as well.
                intent.putExtra("episodeList", (Serializable) episodes);
                // context 可能是 Application
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public SectionHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        return new SectionHolder(parent, R.layout.adapter_onesection_item);
    }

    public class SectionHolder extends BaseViewHolder {
        public TextView mSectionName;

        public SectionHolder(ViewGroup parent, int layout) {
            super(parent, layout);
            mSectionName = getView(R.id.section_name);
        }
    }
}

/*
 * Holds the five widgets of a news recommendation row: the container, title, content, extra info
 * and hot category. Each is looked up once by id after the super call. The ids are the same
 * illcase_zixun_* ones that RecommendIssHolder uses for its article block.
 */
package com.example.yujian.myapplication.Adapter.Holder;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.BaseClass.BaseViewHolder;
import com.example.yujian.myapplication.R;

public class RecommendNewsHolder extends BaseViewHolder {
    public LinearLayout lContainer;
    public TextView tvTitle;
    public TextView tvContent;
    public TextView tvOtherinfo;
    public TextView tvHotCategory;

    public RecommendNewsHolder(ViewGroup parent, int layoutRes) {
        super(parent, layoutRes);
        lContainer = getView(R.id.illcase_zixun_container);
        tvTitle = getView(R.id.illcase_zixun_title);
        tvContent = getView(R.id.illcase_zixun_content);
        tvOtherinfo = getView(R.id.illcase_zixun_otherinfo);
        tvHotCategory = getView(R.id.illcase_zixun_list_hot_category);
    }
}

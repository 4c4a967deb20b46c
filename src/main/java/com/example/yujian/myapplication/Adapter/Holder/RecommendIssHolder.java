/*
 * Resolves the nine widgets of one recommendation row. The row pairs a case header, made of an
 * avatar and a title, with an article block: logo, title, content, a small-picture container,
 * extra info and a hot category label. Each widget is fetched by resource id once, right after the
 * super constructor, so binding code reads fields instead of looking views up again.
 */
package com.example.yujian.myapplication.Adapter.Holder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.BaseClass.BaseViewHolder;
import com.example.yujian.myapplication.R;

public class RecommendIssHolder extends BaseViewHolder {

    public LinearLayout lContainer;
    public ImageView ivAvatar;
    public TextView tvIllcaseTitle;
    public ImageView ivLogo;
    public TextView tvZixunTitle;
    public TextView tvContent;
    public LinearLayout lSmallpic;
    public TextView tvOtherinfo;
    public TextView tvHotCategory;

    public RecommendIssHolder(ViewGroup parent, int layoutRes) {
        super(parent, layoutRes);
        lContainer = getView(R.id.illcase_zixun_container);
        ivAvatar = getView(R.id.illcase_illcase_avatar);
        tvIllcaseTitle = getView(R.id.illcase_illcase_title);
        // The logo uses an authphy_ id among illcase_ ones, so any layout passed in has to declare
        // that id as well.
        ivLogo = getView(R.id.authphy_article_logo);
        tvZixunTitle = getView(R.id.illcase_zixun_title);
        tvContent = getView(R.id.illcase_zixun_content);
        lSmallpic = getView(R.id.illcase_case_smallpic);
        tvOtherinfo = getView(R.id.illcase_zixun_otherinfo);
        tvHotCategory = getView(R.id.illcase_zixun_list_hot_category);
    }
}

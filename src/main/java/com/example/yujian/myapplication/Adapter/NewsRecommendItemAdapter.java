/*
 * Adapter for a mixed feed in which each row is news, a case, a live class, a series or an offline
 * training. getCustomViewType picks the row type from which fields the bean has filled.
 * createCustomViewHolder inflates the matching holder. bindCoustomViewHolder dispatches by holder
 * class to one bind method per type. Holders are recycled, so every bind method sets each view it
 * touches on both branches, clears added views and resets images.
 */
package com.example.yujian.myapplication.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.yujian.myapplication.Activity.OnelessActivity;
import com.example.yujian.myapplication.Activity.OnepxinfoActivity;
import com.example.yujian.myapplication.Activity.OneseriesinfoActivity;
import com.example.yujian.myapplication.Activity.illcase.IllcasedetailActivity;
import com.example.yujian.myapplication.Activity.illcase.ZixundetailActivity;
import com.example.yujian.myapplication.Adapter.Holder.RecommendIssHolder;
import com.example.yujian.myapplication.Adapter.Holder.RecommendLiveHolder;
import com.example.yujian.myapplication.Adapter.Holder.RecommendNewsHolder;
import com.example.yujian.myapplication.Adapter.Holder.RecommendOffLineHolder;
import com.example.yujian.myapplication.Adapter.Holder.RecommendSeriesHolder;
import com.example.yujian.myapplication.BaseClass.BaseAdapter;
import com.example.yujian.myapplication.BaseClass.BaseViewHolder;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.ZixunRecommendBean;
import com.example.yujian.myapplication.utils.CircleTransform;
import com.example.yujian.myapplication.utils.RoundTransform;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.RxImageTool;
import com.vondear.rxtools.RxTimeTool;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

/**
 * 首页“最新”混合列表：资讯、病例、直播课、系列课、线下培训，按每条数据带的字段选行样式
 */
public class NewsRecommendItemAdapter extends BaseAdapter<ZixunRecommendBean.ListdataBean, BaseViewHolder> {
    private static final int TYPE_NEWS = 0;
    private static final int TYPE_ISS = 1;
    private static final int TYPE_LIVE = 2;
    private static final int TYPE_SERIES = 3;
    private static final int TYPE_OFFLINE = 4;
    /**
     * News labels indexed by style − 1, so style 1 maps to the first label and style 6 to the
     * last.
     */
    private final String[] Titles = {"口腔圈", "资料/进展/指南", "开业/管理/营销", "科普常识", "考试交流", "招聘求职"};
    /**
     * Case category labels keyed by style. Styles 0 and 7 share the same label, and 8 to 15 each
     * have their own.
     */
    private final HashMap<Integer, String> caseStyles = new HashMap<>();
    private Gson mGson = new Gson();

    public NewsRecommendItemAdapter(Context context) {
        super(context);
        caseStyles.put(0, "综合");
        caseStyles.put(7, "综合");
        caseStyles.put(8, "修复");
        caseStyles.put(9, "正畸");
        caseStyles.put(10, "牙体牙髓");
        caseStyles.put(11, "牙周");
        caseStyles.put(12, "种植");
        caseStyles.put(13, "儿牙");
        caseStyles.put(14, "口外");
        caseStyles.put(15, "其他");
    }

    @Override
    protected int getCustomViewType(int position) {
        // Checks run in a fixed order, and the first match wins. A bean with both PXName and
        // ClassName is an offline row. Isarticle 2 marks a case only when none of the three name
        // fields is set. Everything else is news.
        ZixunRecommendBean.ListdataBean bean = getItem(position);
        if (bean.getPXName() != null) {
            return TYPE_OFFLINE;
        } else if (bean.getLessname() != null) {
            return TYPE_SERIES;
        } else if (bean.getClassName() != null) {
            return TYPE_LIVE;
        } else if (bean.getIsarticle() == 2) {
            return TYPE_ISS;
        }
        return TYPE_NEWS;
    }

    @Override
    public BaseViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_ISS:
                return new RecommendIssHolder(parent, R.layout.illcase_item);
            case TYPE_LIVE:
                return new RecommendLiveHolder(parent, R.layout.livelist_item);
            case TYPE_SERIES:
                return new RecommendSeriesHolder(parent, R.layout.serieslist_item);
            case TYPE_OFFLINE:
                return new RecommendOffLineHolder(parent, R.layout.pxlist_item);
            default:
                return new RecommendNewsHolder(parent, R.layout.zixun_item);
        }
    }

    @Override
    public void bindCoustomViewHolder(BaseViewHolder holder, int position) {
        final ZixunRecommendBean.ListdataBean bean = getItem(position);
        // Holder classes match the view types one to one, so anything that is not one of the first
        // four holders is an offline holder.
        if (holder instanceof RecommendNewsHolder) {
            bindNews((RecommendNewsHolder) holder, bean);
        } else if (holder instanceof RecommendIssHolder) {
            bindIss((RecommendIssHolder) holder, bean);
        } else if (holder instanceof RecommendLiveHolder) {
            bindLive((RecommendLiveHolder) holder, bean);
        } else if (holder instanceof RecommendSeriesHolder) {
            bindSeries((RecommendSeriesHolder) holder, bean);
        } else {
            bindOffLine((RecommendOffLineHolder) holder, bean);
        }
    }

    //去掉html标签、转义字符和非文字字符
    private String plainText(String content) {
        // Null content shows as an empty string instead of failing in replaceAll.
        if (content == null) {
            return "";
        }
        // Patterns run in order: tags first, then named entities such as &nbsp;, then the final
        // character filter. For example, "<b>A</b>&nbsp;B" becomes "A&nbsp;B" and then "AB".
        // Numeric entities such as &#39; are not matched by the second pattern.
        return content.replaceAll("</?[^>]+>", "").replaceAll("&[a-zA-Z]+;", "").replaceAll("[^[\u4e00-\u9fa5\\w]]+", "");
    }

    private String monthDay(long seconds) {
        // Timestamps are in seconds, so they are multiplied by 1000 into milliseconds in long
        // arithmetic and shown as month-day.
        return RxTimeTool.milliseconds2String(seconds * 1000L, new SimpleDateFormat("MM-dd"));
    }

    private void bindNews(RecommendNewsHolder holder, final ZixunRecommendBean.ListdataBean bean) {
        // Style must lie in 1..6 for the label lookup.
        holder.tvHotCategory.setText(Titles[bean.getStyle() - 1]);
        holder.tvHotCategory.setVisibility(View.VISIBLE);
        holder.tvTitle.setText(bean.getTitle());
        holder.tvContent.setText(plainText(bean.getContent()));
        // Builds "<views>    <author>    <MM-dd>". The author is chosen in order: anonymous first,
        // then real name for approvetype 1, workplace for approvetype 2, otherwise the username.
        String otherinfos = bean.getLooknum() + "    ";
        if (bean.getAnonymous() == 1) {
            otherinfos += "匿名作者    ";
        } else if (bean.getApprovetype() == 1) {
            otherinfos += bean.getRealname() + "    ";
        } else if (bean.getApprovetype() == 2) {
            otherinfos += bean.getWorkaddr() + "    ";
        } else {
            otherinfos += bean.getUsername() + "    ";
        }
        otherinfos += monthDay(bean.getPuttime());
        holder.tvOtherinfo.setText(otherinfos);
        holder.lContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ZixundetailActivity.class);
                intent.putExtra("id", bean.getId());
                intent.putExtra("title", bean.getTitle());
                context.startActivity(intent);
            }
        });
    }

    private void bindIss(RecommendIssHolder holder, final ZixunRecommendBean.ListdataBean bean) {
        // The label is looked up by style and followed by the case suffix.
        holder.tvHotCategory.setText(caseStyles.get(bean.getStyle()) + "病例");
        if (bean.getApprovetype() == 1) {
            holder.tvIllcaseTitle.setText(bean.getRealname());
            // Each approval type sets its own text colour and logo.
            holder.tvIllcaseTitle.setTextColor(0xffff8404);
            holder.ivLogo.setImageResource(R.mipmap.icon_authphy_article_person_logo);
        } else if (bean.getApprovetype() == 2) {
            holder.tvIllcaseTitle.setText(bean.getWorkaddr());
            holder.tvIllcaseTitle.setTextColor(0xff108ee9);
            holder.ivLogo.setImageResource(R.mipmap.icon_authphy_article_company_logo);
        } else {
            holder.tvIllcaseTitle.setText(bean.getUsername());
            holder.tvIllcaseTitle.setTextColor(0xff333333);
            // The logo is cleared for unapproved authors, so a recycled row does not keep the
            // previous row's logo.
            holder.ivLogo.setImageBitmap(null);
        }
        Picasso.with(context)
                .load("http://api.cases.example" + bean.getAvatar())
                .placeholder(R.mipmap.avatar_nologo)
                .transform(new CircleTransform())
                .into(holder.ivAvatar);
        holder.tvZixunTitle.setText(bean.getTitle());
        holder.tvContent.setText(plainText(bean.getContent()));
        holder.tvOtherinfo.setText(bean.getLooknum() + "    " + monthDay(bean.getPuttime()));
        holder.lContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, IllcasedetailActivity.class);
                intent.putExtra("id", bean.getId());
                intent.putExtra("title", bean.getTitle());
                context.startActivity(intent);
            }
        });
        // smallcontent 为图片地址的 JSON 数组，最多显示三张
        holder.lSmallpic.removeAllViews();
        List<String> smallPics = null;
        // Smallcontent that is not a JSON string array is caught and leaves smallPics null, so the
        // row shows no pictures.
        try {
            smallPics = mGson.fromJson(bean.getSmallcontent(), new TypeToken<List<String>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (smallPics != null) {
            for (int i = 0; i < smallPics.size() && i < 3; i++) {
                ImageView iv = new ImageView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(RxImageTool.dp2px(110), RxImageTool.dp2px(110));
                // At most three 110dp squares are shown. Only the first two get a 4dp right
                // margin, so the last one ends flush.
                if (i < 2) {
                    layoutParams.setMargins(0, 0, RxImageTool.dp2px(4), 0);
                }
                iv.setLayoutParams(layoutParams);
                Picasso.with(context)
                        .load(smallPics.get(i))
                        .placeholder(R.color.e5)
                        .centerCrop()
                        .resize(RxImageTool.dp2px(110), RxImageTool.dp2px(110))
                        .into(iv);
                holder.lSmallpic.addView(iv);
            }
        }
    }

    private void bindLive(RecommendLiveHolder holder, final ZixunRecommendBean.ListdataBean bean) {
        holder.mTextView.setText(bean.getClassName());
        holder.mAppluNum.setText(bean.getInfactEnrollNum() + "人报名");
        // A price of 0 KQ shows as free. Any other value shows the amount in KQ coins.
        if (bean.getKQ() == 0) {
            holder.mKqbit.setText("免费");
        } else {
            holder.mKqbit.setText(bean.getKQ() + "KQ币");
        }
        // 1000L makes the product long even if getStartTime returns int. For example,
        // 1,600,000,000 s becomes 1.6×10^12 ms, which is beyond the int range.
        holder.mStartTime.setText(RxTimeTool.milliseconds2String(bean.getStartTime() * 1000L, new SimpleDateFormat("MM/dd HH:mm")));
        Picasso.with(context)
                .load("https://x.courses.example/" + bean.getClasscover())
                .transform(new RoundTransform(10))
                .placeholder(R.mipmap.demo1)
                .into(holder.mTeacherImg);
        holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OnelessActivity.class);
                // classId goes as an int, which OnelessActivity reads with getIntExtra. uid goes
                // as a String.
                intent.putExtra("classId", bean.getId());
                intent.putExtra("uid", bean.getUid() + "");
                context.startActivity(intent);
            }
        });
    }

    private void bindSeries(RecommendSeriesHolder holder, final ZixunRecommendBean.ListdataBean bean) {
        holder.mTextView.setText(bean.getLessname());
        Picasso.with(context).load("https://x.lessons.example/" + bean.getLesscover())
                .transform(new RoundTransform(10))
                .placeholder(R.mipmap.demo1)
                .into(holder.mTeacherImg);
        holder.mKqbit.setText("￥" + bean.getPaymoney());
        holder.mTeacherName.setText("讲师：" + bean.getTeachername());
        // Only classPower 2 shows the VIP logo and button. Both are hidden otherwise, so recycled
        // rows do not keep them.
        if (bean.getClassPower() == 2) {
            holder.mVipLogo.setVisibility(View.VISIBLE);
            holder.mVipBtn.setVisibility(View.VISIBLE);
        } else {
            holder.mVipLogo.setVisibility(View.GONE);
            holder.mVipBtn.setVisibility(View.GONE);
        }
        holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OneseriesinfoActivity.class);
                intent.putExtra("id", bean.getId());
                context.startActivity(intent);
            }
        });
    }

    private void bindOffLine(RecommendOffLineHolder holder, final ZixunRecommendBean.ListdataBean bean) {
        holder.mTextView.setText(bean.getPXName());
        // A price of 0 shows "price in details" instead of ¥0.
        if (bean.getPXPay() == 0) {
            holder.mKqbit.setText("价格见详情");
        } else {
            holder.mKqbit.setText("￥" + bean.getPXPay());
        }
        holder.mPxArea.setText(bean.getCity());
        SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");
        // Shows the training dates as "MM.dd-MM.dd", both derived from second timestamps.
        holder.mPxTime.setText(RxTimeTool.milliseconds2String(bean.getPXTimeBegin() * 1000L, sdf) + "-"
                + RxTimeTool.milliseconds2String(bean.getPXTimeEnd() * 1000L, sdf));
        holder.mTeacherName.setText("已有" + bean.getPayedNumber() + "人报名");
        Picasso.with(context).load("http://px.lessons.example" + bean.getTeacherPicture())
                .placeholder(R.mipmap.icon_pxnopic)
                .into(holder.mTeacherImg);
        holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OnepxinfoActivity.class);
                intent.putExtra("id", bean.getId());
                context.startActivity(intent);
            }
        });
    }
}

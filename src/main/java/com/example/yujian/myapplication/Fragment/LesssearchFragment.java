/*
 * Shows lesson search results for a keyword in a single-column list with keyword highlighting,
 * pull-to-refresh and load-more. The keyword and a vip flag come from the fragment arguments, and
 * later keywords arrive as SearchKeyEvent posts on EventBus; each event resets to page 1 and calls
 * initData. initData picks the VIP or normal search endpoint and parses a BaseinfoBean wrapper. It
 * then replaces the list on page 1 or appends to it on later pages, and notifies the adapter. The
 * host activity must be a SearchcommonnewActivity, whose loading dialog both callbacks dismiss.
 */
package com.example.yujian.myapplication.Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.example.yujian.myapplication.Activity.OnelessvideoActivity;
import com.example.yujian.myapplication.Activity.OneseriesinfoActivity;
import com.example.yujian.myapplication.Activity.SearchcommonnewActivity;
import com.example.yujian.myapplication.BaseClass.BaseNormalFragment;
import com.example.yujian.myapplication.EventBean.SearchKeyEvent;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.LessonList3;
import com.example.yujian.myapplication.utils.BaseRecycleviewAdapter;
import com.example.yujian.myapplication.utils.OkHttp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.RxEncodeTool;
import com.vondear.rxtools.RxTextTool;
import com.vondear.rxtools.view.RxToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LesssearchFragment extends BaseNormalFragment {

    /**
     * Goes into the request path as is and is url-decoded for highlighting. bindItem lower-cases
     * this field in place, so requests made after a bind carry the lower-cased form.
     */
    private String keyword;
    /**
     * Cache for the single-argument getInstance; lesssearchFragment2 only holds the last fragment
     * built by the two-argument one.
     */
    private static LesssearchFragment lesssearchFragment;
    private RecyclerView mRecyclerView;
    private BaseRecycleviewAdapter<LessonList3> mZixunBeanBaseRecycleviewAdapter;
    private SearchcommonnewActivity mActivity;
    /**
     * The adapter is given this list. It is cleared and refilled rather than replaced, so the
     * adapter keeps seeing the same instance.
     */
    private List<LessonList3> mZixunBeans;
    private Gson mGson;
    private MaterialRefreshLayout materialRefreshLayout;
    private int currentPage = 1;
    private static LesssearchFragment lesssearchFragment2;
    private boolean vip;

    /**
     * After the first call this returns the cached fragment and discards the new Bundle, so a
     * later keyword has to reach it through SearchKeyEvent.
     */
    public static LesssearchFragment getInstance(String keyword) {
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        if (lesssearchFragment == null) {
            lesssearchFragment = new LesssearchFragment();
            lesssearchFragment.setArguments(args);
        }
        return lesssearchFragment;
    }

    /**
     * Builds a new fragment on every call; vip decides which endpoint initData uses.
     */
    public static LesssearchFragment getInstance(String keyword, boolean vip) {


        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        args.putBoolean("vip", vip);

        lesssearchFragment2 = new LesssearchFragment();
        lesssearchFragment2.setArguments(args);

        return lesssearchFragment2;
    }


    private void initData() {

        String url = "";
        // Both endpoints take the same /keyword/<k>/pageno/<n> suffix, e.g. keyword java on page 2
        // gives .../keyword/java/pageno/2.
        if (vip) {
            url = "http://api.lessons.example/Vipclasslist/searchviplist";
            url = url + "/keyword/" + keyword + "/pageno/" + currentPage;
        } else {
            url = "http://api.lessons.example/Searchlist/searchwxclassnew";
            url = url + "/keyword/" + keyword + "/pageno/" + currentPage;
        }
        OkHttp.getAsync(url, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                mActivity.mRxDialogLoading.dismiss();

                BaseinfoBean<LessonList3> baseinfoBean = mGson.fromJson(result, new TypeToken<BaseinfoBean<LessonList3>>() {
                }.getType());

                // A null listdata changes nothing: neither the list, the adapter nor the refresh
                // indicators are touched.
                if (baseinfoBean.getListdata() != null) {
                    if (currentPage > 1) {
                        // An empty later page marks the end of the results; currentPage stays at
                        // the advanced value.
                        if (baseinfoBean.getListdata().size() == 0) {
                            RxToast.info("没有更多了！");
                            materialRefreshLayout.finishRefreshLoadMore();
                        } else {
                            mZixunBeans.addAll(baseinfoBean.getListdata());
                            materialRefreshLayout.finishRefreshLoadMore();
                        }
                    } else {
                        // Page 1 replaces the earlier results, which is what a new keyword or a
                        // pull-down refresh needs.
                        mZixunBeans.clear();
                        mZixunBeans.addAll(baseinfoBean.getListdata());
                        materialRefreshLayout.finishRefresh();
                    }
                    mZixunBeanBaseRecycleviewAdapter.notifyDataSetChanged();
                }


            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mActivity.mRxDialogLoading.dismiss();
                // A failed load-more steps the page back so the next pull-up asks for it again; a
                // failed page 1 only closes the refresh indicator.
                if (currentPage > 1) {
                    currentPage = currentPage - 1;
                    materialRefreshLayout.finishRefreshLoadMore();
                } else {
                    materialRefreshLayout.finishRefresh();
                }
                RxToast.info("网络错误，请稍后重试");
            }
        });


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments must be set, so the fragment is expected to come from a getInstance method;
        // vip reads as false when the key is absent.
        keyword = getArguments().getString("keyword");
        vip = getArguments().getBoolean("vip");
        // The cast requires the host to be SearchcommonnewActivity, because initData later uses
        // its mRxDialogLoading.
        mActivity = (SearchcommonnewActivity) getActivity();
        mGson = new Gson();
        View view = inflater.inflate(R.layout.fragment_lesssearch, container, false);
        materialRefreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.refresh);
        materialRefreshLayout.setWaveColor(R.color.colorPrimaryDark);
        materialRefreshLayout.setIsOverLay(false);
        materialRefreshLayout.setWaveShow(false);
        mZixunBeans = new ArrayList<>();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.VideoListR);
        // No request is made in onCreateView, so the list stays empty until a SearchKeyEvent
        // arrives or the user pulls to refresh.
        mZixunBeanBaseRecycleviewAdapter = new BaseRecycleviewAdapter<LessonList3>(getActivity(), mZixunBeans, R.layout.lesson_search_item) {

            @Override
            protected void bindItem(BaseViewHolder holder, final int position, final List<LessonList3> items) {
                // Runs on every bind, so the keyword is lower-cased before it is url-decoded and
                // matched against the title.
                keyword = keyword.toLowerCase();
                LinearLayout lightRoot = (LinearLayout) holder.getView(R.id.lesson_search_root);


                ImageView teacherImg = (ImageView) holder.getView(R.id.teacher_img);
                TextView lessonTypeBtn = (TextView) holder.getView(R.id.lesson_type_btn);
                TextView lessonPay = (TextView) holder.getView(R.id.lesson_pay);
                ImageView vipLogo = (ImageView) holder.getView(R.id.viplogo);
                // The logo is reset first because holders are recycled; each branch below shows it
                // again where it applies.
                vipLogo.setVisibility(View.GONE);
                // Type 1 is bound as an open class from classcover and className; any other type
                // is bound as a series from lesscover and lessname.
                if (items.get(position).getType() == 1) {

                    Picasso.with(getContext()).load("https://x.lessons.example/" + items.get(position).getClasscover()).placeholder(R.mipmap.demo1).into(teacherImg);

                    // Highlight the search keyword inside the title
                    if (items.get(position).getClassName().contains(RxEncodeTool.urlDecode(keyword))) {
                        // Splits the title around the first match and colours only the match red.
                        // For example, with title 学习java入门 and keyword java, indexOf gives 2, so
                        // the parts are 学习, java in red, and substring(6, 8), which is 入门.
                        RxTextTool.getBuilder(items.get(position).getClassName().substring(0, items.get(position).getClassName().indexOf(RxEncodeTool.urlDecode(keyword))))
                                .append(RxEncodeTool.urlDecode(keyword))
                                .setForegroundColor(getResources().getColor(R.color.red))
                                .append(items.get(position).getClassName().substring(items.get(position).getClassName().indexOf(RxEncodeTool.urlDecode(keyword)) + RxEncodeTool.urlDecode(keyword).length(), items.get(position).getClassName().length()))
                                .into(((TextView) holder.getView(R.id.rcText)));
                    } else {
                        ((TextView) holder.getView(R.id.rcText)).setText(items.get(position).getClassName());
                    }

                    lessonTypeBtn.setText("公开课");
                    lessonTypeBtn.setTextColor(Color.parseColor("#FF7800"));
                    lessonTypeBtn.setBackground(getResources().getDrawable(R.drawable.search_open_btn));

                    // In the ClassPower 0 branch lessonPay is cleared, so no text from the
                    // holder's previous binding remains.
                    if (items.get(position).getClassPower() == 2) {
                        lessonPay.setText("VIP免费");
                        vipLogo.setImageResource(R.mipmap.icon_wx_vip_small);
                        vipLogo.setVisibility(View.VISIBLE);
                    } else if (items.get(position).getClassPower() == 0) {
                        lessonPay.setText("");
                        vipLogo.setVisibility(View.GONE);
                    } else {
                        lessonPay.setText("免费");
                        vipLogo.setImageResource(R.mipmap.icon_wx_free_small);
                        vipLogo.setVisibility(View.VISIBLE);
                    }


                    // The click opens the lesson, passing its id and uid; the intent carries
                    // FLAG_ACTIVITY_NEW_TASK.
                    lightRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), OnelessvideoActivity.class);
                            intent.putExtra("classId", items.get(position).getId());
                            intent.putExtra("uid", items.get(position).getUid());
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivity().startActivity(intent);
                        }
                    });

                } else {
                    // ClassPower values other than 2 and 0 leave the logo hidden by the reset
                    // above, and lessonPay is overwritten with the price further down in every
                    // case.
                    if (items.get(position).getClassPower() == 2) {
                        lessonPay.setText("VIP免费");
                        vipLogo.setImageResource(R.mipmap.icon_wx_vip_small);
                        vipLogo.setVisibility(View.VISIBLE);
                    } else if (items.get(position).getClassPower() == 0) {
                        vipLogo.setVisibility(View.GONE);
                    }

                    Picasso.with(getContext()).load("https://x.lessons.example/" + items.get(position).getLesscover()).placeholder(R.mipmap.demo1).into(teacherImg);
                    if (items.get(position).getLessname().contains(RxEncodeTool.urlDecode(keyword))) {
                        RxTextTool.getBuilder(items.get(position).getLessname().substring(0, items.get(position).getLessname().indexOf(RxEncodeTool.urlDecode(keyword))))
                                .append(RxEncodeTool.urlDecode(keyword))
                                .setForegroundColor(getResources().getColor(R.color.red))
                                .append(items.get(position).getLessname().substring(items.get(position).getLessname().indexOf(RxEncodeTool.urlDecode(keyword)) + RxEncodeTool.urlDecode(keyword).length(), items.get(position).getLessname().length()))
                                .into(((TextView) holder.getView(R.id.rcText)));
                    } else {
                        ((TextView) holder.getView(R.id.rcText)).setText(items.get(position).getLessname());
                    }

                    // Series entries always show the price here, replacing any VIP label set
                    // above.
                    lessonPay.setText("￥" + items.get(position).getPaymoney());

                    lessonTypeBtn.setText("系列课");
                    lessonTypeBtn.setTextColor(Color.parseColor("#108EE9"));
                    lessonTypeBtn.setBackground(getResources().getDrawable(R.drawable.search_serise_btn));

                    lightRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), OneseriesinfoActivity.class);
                            intent.putExtra("id", items.get(position).getId());

                            getActivity().startActivity(intent);
                        }
                    });
                }

            }

        };
        mRecyclerView.setAdapter(mZixunBeanBaseRecycleviewAdapter);
        // A one-column GridLayoutManager lays the items out as a plain vertical list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));


        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                // Pull-down restarts at page 1. The indicator is closed at once, before the
                // response arrives, and the success callback closes it again.
                currentPage = 1;
                initData();
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // The page is advanced before the request so initData asks for the next page; the
                // failure callback undoes this.
                currentPage = currentPage + 1;
                initData();
            }
        });
        return view;

    }


    /**
     * Delivered on the main thread, so views and the adapter can be changed directly; a new
     * keyword restarts paging at 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(SearchKeyEvent event) {
        keyword = event.getKeyword();
        currentPage = 1;
        initData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate until the matching unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

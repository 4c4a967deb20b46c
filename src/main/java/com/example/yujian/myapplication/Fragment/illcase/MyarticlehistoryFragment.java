/*
 * Shows a paged history of article records for the user, filtered by the type given to the
 * constructor, with pull-up loading of further pages. onCreateView sets up the refresh layout and
 * calls initData, which posts the type and auth code for page currentPage. An empty first page
 * replaces the list with an empty-content view, and any other result goes to showList. showList
 * builds the adapter on page 1 and appends on later pages, and an empty later page switches
 * load-more off. Tapping a row opens one of two detail screens, chosen by the record's isarticle
 * flag.
 */
package com.example.yujian.myapplication.Fragment.illcase;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.example.yujian.myapplication.Activity.illcase.IllcasedetailActivity;
import com.example.yujian.myapplication.Activity.illcase.ZixundetailActivity;
import com.example.yujian.myapplication.BaseClass.BaseNormalFragment;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.ArticleHistoryBean;
import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.UserBean;
import com.example.yujian.myapplication.utils.BaseRecycleviewAdapter;
import com.example.yujian.myapplication.utils.DensityUtil;
import com.example.yujian.myapplication.utils.EmptyInfoViewUtil;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.RecycleViewDivider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vondear.rxtools.RxTimeTool;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.dialog.RxDialogLoading;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * The lint suppression covers the two-argument constructor. A system re-creation uses the
 * no-argument one, leaving mUserInfo null so onCreateView only returns the layout.
 */
@SuppressLint("ValidFragment")
public class MyarticlehistoryFragment extends BaseNormalFragment {

    private UserBean mUserInfo;
    private Gson mGson = new Gson();
    private RecyclerView mMyArticleList;
    /**
     * Holds the items of the latest page response; on page 1 the adapter is built over this list.
     */
    private List<ArticleHistoryBean> mZixunPassList;
    private BaseRecycleviewAdapter<ArticleHistoryBean> mAdapter;
    private MaterialRefreshLayout materialRefreshLayout;
    /**
     * A 1-based page number placed in the request path. It is raised before a load-more and
     * lowered again if that request fails.
     */
    private int currentPage = 1;
    private FrameLayout mRootLl;
    /**
     * Sent to the server as the isarticle filter; it is 0 when the no-argument constructor is
     * used.
     */
    private int mType;
    private RxDialogLoading mRxDialogLoading;

    public MyarticlehistoryFragment() {
    }

    public MyarticlehistoryFragment(UserBean info,int type) {
        this.mUserInfo = info;
        this.mType = type;
    }

    /**
     * Posts the filter and auth code for page currentPage and passes the parsed items to either
     * the empty view or showList.
     */
    private void initData() {
        Map<String, String> map = new HashMap<>();
        // The type is sent as its decimal string, so 1 becomes "1".
        map.put("isarticle", mType+"");
        map.put("code", mUserInfo.getAuthcode());
        String url1 = "https://api.casebook.example" + "/Articlerecord/indexlist";
        OkHttp.postAsync(url1 + "/pageno/" + currentPage, map, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                mRxDialogLoading.dismiss();
                BaseinfoBean<ArticleHistoryBean> baseinfoBean = mGson.fromJson(result, new TypeToken<BaseinfoBean<ArticleHistoryBean>>() {
                }.getType());
                mZixunPassList = baseinfoBean.getListdata();
                // Only page 1 checks for an empty result, whether null or printing as "[]". An
                // empty later page reaches showList, which reports that there is nothing more.
                if(currentPage==1&&(mZixunPassList==null||mZixunPassList.toString().equals("[]"))){
                    EmptyInfoViewUtil emptyInfoViewUtil = new EmptyInfoViewUtil(getActivity(),"没有任何内容");
                    mRootLl.addView(emptyInfoViewUtil.getRootLayout());
                    materialRefreshLayout.setVisibility(View.GONE);
                }else{
                    showList(mZixunPassList);
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mRxDialogLoading.dismiss();
                // Only a load-more is rolled back. This ends its spinner and lets the next pull
                // request the same page again.
                if (currentPage > 1) {
                    currentPage--;
                    materialRefreshLayout.finishRefreshLoadMore();
                }
            }
        });
    }

    /**
     * Ignores a null list. After page 1, an empty list shows a notice and disables further
     * load-more, and a non-empty list is appended after the existing rows. Page 1 builds and
     * attaches a new adapter.
     */
    private void showList(List<ArticleHistoryBean> mZixunPassList) {
        if (mZixunPassList == null) return;
        if (currentPage > 1) {
            if (mZixunPassList.size() == 0) {
                RxToast.info("没有更多了！");
                materialRefreshLayout.finishRefreshLoadMore();
                // With load-more off, the pull-up gesture no longer calls initData, so currentPage
                // stays on the empty page.
                materialRefreshLayout.setLoadMore(false);
                return;
            } else {
                // Insert position is the number of items already shown, so new items are
                // appended after them.
                int index = mAdapter.getItemCount();
                mAdapter.addData(index, mZixunPassList);
                materialRefreshLayout.finishRefreshLoadMore();
                return;
            }
        }
        // The adapter binds each record to the zixun_item layout.
        mAdapter = new BaseRecycleviewAdapter<ArticleHistoryBean>(getContext(), mZixunPassList, R.layout.zixun_item) {
            @Override
            protected void bindItem(final BaseViewHolder holder, final int position, final List<ArticleHistoryBean> items) {

                TextView tv_title = (TextView) holder.getView(R.id.illcase_zixun_title);
                tv_title.setText(items.get(position).getTitle());
                String content = items.get(position).getContent();
                // Null content is passed to setText unchanged. Otherwise tags, named entities and
                // every run of non-word, non-CJK characters are stripped, as in the user's own
                // article list.
                if (content != null) {
                    content = content.replaceAll("</?[^>]+>", "").replaceAll("&[a-zA-Z]+;", "").replaceAll("[^[\u4e00-\u9fa5\\w]]+", "");
                }


                TextView tv_content = (TextView) holder.getView(R.id.illcase_zixun_content);

                tv_content.setText(content);


                // The meta line is the view count, username and month-day date, separated by four
                // spaces, with no anonymous case here.
                String otherInfo = items.get(position).getLooknum() + "    ";
                otherInfo += items.get(position).getUsername() + "    ";
                // Seconds are turned into milliseconds using long arithmetic before building the
                // Date.
                otherInfo += RxTimeTool.date2String(new Date(items.get(position).getPuttime() * 1000L),
                        new SimpleDateFormat("MM-dd"));

                TextView tv_others = (TextView) holder.getView(R.id.illcase_zixun_otherinfo);
                tv_others.setText(otherInfo);

                LinearLayout ll_container = (LinearLayout) holder.getView(R.id.illcase_zixun_container);
                ll_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        // An isarticle value of 1 opens the article detail screen and any other
                        // value opens the case detail screen. Both receive getAid as the id extra,
                        // plus the title.
                        if (items.get(position).getIsarticle() == 1) {
                             intent = new Intent(getActivity(), ZixundetailActivity.class);
                        } else {
                             intent = new Intent(getActivity(), IllcasedetailActivity.class);
                        }
                        intent.putExtra("id", items.get(position).getAid());
                        intent.putExtra("title", items.get(position).getTitle());
                        startActivity(intent);
                    }
                });
            }
        };

        mMyArticleList.setAdapter(mAdapter);
        mMyArticleList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The divider is given a 10 dp height converted to pixels, along with the rv_line_color
        // colour.
        mMyArticleList.addItemDecoration(new RecycleViewDivider(
                getContext(), LinearLayoutManager.VERTICAL, DensityUtil.dip2px(getContext(), 10),
                getContext().getResources().getColor(R.color.rv_line_color)));

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRxDialogLoading = new RxDialogLoading(getActivity());
        mRxDialogLoading.setLoadingText("数据加载中...");
        // The dialog is shown before the user check, so the no-user path must dismiss it again.
        mRxDialogLoading.show();
        View root = inflater.inflate(R.layout.fragment_myarticle, container, false);
        if (mUserInfo == null) {
            mRxDialogLoading.dismiss();
            return root;
        }

        mRootLl = (FrameLayout) root.findViewById(R.id.root_fm);
        //初始化上拉下拉刷新控件
        materialRefreshLayout = (MaterialRefreshLayout) root.findViewById(R.id.refresh);
        materialRefreshLayout.setWaveColor(0xffffffff);
        materialRefreshLayout.setIsOverLay(false);
        materialRefreshLayout.setWaveShow(true);
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-down only ends the animation and does not reload.
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {

                super.onRefreshLoadMore(materialRefreshLayout);
                // The page is incremented before the request. A failed request steps it back,
                // so the next load-more retries that page.
                currentPage++;
                initData();
            }
        });

        // Looked up before the first initData because showList uses it from the response callback.
        mMyArticleList = (RecyclerView) root.findViewById(R.id.illcase_zixun_myarticlelist);
        initData();

        return root;
    }

}

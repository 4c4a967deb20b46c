/*
 * Shows a paged, pull-to-refresh list of articles that match a search keyword, fetched as JSON
 * over HTTP and parsed with Gson. onCreateView reads the keyword from the arguments and builds the
 * list, the adapter and the refresh listener. A pull resets currentPage to 1, and a load-more
 * raises it, both calling initData. initData's callbacks replace the list for page 1, append later
 * pages, and step currentPage back after a failed later page. A SearchKeyEvent, delivered on the
 * main thread through EventBus between onCreate and onDestroy, swaps the keyword and reloads page
 * 1.
 */
package com.example.yujian.myapplication.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.example.yujian.myapplication.Activity.SearchcommonnewActivity;
import com.example.yujian.myapplication.Activity.illcase.ZixundetailActivity;
import com.example.yujian.myapplication.BaseClass.BaseNormalFragment;
import com.example.yujian.myapplication.Configs.GlobalConfigs;
import com.example.yujian.myapplication.EventBean.SearchKeyEvent;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.ZixunBean;
import com.example.yujian.myapplication.utils.BaseRecycleviewAdapter;
import com.example.yujian.myapplication.utils.DensityUtil;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.RecycleViewDivider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vondear.rxtools.RxEncodeTool;
import com.vondear.rxtools.RxTextTool;
import com.vondear.rxtools.RxTimeTool;
import com.vondear.rxtools.view.RxToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArtsearchFragment extends BaseNormalFragment{
    private MaterialRefreshLayout materialRefreshLayout;
    private SearchcommonnewActivity mActivity;
    private RecyclerView mRecyclerView;
    private BaseRecycleviewAdapter<ZixunBean> mZixunBeanBaseRecycleviewAdapter;
    private List<ZixunBean> mZixunBeans;
    private Gson mGson;
    /**
     * Shared instance handed out by getInstance.
     */
    private static ArtsearchFragment artsearchFragment;
    private View rootView;
    private String keyword;
    /**
     * 1-based page number sent with every request. A pull and the key event reset it, load-more
     * raises it, and a failed later page lowers it again.
     */
    private int currentPage = 1;
    /**
     * Only the first call creates the fragment and attaches this keyword bundle. Later calls build
     * a Bundle that is never attached and return the existing instance unchanged.
     */
    public static ArtsearchFragment getInstance(String keyword) {
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        if (artsearchFragment == null) {
            artsearchFragment = new ArtsearchFragment();
            artsearchFragment.setArguments(args);
        }
        return artsearchFragment;
    }
    /**
     * Filled by the generated ViewBinder, while this class works through materialRefreshLayout and
     * mRecyclerView, which are found in onCreateView.
     */
    @Bind(R.id.VideoListR)
    RecyclerView videoList;
    @Bind(R.id.refresh)
    MaterialRefreshLayout pullRefresh;

    /**
     * Requests currentPage for keyword, with the keyword placed in the URL path as it stands. Its
     * callbacks use mActivity, mGson, mZixunBeans and the adapter, so onCreateView must have set
     * them first.
     */
    private void initData() {
        GlobalConfigs.getInstance();
        OkHttp.getAsync("http://api.app.example/Articlelist/index/isarticle/1/keyword/" + keyword + "/pageno/" + currentPage, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                mActivity.mRxDialogLoading.dismiss();
                // A failed later page undoes the load-more increment. For example, if page 3
                // fails, currentPage returns to 2 and the next load-more asks for 3 again; a
                // failed page 1 only ends the pull animation.
                if (currentPage > 1) {
                    currentPage--;
                    materialRefreshLayout.finishRefreshLoadMore();
                } else {
                    materialRefreshLayout.finishRefresh();
                }

            }

            @Override
            public void requestSuccess(String result) {
                // Assumes the loading dialog was shown.
                mActivity.mRxDialogLoading.dismiss();
                BaseinfoBean<ZixunBean> baseinfoBean = mGson.fromJson(result, new TypeToken<BaseinfoBean<ZixunBean>>() {
                }.getType());
                // When listdata is null, nothing below runs, so the list, the adapter and the
                // refresh indicator are left as they are.
                if (baseinfoBean.getListdata()!=null){
                    if (currentPage>1){
                        // An empty later page shows a toast and keeps currentPage at that page
                        // number, so the next load-more asks for the page after it.
                        if ( baseinfoBean.getListdata().size()==0){
                            RxToast.info("没有更多了！");
                            materialRefreshLayout.finishRefreshLoadMore();
                        }else {
                            mZixunBeans.addAll(baseinfoBean.getListdata());
                            materialRefreshLayout.finishRefreshLoadMore();
                        }
                    }else {
                        // Page 1 replaces the whole list, so a pull or a new keyword never keeps
                        // the old results.
                        mZixunBeans.clear();
                        mZixunBeans.addAll(baseinfoBean.getListdata());
                        materialRefreshLayout.finishRefresh();
                    }
                    mZixunBeanBaseRecycleviewAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(SearchKeyEvent event) {
        keyword =  event.getKeyword();
        currentPage = 1;
        initData();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bundle must come from getInstance. The keyword read here goes into request URLs and,
        // after URL-decoding, into title highlighting.
        keyword = getArguments().getString("keyword");
        currentPage = 1;
        mActivity = (SearchcommonnewActivity)getActivity();
        mGson = new Gson();
        mZixunBeans = new ArrayList<>();
        rootView = inflater.inflate(R.layout.fragment_artsearch, container, false);
        materialRefreshLayout = (MaterialRefreshLayout) rootView.findViewById(R.id.refresh);
        materialRefreshLayout.setWaveColor(R.color.colorPrimaryDark);
        materialRefreshLayout.setIsOverLay(false);
        materialRefreshLayout.setWaveShow(false);
        mRecyclerView = (RecyclerView)rootView.findViewById(R.id.VideoListR);
        mZixunBeanBaseRecycleviewAdapter = new BaseRecycleviewAdapter<ZixunBean>(getActivity(), mZixunBeans, R.layout.zixun_item) {
            @Override
            protected void bindItem(final BaseViewHolder holder, final int position,final List<ZixunBean> items) {
                // Lowercases the shared keyword field on every bind, which also changes the
                // keyword sent in later requests. Matching against titles is case-sensitive, so
                // only lowercase occurrences in a title get highlighted.
                keyword = keyword.toLowerCase();
                // Titles that contain the decoded keyword show the first match in red; other
                // titles are shown plain.
                if (items.get(position).getTitle().contains(RxEncodeTool.urlDecode(keyword))) {
                    // Splits the title at the first index of the decoded keyword: the text before
                    // it, the keyword in red, then the rest. For example, title "ab key cd" with
                    // keyword "key" gives "ab ", a red "key", and " cd".
                    RxTextTool.getBuilder(items.get(position).getTitle().substring(0, items.get(position).getTitle().indexOf(RxEncodeTool.urlDecode(keyword))))
                            .append(RxEncodeTool.urlDecode(keyword))
                            .setForegroundColor(getResources().getColor(R.color.red))
                            .append(items.get(position).getTitle().substring(items.get(position).getTitle().indexOf(RxEncodeTool.urlDecode(keyword)) + RxEncodeTool.urlDecode(keyword).length(), items.get(position).getTitle().length()))
                            .into((TextView) holder.getView(R.id.illcase_zixun_title));
                } else {
                    ((TextView) holder.getView(R.id.illcase_zixun_title)).setText(items.get(position).getTitle());
                }
                //内容
                String content = items.get(position).getContent();

                if (content != null)// 过滤标签
                {
                    // The first pass removes anything between < and >, such as <p> or </p>. The
                    // second pass removes named entities such as &nbsp; but not numeric ones such
                    // as &#39;.
                    content = content.replaceAll("</?[^>]+>", "");// 剔出<html>的标签
                    content = content.replaceAll("&[a-zA-Z]+;", "");// 去除HTML转义字符
                    content = content.replaceAll("[^[\u4E00-\u9FA5\\w]]+", "");//只留汉字、字母、数字和下划线

                }
                ((TextView) holder.getView(R.id.illcase_zixun_content)).setText(content);
                String imagecount;
                // Builds one meta line with four spaces between parts: the look count, then the
                // username or the anonymous label when getAnonymous() is 1, then the publish date
                // as MM-dd.
                imagecount = items.get(position).getLooknum() + "    ";
                if (items.get(position).getAnonymous() == 1) {
                    imagecount += "匿名作者    ";
                } else {
                    imagecount += items.get(position).getUsername() + "    ";
                }
                // puttime is taken as seconds, and multiplying by 1000L forces long arithmetic for
                // the milliseconds Date expects. For example, 1500000000 becomes 1500000000000
                // without overflowing an int.
                imagecount +=  RxTimeTool.date2String(new Date(items.get(position).getPuttime() * 1000L),new SimpleDateFormat("MM-dd"));
                ((TextView) holder.getView(R.id.illcase_zixun_otherinfo)).setText(imagecount);
                ((LinearLayout) holder.getView(R.id.illcase_zixun_container)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent mIntent = new Intent(getActivity(),ZixundetailActivity.class);
                        // The listener captures position at bind time and reads that item's id and
                        // title when clicked.
                        mIntent.putExtra("id",items.get(position).getId());
                        mIntent.putExtra("title",items.get(position).getTitle());
                        startActivity(mIntent);
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mZixunBeanBaseRecycleviewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(
                getContext(), LinearLayoutManager.VERTICAL, DensityUtil.dip2px(getContext(), 1), getContext().getResources().getColor(R.color.rv_line_dark_color)));
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                currentPage = 1;
                initData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // The page is raised before the request, and requestFailure lowers it again if
                // that page fails.
                currentPage ++;
                initData();
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so a destroyed fragment no longer receives key
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}

/*
 * Shows one category of series lessons as a paged list in a SmartRefreshLayout. The category code
 * comes from the constructor. initDataSeries builds the request from mType and currentPage, and
 * its callback uses state to create the adapter, replace its items or append to them. onCreateView
 * loads page 1. Load-more raises the page and appends it, and refresh returns to page 1 and
 * replaces the items. A failed load-more steps the page back so it can be retried.
 */
package com.example.yujian.myapplication.Fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.Adapter.SeriesAdapter;
import com.example.yujian.myapplication.Adapter.VideoAdapter;
import com.example.yujian.myapplication.BaseClass.BaseNormalFragment;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.LessonList3;
import com.example.yujian.myapplication.bean.SerieslessBean;
import com.example.yujian.myapplication.utils.DensityUtil;
import com.example.yujian.myapplication.utils.HomeItemDecoration;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.RecycleViewDivider;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.dialog.RxDialogLoading;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 按类型分页展示系列课程列表
 */

public class SeriseclasslistFragment extends BaseNormalFragment {
    private VideoAdapter myAdapter;
    private SeriesAdapter myAdapterx;
    //存放视频Json列表数据集合
    private List<LessonList3> mLessonList3s = new ArrayList<>();
    //RecyclerView用于展示视频列表数据的布局
    private RecyclerView mRecyclerView;
    //第几页视频数据
    private int currentPage = 1;
    private TextView mVideo;
    private LinearLayout mSearchType;
    private TextView mSeries;
    private View mVideoUnderline;
    private View mSeriseUnderline;
    private static final int VIDEOTYPE = 0x1;
    private static final int SERIESTYPE = 0x2;

    private RxDialogLoading rxDialogLoading;
    private RxTitle mTitle;
    private static final int STATE_NORMAL = 0;//正常初始化List数据
    private static final int STATE_REFREH = 1;//下拉刷新
    private static final int STATE_MORE = 2;//上拉加载更多
    private int state = STATE_NORMAL;
    private SmartRefreshLayout materialRefreshLayout;
    /**
     * Category code sent in the type path segment; it stays "0" unless the one-argument
     * constructor sets it.
     */
    private String mType = "0";
    private int isvideo = 1;

    private List<SerieslessBean> mLessonList3sx = new ArrayList<>();

    private boolean showDialog = false;


    /**
     * decorate 0 also adds HomeItemDecoration when the adapter is first built; any other value
     * leaves that decoration out.
     */
    private void initDataSeries(final int decorate) {
        rxDialogLoading.getTextView().setText("正在加载数据...");
        showDialog = false;
        isvideo = 2;
        String urlx = "http://api.classnet.example/Vipclasslist/index2/type/" + mType + "/pageno/" + currentPage;
        //类型20按类型11请求
        if (mType.equals("20")) {
            urlx = "http://api.classnet.example/Vipclasslist/index2/type/" + "11" + "/pageno/" + currentPage;
        }
        OkHttp okHttp = OkHttp.getInstance();
        okHttp.getAsync(urlx, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                rxDialogLoading.dismiss();
                RxToast.info("加载失败！");
                // Only pages after the first are stepped back; e.g. a failed page 3 sets
                // currentPage to 2 so the next load-more asks for 3 again, while a failed page 1
                // stays at 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                // Only the load-more indicator is stopped here, because onRefresh already stops
                // the refresh indicator when it starts the request.
                materialRefreshLayout.finishLoadMore();
            }

            @Override
            public void requestSuccess(String result) {
                rxDialogLoading.dismiss();
                // A body that is literally the text null ends the load-more indicator and leaves
                // the list untouched.
                if (result.equals("null")) {
                    materialRefreshLayout.finishLoadMore();
                    return;
                }
                JsonParser jsonParser = new JsonParser();
                JsonObject jsonObject = jsonParser.parse(result).getAsJsonObject();
                // listdata is turned back into JSON text so it can be compared with "[]" and then
                // parsed directly as a list, without the wrapper object.
                String listdata = jsonObject.get("listdata").toString();
                Log.i("yj", result);
                if (listdata.equals("[]")) {
                    RxToast.info("没有更多了！");
                    materialRefreshLayout.finishLoadMore();
                    return;
                }
                //使用Gson解析Json数据为List数集合
                Type jsonType = new TypeToken<List<SerieslessBean>>() {
                }.getType();
                Gson gson = new Gson();
                mLessonList3sx = gson.fromJson(listdata, jsonType);
                switch (myAdapterx == null ? STATE_NORMAL : state) {
                    case STATE_NORMAL:    //将数据展示在界面上
                        // The adapter is built from the first page that arrives. The refresh and
                        // load-more branches run only once it exists.
                        myAdapterx = new SeriesAdapter(getActivity(), mLessonList3sx);
                        mRecyclerView.setAdapter(myAdapterx);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        //设置间隔线
                        if (decorate == 0) {
                            mRecyclerView.addItemDecoration(new HomeItemDecoration());
                        }
                        break;
                    case STATE_REFREH:
                        myAdapterx.clear();
                        myAdapterx.addData(mLessonList3sx);
                        mRecyclerView.scrollToPosition(0);
                        materialRefreshLayout.finishRefresh();
                        break;
                    case STATE_MORE:
                        if (mLessonList3sx.size() == 0) {
                            RxToast.info("没有更多了!");
                            materialRefreshLayout.setEnableLoadMore(false);
                        }
                        // The new page is appended after the items already shown.
                        int cur = myAdapterx.getItemCount();
                        // For example, with 10 items shown the next page is inserted from position
                        // 10.
                        myAdapterx.addData(cur, mLessonList3sx);
                        materialRefreshLayout.finishLoadMore();
                        break;
                }
            }
        });
    }

    private String[] mTypeName = new String[21];

    @SuppressLint("ValidFragment")
    public SeriseclasslistFragment(String type) {
        this.mType = type;
    }

    public SeriseclasslistFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rxDialogLoading = new RxDialogLoading(getActivity());
        View view = inflater.inflate(R.layout.fragment_seriseclasslist, container, false);
        materialRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.VideoListR);
        // A 10dp gap is converted to pixels, drawn in rv_line_color, and added once each time the
        // view is created. HomeItemDecoration is added separately when the adapter is first built.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(
                getContext(), LinearLayoutManager.VERTICAL, DensityUtil.dip2px(getContext(), 10), getContext().getResources().getColor(R.color.rv_line_color)));
        showDialog = true;
        currentPage = 1;
        state = STATE_NORMAL;
        initDataSeries(0);
        materialRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The net effect is adding one, and STATE_MORE makes the result append once an
                // adapter exists.
                currentPage = ++currentPage;
                state = STATE_MORE;
                //初始化单元数据
                initDataSeries(0);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Refresh resets paging and reloads the first page in place of the list. After a
                // refresh, the next load-more asks for page 2 and appends it.
                currentPage = 1;
                state = STATE_REFREH;
                initDataSeries(0);
                // The indicator stops as soon as the request starts, not when data arrives; the
                // STATE_REFREH branch calls finishRefresh again on success.
                materialRefreshLayout.finishRefresh();
            }
        });
        return view;
    }
}

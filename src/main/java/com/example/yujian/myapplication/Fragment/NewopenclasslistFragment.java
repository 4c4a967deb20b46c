/*
 * Shows one category of open classes as a two-column grid with pull-to-refresh and paged
 * load-more. The fields currentPage and state are shared between the refresh listener and the
 * request callback. The listener sets them and then calls initData, and the callback reads state
 * to decide whether to build a new VideoAdapter, replace the adapter's contents, or insert the new
 * page. mType, given through the constructor, selects the class type in the request path. On a
 * failed load-more the page number is rolled back, so the next pull retries the same page.
 */
package com.example.yujian.myapplication.Fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.example.yujian.myapplication.Adapter.SeriesAdapter;
import com.example.yujian.myapplication.Adapter.VideoAdapter;
import com.example.yujian.myapplication.BaseClass.BaseNormalFragment;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.LessonList3;
import com.example.yujian.myapplication.bean.SerieslessBean;
import com.example.yujian.myapplication.utils.HomeItemDecoration;
import com.example.yujian.myapplication.utils.OkHttp;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.dialog.RxDialogLoading;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class NewopenclasslistFragment extends BaseNormalFragment{

    private VideoAdapter myAdapter;
    private SeriesAdapter myAdapterx;
    private RxDialogLoading rxDialogLoading;
    private List<LessonList3> mLessonList3s = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private LinearLayout mSearchType;
    private TextView mSeries;
    private View mSeriseUnderline;
    private RxTitle mTitle;
    private TextView mVideo;
    private View mVideoUnderline;
    private int currentPage = 1;//当前页码
    private static final int STATE_NORMAL = 0;// 自然状态
    private static final int STATE_REFREH = 1;// 下拉刷新
    private static final int STATE_MORE = 2;// 加载更多
    private int state = STATE_NORMAL;// 记录当前的状态
    private static final int SERIESTYPE = 2;//系列课常量
    private static final int VIDEOTYPE = 1;//视频课常量
    /**
     * Stays "0" when the no-argument constructor is used; the value "20" is remapped to type 11 in
     * initData.
     */
    protected String mType = "0";//分类类型
    private int isvideo = 1;//1为视频 2为系列
    private List<SerieslessBean> mLessonList3sx = new ArrayList<>();
    private boolean showDialog = false;// 是否进行加载数据loading的提示dialog
    private String[] mTypeName = new String[21];

    private MaterialRefreshLayout materialRefreshLayout;

    @SuppressLint("ValidFragment")
    public NewopenclasslistFragment(String mTypex) {
        this.mType=mTypex;
    }
    public NewopenclasslistFragment() {



    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rxDialogLoading = new RxDialogLoading(getActivity());//加载中
        View view = inflater.inflate(R.layout.fragment_openclasslist, container, false);
        materialRefreshLayout = view.findViewById(R.id.refresh);
        materialRefreshLayout.setWaveColor(0xffffffff);
        materialRefreshLayout.setIsOverLay(false);
        materialRefreshLayout.setWaveShow(true);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.VideoListR);

        showDialog = true;
        // state starts as STATE_NORMAL, so the first response builds the adapter, the decoration
        // and the two-column grid.
        initData(0);
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Refresh resets to page 1 before the request, so the path asks for the first page
                // and the callback replaces the list.
                currentPage = 1;
                state = STATE_REFREH;
                initData(0);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // The page is advanced before the request; requestFailure subtracts it again if
                // this load fails.
                currentPage = currentPage + 1;// 每次加载更多的时候，页码数++
                state = STATE_MORE;// 当前状态改为加载更多
                initData(0);

            }
        });


        return view;
    }


    /**
     * flag 为0时首次加载会给列表添加分割线
     */
    private void initData(int flag) {
        rxDialogLoading.getTextView().setText("正在加载数据...");
        rxDialogLoading.show();
        showDialog = false;
        isvideo = VIDEOTYPE;
        String currentpagetmp = "";
        String url = "http://api.lessons.example/Passclasslist/indexnew/";
        // The path ends in classtype/<mType>/pageno/<currentPage>; for example, mType "5" on page
        // 3 gives classtype/5/pageno/3.
        currentpagetmp = "/pageno/" + currentPage;
        url = url + "classtype/" + mType + currentpagetmp;

        //分类类型为20时请求分类类型11的数据
        if (mType.equals("20")) {
            // Type "20" reuses type 11's path with the same page number, so both types request
            // identical data.
            url = "http://api.lessons.example/Passclasslist/indexnew/" + "classtype/" + 11 + currentpagetmp;
        }

        OkHttp.getInstance();
        OkHttp.getAsync(url, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                rxDialogLoading.dismiss();
                JsonParser parser = new JsonParser();
                JsonObject json = parser.parse(result).getAsJsonObject();
                String listdatatemp = json.get("listdata").toString();
                Log.i("yj",result);
                // An empty page shows a toast and returns before state is consulted, so the
                // adapter keeps its current rows.
                if(listdatatemp.equals("[]")){
                    RxToast.info("没有更多了！");
                    materialRefreshLayout.finishRefreshLoadMore();
                    return;
                }
                Type type = new TypeToken<List<LessonList3>>() {
                }.getType();
                Gson gson = new Gson();
                mLessonList3s = gson.fromJson(listdatatemp, type);
                switch (state) {
                    case STATE_NORMAL:// 自然状态

                        myAdapter = new VideoAdapter(getActivity(), mLessonList3s);
                        mRecyclerView.setAdapter(myAdapter);

                        // Each call with flag 0 in this branch adds another HomeItemDecoration,
                        // because RecyclerView decorations stack rather than replace each other.
                        if (flag == 0) {//flag为0时才添加分割线
                            mRecyclerView.addItemDecoration(new HomeItemDecoration());
                        }

                        // A span count of 2 lays the items out as a two-column grid.
                        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                        break;
                    case STATE_REFREH:// 下拉刷新
                        // A refresh can succeed before any first load has, which leaves myAdapter
                        // null; this builds the same adapter, decoration and grid as the
                        // first-load branch before refilling it.
                        if (myAdapter == null) {
                            myAdapter = new VideoAdapter(getActivity(), new ArrayList<LessonList3>());
                            mRecyclerView.setAdapter(myAdapter);
                            mRecyclerView.addItemDecoration(new HomeItemDecoration());
                            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                        }
                        myAdapter.clear();
                        myAdapter.addData(mLessonList3s);
                        mRecyclerView.scrollToPosition(0);
                        materialRefreshLayout.finishRefresh();
                        break;
                    case STATE_MORE:// 加载更多
                        // The insert position is the new page's size times the page number: 10
                        // items on page 2 are inserted starting at position 20.
                        int current = mLessonList3s.size() * currentPage;
                        myAdapter.addData(current, mLessonList3s);
                        materialRefreshLayout.finishRefreshLoadMore();
                        break;
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                rxDialogLoading.dismiss();
                // Undoes the increment from onRefreshLoadMore: a failed page 3 puts currentPage
                // back to 2, so the next pull requests page 3 again.
                if (state == STATE_MORE) {
                    currentPage = currentPage - 1;
                }
                // Both indicators are closed because the failed request may have come from either
                // gesture.
                materialRefreshLayout.finishRefresh();
                materialRefreshLayout.finishRefreshLoadMore();
                RxToast.info("加载失败，请检查网络");
            }
        });


    }
}

/*
 * Shows a single-column list of live lessons fetched from one fixed endpoint, with pull-to-refresh
 * that re-runs the same request. onCreateView sets up the refresh layout and the RecyclerView,
 * then calls initData. initData shows a loading dialog, issues an asynchronous GET through OkHttp
 * and, in the callback, parses the "listdata" array into LessonList3 items. Because state is never
 * reassigned in this class, every successful response takes the STATE_NORMAL branch and installs a
 * fresh LivenewAdapter in place of the previous one.
 */
package com.example.yujian.myapplication.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.example.yujian.myapplication.Adapter.LivenewAdapter;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.LessonList3;
import com.example.yujian.myapplication.utils.OkHttp;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.dialog.RxDialogLoading;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 实际上是展示直播课程A
 */
public class LivehomeFragment extends Fragment {
    private LivenewAdapter myAdapter;
    private RxDialogLoading rxDialogLoading;
    private RecyclerView mRecyclerView;
    private int isvideo = 1;//1为视频 2为系列
    private int currentPage = 1;//当前页码
    private static final int STATE_NORMAL = 0;// 自然状态
    private static final int STATE_REFREH = 1;// 下拉刷新
    private static final int STATE_MORE = 2;// 加载更多
    private int state = STATE_NORMAL;// 记录当前的状态
    private boolean showDialog;// 是否进行加载数据loading的提示dialog
    private static final int SERIESTYPE = 2;//系列课常量
    private static final int VIDEOTYPE = 1;//视频课常量
    /**
     * Holds the most recently parsed response; it is replaced, not appended to, on every
     * successful load.
     */
    private List<LessonList3> mLessonList3s = new ArrayList<>();
    private MaterialRefreshLayout materialRefreshLayout;

    public LivehomeFragment() {
    }

    public static LivehomeFragment newInstance() {
        LivehomeFragment fragment = new LivehomeFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_livehome, container, false);
        // The dialog must exist before initData runs below, because initData immediately sets its
        // text and shows it.
        rxDialogLoading = new RxDialogLoading(getActivity());//加载中
        materialRefreshLayout = view.findViewById(R.id.refresh);
        materialRefreshLayout.setWaveColor(0xffffffff);
        materialRefreshLayout.setIsOverLay(false);
        materialRefreshLayout.setWaveShow(true);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.VideoListR);
        showDialog = true;
        initData();
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh( MaterialRefreshLayout materialRefreshLayout) {
                // initData only queues the request, so finishRefresh on the next line stops the
                // refresh spinner before the response arrives; the loading dialog covers the wait
                // instead.
                initData();
                materialRefreshLayout.finishRefresh();

            }

            @Override
            public void onRefreshLoadMore( MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // Load-more is switched off below, so this callback only closes the indicator if
                // it fires at all.
                materialRefreshLayout.finishRefreshLoadMore();

            }
        });
        //关闭加载更多
        materialRefreshLayout.setLoadMore(false);
        return view;
    }

    private void initData() {

        // The dialog is shown on every call, including pull-to-refresh, and is dismissed in both
        // callbacks.
        rxDialogLoading.getTextView().setText("正在加载数据...");
        rxDialogLoading.show();
        showDialog=false;
        isvideo = 1;
        OkHttp.getInstance();
        OkHttp.getAsync("http://api.lessons.example/Livelessonlist/index", new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                rxDialogLoading.dismiss();
                JsonParser parser = new JsonParser();
                JsonObject json = parser.parse(result).getAsJsonObject();
                // toString re-serializes the JSON element, so an empty array becomes the literal
                // text "[]", which is what the check below compares against.
                String listdatatemp = json.get("listdata").toString();
                Log.i("yj",result);
                // An empty list shows a toast and returns before the adapter is touched, so
                // whatever rows are already on screen stay there.
                if(listdatatemp.equals("[]")){
                    RxToast.info("没有更多了！");
                    materialRefreshLayout.finishRefreshLoadMore();
                    return;
                }
                Type type = new TypeToken<List<LessonList3>>() {}.getType();
                Gson gson = new Gson();
                mLessonList3s = gson.fromJson(listdatatemp, type);
                switch (state) {
                    case STATE_NORMAL:// 自然状态

                        myAdapter=new LivenewAdapter(getActivity(),mLessonList3s);
                        mRecyclerView.setAdapter(myAdapter);
                        // A GridLayoutManager with a span count of 1 lays the items out as a
                        // single column.
                        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                        break;
                    case STATE_REFREH:// 下拉刷新
                        myAdapter.clear();
                        myAdapter.addData(mLessonList3s);
                        mRecyclerView.scrollToPosition(0);
                        materialRefreshLayout.finishRefresh();
                        break;
                    case STATE_MORE:// 加载更多
                        // The insert position is the page size times the page number: 10 items
                        // with currentPage 2 would be inserted starting at position 20.
                        int current = mLessonList3s.size() * currentPage;
                        myAdapter.addData(current, mLessonList3s);
                        materialRefreshLayout.finishRefreshLoadMore();
                        break;
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On failure the dialog is closed and a toast is shown; the adapter and its rows
                // are left unchanged.
                rxDialogLoading.dismiss();
                RxToast.info("加载失败，请重试");

            }
        });
    }




}

/*
 * Shows the signed-in user's message list in pages, with pull-to-refresh and load-more.
 * onCreateView parses the stored "userinfo" JSON into a UserBean and connects the adapter to
 * beanList. It then loads page 1, or shows the empty view when there is no user. initData posts
 * the auth code to the paged endpoint, and its callback uses currentPage to replace the list,
 * append to it or stop load-more. onResume reloads page 1 on every resume except the first one
 * after view creation.
 */
package com.example.yujian.myapplication.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.example.yujian.myapplication.Adapter.SocketslistAdapter;
import com.example.yujian.myapplication.Configs.GlobalConfigs;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.UserBean;
import com.example.yujian.myapplication.bean.UserinfoBean;
import com.example.yujian.myapplication.utils.DensityUtil;
import com.example.yujian.myapplication.utils.EmptyInfoViewUtil;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.RecycleViewDivider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vondear.rxtools.RxSPTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class SocketlistFragment extends Fragment {
    private MaterialRefreshLayout refresh;
    private RecyclerView VideoListR;
    private Gson gson;
    private SocketslistAdapter userlistAdapter;
    /**
     * Created in onCreateView and passed to the adapter; the callback changes it in place and then
     * calls notifyDataSetChanged.
     */
    private List<UserinfoBean.ListdataBean> beanList;
    private String jsonStr;
    private FrameLayout mRoot;
    private Gson mGson;
    private int currentPage = 1;
    /**
     * Set in onCreateView so the onResume that follows does not repeat the load just started
     * there.
     */
    private boolean mSkipResumeLoad;

    private UserBean userinfo;


    public SocketlistFragment() {
    }

    private void initData() {
        // Without a parsed user there is no auth code to send, so no request is made.
        if (userinfo == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("code", userinfo.getAuthcode());
        GlobalConfigs.getInstance();
        // The auth code goes in the POST body under "code", and the page number goes in the path.
        OkHttp.postAsync("http://api.messages.example/Websocket/index/pageno/" + currentPage, map, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                BaseinfoBean<UserinfoBean.ListdataBean> baseinfo
                        = mGson.fromJson(result, new TypeToken<BaseinfoBean<UserinfoBean.ListdataBean>>() {
                }.getType());
                if (beanList != null) {
                    // An empty first page swaps the list for the "暂无消息" placeholder and returns
                    // before any items are added.
                    if (baseinfo.getListdata().size() == 0 && currentPage == 1) {
                        showEmptyInfo();
                        return;
                    } else if (currentPage > 1) {
                        // An empty later page turns load-more off, so no further page requests are
                        // made from scrolling.
                        if (baseinfo.getListdata().size() == 0) {
                            refresh.finishRefreshLoadMore();
                            refresh.setLoadMore(false);
                            return;
                        }
                        refresh.finishRefreshLoadMore();
                    } else {
                        // A non-empty first page clears the old items so a refresh replaces them
                        // instead of adding to them.
                        beanList.clear();
                        refresh.finishRefresh();
                    }
                    beanList.addAll(baseinfo.getListdata());
                    userlistAdapter.notifyDataSetChanged();
                } else {
                    // beanList is still null only if the response arrives before onCreateView has
                    // assigned it; the callback then just ends the refresh.
                    refresh.finishRefreshing();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On failure both spinners end; currentPage is not changed back, so the next
                // load-more asks for the page after the failed one.
                refresh.finishRefresh();
                refresh.finishRefreshLoadMore();
            }

        });
    }

    private void showEmptyInfo() {
        refresh.setVisibility(View.GONE);
        // The placeholder is added to the root FrameLayout while the refresh layout is hidden.
        LinearLayout root = new EmptyInfoViewUtil(getContext(), "暂无消息").getRootLayout();
        mRoot.addView(root);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_socketlist, container, false);
        this.jsonStr = RxSPTool.getContent(getContext(), "userinfo");
        this.gson = new Gson();
        // If nothing usable is stored, userinfo stays null, initData does nothing and the empty
        // view is shown.
        this.userinfo = gson.fromJson(jsonStr, UserBean.class);
        this.beanList = new ArrayList<>();
        this.mGson = new Gson();
        VideoListR = (RecyclerView) view.findViewById(R.id.VideoListR);
        refresh = (MaterialRefreshLayout) view.findViewById(R.id.refresh);
        mRoot = (FrameLayout) view.findViewById(R.id.sockets_root);
        userlistAdapter = new SocketslistAdapter(getContext(), beanList);
        VideoListR.setLayoutManager(new LinearLayoutManager(getActivity()));
        VideoListR.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL, DensityUtil.dip2px(getContext(), 1), getContext().getResources().getColor(R.color.rv_line_dark_color)));
        VideoListR.setAdapter(userlistAdapter);
        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                currentPage = 1;
                initData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // The net effect is currentPage + 1 before the request is sent.
                currentPage = ++currentPage;
                initData();
            }
        });

        currentPage = 1;
        mSkipResumeLoad = true;
        if (userinfo != null) {
            initData();
        } else {
            showEmptyInfo();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mSkipResumeLoad) {
            mSkipResumeLoad = false;
        } else {
            // Coming back to the screen always reloads from page 1, so items that were appended
            // from later pages are replaced.
            currentPage = 1;
            initData();
        }
    }
}

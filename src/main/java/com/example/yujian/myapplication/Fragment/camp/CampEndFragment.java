/*
 * Shows the signed-in user's camps of type "2" in a pull-to-refresh list. initData2 reads the
 * stored user JSON and opens NewLoginActivity when no user can be parsed. Otherwise it creates the
 * shared list, the adapter and the item-click handling. initListener loads the list when a user
 * was found, and each pull-down loads it again. getCampList posts the user's auth code and
 * replaces the list contents with the response entries. It shows the empty state when there are
 * none and ends the refresh in both the success and failure callbacks.
 */
package com.example.yujian.myapplication.Fragment.camp;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import butterknife.Bind;

import com.example.yujian.myapplication.Activity.NewLoginActivity;
import com.example.yujian.myapplication.Activity.OneCamplessActivity;
import com.example.yujian.myapplication.Adapter.camp.CampEndRvAdapter;
import com.example.yujian.myapplication.BaseClass.BaseFragment;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.LoadDataLayout;
import com.example.yujian.myapplication.bean.CampListModel;
import com.example.yujian.myapplication.bean.UserBean;
import com.example.yujian.myapplication.utils.DensityUtil;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.RecycleViewDivider;
import com.google.gson.Gson;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.vondear.rxtools.RxSPTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

public class CampEndFragment extends BaseFragment {
    @Bind(R.id.rv_camp)
    RecyclerView rvCamp;
    @Bind(R.id.srl_camp)
    SmartRefreshLayout srlCamp;
    @Bind(R.id.loadlayout)
    LoadDataLayout loadlayout;
    /**
     * This is the backing list shared with rvAdapter. getCampList refills it in place, so the
     * adapter only needs notifyDataSetChanged and never needs a new list.
     */
    private List<CampListModel.ListdataBean> list;
    private CampEndRvAdapter rvAdapter;
    private CampListModel campListModel;
    private Gson gson;
    /**
     * Null when no stored user could be parsed. getCampList reads its auth code without a check,
     * so every caller tests it first.
     */
    private UserBean userinfo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_learning_camp;
    }

    @Override
    protected void initData2() {
        // Runs before the user check, so the refresh listener is set even when the method returns
        // early.
        initRefreshView();
        String content = RxSPTool.getContent(getContext(), "userinfo");
        // Kept in a field because getCampList reuses it to parse each response.
        gson = new Gson();
        userinfo = gson.fromJson(content, UserBean.class);
        if (userinfo == null) {
            Intent intent = new Intent(getActivity(), NewLoginActivity.class);
            startActivity(intent);
            // Returning here leaves list and rvAdapter null. That is safe only because every
            // caller of getCampList first checks userinfo.
            return;
        }
        list = new ArrayList<>();
        rvAdapter = new CampEndRvAdapter(getContext(), list);
        rvCamp.setLayoutManager(new LinearLayoutManager(getContext()));
        // The divider between rows is 10dp converted to pixels for this device, drawn in the line
        // color.
        rvCamp.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL, DensityUtil.dip2px(getContext(), 10), getContext().getResources().getColor(R.color.line)));//显示分割线
        rvCamp.setAdapter(rvAdapter);
        loadlayout.setBindView(rvCamp);
        rvAdapter.setOnItemClickListener(new CampEndRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int id, int studyId) {
                Intent intent = new Intent(getContext(), OneCamplessActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("studyid", studyId);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    private void initRefreshView() {
        srlCamp.setRefreshHeader(new MaterialHeader(getMContext()));
        // Only pull-down refresh is used. Load-more is turned off, which is why onLoadMore is
        // empty.
        srlCamp.setEnableLoadMore(false);
        srlCamp.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Ends the spinner at once for a missing user, since getCampList would otherwise
                // read the auth code of a null user.
                if (userinfo == null) {
                    refreshlayout.finishRefresh();
                    return;
                }
                getCampList();
            }
        });
    }

    @Override
    protected void initListener() {
        if (userinfo == null) {
            //跳转登陆界面
            Intent intent = new Intent(getActivity(), NewLoginActivity.class);
            startActivity(intent);
        } else {
            getCampList();
        }
    }

    private void getCampList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("code", userinfo.getAuthcode());
        // Type "2" picks this fragment's set of camps, while CampLearnFragment sends "1" to a path
        // of the same name.
        map.put("type", "2");
        OkHttp.postAsync("https://api.campsite.example/Studycamp/mystudy", map, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                srlCamp.finishRefresh();
            }

            @Override
            public void requestSuccess(String result) {
                Log.i("campEnd", result);
                // Only a body containing "message" is parsed. Any other body leaves the list as it
                // was but still ends the refresh below.
                if (result.contains("message")) {
                    campListModel = gson.fromJson(result, CampListModel.class);
                    // Clearing before adding makes each load a full replacement. For example, 5
                    // old rows and 3 new entries leave exactly 3 rows.
                    list.clear();
                    if (campListModel.getListdata().size() > 0) {
                        list.addAll(campListModel.getListdata());
                    }else {
                        // On an empty result the list stays cleared. The notify below still runs,
                        // so old rows vanish while the empty view is shown.
                        loadlayout.showEmpty();
                    }
                    rvAdapter.notifyDataSetChanged();
                }
                srlCamp.finishRefresh();

            }
        });
    }
}

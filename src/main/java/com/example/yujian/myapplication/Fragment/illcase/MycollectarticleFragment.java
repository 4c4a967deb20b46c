/*
 * Shows the user's collected articles as a paged list, fetched by POST to a collection endpoint
 * with the user's auth code and the current page number. onCreateView shows a loading dialog,
 * wires the refresh layout and calls initData, whose success callback parses the reply into
 * IllcaseCollectBean items and passes them to showList. Page one builds the adapter, and later
 * pages append to it, so currentPage and mAdapter are shared state that the load-more listener and
 * the callbacks must keep in step. Each row opens a detail screen or, after confirmation, removes
 * the collection entry both locally and on the server.
 */
package com.example.yujian.myapplication.Fragment.illcase;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.example.yujian.myapplication.Activity.illcase.ZixundetailActivity;
import com.example.yujian.myapplication.BaseClass.BaseNormalFragment;
import com.example.yujian.myapplication.Configs.GlobalConfigs;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.IllcaseCollectBean;
import com.example.yujian.myapplication.bean.UserBean;
import com.example.yujian.myapplication.utils.BaseRecycleviewAdapter;
import com.example.yujian.myapplication.utils.EmptyInfoViewUtil;
import com.example.yujian.myapplication.utils.MyRxDialogSureCancel;
import com.example.yujian.myapplication.utils.OkHttp;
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
 * The lint check is suppressed because the fragment has a constructor that takes arguments, which
 * the platform does not use when it recreates fragments.
 */
@SuppressLint("ValidFragment")
public class MycollectarticleFragment extends BaseNormalFragment {
    /**
     * Holds the most recently fetched page only, not the whole list shown in the adapter.
     */
    private List<IllcaseCollectBean> mZixunPassList;
    private FrameLayout mRootLl;


    private Gson mGson = new Gson();
    /**
     * One-based page index appended to the list URL; it is raised before each load-more request
     * and lowered again if that request fails.
     */
    private int currentPage = 1;
    /**
     * Stays null when the no-argument constructor is used, in which case onCreateView skips all
     * loading.
     */
    UserBean mUserInfo;
    private RxDialogLoading mRxDialogLoading;
    private MaterialRefreshLayout materialRefreshLayout;
    private RecyclerView mMyArticleList;
    /**
     * Created on the first page's response and reused for every later page, so showList must run
     * for page one before any append.
     */
    BaseRecycleviewAdapter<IllcaseCollectBean> mAdapter;


    public MycollectarticleFragment() {
    }

    /**
     * Stores the user whose auth code authorises both the list request and the remove request.
     */
    public MycollectarticleFragment(UserBean userinfo) {
        mUserInfo = userinfo;
    }


    private void initData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("isarticle", "1");
        params.put("code", mUserInfo.getAuthcode());
        GlobalConfigs.getInstance();
        // Both callbacks touch views and the adapter, so they rely on OkHttp.DataCallBack
        // delivering results where that is allowed.
        OkHttp.postAsync("http://api.host.example/Articlecollont/mycollontlist/pageno/" + currentPage, params, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                mRxDialogLoading.dismiss();
                // Rolling the page back after a failed load-more means the next pull retries the
                // same page instead of skipping it; a failed first page only closes the dialog.
                if (currentPage > 1) {
                    currentPage--;
                    materialRefreshLayout.finishRefreshLoadMore();
                }
            }

            @Override
            public void requestSuccess(String result) {

                mRxDialogLoading.dismiss();
                Log.i("yj", result);
                BaseinfoBean restJson = mGson.fromJson(result,
                        new TypeToken<BaseinfoBean<IllcaseCollectBean>>() {
                        }.getType());

                // getListdata may return null, and showList then does nothing, leaving the list
                // unchanged.
                mZixunPassList = restJson.getListdata();

                // The empty-state view replaces the list only when the very first page comes back
                // as an empty list ("[]"); an empty later page goes to showList, which just ends
                // the load-more spinner.
                if (mZixunPassList != null && mZixunPassList.toString().equals("[]") && currentPage == 1) {
                    EmptyInfoViewUtil emptyInfoViewUtil = new EmptyInfoViewUtil(getActivity(), "没有任何内容");
                    mRootLl.addView(emptyInfoViewUtil.getRootLayout());
                    materialRefreshLayout.setVisibility(View.GONE);
                } else {
                    showList(mZixunPassList);
                }

            }

        });

    }

    /**
     * On page one this builds the adapter and attaches it; on later pages it appends items after
     * the current count.
     */
    private void showList(final List<IllcaseCollectBean> list) {
        if (list != null) {
            if (currentPage > 1) {
                if (list.size() == 0) {
                    materialRefreshLayout.finishRefreshLoadMore();
                    return;
                }
                // Inserting at getItemCount places the new page after all rows already shown, e.g.
                // 20 rows plus 10 new ones land at positions 20 to 29.
                int mPosition = mAdapter.getItemCount();
                mAdapter.addData(mPosition, list);
                materialRefreshLayout.finishRefreshLoadMore();
            } else {
                mAdapter = new BaseRecycleviewAdapter<IllcaseCollectBean>(getContext(), list, R.layout.illcase_mycollect_item) {
                    @Override
                    protected void bindItem(BaseViewHolder holder, final int position, final List<IllcaseCollectBean> data) {
                        ((TextView) holder.getView(R.id.illcase_zixun_myarttitle)).setText(data.get(position).getTitle());
                        // Removes HTML tags such as <p> or </b> first, then named entities such as
                        // &nbsp;, so the preview shows plain text.
                        String content = data.get(position).getContent().replaceAll("</?[^>]+>", "");
                        content = content.replaceAll("&[a-zA-Z]+;", "");
                        // 去除汉字、字母、数字和下划线以外的字符
                        content = content.replaceAll("[^[\u4e00-\u9fa5\\w]]+", "");
                        ((TextView) holder.getView(R.id.illcase_zixun_myartcontent)).setText(content);
                        String otherinfo = data.get(position).getLooknum() + "    ";
                        // Collecttime is treated as seconds; the L suffix makes the product a
                        // long, so a value such as 1,500,000,000 times 1000 cannot overflow int
                        // before becoming milliseconds.
                        otherinfo += RxTimeTool.date2String(new Date(data.get(position).getCollecttime() * 1000L), new SimpleDateFormat("MM-dd"));

                        ((TextView) holder.getView(R.id.illcase_zixun_myartother)).setText(otherinfo);
                        LinearLayout layout = (LinearLayout) holder.getView(R.id.illcase_zixun_nopass);
                        ((LinearLayout) holder.getView(R.id.illcase_zixun_myartrootview)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), ZixundetailActivity.class);
                                // The collection id, not an article id, is what the detail screen
                                // receives as "id".
                                intent.putExtra("id", data.get(position).getCollectid());
                                intent.putExtra("title", data.get(position).getTitle());
                                startActivity(intent);
                            }
                        });
                        ((TextView) holder.getView(R.id.illcase_zixun_cancelcollect)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A fresh dialog is built for each tap; the cancel button only
                                // closes it.
                                final MyRxDialogSureCancel mMyRxDialogSureCancel = new MyRxDialogSureCancel(getActivity());
                                mMyRxDialogSureCancel.setTitle("警告");
                                mMyRxDialogSureCancel.setContent("确定取消收藏？");
                                mMyRxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mMyRxDialogSureCancel.dismiss();
                                    }
                                });

                                mMyRxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // position is the value captured when the row was bound,
                                        // so it names the row being removed.
                                        Map<String, String> params = new HashMap<String, String>();
                                        params.put("code", mUserInfo.getAuthcode());
                                        params.put("id", data.get(position).getCollectid() + "");
                                        mMyRxDialogSureCancel.dismiss();
                                        RxToast.success("操作成功！");
                                        // The row is removed and success is shown before the
                                        // server request is sent, and neither callback of that
                                        // request changes the list.
                                        mAdapter.removeData(position);
                                        GlobalConfigs.getInstance();
                                        OkHttp.postAsync("http://api.host.example" + "/Articlecollont/index", params, new OkHttp.DataCallBack() {
                                            @Override
                                            public void requestFailure(Request request, IOException e) {

                                            }

                                            @Override
                                            public void requestSuccess(String result) {
                                            }
                                        });
                                    }
                                });

                                mMyRxDialogSureCancel.show();


                            }
                        });


                    }
                };
                // The layout manager is set just after the adapter; both are in place before the
                // RecyclerView lays out.
                mMyArticleList.setAdapter(mAdapter);
                mMyArticleList.setLayoutManager(new LinearLayoutManager(getActivity()));
            }
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The dialog is shown before inflation and is dismissed by either initData callback, or at
        // once when there is no user.
        mRxDialogLoading = new RxDialogLoading(getActivity());
        mRxDialogLoading.setLoadingText("数据加载中...");
        mRxDialogLoading.show();
        View view = inflater.inflate(R.layout.fragment_myarticle,
                container, false);
        // Without a user there is no auth code, so the fragment returns the bare layout and never
        // sends a request.
        if (mUserInfo == null) {
            mRxDialogLoading.dismiss();
            return view;
        }

        mRootLl = (FrameLayout) view.findViewById(R.id.root_fm);
        materialRefreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.refresh);

        materialRefreshLayout.setWaveColor(0xffffffff);
        materialRefreshLayout.setIsOverLay(false);
        materialRefreshLayout.setWaveShow(true);
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {

                // Pull-to-refresh only ends the animation; it does not reload page one.
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // The pre-increment raises currentPage by one, so the next initData requests the
                // following page.
                currentPage = ++currentPage;
                initData();
            }
        });
        mMyArticleList = (RecyclerView) view.findViewById(R.id.illcase_zixun_myarticlelist);
        // The first request always runs with currentPage at 1, so its response builds the adapter.
        initData();
        return view;
    }


}

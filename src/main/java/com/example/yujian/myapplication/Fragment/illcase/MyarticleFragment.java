/*
 * Shows the signed-in user's own articles as a paged list that loads more on pull-up, where each
 * row can be opened, edited or deleted. onCreateView sets up the refresh layout and makes the
 * first initData call. initData posts the auth code and page number; on page 1 it makes a second
 * request whose items are put in front of the page's items before showList runs. showList builds
 * the adapter on page 1 and appends rows on later pages, so currentPage, mAdapter and
 * mZixunPassList are shared across these asynchronous callbacks. Nothing is requested unless a
 * user was passed to the constructor.
 */
package com.example.yujian.myapplication.Fragment.illcase;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.example.yujian.myapplication.Activity.illcase.ZixundetailActivity;
import com.example.yujian.myapplication.Activity.illcase.ZixuneditorActivity;
import com.example.yujian.myapplication.BaseClass.BaseNormalFragment;
import com.example.yujian.myapplication.Configs.GlobalConfigs;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.BaseinfonoarrayBean;
import com.example.yujian.myapplication.bean.UserBean;
import com.example.yujian.myapplication.bean.ZixunBean;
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
 * The lint suppression covers the constructor that takes a UserBean. A fragment re-created by the
 * system goes through the no-argument constructor, so mUserInfo is null and onCreateView returns
 * the bare layout.
 */
@SuppressLint("ValidFragment")
public class MyarticleFragment extends BaseNormalFragment {

    /**
     * Supplies the auth code sent with every request here; it is null when the no-argument
     * constructor is used.
     */
    private UserBean mUserInfo;
    private Gson mGson = new Gson();
    private RecyclerView mMyArticleList;
    /**
     * Holds the items of the latest page response. On page 1 it ends up holding the second
     * request's items followed by the page's own items, and the adapter is built over it.
     */
    private List<ZixunBean> mZixunPassList;
    private BaseRecycleviewAdapter<ZixunBean> mAdapter;
    private MaterialRefreshLayout materialRefreshLayout;
    /**
     * A 1-based page number that becomes part of the list URL path. Load-more raises it before the
     * request, and a failed request lowers it again.
     */
    private int currentPage = 1;
    /**
     * Receives the empty-content view when both page-1 requests return no items.
     */
    private FrameLayout mRootLl;
    /**
     * Shown during the first load and dismissed by either callback of the page request.
     */
    private RxDialogLoading mRxDialogLoading;

    public MyarticleFragment() {
    }

    /**
     * Supplies the user whose articles are listed and whose auth code authorises each request.
     */
    public MyarticleFragment(UserBean info) {
        this.mUserInfo = info;
    }

    /**
     * Requests page currentPage with isarticle=1 and the auth code. On page 1 it chains a request
     * to a second endpoint and merges that result in front. Later pages go straight to showList.
     * Example: if page 1 returns A,B and the second request returns X,Y, the shown list is
     * X,Y,A,B.
     */
    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("isarticle", "1");
        map.put("code", mUserInfo.getAuthcode());
        GlobalConfigs.getInstance();
        final String url1 = "https://api.casebook.example" + "/Articlelist/Myarticlelist2";
        // The page number goes in the path, so page 3 ends in /pageno/3, while the form body
        // carries only isarticle and code.
        OkHttp.postAsync(url1 + "/pageno/" + currentPage, map, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {

                // The dialog is dismissed before the body is parsed, so it closes whatever the
                // response holds.
                mRxDialogLoading.dismiss();
                // The anonymous TypeToken subclass keeps the generic argument, so Gson builds
                // ZixunBean items instead of plain maps.
                BaseinfoBean<ZixunBean> baseinfoBean = mGson.fromJson(result, new TypeToken<BaseinfoBean<ZixunBean>>() {
                }.getType());
                mZixunPassList = baseinfoBean.getListdata();
                // Only the first page triggers the second request, so its items are merged exactly
                // once and later pages are appended without them.
                if (currentPage == 1) {
                    Map<String, String> map = new HashMap<>();
                    map.put("isarticle", "1");
                    map.put("code", mUserInfo.getAuthcode());
                    GlobalConfigs.getInstance();
                    // This endpoint takes no page number, so its whole result arrives in a single
                    // response.
                    String url1 = "https://api.casebook.example" + "/Articlelist/Myarticlelist";
                    OkHttp.postAsync(url1, map, new OkHttp.DataCallBack() {
                        @Override
                        public void requestSuccess(String result) {
                            Log.i("yj", "====" + result);
                            BaseinfoBean<ZixunBean> baseinfoBean = mGson.fromJson(result, new TypeToken<BaseinfoBean<ZixunBean>>() {
                            }.getType());
                            List<ZixunBean> waitPassList = baseinfoBean.getListdata();
                            // A list whose toString is "[]" is empty. When both lists are empty,
                            // the empty view is added and the refresh layout hidden, and showList
                            // still builds an adapter over the empty list below.
                            if (waitPassList.toString().equals("[]") && mZixunPassList.toString().equals("[]")) {
                                EmptyInfoViewUtil emptyInfoViewUtil = new EmptyInfoViewUtil(getActivity(), "没有任何内容");
                                mRootLl.addView(emptyInfoViewUtil.getRootLayout());
                                materialRefreshLayout.setVisibility(View.GONE);
                            }
                            if (!waitPassList.toString().equals("[]")) {
                                // Item i goes to index i, so the block keeps its own order and
                                // sits before the first page's items.
                                for (int i = 0; i < waitPassList.size(); i++) {
                                    mZixunPassList.add(i, waitPassList.get(i));
                                }
                            }
                            showList(mZixunPassList);
                        }

                        @Override
                        public void requestFailure(Request request, IOException e) {
                            // If the second request fails, the first page is still shown on its
                            // own.
                            showList(mZixunPassList);
                        }
                    });
                } else {
                    // On later pages the result goes to showList, which appends it after the rows
                    // already shown.
                    showList(mZixunPassList);

                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {

                mRxDialogLoading.dismiss();
                // Only a load-more failure is rolled back. Page 1 has no earlier page to return
                // to, and only load-more has a spinner that must be ended.
                if (currentPage > 1) {
                    currentPage--;
                    materialRefreshLayout.finishRefreshLoadMore();
                }

            }
        });
    }

    /**
     * Ignores a null list. After page 1, an empty list only ends the load-more spinner and a
     * non-empty one is appended. On page 1 a new adapter is built over the list and attached with
     * a vertical LinearLayoutManager.
     */
    private void showList(List<ZixunBean> zixunBeanList) {
        if (zixunBeanList == null) return;
        if (currentPage > 1) {
            if (zixunBeanList.size() == 0) {
                materialRefreshLayout.finishRefreshLoadMore();
                return;
            } else {
                // Insert position is the end of the rows already shown.
                int index = mAdapter.getItemCount();
                mAdapter.addData(index, zixunBeanList);
                materialRefreshLayout.finishRefreshLoadMore();
                return;
            }
        }
        // bindItem runs once per visible row and fills the title, the cleaned content, the meta
        // line, the status badge and the edit and delete actions.
        mAdapter = new BaseRecycleviewAdapter<ZixunBean>(getContext(), zixunBeanList, R.layout.illcase_myarticle_item) {
            @Override
            protected void bindItem(final BaseViewHolder holder, final int position, final List<ZixunBean> items) {

                TextView tv_art_title = (TextView) holder.getView(R.id.illcase_zixun_myarttitle);
                tv_art_title.setText(items.get(position).getTitle());
                String content = items.get(position).getContent();
                // Strips tags, then named entities like &nbsp;, then every run of characters that
                // is neither a CJK ideograph nor a word character, so spaces and punctuation are
                // dropped too.
                content = content.replaceAll("</?[^>]+>", "").replaceAll("&[a-zA-Z]+;", "").replaceAll("[^[\u4e00-\u9fa5\\w]]+", "");

                TextView tv_art_content = (TextView) holder.getView(R.id.illcase_zixun_myartcontent);
                tv_art_content.setText(content);

                // Builds the meta line as view count, author and month-day date, separated by four
                // spaces. An anonymous article shows the fixed label in place of the username.
                String otherInfo = items.get(position).getLooknum() + "    ";
                if (items.get(position).getAnonymous() == 1) {
                    otherInfo += "匿名作者" + "    ";
                } else {
                    otherInfo += items.get(position).getUsername() + "    ";
                }
                // puttime is in seconds. Multiplying by 1000L gives the milliseconds Date expects
                // and does the product in long arithmetic.
                otherInfo += RxTimeTool.date2String(new Date(items.get(position).getPuttime() * 1000L),
                        new SimpleDateFormat("MM-dd"));

                TextView tv_art_others = (TextView) holder.getView(R.id.illcase_zixun_myartother);
                tv_art_others.setText(otherInfo);

                LinearLayout ll_nopass = (LinearLayout) holder.getView(R.id.illcase_zixun_nopass);
                LinearLayout ll_rootview = (LinearLayout) holder.getView(R.id.illcase_zixun_myartrootview);

                // Status 2 hides the badge and opens the detail screen on tap. Any other status
                // makes the row unclickable and shows the badge: status 1 uses the waiting icon
                // and orange text, and every other value uses red text with no icon.
                if (items.get(position).getStatus() == 2) {
                    // INVISIBLE rather than GONE keeps the badge's space, so every row keeps the
                    // same layout.
                    ll_nopass.setVisibility(View.INVISIBLE);
                    ll_rootview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), ZixundetailActivity.class);
                            intent.putExtra("id", items.get(position).getId());
                            intent.putExtra("title", items.get(position).getTitle());
                            startActivity(intent);
                        }
                    });
                } else {
                    if (items.get(position).getStatus() != 2) {
                        ll_rootview.setClickable(false);
                        if (items.get(position).getStatus() == 1) {

                            ImageView iv_hint = (ImageView) holder.getView(R.id.illcase_zixun_nopassimg);
                            iv_hint.setImageResource(R.mipmap.icon_illcase_waitpass);

                            TextView tv_hint = (TextView) holder.getView(R.id.illcase_zixun_nopasstxt);
                            tv_hint.setText("待审核");
                            tv_hint.setTextColor(Color.parseColor("#FF7800"));
                        } else {
                            ((ImageView) holder.getView(R.id.illcase_zixun_nopassimg)).setImageDrawable(null);
                            ((TextView) holder.getView(R.id.illcase_zixun_nopasstxt)).setText("未通过");
                            ((TextView) holder.getView(R.id.illcase_zixun_nopasstxt)).setTextColor(getResources().getColor(R.color.red));
                        }

                        ll_nopass.setVisibility(View.VISIBLE);
                    }
                }
                // Editing is offered for every status and passes only the article id.
                TextView tv_modify = (TextView) holder.getView(R.id.illcase_zixun_modifymyart);
                tv_modify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ZixuneditorActivity.class);
                        intent.putExtra("id", items.get(position).getId());
                        startActivity(intent);
                    }
                });

                final TextView tv_del = (TextView) holder.getView(R.id.illcase_zixun_delmyart);
                // The bound position is stored on the delete view and read back when the dialog is
                // confirmed, to choose both the id to delete and the adapter row to remove.
                tv_del.setTag(position);
                tv_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new confirm dialog is built on each tap. Cancel only dismisses it, and
                        // confirm sends the delete request.
                        final MyRxDialogSureCancel myRxDialogSureCancel = new MyRxDialogSureCancel(getActivity());
                        myRxDialogSureCancel.setTitle("警告");
                        myRxDialogSureCancel.setContent("删除后无法恢复，确定删除？");
                        myRxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                myRxDialogSureCancel.dismiss();
                            }
                        });
                        myRxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final int index = (int) tv_del.getTag();

                                Map<String, String> map = new HashMap<>();
                                map.put("code", mUserInfo.getAuthcode());
                                map.put("id", items.get(index).getId() + "");
                                GlobalConfigs.getInstance();
                                String url = "https://api.casebook.example" + "/Articlelist/deletearticle";
                                OkHttp.postAsync(url, map, new OkHttp.DataCallBack() {
                                    @Override
                                    public void requestSuccess(String result) {
                                        myRxDialogSureCancel.dismiss();
                                        BaseinfonoarrayBean<String> baseinfonoarrayBean = mGson.fromJson(result,
                                                new TypeToken<BaseinfonoarrayBean<String>>() {
                                                }.getType());
                                        // A result of "0" is treated as success; only then is the
                                        // row removed from the adapter, so the list changes only
                                        // after the server reports the deletion.
                                        if (baseinfonoarrayBean.getResult().equals("0")) {
                                            mAdapter.removeData(index);
                                            RxToast.success("删除成功！");
                                        } else {
                                            RxToast.error("删除失败！");
                                        }
                                    }

                                    // A failed request leaves both the dialog and the row as they
                                    // are.
                                    @Override
                                    public void requestFailure(Request request, IOException e) {

                                    }
                                });
                            }
                        });
                        myRxDialogSureCancel.show();
                    }
                });

            }
        };


        // These run only when page 1 is shown, replacing any adapter attached earlier.
        mMyArticleList.setAdapter(mAdapter);
        mMyArticleList.setLayoutManager(new LinearLayoutManager(getActivity()));

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRxDialogLoading = new RxDialogLoading(getActivity());
        mRxDialogLoading.setLoadingText("数据加载中...");
        View root = inflater.inflate(R.layout.fragment_myarticle, container, false);
        // Without a user the bare layout is returned, no refresh listener is attached and no
        // request is made.
        if (mUserInfo == null) {
            return root;
        }
        // The loading dialog is shown only after the user check, since without mUserInfo no
        // request is made.
        mRxDialogLoading.show();

        mRootLl = (FrameLayout) root.findViewById(R.id.root_fm);
        //初始化上拉下拉刷新控件
        materialRefreshLayout = (MaterialRefreshLayout) root.findViewById(R.id.refresh);
        // The wave is drawn in opaque white and does not overlay the list.
        materialRefreshLayout.setWaveColor(0xffffffff);
        materialRefreshLayout.setIsOverLay(false);
        materialRefreshLayout.setWaveShow(true);
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-down only ends the animation; it does not reload the list.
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

        // The RecyclerView is looked up before the first initData because showList uses it from
        // the response callback.
        mMyArticleList = (RecyclerView) root.findViewById(R.id.illcase_zixun_myarticlelist);
        initData();
        return root;
    }


}

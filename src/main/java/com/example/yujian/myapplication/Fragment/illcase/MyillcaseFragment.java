/*
 * Shows the current user's case articles in a paged list, with pull-up loading of further pages. A
 * user must be passed to the one-argument constructor, or the bare layout is returned and nothing
 * is requested. For page 1, the page request is followed by a second list request whose items are
 * placed ahead of the page items. If both lists are empty, an empty-content view is shown instead.
 * Later pages are appended to the existing adapter, whose rows show the author, content, views and
 * date, a status badge and up to three thumbnails, with edit and confirmed-delete actions.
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
import com.example.yujian.myapplication.Activity.illcase.IllcasedetailActivity;
import com.example.yujian.myapplication.Activity.illcase.IllcaseeditorActivity;
import com.example.yujian.myapplication.BaseClass.BaseNormalFragment;
import com.example.yujian.myapplication.Configs.GlobalConfigs;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.BaseinfonoarrayBean;
import com.example.yujian.myapplication.bean.UserBean;
import com.example.yujian.myapplication.bean.ZixunBean;
import com.example.yujian.myapplication.utils.BaseRecycleviewAdapter;
import com.example.yujian.myapplication.utils.CircleTransform;
import com.example.yujian.myapplication.utils.EmptyInfoViewUtil;
import com.example.yujian.myapplication.utils.MyRxDialogSureCancel;
import com.example.yujian.myapplication.utils.OkHttp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.RxImageTool;
import com.vondear.rxtools.RxTimeTool;
import com.vondear.rxtools.view.RxToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 我的病历
 */
@SuppressLint("ValidFragment")
public class MyillcaseFragment extends BaseNormalFragment {

    /**
     * One Gson instance parses every response and each row's thumbnail JSON.
     */
    private Gson mGson = new Gson();
    private MaterialRefreshLayout materialRefreshLayout;
    private RecyclerView mMyArticleList;
    private BaseRecycleviewAdapter<ZixunBean> mAdapter;
    /**
     * Set only by the one-argument constructor; while null, onCreateView skips all view setup and
     * no request is made.
     */
    private UserBean mUserInfo;
    /**
     * Holds the list from the latest page request; on page 1 the second request's items are
     * inserted into this same list before it reaches showList.
     */
    private List<ZixunBean> mZixunPassList;
    /**
     * Page number appended to the list URL; raised before each load-more and lowered again if that
     * request fails.
     */
    private int currentPage = 1; // 当前页为 1
    /**
     * Overwritten on every row bind and only read inside that same bind.
     */
    private List<String> mSmallPics;

    /**
     * Parent that receives the empty-content view when both page-1 lists are empty.
     */
    private FrameLayout mRootLl;

    /**
     * Leaves mUserInfo null, so the view is created without loading any data.
     */
    public MyillcaseFragment() {
    }

    public MyillcaseFragment(UserBean userinfo) {
        mUserInfo = userinfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_myillcase, container, false);
        // Without a user there is no auth code to send, so no views are looked up and no listeners
        // are attached.
        if(mUserInfo == null){
            return mView;
        }
        mRootLl = (FrameLayout)mView.findViewById(R.id.root_fm);
        materialRefreshLayout = (MaterialRefreshLayout) mView.findViewById(R.id.refresh);
        materialRefreshLayout.setWaveColor(0xffffffff);
        materialRefreshLayout.setIsOverLay(false);
        materialRefreshLayout.setWaveShow(true);
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-down only ends the animation; it does not reload or reset currentPage.
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);

                // Incremented first so that initData requests the next page; the failure callback
                // in initData steps it back so that a retry asks for the same page.
                currentPage++;
                initData();
            }
        });
        mMyArticleList = (RecyclerView) mView.findViewById(R.id.illcase_zixun_myarticlelist);
        initData();
        return mView;
    }

    private void initData() {
        // 去服务器端请求数据
        Map<String, String> params = new HashMap<>();
        params.put("isarticle", "2");
        params.put("code", mUserInfo.getAuthcode());
        GlobalConfigs.getInstance();
        // The page request sends isarticle=2 and the user's auth code, with the page number as the
        // last URL segment.
        OkHttp.postAsync("http://api.dentalcase.example/Articlelist/Myarticlelist2/pageno/" + currentPage, params, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                    // json 转对象
                Log.i("illcase", result);
                BaseinfoBean<ZixunBean> baseinfoBean = mGson.fromJson(result, new TypeToken<BaseinfoBean<ZixunBean>>() {
                    }.getType());
                    // 获取文章列表
                mZixunPassList = baseinfoBean.getListdata();
                // Only the first page triggers the second request; for other pages the page result
                // goes straight to showList.
                if(currentPage == 1) {
                    Map<String, String> params = new HashMap<>();
                    params.put("isarticle", "2");
                    params.put("code", mUserInfo.getAuthcode());
                    GlobalConfigs.getInstance();
                    // The second request has no page number, so it runs once per page-1 load.
                    OkHttp.postAsync("http://api.dentalcase.example/Articlelist/Myarticlelist", params, new OkHttp.DataCallBack() {
                        @Override
                        public void requestSuccess(String result) {
                            // json 转对象
                            Log.i("illcase", "====" + result);
                            BaseinfoBean<ZixunBean> baseinfoBean = mGson.fromJson(result, new TypeToken<BaseinfoBean<ZixunBean>>() {
                            }.getType());
                            // 获取文章列表
                            List<ZixunBean> zixunNoPassList = baseinfoBean.getListdata();
                            // A list prints as "[]" only when it is empty, so the placeholder is
                            // added and the refresh layout hidden only when both results are
                            // empty; showList still runs afterwards with the empty list.
                            if(zixunNoPassList.toString().equals("[]") && mZixunPassList.toString().equals("[]")) {
                                EmptyInfoViewUtil emptyInfoViewUtil = new EmptyInfoViewUtil(getActivity(), "没有任何内容");
                                mRootLl.addView(emptyInfoViewUtil.getRootLayout());
                                materialRefreshLayout.setVisibility(View.GONE);
                            }

                            if(!zixunNoPassList.toString().equals("[]")) {
                                // Inserting at index i keeps the second list in its own order
                                // ahead of the page items; for example, second [A, B] and page [C]
                                // give [A, B, C].
                                for (int i = 0; i < zixunNoPassList.size(); i++) {
                                    // 将数据添加到文章列表中
                                    mZixunPassList.add(i, zixunNoPassList.get(i));
                                }
                            }

                                // 将文章列表显示到列表中
                            showList(mZixunPassList);

                        }

                        @Override
                        public void requestFailure(Request request, IOException e) {
                            // If the second request fails, page 1 is shown with the page items
                            // only.
                            showList(mZixunPassList);
                        }
                    });
                } else {
                    // For later pages, showList appends these items to the adapter built on page
                    // 1.
                    showList(mZixunPassList);

                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On page 1 there is no load-more to finish and currentPage stays 1, but the error
                // toast is still shown.
                if (currentPage > 1) {
                    currentPage--;
                    materialRefreshLayout.finishRefreshLoadMore();
                }
                RxToast.error("加载失败！");
            }
        });
    }

    // 展示文章列表
    private void showList(final List<ZixunBean> list) {
        // A null list makes showList do nothing at all.
        if (list != null) {
            // Only page 1 builds the adapter; every later page reuses it, so page 1 must have
            // succeeded first.
            if(currentPage > 1) {
                if(list.size() == 0) {
                    materialRefreshLayout.finishRefreshLoadMore();
                } else {
                    // 追加数据
                    int start = mAdapter.getItemCount();
                    mAdapter.addData(start, list);
                    // 结束loadmore
                    materialRefreshLayout.finishRefreshLoadMore();
                }
                return;
            }

            // Each page-1 load builds a new adapter around the given list, replacing any earlier
            // adapter.
            mAdapter = new BaseRecycleviewAdapter<ZixunBean>(getContext(), list, R.layout.illcase_myillcase_item) {
                @Override
                protected void bindItem(BaseViewHolder holder, final int position, final List<ZixunBean> items) {
                    // 加载图片
                    Picasso picasso = Picasso.with(getContext());
                    GlobalConfigs.getInstance();
                    // The avatar path from the item is appended to the API host and shown cropped
                    // to a circle.
                    picasso.load("http://api.dentalcase.example" + items.get(position).getAvatar()).placeholder(R.mipmap.wxshare108).transform(new CircleTransform()).into((ImageView) holder.getView(R.id.illcase_illcase_avatar));
                    // 发文章人
                    ((TextView) holder.getView(R.id.illcase_illcase_title)).setText(items.get(position).getUsername());
                    // 文章标题
                    ((TextView) holder.getView(R.id.illcase_zixun_myarttitle)).setText(items.get(position).getTitle());
                    // 文章内容
                    String content = items.get(position).getContent().replaceAll("</?[^>]+>", "").replaceAll("&[a-zA-Z]+;", "").replaceAll("[^[\u4e00-\u9fa5\\w]]+", "");
                    ((TextView) holder.getView(R.id.illcase_zixun_myartcontent)).setText(content);
                    //浏览量&时间
                    String other = items.get(position).getLooknum() + "    ";
                    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
                    // puttime is in seconds, so it is multiplied by 1000 for Date, using a long to
                    // avoid int overflow, and then shown as month-day only.
                    String puttime = RxTimeTool.date2String(new Date(items.get(position).getPuttime() * 1000L), sdf);
                    other += puttime;
                    ((TextView) holder.getView(R.id.illcase_zixun_myartother)).setText(other);

                    // ll is the status badge and layout is the row's clickable root.
                    LinearLayout ll = (LinearLayout) holder.getView(R.id.illcase_zixun_nopass);
                    LinearLayout layout = (LinearLayout) holder.getView(R.id.illcase_zixun_myartrootview);
                    // Status 2 hides the badge but keeps its space, and a tap opens the detail
                    // screen with the article id and title.
                    if (items.get(position).getStatus() == 2) {
                        // 如果文章已通过，则隐藏待审核
                        ll.setVisibility(View.INVISIBLE);
                        // 并且可以查看文章详情
                        layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), IllcasedetailActivity.class);
                                intent.putExtra("id", items.get(position).getId());
                                intent.putExtra("title", items.get(position).getTitle());
                                startActivity(intent);
                            }
                        });
                    } else if (items.get(position).getStatus() != 2) {
                        // 文章未通过，不能查看详情
                        layout.setClickable(false);
                        // Status 1 sets the waiting icon and orange text; any other non-2 status
                        // clears the icon and shows red text. Both are set explicitly because row
                        // views are reused.
                        if(items.get(position).getStatus() == 1) {
                            ((ImageView)holder.getView(R.id.illcase_zixun_nopassimg)).setImageResource(R.mipmap.icon_illcase_waitpass);
                            TextView view = (TextView)holder.getView(R.id.illcase_zixun_nopasstxt);
                            view.setText("待审核");
                            view.setTextColor(Color.parseColor("#FF7800"));
                        } else {
                            ((ImageView) holder.getView(R.id.illcase_zixun_nopassimg)).setImageDrawable(null);
                            ((TextView) holder.getView(R.id.illcase_zixun_nopasstxt)).setText("未通过");
                            ((TextView) holder.getView(R.id.illcase_zixun_nopasstxt)).setTextColor(getResources().getColor(R.color.red));
                        }
                        // 否则显示待审核
                        ll.setVisibility(View.VISIBLE);
                    }

                    // smallcontent is parsed as a JSON array of image URLs; a null result leaves
                    // the thumbnail strip empty.
                    mSmallPics = mGson.fromJson(items.get(position).getSmallcontent(), new TypeToken<List<String>>(){}.getType());

                    LinearLayout smallll = (LinearLayout)holder.getView(R.id.illcase_case_smallpic);
                    // Reused rows may still hold another item's thumbnails, so the strip is
                    // cleared before it is refilled.
                    smallll.removeAllViews();
                    if(mSmallPics != null) {
                        // At most three thumbnails are added, each a 110dp square that is
                        // centre-cropped. Only the first two get a 4dp right margin, so the last
                        // one ends flush.
                        for (int i = 0; i < mSmallPics.size() && i < 3; i++) {
                            ImageView iv1 = new ImageView(getContext());
                            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(RxImageTool.dp2px(110), RxImageTool.dp2px(110));
                            Picasso.with(getContext()).load(mSmallPics.get(i)).placeholder(R.mipmap.wxshare108).centerCrop().resize(RxImageTool.dp2px(110), RxImageTool.dp2px(110)).into(iv1);
                            if (i < 2) {
                                params1.setMargins(0, 0, RxImageTool.dp2px(4), 0);
                            }
                            iv1.setLayoutParams(params1);
                            smallll.addView(iv1);
                        }

                    }
                    // 编辑按钮
                    TextView textView = (TextView) holder.getView(R.id.illcase_zixun_modifymyart);
                    // The editor screen receives only the article id.
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), IllcaseeditorActivity.class);
                            intent.putExtra("id", items.get(position).getId());
                            startActivity(intent);
                        }
                    });
                    // 删除我的文章
                    final TextView delTv = (TextView) holder.getView(R.id.illcase_zixun_delmyart);
                    // The bind-time position is kept on the delete view and read back when
                    // deletion is confirmed.
                    delTv.setTag(position);
                    delTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is created on each tap; cancel only dismisses it.
                            final MyRxDialogSureCancel cancel = new MyRxDialogSureCancel(getActivity());
                            cancel.setTitle("警告");
                            cancel.setContent("删除后无法恢复，确定删除？");
                            cancel.getCancelView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    cancel.dismiss();
                                }
                            });
                            cancel.getSureView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 获取列表的位置，从0 开始
                                    final int position = (Integer) delTv.getTag();
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("code", mUserInfo.getAuthcode());
                                    params.put("id", items.get(position).getId() + "");
                                    GlobalConfigs.getInstance();
                                    // The delete request sends the auth code and the article id as
                                    // a string.
                                    OkHttp.postAsync("http://api.dentalcase.example/Articlelist/deletearticle", params, new OkHttp.DataCallBack() {
                                        @Override
                                        public void requestSuccess(String result) {
                                            // The dialog closes as soon as a response arrives,
                                            // whatever the result.
                                            cancel.dismiss();
                                            BaseinfonoarrayBean<String> baseinfoBean = mGson.fromJson(result, new TypeToken<BaseinfonoarrayBean<String>>() {
                                            }.getType());
                                            String delresult = baseinfoBean.getResult();
                                            // This code treats a result of "0" as a successful
                                            // delete and any other value as a failure.
                                            if (delresult.equals("0")) {
                                                // 删除成功，从列表中移除
                                                mAdapter.removeData(position);
                                                RxToast.success("删除成功！");
                                            } else {
                                                RxToast.error("删除失败！");
                                            }
                                        }

                                        // On a network failure nothing is shown and the dialog
                                        // stays open.
                                        @Override
                                        public void requestFailure(Request request, IOException e) {

                                        }
                                    });

                                }
                            });
                            // The cancel and confirm listeners are attached before the dialog is
                            // shown.
                            cancel.show();
                        }
                    });

                }
            };
            // The adapter and a vertical LinearLayoutManager are set each time page 1 builds a new
            // adapter.
            mMyArticleList.setAdapter(mAdapter);
            mMyArticleList.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
    }
}

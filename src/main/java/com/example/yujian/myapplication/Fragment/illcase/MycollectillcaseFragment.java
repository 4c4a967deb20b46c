/*
 * Shows the signed-in user's collected illness cases as a paged list with pull-up loading.
 * onCreateView sets up the refresh layout and list, then calls initData, which posts the user's
 * auth code for currentPage; its success callback either shows an empty-info view or passes the
 * page to showList. showList builds the adapter for page one and appends later pages, and each
 * bound row loads an avatar, strips HTML from the content, shows up to three thumbnails and offers
 * open and cancel-collect actions. currentPage, mAdapter and the refresh layout are shared by
 * these callbacks, so initData must run only after onCreateView has found the views.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.example.yujian.myapplication.Activity.illcase.IllcasedetailActivity;
import com.example.yujian.myapplication.BaseClass.BaseNormalFragment;
import com.example.yujian.myapplication.Configs.GlobalConfigs;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.IllcaseCollectBean;
import com.example.yujian.myapplication.bean.UserBean;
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
 * Silences lint's warning about the non-default constructor; a fragment recreated by the system
 * goes through the no-argument constructor, which leaves mUserInfo null.
 */
@SuppressLint("ValidFragment")
public class MycollectillcaseFragment extends BaseNormalFragment {
    /**
     * One Gson instance parses both the page response and each row's thumbnail JSON.
     */
    Gson mGson= new Gson();
    private RecyclerView mMyArticleList;
    private List<IllcaseCollectBean> mZixunPassList;
    BaseRecycleviewAdapter<IllcaseCollectBean> mAdapter;
    /**
     * Page number is 1-based and is appended to the list URL; it is raised before each load-more
     * request and lowered again if that request fails.
     */
    private int currentPage=1;
    /**
     * Supplies the auth code for every request; when it is null, onCreateView skips all setup.
     */
    UserBean mUserInfo;
    /**
     * Shared by every bindItem call, so it holds the thumbnail list of whichever row was bound
     * last.
     */
    List<String> mSmallPics;
    private MaterialRefreshLayout materialRefreshLayout;
    /**
     * Container that receives the empty-info view when the first page has no rows.
     */
    private FrameLayout mRootLl;

    /**
     * Leaves mUserInfo null, so the fragment shows only the bare layout.
     */
    public MycollectillcaseFragment() {
    }

    public MycollectillcaseFragment(UserBean userInfo) {
        mUserInfo = userInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentview = inflater.inflate(R.layout.fragment_myillcase, container, false);
        //判断是否有登录
        if(mUserInfo==null) {
            // Without a user, nothing else is initialized and no request is made, so the refresh
            // layout and list stay unset.
            return parentview;
        }
        mRootLl = parentview.findViewById(R.id.root_fm);

        materialRefreshLayout = parentview.findViewById(R.id.refresh);
        materialRefreshLayout.setWaveColor(0xffffffff);
        materialRefreshLayout.setIsOverLay(false);
        materialRefreshLayout.setWaveShow(true);
        //设置下拉上拉监听
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                // 刷新结束
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // 用页码请求下一页数据
                currentPage++;
                initData();
            }
        });


        mMyArticleList = parentview.findViewById(R.id.illcase_zixun_myarticlelist);
        // First load runs with currentPage at 1, which makes showList build a new adapter.
        initData();

        return  parentview;
    }


    private void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("isarticle","2");
        params.put("code",mUserInfo.getAuthcode());

        // currentPage goes in the URL path, so page 3 ends the URL with /pageno/3; the other
        // values are sent as form fields.
        OkHttp.postAsync("http://backend.example/Articlecollont/mycollontlist/pageno/"+currentPage, params, new OkHttp.DataCallBack() {

            @Override
            public void requestFailure(Request request, IOException e) {
                // A failed first page changes nothing. A failed later page rolls the counter back
                // so the next pull retries the same page, and it stops the load-more spinner.
                if (currentPage > 1) {
                    currentPage--;
                    materialRefreshLayout.finishRefreshLoadMore();
                }
            }

            @Override
            public void requestSuccess(String result) {
                Log.i("yj",result);
                //成功
                BaseinfoBean<IllcaseCollectBean> baseinfoBean= mGson.fromJson(result, new TypeToken<BaseinfoBean<IllcaseCollectBean>>() {
                }.getType());

                mZixunPassList = baseinfoBean.getListdata();
                // An empty first page replaces the list with an empty-info message and hides the
                // refresh layout, so no further loads can be pulled. An empty later page goes on
                // to showList, which only stops the spinner.
                if (mZixunPassList.toString().equals("[]")&&currentPage==1) {
                    EmptyInfoViewUtil emptyInfoViewUtil = new EmptyInfoViewUtil(getActivity(), "没有任何内容");
                    mRootLl.addView(emptyInfoViewUtil.getRootLayout());
                    materialRefreshLayout.setVisibility(View.GONE);
                }else {
                    showList(mZixunPassList);
                }
            }
        });
    }


    private void showList(final List<IllcaseCollectBean> listdata) {
        if (listdata!=null){
            // Later pages are appended to the existing adapter, and an empty page there means
            // there is nothing more to load.
            if (currentPage > 1) {
                if (listdata.size()==0){
                    materialRefreshLayout.finishRefreshLoadMore();
                    return;
                }
                // New rows are inserted after the current last item; for example, with 10 rows
                // shown, the next page starts at index 10.
                int addOffset = mAdapter.getItemCount();
                mAdapter.addData(addOffset, listdata);
                materialRefreshLayout.finishRefreshLoadMore();
                return;
            }

            // For page one, the adapter is built around the returned list, and each row binds its
            // fields from datas by position.
            mAdapter = new BaseRecycleviewAdapter<IllcaseCollectBean>(getContext(),listdata,R.layout.illcase_mycollect_illcase_item) {
                @Override
                protected void bindItem(BaseViewHolder holder, final int position, final List<IllcaseCollectBean> datas) {
                    Picasso picasso = Picasso.with(getContext());
                    GlobalConfigs.getInstance();
                    // The avatar path from the bean is appended to the host and cropped to a
                    // circle; the placeholder shows until the image loads.
                    picasso.load("http://backend.example"+datas.get(position).getAvatar()).placeholder(R.mipmap.wxshare108).transform(new CircleTransform()).into((ImageView) holder.getView(R.id.illcase_illcase_avatar));
                    ((TextView)holder.getView(R.id.illcase_illcase_title)).setText(datas.get(position).getUsername());
                    ((TextView)holder.getView(R.id.illcase_zixun_myarttitle)).setText(datas.get(position).getTitle());
                    String html = datas.get(position).getContent();
                    // Three passes turn the HTML into text: remove tags, remove named entities,
                    // then remove each run of characters that is neither a CJK ideograph nor a
                    // word character. For example, "<p>Hi&nbsp;there, 你好</p>" becomes
                    // "Hi&nbsp;there, 你好", then "Hithere, 你好", then "Hithere你好", so spaces and
                    // punctuation are lost too.
                    String plainText = html.replaceAll("</?[^>]+>", "").replaceAll("&[a-zA-Z]+;","").replaceAll("[^[\u4e00-\u9fa5\\w]]+", ""); // 去掉所有的HTML标签
                    String content=plainText;

                    ((TextView)holder.getView(R.id.illcase_zixun_myartcontent)).setText(content);
                    // Collect time is in seconds and is multiplied into milliseconds for Date. It
                    // is then shown as month-day after the look count and four spaces.
                    String replayandtime =datas.get(position).getLooknum()+"    "+ RxTimeTool.date2String(new Date(datas.get(position).getCollecttime()*1000L), new SimpleDateFormat("MM-dd"));
                    ((TextView)holder.getView(R.id.illcase_zixun_myartother)).setText(replayandtime);

                    LinearLayout nopass=(LinearLayout)holder.getView(R.id.illcase_zixun_nopass);

                    ((LinearLayout)holder.getView(R.id.illcase_zixun_myartrootview)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), IllcasedetailActivity.class);
                            // The detail screen receives the collect id under "id", together with
                            // the title.
                            intent.putExtra("id", datas.get(position).getCollectid());
                            intent.putExtra("title",datas.get(position).getTitle());
                            startActivity(intent);
                        }
                    });

                    //添加小图片
                    mSmallPics = mGson.fromJson(datas.get(position).getSmallcontent(), new TypeToken<List<String>>(){}.getType());
                    LinearLayout ll_small_pic=(LinearLayout)holder.getView(R.id.illcase_case_smallpic);
                    // Rows are recycled, so thumbnails from the previous binding are cleared
                    // before new ones are added.
                    ll_small_pic.removeAllViews();
                    if (mSmallPics!=null){
                        int j=0;
                        // At most three thumbnails are shown: a list of 5 shows 3, and a list of 2
                        // shows 2.
                        int len = mSmallPics.size()>3?3:mSmallPics.size();
                        while (j<len) {
                            ImageView Image = new ImageView(getContext());
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(RxImageTool.dp2px(110), RxImageTool.dp2px(110));
                            Picasso.with(getContext()).load(mSmallPics.get(j)).placeholder(R.mipmap.wxshare108).centerCrop().resize(RxImageTool.dp2px(110),RxImageTool.dp2px(110)).into(Image);
                            // The 4dp right margin goes on indexes 0 and 1 only, so with three
                            // images the last one sits flush; each image is a 110dp center-cropped
                            // square.
                            if (j<2) {
                                layoutParams.setMargins(0,0,RxImageTool.dp2px(4),0);
                            }
                            Image.setLayoutParams(layoutParams);
                            ll_small_pic.addView(Image);
                            j++;
                        }
                    }
                    ((TextView) holder.getView(R.id.illcase_zixun_cancelcollect)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancelling a collect first asks for confirmation in a dialog, and
                            // the dialog's cancel button only closes it.
                            final MyRxDialogSureCancel cancel=new MyRxDialogSureCancel(getActivity());
                            cancel.setTitle("警告");
                            cancel.setContent("确定取消收藏？");
                            cancel.getCancelView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    cancel.dismiss();
                                }
                            });
                            cancel.getSureView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // On confirm, the request parameters are built from the
                                    // collect id; the dialog closes, a success toast shows and the
                                    // row at position is removed from the adapter, all before the
                                    // request is sent.
                                    Map<String, String> params = new HashMap<>();
                                    params.put("code",mUserInfo.getAuthcode());
                                    params.put("id",""+datas.get(position).getCollectid());
                                    cancel.dismiss();
                                    RxToast.success("操作成功！");
                                    mAdapter.removeData(position);
                                    GlobalConfigs.getInstance();
                                    // Both callbacks are empty, so the server's answer is not read
                                    // and the removed row stays removed either way.
                                    OkHttp.postAsync("http://backend.example" + "/Articlecollont/index", params, new OkHttp.DataCallBack() {

                                        @Override
                                        public void requestFailure(Request request, IOException e) {

                                        }

                                        @Override
                                        public void requestSuccess(String result) {

                                        }
                                    });

                                }
                            });
                            cancel.show();

                        }
                    });
                }
            };
            // The list is attached with a vertical linear layout; this happens only when a new
            // adapter is built for page one.
            mMyArticleList.setAdapter(mAdapter);
            mMyArticleList.setLayoutManager(new LinearLayoutManager(getActivity()));

        }
    }


}

/*
 * Shows the user's own posts as a paged list: it fetches them from the server and draws them in a
 * RecyclerView that loads more when pulled up. onCreateView sets up the refresh layout and calls
 * initData for the first page. initData posts the request, and its success callback passes the
 * parsed rows to showList, which builds the adapter for page 1 and appends rows for later pages.
 * currentPage is the state they share: load-more raises it before fetching, and a failed fetch of
 * a later page lowers it again. Each row can open a passed post, open the editor, or delete the
 * post after a confirmation dialog.
 */
package com.example.yujian.myapplication.Fragment.authphy;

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

public class ZixunFragment extends BaseNormalFragment {
    private RecyclerView mMyArticleList;
    private Gson mGson;
    private List<ZixunBean> mZixunPassList;
    private MaterialRefreshLayout materialRefreshLayout;
    /**
     * Page number sent in the request path; value 1 makes showList build a new adapter, and any
     * higher value makes it append to the existing one.
     */
    private int currentPage = 1;// 当前页
    private FrameLayout mRootLl;
    /**
     * Holds the thumbnail list parsed for the row bound most recently; each bind overwrites it, so
     * it only has meaning inside bindItem.
     */
    private List<String> mSmallPics;
    /**
     * Set only by the one-argument constructor; with the no-argument constructor it stays null and
     * onCreateView skips all setup and loading.
     */
    private UserBean mUserInfo;
    private BaseRecycleviewAdapter<ZixunBean> mAdapter;
    // The kind of post listed, with the screens that show and edit one: cases here, articles in IllcaseFragment.
    String isarticle = "2";
    /**
     * Screens a row opens: the detail screen from a passed row, the editor from the modify link.
     */
    Class<?> detailActivity = IllcasedetailActivity.class, editorActivity = IllcaseeditorActivity.class;

    /**
     * Builds the request for the current page and identifies the user in one of two ways. With no
     * auth code it sends uid; otherwise it sends the code, and uid is left out.
     */
    private void initData() {
        Map<String, String> mparams = new HashMap<>();
        mparams.put("isarticle", isarticle);
        if (mUserInfo.getAuthcode()==null){
            mparams.put("uid",mUserInfo.getUid()+"");
        }else {
            mparams.put("code", mUserInfo.getAuthcode());
        }


        // The page number is appended to the path, so page 3 posts to the IP plus
        // "/Toapprove/Myarticlelist2/pageno/3", with isarticle and the user key as form fields.
        OkHttp.postAsync(GlobalConfigs.getInstance().IP+"/Toapprove/Myarticlelist2/pageno/"
                + currentPage, mparams, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                Log.i("yj",result);
                BaseinfoBean<ZixunBean> baseinfoBean = mGson.fromJson(result,
                        new TypeToken<BaseinfoBean<ZixunBean>>() {
                        }.getType());
                // Only the latest page is kept in this field; the rows already shown live in the
                // adapter, which showList either replaces or appends to.
                mZixunPassList = baseinfoBean.getListdata();
                showList(mZixunPassList);
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // When a later page fails, the counter steps back so the next load-more asks for
                // the same page again, and the load-more spinner is stopped. When page 1 fails,
                // only the toast appears.
                if (currentPage > 1) {
                    currentPage--;
                    materialRefreshLayout.finishRefreshLoadMore();
                }
                RxToast.error("加载失败！");
            }
        });
    }

    /**
     * A null list changes nothing. Pages after the first go to the existing adapter; page 1
     * creates the adapter and attaches it.
     */
    private void showList(List<ZixunBean> zixunPass) {
        if (zixunPass != null) {
            if (currentPage > 1) {
                // An empty later page means there is nothing more to load: the spinner stops and
                // no rows are added.
                if (zixunPass.size() == 0) {
                    materialRefreshLayout.finishRefreshLoadMore();
                    return;
                }
                // The insert position is the current item count, so the page goes at the list end.
                int start = mAdapter.getItemCount();
                mAdapter.addData(start, zixunPass);
                materialRefreshLayout.finishRefreshLoadMore();

            } else {
                // The adapter is built over the returned list with the row layout, and bindItem
                // fills each row from items at position.
                mAdapter = new BaseRecycleviewAdapter<ZixunBean>(getContext(),
                        zixunPass,
                        R.layout.authphy_myillcase_item) {
                    @Override
                    protected void bindItem(BaseViewHolder holder, final int position, final List<ZixunBean> items) {
                        // The avatar URL is the server IP plus the avatar path, cropped to a
                        // circle; the placeholder shows until it loads.
                        Picasso.with(getContext())
                                .load(GlobalConfigs.getInstance().IP + items.get(position).getAvatar())
                                .transform(new CircleTransform())
                                .placeholder(R.mipmap.avatar_nologo)
                                .into((ImageView) holder.getView(R.id.illcase_illcase_avatar));
                        // Approvetype 1 shows the real name in orange with the person logo.
                        // Approvetype 2 shows the work address in blue with the company logo. Any
                        // other value shows the username in dark grey and clears the logo, so a
                        // reused row does not keep the previous one.
                        if (items.get(position).getApprovetype() == 1) {
                            ((TextView) holder.getView(R.id.illcase_illcase_title)).setText(items.get(position).getRealname());
                            ((TextView) holder.getView(R.id.illcase_illcase_title)).setTextColor(0xFFFF8404);
                            ((ImageView) holder.getView(R.id.authphy_article_logo)).
                                    setImageResource(R.mipmap.icon_authphy_article_person_logo);
                        } else if (items.get(position).getApprovetype() == 2) {
                            ((TextView) holder.getView(R.id.illcase_illcase_title)).setText(items.get(position).getWorkaddr());
                            ((TextView) holder.getView(R.id.illcase_illcase_title)).setTextColor(0xFF108EE9);
                            ((ImageView) holder.getView(R.id.authphy_article_logo)).
                                    setImageResource(R.mipmap.icon_authphy_article_company_logo);
                        } else {
                            ((TextView) holder.getView(R.id.illcase_illcase_title)).setText(items.get(position).getUsername());
                            ((TextView) holder.getView(R.id.illcase_illcase_title)).setTextColor(0xff333333);
                            ((ImageView) holder.getView(R.id.authphy_article_logo)).
                                    setImageBitmap(null);
                        }
                        ((TextView) holder.getView(R.id.illcase_zixun_myarttitle)).setText(items.get(position).getTitle());
                        // The three filters run in order: tags are removed first, then named
                        // entities like &nbsp;, then every run of characters that is neither a CJK
                        // ideograph nor a word character, which also strips spaces and
                        // punctuation.
                        String st = items.get(position).getContent().replaceAll("</?[^>]+>", "").   //过滤标准的HTML标签
                                replaceAll("&[a-zA-Z]+;", ""). //过滤&nbsp;之类的转义字符
                                replaceAll("[^[\u4e00-\u9fa5\\w]]+", "");//去掉非中文汉字
                        ((TextView) holder.getView(R.id.illcase_zixun_myartcontent)).setText(st);
                        // Builds the footer as the view count, four spaces, then the publish date
                        // as month-day. puttime is in seconds, so it is multiplied by 1000L to get
                        // the milliseconds Date expects; the long literal keeps the product from
                        // overflowing int.
                        String str = items.get(position).getLooknum() + "    ";

                        str += RxTimeTool.date2String(
                                new Date(items.get(position).getPuttime() * 1000L),
                                new SimpleDateFormat("MM-dd"));

                        ((TextView) holder.getView(R.id.illcase_zixun_myartother)).setText(str);
                        final LinearLayout nopassll = (LinearLayout) holder.getView(R.id.illcase_zixun_nopass);
                        final LinearLayout clickll = (LinearLayout) holder.getView(R.id.illcase_zixun_myartrootview);
                        // Status 2 makes the row open the detail screen and hides the not-passed
                        // banner; any other status shows the banner, in the pending-review look
                        // for status 1 and the not-passed look otherwise.
                        if (items.get(position).getStatus() == 2) {
                            nopassll.setVisibility(View.INVISIBLE);
                            clickll.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), detailActivity);
                                    intent.putExtra("id", items.get(position).getId());
                                    intent.putExtra("title", items.get(position).getTitle());
                                    startActivity(intent);
                                }
                            });
                        } else if (items.get(position).getStatus() != 2) {
                            // Rows that are not passed stop responding to taps, so only status 2
                            // rows open the detail screen.
                            clickll.setClickable(false);
                            if (items.get(position).getStatus() == 1) {
                                ((ImageView) holder.getView(R.id.illcase_zixun_nopassimg)).setImageResource(R.mipmap.icon_illcase_waitpass);
                                TextView tv = (TextView) holder.getView(R.id.illcase_zixun_nopasstxt);
                                tv.setText("待审核");
                                tv.setTextColor(Color.parseColor("#FF7800"));
                            } else {
                                ((ImageView) holder.getView(R.id.illcase_zixun_nopassimg)).setImageDrawable(null);
                                ((TextView) holder.getView(R.id.illcase_zixun_nopasstxt)).setText("未通过");
                                ((TextView) holder.getView(R.id.illcase_zixun_nopasstxt)).setTextColor(getResources().getColor(R.color.red));
                            }
                            nopassll.setVisibility(View.VISIBLE);
                        }
                        // smallcontent is parsed as a JSON array of image URLs; if it parses to
                        // null, no thumbnails are drawn.
                        mSmallPics = mGson.fromJson(items.get(position).getSmallcontent(), new TypeToken<List<String>>() {
                        }.getType());
                        final LinearLayout llsmall = (LinearLayout) holder.getView(R.id.illcase_case_smallpic);
                        // Holders are reused while scrolling, so old thumbnails are cleared first;
                        // without this they would pile up across binds.
                        llsmall.removeAllViews();
                        if (mSmallPics != null) {
                            // At most three thumbnails are shown, each a 110dp square,
                            // centre-cropped and resized to that size.
                            for (int i = 0; i < mSmallPics.size() && i < 3; i++) {
                                ImageView iv = new ImageView(getContext());
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(RxImageTool.dp2px(110), RxImageTool.dp2px(110));
                                Picasso.with(getContext())
                                        .load(mSmallPics.get(i))
                                        .placeholder(R.mipmap.wxshare108)
                                        .centerCrop()
                                        .resize(RxImageTool.dp2px(110), RxImageTool.dp2px(110))
                                        .into(iv);

                                // The first two images get a 4dp right margin, giving two gaps;
                                // the third sits flush with the row's end.
                                if (i < 2) {
                                    layoutParams.setMargins(0, 0, RxImageTool.dp2px(4), 0);
                                }
                                iv.setLayoutParams(layoutParams);
                                llsmall.addView(iv);
                            }
                        }

                        ((TextView) holder.getView(R.id.illcase_zixun_modifymyart)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The editor gets only the post id.
                                Intent intent = new Intent(getActivity(), editorActivity);
                                intent.putExtra("id", items.get(position).getId());
                                startActivity(intent);
                            }
                        });
                        final TextView delTextView = (TextView) holder.getView(R.id.illcase_zixun_delmyart);
                        // The row position is stored on the delete view, and the confirm handler
                        // reads it back from there when the delete is confirmed.
                        delTextView.setTag(position);
                        delTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A new confirmation dialog is built on each tap; cancel only
                                // closes it, and the request is sent only from the confirm button.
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
                                        // The delete request always sends the auth code, together
                                        // with the id of the row at the stored index.
                                        final int index = (int) delTextView.getTag();
                                        Map<String, String> mParams = new HashMap<String, String>();
                                        mParams.put("code", mUserInfo.getAuthcode());
                                        mParams.put("id", items.get(index).getId() + "");
                                        OkHttp.postAsync(GlobalConfigs.getInstance().IP + "/Articlelist/deletearticle",
                                                mParams, new OkHttp.DataCallBack() {
                                                    @Override
                                                    public void requestSuccess(String result) {
                                                        // The dialog closes on any server reply. A result of
                                                        // "0" removes the row at the stored index and shows
                                                        // success; any other result leaves the list
                                                        // unchanged and shows an error.
                                                        cancel.dismiss();
                                                        BaseinfonoarrayBean<String> bean = mGson.fromJson(result,
                                                                new TypeToken<BaseinfonoarrayBean<String>>() {
                                                                }.getType());
                                                        if (bean.getResult().equals("0")) {
                                                            mAdapter.removeData(index);
                                                            RxToast.success("删除成功！");
                                                        } else {
                                                            RxToast.error("删除失败！");
                                                        }
                                                    }

                                                    // On a network failure nothing happens: the dialog
                                                    // stays open and the row stays in place.
                                                    @Override
                                                    public void requestFailure(Request request, IOException e) {

                                                    }
                                                });
                                    }
                                });
                                cancel.show();
                            }
                        });

                    }


                };
                mMyArticleList.setAdapter(mAdapter);
                mMyArticleList.setLayoutManager(new LinearLayoutManager(getActivity()));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated first, so even without a user the fragment still returns a view.
        View view = inflater.inflate(R.layout.fragment_zixun, container, false);
        if (mUserInfo == null){
            return view;
        }
        mGson = new Gson();
        mRootLl = (FrameLayout) view.findViewById(R.id.root_fm);

        materialRefreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.refresh);
        materialRefreshLayout.setWaveColor(0xffffffff);
        materialRefreshLayout.setIsOverLay(false);
        materialRefreshLayout.setWaveShow(true);
        // The listener connects the two gestures: pull-down and pull-up-to-load-more.
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-down only ends the animation; it does not reload page 1.
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // Moves to the next page (for example, 1 becomes 2) before the request, so the
                // failure callback can step it back.
                currentPage = ++currentPage;
                initData();
            }
        });
        // The list must be found before initData runs, because showList attaches the adapter to
        // it.
        mMyArticleList = (RecyclerView) view.findViewById(R.id.illcase_zixun_myarticlelist);
        // The first load uses currentPage as it stands, which is 1 on a new instance.
        initData();

        return view;
    }

    /**
     * Takes the user whose posts are listed; the lint suppression covers a fragment having a
     * constructor with arguments.
     */
    @SuppressLint("ValidFragment")
    public ZixunFragment(UserBean userInfo) {
        this.mUserInfo=userInfo;
    }

    /**
     * Leaves the user null, so a fragment made this way shows an empty layout.
     */
    public ZixunFragment() {
    }
}

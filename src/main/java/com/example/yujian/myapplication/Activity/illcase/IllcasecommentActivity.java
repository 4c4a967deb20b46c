/*
 * Shows the comment thread of one case, whose id comes from the "id" intent extra: hot comments
 * first, then paged newer comments, each top-level row with its own inline reply list, plus
 * liking, reporting, deleting, replying and posting with pictures. onCreate calls
 * initAllHotComment, whose callback hands the hot comments to initAllNewComment; that method
 * builds the main adapter on page 1 and appends later pages, which the load-more listener requests
 * after bumping currentPage. Three parallel lists indexed by row position hold each row's reply
 * container, reply data and reply adapter, so subComment can insert a new comment or reply in
 * place. mReplyId, mFirstCommentId and mOutLocalPosition carry the chosen reply target into
 * subComment.
 */
package com.example.yujian.myapplication.Activity.illcase;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.example.yujian.myapplication.Activity.ChangeuserActivity;
import com.example.yujian.myapplication.Activity.ForegroundActivity;
import com.example.yujian.myapplication.Activity.NewLoginActivity;
import com.example.yujian.myapplication.Activity.authphysician.HomepageActivity;
import com.example.yujian.myapplication.Configs.GlobalConfigs;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.BaseinfonoarrayBean;
import com.example.yujian.myapplication.bean.IllcaseCommentBean;
import com.example.yujian.myapplication.bean.UserBean;
import com.example.yujian.myapplication.dialog.GetPointDialog;
import com.example.yujian.myapplication.utils.BaseRecycleviewAdapter;
import com.example.yujian.myapplication.utils.CircleTransform;
import com.example.yujian.myapplication.utils.MyPopupwindow;
import com.example.yujian.myapplication.utils.MyRxDialogSureCancel;
import com.example.yujian.myapplication.utils.OkHttp;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.RxImageTool;
import com.vondear.rxtools.RxKeyboardTool;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.RxTextTool;
import com.vondear.rxtools.RxTimeTool;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.dialog.RxDialogEditSureCancel;
import com.vondear.rxtools.view.dialog.RxDialogLoading;
import com.vondear.rxtools.view.likeview.RxShineButton;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Request;

public class IllcasecommentActivity extends ForegroundActivity implements View.OnClickListener {
    /**
     * Hot comments from the first request. Set to null when there are none or the request fails;
     * bind, scroll and insert code read null as "no hot section" and otherwise use its size as the
     * row where newer comments begin.
     */
    List<IllcaseCommentBean> mAllCommentList = new ArrayList<>();
    /**
     * Cache from comment id to display name, filled as top-level rows and replies bind. A reply
     * looks up the name of the comment it answers by its rfid, so a target that has not been bound
     * yet yields null.
     */
    Map<Integer, String> mAllUsername = new HashMap<>();
    private RxTitle mTitle;
    /**
     * Case id from the "id" intent extra, defaulting to 1 in onCreate. It goes into every list
     * URL, the like URL, the login return link and the post parameters.
     */
    int mId = 0;
    /**
     * 1-based page of newer comments. The load-more listener increments it before the request, and
     * a failed later page rolls it back by one so the same page is retried.
     */
    int currentPage = 1;
    private TextView mCommentPicTV;
    private ImageView mCommentUploadIV;
    Gson mGson;
    MaterialRefreshLayout materialRefreshLayout;
    RecyclerView mCommentNew;
    BaseRecycleviewAdapter<IllcaseCommentBean> mCommentNewAdapter;
    MyPopupwindow mCommentPop;
    private TextView mSubComment;
    RecyclerView mCommentReplyList;
    BaseRecycleviewAdapter<IllcaseCommentBean> mReplyListAdapter;
    private LinearLayout mCommentLL;
    private LinearLayout mCommentll;
    private EditText mCommentET;
    private TextView mReplyTV;
    /**
     * Id of the comment the next post answers, sent as "rfid". 0 means a top-level comment, which
     * makes subComment use the torecommend URL and send "ffid" as 0.
     */
    private int mReplyId = 0;
    /**
     * Id of the top-level comment at the root of the thread, sent as "ffid". It equals mReplyId
     * when replying directly to a top-level comment.
     */
    private int mFirstCommentId = 0;
    /**
     * Row position of the top-level comment whose thread is being answered. subComment uses it to
     * find that row's reply adapter and container; it is not reset after a post.
     */
    private int mOutLocalPosition = 0;
    private int mScreenHeight;
    private int mHeightDifference;
    /**
     * Comment id to jump to, from the "positionid" extra; 0 means no jump. It is cleared once
     * found in a loaded page; until then each response triggers another load-more.
     */
    int mPositionId;
    /**
     * One reply adapter per top-level row, indexed by adapter position. Entries can be null for a
     * freshly posted comment until its row is bound.
     */
    List<BaseRecycleviewAdapter<IllcaseCommentBean>> mReplyListAdapters = new ArrayList<>();
    /**
     * One reply container view per top-level row, indexed like mReplyListAdapters. Posting a first
     * reply makes the stored container visible.
     */
    List<LinearLayout> mReplyLls = new ArrayList<>();
    /**
     * One reply data list per top-level row, indexed the same way; each row's reply adapter is
     * built over its entry here.
     */
    List<List<IllcaseCommentBean>> mAllReplys = new ArrayList<>();
    /**
     * Picture addresses for the next post. Replaced from PiccommentActivity's result and reset to
     * a new empty list after a successful post.
     */
    private ArrayList<String> mCommentPics = new ArrayList<>();
    private BaseRecycleviewAdapter<String> mCommentPicsAdapter;
    LinearLayout mNoCommentll;
    private GetPointDialog getPointDialog;
    RxDialogLoading mRxDialogLoading;
    RxDialogLoading mRxDialogLoading1;
    /**
     * Absolute list position of the jump target once found. initAllNewComment scrolls to it
     * whenever it is called while this is positive.
     */
    int mScrollToPosition = 0;

    /**
     * 检查是否登录
     */
    final boolean checkLogin() {
        // Returns true when the caller must stop. Before that it opens the login screen with a
        // "gotag" extra built from mId, so each like, reply, more-actions and submit action aborts
        // for anonymous users.
        if (user == null) {
            RxToast.info("请先登录！");
            Intent intent = new Intent(getApplicationContext(), NewLoginActivity.class);
            intent.putExtra("gotag", "comkqcn://illcase/?id=" + mId);
            startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * 举报评论
     */
    final void doReportComment(int commentId) {
        // Reached from the shared popup's report button, so the popup is closed before the dialog
        // opens.
        mCommentPop.closePop();
        final RxDialogEditSureCancel rxDialogEditSureCancel = new RxDialogEditSureCancel(this);
        rxDialogEditSureCancel.setTitle("举报");
        rxDialogEditSureCancel.getEditText().setHint("请填写举报原因...");
        // The dialog's two buttons are relabelled: the "sure" view becomes cancel and the "cancel"
        // view becomes report, and each listener matches its new label.
        rxDialogEditSureCancel.getSureView().setText("取消");
        rxDialogEditSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                rxDialogEditSureCancel.dismiss();
            }
        });
        rxDialogEditSureCancel.getCancelView().setText("举报");
        rxDialogEditSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A blank or whitespace-only reason is refused with a toast and no request is
                // sent.
                if (rxDialogEditSureCancel.getEditText().getText().toString().trim().equals("")) {
                    RxToast.error("请输入一些内容！");
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("code", user.getAuthcode());
                params.put("isart", "2");
                // The comment id is sent as "rid"; top-level comments and replies are reported
                // through this same call with only the id differing.
                params.put("rid", commentId + "");
                params.put("reporttext", rxDialogEditSureCancel.getEditText().getText().toString().trim());
                GlobalConfigs.getInstance();
                OkHttp.postAsync("http://api.dentcase.example" + "/Articlereport/reportreport", params, new OkHttp.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) {
                        // The dialog closes only on success; requestFailure does nothing, so on a
                        // network error the dialog and typed reason stay on screen.
                        RxToast.success("举报成功！");
                        rxDialogEditSureCancel.dismiss();
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                    }
                });
            }
        });
        rxDialogEditSureCancel.show();
    }

    /**
     * 获取精彩评论
     */
    private void initAllHotComment() {
        GlobalConfigs.getInstance();
        // Fetches the hot comments of the case. Every path of the callback continues into
        // initAllNewComment, so newer comments still load when this request fails or returns
        // nothing.
        String url = "http://api.dentcase.example" + "/Hotrecommendlist/hotrecommendlist/id/" + mId;
        OkHttp.getAsync(url, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                Log.i("yj", result);
                BaseinfoBean<IllcaseCommentBean> baseinfoBean = mGson.fromJson(result, new TypeToken<BaseinfoBean<IllcaseCommentBean>>() {
                }.getType());
                // With hot comments, they are kept and passed on so page 1 lists them first; for
                // example 2 hot comments put the first newer comment at row 2.
                if (baseinfoBean.getListdata().size() > 0) {
                    mAllCommentList.addAll(baseinfoBean.getListdata());
                    initAllNewComment(baseinfoBean.getListdata());
                } else {
                    // Null rather than an empty list marks "no hot section"; the bind code then
                    // puts the newer-comments header on row 0.
                    mAllCommentList = null;
                    initAllNewComment(null);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A failed hot request shows an error toast but still falls through to loading
                // newer comments with no hot section.
                RxToast.error("加载失败！");
                mAllCommentList = null;
                initAllNewComment(null);
            }
        });
    }

    private void initAllNewComment(final List<IllcaseCommentBean> allCommentBeen) {
        GlobalConfigs.getInstance();
        // Page URL built from case id and page, for example id 5 and page 3 request
        // .../id/5/pageno/3.
        String url = "http://api.dentcase.example" + "/Hotrecommendlist/recommendlist/id/" + mId + "/pageno/" + currentPage;
        OkHttp.getAsync(url, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                // The initial loading dialog from onCreate is dismissed on both paths. On failure
                // of a later page the page counter steps back and the load-more animation stops; a
                // failed page 1 leaves the list without an adapter.
                mRxDialogLoading.dismiss();
                if (currentPage > 1) {
                    currentPage = currentPage - 1;
                    materialRefreshLayout.finishRefreshLoadMore();
                }
            }

            @Override
            public void requestSuccess(String result) {
                mRxDialogLoading.dismiss();
                // Rows of this response: on page 1 the hot comments followed by the server page,
                // on later pages only the server page, since allCommentBeen is null there.
                List<IllcaseCommentBean> allCommentBeen1 = new ArrayList<>();
                BaseinfoBean<IllcaseCommentBean> baseinfoBean = mGson.fromJson(result, new TypeToken<BaseinfoBean<IllcaseCommentBean>>() {
                }.getType());
                if (currentPage == 1) {
                    if (allCommentBeen != null) {
                        allCommentBeen1.addAll(allCommentBeen);
                    }
                }
                allCommentBeen1.addAll(baseinfoBean.getListdata());
                // The empty-state view appears when page 1 brings no newer comments, even if hot
                // comments exist; subComment hides it after the first successful post.
                if (baseinfoBean.getListdata().toString().equals("[]") && currentPage == 1) {
                    mNoCommentll.setVisibility(View.VISIBLE);
                }
                // Later pages are appended to the existing adapter instead of rebuilding it; an
                // empty page only ends the load-more animation.
                if (currentPage > 1) {
                    if (allCommentBeen1.size() == 0) {
                        materialRefreshLayout.finishRefreshLoadMore();
                        return;
                    }
                    // Position handed to addData is page times batch size, for example page 2 with
                    // 10 rows gives 20.
                    int lastNumber = currentPage * allCommentBeen1.size();
                    mCommentNewAdapter.addData(lastNumber, allCommentBeen1);
                    materialRefreshLayout.finishRefreshLoadMore();
                    // Without a pending jump an appended page needs nothing more.
                    if (mPositionId == 0) return;
                }
                // A jump is pending: this batch is searched for the target id while a second
                // loading dialog is shown.
                if (mPositionId > 0) {
                    mRxDialogLoading1.show();
                    boolean isFindComment = false;
                    for (int i = 0; i < allCommentBeen1.size(); i++) {
                        IllcaseCommentBean illcaseCommentBean = allCommentBeen1.get(i);
                        if (illcaseCommentBean.getId() == mPositionId) {
                            Log.i("yj", illcaseCommentBean.getId() + "wwwwww=" + illcaseCommentBean.getDraf() + "==" + mPositionId);
                            Log.i("yj", currentPage + "wwwwww" + i);
                            isFindComment = true;
                            if (currentPage > 1) {
                                if (mAllCommentList == null) {
                                    // Absolute position assumes 10 comments per page, plus the
                                    // hot-comment count when there are hot comments; for example
                                    // index 4 on page 3 with 2 hot comments scrolls to 4 + 20 + 2
                                    // = 26.
                                    mCommentNew.smoothScrollToPosition(i + 10 * (currentPage - 1));
                                } else {
                                    Log.i("yj", "smoothScrollToPosition" + i);
                                    mCommentNew.smoothScrollToPosition(i + 10 * (currentPage - 1) + mAllCommentList.size());
                                }
                            }
                            // On page 1 the index i already counts the hot comments because they
                            // head the batch, so no offset is needed; position 0 is not stored
                            // because the list already starts there.
                            if (i + 10 * (currentPage - 1) > 0) {
                                mScrollToPosition = i + 10 * (currentPage - 1);
                            }
                            Log.i("yj", mScrollToPosition + "wwwwww" + (i + 10 * (currentPage - 1)));
                            // Clearing the target stops the search so later pages do not look
                            // again.
                            mPositionId = 0;
                            mRxDialogLoading1.dismiss();
                            // On a later page the rows are already appended, so returning skips
                            // the adapter rebuild; on page 1 the loop goes on and the adapter is
                            // built below.
                            if (currentPage > 1) {
                                return;
                            }
                        } else {
                            Log.i("yj", "vvvvvvv" + mPositionId);
                        }
                    }
                    // A server page with fewer than 10 rows is taken as the last one, so a target
                    // still missing is reported as deleted.
                    if (!isFindComment && baseinfoBean.getListdata().size() < 10) {
                        Log.i("yj", "isFindComment" + currentPage);
                        mRxDialogLoading1.dismiss();
                        RxToast.error("评论被删除了！", 3000);
                    }
                    Log.i("yj", "bbbbbbbbmPositionId" + currentPage);
                    // Asks the refresh layout for the next page; its listener bumps currentPage
                    // and calls this method again, which continues the search or scrolls to the
                    // stored position.
                    materialRefreshLayout.autoRefreshLoadMore();
                    // Later pages stop here; page 1 falls through to build the adapter.
                    if (currentPage > 1) {
                        return;
                    }
                }
                // Page 1 only: a fresh adapter over the combined rows replaces any earlier one,
                // and later pages append to it.
                mCommentNewAdapter = new BaseRecycleviewAdapter<IllcaseCommentBean>(IllcasecommentActivity.this, allCommentBeen1, R.layout.item_illcase_comment_list) {

                    @Override
                    protected void bindItem(BaseViewHolder baseViewHolder, final int i, final List<IllcaseCommentBean> showHelp) {
                        // Section headers: with hot comments, row 0 shows the hot header and the
                        // row right after the last hot comment shows the newer header, for example
                        // row 3 when there are 3 hot comments; without them row 0 gets the newer
                        // header.
                        if (i == 0 && mAllCommentList != null && mAllCommentList.size() > 0) {
                            baseViewHolder.getView(R.id.illcase_zixun_allcomment_hot_title).setVisibility(View.VISIBLE);
                            baseViewHolder.getView(R.id.illcase_zixun_allcomment_new_title).setVisibility(View.GONE);
                        } else if (mAllCommentList != null && i == mAllCommentList.size()) {
                            baseViewHolder.getView(R.id.illcase_zixun_allcomment_new_title).setVisibility(View.VISIBLE);
                            baseViewHolder.getView(R.id.illcase_zixun_allcomment_hot_title).setVisibility(View.GONE);
                        } else {
                            baseViewHolder.getView(R.id.illcase_zixun_allcomment_hot_title).setVisibility(View.GONE);
                            baseViewHolder.getView(R.id.illcase_zixun_allcomment_new_title).setVisibility(View.GONE);
                        }
                        if (mAllCommentList == null && i == 0) {
                            baseViewHolder.getView(R.id.illcase_zixun_allcomment_new_title).setVisibility(View.VISIBLE);
                        }
                        //内部用户名缓存
                        mAllUsername.put(showHelp.get(i).getId(), showHelp.get(i).getUsername());
                        // Tapping the avatar opens the sender's homepage by uid.
                        ImageView RIV = (ImageView) baseViewHolder.getView(R.id.illcase_zixun_comment_avatar);
                        RIV.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(IllcasecommentActivity.this, HomepageActivity.class);
                                intent.putExtra("uid", showHelp.get(i).getSendid());
                                startActivity(intent);
                            }
                        });
                        Picasso picasso = Picasso.with(IllcasecommentActivity.this);
                        GlobalConfigs.getInstance();
                        // Avatar paths from the server are relative and get the API host prefixed;
                        // the circle transform draws them round, with a default avatar while
                        // loading.
                        picasso.load("http://api.dentcase.example" + showHelp.get(i).getAvatar())
                                .transform(new CircleTransform())
                                .placeholder(R.mipmap.avatar_nologo)
                                .into(RIV);
                        TextView username = (TextView) baseViewHolder.getView(R.id.illcase_zixun_comment_username);
                        username.setText(showHelp.get(i).getUsername());
                        TextView puttime = (TextView) baseViewHolder.getView(R.id.illcase_zixun_comment_time);
                        // puttime is in seconds and is multiplied by 1000 for milliseconds, for
                        // example 1500000000 becomes 1500000000000, then shown as month-day
                        // hour:minute.
                        puttime.setText(RxTimeTool.milliseconds2String(showHelp.get(i).getPuttime() * 1000L, new SimpleDateFormat("MM-dd HH:mm")));
                        TextView sconect = (TextView) baseViewHolder.getView(R.id.illcase_zixun_comment_content);
                        sconect.setText(showHelp.get(i).getSconect());
                        final RelativeLayout rootRL = (RelativeLayout) baseViewHolder.getView(R.id.illcase_zixun_comment_rootRL);
                        final int id = showHelp.get(i).getId();
                        ((TextView) baseViewHolder.getView(R.id.illcase_zixun_comment_content)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping the comment text starts a reply to this top-level
                                // comment.
                                replyFirstFlood(showHelp, i);
                            }
                        });
                        ((TextView) baseViewHolder.getView(R.id.illcase_zixun_comment_morereply)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The "more replies" link opens the full reply list with the
                                // comment id and the case id.
                                Intent intent = new Intent(IllcasecommentActivity.this, ReplylistActivity.class);
                                intent.putExtra("id", showHelp.get(i).getId());
                                intent.putExtra("artid", mId);
                                startActivity(intent);
                            }
                        });
                        final TextView goodNumTV = (TextView) baseViewHolder.getView(R.id.illcase_zixun_comment_zannum);
                        goodNumTV.setText(showHelp.get(i).getGoodnum() + "");
                        final RxShineButton zanRSB = (RxShineButton) baseViewHolder.getView(R.id.illcase_zixun_comment_zan);
                        // The like button is reset to unchecked on every bind; its checked state
                        // only changes after a tap reports the server's toggle.
                        zanRSB.setChecked(false);
                        LinearLayout zanLL = (LinearLayout) baseViewHolder.getView(R.id.illcase_zixun_comment_zan_ll);
                        zanLL.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (checkLogin()) return;
                                Map<String, String> map = new HashMap<>();
                                map.put("code", user.getAuthcode());
                                GlobalConfigs.getInstance();
                                // The same endpoint toggles the like; the result code in the
                                // response says which way it went.
                                OkHttp.postAsync("http://api.dentcase.example" + "/Recommendtogood/index/id/" + showHelp.get(i).getId() + "/artid/" + mId, map, new OkHttp.DataCallBack() {
                                    @Override
                                    public void requestSuccess(String result) {
                                        BaseinfonoarrayBean<Integer> baseinfonoarrayBean = mGson.fromJson(result, new TypeToken<BaseinfonoarrayBean<Integer>>() {
                                        }.getType());
                                        //取消点赞
                                        if (baseinfonoarrayBean.getResult().equals("10")) {
                                            // Result "10" means the like was removed and "11" that
                                            // it was added; the count is read back from the
                                            // TextView and changed by one, for example 7 becomes 6
                                            // or 8.
                                            goodNumTV.setText((Integer.parseInt(goodNumTV.getText().toString()) - 1) + "");
                                            zanRSB.setChecked(false, true);
                                            //点赞
                                        } else if (baseinfonoarrayBean.getResult().equals("11")) {
                                            zanRSB.setChecked(true, true);
                                            goodNumTV.setText((Integer.parseInt(goodNumTV.getText().toString()) + 1) + "");
                                        }
                                    }

                                    @Override
                                    public void requestFailure(Request request, IOException e) {
                                    }
                                });
                            }
                        });
                        final ImageView moreIV = (ImageView) baseViewHolder.getView(R.id.illcase_zixun_comment_domore);
                        LinearLayout moreLL = (LinearLayout) baseViewHolder.getView(R.id.illcase_zixun_comment_domore_ll);
                        moreLL.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (checkLogin()) return;
                                // The popup is shared by all rows; each opening rebinds its three
                                // buttons to this row, replacing listeners set by the row opened
                                // before.
                                mCommentPop.showPopup();
                                View mainView = mCommentPop.getContentView();
                                Button cancleBtn = (Button) mainView.findViewById(R.id.illcase_zixun_comment_domore_cancle);
                                Button ReplyBtn = (Button) mainView.findViewById(R.id.illcase_zixun_comment_domore_reply);
                                Button reportBtn = (Button) mainView.findViewById(R.id.illcase_zixun_comment_domore_report);
                                cancleBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mCommentPop.closePop();
                                    }
                                });
                                ReplyBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        replyFirstFlood(showHelp, i);
                                    }
                                });
                                reportBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        doReportComment(showHelp.get(i).getId());
                                    }
                                });
                            }
                        });
                        final LinearLayout deleteLL = (LinearLayout) baseViewHolder.getView(R.id.illcase_zixun_comment_delete_ll);
                        // Delete shows only for a logged-in user who sent the comment, whose uid
                        // equals spluid, or whose uid, as a string, is in GlobalConfigs ADMINUID.
                        if (user == null) {
                            deleteLL.setVisibility(View.GONE);
                        } else if (user.getUid() == showHelp.get(i).getSendid() || user.getUid() == showHelp.get(i).getSpluid() || Arrays.asList(GlobalConfigs.getInstance().ADMINUID).contains(user.getUid() + "")) {
                            deleteLL.setVisibility(View.VISIBLE);
                            deleteLL.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                    final MyRxDialogSureCancel mRxDialogSureCancel = new MyRxDialogSureCancel(IllcasecommentActivity.this);
                                    mRxDialogSureCancel.setTitle("警告");
                                    mRxDialogSureCancel.setContent("确定删除评论？");
                                    mRxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mRxDialogSureCancel.dismiss();
                                        }
                                    });
                                    mRxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Map<String, String> params = new HashMap<>();
                                            params.put("code", user.getAuthcode());
                                            params.put("id", showHelp.get(i).getId() + "");
                                            // The row is removed locally and success is shown
                                            // before the request is sent; the request's response
                                            // is only logged.
                                            mCommentNewAdapter.removeData(i);
                                            mRxDialogSureCancel.dismiss();
                                            RxToast.success("删除成功！");
                                            GlobalConfigs.getInstance();
                                            OkHttp.postAsync("http://api.dentcase.example" + "/Hotrecommendlist/deleterecommend", params, new OkHttp.DataCallBack() {
                                                @Override
                                                public void requestSuccess(String result) {
                                                    Log.i("yj", result);
                                                }

                                                @Override
                                                public void requestFailure(Request request, IOException e) {
                                                }
                                            });
                                        }
                                    });
                                    mRxDialogSureCancel.show();
                                }
                            });
                        } else {
                            deleteLL.setVisibility(View.GONE);
                        }
                        // Only three replies appear inline, so the link counts the rest, for
                        // example 5 replies gives "还有2条回复，" followed by a coloured "点击查看".
                        if (showHelp.get(i).getReplynum() > 3) {
                            TextView tv = (TextView) baseViewHolder.getView(R.id.illcase_zixun_comment_morereply);
                            RxTextTool.getBuilder("还有" + (showHelp.get(i).getReplynum() - 3) + "条回复，").append("点击查看").setForegroundColor(getResources().getColor(R.color.colorPrimary)).into(tv);
                            tv.setVisibility(View.VISIBLE);
                        } else {
                            TextView tv = (TextView) baseViewHolder.getView(R.id.illcase_zixun_comment_morereply);
                            tv.setVisibility(View.GONE);
                        }
                        // This comment's own pictures are bound into the row's picture grid.
                        showCommentPics(baseViewHolder, i, showHelp);
                        final int tempPosition = i;
                        final int tempid = id;
                        final LinearLayout mReplyLl = (LinearLayout) baseViewHolder.getView(R.id.illcase_zixun_comment_reply_root);
                        //有回复数据时显示回复区域
                        if (showHelp.get(i).getListdata() != null) {
                            mReplyLl.setVisibility(View.VISIBLE);
                        } else {
                            mReplyLl.setVisibility(View.GONE);
                        }
                        Log.i("yj", "//====================回复begin====================");
                        // Stores this row's reply container at its position: replaced when the
                        // slot exists, otherwise added, which needs the position to be no larger
                        // than the list size, as holds when rows bind from the top down.
                        if (tempPosition < mReplyLls.size()) {
                            mReplyLls.set(tempPosition, mReplyLl);
                        } else {
                            mReplyLls.add(tempPosition, mReplyLl);
                        }
                        // The field is overwritten on every bind, so it refers to the reply list
                        // of the row bound last.
                        mCommentReplyList = (RecyclerView) baseViewHolder.getView(R.id.illcase_zixun_comment_replylist);
                        // The row's reply data is stored at the same position as its container,
                        // with the same set-or-add rule.
                        if (tempPosition < mAllReplys.size()) {
                            mAllReplys.set(tempPosition, showHelp.get(i).getListdata());
                        } else {
                            mAllReplys.add(tempPosition, showHelp.get(i).getListdata());
                        }
                        // A new reply adapter is made on each bind over this row's entry in
                        // mAllReplys; it is stored in mReplyListAdapters below so subComment and
                        // reply deletion can reach it.
                        mReplyListAdapter = new BaseRecycleviewAdapter<IllcaseCommentBean>(IllcasecommentActivity.this, mAllReplys.get(tempPosition), R.layout.item_illcase_comment_reply_list) {

                            @Override
                            protected void bindItem(final BaseViewHolder baseViewReplyHolder, final int a, final List<IllcaseCommentBean> replyShowHelp) {
                                //内部用户名缓存
                                mAllUsername.put(replyShowHelp.get(a).getId(), replyShowHelp.get(a).getUsername());
                                // Tapping a reply's avatar opens its sender's homepage by uid.
                                ImageView RIV = (ImageView) baseViewReplyHolder.getView(R.id.illcase_zixun_comment_avatar);
                                RIV.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(IllcasecommentActivity.this, HomepageActivity.class);
                                        intent.putExtra("uid", replyShowHelp.get(a).getSendid());
                                        startActivity(intent);
                                    }
                                });
                                Picasso picasso = Picasso.with(IllcasecommentActivity.this);
                                GlobalConfigs.getInstance();
                                picasso.load("http://api.dentcase.example" + replyShowHelp.get(a).getAvatar())
                                        .transform(new CircleTransform())
                                        .placeholder(R.mipmap.avatar_nologo)
                                        .into(RIV);
                                TextView username = (TextView) baseViewReplyHolder.getView(R.id.illcase_zixun_comment_username);
                                username.setText(replyShowHelp.get(a).getUsername());
                                TextView puttime = (TextView) baseViewReplyHolder.getView(R.id.illcase_zixun_comment_time);
                                puttime.setText(RxTimeTool.milliseconds2String(replyShowHelp.get(a).getPuttime() * 1000L, new SimpleDateFormat("MM-dd HH:mm")));
                                TextView sconect = (TextView) baseViewReplyHolder.getView(R.id.illcase_zixun_comment_content);
                                // Reply text reads "回复 name：content", the name looked up in
                                // mAllUsername by the reply's rfid; an id not yet cached appends
                                // the text "null".
                                RxTextTool.getBuilder("回复").append(" " + mAllUsername.get(replyShowHelp.get(a).getRfid())).setForegroundColor(getResources().getColor(R.color.colorPrimary)).
                                        append("：" + replyShowHelp.get(a).getSconect()).setForegroundColor(getResources().getColor(R.color._3)).into(sconect);
                                final TextView goodNumTV = (TextView) baseViewReplyHolder.getView(R.id.illcase_zixun_comment_zannum);
                                goodNumTV.setText(replyShowHelp.get(a).getGoodnum() + "");
                                final RelativeLayout replyrootRL = (RelativeLayout) baseViewReplyHolder.getView(R.id.illcase_zixun_reply_rootRL);
                                ((TextView) baseViewReplyHolder.getView(R.id.illcase_zixun_comment_content)).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Replying to a reply keeps the top-level id and row
                                        // position, so the new reply lands in this same thread.
                                        replyChildComment(replyShowHelp, a, tempid, tempPosition);
                                    }
                                });
                                final RxShineButton zanRSB = (RxShineButton) baseViewReplyHolder.getView(R.id.illcase_zixun_comment_zan);
                                // Same per-bind reset of the like button as top-level rows.
                                zanRSB.setChecked(false);
                                LinearLayout zanLL = (LinearLayout) baseViewReplyHolder.getView(R.id.illcase_zixun_comment_zan_ll);
                                zanLL.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (checkLogin()) return;
                                        Map<String, String> map = new HashMap<>();
                                        map.put("code", user.getAuthcode());
                                        GlobalConfigs.getInstance();
                                        // Likes on replies use the same toggle endpoint with the
                                        // reply's id.
                                        OkHttp.postAsync("http://api.dentcase.example" + "/Recommendtogood/index/id/" + replyShowHelp.get(a).getId()+"/artid/"+ mId, map, new OkHttp.DataCallBack() {
                                            @Override
                                            public void requestSuccess(String result) {
                                                BaseinfonoarrayBean<Integer> baseinfonoarrayBean = mGson.fromJson(result, new TypeToken<BaseinfonoarrayBean<Integer>>() {
                                                }.getType());
                                                //取消点赞
                                                if (baseinfonoarrayBean.getResult().equals("10")) {
                                                    // Same "10"/"11" handling as top-level likes: the
                                                    // on-screen count drops or rises by one.
                                                    goodNumTV.setText((Integer.parseInt(goodNumTV.getText().toString()) - 1) + "");
                                                    zanRSB.setChecked(false, true);
                                                    //点赞
                                                } else if (baseinfonoarrayBean.getResult().equals("11")) {
                                                    zanRSB.setChecked(true, true);
                                                    goodNumTV.setText((Integer.parseInt(goodNumTV.getText().toString()) + 1) + "");
                                                }
                                            }

                                            @Override
                                            public void requestFailure(Request request, IOException e) {
                                            }
                                        });
                                    }
                                });
                                final ImageView moreIV = (ImageView) baseViewReplyHolder.getView(R.id.illcase_zixun_comment_domore);
                                LinearLayout moreLL = (LinearLayout) baseViewReplyHolder.getView(R.id.illcase_zixun_comment_domore_ll);
                                moreLL.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (checkLogin()) return;
                                        // The shared popup is rebound to this reply; its reply
                                        // button targets the reply and its report button reports
                                        // the reply's id.
                                        mCommentPop.showPopup();
                                        View mainView = mCommentPop.getContentView();
                                        Button cancleBtn = (Button) mainView.findViewById(R.id.illcase_zixun_comment_domore_cancle);
                                        Button ReplyBtn = (Button) mainView.findViewById(R.id.illcase_zixun_comment_domore_reply);
                                        Button reportBtn = (Button) mainView.findViewById(R.id.illcase_zixun_comment_domore_report);
                                        cancleBtn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                mCommentPop.closePop();
                                            }
                                        });
                                        ReplyBtn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                replyChildComment(replyShowHelp, a, tempid, tempPosition);
                                            }
                                        });
                                        reportBtn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                doReportComment(replyShowHelp.get(a).getId());
                                            }
                                        });
                                    }
                                });
                                // Replies can carry pictures too and reuse the same grid binding.
                                showCommentPics(baseViewReplyHolder, a, replyShowHelp);
                                final LinearLayout deleteLL = (LinearLayout) baseViewReplyHolder.getView(R.id.illcase_zixun_reply_delete_ll);
                                // Same delete visibility rule as top-level comments, applied to
                                // the reply's sender and spluid.
                                if (user == null) {
                                    deleteLL.setVisibility(View.GONE);
                                } else if (user.getUid() == replyShowHelp.get(a).getSendid() || user.getUid() == replyShowHelp.get(a).getSpluid() || Arrays.asList(GlobalConfigs.getInstance().ADMINUID).contains(user.getUid() + "")) {
                                    deleteLL.setVisibility(View.VISIBLE);
                                    deleteLL.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            final MyRxDialogSureCancel mRxDialogSureCancel = new MyRxDialogSureCancel(IllcasecommentActivity.this);
                                            mRxDialogSureCancel.setTitle("警告");
                                            mRxDialogSureCancel.setContent("确定删除回复？");
                                            mRxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    mRxDialogSureCancel.dismiss();
                                                }
                                            });
                                            mRxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Map<String, String> params = new HashMap<>();
                                                    params.put("code", user.getAuthcode());
                                                    params.put("id", replyShowHelp.get(a).getId() + "");
                                                    // Deleting a reply also sends its top-level id as
                                                    // "ffid" and "isreply" 1, to the same endpoint used
                                                    // for top-level deletions.
                                                    params.put("ffid", replyShowHelp.get(a).getFfid() + "");
                                                    params.put("isreply", "1");

                                                    // The reply is removed through the adapter stored
                                                    // for its row, found by the captured row position,
                                                    // before the request is sent.
                                                    mReplyListAdapters.get(tempPosition).removeData(a);
                                                    mRxDialogSureCancel.dismiss();
                                                    RxToast.success("删除成功！");
                                                    GlobalConfigs.getInstance();
                                                    OkHttp.postAsync("http://api.dentcase.example" + "/Hotrecommendlist/deleterecommend", params, new OkHttp.DataCallBack() {
                                                        @Override
                                                        public void requestSuccess(String result) {
                                                            Log.i("yj", result);
                                                        }

                                                        @Override
                                                        public void requestFailure(Request request, IOException e) {
                                                        }
                                                    });
                                                }
                                            });
                                            mRxDialogSureCancel.show();
                                        }
                                    });
                                } else {
                                    deleteLL.setVisibility(View.GONE);
                                }
                            }
                        };
                        // The adapter is added when the row is the next new position and replaced
                        // when its slot exists; a position beyond the size leaves the list
                        // unchanged.
                        if (tempPosition == mReplyListAdapters.size()) {
                            mReplyListAdapters.add(mReplyListAdapter);
                        } else if (tempPosition < mReplyListAdapters.size()) {
                            mReplyListAdapters.set(tempPosition, mReplyListAdapter);
                        }
                        Log.i("yj3", tempPosition + "==========" + mReplyListAdapters.size() + "=======" + currentPage);
                        // Each row's reply list gets its own adapter and vertical layout manager.
                        mCommentReplyList.setAdapter(mReplyListAdapter);
                        mCommentReplyList.setLayoutManager(new LinearLayoutManager(IllcasecommentActivity.this));
                    }
                };
                // Page 1 installs the rebuilt adapter; later pages reuse it through addData.
                mCommentNew.setAdapter(mCommentNewAdapter);
                mCommentNew.setLayoutManager(new LinearLayoutManager(IllcasecommentActivity.this));
            }
        });
        // Runs right after the request is issued, outside its callback, so it scrolls to a
        // position stored by an earlier response, such as a target found on page 1 followed by the
        // next load-more call.
        Log.i("yj", "mScrollToPosition:" + mScrollToPosition);
        if (mScrollToPosition > 0) {
            mCommentNew.smoothScrollToPosition(mScrollToPosition);
        }
    }

    /**
     * 昵称设置提示
     */
    private void nicknameDialog() {
        // Asks for a nickname before posting; on a successful save it refreshes the stored user
        // and resumes subComment.
        final RxDialogEditSureCancel rxDialogEditSureCancel = new RxDialogEditSureCancel(this);
        rxDialogEditSureCancel.setTitle("设置昵称");
        rxDialogEditSureCancel.getEditText().setHint("请先设置昵称");
        // Same button relabelling as the report dialog: the "sure" view cancels and the "cancel"
        // view submits.
        rxDialogEditSureCancel.getSureView().setText("取消");
        rxDialogEditSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                rxDialogEditSureCancel.dismiss();
            }
        });
        rxDialogEditSureCancel.getCancelView().setText("提交");
        rxDialogEditSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rxDialogEditSureCancel.getEditText().getText().toString().trim().equals("")) {
                    RxToast.error("请填写昵称！");
                    return;
                }
                // The format check is delegated to ChangeuserActivity.checkNickname; the error
                // text states 2 to 10 characters.
                if (!ChangeuserActivity.checkNickname(rxDialogEditSureCancel.getEditText().getText().toString().trim())) {
                    RxToast.error("昵称必须是2-10个字符或汉字！", 2000);
                    return;
                }
                final Map<String, String> params = new HashMap<>(3);
                params.put("code", user.getAuthcode());
                params.put("key", "username");
                params.put("value", rxDialogEditSureCancel.getEditText().getText().toString().trim());
                GlobalConfigs.getInstance();
                // Saves the nickname by sending the field name "username" and its new value as
                // key/value pairs.
                OkHttp.postAsync("http://api.dentcase.example" + "/Mydetailupdate", params, new OkHttp.DataCallBack() {
                    @Override
                    public void requestFailure(Request request, IOException e) {
                    }

                    @Override
                    public void requestSuccess(String result) {
                        Gson gson = new Gson();
                        BaseinfonoarrayBean<UserBean> userBean = gson.fromJson(result, new TypeToken<BaseinfonoarrayBean<UserBean>>() {
                        }.getType());
                        // Result "0" is success: the returned listdata is saved as "userinfo" in
                        // shared preferences, parsed into user, and the comment is submitted
                        // again.
                        if (userBean.getResult().equals("0")) {
                            RxToast.success("设置成功!");
                            JsonParser parse = new JsonParser();
                            JsonElement el = parse.parse(result);
                            RxSPTool.putContent(IllcasecommentActivity.this, "userinfo", el.getAsJsonObject().get("listdata").toString());
                            user = mGson.fromJson(el.getAsJsonObject().get("listdata").toString(), UserBean.class);
                            rxDialogEditSureCancel.dismiss();
                            subComment();
                        } else {
                            RxToast.success("设置失败!");
                        }
                    }
                });
            }
        });
        rxDialogEditSureCancel.show();
    }

    /**
     * 点击回复子评论
     */
    final void replyChildComment(List<IllcaseCommentBean> replyShowHelp, int a, int tempid, int tempPosition) {
        // Records a reply to a reply: rfid is that reply's id, ffid the top-level id, and the row
        // position points at the thread for local insertion.
        if (checkLogin()) return;
        mCommentPop.closePop();
        // The label above the input shows "回复name:" so the user sees the target.
        RxTextTool.getBuilder("回复").append(replyShowHelp.get(a).getUsername() + ":").setForegroundColor(getResources().getColor(R.color.colorPrimaryDark)).into(mReplyTV);
        //tempid为第一级的评论id
        mReplyId = replyShowHelp.get(a).getId();
        mFirstCommentId = tempid;
        mOutLocalPosition = tempPosition;
        // Opening the keyboard triggers the layout listener from onCreate, which shows the input
        // bar.
        RxKeyboardTool.showSoftInput(this, mCommentET);
    }

    /**
     * 回复一级评论
     */
    final void replyFirstFlood(List<IllcaseCommentBean> showHelp, int i) {
        if (checkLogin()) return;
        mCommentPop.closePop();
        mReplyTV.setText("");
        RxKeyboardTool.showSoftInput(this, mCommentET);
        // Replying to a top-level comment: target and root are both that comment's id, and the row
        // position is its adapter index.
        mReplyId = showHelp.get(i).getId();
        mFirstCommentId = showHelp.get(i).getId();
        mOutLocalPosition = i;
        Log.i("yj", "mReplyId:" + mReplyId + "==mOutLocalPosition:" + mOutLocalPosition);
        RxTextTool.getBuilder("回复").append(showHelp.get(i).getUsername() + ":").setForegroundColor(getResources().getColor(R.color.colorPrimaryDark)).into(mReplyTV);
    }

    /**
     * 显示评论图片
     */
    final void showCommentPics(BaseRecycleviewAdapter.BaseViewHolder baseViewHolder, int i, List<IllcaseCommentBean> showHelp) {
        // Pictures are stored per comment as a JSON array string and parsed here; a missing value
        // parses to a null list.
        RecyclerView picsRV = (RecyclerView) baseViewHolder.getView(R.id.illcase_zixun_comment_content_pics);
        final List<String> pics = mGson.fromJson(showHelp.get(i).getCommentpics(), new TypeToken<List<String>>() {
        }.getType());
        mCommentPicsAdapter = new BaseRecycleviewAdapter<String>(IllcasecommentActivity.this, pics, R.layout.item_illcase_comment_pics) {

            @Override
            protected void bindItem(BaseViewHolder baseViewHolder, final int i, final List<String> showHelp) {
                ImageView itemIV = (ImageView) baseViewHolder.getView(R.id.illcase_zixun_comment_pic_item);
                final ImageView itemDelIV = (ImageView) baseViewHolder.getView(R.id.illcase_zixun_comment_pic_item_close);
                // One picture is drawn large at 262x148 dp in a single column; several are drawn
                // 74x74 dp in a 3-column grid.
                if (showHelp.size() == 1) {
                    Picasso.with(IllcasecommentActivity.this).load((showHelp.get(i).toString())).skipMemoryCache().placeholder(R.color.e5).centerCrop().resize(RxImageTool.dp2px(262), RxImageTool.dp2px(148)).into(itemIV);
                } else {
                    Picasso.with(IllcasecommentActivity.this).load((showHelp.get(i).toString())).skipMemoryCache().placeholder(R.color.e5).centerCrop().resize(RxImageTool.dp2px(74), RxImageTool.dp2px(74)).into(itemIV);
                }
                itemIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(IllcasecommentActivity.this, GalleryshowActivity.class);
                        // Tapping a picture opens the gallery at that index with the whole picture
                        // list.
                        intent.putExtra("current_position", i);
                        intent.putExtra("pics", (Serializable) showHelp);
                        startActivity(intent);
                    }
                });
                // The picture item layout has a delete icon, which is hidden when showing posted
                // pictures.
                itemDelIV.setVisibility(View.GONE);
            }
        };
        picsRV.setAdapter(mCommentPicsAdapter);
        int spancount = 3;
        if (pics != null && pics.size() == 1) {
            spancount = 1;
        }
        // Vertical scrolling is turned off, so the grid does not scroll on its own inside the row.
        picsRV.setLayoutManager(new GridLayoutManager(IllcasecommentActivity.this, spancount) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
    }

    /**
     * 提交评论
     */
    private void subComment() {
        // The submit button is disabled and greyed while posting; every early return and both
        // callbacks turn it back on.
        mSubComment.setClickable(false);
        mSubComment.setBackgroundColor(getResources().getColor(R.color.rv_line_color));
        // Users with isapprove 1 whose username matches "KQCN" followed by uppercase letters or
        // digits must set a nickname first; the dialog calls subComment again after saving.
        if (user.getIsapprove() == 1 && Pattern.matches("KQCN[0-9A-Z]+", user.getUsername())) {
            mSubComment.setClickable(true);
            mSubComment.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            nicknameDialog();
            return;
        }
        final String content = mCommentET.getText().toString().trim();
        // Empty text is allowed when pictures are attached; with neither, nothing is sent.
        if (content.equals("") && mCommentPics.size() == 0) {
            RxToast.error("请输入一些内容或上传图片!", 3000);
            mSubComment.setClickable(true);
            mSubComment.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("code", user.getAuthcode());
        params.put("sconect", content);
        params.put("id", mId + "");
        String url;
        //回复评论
        if (mReplyId > 0) {
            // A reply sends its target as "rfid" and the root as "ffid" to the Torepair URL.
            params.put("rfid", mReplyId + "");
            params.put("ffid", mFirstCommentId + "");
            GlobalConfigs.getInstance();
            url = "http://api.dentcase.example" + "/Hotrecommendlist/Torepair";
            //发表一级评论
        } else {
            GlobalConfigs.getInstance();
            url = "http://api.dentcase.example" + "/Hotrecommendlist/torecommend";
            //0代表一级评论
            params.put("ffid", "0");
        }
        // mCommentPics is serialized even when empty, in which case Gson sends "[]".
        if (mCommentPics != null) {
            params.put("commentpics", mGson.toJson(mCommentPics));
        }
        final RxDialogLoading rxDialogLoading = new RxDialogLoading(IllcasecommentActivity.this);
        rxDialogLoading.getTextView().setText("评论提交中...");
        rxDialogLoading.setCancelable(false);
        // The loading dialog cannot be cancelled, so the user waits for the callback.
        rxDialogLoading.show();
        OkHttp.postAsync(url, params, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                mSubComment.setClickable(true);
                mSubComment.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                Log.i("yj", result);
                // A successful response hides the empty-state view before the result code is
                // checked.
                if (mNoCommentll.getVisibility() == View.VISIBLE) {
                    mNoCommentll.setVisibility(View.GONE);
                }
                BaseinfonoarrayBean<Integer> baseinfonoarrayBean = mGson.fromJson(result, new TypeToken<BaseinfonoarrayBean<Integer>>() {
                }.getType());
                rxDialogLoading.dismiss();
                // A result other than "0" shows the server message and returns, keeping the text,
                // pictures and reply target.
                if (!baseinfonoarrayBean.getResult().equals("0")) {
                    RxToast.error(baseinfonoarrayBean.getMessage(), 3000);
                    return;
                } else {
                    // A positive escore shows the points dialog, for example "5" shows "+5";
                    // otherwise a plain success toast.
                    if (!TextUtils.isEmpty(baseinfonoarrayBean.getEscore()) && (Integer.parseInt(baseinfonoarrayBean.getEscore()) > 0)) {
                        getPointDialog.getTipsView().setText("发表评论奖励");
                        getPointDialog.getReminderView().setText("+" + baseinfonoarrayBean.getEscore());
                        getPointDialog.show();
                    } else {
                        RxToast.success("评论成功！");
                    }
                }
                // The new comment is built locally from the post and the user, with the id the
                // server returned in listdata, and inserted without reloading the list.
                IllcaseCommentBean illcaseCommentBean = new IllcaseCommentBean();
                illcaseCommentBean.setSconect(content);
                illcaseCommentBean.setGoodnum(0);
                illcaseCommentBean.setPuttime((RxTimeTool.getCurTimeMills()) / 1000);
                // Display name: for isapprove 2, realname when approvetype is 1 and workaddr
                // otherwise; all other users show their username.
                if (user.getIsapprove() == 2) {
                    if (user.getApprovetype() == 1) {
                        illcaseCommentBean.setUsername(user.getRealname());
                    } else {
                        illcaseCommentBean.setUsername(user.getWorkaddr());
                    }
                } else {
                    illcaseCommentBean.setUsername(user.getUsername());
                }
                illcaseCommentBean.setAvatar(user.getAvatar());
                illcaseCommentBean.setId(baseinfonoarrayBean.getListdata());
                illcaseCommentBean.setCommentpics(mGson.toJson(mCommentPics));
                //发表的是一级评论
                if (mReplyId == 0) {
                    // A new top-level comment goes right after the hot comments, for example row 2
                    // with 2 hot comments; each parallel list gets a placeholder at that index so
                    // later rows keep matching positions.
                    int insertPosition = mAllCommentList == null ? 0 : mAllCommentList.size();
                    if (insertPosition <= mAllReplys.size()) {
                        mAllReplys.add(insertPosition, new ArrayList<IllcaseCommentBean>());
                    }
                    if (insertPosition <= mReplyLls.size()) {
                        mReplyLls.add(insertPosition, null);
                    }
                    if (insertPosition <= mReplyListAdapters.size()) {
                        mReplyListAdapters.add(insertPosition, null);
                    }
                    illcaseCommentBean.setListdata(null);
                    if (mAllCommentList == null) {
                        // Scrolls to the inserted row so the new comment is on screen.
                        mCommentNewAdapter.addDataNew2(0, illcaseCommentBean);
                        mCommentNew.smoothScrollToPosition(0);
                    } else {
                        mCommentNewAdapter.addDataNew2(mAllCommentList.size(), illcaseCommentBean);
                        mCommentNew.smoothScrollToPosition(mAllCommentList.size());
                    }
                    //发表的是回复
                } else {
                    illcaseCommentBean.setRfid(mReplyId);
                    // For a reply, the thread's adapter is found by mOutLocalPosition; the row
                    // must have been bound for an entry to exist there.
                    BaseRecycleviewAdapter<IllcaseCommentBean> mReplyAdapter = mReplyListAdapters.get(mOutLocalPosition);
                    int size = mReplyAdapter.getItemCount();
                    Log.i("yj", false + "*********");
                    Log.i("yj", "========" + mReplyAdapter.getItemCount() + "=====" + mOutLocalPosition);
                    // A first reply reveals the container and is appended; with three or more it
                    // is inserted at index 3, otherwise appended, for example size 2 inserts at 2.
                    if (size == 0) {
                        Log.i("yj", "11111111111");
                        Log.i("yj", "========" + mReplyAdapter.getItemCount() + "=====" + mOutLocalPosition);
                        mReplyLls.get(mOutLocalPosition).setVisibility(View.VISIBLE);
                        mReplyAdapter.addDataNewNoPosition(illcaseCommentBean);
                    } else if (size >= 3) {
                        Log.i("yj", "2222222222");
                        mReplyAdapter.addDataNew(3, illcaseCommentBean);
                    } else {
                        Log.i("yj", "333333333");
                        mReplyAdapter.addDataNew(size, illcaseCommentBean);
                    }
                }
                // Input, pictures and reply ids are reset so the next post defaults to a top-level
                // comment.
                mCommentET.setText("");
                mCommentPics = new ArrayList<>();
                mReplyId = 0;
                mFirstCommentId = 0;
                Log.i("yj2", "llllll");
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On failure the typed text, pictures and target remain for another try.
                RxToast.error("提交失败，请再次提交！");
                mSubComment.setClickable(true);
                mSubComment.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                rxDialogLoading.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 9999 comes from the gallery: typed text and chosen picture addresses go to
        // PiccommentActivity, whose result returns as 9901.
        if (requestCode == 9999 && resultCode == RESULT_OK) {
            Intent uploadImage = new Intent(this, PiccommentActivity.class);
            String commentText = mCommentET.getText().toString().trim();
            if (!commentText.equals("")) {
                uploadImage.putExtra("comment_text", commentText);
            }
            ArrayList<String> pics = data.getStringArrayListExtra("imgaddr");
            if (pics != null) uploadImage.putExtra("pics", pics);
            startActivityForResult(uploadImage, 9901);
        } else if (requestCode == 9901 && resultCode == RESULT_OK) {
            // Result 9901 brings the final text and pictures; the add-picture placeholder is
            // dropped and the comment is posted at once.
            mCommentET.setText(data.getStringExtra("comment_text"));
            mCommentPics = data.getStringArrayListExtra("comment_pics");
            //移除添加图片的占位图
            mCommentPics.remove("file:///android_asset/icon_illcase_comment_addpic.png");
            subComment();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The text and the icon both open the gallery with the upload URL, expecting result
            // 9999.
            case R.id.illcase_zixun_comment_uploadimg_tv:
            case R.id.illcase_zixun_comment_uploadimg:
                Intent intent = new Intent(IllcasecommentActivity.this, GalleryActivity.class);
                GlobalConfigs.getInstance();
                intent.putExtra("upload_url", "http://api.dentcase.example" + "/Uploadrepairimg/index");
                startActivityForResult(intent, 9999);
                break;
            case R.id.illcase_zixun_write_comment:
                // "Write comment" clears the target so the post is top-level, then opens the
                // keyboard.
                if (checkLogin()) return;
                mReplyTV.setText("");
                //回复类型为一级评论
                mReplyId = 0;
                mFirstCommentId = 0;
                RxKeyboardTool.showSoftInput(IllcasecommentActivity.this, mCommentET);
                break;
            case R.id.illcase_zixun_subcomment:
                // Submit is reached only when logged in, since subComment reads user directly.
                if (checkLogin()) return;
                subComment();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_illcasecomment);
        getPointDialog = new GetPointDialog(this);
        mRxDialogLoading1 = new RxDialogLoading(this);
        mRxDialogLoading1.getTextView().setText("评论跳转中...");
        // Jump target from the caller; 0 means none.
        mPositionId = getIntent().getIntExtra("positionid", 0);
        mRxDialogLoading = new RxDialogLoading(IllcasecommentActivity.this);
        mRxDialogLoading.setLoadingText("数据加载中...");
        // Shown until initAllNewComment's callback dismisses it.
        mRxDialogLoading.show();
        mTitle = (RxTitle) findViewById(R.id.title);
        mTitle.setLeftFinish(IllcasecommentActivity.this);
        mGson = new Gson();
        mCommentPicTV = (TextView) findViewById(R.id.illcase_zixun_comment_uploadimg_tv);
        mCommentPicTV.setOnClickListener(this);
        mCommentUploadIV = (ImageView) findViewById(R.id.illcase_zixun_comment_uploadimg);
        mCommentUploadIV.setOnClickListener(this);
        mCommentLL = (LinearLayout) findViewById(R.id.illcase_zixun_write_comment);
        mCommentLL.setOnClickListener(this);
        mCommentll = (LinearLayout) findViewById(R.id.illcase_zixun_comment_ll);
        mCommentET = (EditText) findViewById(R.id.illcase_zixun_comment_et);
        mSubComment = (TextView) findViewById(R.id.illcase_zixun_subcomment);
        mSubComment.setOnClickListener(this);
        mReplyTV = (TextView) findViewById(R.id.illcase_zixun_comment_replytv);
        mNoCommentll = (LinearLayout) findViewById(R.id.illcase_zixun_no_comment);
        // Keyboard visibility is inferred from the visible frame: when its bottom is more than a
        // fifth of the root height above the screen bottom the input bar shows and takes focus,
        // for example 800 > 1920 / 5 = 384.
        mCommentET.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                Rect r = new Rect();
                // 获取当前界面可视部分
                IllcasecommentActivity.this.
                        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                // 获取屏幕的高度
                mScreenHeight = IllcasecommentActivity.this.getWindow().getDecorView().getRootView().getHeight();
                // 获取键盘的高度
                mHeightDifference = mScreenHeight - r.bottom;
                if (mHeightDifference > (mScreenHeight / 5)) {
                    mCommentET.setFocusable(true);
                    mCommentET.setFocusableInTouchMode(true);
                    mCommentET.requestFocus();
                    mCommentll.setVisibility(View.VISIBLE);
                } else {
                    mCommentll.setVisibility(View.GONE);
                }
            }
        });
        // One more-actions popup is shared by all rows.
        mCommentPop = new MyPopupwindow(IllcasecommentActivity.this, R.layout.layout_illcase_comment_domore);
        mId = getIntent().getIntExtra("id", 1);
        materialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh);
        // White wave colour, fully opaque.
        materialRefreshLayout.setWaveColor(0xffffffff);
        materialRefreshLayout.setIsOverLay(false);
        materialRefreshLayout.setWaveShow(true);
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull to refresh only stops its animation; new data comes only through load-more.
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // The page is increased before loading; a failed request steps it back.
                currentPage = currentPage + 1;
                initAllNewComment(null);
            }
        });
        mCommentNew = (RecyclerView) findViewById(R.id.illcase_zixun_comment_newlist);
        // Starts the load chain: hot comments first, then the first page of newer comments.
        initAllHotComment();
    }
}

/*
 * Shows one case article: it loads the article's details and renders its HTML in a WebView, loads
 * the comments with their nested replies, and lets a signed-in user like, collect, report, share,
 * comment and reply. onCreate binds the views and then starts separate asynchronous requests for
 * the like state, the details, the view history and the comment list, and sets up the admin delete
 * bar. Each callback updates its own views, and nothing orders them. Reply state is shared across
 * methods. replyComment sets mReplyId, mFirstCommentId and mOutLocalPosition, tapping the write
 * box clears them, and subComment reads them to choose the endpoint and the place to insert the
 * local copy. A global layout listener turns keyboard height into toolbar/comment-bar switching,
 * and injected JavaScript passes the page's image URLs to MJavascriptInterface so a tapped image
 * opens in the gallery.
 */
package com.example.yujian.myapplication.Activity.illcase;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.ChangeuserActivity;
import com.example.yujian.myapplication.Activity.ForegroundActivity;
import com.example.yujian.myapplication.Activity.NewLoginActivity;
import com.example.yujian.myapplication.Activity.authphysician.HomepageActivity;
import com.example.yujian.myapplication.Configs.GlobalConfigs;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.TagTextView;
import com.example.yujian.myapplication.WBShareActivity;
import com.example.yujian.myapplication.bean.AuthphyPersonBean;
import com.example.yujian.myapplication.bean.BaseinfonoarrayBean;
import com.example.yujian.myapplication.bean.IllcaseCommentBean;
import com.example.yujian.myapplication.bean.UserBean;
import com.example.yujian.myapplication.bean.ZixunBean;
import com.example.yujian.myapplication.dialog.GetPointDialog;
import com.example.yujian.myapplication.utils.BaseRecycleviewAdapter;
import com.example.yujian.myapplication.utils.CircleTransform;
import com.example.yujian.myapplication.utils.MyLinearLayout;
import com.example.yujian.myapplication.utils.MyPopupwindow;
import com.example.yujian.myapplication.utils.MyRxDialogSureCancel;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.StringUtils;
import com.example.yujian.myapplication.utils.TagUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.RxClipboardTool;
import com.vondear.rxtools.RxImageTool;
import com.vondear.rxtools.RxKeyboardTool;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.RxTextTool;
import com.vondear.rxtools.RxTimeTool;
import com.vondear.rxtools.module.wechat.share.WechatShareModel;
import com.vondear.rxtools.module.wechat.share.WechatShareTools;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.dialog.RxDialogEditSureCancel;
import com.vondear.rxtools.view.dialog.RxDialogLoading;
import com.vondear.rxtools.view.likeview.RxShineButton;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

/**
 * 资讯详情页面
 */

public class IllcasedetailActivity extends ForegroundActivity implements View.OnClickListener {

    /**
     * App id passed to WechatShareTools.init each time initWx prepares a share.
     */
    private static final String WX_APPID = "YOUR_WECHAT_APP_ID";
    /**
     * Share popup holding the collect, copy-link, report, close and share buttons; onCreate finds
     * those buttons in its content view and routes them to onClick.
     */
    private MyPopupwindow mMyPopupwindow;
    /**
     * One popup reused by every comment row; showCommentContent rewires its reply and report
     * actions on each open, and replyComment and doReportComment close it first.
     */
    MyPopupwindow mCommentPop;

    private ImageView mAuthphyLogo;
    private TextView mAuthphyWorkaddr;

    private ImageView mCollectImg;
    /**
     * Drives the collect icon in the share popup; collectStatus can only set it to true, while
     * doCollect flips it.
     */
    private boolean mIsCollected = false;
    private ImageView mCopyHref;
    private ImageView mReport;
    private ImageView mPopClose;
    private GetPointDialog getPointDialog;

    private WebView mWebView;
    private TextView mZixunOther;
    private ImageView mAvatar;
    private TextView mAuthor;
    private TextView mCommentNum;
    private TextView mLookNum;
    private EditText mWriteComment;
    LinearLayout mNoCommentll;
    RecyclerView mCommentList;
    RecyclerView mCommentReplyList;
    private EditText mCommentET;
    private TextView mSubComment;
    private TextView mReplyTV;
    /**
     * Id of the comment or reply being answered; 0 means the next submission is a top-level
     * comment, and subComment picks its endpoint from this.
     */
    private int mReplyId;
    /**
     * Adapter of the top-level comment list, built in initCommentList; subComment inserts new
     * comments at index 0 through it, so the list must have loaded before a comment is posted.
     */
    BaseRecycleviewAdapter<IllcaseCommentBean> mCommentBeanBaseRecycleviewAdapter;
    BaseRecycleviewAdapter<IllcaseCommentBean> mReplyListAdapter;
    private MyLinearLayout mZixunZanLL;
    private RxShineButton mZixunZan;
    private TextView mZanNum;

    private TagTextView mZixunTitle;
    private String mZixunShareTitle = "";//分享的文章标题

    /**
     * Top-level comment id to display name, filled as rows bind; used to build the "回复 name"
     * prefix on displayed and newly posted replies.
     */
    Map<Integer, String> mAllUsername = new HashMap<>();
    /**
     * Reply container layouts indexed by the parent comment's row position, kept parallel to
     * mReplyListAdapters.
     */
    List<LinearLayout> mReplyLls = new ArrayList<>();
    /**
     * Reply adapters indexed by the parent comment's row position; subComment picks one with
     * mOutLocalPosition to show a freshly posted reply.
     */
    List<BaseRecycleviewAdapter<IllcaseCommentBean>> mReplyListAdapters = new ArrayList<>();
    private TextView mReviewTv;
    private String mArticleTitle;
    private WechatShareModel mWechatShareModel;
    private ImageView mWxFriend;
    private ImageView mWxFriends;
    private ImageView mWeibo;
    private TextView mMoreComment;
    private ImageView mCommentUploadIV;
    private RxTitle mTitle;
    /**
     * Comment count from the last list load; when it is 0 the empty placeholder is visible, and
     * subComment hides it after a post.
     */
    int mCommentSize;
    private TextView mCommentPicTV;
    /**
     * Picture URLs attached to the pending comment; set from the picture-comment screen's result
     * and replaced by a new empty list after a successful post.
     */
    private ArrayList<String> mCommentPics = new ArrayList<>();
    private BaseRecycleviewAdapter<String> mCommentPicsAdapter;
    private LinearLayout mJumpMoreCommentLl;
    private NestedScrollView mContentRoot;
    Gson mGson;

    /**
     * Category names indexed by the article's style value. For example, style 8 gives "修复" and
     * initData sets the title "修复病例"; index 0 is empty.
     */
    private String[] mTitleCategory = new String[]{"", "口腔圈", "资料/进展/指南", "开业/管理/营销", "科普常识", "考试交流", "招聘求职", "综合", "修复", "正畸", "牙体牙髓", "牙周", "种植", "儿牙", "口外", "其他"};
    private FrameLayout mWebViewRoot;
    /**
     * Article id read from the launching intent; used in every request, the share link and the
     * login return tag.
     */
    int mId;


    /**
     * Reveals the delete bar only when the signed-in uid, turned into a string, is in
     * GlobalConfigs' admin uid list; guests and other users see nothing.
     */
    private void adminPower(){
        if (user != null){
            if (Arrays.asList(GlobalConfigs.getInstance().ADMINUID).contains("" +user.getUid())){
                LinearLayout linearLayout = findViewById(R.id.illcase_zixun_admin_delete_ll);
                linearLayout.setVisibility(View.VISIBLE);
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirmation dialog; cancel only dismisses, and sure sends the delete
                        // request.
                        final MyRxDialogSureCancel dialog = new MyRxDialogSureCancel(IllcasedetailActivity.this);
                        dialog.setTitle("警告");
                        dialog.setContent("确定删除文章？");
                        dialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialog.getSureView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Sends the user's auth code and the article id. The success toast
                                // appears as soon as the request is queued, and the screen closes
                                // only when the server answers.
                                Map<String,String> map = new HashMap<>();
                                map.put("code",user.getAuthcode());
                                map.put("id",mId+"");
                                dialog.dismiss();
                                RxToast.success("删除成功！");
                                OkHttp.postAsync(GlobalConfigs.getInstance().ROOTADDR + "/Articlelist/deletearticle", map, new OkHttp.DataCallBack() {
                                    @Override
                                    public void requestFailure(Request request, IOException e) {

                                    }

                                    @Override
                                    public void requestSuccess(String result) {
                                        Log.i("IllcasedetailActivity",result);
                                        finish();
                                    }
                                });
                            }
                        });
                        dialog.show();
                    }
                });
            }
        }

    }
    /*
       跳转到登录页面,跳转之后不执行登录后的操作
    */
    final boolean checkLogin() {
        // Returns true when nobody is signed in, which tells the caller to stop; before returning,
        // it opens the login screen with a gotag return route that names this article's id.
        if (user == null) {
            RxToast.info("请先登录！");
            Intent intenttt = new Intent(getApplicationContext(), NewLoginActivity.class);
            intenttt.putExtra("gotag", "comkqcn://illcase/?id=" + mId);
            startActivity(intenttt);
            return true;
        }
        return false;
    }

    /**
     * Asks the server whether this article is collected. A body of exactly "1" marks it collected
     * and swaps the icon; any other body leaves the current state untouched. onClick calls it
     * every time the share popup opens.
     */
    private void collectStatus() {
        if (user != null) {
            Map<String, String> map = new HashMap<>();
            map.put("code", user.getAuthcode());
            map.put("id", "" + mId);
            OkHttp.postAsync(GlobalConfigs.getInstance().ROOTADDR + "/Articlecollont/getcollontstate", map, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {

                }

                @Override
                public void requestSuccess(String result) {
                    Log.i("IllcasedetailActivity", result);

                    // The comparison is on the raw response text, not parsed JSON.
                    if (result.equals("1")) {
                        mIsCollected = true;
                        mCollectImg.setImageResource(R.mipmap.icon_illcase_share_collected);
                    }
                }
            });
        }
    }

    /**
     * Guests are sent to login. For a signed-in user, the flag and icon flip at once, before the
     * server replies, and the same request carrying only code and id is sent for both directions;
     * the empty callbacks change nothing on screen.
     */
    private void doCollect() {
        Map<String, String> map;
        if (user == null) {
            mZixunZan.setChecked(false);
            Intent intenttt = new Intent(getApplicationContext(), NewLoginActivity.class);
            intenttt.putExtra("gotag", "comkqcn://illcase/?id=" + mId);
            startActivity(intenttt);
        } else {
            if (mIsCollected) {
                mIsCollected = false;
                mCollectImg.setImageResource(R.mipmap.icon_illcase_share_collect);
            } else {
                mIsCollected = true;
                mCollectImg.setImageResource(R.mipmap.icon_illcase_share_collected);
            }
            map = new HashMap<>();
            map.put("code", user.getAuthcode());
            map.put("id", "" + mId);
            // Identical parameters for collect and uncollect, so the direction is left to the
            // endpoint.
            OkHttp.postAsync(GlobalConfigs.getInstance().ROOTADDR + "/Articlecollont/index", map, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {

                }

                @Override
                public void requestSuccess(String result) {
                    Log.i("IllcasedetailActivity", result);
                }
            });
        }
    }

    /**
     * Report dialog for the whole article. The library dialog's sure view is relabelled "取消" and
     * only dismisses; its cancel view is relabelled "举报" and submits. onClick runs checkLogin
     * before calling this, because the submit handler reads user directly.
     */
    private void doReport() {
        final RxDialogEditSureCancel dialog = new RxDialogEditSureCancel(IllcasedetailActivity.this);
        dialog.setTitle("举报");
        dialog.getEditText().setHint("请填写举报原因...");
        dialog.getSureView().setText("取消");
        dialog.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.getCancelView().setText("举报");
        dialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank or whitespace-only reason shows an error and keeps the dialog open.
                if (dialog.getEditText().getText().toString().trim().equals("")) {
                    RxToast.error("请输入一些内容！");
                    return;
                }

                Map<String, String> map = new HashMap<>();
                map.put("code", user.getAuthcode());
                // isart is "2" here and in doReportComment; the article id goes in id.
                map.put("isart", "2");
                map.put("id", "" + mId);
                map.put("reporttext", dialog.getEditText().getText().toString().trim());
                OkHttp.postAsync(GlobalConfigs.getInstance().ROOTADDR + "/Articlereport/index", map, new OkHttp.DataCallBack() {
                    @Override
                    public void requestFailure(Request request, IOException e) {

                    }

                    @Override
                    public void requestSuccess(String result) {
                        // The dialog closes only on a server response; on failure it stays open
                        // with the text kept.
                        Log.i("IllcasedetailActivity", result);
                        RxToast.success("举报成功！");
                        dialog.dismiss();
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Same dialog layout as doReport but for a single comment: it closes the comment popup first,
     * and the report sends the comment id as rid to a separate endpoint.
     */
    final void doReportComment(final int commentId) {
        mCommentPop.closePop();
        final RxDialogEditSureCancel dialog = new RxDialogEditSureCancel(IllcasedetailActivity.this);
        dialog.setTitle("举报");
        dialog.getEditText().setHint("请填写举报原因...");
        dialog.getSureView().setText("取消");
        dialog.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.getCancelView().setText("举报");
        dialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.getEditText().getText().toString().trim().equals("")) {
                    RxToast.error("请输入一些内容！");
                    return;
                }

                // Login is checked only after the reason passes validation; for a guest the dialog
                // is dismissed, the reason is discarded and checkLogin opens the login screen.
                if (checkLogin()) {
                    dialog.dismiss();
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("code", user.getAuthcode());
                map.put("isart", "2");
                map.put("rid", "" + commentId);
                map.put("reporttext", dialog.getEditText().getText().toString().trim());
                OkHttp.postAsync(GlobalConfigs.getInstance().ROOTADDR + "/Articlereport/reportreport", map, new OkHttp.DataCallBack() {
                    @Override
                    public void requestFailure(Request request, IOException e) {

                    }

                    @Override
                    public void requestSuccess(String result) {
                        RxToast.success("举报成功！");
                        dialog.dismiss();
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Guests get the button unchecked and the login screen. For a signed-in user, the like state
     * and the count change locally first. The shown number is parsed and adjusted, so "12" becomes
     * "13" on like or "11" on unlike; the request carries gstate "1" in both directions.
     */
    private void doZan() {
        Map<String, String> map;
        if (user == null) {
            mZixunZan.setChecked(false, true);
            Intent intenttt = new Intent(getApplicationContext(), NewLoginActivity.class);
            intenttt.putExtra("gotag", "comkqcn://illcase/?id=" + mId);
            startActivity(intenttt);
        } else {
            Log.i("IllcasedetailActivity", "" + mZixunZan.isChecked());
            if (mZixunZan.isChecked()) {
                mZixunZan.setChecked(false, true);
                // parseInt on the TextView's text requires it to hold a plain integer, as written
                // by initData or by this method.
                mZanNum.setText("" + (Integer.parseInt(mZanNum.getText().toString()) - 1));
            } else {
                mZixunZan.setChecked(true, true);
                mZanNum.setText("" + (Integer.parseInt(mZanNum.getText().toString()) + 1));
            }
            map = new HashMap<>();
            map.put("code", user.getAuthcode());
            map.put("id", "" + mId);
            map.put("gstate", "1");
            OkHttp.postAsync(GlobalConfigs.getInstance().ROOTADDR + "/Articletogood/index", map, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {

                }

                @Override
                public void requestSuccess(String result) {
                    Log.i("IllcasedetailActivity", result);
                }
            });
        }
    }

    /**
     * Loads the article's comment list; a result of "0" means success, and any other result leaves
     * the list untouched. With fewer than 6 comments, the "more" link and the jump row are hidden;
     * with 6 or more, the link is shown and routed to onClick. The list then passes through
     * getFiveComment before binding.
     */
    private void initCommentList() {
        OkHttp.getAsync(GlobalConfigs.getInstance().ROOTADDR + "/Hotrecommendlist/index/id/" + mId, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {

            }

            @Override
            public void requestSuccess(String result) {
                Log.i("IllcasedetailActivity", result);
                final BaseinfonoarrayBean<List<IllcaseCommentBean>> commentBeanBean = mGson.fromJson(result, new TypeToken<BaseinfonoarrayBean<List<IllcaseCommentBean>>>() {
                }.getType());
                if (commentBeanBean.getResult().equals("0")) {
                    List<IllcaseCommentBean> beanList = commentBeanBean.getListdata();
                    // Kept so subComment knows whether the empty placeholder is showing.
                    mCommentSize = beanList.size();
                    if (beanList.size() == 0) {
                        mNoCommentll.setVisibility(View.VISIBLE);
                    } else {
                        mMoreComment = findViewById(R.id.illcase_zixun_comment_more);
                        // For example, 4 comments hide both the link and the jump row; 6 comments
                        // show the link.
                        if (beanList.size() < 6) {
                            mMoreComment.setVisibility(View.GONE);
                            mJumpMoreCommentLl.setVisibility(View.GONE);
                        } else {
                            mMoreComment.setVisibility(View.VISIBLE);
                            mMoreComment.setOnClickListener(IllcasedetailActivity.this);
                        }
                    }

                        //更新评论最多显示五条评论
                        beanList = IllcaseCommentBean.getFiveComment(beanList);
                        // Each bound comment row builds its own reply adapter, reply list and
                        // image grid, and registers them for subComment.
                        mCommentBeanBaseRecycleviewAdapter = new BaseRecycleviewAdapter<IllcaseCommentBean>(IllcasedetailActivity.this, beanList, R.layout.comment_dynamicitem) {
                            @Override
                            protected void bindItem(BaseViewHolder holder, final int position, final List<IllcaseCommentBean> commentBeans) {
                                Log.i("IllcasedetailActivity", "comment开始绑定");
                                final int commentPosition = position;
                                //创建并初始化评论下回复的adapter
                                final RecyclerView replyList = holder.getView(R.id.dynamic_comment_content);
                                // Created with no data; setDatas below fills it with at most three
                                // replies.
                                final BaseRecycleviewAdapter<IllcaseCommentBean> replyListAdapter = new BaseRecycleviewAdapter<IllcaseCommentBean>(IllcasedetailActivity.this, null, R.layout.item_zixun_reply) {
                                    @Override
                                    protected void bindItem(final BaseViewHolder holder, final int position, final List<IllcaseCommentBean> replyBeans) {
                                        ImageView avatar = holder.getView(R.id.dynamic_comment_reply_userimg);
                                        avatar.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent = new Intent(IllcasedetailActivity.this, HomepageActivity.class);
                                                intent.putExtra("uid", replyBeans.get(position).getSendid());
                                                startActivity(intent);
                                            }
                                        });
                                        // Avatar paths are relative and get ROOTADDR prepended;
                                        // Picasso shows the placeholder until the circle-cropped
                                        // image arrives.
                                        Picasso.with(IllcasedetailActivity.this).load(GlobalConfigs.getInstance().ROOTADDR + replyBeans.get(position).getAvatar()).transform(new CircleTransform()).placeholder(R.mipmap.avatar_nologo).into(avatar);
                                        ((TextView) holder.getView(R.id.dynamic_comment_reply_username)).setText(replyBeans.get(position).getUsername());
                                        ((TextView) holder.getView(R.id.dynamic_comment_reply_time)).setText(RxTimeTool.milliseconds2String(replyBeans.get(position).getPuttime() * 1000L, new SimpleDateFormat("MM-dd HH:mm")));
                                        ((TextView) holder.getView(R.id.dynamic_comment_reply_content)).setText(replyBeans.get(position).getSconect());
                                        // Reply likes follow the same optimistic pattern as doZan:
                                        // the shine button and the parsed count flip before the
                                        // request is sent.
                                        final TextView replynum = holder.getView(R.id.dynamic_comment_reply_zannum);
                                        replynum.setText(replyBeans.get(position).getGoodnum() + "");
                                        final RxShineButton replyZan = holder.getView(R.id.dynamic_comment_reply_zan);
                                        holder.getView(R.id.dynamic_comment_reply_zan_lll).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Guests are sent to login and the count is left
                                                // alone.
                                                if (checkLogin()) {
                                                    return;
                                                }
                                                if (replyZan.isChecked()) {
                                                    replyZan.setChecked(false, true);
                                                    replynum.setText("" + (Integer.parseInt(replynum.getText().toString()) - 1));
                                                } else {
                                                    replyZan.setChecked(true, true);
                                                    replynum.setText("" + (Integer.parseInt(replynum.getText().toString()) + 1));
                                                }

                                                // Sent with a null parameter map; only the reply id
                                                // in the path identifies the target, and the
                                                // response is ignored.
                                                OkHttp.postAsync(GlobalConfigs.getInstance().ROOTADDR + "/Hotrecommendlist/gooddataopt/id/" + replyBeans.get(position).getId(), null, new OkHttp.DataCallBack() {
                                                    @Override
                                                    public void requestFailure(Request request, IOException e) {

                                                    }

                                                    @Override
                                                    public void requestSuccess(String result) {

                                                    }
                                                });
                                            }
                                        });
                                        ((LinearLayout) holder.getView(R.id.dynamic_comment_reply_to)).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // The target is this reply, but the top-level id and
                                                // the insert position come from the enclosing
                                                // comment row (commentPosition), so the new reply
                                                // shows under that same comment.
                                                replyComment(replyBeans, position, commentBeans.get(commentPosition).getId(), commentPosition);
                                            }
                                        });
                                        //图片预览,拼接服务器地址
                                        final List<String> originImageUrl = mGson.fromJson(replyBeans.get(position).getCommentpics(), new TypeToken<List<String>>() {
                                        }.getType());
                                        // commentpics holds a JSON array of relative paths, and a
                                        // null decode leaves the list empty. Each path gets
                                        // ROOTADDR prepended, so "/a.jpg" becomes ROOTADDR +
                                        // "/a.jpg".
                                        List<String> imageUrl = new ArrayList<>();
                                        if (originImageUrl != null) {
                                            for (String url : originImageUrl) {
                                                imageUrl.add(GlobalConfigs.getInstance().ROOTADDR + url);
                                            }
                                        }
                                        RecyclerView commentImageRecyclerView = holder.getView(R.id.dynamic_comment_reply_content_images);
                                        // Tapping an image opens the gallery at that index, with
                                        // the whole list of this reply's images.
                                        BaseRecycleviewAdapter<String> bba = new BaseRecycleviewAdapter<String>(IllcasedetailActivity.this, imageUrl, R.layout.item_comment_img) {
                                            @Override
                                            protected void bindItem(BaseViewHolder holder, final int position, final List<String> imageUrl) {
                                                ImageView imageview = holder.getView(R.id.iv_dynamic_cmt_imgItem);
                                                Picasso.with(IllcasedetailActivity.this).load(imageUrl.get(position)).into(imageview);
                                                imageview.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent intent = new Intent(IllcasedetailActivity.this, GalleryshowActivity.class);
                                                        intent.putExtra("current_position", position);
                                                        intent.putExtra("pics", (Serializable) imageUrl);
                                                        startActivity(intent);
                                                    }
                                                });
                                            }
                                        };
                                        commentImageRecyclerView.setAdapter(bba);
                                        // Exactly one image gets a one-column grid so its tile can
                                        // be larger; any other count, including zero, uses three
                                        // columns.
                                        int spanCount = 1;

                                        if (imageUrl != null && imageUrl.size() == 1) {
                                            spanCount = 1;
                                        } else {
                                            spanCount = 3;
                                        }

                                        // Turning off vertical scrolling leaves all scrolling to
                                        // the outer NestedScrollView, so nested lists don't fight
                                        // over touch.
                                        commentImageRecyclerView.setLayoutManager(new GridLayoutManager(IllcasedetailActivity.this, spanCount) {
                                            @Override
                                            public boolean canScrollVertically() {
                                                return false;  //取消ReyclerView的滚动事件，使嵌套没有错乱滑动
                                            }
                                        });
                                    }
                                };
                                replyList.setAdapter(replyListAdapter);
                                replyList.setLayoutManager(new LinearLayoutManager(IllcasedetailActivity.this) {
                                    @Override
                                    public boolean canScrollVertically() {
                                        return false;  //取消ReyclerView的滚动事件，使嵌套没有错乱滑动
                                    }
                                });


                                //初始最多显示三条回复
                                List<IllcaseCommentBean> replyData = new ArrayList<IllcaseCommentBean>();
                                // getReply() must be non-null. For example, 5 replies give
                                // subList(0, 3), and the "view all" label reads "查看全部回复(共5条)"; 2
                                // replies are both shown and the label is hidden.
                                final int replyNum = commentBeans.get(position).getReply().size();
                                replyData.addAll(commentBeans.get(position).getReply().subList(0, replyNum <= 3 ? replyNum : 3));

                                replyListAdapter.setDatas(replyData);
                                final TextView replyTv = holder.getView(R.id.dynamic_comment_reply_viewall);

                                if (replyNum <= 3) {
                                    replyTv.setVisibility(View.GONE);
                                } else {
                                    replyTv.setText("查看全部回复(共" + replyNum + "条)");
                                    replyTv.setVisibility(View.VISIBLE);
                                }

                                replyTv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Opens the full reply list, passing the comment id and
                                        // the article id.
                                        Intent intent = new Intent(IllcasedetailActivity.this, ReplylistActivity.class);
                                        intent.putExtra("id", commentBeans.get(position).getId());
                                        intent.putExtra("artid", mId);
                                        startActivity(intent);
                                    }
                                });
                                // A position that already has an entry is replaced, as when a row
                                // is rebound; a new position is appended, so entries line up with
                                // row positions as long as rows first bind in order from 0.
                                if (position < mReplyListAdapters.size()) {
                                    mReplyListAdapters.set(position, replyListAdapter);
                                    mReplyLls.set(position, (LinearLayout) replyList.getParent());
                                } else {
                                    mReplyListAdapters.add(replyListAdapter);
                                    mReplyLls.add((LinearLayout) replyList.getParent());
                                }
                                // Names are recorded only when a row binds, so mAllUsername holds
                                // just the comments bound so far.
                                mAllUsername.put(commentBeans.get(position).getId(), commentBeans.get(position).getUsername());
                                showCommentContent(holder, position, commentBeans, commentBeans.get(position).getId(), position); // 显示评论的头像、名字、评论内容、赞、更多
                                showCommentPics(holder, position, commentBeans); // 显示评论图片
                            }
                        };
                        // Each successful load replaces any earlier adapter.
                        mCommentList.setAdapter(mCommentBeanBaseRecycleviewAdapter);
                        mCommentList.setLayoutManager(new LinearLayoutManager(IllcasedetailActivity.this) {
                            @Override
                            public boolean canScrollVertically() {
                                return false; //取消ReyclerView的滚动事件，使嵌套没有错乱滑动
                            }
                        });


                }
            }
        });
    }

    /**
     * Fetches the article's details and fills the header: category title, like, comment and read
     * counts, the title (tagged "精华" when isjingpin is 1), the date, and the author. It then
     * builds the body HTML, loads it into the WebView and stores the title used by the share
     * actions.
     */
    private void initData() {
        OkHttp.getAsync(GlobalConfigs.getInstance().ROOTADDR + "/Articlelist/articledetail/id/" + mId, new OkHttp.DataCallBack() {

            @Override
            public void requestSuccess(String result) {
                final BaseinfonoarrayBean<ZixunBean> baseinfoBean = mGson.fromJson(result, new TypeToken<BaseinfonoarrayBean<ZixunBean>>() {
                }.getType());
                final ZixunBean zixun = baseinfoBean.getListdata();
                // The style value indexes mTitleCategory directly, so it must lie between 0 and
                // 15.
                mTitle.setTitle(mTitleCategory[zixun.getStyle()] + "病例");
                mZanNum.setText("" + zixun.getGoodnum());
                mCommentNum.setText("" + zixun.getCommend());
                mLookNum.setText(zixun.getLooknum() + "阅读");
                if (zixun.getIsjingpin() != 1) {
                    mZixunTitle.setText(zixun.getTitle());
                } else {
                    mZixunTitle.setContentAndTag(zixun.getTitle(), "精华");
                }

                if (zixun.getReprint() == 1) { //转载
                    // puttime is in seconds, so it is multiplied by 1000 as a long for Date;
                    // reprints (reprint 1) also append "来源：互联网".
                    mZixunOther.setText(RxTimeTool.date2String(new Date(zixun.getPuttime() * 1000L), new SimpleDateFormat("yyyy/MM/dd")) + "    来源：互联网");
                } else {
                    mZixunOther.setText("" + RxTimeTool.date2String(new Date(zixun.getPuttime() * 1000L), new SimpleDateFormat("yyyy/MM/dd")));
                }

                // Anonymous articles show "匿名" and skip both the avatar load and the verification
                // lookup.
                if (zixun.getAnonymous() == 1) { //匿名
                    mAuthor.setText("匿名");
                } else {
                    mAuthor.setText(zixun.getUsername());
                    Picasso.with(IllcasedetailActivity.this).load(GlobalConfigs.getInstance().ROOTADDR + zixun.getAvatar()).transform(new CircleTransform()).placeholder(R.mipmap.avatar_nologo).into(mAvatar);
                    Map<String, String> map = new HashMap<>();
                    map.put("uid", "" + zixun.getBlogerid());
                    // Second request, keyed by the author's blogerid, for verification details
                    // that restyle the author line.
                    OkHttp.postAsync(GlobalConfigs.getInstance().ROOTADDR + "/Toapprove/getapprovetopinfo", map, new OkHttp.DataCallBack() {
                        @Override
                        public void requestFailure(Request request, IOException e) {

                        }

                        @Override
                        public void requestSuccess(String result) {
                            BaseinfonoarrayBean<AuthphyPersonBean> baseinfo = mGson.fromJson(result,new TypeToken<BaseinfonoarrayBean<AuthphyPersonBean>>(){}.getType());
                            if (baseinfo.getResult().equals("0")){
                                AuthphyPersonBean authphy = baseinfo.getListdata();
                                // approvetype 1 (person) gives an orange name and the person
                                // badge; unless open is 2, the name becomes the real name and the
                                // work address is shown. approvetype 2 puts the work address in
                                // place of the name, in blue, with the company badge. Other values
                                // leave the line as it is.
                                switch (authphy.getApprovetype()){
                                    case 1:
                                        if (authphy.getOpen() == 2){
                                            mAuthor.setTextColor(0xFFFF8404);
                                            mAuthphyLogo.setImageResource(R.mipmap.icon_authphy_article_person_logo);
                                        }else{
                                            mAuthor.setText(authphy.getRealname());
                                            mAuthor.setTextColor(0xFFFF8404);
                                            mAuthphyLogo.setImageResource(R.mipmap.icon_authphy_article_person_logo);
                                            mAuthphyWorkaddr.setVisibility(View.VISIBLE);
                                            mAuthphyWorkaddr.setText(authphy.getWorkaddr());
                                        }

                                        break;
                                    case 2:
                                        mAuthphyLogo.setImageResource(R.mipmap.icon_authphy_article_company_logo);
                                        mAuthor.setText(authphy.getWorkaddr());
                                        mAuthor.setTextColor(0xFF108EE9);

                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    });

                }
                // The avatar opens the author's homepage whatever the anonymous flag is.
                mAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(IllcasedetailActivity.this, HomepageActivity.class);
                        intent.putExtra("uid", zixun.getBlogerid());
                        startActivity(intent);
                    }
                });

                // A status of 1 shows the under-review notice.
                if (zixun.getStatus() == 1) { //未审核通过
                    mReviewTv.setVisibility(View.VISIBLE);
                }

                String contentNew = "";
                // Group 1 is the start digit, group 2 the lazily matched section body, and group 3
                // the end digit, which picks the heading. For example,
                // "<!--[START_OPT1]><p>x</p><![END_OPT1]-->" adds the "术中治疗" heading followed by
                // "<p>x</p>".
                Pattern p = Pattern.compile("<!--\\[START_OPT([0-9]){1}\\]>([\\s\\S]*?)<!\\[END_OPT([0-9]){1}\\]-->");
                Matcher m = p.matcher(zixun.getContent());
                while (m.find()) {
                    // Empty sections are dropped, and so are sections whose end digit is not 0, 1
                    // or 2; each kept body first passes through resetValues.
                    if (!m.group(2).equals("")) {
                        String groupnew = resetValues(m.group(2));
                        switch (m.group(3)) { //第几个步骤的标签
                            case "0":
                                contentNew += "<p><span style=\"color:#108EE9;font-weight:bold;font-size:18px;\">术前检查</span></p>" + groupnew;
                                break;
                            case "1":
                                contentNew += "<p><span style=\"color:#108EE9;font-weight:bold;font-size:18px;\">术中治疗</span></p>" + groupnew;
                                break;
                            case "2":
                                contentNew += "<p><span style=\"color:#108EE9;font-weight:bold;font-size:18px;\">术后总结</span></p>" + groupnew;
                                break;
                            default:
                                break;
                        }
                    }
                }
                // If no marked section produced anything, the stored content is used unchanged.
                if (contentNew.equals("")) {
                    contentNew = zixun.getContent();
                }
                // More than five comments by the article's count also shows the "more" link,
                // independently of what initCommentList decides.
                if (zixun.getCommend() > 5) {
                    mMoreComment = findViewById(R.id.illcase_zixun_comment_more);
                    mMoreComment.setVisibility(View.VISIBLE);
                    mMoreComment.setOnClickListener(IllcasedetailActivity.this);
                }
                // The wrapping style centres images, caps them at the screen width and keeps their
                // aspect ratio.
                String newHtml = "<html><head>" +
                        "<style>img{margin: 0 auto;max-width: 100%; width:auto; height: auto;}p{margin: 0 auto;}</style></head><body>" +
                        contentNew +
                        "</body></html>";
                if (zixun.getIspdf() == 0) {
                    // The HTML is base64-encoded and declared as "base64", so the WebView decodes
                    // the bytes itself instead of reading the markup as an escaped data string.
                    mWebView.loadData(Base64.encodeToString(newHtml.getBytes(), Base64.NO_PADDING), "text/html", "base64");
                } else {
                    // For PDF articles, the stored content is not rendered; it is appended after
                    // '?' to the bundled pdf.html asset.
                    mWebView.loadUrl("file:///android_asset/pdf.html?" + zixun.getContent());
                }
                // Set last, so a share started before the details arrive uses an empty title.
                mZixunShareTitle = zixun.getTitle();
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });

    }

    /**
     * Initialises the share tools on every share, turns the bundled logo into PNG bytes for the
     * thumbnail, and uses the title as both the title and the description.
     */
    private void initWx(String url, String title) {
        WechatShareTools.init(this, WX_APPID);
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.logo2);
        byte[] imagedata = RxImageTool.bitmap2Bytes(bitmap, Bitmap.CompressFormat.PNG);
        mWechatShareModel = new WechatShareModel(url, title, title, imagedata);

    }

    /**
     * Asks whether the signed-in user already liked the article and checks the button only when
     * the body is exactly "1"; the count itself comes from initData.
     */
    private void initZan() {
        if (user != null) {
            Map<String, String> map = new HashMap<>();
            map.put("code", user.getAuthcode());
            map.put("id", "" + mId);
            map.put("gstate", "1");
            OkHttp.postAsync(GlobalConfigs.getInstance().ROOTADDR + "/Articletogood/getgoodstate", map, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {

                }

                @Override
                public void requestSuccess(String result) {
                    Log.i("IllcasedetailActivity", result);
                    if (result.equals("1")) {
                        mZixunZan.setChecked(true);
                    }
                }
            });
        }
    }

    /**
     * Records that the article was viewed; it reads user without a null check, so onCreate calls
     * it only when someone is signed in.
     */
    private void insertHistory() {
        Map<String, String> map = new HashMap<>();
        map.put("code", user.getAuthcode());
        map.put("id", "" + mId);
        OkHttp.postAsync(GlobalConfigs.getInstance().ROOTADDR + "/Articlerecord/index", map, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {

            }

            @Override
            public void requestSuccess(String result) {

            }
        });
    }


    /**
     * 判断微博是否已安装
     *
     * @param context 调用该方法的上下文环境
     * @return 是否已安装微博客户端
     */
    private static boolean isWeiboInstalled(@NonNull Context context) {
        // Walks every installed package and compares its lower-cased name with one fixed package
        // name; returns false when no package manager is available or nothing matches.
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        if (packageManager == null)
            return false;

        List<PackageInfo> packageInfoList = packageManager
                .getInstalledPackages(0);

        for (PackageInfo packageInfo : packageInfoList) {
            if ("com.sina.weibo".equals(packageInfo.packageName.toLowerCase(Locale.ENGLISH)))
                return true;
        }

        return false;
    }

    /**
     * Called by subComment when the account's username still matches the KQCN pattern. After
     * blank-input and checkNickname checks, it posts the new username; on result "0" it saves the
     * returned user, rebuilds user and retries the pending comment.
     */
    private void nicknameDialog() {
        final RxDialogEditSureCancel dialog = new RxDialogEditSureCancel(this);
        dialog.setTitle("设置昵称");
        dialog.getEditText().setHint("请先设置昵称");
        dialog.getSureView().setText("取消");
        dialog.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.getCancelView().setText("提交");
        dialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.getEditText().getText().toString().trim().equals("")) {
                    RxToast.error("请填写昵称！");
                    return;
                }
                if (!ChangeuserActivity.checkNickname(dialog.getEditText().getText().toString().trim())) {
                    RxToast.error("昵称必须是2-10个字符或汉字！", 2000);
                    return;
                }
                // Posts key "username" with the trimmed value as a generic profile-field update.
                Map<String, String> map = new HashMap<String, String>(3);
                map.put("code", user.getAuthcode());
                map.put("key", "username");
                map.put("value", dialog.getEditText().getText().toString().trim());
                OkHttp.postAsync(GlobalConfigs.getInstance().ROOTADDR + "/Mydetailupdate", map, new OkHttp.DataCallBack() {
                    @Override
                    public void requestFailure(Request request, IOException e) {

                    }

                    @Override
                    public void requestSuccess(String result) {
                        Gson gson = new Gson();
                        BaseinfonoarrayBean<UserBean> baseinfo = gson.fromJson(result, new TypeToken<BaseinfonoarrayBean<UserBean>>() {
                        }.getType());
                        if (baseinfo.getResult().equals("0")) {
                            RxToast.success("设置成功!");
                            JsonElement parse = new JsonParser().parse(result);
                            // Stores the raw listdata JSON under "userinfo", so the saved copy
                            // matches the object rebuilt on the next line.
                            RxSPTool.putContent(IllcasedetailActivity.this, "userinfo", parse.getAsJsonObject().get("listdata").toString());
                            user = mGson.fromJson(parse.getAsJsonObject().get("listdata").toString(), UserBean.class);
                            dialog.dismiss();
                            // Retries submission with the new name; the comment text and
                            // mCommentPics are still in place.
                            subComment();
                        } else {
                            RxToast.success("设置失败!");
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Makes the next submission a reply. It records the target's id, the enclosing top-level
     * comment's id (sent as ffid) and that comment's row position, shows "回复name:" above the
     * input, and opens the keyboard, which through the layout listener reveals the comment bar.
     */
    final void replyComment(List<IllcaseCommentBean> commentBeans, int replayPosition, int currentId, int outLocalPosition) {
        mCommentPop.closePop();
        mReplyId = commentBeans.get(replayPosition).getId();
        mFirstCommentId = currentId;
        mOutLocalPosition = outLocalPosition;
        RxTextTool.getBuilder("回复")
                .append(commentBeans.get(replayPosition).getUsername() + ":")
                .setForegroundColor(getResources().getColor(R.color.colorPrimaryDark))
                .into(mReplyTV);
        RxKeyboardTool.showSoftInput(IllcasedetailActivity.this, mCommentET); // 显示软件盘
    }

    /**
     * Screen height minus the bottom of the visible frame, recomputed on every layout pass; it is
     * near 0 when the keyboard is hidden.
     */
    private int mHeightDifference;
    private int mScreenHeight;

    /**
     * Bridge registered as "imagelistener". The injected scripts call showSource after a page
     * loads and openImage when an image is tapped, so imageUrls is filled before the first tap is
     * handled.
     */
    class MJavascriptInterface {
        private Context context;

        public MJavascriptInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void openImage(String img) {
            int i;
            int position = 0;
            // The loop keeps the last index whose URL equals img; if none matches, the gallery
            // opens at 0.
            for (i = 0; i < imageUrls.size(); i++) {
                String picUrl = imageUrls.get(i);
                if (img.equals(picUrl)) {
                    position = i;
                }
            }
            Intent intent = new Intent(IllcasedetailActivity.this, GalleryshowActivity.class);
            intent.putExtra("current_position", position);
            intent.putExtra("pics", (Serializable) imageUrls);
            startActivity(intent);
        }

        @JavascriptInterface
        public void showSource(String html) {
            // Parses the image URLs out of the page HTML sent by getImageUrl, replacing any
            // earlier list.
            imageUrls = StringUtils.returnImageUrlsFromHtml(html);
        }
    }

    private List<String> imageUrls; // 网页中所有图片的地址
    /**
     * Row position of the top-level comment whose reply list receives a newly posted reply.
     */
    private int mOutLocalPosition;
    /**
     * Sent as ffid with replies; reset to 0 when the write box is tapped.
     */
    private int mFirstCommentId; //评论的id

    /**
     * Strips the width attribute from iframes that have width before height. For example, in
     * "<iframe src=\"v\" width=\"500\" height=\"300\" frameborder=\"0\">" the match runs from
     * "iframe" to "frameborder", and the text from "width" up to the last " height", i.e.
     * width="500", is removed.
     */
    private String resetValues(String content) {

        Pattern p1 = Pattern.compile("iframe(.*?)width=(.*?)height=(.*?)(.*?)frameborder");
        Matcher matcher = p1.matcher(content);
        while (matcher.find()) {
            String h = content.substring(matcher.start(), matcher.end());
            // replaceAll treats the removed text as a regular expression and removes every
            // occurrence of it in the content.
            content = content.replaceAll(h.substring(h.indexOf("width"), h.lastIndexOf(" height")), "");
            // The matcher is rebuilt because content changed; the loop ends once no iframe still
            // has a width before its height.
            matcher = p1.matcher(content);
        }
        return content;
    }

    // 键盘上弹时不遮挡输入框
    private void showAViewOverKeyBoard(int mHeightDifference) {
        // The keyboard counts as open when it takes over a fifth of the screen. For example, on a
        // 1920-pixel screen with the visible bottom at 1100, 820 > 384, so the comment bar
        // replaces the toolbar.
        if (mHeightDifference > mScreenHeight / 5) {
            // A guest who opens the keyboard is sent to login, and the bars stay as they are.
            if (checkLogin()) {
                return;
            }

            mCommentET.setFocusable(true);
            mCommentET.setFocusableInTouchMode(true);
            mCommentET.requestFocus();
            mCommentll.setVisibility(View.VISIBLE);
            mToolbar.setVisibility(View.GONE);
        } else {
            mCommentll.setVisibility(View.GONE);
            mToolbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Comment input bar, visible only while the keyboard is up.
     */
    private LinearLayout mCommentll;
    private LinearLayout mToolbar;

    /**
     * 评论的点赞等操作
     */
    final void showCommentContent(final BaseRecycleviewAdapter.BaseViewHolder holder, final int i, final List<IllcaseCommentBean> commentBeans, final int currentId, final int outLocalPosition) {
        // i indexes commentBeans; currentId and outLocalPosition are only passed on to
        // replyComment for this row's "reply" action.
        ImageView avatar = holder.getView(R.id.illcase_zixun_comment_avatar);
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(IllcasedetailActivity.this, HomepageActivity.class);
                intent.putExtra("uid", commentBeans.get(i).getSendid());
                startActivity(intent);
            }
        });
        Picasso.with(IllcasedetailActivity.this).load(GlobalConfigs.getInstance().ROOTADDR + commentBeans.get(i).getAvatar()).transform(new CircleTransform()).placeholder(R.mipmap.avatar_nologo).into(avatar);
        ((TextView) holder.getView(R.id.illcase_zixun_comment_username)).setText(commentBeans.get(i).getUsername());
        ((TextView) holder.getView(R.id.illcase_zixun_comment_time)).setText(RxTimeTool.milliseconds2String(commentBeans.get(i).getPuttime() * 1000L, new SimpleDateFormat("MM-dd HH:mm")));
        TextView content = holder.getView(R.id.illcase_zixun_comment_content);
        // An rfid above 0 renders as "回复 name：text", with the name looked up in mAllUsername by
        // rfid.
        if (commentBeans.get(i).getRfid() > 0) {
            RxTextTool.getBuilder("回复")
                    .append(" " + mAllUsername.get(commentBeans.get(i).getRfid()))
                    .setForegroundColor(getResources().getColor(R.color.colorPrimary))
                    .append("：" + commentBeans.get(i).getSconect())
                    .setForegroundColor(getResources().getColor(R.color._3))
                    .into(content);
        } else {
            content.setText(commentBeans.get(i).getSconect());
        }

        final TextView zanNum = holder.getView(R.id.illcase_zixun_comment_zannum);
        zanNum.setText(commentBeans.get(i).getGoodnum() + "");
        final RxShineButton zan = holder.getView(R.id.illcase_zixun_comment_zan);

        // The shine button itself is disabled, so a tap reaches only the surrounding layout, whose
        // listener toggles the state once.
        zan.setEnabled(false);
        LinearLayout linearLayout = holder.getView(R.id.illcase_zixun_comment_zan_ll);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkLogin()) {
                    return;
                }
                if (zan.isChecked()) {
                    zan.setChecked(false, true);
                    // The like count also changes colour with the state.
                    zanNum.setText("" + (Integer.parseInt(zanNum.getText().toString()) - 1));
                    zanNum.setTextColor(getResources().getColor(R.color._5));
                } else {
                    zan.setChecked(true, true);
                    zanNum.setText("" + (Integer.parseInt(zanNum.getText().toString()) + 1));
                    zanNum.setTextColor(getResources().getColor(R.color.zanrecyview));
                }
                // Sent with a null map and the comment id in the path; the response is ignored.
                OkHttp.postAsync(GlobalConfigs.getInstance().ROOTADDR + "/Hotrecommendlist/gooddataopt/id/" + commentBeans.get(i).getId(), null, new OkHttp.DataCallBack() {
                    @Override
                    public void requestFailure(Request request, IOException e) {

                    }

                    @Override
                    public void requestSuccess(String result) {

                    }
                });
            }
        });
        ImageView domore = holder.getView(R.id.illcase_zixun_comment_domore);
        LinearLayout domorell = holder.getView(R.id.illcase_zixun_comment_domore_ll);
        domorell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each open rewires the shared popup's listeners for this row; the collect action
                // is hidden for comments.
                mCommentPop.showPopup(R.layout.layout_illcase_comment_domore, view);
                View replyll = mCommentPop.getContentView().findViewById(R.id.illcase_zixun_comment_domore_reply);
                replyll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        replyComment(commentBeans, i, currentId, outLocalPosition);
                    }
                });

                LinearLayout collectll = mCommentPop.getContentView().findViewById(R.id.illcase_zixun_comment_domore_collect);
                collectll.setVisibility(View.GONE);
                View reportll = mCommentPop.getContentView().findViewById(R.id.illcase_zixun_comment_domore_report);
                reportll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        doReportComment(commentBeans.get(i).getId());
                    }
                });
            }
        });
    }

    /**
     * 评论的图片部分
     */
    final void showCommentPics(BaseRecycleviewAdapter.BaseViewHolder holder, final int i, List<IllcaseCommentBean> commentBeans) {
        // Decodes the comment's picture list from JSON and loads the URLs as they are, without the
        // ROOTADDR prefix. One picture is centre-cropped to 262×148 dp, and several to 74×74 dp
        // each; the item's close icon is hidden. mCommentPicsAdapter is overwritten by every row
        // bind.
        RecyclerView commentPicsRV = holder.getView(R.id.illcase_zixun_comment_content_pics);
        List<String> pics = mGson.fromJson(commentBeans.get(i).getCommentpics(), new TypeToken<List<String>>() {
        }.getType());
        mCommentPicsAdapter = new BaseRecycleviewAdapter<String>(this, pics, R.layout.item_illcase_comment_pics) {
            @Override
            protected void bindItem(BaseViewHolder holder, final int position, final List<String> pics) {
                ImageView picIV = holder.getView(R.id.illcase_zixun_comment_pic_item);
                if (pics.size() == 1) {
                    Picasso.with(IllcasedetailActivity.this).load(pics.get(position)).skipMemoryCache().placeholder(R.color.e5).centerCrop().resize(RxImageTool.dp2px(262), RxImageTool.dp2px(148)).into(picIV);
                } else {
                    Picasso.with(IllcasedetailActivity.this).load(pics.get(position)).skipMemoryCache().placeholder(R.color.e5).centerCrop().resize(RxImageTool.dp2px(74), RxImageTool.dp2px(74)).into(picIV);
                }
                picIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(IllcasedetailActivity.this, GalleryshowActivity.class);
                        intent.putExtra("current_position", position);
                        intent.putExtra("pics", (Serializable) pics);
                        startActivity(intent);
                    }
                });
                ImageView picClose = holder.getView(R.id.illcase_zixun_comment_pic_item_close);
                picClose.setVisibility(View.GONE);
            }
        };
        // Three columns unless there is exactly one picture, which takes the full width.
        int spanCount = 3;
        if (pics != null && pics.size() == 1) {
            spanCount = 1;
        }
        commentPicsRV.setLayoutManager(new GridLayoutManager(this, spanCount) {
            @Override
            public boolean canScrollVertically() {
                return false; //取消ReyclerView的滚动事件，使嵌套没有错乱滑动
            }
        });
        commentPicsRV.setAdapter(mCommentPicsAdapter);
    }

    /**
     * 提交评论
     */
    private void subComment() {
        // The submit button is disabled and greyed at once, and every exit path below makes it
        // clickable again, which blocks double submission while a request runs.
        mSubComment.setClickable(false);
        mSubComment.setBackgroundColor(getResources().getColor(R.color.rv_line_color));
        // A verified-status 1 account whose username matches "KQCN" plus digits or capitals must
        // set a nickname first; nicknameDialog calls this method again on success.
        if (user.getIsapprove() == 1 && Pattern.matches("KQCN[0-9A-Z]+", user.getUsername())) {
            mSubComment.setClickable(true);
            mSubComment.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            nicknameDialog();
            return;
        }
        final String comment = mCommentET.getText().toString().trim();
        // Submission needs text or at least one picture; a picture-only comment sends an empty
        // sconect.
        if (comment.equals("") && this.mCommentPics.size() == 0) {
            RxToast.error("请输入一些内容或上传图片!", 3000);
            mSubComment.setClickable(true);
            mSubComment.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("code", user.getAuthcode());
        map.put("sconect", comment);
        map.put("id", "" + mId);
        String url;
        // With a reply target, the reply endpoint gets rfid (the target) and ffid (its top-level
        // comment); otherwise the comment endpoint gets ffid 0.
        if (mReplyId > 0) {
            map.put("rfid", "" + mReplyId);
            map.put("ffid", "" + mFirstCommentId);
            url = GlobalConfigs.getInstance().ROOTADDR + "/Hotrecommendlist/Torepair";
        } else {
            url = GlobalConfigs.getInstance().ROOTADDR + "/Hotrecommendlist/torecommend";
            map.put("ffid", "" + 0);
        }
        if (mCommentPics != null) {
            // Sent as a JSON array; an empty list becomes "[]".
            map.put("commentpics", mGson.toJson(mCommentPics));
        }
        // Not cancelable, so the user can't leave the dialog before the callback dismisses it.
        final RxDialogLoading loadingDialog = new RxDialogLoading(this);
        loadingDialog.getTextView().setText("评论提交中...");
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        OkHttp.postAsync(url, map, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                RxToast.error("提交失败，请再次提交！");
                mSubComment.setClickable(true);
                mSubComment.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                loadingDialog.dismiss();
            }

            @Override
            public void requestSuccess(String result) {
                mSubComment.setClickable(true);
                mSubComment.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                Log.i("IllcasedetailActivity", result);
                // Runs before the result is parsed, so the placeholder is hidden even when the
                // server rejects the comment.
                if (mCommentSize == 0) {
                    mNoCommentll.setVisibility(View.GONE);
                }
                BaseinfonoarrayBean<Integer> baseinfo = mGson.fromJson(result, new TypeToken<BaseinfonoarrayBean<Integer>>() {
                }.getType());
                loadingDialog.dismiss();
                // A non-"0" result shows the server's message, and the typed text and pictures are
                // kept.
                if (!baseinfo.getResult().equals("0")) {
                    RxToast.error(baseinfo.getMessage(), 3000);
                } else {
                    // A positive escore shows the points dialog, e.g. "+5"; an empty or zero
                    // escore gives a plain success toast.
                    if (!TextUtils.isEmpty(baseinfo.getEscore()) && Integer.parseInt(baseinfo.getEscore()) > 0) {
                        getPointDialog.getTipsView().setText("发表评论奖励");
                        getPointDialog.getReminderView().setText("+" + baseinfo.getEscore());
                        getPointDialog.show();
                    } else {
                        RxToast.success("评论成功！");
                    }
                    IllcaseCommentBean illcaseCommentBean = new IllcaseCommentBean();
                    illcaseCommentBean.setSconect(comment);
                    illcaseCommentBean.setGoodnum(0);
                    illcaseCommentBean.setPuttime(RxTimeTool.getCurTimeMills() / 1000);
                    // Verified users (isapprove 2) show their real name when approvetype is 1,
                    // otherwise their work address; everyone else shows the username.
                    if (user.getIsapprove() == 2) { //认证
                        if (user.getApprovetype() == 1) {
                            illcaseCommentBean.setUsername(user.getRealname());
                        } else {
                            illcaseCommentBean.setUsername(user.getWorkaddr());
                        }
                    } else {
                        illcaseCommentBean.setUsername(user.getUsername());
                    }
                    illcaseCommentBean.setAvatar(user.getAvatar());
                    // Uses the new comment's id from the server, so likes and reports on this
                    // local row target the real record.
                    illcaseCommentBean.setId(baseinfo.getListdata());
                    illcaseCommentBean.setCommentpics(mGson.toJson(mCommentPics));


                    if (mReplyId == 0) {
                        // The scroll is posted so it runs after the list has laid out the inserted
                        // row.
                        mCommentBeanBaseRecycleviewAdapter.addDataNew2(0, illcaseCommentBean);
                        mContentRoot.post(new Runnable() {
                            @Override
                            public void run() {
                                mContentRoot.scrollTo(0, mCommentList.getTop());
                            }
                        });
                    } else {
                        // The prefix name comes from mAllUsername by the reply target's id.
                        illcaseCommentBean.setSconect("回复 "+mAllUsername.get(mReplyId)+"："+comment);
                        BaseRecycleviewAdapter<IllcaseCommentBean> baseRecycleviewAdapter = mReplyListAdapters.get(mOutLocalPosition);
                        int count = baseRecycleviewAdapter.getItemCount();
                        // An empty reply list is made visible and appended to. With three or more
                        // shown, the new reply goes to index 3, just after the visible ones;
                        // otherwise it goes at the end, e.g. index 2 when two are shown.
                        if (count == 0) {
                            mReplyLls.get(mOutLocalPosition).setVisibility(View.VISIBLE);
                            baseRecycleviewAdapter.addDataNewNoPosition(illcaseCommentBean);
                        } else {
                            if(count >= 3){
                                baseRecycleviewAdapter.addDataNew(3,illcaseCommentBean);
                            }else{
                                baseRecycleviewAdapter.addDataNew(count,illcaseCommentBean);
                            }
                        }
                    }
                    // Clearing text and pictures only after success lets a failed submission be
                    // retried as is.
                    mCommentET.setText("");
                    mCommentPics = new ArrayList<>();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9999 is the gallery upload result, which opens the picture-comment editor with the
        // current text and the uploaded addresses; 9901 is that editor's result, which fills the
        // input and submits.
        if (requestCode == 9999 && resultCode == RESULT_OK) {
            Intent intent = new Intent(IllcasedetailActivity.this, PiccommentActivity.class);
            String comment = mCommentET.getText().toString().trim();
            if (!comment.equals("")) {
                intent.putExtra("comment_text", comment);
            }
            List<String> pics = data.getStringArrayListExtra("imgaddr");
            if (pics != null) {
                intent.putExtra("pics", (ArrayList<String>) pics);
            }
            startActivityForResult(intent, 9901);
        } else if (requestCode == 9901 && resultCode == RESULT_OK) {
            mCommentET.setText(data.getStringExtra("comment_text"));
            mCommentPics = data.getStringArrayListExtra("comment_pics");
            // Removes the bundled asset path from the list so it isn't sent as a comment picture.
            mCommentPics.remove("file:///android_asset/icon_illcase_comment_addpic.png");

            subComment();
        }
    }

    @Override
    public void onClick(View view) {
        // Single click dispatcher for the title bar, share popup, comment bar and list links,
        // switched on view id.
        switch (view.getId()) {
            case R.id.illcase_zixun_zan_ll:
                doZan();
                break;
            case R.id.iv_right:
                // Opening the share popup re-queries the collect state each time.
                mMyPopupwindow.showPopup();
                collectStatus();
                break;
            case R.id.icon_illcase_share_collect:
                doCollect();
                break;
            case R.id.icon_illcase_share_href:
                    // Copies a share link built from mId and closes the popup.
                    RxClipboardTool.copyText(this, "http://www.share.example/indexshare.html?id=" + mId);
                    RxToast.success("复制成功");
                    mMyPopupwindow.closePop();
                break;
            case R.id.icon_illcase_share_inform:
                if (checkLogin()) {
                    return;
                }
                doReport();
                break;
            case R.id.icon_illcase_share_close:
                mMyPopupwindow.closePop();
                break;
            case R.id.illcase_zixun_write_comment:
                // Tapping the write box resets any reply target, so the next submission is a
                // top-level comment.
                mReplyTV.setText("");
                mReplyId = 0;
                mFirstCommentId = 0;
                break;
            case R.id.illcase_zixun_subcomment:
                subComment();
                break;
            case R.id.illcase_zixun_comment_more:
            // Both the "more" link and the comment-count row open the full comment screen for this
            // article.
            case R.id.illcase_zixun_comment_num_ll:
                Intent intent = new Intent(IllcasedetailActivity.this, IllcasecommentActivity.class);
                intent.putExtra("id", mId);
                startActivity(intent);
                break;
            // wxfriend shares to the Zone target with share type 2; wxfriends below shares to
            // Friend with type 1.
            case R.id.wxfriend:
                // 微信朋友圈
                TagUtil.setShareType(2);
                initWx("http://www.share.example/indexshare.html?id=" + mId, mZixunShareTitle);
                WechatShareTools.shareURL(mWechatShareModel, WechatShareTools.SharePlace.Zone);
                break;
            case R.id.wxfriends:
                // 微信好友
                TagUtil.setShareType(1);
                initWx("http://www.share.example/indexshare.html?id=" + mId, mZixunShareTitle);
                WechatShareTools.shareURL(mWechatShareModel, WechatShareTools.SharePlace.Friend);
                break;
            case R.id.illcase_zixun_comment_uploadimg_tv:
            case R.id.illcase_zixun_comment_uploadimg:
                // 上传评论图片
                //跳转到图库选择
                Intent intenttt = new Intent(IllcasedetailActivity.this, GalleryActivity.class);
                // The gallery uploads to this URL and returns with request code 9999.
                intenttt.putExtra("upload_url", GlobalConfigs.getInstance().ROOTADDR + "/Uploadrepairimg/index");
                startActivityForResult(intenttt, 9999);
                break;
            case R.id.icon_illcase_article_sina:
                // The popup closes before the install check, so it is gone even when the share is
                // refused.
                mMyPopupwindow.closePop();
                if (!isWeiboInstalled(this)) {
                    RxToast.error("请先安装微博APP");
                    return;
                }
                Intent intent1 = new Intent(this, WBShareActivity.class);

                Bundle bundle1 = new Bundle();
                bundle1.putString("title", mZixunShareTitle);
                bundle1.putInt("mId", mId);
                intent1.putExtras(bundle1);
                startActivity(intent1);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager mWindowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // Points the WebView's internal config callback at the application-level WindowManager
        // before the layout with the WebView is inflated.
        setConfigCallback(mWindowManager);
        setContentView(R.layout.activity_illcasedetail);
        getPointDialog = new GetPointDialog(this);
        mAuthphyLogo = (ImageView)findViewById(R.id.authphy_article_logo);
        mAuthphyWorkaddr = (TextView)findViewById(R.id.authphy_article_workaddr);
        mMyPopupwindow = new MyPopupwindow(IllcasedetailActivity.this, R.layout.layout_illcase_article_share);
        mCommentPicTV = (TextView) findViewById(R.id.illcase_zixun_comment_uploadimg_tv);
        mCommentPicTV.setOnClickListener(this);
        mTitle = (RxTitle) findViewById(R.id.title);
        mTitle.setLeftFinish(this);
        mTitle.setRightIconOnClickListener(this);
        mCommentUploadIV = (ImageView) findViewById(R.id.illcase_zixun_comment_uploadimg);
        mCommentUploadIV.setOnClickListener(this);
        mZixunZan = (RxShineButton) findViewById(R.id.illcase_zixun_zan);
        mZixunZanLL = (MyLinearLayout) findViewById(R.id.illcase_zixun_zan_ll);
        mZixunZanLL.setOnClickListener(this);
        mZanNum = (TextView) findViewById(R.id.illcase_zixun_zannum);


        // These buttons live in the share popup's view, not the activity layout, so they are
        // looked up there.
        View popupview = mMyPopupwindow.getContentView();
        mCollectImg = popupview.findViewById(R.id.icon_illcase_share_collect);
        mCollectImg.setOnClickListener(this);
        mCopyHref = popupview.findViewById(R.id.icon_illcase_share_href);
        mCopyHref.setOnClickListener(this);
        mReport = popupview.findViewById(R.id.icon_illcase_share_inform);
        mReport.setOnClickListener(this);
        mPopClose = popupview.findViewById(R.id.icon_illcase_share_close);
        mPopClose.setOnClickListener(this);
        // mWxFriend is bound to wxfriends and mWxFriends to wxfriend; onClick switches on the view
        // id, not on the field.
        mWxFriend = popupview.findViewById(R.id.wxfriends);
        mWxFriend.setOnClickListener(this);
        mWxFriends = popupview.findViewById(R.id.wxfriend);
        mWxFriends.setOnClickListener(this);
        mWeibo = popupview.findViewById(R.id.icon_illcase_article_sina);
        mWeibo.setOnClickListener(this);


        mReviewTv = (TextView) findViewById(R.id.illcase_zixun_reviewing);
        mZixunTitle = ((TagTextView) findViewById(R.id.illcase_zixun_title));
        mZixunOther = (TextView) findViewById(R.id.illcase_zixun_otherinfo);
        mAvatar = ((ImageView) findViewById(R.id.illcase_zixun_avatar));
        mAuthor = ((TextView) findViewById(R.id.illcase_zixun_author));
        mCommentNum = ((TextView) findViewById(R.id.illcase_zixun_comment_num));
        mLookNum = ((TextView) findViewById(R.id.tv_zixun_num));
        mWriteComment = (EditText) findViewById(R.id.illcase_zixun_write_comment);
        // Returning false lets the EditText still take focus and open the keyboard after the reply
        // target is cleared.
        mWriteComment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mReplyTV.setText("");
                mReplyId = 0;
                mFirstCommentId = 0;
                return false;
            }
        });
        mNoCommentll = (LinearLayout) findViewById(R.id.illcase_zixun_no_comment);
        mCommentList = (RecyclerView) findViewById(R.id.illcase_zixun_comment_list);

        mCommentPop = new MyPopupwindow(this, R.layout.layout_illcase_comment_domore);

        mCommentET = (EditText) findViewById(R.id.illcase_zixun_comment_et);
        mReplyTV = (TextView) findViewById(R.id.illcase_zixun_comment_replytv);

        mContentRoot = (NestedScrollView) findViewById(R.id.illcase_zixun_contentroot);


        mCommentll = (LinearLayout) findViewById(R.id.illcase_zixun_comment_ll);
        mToolbar = (LinearLayout) findViewById(R.id.illcase_zixun_toolbar_ll);
        mSubComment = (TextView) findViewById(R.id.illcase_zixun_subcomment);
        mSubComment.setOnClickListener(this);
        mJumpMoreCommentLl = (LinearLayout) findViewById(R.id.illcase_zixun_comment_num_ll);
        mJumpMoreCommentLl.setOnClickListener(this);

        mGson = new Gson();
        // Falls back to 10 when the intent has no id.
        mId = getIntent().getIntExtra("id", 10);
        mArticleTitle = getIntent().getStringExtra("title");

        // A title passed in is shown at once, before initData replaces it.
        if (mArticleTitle != null && !mArticleTitle.equals("")) {
            mZixunTitle.setText(mArticleTitle);
        }

        mWebView = (WebView) findViewById(R.id.illcase_zixun_info);
        mWebView.setWebChromeClient(new WebChromeClient());
        WebSettings settings = mWebView.getSettings();
        // JavaScript must be enabled for the injected scripts and the bridge.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);

        mWebViewRoot = (FrameLayout) findViewById(R.id.illcase_zixun_info_root);
        // The name "imagelistener" must match window.imagelistener in the scripts injected below.
        mWebView.addJavascriptInterface(new MJavascriptInterface(IllcasedetailActivity.this), "imagelistener");

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                view.getSettings().setJavaScriptEnabled(true);
                super.onPageFinished(view, url);
                // getImageUrl runs before addImageClickListener, so showSource has filled
                // imageUrls before any click handler exists.
                getImageUrl(view);
                addImageClickListener(view);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                view.getSettings().setJavaScriptEnabled(true); // 设置WebView属性，能够执行Javascript脚本
                super.onPageStarted(view, url, favicon);
            }

            // Injected after each page load because the handlers attach to the img nodes currently
            // in the document.
            private void addImageClickListener(WebView view) {
                // 这段js函数的功能就是，遍历所有的img节点，并添加onclick函数，在点击的时候调用本地接口传递url过去
                view.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++) { objs[i].onclick=function()  {   window.imagelistener.openImage(this.src);  } }})()");
            }

            private void getImageUrl(WebView view) {
                // Sends the whole html element's inner HTML, wrapped in a head tag, to showSource
                // for parsing.
                view.loadUrl("javascript:window.imagelistener.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            }
        });
        // The like state, the details, the history record and the comment list are independent
        // requests whose callbacks may arrive in any order.
        initZan();
        initData();
        if (user != null){
            insertHistory();
        }

        // Runs on every layout pass of the window, which is how keyboard open and close are
        // noticed.
        mWriteComment.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                //获取当前界面可视部分
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                //获取屏幕的高度
                mScreenHeight = getWindow().getDecorView().getRootView().getHeight();

                //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
                mHeightDifference = mScreenHeight - rect.bottom;
                showAViewOverKeyBoard(mHeightDifference);
            }
        });
        // adminPower follows the comment load and shows the delete bar at once for admin users.
        initCommentList();
        adminPower();
    }

    private long firstTime = 0;


    @Override
    protected void onDestroy() {
        // Child views are removed and the WebView destroyed before the config callback is cleared
        // and the superclass is destroyed.
        mWebView.removeAllViews();
        mWebView.destroy();
        setConfigCallback(null);
        super.onDestroy();
    }

    // 通过反射设置WebView内部配置回调所持有的WindowManager
    public void setConfigCallback(WindowManager windowManager) {
        // Walks the WebView's private mWebViewCore, mBrowserFrame and static sConfigCallback
        // fields through reflection and sets that callback's mWindowManager; onCreate passes the
        // app WindowManager and onDestroy passes null.
        try {
            Field field = WebView.class.getDeclaredField("mWebViewCore");
            field = field.getType().getDeclaredField("mBrowserFrame");
            field = field.getType().getDeclaredField("sConfigCallback");
            field.setAccessible(true);
            // sConfigCallback is static, so it is read with a null instance; a null callback ends
            // the method without change.
            Object configCallback = field.get(null);

            if (null == configCallback) {
                return;
            }

            field = field.getType().getDeclaredField("mWindowManager");
            field.setAccessible(true);
            field.set(configCallback, windowManager);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

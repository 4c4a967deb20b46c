/*
 * Shows one article, chosen by the intent's "id" extra. The header, counts and author badge come
 * from the article-detail request, and the HTML body is wrapped in a small stylesheet and loaded
 * into a WebView. The comment list and its per-row reply lists come from a separate request.
 * Likes, collecting, reporting, WeChat/Weibo sharing and link copying are started from the toolbar
 * and a share popup; each posts to the server and changes the view at once, without waiting for
 * the reply. The comment bar swaps in for the toolbar when a window-height check finds the soft
 * keyboard open. replyComment sets the reply state in mReplyId, mFirstCommentId and
 * mOutLocalPosition, and subComment reads it to add a new top-level comment or to insert a reply
 * through the parallel lists mReplyLls and mReplyListAdapters.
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.Activitywebviewtest;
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
import java.util.regex.Pattern;

import okhttp3.Request;

/**
 * Relies on the inherited user field, where null means nobody is logged in. Each request made as
 * the user sends user.getAuthcode() as the "code" parameter. Most widget fields are declared near
 * the end of the class, and onCreate binds them all before the first request starts.
 */
public class ZixundetailActivity extends ForegroundActivity implements View.OnClickListener {

    private ImageView mCommentUploadIV;
    private TextView mCommentPicTV;
    /**
     * Reassigned on each call of showCommentPics, so it only refers to the picture adapter of the
     * most recently bound comment.
     */
    private BaseRecycleviewAdapter<String> mCommentPicsAdapter;
    private FrameLayout mWebViewRoot;
    /**
     * Popup for per-comment actions; replyComment and doReportComment close it before they act.
     */
    MyPopupwindow mCommentPop;
    private ImageView mCopyHref;
    private ImageView mReport;
    /**
     * Local collected flag. collectStatus sets it to true when the server answers "1", and
     * doCollect flips it before its own request is sent.
     */
    private boolean mIsCollected = false;
    private ImageView mCollectImg;
    private TextView mAuthor;
    private ImageView mAuthphyLogo;
    private TextView mAuthphyWorkaddr;
    private TextView mLookNum;
    private ImageView mPopClose;
    private ImageView mWeibo;
    private ImageView mWxFriend;
    private ImageView mWxFriends;
    private TextView mZanNum;

    /**
     * Row containers of the reply lists, indexed by outer comment position. It is kept the same
     * length and order as mReplyListAdapters, so subComment can find both entries for
     * mOutLocalPosition.
     */
    List<LinearLayout> mReplyLls = new ArrayList<>();

    /**
     * Empty until initData succeeds; a share made before that sends an empty title.
     */
    private String mZixunShareTitle = "";
    /**
     * Passed to WechatShareTools.init inside initWx before every WeChat share.
     */
    private static final String WX_APPID = "YOUR_WECHAT_APP_ID";
    private WechatShareModel mWechatShareModel;
    private RxTitle mTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views and listeners are bound first, then initZan, initData and, for a logged-in user,
        // insertHistory start their requests. initCommentList and adminPower run last. The
        // callbacks write into these views, so each findViewById has to come before the request
        // that fills that view.
        super.onCreate(savedInstanceState);
        // Points the WebView's static config callback at the application's WindowManager rather
        // than this activity's; onDestroy clears it again with null.
        this.setConfigCallback((android.view.WindowManager) getApplicationContext()
                .getSystemService(android.content.Context.WINDOW_SERVICE));
        setContentView(R.layout.activity_zixundetail);
        // Created up front because subComment may show it to announce points earned for a comment.
        getPointDialog=new GetPointDialog(this);

        mAuthphyLogo=(ImageView)findViewById(R.id.authphy_article_logo);
        mAuthphyWorkaddr=(TextView)findViewById(R.id.authphy_article_workaddr);

        mCommentPicTV=(TextView)findViewById(R.id.illcase_zixun_comment_uploadimg_tv);
        mCommentPicTV.setOnClickListener(this);
        mCommentUploadIV=(ImageView)findViewById(R.id.illcase_zixun_comment_uploadimg);
        mCommentUploadIV.setOnClickListener(this);
        // The share popup has to exist here because its content view is searched below for the
        // collect, link, report, close and share icons.
        mMyPopupwindow=new MyPopupwindow(this,R.layout.layout_illcase_article_share);

        mCommentPop=new MyPopupwindow(this,R.layout.layout_illcase_comment_domore);
        mLookNum=(TextView)findViewById(R.id.tv_zixun_num);
        mToolbar=(LinearLayout)findViewById(R.id.illcase_zixun_toolbar_ll);
        mCommentll=(LinearLayout)findViewById(R.id.illcase_zixun_comment_ll);
        mNoCommentll=(LinearLayout)findViewById(R.id.illcase_zixun_no_comment);
        mJumpMoreCommentLl=(LinearLayout)findViewById(R.id.illcase_zixun_comment_num_ll);
        mJumpMoreCommentLl.setOnClickListener(this);
        mCommentList =(RecyclerView)findViewById(R.id.illcase_zixun_comment_list);


        mContentRoot= (NestedScrollView)findViewById(R.id.illcase_zixun_contentroot);
        mTitle=(RxTitle)findViewById(R.id.title);
        mTitle.setLeftFinish(this);
        mTitle.setRightIconOnClickListener(this);

        mZixunZan=(RxShineButton)findViewById(R.id.illcase_zixun_zan);
        mZixunZanLL=(MyLinearLayout)findViewById(R.id.illcase_zixun_zan_ll);
        mZixunZanLL.setOnClickListener(this);
        mZanNum=(TextView)findViewById(R.id.illcase_zixun_zannum);

        // These icons belong to the share popup's layout, not the activity's, so they are found
        // through its content view.
        View contentView = mMyPopupwindow.getContentView();
        mCollectImg =  contentView.findViewById(R.id.icon_illcase_share_collect);
        mCollectImg.setOnClickListener(this);
        mCopyHref =contentView.findViewById(R.id.icon_illcase_share_href);
        mCopyHref.setOnClickListener(this);
        mReport =  contentView.findViewById(R.id.icon_illcase_share_inform);
        mReport.setOnClickListener(this);
        mPopClose=contentView.findViewById(R.id.icon_illcase_share_close);
        mPopClose.setOnClickListener(this);

        // mWxFriend holds the wxfriends view and mWxFriends the wxfriend view. onClick switches on
        // view ids, so the ids alone decide which share place is used.
        mWxFriend = contentView.findViewById(R.id.wxfriends);
        mWxFriend.setOnClickListener(this);
        mWxFriends = contentView.findViewById(R.id.wxfriend);
        mWxFriends.setOnClickListener(this);
        mWeibo = contentView.findViewById(R.id.icon_illcase_article_sina);
        mWeibo.setOnClickListener(this);

        mZixunTitle=(TagTextView)findViewById(R.id.illcase_zixun_title);
        mZixunOther=(TextView)findViewById(R.id.illcase_zixun_otherinfo);
        mAvatar=(ImageView)findViewById(R.id.illcase_zixun_avatar);
        mAuthor=(TextView)findViewById(R.id.illcase_zixun_author);
        mWriteComment=(EditText)findViewById(R.id.illcase_zixun_write_comment);
        // Touching the main comment box clears any pending reply target, so the next submit goes
        // out as a top-level comment. Returning false lets the EditText still take focus and raise
        // the keyboard.
        mWriteComment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mReplyTV.setText("");
                mReplyId=0;
                mFirstCommentId=0;
                return false;
            }
        });
        mCommentET=(EditText)findViewById(R.id.illcase_zixun_comment_et);
        mSubComment=(TextView)findViewById(R.id.illcase_zixun_subcomment);
        mSubComment.setOnClickListener(this);
        mCommentNum=(TextView)findViewById(R.id.illcase_zixun_comment_num);
        mReplyTV=(TextView)findViewById(R.id.illcase_zixun_comment_replytv);
        mGson=new Gson();
        // Every request and share link below uses this article id; it falls back to 10 when the
        // intent has no "id" extra.
        mId= getIntent().getIntExtra("id", 10);
        mArticleTitle=getIntent().getStringExtra("title");
        // Shows the caller's title right away; initData later replaces it with the server title
        // and an optional tag.
        if(mArticleTitle!=null&&!mArticleTitle.equals("")){
            mZixunTitle.setText(mArticleTitle);
        }

        mWebView=(WebView) findViewById(R.id.illcase_zixun_info);
        mWebViewRoot=(FrameLayout)findViewById(R.id.illcase_zixun_info_root);
        // The name "imagelistener" has to match window.imagelistener in the JavaScript injected by
        // the WebViewClient below, or openImage and showSource are never reached.
        mWebView.addJavascriptInterface(new MJavascriptInterface(this),
                "imagelistener");

        mWebView.setWebViewClient(new WebViewClient() {
            // Sends the page's full HTML to showSource, which rebuilds imageUrls; openImage looks
            // up tapped images in that list.
            private void getImageUrl(WebView view) {
                view.loadUrl("javascript:window.imagelistener.showSource('<head>'+"
                        + "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            }

            private void addImageClickListener(WebView webView) {
                //这段JS函数的功能就是，遍历所有的img几点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
                webView.loadUrl("javascript:(function(){" +
                        "var objs = document.getElementsByTagName(\"img\"); " +
                        "for(var i=0;i<objs.length;i++) " +
                        "{" +
                        " objs[i].onclick=function()  " +
                        "{  " +
                        " window.imagelistener.openImage(this.src);  " +
                        "} " +
                        "}" +
                        "})()");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // html加载完成之后，添加监听图片的点击js函数
                view.getSettings().setJavaScriptEnabled(true);
                super.onPageFinished(view, url);
                // getImageUrl runs before addImageClickListener, so the URL list is requested
                // before any image gets a click handler.
                getImageUrl(view);

                addImageClickListener(view);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // JavaScript is turned on at page start as well as at finish, so the scripts
                // injected in onPageFinished can run.
                view.getSettings().setJavaScriptEnabled(true);
                super.onPageStarted(view, url, favicon);

            }

            // Every link followed inside the article opens Activitywebviewtest with that URL.
            // Returning true stops this WebView from loading it, so the article stays on screen.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent=new Intent(ZixundetailActivity.this,Activitywebviewtest.class);
                intent.putExtra("url",url);
                startActivity(intent);
                return true;
            }
        });

        // initZan and initData start asynchronous requests. The history record is sent only for a
        // logged-in user because insertHistory reads the auth code.
        initZan();
        initData();
        if(user!=null){
            insertHistory();
        }
        // Runs on every layout pass of the window. The hidden height is the root height minus the
        // bottom of the visible frame: a 1920 px root with the visible bottom at 1100 px gives 820
        // px. showAViewOverKeyBoard compares that with a fifth of the height (384 px) to decide
        // whether the keyboard is up.
        mWriteComment.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                Rect r = new Rect();
                ZixundetailActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                mScreenHeight = ZixundetailActivity.this.getWindow().getDecorView().getRootView().getHeight();
                //计算
                mHeightDifference = mScreenHeight - r.bottom;
                showAViewOverKeyBoard(mHeightDifference);

            }
        });
        initCommentList();
        adminPower();

    }
    /**
     * Shows the delete bar only when the logged-in uid appears in GlobalConfigs.ADMINUID. The uid
     * is joined with "" because the list holds strings. Confirming posts a delete for mId.
     */
    private void adminPower(){
        if(user!=null){
            GlobalConfigs.getInstance();
            if(Arrays.asList(GlobalConfigs.ADMINUID).contains(user.getUid()+"")){
                LinearLayout ll=(LinearLayout)findViewById(R.id.illcase_zixun_admin_delete_ll);
                ll.setVisibility(View.VISIBLE);
                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final MyRxDialogSureCancel sureCancel=new MyRxDialogSureCancel(ZixundetailActivity.this);
                        sureCancel.setTitle("警告");
                        sureCancel.setContent("确定删除文章？");
                        sureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sureCancel.dismiss();
                            }
                        });
                        sureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Map<String,String> params=new HashMap<>();
                                params.put("code",user.getAuthcode());
                                params.put("id",mId+"");
                                sureCancel.dismiss();
                                RxToast.success("删除成功！");
                                GlobalConfigs.getInstance();
                                // The activity closes only in requestSuccess; the empty failure
                                // callback leaves the page open with no message.
                                OkHttp.postAsync("http://api.dentalforum.example/Articlelist/deletearticle", params, new OkHttp.DataCallBack() {
                                    @Override
                                    public void requestSuccess(String result) {
                                        Log.i("yj",result);
                                        ZixundetailActivity.this.finish();
                                    }

                                    @Override
                                    public void requestFailure(Request request, IOException e) {

                                    }
                                });
                            }
                        });
                        sureCancel.show();
                    }
                });
            }
        }
    }
    private long firstTime=0;
    /**
     * Returns true when the user is not logged in, after showing a toast and opening the login
     * screen with a "gotag" string built from mId. Callers return early on true. Returns false for
     * a logged-in user.
     */
    final boolean checkLogin(){
        if(user==null){
            RxToast.info("请先登录！");
            Intent intent=new Intent(getApplicationContext(), NewLoginActivity.class);
            intent.putExtra("gotag", "comkqcn://news/?id="+mId);
            startActivity(intent);
            return true;
        }
        return false;

    }
    /**
     * Called each time the share popup opens. Only a "1" response changes anything, setting the
     * flag and the filled icon; any other response leaves the earlier state.
     */
    private void collectStatus(){
        if(user!=null) {
            Map<String,String> params=new HashMap<>();
            params.put("code",user.getAuthcode());
            params.put("id",mId+"");
            GlobalConfigs.getInstance();
            OkHttp.postAsync("http://api.dentalforum.example/Articlecollont/getcollontstate", params, new OkHttp.DataCallBack() {
                @Override
                public void requestSuccess(String result) {
                    Log.i("yj",result);
                    if(result.equals("1")){
                        mIsCollected=true;
                        mCollectImg.setImageResource(R.mipmap.icon_illcase_share_collected);
                    }
                }

                @Override
                public void requestFailure(Request request, IOException e) {

                }
            });
        }
    }
    /**
     * Flips mIsCollected and the icon before the request, so the icon changes at once. The same
     * endpoint is posted for collecting and uncollecting, and the response is only logged, so the
     * local flag stays as flipped whatever the server answers.
     */
    private void doCollect(){
        if(user==null){
            mZixunZan.setChecked(false);
            Intent intent=new Intent(getApplicationContext(), NewLoginActivity.class);
            intent.putExtra("gotag","comkqcn://news/?id="+mId);
            startActivity(intent);
        }
        else {
            if(mIsCollected){
                mIsCollected=false;
                mCollectImg.setImageResource(R.mipmap.icon_illcase_share_collect);
            }
            else{
                mIsCollected=true;
                mCollectImg.setImageResource(R.mipmap.icon_illcase_share_collected);

            }
            Map<String,String> params=new HashMap<>();
            params.put("code",user.getAuthcode());
            params.put("id",mId+"");
            GlobalConfigs.getInstance();
            OkHttp.postAsync("http://api.dentalforum.example/Articlecollont/index", params, new OkHttp.DataCallBack() {
                @Override
                public void requestSuccess(String result) {
                    Log.i("yj",result);

                }

                @Override
                public void requestFailure(Request request, IOException e) {

                }
            });
        }
    }

    /**
     * Reports the article itself: isart is "1" here and "2" in doReportComment. The sure view is
     * labelled as cancel and only dismisses, while the cancel view is labelled as report and sends
     * the report.
     */
    private void doReport(){
        if(checkLogin()){
            return;
        }
        final RxDialogEditSureCancel dialog=new RxDialogEditSureCancel(this);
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

                // A blank or whitespace-only reason is refused with a toast and the dialog stays
                // open; the dialog is dismissed only after a successful post.
                if (dialog.getEditText().getText().toString().trim().equals("")) {
                    RxToast.error("请输入一些内容！");
                    return;
                }
               Map<String,String> params=new HashMap<>();
                params.put("code",user.getAuthcode());
                params.put("isart","1");
               params.put("id",mId+"");
               params.put("reporttext",dialog.getEditText().getText().toString().trim());
               GlobalConfigs.getInstance();
               OkHttp.postAsync("http://api.dentalforum.example/Articlereport/index", params, new OkHttp.DataCallBack() {
                   @Override
                   public void requestSuccess(String result) {
                        RxToast.success("举报成功！");
                        dialog.dismiss();
                   }

                   @Override
                   public void requestFailure(Request request, IOException e) {

                   }
               });
            }
        });
        dialog.show();
    }
    /**
     * Toggles the article like with animation and moves the shown count by one: "12" becomes "13"
     * when liking and "11" when unliking. Integer.parseInt needs the label to hold a plain
     * integer, which initData sets from goodnum.
     */
    private void doZan(){
        if(user==null){
            mZixunZan.setChecked(false,true);
            Intent intent=new Intent(getApplicationContext(), NewLoginActivity.class);
            intent.putExtra("gotag","comkqcn://news/?id="+mId);
            startActivity(intent);
        }
        else {
            Log.i("yj",mZixunZan.isChecked()+"");
            if(mZixunZan.isChecked()){
                mZixunZan.setChecked(false,true);
                mZanNum.setText(""+(Integer.parseInt(mZanNum.getText().toString())-1));
            }
            else{
                mZixunZan.setChecked(true,true);
                mZanNum.setText(""+(Integer.parseInt(mZanNum.getText().toString())+1));
            }
            // The same request, with gstate "1", is sent for liking and unliking alike; the
            // response is only logged.
            Map<String,String> params=new HashMap<>();
            params.put("code",user.getAuthcode());
            params.put("id",mId+"");
            params.put("gstate","1");
            GlobalConfigs.getInstance();
            OkHttp.postAsync("http://api.dentalforum.example/Articletogood/index", params, new OkHttp.DataCallBack() {
                @Override
                public void requestSuccess(String result) {
                    Log.i("yj",result);

                }

                @Override
                public void requestFailure(Request request, IOException e) {

                }
            });
        }
    }
    private GetPointDialog getPointDialog;
    /**
     * Fetches the comment list for mId and builds the outer adapter. mCommentSize keeps the
     * fetched count, so subComment knows whether the empty placeholder is still showing.
     */
    private void initCommentList(){

        GlobalConfigs.getInstance();
        OkHttp.getAsync("http://api.dentalforum.example/Hotrecommendlist/index/id/" + mId, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                Log.i("yj", result);
                BaseinfonoarrayBean<List<IllcaseCommentBean>> response = mGson.fromJson(result, new TypeToken<BaseinfonoarrayBean<List<IllcaseCommentBean>>>() {
                }.getType());
                List<IllcaseCommentBean> responses = response.getListdata();
                mCommentSize = responses.size();

                if (responses.size() > 0) {
                    mNoCommentll.setVisibility(View.GONE);
                } else {
                    mNoCommentll.setVisibility(View.VISIBLE);
                }
                mCommentList.setLayoutManager(new LinearLayoutManager(ZixundetailActivity.this, LinearLayoutManager.VERTICAL, false));
                // Each outer comment row gets its own reply adapter, created empty when the row
                // binds. Entries only appear there when subComment adds replies the user has just
                // posted.
                mCommentBeanBaseRecycleviewAdapter = new BaseRecycleviewAdapter<IllcaseCommentBean>(ZixundetailActivity.this, responses, R.layout.item_illcase_zixun_comment) {
                    @Override
                    protected void bindItem(final BaseViewHolder holder, final int i, final List<IllcaseCommentBean> responses) {
                        // Records each bound comment's id and name, so a later reply can write "回复
                        // name" from the target's id.
                        mAllUsername.put(responses.get(i).getId(),responses.get(i).getUsername());
                        final int firstCommentId = responses.get(i).getId();
                        // The top-level comment's id is passed as groupPosition and the row index
                        // as itemPosition. A reply started from this row, or from one of its
                        // replies, therefore knows both its thread and its row.
                        showCommentContent(holder, i, responses, firstCommentId, i);
                        showCommentPics(holder, i, responses);

                        // 每条一级评论有自己的回复列表，提交回复成功后追加到这里
                        LinearLayout replyll = (LinearLayout) holder.getView(R.id.illcase_zixun_comment_reply_ll);
                        replyll.setVisibility(View.GONE);
                        mReplyListAdapter = new BaseRecycleviewAdapter<IllcaseCommentBean>(ZixundetailActivity.this, new ArrayList<IllcaseCommentBean>(), R.layout.item_illcase_zixun_comment_reply) {
                            @Override
                            protected void bindItem(BaseViewHolder replyholder, int j, List<IllcaseCommentBean> datas) {
                                mAllUsername.put(datas.get(j).getId(), datas.get(j).getUsername());
                                showCommentContent(replyholder, j, datas, firstCommentId, i);
                            }
                        };
                        mCommentReplyList = (RecyclerView) holder.getView(R.id.illcase_zixun_comment_reply_list);
                        mCommentReplyList.setLayoutManager(new LinearLayoutManager(ZixundetailActivity.this));
                        mCommentReplyList.setAdapter(mReplyListAdapter);
                        // Both lists are indexed by row position. Rebinding an existing position
                        // replaces both entries with the current views and a new empty adapter. A
                        // new position is appended, which keeps index i aligned only when
                        // positions first bind in increasing order.
                        if (i < mReplyLls.size()) {
                            mReplyLls.set(i, replyll);
                            mReplyListAdapters.set(i, mReplyListAdapter);
                        } else {
                            mReplyLls.add(replyll);
                            mReplyListAdapters.add(mReplyListAdapter);
                        }
                    }
                };
                mCommentList.setAdapter(mCommentBeanBaseRecycleviewAdapter);

            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });


    }


    /**
     * Binds one comment or reply row: avatar, name, time, text, like button and the more-actions
     * popup. groupPosition actually carries the top-level comment id and itemPosition the outer
     * row index; both are only passed on to replyComment.
     */
    final void showCommentContent(BaseRecycleviewAdapter.BaseViewHolder holder, final int position, final List<IllcaseCommentBean> comments, final int groupPosition, final int itemPosition) {
        ImageView avatar=holder.getView(R.id.illcase_zixun_comment_avatar);
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(ZixundetailActivity.this,HomepageActivity.class);
                intent.putExtra("uid",comments.get(position).getSendid());
                startActivity(intent);
            }
        });
        GlobalConfigs.getInstance();
        // Avatars are stored as server-relative paths, so the API host is put in front.
        // CircleTransform crops the image to a circle, and the placeholder shows while it loads.
        Picasso.with(this).load("http://api.dentalforum.example"+comments.get(position).getAvatar()).transform(new CircleTransform()).placeholder(R.mipmap.avatar_nologo).into(avatar);
        TextView username=holder.getView(R.id.illcase_zixun_comment_username);
        username.setText(comments.get(position).getUsername());
        TextView time=holder.getView(R.id.illcase_zixun_comment_time);
        // puttime is in seconds and is multiplied by 1000L into milliseconds. The long arithmetic
        // matters: 1,500,000,000 s becomes 1,500,000,000,000 ms, which does not fit in an int.
        time.setText(RxTimeTool.milliseconds2String(comments.get(position).getPuttime()*1000L, new SimpleDateFormat("MM-dd HH:mm")));
        TextView sconent=holder.getView(R.id.illcase_zixun_comment_content);
        // A positive rfid marks a reply. The text becomes "回复 name：content", with the target's
        // name from mAllUsername in the primary color and the rest in the body color.
        if(comments.get(position).getRfid()>0){
            RxTextTool.getBuilder("回复").append(" "+mAllUsername.get(comments.get(position).getRfid()))
                    .setForegroundColor(getResources().getColor(R.color.colorPrimary))

                    .append("："+comments.get(position).getSconect())
                    .setForegroundColor(getResources().getColor(R.color._3))
                    .into(sconent);
        }
        else{
            sconent.setText(comments.get(position).getSconect());

        }
        final TextView zannum=holder.getView(R.id.illcase_zixun_comment_zannum);
        zannum.setText(comments.get(position).getGoodnum()+"");

        // Per-row like, with the same immediate toggle and ±1 count as doZan, but posted with the
        // comment's own id to a separate endpoint.
        final RxShineButton zan=holder.getView(R.id.illcase_zixun_comment_zan);
        LinearLayout zanll=(LinearLayout)holder.getView(R.id.illcase_zixun_comment_zan_ll);
        zanll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(user==null){
                    zan.setChecked(false,true);
                    Intent intent=new Intent(getApplicationContext(), NewLoginActivity.class);
                    intent.putExtra("gotag","comkqcn://news/?id="+mId);
                    startActivity(intent);
                }
                else {
                    Log.i("yj",zan.isChecked()+"");
                    if(zan.isChecked()){
                        zan.setChecked(false,true);
                        zannum.setText((Integer.parseInt(zannum.getText().toString())-1)+"");
                    }
                    else{
                        zan.setChecked(true,true);
                        zannum.setText((Integer.parseInt(zannum.getText().toString())+1)+"");
                    }
                    Map<String,String> params=new HashMap<>();
                    params.put("code",user.getAuthcode());
                    params.put("id",comments.get(position).getId()+"");
                    params.put("gstate","1");
                    OkHttp.postAsync("http://api.dentalforum.example/Hotrecommendtogood/index", params, new OkHttp.DataCallBack() {
                        @Override
                        public void requestSuccess(String result) {
                            Log.i("yj",result);

                        }

                        @Override
                        public void requestFailure(Request request, IOException e) {

                        }
                    });
                }
            }
        });
        ImageView domore=holder.getView(R.id.illcase_zixun_comment_domore);
        LinearLayout domoreLL=(LinearLayout)holder.getView(R.id.illcase_zixun_comment_domore_ll);
        domoreLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup hands back the tapped label. "回复" starts a reply to this row, "举报"
                // opens the comment report dialog, and any other label is ignored.
                Popupwindow vc=new Popupwindow(ZixundetailActivity.this);
                vc.showPopupWindowLeft(view);
                vc.setOnMClickListener(new Popupwindow.MClickListener() {
                    @Override
                    public void mClick(String text) {
                        switch (text) {
                            case "回复":
                                replyComment(comments, position, groupPosition, itemPosition);
                                break;
                            case "举报":
                                doReportComment(comments.get(position).getId());
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        });

    }
    int mCommentSize=0;
    private int mReplyId=0;
    private int mFirstCommentId=0;
    private int mOutLocalPosition=0;
    /**
     * Stores the reply target for subComment: mReplyId is the comment being answered,
     * mFirstCommentId its top-level comment, and mOutLocalPosition the outer row whose reply list
     * gets the new entry. Showing the soft keyboard on mCommentET fires the layout listener, which
     * brings up the comment bar.
     */
    final void replyComment(List<IllcaseCommentBean> comments,int position,int firstCommentId,int OutLocalPosition){
        mCommentPop.closePop();
        mReplyId=comments.get(position).getId();
        mFirstCommentId=firstCommentId;
        mOutLocalPosition=OutLocalPosition;
        RxTextTool.getBuilder("回复")
                .append( comments.get(position).getUsername()+":")
                .setForegroundColor(getResources().getColor(R.color.colorPrimaryDark))
                .into(mReplyTV);
        RxKeyboardTool.showSoftInput(this,mCommentET);
    }
    /**
     * commentpics is a JSON array string parsed into URLs. One picture gets a one-column grid with
     * a 262×148 dp crop. Any other count, including none or null, gets a three-column grid of
     * 74×74 dp squares. Both grids refuse vertical scrolling, so they do not scroll inside the
     * page's scroll view.
     */
    final void showCommentPics(BaseRecycleviewAdapter.BaseViewHolder holder, int position, List<IllcaseCommentBean> comments){

            RecyclerView commentRV = holder.getView(R.id.illcase_zixun_comment_content_pics);
            final List<String> pics = mGson.fromJson(comments.get(position).getCommentpics(), new TypeToken<List<String>>() {
            }.getType());
            mCommentPicsAdapter = new BaseRecycleviewAdapter<String>(this, pics, R.layout.item_illcase_comment_pics) {
                @Override
                protected void bindItem(BaseViewHolder holder, final int position, final List<String> data) {
                    ImageView mDraweeView = (ImageView) holder.getView(R.id.illcase_zixun_comment_pic_item);
                    if(data.size()==1) {
                        // skipMemoryCache keeps these thumbnails out of Picasso's memory cache;
                        // the resize matches the single-picture cell.
                        Picasso.with(ZixundetailActivity.this).load(data.get(position)).skipMemoryCache().placeholder(R.color.e5).centerCrop().resize(RxImageTool.dp2px(262), RxImageTool.dp2px(148)).into(mDraweeView);
                    }
                    else{
                        Picasso.with(ZixundetailActivity.this).load(data.get(position)).skipMemoryCache().placeholder(R.color.e5).centerCrop().resize(RxImageTool.dp2px(74), RxImageTool.dp2px(74)).into(mDraweeView);

                    }
                    // Opens the gallery at the tapped index with this comment's whole picture
                    // list.
                    mDraweeView.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {

                            Intent intent = new Intent(ZixundetailActivity.this, GalleryshowActivity.class);
                            intent.putExtra("current_position", position);
                            intent.putExtra("pics", (Serializable) data);
                            startActivity(intent);
                        }
                    });
                    // The item layout has a remove button, which stays hidden for displayed
                    // comments.
                    ImageView cancel=(ImageView)holder.getView(R.id.illcase_zixun_comment_pic_item_close);
                    cancel.setVisibility(View.GONE);
                }
            };
            commentRV.setAdapter(mCommentPicsAdapter);
            GridLayoutManager gridLayoutManager;
            if(pics==null||pics.size()!=1){
                gridLayoutManager=new GridLayoutManager(this, 3) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
            }
            else{
                gridLayoutManager=new GridLayoutManager(this, 1) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
            }
        commentRV.setLayoutManager(gridLayoutManager);

    }
    /**
     * Same dialog flow as doReport, but for one comment: isart is "2", the comment id is sent as
     * rid, and the request goes to the reportreport endpoint. The action popup is closed first.
     */
    final void doReportComment(final int commentId) {
        mCommentPop.closePop();
        if(checkLogin()){
            return;
        }
        final RxDialogEditSureCancel dialog=new RxDialogEditSureCancel(this);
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
                Map<String,String> params=new HashMap<>();
                params.put("code",user.getAuthcode());
                params.put("isart","2");
                params.put("rid",commentId+"");
                params.put("reporttext",dialog.getEditText().getText().toString().trim());
                GlobalConfigs.getInstance();
                OkHttp.postAsync("http://api.dentalforum.example/Articlereport/reportreport", params, new OkHttp.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) {
                        RxToast.success("举报成功！");
                        dialog.dismiss();
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {

                    }
                });
            }
        });
        dialog.show();
    }

    private String mArticleTitle;
    /**
     * Loads the article detail and fills the header, counts, author block and body. The title bar
     * shows mTitleCategory[style], so style 3 shows the fourth entry, and style has to lie in 0..6
     * to index the array.
     */
    private void initData() {
        GlobalConfigs.getInstance();
        OkHttp.getAsync("http://api.dentalforum.example/Articlelist/articledetail/id/" + mId, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                BaseinfonoarrayBean<ZixunBean> response = mGson.fromJson(result, new TypeToken<BaseinfonoarrayBean<ZixunBean>>() {
                }.getType());
                final ZixunBean zixun = response.getListdata();
                mTitle.setTitle(mTitleCategory[zixun.getStyle()]);
                mZanNum.setText(zixun.getGoodnum()+"");
                // isjingpin 1 adds the "精华" tag through setContentAndTag; any other value shows
                // the plain title.
                if(zixun.getIsjingpin()!=1){
                    mZixunTitle.setText(zixun.getTitle());
                }
                else{
                    mZixunTitle.setContentAndTag(zixun.getTitle(),"精华");
                }
                mCommentNum.setText(zixun.getCommend()+"");
                mLookNum.setText(zixun.getLooknum()+"阅读");
                // reprint 1 adds a source note after the yyyy/MM/dd date built from puttime
                // seconds.
                if(zixun.getReprint()==1){
                    mZixunOther.setText(RxTimeTool.date2String(new Date(zixun.getPuttime()*1000L), new SimpleDateFormat("yyyy/MM/dd"))+"    来源：互联网");
                }
                else{
                    mZixunOther.setText(RxTimeTool.date2String(new Date(zixun.getPuttime()*1000L), new SimpleDateFormat("yyyy/MM/dd")) + "");
                }
                // Anonymous articles show "匿名" and skip the avatar, the profile link and the
                // approval lookup.
                if(zixun.getAnonymous()==1){
                    mAuthor.setText("匿名");
                }
                else{
                    mAuthor.setText(zixun.getUsername());
                    Picasso.with(ZixundetailActivity.this).load("http://api.dentalforum.example"+zixun.getAvatar()).transform(
                            new CircleTransform()).placeholder( R.mipmap.avatar_nologo).into(mAvatar);

                    mAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent=new Intent(ZixundetailActivity.this,HomepageActivity.class);
                            intent.putExtra("uid",zixun.getBlogerid());
                            startActivity(intent);
                        }
                    });
                    Map<String,String> params=new HashMap<>();
                    params.put("uid",zixun.getBlogerid()+"");
                    // Second request, by the blogger's uid, to restyle the author name for
                    // approved accounts; only a result of "0" is used.
                    OkHttp.postAsync("http://api.dentalforum.example/Toapprove/getapprovetopinfo", params, new OkHttp.DataCallBack() {

                        @Override
                        public void requestSuccess(String result) {

                            BaseinfonoarrayBean<AuthphyPersonBean> response = mGson.fromJson(result, new TypeToken<BaseinfonoarrayBean<AuthphyPersonBean>>(){}.getType());
                            if(response.getResult().equals("0")) {
                                AuthphyPersonBean authphyPersonBean = response.getListdata();

                                // approvetype 1 shows the real name in orange with the person logo
                                // and the workplace line, unless open is 2. approvetype 2 shows
                                // the workplace as the name in blue with the company logo. Other
                                // types keep the plain username.
                                switch (authphyPersonBean.getApprovetype()){
                                    case 1:
                                        if(authphyPersonBean.getOpen()!=2){
                                            mAuthor.setText(authphyPersonBean.getRealname());
                                            mAuthor.setTextColor(0xffff8404);
                                            mAuthphyLogo.setImageResource(R.mipmap.icon_authphy_article_person_logo);
                                            mAuthphyWorkaddr.setVisibility(View.VISIBLE);
                                            mAuthphyWorkaddr.setText(authphyPersonBean.getWorkaddr());


                                        }
                                        break;
                                    case 2:
                                        mAuthphyLogo.setImageResource(R.mipmap.icon_authphy_article_company_logo);
                                        mAuthor.setText(authphyPersonBean.getWorkaddr());
                                        mAuthor.setTextColor(0xff108ee9);
                                        break;

                                }
                            }
                        }

                        @Override
                        public void requestFailure(Request request, IOException e) {

                        }
                    });
                }
                // status 1 shows the reviewing label.
                if(zixun.getStatus()==1){
                    TextView shenhe=(TextView)findViewById(R.id.illcase_zixun_reviewing);
                    shenhe.setVisibility(View.VISIBLE);
                }
                // The more-comments link appears only for more than five comments: commend 6 shows
                // it and 5 does not. It opens the same screen as the count bar.
                if(zixun.getCommend()>5){
                    mMoreComment=(TextView)findViewById(R.id.illcase_zixun_comment_more);
                    mMoreComment.setVisibility(View.VISIBLE);
                    mMoreComment.setOnClickListener(ZixundetailActivity.this);
                }
                // The stylesheet centres images and caps them at the page width, so article
                // pictures stay inside the WebView.
                String head = "<html><head><style>img{margin: 0 auto;max-width: 100%; width:auto; height: auto;}p{margin: 0 auto;}</style></head><body>";
                String blog_comtent_fengge = head + zixun.getContent() + "</body></html>";
                // Base64 lets loadData take the HTML without escaping characters such as # or %,
                // which the plain encoding treats specially. NO_PADDING leaves out the trailing
                // '=', and getBytes uses the platform's default charset.
                String encoded = Base64.encodeToString(blog_comtent_fengge.getBytes(), Base64.NO_PADDING);
                mWebView.loadData(encoded, "text/html","base64");
                mZixunShareTitle=zixun.getTitle();
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Re-initialises the WeChat share tools and builds the share model with the bundled logo as a
     * PNG thumbnail; the title is used as both title and description. onClick calls this right
     * before each shareURL.
     */
    private void initWx(String url, String title) {
        WechatShareTools.init(this, WX_APPID);
        byte[] thumb = RxImageTool.bitmap2Bytes(BitmapFactory.decodeResource(getResources(), R.mipmap.logo2),
                Bitmap.CompressFormat.PNG);
        mWechatShareModel = new WechatShareModel(url, title, title, thumb);
    }

    /**
     * Restores the liked state on open: a "1" response checks the button through the one-argument
     * setChecked. Logged-out users skip the request.
     */
    private void initZan(){
        if(user!=null){
            Map<String,String> params=new HashMap<>();
            params.put("code",user.getAuthcode());
            params.put("id",mId+"");
            params.put("gstate","1");
            GlobalConfigs.getInstance();
            OkHttp.postAsync("http://api.dentalforum.example/Articletogood/getgoodstate", params, new OkHttp.DataCallBack() {
                @Override
                public void requestSuccess(String result) {
                    if(result.equals("1")){
                        mZixunZan.setChecked(true);
                    }
                }

                @Override
                public void requestFailure(Request request, IOException e) {

                }
            });
        }
    }

    /**
     * Records a view of mId for the logged-in user, and both callbacks are empty. onCreate calls
     * it only when user is non-null because user.getAuthcode() is read here.
     */
    private void insertHistory(){
        Map<String,String> params=new HashMap<>();
        params.put("code",user.getAuthcode());
        params.put("id",mId+"");
        OkHttp.postAsync("http://api.dentalforum.example/Articlerecord/index", params, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {

            }

            @Override
            public void requestSuccess(String result) {

            }
        });
    }

    /**
     * Scans every installed package and compares its lower-cased name with the Weibo package name;
     * returns false when no PackageManager is available.
     */
    private static boolean isWeiboInstalled(@NonNull Context context) {
        PackageManager pm = context.getApplicationContext().getPackageManager();
        if (pm == null) {
            return false;
        }
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            if ("com.sina.weibo".equals(info.packageName.toLowerCase(Locale.ENGLISH))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks for a nickname before commenting; as in the report dialogs, the cancel view does the
     * submit. checkNickname checks the format. On result "0", the returned user JSON is written to
     * the "userinfo" preference and replaces user, then subComment is tried again.
     */
    private void nicknameDialog(){
        final RxDialogEditSureCancel dialog=new RxDialogEditSureCancel(this);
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
                Map<String,String> params=new HashMap<>(3);
                params.put("code",user.getAuthcode());
                params.put("key","username");
                params.put("value",dialog.getEditText().getText().toString().trim());
                GlobalConfigs.getInstance();
                OkHttp.postAsync("http://api.dentalforum.example/Mydetailupdate", params, new OkHttp.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) {
                        BaseinfonoarrayBean<UserBean> response = new Gson().fromJson(result, new TypeToken<BaseinfonoarrayBean<UserBean>>() {
                        }.getType());
                        if (response.getResult().equals("0")) {
                            RxToast.success("设置成功!");
                            JsonElement element = new JsonParser().parse(result);
                            RxSPTool.putContent(ZixundetailActivity.this, "userinfo",
                                    element.getAsJsonObject().get("listdata").toString());
                            // user has to be replaced in memory too, or subComment would still see
                            // the generated name and open this dialog again.
                            user = mGson.fromJson(element.getAsJsonObject().get("listdata").toString(), UserBean.class);
                            dialog.dismiss();
                            subComment();
                        }
                        else {
                            RxToast.success("设置失败!");
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {

                    }
                });
            }
        });
        dialog.show();
    }

    // 软键盘弹出时显示评论输入栏，收起时显示底部工具栏
    private void showAViewOverKeyBoard(int heightDifference){
        // Reads mHeightDifference, which the listener has just set to the same value as the
        // parameter. Above a fifth of the screen height the keyboard counts as open: logged-out
        // users go to login, others get the focused comment bar in place of the toolbar.
        if(mHeightDifference>mScreenHeight/5){
            if(checkLogin()){
                return;
            }
            mCommentET.setFocusable(true);
            mCommentET.setFocusableInTouchMode(true);
            mCommentET.requestFocus();
            mCommentll.setVisibility(View.VISIBLE);
            mToolbar.setVisibility(View.GONE);
        }
        else{
            mCommentll.setVisibility(View.GONE);
            mToolbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Submits the text in mCommentET and the pictures in mCommentPics as a new top-level comment
     * or, when mReplyId is set, as a reply. The submit button is disabled and greyed on entry, and
     * each exit path, early or from a callback, restores it.
     */
    private void subComment(){
        mSubComment.setClickable(false);
        mSubComment.setBackgroundColor(getResources().getColor(R.color.rv_line_color));
        // 自动生成的用户名需要先设置昵称
        if(user.getIsapprove()==1&& Pattern.matches("KQCN[0-9A-Z]+", user.getUsername())){
            mSubComment.setClickable(true);
            mSubComment.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            nicknameDialog();
            return;
        }
        final String content=mCommentET.getText().toString().trim();
        // Refuses a submit only when both the trimmed text and the picture list are empty;
        // pictures alone are enough.
        if(content.equals("")&&mCommentPics.size()==0){
            RxToast.error("请输入一些内容或上传图片!",3000);
            mSubComment.setClickable(true);
            mSubComment.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            return;
        }
        Map<String,String> params=new HashMap<>();
        params.put("code",user.getAuthcode());
        params.put("sconect",content);
        params.put("id",mId+"");
        String url;
        // Replies go to Torepair with rfid set to the answered comment and ffid to its top-level
        // comment. Top-level comments go to torecommend with ffid "0".
        if(mReplyId>0){
            params.put("rfid",mReplyId+"");
            params.put("ffid",mFirstCommentId+"");
            GlobalConfigs.getInstance();
            url="http://api.dentalforum.example/Hotrecommendlist/Torepair";
        }
        else{
            GlobalConfigs.getInstance();
            url="http://api.dentalforum.example/Hotrecommendlist/torecommend";
            params.put("ffid","0");
        }
        if(mCommentPics!=null){
            params.put("commentpics",mGson.toJson(mCommentPics));
        }
        // The loading dialog cannot be cancelled, so it blocks further input until a callback
        // dismisses it.
        final RxDialogLoading loading=new RxDialogLoading(this);
        loading.getTextView().setText("评论提交中...");
        loading.setCancelable(false);
        loading.show();
        OkHttp.postAsync(url, params, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                RxToast.error("提交失败，请再次提交！");
                mSubComment.setClickable(true);
                mSubComment.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                loading.dismiss();
            }

            @Override
            public void requestSuccess(String result) {
                Log.i("yj",result);
                mSubComment.setClickable(true);
                mSubComment.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                if(mCommentSize==0){
                    mNoCommentll.setVisibility(View.GONE);
                }
                // listdata holds the new comment's id as an Integer. A result other than "0" shows
                // the server message and stops. A positive escore shows the points dialog instead
                // of the plain success toast.
                BaseinfonoarrayBean<Integer> response=mGson.fromJson(result, new TypeToken<BaseinfonoarrayBean<Integer>>() {
                }.getType());
                loading.dismiss();
                if(!response.getResult().equals("0")){
                    RxToast.error(response.getMessage(),3000);
                    return;
                }
                if(!TextUtils.isEmpty(response.getEscore())&&Integer.parseInt(response.getEscore())>0){
                    getPointDialog.getTipsView().setText("发表评论奖励");
                    getPointDialog.getReminderView().setText("+"+response.getEscore());
                    getPointDialog.show();
                }
                else{
                    RxToast.success("评论成功！");
                }
                // Builds a local copy of the posted comment so it appears without a refetch. For
                // isapprove 2 the name is the real name when approvetype is 1 and the workplace
                // otherwise; anyone else shows the username.
                IllcaseCommentBean comment=new IllcaseCommentBean();
                comment.setSconect(content);
                comment.setGoodnum(0);
                comment.setPuttime(RxTimeTool.getCurTimeMills()/1000L);
                if(user.getIsapprove()==2){
                    if(user.getApprovetype()==1){
                        comment.setUsername(user.getRealname());
                    }
                    else{
                        comment.setUsername(user.getWorkaddr());
                    }
                }
                else{
                    comment.setUsername(user.getUsername());
                }
                comment.setAvatar(user.getAvatar());
                comment.setId(response.getListdata());
                comment.setCommentpics(mGson.toJson(mCommentPics));
                if(mReplyId==0){
                    // A top-level comment goes in at index 0 of the outer list. The scroll to the
                    // list's top is posted so that it runs after the new row is laid out.
                    mCommentBeanBaseRecycleviewAdapter.addDataNew2(0,comment);
                    mContentRoot.post(new Runnable() {
                        @Override
                        public void run() {
                            mContentRoot.scrollTo(0,mCommentList.getTop());
                        }
                    });
                }
                else{
                    // The reply is prefixed with "回复 name：". An empty thread list is revealed and
                    // appended to, a list of three or more takes the reply at index 3, and
                    // otherwise it goes at the end: 2 existing replies put it at index 2, 5
                    // existing at index 3.
                    comment.setSconect("回复 "+mAllUsername.get(mReplyId)+"："+content);
                    BaseRecycleviewAdapter<IllcaseCommentBean> adapter=mReplyListAdapters.get(mOutLocalPosition);
                    int itemCount=adapter.getItemCount();
                    if(itemCount==0){
                        mReplyLls.get(mOutLocalPosition).setVisibility(View.VISIBLE);
                        adapter.addDataNewNoPosition(comment);
                    }
                    else if(itemCount>=3){
                        adapter.addDataNew(3,comment);
                    }
                    else{
                        adapter.addDataNew(itemCount,comment);
                    }
                }
                // Clears the input and the pictures but leaves mReplyId, mFirstCommentId and
                // mOutLocalPosition as they were; touching the main comment box resets them.
                mCommentET.setText("");
                mCommentPics=new ArrayList<>();
            }
        });
    }

    /**
     * Two-step picture comment. Request 9999 returns the chosen image addresses under "imgaddr"
     * and opens PiccommentActivity with them and any typed text. Request 9901 returns the edited
     * text and pictures, which are stored and submitted at once.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==9999&&resultCode==RESULT_OK){
            Intent intent=new Intent(this,PiccommentActivity.class);
            String text=mCommentET.getText().toString().trim();
            if(!text.equals("")){
                intent.putExtra("comment_text",text);
            }
            ArrayList<String> pics=data.getStringArrayListExtra("imgaddr");
            if(pics!=null){
                intent.putExtra("pics",pics);
            }
            startActivityForResult(intent,9901);
        }
        else if(requestCode==9901&&resultCode==RESULT_OK){
            mCommentET.setText(data.getStringExtra("comment_text"));
            mCommentPics=data.getStringArrayListExtra("comment_pics");
            // 去掉列表中“添加图片”的占位图
            mCommentPics.remove("file:///android_asset/icon_illcase_comment_addpic.png");
            subComment();
        }
    }

    /**
     * One dispatcher for every view registered with this listener, switched on the view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.icon_illcase_article_sina: {
                mMyPopupwindow.closePop();
                // Closes the share popup first, and goes on to Weibo sharing only when the Weibo
                // app is installed; the title and mId go to WBShareActivity in a bundle.
                if(!isWeiboInstalled(this)){
                    RxToast.error("请先安装微博APP");
                    break;
                }
                Intent intent=new Intent(this,WBShareActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("title",mZixunShareTitle);
                bundle.putInt("mId",mId);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            case R.id.icon_illcase_share_close:
                mMyPopupwindow.closePop();
                break;
            case R.id.icon_illcase_share_collect:
                doCollect();
                break;
            case R.id.icon_illcase_share_href:
                // Copies a share link built from mId to the clipboard.
                RxClipboardTool.copyText(this,"http://www.dentalshare.example/indexshare.html?id="+mId);
                RxToast.success("复制成功");
                mMyPopupwindow.closePop();
                break;
            case R.id.icon_illcase_share_inform:
                doReport();
                break;
            // Both the more-comments link and the count bar open the full comment screen for mId.
            case R.id.illcase_zixun_comment_more:
            case R.id.illcase_zixun_comment_num_ll: {
                Intent intent=new Intent(this,IllcasecommentActivity.class);
                intent.putExtra("id",mId);
                startActivity(intent);
                break;
            }
            // Opens the picture picker with the upload endpoint; the result comes back to
            // onActivityResult with request code 9999.
            case R.id.illcase_zixun_comment_uploadimg:
            case R.id.illcase_zixun_comment_uploadimg_tv: {
                Intent intent=new Intent(this,GalleryActivity.class);
                GlobalConfigs.getInstance();
                intent.putExtra("upload_url","http://api.dentalforum.example/Uploadrepairimg/index");
                startActivityForResult(intent,9999);
                break;
            }
            case R.id.illcase_zixun_subcomment:
                subComment();
                break;
            // Same reply reset as the touch listener set up in onCreate.
            case R.id.illcase_zixun_write_comment:
                RxToast.info("11111");
                Log.i("yj2","ggggggg");
                mReplyTV.setText("");
                mReplyId=0;
                mFirstCommentId=0;
                break;
            case R.id.illcase_zixun_zan_ll:
                doZan();
                break;
            // The title bar's right icon opens the share popup and reads the collected state again
            // each time.
            case R.id.iv_right:
                mMyPopupwindow.showPopup();
                collectStatus();
                break;
            // R.id.wxfriend shares the link to the Zone place with share type 2, and
            // R.id.wxfriends to Friend with type 1. initWx has to run first because it builds
            // mWechatShareModel.
            case R.id.wxfriend:
                mMyPopupwindow.closePop();
                TagUtil.setShareType(2);
                initWx("http://www.dentalshare.example/indexshare.html?id="+mId,mZixunShareTitle);
                WechatShareTools.shareURL(mWechatShareModel, WechatShareTools.SharePlace.Zone);
                break;
            case R.id.wxfriends:
                mMyPopupwindow.closePop();
                TagUtil.setShareType(1);
                initWx("http://www.dentalshare.example/indexshare.html?id="+mId,mZixunShareTitle);
                WechatShareTools.shareURL(mWechatShareModel, WechatShareTools.SharePlace.Friend);
                break;
            default:
                break;
        }
    }

    /**
     * Removes the WebView's children and destroys it before clearing the config callback and
     * calling super.
     */
    @Override
    protected void onDestroy() {
        mWebView.removeAllViews();
        mWebView.destroy();
        setConfigCallback(null);
        super.onDestroy();
    }

    // 通过反射替换旧版WebView静态配置回调中持有的WindowManager
    public void setConfigCallback(WindowManager windowManager) {
        // Walks WebView.mWebViewCore → mBrowserFrame → sConfigCallback, and get(null) works
        // because sConfigCallback is static. If any of these fields is absent, the lookup throws
        // and the catch turns the call into a no-op; a null callback also returns early.
        try {
            Field field = WebView.class.getDeclaredField("mWebViewCore").getType()
                    .getDeclaredField("mBrowserFrame").getType().getDeclaredField("sConfigCallback");
            field.setAccessible(true);
            Object configCallback = field.get(null);
            if (configCallback == null) {
                return;
            }
            Field windowManagerField = field.getType().getDeclaredField("mWindowManager");
            windowManagerField.setAccessible(true);
            windowManagerField.set(configCallback, windowManager);
        } catch (Exception e) {
        }
    }


    /**
     * Indexed by the article's style value; index 0 is empty, so the labelled styles start at 1.
     */
    private String[] mTitleCategory = new String[]{"", "口腔圈", "资料/进展/指南", "开业/管理/营销", "科普常识", "考试交流", "招聘求职"};
    private WebView mWebView;
    Gson mGson;
    private TagTextView mZixunTitle;
    private TextView mZixunOther;
    private ImageView mAvatar;
    private EditText mWriteComment;
    private EditText mCommentET;
    private TextView mSubComment;
    private TextView mCommentNum;
    LinearLayout mNoCommentll;
    private LinearLayout mJumpMoreCommentLl;
    BaseRecycleviewAdapter<IllcaseCommentBean> mCommentBeanBaseRecycleviewAdapter;
    /**
     * Holds only the last reply adapter created in bindItem; subComment uses mReplyListAdapters
     * instead.
     */
    BaseRecycleviewAdapter<IllcaseCommentBean> mReplyListAdapter;
    /**
     * Reply adapters per outer row, kept parallel to mReplyLls.
     */
    List<BaseRecycleviewAdapter<IllcaseCommentBean>> mReplyListAdapters=new ArrayList<>();
    /**
     * Maps comment ids to display names as comment and reply rows bind; showCommentContent and
     * subComment use it for the "回复 name" prefixes.
     */
    Map<Integer,String> mAllUsername=new HashMap<>();
    /**
     * Picture URLs for the comment being written. onActivityResult replaces it, and a successful
     * submit resets it to an empty list.
     */
    private ArrayList<String> mCommentPics=new ArrayList<>();

    RecyclerView mCommentList;
    RecyclerView mCommentReplyList;
    private NestedScrollView mContentRoot;
    private TextView mMoreComment;
    private LinearLayout mToolbar;
    private TextView mReplyTV;
    /**
     * Article id from the intent, used in every request and share link.
     */
    int mId;
    private int mHeightDifference;
    private int mScreenHeight;
    private MyLinearLayout mZixunZanLL;
    private RxShineButton mZixunZan;
    private LinearLayout mCommentll;
    private MyPopupwindow mMyPopupwindow;

    /**
     * 供网页中图片调用的JS接口
     */
    class MJavascriptInterface {

        private Context context;
        public MJavascriptInterface(Context context) {
            this.context = context;
        }

        //点击图片回调方法
        //必须添加注解,否则无法响应
        @JavascriptInterface
        public void openImage(String img) {
            // Picks the index of the tapped image in imageUrls; the last equal entry wins, and an
            // unmatched URL falls back to 0. showSource fills imageUrls, and onPageFinished
            // requests it before attaching the click handlers.
            int i=0;
            for(int j=0;j<imageUrls.size();j++){
                if(img.equals(imageUrls.get(j))){
                    i=j;
                }
            }
            Intent intent = new Intent(ZixundetailActivity.this, GalleryshowActivity.class);
            intent.putExtra("current_position", i);
            intent.putExtra("pics", (Serializable)imageUrls);
            startActivity(intent);
        }

        //解析html中的用于显示的图片
        //必须添加注解,否则无法响应
        @JavascriptInterface
        public void showSource(String html) {
            // Replaces imageUrls with the image addresses that StringUtils pulls from the page
            // HTML.
            imageUrls = StringUtils.returnImageUrlsFromHtml(html);
        }
    }

    /**
     * Shared by the JavaScript callbacks; null until showSource runs.
     */
    private List<String> imageUrls;

}

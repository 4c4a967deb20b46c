/*
 * Lets a signed-in user write a case article in three rich-text WebView editors, save it as a
 * draft, or publish it to the server. All three editors' HTML is packed into one content string,
 * with each part wrapped in numbered comment markers (OPT0 to OPT2). That string is stored locally
 * through ArticleDao and posted to the server. On start, a server draft and the newest local draft
 * are looked up and the user is offered to resume one; showArticleDetail splits the markers back
 * into the editors. Shared state includes the chosen category code, the modified flag, and
 * mWhichEditor, which a background poll keeps pointing at the focused editor so that images from
 * the gallery land there.
 */
package com.example.yujian.myapplication.Activity.illcase;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.PersonbaseActivity;
import com.example.yujian.myapplication.Configs.GlobalConfigs;
import com.example.yujian.myapplication.DB.ArticleDao;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.BaseinfonoarrayBean;
import com.example.yujian.myapplication.bean.ZixunBean;
import com.example.yujian.myapplication.popupwindow.TextSizePop;
import com.example.yujian.myapplication.utils.BaseRecycleviewAdapter;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.RichTextEditor;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.dialog.RxDialogLoading;
import com.vondear.rxtools.view.dialog.RxDialogSure;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.wasabeef.richeditor.RichEditor;

import okhttp3.Request;

/**
 * Acts as its own click listener for the submit text and the three collapse toggles, and as the
 * focus listener for the three editors, so that the formatting toolbar follows whichever editor
 * has focus.
 */
public class IllcaseeditorActivity extends PersonbaseActivity implements View.OnClickListener, View.OnFocusChangeListener{
    private RichEditor mRichEditor, mRichEditor2, mRichEditor3;
    private View mEditorBlankView, mEditorBlankView2, mEditorBlankView3;
    private ImageView mShowUpIv, mShowUpIv2, mShowUpIv3;
    private RecyclerView mZixunCatory;
    private BaseRecycleviewAdapter<String> mCatoryAdapter;
    /**
     * The labels are paired by index with mNumCatory: the label at position 0 maps to code 7, and
     * the label at position 8 maps to code 15.
     */
    private List<String> mCatoryList = Arrays.asList( "综合", "修复", "正畸", "牙体牙髓", "牙周", "种植", "儿牙", "口外", "其他");
    /**
     * These are the category codes sent as "style". showArticleDetail searches this array to find
     * which button to highlight.
     */
    private int[] mNumCatory = {7, 8, 9, 10, 11, 12, 13, 14, 15};
    /**
     * Buttons are appended in the order the adapter binds them. Index i is taken to be the button
     * at grid position i, as long as each item is bound once, in order.
     */
    private List<Button> mButtons = new ArrayList<Button>();
    /**
     * A value of 0 means no category has been picked. Publishing is refused in that case, and
     * saveDraf replaces 0 with 7 before saving.
     */
    private int mSubmitCatory = 0;
    /**
     * Holds 2 when the "original" checkbox is checked and 1 otherwise. This is sent as "reprint",
     * and showArticleDetail ticks the box when it reads back 2.
     */
    private int mSubmitOriginal = 1;
    /**
     * Holds 1 when the anonymity checkbox is checked and 2 otherwise. It is filled only on
     * publish.
     */
    private int mSubmitAnonymity = 1;
    /**
     * Only mSubmitContent starts as an empty string; mSubmitTitle is null until the title field is
     * read. The content is reset to an empty string after each submit request completes.
     */
    private String mSubmitTitle, mSubmitContent = "";
    private RxTitle mTitle;
    private TextView mNoPassCause;
    /**
     * A value of 0 means a new article. A positive value selects the update endpoint and lets a
     * discarded draft fall back to loading the server copy.
     */
    private int mArticleID = 0;
    private RxDialogLoading mRxDialogLoading;
    private Gson mGson;
    /**
     * Set to true only on the save-on-exit path. It adds draf=1 to the request and stops a
     * successful reply from opening the detail screen.
     */
    private boolean isDraf = false;
    /**
     * Set by any change in any of the three editors. If it is still false, leaving the screen
     * closes it without asking to save.
     */
    private boolean mIsModifyed = false;
    /**
     * The parity of each flag decides the next toggle: an odd value expands the section, an even
     * value collapses it. Because the start values are 1, 0 and 1, the first tap opens sections
     * one and three but closes section two.
     */
    private int mAnimatorFlag = 1, mAnimatorFlag2 = 0, mAnimatorFlag3 = 1;

    private ArticleDao mArticleDao;
    private RichTextEditor mRichTextEditor;
    /**
     * Both values are refreshed on every global layout. The difference is the part of the window
     * hidden below the visible frame.
     */
    private int mScreenHeight, mHeightDifference;
    private LinearLayout mToolbar;

    private ScrollView mScrollViewRoot;

    private CheckBox buttonBold;
    private CheckBox buttonItalic;
    private ImageView buttonSize;
    private TextSizePop sizePop;
    /**
     * These per-editor bold and italic states are read in onFocusChange to restore the toolbar
     * checkboxes when focus moves between editors.
     */
    private boolean mRTBold = false, mRTItalic = false, mRT2Bold = false, mRT2Italic = false, mRT3Bold = false, mRT3Italic = false;
    /**
     * A single-thread scheduler that runs the focus poll. It is shut down in onDestroy.
     */
    private ScheduledExecutorService ex;
    /**
     * Holds 1, 2 or 3 to pick the editor that receives images inserted after a gallery pick.
     */
    private int mWhichEditor = 1;
    /**
     * Font size level per editor: 1, 2 or 3, mapped to font sizes 2, 4 and 6. The stored level
     * preselects the size popup.
     */
    private int mRTSize = 2;
    private int mRT2Size = 2;
    private int mRT3Size = 2;

    /**
     * 获取是否存在NavigationBar
     */
    private boolean checkDeviceHasNavigationBar() {
        boolean hasNavigationBar = false;
        Resources rs = getResources();
        // getIdentifier returns 0 when the framework has no such resource; the method then starts
        // from false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        // The system property, read by reflection, overrides the resource: "1" means no bar and
        // "0" means a bar. Any other value, or a reflection failure, keeps the resource result.
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        Log.v("yj", "heightxxxxx:"+hasNavigationBar);
        return hasNavigationBar;

    }
    /**
     * Loads the article with the current mArticleID and fills the screen through
     * showArticleDetail. A network failure leaves the screen unchanged.
     */
    private void getArticleInfo() {
        GlobalConfigs.getInstance();
        String urlPath = "https://api.casehub.example/Articlelist/articledetail/id/" + mArticleID;
        OkHttp.getAsync(urlPath, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {

            }

            @Override
            public void requestSuccess(String result) {
                showArticleDetail(result);
            }
        });
    }
    /**
     * Looks for a server draft (isarticle 2, the same type that submitArticle sends) and the
     * newest local draft, and asks whether to continue one of them. If neither exists and an
     * article id is set, it loads that article instead.
     */
    private void getDrafInfo() {
        Map<String, String> parames = new HashMap<String, String>();
        parames.put("code", user.getAuthcode());
        parames.put("isarticle", "2");
        GlobalConfigs.getInstance();
        OkHttp.postAsync("https://api.casehub.example" + "/Articlelist/Mydraflist", parames, new OkHttp.DataCallBack() {
            // When the request fails, only the local draft can be offered.
            @Override
            public void requestFailure(Request request, IOException e) {
                // The argument 2 matches the type that submitArticle and onSaveInstanceState pass
                // to insertData.
                ZixunBean data = mArticleDao.selectLastData(2);
                if (data != null) {
                    // Local rows are written from content, type and id only. The category is
                    // therefore set to the first code, 7, so that showArticleDetail selects a
                    // category button.
                    data.setStyle(7);
                }
                if (data != null) {
                    BaseinfonoarrayBean<ZixunBean> bk = new BaseinfonoarrayBean<ZixunBean>();
                    bk.setResult("0");
                    bk.setListdata(data);
                    // The local bean is wrapped in the same envelope shape as a server reply, so
                    // showArticleDetail parses both the same way.
                    final String json = mGson.toJson(bk);
                    final RxDialogSureCancel rxDialogSureCancel = new RxDialogSureCancel(IllcaseeditorActivity.this);
                    rxDialogSureCancel.setTitle("提示");
                    rxDialogSureCancel.setContent("您有份草稿，是否继续编辑？");
                    // The "sure" button is labelled as discarding the draft. It removes every
                    // local draft and, when editing an existing article, loads the server copy.
                    rxDialogSureCancel.getSureView().setText("放弃草稿");
                    rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rxDialogSureCancel.dismiss();
                            if (mArticleID > 0) {
                                getArticleInfo();
                            }
                            mArticleDao.delAll();
                        }
                    });
                    rxDialogSureCancel.getCancelView().setText("继续编辑");
                    rxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rxDialogSureCancel.dismiss();
                            showArticleDetail(json);
                        }
                    });
                    rxDialogSureCancel.show();
                }
            }

            @Override
            public void requestSuccess(String result) {
                // The reply's listdata is the user's latest server draft; it may be null.
                BaseinfonoarrayBean<ZixunBean> dk = mGson.fromJson(result, new TypeToken<BaseinfonoarrayBean<ZixunBean>>() {
                }.getType());
                final ZixunBean data = dk.getListdata();
                final ZixunBean data2 = mArticleDao.selectLastData(2);
                if (data2 != null) {
                    data2.setStyle(7);
                }
                // With no draft anywhere, a new article opens blank, and an existing one is
                // fetched by id.
                if (data == null && data2 == null) {
                    if (mArticleID > 0) {
                        getArticleInfo();
                    }
                } else {
                    // Keeps the raw reply so the server draft can be shown without serializing it
                    // again.
                    final String json = result;
                    final RxDialogSureCancel rxDialogSureCancel = new RxDialogSureCancel(IllcaseeditorActivity.this);
                    rxDialogSureCancel.setTitle("提示");
                    rxDialogSureCancel.setContent("您有份草稿，是否继续编辑？");
                    rxDialogSureCancel.getSureView().setText("放弃草稿");
                    rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rxDialogSureCancel.dismiss();
                            if (mArticleID > 0) {
                                getArticleInfo();
                            }
                            // Discarding removes all local drafts and, when a server draft exists,
                            // also deletes it on the server by its id. The reply to that delete is
                            // ignored.
                            mArticleDao.delAll();
                            if (data != null) {
                                Map<String, String> parames = new HashMap<String, String>();
                                parames.put("code", user.getAuthcode());
                                parames.put("id", data.getId() + "");
                                GlobalConfigs.getInstance();
                                OkHttp.postAsync("https://api.casehub.example" + "/Articlelist/deletearticle", parames, new OkHttp.DataCallBack() {
                                    @Override
                                    public void requestFailure(Request request, IOException e) {
                                    }

                                    @Override
                                    public void requestSuccess(String result) {
                                    }
                                });
                            }
                        }
                    });
                    rxDialogSureCancel.getCancelView().setText("继续编辑");
                    rxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rxDialogSureCancel.dismiss();
                            // When both drafts exist, the newer draft time wins and a tie goes to
                            // the local copy. For example, server 120 and local 150 gives local;
                            // 150 and 150 also gives local.
                            if (data != null && data2 != null) {
                                if (data.getDraftime() > data2.getDraftime()) {
                                    showArticleDetail(json);
                                } else {
                                    BaseinfonoarrayBean<ZixunBean> bk = new BaseinfonoarrayBean<ZixunBean>();
                                    bk.setResult("0");
                                    bk.setListdata(data2);
                                    final String json = mGson.toJson(bk);
                                    showArticleDetail(json);
                                }
                            } else if (data != null && data2 == null) {
                                showArticleDetail(json);
                            } else if (data == null && data2 != null) {
                                BaseinfonoarrayBean<ZixunBean> bk = new BaseinfonoarrayBean<ZixunBean>();
                                bk.setResult("0");
                                bk.setListdata(data2);
                                final String json = mGson.toJson(bk);
                                showArticleDetail(json);
                            }
                        }
                    });
                    rxDialogSureCancel.show();
                }
            }
        });
    }
    /**
     * If the framework lacks this dimension, id is 0 and getDimensionPixelSize throws
     * Resources.NotFoundException.
     */
    private int getNavigationBarHeight() {

        Resources rs = getResources();
        int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
        int height=rs.getDimensionPixelSize(id);
        Log.v("yj", "height:" + height);
        return height;
    }

    /**
     * Binds the toolbar image button to open the gallery. It is called each time the toolbar
     * becomes visible, which replaces the previous listener.
     */
    private void initListener() {
        ImageView getImageBtn = (ImageView) findViewById(R.id.common_editor_toolbar_imgbtn);
        getImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onClick(View v) {
                Intent intent1 = new Intent(IllcaseeditorActivity.this, GalleryActivity.class);
                // Request code 8888 is the one onActivityResult checks before inserting the
                // returned images.
                startActivityForResult(intent1, 8888);
            }
        });
    }

    /**
     * Runs on the back key and on the title bar's back arrow. It packs the editors' HTML and, only
     * if something was edited, asks whether to save the content as a draft before leaving.
     */
    private void saveDraf() {
        mSubmitTitle = ((EditText) findViewById(R.id.illcase_zixun_title)).getText().toString().trim();
        if (mRichEditor.getHtml() != null) {
            // Content format example: editors holding "<p>a</p>", "b" and "c" give
            // "<!--[START_OPT0]><p>a</p><![END_OPT0]--><!--[START_OPT1]>b<![END_OPT1]--><!--[START_OPT2]>c<![END_OPT2]-->",
            // which the regex in showArticleDetail splits back into the three editors.
            mSubmitContent = "<!--[START_OPT0]>" + mRichEditor.getHtml() + "<![END_OPT0]-->";
        }
        if (mRichEditor2.getHtml() != null) {
            mSubmitContent = mSubmitContent + "<!--[START_OPT1]>" + mRichEditor2.getHtml() + "<![END_OPT1]-->";
        }
        if (mRichEditor3.getHtml() != null) {
            mSubmitContent = mSubmitContent + "<!--[START_OPT2]>" + mRichEditor3.getHtml() + "<![END_OPT2]-->";
        }
        if (!mIsModifyed) {
            finish();
        } else {
            final RxDialogSureCancel rxDialogSureCancel = new RxDialogSureCancel(this);
            rxDialogSureCancel.setTitle("提示");
            rxDialogSureCancel.setContent("还没有保存文章，现在保存？");
            // The cancel-side button is the one labelled "save" here, and the sure-side button
            // discards; the labels are swapped relative to the view names.
            rxDialogSureCancel.getCancelView().setText("保存");
            rxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rxDialogSureCancel.dismiss();
                    // An empty title is replaced with a placeholder title that asks the user to
                    // change it, so the draft is still sent with a title.
                    if (mSubmitTitle.equals("")) {
                        mSubmitTitle = "文章标题(请修改标题！！！)";
                    }
                    // Content is still empty only when all three getHtml calls returned null. In
                    // that case a minimal paragraph is sent.
                    if (mSubmitContent.equals("")) {
                        mSubmitContent = "<p><span style=\"font-family:宋体\">文章内容</span></p>";
                    }
                    // Marks the request as a draft, so a successful reply closes the screen
                    // without opening the detail view and keeps the local copies.
                    isDraf = true;
                    submitArticle();
                }
            });
            // The default category is applied as soon as the dialog is built, whichever button is
            // then pressed.
            if (mSubmitCatory == 0) {
                mSubmitCatory = 7;
            }
            rxDialogSureCancel.getSureView().setText("放弃保存");
            rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rxDialogSureCancel.dismiss();
                    finish();
                }
            });
            rxDialogSureCancel.show();
        }
    }

    /**
     * @param keyboardBottomY 键盘底部的高度
     */
    private void showAViewOverKeyBoard(int keyboardBottomY) {
        // The keyboard is treated as open when more than a fifth of the window is hidden. For
        // example, with a screen of 2000 and a visible bottom of 1200, the difference is 800,
        // which is more than 400, so the toolbar is shown.
        if (mHeightDifference > mScreenHeight / 5) {//键盘弹起且没有显示View
            if (mToolbar.getVisibility() == View.GONE) {
                //显示
                mToolbar.setVisibility(View.VISIBLE);
                //获取布局参数
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mToolbar.getLayoutParams();
                // Inside its FrameLayout parent, the toolbar is docked at the bottom of the
                // visible area, just above the keyboard.
                lp.gravity = Gravity.BOTTOM;
                //停靠在底部
                mToolbar.setLayoutParams(lp);
                initListener();
            }

        }else if(mToolbar.getVisibility() == View.VISIBLE){//键盘关闭且已显示View
            mToolbar.setVisibility(View.GONE);
        }
    }
    /**
     * Fills the title, checkboxes, category and the three editors from a JSON envelope. Server
     * replies and wrapped local drafts use the same shape.
     */
    private void showArticleDetail(String result) {
        BaseinfonoarrayBean<ZixunBean> dk = mGson.fromJson(result, new TypeToken<BaseinfonoarrayBean<ZixunBean>>() {
        }.getType());
        ZixunBean data = dk.getListdata();
        if (data != null) {
            // Status 3 shows the rejection reason returned with the article.
            if (data.getStatus() == 3) {
                mNoPassCause.setText(data.getNopass());
                mNoPassCause.setVisibility(View.VISIBLE);
            }
            // An id of 0 or less keeps the current mArticleID, so the next submit still updates
            // the right article.
            if (data.getId() > 0) {
                mArticleID = data.getId();
            }
            ((EditText) findViewById(R.id.illcase_zixun_title)).setText(data.getTitle());
            // A reprint value of 2 is the same value that onClick sends when the "original" box is
            // checked.
            if (data.getReprint() == 2) {
                ((CheckBox) findViewById(R.id.illcase_zixun_original)).setChecked(true);
            }
            if (data.getAnonymous() == 1) {
                ((CheckBox) findViewById(R.id.illcase_zixun_anonymity)).setChecked(true);
            }

            // The first button's highlight is cleared before the matching code is selected. A
            // style outside 7 to 15 selects no button, but mSubmitCatory still takes that value.
            mButtons.get(0).setFocusable(false);
            mButtons.get(0).setSelected(false);
            for (int i = 0; i < mNumCatory.length; i++) {
                if (mNumCatory[i] == data.getStyle()) {
                    mButtons.get(i).setFocusable(true);
                    mButtons.get(i).setSelected(true);
                }
            }
            mSubmitCatory = data.getStyle();

            // Group 2 is the section body, matched lazily up to the first end marker. Group 3 is
            // the end marker's digit, which picks the editor. For example,
            // "<!--[START_OPT1]><p>x</p><![END_OPT1]-->" gives "<p>x</p>" for the second editor.
            Matcher mat = Pattern.compile("<!--\\[START_OPT([0-9]){1}\\]>([\\s\\S]*?)<!\\[END_OPT([0-9]){1}\\]-->").matcher(data.getContent());
            while (mat.find()) {
                // Empty sections are skipped, so their editors keep their current content and
                // visibility.
                if (!mat.group(2).equals("")) {
                    switch (mat.group(3)) {
                        case "0":
                            // Each filled section is loaded and expanded, and its arrow icon is
                            // switched to the expanded one.
                            mRichEditor.setHtml(mat.group(2));
                            mRichEditor.setVisibility(View.VISIBLE);
                            mEditorBlankView.setVisibility(View.VISIBLE);
                            mShowUpIv.setImageResource(R.mipmap.icon_illcase_article_showdown);
                            break;
                        case "1":
                            mRichEditor2.setHtml(mat.group(2));
                            mRichEditor2.setVisibility(View.VISIBLE);
                            mEditorBlankView2.setVisibility(View.VISIBLE);
                            mShowUpIv2.setImageResource(R.mipmap.icon_illcase_article_showdown);
                            break;
                        case "2":
                            mRichEditor3.setHtml(mat.group(2));
                            mRichEditor3.setVisibility(View.VISIBLE);
                            mEditorBlankView3.setVisibility(View.VISIBLE);
                            mShowUpIv3.setImageResource(R.mipmap.icon_illcase_article_showdown);
                            break;

                    }
                }
            }
            Log.i("yj", data.getContent());
        }
    }
    /**
     * Asks the server whether this user may post. The reply is a bare code: "2" means muted and
     * "3" means frozen (both shown as errors), and "0" shows the notice that a first article needs
     * admin review. Other replies and failures do nothing.
     */
    private void showFirstDialog(){
        Map<String, String> parames = new HashMap<String, String>();
        parames.put("code", user.getAuthcode());
        OkHttp.postAsync("https://api.casehub.example/Articlelist/sendarticlepower", parames, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
            }

            @Override
            public void requestSuccess(String result) {
                switch (result) {
                    case "2":
                        RxToast.error("您已被禁言！请联系网管");
                        break;
                    case "3":
                        RxToast.error("您已被冻结！请联系网管");
                        break;
                    case "0":
                        final RxDialogSure rxDialogSure = new RxDialogSure(IllcaseeditorActivity.this);
                        rxDialogSure.getTitleView().setVisibility(View.GONE);
                        rxDialogSure.setContent("第一次发布文章时，需管理员审核通过后可见");
                        rxDialogSure.setSure("好的");
                        rxDialogSure.setSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                rxDialogSure.dismiss();
                            }
                        });
                        rxDialogSure.show();
                        break;
                }
            }
        });
    }
    /**
     * Sends the current title, content and category to the update endpoint when mArticleID is
     * positive, or to the add endpoint otherwise. It first writes the content to the local draft
     * table.
     */
    private void submitArticle() {
        Map<String, String> parames = new HashMap<String, String>();
        parames.put("code", user.getAuthcode());
        parames.put("reprint", mSubmitOriginal + "");
        parames.put("isarticle", 2 + "");
        // The "anonymous" parameter is always sent as 2.
        parames.put("anonymous", 2 + "");
        parames.put("style", mSubmitCatory + "");
        parames.put("title", mSubmitTitle);
        parames.put("content", mSubmitContent);
        // Only draft saves carry draf=1; publishing omits the key.
        if (isDraf) {
            parames.put("draf", "1");
        }
        String url;
        if (mArticleID > 0) {
            parames.put("id", mArticleID + "");
            GlobalConfigs.getInstance();
            url = "https://api.casehub.example" + "/Articlelist/updatearticle";
        } else {
            GlobalConfigs.getInstance();
            url = "https://api.casehub.example" +  "/Articlelist/toaddarticle";
        }
        // The local copy is written before the request, so a network failure still leaves it in
        // the table, as the failure toast says.
        mArticleDao.insertData(mSubmitContent, 2, mArticleID);
        OkHttp.postAsync(url, parames, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {

                // The loading dialog is dismissed in both callbacks. The content is cleared so the
                // next build starts from an empty string.
                RxToast.error("网络异常！文章已保存本地");
                mRxDialogLoading.dismiss();
                mSubmitContent = "";
            }

            @Override
            public void requestSuccess(String result) {
                Log.i("yj", result);
                mRxDialogLoading.dismiss();
                mSubmitContent = "";
                BaseinfonoarrayBean<String> sk = mGson.fromJson(result, new TypeToken<BaseinfonoarrayBean<String>>() {
                }.getType());
                // A result of "0" is success, and listdata carries the article id as text, which
                // Integer.parseInt turns into the extra for the detail screen. A non-numeric
                // listdata throws NumberFormatException. For a publish, local drafts are deleted
                // only on this path.
                if (sk.getResult().equals("0")) {
                    finish();
                    if (!isDraf) {
                        Intent intent = new Intent(IllcaseeditorActivity.this, IllcasedetailActivity.class);
                        intent.putExtra("id", Integer.parseInt(sk.getListdata()));
                        intent.putExtra("title", mSubmitTitle);
                        startActivity(intent);
                        mArticleDao.delAll();
                    }
                    RxToast.success("操作成功！");
                } else {
                    // On failure, the server's message is shown and the screen stays open.
                    RxToast.error(sk.getMessage(), 3000);
                }
            }
        });
    }

    /**
     * Handles the gallery result: each returned address is inserted as an image, in list order,
     * into the editor named by mWhichEditor. An empty list inserts nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8888 && resultCode == RESULT_OK) {
            // The gallery returns its picks under the "imgaddr" extra.
            List<String> imageaddrlist = data.getStringArrayListExtra("imgaddr");
            if (imageaddrlist.size() > 0) {
                for (int i = 0; i < imageaddrlist.size(); i++) {
                    switch (mWhichEditor) {
                        case 1:
                            mRichEditor.insertImage(imageaddrlist.get(i), "");
                            break;
                        case 2:
                            mRichEditor2.insertImage(imageaddrlist.get(i), "");
                            break;
                        case 3:
                            mRichEditor3.insertImage(imageaddrlist.get(i), "");
                            break;
                    }

                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // mRichEditor is null only when onCreate stopped early for lack of a user. The screen then
        // just closes, since there is nothing to save.
        if (mRichEditor == null) {
            finish();
            return;
        }
        saveDraf();
    }

    @Override
    public void onClick(View v) {
        // Handles the submit text on the title bar and the three collapse toggles. Each toggle has
        // two ids, the arrow icon and its row, that share one case.
        switch (v.getId()) {
            case R.id.tv_right:
                // A checked "original" box sends 2; an unchecked box sends 1.
                mSubmitOriginal = ((CheckBox) findViewById(R.id.illcase_zixun_original)).isChecked() ? 2 : 1;
                mSubmitTitle = ((EditText) findViewById(R.id.illcase_zixun_title)).getText().toString().trim();
                // The title is required after trimming, and more than 30 characters is rejected;
                // for example, 31 characters shows the limit error.
                if (mSubmitTitle.equals("")) {
                    RxToast.error("标题必填！");
                    return;
                } else if (mSubmitTitle.length() > 30) {
                    RxToast.error("标题字数限制在30个以内！");
                    return;
                }
                // Without a category, the scroll to the bottom is posted to a Handler so that it
                // runs after this click finishes, which brings the category grid into view.
                if (mSubmitCatory == 0) {
                    String tips = "请选择文章类型！";
                    //滚动到底部，显示文章类型选项
                    new Handler().post(new Runnable() {
                        public void run() {
                            mScrollViewRoot.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                    RxToast.error(tips);
                    return;
                }
                if (mRichEditor.getHtml() != null) {
                    mSubmitContent = "<!--[START_OPT0]>" + mRichEditor.getHtml() + "<![END_OPT0]-->";
                }
                if (mRichEditor2.getHtml() != null) {
                    mSubmitContent = mSubmitContent + "<!--[START_OPT1]>" + mRichEditor2.getHtml() + "<![END_OPT1]-->";
                }
                if (mRichEditor3.getHtml() != null) {
                    mSubmitContent = mSubmitContent + "<!--[START_OPT2]>" + mRichEditor3.getHtml() + "<![END_OPT2]-->";
                }
                Log.i("yj", mSubmitContent);
                // Content is still empty only when every editor's getHtml returned null.
                if (mSubmitContent.equals("")) {
                    RxToast.error("内容必填！");
                    return;
                }
                // The loading dialog cannot be cancelled; it stays up until one of submitArticle's
                // callbacks dismisses it.
                mRxDialogLoading.show();
                mRxDialogLoading.setCancelable(false);
                mSubmitAnonymity = ((CheckBox) findViewById(R.id.illcase_zixun_anonymity)).isChecked() ? 1 : 2;
                // Clearing the flag makes this a publish: no draf key is sent, and a successful
                // reply opens the detail screen and clears local drafts.
                isDraf = false;
                submitArticle();
                break;
            case R.id.icon_illcase_article_showup:
            case R.id.icon_illcase_article_showup_ll:
                // Even parity collapses the section and odd parity expands it. Incrementing
                // afterwards makes the next tap do the opposite.
                if (mAnimatorFlag % 2 == 0) {
                    mShowUpIv.setImageResource(R.mipmap.icon_illcase_article_showup);
                    mRichEditor.setVisibility(View.GONE);
                    mEditorBlankView.setVisibility(View.GONE);
                } else if (mAnimatorFlag % 2 == 1) {
                    mShowUpIv.setImageResource(R.mipmap.icon_illcase_article_showdown);
                    mRichEditor.setVisibility(View.VISIBLE);
                    mEditorBlankView.setVisibility(View.VISIBLE);
                }
                mAnimatorFlag++;
                break;
            case R.id.icon_illcase_article_showup2:
            case R.id.icon_illcase_article_showup2_ll:
                if (mAnimatorFlag2 % 2 == 0) {
                    mShowUpIv2.setImageResource(R.mipmap.icon_illcase_article_showup);
                    mRichEditor2.setVisibility(View.GONE);
                    mEditorBlankView2.setVisibility(View.GONE);
                } else if (mAnimatorFlag2 % 2 == 1) {
                    mShowUpIv2.setImageResource(R.mipmap.icon_illcase_article_showdown);
                    mRichEditor2.setVisibility(View.VISIBLE);
                    mEditorBlankView2.setVisibility(View.VISIBLE);
                }
                mAnimatorFlag2++;
                break;
            case R.id.icon_illcase_article_showup3:
            case R.id.icon_illcase_article_showup3_ll:
                if (mAnimatorFlag3 % 2 == 0) {
                    mShowUpIv3.setImageResource(R.mipmap.icon_illcase_article_showup);
                    mRichEditor3.setVisibility(View.GONE);
                    mEditorBlankView3.setVisibility(View.GONE);
                } else if (mAnimatorFlag3 % 2 == 1) {
                    mShowUpIv3.setImageResource(R.mipmap.icon_illcase_article_showdown);
                    mRichEditor3.setVisibility(View.VISIBLE);
                    mEditorBlankView3.setVisibility(View.VISIBLE);
                }
                mAnimatorFlag3++;
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         // The application's WindowManager is handed to setConfigCallback here and cleared with
         // null in onDestroy.
         WindowManager localWindowManager = (WindowManager) this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        setConfigCallback(localWindowManager);
        setContentView(R.layout.activity_illcaseeditor);
        // Without a logged-in user, setup stops after the layout is set; back, state saving and
        // destroy then skip the editors that were never set up.
        if (user == null) {
            return;
        }
        mArticleDao = new ArticleDao(this);

        // The anonymity checkbox is hidden and its label made invisible, so the user cannot change
        // it on this screen.
        findViewById(R.id.illcase_zixun_anonymity).setVisibility(View.GONE);
        findViewById(R.id.illcase_zixun_anonymity_tv).setVisibility(View.INVISIBLE);
        mScrollViewRoot = (ScrollView) findViewById(R.id.icon_illcase_article_rootsv);
        mShowUpIv = (ImageView) findViewById(R.id.icon_illcase_article_showup);
        mShowUpIv.setOnClickListener(this);
        mShowUpIv2 = (ImageView) findViewById(R.id.icon_illcase_article_showup2);
        mShowUpIv2.setOnClickListener(this);
        mShowUpIv3 = (ImageView) findViewById(R.id.icon_illcase_article_showup3);
        mShowUpIv3.setOnClickListener(this);
        LinearLayout showupLl = (LinearLayout) findViewById(R.id.icon_illcase_article_showup_ll);
        showupLl.setOnClickListener(this);
        LinearLayout showupLl2 = (LinearLayout) findViewById(R.id.icon_illcase_article_showup2_ll);
        showupLl2.setOnClickListener(this);
        LinearLayout showupLl3 = (LinearLayout) findViewById(R.id.icon_illcase_article_showup3_ll);
        showupLl3.setOnClickListener(this);
        mNoPassCause = (TextView) findViewById(R.id.illcase_zixun_nopasscause);
        mGson = new Gson();
        mRxDialogLoading = new RxDialogLoading(this);
        mRxDialogLoading.getTextView().setText("发布中...");
        mZixunCatory = (RecyclerView) findViewById(R.id.illcase_zixun_catory);
        // Each bound item adds its Button to mButtons and wires a click that turns this list into
        // a single choice.
        mCatoryAdapter = new BaseRecycleviewAdapter<String>(getApplicationContext(), mCatoryList, R.layout.illcase_catory_item) {
            @Override
            protected void bindItem(BaseViewHolder holder, final int position, final List<String> items) {
                Button btn = (Button) holder.getView(R.id.illcase_zixun_btncatory);
                mButtons.add(btn);
                btn.setText(items.get(position));
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every button is cleared and then the tapped one is highlighted. Its
                        // position picks the code, so position 3 stores 10.
                        for (int i = 0; i < items.size(); i++) {
                            mButtons.get(i).setFocusable(false);
                            mButtons.get(i).setSelected(false);

                        }
                        v.setFocusable(true);
                        v.setSelected(true);

                        mSubmitCatory = mNumCatory[position];
                    }
                });
            }
        };
        mZixunCatory.setAdapter(mCatoryAdapter);
        // Three columns lay the nine categories out in three rows.
        mZixunCatory.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));

        mTitle = (RxTitle) findViewById(R.id.title);
        // The back arrow goes through the same save prompt as the hardware back key.
        mTitle.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDraf();
            }
        });
        // The title bar's right text is routed to onClick under the tv_right case, which is the
        // publish path.
        mTitle.setRightTextOnClickListener(this);
        mToolbar = (LinearLayout) findViewById(R.id.common_editor_toolbar);

        mRichTextEditor = (RichTextEditor) findViewById(R.id.illcase_zixun_editor);
        //设置内容中图片的监听事件
        mRichTextEditor.setRtImageClickListener(new RichTextEditor.OnRtImageClickListener() {
            @Override
            public void onRtImageClick(String imagePath) {
                final AlertDialog fullDialog;
                ImageView image = new ImageView(IllcaseeditorActivity.this);
                Picasso.with(IllcaseeditorActivity.this).load(imagePath).placeholder(R.mipmap.ic_launcher).into(image);
                fullDialog = new AlertDialog.Builder(IllcaseeditorActivity.this).create();
                fullDialog.setView(image);
                fullDialog.show();
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fullDialog.dismiss();
                    }
                });
            }
        });

        // The first and third editors come from the layout; the second is built in code with the
        // application context and added to its FrameLayout. All three get the same CSS, padding
        // and modified-flag listener.
        mRichEditor = (RichEditor) findViewById(R.id.illcase_zixun_neweditor);
        mRichEditor.loadCSS("file:///android_asset/editor.css");
        mRichEditor.setPadding(16, 20, 16, 0);
        mRichEditor.setPlaceholder("请输入术前检查...");
        mRichEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                mIsModifyed = true;
            }
        });
        mEditorBlankView = findViewById(R.id.illcase_zixun_neweditor_blankview);
        // The blank area under each editor focuses that editor and asks the input method to show.
        // The flag 1 is InputMethodManager.SHOW_IMPLICIT.
        mEditorBlankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRichEditor.focusEditor();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mRichEditor, 1);
            }
        });
        mRichEditor2 = new RichEditor(getApplicationContext());
        ((FrameLayout)findViewById(R.id.illcase_zixun_neweditor2_root)).addView(mRichEditor2);

        mRichEditor2.loadCSS("file:///android_asset/editor.css");
        mRichEditor2.setPadding(16, 20, 16, 0);
        mRichEditor2.setPlaceholder("请输入术中治疗...");
        mRichEditor2.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                mIsModifyed = true;
            }
        });
        mEditorBlankView2 = findViewById(R.id.illcase_zixun_neweditor2_blankview);
        mEditorBlankView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRichEditor2.focusEditor();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mRichEditor2, 1);
            }
        });
        mRichEditor3 = (RichEditor) findViewById(R.id.illcase_zixun_neweditor3);
        mRichEditor3.loadCSS("file:///android_asset/editor.css");
        mRichEditor3.setPadding(16, 20, 16, 0);
        mRichEditor3.setPlaceholder("请输入术后总结...");
        mRichEditor3.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                mIsModifyed = true;
            }
        });
        mEditorBlankView3 = findViewById(R.id.illcase_zixun_neweditor3_blankview);
        mEditorBlankView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRichEditor3.focusEditor();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mRichEditor3, 1);
            }
        });
        // After a 1000 ms delay and then every 1000 ms, the poll records the focused editor in
        // mWhichEditor. When several checks pass, the last one wins, and when no editor has focus
        // the previous value is kept. The poll runs off the UI thread.
        ex  = Executors.newScheduledThreadPool(1);
        new Thread(){
            @Override
            public void run() {
                super.run();
                ex.scheduleAtFixedRate(new Runnable() {
                    @Override
                    public void run() {
                        if (mRichEditor.hasFocus()) {
                            mWhichEditor = 1;
                        }
                        if (mRichEditor2.hasFocus()) {
                            mWhichEditor = 2;
                        }
                        if (mRichEditor3.hasFocus()) {
                            mWhichEditor = 3;
                        }
                    }
                }, 1000,  1000, TimeUnit.MILLISECONDS);
            }
        }.start();


        // On every layout pass, r receives the window's visible frame. The part below r.bottom is
        // what the keyboard or system bars cover, and it drives the toolbar's visibility.
        mRichTextEditor.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        // r will be populated with the coordinates of your view that area still visible.
                        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                        mScreenHeight = getWindow().getDecorView().getRootView().getHeight();

                        mHeightDifference = mScreenHeight - r.bottom;
                        showAViewOverKeyBoard(r.bottom);
                    }
                });

        // The draft lookup is asynchronous; its callbacks read mArticleID, which the next line
        // assigns from the intent extra "id" (default 0).
        getDrafInfo();
        mArticleID = getIntent().getIntExtra("id", 0);

        buttonBold = (CheckBox) findViewById(R.id.common_editor_toolbar_bold);
        buttonBold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the three editors' pages is asked to run its stopTimeScheme script. The
                // focused editor then gets the script again and toggles bold; with no editor
                // focused, only the scripts run.
                mRichEditor.loadUrl("javascript:stopTimeScheme()");
                mRichEditor2.loadUrl("javascript:stopTimeScheme()");
                mRichEditor3.loadUrl("javascript:stopTimeScheme()");
                if (mRichEditor.hasFocus()) {
                    mRichEditor.loadUrl("javascript:stopTimeScheme()");
                    mRichEditor.setBold();
                } else if (mRichEditor2.hasFocus()) {
                    mRichEditor2.loadUrl("javascript:stopTimeScheme()");
                    mRichEditor2.setBold();
                } else if (mRichEditor3.hasFocus()) {
                    mRichEditor3.loadUrl("javascript:stopTimeScheme()");
                    mRichEditor3.setBold();
                }
            }
        });
        buttonItalic = (CheckBox) findViewById(R.id.common_editor_toolbar_italic);
        buttonItalic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Italic follows the same steps as bold, but calls setItalic on the focused
                // editor.
                mRichEditor.loadUrl("javascript:stopTimeScheme()");
                mRichEditor2.loadUrl("javascript:stopTimeScheme()");
                mRichEditor3.loadUrl("javascript:stopTimeScheme()");
                if (mRichEditor.hasFocus()) {
                    mRichEditor.loadUrl("javascript:stopTimeScheme()");
                    mRichEditor.setItalic();
                } else if (mRichEditor2.hasFocus()) {
                    mRichEditor2.loadUrl("javascript:stopTimeScheme()");
                    mRichEditor2.setItalic();
                } else if (mRichEditor3.hasFocus()) {
                    mRichEditor3.loadUrl("javascript:stopTimeScheme()");
                    mRichEditor3.setItalic();
                }
            }
        });
        mRichEditor.setOnFocusChangeListener(this);
        mRichEditor2.setOnFocusChangeListener(this);
        mRichEditor3.setOnFocusChangeListener(this);
        // The size popup reports type 1, 2 or 3, which becomes font size 2, 4 or 6 on the focused
        // editor, and the level is stored for that editor. For example, type 3 with the second
        // editor focused gives setFontSize(6) and mRT2Size = 3.
        sizePop = new TextSizePop(this);
        sizePop.setOnSubmitClickListener(new TextSizePop.OnSubmitClickListener() {
            @Override
            public void onSubmitClick(int type) {
                sizePop.dismiss();
                switch (type) {
                    case 1:
                        if (mRichEditor.hasFocus()) {
                            mRichEditor.setFontSize(2);
                            mRTSize = 1;
                        } else if (mRichEditor2.hasFocus()) {
                            mRichEditor2.setFontSize(2);
                            mRT2Size = 1;
                        } else if (mRichEditor3.hasFocus()) {
                            mRichEditor3.setFontSize(2);
                            mRT3Size = 1;
                        }
                        break;
                    case 2:
                        if (mRichEditor.hasFocus()) {
                            mRichEditor.setFontSize(4);
                            mRTSize = 2;
                        } else if (mRichEditor2.hasFocus()) {
                            mRichEditor2.setFontSize(4);
                            mRT2Size = 2;
                        } else if (mRichEditor3.hasFocus()) {
                            mRichEditor3.setFontSize(4);
                            mRT3Size = 2;
                        }
                        break;
                    case 3:

                        if (mRichEditor.hasFocus()) {
                            mRichEditor.setFontSize(6);
                            mRTSize = 3;
                        } else if (mRichEditor2.hasFocus()) {
                            mRichEditor2.setFontSize(6);
                            mRT2Size = 3;
                        } else if (mRichEditor3.hasFocus()) {
                            mRichEditor3.setFontSize(6);
                            mRT3Size = 3;
                        }
                        break;
                }
            }
        });
        buttonSize = (ImageView) findViewById(R.id.common_editor_toolbar_size);
        buttonSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // measure(0, 0) uses UNSPECIFIED specs to get the popup's natural size before it
                // is shown. The popup is then centred over the button and placed just above it.
                // For example, with the button at (300, 1500), a width of 100 and a popup of 200
                // by 80, it goes to (250, 1420).
                int[] location = new int[2];
                View popupView = View.inflate(IllcaseeditorActivity.this, R.layout.pop_window_size, null);
                popupView.measure(0,0);
                int popWindowXOff = popupView.getMeasuredWidth();
                int popWindowYOff = popupView.getMeasuredHeight();
                v.getLocationOnScreen(location);
                // The popup preselects the stored level of the focused editor. With no focus, it
                // keeps its last type.
                if (mRichEditor.hasFocus()) {
                    sizePop.setType(mRTSize);
                } else if (mRichEditor2.hasFocus()) {
                    sizePop.setType(mRT2Size);
                } else if (mRichEditor3.hasFocus()) {
                    sizePop.setType(mRT3Size);
                }
                sizePop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() / 2 - popWindowXOff / 2, location[1] - popWindowYOff );
            }
        });
        // The activity is exposed to the pages of all three editors under the name "richEditor",
        // so page scripts can call the @JavascriptInterface methods below.
        mRichEditor.addJavascriptInterface(this, "richEditor");
        mRichEditor2.addJavascriptInterface(this, "richEditor");
        mRichEditor3.addJavascriptInterface(this, "richEditor");

        // The posting-permission check runs once the screen is fully wired.
        showFirstDialog();
    }
    @Override
    protected void onDestroy() {
        // The null check mirrors the early return in onCreate, when no editors or executor were
        // created.
        if (mRichEditor == null) {
            super.onDestroy();
            return;
        }
        // Each WebView's children are removed before destroy() is called on it.
        mRichEditor.removeAllViews();
        mRichEditor.destroy();
        mRichEditor2.removeAllViews();
        mRichEditor2.destroy();
        mRichEditor3.removeAllViews();
        mRichEditor3.destroy();
        setConfigCallback(null);
        super.onDestroy();
        // Shutdown stops new polls, awaitTermination waits up to 2 seconds for work already
        // started, and shutdownNow then interrupts anything left, also when the wait throws.
        ex.shutdown();
        try {
            boolean loop = ex.awaitTermination(2, TimeUnit.SECONDS);
            Log.i("yj", "Destroy" + loop);
            ex.shutdownNow();
        } catch (Exception e) {
            System. out.print(e.getLocalizedMessage() + "YJ");
            ex.shutdownNow();
        }
    }

    /**
     * Only the editor that has focus runs startTimeScheme, and the other two run stopTimeScheme.
     * The toolbar checkboxes take that editor's stored bold and italic states. When no editor has
     * focus, nothing changes.
     */
    @Override
    public void onFocusChange(View view, boolean focused) {
        // This handles focus between the webView the rest of the layout
        if (mRichEditor.hasFocus()) {
            mRichEditor.loadUrl("javascript:startTimeScheme()");
            mRichEditor2.loadUrl("javascript:stopTimeScheme()");
            mRichEditor3.loadUrl("javascript:stopTimeScheme()");

            buttonBold.setChecked(mRTBold);
            buttonItalic.setChecked(mRTItalic);
        } else if (mRichEditor2.hasFocus()) {
            mRichEditor2.loadUrl("javascript:startTimeScheme()");
            mRichEditor.loadUrl("javascript:stopTimeScheme()");
            mRichEditor3.loadUrl("javascript:stopTimeScheme()");

            buttonBold.setChecked(mRT2Bold);
            buttonItalic.setChecked(mRT2Italic);
        } else if (mRichEditor3.hasFocus()) {
            mRichEditor3.loadUrl("javascript:startTimeScheme()");
            mRichEditor2.loadUrl("javascript:stopTimeScheme()");
            mRichEditor.loadUrl("javascript:stopTimeScheme()");

            buttonBold.setChecked(mRT3Bold);
            buttonItalic.setChecked(mRT3Italic);
        }
    }
    /**
     * Page scripts call these methods on a WebView background thread, so each one posts the
     * checkbox change to the UI thread. setStyle checks bold only.
     */
    @JavascriptInterface
    public void setStyle() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                buttonBold.setChecked(true);
            }
        });
    }

    /**
     * Clears both bold and italic at once, unlike the single-style setters.
     */
    @JavascriptInterface
    public void setUnStyle() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                buttonBold.setChecked(false);
                buttonItalic.setChecked(false);
            }
        });
    }

    @JavascriptInterface
    public void setItalicStyle() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                buttonItalic.setChecked(true);
            }
        });
    }

    @JavascriptInterface
    public void setItalicUnStyle() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                buttonItalic.setChecked(false);
            }
        });
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Packs the editors into the same marker format and writes it to the local draft table when
     * non-empty. A local builder is used so that the mSubmitContent field of an ongoing submit is
     * left untouched.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i("yj", "cccccc");
        // Editors are null when onCreate returned early for lack of a user.
        if (mRichEditor == null) {
            return;
        }
        StringBuilder mSubmitContent1 = new StringBuilder();
        if (mRichEditor.getHtml() != null) {
            mSubmitContent1.append("<!--[START_OPT0]>").append(mRichEditor.getHtml()).append("<![END_OPT0]-->");
        }
        if (mRichEditor2.getHtml() != null) {
            mSubmitContent1.append("<!--[START_OPT1]>").append(mRichEditor2.getHtml()).append("<![END_OPT1]-->");
        }
        if (mRichEditor3.getHtml() != null) {
            mSubmitContent1.append("<!--[START_OPT2]>").append(mRichEditor3.getHtml()).append("<![END_OPT2]-->");
        }
        if (!mSubmitContent1.toString().equals("")){
            mArticleDao.insertData(mSubmitContent1.toString(), 2, mArticleID);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("yj", "stop");
    }
    /**
     * Walks by reflection from WebView's mWebViewCore to mBrowserFrame, then to the static
     * sConfigCallback, and sets that object's mWindowManager field. A null callback returns early,
     * and any missing field or access error is swallowed, so the call then does nothing.
     */
    public void setConfigCallback(WindowManager windowManager) {
        try {
            Field webViewCoreField = WebView.class.getDeclaredField("mWebViewCore");
            Field field2 = webViewCoreField.getType().getDeclaredField("mBrowserFrame");
            Field field3 = field2.getType().getDeclaredField("sConfigCallback");
            field3.setAccessible(true);
            Object configCallback = field3.get(null);

            if (null == configCallback) {
                return;
            }

            Field field = field3.getType().getDeclaredField("mWindowManager");
            field.setAccessible(true);
            field.set(configCallback, windowManager);
        } catch (Exception e) {
        }

    }

}

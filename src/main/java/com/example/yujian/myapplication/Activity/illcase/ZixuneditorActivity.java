/*
 * Lets a signed-in user write a new article or edit an existing one: a title, one of six
 * categories, original and anonymous check boxes, and an HTML body in a RichEditor web view. On
 * start it checks the user's right to publish and looks for a draft, both on the server and in the
 * local ArticleDao store, then offers to resume the newer draft or to discard both. Publishing
 * checks the fields and posts them to the add or update endpoint. Leaving with unsaved changes
 * offers to post the same fields as a draft. A formatting toolbar is shown while the soft keyboard
 * is open, and page script calls back through the JavaScript interface methods to keep the bold
 * and italic boxes in step with the caret.
 */
package com.example.yujian.myapplication.Activity.illcase;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.richeditor.RichEditor;

import okhttp3.Request;

public class ZixuneditorActivity extends PersonbaseActivity implements View.OnClickListener {
    /**
     * Three-column grid holding one button per entry of mCatoryList.
     */
    private RecyclerView mZixunCatory;
    /**
     * Category buttons in the order the adapter bound them; index i is expected to be the button
     * for category i + 1.
     */
    private List<Button> mButtons;
    /**
     * Chosen category, 0 while none is chosen and 1 to 6 after a pick, sent as the style field.
     */
    private int mSubmitCatory;
    /**
     * Category labels; a label's position plus one is the style value sent to the server.
     */
    private List<String> mCatoryList = Arrays.asList("口腔圈", "资料/进展/指南", "开业/管理/营销", "科普常识", "考试交流", "招聘求职");
    private BaseRecycleviewAdapter<String> mCatoryAdapter;
    private RxTitle mTitle;
    /**
     * Sent as reprint: 2 when the original box is checked, 1 otherwise.
     */
    private int mSubmitOriginal;
    /**
     * Sent as anonymous: 1 when the anonymity box is checked, 2 otherwise, the reverse of the
     * original flag's encoding.
     */
    private int mSubmitAnonymity;
    private String mSubmitTitle;
    private String mSubmitContent;
    private Gson mGson;
    private RxDialogLoading mRxDialogLoading;
    private LinearLayout mToolbar;
    private int mScreenHeight;//屏幕高度
    private int mHeightDifference;//输入法高度
    private RichTextEditor mRichTextEditor;
    /**
     * Server id of the article being edited; 0 means a new article, which is posted to the add
     * endpoint.
     */
    private int mArticleID;
    private TextView mNoPassCause;
    /**
     * True while posting a draft; it adds draf=1 to the request and stops a successful post from
     * opening the detail screen.
     */
    private boolean isDraf;
    /**
     * Set by the editor's text-change listener; saveDraf only prompts to save when it is true.
     */
    private boolean mIsModifyed;
    private CheckBox buttonBold;
    private CheckBox buttonItalic;
    private ImageView buttonSize;
    private TextSizePop sizePop;
    private RichEditor mRichEditor;
    private ArticleDao mArticleDao;
    /**
     * Latest local draft from ArticleDao, read in both draft callbacks and compared by draft time
     * in the success path.
     */
    private ZixunBean dbBean;


    private boolean checkDeviceHasNavigationBar() {

        // Starts from the framework's config_showNavigationBar resource and lets the emulator
        // property below override it.
        boolean hasNavigationBar = false;

        Resources rs = getResources();

        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");

        // getIdentifier returns 0 when no such resource exists, which leaves the default of false.
        if (id > 0) {

            hasNavigationBar = rs.getBoolean(id);

        }

        try {

            // SystemProperties is hidden from the SDK, so it is reached by reflection, and any
            // failure falls through to the empty catch, which keeps the resource value.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");

            Method m = systemPropertiesClass.getMethod("get", String.class);

            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");

            // qemu.hw.mainkeys set to "1" reports hardware keys, so no on-screen bar; "0" forces
            // the bar; any other value keeps the earlier result.
            if ("1".equals(navBarOverride)) {

                hasNavigationBar = false;

            } else if ("0".equals(navBarOverride)) {

                hasNavigationBar = true;

            }

        } catch (Exception e) {

        }

        Log.v("yj", "heightxxxxx:" + hasNavigationBar);

        return hasNavigationBar;
    }

    private void getArticleInfo() {

        // Loads the full article for mArticleID; on success the same parser used for drafts fills
        // the form, and a failure leaves the form empty.
        OkHttp.getAsync(GlobalConfigs.getInstance().mApi + "/Articlelist/articledetail/id/" + mArticleID, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {

            }

            @Override
            public void requestSuccess(String result) {
                showArticleDetail(result);
            }
        });
    }

    private void getDrafInfo() {
        // Asks the server for this user's latest article draft; isarticle=1 is the same flag
        // submitArticle sends.
        Map<String, String> params = new HashMap<>();
        params.put("code", user.getAuthcode());
        params.put("isarticle", "1");
        OkHttp.postAsync(GlobalConfigs.getInstance().mApi + "/Articlelist/Mydraflist", params, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                // With no server answer only the local draft is offered; exceptions from the store
                // are ignored, so dbBean may stay null and no dialog appears.
                try {
                    dbBean = mArticleDao.selectLastData(1);
                } catch (Exception e1) {
                }

                if (dbBean != null) {
                    // Wraps the local bean in the server's response shape with result "0" so
                    // showArticleDetail can parse it like a server reply.
                    BaseinfonoarrayBean baseinfonoarrayBean = new BaseinfonoarrayBean<>();
                    baseinfonoarrayBean.setResult("0");
                    baseinfonoarrayBean.setListdata(dbBean);
                    final String json = mGson.toJson(baseinfonoarrayBean);
                    final RxDialogSureCancel rxDialogSureCancel = new RxDialogSureCancel(ZixuneditorActivity.this);
                    rxDialogSureCancel.setTitle("提示");
                    rxDialogSureCancel.setContent("您有份草稿，是否继续编辑？");
                    rxDialogSureCancel.getSureView().setText("放弃草稿");
                    rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            rxDialogSureCancel.dismiss();
                            // Discarding falls back to the article named by mArticleID, if any,
                            // and clears every local draft.
                            if (mArticleID > 0) {
                                getArticleInfo();
                            }
                            mArticleDao.delAll();
                        }
                    });
                    rxDialogSureCancel.getCancelView().setText("继续编辑");
                    rxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            rxDialogSureCancel.dismiss();
                            showArticleDetail(json);
                        }
                    });
                    rxDialogSureCancel.show();

                }
            }

            @Override
            public void requestSuccess(final String result) {

                Log.i("yj", "草稿:" + result);

                ZixunBean resultBean = null;
                // The draft arrives as a single object in listdata; when the server has none it is
                // null and only the local draft counts.
                BaseinfonoarrayBean baseinfoBean = mGson.fromJson(result, new TypeToken<BaseinfonoarrayBean<ZixunBean>>() {
                }.getType());
                resultBean = (ZixunBean) baseinfoBean.getListdata();

                try {
                    dbBean = mArticleDao.selectLastData(1);
                } catch (Exception e1) {
                }
                // A dialog is shown when either copy exists; with neither, an existing article is
                // loaded directly.
                if (resultBean != null || dbBean != null) {
                    final ZixunBean finalResultBean = resultBean;
                    final RxDialogSureCancel rxDialogSureCancel = new RxDialogSureCancel(ZixuneditorActivity.this);
                    rxDialogSureCancel.setTitle("提示");
                    rxDialogSureCancel.setContent("您有份草稿，是否继续编辑？");
                    rxDialogSureCancel.getSureView().setText("放弃草稿");
                    rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            rxDialogSureCancel.dismiss();
                            if (mArticleID > 0) {
                                getArticleInfo();
                            }
                            mArticleDao.delAll();

                            // Discarding also deletes the server draft by its own id; the response
                            // is ignored.
                            if (finalResultBean != null) {
                                Map<String, String> params = new HashMap<>();
                                params.put("code", user.getAuthcode());
                                params.put("id", "" + finalResultBean.getId());
                                OkHttp.postAsync(GlobalConfigs.getInstance().mApi + "/Articlelist/deletearticle", params, new OkHttp.DataCallBack() {
                                    @Override
                                    public void requestFailure(Request request, IOException e) {
                                    }

                                    @Override
                                    public void requestSuccess(String result1) {

                                    }
                                });
                            }


                        }
                    });
                    rxDialogSureCancel.getCancelView().setText("继续编辑");

                    rxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            rxDialogSureCancel.dismiss();

                            // With both copies the later draft time wins, and a tie goes to the
                            // local copy because the test is strict: server 120 and local 100
                            // loads the server reply, while 100 and 100 loads the local one.
                            if (finalResultBean != null && dbBean != null) {
                                Log.i("yj1", finalResultBean.getDraftime() + "====" + dbBean.getDraftime());
                                if (finalResultBean.getDraftime() > dbBean.getDraftime()) {
                                    showArticleDetail(result);
                                } else {
                                    BaseinfonoarrayBean baseinfonoarrayBean = new BaseinfonoarrayBean<>();
                                    baseinfonoarrayBean.setResult("0");
                                    baseinfonoarrayBean.setListdata(dbBean);
                                    final String json = mGson.toJson(baseinfonoarrayBean);
                                    showArticleDetail(json);
                                }
                            } else if (finalResultBean != null && dbBean == null) {
                                Log.i("yj1", "==11111==");
                                showArticleDetail(result);
                            } else if (finalResultBean == null && dbBean != null) {
                                Log.i("yj1", "==2222==");
                                BaseinfonoarrayBean baseinfonoarrayBean = new BaseinfonoarrayBean<>();
                                baseinfonoarrayBean.setResult("0");
                                baseinfonoarrayBean.setListdata(dbBean);
                                final String json = mGson.toJson(baseinfonoarrayBean);
                                showArticleDetail(json);
                            }

                        }
                    });
                    rxDialogSureCancel.show();
                } else {
                    if (mArticleID > 0) {
                        getArticleInfo();
                    }
                }
            }
        });
    }

    private int getNavigationBarHeight() {

        Resources rs = getResources();

        // Reads the framework's navigation_bar_height dimen in pixels; if that identifier is
        // missing, getIdentifier gives 0 and getDimensionPixelSize throws
        // Resources.NotFoundException.
        int navigationBarHeight = rs.getDimensionPixelSize(rs.getIdentifier("navigation_bar_height", "dimen", "android"));

        Log.v("yj", "height:" + navigationBarHeight);

        return navigationBarHeight;
    }


    private void initListener() {
        // Runs each time the toolbar becomes visible; setOnClickListener replaces the earlier
        // listener, so the image button never holds more than one.
        ImageView insertImage = (ImageView) findViewById(R.id.common_editor_toolbar_imgbtn);
        insertImage.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZixuneditorActivity.this, GalleryActivity.class);

                // The gallery screen receives the upload endpoint, and its result comes back to
                // onActivityResult under request code 8888.
                intent.putExtra("upload_url", GlobalConfigs.getInstance().mApi + "/Uploadarticleimg/index");
                startActivityForResult(intent, 8888);
            }
        });
    }

    private void saveDraf() {
        // Reads the title and body afresh because the user may have changed them since the last
        // submit attempt.
        mSubmitTitle = ((EditText) findViewById(R.id.illcase_zixun_title)).getText().toString().trim();

        mSubmitContent = mRichEditor.getHtml();

        // An empty title with an empty body closes the screen without any prompt.
        if (mSubmitTitle.equals("") && (mSubmitContent == null || mSubmitContent.equals(""))) {
            finish();
        } else {
            // Unchanged content closes without saving, even when the form holds a loaded article.
            if (mIsModifyed) {
                final RxDialogSureCancel rxDialogSureCancel = new RxDialogSureCancel(ZixuneditorActivity.this);
                rxDialogSureCancel.setTitle("提示");
                rxDialogSureCancel.setContent("还没有保存文章，现在保存？");
                rxDialogSureCancel.getCancelView().setText("保存");
                rxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        rxDialogSureCancel.dismiss();

                        // Empty fields get placeholder text so that a draft with only a title or
                        // only a body can still be posted.
                        if (mSubmitTitle.equals(""))
                            mSubmitTitle = "文章标题(请修改标题！！！)";
                        if (mSubmitContent.equals("")) {
                            mSubmitContent = "<p><span style=\"font-family:宋体\">文章内容</span></p>";
                        }
                        // Posts as a draft: draf=1 is sent, the article is not opened afterwards
                        // and the local copy is kept.
                        isDraf = true;
                        submitArticle();
                    }
                });
                rxDialogSureCancel.getSureView().setText("放弃保存");
                rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        rxDialogSureCancel.dismiss();

                        finish();
                    }
                });
                rxDialogSureCancel.show();
            } else {
                finish();
            }
        }
    }


    private void showAViewOverKeyBoard(int bottom) {

        // Treats the keyboard as open when it hides more than a fifth of the root height. On a
        // 1920-pixel root the limit is 384: a visible bottom of 1000 gives 920 and shows the
        // toolbar, while a bottom of 1800 gives 120, about a navigation bar, and hides it.
        if (mHeightDifference > (mScreenHeight / 5)) {

            // Acting only on a change of visibility keeps repeated layout passes from redoing the
            // layout params and listener.
            if (mToolbar.getVisibility() == View.GONE) {
                mToolbar.setVisibility(View.VISIBLE);
                // The cast requires the toolbar's parent to be a FrameLayout; bottom gravity pins
                // it just above the keyboard.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mToolbar.getLayoutParams();

                params.gravity = Gravity.BOTTOM;
                mToolbar.setLayoutParams(params);

                initListener();
            }
        } else if (mToolbar.getVisibility() == View.VISIBLE) {

            mToolbar.setVisibility(View.GONE);
        }


    }


    private void showArticleDetail(String result) {
        ZixunBean resultBean = null;
        // Accepts both server replies and the wrapped local draft, since both share the
        // BaseinfonoarrayBean shape.
        BaseinfonoarrayBean baseinfoBean = mGson.fromJson(result, new TypeToken<BaseinfonoarrayBean<ZixunBean>>() {
        }.getType());
        resultBean = (ZixunBean) baseinfoBean.getListdata();
        if (resultBean != null) {
            // Status 3 articles come with a reason, shown above the form.
            if (resultBean.getStatus() == 3) {
                mNoPassCause.setText(resultBean.getNopass());
                mNoPassCause.setVisibility(View.VISIBLE);
            }
            // A draft with id 0 keeps the current mArticleID, so a local draft for a new article
            // still posts to the add endpoint.
            if (resultBean.getId() > 0) {
                mArticleID = resultBean.getId();
            }
            ((EditText) findViewById(R.id.illcase_zixun_title)).setText(resultBean.getTitle());
            // Reprint 2 and anonymous 1 match the values onClick sends when those boxes are
            // checked; the boxes are only ever checked here, never cleared.
            if (resultBean.getReprint() == 2) {
                ((CheckBox) findViewById(R.id.illcase_zixun_original)).setChecked(true);
            }
            if (resultBean.getAnonymous() == 1) {
                ((CheckBox) findViewById(R.id.illcase_zixun_anonymity)).setChecked(true);
            }
            mButtons.get(0).setFocusable(false);
            mButtons.get(0).setSelected(false);
            // Style 1 to 6 selects its button, which the adapter must already have bound. A draft
            // saved before any category was chosen has style 0 and selects none.
            if (resultBean.getStyle() > 0) {
                mButtons.get(resultBean.getStyle() - 1).setFocusable(true);
                mButtons.get(resultBean.getStyle() - 1).setSelected(true);
            }
            // Copying the style into mSubmitCatory lets a resumed draft pass the category check in
            // onClick without a new pick.
            mSubmitCatory = resultBean.getStyle();
            mRichEditor.setHtml(resultBean.getContent());
            Log.i("yj", resultBean.getContent());
        }
    }

    private void showFirstDialog() {
        Map<String, String> params = new HashMap<>();
        params.put("code", user.getAuthcode());
        OkHttp.postAsync(GlobalConfigs.mApi + "/Articlelist/sendarticlepower", params, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {

            }

            @Override
            public void requestSuccess(String result) {
                // Only the answers "0", "2" and "3" lead to a message; any other answer shows
                // nothing, and a request failure is ignored.
                switch (result) {
                    case "0":
                        final RxDialogSure rxDialogSure = new RxDialogSure(ZixuneditorActivity.this);
                        rxDialogSure.getTitleView().setVisibility(View.GONE);
                        rxDialogSure.setContent("第一次发布文章时，需管理员审核通过后可见");
                        rxDialogSure.setSure("好的");
                        rxDialogSure.setSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                rxDialogSure.dismiss();
                            }
                        });
                        rxDialogSure.show();
                        break;
                    case "2":
                        RxToast.error("您已被禁言！请联系网管");
                        break;
                    case "3":
                        RxToast.error("您已被冻结！请联系网管");
                        break;
                }
            }
        });
    }

    private void submitArticle() {
        String addresUrl;
        Map<String, String> params = new HashMap<>();
        // Every field is sent on each call; the flags come from onClick or from their values in
        // onCreate and showArticleDetail.
        params.put("code", user.getAuthcode());
        params.put("reprint", mSubmitOriginal + "");
        params.put("isarticle", "1");
        params.put("anonymous", mSubmitAnonymity + "");
        params.put("style", mSubmitCatory + "");
        params.put("title", mSubmitTitle);
        params.put("content", mSubmitContent);
        if (isDraf) {
            params.put("draf", "1");
        }
        // A known id sends an update that carries the id; otherwise a new article is added.
        if (mArticleID > 0) {
            params.put("id", mArticleID + "");
            addresUrl = GlobalConfigs.getInstance().mApi + "/Articlelist/updatearticle";
        } else {
            addresUrl = GlobalConfigs.getInstance().mApi + "/Articlelist/toaddarticle";
        }
        // The body is stored locally before the network call, so a failed request still leaves a
        // draft for getDrafInfo to offer next time.
        mArticleDao.insertData(mSubmitContent, 1, mArticleID);
        OkHttp.postAsync(addresUrl, params, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                RxToast.error("网络异常！文章已保存本地");
                mRxDialogLoading.dismiss();
            }

            @Override
            public void requestSuccess(String result) {
                Log.i("yj", result);
                mRxDialogLoading.dismiss();
                BaseinfonoarrayBean baseinfoBean = mGson.fromJson(result, new TypeToken<BaseinfonoarrayBean<String>>() {
                }.getType());
                // Result "0" is success; for a published article listdata holds the new id as a
                // string, which is parsed for the detail screen.
                if (baseinfoBean.getResult().equals("0")) {
                    finish();
                    if (!isDraf) {
                        Intent intent = new Intent(ZixuneditorActivity.this, ZixundetailActivity.class);
                        intent.putExtra("id", Integer.parseInt((String) baseinfoBean.getListdata()));
                        intent.putExtra("title", mSubmitTitle);
                        startActivity(intent);
                        // Local drafts are cleared only after a successful publish; a successful
                        // draft post keeps them.
                        mArticleDao.delAll();
                    }
                    RxToast.success("操作成功！");
                } else {
                    // A failure reply shows the server's message for 3000 ms and leaves the screen
                    // open.
                    RxToast.error(baseinfoBean.getMessage(),3000);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only image picks from the gallery started in initListener count; each returned address
        // is inserted at the caret with an empty alt text.
        if (requestCode == 8888 && resultCode == RESULT_OK) {
            List<String> addrArrayList = data.getStringArrayListExtra("imgaddr");
            if (addrArrayList.size() > 0) {
                for (int i = 0; i < addrArrayList.size(); i++) {
                    mRichEditor.insertImage(addrArrayList.get(i), "");
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // mRichEditor is null only when onCreate stopped early for a missing user, so there is
        // nothing to save.
        if (mRichEditor == null) {
            finish();
            return;
        }
        saveDraf();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                // The original flag is read before validation, but the anonymous flag is only read
                // once every check has passed.
                if (((CheckBox) findViewById(R.id.illcase_zixun_original)).isChecked()) {
                    mSubmitOriginal = 2;
                } else {
                    mSubmitOriginal = 1;
                }
                mSubmitTitle = ((EditText) findViewById(R.id.illcase_zixun_title)).getText().toString().trim();
                // Checks run in order title, title length, body, category, and the first failure
                // shows its message and stops; the 30 limit counts characters of the trimmed
                // title.
                if (mSubmitTitle.equals("")) {
                    RxToast.error("标题必填！");
                    return;
                }
                if (mSubmitTitle.length() > 30) {
                    RxToast.error("标题字数限制在30个以内！");
                    return;
                }
                mSubmitContent = mRichEditor.getHtml();
                if (mSubmitContent == null || mSubmitContent.equals("")) {
                    RxToast.error("内容必填！");
                    return;
                }
                if (mSubmitCatory == 0) {
                    RxToast.error("请选择文章类型！");
                    return;
                }
                // The loading dialog opens only after every check passes and is closed by either
                // network callback in submitArticle.
                mRxDialogLoading.show();
                if (((CheckBox) findViewById(R.id.illcase_zixun_anonymity)).isChecked()) {
                    mSubmitAnonymity = 1;
                } else {
                    mSubmitAnonymity = 2;
                }
                isDraf = false;
                submitArticle();

                break;
        }
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zixuneditor);
        // Without a user the layout is shown but no field or listener is set up, which is why the
        // back, destroy and save-state handlers check mRichEditor for null.
        if (user == null) return;
        mButtons = new ArrayList<>();
        mSubmitCatory = 0;
        mSubmitOriginal = 1;
        mSubmitAnonymity = 2;
        mArticleID = 0;
        isDraf = false;
        mIsModifyed = false;
        mArticleDao = new ArticleDao(ZixuneditorActivity.this);
        mNoPassCause = (TextView) findViewById(R.id.illcase_zixun_nopasscause);

        mGson = new Gson();

        mRxDialogLoading = new RxDialogLoading(ZixuneditorActivity.this);
        mRxDialogLoading.getTextView().setText("发布中...");

        mZixunCatory = (RecyclerView) findViewById(R.id.illcase_zixun_catory);
        // Each bind appends its button to mButtons, so list positions and mButtons indexes agree
        // only while each item is bound once and in order.
        mCatoryAdapter = new BaseRecycleviewAdapter<String>(getApplicationContext(), mCatoryList, R.layout.illcase_catory_item) {
            @Override
            protected void bindItem(BaseViewHolder viewHolder, final int position, final List<String> list) {
                final Button cat = (Button) viewHolder.getView(R.id.illcase_zixun_btncatory);
                mButtons.add(cat);
                cat.setText(list.get(position));
                cat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Deselects every category button before selecting the tapped one, so at
                        // most one button is selected at a time.
                        for (int i = 0; i < list.size(); i++) {
                            mButtons.get(i).setFocusable(false);
                            mButtons.get(i).setSelected(false);
                        }
                        view.setFocusable(true);
                        view.setSelected(true);
                        // Position 0 gives style 1, so mSubmitCatory ranges over 1 to 6.
                        mSubmitCatory = position + 1;
                    }
                });
            }
        };
        mZixunCatory.setAdapter(mCatoryAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        mZixunCatory.setLayoutManager(layoutManager);
        mTitle = (RxTitle) findViewById(R.id.title);
        mTitle.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDraf();
            }
        });
        mTitle.setRightTextOnClickListener(this);


        mToolbar = (LinearLayout) findViewById(R.id.common_editor_toolbar);

        mRichTextEditor = (RichTextEditor) findViewById(R.id.illcase_zixun_editor);

        mRichTextEditor.setRtImageClickListener(new RichTextEditor.OnRtImageClickListener() {
            @Override
            public void onRtImageClick(String imagePath) {
                final ImageView imageView = new ImageView(ZixuneditorActivity.this);
                Picasso.with(ZixuneditorActivity.this).load(imagePath).placeholder(R.mipmap.ic_launcher).into(imageView);
                final AlertDialog alertDialog = new AlertDialog.Builder(ZixuneditorActivity.this).create();
                alertDialog.setView(imageView);
                alertDialog.show();
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });

            }
        });


        // Tapping the blank area below the editor moves focus into the web view and asks for the
        // keyboard.
        findViewById(R.id.illcase_zixun_neweditor_blankview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRichEditor.focusEditor();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(mRichEditor, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        });

        mRichEditor = (RichEditor) findViewById(R.id.illcase_zixun_neweditor);
        mRichEditor.loadCSS("file:///android_asset/editor.css");
        mRichEditor.setPadding(16, 20, 16, 0);


        mRichEditor.setPlaceholder("请输入文章内容...");

        mRichEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                Log.i("xhyujian", text + "[]");
                mIsModifyed = true;
            }
        });


        // Runs on every layout pass of the window, which includes the keyboard opening and
        // closing; the keyboard height is the root height minus the bottom of the visible frame.
        mRichTextEditor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 获取窗口的可见区域
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                mScreenHeight = getWindow().getDecorView().getRootView().getHeight();
                mHeightDifference = mScreenHeight - rect.bottom;

                showAViewOverKeyBoard(rect.bottom);
            }

        });


        getDrafInfo();

        mArticleID = getIntent().getIntExtra("id", 0);


        buttonBold = (CheckBox) findViewById(R.id.common_editor_toolbar_bold);
        buttonBold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the page's stopTimeScheme function before toggling the style.
                mRichEditor.loadUrl("javascript:stopTimeScheme()");
                mRichEditor.setBold();
            }
        });

        buttonItalic = (CheckBox) findViewById(R.id.common_editor_toolbar_italic);
        buttonItalic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRichEditor.loadUrl("javascript:stopTimeScheme()");
                mRichEditor.setItalic();
            }
        });


        sizePop = new TextSizePop(this);

        sizePop.setOnSubmitClickListener(new TextSizePop.OnSubmitClickListener() {
            @Override
            public void onSubmitClick(int size) {
                sizePop.dismiss();
                // Maps the popup's three choices to editor font sizes 2, 4 and 6; any other value
                // changes nothing.
                switch (size) {
                    case 1:
                        mRichEditor.setFontSize(2);
                        break;
                    case 2:
                        mRichEditor.setFontSize(4);
                        break;
                    case 3:
                        mRichEditor.setFontSize(6);
                        break;
                }
            }
        });
        buttonSize = (ImageView) findViewById(R.id.common_editor_toolbar_size);
        buttonSize.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int[] location = new int[2];
                View contentView = View.inflate(ZixuneditorActivity.this, R.layout.pop_window_size, null);
                // Measuring with unspecified specs gives the popup's natural size before it is
                // shown.
                contentView.measure(0, 0);
                int width = contentView.getMeasuredWidth();
                int height = contentView.getMeasuredHeight();

                v.getLocationOnScreen(location);
                // Centres the popup over the button and puts it just above: a button at x 300 and
                // 80 wide with a 200-wide popup gives x 300 + 40 - 100 = 240.
                sizePop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() / 2 - width / 2, location[1] - height);
            }
        });


        // Exposes the methods marked @JavascriptInterface to the page under the name richEditor,
        // so page script can report the style at the caret.
        mRichEditor.addJavascriptInterface(this, "richEditor");

        showFirstDialog();
    }

    @JavascriptInterface
    public void setStyle() {
        // JavaScript interface calls arrive on a WebView thread rather than the main thread, so
        // the check boxes are changed through runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                buttonBold.setChecked(true);
            }
        });
    }

    @JavascriptInterface
    public void setUnStyle() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // One call clears both the bold and the italic box.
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
    protected void onDestroy() {
        super.onDestroy();
        if (mRichEditor == null) {
            return;
        }
        // Detaching child views before destroy lets the web view release its resources when the
        // screen goes away.
        mRichEditor.removeAllViews();
        mRichEditor.destroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i("yj", "cccccc");
        if (mRichEditor == null) {
            return;
        }
        // Stores a non-empty body in the local draft store whenever the system saves state, so
        // getDrafInfo can offer it later.
        StringBuilder sb = new StringBuilder();
        sb.append(mRichEditor.getHtml());
        if (mRichEditor.getHtml() != null && !sb.toString().equals("")) {
            mArticleDao.insertData(sb.toString(), 1, mArticleID);
        }
    }
}

/*
 * Shows the replies under one top-level comment, loaded page by page from the server, and lets a
 * logged-in user post a reply, like, report or delete a reply, and attach pictures. onCreate reads
 * the comment id and article id from the intent, wires the views, and calls initData for page 1.
 * That first call builds mReplyAdapter; each later load-more call appends to it. replyChildComment
 * stores the reply target in mReplyId and mRepairname, onActivityResult fills mCommentPics, and
 * subComment reads all three to build the post request and resets them after a successful post. A
 * soft-keyboard layout listener shows the input bar only while the keyboard is open.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Request;

/**
 * The user field read throughout is inherited from ForegroundActivity, and every action that needs
 * it either calls checkLogin first or runs only after such a check.
 */
public class ReplylistActivity extends ForegroundActivity implements View.OnClickListener {

    private RxTitle mTitle;
    private TextView mCommentPicTV;
    private EditText mCommentET;
    private TextView mSubComment;
    private ImageView mCommentUploadIV;

    //软键盘相关属性
    private int mScreenHeight;
    /**
     * Set by the global layout listener as the root view height minus the bottom of the visible
     * frame, which is roughly the keyboard height.
     */
    private int mHeightDifference;
    private LinearLayout mCommentll;
    /**
     * Null until the first page loads successfully; initData builds it on page 1, and load-more,
     * delete and subComment all act on this instance.
     */
    BaseRecycleviewAdapter<IllcaseCommentBean> mReplyAdapter;
    RecyclerView mReplyList;


    //回复父评论id
    private int mReplyId;
    //回复TV
    private TextView mReplyTV;
    /**
     * Default 1 is overwritten in onCreate from the "artid" extra; used in the login return link,
     * the like URL path and the "id" post parameter.
     */
    int mArticleId=1;
    /**
     * One-based page number; load-more increments it before calling initData, and initData
     * decrements it again if the request fails.
     */
    int currentPage = 1;
    MaterialRefreshLayout materialRefreshLayout;
    Gson mGson = new Gson();
    /**
     * Running total of reply rows received from the server, used as the insert position for a
     * newly posted reply.
     */
    int mReplyCount = 0;
    private GetPointDialog getPointDialog;
    MyPopupwindow mCommentPop;

    /**
     * Replaced with the list returned by PiccommentActivity, sent as JSON with the next post, and
     * cleared after that post succeeds.
     */
    private ArrayList<String> mCommentPics = new ArrayList<String>();
    /**
     * Reassigned for every bound row, so it only ever holds the adapter of the most recently bound
     * row.
     */
    private BaseRecycleviewAdapter<String> mCommentPicsAdapter;
    /**
     * Name of the user being replied to, set by replyChildComment and copied into the locally
     * built reply bean after posting.
     */
    private String mRepairname;


    /**
     * Returns true when there is no user, meaning the caller must stop; it also opens the login
     * screen with a return link carrying the article id.
     */
    final boolean checkLogin() {
        //是否有账户
        if (user == null) {
            RxToast.info("请先登录！");
            Intent nologin = new Intent(getApplicationContext(), NewLoginActivity.class);
            nologin.putExtra("gotag",
                    "comkqcn://news/" + "?id=" + mArticleId);
            startActivity(nologin);
            return true;
        }
        return false;
    }

    /**
     * Id of the parent top-level comment, from the "id" extra (default 1); it is the list URL path
     * segment and the "ffid" value when replying.
     */
    private int mId=0;

    /**
     * Closes the shared popup and opens a text dialog; a blank reason only shows an error.
     * Otherwise it posts the reason with isart "2" and the reply id as "rid". The dialog closes
     * only on success, because the failure callback is empty.
     */
    final void doReportComment(final int id) {
        mCommentPop.closePop();
        final RxDialogEditSureCancel dialog = new RxDialogEditSureCancel(this);
        dialog.setTitle("举报");
        dialog.getEditText().setHint("请填写举报原因...");
        //添加取消监听事件
        dialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //添加确定监听事件
        dialog.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.getEditText().getText().toString().trim().equals("")) {
                    RxToast.error("请输入一些内容！");
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("code", user.getAuthcode());
                    map.put("isart", "2");
                    map.put("rid", id + "");
                    map.put("reporttext", dialog.getEditText().getText().toString().trim());
                    GlobalConfigs.getInstance();
                    OkHttp.postAsync("http://api.sample-clinic.example" + "/Articlereport/reportreport", map, new OkHttp.DataCallBack() {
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
            }
        });
        //显示
        dialog.show();
    }


    /**
     * Requests page currentPage of replies for mId. On failure past page 1, it rolls the counter
     * back so the next load-more asks for the same page again; a failed page 1 leaves no adapter
     * on the list.
     */
    private void initData() {
        GlobalConfigs.getInstance();
        OkHttp.getAsync("http://api.sample-clinic.example/Hotrecommendlist/repairlist/id/" + mId + "/pageno/" + currentPage, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                if (currentPage > 1) {
                    currentPage--;
                    materialRefreshLayout.finishRefreshLoadMore();
                }
            }

            @Override
            public void requestSuccess(String result) {
                Log.i("yj", result);
                BaseinfoBean<IllcaseCommentBean> mInfos = mGson.fromJson(result,
                        new TypeToken<BaseinfoBean<IllcaseCommentBean>>() {
                        }.getType());
                //计数
                mReplyCount += mInfos.getListdata().size();
                // The count is added before branching, so it tracks every row received. For
                // example, 10 rows on page 1 and 10 on page 2 give 20.
                if (currentPage > 1) {
                    // An empty later page only stops the spinner; currentPage keeps its
                    // incremented value.
                    if (mInfos.getListdata().size() == 0) {
                        RxToast.info("没有更多了！");
                        materialRefreshLayout.finishRefreshLoadMore();
                    } else {
                        // Appends the new page after the current last row.
                        mReplyAdapter.addData(mReplyAdapter.getItemCount(), mInfos.getListdata());
                        materialRefreshLayout.finishRefreshLoadMore();

                    }
                } else {
                    // Page 1 always builds a fresh adapter; bindItem wires avatar, text, like,
                    // more-menu, delete and pictures for row i.
                    mReplyAdapter = new BaseRecycleviewAdapter<IllcaseCommentBean>(ReplylistActivity.this, mInfos.getListdata(), R.layout.item_illcase_comment_reply_alllist) {
                        @Override
                        protected void bindItem(final BaseRecycleviewAdapter.BaseViewHolder holder, final int i, final List<IllcaseCommentBean> list) {
                            ImageView avatar = (ImageView) holder.getView(R.id.illcase_zixun_comment_avatar);
                            //查看他人主页
                            avatar.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent mIntent = new Intent(ReplylistActivity.this, HomepageActivity.class);
                                    // The homepage receives the reply sender's id as "uid".
                                    mIntent.putExtra("uid", list.get(i).getSendid());
                                    //跳转
                                    startActivity(mIntent);
                                }
                            });
                            //加载头像
                            GlobalConfigs.getInstance();
                            // The avatar field holds a path that is appended to the server host;
                            // the placeholder shows until loading finishes or when it fails.
                            Picasso.with(ReplylistActivity.this).load("http://api.sample-clinic.example" + list.get(i).getAvatar())
                                    .transform(new CircleTransform()).placeholder(R.mipmap.avatar_nologo).into(avatar);
                            //加载用户昵称
                            ((TextView) holder.getView(R.id.illcase_zixun_comment_username)).setText(list.get(i).getUsername());
                            //加载时间
                            ((TextView) holder.getView(R.id.illcase_zixun_comment_time)).setText(
                                    RxTimeTool.milliseconds2String(list.get(i).getPuttime() * 1000L, new SimpleDateFormat("MM-dd HH:mm")));

                            TextView replyRepariname = (TextView) holder.getView(R.id.illcase_zixun_comment_content);
                            // Renders the reply prefix, then the target's name in the primary
                            // colour, then a full-width colon and the reply text in the _3 colour.
                            RxTextTool.getBuilder("回复")
                                    .append(" " + list.get(i).getRepairname())
                                    .setForegroundColor(getResources().getColor(R.color.colorPrimary))
                                    .append("：" + list.get(i).getSconect())
                                    .setForegroundColor(getResources().getColor(R.color._3))
                                    .into(replyRepariname);

                            //赞数量
                            final TextView zanNum = (TextView) holder.getView(R.id.illcase_zixun_comment_zannum);
                            // Shows the server's like count; like responses later change only this
                            // text, not the bean, so a rebind restores the server value.
                            zanNum.setText(list.get(i).getGoodnum() + "");
                            (((RelativeLayout) holder.getView(R.id.illcase_zixun_reply_rootRL))).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Tapping anywhere on the row makes this reply the target of
                                    // the next post.
                                    replyChildComment(list, i, list.get(i).getUsername());
                                }
                            });
                            final RxShineButton zanButton = (RxShineButton) holder.getView(R.id.illcase_zixun_comment_zan);
                            //点赞
                            zanButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //是否有账户
                                    if (checkLogin()) {
                                        return;
                                    }
                                    // Only the auth code goes in the body; the reply id and
                                    // article id travel in the URL path.
                                    Map<String, String> map = new HashMap<String, String>(1);
                                    map.put("code", user.getAuthcode());
                                    GlobalConfigs.getInstance();
                                    OkHttp.postAsync("http://api.sample-clinic.example/Recommendtogood/index/id/" + list.get(i).getId() + "/artid/" + mArticleId, map, new OkHttp.DataCallBack() {
                                        @Override
                                        public void requestFailure(Request request, IOException e) {
                                        }

                                        @Override
                                        public void requestSuccess(String result) {
                                            Log.i("yj", result);
                                            BaseinfonoarrayBean<Integer> data = mGson.fromJson(result,
                                                    new TypeToken<BaseinfonoarrayBean<Integer>>() {
                                                    }.getType());
                                            String zanNumS = zanNum.getText().toString();
                                            Log.i("yj", zanNumS + "/Recommendtogood/index/id/" + list.get(i).getId() + "/artid/" + mArticleId);
                                            // Result "10" lowers the shown number by one and
                                            // unchecks the button, "11" raises it by one, and any
                                            // other result changes nothing. For example, "5"
                                            // becomes "4" or "6". The count is parsed from the
                                            // displayed text, so that text must stay an integer.
                                            if (data.getResult().equals("10")) {
                                                zanNum.setText(Integer.parseInt(zanNum.getText().toString()) - 1 + "");
                                                zanButton.setChecked(false);
                                            } else if (data.getResult().equals("11")) {
                                                zanNum.setText(Integer.parseInt(zanNum.getText().toString()) + 1 + "");
                                            }

                                        }
                                    });
                                }
                            });




                            //更多
                            ((ImageView) holder.getView(R.id.illcase_zixun_comment_domore)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (checkLogin()) {
                                        return;
                                    }
                                    // One popup instance is shared by all rows, so its three
                                    // buttons get new listeners on every open, bound to this row's
                                    // list and index.
                                    mCommentPop.showPopup();
                                    View contentView = mCommentPop.getContentView();
                                    ((Button) contentView.findViewById(R.id.illcase_zixun_comment_domore_cancle)).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mCommentPop.closePop();
                                        }
                                    });
                                    ((Button) contentView.findViewById(R.id.illcase_zixun_comment_domore_reply)).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            replyChildComment(list, i, list.get(i).getUsername());
                                        }
                                    });
                                    ((Button) contentView.findViewById(R.id.illcase_zixun_comment_domore_report)).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Reports this row's reply id through the same dialog
                                            // used for every report.
                                            doReportComment(list.get(i).getId());
                                        }
                                    });
                                }
                            });
                            //删除
                            final LinearLayout deleteLayout = (LinearLayout) holder.getView(R.id.illcase_zixun_reply_delete_ll);
                            // The delete control appears for the reply's sender, for the user
                            // matching spluid, or when the user id in string form is in ADMINUID.
                            if (user != null && (user.getUid() == list.get(i).getSendid()
                                    || user.getUid() == list.get(i).getSpluid()
                                    || java.util.Arrays.asList(GlobalConfigs.getInstance().ADMINUID).contains(user.getUid() + ""))) {
                                deleteLayout.setVisibility(View.VISIBLE);
                                deleteLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final MyRxDialogSureCancel cancel = new MyRxDialogSureCancel(ReplylistActivity.this);
                                        cancel.setTitle("警告");
                                        cancel.setContent("确定删除回复？");

                                        cancel.getCancelView().setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                cancel.dismiss();
                                            }
                                        });
                                        cancel.getSureView().setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Map<String, String> deletedate = new HashMap<String, String>(1);
                                                deletedate.put("code", user.getAuthcode());
                                                deletedate.put("id", "" + list.get(i).getId());
                                                deletedate.put("isreply", "1");
                                                // The row is removed and success is shown before the
                                                // request is sent; the server response is only
                                                // logged, so the list does not wait for the server.
                                                mReplyAdapter.removeData(i);
                                                cancel.dismiss();
                                                RxToast.success("删除成功！");
                                                GlobalConfigs.getInstance();
                                                OkHttp.postAsync("http://api.sample-clinic.example" + "/Hotrecommendlist/deleterecommend", deletedate, new OkHttp.DataCallBack() {
                                                    @Override
                                                    public void requestFailure(Request request, IOException e) {
                                                    }

                                                    @Override
                                                    public void requestSuccess(String result) {
                                                        Log.i("yj", result);
                                                    }
                                                });
                                            }
                                        });
                                        cancel.show();
                                    }
                                });
                            } else {
                                // Needed because rows are recycled: a row that was shown as
                                // deletable would otherwise keep a visible delete control for a
                                // different reply.
                                deleteLayout.setVisibility(View.GONE);
                            }
                            //是否显示图片
                            showCommentPics(holder, i, list);
                        }
                    };
                    mReplyList.setAdapter(mReplyAdapter);
                    // Vertical list; set after the adapter, once per page-1 load.
                    mReplyList.setLayoutManager(new LinearLayoutManager(ReplylistActivity.this));
                }
            }
        });
    }

    /**
     * The two dialog buttons are swapped: the sure view, labelled cancel, only dismisses, and the
     * cancel view, labelled submit, runs the update. A blank name or one rejected by checkNickname
     * shows an error and keeps the dialog open.
     */
    private void nicknameDialog() {
        final RxDialogEditSureCancel dialog = new RxDialogEditSureCancel(this);
        dialog.setTitle("设置昵称");
        dialog.getEditText().setHint("请先设置昵称");
        dialog.getSureView().setText("取消");
        //添加确定监听事件
        dialog.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getCancelView().setText("提交");
        //添加确定监听事件
        dialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.getEditText().getText().toString().trim().equals("")) {
                    RxToast.error("请填写昵称！");
                    return;
                }
                if (ChangeuserActivity.checkNickname(dialog.getEditText().getText().toString().trim())) {
                    Map<String, String> map = new HashMap<>(3);
                    map.put("code", user.getAuthcode());
                    map.put("key", "username");
                    map.put("value", dialog.getEditText().getText().toString().trim());
                    GlobalConfigs.getInstance();
                    OkHttp.postAsync("http://api.sample-clinic.example" + "/Mydetailupdate", map, new OkHttp.DataCallBack() {
                        @Override
                        public void requestFailure(Request request, IOException e) {
                        }

                        @Override
                        public void requestSuccess(final String result) {
                            BaseinfonoarrayBean<UserBean> resultdata = new Gson().fromJson(result,
                                    new TypeToken<BaseinfonoarrayBean<UserBean>>() {
                                    }.getType());

                            // Result "0" means the update was accepted; any other value only shows
                            // a toast, and the post is not retried.
                            if (resultdata.getResult().equals("0")) {
                                RxToast.success("设置成功!");
                                //更新用户信息
                                JsonParser jsonParser = new JsonParser();
                                JsonElement je = jsonParser.parse(result);
                                // Stores the returned user JSON in preferences and in user, so the
                                // nickname check in subComment passes when it is called again
                                // right after.
                                RxSPTool.putContent(ReplylistActivity.this, "userinfo", je.getAsJsonObject().get("listdata").toString());
                                user = mGson.fromJson(je.getAsJsonObject().get("listdata").toString(), UserBean.class);
                                dialog.dismiss();
                                //由于状态改变
                                subComment();
                            } else {
                                RxToast.success("设置失败!");
                            }

                        }
                    });
                } else {
                    RxToast.error("昵称必须是2-10个字符或汉字！", 2000);
                }
            }
        });
        //显示
        dialog.show();
    }

    /**
     * The comment argument becomes mRepairname, while the label shows the row's username; every
     * call here passes the same username for both. Opening the keyboard triggers the layout
     * listener, which reveals the input bar.
     */
    final void replyChildComment(List<IllcaseCommentBean> list, final int i, String comment) {
        mRepairname = comment;
        mCommentPop.closePop();
        RxTextTool.getBuilder("回复")
                .append(list.get(i).getUsername() + ":")
                .setForegroundColor(getResources().getColor(R.color.colorPrimaryDark))
                .into(mReplyTV);
        // 将评论回复的id赋予该字段
        mReplyId = list.get(i).getId();
        RxKeyboardTool.showSoftInput(ReplylistActivity.this, mCommentET);
    }

    /**
     * Parses the row's commentpics JSON into a list of URLs. One picture is drawn wide at
     * 262x148dp in a one-column grid; more pictures are drawn as 74dp squares in three columns.
     */
    final void showCommentPics(BaseRecycleviewAdapter.BaseViewHolder holder, final int i, final List<IllcaseCommentBean> list) {
        //显示图片
        RecyclerView mCommentPicsRV = (RecyclerView) holder.getView(R.id.illcase_zixun_comment_content_pics);
        final List<String> mCommentPics = (List<String>) mGson.fromJson(list.get(i).getCommentpics(), new TypeToken<List<String>>() {
        }.getType());
        mCommentPicsAdapter = new BaseRecycleviewAdapter<String>(ReplylistActivity.this, mCommentPics, R.layout.item_illcase_comment_pics) {
            @Override
            protected void bindItem(final BaseViewHolder holder, final int position, final List<String> list) {
                //图片
                final ImageView icon = (ImageView) holder.getView(R.id.illcase_zixun_comment_pic_item);
                //加载图片
                if (list.size() == 1) {
                    // Skips Picasso's memory cache so each bind fetches the image again.
                    Picasso.with(ReplylistActivity.this).load(list.get(position)).skipMemoryCache()
                            .placeholder(R.color.e5).centerCrop()
                            .resize(RxImageTool.dp2px(262), RxImageTool.dp2px(148))
                            .into(icon);

                } else {
                    Picasso.with(ReplylistActivity.this).load(list.get(position)).skipMemoryCache()
                            .placeholder(R.color.e5).centerCrop()
                            .resize(RxImageTool.dp2px(74), RxImageTool.dp2px(74))
                            .into(icon);
                }
                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ReplylistActivity.this, GalleryshowActivity.class);
                        // The gallery opens at the tapped index with this row's full picture list.
                        intent.putExtra("current_position", position);
                        intent.putExtra("pics", (Serializable) list);
                        startActivity(intent);
                    }
                });
                //删除
                (holder.getView(R.id.illcase_zixun_comment_pic_item_close)).setVisibility(View.GONE);
            }

        };
        mCommentPicsRV.setAdapter(mCommentPicsAdapter);
        int span = 3;
        // A null parse result (no pictures) keeps span 3; only exactly one picture switches to a
        // single column.
        if (mCommentPics != null && mCommentPics.size() == 1) {
            span = 1;
        }
        // Vertical scrolling is disabled so the grid sizes to its content inside the row and does
        // not take scroll gestures from the outer list.
        mCommentPicsRV.setLayoutManager(new GridLayoutManager(ReplylistActivity.this, span) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
    }

    /**
     * Greys and disables the submit button so it can't be pressed again while a post is pending;
     * every exit path below restores it. Approved users (isapprove 1) whose name still matches the
     * default-nickname pattern are sent to nicknameDialog instead of posting.
     */
    private void subComment() {
        mSubComment.setClickable(false);
        mSubComment.setBackgroundColor(getResources().getColor(R.color.rv_line_color));
        //是否是已认证账号并且昵称为默认昵称
        if (user.getIsapprove() == 1 && Pattern.matches("KQCN[0-9A-Z]+", user.getUsername())) {
            mSubComment.setClickable(true);
            mSubComment.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            nicknameDialog();
            return;
        }
        final String mContent = mCommentET.getText().toString().trim();
        // Text-only and picture-only posts are both allowed; only having neither is rejected.
        if (mContent.equals("") && mCommentPics.size() == 0) {
            RxToast.error("请输入一些内容或上传图片!", 3000);
            mSubComment.setClickable(true);
            mSubComment.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            return;
        }
        //回复一级评论
        //点击按钮后发起评论网络请求
        final Map<String, String> params = new HashMap<>();
        String shareurl = "";
        params.put("code", user.getAuthcode());
        params.put("sconect", mContent);
        params.put("id", mArticleId + "");

        //判断是否是回复评论
        if (mReplyId > 0) {
            params.put("rfid", mReplyId + "");
            params.put("ffid", mId + "");
            //回复网址
            GlobalConfigs.getInstance();
            shareurl = "http://api.sample-clinic.example" + "/Hotrecommendlist/Torepair";
        } else {
            GlobalConfigs.getInstance();
            shareurl = "http://api.sample-clinic.example" + "/Hotrecommendlist/torecommend";
            params.put("ffid", "0");
        }
        //判断是否有晒图
        if (mCommentPics != null) {
            // The picture list is sent as a JSON array; an empty list is sent as "[]".
            params.put("commentpics", mGson.toJson(mCommentPics));
        }
        final String url = shareurl;
        final RxDialogLoading loading = new RxDialogLoading(this);
        loading.getTextView().setText("评论提交中...");
        // The loading dialog can't be dismissed by the user; both callbacks close it.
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
                mSubComment.setClickable(true);
                mSubComment.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                Log.i("yj", result);

                BaseinfonoarrayBean<Integer> data = mGson.fromJson(result,
                        new TypeToken<BaseinfonoarrayBean<Integer>>() {
                        }.getType());
                loading.dismiss();
                // A non-"0" result shows the server message and keeps the text, pictures and reply
                // target so the user can submit again.
                if (!data.getResult().equals("0")) {
                    RxToast.error(data.getMessage(), 3000);
                    return;
                }
                // A positive escore shows the reward dialog with "+" and the score, for example
                // "+5"; an empty or zero score shows a plain success toast.
                if (!TextUtils.isEmpty(data.getEscore()) && Integer.parseInt(data.getEscore()) > 0) {
                    getPointDialog.getTipsView().setText("发表评论奖励");
                    getPointDialog.getReminderView().setText("+" + data.getEscore());
                    getPointDialog.show();
                } else {
                    RxToast.success("评论成功！");
                }

                // Builds the new row from the sent data plus the id the server returned in
                // listdata, so the list updates without reloading.
                final IllcaseCommentBean item = new IllcaseCommentBean();
                item.setSconect(mContent);
                item.setGoodnum(0);
                item.setPuttime(RxTimeTool.getCurTimeMills() / 1000);
                // Display name: when isapprove is 2, approvetype 1 uses realname and any other
                // approvetype uses workaddr; otherwise username is used.
                if (user.getIsapprove() == 2) {
                    if (user.getApprovetype() == 1) {
                        item.setUsername(user.getRealname());
                    } else {
                        item.setUsername(user.getWorkaddr());
                    }
                } else {
                    item.setUsername(user.getUsername());
                }
                item.setAvatar(user.getAvatar());
                item.setId(data.getListdata());
                item.setRfid(mReplyId);
                item.setRepairname(mRepairname);
                item.setCommentpics(mGson.toJson(mCommentPics));
                //开始局部刷新
                mReplyAdapter.addDataNew(mReplyCount, item);
                mReplyList.scrollToPosition(mReplyAdapter.getItemCount() - 1);
                mReplyCount++;
                mCommentET.setText("");
                mCommentPics.clear();
                // Resetting the target makes the next post top-level unless a reply is tapped
                // again; mRepairname keeps its value until the next tap.
                mReplyId = 0;
            }
        });
    }




    /**
     * Runs a two-step flow: request 9999 returns "imgaddr" from GalleryActivity, and those paths
     * plus any typed text go to PiccommentActivity as request 9901. Its result sets the text and
     * pictures and posts at once.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9999 && resultCode == RESULT_OK) {
            Intent pic = new Intent(ReplylistActivity.this, PiccommentActivity.class);
            String text = mCommentET.getText().toString().trim();
            if (!text.equals("")) {
                pic.putExtra("comment_text", text);
            }
            ArrayList<String> backdata = data.getStringArrayListExtra("imgaddr");
            if (backdata != null) {
                pic.putExtra("pics", backdata);
            }
            startActivityForResult(pic, 9901);
        } else if (requestCode == 9901 && resultCode == RESULT_OK) {
            mCommentET.setText(data.getStringExtra("comment_text"));
            mCommentPics = data.getStringArrayListExtra("comment_pics");
            // Drops the add-picture placeholder entry so it is never sent as an attachment.
            mCommentPics.remove("file:///android_asset/icon_illcase_comment_addpic.png");
            subComment();
        }
    }

    /**
     * The image icon and its label both open the gallery with the upload URL, and the submit view
     * posts; each requires a logged-in user first.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.illcase_zixun_comment_uploadimg:
            case R.id.illcase_zixun_comment_uploadimg_tv:
                //是否有账户
                if (checkLogin()) {
                    return;
                }
                Intent intent = new Intent(ReplylistActivity.this, GalleryActivity.class);
                GlobalConfigs.getInstance();
                intent.putExtra("upload_url", "http://api.sample-clinic.example" + "/Uploadrepairimg/index");
                startActivityForResult(intent, 9999);
                break;
            case R.id.illcase_zixun_subcomment:
                //是否有账户
                if (checkLogin()) {
                    return;
                }
                subComment();
                break;
        }
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replylist);
        getPointDialog = new GetPointDialog(this);
        //获取评论的id(一级评论的id)
        mId = getIntent().getIntExtra("id", 1);
        //获取文章id
        mArticleId = getIntent().getIntExtra("artid",1);
        mTitle = (RxTitle) findViewById(R.id.title);
        mTitle.setLeftFinish(ReplylistActivity.this);
        //评论传图
        mCommentPicTV = (TextView) findViewById(R.id.illcase_zixun_comment_uploadimg_tv);
        mCommentPicTV.setOnClickListener(this);
        mCommentUploadIV = (ImageView) findViewById(R.id.illcase_zixun_comment_uploadimg);
        mCommentUploadIV.setOnClickListener(this);
        //发表评论
        mSubComment = (TextView) findViewById(R.id.illcase_zixun_subcomment);
        mSubComment.setOnClickListener(this);
        mCommentll = (LinearLayout) findViewById(R.id.illcase_zixun_comment_ll);
        mCommentET = (EditText) findViewById(R.id.illcase_zixun_comment_et);
        mReplyTV = (TextView) findViewById(R.id.illcase_zixun_comment_replytv);
        // One popup is built here and reused by every row's more button.
        mCommentPop = new MyPopupwindow(ReplylistActivity.this, R.layout.layout_illcase_comment_domore);
        mReplyList = (RecyclerView) findViewById(R.id.illcase_zixun_reply_list);
        materialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh);
        materialRefreshLayout.setWaveColor(0xffffffff);
        materialRefreshLayout.setIsOverLay(false);
        materialRefreshLayout.setWaveShow(true);
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-down refresh only ends the animation; it does not reload the list.
                materialRefreshLayout.finishRefresh();
            }
            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                //加载下一页回复
                currentPage++;
                // currentPage is raised first, and initData rolls it back if the request fails.
                initData();
            }
        });
        // Detects the soft keyboard by comparing the visible frame with the root height on every
        // layout pass.
        mCommentET.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // 应用可以显示的区域。此处包括应用占用的区域，包括标题栏不包括状态栏
                Rect r = new Rect();
                // 获取View可见区域的bottom
                ReplylistActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                mScreenHeight = ReplylistActivity.this.getWindow().getDecorView().getRootView().getHeight();
                // 若不可视区域高度大于屏幕高度的1/5，则键盘显示
                mHeightDifference = mScreenHeight - r.bottom;
                // The keyboard counts as shown when the hidden height is over a fifth of the root
                // height. For example, a root height of 2000 and a visible bottom of 1200 give
                // 800, which is over 400, so the input bar is shown and focused; a visible bottom
                // of 1950 gives 50, so it is hidden.
                if (mHeightDifference > mScreenHeight / 5) {
                    // 显示输入框
                    mCommentET.setFocusable(true);
                    mCommentET.setFocusableInTouchMode(true);
                    mCommentET.requestFocus();
                    mCommentll.setVisibility(View.VISIBLE);
                } else {
                    //隐藏输入框
                    mCommentll.setVisibility(View.GONE);
                }
            }
        });
        // Starts with page 1, which creates the adapter that later pages and new posts depend on.
        initData();
    }
}

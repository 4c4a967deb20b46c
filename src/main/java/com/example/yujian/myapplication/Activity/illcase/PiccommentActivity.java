/*
 * Edits a comment made of text and pictures and returns it to the caller as an activity result.
 * The picture grid's list keeps an add-picture tile path as its last entry. Tapping that tile
 * opens GalleryActivity for upload, and onActivityResult splices the uploaded images in just
 * before the tile. Submitting first sends users caught by the nickname rule to nicknameDialog,
 * then returns comment_text and comment_pics with RESULT_OK. Back asks for confirmation instead of
 * closing.
 */
package com.example.yujian.myapplication.Activity.illcase;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.yujian.myapplication.Activity.PersonbaseActivity;
import com.example.yujian.myapplication.Configs.GlobalConfigs;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.BaseinfonoarrayBean;
import com.example.yujian.myapplication.bean.UserBean;
import com.example.yujian.myapplication.utils.BaseRecycleviewAdapter;
import com.example.yujian.myapplication.utils.MyRxDialogSureCancel;
import com.example.yujian.myapplication.utils.OkHttp;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.RxImageTool;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.dialog.RxDialogEditSureCancel;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Request;

public class PiccommentActivity extends PersonbaseActivity {
    private BaseRecycleviewAdapter<String> mAdapter;
    private String mCommentText;
    private EditText mCommentTextET;
    /**
     * Holds the current picture entries, including the tile when it is present. bindItem re-points
     * this field at the adapter's list, and the submit and result handlers read its size.
     */
    private List<String> mPics = new ArrayList();
    private RecyclerView mPicList;
    private RxTitle mTitle;
    private Gson mGson = new Gson();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_piccomment);
        // Without a user the activity closes at once, before any view is wired.
        if (this.user == null) {
            finish();
            return;
        }
        this.mTitle = findViewById(R.id.title);
        this.mTitle.setLeftFinish(this);
        // A caller can prefill the text box through the comment_text extra.
        String comtext = getIntent().getStringExtra("comment_text");
        this.mCommentTextET = findViewById(R.id.illcase_zixun_comment_et);
        if (comtext != null) {
            this.mCommentText = comtext;
            this.mCommentTextET.setText(comtext);
        }
        List<String> tempPics = new ArrayList();
        // The pics extra is an optional list of image paths. A missing extra becomes an empty
        // list, so the tile can still be appended.
        tempPics = getIntent().getStringArrayListExtra("pics");
        if (tempPics == null) {
            tempPics = new ArrayList();
        }
        if (tempPics != null) {
            this.mPics = tempPics;
            this.mPicList = findViewById(R.id.illcase_zixun_comment_piclist);
            // Binds each path into an item_illcase_comment_pics cell with a tap handler and a
            // delete button.
            BaseRecycleviewAdapter<String> adapter = new BaseRecycleviewAdapter<String>(this, tempPics, R.layout.item_illcase_comment_pics) {
                protected void bindItem(BaseRecycleviewAdapter.BaseViewHolder holder, int position, List<String> list) {
                    ImageView picImg = (ImageView) holder.getView(R.id.illcase_zixun_comment_pic_item);
                    picImg.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // the trailing add-picture tile opens the gallery picker, other tiles open the preview
                            if (list.get(position).equals("file:///android_asset/icon_illcase_comment_addpic.png")) {
                                Intent gi = new Intent(PiccommentActivity.this, GalleryActivity.class);
                                StringBuilder stringBuilder = new StringBuilder();
                                GlobalConfigs.getInstance();
                                gi.putExtra("upload_url", stringBuilder.append("http://api.clinic.example").append("/Uploadrepairimg/index").toString());
                                // A limit is passed only when the list has more than six entries.
                                // For example, seven pictures plus the tile give 10 - 8 = 2, which
                                // tops the grid up to nine.
                                if (10 - list.size() < 4) {
                                    gi.putExtra("limit_photo_num", 10 - list.size());
                                }
                                // Request code 9999 is the one onActivityResult checks for.
                                PiccommentActivity.this.startActivityForResult(gi, 9999);
                                return;
                            }
                            Intent _i = new Intent(PiccommentActivity.this, GalleryshowActivity.class);
                            _i.putExtra("current_position", position);
                            // The preview gets the whole list, tile path included, and the index
                            // that was tapped.
                            _i.putExtra("pics", (Serializable) list);
                            PiccommentActivity.this.startActivity(_i);
                        }
                    });
                    // skipMemoryCache makes Picasso reload each image rather than serve it from
                    // its memory cache. Each image is center-cropped to a 100 dp square.
                    Picasso.with(PiccommentActivity.this).load(list.get(position)).skipMemoryCache().placeholder(R.color.e5).centerCrop().resize(RxImageTool.dp2px(100.0f), RxImageTool.dp2px(100.0f)).into(picImg);
                    Log.i("yj", list.get(position));
                    ImageView closeImg = (ImageView) holder.getView(R.id.illcase_zixun_comment_pic_item_close);
                    closeImg.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // After a removal the tile is re-added at the end if it is gone. For
                            // example, with nine pictures and no tile, deleting one leaves eight
                            // pictures plus a new tile.
                            PiccommentActivity.this.mAdapter.removeData(position);
                            Log.i("yj", list.contains("file:///android_asset/icon_illcase_comment_addpic.png") + "==");
                            if (!list.contains("file:///android_asset/icon_illcase_comment_addpic.png")) {
                                PiccommentActivity.this.mAdapter.addDataNew(list.size(), "file:///android_asset/icon_illcase_comment_addpic.png");
                            }
                        }
                    });
                    // The tile itself gets no delete button (GONE), while real pictures show one
                    // (VISIBLE).
                    if (list.get(position).equals("file:///android_asset/icon_illcase_comment_addpic.png")) {
                        closeImg.setVisibility(8);
                    } else {
                        closeImg.setVisibility(0);
                    }
                    // Keeps mPics pointing at the list this adapter binds from, because the submit
                    // and result handlers size-check mPics.
                    PiccommentActivity.this.mPics = list;
                }
            };
            this.mAdapter = adapter;
            this.mPicList.setAdapter(adapter);
            this.mPicList.setLayoutManager(new GridLayoutManager(this, 3));
        }
        // Appends the tile after any incoming pictures, so a screen that starts with no pictures
        // shows only the tile.
        this.mAdapter.addDataNew(tempPics.size(), "file:///android_asset/icon_illcase_comment_addpic.png");
        this.mTitle.setRightTextOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // users still carrying a generated "KQCN..." name must pick a nickname first
                if (PiccommentActivity.this.user.getIsapprove() == 1 && Pattern.matches("KQCN[0-9A-Z]+", PiccommentActivity.this.user.getUsername())) {
                    PiccommentActivity.this.nicknameDialog();
                    return;
                }
                String commentText = PiccommentActivity.this.mCommentTextET.getText().toString().trim();
                // More than one entry is required because the tile normally takes a slot: one
                // picture plus the tile gives a size of 2. The returned comment_pics list still
                // contains the tile path when the tile is present.
                if (!commentText.equals("") || PiccommentActivity.this.mPics.size() > 1) {
                    Intent i = new Intent();
                    i.putExtra("comment_text", commentText);
                    i.putExtra("comment_pics", (Serializable) PiccommentActivity.this.mPics);
                    // -1 is Activity.RESULT_OK.
                    PiccommentActivity.this.setResult(-1, i);
                    PiccommentActivity.this.finish();
                    return;
                }
                RxToast.error("请输入一些内容或上传图片!", 3000);
            }
        });
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9999 && resultCode == -1) {
            // imgaddr carries the addresses of the images GalleryActivity uploaded.
            List<String> upPics = data.getStringArrayListExtra("imgaddr");
            // replace the trailing add-picture tile with the uploaded images
            this.mAdapter.removeData(this.mPics.size() - 1);
            this.mAdapter.addData(this.mPics.size(), upPics);
            // Example: three pictures plus the tile make 4 entries. Removing the tile leaves 3,
            // two uploads make 5, and since 5 < 9 the tile comes back as entry 6.
            if (this.mPics.size() < 9) {
                this.mAdapter.addDataNew(this.mPics.size(), "file:///android_asset/icon_illcase_comment_addpic.png");
            }
        }
    }

    private void nicknameDialog() {
        // In this dialog the sure view only dismisses, and the cancel view is the one that
        // validates and submits the name.
        final RxDialogEditSureCancel dialog = new RxDialogEditSureCancel(this);
        dialog.setTitle("设置昵称");
        dialog.getEditText().setHint("请先设置昵称");
        dialog.getSureView().setText("取消");
        dialog.getSureView().setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.getCancelView().setText("提交");
        dialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A blank or whitespace-only name shows an error toast and sends nothing.
                if (dialog.getEditText().getText().toString().trim().equals("")) {
                    RxToast.error("请填写昵称！");
                    return;
                }
                // Posts the trimmed name as the username field, authenticated with the user's auth
                // code.
                Map<String, String> params = new HashMap(3);
                params.put("code", PiccommentActivity.this.user.getAuthcode());
                params.put("key", "username");
                params.put("value", dialog.getEditText().getText().toString().trim());
                StringBuilder stringBuilder = new StringBuilder();
                GlobalConfigs.getInstance();
                OkHttp.postAsync(stringBuilder.append("http://api.clinic.example").append("/Mydetailupdate").toString(), params, new OkHttp.DataCallBack() {
                    public void requestSuccess(String result) {
                        // A result of "0" counts as success. The listdata JSON is stored under
                        // userinfo with RxSPTool and parsed into a new user, so later submit taps
                        // re-check the nickname rule against the returned name.
                        if (((BaseinfonoarrayBean) new Gson().fromJson(result, new TypeToken<BaseinfonoarrayBean<UserBean>>() {}.getType())).getResult().equals("0")) {
                            RxToast.success("设置成功!");
                            JsonElement jelement = new JsonParser().parse(result);
                            RxSPTool.putContent(PiccommentActivity.this, "userinfo", jelement.getAsJsonObject().get("listdata").toString());
                            PiccommentActivity.this.user = PiccommentActivity.this.mGson.fromJson(jelement.getAsJsonObject().get("listdata").toString(), UserBean.class);
                            dialog.dismiss();
                            return;
                        }
                        RxToast.success("设置失败!");
                    }

                    // A network failure does nothing, and the dialog stays open.
                    public void requestFailure(Request request, IOException e) {
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Back never closes the activity directly and super is not called. Only the dialog's sure view
     * finishes the activity.
     */
    public void onBackPressed() {
        final MyRxDialogSureCancel dialog = new MyRxDialogSureCancel(this);
        dialog.setTitle("提示");
        dialog.setContent("放弃编辑？");
        dialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getSureView().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PiccommentActivity.this.finish();
            }
        });
        dialog.show();
    }
}

/*
 * Shows and edits the signed-in user's profile, filling each row from the inherited user object.
 * Enumerated fields are changed through wheel or region dialogs whose choice is posted to the
 * server. On a "0" result, the returned listdata JSON replaces the "userinfo" preference entry and
 * the row text is updated. The avatar row opens a popup for album or camera; the result comes back
 * through onActivityResult, where the picture is downscaled, written as JPEG and uploaded with the
 * stored auth code. mHandler then clears Fresco caches and reloads the image. onCreate also
 * fetches the verification status that sets the label and click target of the certification row.
 */
package com.example.yujian.myapplication.Activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.example.yujian.myapplication.Activity.authphysician.AuthcomformActivity;
import com.example.yujian.myapplication.Activity.authphysician.AuthformActivity;
import com.example.yujian.myapplication.Activity.authphysician.CheckauthActivity;
import com.example.yujian.myapplication.Adapter.UserinfoItemAdapter;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.AuthphyPersonBean;
import com.example.yujian.myapplication.bean.BaseinfonoarrayBean;
import com.example.yujian.myapplication.bean.UserBean;
import com.example.yujian.myapplication.utils.HomeItemDecoration;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.UserWheel;
import com.example.yujian.myapplication.utils.UserinfolistView;
import com.example.yujian.myapplication.utils.Yjssx;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/*
 * 个人中心-个人信息修改核心功能
 * */

public class UserinfoActivity extends ForegroundActivity implements View.OnClickListener {

    private RxTitle mTitle;                     //标题栏

    private RecyclerView mUserList;             //扩展

    private UserinfolistView mUsertype;         //用户类型
    /**
     * Option labels for the wheel dialogs. For sex, speciality, duty and learn, onCreate reads the
     * stored value as an index into these arrays, and postUserWheel sends the chosen index back.
     * The order of entries therefore decides which value each label maps to.
     */
    private String[] usertypeArr;
    private String[] dutyArr;
    private String[] learnArr;
    private String[] sexArr;
    private UserinfolistView mSex;              //性别
    private UserinfolistView mSsx;              //所属市
    private UserinfolistView mSpeciality;       //专科
    private UserinfolistView mLearn;            //学历
    private UserinfolistView mDuty;             //职务
    private String[] specialityArr;
    private UserinfolistView mSignature;
    private UserinfolistView mIntroduction;
    /**
     * Shared by every network callback in this class and created in onCreate, so callbacks depend
     * on onCreate having run past the null-user check.
     */
    Gson gson;
    private SimpleDraweeView mAvatarNologo;
    private LinearLayout mUpdateAvatar;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell an
     * album pick from a camera capture.
     */
    private static final int ALBUM = 8888;                              //从相册获取
    private static final int CAMERA = 9999;                             //调用摄像头

    private View mPopView;
    private PopupWindow mPopupWindow;
    /**
     * Camera output file, set when the camera button is tapped. onActivityResult rebuilds the same
     * path when this is null, so both places must agree on directory and name.
     */
    private File mAvatar;

    /**
     * Row labels handed to UserinfoItemAdapter together with the value array built in onCreate.
     */
    private String[] mUserItem = {
            "昵称",
    };
    private ProgressDialog pd;
    /**
     * Certification row whose label and click destination are set only by AuthphyState.
     */
    private UserinfolistView mAuthInfo;

    /**
     * Without a user, the row reads as unverified and gets no click handler. Otherwise the auth
     * code is posted and the reply is parsed as BaseinfonoarrayBean<AuthphyPersonBean>. Null
     * listdata means no application yet, and the row opens CheckauthActivity. Otherwise the result
     * code and approvetype choose both the target screen and the noun in the label, and
     * approvestatue chooses the suffix. Example: result "0", approvetype 2, approvestatue 4 gives
     * the unit noun, opens AuthcomformActivity and shows the in-progress suffix.
     */
    private void AuthphyState() {
        if (user == null) {
            mAuthInfo.setListVal("优齿认证医师（未认证）");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("code", user.getAuthcode());
        OkHttp.postAsync("http://api.app.example/Toapprove/getapprovestatue", map, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                Type type = new TypeToken<BaseinfonoarrayBean<AuthphyPersonBean>>() {
                }.getType();
                BaseinfonoarrayBean<AuthphyPersonBean> bean = gson.fromJson(result, type);
                AuthphyPersonBean mAuthphyPersonBean = bean.getListdata();
                if (mAuthphyPersonBean == null) {
                    mAuthInfo.setListVal("优齿认证医师（未认证）");
                    mAuthInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(UserinfoActivity.this, CheckauthActivity.class));
                        }
                    });
                    return;
                }
                // Noun placed between the fixed prefix and the status suffix; filled by the
                // branches below.
                String status2 = null;
                // A result of "1" takes the doctor branch without looking at approvetype.
                if (bean.getResult().equals("1")) {
                    mAuthInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(UserinfoActivity.this, CheckauthActivity.class));
                        }
                    });
                    status2 = "医师";
                } else {
                    // Type 1 opens the personal form and type 2 the organisation form.
                    int mApprovetype = mAuthphyPersonBean.getApprovetype();
                    if (mApprovetype == 1) {
                        mAuthInfo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(UserinfoActivity.this, AuthformActivity.class));
                            }
                        });
                        status2 = "医师";
                    } else if (mApprovetype == 2) {
                        mAuthInfo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(UserinfoActivity.this, AuthcomformActivity.class));
                            }
                        });
                        status2 = "单位";
                    }
                }
                // Reads the same listdata object again. Values 1 to 4 map to verified, rejected,
                // unverified and in-progress; any other value leaves the label as it was.
                int statue = bean.getListdata().getApprovestatue();
                switch (statue) {
                    case 1:
                        mAuthInfo.setListVal("优齿认证" + status2 + "（已认证）");
                        break;
                    case 2:
                        mAuthInfo.setListVal("优齿认证" + status2 + "（未通过）");
                        break;
                    case 3:
                        mAuthInfo.setListVal("优齿认证" + status2 + "（未认证）");
                        break;
                    case 4:
                        mAuthInfo.setListVal("优齿认证" + status2 + "（认证中）");
                        break;
                }
            }

            @Override
            public void requestFailure(Request paramRequest, IOException paramIOException) {

            }
        });

    }

    /**
     * Builds and shows a UserWheel over the given options. Cancel only dismisses. Confirm posts
     * code, key and value to the profile update endpoint. For "usertype" the value is the option
     * text itself; for every other key it is the wheel position string. Example: picking the third
     * sex entry sends value "2", while picking the first user type sends that label's text.
     */
    private void postUserWheel(UserinfolistView view, String[] item, String key) {
        final String[] options = item;
        final UserinfolistView mView = view;

        final UserWheel wheel = new UserWheel(UserinfoActivity.this, options);
        wheel.getCancleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vv) {
                wheel.dismiss();
            }
        });
        wheel.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vv) {
                // Capacity three matches the three entries put below.
                Map<String, String> posXY = new HashMap<String, String>(3);
                posXY.put("code", user.getAuthcode());
                posXY.put("key", key);
                if (key.equals("usertype")) {
                    posXY.put("value", options[Integer.parseInt(wheel.getLocalPosition())]);
                } else {
                    posXY.put("value", wheel.getLocalPosition());
                }
                OkHttp.postAsync("http://api.app.example/Mydetailupdate", posXY, new OkHttp.DataCallBack() {
                    @Override
                    public void requestSuccess(final String result) {

                        Type type = new TypeToken<BaseinfonoarrayBean<UserBean>>() {
                        }.getType();
                        BaseinfonoarrayBean<UserBean> tt = gson.fromJson(result, type);
                        // "0" is the success code. The listdata object of the reply is stored as
                        // the new cached profile, and the row shows the label at the wheel's
                        // position.
                        if (tt.getResult().equals("0")) {
                            RxToast.success("修改成功!");
                            JsonParser parser = new JsonParser();
                            JsonElement element = parser.parse(result);
                            RxSPTool.putContent(UserinfoActivity.this, "userinfo", element.getAsJsonObject().get("listdata").toString());
                            mView.setListVal(options[Integer.parseInt(wheel.getLocalPosition())]);
                        } else {
                            RxToast.success("修改失败!");
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {

                    }
                });
                // Dismisses as soon as the request is queued, without waiting for the reply.
                wheel.dismiss();
            }
        });
        wheel.show();
    }

    /**
     * Builds the avatar-source popup and dims the window but does not show it. Callers show it
     * with showAtLocation, either directly through xxx or after a delay. Height is a third of the
     * screen in integer pixels, e.g. 1920 * 1 / 3 = 640.
     */
    private void showPopueWindow() {
        mPopView = View.inflate(UserinfoActivity.this, R.layout.popue_window, null);
        Button mBtnAlbum = (Button) mPopView.findViewById(R.id.btn_pop_album);
        Button mBtnCamera = (Button) mPopView.findViewById(R.id.btn_pop_camera);
        Button mBtnCancel = (Button) mPopView.findViewById(R.id.btn_pop_cancel);

        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels * 1 / 3;

        mPopupWindow = new PopupWindow(mPopView, width, height);
        // Focusable plus outside-touchable lets a tap outside close the popup, which runs the
        // dismiss listener that restores the window alpha.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mBtnAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Permission is checked again at tap time, because the popup can be shown before a
                // permission request has been answered. Without the permission, only a toast is
                // shown and the popup closes.
                if (ContextCompat.checkSelfPermission(UserinfoActivity.this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    RxToast.error("请打开图片读取权限");
                    mPopupWindow.dismiss();
                } else {
                    // The pick result returns to onActivityResult under ALBUM with the chosen
                    // image URI in the data intent.
                    Intent phi = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(phi, ALBUM);
                    mPopupWindow.dismiss();
                }
            }
        });

        mBtnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(UserinfoActivity.this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                    RxToast.error("请打开相机权限");
                    mPopupWindow.dismiss();
                } else {
                    Intent cai = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    //指定存储路径，这样就可以保存原图了

                    File path = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    // Fixed name, so each capture overwrites the previous file in the app's own
                    // pictures directory.
                    mAvatar = new File(path, "App_avatar.jpg");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri uri = FileProvider.getUriForFile(getApplicationContext(), UserinfoActivity.this.getPackageName() + ".fileprovider", mAvatar);
                        cai.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    } else {
                        cai.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mAvatar));
                    }
                    startActivityForResult(cai, CAMERA);
                    mPopupWindow.dismiss();
                }
            }
        });

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //   取消屏幕半透明状态 - 背景色退出恢复透明
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);

            }
        });
        // Dims the activity behind the popup; the dismiss listener above sets alpha back to 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
    }

    private void upInfo() {
        // Runs on every onResume. It fetches the update time for the user's uid and parses the
        // body as an int, so a non-numeric body makes parseInt throw inside the callback.
        OkHttp.getAsync("http://api.app.example/Mydetailupdate/getTime/uid/" + user.getUid(), new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                Log.e("cc=====", "" + user.getMupdatatime());
                int updatetime = Integer.parseInt(result);
                if (updatetime != 0) {
                    user.getMupdatatime();
                    Integer.parseInt(result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * 根据路径来获取缩放后的图片
     */
    public static Bitmap getScaledBitmap(String filePath, int reqWidth, int reqHeight) {
        // Two-pass decode. The first pass, with inJustDecodeBounds, only fills outWidth and
        // outHeight without allocating pixels. The sample size is then the floor of the longer
        // side's ratio to its requested size. Example: a 4000x3000 file with 200x200 requested is
        // wider than tall, so floor(4000/200) = 20, giving about 200x150. A 250x100 file gives
        // floor(1.25) = 1, which is full size. If the file cannot be decoded, the second
        // decodeFile returns null.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // Adjust extents
        int sourceWidth, sourceHeight;
        sourceWidth = options.outWidth;
        sourceHeight = options.outHeight;
        int inSampleSize = 1;

        if (sourceHeight > reqHeight || sourceWidth > reqWidth) {

            // Only the ratio of the longer side is used, so the other side can still exceed its
            // requested size.
            if (sourceWidth > sourceHeight) {
                inSampleSize = (int) Math.floor((float) sourceWidth / (float) reqWidth);
            } else {
                inSampleSize = (int) Math.floor((float) sourceHeight / (float) reqHeight);
            }
        }

        // A fresh Options object resets inJustDecodeBounds to false, so this pass allocates the
        // real pixels.
        options = new BitmapFactory.Options();
        // Decode bitmap with inSampleSize set
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(filePath, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 相册获取图片
        if (requestCode == ALBUM && data != null) {
            final Uri uri = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // Resolves the picked content URI to a filesystem path through the media store DATA
            // column.
            Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            String imgUrl = cursor.getString(columnIndex);
            // The scaled copy goes into the cache directory under the picture's own file name, so
            // the user's original file is not overwritten.
            final File file = new File(getCacheDir(), new File(imgUrl).getName());
            Bitmap mBitmap = getScaledBitmap(imgUrl, 200, 200);
            try {
                FileOutputStream fos = new FileOutputStream(file);
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
                fos.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            MediaType MEDIA_TYPE_PNG = MediaType.parse("image/jpeg");
            OkHttpClient client = OkHttp.getInstance().getClient();
            MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
            requestBody.addFormDataPart("file", file.getName(),
                    RequestBody.create(MEDIA_TYPE_PNG, file));
            // The auth code is taken from the cached "userinfo" JSON rather than from the user
            // field.
            String userInfo = RxSPTool.getContent(getApplicationContext(), "userinfo");
            UserBean userBean = gson.fromJson(userInfo, UserBean.class);
            requestBody.addFormDataPart("code", userBean.getAuthcode());
            RequestBody requestBodyPost = requestBody.build();
            Request request = new Request.Builder()
                    .url("http://api.app.example/Uploadimg/index")
                    .post(requestBodyPost)
                    .build();
            // enqueue delivers callbacks on an OkHttp worker thread, so UI work is routed through
            // mHandler or runOnUiThread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.i("yj", "faild");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String result = response.body().string();
                    Type type = new TypeToken<BaseinfonoarrayBean<UserBean>>() {
                    }.getType();
                    final BaseinfonoarrayBean<UserBean> bean = gson.fromJson(result, type);
                    if (bean.getResult().equals("0")) {
                        JsonParser parser = new JsonParser();
                        JsonElement element = parser.parse(result);
                        // The new profile JSON, including the avatar path, must be stored before
                        // the message is sent, because the handler reads that path back from
                        // preferences.
                        RxSPTool.putContent(getApplicationContext(), "userinfo", element.getAsJsonObject().get("listdata").toString());
                        mHandler.sendEmptyMessage(0);
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                RxToast.error(bean.getMessage());
                            }
                        });
                    }
                }
            });
            // Closed after the path has been read and the upload queued; the upload uses the file
            // already written.
            cursor.close();
            // 拍照获取图片
        } else if (requestCode == CAMERA && resultCode == RESULT_OK) {
            // Rebuilds the same path the camera button uses, for when the field is null on return
            // from the camera.
            if (mAvatar == null) {
                mAvatar = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "App_avatar.jpg");
            }
            String imgUrl2 = mAvatar.toString();
            Bitmap mBitmap = getScaledBitmap(imgUrl2, 200, 163);
            try {
                // The scaled JPEG overwrites the full-size capture in the same file before that
                // file is uploaded.
                FileOutputStream fos = new FileOutputStream(mAvatar);
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
                fos.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            MediaType MEDIA_TYPE_PNG = MediaType.parse("image/jpeg");
            OkHttpClient client = OkHttp.getInstance().getClient();
            MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
            requestBody.addFormDataPart("file", mAvatar.getName(),
                    RequestBody.create(MEDIA_TYPE_PNG, mAvatar));
            String userInfo = RxSPTool.getContent(UserinfoActivity.this, "userinfo");
            UserBean userBean = gson.fromJson(userInfo, UserBean.class);
            requestBody.addFormDataPart("code", userBean.getAuthcode());
            RequestBody requestBodyPost = requestBody.build();
            Request request = new Request.Builder()
                    .url("http://api.app.example/Uploadimg/index")
                    .post(requestBodyPost)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.i("yj", "faild");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String result = response.body().string();
                    Type type = new TypeToken<BaseinfonoarrayBean<UserBean>>() {
                    }.getType();
                    final BaseinfonoarrayBean<UserBean> bean = gson.fromJson(result, type);
                    // When the body parses to null, nothing is stored, but the refresh below still
                    // runs if the scaled bitmap was decoded.
                    if (bean != null) {
                        if (bean.getResult().equals("0")) {
                            JsonParser parser = new JsonParser();
                            JsonElement element = parser.parse(result);
                            RxSPTool.putContent(UserinfoActivity.this, "userinfo", element.getAsJsonObject().get("listdata").toString());
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    RxToast.error(bean.getMessage());
                                }
                            });
                            return;
                        }
                    }
                    // The refresh message is sent only when the scaled decode produced a bitmap.
                    if (mBitmap != null) {
                        mHandler.sendEmptyMessage(0);
                    }
                }

            });
        }
    }

    /*
     ** 构建开始，setContentView
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // user comes from the parent class. Finishing before setContentView means none of the view
        // fields are set, so the return is required.
        if (user == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_userinfo);
        gson = new Gson();
        pd = new ProgressDialog(getApplicationContext());

        mTitle = (RxTitle) findViewById(R.id.title);
        mTitle.setLeftFinish(this);

        mUserList = (RecyclerView) findViewById(R.id.user_list);
        // Null profile fields become empty strings so the adapter gets no nulls.
        String mUserItemVal[] = {setNull(user.getUsername()), setNull(user.getRealname()), setNull(user.getQq()), setNull(user.getWorkaddr())};
        UserinfoItemAdapter uAdapter = new UserinfoItemAdapter(this, mUserItem, mUserItemVal);

        mUserList.setAdapter(uAdapter);
        mUserList.setLayoutManager(new LinearLayoutManager(this));
        mUserList.addItemDecoration(new HomeItemDecoration());

        mUsertype = (UserinfolistView) findViewById(R.id.usertype);
        // "0" means no user type chosen, shown as blank; otherwise the stored text is shown as-is,
        // matching postUserWheel, which sends the text for this key.
        if (user.getUsertype().equals("0")) {
            mUsertype.setListVal("");
        } else {
            mUsertype.setListVal(user.getUsertype());
        }
        usertypeArr = new String[]{"口腔医务工作者", "口腔诊所、医院老板", "医疗器械企业从业人员", "义齿加工企业从业人员", "想了解口腔知识的大众用户"};
        mUsertype.setOnClickListener(UserinfoActivity.this);

        mSex = (UserinfolistView) findViewById(R.id.sex);
        sexArr = new String[]{"请选择", "男", "女"};
        // The stored sex must be a numeric string within range, e.g. "1" shows the second entry.
        // Anything else throws here, as do the speciality, duty and learn lookups below.
        mSex.setListVal(sexArr[Integer.parseInt(user.getSex())]);
        mSex.setOnClickListener(this);

        mSsx = (UserinfolistView) findViewById(R.id.ssx);
        // Province, city and county values are joined with "-" into one path segment; the server's
        // reply is used directly as the row text.
        String ssxStr = user.getBirthaddr_p() + "-" + user.getBirthaddr_c() + "-" + user.getBirthaddr_t();
        OkHttp.getAsync("http://api.app.example/Getsheng/index/ssxStr/" + ssxStr, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                mSsx.setListVal(result);
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
        mSsx.setOnClickListener(this);

        mSpeciality = (UserinfolistView) findViewById(R.id.speciality);
        specialityArr = new String[]{"无", "行政管理", "五官科医师", "器材销售", "设备维修", "口腔护理", "口腔技工", "口腔预防", "基础理论", "口腔影像", "口腔种植", "口腔正畸", "口腔修复", "口腔外科", "口腔儿牙", "牙体牙髓", "牙周口腔医师", "其它", "综合口腔医师"};
        mSpeciality.setListVal(specialityArr[Integer.parseInt(user.getSpeciality())]);
        mSpeciality.setOnClickListener(this);

        mDuty = (UserinfolistView) findViewById(R.id.duty);
        dutyArr = new String[]{"暂无职称", "助理医师", "执业医师", "主治医师", "副主任医师", "主任医师", "口腔护士", "口腔技工师", "口腔治疗师", "其他"};
        mDuty.setListVal(dutyArr[Integer.parseInt(user.getDuty())]);
        mDuty.setOnClickListener(this);

        mLearn = (UserinfolistView) findViewById(R.id.learn);
        learnArr = new String[]{"高中及以下", "中专", "大专", "本科", "硕士", "博士及以上"};
        mLearn.setListVal(learnArr[Integer.parseInt(user.getLearn())]);
        mLearn.setOnClickListener(this);

        mAvatarNologo = (SimpleDraweeView) findViewById(R.id.avatar_nologo);
        // The avatar value is a path appended to the API host.
        Uri uri = Uri.parse("http://api.app.example" + user.getAvatar());
        mAvatarNologo.setImageURI(uri);
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
        roundingParams.setRoundAsCircle(true);//设置图片为圆形
        mAvatarNologo.getHierarchy().setRoundingParams(roundingParams);
        mUpdateAvatar = (LinearLayout) findViewById(R.id.update_avatar);
        mUpdateAvatar.setOnClickListener(this);
        mAuthInfo = (UserinfolistView) findViewById(R.id.authphy_auth_info);
        mSignature = (UserinfolistView) findViewById(R.id.signature);
        mSignature.setOnClickListener(this);
        mIntroduction = (UserinfolistView) findViewById(R.id.introduction);
        mIntroduction.setOnClickListener(this);
        // Runs last because its callback writes into mAuthInfo, which is looked up just above.
        AuthphyState();

    }

    private String setNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * Created with no explicit Looper during field initialisation, so it binds to the thread that
     * constructs the activity. Messages sent from OkHttp threads are therefore handled there. What
     * 0 is the only message; it signals a finished avatar upload.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    RxToast.info("头像修改成功！");
                    ImagePipeline imagePipeline = Fresco.getImagePipeline();
                    // The avatar URL can stay the same after an upload, so Fresco's memory and
                    // disk caches are cleared to force the new picture to load.
                    imagePipeline.clearMemoryCaches();
                    imagePipeline.clearDiskCaches();
                    imagePipeline.clearCaches();
                    String userInfo = RxSPTool.getContent(UserinfoActivity.this, "userinfo");
                    UserBean userBean = gson.fromJson(userInfo, UserBean.class);
                    Uri uri = Uri.parse("http://api.app.example" + userBean.getAvatar());
                    mAvatarNologo.setImageURI(uri);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The introduction and signature rows open ChangeuserActivity with a field name, the
            // current value (empty when null) and a position number, 5 or 4.
            case R.id.introduction:
                Intent introduction = new Intent(UserinfoActivity.this, ChangeuserActivity.class);
                introduction.putExtra("fieldname", "详细介绍");
                if (user.getIntroduction() == null) {
                    introduction.putExtra("fieldval", "");
                } else {
                    introduction.putExtra("fieldval", user.getIntroduction());
                }
                introduction.putExtra("position", 5);
                startActivity(introduction);
                break;
            case R.id.signature:
                Intent signature = new Intent(UserinfoActivity.this, ChangeuserActivity.class);
                signature.putExtra("fieldname", "个性签名");
                if (user.getSignature() == null) {
                    signature.putExtra("fieldval", "");
                } else {
                    signature.putExtra("fieldval", user.getSignature());
                }
                signature.putExtra("position", 4);
                startActivity(signature);
                break;
            case R.id.learn:
                postUserWheel(mLearn, learnArr, "learn");
                break;
            case R.id.duty:
                postUserWheel(mDuty, dutyArr, "duty");
                break;
            case R.id.speciality:
                postUserWheel(mSpeciality, specialityArr, "speciality");
                break;
            case R.id.ssx:
                // The region dialog posts the three values from the get...Int methods. On success,
                // the row shows the three get...Str names joined with "-", read from the dialog
                // when the reply arrives.
                final Yjssx mDialog = new Yjssx(UserinfoActivity.this);
                mDialog.getCancleView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View vv) {
                        mDialog.dismiss();
                    }
                });
                mDialog.getSureView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View vv) {
                        String p = mDialog.getShengInt();
                        String c = mDialog.getShiInt();
                        String t = mDialog.getXianInt();

                        Map<String, String> posXY = new HashMap<String, String>(4);
                        posXY.put("code", user.getAuthcode());
                        posXY.put("birthaddr_p", p);
                        posXY.put("birthaddr_c", c);
                        posXY.put("birthaddr_t", t);
                        OkHttp.postAsync("http://api.app.example/Mydetailupdatecity", posXY, new OkHttp.DataCallBack() {
                            @Override
                            public void requestSuccess(final String result) {

                                Type type = new TypeToken<BaseinfonoarrayBean<UserBean>>() {
                                }.getType();
                                BaseinfonoarrayBean<UserBean> tt = gson.fromJson(result, type);
                                if (tt.getResult().equals("0")) {
                                    RxToast.success("修改成功!");
                                    JsonParser parser = new JsonParser();
                                    JsonElement element = parser.parse(result);
                                    RxSPTool.putContent(UserinfoActivity.this, "userinfo", element.getAsJsonObject().get("listdata").toString());
                                    mSsx.setListVal(mDialog.getShengStr() + "-" + mDialog.getShiStr() + "-" + mDialog.getXianStr());
                                } else {
                                    RxToast.success("修改失败!");
                                }
                            }

                            @Override
                            public void requestFailure(Request request, IOException e) {

                            }
                        });
                        // Dismissed as soon as the request is queued, without waiting for the
                        // reply.
                        mDialog.dismiss();
                    }
                });
                mDialog.show();
                break;
            case R.id.usertype:
                postUserWheel(mUsertype, usertypeArr, "usertype");
                break;
            case R.id.sex:
                postUserWheel(mSex, sexArr, "sex");
                break;
            case R.id.update_avatar:
                // Without camera permission, an explanation dialog appears first. Its confirm asks
                // for camera and storage permissions with request code 1, builds the popup, and
                // shows it 500 ms later whether or not permission was granted; each popup button
                // re-checks at tap time. With permission already granted, the popup is built and
                // shown at once.
                if (ContextCompat.checkSelfPermission(UserinfoActivity.this, "android.permission.CAMERA")
                        != PackageManager.PERMISSION_GRANTED) {
                    final RxDialogSureCancel dialog = new RxDialogSureCancel(this);
                    dialog.getTitleView().setText("隐私政策");
                    dialog.setContent("相机权限说明：用于用户拍照上传修改个性头像");
                    dialog.setSureListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                            //写入sd卡权限，读取sd卡权限，相机权限
                            ActivityCompat.requestPermissions(UserinfoActivity.this, new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 1);
                            showPopueWindow();
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mPopupWindow.showAtLocation(mPopView, Gravity.BOTTOM, 0, 50);
                                }
                            }, 500);
                        }
                    });
                    dialog.setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });
                    dialog.show();
                } else {
                    showPopueWindow();
                    xxx();
                }
                // Runs after either branch above, so on API 23 or later without write-storage
                // permission, a second explanation dialog can open on top of the first; its
                // confirm requests with code 101.
                String[] mPermissionList = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                };

                for (final String mPermission : mPermissionList) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (checkSelfPermission(mPermission) != PackageManager.PERMISSION_GRANTED) {
                            final RxDialogSureCancel dialog = new RxDialogSureCancel(this);
                            dialog.getTitleView().setText("隐私政策");
                            dialog.setContent("访问照片和媒体权限说明：用于用户上传相册中图片来修改个性头像");
                            dialog.setSureListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.cancel();
                                    requestPermissions(mPermissionList, 101);
                                }
                            });
                            dialog.setCancelListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.cancel();
                                }
                            });
                            dialog.show();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the popup at the bottom of the screen, raised 50 px, only if showPopueWindow has
     * already built it.
     */
    private void xxx() {
        if (mPopupWindow != null) {
            mPopupWindow.showAtLocation(mPopView, Gravity.BOTTOM, 0, 50);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        upInfo();
    }
}

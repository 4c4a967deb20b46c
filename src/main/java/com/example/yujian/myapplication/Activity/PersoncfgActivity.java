/*
 * Shows the account settings screen: each settings row leads to another screen or an action, and
 * the screen also handles log-out, account deletion, the notification switch and a manual update
 * check. Logged-in state comes from the inherited user field, which onCreate uses and onRestart
 * reloads from the userinfo preference. It decides which controls are shown and what the phone row
 * displays. An update check fetches a version code and compares it with the installed one. If the
 * fetched code is higher, it enqueues a package download through the system DownloadManager and
 * stores the download id in preferences. On API 23 and up, the check waits for write-storage
 * permission, requested under code 127 and answered in onRequestPermissionsResult.
 */
package com.example.yujian.myapplication.Activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.example.yujian.myapplication.DB.NotificationDao;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.UserBean;
import com.example.yujian.myapplication.utils.MyRxDialogSureCancel;
import com.example.yujian.myapplication.utils.NotificationUtils;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.UserinfolistView;
import com.google.gson.Gson;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

public class PersoncfgActivity extends ForegroundActivity implements View.OnClickListener {
    private RxTitle mTitle;
    private UserinfolistView mPerInfo;
    /**
     * Phone row: its value shows the user's telephone, or a single space when no user is loaded.
     */
    private UserinfolistView mBindingPhone;
    private UserinfolistView mChangePwd;
    private UserinfolistView mUpdateAPP;
    private UserinfolistView mDelUser;
    private TextView pPolicy;
    private Button loginOut;
    /**
     * Reflects whether notification permission is on. Toggling it only opens the system setting,
     * and onResume re-syncs the checked state once the user returns.
     */
    private Switch mOpenMessage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personcfg);
        loginOut = (Button) findViewById(R.id.login_out);
        // The log-out button is made visible and wired only for a logged-in user; with no user its
        // visibility stays as the layout sets it.
        if (user != null) {
            loginOut.setVisibility(View.VISIBLE);
            loginOut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request carries the auth code, the device_token saved in preferences and
                    // a fixed regtype of 1.
                    HashMap<String, String> params1 = new HashMap<>();
                    params1.put("code", user.getAuthcode());
                    params1.put("regid", RxSPTool.getContent(PersoncfgActivity.this, "device_token"));
                    params1.put("regtype", "1");
                    // The server call is fire-and-forget: both callbacks are empty, and the local
                    // state below is cleared right away without waiting for a reply.
                    OkHttp.postAsync("https://api.service.example/Quicklogin/loginout", params1, new OkHttp.DataCallBack() {
                        @Override
                        public void requestFailure(Request request, IOException e) {
                        }

                        @Override
                        public void requestSuccess(String result) {
                        }
                    });
                    // Clears stored notifications and the saved userinfo, closes every activity,
                    // then starts MainActivity with currentItem 3, so no open screen keeps the old
                    // user.
                    new NotificationDao(PersoncfgActivity.this).delAll();
                    RxSPTool.clearPreference(getApplicationContext(), "userinfo", null);
                    RxActivityTool.finishAllActivity();
                    Intent intent1 = new Intent(getApplicationContext(), MainActivity.class);
                    intent1.putExtra("currentItem", 3);
                    startActivity(intent1);

                }

            });
        }

        mTitle = (RxTitle) findViewById(R.id.title);
        mTitle.setLeftFinish(this);

        mPerInfo = (UserinfolistView) findViewById(R.id.per_info);
        mPerInfo.setOnClickListener(this);

        mBindingPhone = (UserinfolistView) findViewById(R.id.binding_phone);
        mBindingPhone.setOnClickListener(this);

        mChangePwd = (UserinfolistView) findViewById(R.id.change_pwd);
        mChangePwd.setOnClickListener(this);

        mUpdateAPP = (UserinfolistView) findViewById(R.id.update_app);
        mUpdateAPP.setOnClickListener(this);

        mDelUser = (UserinfolistView) findViewById(R.id.del_user);
        mDelUser.setOnClickListener(this);

        // The delete row sends the user's auth code, so it is hidden when nobody is loaded.
        if (user == null) {
            mDelUser.setVisibility(View.GONE);
        }

        pPolicy = (TextView) findViewById(R.id.privacy_policy);
        pPolicy.setOnClickListener(this);

        if (user != null) {
            mBindingPhone.setListVal(user.getTelephone());
        } else {
            // A space rather than empty text is set when logged out; onRestart uses the same
            // fallback.
            mBindingPhone.setListVal(" ");
        }

        mOpenMessage = (Switch) findViewById(R.id.open_message);
        // The checked state is set before the listener is attached, so this initial setChecked
        // does not open the settings page.
        if (NotificationUtils.isPermissionOpen(PersoncfgActivity.this)) {
            mOpenMessage.setChecked(true);
        }
        mOpenMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Whichever way the switch is flipped, it only opens the system permission page;
                // the real state is read back in onResume.
                NotificationUtils.openPermissionSetting(PersoncfgActivity.this);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result is routed to dealWithResult, which acts only on request code 127
        // from getPersimmion.
        dealWithResult(requestCode, grantResults);
    }

    /**
     * Handles the answer to the storage-permission request. When granted, it runs the version
     * check and download at once; otherwise it shows an error toast. Only index 0 is read because
     * getPersimmion asks for exactly one permission.
     */
    private void dealWithResult(final int requestCode, int[] grantResults) {
        if (requestCode == 127) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                OkHttp.getInstance();
                // Fetches the latest version code as plain text; a failed request is ignored
                // silently.
                OkHttp.getAsync("http://api.service.example/Checkupdate/manual", new OkHttp.DataCallBack() {
                    @Override
                    public void requestFailure(Request request, IOException e) {

                    }

                    @Override
                    public void requestSuccess(String result) {
                        // The body is parsed as an integer and compared with the installed
                        // versionCode. For example, a reply of 12 against an installed 10 starts a
                        // download, while a reply of 10 or less shows the up-to-date toast.
                        int new_versioncode = Integer.parseInt(result);
                        PackageManager pm = getPackageManager();
                        PackageInfo pi = null;
                        try {
                            pi = pm.getPackageInfo(getPackageName(), 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        int versionCode = pi.versionCode;
                        if (new_versioncode > versionCode) {
                            RxToast.showToast("正在下载更新...");
                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse("https://api.service.example/app/yaejia.apk"));  //下载链接地址
                            // The system notification stays visible after completion. The file is
                            // written to the root of external storage, which is why write
                            // permission is needed first.
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                            request.setTitle("牙e家升级");
                            request.setDescription("牙e家升级");
                            request.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "yaejia.apk")));  //下载到本地的名字
                            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                            // enqueue returns the download id, which is committed synchronously
                            // under the key plato in the downloadplato preferences.
                            long got = manager.enqueue(request);
                            SharedPreferences sp = getSharedPreferences("downloadplato", MODE_PRIVATE);
                            sp.edit().putLong("plato", got).commit();
                        } else {
                            RxToast.info("已经是最新版本！");
                        }
                    }
                });


            } else {
                RxToast.error("牙e家没有读取文件权限");
            }
        }
    }


    /**
     * Runs the same fetch, compare and download sequence as goToCheckUpdate's direct branch, after
     * a write-storage permission test. It is limited to API 23 because checkSelfPermission exists
     * only from that level.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void download() {

        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            OkHttp.getInstance();
            OkHttp.getAsync("http://api.service.example/Checkupdate/manual", new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {

                }

                @Override
                public void requestSuccess(String result) {
                    int new_versioncode = Integer.parseInt(result);
                    PackageManager pm = getPackageManager();
                    PackageInfo pi = null;
                    try {
                        pi = pm.getPackageInfo(getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    int versionCode = pi.versionCode;
                    if (new_versioncode > versionCode) {
                        RxToast.showToast("正在下载更新...");
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse("https://api.service.example/app/yaejia.apk"));  //下载链接地址
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        request.setTitle("牙e家升级");
                        request.setDescription("牙e家升级");
                        request.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "yaejia.apk")));  //下载到本地的名字
                        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                        long got = manager.enqueue(request);
                        SharedPreferences sp = getSharedPreferences("downloadplato", MODE_PRIVATE);
                        sp.edit().putLong("plato", got).commit();
                    } else {
                        RxToast.info("已经是最新版本！");
                    }
                }
            });
        } else {
            RxToast.error("牙e家没有读取文件权限");
        }
    }

    /**
     * If write permission is missing, shows an explanation dialog first. Only its confirm button
     * triggers the system request with code 127; cancelling ends the flow with no update check.
     * Does nothing when the permission is already held.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void getPersimmion() {

        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            final RxDialogSureCancel dialog = new RxDialogSureCancel(PersoncfgActivity.this);
            dialog.getTitleView().setText("隐私政策");
            dialog.setContent("访问存储设备：用于下载新版本APP到存储设备来替换旧版本更新");
            dialog.setSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 127);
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

    public void goToCheckUpdate() {
        // SDK_INT is tested first, so checkSelfPermission, an API 23 method, is reached only on
        // API 23 and up. Older devices get the permission at install and go straight to the check.
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            getPersimmion();
        } else {
            // Same fetch, compare and download sequence as in dealWithResult.
            OkHttp.getInstance();
            OkHttp.getAsync("http://api.service.example/Checkupdate/manual", new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {

                }

                @Override
                public void requestSuccess(String result) {
                    int new_versioncode = Integer.parseInt(result);
                    PackageManager pm = getPackageManager();
                    PackageInfo pi = null;
                    try {
                        pi = pm.getPackageInfo(getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    int versionCode = pi.versionCode;
                    if (new_versioncode > versionCode) {
                        RxToast.showToast("正在下载更新...");
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse("https://api.service.example/app/yaejia.apk"));  //下载链接地址
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        request.setTitle("牙e家升级");
                        request.setDescription("牙e家升级");
                        request.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "yaejia.apk")));  //下载到本地的名字
                        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                        long got = manager.enqueue(request);
                        SharedPreferences sp = getSharedPreferences("downloadplato", MODE_PRIVATE);
                        sp.edit().putLong("plato", got).commit();
                    } else {
                        RxToast.info("已经是最新版本！");
                    }
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        // Routes row taps: three rows open other screens, the update row runs the check, and the
        // privacy text opens the policy page.
        switch (v.getId()) {
            case R.id.per_info:
                startActivity(new Intent(this, UserinfoActivity.class));
                break;
            case R.id.binding_phone:
                startActivity(new Intent(this, PhonechangeActivity.class));
                break;
            case R.id.change_pwd:
                startActivity(new Intent(this, ChangepwdActivity.class));
                break;
            case R.id.update_app:
                goToCheckUpdate();
                break;
            case R.id.del_user:
                // Deleting the account takes two confirmations: confirming the first dialog closes
                // it and opens a second one, whose confirm sends the request.
                final RxDialogSureCancel dialog = new RxDialogSureCancel(PersoncfgActivity.this);
                dialog.setTitle("注销账户");
                dialog.setContent("注销账户？注销后不可恢复！");
                dialog.getSureView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        final MyRxDialogSureCancel cancel = new MyRxDialogSureCancel(PersoncfgActivity.this);
                        cancel.setTitle("注销账户");
                        cancel.setContent("确认？注销账户不可恢复！");
                        cancel.getSureView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("code", user.getAuthcode());
                                // Local state is cleared only in requestSuccess. On a failed
                                // request the second dialog stays open and nothing is removed.
                                OkHttp.postAsync("https://api.service.example/Checkupdate/zhuxiao", params, new OkHttp.DataCallBack() {
                                    @Override
                                    public void requestFailure(Request request, IOException e) {

                                    }

                                    @Override
                                    public void requestSuccess(String result) {
                                        cancel.dismiss();
                                        RxToast.success("注销成功！");
                                        // Same cleanup as log-out: notifications, userinfo, all
                                        // activities, then MainActivity with currentItem 3.
                                        new NotificationDao(PersoncfgActivity.this).delAll();
                                        RxSPTool.clearPreference(getApplicationContext(), "userinfo", null);
                                        RxActivityTool.finishAllActivity();
                                        Intent intent1 = new Intent(getApplicationContext(), MainActivity.class);
                                        intent1.putExtra("currentItem", 3);
                                        startActivity(intent1);
                                    }
                                });
                            }
                        });
                        cancel.getCancelView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancel.dismiss();
                            }
                        });
                        cancel.show();

                    }
                });

                dialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.privacy_policy:
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-reads the user from the userinfo JSON each time the activity comes back. This way the
        // phone row reflects what is stored now rather than what was loaded at creation.
        String jsonStr = RxSPTool.getContent(getApplicationContext(), "userinfo");
        user = new Gson().fromJson(jsonStr, UserBean.class);
        if (user != null) {
            mBindingPhone.setListVal(user.getTelephone());
        } else {
            mBindingPhone.setListVal(" ");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is detached while the switch is set from the real permission state, so this
        // programmatic change does not reopen the settings page; it is then attached again.
        mOpenMessage.setOnCheckedChangeListener(null);
        if (NotificationUtils.isPermissionOpen(PersoncfgActivity.this)) {
            mOpenMessage.setChecked(true);
        } else {
            mOpenMessage.setChecked(false);
        }
        mOpenMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                NotificationUtils.openPermissionSetting(PersoncfgActivity.this);
            }
        });
    }
}

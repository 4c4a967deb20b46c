/*
 * Edits one field of the signed-in user's profile. The launching intent supplies a "position"
 * index into the server field keys, a display "fieldname" that picks the validation rules, and the
 * current "fieldval" to prefill. Tapping the title's right text checks the trimmed input, then
 * posts the key, the value and the user's authcode. On a "0" result it saves the returned
 * "listdata" JSON under "userinfo" in shared preferences and closes. It relies on the inherited
 * `user` being set before onCreate runs.
 */
package com.example.yujian.myapplication.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.BaseinfonoarrayBean;
import com.example.yujian.myapplication.bean.UserBean;
import com.example.yujian.myapplication.utils.OkHttp;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Request;

public class ChangeuserActivity extends PersonbaseActivity {
    private RxTitle mTitle;
    private EditText mOneinfo;
    /**
     * The intent's "position" indexes this array to choose the key sent to the server, so position
     * 0 sends "username"; a position of 6 or more throws when saving.
     */
    private String[] mUserItem = {
            "username",
            "realname",
            "qq",
            "workaddr",
            "signature",
            "introduction"
    };
    private Button mSave;
    private LinearLayout mIsUsername;
    private String url;
    /**
     * Matches the whole string: 2 to 10 characters, each a CJK unified ideograph or a word
     * character (letter, digit, underscore). "ab" passes, while "a" and "a-b" fail.
     */
    public static boolean checkNickname(String nickname) {
        String regx = "[\u4e00-\u9fa5\\w]{2,10}";
        Pattern pattern = Pattern.compile(regx);
        if (pattern.matcher(nickname).matches())
            return true;
        return false;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Leaving before the layout is set means the save handler, which reads user.getAuthcode(),
        // can never run without a user.
        if(user==null){
            finish();
            return;
        }
        setContentView(R.layout.activity_changeuser);
        mIsUsername = (LinearLayout) findViewById(R.id.isusername);
        url="";
        if (getIntent().getIntExtra("position",0) == 0){
            url = "http://portal.service.example/index.php?s=/Headpage/App/suress";
        }else{
            url = "http://portal.service.example/index.php?s=/Headpage/App/changeuser";

        }
        // The request posted in onClick uses the url held after this line.
        url = "http://api.service.example/Mydetailupdate";
        mTitle = (RxTitle) findViewById(R.id.title);
        mTitle.setLeftFinish(this);
        mTitle.setTitle(getIntent().getStringExtra("fieldname"));
        mTitle.setRightText("保存");
        mTitle.setRightTextVisibility(true);
        mOneinfo = (EditText) findViewById(R.id.userfield);
        // The "fieldname" extra must be present; a missing extra makes equals throw here and in
        // the click handler.
        if(getIntent().getStringExtra("fieldname").equals("详细介绍")){
            mOneinfo.setMinLines(6);
        }
        mOneinfo.setText(getIntent().getStringExtra("fieldval"));
        // Puts the cursor after the prefilled text; "fieldval" must also be non-null.
        mOneinfo.setSelection(getIntent().getStringExtra("fieldval").length());
        mSave = (Button) findViewById(R.id.btn_save);
        mTitle.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty signature just closes without a request. This check must come before
                // the general empty check, or clearing the signature would show an error instead.
                if(mOneinfo.getText().toString().trim().equals("")&&getIntent().getStringExtra("fieldname").equals("个性签名")){
                    finish();
                    return;
                }
                if(mOneinfo.getText().toString().trim().equals("")){
                    RxToast.error("请填写内容");
                    return;
                }
                if(getIntent().getStringExtra("fieldname").equals("昵称")&&!checkNickname(mOneinfo.getText().toString().trim())){
                    RxToast.error("昵称必须是2-10个字符或汉字！",2000);
                    return;
                }
                // length() counts UTF-16 units after trimming, so 20 is accepted and 21 is
                // rejected.
                if(getIntent().getStringExtra("fieldname").equals("个性签名")&&mOneinfo.getText().toString().trim().length() > 20){
                    RxToast.error("个性签名必须小于20个字符或汉字！",2000);
                    return;
                }
                Map<String,String> params = new HashMap<>(3);
                params.put("key",mUserItem[getIntent().getIntExtra("position",0)]);
                params.put("value",mOneinfo.getText().toString().trim());
                // The authcode identifies the user to the update endpoint.
                params.put("code",user.getAuthcode());
                OkHttp.postAsync(
                        url,
                        params, new OkHttp.DataCallBack() {
                            @Override
                            public void requestSuccess(String result) {
                                Log.i("yj",result);
                                // Only the "result" string of the parsed envelope is read; "0"
                                // means the update succeeded.
                                BaseinfonoarrayBean<UserBean> baseresult=new Gson().fromJson(result,new TypeToken<BaseinfonoarrayBean<UserBean>>(){}.getType());
                                if(!baseresult.getResult().equals("0")){
                                    // For a nickname, a non-zero result is reported as the name
                                    // already being taken.
                                    if(getIntent().getStringExtra("fieldname").equals("昵称")){
                                        RxToast.error("修改失败，昵称被占用");
                                    }else{
                                        RxToast.error("修改失败!");
                                    }
                                }else{
                                    RxToast.success("修改成功!");
                                    JsonParser jsonParser = new JsonParser();
                                    JsonElement jsonElement = jsonParser.parse(result);
                                    // Only the "listdata" subtree is stored, as raw JSON text,
                                    // replacing the cached "userinfo".
                                    RxSPTool.putContent(ChangeuserActivity.this,"userinfo",jsonElement.getAsJsonObject().get("listdata").toString());
                                    finish();
                                }
                            }
                            // Network failures are ignored, so the screen stays open with no
                            // message.
                            @Override
                            public void requestFailure(Request request, IOException e) {

                            }
                        });


            }
        });
    }

}

/*
 * Form for creating or editing one delivery address: a recipient name, a phone number, a
 * province/city/district choice and a detail line. initData decides the mode once: an addritem
 * extra sets isRevise, fills the fields and shows the delete text. The title's right action then
 * routes to either the add path or the update path. Both paths validate the inputs and post them
 * with the user's auth code. On a server result of "0" they post AddrRefreshEvent and finish,
 * which tells the list screen to reload.
 */
package com.example.yujian.myapplication.Activity.store;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yujian.myapplication.Activity.ForegroundActivity;
import com.example.yujian.myapplication.EventBean.AddrRefreshEvent;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.RTextView;
import com.example.yujian.myapplication.bean.AddrBean;
import com.example.yujian.myapplication.bean.ResultBean;
import com.example.yujian.myapplication.bean.ShengBean;
import com.example.yujian.myapplication.dialog.AddrDelDialog;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.Yjssx;
import com.google.gson.reflect.TypeToken;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class AddNewAddrActivity extends ForegroundActivity {

    @Bind(R.id.title)
    RxTitle titleBar;
    @Bind(R.id.edt_add_addr_name)
    EditText nameEdit;
    @Bind(R.id.edt_add_addr_phone)
    EditText phoneEdit;
    @Bind(R.id.tv_add_addr_area)
    RTextView areaView;
    @Bind(R.id.edt_add_addr_detail)
    EditText detailEdit;
    @Bind(R.id.cb_add_addr_default)
    CheckBox defaultCheck;
    @Bind(R.id.layout_add_addr_default)
    LinearLayout defaultLayout;
    @Bind(R.id.tv_add_addr_del)
    TextView deleteView;
    /**
     * Region picker dialog built in initSSx. Its confirm button and the edited bean are the only
     * two sources of the three region codes.
     */
    private Yjssx yjssx;
    /**
     * Region table parsed from the ssx.txt asset. It is loaded only in edit mode, because findCity
     * is the only code here that reads it.
     */
    private List<ShengBean> cityList;
    private String name,phone,addr,addrdetail;
    /**
     * Province, city and district codes, sent as sheng, shi and xian. They stay null until an
     * address is loaded for editing or the picker is confirmed.
     */
    private String birthaddr_p,birthaddr_c,birthaddr_t;
    private boolean noAddr;
    private AddrDelDialog delDialog;
    /**
     * Set once in initData when an addritem extra is present. It makes saving use the update path
     * and shows the delete text.
     */
    private boolean isRevise;

    /**
     * The address being edited, taken from the intent. Its id is sent by both the update path and
     * the delete path.
     */
    private AddrBean.ListdataBean addrDataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_addr);
        ButterKnife.bind(this);
        titleBar.setLeftFinish(this);
        titleBar.setTitle("添加收货地址");
        titleBar.setRightText("保存");
        titleBar.setRightTextVisibility(true);
        titleBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each save tap runs validation again, so a rejected attempt can be retried after
                // the fields are corrected.
                if (!isRevise){
                    addNewAddr();
                }else {
                    reviseOldAddr();
                }
            }
        });
        initView();
        initData();
    }

    /**
     * Sent as isdefault: 1 when the default box is ticked and 2 when it is not. It is recomputed
     * from the checkbox just before each request, so this initial value is never sent as is.
     */
    private int isDefault = 1;
    /**
     * Sends the values that addNewAddr trimmed and stored in the fields. It must run only after
     * that method has validated them.
     */
    private void addAddr(){
        Map<String,String> map = new HashMap<>(4);
        map.put("code",userInfo.getAuthcode());
        map.put("addname",name);
        map.put("addphone",phone);
        map.put("sheng",birthaddr_p);
        map.put("shi",birthaddr_c);
        map.put("xian",birthaddr_t);
        map.put("detailaddress",addrdetail);
        isDefault = (defaultCheck.isChecked())? 1:2;
        map.put("isdefault", ""+isDefault);
        OkHttp.postAsync("https://api.shop.example/Emalllist/toaddaddress", map, new OkHttp.DataCallBack(){
            @Override
            public void requestFailure(Request request, IOException e) {

            }

            @Override
            public void requestSuccess(String result) {
                ResultBean resultBean = gson.fromJson(result,ResultBean.class);
                // A result of "0" counts as success. The refresh event is posted before finish, so
                // the list screen reloads while this screen closes.
                if (resultBean.getResult().equals("0")){
                    RxToast.showToast("添加成功");
                    EventBus.getDefault().post(new AddrRefreshEvent());
                    finish();
                }else {
                    RxToast.showToast("添加失败");
                }
            }
        });
    }

    /**
     * Trims all four inputs and stores them in fields. An empty input stops with a fill-everything
     * message, and a phone number that fails isMobile stops with a format message; in both cases
     * nothing is sent. The area text is checked only for being non-empty, because the region codes
     * are what actually gets posted.
     */
    private void addNewAddr(){
        name = nameEdit.getText().toString().trim();
        phone = phoneEdit.getText().toString().trim();
        addr = areaView.getText().toString().trim();
        addrdetail = detailEdit.getText().toString().trim();
        if(!TextUtils.isEmpty(name)&&!TextUtils.isEmpty(phone)
                &&!TextUtils.isEmpty(addr)&&!TextUtils.isEmpty(addrdetail)){
            if (!isMobile(phone)){
                RxToast.showToast("手机号格式不正确");
            }else {
                addAddr();
            }
        }else {
            RxToast.showToast("请填写完整信息");
        }
    }


    /**
     * Posts the auth code and the address id to the delete endpoint. On result "0" it reloads the
     * list through the event bus and closes this screen, the same way the add and update paths do.
     */
    private void deleteAddr(String addrid){
        Map<String,String> map = new HashMap<>(4);
        map.put("code",userInfo.getAuthcode());
        map.put("id",addrid);
        OkHttp.postAsync("https://api.shop.example/Emalllist/deleteaddress", map, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {

            }

            @Override
            public void requestSuccess(String result) {
                ResultBean resultBean = gson.fromJson(result,ResultBean.class);
                if (resultBean.getResult().equals("0")){
                    RxToast.showToast("删除成功");
                    EventBus.getDefault().post(new AddrRefreshEvent());
                    finish();
                }else {
                    RxToast.showToast("删除失败");
                }
            }
        });
    }


    private void initData() {
        initSSx();
        // The noAddr extra only pre-ticks the default box. In edit mode the saved isdefault value
        // overrides it below.
        noAddr = getIntent().getBooleanExtra("noAddr",false);
        if (noAddr)
            defaultCheck.setChecked(true);
        else
            defaultCheck.setChecked(false);
        if (getIntent().getParcelableExtra("addritem")!=null){
            isRevise = true;
            try {
                // The region table must be loaded before findCity runs at the end of this block.
                // If reading fails, the exception is only printed.
                readPCTList();
            } catch (IOException e) {
                e.printStackTrace();
            }
            addrDataBean = getIntent().getParcelableExtra("addritem");
            nameEdit.setText(addrDataBean.getAddname());
            // Places the cursor after the prefilled name.
            nameEdit.setSelection(addrDataBean.getAddname().length());
            phoneEdit.setText(addrDataBean.getAddphone());
            detailEdit.setText(addrDataBean.getDetailaddress());
            // The codes are turned into strings so that they match the ID strings compared in
            // findCity. They are also sent unchanged if the user saves without reopening the
            // picker.
            birthaddr_p = ""+addrDataBean.getSheng();
            birthaddr_c =  ""+addrDataBean.getShi();
            birthaddr_t =  ""+addrDataBean.getXian();
            if (addrDataBean.getIsdefault() == 1){
                defaultCheck.setChecked(true);
            }else {
                defaultCheck.setChecked(false);
            }
            areaView.setText(findCity(addrDataBean.getSheng()+"",addrDataBean.getShi()+"",addrDataBean.getXian()+""));
        }
        if (isRevise){
            deleteView.setVisibility(View.VISIBLE);
        }else {
            deleteView.setVisibility(View.GONE);
        }
    }


    /**
     * Walks the provinces, then that province's cities, then that city's districts, comparing ID
     * strings and stopping at the first match on each level. It returns the three names joined by
     * newlines, the same format the picker writes. For example, codes that match at every level
     * give "Province\nCity\nDistrict". A level with no match leaves its name null, which appears
     * as the text null, and the deeper levels are not searched.
     */
    private String findCity(String sheng,String shi,String xian){
        String str1 = null,str2 = null,str3 = null,ids = null;
        if (cityList.size()>0){
            for (int i =0;i<cityList.size();i++){
                if (cityList.get(i).getID().equals(sheng)){
                    str1 = cityList.get(i).getName();
                    for (int b=0;b<cityList.get(i).getCitys().size();b++){
                        if (cityList.get(i).getCitys().get(b).getID().equals(shi)){
                            str2 = cityList.get(i).getCitys().get(b).getName();
                            for (int j=0;j<cityList.get(i).getCitys().get(b).getDistrict().size();j++){
                                if (cityList.get(i).getCitys().get(b).getDistrict().get(j).getID().equals(xian)){
                                    str3 = cityList.get(i).getCitys().get(b).getDistrict().get(j).getName();
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    break;
                }
            }
        }
        ids = str1+"\n"+str2+"\n"+str3;
        return ids;
    }

    private void initView() {
        // Confirming deletion sends the edited bean's id. The dialog opens only from the delete
        // text, which is visible only in edit mode, where addrDataBean has been set.
        delDialog = new AddrDelDialog(this);
        delDialog.setOnDelSubmitListener(new AddrDelDialog.OnDelSubmitListener() {
            @Override
            public void onDelSubmit() {
                deleteAddr(addrDataBean.getId()+"");
            }
        });
    }

    /**
     * Accepts exactly 11 characters: a leading 1, then a two-character prefix from one of the
     * listed groups, then eight digits. For example, "13812345678" matches, because "38" fits the
     * first group and "12345678" supplies the eight digits. "12812345678" fails, because no group
     * starts with 2.
     */
    public static boolean isMobile(String mobile) {
        Pattern p = Pattern.compile("^[1](([3|5|8][\\d])|([4][4,5,6,7,8,9])|([6][2,5,6,7])|([7][^9])|([9][1,8,9]))[\\d]{8}$"); // 验证手机号
        Matcher m = p.matcher(mobile);
        return m.matches();
    }

    /**
     * Reads the whole asset with one read into a buffer sized by available(), decodes it as UTF-8
     * and parses it with Gson as a list of ShengBean.
     */
    private void readPCTList() throws IOException {
        cityList = new ArrayList<>();
        InputStream inputStream = getAssets().open("ssx.txt");
        byte[] bytes = new byte[inputStream.available()];
        inputStream.read(bytes);
        String strjson = new String(bytes, "utf8");
        Type listType = new TypeToken<List<ShengBean>>() {}.getType();
        cityList = gson.fromJson(strjson,listType);
        inputStream.close();
    }


    /**
     * Applies the same trimming and validation as addNewAddr, but on success it goes to the update
     * request instead of the add request.
     */
    private void reviseOldAddr(){
        name = nameEdit.getText().toString().trim();
        phone = phoneEdit.getText().toString().trim();
        addr = areaView.getText().toString().trim();
        addrdetail = detailEdit.getText().toString().trim();
        if(!TextUtils.isEmpty(name)&&!TextUtils.isEmpty(phone)
                &&!TextUtils.isEmpty(addr)&&!TextUtils.isEmpty(addrdetail)){
            if (!isMobile(phone)){
                RxToast.showToast("手机号格式不正确");
            }else {
                reviseAddr();
            }
        }else {
            RxToast.showToast("请填写完整信息");
        }
    }

    /**
     * Sends the same fields as addAddr, plus the id of the address being edited, so the server
     * changes that record instead of creating a new one.
     */
    private void reviseAddr(){
        Map<String,String> map = new HashMap<>(4);
        map.put("code",userInfo.getAuthcode());
        map.put("id",""+addrDataBean.getId());
        map.put("addname",name);
        map.put("addphone",phone);
        map.put("sheng",birthaddr_p);
        map.put("shi",birthaddr_c);
        map.put("xian",birthaddr_t);
        map.put("detailaddress",addrdetail);
        isDefault = (defaultCheck.isChecked())? 1:2;
        map.put("isdefault", ""+isDefault);
        OkHttp.postAsync("https://api.shop.example/Emalllist/updateaddress", map, new OkHttp.DataCallBack(){
            @Override
            public void requestFailure(Request request, IOException e) {

            }

            @Override
            public void requestSuccess(String result) {
                ResultBean resultBean = gson.fromJson(result,ResultBean.class);
                if (resultBean.getResult().equals("0")){
                    RxToast.showToast("修改成功");
                    EventBus.getDefault().post(new AddrRefreshEvent());
                    finish();
                }else {
                    RxToast.showToast("修改失败");
                }
            }
        });
    }

    /**
     * The picker's cancel button only dismisses it. Confirm copies the three codes into the region
     * fields and shows the three names joined by newlines, matching findCity's output.
     */
    private void initSSx() {
        yjssx = new Yjssx(this);
        yjssx.getCancleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yjssx.dismiss();
            }
        });
        yjssx.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                birthaddr_p = yjssx.getShengInt();
                birthaddr_c = yjssx.getShiInt();
                birthaddr_t = yjssx.getXianInt();
                yjssx.dismiss();
                areaView.setText(yjssx.getShengStr()+"\n"+yjssx.getShiStr()+"\n"+yjssx.getXianStr());
            }
        });
    }

    /**
     * Tapping the row toggles the checkbox, so the whole row works as the default switch. The area
     * text opens the picker, and the delete text opens the confirmation dialog.
     */
    @OnClick({R.id.layout_add_addr_default, R.id.tv_add_addr_area, R.id.tv_add_addr_del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_add_addr_default:
                defaultCheck.setChecked(!defaultCheck.isChecked());
                break;
            case R.id.tv_add_addr_area:
                yjssx.show();
                break;
            case R.id.tv_add_addr_del:
                delDialog.show();
                break;
        }
    }
}

package com.example.yujian.myapplication.Fragment.illcase;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.example.yujian.myapplication.Activity.Activitywebviewtest;
import com.example.yujian.myapplication.Activity.ChangeuserActivity;
import com.example.yujian.myapplication.Activity.NewLoginActivity;
import com.example.yujian.myapplication.Activity.SearchcommonnewActivity;
import com.example.yujian.myapplication.Activity.illcase.IllcaseeditorActivity;
import com.example.yujian.myapplication.BaseClass.BaseNormalFragment;
import com.example.yujian.myapplication.Configs.GlobalConfigs;
import com.example.yujian.myapplication.DB.NotificationDao;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.MessageTapVIew;
import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.BaseinfonoarrayBean;
import com.example.yujian.myapplication.bean.NotificationInfoBean;
import com.example.yujian.myapplication.bean.UserBean;
import com.example.yujian.myapplication.bean.ZixunAdBean;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.PagerSlidingTabStrip;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.vondear.rxtools.RxImageTool;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.dialog.RxDialogEditSureCancel;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

public class IllcaselistFragment extends BaseNormalFragment {

    private View view;
    private RelativeLayout rlSearch;
    private MessageTapVIew mMessage;
    private SliderLayout mAdContent;
    private NotificationDao mNotificationDao;
    private ImageView mWriteArticle;

    private Gson mGson = null;
    {
        mGson = new Gson();
    }

    private UserBean userinfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_illcaselist, container, false);

        rlSearch = (RelativeLayout) view.findViewById(R.id.rl_search);
        rlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),SearchcommonnewActivity.class);
                intent.putExtra("type","1");
                startActivity(intent);
            }
        });

        mMessage = (MessageTapVIew) view.findViewById(R.id.notification_top_message);
        mAdContent = (SliderLayout) view.findViewById(R.id.slider);

        initAdData();

        initMessage();

        ViewPager mViewPager = (ViewPager) view.findViewById(R.id.illcase_pager);
        // The child manager ties the page fragments to this fragment's lifecycle instead of the
        // host activity's.
        FragmentManager fm = getChildFragmentManager();
        IllcaseFragmentPagerAdapter fragmentPagerAdapter = new IllcaseFragmentPagerAdapter(fm);
        mViewPager.setAdapter(fragmentPagerAdapter);

        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.illcase_tabs);
        //设置底边的颜色
        tabStrip.setUnderlineColor(getActivity().getResources().getColor(R.color.rv_line_color));
        // 16 sp is converted to pixels before it reaches the tab strip.
        tabStrip.setTextSize(RxImageTool.sp2px(16));
        tabStrip.setViewPager(mViewPager);

        mWriteArticle = (ImageView) view.findViewById(R.id.illcase_zixun_writeart);
        mWriteArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stored user, the host activity is closed before the login screen starts.
                if (userinfo == null) {
                    getActivity().finish();
                    startActivity(new Intent(getActivity(), NewLoginActivity.class));
                } else {
                    // A missing or empty username, or one that wholly matches KQCN followed by
                    // capital letters or digits, must be replaced by a nickname before the editor
                    // opens.
                    if (userinfo.getUsername() != null && !userinfo.getUsername().equals("")) {
                        Pattern p = Pattern.compile("KQCN[0-9A-Z]+");
                        Matcher m = p.matcher(userinfo.getUsername());
                        if (m.matches()) {
                            nicknameDialog();
                        } else {
                            startActivity(new Intent(getActivity(),IllcaseeditorActivity.class));
                        }
                    } else {
                        nicknameDialog();
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        initMessage();
    }

    private void initAdData(){
        GlobalConfigs.getInstance();
        String url = "http://api.casehub.example"+"/Adlist/index/adbtype/2/adtype/2";
        OkHttp.getAsync(url, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
            }

            @Override
            public void requestSuccess(String result) {
                // Old slides are cleared first so a repeated response does not stack duplicate
                // ads.
                mAdContent.removeAllSliders();
                java.lang.reflect.Type type = new TypeToken<BaseinfoBean<ZixunAdBean>>(){}.getType();
                BaseinfoBean<ZixunAdBean> adbean = mGson.fromJson(result,type);
                final List<ZixunAdBean> adList = adbean.getListdata();
                // The response can arrive after the fragment is detached, when getContext() is
                // null; no slides are built then.
                if(adList!=null && getContext()!=null){
                    for (int i=0;i<adList.size();i++) {
                        TextSliderView textSliderView = new TextSliderView(getContext());
                        GlobalConfigs.getInstance();
                        // Copied into a final local so each click listener opens the ad at its own
                        // position.
                        final int index = i;
                        textSliderView.image("http://appweb.casehub.example" + adList.get(i).getAdaddr()).setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView slider) {
                                Intent intent = new Intent(getActivity(),Activitywebviewtest.class);
                                intent.putExtra("url",adList.get(index).getAdurl());
                                startActivity(intent);
                            }
                        });
                        mAdContent.addSlider(textSliderView);
                    }
                }
            }
        });
    }

    /**
     * Runs from onCreateView and again on every onResume, re-reading the stored user each time so
     * a login or logout made elsewhere is picked up. The dot is cleared first and only set again
     * when some source reports unread items.
     */
    private void initMessage(){
        Log.i("msgdebug","555555");
        mMessage.setShowCircle(false);
        mNotificationDao = new NotificationDao(getActivity());
        String userJson = RxSPTool.getContent(getContext(),"userinfo");
        // An empty stored user means a guest; userinfo is set to null so the write button sends
        // them to login.
        if(userJson.equals("")) {
            userinfo = null;
            if(mNotificationDao.isHavingNoReadWithoutLogin()){
                mMessage.setShowCircle(true);
            }else {
                // The first row of this local page is used as the newest stored notice when
                // comparing against the server list.
                final List<NotificationInfoBean> noticeList = mNotificationDao.selectAll(1,10);
                String url2 = "http://api.casehub.example/Toaddmessage/togetclassmessage/pageno/1";
                Map<String, String> map2 = new HashMap<>(1);
                // Guests post an empty code.
                map2.put("code", "");
                OkHttp.postAsync(url2, map2, new OkHttp.DataCallBack() {
                    @Override
                    public void requestFailure(Request request, IOException e) {
                    }

                    @Override
                    public void requestSuccess(String result) {
                        java.lang.reflect.Type type = new TypeToken<BaseinfoBean<NotificationInfoBean>>(){}.getType();
                        BaseinfoBean<NotificationInfoBean> notices = mGson.fromJson(result, type);
                        if((noticeList==null)&&(notices.getListdata().size()>0)){
                            mMessage.setShowCircle(true);
                        }
                        if((noticeList==null)&&(notices.getListdata().size()<=0)){
                            mMessage.setShowCircle(false);
                        }
                        // The dot is shown as soon as one server notice has a later put time than
                        // the newest local one; the loop stops there.
                        if((noticeList!=null)&&(notices.getListdata().size()>0)){
                            for (NotificationInfoBean n : notices.getListdata()) {
                                if(n.getPuttime() > noticeList.get(0).getPuttime()){
                                    mMessage.setShowCircle(true);
                                    break;
                                }
                            }
                        }
                    }
                });
            }
        }else {
            // For a logged-in user, local unread rows win; the server is asked only when none
            // exist, and only a reply of exactly "1" turns the dot on.
            userinfo = mGson.fromJson(userJson, UserBean.class);
            if(mNotificationDao.isHavingNoRead(userinfo.getUid())){
                mMessage.setShowCircle(true);
            }else {
                mMessage.setShowCircle(false);
                String url = "http://api.casehub.example/Toaddmessage/messageisread";
                Map<String, String> map = new HashMap<>(1);
                map.put("code", userinfo.getAuthcode());
                OkHttp.postAsync(url, map, new OkHttp.DataCallBack() {
                    @Override
                    public void requestFailure(Request request, IOException e) {

                    }

                    @Override
                    public void requestSuccess(String result) {
                        Log.i("msgdebug","3333333");
                        if(result.equals("1")){
                            mMessage.setShowCircle(true);
                        }
                    }
                });
            }
        }
    }

    private void nicknameDialog() {
        final RxDialogEditSureCancel dialog = new RxDialogEditSureCancel(getContext());
        dialog.setTitle("设置昵称");
        dialog.getEditText().setHint("请先设置昵称");
        // The dialog's "sure" view is labelled as cancel and only dismisses; the "cancel" view
        // further down is the one that submits.
        dialog.getSureView().setText("取消");
        dialog.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getCancelView().setText("提交");
        dialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before each check and before sending, so spaces alone count
                // as empty.
                if (dialog.getEditText().getText().toString().trim().equals("")){
                    RxToast.error("请填写昵称！");
                } else if (!ChangeuserActivity.checkNickname(dialog.getEditText().getText().toString().trim())){
                    RxToast.error("昵称必须是2-10个字符或汉字！", 2000);
                }else{
                    final Map<String, String> map = new HashMap<>(3);
                    map.put("code",userinfo.getAuthcode());
                    map.put("key","username");
                    map.put("value",dialog.getEditText().getText().toString().trim());
                    GlobalConfigs.getInstance();
                    String url = "http://api.casehub.example"+"/Mydetailupdate";
                    OkHttp.postAsync(url,map,new OkHttp.DataCallBack() {
                        @Override
                        public void requestFailure(Request request, IOException e) {
                        }

                        @Override
                        public void requestSuccess(String result) {
                            BaseinfonoarrayBean<UserBean> bean = new Gson().fromJson(result,new TypeToken<BaseinfonoarrayBean<UserBean>>(){}.getType());
                            // A result of "0" means success. The stored "userinfo" JSON and the
                            // in-memory user are both replaced with the returned listdata, so the
                            // next tap checks the new name.
                            if (bean.getResult().equals("0")){
                                RxToast.success("设置成功!");
                                JsonParser parser = new JsonParser();
                                JsonElement el = parser.parse(result);
                                RxSPTool.putContent(getActivity(), "userinfo", el.getAsJsonObject().get("listdata").toString());
                                userinfo = mGson.fromJson(el.getAsJsonObject().get("listdata").toString(), UserBean.class);
                                dialog.dismiss();
                            }else{
                                RxToast.success("设置失败!");
                            }
                        }
                    });
                }
            }
        });
        dialog.show();
    }

    private class IllcaseFragmentPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * One tab per entry; the page count and titles both come from this array, so adding a
         * title adds a page.
         */
        private final String[] Titles = new String[] { "最新", "综合", "修复", "正畸", "牙体牙髓", "牙周","种植","儿牙","口外","其他"};
        private Fragment mPagerFragment = null;

        public IllcaseFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return Titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // A new page fragment is created for each request and given its tab position; the
            // field keeps only the most recent one.
            mPagerFragment = new IllcaseitemFragment(position);
            return mPagerFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return Titles[position];
        }

        /**
         * Leaving out the call to super means a page fragment is never removed once created, so
         * every visited tab keeps its fragment and state while this pager lives.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        /**
         * A NullPointerException from the superclass commit is caught and printed so the pager
         * keeps running instead of crashing.
         */
        @Override
        public void finishUpdate(ViewGroup container) {
            try {
                super.finishUpdate(container);
            } catch (NullPointerException e) {
                System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
            }
        }
    }

}

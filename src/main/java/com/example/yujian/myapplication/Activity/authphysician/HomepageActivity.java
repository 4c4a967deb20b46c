/*
 * Shows a certified physician's or organization's homepage. onCreate binds the views and a two-tab
 * pager, then fires two asynchronous POSTs, one for profile data and one for the like count. Both
 * are keyed by the uid extra or, when that extra is absent or zero, by the inherited user's
 * authcode. The profile response fills the name, avatar, signature and certification labels, and
 * stores the type, avatar path and display name that later click handlers and the certification
 * dialog read, so taps made before it arrives see their defaults. For another user's page with a
 * non-null user, the certification dialog asks a third endpoint which form its button opens.
 */
package com.example.yujian.myapplication.Activity.authphysician;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.ForegroundActivity;
import com.example.yujian.myapplication.Activity.NewLoginActivity;
import com.example.yujian.myapplication.Activity.SocketMessageActivity;
import com.example.yujian.myapplication.Activity.UserinfoActivity;
import com.example.yujian.myapplication.Fragment.authphy.IllcaseFragment;
import com.example.yujian.myapplication.Fragment.authphy.ZixunFragment;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.AuthphyPersonBean;
import com.example.yujian.myapplication.bean.BaseinfonoarrayBean;
import com.example.yujian.myapplication.bean.UserBean;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.PagerSlidingTabStrip;
import com.example.yujian.myapplication.utils.Wxshareutils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vondear.rxtools.RxImageTool;
import com.vondear.rxtools.view.RxTitle;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

/**
 * 认证医师主页
 */
public class HomepageActivity extends ForegroundActivity implements View.OnClickListener {
  /**
   * Title bar whose left control finishes the activity; its right icon gets a share handler only
   * after the profile loads.
   */
  private RxTitle mRxTitle;
  //LogoImg
  private SimpleDraweeView mAvatarNologo;
  //LogoNickName
  private TextView mLogoNickname;
  //认证图标
  private ImageView mAuthLogo;
  //认证图标私有
  private ImageView mAuthLogoPlivate;
  //职务、机构
  private TextView mAuthphyAccessText;
  //点赞
  private TextView mZannum;
  //个性签名
  private TextView mAuthphySignatureText;
  //消息
  private ImageView mMessage;
  /**
   * Shared by all three response callbacks to parse JSON into the generic result wrapper via
   * TypeToken.
   */
  private Gson mGson;
  //认证类型
  private int mAuthphyType = 0;
  //获取Uid
  private int mUid = 0;
  //去认证信息按钮
  private ImageView mGotoAuthinfo;
  //切换用户
  private Button mChangeBtn;
  //头像地址
  private String mAvatarURL;
  //名字
  private String mFinalUserName;
  /**
   * Duty labels indexed by the server's duty code minus one, so duty 1 gives the first label and
   * duty 9 the last.
   */
  private String[] dutyArr = {"助理医师", "执业医师", "主治医师", "副主任医师", "主任医师", "口腔护士", "口腔技工师", "口腔治疗师", "其他"};

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_homepage);
    // A missing or zero uid extra means the page belongs to the inherited user, and the requests
    // then send that user's authcode instead of a uid.
    mUid = this.getIntent().getIntExtra("uid", 0);
    //实例化RxTitle
    mRxTitle = (RxTitle) findViewById(R.id.rx_title);
    mRxTitle.setLeftFinish(HomepageActivity.this);
    //Gson解析
    mGson = new Gson();
    //LogoName
    mLogoNickname = (TextView) findViewById(R.id.logo_nickname);
    //LogoImg
    mAuthLogo = (ImageView) findViewById(R.id.auth_logo);
    // Icon taps, the access and signature texts, the message icon, the homepage image and the
    // switch button all route to the single onClick below, which dispatches on view id.
    mAuthLogo.setOnClickListener(HomepageActivity.this);
    //认证信息
    mAuthphyAccessText = (TextView) findViewById(R.id.authphy_access_text);
    //LogoImg
    mAvatarNologo = (SimpleDraweeView) findViewById(R.id.avatar_nologo);
    //点赞
    mZannum = (TextView) findViewById(R.id.authphy_zan_num);
    //个性签名
    mAuthphySignatureText = (TextView) findViewById(R.id.authphy_signature_text);
    mAuthphyAccessText.setOnClickListener(HomepageActivity.this);
    mAuthphySignatureText.setOnClickListener(HomepageActivity.this);
    //消息
    mMessage = (ImageView) findViewById(R.id.auth_sockets_message);
    mMessage.setOnClickListener(HomepageActivity.this);
    // Each page is created by the inner adapter from mUid, so mUid must be read before the adapter
    // is set.
    ViewPager pager = (ViewPager) findViewById(R.id.pager);
    HomepageFragmentPagerAdapter adapter =
        new HomepageFragmentPagerAdapter(getSupportFragmentManager());
    pager.setAdapter(adapter);
    // Bind the tabs to the ViewPager
    PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
    tabs.setShouldExpand(true);
    // Tab text is 15sp converted to pixels.
    tabs.setTextSize(RxImageTool.sp2px(15));
    // Binding after setting the adapter lets the strip read the two titles; the pager then opens
    // on the second tab.
    tabs.setViewPager(pager);
    //将默认fragment设置为第二个
    pager.setCurrentItem(1);
    //认证图标私有
    mAuthLogoPlivate = (ImageView) findViewById(R.id.auth_logo_plivate);
    mAuthLogoPlivate.setOnClickListener(HomepageActivity.this);
    //去认证信息按钮
    mGotoAuthinfo = (ImageView) findViewById(R.id.authphy_homepage_img);
    mGotoAuthinfo.setOnClickListener(HomepageActivity.this);
    //切换用户
    mChangeBtn = (Button) findViewById(R.id.authphy_changeuser_btn);
    mChangeBtn.setOnClickListener(HomepageActivity.this);

    // The switch-user button shows only on one's own page: the uid extra equals the user's uid, or
    // no uid was passed and a user exists; otherwise it keeps its layout visibility.
    if (user != null && mUid > 0 && mUid == user.getUid()) {
      mChangeBtn.setVisibility(View.VISIBLE);
    }

    if (user != null && mUid == 0) {
      mChangeBtn.setVisibility(View.VISIBLE);
    }
    // Both calls are asynchronous and independent; each fills its views whenever its own response
    // arrives.
    initInfo();
    getZanNum();
  }

  /**
   * 获得点赞
   */
  private void getZanNum() {
    HashMap<String, String> map = new HashMap<>();
    // With mUid 0 this reads the user's authcode, so that path needs a non-null user.
    if (mUid > 0) {
      map.put("uid", mUid + "");
    } else {
      map.put("code", user.getAuthcode());
    }
    OkHttp.postAsync("http://api.clinic.example/Toapprove/togetgoodnums", map, new OkHttp.DataCallBack() {
      @Override public void requestSuccess(String result) {
        Log.i("homepage", result);
        BaseinfonoarrayBean<Integer> base =
            mGson.fromJson(result, new TypeToken<BaseinfonoarrayBean<Integer>>() {
            }.getType());
        // The wrapper's listdata is the count, e.g. 12 renders as 获得12个赞; a failed request leaves
        // the text as it was.
        mZannum.setText("获得" + base.getListdata() + "个赞");
      }

      @Override public void requestFailure(Request request, IOException e) {

      }
    });
  }

  /**
   * 根据用户信息去认证
   */
  private void goAuth(final Button button) {
    // Called only from showAuthLogo when a user exists; the button gets a listener only once this
    // response is parsed, so tapping it before then does nothing.
    HashMap<String, String> map = new HashMap<>();
    map.put("code", user.getAuthcode());
    OkHttp.postAsync("http://api.clinic.example/Toapprove/getapprovestatue", map, new OkHttp.DataCallBack() {
      @Override public void requestSuccess(String result) {
        BaseinfonoarrayBean<AuthphyPersonBean> bean =
            mGson.fromJson(result, new TypeToken<BaseinfonoarrayBean<AuthphyPersonBean>>() {
            }.getType());
        AuthphyPersonBean listdata = bean.getListdata();
        // No record yet sends the user to CheckauthActivity, the same target as result 1.
        if (listdata == null) {
          button.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
              Intent intent = new Intent(HomepageActivity.this, CheckauthActivity.class);
              HomepageActivity.this.startActivity(intent);
            }
          });
          return;
        }
        // Result 1 takes priority over the type; otherwise type 1 opens the personal form and type
        // 2 the organization form, and any other type leaves the button without a listener.
        if (bean.getResult().equals("1")) {
          button.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
              Intent intent = new Intent(HomepageActivity.this, CheckauthActivity.class);
              HomepageActivity.this.startActivity(intent);
            }
          });
        } else if (listdata.getApprovetype() == 1) {
          //根据认证类型进行判断是个人还是机构
          button.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
              Intent intent = new Intent(HomepageActivity.this, AuthformActivity.class);
              HomepageActivity.this.startActivity(intent);
            }
          });
        } else if (listdata.getApprovetype() == 2) {
          button.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
              Intent intent = new Intent(HomepageActivity.this, AuthcomformActivity.class);
              HomepageActivity.this.startActivity(intent);
            }
          });
        }
      }

      @Override public void requestFailure(Request request, IOException e) {

      }
    });
  }

  /**
   * 初始化信息
   */
  private void initInfo() {
    HashMap<String, String> map = new HashMap<>();

    // Same keying as getZanNum: uid when positive, otherwise the user's authcode.
    if (mUid > 0) {
      map.put("uid", mUid + "");
    } else {
      map.put("code", user.getAuthcode());
    }
    OkHttp.postAsync("http://api.clinic.example/Toapprove/getoneinfo", map, new OkHttp.DataCallBack() {
      @Override public void requestSuccess(String result) {
        Log.i("homepage", result);
        BaseinfonoarrayBean<AuthphyPersonBean> base =
            mGson.fromJson(result, new TypeToken<BaseinfonoarrayBean<AuthphyPersonBean>>() {
            }.getType());
        final AuthphyPersonBean person = base.getListdata();

        // Without a person nothing is filled and the share icon gets no handler.
        if (person == null) {
          return;
        }
        mAvatarURL = person.getAvatar();
        // The avatar is a server-relative path, so it is prefixed with the API host before Fresco
        // loads it.
        Uri uri = Uri.parse("http://api.clinic.example" + mAvatarURL);
        //设置图片圆形
        mAvatarNologo.setImageURI(uri);
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
        // Round-as-circle overrides the 5-pixel corner radius set just above, giving a circular
        // avatar.
        roundingParams.setRoundAsCircle(true);
        mAvatarNologo.getHierarchy().setRoundingParams(roundingParams);
        mLogoNickname.setText(person.getUsername());
        if (person.getSignature() == null || person.getSignature().equals("")) {
          mAuthphySignatureText.setText("该用户暂无个性签名");
        } else {
          mAuthphySignatureText.setText(person.getSignature());
        }

        // name starts as the username, may be replaced by the real name or workplace below, and
        // ends in mFinalUserName for sharing and messaging.
        String name = person.getUsername();

        // Certification fields apply only when result is 0; with any other result the page keeps
        // the username and mAuthphyType stays 0.
        if (base.getResult().equals("0")) {
          switch (person.getApprovetype()) {
            case 1:
              // For a personal certificate, open value 2 keeps the username and leaves duty and
              // workplace unset; any other value shows the real name and a label such as 主治医师 |
              // workplace for duty 3.
              if (person.getOpen() == 2) {
                mLogoNickname.setText(person.getUsername());
                mAuthLogoPlivate.setImageResource(R.mipmap.icon_authphy_person_logo);
              } else {
                mLogoNickname.setText(person.getRealname());
                mAuthphyType = 1;
                mAuthLogoPlivate.setImageResource(R.mipmap.icon_authphy_person_logo);
                mAuthphyAccessText.setText(
                    dutyArr[person.getDuty() - 1] + "  |  " + person.getWorkaddr());
                name = person.getRealname();
              }
              break;
            // Organizations display their workplace as the name and set type 2, which switches the
            // dialog to the company logo.
            case 2:
              mAuthphyType = 2;
              mAuthLogoPlivate.setImageResource(R.mipmap.icon_authphy_company_logo);
              mLogoNickname.setText(person.getWorkaddr());
              name = person.getWorkaddr();
              break;
            default:
              break;
          }
        }
        mFinalUserName = name;
        mRxTitle.setRightIconOnClickListener(new OnClickListener() {
          @Override public void onClick(View v) {
            // The share link ends with the viewed uid or, on one's own page where mUid is 0, the
            // uid from the response, e.g. person uid 42 gives /uid/42.
            String msg =
                ""
                    + "http://share.clinic.example/Userindexshareinfo/index/uid/"
                    + (mUid > 0 ? mUid : person.getUid());
            // The share helper receives the link and a title built from the resolved name plus
            // 的个人主页.
            String[] messagearr = { msg, mFinalUserName + "的个人主页" };
            //打开分享弹出框
            Wxshareutils wxshareutils =
                new Wxshareutils(HomepageActivity.this, HomepageActivity.this, messagearr);
            wxshareutils.showPupup();
            wxshareutils.showturePopup();
          }
        });
      }

      @Override public void requestFailure(Request request, IOException e) {
      }
    });

    // 查看自己的主页时隐藏消息入口
    if (user != null && mUid > 0 && user.getUid() == mUid) {
      mMessage.setVisibility(View.GONE);
    }
    // These visibility checks run right after the request is sent, not after its response.
    if (user != null && mUid == 0) {
      mMessage.setVisibility(View.GONE);
    }
  }

  /**
   * Builds each tab's fragment on demand; FragmentPagerAdapter keeps created fragments in the
   * FragmentManager and reuses them by position.
   */
  private class HomepageFragmentPagerAdapter extends FragmentPagerAdapter {
    private final String[] Titles = { "文章", "病例" };
    /**
     * Holds the most recently created fragment; the default case would return it unchanged, but
     * getCount limits positions to 0 and 1.
     */
    private Fragment mPagerFragment = null;

    public HomepageFragmentPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override public int getCount() {
      return Titles.length;
    }

    @Override public Fragment getItem(int position) {
      switch (position) {
        case 0:
          // Another user's page passes a fresh UserBean carrying only the uid; one's own page
          // passes the inherited user object itself.
          if (mUid > 0) {
            UserBean u = new UserBean();
            u.setUid(mUid);
            mPagerFragment = new IllcaseFragment(u);
          } else {
            mPagerFragment = new IllcaseFragment(user);
          }
          break;
        case 1:
          if (mUid > 0) {
            UserBean u = new UserBean();
            u.setUid(mUid);
            mPagerFragment = new ZixunFragment(u);
          } else {
            mPagerFragment = new ZixunFragment(user);
          }
          break;
        default:
          break;
      }
      return mPagerFragment;
    }

    @Override public CharSequence getPageTitle(int position) {
      return Titles[position];
    }
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.auth_logo:
      case R.id.auth_logo_plivate:
        //弹出框展示信息
        showAuthLogo();
        break;
      // The access text, signature text and homepage image fall through to one branch opening
      // AuthinfoActivity, which gets the uid extra only when mUid is positive.
      case R.id.authphy_access_text:
      case R.id.authphy_signature_text:
        //跳转到认证医生信息界面
      case R.id.authphy_homepage_img:
        Intent intent = new Intent(HomepageActivity.this, AuthinfoActivity.class);
        if (mUid > 0) {
          intent.putExtra("uid",mUid);
        }
        startActivity(intent);
        break;
      case R.id.authphy_changeuser_btn:
        //切换用户
        intent = new Intent(HomepageActivity.this, UserinfoActivity.class);
        startActivity(intent);
        break;
      // Without a user this goes to login; otherwise SocketMessageActivity receives the uid as a
      // string, the resolved name, and the avatar path or a default path, and the name is null
      // until initInfo's response arrives.
      case R.id.auth_sockets_message:
        if (user == null) {
          intent = new Intent(HomepageActivity.this, NewLoginActivity.class);
          startActivity(intent);
        } else {
          intent = new Intent(HomepageActivity.this, SocketMessageActivity.class);
          intent.putExtra("uid", mUid + "");
          intent.putExtra("name", mFinalUserName);
          if (mAvatarURL == null) {
            intent.putExtra("image", "/static/imags/touxiang3.png");
          } else {
            intent.putExtra("image", mAvatarURL);
          }
          startActivity(intent);
        }
        break;
      default:
        break;
    }
  }

  /**
   * 根据认证类型，弹出自定义dialog
   */
  private void showAuthLogo() {
    // A new dialog is built on every tap.
    final Dialog returnDialog = new Dialog(HomepageActivity.this);
    View view = LayoutInflater.from(HomepageActivity.this)
        .inflate(R.layout.authphy_auth_logo, null, false);
    ImageView iv = (ImageView) view.findViewById(R.id.authphy_person_logobg);
    TextView tv2 = (TextView) view.findViewById(R.id.authphy_person_logotv);
    Button btn = (Button) view.findViewById(R.id.authphy_person_logo_btn);

    // mUid 0 means one's own page, so the button only reads as certified and gets no listener;
    // with no user it leads to login; otherwise goAuth attaches the target later.
    if (mUid == 0) {
      btn.setText("已认证");
    }else if (user == null) {
      btn.setText("我也要认证");
      btn.setOnClickListener(new OnClickListener() {
        @Override public void onClick(View v) {
          Intent intent = new Intent(HomepageActivity.this, NewLoginActivity.class);
          startActivity(intent);
        }
      });
    } else {
      btn.setText("我也要认证");
      goAuth(btn);
    }
    // mAuthphyType is 2 only after an organization profile has loaded; before that, or for
    // persons, the layout's default logo and text stay.
    if (mAuthphyType == 2) {
      iv.setImageResource(R.mipmap.icon_authphy_company_biglogo);
      tv2.setText("康瑞认证单位");
    }
    returnDialog.setContentView(view);
    returnDialog.show();
  }
}

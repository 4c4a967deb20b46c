/*
 * Builds the study home screen: a search bar, a tab strip over a ViewPager of category pages, and
 * a button that opens a category popup. initData gives NewStudyPagerAdapter a callback that
 * creates the fragment for each tab position, and then binds the tab strip to the pager. The popup
 * reports a selection index, which is shifted by one before it becomes a pager position.
 */
package com.example.yujian.myapplication.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.example.yujian.myapplication.Activity.SearchcommonnewActivity;
import com.example.yujian.myapplication.Adapter.NewStudyPagerAdapter;
import com.example.yujian.myapplication.BaseClass.BaseNormalFragment;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.utils.NewStudyPopOpenClass;
import com.example.yujian.myapplication.utils.PagerSlidingTabStrip;
import com.vondear.rxtools.RxImageTool;

import java.util.List;
import java.util.Map;

public class NewstudyFragment extends BaseNormalFragment {
    private LinearLayout mHeader;
    private PagerSlidingTabStrip mStudySort;
    private ImageView mOpenSort;
    private ViewPager mStudyVP;
    private NewStudyPagerAdapter mStudyAdapter;
    private List<Fragment> fragmentList ;
    private PopupWindow popupWindow;
    private View rlSearch;
    private ImageView mCloseSort;

    private View view;
    public NewstudyFragment() {
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i("yj","onCreateView2");
       view = inflater.inflate(R.layout.fragment_newstudy, container, false);
        rlSearch= view.findViewById(R.id.rl_search);
        rlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),SearchcommonnewActivity.class);
                // Passes the search screen a "type" extra of "2" as a String, not an int.
                intent.putExtra("type","2");
                startActivity(intent);
            }
        });
       mStudySort = (PagerSlidingTabStrip) view.findViewById(R.id.study_sort);
       mStudyVP=(ViewPager)view.findViewById(R.id.study_sort_vp);
       mHeader=(LinearLayout) view.findViewById(R.id.study_home_header);
       mOpenSort=(ImageView)view.findViewById(R.id.study_open_sort);
       mOpenSort.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               NewStudyPopOpenClass nspoc = new NewStudyPopOpenClass(getActivity(),mHeader);
               nspoc.setOnChangeSort(new NewStudyPopOpenClass.OnChangeSort() {
                   @Override
                   public void doSomeThings(int i) {
                       // Popup index i maps to pager page i+1: picking index 0 opens page 1, so
                       // page 0 cannot be reached from the popup.
                       mStudyVP.setCurrentItem(i+1);
                   }
               });
               nspoc.showPopupWindow();
           }
       });
        initData();
        return view;
    }
    private void initData() {
        // Tab order decides which fragment each position gets in onChange below: position 0 yields
        // the live-lesson list, position 1 a UserFragment, and every later position a
        // StudySortFragment.
        final String[] titles = {"直播","全部","修复","正畸","根管","牙周","种植","管理","其他"};
        mStudyAdapter= new NewStudyPagerAdapter(getActivity().getSupportFragmentManager(),titles);
        mStudyAdapter.setOnChangePositionListener(new NewStudyPagerAdapter.onChangePositionListener() {
            @Override
            public Fragment onChange(int position, Map<Integer, Integer> tablist) {
                Fragment newfrgment=null;
                if(position == 1){
                    newfrgment= new UserFragment();
                }else if(position ==0){
                    //直播页面
                    newfrgment = LivehomeFragment.newInstance();
                }else{//普通的页面
                    newfrgment = new StudySortFragment();
                    Bundle bundle=new Bundle();
                    //分类类型按前一个下标取
                    bundle.putInt("type",tablist.get(position-1));
                    newfrgment.setArguments(bundle);
                }

                return newfrgment;
            }
        });
        mStudySort.setIndicatorColorResource(R.color.colorAccent);
        mStudySort.setDividerColorResource(R.color.white);
        mStudySort.setShouldExpand(false);
        mStudySort.setTextSize(RxImageTool.sp2px(16));
        mStudyVP.setAdapter(mStudyAdapter);

        mStudySort.setViewPager(mStudyVP);
        // Opens on page 1 rather than the live tab at 0, and scrolls the strip back to its start.
        mStudyVP.setCurrentItem(1);
        mStudySort.smoothScrollTo(0,0);
    }
}

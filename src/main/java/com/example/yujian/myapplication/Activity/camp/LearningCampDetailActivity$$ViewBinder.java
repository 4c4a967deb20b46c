/*
 * Looks up each view the camp detail screen needs, by resource id, in the given source, casts it
 * to the type of the matching field on the target activity and stores it there; unbind sets those
 * same fields back to null. Every lookup is required, so bind can only run once the activity's
 * layout has been set. A missing id, or a view of the wrong type, makes the finder fail with the
 * quoted field description. The group code image also gets a debounced click listener that
 * forwards to the activity's onViewClicked.
 */
package com.example.yujian.myapplication.Activity.camp;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.yujian.myapplication.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.vondear.rxtools.view.RxTitle;

/**
 * The type bound lets one binder serve the activity or any subclass of it, because it only touches
 * fields declared on the activity.
 */
public class LearningCampDetailActivity$$ViewBinder<T extends LearningCampDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final because the anonymous click listener below captures it; source is the object
   * views are searched in, which is the activity itself when it calls ButterKnife.bind(this).
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each assignment follows the same two steps: findRequiredView fails if the id is absent, then
    // castView fails if the view is not of the field's type. The quoted names are used only in
    // those error messages.
    target.titleBar = (RxTitle) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
    target.campNameView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_camp_name, "field 'tvCampName'"), R.id.tv_camp_name, "field 'tvCampName'");
    target.campTimeView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_camp_ctime, "field 'tvCampCtime'"), R.id.tv_camp_ctime, "field 'tvCampCtime'");
    target.teacherHeadImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_camp_teacherhead, "field 'ivCampTeacherhead'"), R.id.iv_camp_teacherhead, "field 'ivCampTeacherhead'");
    target.teacherNameView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_camp_teachername, "field 'tvCampTeachername'"), R.id.tv_camp_teachername, "field 'tvCampTeachername'");
    target.teacherDutyView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_camp_duty, "field 'tvCampDuty'"), R.id.tv_camp_duty, "field 'tvCampDuty'");
    target.teacherLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_camp_teacher, "field 'layoutCampTeacher'"), R.id.layout_camp_teacher, "field 'layoutCampTeacher'");
    target.assistant1HeadImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_camp_assistant1head, "field 'ivCampAssistant1head'"), R.id.iv_camp_assistant1head, "field 'ivCampAssistant1head'");
    target.assistant1NameView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_camp_assistant1name, "field 'tvCampAssistant1name'"), R.id.tv_camp_assistant1name, "field 'tvCampAssistant1name'");
    target.assistant1DutyView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_camp_duty1, "field 'tvCampDuty1'"), R.id.tv_camp_duty1, "field 'tvCampDuty1'");
    target.assistant1Layout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_camp_assistant1, "field 'layoutCampAssistant1'"), R.id.layout_camp_assistant1, "field 'layoutCampAssistant1'");
    target.assistant2HeadImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_camp_assistant2head, "field 'ivCampAssistant2head'"), R.id.iv_camp_assistant2head, "field 'ivCampAssistant2head'");
    target.assistant2NameView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_camp_assistant2name, "field 'tvCampAssistant2name'"), R.id.tv_camp_assistant2name, "field 'tvCampAssistant2name'");
    target.assistant2DutyView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_camp_duty2, "field 'tvCampDuty2'"), R.id.tv_camp_duty2, "field 'tvCampDuty2'");
    target.assistant2Layout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_camp_assistant2, "field 'layoutCampAssistant2'"), R.id.layout_camp_assistant2, "field 'layoutCampAssistant2'");
    // The code image is held in the local view so that one instance both fills the field and
    // receives the click listener; its description names the field and the method, so a failure
    // reports both.
    view = (View) finder.findRequiredView(source, R.id.iv_detail_code, "field 'ivDetailCode' and method 'onViewClicked'");
    target.detailCodeImage = (ImageView) finder.castView(view, R.id.iv_detail_code, "field 'ivDetailCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // The clicked view p0 is ignored; the activity's handler takes no arguments.
        target.onViewClicked();
      }
    });
    target.detailDescView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_detail_desc, "field 'tvDetailDesc'"), R.id.tv_detail_desc, "field 'tvDetailDesc'");
    target.detailClassList = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_detail_class, "field 'rvDetailClass'"), R.id.rv_detail_class, "field 'rvDetailClass'");
    target.refreshLayout = (SmartRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.srl_camp, "field 'srlCamp'"), R.id.srl_camp, "field 'srlCamp'");
  }

  /**
   * Clears exactly the nineteen fields assigned in bind so the activity no longer holds views
   * after unbinding; the click listener set on the code image is not removed here.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.campNameView = null;
    target.campTimeView = null;
    target.teacherHeadImage = null;
    target.teacherNameView = null;
    target.teacherDutyView = null;
    target.teacherLayout = null;
    target.assistant1HeadImage = null;
    target.assistant1NameView = null;
    target.assistant1DutyView = null;
    target.assistant1Layout = null;
    target.assistant2HeadImage = null;
    target.assistant2NameView = null;
    target.assistant2DutyView = null;
    target.assistant2Layout = null;
    target.detailCodeImage = null;
    target.detailDescView = null;
    target.detailClassList = null;
    target.refreshLayout = null;
  }
}

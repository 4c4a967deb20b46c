/*
 * Connects each annotated field of LearningCampDetail2Activity to its view in the inflated layout,
 * and routes clicks on the group code image to the activity's handler. bind looks up every view by
 * resource id, casts it to the field's declared type and stores it on the target. unbind clears
 * the same fields afterwards. bind has to run after the layout is set, since every lookup is
 * required.
 */
package com.example.yujian.myapplication.Activity.camp;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.yujian.myapplication.R;

public class LearningCampDetail2Activity$$ViewBinder<T extends com.example.yujian.myapplication.Activity.camp.LearningCampDetail2Activity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines finds a view by id and then casts it. findRequiredView throws when the id
   * is absent from source, and the quoted text names the field, and any method, in that error.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each cast and listener call acts on the view found
    // just before it.
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.titleBar = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_camp_name, "field 'tvCampName'");
    target.campName = finder.castView(view, R.id.tv_camp_name, "field 'tvCampName'");
    view = finder.findRequiredView(source, R.id.tv_camp_ctime, "field 'tvCampCtime'");
    target.campTime = finder.castView(view, R.id.tv_camp_ctime, "field 'tvCampCtime'");
    view = finder.findRequiredView(source, R.id.iv_camp_teacherhead, "field 'ivCampTeacherhead'");
    target.teacherHead = finder.castView(view, R.id.iv_camp_teacherhead, "field 'ivCampTeacherhead'");
    view = finder.findRequiredView(source, R.id.tv_camp_teachername, "field 'tvCampTeachername'");
    target.teacherName = finder.castView(view, R.id.tv_camp_teachername, "field 'tvCampTeachername'");
    view = finder.findRequiredView(source, R.id.tv_camp_duty, "field 'tvCampDuty'");
    target.teacherDuty = finder.castView(view, R.id.tv_camp_duty, "field 'tvCampDuty'");
    view = finder.findRequiredView(source, R.id.layout_camp_teacher, "field 'layoutCampTeacher'");
    target.teacherLayout = finder.castView(view, R.id.layout_camp_teacher, "field 'layoutCampTeacher'");
    view = finder.findRequiredView(source, R.id.iv_camp_assistant1head, "field 'ivCampAssistant1head'");
    target.assistant1Head = finder.castView(view, R.id.iv_camp_assistant1head, "field 'ivCampAssistant1head'");
    view = finder.findRequiredView(source, R.id.tv_camp_assistant1name, "field 'tvCampAssistant1name'");
    target.assistant1Name = finder.castView(view, R.id.tv_camp_assistant1name, "field 'tvCampAssistant1name'");
    view = finder.findRequiredView(source, R.id.tv_camp_duty1, "field 'tvCampDuty1'");
    target.assistant1Duty = finder.castView(view, R.id.tv_camp_duty1, "field 'tvCampDuty1'");
    view = finder.findRequiredView(source, R.id.layout_camp_assistant1, "field 'layoutCampAssistant1'");
    target.assistant1Layout = finder.castView(view, R.id.layout_camp_assistant1, "field 'layoutCampAssistant1'");
    view = finder.findRequiredView(source, R.id.iv_camp_assistant2head, "field 'ivCampAssistant2head'");
    target.assistant2Head = finder.castView(view, R.id.iv_camp_assistant2head, "field 'ivCampAssistant2head'");
    view = finder.findRequiredView(source, R.id.tv_camp_assistant2name, "field 'tvCampAssistant2name'");
    target.assistant2Name = finder.castView(view, R.id.tv_camp_assistant2name, "field 'tvCampAssistant2name'");
    view = finder.findRequiredView(source, R.id.tv_camp_duty2, "field 'tvCampDuty2'");
    target.assistant2Duty = finder.castView(view, R.id.tv_camp_duty2, "field 'tvCampDuty2'");
    view = finder.findRequiredView(source, R.id.layout_camp_assistant2, "field 'layoutCampAssistant2'");
    target.assistant2Layout = finder.castView(view, R.id.layout_camp_assistant2, "field 'layoutCampAssistant2'");
    // This description names both the field and onViewClicked because the same view also receives
    // the click listener attached below.
    view = finder.findRequiredView(source, R.id.iv_detail_code, "field 'ivDetailCode' and method 'onViewClicked'");
    target.detailCode = finder.castView(view, R.id.iv_detail_code, "field 'ivDetailCode'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // debounced, so a quick double tap opens the gallery once. It calls doClick rather than
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_detail_desc, "field 'tvDetailDesc'");
    target.detailDesc = finder.castView(view, R.id.tv_detail_desc, "field 'tvDetailDesc'");
    view = finder.findRequiredView(source, R.id.rv_detail_class, "field 'rvDetailClass'");
    target.classList = finder.castView(view, R.id.rv_detail_class, "field 'rvDetailClass'");
    // The refresh layout is looked up last; the activity only configures it in initView, which
    // runs after bind has returned.
    view = finder.findRequiredView(source, R.id.srl_camp, "field 'srlCamp'");
    target.refreshLayout = finder.castView(view, R.id.srl_camp, "field 'srlCamp'");
  }

  /**
   * Sets each field that bind assigned back to null, in the same order, so the target holds no
   * view references afterwards. The click listener on the code image is not removed here.
   */
  @Override
  public void unbind(T target) {
    target.titleBar = null;
    target.campName = null;
    target.campTime = null;
    target.teacherHead = null;
    target.teacherName = null;
    target.teacherDuty = null;
    target.teacherLayout = null;
    target.assistant1Head = null;
    target.assistant1Name = null;
    target.assistant1Duty = null;
    target.assistant1Layout = null;
    target.assistant2Head = null;
    target.assistant2Name = null;
    target.assistant2Duty = null;
    target.assistant2Layout = null;
    target.detailCode = null;
    target.detailDesc = null;
    target.classList = null;
    target.refreshLayout = null;
  }
}

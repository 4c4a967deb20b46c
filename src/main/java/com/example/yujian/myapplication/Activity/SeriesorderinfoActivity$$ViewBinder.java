/*
 * Binds the order-detail screen's views to the activity's fields and routes its clicks to the
 * activity. bind looks up each required view in the source, casts it to the field's declared type
 * and stores it on the target. The two action buttons and the two payment-option rows also get a
 * listener that forwards to target.onViewClicked. unbind clears the same fields after the screen
 * is gone, so bind must run before any field is read.
 */
package com.example.yujian.myapplication.Activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.yujian.myapplication.R;

/**
 * The type parameter lets the same binder serve the activity or any subclass of it, since every
 * field and onViewClicked are reached through target.
 */
public class SeriesorderinfoActivity$$ViewBinder<T extends SeriesorderinfoActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		// One local is reused for every lookup; each value is consumed by the cast or listener
		// call that follows it before being overwritten.
		View view;
		// findRequiredView fails with an error if the id is absent from the layout. The quoted
		// text names the field so that error says which binding broke.
		view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
		// castView converts the found View to the field's declared type, so a layout element of
		// the wrong widget class fails here rather than later.
		target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
		view = finder.findRequiredView(source, R.id.cb_order_alipay, "field 'cbOrderAlipay'");
		target.cbOrderAlipay = finder.castView(view, R.id.cb_order_alipay, "field 'cbOrderAlipay'");
		view = finder.findRequiredView(source, R.id.cb_order_wechatpay, "field 'cbOrderWechatpay'");
		target.cbOrderWechatpay = finder.castView(view, R.id.cb_order_wechatpay, "field 'cbOrderWechatpay'");
		view = finder.findRequiredView(source, R.id.tv_order_price, "field 'tvOrderPrice'");
		target.tvOrderPrice = finder.castView(view, R.id.tv_order_price, "field 'tvOrderPrice'");
		view = finder.findRequiredView(source, R.id.tv_order_ediscount, "field 'tvOrderEdiscount'");
		target.tvOrderEdiscount = finder.castView(view, R.id.tv_order_ediscount, "field 'tvOrderEdiscount'");
		// Layout ids need not match field names; here ll_vip_price feeds mVIPLl, and the
		// description string follows the field, not the id.
		view = finder.findRequiredView(source, R.id.ll_vip_price, "field 'mVIPLl'");
		target.mVIPLl = finder.castView(view, R.id.ll_vip_price, "field 'mVIPLl'");
		view = finder.findRequiredView(source, R.id.tv_vip_price, "field 'mVIPPrice'");
		target.mVIPPrice = finder.castView(view, R.id.tv_vip_price, "field 'mVIPPrice'");
		view = finder.findRequiredView(source, R.id.layout_paytime, "field 'layoutPaytime'");
		target.layoutPaytime = finder.castView(view, R.id.layout_paytime, "field 'layoutPaytime'");
		view = finder.findRequiredView(source, R.id.layout_firm_pay, "field 'layoutFirmPay'");
		target.layoutFirmPay = finder.castView(view, R.id.layout_firm_pay, "field 'layoutFirmPay'");
		view = finder.findRequiredView(source, R.id.tv_firm_state, "field 'tvFirmState'");
		target.tvFirmState = finder.castView(view, R.id.tv_firm_state, "field 'tvFirmState'");
		view = finder.findRequiredView(source, R.id.iv_firm_state, "field 'ivFirmState'");
		target.ivFirmState = finder.castView(view, R.id.iv_firm_state, "field 'ivFirmState'");
		view = finder.findRequiredView(source, R.id.tv_firm_time, "field 'tvFirmTime'");
		target.tvFirmTime = finder.castView(view, R.id.tv_firm_time, "field 'tvFirmTime'");
		view = finder.findRequiredView(source, R.id.layout_pay, "field 'layoutPay'");
		target.layoutPay = finder.castView(view, R.id.layout_pay, "field 'layoutPay'");
		view = finder.findRequiredView(source, R.id.layout_btm, "field 'layoutBtm'");
		target.layoutBtm = finder.castView(view, R.id.layout_btm, "field 'layoutBtm'");
		view = finder.findRequiredView(source, R.id.layout_nopay_btm, "field 'layoutNopayBtm'");
		target.layoutNopayBtm = finder.castView(view, R.id.layout_nopay_btm, "field 'layoutNopayBtm'");
		view = finder.findRequiredView(source, R.id.tv_firm_paytime, "field 'tvFirmPaytime'");
		target.tvFirmPaytime = finder.castView(view, R.id.tv_firm_paytime, "field 'tvFirmPaytime'");
		view = finder.findRequiredView(source, R.id.tv_firm_type, "field 'tvFirmType'");
		target.tvFirmType = finder.castView(view, R.id.tv_firm_type, "field 'tvFirmType'");
		view = finder.findRequiredView(source, R.id.tv_firm_ordertime, "field 'tvFirmOrdertime'");
		target.tvFirmOrdertime = finder.castView(view, R.id.tv_firm_ordertime, "field 'tvFirmOrdertime'");
		view = finder.findRequiredView(source, R.id.tv_firm_num, "field 'tvFirmNum'");
		target.tvFirmNum = finder.castView(view, R.id.tv_firm_num, "field 'tvFirmNum'");
		view = finder.findRequiredView(source, R.id.tv_order_paymoney, "field 'mPayMoney'");
		target.mPayMoney = finder.castView(view, R.id.tv_order_paymoney, "field 'mPayMoney'");
		view = finder.findRequiredView(source, R.id.series_order_state_bgcolor, "field 'mBackgroundLl'");
		target.mBackgroundLl = finder.castView(view, R.id.series_order_state_bgcolor, "field 'mBackgroundLl'");
		// The description names both the field and the method because this view is stored and also
		// wired for clicks.
		view = finder.findRequiredView(source, R.id.tv_firm_cancle, "field 'tvFirmCancle' and method 'onViewClicked'");
		target.tvFirmCancle = finder.castView(view, R.id.tv_firm_cancle, "field 'tvFirmCancle'");
		// DebouncingOnClickListener suppresses a rapid second click, so cancel or pay is not fired
		// twice from one quick double tap.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_firm_submit, "field 'tvFirmSubmit' and method 'onViewClicked'");
		target.tvFirmSubmit = finder.castView(view, R.id.tv_firm_submit, "field 'tvFirmSubmit'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		// These two rows get only a click listener and no field, which is why unbind below does
		// not touch them.
		view = finder.findRequiredView(source, R.id.layout_order_alipay, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = finder.findRequiredView(source, R.id.layout_order_wechatpay, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
	}

	@Override
	public void unbind(T target) {
		// Each field assigned in bind is set back to null here; the click listeners stay on the
		// views themselves.
		target.tvTitle = null;
		target.cbOrderAlipay = null;
		target.cbOrderWechatpay = null;
		target.tvOrderPrice = null;
		target.tvOrderEdiscount = null;
		target.mVIPLl = null;
		target.mVIPPrice = null;
		target.layoutPaytime = null;
		target.layoutFirmPay = null;
		target.tvFirmState = null;
		target.ivFirmState = null;
		target.tvFirmTime = null;
		target.layoutPay = null;
		target.layoutBtm = null;
		target.layoutNopayBtm = null;
		target.tvFirmPaytime = null;
		target.tvFirmType = null;
		target.tvFirmOrdertime = null;
		target.tvFirmNum = null;
		target.mPayMoney = null;
		target.mBackgroundLl = null;
		target.tvFirmCancle = null;
		target.tvFirmSubmit = null;
	}
}

/*
 * Shows a full-width price filter dropdown with three tabs (coded in isSearch), two change tabs
 * (coded in conferPrice), low and high price boxes, and reset and submit buttons. The constructor
 * inflates and binds the layout before configuring the window. All clicks arrive at onViewClicked,
 * and both reset and submit report through OnSubmitClickListener, which must be registered before
 * either is tapped. Every call to dismiss, including the one from tapping the bottom view, also
 * posts a SelectedPopDismissEvent on the default EventBus.
 */
package com.example.yujian.myapplication.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yujian.myapplication.EventBean.SelectedPopDismissEvent;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.RTextView;
import com.vondear.rxtools.view.RxToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StoreSelectedPop extends PopupWindow {

    @Bind(R.id.tv_price_all)
    TextView priceAllTab;
    @Bind(R.id.tv_price_can)
    TextView priceCanTab;
    @Bind(R.id.tv_price_no)
    TextView priceNoTab;
    @Bind(R.id.edt_price_low)
    EditText lowPriceInput;
    @Bind(R.id.edt_price_high)
    EditText highPriceInput;
    @Bind(R.id.tv_price_reset)
    RTextView resetPriceButton;
    @Bind(R.id.tv_price_submit)
    RTextView submitPriceButton;
    @Bind(R.id.change_price)
    TextView priceChangeTab;
    @Bind(R.id.change_price_no)
    TextView priceChangeNoTab;
    @Bind(R.id.view_btm)
    View bottomDivider;

    private View mPopView;
    private Context context;
    private OnSubmitClickListener submitClickListener;
    /**
     * Tabs in the order all, can, no. A tab's position plus one becomes isSearch.
     */
    private List<TextView> textViewList;
    private int isSearch=1;
    private String lowPrice="0";
    private String highPrice="0";
    /**
     * Change code sent on submit: 3 while neither change tab is selected, 2 for the change_price
     * tab, and 1 for the change_price_no tab.
     */
    private int conferPrice=3;


    public StoreSelectedPop(Context context) {
        super(context);
        init(context);
        setPopWindow();
    }

    private void init(Context context) {
        mPopView = LayoutInflater.from(context).inflate(R.layout.pop_window_store, null);
        ButterKnife.bind(this, mPopView);
        this.context=context;
        textViewList = new ArrayList<>();
        textViewList.add(priceAllTab);
        textViewList.add(priceCanTab);
        textViewList.add(priceNoTab);
        // Only the first tab starts selected, matching isSearch of 1. The change tabs start
        // unselected, matching conferPrice of 3.
        priceAllTab.setSelected(true);
        bottomDivider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void setPopWindow() {
        setContentView(mPopView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }

    private void setSelectClick(int selectPos){
        for (int i = 0; i < textViewList.size(); i++) {
            textViewList.get(i).setSelected(false);
        }
        textViewList.get(selectPos).setSelected(true);
        isSearch=selectPos+1;
    }

    /**
     * The event is posted after super.dismiss, so subscribers react once the window has closed.
     * The bottom view's handler in init also passes through this override.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().post(new SelectedPopDismissEvent());
    }

    @OnClick({R.id.change_price, R.id.change_price_no, R.id.tv_price_all, R.id.tv_price_can, R.id.tv_price_no, R.id.tv_price_reset, R.id.tv_price_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.change_price:
                // Both change tabs are cleared before one is set, so the pair acts as a single
                // choice. For example, tapping change_price after change_price_no leaves only
                // change_price selected and conferPrice at 2. Only reset returns the code to 3.
                priceChangeTab.setSelected(false);
                priceChangeNoTab.setSelected(false);
                priceChangeTab.setSelected(true);
                conferPrice = 2;
                break;
            case R.id.change_price_no:
                priceChangeTab.setSelected(false);
                priceChangeNoTab.setSelected(false);
                priceChangeNoTab.setSelected(true);
                conferPrice = 1;
                break;
            case R.id.tv_price_all:
                setSelectClick(0);
                break;
            case R.id.tv_price_can:
                setSelectClick(1);
                break;
            case R.id.tv_price_no:
                setSelectClick(2);
                break;
            // Besides clearing the form, reset sends the default filter at once: type 1, bounds
            // "0" and "0", and change code 3.
            case R.id.tv_price_reset:
                setSelectClick(0);
                highPriceInput.setText("");
                lowPriceInput.setText("");
                priceChangeTab.setSelected(false);
                priceChangeNoTab.setSelected(false);
                conferPrice = 3;
                submitClickListener.onSubmitClick(1, "0", "0",3);
                break;
            case R.id.tv_price_submit:
                // Both bounds are compared as whole numbers, and only when both boxes hold text.
                // For example, low 100 with high 80 shows a toast and returns with nothing sent.
                if(!TextUtils.isEmpty(highPriceInput.getText().toString())&&!TextUtils.isEmpty(lowPriceInput.getText().toString())){
                    if(Integer.parseInt(highPriceInput.getText().toString())<Integer.parseInt(lowPriceInput.getText().toString())){
                        RxToast.showToast("最高价不可低于最低价");
                        return;
                    }
                }
                if(TextUtils.isEmpty(highPriceInput.getText().toString())){
                    highPrice="0";
                }else {
                    highPrice=highPriceInput.getText().toString();
                }

                if(TextUtils.isEmpty(lowPriceInput.getText().toString())){
                    lowPrice="0";
                }else {
                    lowPrice=lowPriceInput.getText().toString();
                }
                // Empty boxes go out as "0", so low 100 with high empty sends ("100", "0") along
                // with the current tab and change codes.
                submitClickListener.onSubmitClick(isSearch, lowPrice, highPrice,conferPrice);
                break;
        }
    }

    public void setOnSubmitClickListener(OnSubmitClickListener listener) {
        this.submitClickListener = listener;
    }

    public interface OnSubmitClickListener {
        void onSubmitClick(int type, String minPrice, String maxPrice, int changePrice);
    }
}

/*
 * Presents a full-width dropdown for filtering by price: three mutually exclusive tabs, a low and
 * a high price box, and reset and submit buttons. The constructor inflates and binds the layout
 * before configuring the window. Every click arrives at onViewClicked, which keeps the selected
 * tab in isSearch. On submit, it hands the tab code and both bounds to the listener registered
 * with setOnSubmitClickListener, so that registration must come before the first submit. Tapping
 * the bottom view closes the window.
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

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.RTextView;
import com.vondear.rxtools.view.RxToast;

import java.util.ArrayList;
import java.util.List;

public class SearchSelectedPop extends PopupWindow {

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
    @Bind(R.id.view_btm)
    View bottomDivider;

    private View mPopView;
    private Context context;
    private OnSubmitClickListener submitClickListener;
    /**
     * Holds the tabs in the order all, can, no, so a position from 0 to 2 picks a tab and isSearch
     * becomes that position plus one.
     */
    private List<TextView> textViewList;
    /**
     * Tab code sent on submit, from 1 to 3. It starts at 1 to match the all tab being selected in
     * init.
     */
    private int isSearch = 1;
    /**
     * Last submitted bounds as text. An empty box is sent as "0".
     */
    private String lowPrice="0";
    private String highPrice="0";

    public SearchSelectedPop(Context context) {
        super(context);
        init(context);
        setPopWindow();
    }

    private void init(Context context) {
        mPopView = LayoutInflater.from(context).inflate(R.layout.pop_window_store, null);
        // Binding must come before the list is built below, because the tab fields stay null until
        // bind assigns them. The layout's two change tabs get no listeners in this class.
        ButterKnife.bind(this, mPopView);
        this.context = context;
        textViewList = new ArrayList<>();
        textViewList.add(priceAllTab);
        textViewList.add(priceCanTab);
        textViewList.add(priceNoTab);
        priceAllTab.setSelected(true);
        bottomDivider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Width spans the parent and height fits the content. Focusable lets the price boxes take
     * keyboard input, and with a background set, outside-touchable lets a tap outside close the
     * window.
     */
    private void setPopWindow() {
        setContentView(mPopView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }

    /**
     * Clears all three tabs, marks one and records its code. For example, tapping the no tab
     * passes 2, so isSearch becomes 3.
     */
    private void setSelectClick(int selectPos) {
        for (int i = 0; i < textViewList.size(); i++) {
            textViewList.get(i).setSelected(false);
        }
        textViewList.get(selectPos).setSelected(true);
        isSearch=selectPos+1;
    }

    @OnClick({R.id.tv_price_all, R.id.tv_price_can, R.id.tv_price_no, R.id.tv_price_reset, R.id.tv_price_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_price_all:
                setSelectClick(0);
                break;
            case R.id.tv_price_can:
                setSelectClick(1);
                break;
            case R.id.tv_price_no:
                setSelectClick(2);
                break;
            case R.id.tv_price_reset:
                // Reset restores the all tab and empties both boxes but does not call the
                // listener, so the previous filter stays in effect until the next submit.
                setSelectClick(0);
                highPriceInput.setText("");
                lowPriceInput.setText("");
                break;
            case R.id.tv_price_submit:
                // The order check runs only when both boxes hold text. For example, low 50 with
                // high 20 shows a toast and returns without calling the listener, while low 50
                // with high left empty is submitted as ("50", "0").
                if(!TextUtils.isEmpty(highPriceInput.getText().toString())&&!TextUtils.isEmpty(lowPriceInput.getText().toString())){
                    // Prices may be decimal or large; text that does not parse is passed through unchecked.
                    try {
                        if(Double.parseDouble(highPriceInput.getText().toString())<Double.parseDouble(lowPriceInput.getText().toString())){
                            RxToast.showToast("最高价不可低于最低价");
                            return;
                        }
                    } catch (NumberFormatException e) {
                        // Submitted as typed, like a single bound.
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
                // isSearch is sent as it stands, so a reset followed by submit sends type 1.
                submitClickListener.onSubmitClick(isSearch, lowPrice, highPrice);
                break;
        }
    }

    public void setOnSubmitClickListener(OnSubmitClickListener listener) {
        this.submitClickListener = listener;
    }

    public interface OnSubmitClickListener {
        void onSubmitClick(int type, String minPrice, String maxPrice);
    }
}

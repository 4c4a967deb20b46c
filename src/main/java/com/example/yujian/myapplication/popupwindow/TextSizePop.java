/*
 * Shows a compact popup of three CheckBoxes that act as one choice of size code 1, 2 or 3. init
 * binds the boxes and gives each a listener that checks only itself and reports its code to the
 * OnSubmitClickListener. showAtLocation replays the click for the code held in type, so the caller
 * sets type and the listener before showing the popup.
 */
package com.example.yujian.myapplication.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.yujian.myapplication.R;

public class TextSizePop extends PopupWindow {

    @Bind(R.id.cb_xh)
    CheckBox xhSizeCheck;
    @Bind(R.id.cb_zh)
    CheckBox zhSizeCheck;
    @Bind(R.id.cb_dh)
    CheckBox dhSizeCheck;

    private View mPopView;
    private OnSubmitClickListener submitClickListener;
    private int type;

    public TextSizePop(Context context) {
        super(context);
        init(context);
        setPopWindow();
    }

    private void init(Context context) {
        mPopView = LayoutInflater.from(context).inflate(R.layout.pop_window_size, null);
        ButterKnife.bind(this, mPopView);
        // This click happens before the listeners below exist, so it only checks the middle box
        // and reports nothing. That matters because no submit listener has been set yet.
        zhSizeCheck.performClick();
        // A click first toggles the box, so the explicit setChecked(true) keeps a tapped box
        // checked. For example, tapping an already checked box unchecks and then rechecks it, and
        // its code is still reported.
        xhSizeCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                xhSizeCheck.setChecked(true);
                zhSizeCheck.setChecked(false);
                dhSizeCheck.setChecked(false);
                submitClickListener.onSubmitClick(1);
            }
        });
        zhSizeCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                xhSizeCheck.setChecked(false);
                zhSizeCheck.setChecked(true);
                dhSizeCheck.setChecked(false);
                submitClickListener.onSubmitClick(2);
            }
        });
        dhSizeCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                xhSizeCheck.setChecked(false);
                zhSizeCheck.setChecked(false);
                dhSizeCheck.setChecked(true);
                submitClickListener.onSubmitClick(3);
            }
        });
    }

    private void setPopWindow() {
        setContentView(mPopView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * With type 2, the middle box is clicked and the listener receives 2 before the window
     * appears. A type outside 1 to 3, including the default 0, leaves the boxes as they were and
     * sends nothing.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        switch (getType()){
            case 1:
                xhSizeCheck.performClick();
                break;
            case 2:
                zhSizeCheck.performClick();
                break;
            case 3:
                dhSizeCheck.performClick();
                break;
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    public void setOnSubmitClickListener(OnSubmitClickListener listener) {
        this.submitClickListener = listener;
    }

    public interface OnSubmitClickListener {
        void onSubmitClick(int type);
    }
}

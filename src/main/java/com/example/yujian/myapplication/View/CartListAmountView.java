/*
 * Amount stepper for a cart row, built in code as three text cells side by side. Taps on "-" and
 * "+" change the amount within 1 and the stock limit and report the new value; a tap on the amount
 * is passed on as onETClick without changing anything.
 */
package com.example.yujian.myapplication.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Cart row amount picker: "-", the amount and "+". The amount itself is not editable here; a tap
 * on it is reported through onETClick so the caller can ask for a number.
 */
public class CartListAmountView extends LinearLayout implements View.OnClickListener {
    private int amount = 1;
    /**
     * The stock limit starts at 1, equal to the starting amount, so "+" does nothing until
     * setGoods_storage raises it.
     */
    private int goods_storage = 1;

    private TextView tvAmount;
    private TextView btnDecrease;
    private TextView btnIncrease;

    private OnAmountChangeListener mListener;

    public CartListAmountView(Context context) {
        this(context, null);
    }

    public CartListAmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Cells are 32 dp wide and the amount cell one and a half times that; at density 2 that
        // gives 64 px for the buttons and 96 px for the amount.
        int width = Math.round(32 * getResources().getDisplayMetrics().density);
        btnDecrease = addCell("-", width);
        tvAmount = addCell("" + amount, width + width / 2);
        btnIncrease = addCell("+", width);
        btnDecrease.setOnClickListener(this);
        btnIncrease.setOnClickListener(this);
        tvAmount.setOnClickListener(this);
    }

    private TextView addCell(String text, int width) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        addView(cell, new LayoutParams(width, LayoutParams.MATCH_PARENT));
        return cell;
    }

    @Override
    public void onClick(View v) {
        if (v == tvAmount) {
            if (mListener != null) {
                mListener.onETClick();
            }
            return;
        }
        // A tap at a limit returns before the text or listener is touched; with amount 3 and stock
        // 3, "+" reports nothing.
        if (v == btnDecrease && amount > 1) {
            amount--;
        } else if (v == btnIncrease && amount < goods_storage) {
            amount++;
        } else {
            return;
        }
        tvAmount.setText("" + amount);
        if (mListener != null) {
            mListener.onAmountChange(this, amount);
        }
    }

    /**
     * Sets the shown amount without checking it against 1 or the stock and without calling the
     * listener.
     */
    public void setAmount(int amount) {
        this.amount = amount;
        tvAmount.setText("" + amount);
    }

    /**
     * An amount already above the new limit is left as it is; "+" then does nothing while "-"
     * still lowers it.
     */
    public void setGoods_storage(int goods_storage) {
        this.goods_storage = goods_storage;
    }

    public void setOnAmountChangeListener(OnAmountChangeListener listener) {
        this.mListener = listener;
    }

    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);

        void onETClick();
    }
}

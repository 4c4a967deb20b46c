/*
 * A quantity stepper that keeps an integer amount between 1 and a stock cap. The amount is shown
 * in an inflated text field with decrease and increase buttons. Button steps write the new value
 * into the field. Every field edit, typed or programmatic, is parsed back into amount in
 * afterTextChanged, which also reports it to the optional listener.
 */
package com.example.yujian.myapplication.View;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.example.yujian.myapplication.R;

/**
 * @ClassName: InputAmountView
 **/
public class InputAmountView extends LinearLayout implements View.OnClickListener , TextWatcher {

    private static final String TAG = "AmountView";

    private int amount = 1;
    /**
     * Upper bound for the amount; it defaults to 1, so increase does nothing until a larger value
     * is set.
     */
    private int goods_storage = 1;

    private EditText etAmount;
    private Button btnDecrease;
    private Button btnIncrease;

    private OnAmountChangeListener mListener;

    public InputAmountView(Context context){
        this(context,null);
    }

    public InputAmountView(Context context, AttributeSet attributeSet){
        super(context,attributeSet);
        // Inflating with this as root attaches the layout's children directly, so the findViewById
        // calls below resolve them.
        LayoutInflater.from(context).inflate(R.layout.view_input_amount,this);

        etAmount = findViewById(R.id.etAmount);
        btnDecrease = findViewById(R.id.btnDecrease);
        btnIncrease = findViewById(R.id.btnIncrease);

        btnDecrease.setOnClickListener(this);
        btnIncrease.setOnClickListener(this);
        etAmount.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // An emptied field is ignored, leaving amount at its last value.
        if (s.toString().isEmpty()){
            return;
        }
        int tempVal = Integer.valueOf(etAmount.getText().toString());
        // amount takes the typed value before the cap check; with storage 5 and input 9 it is 9
        // until the setText below re-enters this method with "5".
        amount = tempVal;
        if (tempVal >goods_storage){
            etAmount.setText("" + goods_storage);
            return;
        }

        if (mListener != null){
            mListener.onAmountChange(this,tempVal);
        }
        // Moves the cursor to the end after text is replaced.
        etAmount.setSelection(etAmount.getText().toString().length());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public int getAmount() {
        return amount;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnDecrease) {
            // At either bound no text is written, but the listener below is still called with the
            // unchanged amount.
            if (amount > 1) {
                amount--;
                // setText runs afterTextChanged, which also notifies the listener.
                etAmount.setText("" + amount);
            }
        } else if (id == R.id.btnIncrease) {
            if (amount < goods_storage){
                amount++;
                etAmount.setText("" + amount);
            }
        }
        etAmount.clearFocus();
        if (mListener != null) {
            mListener.onAmountChange(this, amount);
        }
    }

    /**
     * Not range-checked here; values above goods_storage are capped when afterTextChanged sees the
     * new text.
     */
    public void setAmount(int amount) {
        this.amount = amount;
        etAmount.setText("" + amount);
    }

    public void setGoods_storage(int goods_storage){
        this.goods_storage = goods_storage;
    }


    public void setOnAmountChangeListener(OnAmountChangeListener listener) {
        this.mListener = listener;
    }

    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);
    }
}

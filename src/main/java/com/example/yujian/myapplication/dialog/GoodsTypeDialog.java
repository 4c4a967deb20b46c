/*
 * Bottom sheet for choosing a product variant and a quantity. The caller gives the variant list
 * with setLabel, an optional hot flag with setHot and a submit listener, then calls show, which
 * builds the labels and reselects the last chosen index. Selecting a label loads that variant's
 * image, price, name text and quantity into the views. Changing the stepper writes the amount back
 * into the variant at selectPos. Confirm passes selectPos and the quantity as text to the
 * listener, and tapping the image opens a gallery with the selected variant's picture.
 */
package com.example.yujian.myapplication.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yujian.myapplication.Activity.illcase.GalleryshowActivity;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.AmountView;
import com.example.yujian.myapplication.View.LabelsView;
import com.example.yujian.myapplication.View.RTextView;
import com.example.yujian.myapplication.View.SquareImageView;
import com.example.yujian.myapplication.bean.GoodsDetailClassifyBean;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.view.dialog.RxDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsTypeDialog extends RxDialog {

    @Bind(R.id.store_goods_img)
    SquareImageView goodsImage;
    @Bind(R.id.tv_store_type_sure)
    RTextView submitButton;
    @Bind(R.id.lab_type)
    LabelsView labelsView;
    @Bind(R.id.tv_goods_price)
    TextView priceView;
    @Bind(R.id.tv_goods_classify)
    TextView classifyView;
    @Bind(R.id.amount_view)
    AmountView amountView;

    /**
     * Must be set before the confirm button is pressed, because onViewClicked calls it without a
     * null check.
     */
    private OnSubmitClickListener submitClickListener;
    /**
     * Index into label of the chosen variant. It starts at 0 and is not reset between show calls,
     * so reopening the dialog reselects the same index.
     */
    private int selectPos;
    /**
     * When true, the shown price comes from getPmodelpricespike instead of getPmodelprice.
     */
    private boolean isHot = false;

    public List<GoodsDetailClassifyBean.ListdataBean> getLabel() {
        return label;
    }

    public boolean isHot() {
        return isHot;
    }

    /**
     * setLabel stores the caller's list itself, so selectednum values written here are seen by the
     * caller.
     */
    private List<GoodsDetailClassifyBean.ListdataBean> label;
    /**
     * Picture list for the gallery; the select listener clears it and adds only the selected
     * variant's image.
     */
    private List<String> allAd;
    /**
     * Quantity reported on submit; only the stepper's change listener updates it, and it starts at
     * 1.
     */
    private int goodsNum = 1;

    public GoodsTypeDialog(Context context) {
        super(context);
        View contentView = LayoutInflater.from(getContext())
                .inflate(R.layout.pop_window_goodstype, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);
        label = new ArrayList<>();
        allAd = new ArrayList<>();


        // Uses the full display width and 80% of its height, e.g. 1080x1920 gives a 1080x1536
        // window, anchored at the bottom. The context must be an Activity, since its WindowManager
        // supplies the display size.
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();    //宽度
        int height = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight(); //高度
        lp.width = width; // 宽度
        lp.height = (int) (height * 0.8);
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialog_anim);
        labelsView.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                // Only selection events act; a deselect leaves the previous variant's image, price
                // and quantity showing.
                if (isSelect) {
                    selectPos = position;
                    allAd.clear();
                    allAd.add(getLabel().get(position).getPmodelimage());
                    Picasso.with(getContext()).load(getLabel().get(position).getPmodelimage()).placeholder(R.color.rv_line_color).into(goodsImage);
                    if (isHot) {
                        priceView.setText("¥ " + getLabel().get(position).getPmodelpricespike());
                    } else {
                        priceView.setText("¥ " + getLabel().get(position).getPmodelprice());
                    }
                    classifyView.setText("已选：" + getLabel().get(position).getPmodelname());
                    // A variant that was never chosen has selectednum 0. It is raised to 1 so the
                    // stepper starts at one item.
                    if (getLabel().get(position).getSelectednum() == 0) {
                        getLabel().get(position).setSelectednum(1);
                    }
                    amountView.setAmount(getLabel().get(position).getSelectednum());
                }

            }
        });
        // Also records the position on plain clicks, whether or not the selection changes.
        labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                selectPos = position;
            }
        });
        // Caps the stepper at 99 items.
        amountView.setGoods_storage(99);
        amountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {
                goodsNum = amount;
                // Saves the amount on the variant at selectPos, so selecting that variant again
                // restores its quantity.
                getLabel().get(selectPos).setSelectednum(amount);
            }
        });
    }

    public interface OnSubmitClickListener {
        void onSubmitClick(int typePos, String goodsNum);
    }

    /**
     * Both clickable views share this handler and are told apart by view id.
     */
    @OnClick({R.id.store_goods_img, R.id.tv_store_type_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.store_goods_img:
                // Opens the gallery at index 0 of allAd; the list stays empty until a variant has
                // been selected.
                Intent intent = new Intent(getContext(), GalleryshowActivity.class);
                intent.putExtra(
                        "current_position", 0);
                intent.putExtra("pics", (Serializable) allAd);
                getContext().startActivity(intent);
                break;
            case R.id.tv_store_type_sure:
                // The quantity is passed as a string, e.g. goodsNum 3 becomes "3".
                submitClickListener.onSubmitClick(selectPos, "" + goodsNum);
                break;
        }
    }

    public void setHot(boolean hot) {
        isHot = hot;
    }

    public void setLabel(List<GoodsDetailClassifyBean.ListdataBean> label) {
        this.label = label;
    }

    public void setOnSubmitClickListener(OnSubmitClickListener onSubmitClickListener) {
        this.submitClickListener = onSubmitClickListener;
    }

    @Override
    public void show() {
        super.show();
        // The labels are rebuilt from the current list on each show, with each label showing the
        // variant's model name.
        labelsView.setLabels(getLabel(), new LabelsView.LabelTextProvider<GoodsDetailClassifyBean.ListdataBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, GoodsDetailClassifyBean.ListdataBean data) {
                return data.getPmodelname();
            }
        });
        Log.e("cc=====", selectPos + "");
        // Marks selectPos as selected again after the labels are rebuilt.
        labelsView.setSelects(selectPos);
    }
}

/*
 * Bottom sheet for picking one model of a cart item. The caller sets the model list with setLabel
 * and the currently chosen model id with setSelectedClassify, then calls show. show fills the
 * LabelsView with the model names and selects the first entry whose id matches. Selecting a label
 * shows that entry's image, price and name, and the confirm view passes the first selected label,
 * cast to int, to the OnSubmitClickListener.
 */
package com.example.yujian.myapplication.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.LabelsView;
import com.example.yujian.myapplication.View.RTextView;
import com.example.yujian.myapplication.View.SquareImageView;
import com.example.yujian.myapplication.bean.CartListBean;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.view.dialog.RxDialog;

import java.util.ArrayList;
import java.util.List;

public class CartClassifyDialog extends RxDialog {
    @Bind(R.id.store_goods_img)
    SquareImageView storeGoodsImg;
    @Bind(R.id.lab_type)
    LabelsView labType;
    @Bind(R.id.tv_store_type_sure)
    RTextView tvStoreTypeSure;
    @Bind(R.id.tv_goods_price)
    TextView tvGoodsPrice;
    @Bind(R.id.tv_goods_classify)
    TextView tvGoodsClassify;
    @Bind(R.id.layout_num)
    RelativeLayout layoutNum;

    /**
     * Index i of this list is label i in labType, since show builds the labels from it and the
     * selection listener indexes it by position; it starts empty, so show without setLabel shows
     * no labels.
     */
    private List<CartListBean.ListdataBean.AllmodelBean> label;
    private OnSubmitClickListener submitClickListener;
    /**
     * Compared with each entry's getId() in show; defaults to 0.
     */
    private int selectedClassify;

    public CartClassifyDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pop_window_goodstype, null);
        this.setContentView(view);
        ButterKnife.bind(this, view);
        label = new ArrayList<>();

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        int width = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
        int height = ((Activity)context).getWindowManager().getDefaultDisplay().getHeight();
        // Full screen width and 80% of the screen height, e.g. a 1920-pixel-high display gives
        // lp.height = 1536; the Activity cast needs an Activity context.
        lp.width = width;// 设置宽度
        lp.height=(int) (0.8*height);
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_anim);
        // The quantity row is hidden, so this dialog only picks a model.
        layoutNum.setVisibility(View.GONE);
        labType.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                // Only a selection updates the views; a deselection leaves the last image, price
                // and name in place.
                if(isSelect){
                    Picasso.with(getContext()).load(getLabel().get(position).getPmodelimage()).into(storeGoodsImg);
                    tvGoodsPrice.setText("¥ "+getLabel().get(position).getPmodelprice());
                    tvGoodsClassify.setText("已选："+getLabel().get(position).getPmodelname());

                }
            }
        });
    }

    public List<CartListBean.ListdataBean.AllmodelBean> getLabel() {
        return label;
    }

    public int getSelectedClassify() {
        return selectedClassify;
    }

    @OnClick({R.id.tv_store_type_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_store_type_sure:
               // The first selected label is cast to int and passed on. Nothing is passed on if
               // nothing is selected, and the dialog is not dismissed here.
               if (!labType.getSelectLabels().isEmpty()) {
                   submitClickListener.onSubmitClick((int)labType.getSelectLabels().get(0));
               }
                break;
        }
    }

    /**
     * The list is kept by reference, not copied, and takes effect at the next show.
     */
    public void setLabel( List<CartListBean.ListdataBean.AllmodelBean> label) {
        this.label = label;
    }

    public void setOnSubmitClickListener(OnSubmitClickListener submitClickListener) {
        this.submitClickListener = submitClickListener;
    }

    public void setSelectedClassify(int selectedClassify) {
        this.selectedClassify = selectedClassify;
    }

    @Override
    public void show() {
        super.show();
        labType.setLabels(getLabel(), new LabelsView.LabelTextProvider<CartListBean.ListdataBean.AllmodelBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, CartListBean.ListdataBean.AllmodelBean data) {
                return data.getPmodelname();
            }
        });
        // Linear search that stops at the first matching id: with ids 5, 8, 8 and selectedClassify
        // 8, label 1 is selected; if no id matches, setSelects is not called.
        for (int i = 0; i < getLabel().size(); i++) {
            if(getSelectedClassify() ==getLabel().get(i).getId()) {
                labType.setSelects(i);
                break;
            }
        }
    }

    public interface OnSubmitClickListener{
        void onSubmitClick(int select);
    }
}

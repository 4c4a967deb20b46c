/*
 * Shows each price option as a selectable button and keeps one option chosen at a time. Binding
 * position 0 preselects it: its money is written into the TextView passed to the constructor, and
 * its id is reported through the onSelectMoneyId listener. Tapping any button clears the selection
 * on every button recorded in mButtons, selects the tapped one, and updates the same TextView and
 * listener. The listener must be set before the first bind, because both paths call it directly.
 */
package com.example.yujian.myapplication.Activity;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.PxDifMoneysBean;
import com.vondear.rxtools.RxImageTool;

import java.util.ArrayList;
import java.util.List;

class PxMoneysAdapter extends RecyclerView.Adapter<PxMoneysAdapter.ViewHodler> {
    /**
     * Receives the id of the option that becomes selected, both for the default first option and
     * for each tap.
     */
    interface onSelectMoneyId {
        void getId(int id);
    }

    private List<PxDifMoneysBean> mPxDifMoneysBeans;
    private Context mContext;
    private TextView mMoneyTv;
    /**
     * Every button passed to onBindViewHolder is appended here, so a tap can clear the selected
     * state across all buttons bound so far.
     */
    private List<Button> mButtons = new ArrayList<>();
    private onSelectMoneyId mOnSelectMoneyId;

    public PxMoneysAdapter(Context context, List<PxDifMoneysBean> pxDifMoneysBeans, TextView textView) {
        mContext = context;
        mPxDifMoneysBeans = pxDifMoneysBeans;
        mMoneyTv = textView;
    }


    @Override
    public int getItemCount() {
        return mPxDifMoneysBeans == null ? 0 : mPxDifMoneysBeans.size();
    }

    public void setOnSelectMoneyId(onSelectMoneyId onSelectMoneyId) {
        mOnSelectMoneyId = onSelectMoneyId;
    }

    @Override
    public void onBindViewHolder(ViewHodler holder, final int position) {
        mButtons.add(holder.mMoneyBtn);
        holder.mMoneyBtn.setText(mPxDifMoneysBeans.get(position).getMtext());
        // Position 0 is the default choice, so each time it is bound, the shown price and the
        // reported id are reset to the first option.
        if (position == 0) {

            holder.mMoneyBtn.setFocusable(true);
            holder.mMoneyBtn.setSelected(true);
            mMoneyTv.setText("￥ " + mPxDifMoneysBeans.get(0).getMmoney());
            mOnSelectMoneyId.getId(mPxDifMoneysBeans.get(0).getId());
        }
        holder.mMoneyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All recorded buttons are deselected first, so only the tapped one is left
                // selected and focusable.
                for (int i = 0; i < mButtons.size(); i++) {
                    mButtons.get(i).setFocusable(false);
                    mButtons.get(i).setSelected(false);
                }
                v.setFocusable(true);
                v.setSelected(true);
                mMoneyTv.setText("￥ " + mPxDifMoneysBeans.get(position).getMmoney());
                mOnSelectMoneyId.getId(mPxDifMoneysBeans.get(position).getId());
            }
        });
    }

    @Override
    public ViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout linearLayout = new LinearLayout(mContext);
        Button button = new Button(mContext);
        // The id lets ViewHodler find the button with findViewById inside the wrapping
        // LinearLayout.
        button.setId(R.id.px_btn);
        linearLayout.addView(button);
        return new ViewHodler(linearLayout);
    }


    class ViewHodler extends RecyclerView.ViewHolder {
        private Button mMoneyBtn;

        public ViewHodler(View itemView) {
            super(itemView);
            mMoneyBtn = (Button) itemView.findViewById(R.id.px_btn);
            mMoneyBtn.setText("套餐二号(三个月)");
            mMoneyBtn.setTextSize(13);
            /**文字颜色设置*/
            mMoneyBtn.setTextColor(mContext.getResources().getColorStateList(R.drawable.px_moneys_textcolor));
            mMoneyBtn.setBackgroundResource(R.drawable.px_moneys_bg);
            /**避免5.0以上自带突起阴影效果*/
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mMoneyBtn.setStateListAnimator(null);
            }
            // Horizontal padding of 15dp, a fixed 32dp height, and 10dp left and top margins space
            // the buttons apart within their row.
            mMoneyBtn.setPadding(RxImageTool.dp2px(15), 0, RxImageTool.dp2px(15), 0);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, RxImageTool.dp2px(32));
            layoutParams.setMargins(RxImageTool.dp2px(10), RxImageTool.dp2px(10), 0, 0);
            mMoneyBtn.setLayoutParams(layoutParams);

        }
    }
}

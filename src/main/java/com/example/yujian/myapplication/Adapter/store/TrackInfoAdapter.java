/*
 * Lists tracking entries, each with detail text and a time, coloring the first row's marker with
 * the price color and the rest with the tab color. While binding, setTextLink scans the detail
 * text with a digit pattern, turns each match into a clickable span, and passes the matched string
 * to the listener set through setOnItemClickListener. getAllSatisfyStr collects those matches in
 * order for setTextLink.
 */
package com.example.yujian.myapplication.Adapter.store;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yujian.myapplication.BaseClass.BaseAdapter;
import com.example.yujian.myapplication.BaseClass.BaseViewHolder;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.RTextView;
import com.example.yujian.myapplication.bean.TrackInfoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TrackInfoAdapter extends BaseAdapter<TrackInfoBean.DataBean,TrackInfoAdapter.InfoHolder> {

    /**
     * Stays null until setOnItemClickListener is called; tapping a number before then throws
     * NullPointerException.
     */
    private OnItemClickListener onItemClickListener =null;

    public TrackInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindCoustomViewHolder(InfoHolder holder, int position) {
        setTextLink(holder.detailText,getItem(position).getContext());
        holder.timeText.setText(getItem(position).getTime());
        // Position 0 gets the highlight color, and every later row gets the normal one.
        if(position==0){
            holder.trackText.setBackgroundColorNormal(context.getResources().getColor(R.color.store_item_price_color));
        }else {
            holder.trackText.setBackgroundColorNormal(context.getResources().getColor(R.color.store_tab_color));

        }
    }

    @Override
    public InfoHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        return new InfoHolder(parent,R.layout.item_adapter_track);
    }

    @Override
    protected int getViewType(int position) {
        return 0;
    }



    /**
     * Returns null for null or empty input, and a one-element list holding the whole string when
     * the pattern is empty. Otherwise it returns every non-overlapping match from left to right.
     */
    private List<String> getAllSatisfyStr(String origStr,String regex){
        if(TextUtils.isEmpty(origStr)){
            return null;
        }else {
            ArrayList<String>matchtrs =new ArrayList<>();
            if(TextUtils.isEmpty(regex)){
                matchtrs.add(origStr);
            }else {
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(origStr);

                while (matcher.find()){
                    matchtrs.add(matcher.group());
                }
            }
            return matchtrs;
        }

    }

    /**
     * 设置部分文字可点击
     */
    private void setTextLink(TextView tv,final String text){
        SpannableString spannableString = new SpannableString(text);
        // The alternatives match a run of 7 to 18 digits, a 3 or 4 digit group plus a hyphen and 7
        // to 18 digits, a 5 or 6 digit group plus a hyphen and 3 to 6 digits, or two to three
        // hyphen-ended groups followed by one more group. For "call 0571-88886666", the first
        // alternative fails on "0571" because a hyphen follows only four digits, and the second
        // alternative matches "0571-88886666".
        final List<String> matchtors = getAllSatisfyStr(text, "\\d{7,18}|\\d{3,4}-\\d{7,18}|\\d{5,6}-\\d{3,6}|(\\d{3,6}-){2,3}\\d{3,6}");
        if(matchtors!=null&&matchtors.size()>0){
            for(int i=0; i<matchtors.size(); i++) {
                final int index=i;
                // The span starts at the first occurrence of the matched string in the text.
                int start=text.indexOf(matchtors.get(i));
                int end=start+matchtors.get(i).length();
                // Each span keeps its own index, so a tap reports the matched string at that
                // index.
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        onItemClickListener.onItemClick(matchtors.get(index));
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        tv.setText(spannableString);
        // LinkMovementMethod is what routes taps on the text to the ClickableSpan handlers.
        tv.setMovementMethod(LinkMovementMethod.getInstance());

    }

    public void setOnItemClickListener(OnItemClickListener clickListener){
        this.onItemClickListener=clickListener;
    }
    /**
     * Holds the marker, detail and time views of one item_adapter_track row.
     */
    public class InfoHolder extends BaseViewHolder{
        RTextView trackText;
        TextView detailText;
        TextView timeText;

        public InfoHolder(ViewGroup parent,int viewId){
            super(parent,viewId);
            trackText=getView(R.id.tv_item_track);
            detailText=getView(R.id.tv_item_track_detail);
            timeText=getView(R.id.tv_item_track_time);
        }

    }

    public interface OnItemClickListener{
        void onItemClick(String item);
    }
}

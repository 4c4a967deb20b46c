/*
 * Shows a user's profile as rows of field name and value, taken from two parallel arrays, and
 * opens an editing screen for the tapped row. The name array's length sets the row count.
 * onBindViewHolder reads both arrays at the same index, so the value array must be at least as
 * long as the name array. A tap passes the field name, its current value and the row index to
 * ChangeuserActivity.
 */
package com.example.yujian.myapplication.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.ChangeuserActivity;
import com.example.yujian.myapplication.R;

public class UserinfoItemAdapter extends RecyclerView.Adapter<UserinfoItemAdapter.ViewHolder> {

    private String[] mUserItem;
    private String[] mUserItemVal;
    private Context mContext;

    public UserinfoItemAdapter(Context context, String[] userItem, String[] userItemVal) {
        this.mUserItem = userItem;
        this.mUserItemVal = userItemVal;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return mUserItem.length;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mUserKey.setText(mUserItem[position]);
        // An empty value shows a placeholder prompt in opaque blue instead of a blank cell;
        // 0xFF0099FF is ARGB with full alpha. Calling equals on a null value would throw here.
        if(mUserItemVal[position].equals("")){
            holder.mUserVal.setText("请填写");
            holder.mUserVal.setTextColor(0xFF0099FF);
        }else {
            holder.mUserVal.setText(mUserItemVal[position]);
        }
        holder.mUserlistll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener keeps the position given at bind time and reads both arrays again
                // when tapped, so the extras hold the array contents at the moment of the click.
                Intent intent = new Intent(mContext, ChangeuserActivity.class);
                intent.putExtra("fieldname",mUserItem[position]);
                intent.putExtra("fieldval",mUserItemVal[position]);
                intent.putExtra("position",position);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public UserinfoItemAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
        View mView = mLayoutInflater.inflate(R.layout.userinfo_item, viewGroup, false);
        return new UserinfoItemAdapter.ViewHolder(mView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mUserKey;
        private TextView mUserVal;
        private LinearLayout mUserlistll;
        public ViewHolder(View itemView) {
            super(itemView);
            // These casts assume userinfo_item has views with these ids of these types; a view of
            // another type throws ClassCastException.
            mUserKey = (TextView) itemView.findViewById(R.id.userKey);
            mUserVal = (TextView) itemView.findViewById(R.id.userVal);
            mUserlistll = (LinearLayout) itemView.findViewById(R.id.userlistll);
        }
    }

}

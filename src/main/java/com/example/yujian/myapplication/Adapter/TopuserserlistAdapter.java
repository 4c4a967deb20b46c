/*
 * Shows a ranked list of users, taking each row's rank from its position in the list. Rows 1 to 3
 * each get their own rank color, and every later rank shares one color. Each row shows a round
 * avatar, a work address, a name and a badge picked by approval type. Tapping a row opens
 * HomepageActivity for that user.
 */
package com.example.yujian.myapplication.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.authphysician.HomepageActivity;
import com.example.yujian.myapplication.Configs.GlobalConfigs;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.UserinfoBean;
import com.example.yujian.myapplication.utils.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TopuserserlistAdapter extends RecyclerView.Adapter<TopuserserlistAdapter.UserHolder> {
    private Context mContext;
    /**
     * The caller's list is kept by reference rather than copied, so row count and row data always
     * reflect its current contents.
     */
    private List<UserinfoBean.ListdataBean> mUserBeanList;
    private String keyword;
    public TopuserserlistAdapter(Context context, List<UserinfoBean.ListdataBean> userBeanList) {
        mContext = context;
        mUserBeanList = userBeanList;
    }
    @Override
    public int getItemCount() {
        return mUserBeanList.size();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void onBindViewHolder(UserHolder holder, final int position) {
        // The rank counts from 1, so position 0 shows "1" and position 9 shows "10".
        holder.rankView.setText((position+1)+"");
        // Every branch sets a color because holders are reused, and a recycled row would otherwise
        // keep the previous row's color.
        switch (position){
            case 0:
                holder.rankView.setTextColor(Color.parseColor("#EC0000"));
                    break;
            case 1:
                holder.rankView.setTextColor(Color.parseColor("#DCDF00"));
                    break;
            case 2:
                holder.rankView.setTextColor(Color.parseColor("#FF7A38"));;
                    break;
            default:
                holder.rankView.setTextColor(Color.parseColor("#999999"));
        }
        Picasso picasso = Picasso.with(mContext);
        GlobalConfigs.getInstance();
        // The avatar path is appended to a fixed host prefix, cropped to a circle, and shown with
        // a placeholder while loading.
        picasso.load("http://api.app.example" + mUserBeanList.get(position).getAvatar())
                .transform(new CircleTransform())
                .placeholder(R.mipmap.avatar_nologo)
                .into(holder.avatarView);
        holder.descView.setText(mUserBeanList.get(position).getWorkaddr());
        // Approval type 1 shows the person badge and type 2 the company badge. Any other value
        // clears the image so a reused holder does not keep an earlier row's badge.
        if (mUserBeanList.get(position).getApprovetype() == 1) {
            holder.authView.setImageResource(R.mipmap.icon_authphy_article_person_logo);
        } else if (mUserBeanList.get(position).getApprovetype() == 2) {
            holder.authView.setImageResource(R.mipmap.icon_authphy_article_company_logo);
        } else {
            holder.authView.setImageBitmap(null);
        }
        holder.nicknameView.setText(mUserBeanList.get(position).getUsername());
        //监听事件
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,HomepageActivity.class);
                // The user's blogerid is passed as the "uid" extra for the homepage screen.
                intent.putExtra("uid",mUserBeanList.get(position).getBlogerid());
                mContext.startActivity(intent);

            }
        });
    }


    @Override
    public UserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is given so the layout params resolve, and attachToRoot is false because
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.topuserlist_item, parent, false);
        UserHolder holder = new UserHolder(view);
        return holder;
    }

    /**
     * Caches the row's views once per holder so binding does no repeated lookups.
     */
    class UserHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        ImageView authView;
        TextView nicknameView;
        TextView descView;
        LinearLayout rootLayout;
        TextView rankView;
        public UserHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.user_avatar);
            authView = (ImageView) itemView.findViewById(R.id.user_auth);
            nicknameView = (TextView) itemView.findViewById(R.id.user_nickname);
            descView = (TextView) itemView.findViewById(R.id.user_desc);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.layout_root);
            rankView=(TextView) itemView.findViewById(R.id.top_num);
        }

    }
}

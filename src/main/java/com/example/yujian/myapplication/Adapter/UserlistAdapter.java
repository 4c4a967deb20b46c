/*
 * Lists users from a search and highlights the search keyword inside each shown name. Each bind
 * loads the avatar through Picasso with a circular crop, shows the signature and an approval
 * badge, then picks the public or the alternate name by the open flag and colors the first
 * case-insensitive match red. The keyword is shared state set through setKeyword and read on every
 * bind, so it must be set before the list first draws. Tapping a row opens HomepageActivity with
 * that user's uid.
 */
package com.example.yujian.myapplication.Adapter;

import android.content.Context;
import android.content.Intent;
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
import com.vondear.rxtools.RxEncodeTool;
import com.vondear.rxtools.RxTextTool;

import java.util.List;

public class UserlistAdapter extends RecyclerView.Adapter<UserlistAdapter.UserHolder>{

    private Context mContext;
    private List<UserinfoBean.ListdataBean> mUserBeanList;
    /**
     * Search text, possibly URL-encoded; each bind lowercases it in place and URL-decodes it
     * before matching.
     */
    private String keyword;

    public UserlistAdapter(Context mContext, List<UserinfoBean.ListdataBean> mUserBeanList) {
        this.mContext = mContext;
        this.mUserBeanList = mUserBeanList;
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
        // This calls a method on keyword, so a null keyword throws; setKeyword has to come before
        // the first bind.
        keyword = keyword.toLowerCase();
        Picasso picasso = Picasso.with(mContext);
        GlobalConfigs.getInstance();
        // The avatar path from the bean is appended to a fixed server base, and the placeholder
        // shows while the image loads.
        picasso
                .load("http://api.clinic.example"+mUserBeanList.get(position).getAvatar())
                .transform(new CircleTransform())
                .placeholder(R.mipmap.avatar_nologo)
                .into(holder.avatar);
        holder.desc.setText(mUserBeanList.get(position).getSignature());
        // Approval types 1 and 2 pick two different badges; any other value clears the image, so a
        // recycled row does not keep the badge of an earlier user.
        if(mUserBeanList.get(position).getApprovetype()==1){
            holder.authIcon.setImageResource(R.mipmap.icon_authphy_article_person_logo);
        }else if(mUserBeanList.get(position).getApprovetype()==2){
            holder.authIcon.setImageResource(R.mipmap.icon_authphy_article_company_logo);
        }else{
            holder.authIcon.setImageBitmap(null);
        }
        // URL decoding turns an encoded keyword back into plain text, for example %20 into a
        // space, so it can match the displayed name.
        String word = RxEncodeTool.urlDecode(keyword);
        // An open value of 2 matches against and shows getUsername; every other value uses
        // getNoopenname with the same highlight steps.
        if(mUserBeanList.get(position).getOpen()==2){
            // The match ignores letter case against the URL-decoded keyword. If the name does not
            // contain it, the plain name is shown.
            int start = mUserBeanList.get(position).getUsername().toLowerCase().indexOf(word.toLowerCase());
            // Example: keyword "smith" and username "DrSmith". The lowercased name "drsmith" gives
            // start 2 and end 7, so "Dr" stays plain, "Smith" turns red with the name's own casing
            // kept, and the empty tail is appended. An empty keyword matches at 0 with end 0, so
            // the whole name lands in the plain tail and nothing is red.
            if(start >= 0){
                int end = start + word.length();
                String str1 = mUserBeanList.get(position).getUsername().substring(0,start);
                String str2 = mUserBeanList.get(position).getUsername().substring(end,mUserBeanList.get(position).getUsername().length());
                // The builder joins prefix, matched part and tail into one styled text, and the
                // red color call comes right after the matched part.
                RxTextTool
                        .getBuilder(str1)
                        .append(mUserBeanList.get(position).getUsername().substring(start,end))
                        .setForegroundColor(mContext.getResources().getColor(R.color.red))
                        .append(str2)
                        .into(holder.nickname);
            }else{
                holder.nickname.setText(mUserBeanList.get(position).getUsername());
            }
        }else{
            int start = mUserBeanList.get(position).getNoopenname().toLowerCase().indexOf(word.toLowerCase());
            if(start >= 0){
                int end = start + word.length();
                String str1 = mUserBeanList.get(position).getNoopenname().substring(0,start);
                String str2 = mUserBeanList.get(position).getNoopenname().substring(end,mUserBeanList.get(position).getNoopenname().length());
                RxTextTool
                        .getBuilder(str1)
                        .append(mUserBeanList.get(position).getNoopenname().substring(start,end))
                        .setForegroundColor(mContext.getResources().getColor(R.color.red))
                        .append(str2)
                        .into(holder.nickname);
            }else{
                holder.nickname.setText(mUserBeanList.get(position).getNoopenname());
            }
        }
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext,HomepageActivity.class);
                // The uid is read from the list at tap time, using the position captured when the
                // row was bound.
                intent.putExtra("uid",mUserBeanList.get(position).getUid());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public UserHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
        View mView = mLayoutInflater.inflate(R.layout.userlist_item, viewGroup, false);
        return new UserHolder(mView);
    }

    class UserHolder extends RecyclerView.ViewHolder{
        ImageView avatar,authIcon;
        TextView nickname,desc;
        LinearLayout rootLayout;
        public UserHolder(View itemView) {
            super(itemView);
            avatar = (ImageView)itemView.findViewById(R.id.user_avatar);
            authIcon = (ImageView) itemView.findViewById(R.id.user_auth);
            nickname = (TextView) itemView.findViewById(R.id.user_nickname);
            desc = (TextView) itemView.findViewById(R.id.user_desc);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.layout_root);
        }
    }
    
}

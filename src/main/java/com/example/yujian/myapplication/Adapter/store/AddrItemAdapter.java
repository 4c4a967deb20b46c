/*
 * Shows saved delivery addresses as list rows and also acts as an address picker. Each bind turns
 * the row's province, city and district ids into names by walking the nested ShengBean tree given
 * through setCityList. It then puts that region text in front of the detail address, and the
 * default entry gets a tag. Tapping edit opens AddNewAddrActivity carrying the row's bean. Tapping
 * the row posts an AddrSelectedEvent with its position on the default EventBus and finishes the
 * hosting Activity, so a subscriber elsewhere receives the choice.
 */
package com.example.yujian.myapplication.Adapter.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.store.AddNewAddrActivity;
import com.example.yujian.myapplication.BaseClass.BaseAdapter;
import com.example.yujian.myapplication.BaseClass.BaseViewHolder;
import com.example.yujian.myapplication.EventBean.AddrSelectedEvent;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.AddrTagTextView;
import com.example.yujian.myapplication.bean.AddrBean;
import com.example.yujian.myapplication.bean.ShengBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddrItemAdapter extends BaseAdapter<AddrBean.ListdataBean,AddrItemAdapter.AddrViewHolder>{
    /**
     * Province tree used to look up names by id; it must be set before any row binds, since
     * findCity reads its size directly.
     */
    private List<ShengBean> cityList;

    public AddrItemAdapter(Context context, List<AddrBean.ListdataBean> listdatas) {
        super(context, listdatas);
    }

    // Resolves province / city / district ids to their names, "null" for parts not found
    private String findCity(String shengID, String shiId, String xianId) {
        String sheng = null;
        String shi = null;
        String xian = null;

        // Each level stops at its first matching id, so a duplicate id resolves to the earliest
        // entry, and a lower level is searched only under a matched parent. For example, a
        // province found as A with no city matching shiId gives "A null null ", and an empty list
        // gives "null null null ".
        if (getCityList().size() > 0) {
            for (int i = 0, shengLength = getCityList().size(); i < shengLength; i++) {
                if (getCityList().get(i).getID().equals(shengID)) {
                    sheng = getCityList().get(i).getName();
                    for (int j = 0, shiLength = getCityList().get(i).getCitys().size(); j < shiLength; j++) {
                        if (getCityList().get(i).getCitys().get(j).getID().equals(shiId)) {
                            shi = getCityList().get(i).getCitys().get(j).getName();
                            for (int k = 0, xianLength = getCityList().get(i).getCitys().get(j).getDistrict().size(); k < xianLength; k++) {
                                if (getCityList().get(i).getCitys().get(j).getDistrict().get(k).getID().equals(xianId)) {
                                    xian = getCityList().get(i).getCitys().get(j).getDistrict().get(k).getName();
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    break;
                }
            }
        }
        // The trailing space lets the detail address be appended straight after the district name.
        return sheng + " " + shi + " " + xian + " ";
    }

    public List<ShengBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<ShengBean> cityList) {
        this.cityList = cityList;
    }

    @Override
    protected int getCustomViewType(int position) {
        return 0;
    }

    @Override
    public AddrViewHolder createCustomViewHolder(ViewGroup viewGroup, int viewType) {
        return new AddrViewHolder(viewGroup, R.layout.adapter_addr_item);
    }

    @Override
    public void bindCoustomViewHolder(final AddrViewHolder holder, final int position) {
        // Appending "" turns each id into text so findCity can compare it with equals.
        holder.regionText = findCity(getItem(position).getSheng()+"",getItem(position).getShi()+"",getItem(position).getXian()+"");

        // Only an isdefault value of exactly 1 gets the tagged form; any other value shows the
        // plain address.
        if (getItem(position).getIsdefault()==1){
            holder.tvAddr.setContentAndTag(holder.regionText + getItem(position).getDetailaddress(), "默认");
        }else{
            holder.tvAddr.setText(holder.regionText + getItem(position).getDetailaddress());
        }

        holder.tvAddrName.setText(getItem(position).getAddname());
        holder.tvAddrPhone.setText(getItem(position).getAddphone());
        holder.tvAddrEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,AddNewAddrActivity.class);
                // The whole bean goes into the Intent under the key "addritem", so the edit screen
                // has to read it back by that same key.
                intent.putExtra("addritem",getItem(position));
                context.startActivity(intent);
            }
        });

        holder.layoutAddr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event carries only the adapter position, so a subscriber must look the
                // address up in the same list order. Finishing casts context to Activity, so this
                // adapter must be built with an Activity context.
                EventBus.getDefault().post(new AddrSelectedEvent(position));
                ((Activity)context).finish();
            }
        });
    }
    public class AddrViewHolder extends BaseViewHolder{
        private TextView tvAddrEdit;
        private AddrTagTextView tvAddr;
        private TextView tvAddrName;
        private TextView tvAddrPhone;
        private LinearLayout layoutAddr;
        private String regionText;
        public AddrViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
            tvAddrEdit = getView(R.id.tv_addr_edit);
            tvAddr = getView(R.id.tv_addr);
            tvAddrName = getView(R.id.tv_addr_name);
            tvAddrPhone = getView(R.id.tv_addr_phone);
            layoutAddr = getView(R.id.layout_addr);
        }
    }
}

/*
 * Builds a tree of ID and Name nodes in which each node's citys and district lists hold nodes of
 * this same class, so one type serves at every level.
 */
package com.example.yujian.myapplication.bean;

import java.util.List;

public class ShengBean {

    private String ID;
    private String Name;
    private List<ShengBean> citys;
    private List<ShengBean> district;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public List<ShengBean> getCitys() {
        return citys;
    }

    public void setCitys(List<ShengBean> citys) {
        this.citys = citys;
    }

    public List<ShengBean> getDistrict() {
        return district;
    }

    public void setDistrict(List<ShengBean> district) {
        this.district = district;
    }

    @Override
    public String toString() {
        // This recurses, because List.toString calls toString on each child, so printing a top
        // node prints its whole subtree. A null list appears as the word null.
        return "ShengBean{" +
                "ID='" + ID + '\'' +
                ", Name='" + Name + '\'' +
                ", citys=" + citys +
                ", district=" + district +
                '}';
    }
}

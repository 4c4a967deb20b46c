/*
 * Holds a response made of result, message and name strings plus a list of entries. Each entry is
 * a Parcelable record of ten fields that can be written to an Android Parcel and rebuilt from one.
 * The outer object has no parceling code, so only its entries, singly or as a list, can go through
 * a Parcel.
 */
package com.example.yujian.myapplication.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AddrBean {

    private String result;
    private String message;
    private String name;
    /**
     * Null until setListdata runs, and getListdata returns the stored reference itself, so changes
     * made through it show up in this object.
     */
    private List<ListdataBean> listdata;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<ListdataBean> getListdata() {
        return listdata;
    }

    public void setListdata(List<ListdataBean> listdata) {
        this.listdata = listdata;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * An entry built with the no-arg constructor has its ints at 0 and its strings at null, so the
     * getters cannot tell a blank entry from one holding a real 0.
     */
    public static class ListdataBean  implements Parcelable {

        private int id;
        private String addname;
        private String addphone;
        private int uid;
        private int sheng;
        private int shi;
        private int xian;
        private String detailaddress;
        private int puttime;
        private int isdefault;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAddname() {
            return addname;
        }

        public void setAddname(String addname) {
            this.addname = addname;
        }

        public String getAddphone() {
            return addphone;
        }

        public void setAddphone(String addphone) {
            this.addphone = addphone;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getSheng() {
            return sheng;
        }

        public void setSheng(int sheng) {
            this.sheng = sheng;
        }

        public int getShi() {
            return shi;
        }

        public void setShi(int shi) {
            this.shi = shi;
        }

        public int getXian() {
            return xian;
        }

        public void setXian(int xian) {
            this.xian = xian;
        }

        public String getDetailaddress() {
            return detailaddress;
        }

        public void setDetailaddress(String detailaddress) {
            this.detailaddress = detailaddress;
        }

        public int getPuttime() {
            return puttime;
        }

        public void setPuttime(int puttime) {
            this.puttime = puttime;
        }

        public int getIsdefault() {
            return isdefault;
        }

        public void setIsdefault(int isdefault) {
            this.isdefault = isdefault;
        }

        public ListdataBean() {

        }

        /**
         * Returns 0 because no entry carries file descriptors or other special objects in its
         * parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the fields in a fixed order: int, two strings, four ints, string, two ints. A
         * Parcel stores no names, so this order is the only thing that tells the reading
         * constructor which value belongs to which field.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.addname);
            dest.writeString(this.addphone);
            dest.writeInt(this.uid);
            dest.writeInt(this.sheng);
            dest.writeInt(this.shi);
            dest.writeInt(this.xian);
            dest.writeString(this.detailaddress);
            dest.writeInt(this.puttime);
            dest.writeInt(this.isdefault);
        }

        /**
         * Reads in exactly the order writeToParcel wrote. A field must be added, removed or moved
         * in both places at once, or later reads shift and values land in the wrong fields.
         */
        protected  ListdataBean(Parcel in) {
            this.id = in.readInt();
            this.addname = in.readString();
            this.addphone = in.readString();
            this.uid = in.readInt();
            this.sheng = in.readInt();
            this.shi = in.readInt();
            this.xian = in.readInt();
            this.detailaddress = in.readString();
            this.puttime = in.readInt();
            this.isdefault = in.readInt();
        }

        /**
         * The platform uses this to rebuild entries. createFromParcel passes the Parcel to the
         * protected constructor, and newArray returns an array of the given size with every slot
         * null.
         */
        public static final Creator<ListdataBean> CREATOR = new Creator<ListdataBean>() {
            @Override
            public  ListdataBean createFromParcel(Parcel source) {return new  ListdataBean(source);}
            @Override
            public  ListdataBean[] newArray(int size) {return new  ListdataBean[size];}
        };
    }
}

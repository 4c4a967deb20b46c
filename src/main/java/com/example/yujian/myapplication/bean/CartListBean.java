/*
 * Models a cart-list response and makes the response, each cart entry and each entry's model
 * options Parcelable, so the whole tree can be flattened into an Android Parcel and rebuilt. Each
 * of the three classes writes its fields in a fixed order in writeToParcel and reads them back in
 * the same order in its Parcel constructor, which its CREATOR calls. Lists go out through
 * writeList and come back through readList with the element class's loader, which rebuilds nested
 * beans through their own CREATORs. ListdataBean adds an isChecked flag that is absent from the
 * response sample and is carried through the parcel as a byte.
 */
package com.example.yujian.myapplication.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CartListBean implements Parcelable {
    /**
     * result : 1
     * listdata : [{"id":1,"prodyctid":1,"pmodelid":1,"carnum":1,"puttime":123456,"uid":3,"pmodelimage":"Public/img/goods/1.jpg","pmodelprice":111123,"pmodelpricespike":1234567,"pexchange":"1","pname":"属性话费","pmodelname":"1","allmodel":[{"pmodelname":"1","prodyctid":1,"pmodelimage":"Public/img/goods/1.jpg","pmodelprice":111121,"pmodelpricespike":1234567,"id":1},{"pmodelname":"2","prodyctid":1,"pmodelimage":"Public/img/goods/1.jpg","pmodelprice":111121,"pmodelpricespike":1234567,"id":2},{"pmodelname":"3","prodyctid":1,"pmodelimage":"Public/img/goods/1.jpg","pmodelprice":111121,"pmodelpricespike":1234567,"id":3},{"pmodelname":"4","prodyctid":1,"pmodelimage":"Public/img/goods/1.jpg","pmodelprice":111121,"pmodelpricespike":1234567,"id":4}]}]
     * message : 获取成功
     * name : data
     */

    private String result;
    private String message;
    private String name;
    /**
     * Null until set, but the Parcel constructor always assigns a fresh ArrayList, so an
     * unparceled bean never has a null list.
     */
    private List<ListdataBean> listdata;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<ListdataBean> getListdata() {
        return listdata;
    }

    public void setListdata(List<ListdataBean> listdata) {
        this.listdata = listdata;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        // Zero because none of the written fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel layout: result, message, name, then listdata. The Parcel
        // constructor reads in exactly this order, so adding, removing or reordering a field on
        // one side only shifts every later read and corrupts the rebuilt object.
        dest.writeString(this.result);
        dest.writeString(this.message);
        dest.writeString(this.name);
        // writeList passes each element to writeValue, so every ListdataBean is written with its
        // class name and through its own writeToParcel.
        dest.writeList(this.listdata);
    }

    /**
     * No-argument constructor for building the bean in code or by a reflective mapper; all fields
     * start null.
     */
    public CartListBean() {
    }

    protected CartListBean(Parcel in) {
        this.result = in.readString();
        this.message = in.readString();
        this.name = in.readString();
        // readList fills an existing list rather than returning one, so the list must be created
        // first; passing null would fail.
        this.listdata = new ArrayList<ListdataBean>();
        // The loader lets the parcel resolve the class name stored with each element and rebuild
        // it through ListdataBean.CREATOR.
        in.readList(this.listdata, ListdataBean.class.getClassLoader());
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild the object, so renaming
     * or removing it breaks unparceling.
     */
    public static final Parcelable.Creator<CartListBean> CREATOR = new Parcelable.Creator<CartListBean>() {
        @Override
        public CartListBean createFromParcel(Parcel source) {
            return new CartListBean(source);
        }

        @Override
        public CartListBean[] newArray(int size) {
            // Lets the framework allocate correctly typed arrays of this class when it reads
            // Parcelable arrays.
            return new CartListBean[size];
        }
    };

    public static class ListdataBean implements Parcelable {
        /**
         * id : 1
         * prodyctid : 1
         * pmodelid : 1
         * carnum : 1
         * puttime : 123456
         * uid : 3
         * pmodelimage : Public/img/goods/1.jpg
         * pmodelprice : 111123
         * pmodelpricespike : 1234567
         * pexchange : 1
         * pname : 属性话费
         * pmodelname : 1
         * allmodel : [{"pmodelname":"1","prodyctid":1,"pmodelimage":"Public/img/goods/1.jpg","pmodelprice":111121,"pmodelpricespike":1234567,"id":1},{"pmodelname":"2","prodyctid":1,"pmodelimage":"Public/img/goods/1.jpg","pmodelprice":111121,"pmodelpricespike":1234567,"id":2},{"pmodelname":"3","prodyctid":1,"pmodelimage":"Public/img/goods/1.jpg","pmodelprice":111121,"pmodelpricespike":1234567,"id":3},{"pmodelname":"4","prodyctid":1,"pmodelimage":"Public/img/goods/1.jpg","pmodelprice":111121,"pmodelpricespike":1234567,"id":4}]
         */

        private int id;
        private int prodyctid;
        private int pmodelid;
        private int carnum;
        private int puttime;
        private int uid;
        private String pmodelimage;
        private int pmodelprice;
        private int pmodelpricespike;
        private String pexchange;
        private String pname;
        private String pmodelname;
        /**
         * Not part of the response sample. It defaults to false and is still written into the
         * parcel, so a checked state set in code survives a parcel round trip.
         */
        private boolean isChecked;
        private List<AllmodelBean> allmodel;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getProdyctid() {
            return prodyctid;
        }

        public void setProdyctid(int prodyctid) {
            this.prodyctid = prodyctid;
        }

        public int getPmodelid() {
            return pmodelid;
        }

        public void setPmodelid(int pmodelid) {
            this.pmodelid = pmodelid;
        }

        public int getCarnum() {
            return carnum;
        }

        public void setCarnum(int carnum) {
            this.carnum = carnum;
        }

        public int getPuttime() {
            return puttime;
        }

        public void setPuttime(int puttime) {
            this.puttime = puttime;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getPmodelimage() {
            return pmodelimage;
        }

        public void setPmodelimage(String pmodelimage) {
            this.pmodelimage = pmodelimage;
        }

        public int getPmodelprice() {
            return pmodelprice;
        }

        public void setPmodelprice(int pmodelprice) {
            this.pmodelprice = pmodelprice;
        }

        public int getPmodelpricespike() {
            return pmodelpricespike;
        }

        public void setPmodelpricespike(int pmodelpricespike) {
            this.pmodelpricespike = pmodelpricespike;
        }

        public String getPexchange() {
            return pexchange;
        }

        public void setPexchange(String pexchange) {
            this.pexchange = pexchange;
        }

        public String getPname() {
            return pname;
        }

        public void setPname(String pname) {
            this.pname = pname;
        }

        public String getPmodelname() {
            return pmodelname;
        }

        public void setPmodelname(String pmodelname) {
            this.pmodelname = pmodelname;
        }

        public List<AllmodelBean> getAllmodel() {
            return allmodel;
        }

        public void setAllmodel(List<AllmodelBean> allmodel) {
            this.allmodel = allmodel;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        @Override
        public String toString() {
            // Prints allmodel through List.toString. AllmodelBean does not override toString, so
            // each element shows Object's default class-name-and-hash form.
            return "ListdataBean{" +
                    "id=" + id +
                    ", prodyctid=" + prodyctid +
                    ", pmodelid=" + pmodelid +
                    ", carnum=" + carnum +
                    ", puttime=" + puttime +
                    ", uid=" + uid +
                    ", pmodelimage='" + pmodelimage + '\'' +
                    ", pmodelprice=" + pmodelprice +
                    ", pmodelpricespike=" + pmodelpricespike +
                    ", pexchange='" + pexchange + '\'' +
                    ", pname='" + pname + '\'' +
                    ", pmodelname='" + pmodelname + '\'' +
                    ", isChecked=" + isChecked +
                    ", allmodel=" + allmodel +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must match ListdataBean(Parcel) field by field: twelve int and String fields from id
            // to pmodelname, then the isChecked byte, then allmodel.
            dest.writeInt(this.id);
            dest.writeInt(this.prodyctid);
            dest.writeInt(this.pmodelid);
            dest.writeInt(this.carnum);
            dest.writeInt(this.puttime);
            dest.writeInt(this.uid);
            dest.writeString(this.pmodelimage);
            dest.writeInt(this.pmodelprice);
            dest.writeInt(this.pmodelpricespike);
            dest.writeString(this.pexchange);
            dest.writeString(this.pname);
            dest.writeString(this.pmodelname);
            // The boolean is written as one byte: 1 for true, 0 for false.
            dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
            dest.writeList(this.allmodel);
        }

        public ListdataBean() {
        }

        protected ListdataBean(Parcel in) {
            this.id = in.readInt();
            this.prodyctid = in.readInt();
            this.pmodelid = in.readInt();
            this.carnum = in.readInt();
            this.puttime = in.readInt();
            this.uid = in.readInt();
            this.pmodelimage = in.readString();
            this.pmodelprice = in.readInt();
            this.pmodelpricespike = in.readInt();
            this.pexchange = in.readString();
            this.pname = in.readString();
            this.pmodelname = in.readString();
            // Any non-zero byte reads back as true, which matches the 1 or 0 written above.
            this.isChecked = in.readByte() != 0;
            // As in the outer constructor, a fresh list is made before readList fills it, so
            // allmodel is never null after unparceling.
            this.allmodel = new ArrayList<AllmodelBean>();
            in.readList(this.allmodel, AllmodelBean.class.getClassLoader());
        }

        /**
         * Required CREATOR for the nested type; writeList and readList of the outer bean depend on
         * it to rebuild each entry.
         */
        public static final Parcelable.Creator<ListdataBean> CREATOR = new Parcelable.Creator<ListdataBean>() {
            @Override
            public ListdataBean createFromParcel(Parcel source) {
                return new ListdataBean(source);
            }

            @Override
            public ListdataBean[] newArray(int size) {
                return new ListdataBean[size];
            }
        };

        /**
         * One model option listed under a cart entry, with the same name, image and price fields
         * that ListdataBean holds for its chosen model.
         */
        public static class AllmodelBean implements Parcelable {
            /**
             * pmodelname : 1
             * prodyctid : 1
             * pmodelimage : Public/img/goods/1.jpg
             * pmodelprice : 111121
             * pmodelpricespike : 1234567
             * id : 1
             */

            private String pmodelname;
            private int prodyctid;
            private String pmodelimage;
            private int pmodelprice;
            private int pmodelpricespike;
            private int id;

            public String getPmodelname() {
                return pmodelname;
            }

            public void setPmodelname(String pmodelname) {
                this.pmodelname = pmodelname;
            }

            public int getProdyctid() {
                return prodyctid;
            }

            public void setProdyctid(int prodyctid) {
                this.prodyctid = prodyctid;
            }

            public String getPmodelimage() {
                return pmodelimage;
            }

            public void setPmodelimage(String pmodelimage) {
                this.pmodelimage = pmodelimage;
            }

            public int getPmodelprice() {
                return pmodelprice;
            }

            public void setPmodelprice(int pmodelprice) {
                this.pmodelprice = pmodelprice;
            }

            public int getPmodelpricespike() {
                return pmodelpricespike;
            }

            public void setPmodelpricespike(int pmodelpricespike) {
                this.pmodelpricespike = pmodelpricespike;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The write order is pmodelname, prodyctid, pmodelimage, pmodelprice,
                // pmodelpricespike, then id, and it must match AllmodelBean(Parcel). It differs
                // from ListdataBean's order, which starts with id, so lines copied between the two
                // classes would misalign the reads.
                dest.writeString(this.pmodelname);
                dest.writeInt(this.prodyctid);
                dest.writeString(this.pmodelimage);
                dest.writeInt(this.pmodelprice);
                dest.writeInt(this.pmodelpricespike);
                dest.writeInt(this.id);
            }

            public AllmodelBean() {
            }

            /**
             * Reads strings and ints in the same sequence as writeToParcel above; if a string slot
             * and an int slot swap, every later field is read from the wrong position.
             */
            protected AllmodelBean(Parcel in) {
                this.pmodelname = in.readString();
                this.prodyctid = in.readInt();
                this.pmodelimage = in.readString();
                this.pmodelprice = in.readInt();
                this.pmodelpricespike = in.readInt();
                this.id = in.readInt();
            }

            public static final Parcelable.Creator<AllmodelBean> CREATOR = new Parcelable.Creator<AllmodelBean>() {
                @Override
                public AllmodelBean createFromParcel(Parcel source) {
                    return new AllmodelBean(source);
                }

                @Override
                public AllmodelBean[] newArray(int size) {
                    return new AllmodelBean[size];
                }
            };
        }
    }
}

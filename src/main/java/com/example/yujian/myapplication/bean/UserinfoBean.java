/*
 * Holds a reply made of three strings and an optional list of entries, where each entry is a flat
 * set of sender, receiver and user values. Neither class does any work: each getter returns its
 * field as stored and each setter overwrites it, so a null, empty or duplicate value passes
 * straight through. The list stays null until setListdata is called, so callers must null-check
 * getListdata before iterating it.
 */
package com.example.yujian.myapplication.bean;

import java.util.List;

public class UserinfoBean {


    /**
     * message, name and result start as null, and no code here limits result to a fixed set of
     * values; a caller testing it must compare with equals, since no constants are defined.
     */
    private String message;
    private String name;
    private String result;
    /**
     * This is the same list object the setter received, because getListdata hands it back without
     * copying it. Adding to or clearing the returned list therefore changes this bean's contents
     * too.
     */
    private List<ListdataBean> listdata;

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

    /**
     * The class is static, so entries can be created without an outer UserinfoBean. Its simple
     * name matches ZixunRecommendBean.ListdataBean, so code that imports both must qualify one,
     * and an instance of one type cannot be passed where the other is expected.
     */
    public static class ListdataBean {

        /**
         * The int flags and ids default to 0 when never set, so a 0 cannot be told apart from a
         * missing value. No code here gives any particular number a meaning.
         */
        private int approvetype;
        private String avatar;
        private int blogerid;
        private int isapprove;
        private int isread;
        private String messageinfo;
        private String noopenname;
        private int open;
        /**
         * Sender and receiver each have their own image, name and uid fields. These are kept apart
         * from the uid, username and avatar fields below, and setting one group never updates the
         * other.
         */
        private String receiverimg;
        private String receivername;
        private int receiveruid;
        private String sendimg;
        private String sendname;
        /**
         * sendtime is a long, so a value beyond the int limit of 2147483647, such as
         * 1500000000000, fits without overflow. This class does not fix its unit.
         */
        private long sendtime;
        private int senduid;
        private String signature;
        private int uid;
        private String username;
        private String workaddr;

        public int getApprovetype() {
            return approvetype;
        }

        public void setApprovetype(int approvetype) {
            this.approvetype = approvetype;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getBlogerid() {
            return blogerid;
        }

        public void setBlogerid(int blogerid) {
            this.blogerid = blogerid;
        }

        public int getIsapprove() {
            return isapprove;
        }

        public void setIsapprove(int isapprove) {
            this.isapprove = isapprove;
        }

        public int getIsread() {
            return isread;
        }

        public void setIsread(int isread) {
            this.isread = isread;
        }

        public String getMessageinfo() {
            return messageinfo;
        }

        public void setMessageinfo(String messageinfo) {
            this.messageinfo = messageinfo;
        }

        public String getNoopenname() {
            return noopenname;
        }

        public void setNoopenname(String noopenname) {
            this.noopenname = noopenname;
        }

        public int getOpen() {
            return open;
        }

        public void setOpen(int open) {
            this.open = open;
        }

        public String getReceiverimg() {
            return receiverimg;
        }

        public void setReceiverimg(String receiverimg) {
            this.receiverimg = receiverimg;
        }

        public String getReceivername() {
            return receivername;
        }

        public void setReceivername(String receivername) {
            this.receivername = receivername;
        }

        public int getReceiveruid() {
            return receiveruid;
        }

        public void setReceiveruid(int receiveruid) {
            this.receiveruid = receiveruid;
        }

        public String getSendimg() {
            return sendimg;
        }

        public void setSendimg(String sendimg) {
            this.sendimg = sendimg;
        }

        public String getSendname() {
            return sendname;
        }

        public void setSendname(String sendname) {
            this.sendname = sendname;
        }

        public long getSendtime() {
            return sendtime;
        }

        public void setSendtime(long sendtime) {
            this.sendtime = sendtime;
        }

        public int getSenduid() {
            return senduid;
        }

        public void setSenduid(int senduid) {
            this.senduid = senduid;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getWorkaddr() {
            return workaddr;
        }

        public void setWorkaddr(String workaddr) {
            this.workaddr = workaddr;
        }
    }
}

/*
 * Holds a reply with three string fields and a list of entries, where each entry is one wide
 * record of seventy fields. These fields mix text, picture addresses, counters, times and codes.
 * Both classes only store and return values: no getter computes anything and no setter checks its
 * input. Because every entry carries all seventy fields, any field that is never set stays at null
 * or 0, and callers must treat those defaults as absent.
 */
package com.example.yujian.myapplication.bean;

import java.util.List;

public class ZixunRecommendBean {


    /**
     * message, name and result are independent strings with no check between them. A caller that
     * decides success from result must compare with equals, since no constants are defined here.
     */
    private String message;
    private String name;
    private String result;
    /**
     * The list starts as null. getListdata returns this exact list rather than a copy, so callers
     * should null-check it and should know that edits to the returned list change the bean.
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
     * This class shares its simple name with UserinfoBean.ListdataBean but has a different set of
     * fields. Code that imports both must qualify one of them, and an instance of one cannot stand
     * in for the other.
     */
    public static class ListdataBean {

        /**
         * Capitalised fields such as Advalt, Banner and City are assigned in their setters without
         * this. That works only because each parameter is spelled in lower case and Java names are
         * case-sensitive. Renaming a parameter to match its field exactly would turn the line into
         * a self-assignment, and the field would stay null.
         */
        private String Advalt;
        private String Banner;
        private String BannerAddr;
        /**
         * wxkefuphone and KefuPhone are two separate strings; setting one never fills the other.
         */
        private String wxkefuphone;
        /**
         * Classification, MostNumber, PayedNumber and the other int fields default to 0. Nothing
         * here relates PayedNumber to MostNumber, so a difference such as 30 - 12 = 18 can also
         * come out negative if PayedNumber is set larger.
         */
        private int Classification;
        private int MostNumber;
        private int PayedNumber;
        /**
         * paymoney is a String, so any arithmetic on it needs parsing by the caller. A null or
         * non-numeric value passes through this class unchanged.
         */
        private String paymoney;
        /**
         * The setter for KQ uses this.KQ because its parameter has exactly the same name. Without
         * this, the assignment would target the parameter and the field would stay 0.
         */
        private int KQ;
        private String KefuPhone;
        private String PXAddress;
        private String PXName;
        /**
         * PXPay, PXTimeBegin and PXTimeEnd are ints while PXYearMonthBegin is a String, so the
         * begin values come in two types. Nothing here combines or validates them, or requires
         * PXTimeBegin to come before PXTimeEnd.
         */
        private int PXPay;
        private int PXTimeBegin;
        private int PXTimeEnd;
        private String PXYearMonthBegin;
        private int SawNumber;
        private String TeacherPicture;
        private String City;
        private String Country;
        private int FocusNum;
        /**
         * TeacherName here and teachername further down are distinct fields, with the getters
         * getTeacherName and getTeachername. Filling one leaves the other null, so they must not
         * be merged without checking every caller.
         */
        private String TeacherName;
        private String ThemeName;
        private String Way;
        /**
         * jpkid and Themeid are plain int ids that default to 0, so 0 cannot be told apart from an
         * unset id.
         */
        private int jpkid;
        private int Themeid;
        private int anonymous;
        /**
         * applynum and infactEnrollNum are Strings while the other counters are ints, so comparing
         * them with looknum or goodnum requires parsing first.
         */
        private String applynum;
        private int approvetype;
        private String avatar;
        private int blogerid;
        /**
         * className and classcover sit beside lessname and lesscover. All four are independent
         * strings, and setting a name never sets the matching cover.
         */
        private String className;
        private int classPower;
        private String classcover;
        private int commend;
        private String comment;
        private String content;
        /**
         * endTime and startTime are ints, while puttime and recommendtime below are longs. An int
         * tops out at 2147483647, so a count such as 1500000000000 fits only in the long fields
         * and not in these two.
         */
        private int endTime;
        private int goodnum;
        private int id;
        private String infactEnrollNum;
        /**
         * isarticle and isrecommend are int flags, not booleans, so any integer is stored. No
         * value is given a meaning here.
         */
        private int isarticle;
        private int isrecommend;
        private String lesscover;
        private String lessname;
        private int looknum;
        private String mobilepic;
        /**
         * puttime is a long and puttime1 is a String. They are separate fields, and setting one
         * neither converts nor updates the other, so a reader must use whichever one was actually
         * set.
         */
        private long puttime;
        private String puttime1;
        private String realname;
        private long recommendtime;
        private String smallcontent;
        private int startTime;
        private String type;
        private int uid;
        /**
         * updatetime is a String, unlike the long puttime and recommendtime, so it cannot be
         * ordered numerically without parsing.
         */
        private String updatetime;
        private String username;
        /**
         * videoplug is a plain String that this class neither checks nor interprets.
         */
        private String videoplug;
        private String workaddr;
        /**
         * The four picture slots come in pairs, from SomePictures1 with SomePictures1id through
         * SomePictures4 with SomePictures4id. Each field has its own setter, so nothing keeps a
         * picture and its id in step, and an entry can have an id with no picture or the reverse.
         */
        private String SomePictures1;
        private String SomePictures1id;
        private String SomePictures2;
        private String SomePictures2id;
        private String SomePictures3;
        private String SomePictures3id;
        private String SomePictures4;
        private String SomePictures4id;
        /**
         * style and title behave like the other fields: style defaults to 0 and title to null
         * until their setters are called.
         */
        private int style;
        private String teachername;
        private String title;

        public String getAdvalt() {
            return Advalt;
        }

        public void setAdvalt(String advalt) {
            Advalt = advalt;
        }

        public String getBanner() {
            return Banner;
        }

        public void setBanner(String banner) {
            Banner = banner;
        }

        public String getBannerAddr() {
            return BannerAddr;
        }

        public void setBannerAddr(String bannerAddr) {
            BannerAddr = bannerAddr;
        }

        public String getWxkefuphone() {
            return wxkefuphone;
        }

        public void setWxkefuphone(String wxkefuphone) {
            this.wxkefuphone = wxkefuphone;
        }

        public int getClassification() {
            return Classification;
        }

        public void setClassification(int classification) {
            Classification = classification;
        }

        public int getMostNumber() {
            return MostNumber;
        }

        public void setMostNumber(int mostNumber) {
            MostNumber = mostNumber;
        }

        public int getPayedNumber() {
            return PayedNumber;
        }

        public void setPayedNumber(int payedNumber) {
            PayedNumber = payedNumber;
        }

        public String getPaymoney() {
            return paymoney;
        }

        public void setPaymoney(String paymoney) {
            this.paymoney = paymoney;
        }

        public int getKQ() {
            return KQ;
        }

        public void setKQ(int KQ) {
            this.KQ = KQ;
        }

        public String getKefuPhone() {
            return KefuPhone;
        }

        public void setKefuPhone(String kefuPhone) {
            KefuPhone = kefuPhone;
        }

        public String getPXAddress() {
            return PXAddress;
        }

        public void setPXAddress(String PXAddress) {
            this.PXAddress = PXAddress;
        }

        public String getPXName() {
            return PXName;
        }

        public void setPXName(String PXName) {
            this.PXName = PXName;
        }

        public int getPXPay() {
            return PXPay;
        }

        public void setPXPay(int PXPay) {
            this.PXPay = PXPay;
        }

        public int getPXTimeBegin() {
            return PXTimeBegin;
        }

        public void setPXTimeBegin(int PXTimeBegin) {
            this.PXTimeBegin = PXTimeBegin;
        }

        public int getPXTimeEnd() {
            return PXTimeEnd;
        }

        public void setPXTimeEnd(int PXTimeEnd) {
            this.PXTimeEnd = PXTimeEnd;
        }

        public String getPXYearMonthBegin() {
            return PXYearMonthBegin;
        }

        public void setPXYearMonthBegin(String PXYearMonthBegin) {
            this.PXYearMonthBegin = PXYearMonthBegin;
        }

        public int getSawNumber() {
            return SawNumber;
        }

        public void setSawNumber(int sawNumber) {
            SawNumber = sawNumber;
        }

        public String getTeacherPicture() {
            return TeacherPicture;
        }

        public void setTeacherPicture(String teacherPicture) {
            TeacherPicture = teacherPicture;
        }

        public String getCity() {
            return City;
        }

        public void setCity(String city) {
            City = city;
        }

        public String getCountry() {
            return Country;
        }

        public void setCountry(String country) {
            Country = country;
        }

        public int getFocusNum() {
            return FocusNum;
        }

        public void setFocusNum(int focusNum) {
            FocusNum = focusNum;
        }

        public String getTeacherName() {
            return TeacherName;
        }

        public void setTeacherName(String teacherName) {
            TeacherName = teacherName;
        }

        public String getThemeName() {
            return ThemeName;
        }

        public void setThemeName(String themeName) {
            ThemeName = themeName;
        }

        public String getWay() {
            return Way;
        }

        public void setWay(String way) {
            Way = way;
        }

        public int getJpkid() {
            return jpkid;
        }

        public void setJpkid(int jpkid) {
            this.jpkid = jpkid;
        }

        public int getThemeid() {
            return Themeid;
        }

        public void setThemeid(int themeid) {
            Themeid = themeid;
        }

        public int getAnonymous() {
            return anonymous;
        }

        public void setAnonymous(int anonymous) {
            this.anonymous = anonymous;
        }

        public String getApplynum() {
            return applynum;
        }

        public void setApplynum(String applynum) {
            this.applynum = applynum;
        }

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

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public int getClassPower() {
            return classPower;
        }

        public void setClassPower(int classPower) {
            this.classPower = classPower;
        }

        public String getClasscover() {
            return classcover;
        }

        public void setClasscover(String classcover) {
            this.classcover = classcover;
        }

        public int getCommend() {
            return commend;
        }

        public void setCommend(int commend) {
            this.commend = commend;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getEndTime() {
            return endTime;
        }

        public void setEndTime(int endTime) {
            this.endTime = endTime;
        }

        public int getGoodnum() {
            return goodnum;
        }

        public void setGoodnum(int goodnum) {
            this.goodnum = goodnum;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getInfactEnrollNum() {
            return infactEnrollNum;
        }

        public void setInfactEnrollNum(String infactEnrollNum) {
            this.infactEnrollNum = infactEnrollNum;
        }

        public int getIsarticle() {
            return isarticle;
        }

        public void setIsarticle(int isarticle) {
            this.isarticle = isarticle;
        }

        public int getIsrecommend() {
            return isrecommend;
        }

        public void setIsrecommend(int isrecommend) {
            this.isrecommend = isrecommend;
        }

        public String getLesscover() {
            return lesscover;
        }

        public void setLesscover(String lesscover) {
            this.lesscover = lesscover;
        }

        public String getLessname() {
            return lessname;
        }

        public void setLessname(String lessname) {
            this.lessname = lessname;
        }

        public int getLooknum() {
            return looknum;
        }

        public void setLooknum(int looknum) {
            this.looknum = looknum;
        }

        public String getMobilepic() {
            return mobilepic;
        }

        public void setMobilepic(String mobilepic) {
            this.mobilepic = mobilepic;
        }

        public long getPuttime() {
            return puttime;
        }

        public void setPuttime(long puttime) {
            this.puttime = puttime;
        }

        public String getPuttime1() {
            return puttime1;
        }

        public void setPuttime1(String puttime1) {
            this.puttime1 = puttime1;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public long getRecommendtime() {
            return recommendtime;
        }

        public void setRecommendtime(long recommendtime) {
            this.recommendtime = recommendtime;
        }

        public String getSmallcontent() {
            return smallcontent;
        }

        public void setSmallcontent(String smallcontent) {
            this.smallcontent = smallcontent;
        }

        public int getStartTime() {
            return startTime;
        }

        public void setStartTime(int startTime) {
            this.startTime = startTime;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getVideoplug() {
            return videoplug;
        }

        public void setVideoplug(String videoplug) {
            this.videoplug = videoplug;
        }

        public String getWorkaddr() {
            return workaddr;
        }

        public void setWorkaddr(String workaddr) {
            this.workaddr = workaddr;
        }

        public String getSomePictures1() {
            return SomePictures1;
        }

        public void setSomePictures1(String somePictures1) {
            SomePictures1 = somePictures1;
        }

        public String getSomePictures1id() {
            return SomePictures1id;
        }

        public void setSomePictures1id(String somePictures1id) {
            SomePictures1id = somePictures1id;
        }

        public String getSomePictures2() {
            return SomePictures2;
        }

        public void setSomePictures2(String somePictures2) {
            SomePictures2 = somePictures2;
        }

        public String getSomePictures2id() {
            return SomePictures2id;
        }

        public void setSomePictures2id(String somePictures2id) {
            SomePictures2id = somePictures2id;
        }

        public String getSomePictures3() {
            return SomePictures3;
        }

        public void setSomePictures3(String somePictures3) {
            SomePictures3 = somePictures3;
        }

        public String getSomePictures3id() {
            return SomePictures3id;
        }

        public void setSomePictures3id(String somePictures3id) {
            SomePictures3id = somePictures3id;
        }

        public String getSomePictures4() {
            return SomePictures4;
        }

        public void setSomePictures4(String somePictures4) {
            SomePictures4 = somePictures4;
        }

        public String getSomePictures4id() {
            return SomePictures4id;
        }

        public void setSomePictures4id(String somePictures4id) {
            SomePictures4id = somePictures4id;
        }

        public int getStyle() {
            return style;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        public String getTeachername() {
            return teachername;
        }

        public void setTeachername(String teachername) {
            this.teachername = teachername;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}

/*
 * Holds app-wide constants: server base addresses, an array of string user ids, the database name
 * and version, and the app's URL scheme prefix. Only mApi is not final, so it alone can be
 * reassigned at run time. The private constructor and the holder class give a single instance,
 * created the first time getInstance is called.
 */
package com.example.yujian.myapplication.Configs;

public class GlobalConfigs {
    public static final String APPIMGHOST = "http://appweb.mainservice.example";
    public static final String APIURL = "http://api.mainservice.example";
    public static final String APICNURl = "http://api.cnservice.example";
    public static final String APITESTURl = "http://203.0.113.10:8080";
    public static final String ROOTADDR = "http://api.dentalforum.example";
    public static String mApi = "https://api.casehub.example";
    public static final String API_URL = "http://api.app.example";
    public static final String IP = "http://api.dentalcase.example";
    public static final String BASE_URL = "http://api.clinic-portal.example";
    public static final String[] ADMINUID={"1","7","12"};
    /**
     * 数据库名字
     */
    public static final String DB_NAME = "yaejia.db";
    /**
     * 数据库版本号
     */
    public static final int DB_VERSION = 3;

    public static final String APPSCHEME = "cnserviceapp://";

    private static class SingleTonHoler {
        private static GlobalConfigs INSTANCE = new GlobalConfigs();
    }

    public static GlobalConfigs getInstance() {
        return SingleTonHoler.INSTANCE;
    }

    private  GlobalConfigs() {}

}

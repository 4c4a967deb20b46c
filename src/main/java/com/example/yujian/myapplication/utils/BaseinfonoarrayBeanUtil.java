package com.example.yujian.myapplication.utils;

import com.example.yujian.myapplication.bean.BaseinfonoarrayBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class BaseinfonoarrayBeanUtil<T> {
    private String mJsonStr;

    public BaseinfonoarrayBeanUtil(String jsonStr) {
        this.mJsonStr = jsonStr;
    }

    /**
     * 只看接口数据，不看外面没修饰的任何如msg呀说明呀那些东西，现在拿到中间的数据
     */
    public String getListdataStr() {
        JsonParser jsonParser = new JsonParser();
        JsonObject jsonObj = jsonParser.parse(mJsonStr).getAsJsonObject();
        // Throws NullPointerException when "listdata" is absent; the result is the JSON text of
        // that element.
        String listdata = jsonObj.get("listdata").toString();
        return listdata;
    }

    /**
     * 对外面数据Info一层进行数据的解析，数据层
     */
    public BaseinfonoarrayBean<T> parseJsonStr() {
        Gson gson = new Gson();
        // Because T is erased, Gson does not know the payload type and builds a generic map or
        // primitive for it.
        Type type = new TypeToken<BaseinfonoarrayBean<T>>() {
        }.getType();
        return gson.fromJson(mJsonStr, type);
    }

}

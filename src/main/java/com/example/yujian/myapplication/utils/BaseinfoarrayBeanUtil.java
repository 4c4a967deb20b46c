package com.example.yujian.myapplication.utils;

import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 解析数据层外面的bean层，对应返回数据的外面层是基类
 */
public class BaseinfoarrayBeanUtil<T> {
    private String mJsonStr;

    public BaseinfoarrayBeanUtil(String jsonStr) {
        this.mJsonStr = jsonStr;
    }

    /**
     * 只看接口数据，不看外面没修饰的任何如msg呀说明呀那些东西，现在拿到中间的数据
     */
    public String getListdataStr() {
        JsonParser jsonParser = new JsonParser();
        JsonObject jsonObj = jsonParser.parse(mJsonStr).getAsJsonObject();
        // Throws NullPointerException when there is no "listdata" key. toString returns raw JSON,
        // so a string value keeps its quotes.
        String listdata = jsonObj.get("listdata").toString();
        return listdata;
    }

    /**
     * 对外面数据Info一层进行数据的解析，数据层
     */
    public BaseinfoBean<List<T>> parseJsonStr() {
        Gson gson = new Gson();
        // T is erased at runtime, so Gson cannot see the element type and list items come back as
        // generic maps rather than T objects.
        Type type = new TypeToken<BaseinfoBean<List<T>>>() {
        }.getType();
        return gson.fromJson(mJsonStr, type);
    }

}

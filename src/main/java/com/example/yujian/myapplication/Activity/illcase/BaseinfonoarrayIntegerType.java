/*
 * Gson type token that captures the generic type BaseinfonoarrayBean<Integer> for deserialization.
 */
package com.example.yujian.myapplication.Activity.illcase;

import com.example.yujian.myapplication.bean.BaseinfonoarrayBean;
import com.google.gson.reflect.TypeToken;

class BaseinfonoarrayIntegerType extends TypeToken<BaseinfonoarrayBean<Integer>> {
}

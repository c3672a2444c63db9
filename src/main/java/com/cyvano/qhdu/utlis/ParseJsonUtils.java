/*
 * Copies fields from a response's resultCode JSON into a bean the caller passes in, overwriting
 * each value through its setter. A JSONException is thrown only when the string is not a JSON
 * object. Missing fields become empty strings, or 0 for sysmsgnum.
 */
package com.cyvano.qhdu.utlis;

import com.cyvano.qhdu.beans.MakesureAddressBean;
import com.cyvano.qhdu.beans.PersonalInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把服务器返回的JSON解析到全局的bean中
 */
public class ParseJsonUtils {

    /**
     * 个人信息：mod=member&act=msg 的resultCode
     */
    public static void parsePersonalInfoJson(PersonalInfoBean bean, String resultCode) throws JSONException {
        JSONObject object = new JSONObject(resultCode);
        bean.setId(object.optString("id"));
        bean.setUsername(object.optString("username"));
        bean.setNickname(object.optString("nickname"));
        bean.setMobile(object.optString("mobile"));
        bean.setPic(object.optString("pic"));
        bean.setGold(object.optString("gold"));
        bean.setSysmsgnum(object.optInt("sysmsgnum"));
        bean.setAliccount(object.optString("aliccount"));
        bean.setRealname(object.optString("realname"));
        bean.setDowncount(object.optString("downcount"));
        bean.setLowercount(object.optString("lowercount"));
        bean.setBackgold(object.optString("backgold"));
    }

    /**
     * 默认地址：mod=address&act=default 的resultCode，字段同地址列表的一条
     */
    public static void parseDefalutAddressBean(MakesureAddressBean bean, String resultCode) throws JSONException {
        JSONObject object = new JSONObject(resultCode);
        bean.setId(object.optString("id"));
        bean.setName(object.optString("name"));
        bean.setPhone(object.optString("phone"));
        // Province, city and district are joined without a separator, so "A", "B" and "C" become
        // "ABC"; a missing part adds nothing.
        bean.setAreaName(object.optString("province") + object.optString("city") + object.optString("district"));
        bean.setAddress(object.optString("address"));
    }
}

/*
 * Turns area JSON into CityBean lists. getJSONParserResult reads a flat array such as the
 * provinces. getJSONParserResultArray reads the city or area object into lists keyed by parent id.
 * Both use parseList for the entries.
 */
package com.cyvano.qhdu.utlis;

import com.cyvano.qhdu.beans.CityBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 解析assets/area.json：
 * {"province":[{"id","city_name"}...], "city":{省id:[市...]}, "area":{市id:[区...]}}
 */
public class JSONParser {

    /**
     * key下的列表（省）
     */
    public List<CityBean> getJSONParserResult(String json, String key) {
        try {
            return parseList(new JSONObject(json).getJSONArray(key));
        } catch (JSONException e) {
            e.printStackTrace();
            // Any parse error, including a missing key or one entry without id or city_name,
            // yields an empty list rather than a partial one.
            return new ArrayList<CityBean>();
        }
    }

    /**
     * key下按上一级id分组的列表（市、区）
     */
    public HashMap<String, List<CityBean>> getJSONParserResultArray(String json, String key) {
        HashMap<String, List<CityBean>> map = new HashMap<String, List<CityBean>>();
        try {
            JSONObject object = new JSONObject(json).getJSONObject(key);
            Iterator<String> ids = object.keys();
            while (ids.hasNext()) {
                String id = ids.next();
                // For example, {"1":[{"id":"11","city_name":"x"}]} maps "1" to a one-item list; on
                // an error, the map keeps the groups already added.
                map.put(id, parseList(object.getJSONArray(id)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    private List<CityBean> parseList(JSONArray array) throws JSONException {
        List<CityBean> list = new ArrayList<CityBean>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            CityBean bean = new CityBean();
            // getString throws when a field is missing, which abandons the whole array.
            bean.setId(object.getString("id"));
            bean.setCity_name(object.getString("city_name"));
            list.add(bean);
        }
        return list;
    }
}

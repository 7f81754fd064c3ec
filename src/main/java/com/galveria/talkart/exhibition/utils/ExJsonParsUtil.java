/*
 * Turns org.json data from exhibition requests into the shapes screens use: string maps for chosen
 * keys, string maps for every key of each object in an array, the same with array values joined by
 * commas, and Gson-built lists of likes and comments. The array helpers return an empty list
 * rather than null when given null, and skip entries that are not objects, so a result's indices
 * need not match the source array's.
 */
package com.galveria.talkart.exhibition.utils;

import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 展览接口数据解析
 */
public class ExJsonParsUtil {

    /**
     * 按给定的字段取出对象的值(缺少的字段为空字符串)
     */
    public static HashMap<String, String> parsJsonToMap(JSONObject jsonObject, List<String> keys) {
        // A null object or null key list gives an empty map rather than null; a key listed twice
        // is simply written twice.
        HashMap<String, String> map = new HashMap<>();
        if (jsonObject == null || keys == null) {
            return map;
        }
        for (String key : keys) {
            map.put(key, jsonObject.optString(key));
        }
        return map;
    }

    /**
     * 数组中每个对象的全部字段转为字符串(数组、对象字段保留其json文本)
     */
    public static ArrayList<Map<String, String>> parsJsonToList(JSONArray jsonArray) {
        ArrayList<Map<String, String>> list = new ArrayList<>();
        if (jsonArray == null) {
            return list;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.optJSONObject(i);
            if (object == null) {
                continue;
            }
            Map<String, String> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns a nested object or array into its JSON text and a number into
                // its text form, so every value in the map is a string.
                map.put(key, object.optString(key));
            }
            list.add(map);
        }
        return list;
    }

    /**
     * 展览列表: 同 parsJsonToList, 但数组字段(如 observe)拼接为逗号分隔的字符串
     */
    public static List<Map<String, String>> exParsJsonToList(JSONArray jsonArray) {
        List<Map<String, String>> list = new ArrayList<>();
        if (jsonArray == null) {
            return list;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.optJSONObject(i);
            if (object == null) {
                continue;
            }
            Map<String, String> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Array values are flattened: ["a","b","c"] becomes "a,b,c" and an empty array
                // becomes an empty string; a value that itself contains a comma cannot be told
                // apart once joined.
                JSONArray array = object.optJSONArray(key);
                if (array != null) {
                    StringBuilder builder = new StringBuilder();
                    for (int j = 0; j < array.length(); j++) {
                        if (j > 0) {
                            builder.append(",");
                        }
                        builder.append(array.optString(j));
                    }
                    map.put(key, builder.toString());
                } else {
                    map.put(key, object.optString(key));
                }
            }
            list.add(map);
        }
        return list;
    }

    /**
     * 点赞列表
     */
    public static List<LoveModel> JsonToLoves(JSONArray jsonArray) {
        if (jsonArray == null) {
            return new ArrayList<>();
        }
        // Goes through the array's text and back through Gson, so a shape that does not match
        // LoveModel makes Gson throw out of this method.
        return new Gson().fromJson(jsonArray.toString(), new TypeToken<List<LoveModel>>() {
        }.getType());
    }

    /**
     * 评论列表
     */
    public static List<CommentsModel> JsonToComments(JSONArray jsonArray) {
        if (jsonArray == null) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(jsonArray.toString(), new TypeToken<List<CommentsModel>>() {
        }.getType());
    }

    public static HashMap<String, String> GsonToMaps(String json) {
        // No null guard here: Gson returns null for null input, and a value that is an object or
        // array instead of a scalar makes it throw.
        return new Gson().fromJson(json, new TypeToken<HashMap<String, String>>() {
        }.getType());
    }

    public static List<Map<String, String>> GsonToListMaps(String json) {
        return new Gson().fromJson(json, new TypeToken<List<Map<String, String>>>() {
        }.getType());
    }
}

/*
 * Holds one city parsed from the json that toString writes, so init(type, model.toString())
 * rebuilds a model with the same fields. type is not written to the json and must be passed to
 * init again.
 */
package com.galveria.talkart.exhibition.exmodel;

import android.text.TextUtils;

import com.galveria.talkart.base.basemvp.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 展览城市。toString() 得到城市的 json 文本 (存入偏好 "ex_address"), init 再把它读回来。
 */
public class ExAddressModel extends BaseModel {
    /**
     * Set only through init or setType; it is not part of the json text.
     */
    private String type;    //1 标题, 2 最近地区, 3 城市
    private String cityid;  //json "id"
    private String name;    //城市名
    private String honnr;   //拼音/英文名
    private String logo;    //城市图
    private String number;  //json "num", 展览数

    /**
     * @param json 城市 json, 为空或无法解析时返回 null
     */
    public static ExAddressModel init(String type, String json) {
        // Null and "" both return null before any parsing.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            ExAddressModel model = new ExAddressModel();
            model.setType(type);
            // optString yields "" for a missing key, so json without "logo" gives a logo of ""
            // rather than null.
            model.setCityid(object.optString("id"));
            model.setName(object.optString("name"));
            model.setHonnr(object.optString("honnr"));
            model.setLogo(object.optString("logo"));
            model.setNumber(object.optString("num"));
            return model;
        } catch (JSONException e) {
            // Text that is not a json object, such as "abc", ends here and yields null.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String toString() {
        // org.json drops a key whose value is null, so an unset field is left out and read back by
        // init as "".
        JSONObject object = new JSONObject();
        try {
            object.put("id", cityid);
            object.put("name", name);
            object.put("honnr", honnr);
            object.put("logo", logo);
            object.put("num", number);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHonnr() {
        return honnr;
    }

    public void setHonnr(String honnr) {
        this.honnr = honnr;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}

/*
 * Holds the rows of a square feed screen as one flat sequence: two header maps, an empty slot,
 * then the parsed feed items. setSquareData replaces the items and squareMoreData appends another
 * page. Both go through analysisSquareData, which keeps a result only when its state is 1. The
 * header maps are filled by separate setters, each from its own response. One static instance is
 * shared.
 */
package com.galveria.talkart.data;

import android.os.Bundle;

import com.galveria.talkart.httputil.ResponseFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class SquareData {
    public static SquareData instance = new SquareData();

    private ArrayList<Map<String, Object>> squareData = new ArrayList<>();
    private Map<String, Object> menuData = new HashMap<>();
    private Map<String, Object> otherMenuData = new HashMap<>();

    public int getDataCount() {
        // Adds the three fixed slots in front of the feed items; with 5 items the count is 8.
        return squareData.size() + 3;
    }

    /**
     * Positions 0 and 1 return the two header maps and position 2 returns null. Positions from 3
     * on map to item position-3, so position 3 is the first feed item.
     */
    public Map<String, Object> getSquareData(int position) {
        if (position == 0) {
            return getSquareMenuData();
        } else if (position == 1) {
            return getSquareOtherMenuData();
        } else if (position == 2) {
            return null;
        } else {
            return squareData.get(position - 3);
        }
    }

    /**
     * Needs at least one loaded item; returns that item's id field as a String.
     */
    public String getLastDataId() {
        return (String) squareData.get(squareData.size() - 1).get("id");
    }

    /**
     * The old items are cleared before parsing. A failed or non-1-state response therefore leaves
     * the list empty rather than unchanged.
     */
    public void setSquareData(String jsonString) {
        squareData.clear();
        ArrayList<Map<String, Object>> data = analysisSquareData(jsonString);
        if (data != null)
            squareData.addAll(data);
    }

    public void squareMoreData(String jsonString) {
        ArrayList<Map<String, Object>> data = analysisSquareData(jsonString);
        if (data != null)
            squareData.addAll(data);
    }

    /**
     * Returns null on a parse failure or when state is not 1, and callers treat null as nothing to
     * add.
     */
    private ArrayList<Map<String, Object>> analysisSquareData(String jsonString) {
        try {
            Bundle result = ResponseFactory.parseSquareResult(jsonString.toString());
            int state = result.getInt("state");
            if (state == 1) {
                return (ArrayList<Map<String, Object>>) result.get("list");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Map<String, Object> getSquareMenuData() {
        return menuData;
    }

    public Map<String, Object> getSquareOtherMenuData() {
        return otherMenuData;
    }

    public void setMenuData(String jsonString) {

    }

    /**
     * Stores the parsed list under news_list in the first header map. Any exception, including a
     * failed cast, is swallowed and the previous value is kept.
     */
    public void setNewsData(String jsonString) {
        try {
            ArrayList data = (ArrayList) ResponseFactory.parseRecommendAuction(jsonString).get("list");
            if (data != null) {
                menuData.put("news_list", data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMenuData() {
        menuData.put("menu_list", null);
    }

    /**
     * Stores a state-1 list under end_list in the second header map; setChoData does the same
     * under cho_list.
     */
    public void setEndData(String jsonString) {
        ArrayList<Map<String, Object>> data = null;
        try {
            Map<String, Object> result = ResponseFactory.parseTodayInfo(jsonString);
            String state = result.get("state").toString();
            if("1".equals(state)) {
                data = (ArrayList<Map<String, Object>>) result.get("list");
                if(data!=null){
                    otherMenuData.put("end_list", data);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void setChoData(String jsonString) {
        ArrayList<Map<String, Object>> data = null;
        try {
            Map<String, Object> result = ResponseFactory.parseTodayInfo(jsonString);
            String state = result.get("state").toString();
            if("1".equals(state)) {
                data = (ArrayList<Map<String, Object>>) result.get("list");
                if(data!=null){
                    otherMenuData.put("cho_list", data);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}

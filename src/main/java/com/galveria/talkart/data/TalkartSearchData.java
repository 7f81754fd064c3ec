/*
 * Keeps one mutable pair of label lists in a static instance; the getters return the lists
 * themselves, so callers fill, clear and read them in place.
 */
package com.galveria.talkart.data;

import java.util.ArrayList;
import java.util.Map;

/**
 * 搜索页的标签数据（共享的一份）：热门标签与我的标签，每项的 "label" 为标签文字。
 */
public class TalkartSearchData {

    public static TalkartSearchData instance = new TalkartSearchData();

    private final ArrayList<Map<String, String>> hotLabel = new ArrayList<>();
    private final ArrayList<Map<String, String>> meLabel = new ArrayList<>();

    public ArrayList<Map<String, String>> getHotLabel() {
        return hotLabel;
    }

    public ArrayList<Map<String, String>> getMeLabel() {
        return meLabel;
    }
}

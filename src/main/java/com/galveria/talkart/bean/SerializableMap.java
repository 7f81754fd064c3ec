/*
 * Wraps a Map so it can travel as a Serializable extra. The map is held by reference, so
 * serialization succeeds only if the actual map and all its values are serializable.
 */
package com.galveria.talkart.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * 用 Intent 传递 Map 时的包装。
 */
public class SerializableMap implements Serializable {

    private Map<String, Object> map;

    public SerializableMap() {
    }

    public SerializableMap(Map<String, Object> map) {
        this.map = map;
    }

    public Map<String, Object> getMap() {
        return map;
    }

    public void setMap(Map<String, Object> map) {
        this.map = map;
    }
}

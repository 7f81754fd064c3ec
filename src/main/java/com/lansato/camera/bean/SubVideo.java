/*
 * Holds one recorded clip's path and duration; delete passes the path to d_2.a, then zeroes the
 * duration and nulls the path.
 */
package com.lansato.camera.bean;

import com.cgfay.utilslibrary.d_2;

import java.io.Serializable;

public class SubVideo implements Serializable {
    public int duration;
    public String mediaPath;

    /**
     * After this the getters return 0 and null, so callers must check the path before reusing the
     * object.
     */
    public void delete() {
        d_2.a(mediaPath);
        duration=0;
        mediaPath=null;
    }

    public int getDuration() {
        return duration;
    }

    public String getMediaPath() {
        return mediaPath;
    }
}

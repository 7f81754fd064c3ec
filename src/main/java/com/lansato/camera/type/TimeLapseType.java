/*
 * Enumerates three time-lapse settings as plain constants that carry no data.
 */
package com.lansato.camera.type;

/**
 * 延时拍摄
 */

public enum TimeLapseType {
    TimeLapse_off,TimeLapse_3,TimeLapse_6
}

/*
 * Enumerates three aspect-ratio choices as plain constants that carry no data.
 */
package com.lansato.camera.type;

public enum AspectRatioType {
    RATIO_4_3,RATIO_1_1,Ratio_16_9
}

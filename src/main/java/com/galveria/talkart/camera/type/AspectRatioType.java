/*
 * Names the three preview aspect ratios that RatioImageView shows and reports to its listener.
 */
package com.galveria.talkart.camera.type;

public enum  AspectRatioType {
    RATIO_4_3,
    RATIO_1_1,
    RATIO_16_9
}

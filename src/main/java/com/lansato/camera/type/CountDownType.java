/*
 * Enumerates two countdown choices as plain constants that carry no data.
 */
package com.lansato.camera.type;

public enum CountDownType {
    TenSecond,ThreeMinute
}

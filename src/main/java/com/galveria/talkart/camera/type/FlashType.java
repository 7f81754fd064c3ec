/*
 * Lists the three flash modes that FlashImageView shows and steps through on each click.
 */
package com.galveria.talkart.camera.type;

public enum FlashType {
    FLASH_AUTO,
    FLASH_ON,
    FLASH_OFF
}

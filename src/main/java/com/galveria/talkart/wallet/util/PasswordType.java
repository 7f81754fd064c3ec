package com.galveria.talkart.wallet.util;

/**
 * Description:定义密码输入框的类型
 * <p>
 */
public enum  PasswordType {
    /**
     * 数字
     */
    NUMBER,
    /**
     * 文本
     */
    TEXT,
    /**
     * 文本可见
     */
    TEXTVISIBLE,
    /**
     * Fourth input mode; appending it keeps the other three ordinals unchanged.
     */
    TEXTWEB,
}

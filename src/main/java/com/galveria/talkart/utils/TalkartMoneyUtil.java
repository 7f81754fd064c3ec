/*
 * Converts amounts in cents into yuan text: formattingMoney parses the amount, and formatMoney
 * moves the decimal point two places and formats it.
 */
package com.galveria.talkart.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 金额格式化：服务器的金额（分）转成以元为单位、两位小数的显示文本。
 */
public class TalkartMoneyUtil {

    /**
     * "123456"（分）→ "1234.56"（元）；非数字原样返回，空返回 "0.00"。结果也用作输入框的文字，故不加千分位。
     */
    public static String formatMoney(String money) {
        if (TextUtils.isEmpty(money)) {
            return "0.00";
        }
        try {
            DecimalFormat format = new DecimalFormat("0.00");
            // HALF_UP only matters for fractional cents: "12345.6" becomes 123.456 and prints as
            // "123.46".
            format.setRoundingMode(RoundingMode.HALF_UP);
            return format.format(formattingMoney(money).movePointLeft(2));
        } catch (NumberFormatException e) {
            return money;
        }
    }

    /**
     * 金额字符串转 BigDecimal（去掉千分位逗号），空为 0。
     */
    public static BigDecimal formattingMoney(String money) {
        if (TextUtils.isEmpty(money)) {
            return BigDecimal.ZERO;
        }
        // Throws NumberFormatException for non-numeric text; formatMoney catches it.
        return new BigDecimal(money.trim().replace(",", ""));
    }
}

package com.galveria.talkart.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 金额格式化：服务器的金额字符串转成带千分位、两位小数的显示文本。
 */
public class TalkartMoneyUtil {

    /**
     * "12345.6" → "12,345.60"；空或非数字原样返回（空返回 "0.00"）。
     */
    public static String formatMoney(String money) {
        if (TextUtils.isEmpty(money)) {
            return "0.00";
        }
        try {
            DecimalFormat format = new DecimalFormat("#,##0.00");
            format.setRoundingMode(RoundingMode.HALF_UP);
            return format.format(formattingMoney(money));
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
        return new BigDecimal(money.trim().replace(",", ""));
    }
}

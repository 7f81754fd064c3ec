/*
 * Holds stateless string helpers. millisToString is the only one that reads app state: it gets its
 * unit texts through MyApplication.getInstance(), so the application must already exist. The
 * price-to-characters conversion walks the number in four-digit groups, starting from the lowest.
 */
package com.galveria.talkart.utils;

import android.text.TextUtils;

import com.galveria.talkart.R;
import com.galveria.talkart.dao.MyApplication;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * 字符串工具：判空、金额、倒计时文本、全角半角、特殊字符、手机号、价格的中文大写。
 */
public class StringUtil {

    public static boolean isEmpty(String str) {
        // Strings of only whitespace count as empty.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNumeric(String str) {
        if (isEmpty(str)) {
            return false;
        }
        // The pattern runs on the untrimmed string, so " 12" passes isEmpty but fails here;
        // isPhoneNumber trims instead.
        return Pattern.compile("[0-9]*").matcher(str).matches();
    }

    public static boolean isPhoneNumber(String phone) {
        if (isEmpty(phone)) {
            return false;
        }
        // Matches eleven digits: a leading 1, then a digit from 3 to 9, then nine more digits.
        return Pattern.compile("^1[3-9]\\d{9}$").matcher(phone.trim()).matches();
    }

    /**
     * 金额字符串转 BigDecimal，空或非法时为 0。
     */
    public static BigDecimal strToBigDecimal(String str) {
        if (isEmpty(str)) {
            return BigDecimal.ZERO;
        }
        try {
            // Thousands commas are removed first, so "1,234.50" gives 1234.50.
            return new BigDecimal(str.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * 剩余毫秒转成 "X月X天X时X分X秒" 形式的文本（单位取字符串资源 month/days/hour/minute/seconds，
     * 调用方按这些单位给文字加样式），前面为 0 的单位省略。
     */
    public static String millisToString(long millis) {
        long totalSeconds = millis / 1000;
        long seconds = totalSeconds % 60;
        long minutes = totalSeconds / 60 % 60;
        long hours = totalSeconds / 3600 % 24;
        // Months count as 30 days each. For example, 90061000 ms is 90061 s, which gives 1 second,
        // 1 minute, 1 hour and 1 day, each followed by its unit string.
        long totalDays = totalSeconds / 86400;
        long months = totalDays / 30;
        long days = totalDays % 30;
        MyApplication app = MyApplication.getInstance();
        StringBuilder sb = new StringBuilder();
        if (months > 0) {
            sb.append(months).append(app.getString(R.string.month));
        }
        if (months > 0 || days > 0) {
            sb.append(days).append(app.getString(R.string.days));
        }
        // Once a larger unit is written, smaller ones are written even when they are zero, so
        // exactly one day also prints zero hours, minutes and seconds; seconds are always written.
        if (sb.length() > 0 || hours > 0) {
            sb.append(hours).append(app.getString(R.string.hour));
        }
        if (sb.length() > 0 || minutes > 0) {
            sb.append(minutes).append(app.getString(R.string.minute));
        }
        sb.append(seconds).append(app.getString(R.string.seconds));
        return sb.toString();
    }

    /**
     * 剩余毫秒转成 "X天 HH:mm:ss"（不足一天时只有 "HH:mm:ss"）。
     */
    public static String millisToString2(int millis) {
        // The parameter is an int, so at most about 24.8 days can be passed; for example, 90061000
        // gives "1天 01:01:01".
        long totalSeconds = millis / 1000;
        long seconds = totalSeconds % 60;
        long minutes = totalSeconds / 60 % 60;
        long hours = totalSeconds / 3600 % 24;
        long days = totalSeconds / 86400;
        String time = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        if (days > 0) {
            return days + "天 " + time;
        }
        return time;
    }

    /**
     * 全角字符转半角（全角空格转普通空格）。
     */
    public static String ToDBC(String input) {
        if (input == null) {
            return "";
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // Characters strictly between 65280 and 65375 are shifted down by 65248, so 65313
            // becomes 65; all other characters are kept.
            if (c[i] == 12288) {
                c[i] = (char) 32;
            } else if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /**
     * 中文方括号、感叹号、冒号换成英文的，并去掉『』。
     */
    public static String stringFilter(String str) {
        if (str == null) {
            return "";
        }
        str = str.replaceAll("【", "[").replaceAll("】", "]")
                .replaceAll("！", "!").replaceAll("：", ":");
        return str.replaceAll("[『』]", "").trim();
    }

    private static final String[] CN_NUM = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    private static final String[] CN_UNIT = {"", "拾", "佰", "仟"};
    private static final String[] CN_SECTION = {"", "万", "亿", "万亿"};

    /**
     * 价格转中文大写，例如 "12050" → "壹万贰仟零伍拾元"。空为 ""，非法数字抛 NumberFormatException。
     */
    public static String transferPriceToHanzi(String price) {
        if (isEmpty(price)) {
            return "";
        }
        // longValue drops any fraction, so "12.5" is converted as 12.
        BigDecimal value = new BigDecimal(price.trim());
        long integer = value.longValue();
        if (integer == 0) {
            return CN_NUM[0] + "元";
        }
        StringBuilder result = new StringBuilder();
        int section = 0;
        boolean needZero = false;
        while (integer > 0) {
            // Each pass handles the lowest four remaining digits; section counts which group this
            // is and picks that group's unit.
            int part = (int) (integer % 10000);
            if (part != 0) {
                StringBuilder partStr = new StringBuilder();
                boolean zero = false;
                for (int i = 0; i < 4 && part > 0; i++) {
                    int digit = part % 10;
                    // Zeros below the lowest nonzero digit are skipped, and a run of zeros between
                    // digits becomes a single 零: 1001 gives 壹仟零壹.
                    if (digit == 0) {
                        if (partStr.length() > 0) {
                            zero = true;
                        }
                    } else {
                        if (zero) {
                            partStr.insert(0, CN_NUM[0]);
                            zero = false;
                        }
                        partStr.insert(0, CN_NUM[digit] + CN_UNIT[i]);
                    }
                    part /= 10;
                }
                partStr.append(CN_SECTION[section]);
                // needZero comes from the lower group: if that group was under 1000 or entirely
                // zero, a 零 joins the two groups, so 10050 gives 壹万零伍拾 and 100000001 gives 壹亿零壹.
                if (needZero) {
                    partStr.append(CN_NUM[0]);
                }
                result.insert(0, partStr);
                needZero = integer % 10000 < 1000;
            } else if (result.length() > 0) {
                needZero = true;
            }
            integer /= 10000;
            section++;
        }
        String s = result.toString();
        if (s.endsWith(CN_NUM[0])) {
            s = s.substring(0, s.length() - 1);
        }
        return s + "元";
    }
}

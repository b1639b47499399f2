/*
 * Validates mobile numbers by pattern, and ID card numbers step by step: length, digits, province
 * code, birth date, and for 18-digit numbers the check character. The ID check returns the string
 * "true" on success and a reason otherwise, so callers must compare the result against "true".
 */
package com.evmerex.huozhu.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 手机号与身份证号校验
 */
public class CheckoutUtils {

    //省级行政区划代码
    private static final List<String> AREA_CODES = Arrays.asList("11", "12", "13", "14", "15", "21", "22", "23",
            "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54",
            "61", "62", "63", "64", "65", "71", "81", "82", "91");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    public static boolean isMobile(String mobile) {
        // Accepts eleven digits starting with 1 whose second digit is 3 to 9; null returns false.
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 校验身份证号（15 位或 18 位），通过返回 "true"，否则返回原因
     */
    public static String IDCardValidate(String IDStr) throws ParseException {
        if (IDStr.length() != 15 && IDStr.length() != 18) {
            return "身份证号码长度应该为15位或18位";
        }
        // A 15-digit number is widened to 17 digits by inserting "19" after the 6-digit area part,
        // so both lengths share the same offsets and the birth date is always digits 6 to 13 of
        // ai.
        String ai = IDStr.length() == 18 ? IDStr.substring(0, 17) : IDStr.substring(0, 6) + "19" + IDStr.substring(6, 15);
        if (!ai.matches("\\d+")) {
            return "身份证15位号码都应为数字；18位号码除最后一位外，都应为数字";
        }
        if (!AREA_CODES.contains(ai.substring(0, 2))) {
            return "身份证地区编码错误";
        }
        String birthday = ai.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects dates such as a 30th of February instead of rolling them
        // into March.
        format.setLenient(false);
        Date date;
        try {
            date = format.parse(birthday);
        } catch (ParseException e) {
            return "身份证生日无效";
        }
        Calendar calendar = Calendar.getInstance();
        int year = Integer.parseInt(birthday.substring(0, 4));
        if (year < 1900 || date.after(calendar.getTime())) {
            return "身份证生日不在有效范围";
        }
        if (IDStr.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (ai.charAt(i) - '0') * WEIGHTS[i];
            }
            // Each of the first 17 digits is multiplied by its weight and the products are summed.
            // The remainder mod 11 picks the expected character: remainder 0 gives '1' and
            // remainder 2 gives 'X'. The comparison is case-sensitive.
            if (CHECK_CODES.charAt(sum % 11) != IDStr.charAt(17)) {
                return "身份证无效，不是合法的身份证号码";
            }
        }
        return "true";
    }
}

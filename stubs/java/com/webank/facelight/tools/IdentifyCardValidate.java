// Stand-in for the Webank face SDK's ID-card number check: answers the number itself when valid, else the reason.
package com.webank.facelight.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class IdentifyCardValidate {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    public String validate_effective(String id) {
        if (id == null || !id.matches("\\d{17}[0-9X]")) return "身份证号码应为18位数字（末位可为X）";
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            Date birth = format.parse(id.substring(6, 14));
            if (birth.after(new Date()) || birth.before(format.parse("19000101"))) return "身份证出生日期无效";
        } catch (ParseException e) {
            return "身份证出生日期无效";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * WEIGHTS[i];
        if (CHECK_CODES.charAt(sum % 11) != id.charAt(17)) return "身份证校验码错误";
        return id;
    }
}

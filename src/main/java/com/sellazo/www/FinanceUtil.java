package com.sellazo.www;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class FinanceUtil {

    /**
     * Money to two decimals, the rest cut off ("12.373" -> "12.37"); plain digits, so the result
     * parses back to a number. Not a number gives "0.00".
     */
    public static String formatMoney(String money) {
        return UIControlUtil.scale(money, RoundingMode.DOWN);
    }

    /**
     * An amount from formatMoney shown with thousands separators ("12345.60" -> "12,345.60").
     */
    public static String formatMoneyWithSeparators(String money) {
        // Unlike formatMoney, a non-number throws here. Separators and the decimal mark follow the
        // default locale.
        return new DecimalFormat("#,##0.00").format(new BigDecimal(money));
    }
}

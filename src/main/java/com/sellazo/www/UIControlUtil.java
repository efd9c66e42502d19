package com.sellazo.www;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.sellazo.www.base.network.BasicAsyncTask;
import com.sellazo.www.entity.dataEntity.AccountInfoEntity;
import com.sellazo.www.entity.response.AccountInfoResponse;
import com.sellazo.www.network.BLUser;
import com.sellazo.www.network.UserProvider;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class UIControlUtil {

    /**
     * Fetches the account info, stores it (BLUser.writeAccountInfo) and hands it to the callback.
     * Nothing is called back when the request fails.
     */
    public static void updateAccountInfo(final Context context, final IUpdateAccountInfo callback) {
        new BasicAsyncTask<AccountInfoResponse>(context, false) {
            @Override
            public AccountInfoResponse handler() {
                return new UserProvider(context).getAccountInfo();
            }

            @Override
            public void requestSucceed(AccountInfoResponse response) {
                BLUser.getInstance().writeAccountInfo(response.result);
                // The info is stored before the callback, so a callback reading BLUser sees the
                // same info.
                callback.update(response.result);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * As updateAccountInfo, but the stored account info, if any, is handed over first.
     */
    public static void updateAccountInfo2(Context context, IUpdateAccountInfo callback) {
        AccountInfoEntity stored = BLUser.getInstance().getAccountInfo();
        if (stored != null) {
            // This shows the stored info at once. The fetch may then call the callback again, so
            // callbacks must tolerate a second call.
            callback.update(stored);
        }
        updateAccountInfo(context, callback);
    }

    /**
     * Two decimals, rounded half up: "12.345" -> "12.35". Not a number gives "0.00".
     */
    public static String formatTwoPoint(String number) {
        return scale(number, RoundingMode.HALF_UP);
    }

    /**
     * Two decimals, the rest cut off: "12.349" -> "12.34".
     */
    public static String formatTwoPointFloor(String number) {
        // FLOOR differs from formatMoney's DOWN on negatives: "-12.341" gives "-12.35" here but
        // "-12.34" there.
        return scale(number, RoundingMode.FLOOR);
    }

    /**
     * As formatTwoPoint, for amounts put into input fields.
     */
    public static String twoPoint(String number) {
        return formatTwoPoint(number);
    }

    /**
     * The number rounded half up to two decimals.
     */
    public static double twoPoint(double number) {
        // Going through the string avoids the double's binary expansion. new BigDecimal(2.675) is
        // 2.67499… and rounds to 2.67, while "2.675" gives 2.68. NaN or infinity throws.
        return new BigDecimal(String.valueOf(number)).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 保留两位小数: as formatTwoPoint.
     */
    public static String blPoint(String number) {
        return formatTwoPoint(number);
    }

    /**
     * Puts the drawable at the left of the view's text (input field icons).
     */
    public static void setCompoundDrawables(Context context, int drawableId, TextView view) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        // setCompoundDrawables draws nothing without bounds; these use the drawable's minimum
        // size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        view.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Two decimals with the given rounding; not a number gives "0.00".
     */
    static String scale(String number, RoundingMode mode) {
        try {
            // trim allows surrounding spaces. Null and unparsable input both land in the catch and
            // give "0.00".
            return new BigDecimal(number.trim()).setScale(2, mode).toPlainString();
        } catch (Exception e) {
            return "0.00";
        }
    }
}

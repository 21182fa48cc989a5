package com.sec.freshfood.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Small shared helpers: dates, sizes, number formatting, input checks.
 */
public class OtherUtils {
    // Same mainland mobile pattern LoginActivity checks.
    private static final Pattern MOBILE = Pattern.compile("^((13[0-9])|(15[0-9])|(18[0-9])|(17[678])|(14[57]))\\d{8}$");
    private static long lastClickTime;

    /** Day of an epoch-millisecond time, e.g. "2018-03-05". */
    public static String getCouponsDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /** Day and minute of an epoch-millisecond time, e.g. "2018-03-05 14:30". */
    public static String getDateString(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * True when called again within intervalMs of the last call that returned false.
     */
    public static synchronized boolean isFastDoubleClick(long intervalMs) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < intervalMs) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isMobilePhone(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    public static void hideInput(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static String toURLEncoded(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /** The number rounded half-up to two decimals, e.g. "12.345" gives 12.35. */
    public static double GetDouble(String number) {
        return new BigDecimal(number).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static float Getfloat(String number) {
        return Float.parseFloat(number);
    }

    /** The number rounded half-up to two decimals, e.g. "4.166" gives 4.17. */
    public static float Getfloat00(String number) {
        return new BigDecimal(number).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }
}

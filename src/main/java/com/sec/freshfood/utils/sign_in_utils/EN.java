/*
 * Supplies English strings for the same picker titles as CN, in the same order.
 */
package com.sec.freshfood.utils.sign_in_utils;

/**
 * English calendar titles.
 */
public class EN extends DPLManager {
    @Override
    public String[] titleWeek() {
        // Sunday comes first, as in CN, so that column 0 of the day grid lines up.
        return new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    }

    @Override
    public String[] titleMonth() {
        // Twelve entries, with January at index 0.
        return new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    }

    @Override
    public String titleEnsure() {
        return "OK";
    }

    @Override
    public String titleBC() {
        return "B.C.";
    }
}

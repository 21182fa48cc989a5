/*
 * Declares the ARGB color getters a theme must provide; DPBaseTheme supplies one concrete set of
 * them.
 */
package com.sec.freshfood.utils.sign_in_utils;

public abstract class DPTheme {


    public abstract int colorBG();

    public abstract int colorBGCircle();

    public abstract int colorTitleBG();

    public abstract int colorTitle();

    public abstract int colorToday();

    public abstract int colorG();

    public abstract int colorF();

    public abstract int colorWeekend();

    public abstract int colorHoliday();

}

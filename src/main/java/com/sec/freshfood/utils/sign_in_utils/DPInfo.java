/*
 * A plain per-day record of public flags and two strings, with no behaviour of its own; every
 * field stays false or null until something sets it.
 */
package com.sec.freshfood.utils.sign_in_utils;

public class DPInfo {
    public boolean isToday;
    public boolean isDeferred;

    public boolean isDecorBG;
    public boolean isDecorL;
    public boolean isDecorR;
    public boolean isDecorT;

    public String strG;
    public String strF;

    public boolean isWeekend;
    public boolean isSolarTerms;// 是否是节气
    public boolean isFestival;// 是否是节日
    public boolean isHoliday;// 是否是节假日

    public boolean isDecorTL;// 角标
    public boolean isDecorTR;// 角标

}

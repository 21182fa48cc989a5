/*
 * Supplies a concrete ARGB color for every abstract DPTheme color, with white backgrounds and
 * mostly semi-transparent tones. The high byte of each value is alpha, so 0x44000000 is black at
 * alpha 0x44 out of 0xFF.
 */
package com.sec.freshfood.utils.sign_in_utils;

import android.graphics.Color;

public class DPBaseTheme extends DPTheme {

    @Override
    public int colorBG() {
        return Color.WHITE;
    }

    @Override
    public int colorBGCircle() {
        return 0x44000000;
    }

    @Override
    public int colorTitleBG() {
        return Color.WHITE;
    }

    @Override
    public int colorTitle() {
        return 0xEE000000;
    }

    @Override
    public int colorToday() {
        return 0x8845C800;
    }

    @Override
    public int colorG() {
        return 0xEE333333;
    }

    @Override
    public int colorF() {
        return 0xEEC08AA4;
    }

    @Override
    public int colorWeekend() {
        return 0xEEF78082;
    }

    @Override
    public int colorHoliday() {
        return 0x80FED6D6;
    }


}

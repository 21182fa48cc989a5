package com.sec.freshfood.utils.sign_in_utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws the mark of a decorated day (set through DPCManager.setDecorBG) into its cell. Screens
 * override drawDecorBG with their own picture; by default the day gets a round background.
 */
public class DPDecor {
    public void drawDecorBG(Canvas canvas, Rect rect, Paint paint) {
        canvas.drawCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2f * 0.8f, paint);
    }
}

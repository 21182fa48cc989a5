/*
 * Draws a bitmap with rounded corners by filling a rounded rectangle with a shader built from the
 * bitmap. onBoundsChange scales that shader to the bounds, so the bitmap is stretched to fit and
 * may lose its aspect ratio. The radius starts at 0, which draws square corners until setRound is
 * called.
 */
package com.sec.freshfood.ui.DataUI;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * A bitmap drawn with rounded corners (radius in px, set with setRound), scaled to the bounds.
 */
public class MyDrawable extends Drawable {
    private final Bitmap bitmap;
    private final BitmapShader shader;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int round;

    public MyDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        // CLAMP would repeat edge pixels beyond the bitmap, but the matrix maps the bitmap exactly
        // onto the bounds, so no clamped area shows.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
    }

    public void setRound(int round) {
        this.round = round;
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        rect.set(bounds);
        Matrix matrix = new Matrix();
        // For example, a 100×50 bitmap in 200×200 bounds scales by 2 across and 4 down. It is then
        // moved to the bounds' top-left corner, because the shader works in canvas coordinates.
        matrix.setScale(bounds.width() / (float) bitmap.getWidth(), bounds.height() / (float) bitmap.getHeight());
        matrix.postTranslate(bounds.left, bounds.top);
        shader.setLocalMatrix(matrix);
    }

    @Override
    public void draw(Canvas canvas) {
        // The same radius is used on both axes and is taken in pixels.
        canvas.drawRoundRect(rect, round, round, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the cut-off corners are transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }
}

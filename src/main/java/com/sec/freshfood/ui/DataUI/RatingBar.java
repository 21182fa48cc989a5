/*
 * Draws five stars from a path rebuilt for each star. Each star is painted grey first, then
 * painted in the fill color clipped to the fraction of that star the rating covers. The height
 * defaults to 16dp plus padding. Star size is the height minus padding, and stars are spaced a
 * quarter of their size apart.
 */
package com.sec.freshfood.ui.DataUI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Display-only row of five stars filled to a rating in half steps (setStar(3.5f) fills three and a
 * half stars).
 */
public class RatingBar extends View {
    private static final int STAR_COUNT = 5;
    private static final int COLOR_ON = 0xFFFFB400;
    private static final int COLOR_OFF = 0xFFDDDDDD;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float rating;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Rounded to the nearest half and kept within 0..5. */
    public void setStar(float rating) {
        // Doubling, rounding and halving gives half steps: 3.3 becomes round(6.6) = 7, which is
        // 3.5. Values outside the range clamp, so 7 becomes 5 and -1 becomes 0.
        this.rating = Math.max(0, Math.min(STAR_COUNT, Math.round(rating * 2) / 2f));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example with a 48px height and no padding: starSize is 48 and the integer gap is 48/4 =
        // 12. The width is then 5×48 + 4×12 = 288px.
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        int height = resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int starSize = height - getPaddingTop() - getPaddingBottom();
        int width = resolveSize(starSize * STAR_COUNT + starSize / 4 * (STAR_COUNT - 1)
                + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = getHeight() - getPaddingTop() - getPaddingBottom();
        float gap = size / 4;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + gap);
            buildStar(left, getPaddingTop(), size);
            paint.setColor(COLOR_OFF);
            canvas.drawPath(star, paint);
            // For a rating of 3.5, stars 0–2 get a fill of 1 and star 3 gets 0.5. Star 4 gets -0.5
            // and is skipped.
            float fill = Math.min(1f, rating - i);
            if (fill > 0) {
                canvas.save();
                // The clip keeps only the left fill × size of the star, so a half fill colors its
                // left half. save and restore drop the clip before the next star.
                canvas.clipRect(left, getPaddingTop(), left + size * fill, getPaddingTop() + size);
                paint.setColor(COLOR_ON);
                canvas.drawPath(star, paint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float left, float top, float size) {
        star.reset();
        float cx = left + size / 2;
        float cy = top + size / 2;
        float outer = size / 2;
        float inner = outer * 0.4f;
        // Ten points, 36° apart, starting straight up at -90°. They alternate between outer tips
        // and inner corners, with the inner radius at 0.4 of the outer.
        for (int k = 0; k < 10; k++) {
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float r = k % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (k == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}

/*
 * Wraps Glide loads into an ImageView. The rounded and circle variants first crop to the view and
 * then clip the cropped bitmap with the private Round transformation. Round builds its cache id
 * from the pixel radius, so each radius and the circle are cached separately.
 */
package com.sec.freshfood.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * Glide loads of a URL or local file path into an ImageView, plain, with rounded corners or as a
 * circle.
 */
public class GlideUtils {

    public static void loadImageView(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }

    /** radius is in dp. */
    public static void loadRoundImageView(Context context, String url, ImageView imageView, int radius) {
        // CenterCrop runs first so that Round clips the final cropped bitmap; the dp radius is
        // converted to pixels, e.g. 8dp at density 2.0 gives 16px.
        Glide.with(context).load(url)
                .transform(new CenterCrop(context), new Round(context, OtherUtils.dip2px(context, radius)))
                .into(imageView);
    }

    public static void loadCircleImageView(Context context, String url, ImageView imageView) {
        // A radius of -1 tells Round to draw a circle.
        Glide.with(context).load(url)
                .transform(new CenterCrop(context), new Round(context, -1))
                .into(imageView);
    }

    /** Clips the bitmap to rounded corners of radiusPx; a negative radius gives a circle. */
    private static class Round extends BitmapTransformation {
        private final int radiusPx;

        Round(Context context, int radiusPx) {
            super(context);
            this.radiusPx = radiusPx;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            int w = source.getWidth();
            int h = source.getHeight();
            // A negative radius picks half the shorter side, e.g. a 200x150 bitmap gives r = 75;
            // the result is a full circle only when the crop is square.
            float r = radiusPx < 0 ? Math.min(w, h) / 2f : radiusPx;
            // Reuses a pooled bitmap of the same size when Glide has one, and otherwise allocates
            // a new one.
            Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The CLAMP shader paints source pixels one to one into the rect, because both are w
            // by h.
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            new Canvas(result).drawRoundRect(new RectF(0, 0, w, h), r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide puts this id in the cache key, so it must differ per radius; the circle gives
            // "GlideUtils.Round-1".
            return "GlideUtils.Round" + radiusPx;
        }
    }
}

/*
 * Glide runs transform on each loaded bitmap. The shorter side sets a square canvas, a clamped
 * shader centred on the source fills a circle on it, and the corners are left transparent. getId
 * gives Glide the cache key for this transformation.
 */
package com.galtalor.android.buzz.common.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that crops a picture to a centred circle, as used for user photos.
 */
public class CropCircleTransformation extends BitmapTransformation {

    public CropCircleTransformation(BitmapPool pool) {
        super(pool);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // Reuses a pooled bitmap of the right size when Glide has one and allocates otherwise.
        // ARGB_8888 keeps the alpha channel the transparent corners need.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Moves the middle of the picture under the circle.
        Matrix matrix = new Matrix();
        // For example, a 300x200 source gives size 200 and a shift of (-50, 0), so source columns
        // 50 to 250 fall inside the circle.
        matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return result;
    }

    @Override
    public String getId() {
        // The key is constant because the output depends on no parameter. Any change to the
        // drawing needs a new id, or Glide serves cached results made the old way.
        return "CropCircleTransformation()";
    }
}

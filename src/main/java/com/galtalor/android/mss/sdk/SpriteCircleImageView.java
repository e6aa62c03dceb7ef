/*
 * Shows one frame at a time from a vertical strip of 16:9 frames, cropped to a centred square and
 * masked to a circle, and steps through the frames while attached to a window. A Glide target
 * hands the loaded bitmap to setSprite, which derives the frame size, count and crop.
 * frameAdvancer then advances currentFrame and redraws on the view's handler, and onDraw
 * composites the circle, the frame and the background colour.
 */
package com.galtalor.android.mss.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;

public class SpriteCircleImageView extends ImageView {
    /**
     * A Glide target that shows the placeholder while loading and passes the finished bitmap to
     * setSprite, ignoring any Glide animation.
     */
    static class SpriteViewTarget extends ViewTarget<SpriteCircleImageView, Bitmap> {
        SpriteViewTarget(SpriteCircleImageView view) {
            super(view);
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            getView().setImageDrawable(placeholder);
        }

        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            showSprite(resource, glideAnimation);
        }

        public void showSprite(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            getView().setSprite(resource);
        }
    }

    private static final PorterDuffXfermode srcMode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
    private static final PorterDuffXfermode srcInMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    private final Paint paint = new Paint();
    private Rect srcRect = new Rect();
    private Rect dstRect = new Rect();

    @Nullable private Bitmap sprite;
    /**
     * Non-null only while attached. The frame loop checks it to know when to stop.
     */
    private Handler handler;
    private float spriteWidth;
    private float frameHeight;
    private float horizontalInset;
    private int currentFrame;
    private int frameCount;

    /**
     * This runs on the view's handler and reposts itself until detach sets handler to null. Detach
     * also removes any pending post.
     */
    private Runnable frameAdvancer = new Runnable() {
        @Override
        public void run() {
            if (handler != null) {
                // Default on 500ms.
                int delay = 500;

                if (sprite != null) {
                    // Wraps after the last frame: with 10 frames, frame 9 goes back to 0.
                    currentFrame = currentFrame == frameCount - 1 ? 0 : currentFrame + 1;
                    // On the last frame, wait 2 seconds.
                    delay = currentFrame == frameCount - 1 ? 2000 : 500;

                    updateSrcRect();
                    invalidate();
                }

                // Keeps polling every 500 ms even without a sprite, so a sprite set later starts
                // animating without a restart.
                handler.postDelayed(frameAdvancer, delay);
            }
        }
    };

    public SpriteCircleImageView(Context context) {
        super(context);
    }

    public SpriteCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpriteCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        handler = new Handler();
        // One immediate run starts the loop. If a sprite is already set, it also moves to the next
        // frame at once.
        frameAdvancer.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (handler != null) {
            handler.removeCallbacks(frameAdvancer);
        }
        handler = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (sprite == null) {
            super.onDraw(canvas);
        } else {
            // Clears the canvas, then draws an opaque circle with SRC. Next it draws the frame
            // with SRC_IN, so only pixels inside the circle remain, and finally paints the
            // background colour behind them with DST_OVER.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            paint.setXfermode(srcMode);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);

            paint.setXfermode(srcInMode);
            canvas.drawBitmap(sprite, srcRect, dstRect, paint);
            // The background must be a ColorDrawable, or this cast throws.
            canvas.drawColor(((ColorDrawable) getBackground()).getColor(), PorterDuff.Mode.DST_OVER);
        }
    }

    void setSprite(Bitmap bitmap) {
        this.sprite = bitmap;

        spriteWidth = sprite.getWidth();
        // Frames are 16:9 strips stacked vertically. A sprite 320 px wide gives frames 180 px
        // high, and one 1800 px tall then holds 10 frames.
        frameHeight = (spriteWidth / (16f / 9f));
        frameCount = (int) (sprite.getHeight() / frameHeight);
        // Taken from the view size at the time of this call, so the frame fills the view only if
        // layout has already happened.
        dstRect = new Rect(0, 0, getWidth(), getHeight());
        // Trims the sides so the source is square. With width 320 and frame height 180, 70 px come
        // off each side, leaving 180 by 180.
        horizontalInset = (spriteWidth - frameHeight) / 2;
        currentFrame = 0;

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        updateSrcRect();
        invalidate();
    }

    private void updateSrcRect() {
        // Frame n spans rows frameHeight*n to frameHeight*(n+1). With frameHeight 180, frame 2
        // covers rows 360 to 540.
        srcRect = new Rect((int)horizontalInset, (int)(frameHeight * currentFrame), (int)(spriteWidth - horizontalInset), (int)(frameHeight * (currentFrame + 1)));
    }
}

/*
 * A Glide target that loads a vertical sprite sheet and plays it as a slideshow of circular
 * frames. While a load runs, a spinning wheel over a dark circle is shown. When the bitmap is
 * ready, an AsyncTask cuts it into 90-pixel-tall strips, and each strip becomes a hidden child
 * view tagged with its index. Once all strips are added, a runnable shows one frame at a time,
 * switching every 1500 ms. The Glide request is kept in this view's own tag.
 */
package com.galtalor.video.mylibraryvideo.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.galtalor.video.mylibraryvideo.R;
import com.galtalor.video.mylibraryvideo.core.utils.UxHelper;
import com.pnikosis.materialishprogress.ProgressWheel;

import de.hdodenhof.circleimageview.CircleImageView;

public class SpriteImageLayout extends FrameLayout implements Target<Bitmap>
{
    // height of one sprite frame in pixels
    private static final int SPRITE_HEIGHT = 90;

    private ProgressWheel loadingWheel;
    private CircleImageView backgroundImage;

    /**
     * Number of frames in the current sheet; the split task writes it and the slideshow uses it to
     * wrap the index.
     */
    private int spriteCount;

    private int currentIndex;
    private SplitImageTask splitTask;
    /**
     * Hides the current frame, shows the next and runs again after 1500 ms, so with 3 frames the
     * index goes 0, 1, 2, 0. It keeps rescheduling itself until clearSprites removes it.
     */
    private Runnable slideshowRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            setSpriteVisibility(currentIndex, View.GONE);
            currentIndex = (currentIndex + 1 == spriteCount) ? 0 : currentIndex + 1;
            setSpriteVisibility(currentIndex, View.VISIBLE);
            SpriteImageLayout.this.postDelayed(slideshowRunnable, 1500);
        }
    };

    public SpriteImageLayout(Context context)
    {
        super(context);
        init();
    }

    public SpriteImageLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public SpriteImageLayout(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init();
    }

    private void init()
    {
        loadingWheel = createProgressWheel();
        backgroundImage = createBackgroundImage();

        addView(loadingWheel);
        addView(backgroundImage);
    }

    private ProgressWheel createProgressWheel()
    {
        ProgressWheel progressWheel = new ProgressWheel(getContext());
        progressWheel.setBarColor(getResources().getColor(R.color.video_player_orange));
        // The wheel spins from the start; the load callbacks only show or hide it.
        progressWheel.spin();
        progressWheel.setVisibility(View.GONE);

        FrameLayout.LayoutParams progressWheelParams = new FrameLayout.LayoutParams(
                UxHelper.dpToPx(40), UxHelper.dpToPx(40)
        );
        progressWheelParams.gravity = Gravity.CENTER;
        progressWheel.setLayoutParams(progressWheelParams);

        return progressWheel;
    }

    private CircleImageView createBackgroundImage()
    {
        CircleImageView circleImageView = new CircleImageView(getContext());
        circleImageView.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.video_player_grey_dark)));
        circleImageView.setVisibility(GONE);

        FrameLayout.LayoutParams imageViewParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
        );
        imageViewParams.gravity = Gravity.CENTER;
        circleImageView.setLayoutParams(imageViewParams);

        return circleImageView;
    }

    private void setSpriteVisibility(int index, int visibility)
    {
        // Frames are found by their Integer tag, compared with equals, so index 2 matches the tag
        // set to 2; if no frame matches, nothing changes.
        View imageView = findViewWithTag(index);
        if (imageView != null) imageView.setVisibility(visibility);
    }

    private void clearSprites()
    {
        // Removes the frames but keeps the wheel and background image added first in init, and
        // stops the slideshow.
        removeViews(2, getChildCount() - 2);
        removeCallbacks(slideshowRunnable);
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation)
    {
        // The wheel and placeholder circle are hidden before any frame arrives.
        loadingWheel.setVisibility(GONE);
        backgroundImage.setVisibility(GONE);
        // Splitting runs off the main thread, and frames are added as they are produced. A split
        // still running for an earlier resource is cancelled and adds no more frames.
        if (splitTask != null) splitTask.cancel(true);
        splitTask = new SplitImageTask();
        splitTask.execute(bitmap);
    }

    @Override
    public void onLoadStarted(Drawable placeholder)
    {
        loadingWheel.setVisibility(VISIBLE);
        backgroundImage.setVisibility(VISIBLE);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable)
    {
        loadingWheel.setVisibility(GONE);
        backgroundImage.setVisibility(VISIBLE);
        // A failed load leaves a lighter grey circle without the wheel, and onLoadCleared restores
        // the dark grey.
        backgroundImage.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.video_player_grey)));
    }

    @Override
    public void onLoadCleared(Drawable placeholder)
    {
        backgroundImage.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.video_player_grey_dark)));
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        // Glide is given the layout-param size exactly as set, so the size must be in the layout
        // params before loading.
        cb.onSizeReady(getLayoutParams().width, getLayoutParams().height);
    }

    @Override
    public void setRequest(Request request) {
        // The request lives in this view's tag, so no other code may set a tag on this view;
        // getRequest throws on any other kind of tag.
        setTag(request);
    }

    @Override
    public Request getRequest() {
        Object tag = getTag();
        Request request = null;
        if (tag != null) {
            if (tag instanceof Request) {
                request = (Request) tag;
            } else {
                throw new IllegalArgumentException("You must not call setTag() on a view Glide is targeting");
            }
        }
        return request;
    }

    @Override
    public void onStart() {
        // No op.
    }

    @Override
    public void onStop() {
        // No op.
    }

    @Override
    public void onDestroy() {
        // No op.
    }

    /**
     * Splits a sprite image into separate bitmaps to display like a slideshow
     *
     * @see android.os.AsyncTask
     */
    private class SplitImageTask extends AsyncTask<Bitmap, Object, Void>
    {
        @Override
        protected void onPreExecute() {
            // Runs on the main thread before splitting starts, so old frames and the running
            // slideshow are gone before new frames arrive.
            clearSprites();
        }


        @Override
        protected Void doInBackground(Bitmap... params)
        {
            // Integer division drops any remainder: a 500-pixel-tall sheet gives 5 frames, and a
            // 40-pixel-tall one gives none.
            spriteCount = params[0].getHeight() / SPRITE_HEIGHT;

            for (int i = 0; i < spriteCount; i++)
            {
                // Frame i covers rows i*90 through i*90+89 across the full width of the sheet.
                int yPos = i * SPRITE_HEIGHT;

                try
                {
                    Bitmap generatedSprite =
                            Bitmap.createBitmap(params[0], 0, yPos, params[0].getWidth(), SPRITE_HEIGHT);

                    // Each strip is sent to the main thread with its index, where onProgressUpdate
                    // turns it into a view.
                    publishProgress(i, generatedSprite);

                } catch (Surface.OutOfResourcesException e)
                {
                    // If this exception is thrown, splitting stops early and the frames already
                    // published stay.
                    return null;
                }
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Object... progress)
        {
            // A cancelled task adds no more views, so frames from an older bitmap never mix with
            // the new ones.
            if (isCancelled()) return;
            int pos = (Integer) progress[0];
            Bitmap generatedSprite = (Bitmap) progress[1];

            final CircleImageView imageView = new CircleImageView(SpriteImageLayout.this.getContext());
            // -1 is MATCH_PARENT, so each frame fills the layout like the background circle does.
            LayoutParams spriteParams = new LayoutParams(-1, -1);
            imageView.setLayoutParams(spriteParams);
            imageView.setBorderWidth(0);

            if (imageView.getDrawable() != null &&
                    ((BitmapDrawable) imageView.getDrawable()).getBitmap() != null) {
                ((BitmapDrawable) imageView.getDrawable()).getBitmap().recycle();
            }

            imageView.setImageBitmap(generatedSprite);
            imageView.setVisibility(View.GONE);
            // The tag is the frame index that setSpriteVisibility looks up.
            imageView.setTag(pos);

            addView(imageView);
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            // Starting at -1 means the first run hides nothing and shows frame 0, and then
            // advances every 1500 ms.
            currentIndex = -1;
            slideshowRunnable.run();
        }
    }
}

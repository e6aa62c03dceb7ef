package com.galtalor.video.mylibraryvideo.core.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.galtalor.video.mylibraryvideo.R;

/**
 * ImageView whose image takes the colour of its video_tint state list for the current state, so
 * setEnabled(false) greys it like the text beside it.
 */
public class TintableImageView extends AppCompatImageView {
    private ColorStateList tint;

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.VideoTintableImageView);
        tint = array.getColorStateList(R.styleable.VideoTintableImageView_video_tint);
        array.recycle();
        refreshDrawableState();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (tint != null) {
            setColorFilter(tint.getColorForState(getDrawableState(), tint.getDefaultColor()));
        }
    }
}

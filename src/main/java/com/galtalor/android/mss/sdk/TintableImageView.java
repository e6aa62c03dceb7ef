package com.galtalor.android.mss.sdk;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView whose image takes the colour of the galtalor_tint state list for its current state
 * (e.g. enabled or activated, which it can take from its parent with duplicateParentState).
 */
public class TintableImageView extends AppCompatImageView {
    private ColorStateList tint;

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GaltalorTintableImageView);
        tint = array.getColorStateList(R.styleable.GaltalorTintableImageView_galtalor_tint);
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

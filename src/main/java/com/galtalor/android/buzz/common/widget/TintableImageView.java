/*
 * Keeps a ColorStateList and, on every drawable state change, picks the colour for the current
 * state and applies it as a plain colour filter over the image. The list comes from styled
 * attributes at inflation or from setColorFilter(ColorStateList). With no list, the view behaves
 * as a normal ImageView.
 */
package com.galtalor.android.buzz.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galtalor.android.buzz.R;

/**
 * ImageView whose image takes the colour of a state list (the first attribute of the
 * TintableImageView styleable, or one set in code) for its current state, e.g. pressed or
 * disabled.
 */
public class TintableImageView extends ImageView {

    private ColorStateList tint;

    /**
     * Built in code, the view has no tint until setColorFilter is called.
     */
    public TintableImageView(Context context) {
        super(context);
    }

    public TintableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TintableImageView, defStyleAttr, 0);
        // Reads index 0 of the styleable array, which gives null when the attribute is absent.
        tint = a.getColorStateList(0);
        a.recycle();
        updateTint();
    }

    /**
     * Null removes the tint.
     */
    public void setColorFilter(ColorStateList tint) {
        this.tint = tint;
        // The filter is cleared only for null; with a list, updateTint replaces the filter anyway.
        if (tint == null) {
            clearColorFilter();
        }
        updateTint();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        updateTint();
    }

    private void updateTint() {
        if (tint != null) {
            // States the list does not mention fall back to its default colour.
            setColorFilter(tint.getColorForState(getDrawableState(), tint.getDefaultColor()));
        }
    }
}

/*
 * A FrameLayout that reports confirmed single taps anywhere inside it to an optional listener,
 * without taking touches away from its children.
 */
package com.galtalor.android.mss.sdk;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * This layout is used to get tap notification.
 */
public class SingleTapFrameLayout extends FrameLayout {
    /**
     * Called once for each tap that is not followed by a second tap.
     */
    interface OnSingleTapListener {
        void onSingleTap();
    }

    @Nullable private OnSingleTapListener singleTapListener;

    /**
     * Created by every constructor, so it is set before any touch event arrives.
     */
    private GestureDetector gestureDetector;

    public SingleTapFrameLayout(Context context) {
        super(context);
        initGestureDetector();
    }

    public SingleTapFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector();
    }

    public SingleTapFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGestureDetector();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SingleTapFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initGestureDetector();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event goes to the detector before normal dispatch, and its result is ignored. So
        // taps over child views are seen too, and children still receive every event.
        gestureDetector.onTouchEvent(ev);

        return super.dispatchTouchEvent(ev);
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleTapListener != null) {
                    singleTapListener.onSingleTap();
                }

                return false;
            }
        });
    }

    void setSingleTapListener(OnSingleTapListener listener) {
        this.singleTapListener = listener;
    }
}

/*
 * A FrameLayout that inflates the player layout and arranges its timeline toolbar and library
 * toggle by orientation. In landscape it hides the toggle, pins the toolbar to the bottom and
 * switches the window to fullscreen flags. In portrait it shows the toggle, places the toolbar
 * below the video and restores a stable layout. The CameraManagerFragment is reached only through
 * a Context that implements GaltalorCameraPlayerHost, and every manager call is skipped when there
 * is none.
 */
package com.galtalor.android.mss.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * Player view managing the layout of the player and its timeline toolbar.
 */
public class CameraPlayerView extends FrameLayout {

    private View toolbarTimeline;
    private View libraryToggle;

    public CameraPlayerView(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public CameraPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public CameraPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CameraPlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * All constructors funnel here; attributes are resolved with a default style resource of 0.
     */
    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GaltalorPlayerView, defStyleAttr, 0);

        boolean livePreviewOnly = array.getBoolean(R.styleable.GaltalorPlayerView_galtalor_live_preview_only, false);

        // The TypedArray is recycled as soon as the one boolean is read, before any inflation.
        array.recycle();

        View view = inflate(getContext(), R.layout.galtalor_sdk_view_player, this);
        toolbarTimeline = view.findViewById(R.id.camera_toolbar_timeline);
        libraryToggle = view.findViewById(R.id.toggle_library);
        // The manager is looked up at click time, so a click with no host simply does nothing.
        libraryToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getManager() != null) {
                    getManager().showLibrary();
                }
            }
        });
        // GONE removes the toolbar from layout, so the video can take the freed space.
        if (livePreviewOnly) {
            toolbarTimeline.setVisibility(GONE);
        }

        // Applies the current orientation at creation, because onConfigurationChanged fires only
        // on later changes.
        setLayoutConfiguration(getResources().getConfiguration().orientation);

        // Runs after inflation so the manager can locate the toolbar view that now exists.
        if (getManager() != null) {
            getManager().findToolbarTimelineView();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        setLayoutConfiguration(newConfig.orientation);
    }

    private void setLayoutConfiguration(int orientation) {
        // The cast requires the toolbar's parent in galtalor_sdk_view_player to be a RelativeLayout.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) toolbarTimeline.getLayoutParams();
        // Passing 0 as a rule's anchor removes that rule, so each branch clears the other branch's
        // rule before adding its own.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            libraryToggle.setVisibility(GONE);
            param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            param.addRule(RelativeLayout.BELOW, 0);

            if (getActivity() != null) {
                setFullscreenUi(getActivity().getWindow().getDecorView());
            }
        } else {
            libraryToggle.setVisibility(VISIBLE);
            param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            param.addRule(RelativeLayout.BELOW, R.id.camera_video);

            if (getActivity() != null) {
                setStableLayoutUi(getActivity().getWindow().getDecorView());
            }
        }
    }

    void setFullscreenUi(View decorView) {
        // Stable fullscreen layout with hidden navigation, immersive from KitKat on
        decorView.setSystemUiVisibility(
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? 0x00000F06 : 0x00000706
        );

    }

    /**
     * Replaces all flags with LAYOUT_STABLE alone, which clears whatever setFullscreenUi had set.
     */
    void setStableLayoutUi(View decorView) {
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

    }

    @Nullable
    private CameraManagerFragment getManager() {
        return getCameraHost() != null ? getCameraHost().getManager() : null;
    }

    @Nullable
    private GaltalorCameraPlayerHost getCameraHost() {
        return getContext() instanceof GaltalorCameraPlayerHost ? (GaltalorCameraPlayerHost) getContext() : null;
    }

    /**
     * A Context that only wraps an activity is not itself an Activity, so the system UI changes in
     * setLayoutConfiguration are skipped in that case.
     */
    @Nullable
    private Activity getActivity() {
        return getContext() instanceof Activity ? (Activity) getContext() : null;
    }
}

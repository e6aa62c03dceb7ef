/*
 * Drives a home dashboard screen that shows the site's cameras in a RecyclerView grid, along with
 * a protect text that reflects whether the site is armed. Subclasses must call
 * setupCameraRecyclerView before refreshUi runs, because refreshUi and the refresh runnable both
 * use the adapter it creates. Pull-to-refresh, the retry snackbar and returning from a launched
 * camera screen all restart the dashboard's camera list helper, whose callbacks then reload the
 * adapter. While the screen is resumed, a self-reposting runnable refreshes thumbnails every 30
 * seconds and notifies the adapter; onPause cancels it and stops thumbnail refreshes.
 */
package com.galtalor.android.buzz.activity.dashboard.home;

import android.content.Intent;
import android.graphics.Point;
import android.support.annotation.CallSuper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.camera.CameraItem;
import com.galtalor.android.buzz.common.camera.CameraItemGaltalor;
import com.galtalor.android.buzz.common.dragdrop.SimpleItemTouchHelperCallback;
import com.galtalor.android.buzz.common.helper.ScaleAnimationHelper;
import com.galtalor.android.buzz.common.helper.SnackbarHelper;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.video.mylibraryvideo.core.CameraListManager;
import com.galtalor.video.mylibraryvideo.facade.CurrentCameraSession;

public abstract class AbstractMSCFragment extends AbstractHomeFragment {

    /**
     * Shown in the protect text when the site's security level is "armed"; the following string is
     * used for any other level.
     */
    @BindString(R.string.DashboardMSC_state_title1)
    String mMonitoringActivated;

    @BindString(R.string.DashboardMSC_state_title2)
    String mMonitoringDeactivated;

    /**
     * Handed to the drag-and-drop touch callback created in setupCameraRecyclerView.
     */
    @BindColor(R.color.grey_medium)
    int mColorGreyMedium;

    @BindView(R.id.list_camera)
    RecyclerView mRecyclerView;

    /**
     * Created in setupCameraRecyclerView and null until then, so refreshUi must not run earlier.
     */
    protected CameraListRecyclerView.CameraAdapter mAdapter;

    //--------------------------------------------------------------------------------------------
    // AbstractHomeFragment
    //--------------------------------------------------------------------------------------------
    @Override
    @CallSuper
    protected void refreshUi() {
        super.refreshUi();
        // Redraws every camera card, so session values read during binding, such as the security
        // level behind the motion indicator, are picked up again.
        mAdapter.notifyDataSetChanged();
    }

    protected void setupCameraRecyclerView() {
        // Tapping a card launches the camera screen with request code 1338, which onActivityResult
        // matches to fetch the camera list again.
        mAdapter = new CameraListRecyclerView.CameraAdapter(mRecyclerView, getDashboard().getCameraListHelper(), new CameraListRecyclerView.onItemClickListener() {
            @Override
            public void onItemClick(CameraItem item) {
                launchCameraActivity(item, 1338);
            }
        });

        // Counts both "camera" and "allinone" devices. With exactly one, the grid gets a single
        // column narrowed by side margins; zero or several use two columns.
        int cameraCount = CurrentSession.getCurrentSite().getDevices("camera").size() + CurrentSession.getCurrentSite().getDevices("allinone").size();
        if (cameraCount == 1) {
            // On a 1080-pixel-wide display each side margin becomes 180 pixels, which leaves 720
            // for the single column.
            setHorizontalMarginRatio(mRecyclerView, 1f / 6f);
            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        } else {
            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        }
        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setAdapter(mAdapter);

        // Dragging a card reorders the list through the adapter's onItemMove, which also saves the
        // new order.
        ItemTouchHelper.Callback callback =
                new SimpleItemTouchHelperCallback(mAdapter, mColorGreyMedium);
        ItemTouchHelper mTouchHelper = new ItemTouchHelper(callback);
        mTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    /**
     * margin ratio compare to the screen width
     */
    private void setHorizontalMarginRatio(RecyclerView recyclerView, float ratio) {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The margin is a fraction of the full display width, not the parent's width, and the cast
        // to int drops any fractional pixel.
        int marginHorizontal = (int) (size.x * ratio);
        // Margins are applied only when the parent supplies MarginLayoutParams; otherwise the view
        // keeps its layout. Setting the params again requests a new layout.
        if (recyclerView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)recyclerView.getLayoutParams();
            marginLayoutParams.setMargins(marginHorizontal, 0, marginHorizontal, 0);
            recyclerView.setLayoutParams(marginLayoutParams);
        }
    }

    @Override
    protected void refreshTextProtect() {
        // Any level other than "armed", including null, picks the deactivated text.
        String message = ("armed".equals(CurrentSession.getCurrentSite().security_level))? mMonitoringActivated:mMonitoringDeactivated;
        // set mean message in textview if the text has changed
        if (!mTextProtect.getText().equals(message))
        {
            // create animation to change text
            final String title = message;
            // The text is swapped when the shrink from full to half scale ends. With fill-after
            // off the view returns to full size after the animation, so the new text appears at
            // normal scale.
            Animation animation = ScaleAnimationHelper.createScaleAnimation(1, .5f, 400, new ScaleAnimationHelper.ScaleAnimationListerner() {
                @Override
                public void onStart() {
                }

                @Override
                public void onEnd() {
                    mTextProtect.setText(title);
                }
            });
            animation.setFillAfter(false);
            mTextProtect.startAnimation(animation);
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is dismissed at once; onCameraListRefresh clears it again when the fetch
        // completes.
        stopSwipeRefreshLayout(mPullToRefresh);
        getDashboard().getCameraListHelper().start();
    }

    @Override
    public void onCameraListStart() {
        // nothing to do
    }

    @Override
    public void onCameraListRefresh() {
        // Skips callbacks that arrive after the fragment was detached, when getActivity is null
        // and the views may be gone.
        if (getActivity() == null || !isAdded())
            return;
        mPullToRefresh.setRefreshing(false);
        mAdapter.loadItems();
    }

    @Override
    public void onCameraListFailure() {
        if (getActivity() == null || !isAdded())
            return;
        // Items are reloaded even on failure, so cards whose data never loaded switch from the
        // loading layout to the offline one, because the adapter checks the helper's failure flag.
        mAdapter.loadItems();
        SnackbarHelper.displayError(R.string.api_error_server, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The snackbar can outlive the fragment, so the retry click checks attachment
                // again before touching views.
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                mPullToRefresh.setRefreshing(true);
                getDashboard().getCameraListHelper().start();
            }
        }, getActivity());
    }
    
    @Override 
    public void onCameraListFinish() {
        // nothing to do 
    }

    //--------------------------------------------------------------------------------------------
    // Fragment
    //--------------------------------------------------------------------------------------------
    @Override
    public void onResumeSafe() {
        // refresh modules
        refreshUi();

        // start refresh activity thumbnail runnable
        mRefreshRunnable.run();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the pending repost so the 30-second cycle stops while the screen is not resumed.
        removeCallbacksSafe(mRefreshRunnable);
        CurrentCameraSession.getInstance().getArcsoft().getCameraListManager().stopRefreshThumbnails();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Fetches the camera list again whatever the result code.
            case 1338:
                // this only refresh camera, we don't care about result code
                getDashboard().getCameraListHelper().start();
                break;
        }
    }

    /**
     * Runs immediately from onResumeSafe and then reposts itself every 30 seconds. When the list
     * is hidden it skips the refresh but keeps the cycle going until onPause removes it.
     */
    private Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (mRecyclerView.getVisibility() == View.VISIBLE) {
                CurrentCameraSession.getInstance().getArcsoft().getCameraListManager().refreshThumbnails(ApplicationBuzz.getContext(), new CameraListManager.ThumbnailsRefreshCallback() {
                    @Override
                    public void onNewData() {
                        // Both thumbnail callbacks redraw all cards; the null check covers a
                        // callback that arrives before the adapter exists.
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
                CameraItemGaltalor.refreshAllThumbnails(new Runnable() {
                    @Override
                    public void run() {
                        if (mAdapter != null){
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }, true);
            }
            postDelayedSafe(mRefreshRunnable, 30 * 1000);
        }
    };
}

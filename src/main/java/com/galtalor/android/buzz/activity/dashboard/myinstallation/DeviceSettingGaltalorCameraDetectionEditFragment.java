/*
 * Lets the user edit a camera's motion detection regions on a 4 by 6 grid of cell views laid over
 * a thumbnail that is refreshed every 5 seconds. onCreateView resolves the camera and device from
 * the deviceid argument and sizes the grid to the screen width, and onViewCreatedSafe shows the
 * thumbnail, maps the cell views into gridViews and loads the camera's current regions into two
 * maps. Touches on the grid container flip cells in selectedRegions, and each change re-checks
 * whether the validate button may be used. validate turns the map back into a row-by-column
 * Boolean matrix and sends it to the camera, leaving the screen on success or after an error
 * message on failure.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.activity.dashboard.DashboardActivity;
import com.galtalor.android.buzz.common.camera.CameraItemGaltalor;
import com.galtalor.android.buzz.common.camera.CameraListHelper;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.SnackbarHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.core.dao.DeviceSite;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.mss.sdk.GaltalorError;
import com.galtalor.android.mss.sdk.GaltalorVideoDevice;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DeviceSettingGaltalorCameraDetectionEditFragment extends GaltalorFragment {

    @BindView(R.id.video_container)
    FrameLayout mVideoContainer;
    @BindView(R.id.grip_pic)
    ImageView mThumbnailImage;

    @BindView(R.id.grid_container)
    RelativeLayout mGridContainer; // relative layout containing the grid system
    @BindView(R.id.grid_container2)
    LinearLayout mGridContainer2; // linear layout containing the grid system
    /**
     * Grid cells, four rows (0–3) by six columns (0–5); initGrid copies them into gridViews so
     * they can be addressed by index.
     */
    @BindView(R.id.grid_0_0)
    View mGrid0_0;
    @BindView(R.id.grid_0_1)
    View mGrid0_1;
    @BindView(R.id.grid_0_2)
    View mGrid0_2;
    @BindView(R.id.grid_0_3)
    View mGrid0_3;
    @BindView(R.id.grid_0_4)
    View mGrid0_4;
    @BindView(R.id.grid_0_5)
    View mGrid0_5;
    @BindView(R.id.grid_1_0)
    View mGrid1_0;
    @BindView(R.id.grid_1_1)
    View mGrid1_1;
    @BindView(R.id.grid_1_2)
    View mGrid1_2;
    @BindView(R.id.grid_1_3)
    View mGrid1_3;
    @BindView(R.id.grid_1_4)
    View mGrid1_4;
    @BindView(R.id.grid_1_5)
    View mGrid1_5;
    @BindView(R.id.grid_2_0)
    View mGrid2_0;
    @BindView(R.id.grid_2_1)
    View mGrid2_1;
    @BindView(R.id.grid_2_2)
    View mGrid2_2;
    @BindView(R.id.grid_2_3)
    View mGrid2_3;
    @BindView(R.id.grid_2_4)
    View mGrid2_4;
    @BindView(R.id.grid_2_5)
    View mGrid2_5;
    @BindView(R.id.grid_3_0)
    View mGrid3_0;
    @BindView(R.id.grid_3_1)
    View mGrid3_1;
    @BindView(R.id.grid_3_2)
    View mGrid3_2;
    @BindView(R.id.grid_3_3)
    View mGrid3_3;
    @BindView(R.id.grid_3_4)
    View mGrid3_4;
    @BindView(R.id.grid_3_5)
    View mGrid3_5;

    @BindView(R.id.btn_validate)
    Button mButton;
    @BindView(R.id.error_msg)
    TextView mErrorMsg;
    /**
     * Both stay null when the deviceid argument is missing or empty, and onViewCreatedSafe then
     * skips all grid setup.
     */
    @Nullable
    private CameraItemGaltalor cameraItem;
    @Nullable
    private DeviceSite deviceSite;

    /**
     * Current on/off state of each grid cell, keyed by its view; edited by touches and sent on
     * validate.
     */
    private HashMap<View, Boolean> selectedRegions = new HashMap<>();
    /**
     * State as loaded from the camera, written only by loadDetectionRegions, so comparing it with
     * selectedRegions tells whether the user changed anything.
     */
    private HashMap<View, Boolean> originalRegions = new HashMap<>();
    /**
     * Indexed [row][column] with 4 rows and 6 columns; the touch listener, loadDetectionRegions
     * and buildRegionMatrix all rely on this shape.
     */
    private View[][] gridViews = new View[4][6];
    /**
     * State the first touched cell had when the finger went down; every cell touched during that
     * gesture is set to its opposite.
     */
    private boolean pressedValue = false;

    public DeviceSettingGaltalorCameraDetectionEditFragment() {
        // empty constructor
    }

    /**
     * Stores deviceid in the arguments, where onCreateView reads it back under the same key.
     */
    public static DeviceSettingGaltalorCameraDetectionEditFragment getFragment(String deviceid)
    {
        Bundle args = new Bundle();
        args.putString("deviceid", deviceid);
        DeviceSettingGaltalorCameraDetectionEditFragment fragment = new DeviceSettingGaltalorCameraDetectionEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A missing or empty deviceid leaves cameraItem and deviceSite null.
        if(getArguments() != null) {
            String deviceid = getArguments().getString("deviceid", "");
            if(!deviceid.isEmpty()) {
                this.cameraItem = getCameraListHelper().getGaltalorCameraItem(deviceid);
                deviceSite = CurrentSession.getCurrentSite().getDevice(deviceid);
            }
        }
        final View rootView = inflater.inflate(R.layout.fragment_device_galtalor_camera_detection_edit_layout, container, false);
        ButterKnife.bind(this, rootView);
        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.Setting_BzCamera_detection_enabled));
        ToolbarHelper.endNewToolbar(getActivity());

        // This progress dialog stays up until onResumeSafe dismisses it.
        DialogHelper.displayProgressDialog(getActivity());

        // 16:9 grid spanning the screen width
        int gridWidth = getResources().getDisplayMetrics().widthPixels;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mGridContainer2.getLayoutParams();
        layoutParams.width = gridWidth;
        // Computed in float, then truncated: a 1080 px wide screen gives 607.5, stored as 607.
        layoutParams.height = (int) (((float) gridWidth * 9 / 16));
        mGridContainer2.setLayoutParams(layoutParams);

        mThumbnailImage.setVisibility(View.VISIBLE);


        return rootView;
    }

    @Override
    protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User session) {
        super.onViewCreatedSafe(view, savedInstanceState, session);

        // Without both objects there is nothing to load, so the grid stays unmapped and the button
        // keeps its layout state.
        if(deviceSite == null || cameraItem == null) {
            return;
        }

        mThumbnailImage.setVisibility(View.VISIBLE);
        // A ready thumbnail is shown at once; otherwise a refresh is started and the image is set
        // from its callback if it has become ready.
        if(cameraItem.isThumbnailReady())
        {
            File splashImageFile = new File(cameraItem.getThumbnailPath());
            Drawable d = Drawable.createFromPath(splashImageFile.getPath());
            mThumbnailImage.setImageDrawable(d);
        }
        else
        {
            CameraItemGaltalor.refreshAllThumbnails(new Runnable() {
                @Override
                public void run() {
                    if (cameraItem.isThumbnailReady()) {
                        File splashImageFile = new File(cameraItem.getThumbnailPath());
                        Drawable d = Drawable.createFromPath(splashImageFile.getPath());
                        mThumbnailImage.setImageDrawable(d);
                    }
                }
            });
        }

        // initGrid must run first: loadDetectionRegions picks each cell's view from gridViews and
        // would otherwise store null keys.
        initGrid();

        loadDetectionRegions();

        // Starts disabled because selectedRegions equals originalRegions right after loading.
        setValidateEnabled(false);
    }

    @Override
    public void onResumeSafe() {
        super.onResumeSafe();

        // Closes the dialog opened in onCreateView, then starts the thumbnail loop, which keeps
        // reposting itself.
        DialogHelper.dismissProgressDialog();
        thumbnailRefresher.run();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the 5-second loop while paused; onResumeSafe starts it again.
        removeCallbacksSafe(thumbnailRefresher);
    }

    // refreshes the thumbnail every 5 seconds
    private Runnable thumbnailRefresher = new Runnable() {
        // Reposts itself at the end of each run whether or not a camera is set, so the loop
        // continues until onPause removes it.
        public void run() {
            if(cameraItem != null) {
                CameraItemGaltalor.refreshAllThumbnails(new Runnable() {
                    @Override
                    public void run() {
                        if (cameraItem.isThumbnailReady()) {
                            File splashImageFile = new File(cameraItem.getThumbnailPath());
                            Drawable d = Drawable.createFromPath(splashImageFile.getPath());
                            mThumbnailImage.setImageDrawable(d);
                        }
                    }
                }, true);
            }
            postDelayedSafe(thumbnailRefresher, 5000);
        } };


    @OnClick(R.id.btn_validate)
    public void validate() {
        // The dialog is closed by the success callback in changeMotionRegionsSettings or by
        // showLoadFailure.
        DialogHelper.displayProgressDialog(getActivity());
        this.changeMotionRegionsSettings(this.buildRegionMatrix(selectedRegions));
    }

    /**
     * Rebuilds the matrix row by row from gridViews: 4 rows of 6 entries, entry [h][w] being the
     * map value for cell h,w, the same layout loadDetectionRegions reads.
     */
    private ArrayList<ArrayList<Boolean>> buildRegionMatrix(HashMap<View, Boolean> rgs) {
        ArrayList<ArrayList<Boolean>> motionRegionSettings = new ArrayList<>();
        for (int h = 0; h < 4; h++) {
            ArrayList<Boolean> row = new ArrayList<>();
            for (int w = 0; w < 6; w++) {
                View v = gridViews[h][w];
                row.add(rgs.get(v));
            }
            motionRegionSettings.add(row);
        }
        return motionRegionSettings;
    }

    private void showLoadFailure(){
        // Runs after 850 ms and acts only if the fragment is still attached: it closes the dialog,
        // shows the load error and goes back.
        postDelayedSafe(new Runnable() {
            @Override
            public void run() {

                if(getActivity() != null && isAdded()) {
                    DialogHelper.dismissProgressDialog();
                    SnackbarHelper.displayError(R.string.settings_msc_failtoload, null, getActivity());

                    getGaltalorActivity().onBackPressedSafe();
                }
            }
        }, 850);

    }

    /**
     * Sends the matrix to the camera; success closes the dialog and leaves the screen, failure
     * goes through showLoadFailure.
     */
    public void changeMotionRegionsSettings(ArrayList<ArrayList<Boolean>> motionRegionSettings){
        cameraItem.updateRegions(motionRegionSettings, new GaltalorVideoDevice.UpdateDetectionRegioncCallback() {
            @Override
            public void onRegionsUpdateSuccess() {
                // success!!
                DialogHelper.dismissProgressDialog();
                getGaltalorActivity().onBackPressedSafe();
            }

            @Override
            public void onRegionsUpdateFailure(GaltalorError galtalorError) {
                showLoadFailure();
            }
        });

    }

    private void setValidateEnabled(boolean enabled) {
        this.mButton.setEnabled(enabled);
        // The disabled state is also shown by half opacity.
        this.mButton.setAlpha(enabled?1.f:0.5f);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void updateValidateState(){
        // HashMap equality compares every cell's value, so flipping a cell and flipping it back
        // again counts as no change.
        boolean isSomethingChanged = !this.selectedRegions.equals(this.originalRegions);

        boolean hasAtLeastOneRegionSelected = selectedRegions.values().contains(true);

        // The error message shows whenever no cell is selected, and the button needs both a change
        // and at least one selected cell.
        this.mErrorMsg.setVisibility(hasAtLeastOneRegionSelected ? View.INVISIBLE : View.VISIBLE);
        setValidateEnabled(isSomethingChanged && hasAtLeastOneRegionSelected);
    }

    private void initGrid() {
        this.gridViews[0][0] = mGrid0_0;
        this.gridViews[0][1] = mGrid0_1;
        this.gridViews[0][2] = mGrid0_2;
        this.gridViews[0][3] = mGrid0_3;
        this.gridViews[0][4] = mGrid0_4;
        this.gridViews[0][5] = mGrid0_5;
        this.gridViews[1][0] = mGrid1_0;
        this.gridViews[1][1] = mGrid1_1;
        this.gridViews[1][2] = mGrid1_2;
        this.gridViews[1][3] = mGrid1_3;
        this.gridViews[1][4] = mGrid1_4;
        this.gridViews[1][5] = mGrid1_5;
        this.gridViews[2][0] = mGrid2_0;
        this.gridViews[2][1] = mGrid2_1;
        this.gridViews[2][2] = mGrid2_2;
        this.gridViews[2][3] = mGrid2_3;
        this.gridViews[2][4] = mGrid2_4;
        this.gridViews[2][5] = mGrid2_5;
        this.gridViews[3][0] = mGrid3_0;
        this.gridViews[3][1] = mGrid3_1;
        this.gridViews[3][2] = mGrid3_2;
        this.gridViews[3][3] = mGrid3_3;
        this.gridViews[3][4] = mGrid3_4;
        this.gridViews[3][5] = mGrid3_5;

        // Touches are handled on the container as a whole rather than per cell, so one listener
        // sees a drag across many cells.
        if (this.mGridContainer != null) {
            this.mGridContainer.setOnTouchListener(gridTouchListener);
            this.mGridContainer.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }



    private void loadDetectionRegions(){
        int rowIteration = 0;
        int columnIteration = 0;

        Log.e("CamGaltalorMotionEdit", ""+cameraItem.getDetectionRegions());

        // Regions are read as rows of Booleans; they must fit the 4 by 6 gridViews, since row and
        // column counters index it directly.
        for(ArrayList<Boolean> region : cameraItem.getDetectionRegions())
        {
            columnIteration = 0;
            for(Boolean isRegionSelected : region)
            {
                View view = gridViews[rowIteration][columnIteration];
                // Both maps get the same value so the screen starts with nothing changed.
                selectedRegions.put(view,isRegionSelected);
                originalRegions.put(view,isRegionSelected);
                columnIteration++;

            }
            rowIteration++;
        }



        for(Map.Entry<View,Boolean> entry : selectedRegions.entrySet())
        {
            // Selected cells get a white border only and unselected ones a grey fill, the same
            // pairing the touch listener uses.
            if(entry.getValue())
                entry.getKey().setBackground(getResources().getDrawable(R.drawable.draw_border_white));
            else
                entry.getKey().setBackground(getResources().getDrawable(R.drawable.draw_fill_grey_border_white));
        }

        Log.e("CamGaltalorMotionEdit", "number of views "+selectedRegions.size());

    }

    // maps the touch position to a grid cell and sets it to the opposite of the cell pressed first
    private View.OnTouchListener gridTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent e) {
            // Cell size is the view size divided as integers; e.g. width 1080 gives 180 px cells,
            // so x = 400 yields 2.22 and column 2, and height 600 gives 150 px rows, so y = 320
            // yields row 2. Clamping keeps touches dragged outside the view on the edge cells.
            float offsetX = (e.getX() / (v.getWidth() / 6));
            float offsetY = (e.getY() / (v.getHeight() / 4));
            offsetX = Math.min(Math.max(0f,offsetX),5f);
            offsetY = Math.min(Math.max(0f,offsetY),3f);
            View selected = gridViews[(int)offsetY][(int)offsetX];
            // Only the initial press samples the cell state; moves and the release reuse it, so a
            // drag paints every cell it crosses the same way.
            if(e.getAction() == MotionEvent.ACTION_DOWN)
            {
                pressedValue = selectedRegions.get(selected);
            }
            // When the first cell was selected (pressedValue true) each touched cell turns grey
            // and unselected; otherwise each becomes selected.
            selected.setBackground(getResources().getDrawable(pressedValue ? R.drawable.draw_fill_grey_border_white : R.drawable.draw_border_white));
            selectedRegions.put(selected, !pressedValue);
            selected.invalidate();

            // Re-checked on every touch event so the button and error message follow the grid as
            // it changes.
            updateValidateState();

            // Returning true consumes the gesture, so the move and up events keep coming to this
            // listener.
            return true;
        }
    };

    /**
     * Assumes the host activity is DashboardActivity; any other host would fail the cast.
     */
    private CameraListHelper getCameraListHelper(){
        return ((DashboardActivity)getActivity()).getCameraListHelper();
    }

}

/*
 * Lets the user pick motion-detection zones for one camera on a 5x5 grid of cells laid over a live
 * preview of that camera. The camera id comes from the "srcid" argument, which resolves the camera
 * item and its current settings. The view setup marks cells from the stored regions, and the
 * surface callback starts a live player that replaces the cached thumbnail once it is ready.
 * Touches flip cells in regionStates, and comparing that map with initialRegionStates decides
 * whether validation is allowed. Validating first pushes the selected cells to the camera as
 * motion regions, then saves the same grid as a boolean matrix in the device settings, and then
 * goes back.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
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

import com.arcsoft.closeli.Closeli;
import com.arcsoft.closeli.esd.CameraSettingParams;
import com.arcsoft.closeli.fullrelay.FullRelayProxy;
import com.arcsoft.closeli.model.CameraMessageInfo;
import com.arcsoft.closeli.model.MechanicalShutterInfo;
import com.arcsoft.closeli.model.MotionRegionInfo;
import com.arcsoft.closeli.p2p.OnCameraMessageListener;
import com.arcsoft.closeli.player.IVideoPlayer;
import com.arcsoft.closeli.player.LivePreviewVideoPlayer;
import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.activity.dashboard.DashboardActivity;
import com.galtalor.android.buzz.common.camera.CameraItemArcsoft;
import com.galtalor.android.buzz.common.camera.CameraListHelper;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.SnackbarHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.DeviceSettings;
import com.galtalor.android.buzz.core.dao.DeviceSettingsBooleanArray;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.video.mylibraryvideo.core.ArcsoftSettingsUpdateCallback;
import com.galtalor.video.mylibraryvideo.core.CameraListManager;
import com.galtalor.video.mylibraryvideo.facade.CurrentCameraSession;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class DeviceSettingCameraDetectionEditFragment extends GaltalorFragment implements SurfaceHolder.Callback, IVideoPlayer.IPlaybackCallback {
    private final boolean ready = true;
    /**
     * Current on/off state of each grid cell, keyed by the cell view; true means the cell is part
     * of the detection area.
     */
    private HashMap<View, Boolean> regionStates = new HashMap();
    /**
     * Snapshot of the states loaded at start; updateValidationState compares it with regionStates
     * to tell whether anything changed.
     */
    private HashMap<View, Boolean> initialRegionStates = new HashMap();
    /**
     * Cells indexed as [row][column]; filled by initGridViews, read by touch handling, loading and
     * both save steps.
     */
    private View[][] gridViews = new View[5][5];
    /**
     * State of the cell under the finger at ACTION_DOWN; later move events reuse it so a drag sets
     * every crossed cell to its opposite.
     */
    private boolean regionWasEnabled = false;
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
    @BindView(R.id.grid_4_0)
    View mGrid4_0;
    @BindView(R.id.grid_4_1)
    View mGrid4_1;
    @BindView(R.id.grid_4_2)
    View mGrid4_2;
    @BindView(R.id.grid_4_3)
    View mGrid4_3;
    @BindView(R.id.grid_4_4)
    View mGrid4_4;
    @BindView(R.id.grid_container)
    RelativeLayout mGridContainer;
    @BindView(R.id.grid_container2)
    LinearLayout mGridContainer2;
    @BindView(R.id.btn_validate)
    Button mButton;
    @BindView(R.id.error_msg)
    TextView mErrorMsg;
    @BindView(R.id.grip_pic)
    ImageView mThumbnailImage;
    @BindView(R.id.video_container)
    FrameLayout mVideoContainer;
    @BindView(R.id.content_frame_camera)
    SurfaceView mVideoFrame;
    private CameraItemArcsoft cameraItem;
    private SurfaceHolder surfaceHolder;
    private LivePreviewVideoPlayer.GetVideoPlayerTask videoPlayerTask;
    private IVideoPlayer videoPlayer;
    private FullRelayProxy fullRelayProxy;
    private DisplayMetrics displayMetrics;
    // Toggles the grid cell under the finger; the state of the first touched cell decides the new state
    private View.OnTouchListener gridTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Cell size uses integer division of the view size; for example a width of 1080 gives
            // 216 px cells, so x = 500 gives a ratio of 2.31, which is column 2.
            float xRatio = event.getX() / (float)(v.getWidth() / 5);
            float yRatio = event.getY() / (float)(v.getHeight() / 5);
            // Clamping to 0..4 keeps a finger dragged outside the container on the edge cells
            // instead of indexing past the array.
            xRatio = Math.min(Math.max(0.0F, xRatio), 4.0F);
            yRatio = Math.min(Math.max(0.0F, yRatio), 4.0F);
            View gridView = DeviceSettingCameraDetectionEditFragment.this.gridViews[(int)yRatio][(int)xRatio];
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                DeviceSettingCameraDetectionEditFragment.this.regionWasEnabled = DeviceSettingCameraDetectionEditFragment.this.regionStates.get(gridView);
            }

            // The new state is the opposite of regionWasEnabled: a cell turning off gets the grey
            // fill, and a cell turning on gets only the white border, matching loadMotionRegions.
            gridView.setBackground(DeviceSettingCameraDetectionEditFragment.this.regionWasEnabled?DeviceSettingCameraDetectionEditFragment.this.getResources().getDrawable(R.drawable.draw_fill_grey_border_white):DeviceSettingCameraDetectionEditFragment.this.getResources().getDrawable(R.drawable.draw_border_white));
            DeviceSettingCameraDetectionEditFragment.this.regionStates.put(gridView, Boolean.valueOf(!DeviceSettingCameraDetectionEditFragment.this.regionWasEnabled));
            gridView.invalidate();
            DeviceSettingCameraDetectionEditFragment.this.updateValidationState();
            return true;
        }
    };
    private CameraSettingParams cameraSettings;
    /**
     * Relay proxy callback; only the audio-talk status is handled, stopping the talker when status
     * 2 is reported and a proxy exists.
     */
    private FullRelayProxy.FullRelayProxyCallback relayCallback = new FullRelayProxy.FullRelayProxyCallback() {
        @Override
        public void onMessage(int type, int arg) {
        }

        @Override
        public void onAudioTalkStatusChanged(int start) {
            if(start == 2 && DeviceSettingCameraDetectionEditFragment.this.fullRelayProxy != null) {
                DeviceSettingCameraDetectionEditFragment.this.fullRelayProxy.stopAudioTalker();
            }

        }
    };
    /**
     * Listens to camera events from the SDK for the whole fragment; registered in
     * onViewCreatedSafe and removed in onDestroyView. Events for other cameras are ignored by
     * comparing source ids without regard to case.
     */
    private OnCameraMessageListener cameraMessageListener = new OnCameraMessageListener() {
        @Override
        public void onCameraOnline(String srcId) {
            if((DeviceSettingCameraDetectionEditFragment.this.getCameraData2()) != null) {
                if (DeviceSettingCameraDetectionEditFragment.this.getCameraData2().cameraInfo.getSrcId().equalsIgnoreCase(srcId)) {
                    Log.e("CamMotionEdit", "event on camera online");
                }
            }

        }

        @Override
        public void onCameraOffline(String srcId) {
            if((DeviceSettingCameraDetectionEditFragment.this.getCameraData2()) != null) {
                if (DeviceSettingCameraDetectionEditFragment.this.getCameraData2().cameraInfo.getSrcId().equalsIgnoreCase(srcId)) {
                    Log.e("CamMotionEdit", "CAMERA OFFLINE");
                    // When this camera goes offline the preview is closed; a new player is only
                    // requested again by a later surfaceCreated.
                    DeviceSettingCameraDetectionEditFragment.this.stopPlayer();
                    Log.e("CamMotionEdit", "event on camera offline");
                }
            }

        }

        @Override
        public void onCameraMessage(OnCameraMessageListener.MessageType infoType, Object message) {
            Log.e("CamMotionEdit", "##  " + infoType + " : " + message);
            if(CameraMessageInfo.class.isInstance(message)) {
                Log.e("CamMotionEdit", "##  " + ((CameraMessageInfo)message).getValue());
            }

            if(infoType == OnCameraMessageListener.MessageType.MechanicalShutter && MechanicalShutterInfo.class.isInstance(message)) {
                MechanicalShutterInfo msi = (MechanicalShutterInfo)message;
                // Keeps the shared camera data's shutter flag in step with the camera; each
                // getCameraData2 call repeats the lookup and logs.
                if(msi != null && DeviceSettingCameraDetectionEditFragment.this.getCameraData2() != null && (DeviceSettingCameraDetectionEditFragment.this.getCameraData2()).cameraSettings != null) {
                    boolean open = msi.isShutterOpen();
                    (DeviceSettingCameraDetectionEditFragment.this.getCameraData2()).cameraSettings.setMechanicalShutter(open);
                    Log.e("CamMotionEdit", "event on camera shutter open " + open);
                    Log.e("CamMotionEdit", "Shutter event - shutter is open ? " + open);
                }
            }

        }
    };

    public DeviceSettingCameraDetectionEditFragment() {
    }

    /**
     * The id is stored under "srcid", the key onCreateView reads back; a missing key falls back to
     * an empty string there.
     */
    public static DeviceSettingCameraDetectionEditFragment getFragment(String srcId) {
        Bundle bundle = new Bundle();
        bundle.putString("srcid", srcId);
        DeviceSettingCameraDetectionEditFragment fragment = new DeviceSettingCameraDetectionEditFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(this.getArguments() != null) {
            String bundle = this.getArguments().getString("srcid", "");
            // Both lookups use the same id; if either finds nothing, onViewCreatedSafe skips all
            // grid and player setup.
            this.cameraItem = this.getCameraListHelper2().getArcsoftCameraItem(bundle);
            this.cameraSettings = CurrentCameraSession.getInstance().getArcsoft().getSettings(bundle);
        }

        View view = inflater.inflate(R.layout.fragment_device_camera_detection_edit_layout, container, false);
        ButterKnife.bind(this, view);
        ToolbarHelper.startNewToolbar(this.getActivity());
        ToolbarHelper.addComponent(this.getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(this.getActivity(), this.getString(R.string.Setting_BzCamera_detection_enabled));
        ToolbarHelper.endNewToolbar(this.getActivity());
        // The progress dialog stays up until onResumeSafe, or until showLoadError or the save
        // finishes.
        DialogHelper.displayProgressDialog(this.getActivity());
        float width = (float)this.getResources().getDisplayMetrics().widthPixels;
        // 16:9 video frame
        float height = 9.0F * width / 16.0F;
        FrameLayout.LayoutParams videoFrameLayout = (FrameLayout.LayoutParams)this.mVideoFrame.getLayoutParams();
        videoFrameLayout.width = (int)width;
        videoFrameLayout.height = (int)height;
        this.mVideoFrame.setLayoutParams(videoFrameLayout);
        // The same params object is set on both the video frame and the grid container, so the
        // grid covers exactly the video area.
        this.mGridContainer.setLayoutParams(videoFrameLayout);
        RelativeLayout.LayoutParams gridContainerLayout = (RelativeLayout.LayoutParams)this.mGridContainer2.getLayoutParams();
        gridContainerLayout.width = (int)width;
        gridContainerLayout.height = (int)height;
        this.mGridContainer2.setLayoutParams(gridContainerLayout);
        // The thumbnail shows until onPlayerPrepared hides it, so the area is not blank while the
        // stream connects.
        this.mThumbnailImage.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User currentSession) {
        super.onViewCreatedSafe(view, savedInstanceState, currentSession);
        if(this.cameraItem != null && this.cameraSettings != null) {
            File file = CameraListManager.getThumbnailPath(ApplicationBuzz.getContext(), this.cameraItem.src_id);
            // The cached thumbnail is only used when the cache reports it valid and a path exists;
            // otherwise the image view keeps its layout content.
            if(CameraListManager.hasCameraThumbnailCacheValid(ApplicationBuzz.getContext(), this.cameraItem.src_id) && file != null) {
                this.mThumbnailImage.setImageDrawable(Drawable.createFromPath(file.getPath()));
            }

            SurfaceHolder holder = this.mVideoFrame.getHolder();
            // Registering this fragment as surface callback starts playback: surfaceCreated leads
            // to changeSurface and then startVideoPlayer.
            holder.addCallback(this);
            holder.setSizeFromLayout();
            holder.setFormat(1);
            holder.setType(0);
            holder.setKeepScreenOn(true);
            Closeli.registerCameraMessageListener(this.cameraMessageListener);
            this.displayMetrics = new DisplayMetrics();
            // Screen metrics are kept for onPlayerRendering, which scales the video to the screen
            // width.
            this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
            // initGridViews must run before loadMotionRegions, which walks gridViews; the button
            // starts disabled until a change is made.
            this.initGridViews();
            this.loadMotionRegions();
            this.setValidateEnabled(false);
        }

    }

    @Override
    public void onResumeSafe() {
        super.onResumeSafe();
        DialogHelper.dismissProgressDialog();
    }

    /**
     * Validate handler: stops the preview and shows a progress dialog before sending the regions,
     * so the player is closed before the settings update goes out.
     */
    @OnClick(2131689706)
    public void validate() {
        this.stopPlayer();
        DialogHelper.displayProgressDialog(this.getActivity());
        this.changeMotionRegionsSettings();
    }

    private void showLoadError() {
        // After 850 ms, and only if still attached, it reports the failure and leaves the screen.
        this.postDelayedSafe(new Runnable() {
            @Override
            public void run() {
                if(DeviceSettingCameraDetectionEditFragment.this.getActivity() != null && DeviceSettingCameraDetectionEditFragment.this.isAdded()) {
                    DialogHelper.dismissProgressDialog();
                    SnackbarHelper.displayError(R.string.settings_msc_failtoload, null, DeviceSettingCameraDetectionEditFragment.this.getActivity());
                    DeviceSettingCameraDetectionEditFragment.this.getGaltalorActivity().onBackPressedSafe();
                }

            }
        }, 850);
    }

    /**
     * First of the two save steps: sends one region per selected cell to the camera; on success
     * saveMotionRegions stores the grid on the server, on failure showLoadError leaves.
     */
    public void changeMotionRegionsSettings() {
        CameraSettingParams params = new CameraSettingParams();
        params.setSrcId(this.cameraItem.src_id);
        final ArrayList infoList = new ArrayList();
        // i is the row index; column is reset for each row.
        int i = 0;

        for(View[] rowViews : this.gridViews) {
            int column = 0;

            for(View view : rowViews) {
                if(this.regionStates.get(view)) {
                    // Each selected cell becomes a one-cell region whose index is its position in
                    // the list; for example the fourth selected cell, at row 2 and column 3, gives
                    // (3, 3, 2, 4, 3, sensitivity, 1). Unselected cells are not sent.
                    infoList.add(new MotionRegionInfo(infoList.size(), column, i, column + 1, i + 1, this.cameraSettings.getMotionSensitivity(), 1));
                }
                ++column;
            }

            ++i;
        }

        params.setMotionRegions(infoList, false);
        DialogHelper.displayProgressDialog(this.getActivity());
        // The callback checks that the fragment is still attached before touching views or local
        // settings.
        CurrentCameraSession.getInstance().getArcsoft().updateSetting(CameraSettingParams.CameraSettingType.MotionRegion, params, new ArcsoftSettingsUpdateCallback() {
            @Override
            public void onSuccess() {
                if(DeviceSettingCameraDetectionEditFragment.this.getActivity() != null && DeviceSettingCameraDetectionEditFragment.this.isAdded()) {
                    // The local settings take the same list, so they match what the camera was
                    // sent.
                    DeviceSettingCameraDetectionEditFragment.this.cameraSettings.setMotionRegions(infoList, false);
                    DeviceSettingCameraDetectionEditFragment.this.saveMotionRegions();
                }

            }

            @Override
            public void onFailure() {
                if(DeviceSettingCameraDetectionEditFragment.this.getActivity() != null && DeviceSettingCameraDetectionEditFragment.this.isAdded()) {
                    DeviceSettingCameraDetectionEditFragment.this.showLoadError();
                }

            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Second save step: writes the grid as five rows of five booleans, in gridViews order, into
     * the device's global settings and sends them to the API.
     */
    private void saveMotionRegions() {
        ArrayList<DeviceSettingsBooleanArray> arrayList = new ArrayList<>();
        DeviceSettingsBooleanArray rowArray = new DeviceSettingsBooleanArray();

        for(View[] row : this.gridViews) {
            for(View item : row) {
                rowArray.add(this.regionStates.get(item));
            }

            arrayList.add(rowArray);
            // A new array is made per row so each list entry holds its own five values.
            rowArray = new DeviceSettingsBooleanArray();
        }

        // The settings object of the camera item is changed in place before the request is sent.
        DeviceSettings deviceSettings = this.cameraItem.device.settings;
        deviceSettings.global.detection_regions = arrayList;
        ApplicationBuzz.getApiClient().changeDeviceSettings(CurrentSession.getCurrentSite().site_id, this.cameraItem.device.device_id, deviceSettings, null, new ApiCallback<JSONObject>(this) {
            @Override
            public void onFinishSafe() {
                DeviceSettingCameraDetectionEditFragment.this.mVideoFrame.setVisibility(View.GONE);
                DialogHelper.dismissProgressDialog();
                DeviceSettingCameraDetectionEditFragment.this.getGaltalorActivity().onBackPressedSafe();
            }
        });
    }

    private void setValidateEnabled(boolean enabled) {
        this.mButton.setEnabled(enabled);
        // A disabled button is shown at half opacity.
        this.mButton.setAlpha(enabled?1.0F:0.5F);
    }

    @Override
    public void onDestroyView() {
        // Matches the registration in onViewCreatedSafe so the listener does not call into a
        // destroyed view.
        Closeli.unreigsterCameraMessageListener(this.cameraMessageListener);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Closes the player when the fragment leaves its activity; surfaceDestroyed does nothing,
        // so closing is left to here, validate and camera-offline.
        this.stopPlayer();
    }

    /**
     * Called after every touch: the error message shows only when no cell is selected, and the
     * button is enabled only when the grid differs from the loaded state and at least one cell is
     * on.
     */
    private void updateValidationState() {
        // HashMap equality compares each cell's value in both maps; for example turning off one
        // cell of a fully enabled grid enables the button, and turning it back on disables it
        // again.
        boolean regionsChanged = !this.regionStates.equals(this.initialRegionStates);
        boolean oneRegionSelected = this.regionStates.values().contains(Boolean.valueOf(true));
        this.mErrorMsg.setVisibility(oneRegionSelected?4:0);
        this.setValidateEnabled(regionsChanged && oneRegionSelected);
    }

    private void initGridViews() {
        this.gridViews[0][0] = this.mGrid0_0;
        this.gridViews[0][1] = this.mGrid0_1;
        this.gridViews[0][2] = this.mGrid0_2;
        this.gridViews[0][3] = this.mGrid0_3;
        this.gridViews[0][4] = this.mGrid0_4;
        this.gridViews[1][0] = this.mGrid1_0;
        this.gridViews[1][1] = this.mGrid1_1;
        this.gridViews[1][2] = this.mGrid1_2;
        this.gridViews[1][3] = this.mGrid1_3;
        this.gridViews[1][4] = this.mGrid1_4;
        this.gridViews[2][0] = this.mGrid2_0;
        this.gridViews[2][1] = this.mGrid2_1;
        this.gridViews[2][2] = this.mGrid2_2;
        this.gridViews[2][3] = this.mGrid2_3;
        this.gridViews[2][4] = this.mGrid2_4;
        this.gridViews[3][0] = this.mGrid3_0;
        this.gridViews[3][1] = this.mGrid3_1;
        this.gridViews[3][2] = this.mGrid3_2;
        this.gridViews[3][3] = this.mGrid3_3;
        this.gridViews[3][4] = this.mGrid3_4;
        this.gridViews[4][0] = this.mGrid4_0;
        this.gridViews[4][1] = this.mGrid4_1;
        this.gridViews[4][2] = this.mGrid4_2;
        this.gridViews[4][3] = this.mGrid4_3;
        this.gridViews[4][4] = this.mGrid4_4;
        // The listener sits on the container, not on each cell, so one drag can cross many cells;
        // the cell is found from the touch coordinates.
        this.mGridContainer.setOnTouchListener(this.gridTouchListener);
    }

    /**
     * Sets the starting state of all 25 cells in both maps and paints them. With no stored list
     * every cell is on. With a list, unlisted cells take the opposite of the first region's enable
     * flag and listed cells take their own flag. An empty list leaves fromCloud true, so every
     * cell starts off.
     */
    private void loadMotionRegions() {
        // Cells not listed in the stored regions take the opposite of the first region's state
        boolean fromCloud = true;
        if(this.cameraSettings.getMotionRegions() != null) {
            Iterator<MotionRegionInfo> regionIterator = this.cameraSettings.getMotionRegions().iterator();
            if(regionIterator.hasNext()) {
                MotionRegionInfo infos = regionIterator.next();
                fromCloud = infos.getEnable() != 0;
            }
        }

        for(View[] row : this.gridViews) {
            for(View cell : row) {
                if(this.cameraSettings.getMotionRegions() == null) {
                    this.regionStates.put(cell, Boolean.valueOf(true));
                    this.initialRegionStates.put(cell, Boolean.valueOf(true));
                } else {
                    // For example a stored list of enabled regions only, as
                    // changeMotionRegionsSettings writes, makes unlisted cells off and listed
                    // cells on.
                    this.regionStates.put(cell, Boolean.valueOf(!fromCloud));
                    this.initialRegionStates.put(cell, Boolean.valueOf(!fromCloud));
                }
            }
        }

        if(this.cameraSettings.getMotionRegions() != null) {
            for(MotionRegionInfo region : this.cameraSettings.getMotionRegions()) {
                // A region's top is used as the row and its left as the column, the reverse of the
                // order used when saving; both must be within 0..4 to index the array.
                View cell = this.gridViews[region.getTop()][region.getLeft()];
                this.regionStates.put(cell, Boolean.valueOf(region.getEnable() != 0));
                this.initialRegionStates.put(cell, Boolean.valueOf(region.getEnable() != 0));
            }
        }

        for(Map.Entry<View, Boolean> entry : this.regionStates.entrySet()) {
            if(entry.getValue().booleanValue()) {
                // On cells show only the white border; off cells get the grey fill, the same
                // drawables the touch listener uses.
                entry.getKey().setBackground(this.getResources().getDrawable(R.drawable.draw_border_white));
            } else {
                entry.getKey().setBackground(this.getResources().getDrawable(R.drawable.draw_fill_grey_border_white));
            }
        }

        Log.e("CamMotionEdit", "number of views " + this.regionStates.size());
    }

    /**
     * Needs a surface; with no holder yet it does nothing and waits for surfaceCreated. A pending
     * player request is cancelled and any open player closed, so only one request is ever in
     * flight.
     */
    private void startVideoPlayer() {
        Log.e("CamMotionEdit", "askVideoPlayer");
        if(this.surfaceHolder != null) {
            Log.e("CamMotionEdit", "askVideoPlayer HOLDER OK");
            if(this.videoPlayerTask != null) {
                Log.e("CamMotionEdit", "Cancel previous mGetVideoPlayerTask");
                this.videoPlayerTask.cancel();
                this.videoPlayerTask = null;
            }

            Log.e("CamMotionEdit", "stop1");
            this.stopPlayer();
            // The relay proxy is created once and reused until stopPlayer clears it; it is skipped
            // when the camera data or its info is missing.
            if(this.fullRelayProxy == null && (this.getCameraData2()) != null && (this.getCameraData2()).cameraInfo != null) {
                Log.e("CamMotionEdit", "Create FullRelayProxy");
                this.fullRelayProxy = new FullRelayProxy(this.getActivity(), (this.getCameraData2()).cameraInfo);
                this.fullRelayProxy.setCallback(this.relayCallback);
            }

            this.videoPlayerTask = new LivePreviewVideoPlayer.GetVideoPlayerTask(this, new IVideoPlayer.IVideoPlayerCallback() {
                @Override
                public void onGetPlayerInstance(final IVideoPlayer player) {
                    Log.e("CamMotionEdit", "GetVideoPlayerTask 2");
                    // The player comes back from the task and is handed to initVideoPlayer through
                    // postSafe, not called directly.
                    DeviceSettingCameraDetectionEditFragment.this.postSafe(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("CamMotionEdit", "GFULLRELAYPROXYetVideoPlayerTask 2");
                            DeviceSettingCameraDetectionEditFragment.this.initVideoPlayer(player);
                        }
                    });
                }
            });
            this.videoPlayerTask.start();
        }

    }

    /**
     * Reuses an existing player on the new surface, otherwise requests a new one.
     */
    public void changeSurface(SurfaceHolder holder) {
        this.surfaceHolder = holder;
        if(this.videoPlayer != null) {
            Log.e("CamMotionEdit", "changeSurface setSurface");
            this.videoPlayer.setSurface(holder);
        } else {
            Log.e("CamMotionEdit", "changeSurface askVideoPlayer");
            this.startVideoPlayer();
        }

    }

    /**
     * Ignored when no player was returned or the fragment is detached. The player gets the
     * surface, the relay proxy and a URL from that proxy, in that order. Any exception is only
     * printed, and videoPlayer stays assigned.
     */
    private void initVideoPlayer(IVideoPlayer player) {
        Log.e("CamMotionEdit", "initVideoPlayer");
        if(player != null && this.getActivity() != null) {
            this.videoPlayer = player;

            try {
                this.videoPlayer.init();
                this.videoPlayer.setSurface(this.surfaceHolder);
                Log.e("CamMotionEdit", "initVideoPlayer LIVE " + this.fullRelayProxy);
                ((LivePreviewVideoPlayer)this.videoPlayer).setFullRelayProxy(this.fullRelayProxy);
                this.videoPlayer.setUrl(this.getActivity(), this.fullRelayProxy.formatPlayUrl());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Closes and drops the player and the relay proxy so the next startVideoPlayer builds fresh
     * ones; does nothing when no player is open.
     */
    public void stopPlayer() {
        Log.e("CamMotionEdit", "stopPlayer");
        if(this.videoPlayer != null) {
            try {
                this.videoPlayer.close();
            } catch (IllegalStateException ex) {
                Log.e("CamMotionEdit", "CANNOT CLOSE Player : " + ex.toString());
            }

            this.videoPlayer = null;
            this.fullRelayProxy = null;
        }

    }

    /**
     * Looks up the shared camera data by this camera's source id; cameraItem must already be set.
     */
    private CameraListManager.CameraData getCameraData2() {
        CameraListManager.CameraData data = CurrentCameraSession.getInstance().getArcsoft().getCameraListManager().getCameraData(this.cameraItem.src_id);
        Log.e("CamMotionEdit", "camdata : " + data);
        return data;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.changeSurface(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onPlayerMagicZoomStatusChanged(boolean isOK) {
    }

    @Override
    public void onPlayerVideoSizeChanged(IVideoPlayer player, int width, int height) {
    }

    @Override
    public void onPlayerPrepared(IVideoPlayer player) {
        // Playback starts only once the player reports it is prepared; the container is shown
        // right away and the thumbnail is hidden 750 ms later on the UI thread.
        Log.e("CamMotionEdit", "onPlayerPrepared");
        this.videoPlayer.start();
        this.mVideoContainer.setVisibility(View.VISIBLE);
        this.postDelayedSafe(new Runnable() {
            @Override
            public void run() {
                DeviceSettingCameraDetectionEditFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DeviceSettingCameraDetectionEditFragment.this.mThumbnailImage.setVisibility(View.INVISIBLE);
                    }
                });
            }
        }, 750);
    }

    @Override
    public void onPlayerStatusChanged(IVideoPlayer player, int publicStatus) {
        Log.e("CamMotionEdit", "onPlayerStatusChanged");
    }

    @Override
    public void onPlayerStatusChanged(IVideoPlayer player, int publicStatus, int arg1) {
        Log.e("CamMotionEdit", "onPlayerStatusChanged");
    }

    @Override
    public void onPlayerTrackEnd(IVideoPlayer player) {
    }

    @Override
    public void onPlayerBuffering(IVideoPlayer player, boolean isBuffering) {
        Log.e("CamMotionEdit", "onPlayerBuffering");
    }

    /**
     * Rescales the video frame to the screen width on each rendering callback, whatever
     * isRendering says. For example a 1080 px screen and a 1920x1080 stream give a factor of
     * 0.5625, so the frame is 1080x607.
     */
    @Override
    public void onPlayerRendering(IVideoPlayer player, boolean isRendering) {
        float scaleFactor = (float)this.displayMetrics.widthPixels / (float)this.videoPlayer.getResolutionWidth();
        int width = (int)((float)this.videoPlayer.getResolutionWidth() * scaleFactor);
        int height = (int)((float)this.videoPlayer.getResolutionHeight() * scaleFactor);
        Log.e("CamMotionEdit", "onPlayerRendering " + height + "/" + width);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)this.mVideoFrame.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        this.mVideoFrame.setLayoutParams(layoutParams);
        this.mVideoFrame.getHolder().setFixedSize(layoutParams.width, layoutParams.height);
        RelativeLayout.LayoutParams gridContainerLayout = (RelativeLayout.LayoutParams)this.mGridContainer2.getLayoutParams();
        gridContainerLayout.width = layoutParams.width;
        gridContainerLayout.height = layoutParams.height;
        // The inner grid container is resized with the video so the cell fractions used for
        // touches match the shown picture.
        this.mGridContainer2.setLayoutParams(gridContainerLayout);
        this.setDisplayRect(layoutParams.width, layoutParams.height);
    }

    /**
     * Limits the player's drawing area to the given size at the top-left corner; ignored when no
     * player is open.
     */
    private void setDisplayRect(int width, int height) {
        if(this.videoPlayer != null) {
            this.videoPlayer.setDisplayRect(0, 0, width, height);
        }

    }

    private CameraListHelper getCameraListHelper2() {
        // The hosting activity must be a DashboardActivity, or the cast throws.
        return ((DashboardActivity)this.getActivity()).getCameraListHelper();
    }
}

/*
 * Base fragment for editing one installed device. newInstance picks a subclass from the device
 * definition id and stores only the device id, which getDevice resolves lazily against the current
 * site. onCreateView inflates the subclass layout, builds a toolbar with power, validate and clear
 * buttons, and wires a Saripaar validator; onViewCreatedSafe then fills the name and the subclass
 * fields. Each name edit re-runs the ToolbarHelper.EditionMode refresh. Validating leads to
 * saveDevice, which sends settings or only the label, then reloads the site's devices and goes
 * back; trash runs a confirmed delete through DeleteDeviceHelper, which also receives uninstall
 * events from the EventBus.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.activity.dashboard.DashboardActivity;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.SnackbarHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.common.helper.UxHelper;
import com.galtalor.android.buzz.common.validator.ValidatorHelper;
import com.galtalor.android.buzz.common.widget.BatteryIndicatorImageView;
import com.galtalor.android.buzz.common.widget.TintableImageView;
import com.galtalor.android.buzz.common.widget.WifiIndicatorImageView;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.DeviceSettings;
import com.galtalor.android.buzz.core.dao.DeviceSite;
import com.galtalor.android.buzz.core.dao.DeviceSiteList;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.helper.DeleteDeviceHelper;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.buzz.core.websocket.WsEvent;
import com.galtalor.android.mss.sdk.Galtalor;
import com.galtalor.video.mylibraryvideo.core.EventManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public abstract class AbstractDeviceSettingFragment extends GaltalorFragment implements ToolbarHelper.EditionMode.EditionModeInterface {

    /**
     * The same string is the Bundle key for the device id and, through TAG, the log tag.
     */
    private static final String DEVICE_ID = "Buzz/DeviceSettings";
    protected static final String TAG = DEVICE_ID;
    /**
     * Cached by getDevice; it stays null until a lookup succeeds.
     */
    private  DeviceSite device;
    /**
     * Created in onCreateView; the validate toolbar button runs it, and success leads to
     * saveDevice with the name text.
     */
    private Validator validator;
    /**
     * Set only by deleteDevice; while it is null, onEventMainThread ignores uninstall events.
     */
    private DeleteDeviceHelper deleteDeviceHelper;
    /**
     * Delay handed to postDelayedSafe in performExtraChanges before the device list is reloaded.
     */
    protected static final int DELAY_SERVER_APPLY_SETTINGS = 300;

    /**
     * Holder for the toolbar buttons; ToolbarHelper.inject fills its fields in onCreateView after
     * the toolbar components are added.
     */
    private ToolbarViews toolbarViews = new ToolbarViews();

    public static int PLUG_WIFI_CHANGE_EXIT = 1234;

    /**
     * Every bound view here is nullable because each subclass layout contains only some of them.
     */
    @Nullable
    @BindView(R.id.battery_indicator)
    BatteryIndicatorImageView mBatteryIndicator;

    @Nullable
    @BindView(R.id.wifi_indicator)
    WifiIndicatorImageView mWifiIndicator;
    @Nullable
    @BindView(R.id.edit_SSID)
    EditText mWifiIndicatorSSID;

    @Nullable
    @BindView(R.id.edit_version)
    EditText mEditVersion;

    @Nullable
    @BindView(R.id.battery_warning)
    ImageView mBatteryWarning;


    @Nullable
    @BindView(R.id.edit_name)
    @NotEmpty(messageResId = R.string.err_this_field_mandatory)
    EditText mEditName;

    @Nullable
    @BindView(R.id.edit_temperature)
    EditText mEditTemperature;

    //region " Setter/Getter "
    protected DeviceSite getDevice() {
        // The device id from the arguments is resolved against the current site once and then
        // cached; if the site has no such device the field stays null and the lookup repeats on
        // the next call, so callers check for null.
        if (device == null) {
            String deviceId = getArguments().getString(DEVICE_ID);
            device = CurrentSession.getCurrentSite().getDevice(deviceId);
        }
        return device;
    }

    /**
     * Returns null when the definition id is unknown, so callers must check. Otherwise the Bundle
     * carries only the device id, not the DeviceSite. Example: an "mss_pir" device gives a
     * DeviceSettingsPirFragment with its device_id stored under DEVICE_ID.
     */
    public static AbstractDeviceSettingFragment newInstance(DeviceSite dev) {
        AbstractDeviceSettingFragment fragment = createFragmentForType(dev.device_definition.device_definition_id);

        if (fragment == null) {
            // error unknown device
            return null;
        }

        Bundle args = new Bundle();
        args.putString(DEVICE_ID, dev.device_id);
        fragment.setArguments(args);
        return fragment;
    }

    //endregion

    private static AbstractDeviceSettingFragment createFragmentForType(String deviceType) {
        // A switch on a String throws NullPointerException for a null deviceType. Both camera ids
        // map to DeviceSettingCameraFragment, and any other id falls through to null.
        switch (deviceType) {
            case "mss_plug":
                return new DeviceSettingsPlugFragment();
            case "mss_camera":
                return new DeviceSettingCameraFragment();
            case "mss_camera_galtalor_1":
                return new DeviceSettingCameraFragment();
            case "mss_siren":
                return new DeviceSettingsSirenFragment();
            case "mss_outdoor_siren":
                return new DeviceSettingsOutdoorSirenFragment();
            case "mss_tag":
                return new DeviceSettingTagFragment();
            case "mss_remote":
                return new DeviceSettingsKeyFobFragment();
            case "mss_pir":
                return new DeviceSettingsPirFragment();
            case "mss_extender":
                return new DeviceSettingsExtenderFragment();
            case "mss_aio_1":
                return new DeviceSettingsAllInOneFragment();

        }

        // error, unknown device
        return null;
    }

    /**
     * Hook run last in onViewCreatedSafe, after fillFields, and only when the device and its
     * settings are present.
     */
    protected void init(){
    }

    /**
     * Overridden by subclasses to restore some members
     */
    protected void restoreSavedInstance(@NonNull Bundle savedInstanceState) {
    }

    @Override
    @CallSuper
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Restoring happens before inflation and binding, so subclass members are already set when
        // fillFields or init use them.
        if (savedInstanceState != null) {
            restoreSavedInstance(savedInstanceState);
        }

        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);

        // Components are added between startNewToolbar and endNewToolbar in this order. inject
        // follows endNewToolbar, so it binds toolbarViews against the finished toolbar.
        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getActivity().getResources().getString(getTitleResId()));
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_power_orange);
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_validate_orange);
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_clear);

        ToolbarHelper.endNewToolbar(getActivity());
        ToolbarHelper.inject(toolbarViews, getActivity());
        // Edition mode gets this fragment as its callback, through isEditionModeEnabled and
        // onEditionModeChange, plus the clear and validate buttons. The host must be a
        // DashboardActivity or the cast throws ClassCastException.
        ToolbarHelper.EditionMode.init((DashboardActivity) getActivity(), this, true, toolbarViews.mToolBarClear, toolbarViews.mToolBarValidate);


        validator = new Validator(this);
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                // Without a name field a successful validation does nothing, so subclasses without
                // edit_name never reach saveDevice from here.
                if (mEditName != null) {
                    mEditName.setError(null);
                    saveDevice(mEditName.getText().toString());
                }
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                ValidatorHelper.displayEditTextError(getActivity(), errors);
            }
        });
        return view;
    }

    @Override
    @CallSuper
    protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User currentSession) {
        super.onViewCreatedSafe(view, savedInstanceState, currentSession);

        // Without the device or its settings the method stops here: the name is not shown, and
        // fillFields and init are skipped.
        if (getDevice() == null || getDevice().settings == null) {
            return;
        }

        if (mEditName != null) {
            UxHelper.setClearErrorOnTextChange(mEditName);
            // The watcher is added before setText, so filling in the stored label itself triggers
            // one edition-mode refresh.
            mEditName.addTextChangedListener(nameTextWatcher);
            mEditName.setText(getDevice().label);
        }

        fillFields();
        init();
    }

    @Override
    public void onResumeSafe() {
        super.onResumeSafe();
        // Closes any progress dialog still open, such as one shown by saveDevice or deleteDevice.
        DialogHelper.dismissProgressDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the edition mode that onCreateView set up for this fragment.
        ToolbarHelper.EditionMode.reset((DashboardActivity) getActivity());

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Paired with unregister in onDetach, so uninstall events reach the fragment only while it
        // is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);

        super.onDetach();
    }

    void refreshToolbar() {
        ToolbarHelper.EditionMode.refresh((DashboardActivity) getActivity());
    }

    @Override
    public void onEditionModeChange(boolean isEdit) {
        // The power button is visible only outside edit mode, and only in subclasses that return
        // true from hasPowerButton; otherwise it stays invisible.
        if (hasPowerButton()) {
            toolbarViews.mToolBarPower.setVisibility(isEdit ? View.INVISIBLE : View.VISIBLE);
        } else {
            toolbarViews.mToolBarPower.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean isEditionModeEnabled() {
        // Without a device or its settings there is nothing to edit, so edit mode stays off.
        if (getDevice() == null || getDevice().settings == null)
            return false;

        boolean hasChangedName = false;
        if (mEditName != null) {
            // Example: label "Garage" and field text "Garage 2" give true; typing "Garage" again
            // makes this false, and the result is then true only if a subclass field was edited.
            hasChangedName = !getDevice().label.equals(mEditName.getText().toString());
        }

        boolean didUserEditOtherFields = didUserEditOtherFields();

        return hasChangedName || didUserEditOtherFields;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WsEvent.DeviceUninstall event) {
        // Forwards an uninstall only while the fragment is attached, only while a delete started
        // here is pending, and only for the current site; the event's device id is passed on
        // unchanged.
        if (getActivity() != null && isAdded()) {
            if (deleteDeviceHelper != null && event.site_id.equals(CurrentSession.getCurrentSite().site_id)) {
                deleteDeviceHelper.onUninstallMessageReceived(event.device_id);
            }
        }
    }

    /**
     * Inner rather than static, so its click handlers can reach the fragment's validator and
     * methods.
     */
    public class ToolbarViews {

        @OnClick(R.id.toolbar_power)
        @Optional
        public void power() {
            clickPowerButton();
        }

        @OnClick(R.id.toolbar_validate)
        public void next() {
            // Hides the keyboard first, then validates; the listener set in onCreateView turns
            // success into saveDevice.
            UxHelper.hideSoftKeyboard(getActivity());
            validator.validate();
        }

        @OnClick(R.id.toolbar_clear)
        public void clear() {

            // Asks before discarding edits; only the positive button calls cancelEdition.
            DialogHelper.displayCustomDialog(getActivity(), R.string.DeviceSettingsEraseMod, R.string.DeviceSettingsEraseModValid, R.string.btnCancel, true, new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    super.onPositive(dialog);
                    cancelEdition();

                }
            });
        }

        /**
         * Nullable, matching the optional power click binding above.
         */
        @BindView(R.id.toolbar_power)
        @Nullable
        TintableImageView mToolBarPower;

        @BindView(R.id.toolbar_validate)
        TintableImageView mToolBarValidate;

        @BindView(R.id.toolbar_clear)
        TintableImageView mToolBarClear;

    }

    @OnClick(R.id.scroll_trash)
    public void trash() {
        // Bound to scroll_trash in the subclass layout; it opens the delete confirmation.
        confirm_delete();
    }

    /**
     * Puts the name and subclass fields back to the stored device values, then refreshes edition
     * mode so the toolbar matches the restored values.
     */
    private void cancelEdition() {
        UxHelper.hideSoftKeyboard(getActivity());
        if (getDevice() != null && getDevice().settings != null) {
            if (mEditName != null) {
                mEditName.setText(getDevice().label);
            }
            fillFields();
        }
        ToolbarHelper.EditionMode.refresh((DashboardActivity) getActivity());
    }

    private TextWatcher nameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each change to the name text re-runs the edition-mode refresh.
            ToolbarHelper.EditionMode.refresh((DashboardActivity) getActivity());
        }
    };

    /**
     * Subclasses override this to report edits to their own fields; the base class tracks only the
     * name.
     */
    protected boolean didUserEditOtherFields() {
        return false;
    }

    /**
     * Layout inflated in onCreateView.
     */
    abstract int getLayoutId();

    /**
     * String resource used as the toolbar title.
     */
    abstract int getTitleResId();

    /**
     * Copies the device's stored values into the subclass views; it runs on view creation and
     * again from cancelEdition.
     */
    abstract void fillFields();

    /**
     *
     * @return if null, then we should only change the name.
     */
    abstract DeviceSettings getModifiedSettings();

    public void performExtraChanges() {
        // Waits DELAY_SERVER_APPLY_SETTINGS through postDelayedSafe, then reloads the device list
        // and leaves the screen; it is public and not final, so subclasses can override it.
        postDelayedSafe(
                new Runnable() {
                    @Override
                    public void run() {
                        Log.v(TAG, "run extra changes (refresh devices)");
                        reloadDevicesAndExit();
                    }
                }, DELAY_SERVER_APPLY_SETTINGS);
    }

    /**
     * Default no-op, reached from the toolbar power button.
     */
    public void clickPowerButton() {
    }

    /**
     * Default false keeps the power button invisible in onEditionModeChange.
     */
    public boolean hasPowerButton() {
        return false;
    }

    /**
     * Three paths: subclass settings are sent together with newLabel; with no settings, only a
     * changed label is sent; with neither, it goes straight to performExtraChanges. Example:
     * settings null and label "Hall" edited to "Hallway" calls changeDeviceLabel.
     */
    public void saveDevice(String newLabel) {
        // On success the dialog stays up until the reloadDevicesAndExit request finishes; on
        // failure onFailureSafe dismisses it.
        DialogHelper.displayProgressDialog(getActivity());

        DeviceSettings settings = getModifiedSettings();

        ApiCallback callback = new ApiCallback(AbstractDeviceSettingFragment.this) {
            @Override
            public void onSuccessSafe(Object response) {
                JSONObject jsonResponse = (JSONObject) response;
                handleSaveSuccess(jsonResponse);
            }

            public void handleSaveSuccess(JSONObject jsonObject) {
                AbstractDeviceSettingFragment.this.performExtraChanges();
            }

            @Override
            public void onFailureSafe(int httpCode, String errorNumber, JSONObject jsonResponse) {
                DialogHelper.dismissProgressDialog();
                AbstractDeviceSettingFragment.this.handleServerFailure(httpCode, errorNumber, jsonResponse);
            }
        };

        // Cleared on every path, including the one that sends no request.
        Galtalor.clearApiCache();
        boolean doChangeLabel = (mEditName != null) && !getDevice().label.equals(mEditName.getText().toString());
        if (settings != null) {
            // newLabel is sent with the settings even when it is unchanged.
            ApplicationBuzz.getApiClient().changeDeviceSettings(CurrentSession.getCurrentSite().site_id, getDevice().device_id, settings, newLabel, callback);

        } else if (doChangeLabel) {
            ApplicationBuzz.getApiClient().changeDeviceLabel(CurrentSession.getCurrentSite().site_id, getDevice().device_id, newLabel, callback);
        } else {
            Log.v(TAG, "juste perform extra changes");
            performExtraChanges();
        }
    }

    protected void confirm_delete() {
        String txt;
        // Type "box" gets the link-removal text; other types get a message formatted with the
        // device label.
        if (getDevice().device_definition.type.equals("box")) {
            txt = getActivity().getResources().getString(R.string.ConfirmDeleteLink);
        } else {
            txt = String.format(getActivity().getResources().getString(R.string.MI_001_txtConfirmDeleteDevice), getDevice().label);
        }
        DialogHelper.displayCustomDialog(
                getActivity(),
                txt,
                R.string.MI_001_btnConfirmDeleteYes,
                R.string.MI_001_btnConfirmDeleteCancel, false,
                new MaterialDialog.ButtonCallback() {

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                    }

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Only the confirm button deletes; cancel does nothing.
                        deleteDevice();
                    }
                }
        );

    }

    private void deleteDevice() {
        DialogHelper.displayProgressDialog(getActivity());
        final String deviceId = getDevice().device_id;


        // Kept in deleteDeviceHelper so onEventMainThread can pass uninstall events to it;
        // deviceId is captured for the success callback.
        deleteDeviceHelper = new DeleteDeviceHelper(ApplicationBuzz.getContext(), new Handler(), CurrentSession.getCurrentSite().site_id, deviceId, new DeleteDeviceHelper.DeleteDeviceCallback() {

            @Override
            public void onSuccess() {

                // Drops the locally stored events and sections of the removed device before
                // leaving the screen.
                EventManager.clearEvents(ApplicationBuzz.getContext(), deviceId);
                EventManager.clearSections(ApplicationBuzz.getContext(), deviceId);

                reloadDevicesAndExit();
            }

            @Override
            public void onApiFailure(int httpCode, String errorCode, JSONObject jo) {
                handleServerFailure(httpCode, errorCode, jo);
            }

            @Override
            public void onTimeoutFailure() {
                // A timeout shows a generic server error and stays on this screen.
                SnackbarHelper.displayError(R.string.api_error_server, null, getActivity());
            }

            @Override
            public void onFinish() {
                // Closes the progress dialog after the delete; on success the later
                // reloadDevicesAndExit request closes it again when it finishes.
                DialogHelper.dismissProgressDialog();
            }

        });
    }

    private void reloadDevicesAndExit() {
        // Only success leaves the screen: the loaded list is not used here, and the fragment goes
        // back through onBackPressedSafe. Failures go to handleServerFailure, and onFinish closes
        // the progress dialog.
        ApiCallback callback = new ApiCallback(AbstractDeviceSettingFragment.this) {

            @Override
            public void onSuccessSafe(Object response) {
                DeviceSiteList sites = (DeviceSiteList)response;
                handleSitesLoaded(sites);
            }

            public void handleSitesLoaded(DeviceSiteList sites) {
                AbstractDeviceSettingFragment.this.getGaltalorActivity().onBackPressedSafe();
            }

            @Override
            public void onFailureSafe(int httpCode, String errorNumber, JSONObject jsonResponse) {
                AbstractDeviceSettingFragment.this.handleServerFailure(httpCode, errorNumber, jsonResponse);
            }

            @Override
            public void onFinish() {
                DialogHelper.dismissProgressDialog();
            }

        };

        int timeOutMS = 0;
        ApplicationBuzz.getApiClient().getDevicesSite(CurrentSession.getCurrentSite().site_id, callback, timeOutMS);

    }

    public DashboardActivity getDashboard(){
        // Throws ClassCastException if the host activity is not a DashboardActivity.
        return (DashboardActivity)getActivity();
    }
}

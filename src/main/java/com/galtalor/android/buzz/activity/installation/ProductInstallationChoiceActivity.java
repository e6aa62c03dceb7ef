/*
 * Lets the user pick hardware to install for the current site. If the site already has a "box" or
 * "allinone" device, it shows a refreshable list of device types filtered by the site's
 * compatibility entries. Otherwise it shows product buttons (home alarm, camera, all-in-one) and a
 * store link. Each resume first redraws the choices from the compatibility data cached in
 * CurrentSession, then asks the API again, and the request's finish callback redraws once more.
 * Choices are recorded in the shared InstallationManager singleton before the next activity
 * starts.
 */
package com.galtalor.android.buzz.activity.installation;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorActivity;
import com.galtalor.android.buzz.activity.installation.allinone.InstallAllInOneActivity;
import com.galtalor.android.buzz.activity.installation.camera.InstallCameraActivity;
import com.galtalor.android.buzz.activity.installation.extender.InstallExtenderActivity;
import com.galtalor.android.buzz.activity.installation.keyfob.InstallKeyfobActivity;
import com.galtalor.android.buzz.activity.installation.outdoorsiren.InstallOutdoorSirenActivity;
import com.galtalor.android.buzz.activity.installation.pir.InstallPirActivity;
import com.galtalor.android.buzz.activity.installation.plug.InstallPlugActivity;
import com.galtalor.android.buzz.activity.installation.siren.InstallSirenActivity;
import com.galtalor.android.buzz.activity.installation.site.CreateSiteActivity;
import com.galtalor.android.buzz.activity.installation.tag.InstallTagActivity;
import com.galtalor.android.buzz.common.ApplicationConfig;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.PreventDoubleClickHelper;
import com.galtalor.android.buzz.common.helper.SnackbarHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.DeviceCompatibility;
import com.galtalor.android.buzz.core.dao.DeviceCompatibilityList;
import com.galtalor.android.buzz.core.helper.InstallationManager;
import com.galtalor.android.buzz.core.session.CurrentSession;

import java.util.ArrayList;

import org.json.JSONObject;

public class ProductInstallationChoiceActivity extends GaltalorActivity {

	@BindView(R.id.list_device)
	RecyclerView mListDevice;

	@BindView(R.id.swipe_to_refresh)
	SwipeRefreshLayout mSwipeRefresh;
	@BindView(R.id.installation_choice)
	ViewGroup          mChoiceList;
	@BindView(R.id.btn_done)
	AppCompatButton    mButtonDone;
	@BindView(R.id.btn_store)
	AppCompatButton    mButtonStore;
	@BindView(R.id.btn_install_aio)
	ViewGroup          mInstallAio;
	@BindView(R.id.btn_install_home_alarm)
	ViewGroup          mInstallMha;
	@BindView(R.id.btn_install_security_camera)
	ViewGroup          mInstallMsc;

	/**
	 * Created only in the list branch of onViewPreparedWithValidSession. loadDeviceList uses it
	 * and runs only under the same updateUpNavButton condition.
	 */
	private DeviceListRecylerView.DeviceListAdapter adapter;

	@Override
	public void onPrepareView(Bundle savedInstanceState) {
		// The layout and toolbar components must exist before ButterKnife.bind. The close button
		// is added only when a site exists, which is why close() is marked @Optional.
		setContentView(R.layout.activity_installation);

		ToolbarHelper.setToolbar(this);
		ToolbarHelper.addComponent(this, R.layout.toolbar_simple_title);
		ToolbarHelper.setToolbarTitle(this, getResources().getString(R.string.Setup_Hardware_install));

		if (CurrentSession.hasCurrentSite()) {
			ToolbarHelper.addComponent(this, R.layout.toolbar_close);
		}

		ButterKnife.bind(this);

		// Resets shared installation state on every entry: not started from home, and keyfob
		// config back to true with an empty user id. The click handler fills in the user id later.
		InstallationManager.getInstance().userStartedInstallationFromHome(false);

		InstallationManager.getInstance().setKeyfobInstallConfig(true, "");
	}

	@Override
	protected void onViewPreparedWithValidSession(@Nullable Bundle savedInstanceState) {
		// Sites with a hub device get the device list and Done button. All other cases get the
		// product choice buttons and the store button.
		if (updateUpNavButton()) {
			mSwipeRefresh.setVisibility(View.VISIBLE);
			mChoiceList.setVisibility(View.GONE);
			mButtonDone.setVisibility(View.VISIBLE);
			mButtonStore.setVisibility(View.GONE);

			adapter = new DeviceListRecylerView.DeviceListAdapter(mListDevice, new DeviceListRecylerView.DeviceListAdapter.OnDeviceClickListener() {
				@Override
				public void onClick(Class device) {
					// Taps on the list within 1500 ms of the previous one are ignored, whichever
					// row was hit, because the guard is keyed on the list id, not the row.
					if (!PreventDoubleClickHelper.getInstance().isAlreadyClicked(R.id.list_device, 1500)) {
						// Installing is allowed only when security_level is exactly "disarmed";
						// any other value shows an error snackbar. The chosen product is cleared
						// so a device install is not mixed with a product flow started from the
						// buttons.
						if (CurrentSession.getCurrentSite().security_level.equals("disarmed")) { //If disarmed
							InstallationManager.getInstance().installingProduct = InstallationManager.InstallationProduct.InstallationProductNone;
							// Classes are compared by their toString text, for example "class
							// ...InstallKeyfobActivity".
							if (device.toString().equals(InstallKeyfobActivity.class.toString())) {
								// Only when installing a keyfob and the site has none yet
								if (CurrentSession.getCurrentSite().getDevices("remote").size() == 0) {
									// Only for the site's first keyfob (no "remote" devices yet)
									// is the config given the session user's id. Otherwise the
									// empty id set in onPrepareView stays.
									InstallationManager.getInstance().setKeyfobInstallConfig(true, CurrentSession.getSessionUser().user_id);
								}
							}
							startActivity(new Intent(ProductInstallationChoiceActivity.this, device));
						}
						else {
							SnackbarHelper.displayError(R.string.CI_001_error_site_not_disarmed, null, ProductInstallationChoiceActivity.this);
						}
					}
				}

				@Override
				public void discoverCamera() {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.addDevice_discoverMSC_link))));
				}
			});

			mListDevice.setLayoutManager(new LinearLayoutManager(this));
			mListDevice.setHasFixedSize(false);
			mListDevice.setAdapter(adapter);

			mSwipeRefresh.setColorSchemeResources(R.color.orange);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				mSwipeRefresh.setElevation(16);

			// With no cached compatibility entries the list would be empty, so the spinner and
			// progress dialog are shown. The fetch started in onResume clears both in onFinish.
			if (CurrentSession.getCurrentSite().devices_compatibility == null || CurrentSession.getCurrentSite().devices_compatibility.size() == 0) {
				mSwipeRefresh.setRefreshing(true);
				DialogHelper.displayProgressDialog(this);
			}
			mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					fetchCompatibleDevices();
				}
			});
		}
		else {
			mSwipeRefresh.setVisibility(View.GONE);
			mChoiceList.setVisibility(View.VISIBLE);
			mButtonStore.setVisibility(View.VISIBLE);
			mButtonDone.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.btn_close)
	@Optional
	public void close() {
		finish();
	}

	@OnClick(R.id.btn_done)
	@Optional
	public void done() {
		close();
	}

	@OnClick(R.id.btn_store)
	@Optional
	public void store() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.MH_001_urlProducts))));
	}

	@Override
	protected boolean shouldUseWebsocket() {
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshProductChoices();
		fetchCompatibleDevices();
	}

	/**
	 * Despite the name, this only checks that a site exists and holds a "box" or "allinone"
	 * device. Both layout branches and refreshProductChoices depend on it.
	 */
	private boolean updateUpNavButton() {
		return CurrentSession.hasCurrentSite() && (CurrentSession.getCurrentSite().hasDevice("box") || CurrentSession.getCurrentSite().hasDevice("allinone"));
	}

	private void refreshProductChoices() {
		if (updateUpNavButton()) {
			loadDeviceList();
		}
		else {
			updateInstallButtons();
		}
	}

	/**
	 * Enables each item whose definition id appears in the site's compatibility list. Unknown ids
	 * are ignored and duplicates just set the flag again. Display order comes from the fixed
	 * sequence of adds below, not from the list's order. Example: entries [mss_siren, mss_camera]
	 * on a site without a camera give camera, siren, then the discover row.
	 */
	private void loadDeviceList() {
		final ArrayList<DeviceListRecylerView.Item> items = new ArrayList<>();
		DeviceListRecylerView.ItemDevice siren = new DeviceListRecylerView.ItemDevice(getString(R.string.siren), R.drawable.ic_install_list_siren, InstallSirenActivity.class);
		DeviceListRecylerView.ItemDevice outdoorSiren = new DeviceListRecylerView.ItemDevice(getString(R.string.outdoorsiren), R.drawable.ic_install_list_siren_outdoor, InstallOutdoorSirenActivity.class);
		DeviceListRecylerView.ItemDevice tag = new DeviceListRecylerView.ItemDevice(getString(R.string.tag), R.drawable.ic_install_list_tag, InstallTagActivity.class);
		DeviceListRecylerView.ItemDevice keyFob = new DeviceListRecylerView.ItemDevice(getString(R.string.remote), R.drawable.ic_install_list_fob, InstallKeyfobActivity.class);
		DeviceListRecylerView.ItemDevice pir = new DeviceListRecylerView.ItemDevice(getString(R.string.pir), R.drawable.ic_install_list_pir, InstallPirActivity.class);
		DeviceListRecylerView.ItemDevice camera = new DeviceListRecylerView.ItemDevice(getString(R.string.camera), R.drawable.ic_install_cam, InstallCameraActivity.class);
		DeviceListRecylerView.ItemDevice extender = new DeviceListRecylerView.ItemDevice(getString(R.string.extender), R.drawable.ic_install_list_extender, InstallExtenderActivity.class);
		final DeviceListRecylerView.ItemDevice aio = new DeviceListRecylerView.ItemDevice(getString(R.string.aio_device_name), InstallAllInOneActivity.getInstallRsc(), InstallAllInOneActivity.class);

		if (CurrentSession.getCurrentSite().devices_compatibility != null)
		for (DeviceCompatibility deviceCompat : CurrentSession.getCurrentSite().devices_compatibility) {
			switch (deviceCompat.device.device_definition_id) {
				case "mss_siren":
					siren.enabled = true;
					break;
				case "mss_outdoor_siren":
					outdoorSiren.enabled = true;
					break;
				case "mss_tag":
					tag.enabled = true;
					break;
				case "mss_remote":
					keyFob.enabled = true;
					break;
				case "mss_pir":
					// PIR is shown only if the API info also allows PIR installs, so an mss_pir
					// entry alone is not enough.
					pir.enabled = CurrentSession.getSessionApiInfo().hasPIRInstall();
					break;
				case "mss_camera":
					camera.enabled = true;
					break;
				case "mss_extender":
					extender.enabled = true;
					break;
				case "mss_aio_1":
					aio.enabled = true;
					break;
			}
		}

		// All-in-one needs both a compatibility entry and the app config flag.
		if (ApplicationConfig.isAllInOneManageable() && aio.enabled) {
			items.add(aio);
		}

		if (camera.enabled) {
			items.add(camera);
		}

		if (tag.enabled) {
			items.add(tag);
		}
		if (pir.enabled) {
			items.add(pir);
		}
		if (keyFob.enabled) {
			items.add(keyFob);
		}
		if (siren.enabled) {
			items.add(siren);
		}
		if (outdoorSiren.enabled) {
			items.add(outdoorSiren);
		}
		if (extender.enabled) {
			items.add(extender);
		}
		// The discover row always goes last and appears only when the site has no camera. Its tap
		// goes to discoverCamera, which opens a link in an external viewer.
		if (!CurrentSession.getCurrentSite().hasDevice("camera")) {
			items.add(new DeviceListRecylerView.ItemDiscoverCamera());
		}
		adapter.setItems(items);
	}

	/**
	 * Without a site, home alarm and camera buttons are shown and all-in-one follows the config
	 * flag. With a site, every button starts hidden and only matching compatibility entries reveal
	 * it. Example: a site whose only entry is mss_plug shows just the home alarm button.
	 */
	private void updateInstallButtons() {
		boolean hasHaCompatibility = true;
		boolean hasMscCompatibility = true;
		boolean hasAioCompatibility = false;

		if (CurrentSession.hasCurrentSite()) {
			hasHaCompatibility = false;
			hasMscCompatibility = false;
			hasAioCompatibility = false;

			if (CurrentSession.getCurrentSite().devices_compatibility != null)
			for (DeviceCompatibility deviceCompat : CurrentSession.getCurrentSite().devices_compatibility) {
				switch (deviceCompat.device.device_definition_id) {
					case "mss_plug":
						hasHaCompatibility = true;
						break;
					case "mss_camera":
						hasMscCompatibility = true;
						break;
					case "mss_aio_1":
						hasAioCompatibility = ApplicationConfig.isAllInOneManageable();
						break;
				}
			}
		}
		else {
			hasAioCompatibility = ApplicationConfig.isAllInOneManageable();
		}

		mInstallAio.setVisibility(hasAioCompatibility ? View.VISIBLE : View.GONE);
		mInstallMha.setVisibility(hasHaCompatibility ? View.VISIBLE : View.GONE);
		mInstallMsc.setVisibility(hasMscCompatibility ? View.VISIBLE : View.GONE);
	}

	/**
	 * Does nothing without a site, so the spinner is left as it is. On failure,
	 * handleServerFailure gets a listener that retries this same method. onFinish dismisses the
	 * dialog and stops the spinner in every case, then redraws from the compatibility data held in
	 * CurrentSession.
	 */
	private void fetchCompatibleDevices() {
		if (CurrentSession.hasCurrentSite()) {
			DialogHelper.displayProgressDialog(this);
			ApplicationBuzz.getApiClient().getCompatibleDevices(CurrentSession.getCurrentSite().site_id, new ApiCallback() {
				@Override
				public void onSuccess(Object response) {
					hideRefreshIndicator((DeviceCompatibilityList)response);
				}

				public void hideRefreshIndicator(DeviceCompatibilityList response) {
					mSwipeRefresh.setRefreshing(false);
				}

				@Override
				public void onFailure(int statusCode, String errorMessage, JSONObject response) {
					handleServerFailure(statusCode, errorMessage, response, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							fetchCompatibleDevices();
						}
					});
				}

				@Override
				public void onFinish() {
					DialogHelper.dismissProgressDialog();
					mSwipeRefresh.setRefreshing(false);
					refreshProductChoices();
				}
			});
		}
	}

	/**
	 * These take a View so they can act as click handlers; the View itself is not used.
	 */
	public void createAccountFromHA(View v) {
		startInstallingProduct(InstallationManager.InstallationProduct.InstallationProductHomeAlarm);
	}

	public void createAccountFromAIO(View v) {
		startInstallingProduct(InstallationManager.InstallationProduct.InstallationProductAllInOne);
	}

	public void createAccountFromSC(View v) {
		startInstallingProduct(InstallationManager.InstallationProduct.InstallationProductCamera);
	}

	/**
	 * The product is recorded before branching, so the install or site-creation screen finds it in
	 * InstallationManager. The site-creation path also closes this screen; the direct install path
	 * keeps it open.
	 */
	private void startInstallingProduct(InstallationManager.InstallationProduct product) {
		final InstallationManager instance = InstallationManager.getInstance();
		instance.installingProduct = product;
		instance.userStartedInstallationFromHome(false);

		if (instance.shouldUserSelectASiteForInstallingProduct()) {
			openInstallationActivity();
		}
		else {
			startActivity(new Intent(this, CreateSiteActivity.class));
			finish();
		}
	}

	/**
	 * InstallationProductNone matches no case and starts nothing.
	 */
	private void openInstallationActivity() {
		switch (InstallationManager.getInstance().installingProduct) {
			case InstallationProductCamera:
				startActivity(new Intent(this, InstallCameraActivity.class));
				break;

			case InstallationProductHomeAlarm:
				startActivity(new Intent(this, InstallPlugActivity.class));
				break;

			case InstallationProductAllInOne:
				startActivity(new Intent(this, InstallAllInOneActivity.class));
				break;
		}
	}

}

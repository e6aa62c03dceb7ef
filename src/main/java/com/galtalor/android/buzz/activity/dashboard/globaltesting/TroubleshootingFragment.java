/*
 * Shows a troubleshooting screen for one device of the current site. The device id arrives in the
 * fragment arguments, and onCreateView looks the device up in the current session's site.
 * onViewCreatedSafe then fills the title, image, text and buttons from the device's type and
 * status. The plain button opens a help link chosen during that fill. The orange button appears
 * only for an unmounted siren or a tag needing recalibration; it starts the matching installation
 * activity, and the screen is left when that activity's result comes back. For remote devices a
 * back press is intercepted once to ask about the battery, which may send a battery_changed action
 * to the server before leaving.
 */
package com.galtalor.android.buzz.activity.dashboard.globaltesting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorActivity;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.activity.installation.outdoorsiren.InstallOutdoorSirenActivity;
import com.galtalor.android.buzz.activity.installation.tag.InstallTagActivity;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.DeviceSite;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.helper.InstallationManager;
import com.galtalor.android.buzz.core.session.CurrentSession;

import org.json.JSONObject;

public class TroubleshootingFragment extends GaltalorFragment implements GaltalorFragment.OnBackPressedListener
{
	/**
	 * String resource holding the URL that help() opens. It stays 0 for unknown types and for the
	 * not-mounted and recalibration variants, and help() treats 0 as nothing to open.
	 */
	@StringRes
	private int helpLinkRes;
	/**
	 * Null when there are no arguments or the site has no device with that id; then the view keeps
	 * its layout defaults and the remote back-press prompt is skipped.
	 */
	private DeviceSite device;
	/**
	 * Kept as a string because the server calls and the siren mount intent take the id; it is
	 * empty when the argument has no value.
	 */
	private String deviceId;
	/**
	 * Set by either button of the fob battery dialog, so this fragment instance asks about the
	 * battery on back press at most once.
	 */
	private boolean batteryWarningDismissed;

	/**
	 * These views are assigned by TroubleshootingFragment_ViewBinding when ButterKnife.bind runs
	 * in onCreateView, and set back to null by its unbind.
	 */
	@BindView(R.id.button)
	Button mButton;

	@BindView(R.id.button_orange)
	Button mButtonOrange;

	@BindView(R.id.title)
	TextView mTitle;

	@BindView(R.id.image)
	ImageView mImage;

	@BindView(R.id.text)
	TextView mText;

	//******************************************************************
	// LIFECYCLE

	public static TroubleshootingFragment getInstance(String deviceId)
	{
		Bundle bundle = new Bundle();
		// Stored under "deviceid", the same key onCreateView reads back, so the id lives in the
		// fragment arguments rather than in a field.
		bundle.putString("deviceid", deviceId);
		TroubleshootingFragment fragment = new TroubleshootingFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		if (getArguments() != null)
		{
			deviceId = getArguments().getString("deviceid", "");
			// Resolved against whatever site the session holds at view creation, so the device
			// object is the cached session instance that sendBatteryChanged later updates.
			device = CurrentSession.getCurrentSite().getDevice(deviceId);
		}
		View view = inflater.inflate(R.layout.fragment_troubleshooting, container, false);
		ButterKnife.bind(this, view);
		ToolbarHelper.startNewToolbar(getActivity());
		ToolbarHelper.endNewToolbar(getActivity());

		return view;
	}

	@Override
	protected void onViewCreatedSafe(final View view, @Nullable Bundle savedInstanceState, @NonNull User user)
	{
		super.onViewCreatedSafe(view, savedInstanceState, user);

		// Without a device nothing is filled in and helpLinkRes stays 0, so the plain button does
		// nothing.
		if (device != null)
		{
			updateViewForDevice();
		}
	}

	//******************************************************************
	// METHODS

	@Override
	public boolean onBackPressedDelegate()
	{
		// Returning true consumes the back press. Only a remote device whose battery question has
		// not been answered yet is stopped here; everything else returns false so the activity
		// handles back itself.
		if (!batteryWarningDismissed && device != null && device.device_definition.type.equals("remote"))
		{
			DialogHelper.displayCustomDialog(getActivity(), R.string.diag_troubleshooting_fob_battery_low_popup,
					R.string.diag_troubleshooting_fob_battery_low_popup_yes, R.string.diag_troubleshooting_fob_battery_low_popup_no,
					true, new MaterialDialog.ButtonCallback()
			{
				@Override
				public void onPositive(MaterialDialog dialog)
				{
					// The flag is set before the request, so a later back press after a failed
					// send leaves without asking again.
					batteryWarningDismissed = true;
					sendBatteryChanged();
				}

				@Override
				public void onNegative(MaterialDialog dialog)
				{
					// The flag is set before back is re-triggered, so if this delegate runs again
					// it returns false instead of showing the dialog a second time.
					batteryWarningDismissed = true;
					getGaltalorActivity().onBackPressedSafe();
				}
			}
			);
			return true;
		}
		else
		{
			return false;
		}
	}

	private void sendBatteryChanged()
	{
		// The progress dialog opened here is closed in onFinishSafe, which covers both the success
		// and the failure path.
		DialogHelper.displayProgressDialog(getActivity());
		ApplicationBuzz.getApiClient().sendDeviceAction(CurrentSession.getCurrentSite().site_id, deviceId, "battery_changed", new ApiCallback(this)
		{
			@Override
			public void onSuccessSafe(Object data)
			{
				handleSuccess((JSONObject) data);
			}

			public void handleSuccess(JSONObject data)
			{
				// Updates the cached session device instead of refetching it: the status is
				// flagged as updated and the battery state becomes pending, then the screen is
				// left via back.
				device.setStatusUpdated(true);
				device.status.battery_level_state = "pending";
				TroubleshootingFragment.this.getGaltalorActivity().onBackPressedSafe();
			}

			@Override
			public void onFailureSafe(int errorCode, String message, JSONObject errorBody)
			{
				// The retry listener calls sendBatteryChanged again, so each retry opens a new
				// progress dialog and sends the same action.
				TroubleshootingFragment.this.handleServerFailure(errorCode, message, errorBody, new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						sendBatteryChanged();
					}
				});
			}

			@Override
			public void onFinishSafe()
			{
				DialogHelper.dismissProgressDialog();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Tag recalibration finished
		if(requestCode == 174){
			// Clears the flag that actionButton set before starting the tag activity with request
			// code 174. The screen is then left whatever resultCode holds.
			InstallationManager.getInstance().setTagRecalib(false);
			getGaltalorActivity().onBackPressedSafe();
		}

		// Outdoor siren mounting finished
		if(requestCode == InstallOutdoorSirenActivity.REQUEST_CODE){
			// The mounting flow started by actionButton also leaves this screen on return,
			// regardless of resultCode.
			getGaltalorActivity().onBackPressedSafe();
		}
	}

	//******************************************************************
	// PRIVATE METHODS

	private void updateViewForDevice()
	{
		// Picks a screen variant from the device type, then takes the first matching status check
		// within it, so the order of checks decides ties. For example, a camera that is both on
		// battery and offline shows the AC-lost texts because isUsingBattery is tested first,
		// while a box tests offline before battery.
		switch (device.device_definition.type)
		{
			case "box":
			{
				if (!device.status.isOnline())
				{
					mTitle.setText(R.string.diag_troubleshooting_link_lost_title);
					mImage.setImageResource(R.drawable.install_link);
					mText.setText(R.string.diag_troubleshooting_link_lost_text);
					mButton.setText(R.string.diag_troubleshooting_link_lost_btn);
					helpLinkRes = R.string.diag_troubleshooting_link_lost_link;
				}
				else if (device.isUsingBattery())
				{
					mTitle.setText(R.string.diag_troubleshooting_link_ac_lost_title);
					mImage.setImageResource(R.drawable.img_plug_outlet);
					mText.setText(R.string.diag_troubleshooting_link_ac_lost_text);
					mButton.setText(R.string.diag_troubleshooting_link_ac_lost_btn);
					helpLinkRes = R.string.diag_troubleshooting_link_ac_lost_link;
				}
				else
				{
					mTitle.setText(R.string.diag_troubleshooting_link_wifi_low_title);
					mImage.setImageResource(R.drawable.install_link);
					mText.setText(R.string.diag_troubleshooting_link_wifi_low_text);
					mButton.setText(R.string.diag_troubleshooting_link_wifi_low_btn);
					helpLinkRes = R.string.diag_troubleshooting_link_wifi_low_link;
				}
				break;
			}
			case "pir":
			{
				// A PIR that is not low on battery is always shown as radio lost; no other status
				// is checked.
				if (device.isLowBattery())
				{
					mTitle.setText(R.string.diag_troubleshooting_pir_battery_low_title);
					mImage.setImageResource(R.drawable.pir_low_battery);
					mText.setText(R.string.diag_troubleshooting_pir_battery_low_text);
					mButton.setText(R.string.diag_troubleshooting_pir_battery_low_btn);
					helpLinkRes = R.string.diag_troubleshooting_pir_battery_low_link;
				}
				else
				{
					mTitle.setText(R.string.diag_troubleshooting_pir_radio_lost_title);
					mImage.setImageResource(R.drawable.pir_radio_lost);
					mText.setText(R.string.diag_troubleshooting_pir_radio_lost_text);
					mButton.setText(R.string.diag_troubleshooting_pir_radio_lost_btn);
					helpLinkRes = R.string.diag_troubleshooting_pir_radio_lost_link;
				}
				break;
			}
			case "camera":
			{
				if (device.isUsingBattery())
				{
					mTitle.setText(R.string.diag_troubleshooting_msc_ac_lost_title);
					mImage.setImageResource(R.drawable.msc_plug);
					mText.setText(R.string.diag_troubleshooting_msc_ac_lost_text);
					mButton.setText(R.string.diag_troubleshooting_msc_ac_lost_btn);
					helpLinkRes = R.string.diag_troubleshooting_msc_ac_lost_link;
				}
				else if (!device.status.isOnline())
				{
					mTitle.setText(R.string.diag_troubleshooting_msc_lost_title);
					mImage.setImageResource(R.drawable.msc);
					mText.setText(R.string.diag_troubleshooting_msc_lost_text);
					mButton.setText(R.string.diag_troubleshooting_msc_lost_btn);
					helpLinkRes = R.string.diag_troubleshooting_msc_lost_link;
				}
				else
				{
					mTitle.setText(R.string.diag_troubleshooting_msc_wifi_low_title);
					mImage.setImageResource(R.drawable.msc);
					mText.setText(R.string.diag_troubleshooting_msc_wifi_low_text);
					mButton.setText(R.string.diag_troubleshooting_msc_wifi_low_btn);
					helpLinkRes = R.string.diag_troubleshooting_msc_wifi_low_link;
				}
				break;
			}
			case "remote":
			{
				mTitle.setText(R.string.diag_troubleshooting_fob_battery_low_title);
				mImage.setImageResource(R.drawable.install_fob_open);
				mText.setText(R.string.diag_troubleshooting_fob_battery_low_text);
				mButton.setText(R.string.diag_troubleshooting_fob_battery_low_btn);
				helpLinkRes = R.string.diag_troubleshooting_fob_battery_low_link;
				break;
			}
			case "siren":
			{
				// For sirens, low battery takes precedence over not-mounted and radio lost. The
				// outdoor model, with definition id mss_outdoor_siren, gets its own texts plus the
				// auto-protect dialog.
				if (device.isLowBattery())
				{
					if(device.device_definition.device_definition_id.equals("mss_outdoor_siren"))
					{
						mTitle.setText(R.string.diag_troubleshooting_outdoorSiren_batteries_low_title);
						mImage.setImageResource(R.drawable.gt_outdoorsirenlowbattery);
						mText.setText(R.string.diag_troubleshooting_outdoorSiren_batteries_low_text);
						mButton.setText(R.string.diag_troubleshooting_outdoorSiren_batteries_low_btn);
						helpLinkRes = R.string.diag_troubleshooting_outdoorSiren_batteries_low_link;
						showOutdoorSirenBatteryDialog();
					}
					else{
						mTitle.setText(R.string.diag_troubleshooting_siren_batteries_low_title);
						mImage.setImageResource(R.drawable.img_siren_open);
						mText.setText(R.string.diag_troubleshooting_siren_batteries_low_text);
						mButton.setText(R.string.diag_troubleshooting_siren_batteries_low_btn);
						helpLinkRes = R.string.diag_troubleshooting_siren_batteries_low_link;
					}
				}
				else if (device.isNotMounted())
				{
					mTitle.setText(R.string.diag_troubleshooting_outdoorSiren_not_fixed_title);
					mImage.setImageResource(R.drawable.installoutdoorsiren_drill);
					mText.setText(R.string.diag_troubleshooting_outdoorSiren_not_fixed_text);
					mButton.setText(R.string.diag_troubleshooting_outdoorSiren_not_fixed_btn);
					// Swaps the plain button for the orange one, whose click goes through
					// actionButton to the mounting flow while isNotMounted stays true. No help
					// link is set for this variant.
					mButton.setVisibility(View.GONE);
					mButtonOrange.setVisibility(View.VISIBLE);
					mButtonOrange.setText(R.string.diag_troubleshooting_outdoorSiren_not_fixed_btn);
				}
				else
				{
					if(device.device_definition.device_definition_id.equals("mss_outdoor_siren")){
						mTitle.setText(R.string.diag_troubleshooting_outdoorSiren_radio_lost_title);
						mImage.setImageResource(R.drawable.gt_outdoorsirenlowbattery);
						mText.setText(R.string.diag_troubleshooting_outdoorSiren_radio_lost_text);
						mButton.setText(R.string.diag_troubleshooting_outdoorSiren_radio_lost_btn);
						helpLinkRes = R.string.diag_troubleshooting_tag_radio_lost_link;
						showOutdoorSirenBatteryDialog();
					}
					else {
						mTitle.setText(R.string.diag_troubleshooting_siren_radio_lost_title);
						mImage.setImageResource(R.drawable.siren_radio_lost);
						mText.setText(R.string.diag_troubleshooting_siren_radio_lost_text);
						mButton.setText(R.string.diag_troubleshooting_siren_radio_lost_btn);
						helpLinkRes = R.string.diag_troubleshooting_siren_radio_lost_link;
					}
				}
				break;
			}
			case "tag":
			{
				if (device.isLowBattery())
				{
					mTitle.setText(R.string.diag_troubleshooting_tag_battery_low_title);
					mImage.setImageResource(R.drawable.tag_low_battery);
					// The text joins the battery-low string and the need-calibration string with a
					// blank line between them.
					String text = getString(R.string.diag_troubleshooting_tag_battery_low_text) + "\n\n" + getString(R.string.diag_troubleshooting_tag_battery_low_need_calibration_text);
					mText.setText(text);
					mButton.setText(R.string.diag_troubleshooting_tag_battery_low_btn);
					helpLinkRes = R.string.diag_troubleshooting_tag_battery_low_link;

				}
				else if (device.isRecalibrationRequired())
				{
					mTitle.setText(R.string.diag_troubleshooting_tag_recalibrate_title);
					mImage.setImageResource(R.drawable.ic_install_list_tag);
					mText.setText(R.string.diag_troubleshooting_tag_recalibrate_text);
					// Only this tag variant shows the orange button; actionButton takes its tag
					// branch when isNotMounted is false.
					mButton.setVisibility(View.GONE);
					mButtonOrange.setVisibility(View.VISIBLE);
					mButtonOrange.setText(R.string.diag_troubleshooting_tag_recalibrate_btn);
				}
				else
				{
					mTitle.setText(R.string.diag_troubleshooting_tag_radio_lost_title);
					mImage.setImageResource(R.drawable.tag_radio_lost);
					mText.setText(R.string.diag_troubleshooting_tag_radio_lost_text);
					mButton.setText(R.string.diag_troubleshooting_tag_radio_lost_btn);
					helpLinkRes = R.string.diag_troubleshooting_tag_radio_lost_link;

				}
				break;
			}
			case "extender":
			{
				if (device.isUsingBattery())
				{
					mTitle.setText(R.string.diag_troubleshooting_extender_ac_lost_title);
					mImage.setImageResource(R.drawable.install_extender_in);
					mText.setText(R.string.diag_troubleshooting_extender_ac_lost_text);
					mButton.setText(R.string.diag_troubleshooting_extender_ac_lost_btn);
					helpLinkRes = R.string.diag_troubleshooting_extender_ac_lost_link;
				}
				else
				{
					mTitle.setText(R.string.diag_troubleshooting_extender_radio_lost_title);
					mImage.setImageResource(R.drawable.extender_radio_lost);
					mText.setText(R.string.diag_troubleshooting_extender_radio_lost_text);
					mButton.setText(R.string.diag_troubleshooting_extender_radio_lost_btn);
					helpLinkRes = R.string.diag_troubleshooting_extender_radio_lost_link;
				}
				break;
			}
			default:
				// Unknown types keep the layout as inflated and leave helpLinkRes at 0.
				break;
		}
	}

	private void showOutdoorSirenBatteryDialog(){
		// The prompt appears only when auto-protect is enabled in the device's armed settings;
		// otherwise the outdoor siren variant shows no dialog.
		if(device.settings.armed.auto_protect_enabled) {
			DialogHelper.displayCustomDialog(getActivity(), getString(R.string.diag_troubleshooting_outdoorSiren_batteries_low_popup),
					getString(R.string.diag_troubleshooting_outdoorSiren_batteries_low_popup_title),
					getString(R.string.diag_troubleshooting_outdoorSiren_batteries_low_popup_yes),
					getString(R.string.diag_troubleshooting_outdoorSiren_batteries_low_popup_no),
					R.color.red, false,
					new MaterialDialog.ButtonCallback() {
						@Override
						public void onPositive(MaterialDialog dialog) {
							super.onPositive(dialog);
							// The progress dialog opened on confirm is closed by both the success
							// and the failure handler below.
							DialogHelper.displayProgressDialog(TroubleshootingFragment.this.getActivity());
							// This callback is built without the fragment and overrides the plain
							// onSuccess and onFailure rather than the Safe variants, so it closes
							// the progress dialog itself.
							ApplicationBuzz.getApiClient().tmpDisableAutoProtect(CurrentSession.getCurrentSite().site_id, deviceId, new ApiCallback() {
								@Override
								public void onSuccess(Object result) {
									handleSuccess((JSONObject) result);
								}

								public void handleSuccess(JSONObject data) {
									super.onSuccess(data);
									DialogHelper.dismissProgressDialog();
								}

								@Override
								public void onFailure(int errorCode, String message, JSONObject errorBody) {
									// The server error is reported through the hosting activity,
									// cast to GaltalorActivity, before the progress dialog is
									// closed.
									super.onFailure(errorCode, message, errorBody);
									((GaltalorActivity) TroubleshootingFragment.this.getActivity()).handleServerFailure(errorCode, message, errorBody);
									DialogHelper.dismissProgressDialog();
								}
							});
						}

						@Override
						public void onNegative(MaterialDialog dialog) {
							super.onNegative(dialog);
							DialogHelper.dismissProgressDialog();
						}
					});
		}
	}

	//***************************************************************************************
	// CALLBACKS

	@OnClick(R.id.button)
	public void help()
	{
		// 0 means no link was chosen for the current variant, so the click is ignored.
		if (helpLinkRes == 0)
		{
			return;
		}
		// The resource string is parsed as a URI and opened with ACTION_VIEW, leaving the choice
		// of handling app to the system.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(helpLinkRes))));
	}

	@OnClick(R.id.button_orange)
	public void actionButton()
	{
		// Only the mount state decides the branch: an unmounted device goes to the siren mounting
		// flow, and anything else is treated as a tag recalibration.
		if(device.isNotMounted()){
			Intent intent = InstallOutdoorSirenActivity.mountSirenFromGlobalTesting(getActivity(), deviceId);
			startActivityForResult(intent, InstallOutdoorSirenActivity.REQUEST_CODE);
		}
		else{
			// Set before launch; onActivityResult clears it when request 174 returns.
			InstallationManager.getInstance().setTagRecalib(true);
			Intent intent = new Intent(getActivity(), InstallTagActivity.class);
			// The tag activity receives the device id under the "devicetag" extra.
			intent.putExtra("devicetag", device.device_id);
			startActivityForResult(intent, 174);
		}
	}
}

/*
 * Picks at most one advice string for a device from its type and status checks. createForSite
 * returns an instance whose diagnosisText stays null when no rule matches, and hasDiagnosisText
 * lets callers tell advice from no advice. Within each type the checks run in priority order and
 * the first match wins, so a device with several problems shows only the highest one.
 */
package com.galtalor.android.buzz.activity.dashboard.globaltesting;

import android.content.Context;
import android.text.TextUtils;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.core.dao.DeviceSite;
import com.galtalor.android.buzz.core.session.CurrentSession;

class DiagnosisDisplay {

    /**
     * Null unless createForSite found a matching rule for the device.
     */
    public String diagnosisText;


    // region
    boolean hasDiagnosisText()
    {
        // TextUtils.isEmpty treats both null and "" as empty, so either gives false.
        return !TextUtils.isEmpty(this.diagnosisText);
    }

    //endregion



    // region
    public static DiagnosisDisplay createForSite(Context ctx, DeviceSite _site)
    {
        DiagnosisDisplay ddd = new DiagnosisDisplay();

        // Matching is case-sensitive on the exact type string; unknown types reach default and get
        // no text, while a null type makes the String switch throw NullPointerException.
        switch (_site.device_definition.type) {
            case "box":
                // --- switch off or lost
                if (!CurrentSession.getCurrentSite().isAllPlugsOnline() || _site.isLost()) {
                    // The plug check reads the session's current site rather than _site, so any
                    // offline plug on that site marks this box offline too.
                    ddd.diagnosisText = ctx.getString(R.string.diag_linkOffline);
                    // Leaving the switch here skips the wifi and battery checks, so an offline box
                    // never gets those hints.
                    break;
                }

                // other case
                if (_site.isPoorWifi()) {
                    // Poor wifi outranks battery, so a box with both gets only the wifi hint.
                    ddd.diagnosisText = ctx.getString(R.string.diag_inLineAction_wifiLink);
                }
                else if (_site.isUsingBattery()) {
                    ddd.diagnosisText = ctx.getString(R.string.diag_inLineAction_plugLink);
                }
                break;
            case "camera":
                // Poor wifi is checked before lost, so a lost camera that also reports poor wifi
                // gets the wifi hint rather than the offline one.
                if(_site.isPoorWifi()) {
                    ddd.diagnosisText = ctx.getString(R.string.diag_inLineAction_wifiCamera);
                }
                else if(_site.isLost()) {
                    ddd.diagnosisText = ctx.getString(R.string.diag_cameraOffline);
                }
                else if(_site.isUsingBattery() && _site.isLowBattery()) {
                    // The plug hint needs both conditions: a camera on battery whose battery is
                    // not low gets no text.
                    ddd.diagnosisText = ctx.getString(R.string.diag_inLineAction_plugCamera);
                }
                break;
            case "siren":
                // For sirens a low battery outranks signal, and the mounting hint appears only
                // when neither battery nor signal rules match.
                if(_site.isLowBattery()) {
                    ddd.diagnosisText = ctx.getString(R.string.diag_inLineAction_changeBatteries);
                }
                else if(_site.isPoorSignal() || _site.isLost()) {
                    ddd.diagnosisText = ctx.getString(R.string.diag_inLineAction_moveSiren);
                }
                else if (_site.isNotMounted()) {
                    ddd.diagnosisText = ctx.getString(R.string.diag_inLineAction_fixOutdoorSiren);
                }
                break;
            case "extender":
                // Poor signal and lost share one hint here, and the plug hint is shown only when
                // the link is fine.
                if(_site.isPoorSignal() || _site.isLost()) {
                    ddd.diagnosisText = ctx.getString(R.string.diag_inLineAction_wifiExtender);
                }
                else if(_site.isUsingBattery()) {
                    ddd.diagnosisText = ctx.getString(R.string.diag_inLineAction_plugExtender);
                }
                break;
            case "tag":
                // Tags and PIRs reuse the same battery and link strings; only tags have the
                // recalibration rule, checked last.
                if(_site.isLowBattery()) {
                    ddd.diagnosisText = ctx.getString(R.string.diag_inLineAction_changeBattery);
                }
                else if(_site.isPoorSignal() || _site.isLost()) {
                    ddd.diagnosisText = ctx.getString(R.string.diag_inLineAction_moveLink);
                }
                else if(_site.isRecalibrationRequired()) {
                    ddd.diagnosisText = ctx.getString(R.string.diag_inLineAction_recalibrateTag);
                }
                break;
            case "pir":
                if(_site.isLowBattery()) {
                    ddd.diagnosisText = ctx.getString(R.string.diag_inLineAction_changeBattery);
                }
                else if(_site.isPoorSignal() || _site.isLost()) {
                    ddd.diagnosisText = ctx.getString(R.string.diag_inLineAction_moveLink);
                }
                break;
            case "remote":
                // low battery, unless the battery state is still pending
                if(_site.isLowBattery() && !TextUtils.equals(_site.status.battery_level_state, "pending")) {
                    // TextUtils.equals is null-safe, so a null battery_level_state counts as not
                    // pending and still allows this hint.
                    ddd.diagnosisText = ctx.getString(R.string.diag_inLineAction_changeBattery);
                }
                break;
            default:
                break;
        }
        // Returned even when no rule matched, so callers get an object and must check
        // hasDiagnosisText.
        return ddd;
    }

    //endregion

}

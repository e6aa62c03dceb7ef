/*
 * Keeps the state of an installation flow in one process-wide instance that getInstance creates on
 * first use. That state is the product chosen and flags that screens set and later read to vary
 * the flow. The values stay as set until a caller changes them. This class only stores them; the
 * code that sets and reads them decides what the flow does.
 */
package com.galtalor.android.buzz.core.helper;

import com.galtalor.android.buzz.core.session.CurrentSession;

/**
 * State of the installation flow in progress: the product being installed and the variants of
 * the flow (started from home, Wi-Fi change, tag recalibration, keyfob set-up).
 */
public class InstallationManager {

    public enum InstallationProduct {
        InstallationProductNone,
        InstallationProductHomeAlarm,
        InstallationProductCamera,
        InstallationProductAllInOne,
        InstallationInvitation
    }

    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static InstallationManager instance;

    /**
     * Public and written directly by callers; it holds InstallationProductNone until a product is
     * chosen.
     */
    public InstallationProduct installingProduct = InstallationProduct.InstallationProductNone;

    private boolean comingFromHome = false;
    private boolean changeWifiCam = false;
    private boolean changeWifiPlug = false;
    private boolean tagRecalib = false;
    /**
     * Starts true, so the keyfob flow shows its first screen unless setKeyfobInstallConfig has set
     * it to false.
     */
    private boolean keyfobDisplayFirstScreen = true;

    public static InstallationManager getInstance() {
        if (instance == null) {
            instance = new InstallationManager();
        }
        return instance;
    }

    /**
     * A product is installed on the current site when there is one; otherwise a site is created
     * first.
     */
    public boolean shouldUserSelectASiteForInstallingProduct() {
        // Reads CurrentSession on every call, so the answer changes as soon as the current site is
        // set or cleared.
        return CurrentSession.hasCurrentSite();
    }

    /**
     * Kept until the next call; nothing in this class clears it when a flow ends.
     */
    public void userStartedInstallationFromHome(boolean fromHome) {
        this.comingFromHome = fromHome;
    }

    public boolean isComingFromHome() {
        return comingFromHome;
    }

    public boolean isChangeWifiCam() {
        return changeWifiCam;
    }

    public void setChangeWifiCam(boolean changeWifiCam) {
        this.changeWifiCam = changeWifiCam;
    }

    public boolean isChangeWifiPlug() {
        return changeWifiPlug;
    }

    public void setChangeWifiPlug(boolean changeWifiPlug) {
        this.changeWifiPlug = changeWifiPlug;
    }

    public boolean isTagRecalib() {
        return tagRecalib;
    }

    public void setTagRecalib(boolean tagRecalib) {
        this.tagRecalib = tagRecalib;
    }

    /**
     * displayFirstScreen: the keyfob flow shows its first screen and ends on the dashboard;
     * userId (the user the keyfob is for, "" for none) is not kept: no screen reads it back.
     */
    public void setKeyfobInstallConfig(boolean displayFirstScreen, String userId) {
        this.keyfobDisplayFirstScreen = displayFirstScreen;
    }

    public boolean getKeyfobDisplayFirstScreen() {
        return keyfobDisplayFirstScreen;
    }
}

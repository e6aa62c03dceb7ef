/*
 * Declares the siren calls the wizard screens make. The mount screen pairs each flash() with one
 * stopFlash() and reports mounting through mount() with a callback.
 */
package com.galtalor.android.buzz.activity.installation.outdoorsiren;

import com.galtalor.android.buzz.core.api.ApiCallback;

/**
 * Device actions of the outdoor siren wizard, for the siren in InstallOutdoorSirenActivity.sDeviceId.
 */
public interface OutdoorSirenManager {

    /**
     * Starts flashing the siren, repeated until stopFlash.
     */
    void flash();

    /**
     * Ends the repeated flashing begun by flash().
     */
    void stopFlash();

    /**
     * Makes the siren sound shortly.
     */
    void soundTest();

    /**
     * Turns auto-protect on, then ends the wizard.
     */
    void autoprotect();

    /**
     * Reports the siren as mounted; the callback gets the answer.
     */
    void mount(ApiCallback apiCallback);
}

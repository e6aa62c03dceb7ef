/*
 * Redirect-only fragment. In onCreate it reads the shared ServicesContext, picks the home or the
 * marketing intent from AxaSetupActivity, starts that intent and finishes its own activity.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.axa;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.activity.dashboard.myservices.ServicesContext;
import com.galtalor.android.buzz.core.dao.CurrentService;
import com.galtalor.android.buzz.core.dao.PartnerService;

/**
 * Emergency entry of the services host: hands over to the service's own screens (home when it is
 * running, else marketing) and closes the host.
 */
public class AxaConfigFragment extends GaltalorFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CurrentService service = ServicesContext.getInstance().getCurrentService();
        PartnerService partners = ServicesContext.getInstance().getPartners();
        // Home is chosen only when a current service exists, its emergency status is available and
        // the partners report the service set up and running. A null at any of these steps selects
        // marketing.
        boolean running = service != null && service.emergency_status.available
                && partners != null && partners.isAxaSetUpAndRunning();
        startActivity(running ? AxaSetupActivity.getAxaHome(getActivity()) : AxaSetupActivity.getAxaMarketing(getActivity()));
        getActivity().finish();
    }
}

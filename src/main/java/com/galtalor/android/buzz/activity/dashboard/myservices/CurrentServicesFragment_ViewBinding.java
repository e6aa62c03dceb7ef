/*
 * Connects a services-overview layout to its fragment. Each view is looked up by id in the source
 * and stored on the target's fields, and five bound containers and one extra cell get debounced
 * click listeners that call the target's action methods. Because every lookup is required, a
 * layout missing any of these ids fails during binding, not later. The binding keeps the six
 * clickable views so that unbind can detach their listeners and clear every field. The constructor
 * runs once, and unbind may then be called exactly once.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;
import com.pnikosis.materialishprogress.ProgressWheel;

/**
 * Holds the fragment until unbind; the generic bound lets subclasses of the fragment reuse this
 * binding.
 */
public class CurrentServicesFragment_ViewBinding<T extends CurrentServicesFragment> implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null, and that null is how a second unbind is
     * detected.
     */
    protected T target;

    /**
     * This field and the five below exist only so unbind can reach the views whose click listeners
     * it set.
     */
    private View changeOfferView;

    private View cvrView;

    private View emergencyView;

    private View proMonitoringView;

    private View changeCardView;

    private View invoiceView;

    public CurrentServicesFragment_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        // Reused for each clickable view, because those need both a field assignment and a
        // listener from one lookup.
        View view;
        target.mScreen = finder.findRequiredViewAsType(source, R.id.current_offer_screen, "field 'mScreen'", ViewGroup.class);
        target.mProgress = finder.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressWheel.class);
        target.mCurrentOfferContainer = finder.findRequiredViewAsType(source, R.id.current_offer_container, "field 'mCurrentOfferContainer'", ViewGroup.class);
        // Clickable views are found untyped first, then cast, so the same View object can be both
        // stored on the target and kept here; the description names the field and the method so a
        // failed lookup reports both.
        view = finder.findRequiredView(source, R.id.current_offer_cell, "field 'mCurrentOfferCell' and method 'changeOffer'");
        target.mCurrentOfferCell = finder.castView(view, R.id.current_offer_cell, "field 'mCurrentOfferCell'", ViewGroup.class);
        changeOfferView = view;
        // Butter Knife's debouncing listener drops repeated clicks that arrive before it
        // re-enables itself, so a fast double tap does not call changeOffer twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // target is the final constructor parameter captured by the listener, so the
                // listener works only after the constructor has assigned every field.
                target.changeOffer();
            }
        });
        target.mCurrentOfferTitle = finder.findRequiredViewAsType(source, R.id.current_offer_title, "field 'mCurrentOfferTitle'", TextView.class);
        target.mCurrentOfferName = finder.findRequiredViewAsType(source, R.id.current_offer_name, "field 'mCurrentOfferName'", TextView.class);
        target.mCurrentOfferDesc = finder.findRequiredViewAsType(source, R.id.current_offer_desc, "field 'mCurrentOfferDesc'", TextView.class);
        target.mCurrentOfferPicto = finder.findRequiredViewAsType(source, R.id.current_offer_picto, "field 'mCurrentOfferPicto'", ImageView.class);
        target.mCurrentOfferWarn = finder.findRequiredViewAsType(source, R.id.current_offer_warning, "field 'mCurrentOfferWarn'", ImageView.class);
        target.mMyServicesTitle = finder.findRequiredViewAsType(source, R.id.current_services_title, "field 'mMyServicesTitle'", TextView.class);
        // Same pattern as the offer cell: the services container is stored on the target and also
        // routes taps to configCVR.
        view = finder.findRequiredView(source, R.id.current_services_cvr, "field 'mCvrContainer' and method 'configCVR'");
        target.mCvrContainer = finder.castView(view, R.id.current_services_cvr, "field 'mCvrContainer'", ViewGroup.class);
        cvrView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.configCVR();
            }
        });
        target.mCurrentCVRDesc = finder.findRequiredViewAsType(source, R.id.pic_current_services_cvr_desc, "field 'mCurrentCVRDesc'", TextView.class);
        target.mCurrentCVRWarn = finder.findRequiredViewAsType(source, R.id.current_cvr_warning, "field 'mCurrentCVRWarn'", ImageView.class);
        // The emergency container follows the same field-plus-click pattern, calling
        // configEmergency.
        view = finder.findRequiredView(source, R.id.container_current_services_emergency, "field 'mEmergencyContainer' and method 'configEmergency'");
        target.mEmergencyContainer = finder.castView(view, R.id.container_current_services_emergency, "field 'mEmergencyContainer'", ViewGroup.class);
        emergencyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.configEmergency();
            }
        });
        target.mCurrentEmergencyDesc = finder.findRequiredViewAsType(source, R.id.pic_current_services_emergency_desc, "field 'mCurrentEmergencyDesc'", TextView.class);
        target.mCurrentEmergencyWarn = finder.findRequiredViewAsType(source, R.id.current_emergency_warning, "field 'mCurrentEmergencyWarn'", ImageView.class);
        // The pro-monitoring container follows the same pattern, calling configProMonitoring.
        view = finder.findRequiredView(source, R.id.container_current_services_pro_monitoring, "field 'mProMonitorContainer' and method 'configProMonitoring'");
        target.mProMonitorContainer = finder.castView(view, R.id.container_current_services_pro_monitoring, "field 'mProMonitorContainer'", ViewGroup.class);
        proMonitoringView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.configProMonitoring();
            }
        });
        target.mCurrentProMonitorDesc = finder.findRequiredViewAsType(source, R.id.pic_current_services_pro_monitoring_desc, "field 'mCurrentProMonitorDesc'", TextView.class);
        target.mCurrentProMonitorWarn = finder.findRequiredViewAsType(source, R.id.current_pro_monitoring_warning, "field 'mCurrentProMonitorWarn'", ImageView.class);
        // The no-services and invoice containers are bound only as fields and get no click
        // handling.
        target.mNoServicesContainer = finder.findRequiredViewAsType(source, R.id.container_current_services_none, "field 'mNoServicesContainer'", ViewGroup.class);
        target.mInvoiceContainer = finder.findRequiredViewAsType(source, R.id.invoice_container, "field 'mInvoiceContainer'", ViewGroup.class);
        // The change-card cell is both a target field and the trigger for changeCard.
        view = finder.findRequiredView(source, R.id.change_card_cell, "field 'mChangeCardContainer' and method 'changeCard'");
        target.mChangeCardContainer = finder.castView(view, R.id.change_card_cell, "field 'mChangeCardContainer'", ViewGroup.class);
        changeCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeCard();
            }
        });
        target.mChangeCardWarn = finder.findRequiredViewAsType(source, R.id.change_card_warning, "field 'mChangeCardWarn'", ImageView.class);
        target.mChangeCardWarnExplain = finder.findRequiredViewAsType(source, R.id.pic_change_card_desc, "field 'mChangeCardWarnExplain'", TextView.class);
        // The invoice cell has a click method but no target field, so unbind clears only
        // invoiceView for it.
        view = finder.findRequiredView(source, R.id.invoice_cell, "method 'invoices'");
        invoiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.invoices();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing every bound field stops the fragment from holding views whose layout has been
        // discarded.
        target.mScreen = null;
        target.mProgress = null;
        target.mCurrentOfferContainer = null;
        target.mCurrentOfferCell = null;
        target.mCurrentOfferTitle = null;
        target.mCurrentOfferName = null;
        target.mCurrentOfferDesc = null;
        target.mCurrentOfferPicto = null;
        target.mCurrentOfferWarn = null;
        target.mMyServicesTitle = null;
        target.mCvrContainer = null;
        target.mCurrentCVRDesc = null;
        target.mCurrentCVRWarn = null;
        target.mEmergencyContainer = null;
        target.mCurrentEmergencyDesc = null;
        target.mCurrentEmergencyWarn = null;
        target.mProMonitorContainer = null;
        target.mCurrentProMonitorDesc = null;
        target.mCurrentProMonitorWarn = null;
        target.mNoServicesContainer = null;
        target.mInvoiceContainer = null;
        target.mChangeCardContainer = null;
        target.mChangeCardWarn = null;
        target.mChangeCardWarnExplain = null;

        // Listeners are removed before the references are dropped, because each listener's closure
        // refers to the fragment.
        changeOfferView.setOnClickListener(null);
        changeOfferView = null;
        cvrView.setOnClickListener(null);
        cvrView = null;
        emergencyView.setOnClickListener(null);
        emergencyView = null;
        proMonitoringView.setOnClickListener(null);
        proMonitoringView = null;
        changeCardView.setOnClickListener(null);
        changeCardView = null;
        invoiceView.setOnClickListener(null);
        invoiceView = null;

        // Cleared last, so the guard above trips on any later call.
        this.target = null;
    }
}

/*
 * Connects a NestSettingsFragment to its inflated layout. The constructor looks up four TextViews
 * and four SwitchCompat toggles by resource id, writes them straight into the target's fields, and
 * makes taps on the deactivate container call target.deactivate(). unbind() undoes this: it nulls
 * the same fields, detaches the click listener and drops the target. It must run after
 * construction and only once, because a second call finds target already null and throws.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.nest;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class NestSettingsFragment_ViewBinding<T extends NestSettingsFragment> implements Unbinder {
    protected T target;

    private View containerDeactivate;

    /**
     * Each lookup throws, with the quoted description in its message, if the id is absent from
     * source or the view has another type. A layout that lacks any of these ids therefore fails
     * here at binding time, not later on first use.
     */
    public NestSettingsFragment_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        target.mTxtAway = finder.findRequiredViewAsType(source, R.id.txt_mode_away, "field 'mTxtAway'", TextView.class);
        target.mTxtHome = finder.findRequiredViewAsType(source, R.id.txt_mode_home, "field 'mTxtHome'", TextView.class);
        target.mTxtSiren = finder.findRequiredViewAsType(source, R.id.txt_siren, "field 'mTxtSiren'", TextView.class);
        target.mTxtAlerts = finder.findRequiredViewAsType(source, R.id.txt_alerts, "field 'mTxtAlerts'", TextView.class);

        target.mSwitchAway = finder.findRequiredViewAsType(source, R.id.switch_mode_away, "field 'mSwitchAway'", SwitchCompat.class);
        target.mSwitchHome = finder.findRequiredViewAsType(source, R.id.switch_mode_home, "field 'mSwitchHome'", SwitchCompat.class);
        target.mSwitchSiren = finder.findRequiredViewAsType(source, R.id.switch_siren, "field 'mSwitchSiren'", SwitchCompat.class);
        target.mSwitchAlerts = finder.findRequiredViewAsType(source, R.id.switch_alerts, "field 'mSwitchAlerts'", SwitchCompat.class);

        // Only a plain View is needed because it just receives a click listener. The reference is
        // kept so unbind can detach that listener.
        containerDeactivate = finder.findRequiredView(source, R.id.container_deactivate, "method 'deactivate'");
        containerDeactivate.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.deactivate();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTxtAway = null;
        target.mTxtHome = null;
        target.mTxtSiren = null;
        target.mTxtAlerts = null;

        target.mSwitchAway = null;
        target.mSwitchHome = null;
        target.mSwitchSiren = null;

		target.mSwitchAlerts = null;

        // The listener captures target, so it is detached first. After that the view can no longer
        // keep the fragment reachable or call deactivate once unbinding is done.
        containerDeactivate.setOnClickListener(null);
        containerDeactivate = null;

        this.target = null;
    }
}

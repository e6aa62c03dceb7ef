/*
 * Shows a home dashboard built around a protect pie the user can change, with status text only
 * while the site's alarm is valid now. setProtectPieListener wires up the pie in
 * onViewCreatedSafe, and UpdateProtectHelper then reports the update through events delivered on
 * the main thread. A start event animates the pie toward the last requested protect value. An
 * error or success event stops that animation and refreshes the UI; an error is also displayed
 * first.
 */
package com.galtalor.android.buzz.activity.dashboard.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.backgroundtask.UpdateProtectHelper;
import com.galtalor.android.buzz.common.widget.PieCircleProgressWidget;
import com.galtalor.android.buzz.common.widget.PieProgressWidget;
import com.galtalor.android.buzz.common.widget.ProtectPieWidget;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.session.CurrentSession;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MHAGuestKidFragment extends AbstractMHAFragment{

    @BindView(R.id.progress_circle)
    PieCircleProgressWidget mCircleProgress;

    @BindView(R.id.progress_pie)
    PieProgressWidget mProgressPie;

    @BindView(R.id.protect_pie)
    ProtectPieWidget mProtectPie;


    //--------------------------------------------------------------------------------------------
    // Fragment
    //--------------------------------------------------------------------------------------------

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard_mha_guestkid, container, false);
        // Bound here so the pie widgets exist before onViewCreatedSafe wires up the listener.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User user) {
        super.onViewCreatedSafe(view, savedInstanceState, user);

        // Initiate tool bar
        initToolbar(false);

        // initialize listener for protect pie
        setProtectPieListener(mProtectPie);

        // Initial view refresh
        refreshUi();
    }

    @Override
    protected void refreshUi() {
        super.refreshUi();
        setRecentActivityToolbarVisibility(View.GONE);
        // Redraws the pie from the current state after each update or refresh.
        mProtectPie.refresh();
    }

    @Override
    protected void refreshTextStatus() {
        // Without a valid alarm the status text is hidden and the base class's status update is
        // skipped.
        if (CurrentSession.getCurrentSite().alarm != null && CurrentSession.getCurrentSite().alarm.isValidAtNow()) {
            mTextStatus.setVisibility(View.VISIBLE);
            super.refreshTextStatus();
        } else {
            mTextStatus.setVisibility(View.GONE);
        }
    }

    //--------------------------------------------------------------------------------------------
    // Event
    //--------------------------------------------------------------------------------------------
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProtectUpdateStart(UpdateProtectHelper.OnStart event) {
        // Animates the three pie widgets toward the last protect value requested, not toward a
        // value carried by the event.
        startProtectPieAnimation(mProtectPie, mProgressPie, mCircleProgress, UpdateProtectHelper.getLastProtectValueRequest());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProtectUpdateError(UpdateProtectHelper.OnError event) {
        displayUpdateError(event);
        onProtectUpdateStop();
    }

    @Subscribe(threadMode=ThreadMode.MAIN)
    public void onProtectUpdateSuccess(UpdateProtectHelper.OnSuccess event) {
        // refresh
        onProtectUpdateStop();
    }

    /**
     * Shared end of an update, whether it failed or succeeded: stops the animation first, and then
     * refreshUi shows the resulting state.
     */
    protected void onProtectUpdateStop() {
        stopProtectPieAnimation(mProtectPie, mProgressPie, mCircleProgress);
        refreshUi();
    }

}

/*
 * Shows the selected day as a label that opens a date picker dialog. Each picked or
 * timeline-reported time is stored in currentTime and re-rendered in the user's locale and
 * timezone. A picked day is also broadcast as OnDateChanged over EventBus. The label is enabled
 * only when the camera has CVR days and its event sections are loaded, and it is rechecked on
 * every camera state change.
 */
package com.galtalor.video.mylibraryvideo.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.galtalor.video.mylibraryvideo.R;
import com.galtalor.video.mylibraryvideo.core.CameraListManager;
import com.galtalor.video.mylibraryvideo.core.utils.TintableImageView;
import com.galtalor.video.mylibraryvideo.facade.CameraPlayerFacade;
import com.galtalor.video.mylibraryvideo.facade.CurrentCameraSession;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DatePickerFragment extends Fragment {

    private DatePickerWidget widget;
    private TextView date;
    private SimpleDateFormat formatter;
    private long currentTime;
    private TintableImageView imageView;

    @Nullable
    @Override
    @SuppressWarnings("RedundantIfStatement")
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without an active user, no view is created and the fields stay null.
        if (!CameraPlayerFacade.getHost().hasActiveUser()) {
            return null;
        }

        View result = inflater.inflate(R.layout.fragment_camera_date_picker, container, false);

        imageView = (TintableImageView) result.findViewById(R.id.text_date_pic);
        date = (TextView) result.findViewById(R.id.text_date);
        if(result.findViewById(R.id.container_root) != null){
            // The container, when present, is the tap target that opens the picker.
            result.findViewById(R.id.container_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    date_picker();
                }
            });
        }

        widget = new DatePickerWidget();
        widget.setListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The calendar starts at the current moment in the user timezone, and only year,
                // month and day are replaced. The stored time is the chosen day at the current
                // time of day. monthOfYear is zero-based, as Calendar expects.
                Calendar epochWithTimezone = new GregorianCalendar(CameraPlayerFacade.getHost().getUserTimezone());
                epochWithTimezone.set(year, monthOfYear, dayOfMonth);
                currentTime = epochWithTimezone.getTimeInMillis();

                EventBus.getDefault().post(new OnDateChanged(currentTime));

                updateDateLabel();
            }
        });

        currentTime = System.currentTimeMillis();

        // Formats as two-digit day, full month name and four-digit year, in the user locale.
        formatter = new SimpleDateFormat("dd MMMM yyyy",
                CameraPlayerFacade.getHost().getUserLocale());
        formatter.setTimeZone(CameraPlayerFacade.getHost().getUserTimezone());
        updateDateLabel();

        return result;
    }


    @Override
    @SuppressWarnings("deprecation")
    public void onDetach() {
        // Paired with the registration in onAttach, so events stop arriving once detached.
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        EventBus.getDefault().register(this);
    }

    public void date_picker() {
        // Opens the dialog only when the label is enabled and the dialog is not already added, so
        // repeated taps do not stack dialogs.
        if (date.isEnabled() && !widget.isAdded()) {
            widget.show(getChildFragmentManager(), DatePickerWidget.class.getName());
        }
    }

    private CameraManagerFragment getManager6() {
        // The host activity must be a CameraActivity, or this cast throws.
        return ((CameraActivity) getActivity()).getManager();
    }

    private CameraListManager.CameraData getCamera5() {
        return ((CameraActivity) getActivity()).getCamera();
    }

    private void updateDateLabel() {
        // The label is first reset to disabled and grey. The checks below re-enable it only when
        // every condition holds.
        date.setEnabled(false);
        date.setText(formatter.format(new Date(currentTime)));
        date.setTextColor(getResources().getColor(R.color.video_player_grey));
        imageView.setEnabled(false);
        //Show date picker only if at least one day CVR
        if (getManager6() != null && getManager6().isSettingsReady() &&
                getCamera5().cameraCvrDays > 0) {
            if(CurrentCameraSession.getInstance().getArcsoft().getEventManager().isEventsSectionsLoaded(true)) {
                date.setEnabled(true);
                imageView.setEnabled(true);
                date.setTextColor(getResources().getColor(R.color.black_pressed_orange_disabled_grey));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CameraManagerFragment.onCameraStateChanged event) {
        updateDateLabel();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TimelineView.OnPositionChanged event) {
        // A timeline move replaces the shown date with the event's time.
        currentTime = event.time;
        updateDateLabel();
    }

    public class OnDateChanged {
        public long time;

        public OnDateChanged(long time) {
            this.time = time;
        }
    }

}

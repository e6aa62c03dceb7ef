/*
 * Supplies the ten pages of a pager. getView maps positions 0 to 9 to one inflated layout each and
 * falls back to an empty View for any other position, and getCount reports 10 to match. Only the
 * last page holds behaviour: its two buttons call back into the owning TutorialMHAActivity, which
 * is why the activity is passed in and kept.
 */
package com.galtalor.android.buzz.activity.tutorials;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galtalor.android.buzz.R;

public class TutorialMHAPagerAdapter extends ViewPagerAdapter {

    /**
     * Kept so that page 9's click listeners can call back into the activity after inflation.
     */
    private TutorialMHAActivity activity;

    public TutorialMHAPagerAdapter(TutorialMHAActivity tutoMHAActivity) {
        this.activity = tutoMHAActivity;
    }

    @Override
    protected View getView(int position, ViewGroup container) {
        // A position outside 0..9 yields a blank View instead of throwing, though getCount keeps
        // the pager within that range.
        View result;
        switch (position) {
            case 0:
                result = inflatePage0(container);
                break;
            case 1:
                result = inflatePage1(container);
                break;
            case 2:
                result = inflatePage2(container);
                break;
            case 3:
                result = inflatePage3(container);
                break;
            case 4:
                result = inflatePage4(container);
                break;
            case 5:
                result = inflatePage5(container);
                break;
            case 6:
                result = inflatePage6(container);
                break;
            case 7:
                result = inflatePage7(container);
                break;
            case 8:
                result = inflatePage8(container);
                break;
            case 9:
                result = inflatePage9(container);
                break;
            default:
                result = new View(container.getContext());
                break;
        }
        return result;
    }

    @Override
    public int getCount() {
        // Must stay equal to the number of cases in getView; raising it on its own would add blank
        // pages.
        return 10;
    }

    private View inflatePage0(ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // Passing the container with attachToRoot false gives the view layout params from the
        // container without adding it to the container; adding it is left to the caller.
        View view = inflater.inflate(R.layout.tutorial_page_0, container, false);
        return view;
    }

    private View inflatePage1(ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View view = inflater.inflate(R.layout.tutorial_page_1, container, false);
        return view;
    }

    private View inflatePage2(ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View view = inflater.inflate(R.layout.tutorial_page_2, container, false);
        return view;
    }

    private View inflatePage3(ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View view = inflater.inflate(R.layout.tutorial_page_3, container, false);
        return view;
    }

    private View inflatePage4(ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View view = inflater.inflate(R.layout.tutorial_page_4, container, false);
        return view;
    }

    private View inflatePage5(ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View view = inflater.inflate(R.layout.tutorial_page_5, container, false);
        return view;
    }

    private View inflatePage6(ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View view = inflater.inflate(R.layout.tutorial_page_6, container, false);
        return view;
    }

    private View inflatePage7(ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View view = inflater.inflate(R.layout.tutorial_page_7, container, false);
        return view;
    }

    private View inflatePage8(ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View view = inflater.inflate(R.layout.tutorial_page_8, container, false);
        return view;
    }

    /**
     * The last page's layout must contain btn_tuto and btn_video_player, because a null from
     * findViewById for either would throw here.
     */
    private View inflatePage9(ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View view = inflater.inflate(R.layout.tutorial_page_9, container, false);
        view.findViewById(R.id.btn_tuto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is delegated to the activity, which receives the clicked view.
                activity.close(v);
            }
        });
        view.findViewById(R.id.btn_video_player).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only forwards the click; what launching the video player tutorial involves is
                // decided by the activity.
                activity.launchVideoPlayerTutorial(v);
            }
        });

        return view;
    }
}

/*
 * Supplies the six pages of a swipeable tutorial. getView maps a page index to a layout inflated
 * from the container's context, and getCount fixes how many indexes are requested. Only the last
 * page has behaviour: its two buttons report back to the activity passed at construction.
 */
package com.galtalor.android.buzz.activity.tutorials;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galtalor.android.buzz.R;

public class TutorialMSCPagerAdapter extends ViewPagerAdapter {

    /**
     * Receives the last page's button clicks. It is set once in the constructor and used only
     * inside those listeners.
     */
    private TutorialMSCActivity activity;


    public TutorialMSCPagerAdapter(TutorialMSCActivity tutoMSCActivity) {
        activity = tutoMSCActivity;
    }

    @Override
    protected View getView(int position, ViewGroup container) {
        // Positions 0 to 5 each get their own layout. Any other position yields an empty View
        // instead of throwing, so a mismatch with getCount shows up as a blank page.
        switch (position) {
            default:
                return new View(container.getContext());
            case 0:
                return createPage0View(container);
            case 1:
                return createPage1View(container);
            case 2:
                return createPage2View(container);
            case 3:
                return createPage3View(container);
            case 4:
                return createPage4View(container);
            case 5:
                return createPage5View(container);
        }
    }

    @Override
    public int getCount() {
        // Must equal the number of handled cases in getView. Raising it without adding a case
        // would add blank pages.
        return 6;
    }

    private View createPage0View(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Passing the parent with attachToRoot false lets the root take the container's layout
        // params while leaving attachment to the caller. The other page builders repeat this
        // pattern.
        return layoutInflater.inflate(R.layout.msc_tuto_page_0, parent, false);
    }

    private View createPage1View(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return layoutInflater.inflate(R.layout.msc_tuto_page_1, parent, false);
    }

    private View createPage2View(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return layoutInflater.inflate(R.layout.msc_tuto_page_2, parent, false);
    }

    private View createPage3View(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return layoutInflater.inflate(R.layout.msc_tuto_page_3, parent, false);
    }

    private View createPage4View(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return layoutInflater.inflate(R.layout.msc_tuto_page_4, parent, false);
    }

    private View createPage5View(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.msc_tuto_page_5, parent, false);

        // btn_tuto closes the tutorial through the activity, and btn_video_player hands over to
        // the video player tutorial. Both ids must exist in msc_tuto_page_5, because findViewById
        // returning null would make these calls throw.
        view.findViewById(R.id.btn_tuto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.close(v);
            }
        });
        view.findViewById(R.id.btn_video_player).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.launchVideoPlayerTutorial(v);
            }
        });

        return view;
    }
}

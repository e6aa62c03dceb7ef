/*
 * Supplies the eight pages of the video player tutorial pager. getView picks an inflater-backed
 * builder per index, and getCount bounds the indexes requested. Only the final page is
 * interactive: its button calls back into the activity given at construction to close the
 * tutorial. Pages 0 to 6 are static layouts.
 */
package com.galtalor.android.buzz.activity.tutorials;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galtalor.android.buzz.R;

public class TutorialVideoPlayerPagerAdapter extends ViewPagerAdapter {

    /**
     * Target of the last page's close button. It is stored once by the constructor.
     */
    private TutorialVideoPlayerActivity activity;


    public TutorialVideoPlayerPagerAdapter(TutorialVideoPlayerActivity tutoVideo) {
        activity = tutoVideo;
    }

    @Override
    protected View getView(int position, ViewGroup container) {
        // Indexes 0 to 7 map to builders. Anything else produces an empty View, so the pager still
        // gets a page instead of a crash.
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
            case 6:
                return createPage6View(container);
            case 7:
                return createPage7View(container);
        }
    }

    @Override
    public int getCount() {
        // Kept in step with the eight cases in getView. A higher count would surface blank default
        // pages.
        return 8;
    }

    private View createPage0View(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Inflating with the parent but attachToRoot false applies the container's layout params
        // and returns the page unattached, for the pager machinery to add.
        return layoutInflater.inflate(R.layout.tutorial_player_page_0, parent, false);
    }

    private View createPage1View(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return layoutInflater.inflate(R.layout.tutorial_player_page_1, parent, false);
    }

    private View createPage2View(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return layoutInflater.inflate(R.layout.tutorial_player_page_2, parent, false);
    }

    private View createPage3View(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return layoutInflater.inflate(R.layout.tutorial_player_page_3, parent, false);
    }

    private View createPage4View(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return layoutInflater.inflate(R.layout.tutorial_player_page_4, parent, false);
    }

    private View createPage5View(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return layoutInflater.inflate(R.layout.tutorial_player_page_5, parent, false);
    }

    private View createPage6View(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return layoutInflater.inflate(R.layout.tutorial_player_page_6, parent, false);
    }

    private View createPage7View(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // The eighth page reuses the tutorial_player_page_11 layout rather than a page_7 one. Its
        // btn_tuto view must be present for the listener below.
        View view = layoutInflater.inflate(R.layout.tutorial_player_page_11, parent, false);

        // Closing goes through the activity so it can finish the tutorial with the clicked view as
        // argument.
        view.findViewById(R.id.btn_tuto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.close(v);
            }
        });

        return view;
    }
}

/*
 * Holds the two advice pages in a ViewPager with a matching two-tab TabLayout and sets up the
 * toolbar. onCreateView configures the toolbar from the host activity's back flag, creates the
 * pager adapter, adds the wall and furniture tabs and links tabs and pager both ways. The back and
 * close buttons end the host activity with RESULT_BACK or RESULT_CLOSE. The remaining overrides
 * answer the base class's navigation questions with fixed values.
 */
package com.galtalor.android.buzz.activity.installation.advice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;

public class InstallationAdviceFragmentTabs extends AbstractInstallationFragment
{
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    private ViewPagerAdapterTest pagerAdapter;

    @BindView(R.id.tabs)
    TabLayout tabLayout;

    @BindString(R.string.pir_advice_title_top)
    String mTitleString;

    @Override
    protected void button_back() {
        getActivity().setResult(InstallationAdviceActivity.RESULT_BACK);
        getActivity().finish();
    }

    @Override
    protected void button_close() {
        getActivity().setResult(InstallationAdviceActivity.RESULT_CLOSE);
        getActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_install_advice_tabs, container, false);

        ButterKnife.bind(this, v);

        // The flag only changes which of the second and third toolbar options is enabled; the
        // title is the string bound above.
        if (getAdviceActivity().getShowBackFlag()) {
            setUpToolbar(false, true, false, mTitleString);
        } else {
            setUpToolbar(false, false, true, mTitleString);
        }

        // Uses the activity's support fragment manager, so the page fragments are held by the
        // activity's manager rather than this fragment's child manager.
        pagerAdapter = new ViewPagerAdapterTest(getActivity().getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        final TabLayout.Tab wallTab = tabLayout.newTab();
        TabLayout.Tab furnitureTab = tabLayout.newTab();
        wallTab.setText(R.string.pir_advices_tab_wall);
        furnitureTab.setText(R.string.pir_advices_tab_furniture);

        // Tabs are added at indexes 0 and 1 to match the pager positions: wall at 0, furniture at
        // 1.
        tabLayout.addTab(wallTab, 0);
        tabLayout.addTab(furnitureTab, 1);
        tabLayout.setTabTextColors(ContextCompat.getColorStateList(getActivity(), R.color.orange));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getActivity(), R.color.orange));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                // Tab to page: any tab other than wallTab selects page 1.
                viewPager.setCurrentItem(tab == wallTab ? 0 : 1);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {
            }
        });

        // Page to tab: swipes update the selected tab, completing the two-way link with the
        // listener above.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        return v;
    }

    @Override
    public boolean shouldGoBackOnUserRequest()
    {
        return false;
    }

    @Override
    public boolean shouldPromptUserCancelOnBack()
    {
        return false;
    }

    @Override
    public boolean shouldFinishOnUserRequest()
    {
        return true;
    }

    public class ViewPagerAdapterTest extends FragmentStatePagerAdapter
    {
        public ViewPagerAdapterTest(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public int getCount()
        {
            // Fixed to the two tabs added in onCreateView.
            return 2;
        }

        @Override
        public Fragment getItem(int position)
        {
            Fragment f;
            // Position 1 gives the furniture page; 0 and any other position fall back to the wall
            // page.
            switch (position) {
                case 1:
                    f = InstallationAdviceFragmentTab.getInstance(true);
                    break;
                case 0:
                default:
                    f = InstallationAdviceFragmentTab.getInstance(false);
                    break;
            }

            return f;
        }
    }

    private InstallationAdviceActivity getAdviceActivity()
    {
        return (InstallationAdviceActivity) getActivity();
    }
}

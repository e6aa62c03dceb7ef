/*
 * Shows the camera library as a bottom-sheet dialog with one scrollable tab and one pager page per
 * day. Those days are today plus the camera's getSafeCVRSpan previous days, oldest first.
 * buildDailyData turns each day into a label and its UTC start and end. The pager adapter creates
 * a LibraryDailyFragment per page from that list. refreshTabs either rebuilds the tabs or only
 * reloads the pages already shown, depending on whether the labels changed. The whole view is
 * hidden in landscape, both on creation and on configuration changes.
 */
package com.galtalor.android.mss.sdk;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.WeakHashMap;

public class LibraryFragment extends BottomSheetDialogFragment
{
  public static final String TAG_HEIGHT = "height";
  private ViewPager viewPager;
  private LibraryViewPagerAdapter pagerAdapter;
  private TabLayout tabLayout;
  private RelativeLayout tabsContainer;
  private List<LibraryDailyData> dailyData = new ArrayList<>();

  static LibraryFragment newInstance(int height)
  {
    Bundle bundle = new Bundle();
    bundle.putInt(TAG_HEIGHT, height);
    LibraryFragment libraryFragment = new LibraryFragment();
    libraryFragment.setArguments(bundle);
    return libraryFragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.galtalor_sdk_fragment_library, container, false);
    // Without arguments, or without the height key, the sheet uses WRAP_CONTENT.
    int height = getArguments() != null ? getArguments().getInt(TAG_HEIGHT, ViewGroup.LayoutParams.WRAP_CONTENT) : ViewGroup.LayoutParams.WRAP_CONTENT;
    view.findViewById(R.id.root).addOnLayoutChangeListener(new View.OnLayoutChangeListener()
    {
      private boolean laidOut = false;

      @Override
      public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
      {
        // The height is applied only on the first layout. requestLayout triggers another layout
        // change, and the laidOut flag stops that from looping.
        if (!laidOut)
        {
          view.getLayoutParams().height = height;
          view.requestLayout();
          laidOut = true;
        }
      }
    });

    // Tabs
    tabsContainer = (RelativeLayout) view.findViewById(R.id.library_tabs_container);
    pagerAdapter = new LibraryViewPagerAdapter(getChildFragmentManager());

    viewPager = (ViewPager) view.findViewById(R.id.library_viewpager);
    viewPager.setAdapter(pagerAdapter);
    // One page is kept alive on each side of the current one, so neighbouring days need not be
    // recreated on every swipe.
    viewPager.setOffscreenPageLimit(1);
    tabLayout = (TabLayout) view.findViewById(R.id.library_tabs);

    tabLayout.setTabTextColors(ContextCompat.getColorStateList(getActivity(), R.color.black));
    tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getActivity(), R.color.grey_dark));
    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    tabLayout.setSmoothScrollingEnabled(true);

    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
    {
      @Override
      public void onTabSelected(TabLayout.Tab tab)
      {
        viewPager.setCurrentItem(tab.getPosition());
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
    // Pager swipes update the selected tab, and the tab listener above moves the pager. Together
    // they keep both in step in each direction.
    viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

    if (view.isInEditMode())
    {
      // layout preview: tabs are not populated there
      tabsContainer.setVisibility(View.GONE);
    }

    // initialize
    // getView() is still null here, so the orientation is applied to the inflated view directly.
    view.setVisibility(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
    refreshTabs();
    return view;
  }

  @Override
  public void onStart()
  {
    super.onStart();
    Window dialogWindow = getDialog().getWindow();
    if (dialogWindow != null)
    {
      WindowManager.LayoutParams attr = dialogWindow.getAttributes();
      // Dim-behind stays set but with zero amount, so the screen behind the sheet is not darkened.
      attr.dimAmount = 0;
      attr.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
      dialogWindow.setAttributes(attr);
    }
  }

  /**
   * Rebuilds the tabs when the day labels changed, otherwise only updates the pages.
   */
  void refreshTabs()
  {
    List<LibraryDailyData> dailyData = buildDailyData();
    // The lists are compared by their labels joined together. For example, "MondayToday" against
    // "MondayToday" only reloads pages, while a new day shifts the labels and forces a full
    // rebuild.
    if (LibraryDailyData.joinLabels(this.dailyData)
                        .equals(LibraryDailyData.joinLabels(dailyData)))
    {
      updatePages();
    }
    else
    {
      rebuildTabs();
    }
  }

  private void rebuildTabs()
  {
    tabLayout.removeAllTabs();
    dailyData = buildDailyData();
    for (LibraryDailyData data : dailyData)
    {
      TabLayout.Tab tab = tabLayout.newTab();
      tab.setText(data.label);
      tabLayout.addTab(tab);
    }
    // After a rebuild the last tab, which is today, is selected and the strip scrolled to its
    // right end.
    TabLayout.Tab lastTab = tabLayout.getTabAt(tabLayout.getTabCount() - 1);
    if (lastTab != null)
      lastTab.select();
    tabLayout.fullScroll(View.FOCUS_RIGHT);
    pagerAdapter.notifyDataSetChanged();
  }

  /**
   * If the tabs haven't changed their order no need to remove them, we can just update them.
   */
  private void updatePages()
  {
    // The loop stops at the shorter of the adapter and the list, so a page missing on either side
    // is skipped.
    for (int i = 0; i < pagerAdapter.getCount() && i < dailyData.size(); i++)
    {
      pagerAdapter.updatePage(i, dailyData.get(i));
    }
  }

  /**
   * @return A list of the Dates with their UTC start and stop dates.
   */
  private List<LibraryDailyData> buildDailyData()
  {
    List<LibraryDailyData> library = new ArrayList<>();
    long nowInMillis = System.currentTimeMillis();

    // Today is labelled with the string resource and uses the current time. Each earlier day
    // subtracts a further 24 hours.
    library.add(new LibraryDailyData(getActivity().getString(R.string.BV_001_txt_today), nowInMillis));
    SimpleDateFormat simpleDate = new SimpleDateFormat("EEEE", Locale.getDefault());

    // Without a host camera the list holds only today and is not reversed.
    if (getPlayerHost() != null && getPlayerHost().getCamera() != null)
    {
      int daysCVR = getPlayerHost().getCamera()
                                   .getSafeCVRSpan();
      for (int i = 0; i < daysCVR; i++)
      {
        nowInMillis = nowInMillis - 1000 * 60 * 60 * 24;// - one day
        String formattedDay = simpleDate.format(new Date(nowInMillis));
        if (formattedDay != null)
        {
          // convert the first letter to upper case.
          StringBuilder sb = new StringBuilder(formattedDay.toLowerCase());
          // For example, "MONDAY" or "monday" becomes "Monday".
          sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
          formattedDay = sb.toString();
          library.add(new LibraryDailyData(formattedDay, nowInMillis));
        }
      }
      // Reversing puts the oldest day first and today last, which matches the tab chosen in
      // rebuildTabs.
      Collections.reverse(library);
    }
    return library;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    applyOrientation(newConfig.orientation);
  }

  /**
   * Hides the library in landscape.
   */
  private void applyOrientation(int orientation)
  {
    int visibility = orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE;
    if (getView() != null)
    {
      getView().setVisibility(visibility);
    }
  }

  @Nullable
  private GaltalorCameraPlayerHost getPlayerHost()
  {
    return (GaltalorCameraPlayerHost) getActivity();
  }

  class LibraryViewPagerAdapter extends FragmentStatePagerAdapter
  {
    /**
     * Holds the fragment made for each position so updatePage can reload it in place. A page whose
     * fragment is missing or not added is skipped.
     */
    private WeakHashMap<Integer, LibraryDailyFragment> fragments = new WeakHashMap<>();

    LibraryViewPagerAdapter(FragmentManager fragmentManager)
    {
      super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position)
    {
      LibraryDailyFragment fragment = LibraryDailyFragment.newInstance(dailyData.get(position).startMillis,
                                                                       dailyData.get(position).endMillis,
                                                                       position == 0 && getCount() < 3);
      fragments.put(position, fragment);
      return fragment;
    }

    @Override
    public int getCount()
    {
      return dailyData.size();
    }

    void updatePage(int i, LibraryDailyData data)
    {
      LibraryDailyFragment f = fragments.get(i);
      if (f != null && f.isAdded())
      {
        f.loadEvents(data.startMillis, data.endMillis);
      }
    }
  }

  static class LibraryDailyData
  {
    /**
     * Day bounds are computed in UTC, not in the device or camera time zone.
     */
    private final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    private String label;
    private long startMillis;
    private long endMillis;

    LibraryDailyData(String label, long timeInDay)
    {
      this.label = label;
      calendar.setTime(new Date(timeInDay));

      calendar.set(Calendar.HOUR_OF_DAY, 0);
      calendar.set(Calendar.MINUTE, 0);
      calendar.set(Calendar.SECOND, 0);
      calendar.set(Calendar.MILLISECOND, 0);
      // For a time at 15:30 UTC, the start is 00:00:00.000 that UTC day.
      startMillis = calendar.getTimeInMillis();

      calendar.set(Calendar.HOUR_OF_DAY, 23);
      calendar.set(Calendar.MINUTE, 59);
      calendar.set(Calendar.SECOND, 59);
      // The milliseconds stay at 0, so the end is 23:59:59.000 of the same UTC day.
      endMillis = calendar.getTimeInMillis();
    }

    static String joinLabels(List<LibraryDailyData> list)
    {
      StringBuilder builder = new StringBuilder();
      for (LibraryDailyData data : list)
      {
        builder.append(data.label);
      }
      return builder.toString();
    }

    @Override
    public String toString()
    {
      return label + " starts at : " + new Date(startMillis) + " and ends at : " + new Date(endMillis) + "\n";
    }
  }
}

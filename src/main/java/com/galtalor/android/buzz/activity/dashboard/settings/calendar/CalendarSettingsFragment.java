/*
 * Settings screen that lists the current site's calendar scenarios and lets the user open, add,
 * enable or delete them. onViewCreatedSafe calls loadScenarios; its response is stored in
 * scenarioList and copied by refreshAdapter into CalendarItem objects for the adapter built in
 * onCreateView, and swipe-to-refresh repeats the same fetch. A row tap or the add button replaces
 * this fragment with AddCalendarEntrySettingsFragment; a long press opens a contextual action bar
 * whose delete action removes the selected scenario and reloads; a switch toggle sends an update
 * for that scenario. firstLoad makes an empty first result open the add screen instead.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.calendar;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.activity.dashboard.DashboardActivity;
import com.galtalor.android.buzz.activity.dashboard.settings.calendar.CalendarEntryRecyclerView.CalendarItem;
import com.galtalor.android.buzz.activity.dashboard.settings.calendar.CalendarEntryRecyclerView.CalendarScenarioAdapter;
import com.galtalor.android.buzz.activity.dashboard.settings.calendar.CalendarEntryRecyclerView.OnClickListener;
import com.galtalor.android.buzz.activity.dashboard.settings.calendar.CalendarEntryRecyclerView.OnSwitchCheckedChangeListener;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.SiteScenarioList;
import com.galtalor.android.buzz.core.dao.SiteScenarioOutput;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.session.CurrentSession;

import org.json.JSONObject;

public class CalendarSettingsFragment extends GaltalorFragment implements GaltalorFragment.OnBackPressedListener {

    /**
     * Bundle key under which a tapped CalendarItem is passed to AddCalendarEntrySettingsFragment.
     */
    public final static String ARGS = "CalendarEntryArg";
    @BindView(R.id.list_calendar_entries) RecyclerView mCalendarEntriesList;
    @BindView(R.id.swipe_to_refresh) SwipeRefreshLayout mSwipeToRefresh;

    /**
     * Latest list response; refreshAdapter reads its items.
     */
    private SiteScenarioList scenarioList;
    private FloatingActionButton addEntryButton;
    private CalendarItem[] scenarioItems;
    private CalendarScenarioAdapter adapter;
    /**
     * True until the first fetch finishes; cleared in onFinishSafe of either fetch callback, so
     * only the first result can redirect to the add screen.
     */
    private boolean firstLoad = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_calendar, container, false);
        ButterKnife.bind(this, view);
        // The add button is placed through the hosting activity and opens an empty editor.
        addEntryButton = getGaltalorActivity().addFloatingActionButton(R.layout.fab_add);
        addEntryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createEntry();
            }
        });
        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.MA_001_appNameCalendar));
        ToolbarHelper.endNewToolbar(getActivity());
        // The adapter must exist before any fetch result reaches refreshAdapter, which hands it
        // the rows.
        adapter = new CalendarScenarioAdapter(mCalendarEntriesList,
                new OnClickListener() {
                    @Override
                    public void onClick(CalendarItem item) {
                        // Editing an existing entry: the item travels as a Serializable argument
                        // under ARGS.
                        AddCalendarEntrySettingsFragment fragment = new AddCalendarEntrySettingsFragment();
                        Bundle arguments = new Bundle();
                        arguments.putSerializable(ARGS, item);
                        fragment.setArguments(arguments);
                        ((DashboardActivity) getActivity()).changeFragment(fragment);
                    }

                    @Override
                    public boolean onLongClick(CalendarItem item) {
                        // Only one action mode is started. Later long presses just change the
                        // target id used by deleteSelectedScenario. Returning true is passed back
                        // as the View's long-click result, so the event counts as consumed.
                        selectedScenarioId = item.scenario_id;
                        if (actionMode == null) {
                            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
                        }
                        return true;
                    }
                },
                new OnSwitchCheckedChangeListener() {
                    @Override
                    public void onCheckedChange(final CalendarItem item, final boolean is_checked, View v) {
                        // A progress dialog covers the update, dismissed in onFinish; the request
                        // resends the item's time, days and security level unchanged with the new
                        // enabled flag.
                        DialogHelper.displayProgressDialog(getActivity());
                        ApplicationBuzz.getApiClient().updateSiteScenario(CurrentSession.getCurrentSite()
                                        .site_id, item.scenario_id, item.scenario_time,
                                item.scenario_days, item.scenario_seclev,
                                is_checked, new ApiCallback(CalendarSettingsFragment
                                        .this) {
                                    @Override
                                    public void onSuccessSafe(Object o) {
                                        JSONObject json = (JSONObject) o;
                                        onUpdateSuccess(json);
                                    }

                                    public void onUpdateSuccess(JSONObject json) {
                                        // Only on success is the stored flag changed, so later
                                        // binds of this row show the value the server accepted.
                                        item.isEnabled = is_checked;
                                    }

                                    @Override
                                    public void onFailureSafe(int network_error,
                                                              String error_message,
                                                              JSONObject json_error) {
                                        handleServerFailure(network_error,
                                                error_message, json_error);
                                    }

                                    @Override
                                    public void onFinish() {
                                        DialogHelper.dismissProgressDialog();
                                    }
                                });
                    }
                });
        mCalendarEntriesList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Tells the RecyclerView its own size does not depend on the adapter contents, letting it
        // skip relayout when rows change.
        mCalendarEntriesList.setHasFixedSize(true);
        mCalendarEntriesList.setAdapter(adapter);
        mSwipeToRefresh.setColorSchemeResources(R.color.orange);
        mSwipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ApplicationBuzz.getApiClient().getSiteScenarioList(CurrentSession.getCurrentSite()
                                .site_id,
                        new ApiCallback(CalendarSettingsFragment.this) {
                            @Override
                            public void onSuccessSafe(Object o) {
                                SiteScenarioList json =
                                        (SiteScenarioList) o;
                                handleScenarioList(json);
                            }

                            public void handleScenarioList(SiteScenarioList dao) {
                                // The spinner is stopped on both the success and the failure path.
                                mSwipeToRefresh.setRefreshing(false);
                                scenarioList = dao;
                                // && binds tighter than ||, so a non-empty list, or any fetch
                                // after the first, refreshes the rows. Example: a first fetch with
                                // 0 items opens the add screen; a later refresh with 0 items shows
                                // an empty list.
                                if (scenarioList.items != null && scenarioList.items.size() != 0 || !firstLoad) {

                                    refreshAdapter();
                                } else {
                                    createEntry();
                                }

                            }


                            @Override
                            public void onFailureSafe(int network_error,
                                                      String error_message,
                                                      JSONObject json_error) {
                                mSwipeToRefresh.setRefreshing(false);
                                handleServerFailure(network_error,
                                        error_message, json_error);
                            }

                            @Override
                            public void onFinishSafe() {
                                firstLoad = false;
                                DialogHelper.dismissProgressDialog();
                            }
                        });
            }
        });
        return view;
    }

    /**
     * Non-null while the contextual action bar is shown; onDestroyActionMode resets it.
     */
    private ActionMode actionMode;
    /**
     * Scenario id from the latest long press; read by deleteSelectedScenario and cleared after a
     * successful delete.
     */
    private String selectedScenarioId;

    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

        // Called when the action mode is created; startActionMode() was called
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Inflate a menu resource providing context menu items
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.scenario_menu, menu);
            MenuItem item = menu.findItem(R.id.delete);
            Drawable drawable = item.getIcon();
            // mutate gives this menu item its own drawable state, so tinting it white does not
            // change other uses of the same icon resource.
            drawable.mutate().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
            item.setIcon(drawable);
            return true;
        }

        // Called each time the action mode is shown. Always called after onCreateActionMode, but
        // may be called multiple times if the mode is invalidated.
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false; // Return false if nothing is done
        }

        // Called when the user selects a contextual menu item
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.delete:
                    // Finishing first runs onDestroyActionMode, which clears the highlight but
                    // leaves selectedScenarioId, so the delete below still has its target.
                    mode.finish(); // Action picked, so close the CAB
                    deleteSelectedScenario();
                    return true;
                default:
                    return false;
            }
        }

        // Called when the user exits the action mode
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Lets the next long press start a new action mode.
            actionMode = null;
            adapter.unSelectRow();
        }
    };

    /**
     * Deletes the scenario chosen by the last long press, then reloads the list.
     */
    private void deleteSelectedScenario() {
        DialogHelper.displayProgressDialog(getActivity());
        ApplicationBuzz.getApiClient().deleteSiteScenario(CurrentSession.getCurrentSite().site_id,
                selectedScenarioId, new ApiCallback(CalendarSettingsFragment.this) {
                    @Override
                    public void onSuccessSafe(Object o) {
                        JSONObject json = (JSONObject) o;
                        onDeleteSuccess(json);
                    }

                    public void onDeleteSuccess(JSONObject json) {
                        // No dismiss happens on this path; loadScenarios shows the progress dialog
                        // again and dismisses it in its onFinishSafe.
                        selectedScenarioId = null;
                        loadScenarios();
                    }

                    @Override
                    public void onFailureSafe(int network_error,
                                              String error_message,
                                              JSONObject json_error) {
                        DialogHelper.dismissProgressDialog();
                        handleServerFailure(network_error,
                                error_message, json_error);

                    }
                });
    }

    @Override
    protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User currentSession) {
        super.onViewCreatedSafe(view, savedInstanceState, currentSession);
        // Initial fetch, with the progress dialog shown until it finishes.
        loadScenarios();
    }

    @Override
    public boolean onBackPressedDelegate() {
        // Stops the swipe refresh animation so it is not left running when the user leaves with
        // back.
        stopSwipeRefreshLayout(mSwipeToRefresh);
        return false;
    }

    /**
     * Opens the editor with no arguments, so no CalendarItem is under ARGS, unlike a row tap.
     */
    public void createEntry() {
        AddCalendarEntrySettingsFragment fragment = new AddCalendarEntrySettingsFragment();
        ((DashboardActivity) getActivity()).changeFragment(fragment);
    }

    private void loadScenarios() {
        // Shows the progress dialog for both the initial fetch and the reload after a delete.
        DialogHelper.displayProgressDialog(getActivity());
        ApplicationBuzz.getApiClient()
                .getSiteScenarioList(CurrentSession.getCurrentSite().site_id,
                        new ApiCallback(CalendarSettingsFragment.this) {
                            @Override
                            public void onSuccessSafe(Object o) {
                                SiteScenarioList json =
                                        (SiteScenarioList) o;
                                handleScenarioList(json);
                            }

                            public void handleScenarioList(SiteScenarioList dao) {
                                scenarioList = dao;
                                // Same rule as swipe refresh: on the first load an empty or
                                // missing list opens the add screen instead of showing no rows.
                                if (scenarioList.items != null && scenarioList.items.size() != 0 || !firstLoad) {
                                    refreshAdapter();
                                } else {
                                    createEntry();
                                }
                            }


                            @Override
                            public void onFailureSafe(int network_error,
                                                      String error_message,
                                                      JSONObject json_error) {
                                handleServerFailure(network_error,
                                        error_message, json_error);
                            }

                            @Override
                            public void onFinishSafe() {
                                firstLoad = false;
                                DialogHelper.dismissProgressDialog();
                            }
                        });
    }

    /**
     * Rebuilds the adapter rows from scenarioList: a null or empty list gives an empty array,
     * otherwise each SiteScenarioOutput is copied field by field into a new CalendarItem in list
     * order. Items pending deletion are still copied here and dropped by adapter.refresh, e.g.
     * four outputs with one pending_delete show three rows.
     */
    private void refreshAdapter() {

        if (scenarioList.items == null || scenarioList.items.size() == 0) {
            scenarioItems = new CalendarItem[0];
        } else {
            scenarioItems = new CalendarItem[scenarioList.items.size()];
            int i = 0;
            for (SiteScenarioOutput item : scenarioList.items) {
                CalendarItem scenarioItem = new CalendarItem();
                scenarioItem.scenario_id = item.scenario_id;
                scenarioItem.isEnabled = item.enabled;
                scenarioItem.scenario_days = item.days;
                scenarioItem.scenario_seclev = item.security_level;
                scenarioItem.scenario_status = item.status;
                scenarioItem.scenario_time = item.time;
                scenarioItems[i] = scenarioItem;
                i++;
            }
        }
        adapter.refresh(scenarioItems);

    }
}

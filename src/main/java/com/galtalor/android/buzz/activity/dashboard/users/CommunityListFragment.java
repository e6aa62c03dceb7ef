/*
 * Lists the current site's family and neighbor members and lets the user open, enable or disable,
 * add and refresh them. onCreateView inflates and binds the views, installs the add-person button
 * and the toolbar, and builds the adapter. onViewCreatedSafe then shows rows from the session's
 * cached site and starts a server fetch. refreshList is the only place rows are built, always from
 * CurrentSession's site users. Switch changes go through UsersHelper.updateUserEnabled, and a
 * successful change to the session user's own state reloads the dashboard.
 */
package com.galtalor.android.buzz.activity.dashboard.users;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.activity.dashboard.DashboardActivity;
import com.galtalor.android.buzz.activity.dashboard.users.add.AddUserActivity;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.ProfileHelper;
import com.galtalor.android.buzz.common.helper.SnackbarHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.dao.UserSite;
import com.galtalor.android.buzz.core.dao.UserSiteList;
import com.galtalor.android.buzz.core.helper.ChangeSiteHelper;
import com.galtalor.android.buzz.core.session.CurrentSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class CommunityListFragment extends GaltalorFragment {

    /**
     * Created in onCreateView. refreshList and loadUsers both dereference it, so they must not run
     * before the view exists.
     */
    private UsersRecyclerView.UsersAdapter usersAdapter;

    @BindView(R.id.swipe_to_refresh) SwipeRefreshLayout mSwipeToRefresh;
    @BindView(R.id.list_users) RecyclerView mRecyclerView;
    @BindView(R.id.explain_more) TextView mMore;
    /**
     * Makes the first load that ends with zero rows open the help dialog automatically, once per
     * view creation.
     */
    private boolean pendingExplain = false;
    private FloatingActionButton addButton;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_users_list, container, false);
        ButterKnife.bind(this, view);
        // The floating button is added to and owned by the host activity; this fragment only
        // attaches the click handler.
        addButton = getGaltalorActivity().addFloatingActionButton(R.layout.fab_add_person);

        addButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openAddUser();
            }
        });
        // The toolbar is rebuilt between startNewToolbar and endNewToolbar. Components added
        // outside that pair are not part of the new toolbar.
        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(),getString(R.string.BM_001_txt_myCommunity));
        ToolbarHelper.endNewToolbar(getActivity());

        // Appended on every view creation, so the suffix comes after whatever text the layout
        // gives this view.
        mMore.append(" >");

        // A row tap opens EditUserFragment in community mode. A switch change passes the row's
        // view on, and UsersHelper casts that view to SwitchCompat to revert it if the request
        // fails.
        usersAdapter = new UsersRecyclerView.UsersAdapter(mRecyclerView, new UsersRecyclerView.OnClickListener()
        {
            @Override
            public void onClick(UsersRecyclerView.Item item)
            {
                ((DashboardActivity)getActivity()).changeFragment(newEditUserFragment(item.user_id));
            }
        }, new UsersRecyclerView.OnSwitchCheckedChangeListener()
        {
            @Override
            public void onCheckedChange(UsersRecyclerView.Item item, boolean is_checked, View v)
            {
                setUserEnabled(item.user_id, is_checked, v);
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(usersAdapter);

        return view;
    }

    @Override
    protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User currentSession)
    {
        super.onViewCreatedSafe(view, savedInstanceState, currentSession);

        // This is set before loadUsers so that its success handler can decide whether to open the
        // explanation.
        pendingExplain = true;

        // Cached session users are shown first. Because loadUsers shows the spinner only when the
        // adapter is empty, the spinner appears only if the cache produced no rows.
        refreshList();
        loadUsers();

        mSwipeToRefresh.setColorSchemeResources(R.color.orange);
        mSwipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Pull-to-refresh fetches directly instead of calling loadUsers, so it never
                // triggers the automatic explanation. It stops the spinner on both success and
                // failure.
                ApplicationBuzz.getApiClient().getUsersSite(CurrentSession.getCurrentSite().site_id, new ApiCallback(CommunityListFragment.this)
                {
                    @Override
                    public void onSuccessSafe(Object o)
                    {
                        handleUsersLoaded((UserSiteList) o);
                    }

                    private void handleUsersLoaded(UserSiteList o)
                    {
                        mSwipeToRefresh.setRefreshing(false);
                        refreshList();
                    }

                    @Override
                    public void onFailureSafe(int cause, String json_error, JSONObject content)
                    {
                        mSwipeToRefresh.setRefreshing(false);
                        // The retry action goes through loadUsers, so a retry can show the spinner
                        // and may open the explanation.
                        handleServerFailure(cause, json_error, content, new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                loadUsers();
                            }
                        });
                    }
                }, 0);
            }
        });
    }

    @Override
    public void onResumeSafe() {
        // On resume the list is rebuilt only from the session, with no server call, so changes
        // made in the edit screen show up on return.
        refreshList();
    }

    @OnClick(R.id.explain_more)
    public void explainMore()
    {
        // A camera-only site has a "camera" device and no "box". For example, a site with both
        // devices gives false, so the neighbors section is shown.
        final boolean isCameraOnlySite = CurrentSession.getCurrentSite().hasDevice("camera")
                && !CurrentSession.getCurrentSite().hasDevice("box");

        new CommunityInfoDialog(getActivity(), isCameraOnlySite).show();
    }

    private void openAddUser()
    {
        final Intent intent = new Intent(getActivity(), AddUserActivity.class);
        // Tells AddUserActivity that it was opened from the community list.
        intent.putExtra("community", true);
        startActivity(intent);
    }

    private void refreshList()
    {
        // Reached from asynchronous callbacks. A detached fragment must skip this, because
        // addPendingHeader calls getString, which needs an attached fragment.
        if(null == getActivity() || !isAdded()){
            return;
        }
        final List<UsersRecyclerView.Item> usersItems = new ArrayList<>();

        List<UserSite> users = CurrentSession.getCurrentSite().users;
        // Sorts the session's list in place, so all three passes below emit rows alphabetically.
        Collections.sort(users, UserSite.ALPHABETICAL_COMPARATOR);

        //Familles
        for(UserSite user : users)
        {
            // First pass: family members with an accepted invitation.
            if(user.hasProfile("family"))
            {
                if (user.hasAcceptedInvitation())
                {
                    addUserItem(usersItems, user);
                }
            }
        }

        //neighbors
        for(UserSite user : users)
        {
            // Second pass: accepted neighbors. A user with both profiles and an accepted
            // invitation is added in both passes.
            if(user.hasProfile("neighbor"))
            {
                if (user.hasAcceptedInvitation())
                {
                    addUserItem(usersItems, user);
                }
            }
        }

        //pending
        boolean pending_header_added = false;
        // Third pass: one "pending" header is inserted before the first pending family or neighbor
        // user, and it is omitted when none are pending. A user whose invitation is neither
        // accepted nor pending gets no row.
        for(final UserSite user : users)
        {
            if(user.hasProfile("family") || user.hasProfile("neighbor"))
            {
                if(TextUtils.equals(user.invitation_status, "pending"))
                {
                    if(!pending_header_added)
                    {
                        pending_header_added = true;
                        addPendingHeader(usersItems);
                    }

                    addUserItem(usersItems, user);
                }
            }

        }

        // The adapter receives a fresh array on each rebuild.
        usersAdapter.refresh(usersItems.toArray(new UsersRecyclerView.Item[usersItems.size()]));
    }

    private void addUserItem(List<UsersRecyclerView.Item> usersItems, UserSite user)
    {
        final UsersRecyclerView.Item item = new UsersRecyclerView.Item();

        item.user_id = user.user_id;
        item.name = user.getDisplayName();
        item.profile = ProfileHelper.getProfileLabel(user.getCommunityProfile(""));
        item.user_for_pic = user;

        item.phone_indicator_disp = true;
        // The phone indicator is always shown and is highlighted only when the user has a
        // non-empty username. The keyfob indicator is never shown in this list.
        item.phone_indicator_highlight = !TextUtils.isEmpty(user.username);
        item.keyfob_indicator_disp = false;
        item.keyfob_indicator_highlight = false;
        // Pending invitations get no switch, so only accepted users can be enabled or disabled
        // from here.
        item.switch_disp = !TextUtils.equals(user.invitation_status, "pending");
        item.switch_on = user.isEnabled();

        usersItems.add(item);
    }

    private void addPendingHeader(List<UsersRecyclerView.Item> usersItems)
    {
        UsersRecyclerView.Item header = new UsersRecyclerView.Item();
        // Section rows carry only the flag and a title. They have no user_id, so the adapter
        // presumably does not route their clicks to the edit screen.
        header.is_section = true;
        header.name = getString(R.string.BS_001_ttl_pending);
        usersItems.add(header);

    }

    private void loadUsers()
    {
        // The spinner is shown only when no rows are displayed, so cached rows stay visible during
        // the fetch without it.
        if(usersAdapter.getItemCount() == 0)
            mSwipeToRefresh.setRefreshing(true);

        if(CurrentSession.getCurrentSite().site_id != null)
        {
            ApplicationBuzz.getApiClient().getUsersSite(CurrentSession.getCurrentSite().site_id, new ApiCallback(CommunityListFragment.this)
            {
                @Override
                public void onSuccessSafe(Object o)
                {
                    handleUsersLoaded((UserSiteList) o);
                }

                private void handleUsersLoaded(UserSiteList o)
                {
                    Log.d("Buzz/UsersListFragment", "getUsersSite onSuccess");
                    refreshList();

                    // Opens the help once when the fetched list is empty. Clearing pendingExplain
                    // stops retries and later loads from reopening it, and postSafe defers the
                    // dialog out of the callback.
                    if(pendingExplain && usersAdapter.getItemCount() == 0)
                    {
                        pendingExplain = false;
                        postSafe(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                explainMore();
                            }
                        });

                    }
                }

                @Override
                public void onFailureSafe(int cause, String json_error, JSONObject content)
                {
                    handleServerFailure(cause, json_error, content, new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            loadUsers();
                        }
                    });
                }

                @Override
                public void onFinishSafe()
                {
                    // Stops the spinner started at the top of loadUsers once the request finishes.
                    mSwipeToRefresh.setRefreshing(false);
                }
            }, 0);
        }
    }

    private EditUserFragment newEditUserFragment(String user_id)
    {
        EditUserFragment fragment=new EditUserFragment();
        Bundle b=new Bundle();
        // EditUserFragment receives the user id and the same community flag that the add screen
        // gets.
        b.putString("user_id", user_id);
        b.putBoolean("community", true);
        fragment.setArguments(b);
        return fragment;
    }

    private void setUserEnabled(final String userId, final boolean enabled, final View view)
    {
        // Computed before the request so the success handler knows whether the signed-in user
        // changed their own access, whether it was enabled or disabled.
        final boolean isCurrentUser = CurrentSession.getSessionUser().user_id.equals(userId);

        UsersHelper.updateUserEnabled(userId, enabled, view, new UsersHelper.OnUpdateUserEnabled()
        {
            @Override
            public void onSuccess()
            {
                // The callback can arrive after the fragment has left its activity. There is then
                // nothing to update.
                if(getActivity() == null || !isAdded())
                    return;

                // Only a change to the session user triggers a site change and a hard dashboard
                // reload. For other users the switch already shows the new state, so success needs
                // no UI work.
                if(isCurrentUser)
                {
                    DialogHelper.displayProgressDialog(getActivity());
                    // The application context is passed so the site change does not depend on this
                    // fragment's activity staying alive.
                    ChangeSiteHelper.changeSiteAfterDelete(ApplicationBuzz.getContext(), new ChangeSiteHelper.ChangeSiteListener()
                    {
                        @Override
                        public void onSuccess()
                        {

                        }

                        @Override
                        public void onFinish()
                        {
                            // The check is repeated because the site change finishes
                            // asynchronously, possibly after the fragment has been detached.
                            if(getActivity() == null || !isAdded())
                                return;

                            ((DashboardActivity) getActivity()).hardReloadDashboard();
                        }

                        @Override
                        public void onError(int cause, String json_error, JSONObject content) { }
                    });
                }
            }

            @Override
            public void onError(@StringRes int messageRes)
            {
                // The switch was already reverted by UsersHelper, so only the message is shown
                // here.
                if(getActivity() != null)
                    SnackbarHelper.displayInformation(messageRes, getActivity());
            }
        });
    }
}

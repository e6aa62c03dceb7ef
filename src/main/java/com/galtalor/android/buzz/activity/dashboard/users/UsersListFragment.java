/*
 * Shows the current site's users as a list: tapping a row opens an edit screen, and a switch
 * enables or disables that user. reloadUsers builds the rows from the site held in CurrentSession,
 * with the owner first and then admin, kid and guest users, and hands them to the adapter through
 * refresh. loadUsers asks the API for the site's users on first view, on pull-to-refresh and on
 * retry, then rebuilds the rows from the session. onResumeSafe rebuilds the rows without a network
 * call. A switch change goes through toggleUserEnabled, which shows a progress dialog, updates the
 * user through UsersHelper, and then either redraws the list or, when the changed user is the
 * session user, switches site and hard-reloads the dashboard.
 */
package com.galtalor.android.buzz.activity.dashboard.users;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

public class UsersListFragment extends GaltalorFragment implements GaltalorFragment.OnBackPressedListener {

    private FloatingActionButton fabAdd;

    @BindView(R.id.list_users)
    RecyclerView mRecyclerView;

    /**
     * Created in onCreateView. reloadUsers replaces its whole item array, so the adapter must
     * exist before onResumeSafe or a load callback reaches reloadUsers.
     */
    private UsersRecyclerView.UsersAdapter adapter;

    @BindView(R.id.swipe_to_refresh)
    SwipeRefreshLayout mSwipeToRefresh;

    @BindView(R.id.explain)
    TextView mExplain;

    @BindView(R.id.explain_more)
    TextView mMore;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_users_list, container, false);
        // Binding has to come before any use of mRecyclerView, mSwipeToRefresh, mExplain or mMore
        // below, because those fields are null until then.
        ButterKnife.bind(this, v);

        // The add button is placed by the host activity, not by this fragment's layout, and each
        // click opens AddUserActivity.
        fabAdd = getGaltalorActivity().addFloatingActionButton(R.layout.fab_add_person);
        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                startActivity(new Intent(getActivity(), AddUserActivity.class));
            }
        });

        // Rebuilds the activity toolbar between startNewToolbar and endNewToolbar, adding the
        // simple-title layout before its title is set.
        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.MU_001_ttl_users));
        ToolbarHelper.endNewToolbar(getActivity());

        mExplain.setText(R.string.settings_users_title);
        // append keeps the text the layout already gave the view and adds " >" after it.
        mMore.append(" >");

        // A row click swaps the dashboard's fragment for an EditUserFragment for that row's
        // user_id; the cast means the host must be a DashboardActivity.
        adapter = new UsersRecyclerView.UsersAdapter(mRecyclerView, new UsersRecyclerView.OnClickListener() {
            @Override
            public void onClick(UsersRecyclerView.Item item) {
                ((DashboardActivity) getActivity()).changeFragment(createEditFragment(item.user_id));
            }
        }, new UsersRecyclerView.OnSwitchCheckedChangeListener() {
            @Override
            public void onCheckedChange(UsersRecyclerView.Item item, boolean is_checked, View view) {
                // Finds the stored UserSite for the row and calls the server only when the
                // switch's new state differs from isEnabled(). For example, an enabled user whose
                // switch reports true makes no call.
                for (UserSite u : CurrentSession.getCurrentSite().users) {
                    if (u.user_id.equals(item.user_id)) {
                        if(is_checked != u.isEnabled()) {
                            toggleUserEnabled(item.user_id, is_checked,view);
                        }
                    }

                }

            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);

        mSwipeToRefresh.setColorSchemeResources(R.color.orange);
        // View.setElevation exists only from Lollipop on, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mSwipeToRefresh.setElevation(16);
        }
        // The pull must travel 500 pixels before a refresh starts.
        mSwipeToRefresh.setDistanceToTriggerSync(500);
        mSwipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passing true makes onFinishSafe stop the spinner that the swipe started.
                loadUsers(true);
            }
        });

        return v;
    }

    @Override
    protected void onViewCreatedSafe(final View view, @Nullable Bundle savedInstanceState, @NonNull final User user) {
        super.onViewCreatedSafe(view, savedInstanceState, user);
        // The first load passes false, so it never touches the refresh spinner.
        this.loadUsers(false);

    }

    @Override
    public boolean onBackPressedDelegate() {
        // Stops any running refresh spinner; this method always returns false.
        stopSwipeRefreshLayout(mSwipeToRefresh);
        return false;
    }

    @OnClick(R.id.explain_more)
    public void explainMore() {
        // The dialog's camera-only flag is true when the site has a "camera" device and no "box"
        // device.
        boolean isCameraOnly = CurrentSession.getCurrentSite().hasDevice("camera")
                && !CurrentSession.getCurrentSite().hasDevice("box");
        new UsersInfoDialog(getActivity(), isCameraOnly).show();
    }

    @Override
    public void onResumeSafe() {
        // Rebuilds the rows from session data already held, without a network request.
        reloadUsers();
    }

    private void reloadUsers() {
        List<UsersRecyclerView.Item> items = new ArrayList<>();
        List<UserSite> users = CurrentSession.getCurrentSite().users;
        // Collections.sort reorders the session's own users list in place, so both loops below,
        // and any other reader of that list, see alphabetical order.
        Collections.sort(users, UserSite.ALPHABETICAL_COMPARATOR);
        //Owner
        for (UserSite user_for_profile : users) {
            if (user_for_profile.hasProfile("owner")) {
                addUserItem(items, user_for_profile);
                break;
            }
        }
        //Others
        for (UserSite user_for_profile : users) {
            if (user_for_profile.hasProfile("admin") ||
                    user_for_profile.hasProfile("kid") ||
                    user_for_profile.hasProfile("guest")) {
                addUserItem(items, user_for_profile);
            }
        }


        // An empty result gives the adapter a zero-length array, which shows an empty list.
        adapter.refresh(items.toArray(new UsersRecyclerView.Item[items.size()]));
    }

    /**
     * Turns one UserSite into a row. Both indicators are always shown: the phone icon is lit for
     * an enabled owner or any user with a non-empty username, and the key fob icon is lit when the
     * site has a "remote" device for that user_id. The switch is hidden for an enabled owner.
     */
    private void addUserItem(List<UsersRecyclerView.Item> items, UserSite user_for_pic) {
        UsersRecyclerView.Item item = new UsersRecyclerView.Item();
        item.user_id = user_for_pic.user_id;
        item.name = user_for_pic.getDisplayName();
        item.profile = ProfileHelper.getProfileLabel(user_for_pic.getUserProfile());
        item.user_for_pic = user_for_pic;
        item.phone_indicator_disp = true;
        item.phone_indicator_highlight = user_for_pic.hasProfileEnabled("owner") ||
                !TextUtils.isEmpty(user_for_pic.username);
        item.keyfob_indicator_disp = true;
        item.keyfob_indicator_highlight = CurrentSession.getCurrentSite().getFirstDevice(user_for_pic.user_id, "remote") != null;
        item.switch_disp = !user_for_pic.hasProfileEnabled("owner");
        item.switch_on = user_for_pic.isEnabled();
        items.add(item);
    }

    private void loadUsers(final boolean showRefreshing) {
        // Does nothing when the current site has no site_id, so neither callback runs and no
        // spinner is stopped.
        if (CurrentSession.getCurrentSite().site_id != null) {
            ApplicationBuzz.getApiClient().getUsersSite(CurrentSession.getCurrentSite().site_id, new ApiCallback(this) {
                @Override
                public void onSuccessSafe(Object userObject) {
                    onUsersReceived((UserSiteList) userObject);
                }

                private void onUsersReceived(UserSiteList users) {
                    // The rows are rebuilt from CurrentSession, not from the received list.
                    reloadUsers();
                }

                @Override
                public void onFailureSafe(final int code, String errorMessage, final JSONObject errorBody) {
                    handleServerFailure(code, errorMessage, errorBody, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The retry shows the spinner itself and passes true, so onFinishSafe
                            // clears it afterwards.
                            mSwipeToRefresh.setRefreshing(true);
                            loadUsers(true);
                        }
                    });
                }

                @Override
                public void onFinishSafe() {
                    // Only loads started from a swipe or a retry clear the spinner; the initial
                    // silent load leaves it alone.
                    if (showRefreshing) mSwipeToRefresh.setRefreshing(false);
                }
            }, 0);
        }
    }

    /**
     * Passes user_id to the edit screen through its arguments bundle under the key "user_id".
     */
    private EditUserFragment createEditFragment(String user_id) {
        EditUserFragment fragment = new EditUserFragment();

        Bundle args = new Bundle();
        args.putString("user_id", user_id);
        fragment.setArguments(args);
        return fragment;
    }

    private void toggleUserEnabled(final String user_id, final boolean is_enabled, final View switch_button_view) {
        // isSelf picks the success path: changing your own enabled state switches site and
        // hard-reloads the dashboard instead of just redrawing the list.
        final boolean isSelf = CurrentSession.getSessionUser().user_id.equals(user_id);

        DialogHelper.displayProgressDialog(getActivity());
        UsersHelper.updateUserEnabled(user_id, is_enabled, switch_button_view, new UsersHelper.OnUpdateUserEnabled() {

            @Override
            public void onSuccess() {

                // The result can arrive after the fragment has left its activity, and returning
                // here avoids using a detached fragment.
                if (getActivity() == null || !isAdded()) {
                    return;
                }

                if (isSelf) {
                    DialogHelper.displayProgressDialog(getActivity());
                    // Success and error are both ignored, and only onFinish acts, so the dashboard
                    // reloads after the site change whichever way it ends.
                    ChangeSiteHelper.changeSiteAfterDelete(ApplicationBuzz.getContext(), new ChangeSiteHelper.ChangeSiteListener() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(int code, String errorMessage, JSONObject errorBody) {
                        }

                        @Override
                        public void onFinish() {

                            if (getActivity() == null || !isAdded()) {
                                return;
                            }

                            DialogHelper.dismissProgressDialog();
                            ((DashboardActivity) getActivity()).hardReloadDashboard();
                        }
                    });
                } else {
                    reloadUsers();
                }

                DialogHelper.dismissProgressDialog();
            }

            @Override
            public void onError(@StringRes int errorId) {
                // The dialog is dismissed before the activity check, so it closes even when no
                // snackbar can be shown.
                DialogHelper.dismissProgressDialog();
                if (getActivity() == null) {
                    return;
                }

                SnackbarHelper.displayError(errorId, null, getActivity());
            }
        });
    }
}

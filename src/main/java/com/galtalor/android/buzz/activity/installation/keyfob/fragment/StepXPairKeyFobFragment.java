/*
 * Lets the user choose which user a newly installed key fob belongs to, then asks the server to
 * pair the fob and moves on to a success step. onCreateView fills a list through
 * KeyfobUsersAdapter and registers this fragment as its click listener. onClick routes each tapped
 * item by its type: it pairs with a listed user, pairs with the session user, opens
 * AddUserActivity for a result, or moves to the naming step. onActivityResult pairs with the user
 * that AddUserActivity returns. The fob is always the one held in InstallKeyfobActivity.sDeviceId,
 * and selectedUserId carries the chosen user from pairKeyfobWithUser to showSuccessScreen.
 */
package com.galtalor.android.buzz.activity.installation.keyfob.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.dashboard.users.add.AddUserActivity;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.activity.installation.keyfob.InstallKeyfobActivity;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.helper.InstallationManager;
import com.galtalor.android.buzz.core.session.CurrentSession;

import org.json.JSONObject;

public class StepXPairKeyFobFragment extends AbstractInstallationFragment implements KeyfobUsersRecyclerView.OnClickListener {

    /**
     * Extra keys for the user id and name that AddUserActivity sends back; onClick also puts
     * USER_ID_KEY on the launching intent.
     */
    public static final String USER_ID_KEY = "userIdKey";
    public static final String USER_NAME_KEY = "userNameKey";
    private KeyfobUsersRecyclerView.KeyfobUsersAdapter adapter;
    /**
     * Set before the pairing request is sent, so that showSuccessScreen can forward it once the
     * server answers.
     */
    private String selectedUserId;
    @BindView(R.id.user_list)
    RecyclerView mUserList;

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_install_fob_select_user, container, false);
        ButterKnife.bind(this, view);
        setUpToolbar(false, false, true);
        // The adapter takes both the RecyclerView and this fragment, so item taps arrive in
        // onClick.
        adapter = new KeyfobUsersRecyclerView.KeyfobUsersAdapter(mUserList, this);
        mUserList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mUserList.setHasFixedSize(true);
        mUserList.setAdapter(adapter);
        // Loads the items only after the layout manager and adapter are attached.
        adapter.refresh();
        return view;
    }

    /***
     * This function will pair the keyfob to the selected user
     * @param userId
     * @param userName
     */
    private void pairKeyfobWithUser(String userId, String userName) {
        selectedUserId = userId;
        DialogHelper.displayProgressDialog(getActivity());
        // The user name fills the placeholder in auto_name_keyfob, which gives the name the fob
        // receives on the server.
        String autoName = String.format(getString(R.string.auto_name_keyfob), userName);
        // Pairing is a change of the fob on the current site that sets its name and its owning
        // user together; the callback is tied to this fragment.
        ApplicationBuzz.getApiClient().changeKeyfob(CurrentSession.getCurrentSite().site_id, InstallKeyfobActivity.sDeviceId, autoName, userId, new ApiCallback(this) {
            @Override
            public void onSuccessSafe(Object answer) {
                handleChangeSuccess((JSONObject) answer);
            }

            public void handleChangeSuccess(JSONObject answer) {
                showSuccessScreen();
            }

            @Override
            public void onFinish() {
                // Closes the progress dialog that pairKeyfobWithUser opened before the request.
                DialogHelper.dismissProgressDialog();
            }
        });
    }

    /***
     * Display a success screen
     */
    private void showSuccessScreen() {
        Step4SuccessKeyFobFragment step4SuccessKeyFobFragment = new Step4SuccessKeyFobFragment();
        Bundle bundle = new Bundle();
        // user_id is added only when a user id was recorded; with a null or empty id the success
        // step gets an empty bundle.
        if (!TextUtils.isEmpty(selectedUserId)) {
            bundle.putString("user_id", selectedUserId);
        }
        step4SuccessKeyFobFragment.setArguments(bundle);
        getInstallationActivity().changeFragment(step4SuccessKeyFobFragment);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The value 2 matches the request code that onClick uses to start AddUserActivity.
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // Both the id and the name must be present and non-empty; otherwise nothing is
                    // paired and the user list stays on screen.
                    if (data != null && data.hasExtra(USER_ID_KEY) && !TextUtils.isEmpty(data.getStringExtra(USER_ID_KEY))
                            && data.hasExtra(USER_NAME_KEY) && !TextUtils.isEmpty(data.getStringExtra(USER_NAME_KEY))) {
                        pairKeyfobWithUser(data.getStringExtra(USER_ID_KEY), data.getStringExtra(USER_NAME_KEY));
                    }
                }
                break;
        }

    }

    @Override
    public boolean shouldGoBackOnUserRequest() { return false; }

    @Override
    public boolean shouldFinishToDashboard() { return InstallationManager.getInstance().getKeyfobDisplayFirstScreen(); }

    @Override
    public void onClick(KeyfobUsersRecyclerView.Item item) {
        // Type 4 pairs with the listed user under the item label, type 1 pairs with the session
        // user under their display name, type 2 adds a new user first, and type 3 goes to naming
        // without pairing; any other type does nothing.
        switch (item.type_view) {
            case 4:
                pairKeyfobWithUser(item.userId, item.label);
                break;
            case 1:
                pairKeyfobWithUser(item.userId, CurrentSession.getSessionUser().getDisplayName());
                break;
            case 2:
                Intent i = new Intent(getActivity(), AddUserActivity.class);
                // The extra's value is its own key string.
                i.putExtra(USER_ID_KEY, USER_ID_KEY);
                startActivityForResult(i, 2);
                break;
            case 3:
                getInstallationActivity().changeFragment(new StepXNameKeyFobFragment());
                break;
        }
    }


}

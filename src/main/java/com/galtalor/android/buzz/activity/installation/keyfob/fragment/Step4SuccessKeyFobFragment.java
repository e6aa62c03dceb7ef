/*
 * Key fob success screen that describes, from its arguments, who the paired fob belongs to. With
 * no KEY_USER_ID it hides the user picture and, given a KEY_FOB_NAME, shows the unassigned
 * subtitle followed by the quoted name. With a user id it looks the user up in the current site
 * and puts the display name into the texts, and the user's photo into the picture. The done button
 * refreshes the site's device list before leaving the installation through exitSuccessEvent.
 */
package com.galtalor.android.buzz.activity.installation.keyfob.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.ProfileHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.DeviceSiteList;
import com.galtalor.android.buzz.core.dao.UserSite;
import com.galtalor.android.buzz.core.helper.InstallationManager;
import com.galtalor.android.buzz.core.session.CurrentSession;

public class Step4SuccessKeyFobFragment extends AbstractInstallationFragment {

    /**
     * These are the argument keys. StepXNameKeyFobFragment sets only KEY_FOB_NAME, so its screen
     * takes the no-user branch.
     */
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_FOB_NAME = "fob_name";
    public static final String KEY_NEW_USER = "new_user";

    @BindView(R.id.fob_name)
    TextView mFobName;

    @BindView(R.id.fob_assign)
    TextView mFobAssign;

    @BindView(R.id.pic_user)
    ImageView mFobUserPic;

    @BindView(R.id.user_pic_container)
    ViewGroup mFobUserPicContainer;

    public Step4SuccessKeyFobFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_fob_step4, container, false);

        ButterKnife.bind(this, view);

        setUpToolbar(false, false, false, true);

        String userId = null;
        // Null arguments and an empty id both leave userId null, which selects the no-user branch
        // below.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString(KEY_USER_ID))) {
            userId = getArguments().getString(KEY_USER_ID);
        }

        if (TextUtils.isEmpty(userId)) {
            mFobUserPicContainer.setVisibility(View.GONE);
            // Without a fob name, the two texts keep what the layout gives them.
            if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString(KEY_FOB_NAME))) {
                String fobName = getArguments().getString(KEY_FOB_NAME);

                if (!TextUtils.isEmpty(fobName)) {
                    // For a fob named Car, the subtitle reads the resource text, a space and "Car"
                    // in double quotes.
                    String name = getActivity().getResources().getString(R.string.addUser_keyfobInstall_keyfobPaired_noUser_subtitle) + " \"" + fobName + "\"";
                    mFobName.setText(name);
                    mFobAssign.setText(getActivity().getResources().getString(R.string.addUser_keyfobInstall_keyfobPaired_noUser_text));
                }
            }
        } else {
            UserSite userSite = CurrentSession.getCurrentSite().getUserSite(userId);
            String userFullName = userSite.getDisplayName();

            // Every occurrence of the {{User.Name}} placeholder in the resource is replaced with
            // the user's display name.
            String name = getActivity().getResources().getString(R.string.addUser_keyfobInstall_keyfobPaired_user_subtitle).replace("{{User.Name}}", userFullName);
            mFobName.setText(name);

            // Any non-empty KEY_NEW_USER value picks the new-user text; the value itself is not
            // read further.
            if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString(KEY_NEW_USER))) {
                String text = getActivity().getResources().getString(R.string.addUser_keyfobInstall_keyfobPaired_newUser_text).replace("{{User.Name}}", userFullName);
                mFobAssign.setText(text);
            } else {
                String text = getActivity().getResources().getString(R.string.addUser_keyfobInstall_keyfobPaired_user_text).replace("{{User.Name}}", userFullName);
                mFobAssign.setText(text);
            }

            ProfileHelper.loadPhoto(getActivity(), mFobUserPic, userSite);

        }
        return view;
    }

    @Override
    @OnClick(R.id.button_done)
    protected void button_done() {
        // The base class handling runs first, then the refresh below.
        super.button_done();

        DialogHelper.displayProgressDialog(getActivity());
        // The device list is reloaded before exit. When the call finishes, onFinishSafe hides the
        // dialog and calls exitSuccessEvent.
        ApplicationBuzz.getApiClient().getDevicesSite(CurrentSession.getCurrentSite().site_id, new ApiCallback<DeviceSiteList>(this) {
            @Override
            public void onFinishSafe() {
                DialogHelper.dismissProgressDialog();
                getInstallationActivity().exitSuccessEvent();
            }
        }, 0);
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }

    @Override
    public boolean shouldFinishToDashboard() {
        return InstallationManager.getInstance().getKeyfobDisplayFirstScreen();
    }
}

/*
 * Shows the first add-user step, where the user picks a profile, and then opens step two with it.
 * A layout is picked from the community flag and from whether the current site has box and camera
 * devices. The fragment binds that layout, builds its own toolbar and binds the toolbar's close
 * button to a separate holder. Once the view exists, the owner text may change for admins. Each
 * profile click replaces this fragment with a step-two fragment that carries the profile string.
 */
package com.galtalor.android.buzz.activity.dashboard.users.add;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.dao.UserSite;
import com.galtalor.android.buzz.core.session.CurrentSession;

public class AddUserStep1Fragment extends GaltalorFragment {
    public static final String BUNDLE_COMMUNITY_USER = "community";

    /**
     * Holds the close handler apart from the fragment because the close button lives in the
     * activity toolbar, not in this fragment's view, and is bound through ToolbarHelper.inject.
     */
    class ToolbarViews {
        @OnClick(R.id.toolbar_close)
        public void close() {
            getActivity().finish();
        }
    }

    private ToolbarViews toolbarViews = new ToolbarViews();

    private boolean communityUser;
    @Nullable
    @BindView(R.id.owner_desc)
    TextView mOwnerDesc;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        communityUser = false;
        if (getArguments() != null) {
            communityUser = getArguments().getBoolean(BUNDLE_COMMUNITY_USER, false);
        }
        // The && short-circuit skips getCurrentSite when there is no valid user, and then both
        // flags are false.
        boolean hasBoxes = CurrentSession.isCurrentUserValid() && CurrentSession.getCurrentSite().hasDevice("box");
        boolean hasCameras = CurrentSession.isCurrentUserValid() && (CurrentSession.getCurrentSite().hasDevice("camera"));
        View view;
        // Example: a community user at a site with cameras but no box gets the community family
        // layout. A community user at a site with a box gets the plain community layout. A
        // non-community user with only cameras gets the owner layout.
        if (communityUser && !hasBoxes && hasCameras) {
            view = inflater.inflate(R.layout.fragment_adduser_step1_community_family, container, false);
        } else if (communityUser) {
            view = inflater.inflate(R.layout.fragment_adduser_step1_community, container, false);
        } else if (!hasBoxes && hasCameras) {
            view = inflater.inflate(R.layout.fragment_adduser_step1_owner, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_adduser_step1, container, false);
        }
        // Binding happens after the layout is chosen, so mOwnerDesc stays null when that layout
        // lacks owner_desc.
        ButterKnife.bind(this, view);
        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_close);
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.MU_010_short_title));
        ToolbarHelper.endNewToolbar(getActivity());
        // Runs after endNewToolbar so the close component added above exists when the holder is
        // bound.
        ToolbarHelper.inject(toolbarViews, getActivity());
        return view;
    }

    @Override
    protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User currentSession) {
        super.onViewCreatedSafe(view, savedInstanceState, currentSession);
        boolean hasBoxes = CurrentSession.getCurrentSite().hasDevice("box");
        boolean hasCameras = CurrentSession.getCurrentSite().hasDevice("camera");
        UserSite userSite = CurrentSession.getCurrentSite().getUserSite(currentSession.user_id);
        // A missing UserSite counts as not admin.
        boolean currentUserIsAdmin = userSite != null && userSite.hasProfile("admin");
        // Admin text is shown only for camera-only sites, and only if the chosen layout has the
        // description view.
        if (currentUserIsAdmin && hasCameras && !hasBoxes && mOwnerDesc != null) {
            mOwnerDesc.setText(R.string.MU_011_Explanation_admin_MSC);
        }
    }

    @Optional
    @OnClick({R.id.owner})
    public void owner() {
        openNextStep("admin");
    }

    @Optional
    @OnClick({R.id.kid})
    public void kid() {
        openNextStep("kid");
    }

    @Optional
    @OnClick({R.id.guest})
    public void guest() {
        openNextStep("guest");
    }

    @Optional
    @OnClick({R.id.family})
    public void family() {
        openNextStep("family");
    }

    @Optional
    @OnClick({R.id.neighbor})
    public void neighbor() {
        openNextStep("neighbor");
    }

    private void openNextStep(String profile) {
        getGaltalorActivity().changeFragment(nextFragment(profile));
    }

    /**
     * Static so other screens can open step two directly, and the profile is stored under the key
     * "profile".
     */
    public static AddUserStep2Fragment nextFragment(String profile) {
        AddUserStep2Fragment fragment = new AddUserStep2Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("profile", profile);
        fragment.setArguments(bundle);
        return fragment;
    }
}

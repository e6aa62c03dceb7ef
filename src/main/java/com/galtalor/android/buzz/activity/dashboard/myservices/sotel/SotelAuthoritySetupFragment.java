/*
 * Shows the authority step of the Sotel setup flow. It builds a toolbar with a title and a back
 * control, sets the flow header, and on next asks the API to update the current site's Sotel
 * service with "enabled". A progress dialog covers the request. On success the returned service is
 * stored in ServicesContext and the success fragment is shown; on failure the dialog is dismissed
 * and the error goes to handleServerFailure. ToolbarViews is injected with the activity as its
 * source, so its back control hides the keyboard and navigates back.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.sotel;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.activity.dashboard.myservices.ServicesContext;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.common.helper.UxHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.SotelService;
import com.galtalor.android.buzz.core.session.CurrentSession;

import org.json.JSONObject;

public class SotelAuthoritySetupFragment extends GaltalorFragment {

    @BindView(R.id.btn_next)
    Button      mButton;
    @BindView(R.id.sotel_cop_edit_pic)
    ImageView   mCopBigPic;

    // TOOLBAR views
    private ToolbarViews toolbarViews   = new ToolbarViews();
    /**
     * This is an inner class so back can call the fragment's getActivity and getGaltalorActivity.
     */
    class ToolbarViews {
        @OnClick(R.id.toolbar_back) public void back() {UxHelper.hideSoftKeyboard(getActivity()); getGaltalorActivity().onBackPressedSafe(); }
    }

    public static Fragment getAuthorityFragment() {
        Fragment fragment = new SotelAuthoritySetupFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_sotel_setup_authority, container, false);
        ButterKnife.bind(this, v);

        // TOOLBAR
        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.offer_cops_name));
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_back);
        ToolbarHelper.endNewToolbar(getActivity());
        // inject comes after the back component is added, because its required lookup of
        // toolbar_back needs that view to exist.
        ToolbarHelper.inject(toolbarViews, getActivity());

        SotelSetupActivity.getSotelActivity(getActivity()).setHeader(0, 3);
        mCopBigPic.setVisibility(View.GONE);
        mButton.setText(R.string.btn_next);
        return v;
    }

    @OnClick(R.id.btn_next)
    public void next() {
        // Button alpha acts as the enabled test: next does anything only when the button is fully
        // opaque, so a dimmed button starts no request.
        if (mButton.getAlpha() == 1.0f) {
            DialogHelper.displayProgressDialog(getActivity());
            // Sends the current site's id, the Sotel service already held in ServicesContext and
            // the string "enabled"; the callback is constructed with this fragment.
            ApplicationBuzz.getApiClient().updateSotelService(CurrentSession.getCurrentSite().site_id,
                                                              ServicesContext.getInstance().getPartners().sotel,
                                                              "enabled",
                                                              new ApiCallback(this) {
                                                                  @Override
                                                                  public void onSuccessSafe(Object o) {
                                                                      updateSotel((SotelService) o);
                                                                  }

                                                                  // The dialog is dismissed before the fragment
                                                                  // change, and the returned service replaces the copy
                                                                  // held in ServicesContext.
                                                                  public void updateSotel(SotelService service) {
                                                                      DialogHelper.dismissProgressDialog();
                                                                      ServicesContext.getInstance().getPartners().sotel = service;
                                                                      getGaltalorActivity().changeFragment(new SotelSetupSuccessFragment());
                                                                  }

                                                                  @Override
                                                                  public void onFailureSafe(int i, String s, JSONObject jsonObject) {
                                                                      DialogHelper.dismissProgressDialog();
                                                                      handleServerFailure(i, s, jsonObject);
                                                                  }
                                                              });
        }
    }
}

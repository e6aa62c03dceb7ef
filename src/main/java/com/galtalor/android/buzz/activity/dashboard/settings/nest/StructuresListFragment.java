/*
 * Lists the Nest structures of the current site and opens a device list for the one tapped.
 * onCreateView inflates the layout, builds a toolbar with a title and a back button, and attaches
 * an adapter whose click callback passes the item's structure_id to openDevicesList.
 * onViewCreatedSafe then starts the fetch, so the adapter already exists when a result arrives.
 * The API callback refreshes the adapter on success, offers a retry on failure that repeats the
 * whole load, and dismisses the progress dialog in onFinish.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.nest;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.NestStructure;
import com.galtalor.android.buzz.core.dao.NestStructureList;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.session.CurrentSession;

import org.json.JSONObject;

public class StructuresListFragment extends GaltalorFragment implements GaltalorFragment.OnBackPressedListener {
	/**
	 * The back button is added to the activity's toolbar, not to this fragment's layout. It is
	 * therefore bound to this separate object through ToolbarHelper.inject rather than by
	 * ButterKnife.bind(this, view).
	 */
	class ToolbarViews {
		@OnClick(R.id.toolbar_back)
		public void back() {
			getGaltalorActivity().onBackPressedSafe();
		}
	}

	@BindView(R.id.recyclerview_structures) RecyclerView mRecyclerViewStructures;
	private ToolbarViews toolbarViews = new ToolbarViews();
	private StructuresRecyclerView.StructureListAdapter structureAdapter;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_nest_structures, container, false);
		ButterKnife.bind(this, view);

		// The toolbar steps run in order: start, components, title, end, and inject last, so the
		// back view that inject binds already exists.
		ToolbarHelper.startNewToolbar(getActivity());
		ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
		ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.nestStructuresTitle));
		ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_back);
		ToolbarHelper.endNewToolbar(getActivity());
		ToolbarHelper.inject(toolbarViews, getActivity());

		structureAdapter = new StructuresRecyclerView.StructureListAdapter(mRecyclerViewStructures, new StructuresRecyclerView.StructureListAdapter.OnEventClickListener() {
			@Override
			public void onClick(NestStructure item) {
				openDevicesList(item.structure_id);
			}
		});
		mRecyclerViewStructures.setLayoutManager(new LinearLayoutManager(getActivity()));
		mRecyclerViewStructures.setHasFixedSize(true);
		mRecyclerViewStructures.setAdapter(structureAdapter);

		return view;
	}

	@Override
	protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User currentSession) {
		super.onViewCreatedSafe(view, savedInstanceState, currentSession);

		loadStructures();
	}

	@Override
	public boolean onBackPressedDelegate() {
		// Back on this screen finishes the whole hosting activity instead of returning to an
		// earlier fragment, and reports the press as handled by returning true.
		getActivity().finish();
		return true;
	}

	private void loadStructures() {
		DialogHelper.displayProgressDialog(getActivity());
		// The current site is dereferenced directly, so a null site throws here; its site_id
		// selects whose structures are fetched.
		ApplicationBuzz.getApiClient().getSiteNestStructures(CurrentSession.getCurrentSite().site_id, new ApiCallback(this) {
			@Override
			public void onSuccessSafe(Object result) {
				// The cast expects the client to deliver a NestStructureList for this call; any
				// other type throws ClassCastException.
				NestStructureList structureList = (NestStructureList) result;
				refreshStructures(structureList);
			}
			public void refreshStructures(NestStructureList structures) {
				structureAdapter.refresh(structures);
				// The adapter is notified after refresh so the RecyclerView redraws with the new
				// items.
				structureAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailureSafe(int code, String error, JSONObject json_body) {
				handleServerFailure(code, error, json_body, new View.OnClickListener() {
					public void onClick(View v) {
						// Retrying calls loadStructures again, which shows a new progress dialog
						// and sends a fresh request.
						loadStructures();
					}
				});
			}

			@Override
			public void onFinish() {
				DialogHelper.dismissProgressDialog();
			}
		});
	}

	private void openDevicesList(String structureId) {
		Bundle args = new Bundle();
		// The id travels under the key "structure", so DevicesListFragment can read it back from
		// its arguments under that same key.
		args.putString("structure", structureId);
		DevicesListFragment frag = new DevicesListFragment();
		frag.setArguments(args);
		getNestActivity().changeFragment(frag);
	}

	private NestActivity getNestActivity() {
		// The cast throws ClassCastException if this fragment is hosted by any activity other than
		// NestActivity.
		return (NestActivity)getActivity();
	}
}

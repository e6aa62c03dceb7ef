/*
 * Lets the user pick which of their sites is the Alexa default. On each resume it rebuilds a flat
 * list from the session user's valid, non-community sites: one section header followed by those
 * sites in alphabetical order, or nothing when none qualify. A check icon marks the site whose id
 * matches the user's current Alexa selection. Tapping a different site sends the update to the API
 * behind a progress dialog and leaves the screen on success. Tapping the selected site just goes
 * back.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.alexa;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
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
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.Site;
import com.galtalor.android.buzz.core.session.CurrentSession;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

public class AlexaSitesFragment extends GaltalorFragment
{
	/**
	 * Bound through ToolbarHelper.inject against the activity, so the toolbar back button leaves
	 * this screen.
	 */
	class ToolbarViews
	{
		@OnClick(R.id.toolbar_back)
		public void back()
		{
			getGaltalorActivity().onBackPressedSafe();
		}
	}

	/**
	 * One list row: either a section header, with sectionName set and site null, or a site row,
	 * with site set. The adapter tells them apart by whether site is null.
	 */
	static class Item
	{
		public Site site;
		public String sectionName;
	
		public Item(String sectionName)
		{
			this.sectionName = sectionName;
		}

		public Item(Site site)
		{
			this.site = site;
		}
	}

	@BindView(R.id.list_sites)
	RecyclerView mRecyclerView;
	
	private ToolbarViews toolbarViews = new ToolbarViews();

	private AlexaSitesAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_sites, container, false);
		ButterKnife.bind(this, v);

		ToolbarHelper.startNewToolbar(getActivity());
		ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
		ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.settings_amazonAlexa));
		ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_back);
		ToolbarHelper.endNewToolbar(getActivity());

		ToolbarHelper.inject(toolbarViews, getActivity());
		
		// The adapter keeps the RecyclerView so that it can map a clicked row view back to its
		// position.
		adapter = new AlexaSitesAdapter(mRecyclerView);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setAdapter(adapter);

		return v;
	}

	/**
	 * Items are rebuilt on every resume, so the check mark follows the session's current Alexa
	 * selection.
	 */
	@Override
	public void onResumeSafe()
	{
		adapter.setItems(buildItems());
	}

	/**
	 * Example: valid sites B and A plus community site C give [header, A, B].
	 */
	private Item[] buildItems()
	{
		ArrayList<Item> items = new ArrayList<Item>();

		ArrayList<Site> validSites = new ArrayList<Site>();
		for (Site s : CurrentSession.getSessionUser().sites)
		{
			if (s.isValidSite() && !s.isCommunity())
			{
				validSites.add(s);
			}
		}

		addSiteItems(validSites, items);
		validSites.clear();

		return items.toArray(new Item[items.size()]);
	}

	private void addSiteItems(ArrayList<Site> sites, ArrayList<Item> items)
	{
		// With no qualifying sites nothing is added, not even the header, so the list ends up
		// empty.
		if (sites.size() > 0)
		{
			// The sort reorders the caller's list in place before the rows are appended.
			Collections.sort(sites, Site.ALPHABETICAL_COMPARATOR);

			items.add(new Item(getSectionTitle()));

			for (Site s : sites)
			{
				items.add(new Item(s));
			}
		}
	}

	private String getSectionTitle()
	{
		return getString(R.string.BS_001_ttl_mysites);
	}

	/**
	 * Returns the check drawable for the selected id and a transparent color otherwise, so a
	 * recycled row's old check is always replaced. TextUtils.equals also matches when both ids are
	 * null.
	 */
	private int getSelectedIconRes(String siteId)
	{
		boolean isOnline = TextUtils.equals(CurrentSession.getSessionUser().alexa_selected_site_id, siteId);
		
		return isOnline ? R.drawable.ic_check : android.R.color.transparent;
	}
	
	/**
	 * An update is sent only for a site row whose id differs from the current selection; every
	 * other tap goes straight back.
	 */
	private void selectSite(Item item)
	{
		if (item.site!=null && !TextUtils.equals(CurrentSession.getSessionUser().alexa_selected_site_id,item.site.site_id)) {
			DialogHelper.displayProgressDialog(getActivity());
			// The progress dialog shown above is dismissed on both the success path and the
			// failure path.
			ApplicationBuzz.getApiClient().updateAlexaDefaultSite(item.site.site_id, CurrentSession.getSessionUser().user_id, new ApiCallback(this) {
				@Override
				public void onSuccessSafe(Object o) {
					onDefaultSiteUpdated((JSONObject)o);
				}

				@Override
				public void onFailureSafe(int code, String status_message, JSONObject error) {
					DialogHelper.dismissProgressDialog();
					handleServerFailure(code, status_message, error);
				}
			});
		}
		else
		{
			getGaltalorActivity().onBackPressedSafe();
		}
	}
	
	/**
	 * The response is not read: success only closes the dialog and leaves the screen.
	 */
	private void onDefaultSiteUpdated(JSONObject object)
	{
		DialogHelper.dismissProgressDialog();
		getGaltalorActivity().onBackPressedSafe();
	}
	
	
	/**
	 * Holds the item array and creates two row kinds, type 1 for headers and 0 for sites. Only
	 * site rows get this adapter as their click listener, so taps on a header never reach onClick.
	 */
	private class AlexaSitesAdapter extends RecyclerView.Adapter<ItemViewHolder> implements View.OnClickListener
	{

		private Item[] items = new Item[0];

		public AlexaSitesAdapter(RecyclerView recyclerView)
		{
			this.recyclerView = recyclerView;
		}

		@Override
		public int getItemViewType(int position)
		{
			return items[position].site == null ? 1 : 0;
		}

		@Override
		public ItemViewHolder onCreateViewHolder(ViewGroup parent, int type)
		{
			ItemViewHolder holder;
			if (type == 1)
			{
				View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_sites_section, parent, false);
				holder = new ItemViewHolder(layout);
			}
			else
			{
				View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_sites_item, parent, false);
				layout.setOnClickListener(this);
				holder = new ItemViewHolder(layout);
			}

			return holder;
		}

		@Override
		public void onBindViewHolder(ItemViewHolder holder, int position)
		{
			// Site rows always hide protect and dereference both protect and current, so the site
			// row layout must contain both views.
			if (getItemViewType(position) == 1)
			{
				// Section
				holder.label.setText(items[position].sectionName);
			}
			else
			{
				// Site
				holder.label.setText(items[position].site.label);
				holder.protect.setVisibility(View.GONE);
				holder.current.setImageResource(getSelectedIconRes(items[position].site.site_id));
			}
		}

		@Override
		public int getItemCount()
		{
			return items.length;
		}

		private RecyclerView recyclerView;

		@Override
		public void onClick(View v)
		{
			// getChildPosition gives -1 for a view without a position, and the range check drops
			// such clicks.
			int position = recyclerView.getChildPosition(v);
			if (position >= 0 && position < items.length)
			{
				// should be called on a non null site
				Log.d("Buzz/AlexaSitesAdapter", "Clicked on " + items[position].site.label);
				selectSite(items[position]);
			}
		}

		/**
		 * Replaces the whole array and redraws every row without diffing; the caller passes a new
		 * array each time.
		 */
		public void setItems(Item[] items_)
		{
			items = items_;
			notifyDataSetChanged();
		}

	}
	
	/**
	 * Shared holder for both row kinds. protect and current are nullable so that a row layout
	 * without them still binds.
	 */
	static class ItemViewHolder extends RecyclerView.ViewHolder 
	{
	
		@BindView(R.id.item_label)
		TextView label;
		
		@Nullable
		@BindView(R.id.pic_site_protect)
		ImageView protect;
		
		@Nullable
		@BindView(R.id.pic_current_site)
		ImageView current;
		
		public ItemViewHolder(View itemView)
		{
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
	
}

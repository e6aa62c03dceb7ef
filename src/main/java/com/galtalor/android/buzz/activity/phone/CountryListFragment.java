/*
 * Shows a searchable list of the regions libphonenumber supports, so the user can pick a calling
 * code. onCreateView builds a toolbar with a search field, creates a CountryAdapter, and feeds the
 * search text into the adapter's filter. Tapping a row passes that region's calling code to the
 * hosting AbstractChangePhoneActivity and goes back. With an empty query the list shows the
 * SHORT_LIST_COUNTRY regions followed by every region; with a query it shows only regions whose
 * display name contains the text.
 */
package com.galtalor.android.buzz.activity.phone;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.common.helper.UxHelper;
import com.galtalor.android.buzz.common.widget.TintableImageView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class CountryListFragment extends GaltalorFragment {

	/**
	 * ISO region codes that are pinned to the top of the unfiltered list. The adapter checks each
	 * supported region against them with contains(), so a code that is not supported is simply
	 * absent.
	 */
	public static final String SHORT_LIST_COUNTRY[] = {"FR", "ES", "DE", "US", "GB", "IT", "CH"};
	@BindView(R.id.list_countries)
	RecyclerView mCountriesList;
	private ToolbarViews toolbar = new ToolbarViews();
	private CountryAdapter countryAdapter;

	/**
	 * Stores the preselected country under the "selcountry" argument key. onCreateView reads it
	 * back and defaults to "" when it is absent.
	 */
	public static CountryListFragment getInstance(String selectedCountry) {
		CountryListFragment fragment = new CountryListFragment();

		Bundle bundle = new Bundle();
		bundle.putString("selcountry", selectedCountry);
		fragment.setArguments(bundle);

		return fragment;

	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View v = inflater.inflate(getChangePhoneActivity().getChangeCountryFragmentLayout(), container, false);
		ButterKnife.bind(this, v);

		final Bundle args = getArguments() != null ? getArguments() : new Bundle();

		String selcountry = args.getString("selcountry", "");

		// The toolbar is rebuilt from three component layouts, and then inject fills the
		// ToolbarViews fields. The search field and icons are used further down, so this block
		// must run before the TextWatcher is added.
		ToolbarHelper.startNewToolbar(getActivity());
		ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_clear_right);
		ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_search_icon);
		ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_search);
		if (getChangePhoneActivity().useSomfyToolbarBackground()) {
			ToolbarHelper.setToolbarBackground(getActivity(), android.R.color.white);
		}
		ToolbarHelper.endNewToolbar(getActivity());
		ToolbarHelper.inject(toolbar, getActivity());

		countryAdapter = new CountryAdapter(selcountry, new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Maps the clicked row back to its CountryData. Clicks on a row that has no
				// current adapter position (NO_POSITION) are ignored.
				final int position = mCountriesList.getChildAdapterPosition(v);
				if (position == RecyclerView.NO_POSITION) {
					return;
				}
				final CountryData data = countryAdapter.getCountryAt(position);
				getChangePhoneActivity().setNewCountryCode(data.code);
				getGaltalorActivity().onBackPressedSafe();
			}
		});
		mCountriesList.setLayoutManager(new LinearLayoutManager(getActivity()));
		mCountriesList.setHasFixedSize(true);
		mCountriesList.setAdapter(countryAdapter);

		toolbar.toolbar_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
			}

			@Override
			public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

			}

			@Override
			public void afterTextChanged(final Editable s) {
				// An empty query shows the search icon and a non-empty one shows the clear button
				// instead, so only one of the two is visible at a time.
				if (s.toString().length() == 0) {
					toolbar.toolbar_clear.setVisibility(View.GONE);
					toolbar.toolbar_search_icon.setVisibility(View.VISIBLE);
				}
				else {
					toolbar.toolbar_clear.setVisibility(View.VISIBLE);
					toolbar.toolbar_search_icon.setVisibility(View.GONE);
				}
				countryAdapter.getFilter().filter(s);
			}
		});

		// Starts with an empty query, so the icons begin in their empty-text state and the adapter
		// shows the unfiltered list.
		toolbar.toolbar_search.setText("");
		countryAdapter.getFilter().filter("");

		return v;
	}

	private AbstractChangePhoneActivity getChangePhoneActivity() {
		return (AbstractChangePhoneActivity) getActivity();
	}

	public static <T> boolean contains(final T[] array, final T v) {
		for (final T e : array)
			if (e == null ? v == null : v != null && e.equals(v))
				return true;
		return false;
	}

	/**
	 * One row of the list. name is the region's display name in the default locale, and code is
	 * its calling code as an int; a code of 44, for example, is shown as "+44".
	 */
	static public class CountryData {
		public String name;
		public int code;

		private static final Comparator<CountryData> NAME_COMPARATOR = new Comparator<CountryData>() {
			@Override
			public int compare(final CountryData data, final CountryData data2) {
				// Locale-aware comparison of display names in the default locale.
				return Collator.getInstance().compare(data.name, data2.name);
			}
		};
	}

	/**
	 * Serves rows from one of two views of the data. While filteredCountries is empty, positions
	 * cover shortList followed by allCountries; otherwise they cover only filteredCountries.
	 * shortList holds the same objects as allCountries, so each short-list region appears twice in
	 * the unfiltered list.
	 */
	protected static class CountryAdapter extends RecyclerView.Adapter<CountryItemViewHolder> implements Filterable {
		private List<CountryData> allCountries;
		private List<CountryData> shortList;
		private List<CountryData> filteredCountries;
		private String selectedCountry = "";

		private View.OnClickListener itemClickListener;

		CountryAdapter(final String selected, final View.OnClickListener listener) {
			/*
		     * prepare Structure for display
		     */
			itemClickListener = listener;
			selectedCountry = selected;
			allCountries = new ArrayList<>();
			shortList = new ArrayList<>();
			filteredCountries = new ArrayList<>();
			PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

			for (final String cc : phoneUtil.getSupportedRegions()) {

				if (cc.equals("IO")) {
					continue;
				}
				CountryData cd = new CountryData();
				cd.name = new Locale("", cc).getDisplayCountry();
				cd.code = phoneUtil.getCountryCodeForRegion(cc);
				allCountries.add(cd);
				if (contains(SHORT_LIST_COUNTRY, cc)) {
					shortList.add(cd);
				}
			}

			// Both lists are sorted with the same collator comparator, so the short list appears
			// in name order, not in SHORT_LIST_COUNTRY order.
			Collections.sort(allCountries, CountryData.NAME_COMPARATOR);
			Collections.sort(shortList, CountryData.NAME_COMPARATOR);
		}

		@Override
		public CountryItemViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
			View view;
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_country_phone_item, parent, false);
			view.setOnClickListener(itemClickListener);
			return new CountryItemViewHolder(view);
		}


		@Override
		@SuppressLint("SetTextI18n")
		public void onBindViewHolder(final CountryItemViewHolder holder, final int position) {
			final CountryData data = getCountryAt(position);
			holder.phone.setText("+" + data.code);
			holder.name.setText(data.name);
			// selectedCountry is the value passed to getInstance and is compared with the display
			// name. A row is highlighted only when that value equals the name text exactly.
			if (selectedCountry.equals(data.name)) {
				holder.container.setBackgroundResource(R.color.grey_medium);
			}
			else {
				holder.container.setBackgroundResource(R.drawable.color_white_pressed_grey_medium);
			}
			// The spacer appears only in the unfiltered list, under the last short-list row. With
			// seven short-list entries that row is at position 6.
			if (filteredCountries.size() == 0 && position == shortList.size() - 1) {
				holder.spacer.setVisibility(View.VISIBLE);
			}
			else {
				holder.spacer.setVisibility(View.GONE);
			}

		}

		@Override
		public int getItemCount() {
			// For example, seven short-list entries and 240 regions give 247 unfiltered rows,
			// while three matches give 3. A query with no matches leaves filteredCountries empty,
			// so the unfiltered count applies again.
			return (filteredCountries.size() > 0) ? filteredCountries.size() : shortList.size() + allCountries.size();
		}

		@Override
		public int getItemViewType(final int position) {
			return 0;
		}

		CountryData getCountryAt(final int position) {
			// With seven short-list entries, unfiltered position 7 maps to allCountries index 0,
			// and positions 0 to 6 read shortList.
			return filteredCountries.size() > 0 ? filteredCountries.get(position) : (position >= shortList.size()) ? allCountries.get(position - shortList.size()) : shortList.get(position);
		}

		@Override
		public Filter getFilter() {
			return new CountryFilter();
		}

		private class CountryFilter extends Filter {
			private List<CountryData> matches = new LinkedList<>();

			@Override
			protected FilterResults performFiltering(final CharSequence charSequence) {
				// Runs on the Filter's worker thread. It rebuilds the match list on each call by
				// looking for the lowercased, trimmed query inside each lowercased name, and the
				// list stays empty for an empty query.
				matches.clear();
				final FilterResults res = new FilterResults();
				if (charSequence.length() > 0) {
					String search = charSequence.toString()
												.toLowerCase()
												.trim();
					for (final CountryData data : allCountries) {
						if (data.name.toLowerCase()
									 .contains(search)) {
							if (!matches.contains(data)) {
								matches.add(data);
							}
						}
					}
				}
				res.values = matches;
				res.count = matches.size();
				return res;

			}

			@Override
			protected void publishResults(final CharSequence charSequence, final FilterResults results) {
				// Runs on the main thread. An empty query clears filteredCountries so positions
				// fall back to the short and full lists; otherwise the match list becomes the
				// data, and notifyDataSetChanged redraws every row.
				if (charSequence.length() > 0) {
					filteredCountries = (List<CountryData>) results.values;
				}
				else {
					filteredCountries.clear();
				}
				notifyDataSetChanged();
			}

		}
	}

	protected static class CountryItemViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.item_coutry)
		TextView name;

		@BindView(R.id.item_phone)
		TextView phone;

		@BindView(R.id.container_country)
		LinearLayout container;

		@BindView(R.id.spacer)
		View spacer;

		CountryItemViewHolder(final View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}


	class ToolbarViews {
		@BindView(R.id.toolbar_clear)
		TintableImageView toolbar_clear;
		@BindView(R.id.toolbar_search)
		EditText toolbar_search;
		@BindView(R.id.toolbar_search_icon)
		TintableImageView toolbar_search_icon;

		@OnClick(R.id.toolbar_clear)
		public void clear() {
			// Emptying the text runs the search TextWatcher, which swaps the icons back and resets
			// the list to unfiltered.
			toolbar_search.setText("");
			UxHelper.hideSoftKeyboard(getActivity());
		}

		@OnClick(R.id.toolbar_search_icon)
		public void setFocusSearch() {
			toolbar_search.requestFocus();
			UxHelper.showSoftKeyboard(toolbar_search);
		}
	}
}

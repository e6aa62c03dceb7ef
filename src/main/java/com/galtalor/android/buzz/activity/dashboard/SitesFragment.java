/*
 * Shows the user's sites in a RecyclerView, grouped into pending invitations, own sites and
 * community sites, with a label row heading each non-empty group. buildItems turns a User into a
 * flat Item array that SitesAdapter receives through setItems. This happens on resume from the
 * session user and after loadSites fetches the current user from the API, and the toolbar's site
 * chooser is refreshed each time. Tapping an own or community site switches to it through
 * changeSite, which then loads that site's partner services and reloads the dashboard. Tapping a
 * pending invitation opens an accept/refuse dialog, and the answer is sent and followed by a
 * reload.
 */
package com.galtalor.android.buzz.activity.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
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

import com.afollestad.materialdialogs.MaterialDialog;
import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.activity.installation.site.CreateSiteActivity;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.common.widget.SiteChooserWidget;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.PartnerService;
import com.galtalor.android.buzz.core.dao.Site;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.helper.ChangeSiteHelper;
import com.galtalor.android.buzz.core.session.CurrentSession;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

public class SitesFragment extends GaltalorFragment {

    @BindView(R.id.list_sites)
    RecyclerView mRecyclerView;
    /**
     * Bound by ToolbarHelper.inject against the activity's toolbar rather than the fragment view;
     * its chooser is refreshed on every list rebuild.
     */
    private ToolbarViews toolbarViews = new ToolbarViews();
    /**
     * Assigned only in onViewCreatedSafe; onResumeSafe and the loadSites callback dereference it,
     * so they rely on that method having run first.
     */
    private SitesAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sites, container, false);
        ButterKnife.bind(this, view);

        // The chooser layout is added between startNewToolbar and endNewToolbar, and inject comes
        // after both, so the binding runs against the rebuilt toolbar.
        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_site_title_chooser);
        ToolbarHelper.endNewToolbar(getActivity());
        ToolbarHelper.inject(toolbarViews, getActivity());

        return view;
    }

    @Override
    protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User currentSession) {
        super.onViewCreatedSafe(view, savedInstanceState, currentSession);

        adapter = new SitesAdapter(mRecyclerView, currentSession);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);

        FloatingActionButton fab = getGaltalorActivity().addFloatingActionButton(R.layout.fab_add);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), CreateSiteActivity.class);
                startActivity(intent);
            }
        });

        fab.setAlpha(1f);

        // Passes false because no progress dialog is open on this path; true would make
        // onFinishSafe dismiss a dialog that was never shown.
        loadSites(false);
    }

    @Override
    public void onResumeSafe() {
        // Rebuilds from the session user held locally, without an API call; only loadSites fetches
        // a fresh user from the server.
        adapter.setItems(buildItems(CurrentSession.getSessionUser()));
        toolbarViews.mSiteChooser.refresh();
    }

    /**
     * One list row: either a section header (type 1, sectionLabel set, site null) or a site row
     * whose type is its section code 10, 20 or 30. Because 1 never equals a section code,
     * getItemViewType can tell headers from sites by type alone.
     */
    static class Item {
        public String sectionLabel;
        public Site site;
        public int type;

        public Item(String section_label) {
            this.sectionLabel = section_label;
            this.site = null;
            this.type = 1;
        }

        public Item(Site site_obj, int site_type) {
            this.sectionLabel = null;
            this.site = site_obj;
            this.type = site_type;
        }
    }

    /**
     * One holder class serves both layouts; protect and current are null for header rows, so the
     * bind code touches them only in the site branch.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_label)
        TextView label;

        // Only present in the site item layout
        @Nullable
        @BindView(R.id.pic_site_protect)
        ImageView protect;
        @Nullable
        @BindView(R.id.pic_current_site)
        ImageView current;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    // Section types: 10 pending invitations, 20 own sites, 30 community sites
    private Item[] buildItems(@NonNull final User session) {
        // Walks session.sites three times, once per section, and appends each non-empty section as
        // a header followed by its sorted sites. For example, pending site A, own site B and
        // community site C give six items: pending header, A(10), my-sites header, B(20), watched
        // header, C(30).
        ArrayList<Item> items = new ArrayList<>();

        ArrayList<Site> subset = new ArrayList<>();

        for (Site site : session.sites) {
            // TextUtils.equals returns false for a null status, but site.invitation itself is
            // dereferenced, so every site needs a non-null invitation.
            if (TextUtils.equals(site.invitation.invitation_status, "pending")) {
                subset.add(site);
            }
        }

        addSitesSection(10, subset, items);

        // The list can be reused because each Item keeps its own Site reference; clearing subset
        // leaves rows already appended untouched.
        subset.clear();

        for (Site site : session.sites) {
            if (site.isValidSite() && !site.isCommunity()) {
                subset.add(site);
            }
        }

        addSitesSection(20, subset, items);

        subset.clear();

        subset.clear();

        for (Site site : session.sites) {
            if (site.isValidSite() && site.isCommunity()) {
                subset.add(site);
            }
        }

        addSitesSection(30, subset, items);

        return items.toArray(new Item[items.size()]);
    }

    private void addSitesSection(int section_type, ArrayList<Site> sites, ArrayList<Item> items) {
        // An empty subset adds nothing, not even its header, so a user with no pending invitations
        // sees no pending section; the sort reorders subset in place.
        if (sites.size() > 0) {
            Collections.sort(sites, Site.ALPHABETICAL_COMPARATOR);

            items.add(new Item(getSectionTitle(section_type)));
            for (Site item : sites) {
                items.add(new Item(item, section_type));
            }
        }
    }

    private String getSectionTitle(int section_type) {
        // A section code outside 10, 20 and 30 falls through the switch and yields an empty title.
        String label = "";

        switch (section_type) {
            case 30:
                label = getString(R.string.BS_001_ttl_watched);
                break;

            case 20:
                label = getString(R.string.BS_001_ttl_mysites);
                break;

            case 10:
                label = getString(R.string.BS_001_ttl_pending);
                break;
        }

        return label;
    }


    /**
     * Maps a site's security_level to its protection drawable, such as "partial" to
     * ic_protect_partial. A null, empty or unrecognized level gives the transparent color
     * resource, so the icon slot shows nothing.
     */
    private int getSecurityIcon(String level) {
        int res = android.R.color.transparent;
        if (level == null || level.isEmpty()) {
            return res;
        }

        if (level.equals("disarmed")) {
            res = R.drawable.ic_protect_off;
        } else if (level.equals("armed")) {
            res = R.drawable.ic_protect_full;
        } else if (level.equals("partial")) {
            res = R.drawable.ic_protect_partial;
        }

        return res;
    }

    /**
     * The adapter is also the click listener for every site row, and it keeps recyclerView so
     * onClick can turn the clicked view back into an adapter position.
     */
    private class SitesAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        private final User user;
        /**
         * Starts empty so getItemCount reports 0 until the first setItems.
         */
        private Item[] items = new Item[0];
        private RecyclerView recyclerView;

        public SitesAdapter(RecyclerView recyclerView, @NonNull User session) {
            this.recyclerView = recyclerView;
            this.user = session;
        }

        /**
         * Return the view type of the item at <code>position</code> for the purposes
         * of view recycling.
         * <p/>
         * <p>The default implementation of this method returns 0, making the assumption of
         * a single view type for the adapter. Unlike ListView adapters, types need not
         * be contiguous. Consider using id resources to uniquely identify item view types.
         *
         * @param position position to query
         * @return integer value identifying the type of the view needed to represent the item at
         * <code>position</code>. Type codes need not be contiguous.
         */
        @Override
        public int getItemViewType(int position) {
            // Headers get view type 1, and all site rows share view type 2 whatever their section,
            // so RecyclerView never recycles a header view for a site row or the reverse.
            if (items[position].type == 1) {
                return 1;
            }
            return 2;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        /**
         * Called by RecyclerView to display the data at the specified position. This method should
         * update the contents of the {@link RecyclerView.ViewHolder#itemView} to reflect the item at the given
         * position.
         *
         * @param holder   The ViewHolder which should be updated to represent the contents of the
         *                 item at the given position in the data set.
         * @param position The position of the item within the adapter's data set.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            bindItemViewHolder((ItemViewHolder) holder, position);
        }

        public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View itemView;

            // Only site rows get the click listener; header rows are not clickable, which lets
            // onClick read items[position].site without a null check.
            if (viewType == 1) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_sites_section, parent, false);
            } else {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_sites_item, parent, false);
                itemView.setOnClickListener(this);
            }

            ItemViewHolder vh = new ItemViewHolder(itemView);
            return vh;
        }

        public void bindItemViewHolder(ItemViewHolder holder, final int position) {
            int type = getItemViewType(position);

            if (type == 1) {
                holder.label.setText(items[position].sectionLabel);
            } else {
                holder.label.setText(items[position].site.label);

                // The protect icon shows only for own sites (section 20); INVISIBLE rather than
                // GONE keeps its space reserved for other sections.
                holder.protect.setImageResource(getSecurityIcon(items[position].site.security_level));
                holder.protect.setVisibility(items[position].type == 20 ? View.VISIBLE : View.INVISIBLE);

                // The current-site mark compares site ids with the session's current site, so that
                // site must be non-null while rows are bound.
                boolean is_current = TextUtils.equals(CurrentSession.getCurrentSite().site_id, items[position].site.site_id);
                holder.current.setVisibility(is_current ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return items.length;
        }

        @Override
        public void onClick(View v) {
            // getChildAdapterPosition gives -1 (NO_POSITION) for a view no longer tied to an
            // adapter position, and the range check below drops such clicks.
            int position = recyclerView.getChildAdapterPosition(v);
            if (position >= 0 && position < items.length) {
                Log.d("Buzz/AlexaSitesAdapter", "Clicked on " + items[position].site.label + " and is a " + items[position].type);

                // Own and community sites switch the current site, and pending invitations open
                // the answer dialog; header rows never reach here because they have no listener.
                if (items[position].type == 20 || items[position].type == 30) {
                    changeSite(items[position].site);
                } else if (items[position].type == 10) {
                    showAcceptOrRefuseDialog(this.user, items[position].site);
                }
            }
        }

        public void setItems(Item[] items) {
            // The whole array is replaced and notifyDataSetChanged redraws every row, since no
            // per-item change is tracked.
            this.items = items;
            notifyDataSetChanged();
        }
    }

    private void showAcceptOrRefuseDialog(@NonNull final User user, final Site site) {

        DialogHelper.displayAcceptOrRefuseInvitationDialog(getActivity(),
                new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        if (position == 0) { // Accept
                            answerInvitation(user, site, true);
                        } else if (position == 1) { // Refuse
                            answerInvitation(user, site, false);
                        } else {
                            // Any selection other than the first two options just closes the
                            // dialog without answering.
                            dialog.dismiss();
                        }
                    }
                }
        );
    }

    private void answerInvitation(@NonNull User user, Site site, boolean is_accepted) {
        // The progress dialog opened here is closed on failure below, or on success by
        // loadSites(true) in its onFinishSafe.
        DialogHelper.displayProgressDialog(getActivity());

        ApplicationBuzz.getApiClient().answerToInvitation(site.site_id, user.user_id, is_accepted, new ApiCallback(this) {

            @Override
            public void onSuccessSafe(Object response) {
                onAnswerSuccess((JSONObject) response);
            }

            public void onAnswerSuccess(JSONObject data) {
                // Reload user
                loadSites(true);
            }

            @Override
            public void onFailureSafe(int i, String s, JSONObject jsonObject) {
                handleServerFailure(i, s, jsonObject);
                DialogHelper.dismissProgressDialog();
            }
        });
    }


    /**
     * Fetches the current user from the API and rebuilds the list from it; the flag tells
     * onFinishSafe whether a caller left a progress dialog open that must now be closed.
     */
    private void loadSites(final boolean display_progress_layout) {

        ApplicationBuzz.getApiClient().getCurrentUser(new ApiCallback(this) {

            @Override
            public void onSuccessSafe(Object response) {
                onUserLoaded((User) response);
            }

            public void onUserLoaded(User user) {
                adapter.setItems(buildItems(user));
                toolbarViews.mSiteChooser.refresh();
            }

            @Override
            public void onFailureSafe(int i, String s, JSONObject jsonObject) {
                handleServerFailure(i, s, jsonObject);
            }

            @Override
            public void onFinishSafe() {
                if (display_progress_layout) {
                    DialogHelper.dismissProgressDialog();
                }
            }
        });
    }

    private void changeSite(Site site) {
        // The dialog stays open across both the site switch and the services request; it is closed
        // either in the services callback's onFinishSafe or in onError.
        DialogHelper.displayProgressDialog(getActivity());

        ChangeSiteHelper.changeSite(ApplicationBuzz.getContext(), this, site.site_id, new ChangeSiteHelper.ChangeSiteListener() {

            @Override
            public void onSuccess() {
                // Requests services for the site that CurrentSession reports as current once the
                // switch has succeeded.
                ApplicationBuzz.getApiClient().getServices(CurrentSession.getCurrentSite().site_id, new ApiCallback(SitesFragment.this) {

                    @Override
                    public void onSuccessSafe(Object response) {
                        onServicesLoaded((PartnerService) response);
                    }

                    public void onServicesLoaded(PartnerService services) {
                        // Full emergency data is recorded only when the response, its axa entry
                        // and that entry's data are all present and both client_number and
                        // emergency_phone are non-empty; otherwise empty emergency data is
                        // recorded for the site.
                        if (services != null && services.axa != null && services.axa.data != null &&
                                !TextUtils.isEmpty(services.axa.data.client_number) &&
                                !TextUtils.isEmpty(services.axa.data.emergency_phone)) {
                            CurrentSession.registerFullEmergencyData(CurrentSession.getCurrentSite().site_id,
                                    services.axa.data.emergency_phone,
                                    services.axa.data.client_number);
                        } else {
                            CurrentSession.registerEmptyEmergencyData(CurrentSession.getCurrentSite().site_id);
                        }
                    }

                    @Override
                    public void onFinishSafe() {
                        // getActivity() is cast to DashboardActivity, so this fragment must be
                        // hosted by one for the reload to work.
                        DialogHelper.dismissProgressDialog();
                        ((DashboardActivity) getActivity()).hardReloadDashboard();
                    }
                });

            }

            @Override
            public void onError(int errorCode, String errorMessage, JSONObject extras) {
                DialogHelper.dismissProgressDialog();
                handleServerFailure(errorCode, errorMessage, extras);
            }
        });
    }

    /**
     * Holds views that live in the activity's toolbar rather than in the fragment layout; it is
     * filled by ToolbarHelper.inject in onCreateView.
     */
    class ToolbarViews {

        @BindView(R.id.toolbar_site_chooser)
        SiteChooserWidget mSiteChooser;
    }
}

/*
 * Supplies one pager page per available service, building each page from the offer_template
 * layout. getCount and getView both read services.getServices(), so a position is an index into
 * that list, and the list must not shrink while the pager uses it. Each page gets its own vertical
 * RecyclerView filled by an OffersAdapter with the service's data, a title, and an optional
 * underlined link that opens the service's more_url in a browser.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.tutorials.ViewPagerAdapter;
import com.galtalor.android.buzz.core.dao.AvailableService;
import com.galtalor.android.buzz.core.dao.AvailableServicesList;

public class SelectOfferPagerAdapter extends ViewPagerAdapter {

    private AvailableServicesList services;

    public SelectOfferPagerAdapter(AvailableServicesList asl) {
        this.services = asl;
    }

    @Override
    protected View getView(int position, ViewGroup container) {
        // position ranges over 0..getCount()-1; each call builds a fresh page rather than reusing
        // an earlier one.
        return createOfferView(container, services.getServices().get(position));
    }

    @Override
    public int getCount() {
        return services.getServices().size();
    }

    private View createOfferView(final ViewGroup parent, final AvailableService service) {

        // Inflating against parent with attachToRoot false gives the root the right layout params
        // without adding it; adding it is left to the caller.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.offer_template, parent, false);

        final RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.offer_recycler_view);
        LinearLayoutManager llm = new LinearLayoutManager(parent.getContext());
        recyclerView.setLayoutManager(llm);
        // Declares that item changes do not alter the RecyclerView's own size, so it can skip a
        // full relayout on updates.
        recyclerView.setHasFixedSize(true);

        OfferRecyclerView.OffersAdapter adapter = new OfferRecyclerView.OffersAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
        // The adapter is attached before refresh, so the loaded offers go straight to a list that
        // is already displayed.
        adapter.refresh(service);

        TextView mTitle = (TextView) root.findViewById(R.id.offer_title);
        mTitle.setText(service.name);

        TextView mMore = (TextView) root.findViewById(R.id.offer_more);

        // A null or empty URL hides the link; for example, more_url "" has length 0 and gives
        // GONE, so no click handler is set.
        if (service.more_url == null ||(service.more_url.length()<=0))
        {
            mMore.setVisibility(View.GONE);
        }
        else
        {
            mMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(service.more_url));
                    parent.getContext().startActivity(browserIntent);
                }
            });

            // Underlines the label's existing layout text over its full length, from index 0 to
            // content.length().
            SpannableString content = new SpannableString(mMore.getText().toString());
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            mMore.setText(content);
        }

        return root;
    }
}

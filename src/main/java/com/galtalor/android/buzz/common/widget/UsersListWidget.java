/*
 * refresh() clears the row. If the current site's user list is still empty, it fetches the list
 * through the API client and draws once the call succeeds; otherwise it draws straight away.
 * show() filters and sorts the users, then adds one 40 dp ImageView per user with 4 dp margins,
 * loading each photo through ProfileHelper. The widget caches nothing itself, so every refresh
 * rebuilds all of its views.
 */
package com.galtalor.android.buzz.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.common.helper.ProfileHelper;
import com.galtalor.android.buzz.common.helper.UxHelper;
import com.galtalor.android.buzz.core.api.ApiCall;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.Site;
import com.galtalor.android.buzz.core.dao.UserSite;
import com.galtalor.android.buzz.core.dao.UserSiteList;
import com.galtalor.android.buzz.core.session.CurrentSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Row of round photos of the current site's enabled users (community members excluded), sorted by
 * name. When presence is enabled on the site, users who are away are shown faded.
 */
public class UsersListWidget extends LinearLayout {

    public UsersListWidget(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public UsersListWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void refresh() {
        removeAllViews();
        if (!CurrentSession.hasCurrentSite()) {
            return;
        }
        final Site site = CurrentSession.getCurrentSite();
        if (site.users.isEmpty()) {
            // The session learns a site's users from the users call only, which the home makes here.
            ApplicationBuzz.getApiClient().getUsersSite(site.site_id, new ApiCallback<UserSiteList>() {
                @Override
                public void onSuccess(UserSiteList response) {
                    // Reads the session's current site again when the reply arrives, rather than
                    // the captured one, so the row shows whichever site is current then. Only
                    // success draws, so until a call succeeds the row stays empty.
                    show(CurrentSession.getCurrentSite());
                }
            }, ApiCall.DEFAULT_CACHE);
            return;
        }
        show(site);
    }

    private void show(Site site) {
        // Clears again so that a late reply, or replies from repeated refreshes, never doubles the
        // photos.
        removeAllViews();
        // Filtering and sorting work on a copy, so site.users keeps its original order.
        List<UserSite> users = new ArrayList<>();
        for (UserSite user : site.users) {
            if (user.isEnabled() && !TextUtils.isEmpty(user.getUserProfile())) {
                users.add(user);
            }
        }
        Collections.sort(users, UserSite.ALPHABETICAL_COMPARATOR);

        int size = UxHelper.dpToPx(getContext(), 40f);
        int margin = UxHelper.dpToPx(getContext(), 4f);
        for (UserSite user : users) {
            ImageView photo = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(margin, margin, margin, margin);
            addView(photo, lp);
            ProfileHelper.loadPhoto(getContext(), photo, user);
            photo.setContentDescription(user.getDisplayName());
            // A photo is faded to 0.4 only when presence is on and is_present is not the string
            // "true", so a null is_present counts as away.
            photo.setAlpha(!site.presence_enabled || "true".equals(user.is_present) ? 1f : 0.4f);
        }
    }
}

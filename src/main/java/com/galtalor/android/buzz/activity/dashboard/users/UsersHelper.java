/*
 * Sends a user's enabled or disabled state to the server by rewriting every one of the user's site
 * profiles with the new flag. On failure it puts the row's switch back to its previous position
 * and reports a network or server message through OnUpdateUserEnabled. The view passed in must be
 * a SwitchCompat. The static flag lets the change event caused by that revert pass through
 * updateUserEnabled without sending another request.
 */
package com.galtalor.android.buzz.activity.dashboard.users;

import android.support.annotation.StringRes;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.Profile;
import com.galtalor.android.buzz.core.dao.UserSite;
import com.galtalor.android.buzz.core.session.CurrentSession;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UsersHelper
{
    // Set while the switch is reverted after a failure, so the resulting change event is skipped
    private static boolean ignoreNextUpdate = false;

    /**
     * If the user is not in the current site, nothing is sent and the callback is never called.
     */
    public static void updateUserEnabled(String user_id, boolean enabled, View v, OnUpdateUserEnabled callback)
    {
        // A call made while the flag is set is the echo of a revert. It only consumes the flag.
        if(ignoreNextUpdate)
        {
            ignoreNextUpdate = false;
        }
        else
        {
            final UserSite userSite = CurrentSession.getCurrentSite().getUserSite(user_id);
            if (userSite != null)
            {
                List<Profile> profiles = new ArrayList<>();
                // Each profile keeps its type and takes the new enabled value. A user with no
                // profiles sends an empty list.
                for (Profile old : userSite.profiles)
                    profiles.add(new Profile(old.type, enabled));

                ApplicationBuzz.getApiClient().updateUserProfiles(
                        CurrentSession.getCurrentSite().site_id,
                        user_id, profiles, new ApiCallback()
                        {
                            @Override
                            public void onSuccess(Object o)
                            {
                                handleSuccess((JSONObject)o);
                            }

                            private void handleSuccess(JSONObject o)
                            {
                                callback.onSuccess();
                            }

                            @Override
                            public void onFailure(int cause, String json_error, JSONObject content)
                            {
                                // The flag is set around setChecked so a listener fired by the
                                // revert is skipped. It is reset afterwards so that a revert which
                                // fires no event cannot swallow the user's next real toggle.
                                ignoreNextUpdate = true;
                                ((SwitchCompat)v).setChecked(!enabled);
                                ignoreNextUpdate = false;

                                // A cause of 0 is reported as a network error; any other cause is
                                // reported as a server error.
                                if(cause == 0)
                                    callback.onError(R.string.api_error_network);
                                else
                                    callback.onError(R.string.api_error_server);
                            }

                            @Override
                            public void onFinish() { }
                        });
            }
        }
    }

    public interface OnUpdateUserEnabled
    {
        void onSuccess();
        void onError(@StringRes int messageRes);

    }

}

/*
 * Provides the base for installation steps hosted by AbstractInstallationActivity. The should*
 * methods answer the activity's questions about how back and cancel behave. The private
 * setUpToolbar rebuilds the shared activity toolbar with the requested buttons and routes their
 * clicks to the button_* methods, which subclasses can override. button_close reuses the same
 * shouldFinishOnUserRequest rule that the activity applies to back presses.
 */
package com.galtalor.android.buzz.activity.installation;

import android.app.Activity;
import android.view.View;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.common.helper.UxHelper;

/**
 * Base of the installation steps. A step builds the activity toolbar with one of the setUp*Toolbar
 * methods; its buttons call button_next, button_back, button_close and button_done.
 */
public abstract class AbstractInstallationFragment extends GaltalorFragment {

    /**
     * Whether a user back request shows the previous step.
     */
    public abstract boolean shouldGoBackOnUserRequest();

    /**
     * Whether a user back request asks to cancel the installation, whatever the other answers.
     */
    public boolean shouldPromptUserCancelOnBack() {
        // Defaults to false, so the answers of shouldGoBackOnUserRequest and
        // shouldFinishOnUserRequest decide what back does.
        return false;
    }

    /**
     * Whether a user request to leave closes the activity without asking.
     */
    public boolean shouldFinishOnUserRequest() {
        // Defaults to false, so a step that does not override it goes through the cancel
        // confirmation.
        return false;
    }

    /**
     * Whether the dashboard is opened when the user cancels from this step.
     */
    public boolean shouldFinishToDashboard() {
        // Defaults to true, so cancelling from a step opens the dashboard unless the step
        // overrides this.
        return true;
    }

    /**
     * Host activity; only valid inside an installation wizard.
     */
    protected AbstractInstallationActivity getInstallationActivity() {
        // The cast throws ClassCastException when the host is another activity type, and
        // getActivity returns null once the fragment is detached.
        return (AbstractInstallationActivity) getActivity();
    }

    /**
     * Steps give their timeouts as long milliseconds.
     */
    protected void postDelayedSafe(Runnable runnable, long delayMillis) {
        // Narrowing to int is what selects the int overload; without the cast this call would
        // recurse into itself. Values above Integer.MAX_VALUE do not keep their value.
        postDelayedSafe(runnable, (int) delayMillis);
    }

    //region Toolbar buttons

    protected void button_next() {
        // The base behaviour only hides the soft keyboard.
        UxHelper.hideSoftKeyboard(getActivity());
    }

    protected void button_done() {
        UxHelper.hideSoftKeyboard(getActivity());
    }

    protected void button_back() {
        // Goes through the host activity's back handling instead of popping a fragment directly.
        getGaltalorActivity().onBackPressedSafe();
    }

    protected void button_close() {
        // Uses the same rule as a back press: finish without asking, or else show the cancel
        // confirmation.
        if (shouldFinishOnUserRequest()) {
            getInstallationActivity().requireFinish();
        } else {
            getInstallationActivity().userCancelConfirmation();
        }
    }

    //endregion

    //region Toolbar set-up

    protected void setUpEmptyToolbar() {
        // Every overload forwards to the five-argument form in the order next, back, close, done,
        // title, with false or null for anything left out.
        setUpToolbar(false, false, false, false, null);
    }

    protected void setUpCloseToolbar() {
        setUpToolbar(false, false, true, false, null);
    }

    protected void setUpCloseToolbar(String title) {
        setUpToolbar(false, false, true, false, title);
    }

    protected void setUpDoneToolbar() {
        setUpToolbar(false, false, false, true, null);
    }

    protected void setUpToolbar(boolean next, boolean back, boolean close) {
        setUpToolbar(next, back, close, false, null);
    }

    protected void setUpToolbar(boolean next, boolean back, boolean close, boolean done) {
        setUpToolbar(next, back, close, done, null);
    }

    protected void setUpToolbar(boolean next, boolean back, boolean close, String title) {
        setUpToolbar(next, back, close, false, title);
    }

    /**
     * Rebuilds the activity toolbar with the chosen buttons, then routes their clicks to this step.
     */
    private void setUpToolbar(boolean next, boolean back, boolean close, boolean done, String title) {
        Activity activity = getActivity();
        ToolbarHelper.startNewToolbar(activity);
        // A null title adds no title component at all, rather than an empty one.
        if (title != null) {
            ToolbarHelper.addComponent(activity, R.layout.toolbar_simple_title);
            ToolbarHelper.setToolbarTitle(activity, title);
        }
        if (back) {
            ToolbarHelper.addComponent(activity, R.layout.toolbar_back);
        }
        if (close) {
            ToolbarHelper.addComponent(activity, R.layout.toolbar_close);
        }
        if (next) {
            ToolbarHelper.addComponent(activity, R.layout.toolbar_next_button);
        }
        if (done) {
            ToolbarHelper.addComponent(activity, R.layout.toolbar_validate_orange);
        }
        ToolbarHelper.endNewToolbar(activity);

        // Listeners are attached only after endNewToolbar, looking the buttons up under
        // toolbar_container.
        setToolbarClick(activity, back, R.id.toolbar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button_back();
            }
        });
        setToolbarClick(activity, close, R.id.toolbar_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button_close();
            }
        });
        setToolbarClick(activity, next, R.id.toolbar_next_container, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button_next();
            }
        });
        setToolbarClick(activity, done, R.id.toolbar_validate, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button_done();
            }
        });
    }

    private void setToolbarClick(Activity activity, boolean shown, int id, View.OnClickListener listener) {
        View container = activity.findViewById(R.id.toolbar_container);
        // Skips buttons that were not requested or are absent from the toolbar, so a layout
        // without that id causes no crash.
        if (shown && container != null && container.findViewById(id) != null) {
            container.findViewById(id).setOnClickListener(listener);
        }
    }

    //endregion
}

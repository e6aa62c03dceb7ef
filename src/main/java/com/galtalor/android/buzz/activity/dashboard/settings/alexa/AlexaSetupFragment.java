/*
 * Shows the Alexa setup screen. After the layout is inflated and its three text views and button
 * are bound, it builds a toolbar with a title and a back button, then gives each text view a
 * numbered bubble icon once layout has run. Tapping the button launches the app with package
 * com.amazon.dee.app when it is installed, or otherwise opens that app's Play Store listing.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.alexa;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.common.helper.UxHelper;

public class AlexaSetupFragment extends GaltalorFragment {

    @BindView(R.id.text1)
    TextView txt1;
    @BindView(R.id.text2)
    TextView txt2;
    @BindView(R.id.text3)
    TextView txt3;

    /**
     * Separate holder whose back click is bound through ToolbarHelper.inject against the activity,
     * not against this fragment's own view. It delegates to the activity's safe back handling.
     */
    class ToolbarViews {
        @OnClick(R.id.toolbar_back)
        public void back() {
            getGaltalorActivity().onBackPressedSafe();
        }
    }

    private ToolbarViews toolbarViews = new ToolbarViews();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_alexa_setup, container, false);
        ButterKnife.bind(this, v);
        // The title and back components are added between startNewToolbar and endNewToolbar, and
        // inject runs after the back component has been added.
        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.settings_amazonAlexa));
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_back);
        ToolbarHelper.endNewToolbar(getActivity());
        ToolbarHelper.inject(toolbarViews, getActivity());

        // Each bubble is numbered by its drawable and set on the left of its text view.
        applyBubbleDrawable(txt1,R.drawable.ic_bubble_1);
        applyBubbleDrawable(txt2,R.drawable.ic_bubble_2);
        applyBubbleDrawable(txt3,R.drawable.ic_bubble_3);

        return v;
    }

    /**
     * Defers the icon to the first global layout pass. The drawable is given explicit 40 dp square
     * bounds, because setCompoundDrawables draws with the bounds already set instead of the
     * intrinsic size.
     */
    private void applyBubbleDrawable(final TextView textView, final int drawableRes){
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Drawable bubbleDrawable = getActivity().getResources().getDrawable(drawableRes);
                int size = UxHelper.dpToPx(getActivity(), 40.0F);
                bubbleDrawable.setBounds(0, 0, size, size);
                textView.setCompoundDrawables(bubbleDrawable, null, null, null);
                // Removing the listener makes it run once per view, so later layout passes do not
                // reload and reset the drawable.
                textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Installed means getPackageInfo returned; a NameNotFoundException means the package is absent
     * and gives false.
     */
    private boolean isAppInstalled(String packageName) {
        PackageManager pm = getActivity().getPackageManager();
        boolean installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    @OnClick(R.id.btn_alexa)
    public void launchApp(){
        // The same package name is used for the install check, the launch intent and the store
        // link.
        if (isAppInstalled("com.amazon.dee.app")) {
            Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage("com.amazon.dee.app");
            startActivity(intent);
        } else {
                // An ACTION_VIEW intent on the store URL lets the system choose what opens the
                // listing.
                startActivity(new Intent(
                        Intent.ACTION_VIEW, Uri
                        .parse("https://play.google.com/store/apps/details?id=com.amazon.dee.app")));
        }
    }
}

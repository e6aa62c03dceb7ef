/*
 * Builds the dashboard help screen: it inflates and binds the layout, sets a simple toolbar title,
 * shows the app version, and shows the tutorial button only when the measured screen diagonal is
 * large enough. Button clicks lead to a tutorial choice dialog, the device advice fragment or the
 * FAQ page. The chosen tutorial sequence is stored in the static currentPath before its first
 * activity starts, and it stays null until a choice is made. On multi-environment configurations,
 * a long press on the icon opens a log viewer app, or its store page if that app is missing.
 */
package com.galtalor.android.buzz.activity.dashboard.help;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Method;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.activity.dashboard.DashboardActivity;
import com.galtalor.android.buzz.activity.installation.advice.DevicesAdviceFragment;
import com.galtalor.android.buzz.activity.tutorials.TutorialMHAActivity;
import com.galtalor.android.buzz.activity.tutorials.TutorialMSCActivity;
import com.galtalor.android.buzz.activity.tutorials.TutorialVideoPlayerActivity;
import com.galtalor.android.buzz.common.ApplicationConfig;
import com.galtalor.android.buzz.common.Flurry;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.core.session.CurrentSession;

public class HelpFragment extends GaltalorFragment {

    /**
     * Each constant is assigned by exactly one branch of the tutorial choice dialog in
     * launchTutorials.
     */
    public enum TutorialPath {
      VideoPlayerOnlyPath,
      MSCandVideoPlayerPath,
      MHAandVideoPlayerPath,
    }

    /**
     * This field is static and public, so it outlives the fragment instance and any class can read
     * it. It is written only in launchTutorials, just before the matching tutorial activity
     * starts.
     */
    public static TutorialPath currentPath;

    @BindView(R.id.txt_version) TextView mTextVersion;
    @BindView(R.id.icon) ImageView mIcon;
    @BindView(R.id.btn_tuto) Button mTutorialButton;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help, container, false);
        ButterKnife.bind(this, view);

        Flurry.logPage("help");
        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.MH_001_ttl_help));
        ToolbarHelper.endNewToolbar(getActivity());

        // The version line is the versioning resource formatted with versionName and versionCode,
        // followed by a fixed suffix. If the package lookup fails, the text view gets an empty
        // string instead.
        String version = null;
        try {
            final PackageInfo packageInfo = getActivity().getPackageManager()
                                                         .getPackageInfo(getActivity().getPackageName(), 0);
            version = getString(R.string.versioning, packageInfo.versionName, String.valueOf(packageInfo.versionCode));
            version += " - 27";
        }
        catch (PackageManager.NameNotFoundException exception) {
            version = "";
        }
        mTextVersion.setText(version);

        // The screen size check runs on every view creation, so the button follows the current
        // display.
        mTutorialButton.setVisibility(shouldDisplayTutorials(getActivity()) ? View.VISIBLE : View.GONE);

        // The long-press shortcut is attached only in multi-environment configurations, so other
        // configurations have no listener on the icon.
        if (ApplicationConfig.isMultiEnv()) {
            mIcon.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // If the package is installed, its launch intent is started directly;
                    // otherwise a view intent opens its store listing.
                    if (isPackageInstalled("com.readystatesoftware.ghostlog")) {
                        final Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage("com.readystatesoftware.ghostlog");
                        startActivity(launchIntent);

                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.readystatesoftware.ghostlog"));
                        startActivity(intent);
                    }
                    // Returning false leaves the long press unconsumed, so the view can still
                    // treat the release as a normal click.
                    return false;
                }
            });
        }

        return view;
    }

    /**
     * Reports whether the package manager knows the name: a successful lookup gives true, and
     * NameNotFoundException gives false.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getActivity().getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @OnClick(R.id.btn_tuto)
    public void launchTutorials() {
      // The positive button picks the video-player-only sequence. The negative button branches on
      // the current site's devices.
      DialogHelper.displayTutorialChoice(getActivity() , new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                // currentPath is assigned before startActivity, so the value is already in place
                // when the tutorial activity launches.
                currentPath = TutorialPath.VideoPlayerOnlyPath;
                Intent intent = new Intent(getActivity(), TutorialVideoPlayerActivity.class);
                startActivity(intent);
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                // The MSC tutorial is chosen only for a site with a camera and no box. For
                // example, camera only gives MSC; box plus camera gives MHA; no devices at all
                // also gives MHA.
                if (!CurrentSession.getCurrentSite().hasDevice("box") && CurrentSession.getCurrentSite().hasDevice("camera") ) {
                    currentPath = TutorialPath.MSCandVideoPlayerPath;
                    Intent intent = new Intent(getActivity(), TutorialMSCActivity.class);
                    startActivity(intent);
                } else {
                    currentPath = TutorialPath.MHAandVideoPlayerPath;
                    Intent intent = new Intent(getActivity(), TutorialMHAActivity.class);
                    startActivity(intent);
                }
            }


        });

    }

    /**
     * The cast requires the host to be DashboardActivity; any other host throws
     * ClassCastException.
     */
    @OnClick(R.id.btn_advices)
    public void advices() {
        ((DashboardActivity) getActivity()).changeFragment(new DevicesAdviceFragment());
    }

    @OnClick(R.id.btn_help)
    public void help() {
        // The FAQ address comes from a string resource, so it can vary by locale.
        openUrl(getString(R.string.MH_001_urlFAQ));
    }

    private void openUrl(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    // Tutorials are offered only on screens whose diagonal exceeds 4.2 inches
    public static boolean shouldDisplayTutorials(Activity activity) {
        // The test is strictly greater than the threshold. A 4.59-inch phone shows the button, and
        // a 4.0-inch one hides it.
        double displaySize = getScreenDiagonalInches(activity);
        return displaySize > 4.2f;
    }

    // Determine diagonal screen size
    private static double getScreenDiagonalInches(Activity activity) {
        // Prefer the raw display size where the platform exposes it
        Display display = activity.getWindowManager().getDefaultDisplay();

        // These start as the metrics size, which may leave out system decorations; the
        // version-specific blocks below may overwrite them.
        int width = 0;
        int height = 0;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;

        // This branch covers API levels 14 to 16, where the raw-size getters are reached by
        // reflection. Any failure is swallowed and the metrics size is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {

            try {
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                Method mGetRawH = Display.class.getMethod("getRawHeight");

                width = (Integer) mGetRawW.invoke(display);
                height = (Integer) mGetRawH.invoke(display);
            }
            catch (Exception e) { }
        }

        // At most one of the two blocks runs, because the first requires a level below 17 and this
        // one requires 17 or above.
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                width = realSize.x;
                height = realSize.y;
            } catch (Exception ignored) { }
        }

        // Now use the Pythagorean theorem to determine diagonal size.
        DisplayMetrics dm = new DisplayMetrics();
        // These metrics are fetched again only to get the physical dots per inch on each axis.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Pixels divided by dpi gives inches per axis. Example: 1080x1920 at 480 dpi gives 2.25
        // and 4.0 inches, so the diagonal is sqrt(5.0625 + 16) ≈ 4.59.
        double x = Math.pow(width/dm.xdpi, 2);
        double y = Math.pow(height/dm.ydpi, 2);
        double screenInches = Math.sqrt(x+y);

        return screenInches;
    }
}

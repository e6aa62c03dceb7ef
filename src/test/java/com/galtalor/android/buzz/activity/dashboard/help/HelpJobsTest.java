/*
 * Robolectric tests of the dashboard's Help screen: its version text and FAQ link, the paged
 * tutorials, and the installation advice list with its tabs and FAQ fallbacks. setUp signs in and
 * opens Help from the drawer menu before every test, so each test starts on that screen inside the
 * dashboard. Started activities are either read as intents from the dashboard's shadow or taken
 * with AppTestSupport.next. That is why openAdvice and the tutorial test first drain the intents
 * the dashboard had already started. pageThrough steps a tutorial's pager directly and checks the
 * page count and position.
 */
package com.galtalor.android.buzz.activity.dashboard.help;

import static com.galtalor.android.buzz.AppTestSupport.idleFor;
import static com.galtalor.android.buzz.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtalor.android.buzz.AppTestSupport;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.advice.InstallationAdviceActivity;
import com.galtalor.android.buzz.activity.tutorials.TutorialMHAActivity;
import com.galtalor.android.buzz.activity.tutorials.TutorialMSCActivity;
import com.galtalor.android.buzz.activity.tutorials.TutorialVideoPlayerActivity;
import com.ifttt.sparklemotion.SparkleViewPagerLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Help, the animated tutorials and installation advice, from the dashboard drawer. */
@RunWith(RobolectricTestRunner.class)
public class HelpJobsTest {

    /**
     * The signed-in dashboard, showing Help after setUp; every helper looks up its views through
     * it.
     */
    private Activity dash;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        dash = AppTestSupport.signIn();
        // Help is reached from the drawer menu, and the 300 ms idle lets its screen replace the
        // default one.
        AppTestSupport.tapMenu(dash, R.id.menu_help);
        idleFor(300);
    }

    @After
    public void tearDown() {
        AppTestSupport.finishAll();
    }

    @Test
    public void helpShowsTheVersionAndOpensTheFaq() throws Exception {
        android.content.pm.PackageInfo app = dash.getPackageManager().getPackageInfo(dash.getPackageName(), 0);
        // The expected text is built from the installed package's own version name and code, so it
        // follows the build; the test then checks for the fixed " - 27" suffix.
        assertEquals(dash.getString(R.string.versioning, app.versionName, String.valueOf(app.versionCode)) + " - 27", text(R.id.txt_version));
        AppTestSupport.tap(dash.findViewById(R.id.btn_help));
        Intent faq = shadowOf(dash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, faq.getAction());
        // The FAQ opens as an ACTION_VIEW intent on the string resource's address, not inside the
        // app.
        assertEquals(dash.getString(R.string.MH_001_urlFAQ), faq.getDataString());
    }

    /** Help offers the tutorials on screens over 4.2"; the home-alarm one leads on to the video player one. */
    @Test
    public void tutorialsPageByPage() throws Exception {
        assertEquals(View.VISIBLE, dash.findViewById(R.id.btn_tuto).getVisibility());
        while (shadowOf(dash).getNextStartedActivity() != null) ;   // what the dashboard started before
        AppTestSupport.tap(dash.findViewById(R.id.btn_tuto));
        AppTestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dashboard));   // "home alarm" (the site has a Link)
        // The tutorial is a separate activity, so it is taken as the dashboard's next started one.
        Activity mha = AppTestSupport.next(dash, 5000);
        assertTrue(mha instanceof TutorialMHAActivity);
        // The home-alarm tutorial has 10 pages, and pageThrough leaves its pager on the last one.
        pageThrough(mha, 10);
        assertTrue(AppTestSupport.shows(mha.getWindow().getDecorView(), mha.getString(R.string.tutorial_page_8_caption)));   // the page before the last
        AppTestSupport.tap(mha.findViewById(R.id.btn_video_player));
        // Tapping the video-player button both finishes this tutorial and starts the next one,
        // which is then read from it.
        assertTrue(mha.isFinishing());

        Activity player = AppTestSupport.next(mha, 5000);
        assertTrue(player instanceof TutorialVideoPlayerActivity);
        // The video-player tutorial has 8 pages, and on its last page btn_tuto reads as the close
        // button.
        pageThrough(player, 8);
        assertTrue(AppTestSupport.shows(player.findViewById(R.id.btn_tuto), player.getString(R.string.view_btn_close)));   // it closes the tour
        AppTestSupport.tap(player.findViewById(R.id.btn_tuto));
        assertTrue(player.isFinishing());

        // The MSC tutorial is started directly, because nothing in this flow leads to it.
        Activity msc = AppTestSupport.start(new Intent(RuntimeEnvironment.getApplication(), TutorialMSCActivity.class));
        pageThrough(msc, 6);
        assertTrue(AppTestSupport.shows(msc.findViewById(R.id.btn_tuto), msc.getString(R.string.view_btn_close)));   // it closes the tour
        AppTestSupport.tap(msc.findViewById(R.id.btn_tuto));
        assertTrue(msc.isFinishing());
    }

    /** Small screens get no tutorials. */
    @Test
    @Config(qualifiers = "w320dp-h480dp")
    public void noTutorialsOnSmallScreens() {
        // The w320dp-h480dp configuration is small enough that Help hides the tutorial button
        // entirely instead of disabling it.
        assertEquals(View.GONE, dash.findViewById(R.id.btn_tuto).getVisibility());
    }

    /** PIR placement advice, in two tabs (wall, furniture). */
    @Test
    public void installationAdviceTabs() throws Exception {
        openAdvice();
        // PIR rows have in-app advice, so tapping one starts InstallationAdviceActivity rather
        // than an FAQ intent.
        AppTestSupport.tap(row(dash.getString(R.string.pir)));
        Activity advice = AppTestSupport.next(dash, 5000);
        assertTrue(advice instanceof InstallationAdviceActivity);
        idleFor(300);
        TabLayout tabs = advice.findViewById(R.id.tabs);
        ViewPager pager = advice.findViewById(R.id.viewpager);
        assertEquals(2, tabs.getTabCount());
        assertEquals(dash.getString(R.string.pir_advices_tab_furniture), tabs.getTabAt(1).getText().toString());
        // The TabLayout's first child is its strip of tab views; its second child is the furniture
        // tab, which is tapped like a user would.
        AppTestSupport.tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(1));   // the furniture tab
        idleFor(300);
        // Selecting the tab moves the pager to the matching page, index 1.
        assertEquals(1, pager.getCurrentItem());
    }

    /** A device without in-app advice opens its FAQ page; a second tap before coming back opens nothing. */
    @Test
    public void faqLinkAndNoDoubleOpen() throws Exception {
        openAdvice();
        AppTestSupport.tap(row(dash.getString(R.string.siren)));
        // A siren has no in-app advice, so its row opens its FAQ address as a view intent instead.
        Intent faq = shadowOf(dash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, faq.getAction());
        assertEquals(dash.getString(R.string.faq_siren), faq.getDataString());
        AppTestSupport.tap(row(dash.getString(R.string.tag)));
        // The tag row is tapped before coming back from the FAQ, and no intent follows, which
        // shows the second open is blocked.
        assertNull(shadowOf(dash).getNextStartedActivity());
    }

    /**
     * Drains the earlier intents first, so the next read of started activities only sees what the
     * advice list starts.
     */
    private void openAdvice() throws Exception {
        while (shadowOf(dash).getNextStartedActivity() != null) ;   // what the dashboard started before
        AppTestSupport.tap(dash.findViewById(R.id.btn_advices));
        // The list fills only after its devices load, so the test polls for the PIR row for up to
        // 10 s.
        waitUntil("the advice list", 10000, () -> row(dash.getString(R.string.pir)) != null);
        AppTestSupport.settle();   // the list is built again once the compatible devices are in: its rows are bound anew
    }

    // ---------------------------------------------------------------------------------------

    /** Drives the tutorial's pager page by page to its last page (without the slide, which Robolectric draws no frames for). */
    private static void pageThrough(Activity tutorial, int pages) throws Exception {
        // The pager is only shown once the logo's animation has ended, and the idle gives that
        // animation time to run.
        idleFor(500);
        assertTrue(tutorial.findViewById(R.id.view_pager_layout).isShown());   // once the logo's animation is done
        assertEquals(View.GONE, tutorial.findViewById(R.id.page_0_logo).getVisibility());
        // The ViewPager sits inside the SparkleViewPagerLayout, and pages are changed on it
        // directly.
        ViewPager pager = ((SparkleViewPagerLayout) tutorial.findViewById(R.id.view_pager_layout)).getViewPager();
        // Fails early if a tutorial gains or loses pages, before any stepping starts.
        assertEquals(pages, pager.getAdapter().getCount());
        // Paging starts at 1 because the pager opens on page 0. For 10 pages, i runs from 1 to 9
        // and ends on the last index.
        for (int i = 1; i < pages; i++) {
            pager.setCurrentItem(i, false);
            idleFor(100);
            // Advancing the main looper by 700 ms runs the delayed work a page change posts,
            // before the position is checked.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(700));
            assertEquals(i, pager.getCurrentItem());
        }
    }

    private String text(int id) {
        return ((TextView) dash.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first row whose label matches, or null when the list is not shown or has no such
     * row, which lets openAdvice poll on it.
     */
    private View row(String label) {
        RecyclerView list = dash.findViewById(R.id.list_devices);
        if (list == null) return null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.text);
            if (t != null && label.equals(t.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }
}

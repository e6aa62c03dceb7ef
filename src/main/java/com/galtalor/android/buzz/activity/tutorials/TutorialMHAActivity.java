/*
 * Runs an animated, swipeable tutorial: a logo intro plays first, then the view pager appears, and
 * scrolling it drives SparkleMotion animations on image and text decor views layered over the
 * pages. onPrepareView loads reference bitmaps, builds every decor view and registers a one-shot
 * global layout listener. Once the pager has been measured, that listener sizes and places each
 * view from the bitmap sizes and the blank placeholder views, then calls animatePages to attach
 * the per-page animations. The loaded bitmaps are only read for their pixel sizes, which feed
 * every margin, offset and scale. The activity also receives websocket events on the event bus and
 * parks them in static fields of installation fragments.
 */
package com.galtalor.android.buzz.activity.tutorials;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ifttt.sparklemotion.Decor;
import com.ifttt.sparklemotion.Page;
import com.ifttt.sparklemotion.SparkleMotion;
import com.ifttt.sparklemotion.SparkleViewPagerLayout;
import com.ifttt.sparklemotion.animations.ScaleAnimation;
import com.ifttt.sparklemotion.animations.TranslationAnimation;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorActivity;
import com.galtalor.android.buzz.activity.installation.camera.fragment.Step4ConnectingFragment;
import com.galtalor.android.buzz.activity.installation.plug.fragment.Step7InstallPlugFragment;
import com.galtalor.android.buzz.core.websocket.WsEvent;
import com.viewpagerindicator.UnderlinePageIndicator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TutorialMHAActivity extends GaltalorActivity {



    @BindView(R.id.page_0_logo)
    ImageView mLogo;

    @BindView(R.id.view_pager_layout)
    SparkleViewPagerLayout pagerLayout;

    @BindView(R.id.page_indicator)
    UnderlinePageIndicator pageIndicator;

    /**
     * These drawables are never displayed; they are read only for bitmap width and height.
     * onPrepareView casts each resource to BitmapDrawable, so every referenced drawable must be a
     * bitmap or the cast throws.
     */
    private BitmapDrawable homeBitmap;
    private BitmapDrawable usersAtHomeBitmap;
    private BitmapDrawable disarmedGBitmap;
    private BitmapDrawable disarmedZBitmap;
    private BitmapDrawable recentBitmap;
    private BitmapDrawable camZBitmap;

    /**
     * Decor views are built in code, not inflated. They get layout params only in layoutListener
     * and animations only in animatePages, which runs after that.
     */
    private ImageView homeImage;
    private ImageView disarmedFlatWImage;

    private ImageView armedWImage;

    private ImageView partialWImage;

    private ImageView panicWImage;

    private ImageView armedZImage;

    private ImageView disarmedZImage;

    /**
     * A separate view showing the same flat W image as disarmedFlatWImage, so it can carry its own
     * decor on pages 7 to 9 while the first copy covers pages 0 to 2.
     */
    private ImageView disarmedFlatWSecondImage;
    private ImageView partialZImage;
    private ImageView panicZImage;

    private ImageView recentImage;
    private ImageView usersAtHomeLateImage;

    private ImageView usersAllImage;

    private ImageView usersAwayImage;

    private TextView dashboardText007View;
    private TextView dashboardText008View;
    private ImageView camZImage;
    private SparkleMotion sparkleMotion;

    /**
     * Uniform factor applied to bitmap heights and margins during layout. It stays 1 unless the
     * home bitmap is taller than maxScaleRatio of the smallest blank placeholder.
     */
    private float scale = 1;

    /**
     * Largest share of the smallest blank placeholder height that the home image may fill.
     */
    private float maxScaleRatio = 0.90f;

    /**
     * Written by layoutListener with the same formulas that animatePanicAndUsersDecors computes
     * into its own local variables.
     */
    private float topOffset;
    private float horizontalStep;
    private float verticalOffset;
    /**
     * Guards animatePages so that the per-page animations are registered at most once.
     */
    private boolean pagerAnimationStarted = false;

    @Override
    public void onPrepareView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tutorials_mha);

        // Binding must come before any use of mLogo, pagerLayout or pageIndicator, because those
        // fields are null until then.
        ButterKnife.bind(this);
        homeBitmap = (BitmapDrawable) getResources().getDrawable(R.drawable.tuto_mha_home);
        usersAtHomeBitmap = (BitmapDrawable) getResources().getDrawable(R.drawable.tuto_users_at_home);
        disarmedGBitmap = (BitmapDrawable) getResources().getDrawable(R.drawable.tuto_disarmed_g);
        disarmedZBitmap = (BitmapDrawable) getResources().getDrawable(R.drawable.tuto_disarmed_z);
        recentBitmap = (BitmapDrawable) getResources().getDrawable(R.drawable.tuto_mha_recent);
        camZBitmap = (BitmapDrawable) getResources().getDrawable(R.drawable.tuto_mha_cam_z);

        // One SparkleMotion instance tied to the pager layout. Every later animate(...).on(...)
        // call registers on it, and updateUpNavButton relies on it already existing.
        sparkleMotion = SparkleMotion.with(pagerLayout);

        // Creates the decor views without sizing them. Their sizes depend on measured heights,
        // which exist only after layout.
        createPageViews(pagerLayout, sparkleMotion);

        // Reads homeBitmap, so it must run after the bitmaps above are loaded.
        updateUpNavButton();

        pagerLayout.getViewPager().setAdapter(new TutorialMHAPagerAdapter(this));
        // Keeps up to 8 pages on each side of the current one attached while the user swipes,
        // instead of letting the pager destroy them.
        pagerLayout.getViewPager().setOffscreenPageLimit(8);

        pageIndicator.setSelectedColor(getResources().getColor(R.color.white));
        pageIndicator.setViewPager(pagerLayout.getViewPager());

        // Layout params and animations need measured sizes, which exist only after the first
        // layout pass. The listener removes itself on its first call.
        pagerLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // The logo intro starts at once. Its listener reveals the pager only when the final fade,
        // logoAnimation, ends.
        mLogo.startAnimation(createLogoAnimation(logoAnimationListener));
    }

    @Override
    protected boolean shouldNeedValidSession() {
        // Returns false, so the tutorial does not ask for a valid session.
        return false;
    }

    /**
     * Create all the views that we will use for the animations of this page.
     */
    private void createPageViews(SparkleViewPagerLayout pagerLayout, SparkleMotion sparkleMotion) {
        // Only instantiates and fills the views. Sizing and animation are done later, from
        // layoutListener.
        createHomeViews(pagerLayout, sparkleMotion);
        createArmedViews(pagerLayout, sparkleMotion);
        createPartialViews(pagerLayout, sparkleMotion);
        createPanicAndUsersViews(pagerLayout, sparkleMotion);
        createRecentView(pagerLayout, sparkleMotion);
    }

    /**
     * Registers every page's animations on the decors. It is called once from layoutListener,
     * after each decor view has its layout params and the offsets it depends on can be measured.
     */
    private void animatePages(SparkleViewPagerLayout pagerLayout, SparkleMotion sparkleMotion) {
        animateHomeDecors(pagerLayout, sparkleMotion);
        animateArmedDecors(pagerLayout, sparkleMotion);
        animatePartialDecors(pagerLayout, sparkleMotion);
        animatePanicAndUsersDecors(pagerLayout, sparkleMotion);
        animateRecentDecors(pagerLayout, sparkleMotion);

        // Send a fake drag to the view pager to force it to reflect the animations before it is even scrolled
        pagerLayout.getViewPager().beginFakeDrag();
        pagerLayout.getViewPager().fakeDragBy(20);
        pagerLayout.getViewPager().endFakeDrag();

    }

    /**
     * Uses the raw, unscaled home bitmap height, not the scaled one. For a 1000 px tall home
     * bitmap the container ends 2000 px below its resting position.
     */
    private void updateUpNavButton() {
        // Move the phone container out of the screen on the first page.
        TranslationAnimation upNavTransAnim = new TranslationAnimation(Page.singlePage(0)
                , 0f, 0f, 0f, homeBitmap.getBitmap().getHeight() * 2, true);
        // The translation runs only on page 0, from (0,0) to (0, twice the home height), so the
        // phone container slides down while page 0 scrolls.
        upNavTransAnim.setInterpolator(new DecelerateInterpolator());
        sparkleMotion.animate(upNavTransAnim)
                .on(R.id.android_phone_container);
    }

/*************
 ****HOME*****
 *************/

    private void createHomeViews(SparkleViewPagerLayout pagerLayout, SparkleMotion sparkleMotion) {
        // All four views get their bitmap here. Their layout params arrive later in
        // layoutListener, where usersAtHomeImage shares the users params and disarmedZImage gets
        // the upper-left badge position.
        homeImage = new ImageView(pagerLayout.getContext());
        homeImage.setImageResource(R.drawable.tuto_mha_home);

        disarmedFlatWImage = new ImageView(pagerLayout.getContext());
        disarmedFlatWImage.setImageResource(R.drawable.tuto_disarmed_w_flat);

        usersAtHomeImage = new ImageView(pagerLayout.getContext());
        usersAtHomeImage.setImageResource(R.drawable.tuto_users_at_home);

        disarmedZImage = new ImageView(pagerLayout.getContext());
        disarmedZImage.setImageResource(R.drawable.tuto_disarmed_z);

    }

    /**
     * The home image has the widest range, pages 0 to 8, because it stays as the backdrop for most
     * of the tutorial. The disarmed status and users images are limited to the first pages.
     */
    private void animateHomeDecors(SparkleViewPagerLayout pagerLayout, SparkleMotion sparkleMotion) {
        Decor homeDecor = new Decor.Builder(homeImage)
                .setPage(Page.pageRange(0, 8))
                .build();

        Decor disarmedFlatWDecor = new Decor.Builder(disarmedFlatWImage)
                .setPage(Page.pageRange(0, 2))
                .build();

        Decor usersAtHomeDecor = new Decor.Builder(usersAtHomeImage)
                .setPage(Page.pageRange(0, 1))
                .build();

        Decor disarmedZDecor = new Decor.Builder(disarmedZImage)
                .setPage(Page.pageRange(0, 2))
                .build();

        // MOVE LEFT
        TranslationAnimation moveLeft0 = new TranslationAnimation(Page.singlePage(0),
                0f, 0f, -AnimationHelper.getScreenWidth(this), 0f, true);

        // Brings the home image back: on page 4 it runs from one screen width to the right to its
        // resting x.
        TranslationAnimation moveRight1 =
                new TranslationAnimation(Page.singlePage(4),
                        AnimationHelper.getScreenWidth(this), 0f, 0f, 0f, true);

        // On page 7 the home image rises from one screen height below into place.
        TranslationAnimation moveUp0 = new TranslationAnimation(Page.singlePage(7),
                0f, AnimationHelper.getScreenHeight(this), 0f, 0f, true);
        // On page 5 the home image slides off to the left again, one full screen width.
        TranslationAnimation moveLeft1 = new TranslationAnimation(Page.singlePage(5),
                0f, 0f, -AnimationHelper.getScreenWidth(this), 0f, true);

        // On page 8 the home image drops one screen height while alpha1 fades it out on the same
        // page.
        TranslationAnimation moveDown1 =
                new TranslationAnimation(Page.singlePage(8),
                        0f, 0f, 0f, AnimationHelper.getScreenHeight(this), true);

        com.ifttt.sparklemotion.animations.AlphaAnimation alpha1 =
                new com.ifttt.sparklemotion.animations.AlphaAnimation(Page.singlePage(8), 1, 0);

        // All six animations share one decor, and each is active only on its own page. The home
        // image leaves left on page 0, returns from the right on page 4, leaves left on page 5,
        // rises on page 7, and drops and fades on page 8.
        sparkleMotion.animate(moveLeft0, moveRight1, moveLeft1, moveDown1, moveUp0, alpha1)
                .on(homeDecor);

        // SCALE STATUS W
        ScaleAnimation scale0 =
                new ScaleAnimation(Page.singlePage(0), 0.50f, 0.50f, 1f, 1f);
        // On page 0 the W status grows from half size to full size.
        sparkleMotion.animate(scale0).on(disarmedFlatWDecor);

        //ALPHA FADE OUT STATUS W
        com.ifttt.sparklemotion.animations.AlphaAnimation alpha =
                new com.ifttt.sparklemotion.animations.AlphaAnimation(Page.singlePage(1), 1, 0);
        // An accelerate factor of 2 keeps the fade slow at the start of page 1 and fast near its
        // end.
        alpha.setInterpolator(new AccelerateInterpolator(2));
        sparkleMotion.animate(alpha).on(disarmedFlatWDecor);

        //SCALE STATUS Z
        ScaleAnimation scale1 =
                new ScaleAnimation(Page.singlePage(0), 0.00f, 0.00f, 1f, 1f);
        // On page 0 the Z badge grows from nothing to full size. The same 0-to-1 then 1-to-0 scale
        // pattern repeats for the armed, partial and panic Z badges on later pages.
        scale1.setInterpolator(new AnimationHelper.LateLinearInterpolator());
        sparkleMotion.animate(scale1).on(disarmedZDecor);

        //SCALE DOWN STATUS Z
        ScaleAnimation scale2 =
                new ScaleAnimation(Page.singlePage(1), 1f, 1f, 0.0f, 0.0f);
        // On page 1 the Z badge shrinks back to nothing, fast at first because of the decelerate
        // factor of 2.
        scale2.setInterpolator(new DecelerateInterpolator(2));
        sparkleMotion.animate(scale2).on(disarmedZDecor);

        // CENTER USERS AT HOME
        TranslationAnimation moveLeft2 = new TranslationAnimation(Page.singlePage(0),
                0f, 0f, -AnimationHelper.getScreenWidth(this), 0f, true);
        // On page 0 the users-at-home image moves one screen width to the left.
        sparkleMotion.animate(moveLeft2)
                .on(usersAtHomeDecor);

        ScaleAnimation scale3 =
                new ScaleAnimation(Page.singlePage(0), 0.45f, 0.45f, 0.45f, 0.45f);
        // The start and end scales are both 0.45, so the image keeps a fixed 45% size through page
        // 0 instead of changing size.
        sparkleMotion.animate(scale3).on(usersAtHomeDecor);

    }

/*************
 *ARMED STATE*
 *************/

    private void createArmedViews(SparkleViewPagerLayout pagerLayout, SparkleMotion sparkleMotion) {

        // The armed W image later reuses the shared W status layout params, and the armed Z image
        // gets the upper-right badge position.
        armedWImage = new ImageView(pagerLayout.getContext());
        armedWImage.setImageResource(R.drawable.tuto_armed_w);

        armedZImage = new ImageView(pagerLayout.getContext());
        armedZImage.setImageResource(R.drawable.tuto_armed_z);

    }

    private void animateArmedDecors(SparkleViewPagerLayout pagerLayout, SparkleMotion sparkleMotion) {
        // Armed state pattern: W fades in on page 1 and out on page 2, while Z scales up from 0 on
        // page 1 and back down on page 2. Partial repeats this on pages 2 and 3, and panic on
        // pages 3 and 4.
        Decor armedDecorW = new Decor.Builder(armedWImage)
                .setPage(Page.pageRange(1, 3))
                .build();

        Decor armedDecorZ = new Decor.Builder(armedZImage)
                .setPage(Page.pageRange(1, 3))
                .build();

        //FADE IN W ARMED
        com.ifttt.sparklemotion.animations.AlphaAnimation alpha0 =
                new com.ifttt.sparklemotion.animations.AlphaAnimation(Page.singlePage(1), 0, 1);
        sparkleMotion.animate(alpha0).on(armedDecorW);

        //FADE OUT W ARMED
        com.ifttt.sparklemotion.animations.AlphaAnimation alpha =
                new com.ifttt.sparklemotion.animations.AlphaAnimation(Page.singlePage(2), 1, 0);
        // Same accelerate factor of 2 as the home W fade, so every W status fades out the same
        // way.
        alpha.setInterpolator(new AccelerateInterpolator(2));
        sparkleMotion.animate(alpha).on(armedDecorW);

        //SCALE STATUS Z
        ScaleAnimation scale3 =
                new ScaleAnimation(Page.singlePage(1), 0.00f, 0.00f, 1f, 1f);
        scale3.setInterpolator(new AnimationHelper.LateLinearInterpolator());
        sparkleMotion.animate(scale3).on(armedDecorZ);

        //SCALE DOWN STATUS Z
        ScaleAnimation scale4 =
                new ScaleAnimation(Page.singlePage(2), 1f, 1f, 0.0f, 0.0f);
        scale4.setInterpolator(new DecelerateInterpolator(2));
        sparkleMotion.animate(scale4).on(armedDecorZ);

    }

/****************
 *PARTIAL STATE**
 ****************/

    private void createPartialViews(SparkleViewPagerLayout pagerLayout, SparkleMotion sparkleMotion) {
        // Partial Z gets the lower-right badge position in layoutListener.
        partialWImage = new ImageView(pagerLayout.getContext());
        partialWImage.setImageResource(R.drawable.tuto_partial_w);

        partialZImage = new ImageView(pagerLayout.getContext());
        partialZImage.setImageResource(R.drawable.tuto_partial_z);
    }

    private void animatePartialDecors(SparkleViewPagerLayout pagerLayout, SparkleMotion sparkleMotion) {
        // Shifted one page from the armed decors: pages 2 to 4, fade-in on page 2 and fade-out on
        // page 3.
        Decor partialDecorW = new Decor.Builder(partialWImage)
                .setPage(Page.pageRange(2, 4))
                .build();

        Decor partialDecorZ = new Decor.Builder(partialZImage)
                .setPage(Page.pageRange(2, 4))
                .build();

        //FADE IN W PARTIAL
        com.ifttt.sparklemotion.animations.AlphaAnimation alpha0 =
                new com.ifttt.sparklemotion.animations.AlphaAnimation(Page.singlePage(2), 0, 1);
        sparkleMotion.animate(alpha0).on(partialDecorW);

        //FADE OUT W PARTIAL
        com.ifttt.sparklemotion.animations.AlphaAnimation alpha =
                new com.ifttt.sparklemotion.animations.AlphaAnimation(Page.singlePage(3), 1, 0);
        alpha.setInterpolator(new AccelerateInterpolator(2));
        sparkleMotion.animate(alpha).on(partialDecorW);

        //SCALE STATUS Z
        ScaleAnimation scale3 =
                new ScaleAnimation(Page.singlePage(2), 0.00f, 0.00f, 1f, 1f);
        scale3.setInterpolator(new AnimationHelper.LateLinearInterpolator());
        sparkleMotion.animate(scale3).on(partialDecorZ);

        //SCALE DOWN STATUS Z
        ScaleAnimation scale4 =
                new ScaleAnimation(Page.singlePage(3), 1f, 1f, 0.0f, 0.0f);
        scale4.setInterpolator(new DecelerateInterpolator(2));
        sparkleMotion.animate(scale4).on(partialDecorZ);
    }

/*************
** PANIC***
*************/

    private void createPanicAndUsersViews(SparkleViewPagerLayout pagerLayout, SparkleMotion sparkleMotion) {
        // Builds the views for the panic pages and the users pages that follow them. The two text
        // views are set to 16 sp in the helper typeface, centered and white; these style values
        // are also used by measureHeaderHeight.
        panicWImage = new ImageView(pagerLayout.getContext());
        panicWImage.setImageResource(R.drawable.tuto_panic_w);

        disarmedFlatWSecondImage = new ImageView(pagerLayout.getContext());
        disarmedFlatWSecondImage.setImageResource(R.drawable.tuto_disarmed_w_flat);

        panicZImage = new ImageView(pagerLayout.getContext());
        panicZImage.setImageResource(R.drawable.tuto_panic_z);

        usersAtHomeLateImage = new ImageView(pagerLayout.getContext());
        usersAtHomeLateImage.setImageResource(R.drawable.tuto_users_at_home);

        usersAllImage = new ImageView(pagerLayout.getContext());
        usersAllImage.setImageResource(R.drawable.tuto_users_all);

        usersAwayImage = new ImageView(pagerLayout.getContext());
        usersAwayImage.setImageResource(R.drawable.tuto_users_away);

        dashboardText007View = new TextView(pagerLayout.getContext());
        // The typeface and 16 sp size must match what measureHeaderHeight assumes, or the measured
        // header height will not match what these views show.
        dashboardText007View.setTypeface(AnimationHelper.getTypeface(this));
        dashboardText007View.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        dashboardText007View.setText(R.string.TutoDashboardMHA_007_text2);
        dashboardText007View.setTextColor(getResources().getColor(R.color.white));
        dashboardText007View.setGravity(Gravity.CENTER);

        dashboardText008View = new TextView(pagerLayout.getContext());
        dashboardText008View.setTypeface(AnimationHelper.getTypeface(this));
        dashboardText008View.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        dashboardText008View.setText(R.string.TutoDashboardMHA_008_text2);
        dashboardText008View.setTextColor(getResources().getColor(R.color.white));
        dashboardText008View.setGravity(Gravity.CENTER);

        camZImage = new ImageView(pagerLayout.getContext());
        camZImage.setImageResource(R.drawable.tuto_mha_cam_z);

    }

    /**
     * Choreographs pages 3 to 8. The panic status is shown and turns into disarmed, the users
     * images slide up to a top position below a measured header, the text blocks scroll up from
     * the bottom, and the cam Z badge appears on page 7 and disappears on page 8.
     */
    private void animatePanicAndUsersDecors(SparkleViewPagerLayout pagerLayout, SparkleMotion sparkleMotion) {
        Decor panicDecorW = new Decor.Builder(panicWImage)
                .setPage(Page.pageRange(3, 5))
                .build();

        Decor disarmedFlatWSecondDecor = new Decor.Builder(disarmedFlatWSecondImage)
                .setPage(Page.pageRange(7, 9))
                .build();

        Decor panicDecorZ = new Decor.Builder(panicZImage)
                .setPage(Page.pageRange(3, 5))
                .build();

        Decor usersAtHomeLateDecor = new Decor.Builder(usersAtHomeLateImage)
                .setPage(Page.pageRange(4, 5))
                .build();

        Decor usersAllDecor = new Decor.Builder(usersAllImage)
                .setPage(Page.pageRange(4, 8))
                .build();

        Decor usersAwayDecor = new Decor.Builder(usersAwayImage)
                .setPage(Page.pageRange(6, 9))
                .build();

        Decor text007Decor = new Decor.Builder(dashboardText007View)
                .setPage(Page.pageRange(5, 7))
                .build();

        Decor text008Decor = new Decor.Builder(dashboardText008View)
                .setPage(Page.pageRange(6, 8))
                .build();

        Decor camZDecor = new Decor.Builder(camZImage)
                .setPage(Page.pageRange(7, 8))
                .build();

        //FADE IN W PANIC
        com.ifttt.sparklemotion.animations.AlphaAnimation alpha0 =
                new com.ifttt.sparklemotion.animations.AlphaAnimation(Page.singlePage(3), 0, 1);
        sparkleMotion.animate(alpha0).on(panicDecorW);

        //SCALE DOWN w PANIC
        ScaleAnimation scale0 =
                new ScaleAnimation(Page.singlePage(4), 1.00f, 1.00f, 0.5f, 0.5f);
        // Swaps the panic W image for the flat disarmed image once page 4's scale progress reaches
        // 0.95. Any lower progress, including scrolling back, restores the panic image.
        scale0.setAnimationListener(new com.ifttt.sparklemotion.Animation.AnimationListener() {
            @Override
            public void onAnimationRunning(View view, float v) {
                if (v >= 0.95f) {
                    panicWImage.setImageResource(R.drawable.tuto_disarmed_w_flat);
                } else {
                    panicWImage.setImageResource(R.drawable.tuto_panic_w);
                }
            }
        });
        sparkleMotion.animate(scale0).on(panicDecorW);

        //TRANSLATE LEFT PANIC W
        TranslationAnimation moveLeft0 = new TranslationAnimation(Page.singlePage(5),
                0f, 0f, -AnimationHelper.getScreenWidth(this), 0f, true);
        // On page 5 the now-disarmed W image slides one screen width to the left while alpha1
        // fades it out.
        sparkleMotion.animate(moveLeft0).on(panicDecorW);

        //ALPHA FADE OUT STATUS P
        com.ifttt.sparklemotion.animations.AlphaAnimation alpha1 =
                new com.ifttt.sparklemotion.animations.AlphaAnimation(Page.singlePage(5), 1, 0);
        sparkleMotion.animate(alpha1).on(panicDecorW);

        //SCALE STATUS Z
        ScaleAnimation scale1 =
                new ScaleAnimation(Page.singlePage(3), 0.00f, 0.00f, 1f, 1f);
        scale1.setInterpolator(new AnimationHelper.LateLinearInterpolator());
        sparkleMotion.animate(scale1).on(panicDecorZ);

        //SCALE DOWN STATUS Z
        ScaleAnimation scale2 =
                new ScaleAnimation(Page.singlePage(4), 1f, 1f, 0.0f, 0.0f);
        // On page 4 the panic Z badge shrinks to 0 while alpha2 also fades it out.
        scale2.setInterpolator(new DecelerateInterpolator(2));
        sparkleMotion.animate(scale2).on(panicDecorZ);

        //FADE OUT Z PANIC
        com.ifttt.sparklemotion.animations.AlphaAnimation alpha2 =
                new com.ifttt.sparklemotion.animations.AlphaAnimation(Page.singlePage(4), 1, 0);
        alpha2.setInterpolator(new DecelerateInterpolator(2));
        sparkleMotion.animate(alpha2).on(panicDecorZ);

        /***USER AT HOME****/

        //SLIDE IN USERS AT HOME AFTER Z PANIC
        TranslationAnimation moveUp2 = new TranslationAnimation(Page.singlePage(4),
                AnimationHelper.getScreenWidth(this), 0f, 0f, 0f, true);
        // On page 4 this copy of the users-at-home image slides in from one screen width to the
        // right.
        sparkleMotion.animate(moveUp2).on(usersAtHomeLateDecor);

        ScaleAnimation scale4 =
                new ScaleAnimation(Page.singlePage(4), 0.45f, 0.45f, 0.45f, 0.45f);
        // Holds a constant 45% scale during page 4, matching the size used for the first
        // users-at-home image on page 0.
        sparkleMotion.animate(scale4).on(usersAtHomeLateDecor);

        //CONCURRENTLY SCALE USER AT HOME BACK UP
        ScaleAnimation scale5 =
                new ScaleAnimation(Page.singlePage(5), 0.45f, 0.45f, 1f, 1f);
        // On page 5 the image grows back to full size while it moves to the top.
        sparkleMotion.animate(scale5).on(usersAtHomeLateDecor);

        //MOVE USERS TO TOP
        float topOffset = homeBitmap.getBitmap().getHeight() * 0.3f - AnimationHelper.getScreenHeight(this) / 2;
        // Example for a 400 px wide users bitmap: 400 × 0.45 / 8 = 22.5 px.
        float horizontalStep = usersAtHomeBitmap.getBitmap().getWidth() * 0.45f / 8;
        // Example with a 50 px status bar and a 600 px header: 960 − 50 − 600 = 310. The vertical
        // target then becomes −660 − 310 = −970, which moves the users up by 970 px.
        float verticalOffset = AnimationHelper.getScreenHeight(this) / 2 - AnimationHelper.getStatusBarHeight(this)
                - measureHeaderHeight(pagerLayout, sparkleMotion);

        // On page 5 the users image moves to (horizontalStep, topOffset − verticalOffset).
        // usersAllDecor and usersAwayDecor use the same target, so the three images stack there.
        TranslationAnimation moveBackUsersAtHome = new TranslationAnimation(Page.singlePage(5),
                0f, 0f, horizontalStep, topOffset - verticalOffset, true);
        sparkleMotion.animate(moveBackUsersAtHome).on(usersAtHomeLateDecor);

        // TRANSLATE TEXT FROM THE BOTTOM OF THE SCREEN BELOW THE HEADER
        float textSpaceToHide = measureHeaderHeight(pagerLayout, sparkleMotion)
                + usersAtHomeBitmap.getBitmap().getHeight();

        // On page 5 the first text block rises from one screen height below to textSpaceToHide.
        TranslationAnimation moveUp5 = new TranslationAnimation(Page.singlePage(5),
                0f, AnimationHelper.getScreenHeight(this), 0f, textSpaceToHide, true);
        moveUp5.setInterpolator(new AnimationHelper.LateLinearInterpolator());
        sparkleMotion.animate(moveUp5).on(text007Decor);

        //MOVE UP NEXT SCREEN
        TranslationAnimation moveUp6 = new TranslationAnimation(Page.singlePage(6),
                0f, AnimationHelper.getScreenHeight(this), 0f, textSpaceToHide, true);
        moveUp6.setInterpolator(new AnimationHelper.EarlyLinearInterpolator());
        sparkleMotion.animate(moveUp6).on(text007Decor);


        //FADE OUT USERS AT HOME
        com.ifttt.sparklemotion.animations.AlphaAnimation alpha3 =
                new com.ifttt.sparklemotion.animations.AlphaAnimation(Page.singlePage(5), 1, 0);
        alpha2.setInterpolator(new DecelerateInterpolator(100));
        // On page 5 the users-at-home copy fades out while the users-all image fades in at the
        // same spot.
        sparkleMotion.animate(alpha3).on(usersAtHomeLateDecor);

        /***USERS ALL******/
        //HIDE USER ALL
        com.ifttt.sparklemotion.animations.AlphaAnimation alpha4 =
                new com.ifttt.sparklemotion.animations.AlphaAnimation(Page.singlePage(4), 0, 0);
        // The alpha goes from 0 to 0, so the users-all image stays invisible on page 4 even though
        // its decor range starts there.
        sparkleMotion.animate(alpha4).on(usersAllDecor);

        //SCALE UP AFTER USER AT HOME
        ScaleAnimation scaleUsersAll =
                new ScaleAnimation(Page.singlePage(5), 0.45f, 0.45f, 1f, 1f);
        // The progress is compared with exactly 1. The image switches to the users-home drawable
        // only when page 5's scale reports full progress; any other value keeps the users-all
        // drawable.
        scaleUsersAll.setAnimationListener(new com.ifttt.sparklemotion.Animation.AnimationListener() {
            @Override
            public void onAnimationRunning(View view, float v) {
                if (v == 1) {
                    usersAllImage.setImageResource(R.drawable.tuto_users_home);
                } else {
                    usersAllImage.setImageResource(R.drawable.tuto_users_all);
                }
            }
        });
        sparkleMotion.animate(scaleUsersAll).on(usersAllDecor);

        //CONCURRENTLY SLIDE UP USERS AND SCALE DOWN USER AT HOME
        TranslationAnimation moveUp7 = new TranslationAnimation(Page.singlePage(5),
                0f, 0f, horizontalStep, topOffset - verticalOffset, true);
        // Same target as moveBackUsersAtHome, so the users-all image ends exactly on top of the
        // fading users-at-home image.
        sparkleMotion.animate(moveUp7).on(usersAllDecor);

        //CONCURRENTLY FADE IN USER ALL
        com.ifttt.sparklemotion.animations.AlphaAnimation alpha5 =
                new com.ifttt.sparklemotion.animations.AlphaAnimation(Page.singlePage(5), 0, 1);
        sparkleMotion.animate(alpha5).on(usersAllDecor);

        //CONCURRENTLY FADE OUT USER ALL
        com.ifttt.sparklemotion.animations.AlphaAnimation alpha6 =
                new com.ifttt.sparklemotion.animations.AlphaAnimation(Page.singlePage(6), 1, 0);
        // On page 6 the users-all image fades out as the users-away image fades in at the same
        // spot.
        sparkleMotion.animate(alpha6).on(usersAllDecor);

        //MOVE DASHBOARD LATE TEXT IN PLACE
        TranslationAnimation moveUp8 = new TranslationAnimation(Page.singlePage(6),
                0f, AnimationHelper.getScreenHeight(this), 0f, textSpaceToHide, true);
        // Second text block, one page later than the first: in place on page 6, moved again on
        // page 7.
        moveUp8.setInterpolator(new AnimationHelper.LateLinearInterpolator());
        sparkleMotion.animate(moveUp8).on(text008Decor);

        //MOVE DASHBOARD LATE TEXT OUT
        TranslationAnimation moveUp9 = new TranslationAnimation(Page.singlePage(7),
                0f, AnimationHelper.getScreenHeight(this), 0f, textSpaceToHide, true);
        moveUp9.setInterpolator(new AnimationHelper.EarlyLinearInterpolator());
        sparkleMotion.animate(moveUp9).on(text008Decor);

        /*****USER AWAY*****/
        //HIDE USERS AWAY
        com.ifttt.sparklemotion.animations.AlphaAnimation alpha8 =
                new com.ifttt.sparklemotion.animations.AlphaAnimation(Page.singlePage(5), 0, 0);
        // Keeps the users-away image invisible on page 5 even though its decor range begins there.
        sparkleMotion.animate(alpha8).on(usersAwayDecor);

        //MOVE TO DOTS
        TranslationAnimation moveDots1 = new TranslationAnimation(Page.singlePage(5),
                horizontalStep, topOffset - verticalOffset, horizontalStep, topOffset - verticalOffset, true);
        // The start and end points are the same, so on pages 5 and 6 this pins the image at the
        // top users position where the other users images sit.
        sparkleMotion.animate(moveDots1).on(usersAwayDecor);
        TranslationAnimation moveDots2 = new TranslationAnimation(Page.singlePage(6),
                horizontalStep, topOffset - verticalOffset, horizontalStep, topOffset - verticalOffset, true);
        sparkleMotion.animate(moveDots2).on(usersAwayDecor);

        //FADE IN
        com.ifttt.sparklemotion.animations.AlphaAnimation alpha7 =
                new com.ifttt.sparklemotion.animations.AlphaAnimation(Page.singlePage(6), 0, 1);
        sparkleMotion.animate(alpha7).on(usersAwayDecor);

        //MOVE TO STATUS
        TranslationAnimation moveHome7 = new TranslationAnimation(Page.singlePage(7),
                horizontalStep, topOffset - verticalOffset, 0f, 0f, true);
        // On page 7 the image moves from the top position back to (0,0), its laid-out place.
        sparkleMotion.animate(moveHome7).on(usersAwayDecor);

        
        //SCALE DOWN
        ScaleAnimation scale6 =
                new ScaleAnimation(Page.singlePage(7), 1.00f, 1.00f, 0.45f, 0.45f);
        // The listener is attached to moveHome7, not to scale6. It shows the users-away drawable
        // only while page 7's translation progress is exactly 0, and the users-at-home drawable
        // otherwise.
        moveHome7.setAnimationListener(new com.ifttt.sparklemotion.Animation.AnimationListener() {
            @Override
            public void onAnimationRunning(View view, float v) {
                if (v == 0) {
                    usersAwayImage.setImageResource(R.drawable.tuto_users_away);
                } else {
                    usersAwayImage.setImageResource(R.drawable.tuto_users_at_home);
                }
            }
        });
        // On page 7 the image also shrinks from full size to 45%.
        sparkleMotion.animate(scale6).on(usersAwayDecor);

        TranslationAnimation moveUp10 = new TranslationAnimation(Page.singlePage(8),
                0f, 0f, 0f, homeBitmap.getBitmap().getHeight() * 2, true);
        moveUp10.setInterpolator(new DecelerateInterpolator());
        // On page 8 the image drops by twice the unscaled home height, together with the second
        // disarmed W and the cam Z.
        sparkleMotion.animate(moveUp10).on(usersAwayDecor);

        //DISARMED W
        TranslationAnimation moveDown = new TranslationAnimation(Page.singlePage(7),
                0f, homeBitmap.getBitmap().getHeight() * 2, 0f, 0f, true);
        // On page 7 the second disarmed W rises from twice the home height below, accelerating as
        // it comes.
        moveDown.setInterpolator(new AccelerateInterpolator());
        sparkleMotion.animate(moveDown).on(disarmedFlatWSecondDecor);

        TranslationAnimation moveUp11 = new TranslationAnimation(Page.singlePage(8),
                0f, 0f, 0f, homeBitmap.getBitmap().getHeight() * 2, true);
        moveUp11.setInterpolator(new DecelerateInterpolator());
        sparkleMotion.animate(moveUp11).on(disarmedFlatWSecondDecor);

        //KEEP SCALED DOWN AFTER USERS AWAY
        ScaleAnimation scale7 =
                new ScaleAnimation(Page.singlePage(7), 0.45f, 0.45f, 0.45f, 0.45f);
        // Fixed 45% scale on page 7, matching the users image that shrank to 45% on the same page.
        sparkleMotion.animate(scale7).on(disarmedFlatWSecondDecor);

        /*****CAM Z******/
        //Hide after partial
        ScaleAnimation scale8 =
                new ScaleAnimation(Page.singlePage(6), 0.0f, 0.0f, 0f, 0f);
        // A scale of 0 to 0 keeps cam Z invisible on page 6.
        sparkleMotion.animate(scale8).on(camZDecor);

        //SCALE UP CAM Z
        ScaleAnimation scale9 =
                new ScaleAnimation(Page.singlePage(7), 0.0f, 0.0f, 1f, 1f);
        scale9.setInterpolator(new AnimationHelper.LateLinearInterpolator());
        // On page 7 cam Z grows from 0 to 1 while moveUp13 lifts it from twice the home height
        // below.
        sparkleMotion.animate(scale9).on(camZDecor);

        //MOVE UP CAM Z
        TranslationAnimation moveUp13 = new TranslationAnimation(Page.singlePage(7),
                0f, homeBitmap.getBitmap().getHeight() * 2, 0f, 0f, true);
        scale9.setInterpolator(new AnimationHelper.LateLinearInterpolator());
        sparkleMotion.animate(moveUp13).on(camZDecor);

        //SCALE UP Z
        ScaleAnimation scale10 =
                new ScaleAnimation(Page.singlePage(8), 0f, 0f, 1f, 1f);
        // On page 8 cam Z scales from 0 to 1 with an early interpolator while moveUp14 moves it
        // down and off the screen.
        scale10.setInterpolator(new AnimationHelper.EarlyLinearInterpolator());
        sparkleMotion.animate(scale10).on(camZDecor);

        //MOVE DOWN CAM Z
        TranslationAnimation moveUp14 = new TranslationAnimation(Page.singlePage(8),
                0f, 0f, 0f, homeBitmap.getBitmap().getHeight() * 2, true);
        moveUp14.setInterpolator(new DecelerateInterpolator());
        sparkleMotion.animate(moveUp14).on(camZDecor);

    }

/*************
 *RECENT*
 *************/

    private void createRecentView(SparkleViewPagerLayout pagerLayout, SparkleMotion sparkleMotion) {
        recentImage = new ImageView(pagerLayout.getContext());
        recentImage.setImageResource(R.drawable.tuto_mha_recent);

    }

    /**
     * The recent image is shown on pages 4 to 6. It grows from nothing on page 4, then fades and
     * shrinks on page 5; its layout params put it at the bottom center like the home image.
     */
    private void animateRecentDecors(SparkleViewPagerLayout pagerLayout, SparkleMotion sparkleMotion) {
        Decor recentDecor = new Decor.Builder(recentImage)
                .setPage(Page.pageRange(4, 6))
                .build();

        //SCALE UP RECENT
        ScaleAnimation scale0 =
                new ScaleAnimation(Page.singlePage(4), 0f, 0f, 1f, 1f);
        scale0.setInterpolator(new AnimationHelper.LateLinearInterpolator());
        sparkleMotion.animate(scale0).on(recentDecor);

        //FADE OUT RECENT
        com.ifttt.sparklemotion.animations.AlphaAnimation alpha0 =
                new com.ifttt.sparklemotion.animations.AlphaAnimation(Page.singlePage(5), 1, 0);
        alpha0.setInterpolator(new DecelerateInterpolator(2));
        sparkleMotion.animate(alpha0).on(recentDecor);

        //SCALE DOWN RECENT
        ScaleAnimation scale1 =
                new ScaleAnimation(Page.singlePage(5), 1f, 1f, 0f, 0f);
        scale1.setInterpolator(new DecelerateInterpolator(2));
        sparkleMotion.animate(scale1).on(recentDecor);

    }

    /**
     * Returns the logo animation for the logo image view.
     */
    @SuppressWarnings("deprecation")
    private AnimationSet createLogoAnimation(Animation.AnimationListener listener) {
        // The true argument makes the children share the set's interpolator. Timeline: fade in
        // from 100 to 300 ms, grow from 1% size from 500 to 800 ms, shrink back from 1200 to 1500
        // ms, fade out from 1400 to 1600 ms. Fill-after keeps each end state.
        AnimationSet animationSet = new AnimationSet(true);
        Animation animation0 = new AlphaAnimation(0, 1);
        animation0.setStartOffset(100);
        animation0.setDuration(200);
        animation0.setAnimationListener(listener);
        animation0.setFillAfter(true);
        animationSet.addAnimation(animation0);

        // RELATIVE_TO_SELF with 0.5 and 0.5 scales around the logo's center, so it grows and
        // shrinks in place.
        Animation animation1 = new android.view.animation.ScaleAnimation(0.01f, 1, 0.01f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation1.setStartOffset(500);
        animation1.setDuration(300);
        animation1.setAnimationListener(listener);
        animation1.setFillAfter(true);
        animationSet.addAnimation(animation1);

        Animation animation2 = new android.view.animation.ScaleAnimation(1, 0.01f, 1, 0.01f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation2.setStartOffset(1200);
        animation2.setDuration(300);
        animation2.setAnimationListener(listener);
        animation2.setFillAfter(true);
        animationSet.addAnimation(animation2);

        // Kept in a field so the listener can recognise this final fade by reference. Every child
        // gets the same listener.
        logoAnimation = new AlphaAnimation(1, 0);
        logoAnimation.setStartOffset(1400);
        logoAnimation.setDuration(200);
        logoAnimation.setAnimationListener(listener);
        logoAnimation.setFillAfter(true);
        animationSet.addAnimation(logoAnimation);

        return animationSet;
    }

    private Animation logoAnimation;
    private ImageView usersAtHomeImage;

    /**
     * Reacts only to the end of logoAnimation. Ends of the other children and all start and repeat
     * callbacks do nothing.
     */
    private Animation.AnimationListener logoAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (animation == logoAnimation) {
                mLogo.setVisibility(View.GONE);

                // The pager enters with a 1200 ms fade-in combined with the enter_from_bottom
                // resource animation, in a set that shares one interpolator.
                AnimationSet animationSet = new AnimationSet(true);
                Animation alphaAnim = new AlphaAnimation(0, 1);
                alphaAnim.setStartOffset(0);
                alphaAnim.setDuration(1200);
                alphaAnim.setFillAfter(true);
                animationSet.addAnimation(alphaAnim);
                animationSet.addAnimation(AnimationUtils.loadAnimation(TutorialMHAActivity.this, R.anim.enter_from_bottom));
                pagerLayout.startAnimation(animationSet);
                pagerLayout.setVisibility(View.VISIBLE);
                pageIndicator.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * Sizes and places every decor view from measured sizes, then starts the page animations. It
     * detaches itself first, so the body runs on one layout pass only.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Below API 16 only the older method name removeGlobalOnLayoutListener exists; API 16
            // and above use removeOnGlobalLayoutListener.
            if (Build.VERSION.SDK_INT < 16) {
                pagerLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                pagerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            //IMAGES
            int pagerHeight = pagerLayout.getMeasuredHeight();
            // Smallest measured height among the seven blank placeholders. Each of blank1 to
            // blank7 must exist inside pagerLayout, or findViewById returns null and the call
            // throws.
            int smallestBlankHeight = Math.min(pagerLayout.findViewById(R.id.blank1).getMeasuredHeight()
                    , Math.min(pagerLayout.findViewById(R.id.blank2).getMeasuredHeight()
                            , Math.min(pagerLayout.findViewById(R.id.blank3).getMeasuredHeight()
                                    , Math.min(pagerLayout.findViewById(R.id.blank4).getMeasuredHeight()
                                            , Math.min(pagerLayout.findViewById(R.id.blank5).getMeasuredHeight()
                                                    , Math.min(pagerLayout.findViewById(R.id.blank6).getMeasuredHeight()
                                                            , pagerLayout.findViewById(R.id.blank7).getMeasuredHeight()))))));

            // Example: a 1000 px home bitmap and a smallest blank of 800 px. The limit is 800 ×
            // 0.9 = 720, which is below 1000, so scale = 720 / 1000 = 0.72. If the bitmap fits,
            // scale stays 1.
            if (homeBitmap.getBitmap().getHeight() > smallestBlankHeight * maxScaleRatio) {
                scale = (smallestBlankHeight * maxScaleRatio) / homeBitmap.getBitmap().getHeight();
            }

            topOffset = homeBitmap.getBitmap().getHeight() * 0.30f - AnimationHelper.getScreenHeight(TutorialMHAActivity.this) / 2;
            horizontalStep = usersAtHomeBitmap.getBitmap().getWidth() * 0.45f / 8;
            verticalOffset = AnimationHelper.getScreenHeight(TutorialMHAActivity.this) / 2 - AnimationHelper.getStatusBarHeight(TutorialMHAActivity.this)
                    - measureHeaderHeight(pagerLayout, sparkleMotion);

            FrameLayout.LayoutParams params = null;
            //HOME
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            // Only the height is scaled; the width stays wrap content.
            params.height = (int) (homeBitmap.getBitmap().getHeight() * scale);
            homeImage.setLayoutParams(params);

            //DISARMED STATUS
            float moveDownStatus = -(homeBitmap.getBitmap().getHeight() * scale * 0.55f - pagerHeight / 2);
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            params.topMargin = (int) moveDownStatus;
            params.height = (int) (disarmedGBitmap.getBitmap().getHeight() * scale);
            disarmedFlatWImage.setLayoutParams(params);
            // Both W views share one params object, and statusParams reuses it for the armed,
            // partial and panic W images.
            disarmedFlatWSecondImage.setLayoutParams(params);
            // All the W status images share the same layout
            FrameLayout.LayoutParams statusParams = params;

            // Example: a 200 px wide status bitmap at scale 0.72 gives 36 px. The Z badges sit
            // this far off the W status's center on both axes.
            float gapMiddle = disarmedGBitmap.getBitmap().getWidth() * scale / 4;
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            // Disarmed Z takes a left margin and sits above (top margin minus gap). Armed takes a
            // right margin and sits above, partial a right margin and below, panic a left margin
            // and below, so the four badges use four different corners.
            params.leftMargin = (int) gapMiddle;
            params.topMargin = (int) (moveDownStatus - gapMiddle);
            params.height = (int) (disarmedZBitmap.getBitmap().getHeight() * scale);
            disarmedZImage.setLayoutParams(params);

            //ARMED STATUS
            armedWImage.setLayoutParams(statusParams);
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            params.rightMargin = (int) gapMiddle;
            params.topMargin = (int) (moveDownStatus - gapMiddle);
            // All four Z badges take their height from disarmedZBitmap.
            params.height = (int) (disarmedZBitmap.getBitmap().getHeight() * scale);
            armedZImage.setLayoutParams(params);

            //PARTIAL STATUS
            partialWImage.setLayoutParams(statusParams);
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            params.rightMargin = (int) gapMiddle;
            params.topMargin = (int) (moveDownStatus + gapMiddle);
            params.height = (int) (disarmedZBitmap.getBitmap().getHeight() * scale);
            partialZImage.setLayoutParams(params);

            //PANIC STATUS
            panicWImage.setLayoutParams(statusParams);
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            params.leftMargin = (int) gapMiddle;
            params.topMargin = (int) (moveDownStatus + gapMiddle);
            params.height = (int) (disarmedZBitmap.getBitmap().getHeight() * scale);
            panicZImage.setLayoutParams(params);

            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            params.height = (int) (recentBitmap.getBitmap().getHeight() * scale);
            recentImage.setLayoutParams(params);

            //USERS
            float moveDownUsers = -(homeBitmap.getBitmap().getHeight() * scale * 0.30f - pagerHeight / 2);
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            params.topMargin = (int) moveDownUsers;
            // Equals the scaled horizontalStep: width × scale × 0.45 / 8.
            params.rightMargin = (int) (usersAtHomeBitmap.getBitmap().getWidth() * scale * 0.45f) / 8;
            params.height = (int) (usersAtHomeBitmap.getBitmap().getHeight() * scale);
            usersAtHomeLateImage.setLayoutParams(params);
            usersAllImage.setLayoutParams(params);
            usersAtHomeImage.setLayoutParams(params);
            // The four users views share one params object, so they line up exactly where their
            // animations stack them.
            usersAwayImage.setLayoutParams(params);

            //CAM Z
            float moveDownCamZ = -(homeBitmap.getBitmap().getHeight() * scale * 0.88f - pagerHeight / 2);
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            params.topMargin = (int) moveDownCamZ;
            // Half the scaled width of the users bitmap at 45%, for example 400 × 0.72 × 0.45 / 2
            // = 64 px.
            params.leftMargin = (int) (usersAtHomeBitmap.getBitmap().getWidth() * scale * 0.45f) / 2;
            params.height = (int) (camZBitmap.getBitmap().getHeight() * scale);
            camZImage.setLayoutParams(params);


            //TEXT
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // Converts 25 dp to pixels. The text views use it as their side margins; at density 2
            // it is 50 px.
            float sideMargin25 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, metrics);
            float sideMargin15 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, metrics);

            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            params.rightMargin = (int) sideMargin25;
            params.leftMargin = (int) sideMargin25;
            dashboardText007View.setLayoutParams(params);
            // Both text views share one params object: top aligned, horizontally centered, with
            // equal side margins.
            dashboardText008View.setLayoutParams(params);

            // The listener is already removed above, so this flag is an extra guard that keeps the
            // animations from being registered twice.
            if (!pagerAnimationStarted) {
                pagerAnimationStarted = true;
                animatePages(pagerLayout, sparkleMotion);
            }
        }
    };

    /**
     * Estimates the height of the header above the users image without laying it out. It builds
     * throwaway title and body text views with the same text and typeface as the tutorial,
     * measures their widths on one line, and divides by the usable screen width to count wrapped
     * lines.
     */
    private float measureHeaderHeight(SparkleViewPagerLayout pagerLayout, SparkleMotion sparkleMotion) {
        TextView textView007Title = new TextView(pagerLayout.getContext());
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        ((FrameLayout.LayoutParams) params).gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        textView007Title.setLayoutParams(params);
        textView007Title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21f);
        textView007Title.setTypeface(AnimationHelper.getTypeface(this));
        textView007Title.setText(R.string.TutoDashboardMHA_007_title1);
        // measure(0, 0) passes an unspecified spec, so the view reports its natural width on one
        // line instead of wrapping.
        textView007Title.measure(0, 0);

        TextView textView007 = new TextView(pagerLayout.getContext());
        ViewGroup.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT
                , FrameLayout.LayoutParams.WRAP_CONTENT);
        ((FrameLayout.LayoutParams) params2).gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        textView007.setLayoutParams(params2);
        textView007.setTypeface(AnimationHelper.getTypeface(this));
        textView007.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        textView007.setText(R.string.TutoDashboardMHA_007_text2);
        textView007.measure(0, 0);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float textRawPadding15 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, metrics);
        float textRawPadding25 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, metrics);
        float widthTitle = textView007Title.getMeasuredWidth();
        float heightTitle = textView007Title.getMeasuredHeight();
        float width7 = textView007.getMeasuredWidth();
        float height7 = textView007.getMeasuredHeight();
        // Example at density 2 on a 1080 px screen: a 900 px title over 1080 − 60 px gives
        // ceil(0.88) = 1 line, and a 2500 px body over 1080 − 100 px gives ceil(2.55) = 3 lines.
        // The result is title height + 3 × body height + 90 px + the users bitmap height.
        return heightTitle * (float) (Math.ceil(widthTitle / (AnimationHelper.getScreenWidth(this) - 2 * textRawPadding15)))
                + height7 * (float) (Math.ceil(width7 / (AnimationHelper.getScreenWidth(this) - textRawPadding25 * 2)))
                + 3 * textRawPadding15
                +  usersAtHomeBitmap.getBitmap().getHeight() ;
    }

    @Override
    protected boolean shouldUseWebsocket() {
        // Returns true, so the base activity uses the websocket while this activity is shown.
        return true;
    }

    @Override
    protected boolean shouldUseEventBus() {
        // Returns true, so the @Subscribe methods below receive events.
        return true;
    }


    /**
     * Without a threadMode, EventBus calls this on the thread that posted the event.
     */
    @Subscribe
    public void onEvent(WsEvent.DeviceLearnOk e) {
        Log.e(TutorialMHAActivity.class.getSimpleName(),"Video tutorial got event "+e);
        // Stores the event in a static field so Step4ConnectingFragment can find it even though it
        // arrived during the tutorial. A later event replaces an earlier one.
        Step4ConnectingFragment.mMissedEvent = e;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WsEvent.PlugInstallProgress e) {
        Log.e(TutorialMHAActivity.class.getSimpleName(),"Video tutorial got event "+e);
        // Only the latest plug install progress event is kept, and it is delivered on the main
        // thread.
        Step7InstallPlugFragment.mMissedProgressEvent = e;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WsEvent.PlugReboot e) {
        Log.e(TutorialMHAActivity.class.getSimpleName(),"Video tutorial got event "+e);
        Step7InstallPlugFragment.mMissedRebootEvent = e;
    }

    /**
     * Public with a View parameter, the form Android requires for an onClick handler.
     */
    public void close(View v) {
        finish();
    }

    public void launchVideoPlayerTutorial(View v) {
        Intent i = new Intent(this, TutorialVideoPlayerActivity.class);
        startActivity(i);
        // Finishing after starting the player keeps this tutorial out of the back stack.
        finish();
    }
}

/*
 * Runs a two-stage tutorial screen. A logo animation plays first, and when its last fade-out ends
 * the logo is removed and the pager and its indicator fade and slide in. Three decor images (home,
 * zoom and overlay) sit over the pager, and SparkleMotion drives their movement, alpha and even
 * their drawables from the scroll progress of single pages. A one-shot global layout listener then
 * sizes those decors against the shortest of five blank views. A device learn event from the event
 * bus is stored in a static field, and two public methods let pages close the tutorial or move on
 * to the video player tutorial.
 */
package com.galtalor.android.buzz.activity.tutorials;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ifttt.sparklemotion.Decor;
import com.ifttt.sparklemotion.Page;
import com.ifttt.sparklemotion.SparkleMotion;
import com.ifttt.sparklemotion.SparkleViewPagerLayout;
import com.ifttt.sparklemotion.animations.TranslationAnimation;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorActivity;
import com.galtalor.android.buzz.activity.installation.camera.fragment.Step4ConnectingFragment;
import com.galtalor.android.buzz.core.websocket.WsEvent;
import com.viewpagerindicator.UnderlinePageIndicator;

import org.greenrobot.eventbus.Subscribe;

public class TutorialMSCActivity extends GaltalorActivity {

    @BindView(R.id.view_pager_layout)
    SparkleViewPagerLayout pagerLayout;
    @BindView(R.id.page_indicator)
    UnderlinePageIndicator pageIndicator;
    @BindView(R.id.page_0_logo)
    ImageView mLogo;

    /**
     * Created in setupDecors, after which layoutListener replaces their layout params and the page
     * listeners swap their images, so setupDecors must run before either of those.
     */
    private ImageView zoomImage;
    private ImageView overlayImage;
    private ImageView homeImage;
    /**
     * Read only for their bitmap heights, which drive the sizing in layoutListener and the
     * translation distance in updateUpNavButton.
     */
    private BitmapDrawable homeDrawable;
    private BitmapDrawable zoomDrawable;
    private SparkleMotion sparkleMotion;
    private Animation fadeOutAnimation;
    /**
     * Starts at 1, meaning the bitmap's own height; layoutListener lowers it only when the home
     * picture would not fit.
     */
    private float scale = 1.0f;
    /**
     * The home picture may take up at most 90 percent of the height of the shortest blank view.
     */
    private float maxHeightRatio = 0.9f;

    @Override
    protected boolean shouldUseWebsocket() {
        return true;
    }

    @Override
    protected boolean shouldUseEventBus() {
        return true;
    }

    @Override
    protected boolean shouldNeedValidSession() {
        return false;
    }

    @Override
    public void onPrepareView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tutorial_msc);
        ButterKnife.bind(this);

        // Both casts require bitmap drawables, otherwise a ClassCastException is thrown here. They
        // are loaded before updateUpNavButton, which reads homeDrawable's height straight away.
        homeDrawable= (BitmapDrawable)getResources().getDrawable(R.drawable.tuto_mha_home);
        zoomDrawable = (BitmapDrawable)getResources().getDrawable(R.drawable.tuto_msc_zoom_1);

        // SparkleMotion has to exist on the pager layout before any decor or animation is
        // registered with it.
        sparkleMotion = SparkleMotion.with(pagerLayout);
        setupDecors(pagerLayout, sparkleMotion);
        updateUpNavButton();

        pagerLayout.getViewPager().setAdapter(new TutorialMSCPagerAdapter(this));
        // Keeps up to five pages on each side attached. This matters because layoutListener looks
        // up blank0 to blank4 inside pagerLayout, and that lookup finds only views of pages that
        // are attached.
        pagerLayout.getViewPager().setOffscreenPageLimit(5);
        pageIndicator.setSelectedColor(getResources().getColor(R.color.white));
        pageIndicator.setViewPager(pagerLayout.getViewPager());

        // Sizing waits for the first layout pass, since measured heights are zero before it.
        pagerLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // The logo runs first; logoAnimationListener shows the pager once the fade-out part has
        // ended.
        mLogo.startAnimation(createLogoAnimation(logoAnimationListener));
    }

    private void updateUpNavButton() {
        // While page 0 scrolls away, the phone container moves from no offset to a downward offset
        // of twice the home bitmap height; for example, a 400 px bitmap gives 800 px.
        TranslationAnimation translationAnimation = new TranslationAnimation(Page.singlePage(0), 0, 0, 0, 2 * homeDrawable.getBitmap().getHeight(),true);
        translationAnimation.setInterpolator(new DecelerateInterpolator());
        sparkleMotion.animate(translationAnimation).on(R.id.android_phone_container);
    }

    /**
     * The home and zoom decors cover pages 0 to 5 and the overlay covers pages 3 to 5; each decor
     * then receives its page-bound animations.
     */
    private void setupDecors(SparkleViewPagerLayout parent,SparkleMotion sparkleMotion) {
        homeImage = new ImageView(parent.getContext());
        homeImage.setImageResource(R.drawable.tuto_msc_home_1);
        Decor faceDecor = new Decor.Builder(homeImage)
                .setPage(Page.pageRange(0,5))
                .build();

        zoomImage = new ImageView(parent.getContext());
        zoomImage.setImageResource(R.drawable.tuto_msc_zoom_1);
        Decor eyeDecor = new Decor.Builder(zoomImage)
                .setPage(Page.pageRange(0,5))
                .build();

        overlayImage = new ImageView(parent.getContext());
        overlayImage.setImageResource(R.drawable.tuto_msc_zoom_4);
        Decor overlayDecor = new Decor.Builder(overlayImage)
                .setPage(Page.pageRange(3,5))
                .build();

        // Goes from 0,0 to 0,0 on page 0, so the home image holds still while that page scrolls.
        TranslationAnimation translationAnimation = new TranslationAnimation(
                Page.singlePage(0),
                0, 0,
                0, 0, true);
        com.ifttt.sparklemotion.animations.AlphaAnimation alphaAnimation = new com.ifttt.sparklemotion.animations.AlphaAnimation(Page.singlePage(4), 1, 0);
        // A decelerate factor of 4 puts most of the page 4 fade-out near the start of that scroll.
        alphaAnimation.setInterpolator(new DecelerateInterpolator(4));

        sparkleMotion.animate(translationAnimation
                ,alphaAnimation
        ).on(faceDecor);

        com.ifttt.sparklemotion.animations.AlphaAnimation fadeInAlpha = new com.ifttt.sparklemotion.animations.AlphaAnimation(Page.singlePage(0), 0, 1);
        // With LateLinearInterpolator the zoom image stays fully transparent until about 85
        // percent of the page 0 scroll and then fades in.
        fadeInAlpha.setInterpolator(new AnimationHelper.LateLinearInterpolator());
        // The variable is reused here; the page 4 instance already passed to animate stays
        // registered with the home decor.
        alphaAnimation = new com.ifttt.sparklemotion.animations.AlphaAnimation(Page.singlePage(3), 1, 0);
        alphaAnimation.setInterpolator(new DecelerateInterpolator(4));

        sparkleMotion.animate(fadeInAlpha,alphaAnimation).on(eyeDecor);

        // These alpha animations run from 0 to 0; their listeners swap the home and zoom drawables
        // in step with the scrolling.
        com.ifttt.sparklemotion.animations.AlphaAnimation fadeIn1Alpha = new com.ifttt.sparklemotion.animations.AlphaAnimation(Page.singlePage(0), 0, 0);
        fadeIn1Alpha.setAnimationListener(new com.ifttt.sparklemotion.Animation.AnimationListener() {
            @Override public void onAnimationRunning(View view, float v) {
                // Any progress on page 0 restores the first pair of images, which undoes a swap
                // made further along.
                zoomImage.setImageResource(R.drawable.tuto_msc_zoom_1);
                homeImage.setImageResource(R.drawable.tuto_msc_home_1);
            }
        });

        com.ifttt.sparklemotion.animations.AlphaAnimation fadeIn2Alpha = new com.ifttt.sparklemotion.animations.AlphaAnimation(Page.singlePage(1), 0, 0);
        fadeIn2Alpha.setAnimationListener(new com.ifttt.sparklemotion.Animation.AnimationListener() {
            @Override public void onAnimationRunning(View view, float v) {
                // The test is exact equality, so only a completed page 1 range shows the second
                // pair. Every other value shows the first pair, which means dragging back restores
                // it.
                if(v == 1){
                    zoomImage.setImageResource(R.drawable.tuto_msc_zoom_2);
                    homeImage.setImageResource(R.drawable.tuto_msc_home_2);
                }else{
                    zoomImage.setImageResource(R.drawable.tuto_msc_zoom_1);
                    homeImage.setImageResource(R.drawable.tuto_msc_home_1);
                }
            }
        });

        com.ifttt.sparklemotion.animations.AlphaAnimation fadeIn3Alpha = new com.ifttt.sparklemotion.animations.AlphaAnimation(Page.singlePage(2), 0, 0);
        fadeIn3Alpha.setAnimationListener(new com.ifttt.sparklemotion.Animation.AnimationListener() {
            @Override public void onAnimationRunning(View view, float v) {
                // The same pattern one step on: a completed page 2 shows the third pair, and
                // anything less shows the second.
                if(v == 1){
                    zoomImage.setImageResource(R.drawable.tuto_msc_zoom_3);
                    homeImage.setImageResource(R.drawable.tuto_msc_home_3);
                }else{
                    zoomImage.setImageResource(R.drawable.tuto_msc_zoom_2);
                    homeImage.setImageResource(R.drawable.tuto_msc_home_2);
                }
            }
        });

        com.ifttt.sparklemotion.animations.AlphaAnimation fadeOverlayAlpha = new com.ifttt.sparklemotion.animations.AlphaAnimation(Page.singlePage(3), 0, 1);
        fadeOverlayAlpha.setAnimationListener(new com.ifttt.sparklemotion.Animation.AnimationListener() {
            @Override public void onAnimationRunning(View view, float v) {
                // At exactly 0 the overlay is hidden, so it cannot cover the pictures before page
                // 3 starts to fade it in.
                if (v == 0f) {
                    overlayImage.setVisibility(View.INVISIBLE);
                } else {
                    overlayImage.setVisibility(View.VISIBLE);
                }
            }
        });
        // With LateLinearInterpolator, the overlay stays transparent until about 85 percent of the
        // page 3 scroll.
        fadeOverlayAlpha.setInterpolator(new AnimationHelper.LateLinearInterpolator());

        alphaAnimation = new com.ifttt.sparklemotion.animations.AlphaAnimation(Page.singlePage(4), 1, 0);
        alphaAnimation.setInterpolator(new DecelerateInterpolator(4));

        // All five animations act on the overlay decor; only fadeOverlayAlpha and the page 4
        // fade-out move its alpha away from zero.
        sparkleMotion.animate(fadeIn1Alpha,fadeIn2Alpha,fadeIn3Alpha,fadeOverlayAlpha,alphaAnimation).on(overlayDecor);
    }

    private Animation.AnimationListener logoAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Every logo part shares this listener, so this check limits the reveal to the end of
            // the fade-out, which at 1600 ms is the last part to finish.
            if (animation == fadeOutAnimation) {
                // GONE takes the logo out of the layout as well as hiding it.
                mLogo.setVisibility(View.GONE);
                // A 1200 ms fade-in is combined with the enter_from_bottom resource animation so
                // that both start on the pager together.
                AnimationSet slideInAnimSet = new AnimationSet(true);
                Animation alphaAnim = new AlphaAnimation(0, 1);
                alphaAnim.setStartOffset(0);
                alphaAnim.setDuration(1200);
                alphaAnim.setFillAfter(true);
                slideInAnimSet.addAnimation(alphaAnim);
                Animation slideInAnim = AnimationUtils.loadAnimation(TutorialMSCActivity.this, R.anim.enter_from_bottom);
                slideInAnimSet.addAnimation(slideInAnim);
                pagerLayout.startAnimation(slideInAnimSet);
                pagerLayout.setVisibility(View.VISIBLE);
                pageIndicator.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Builds one set with this timeline: fade in from 100 to 300 ms, then grow about the centre
     * from 1 percent to full size from 500 to 800 ms. It then shrinks back from 1200 to 1500 ms
     * and fades out from 1400 to 1600 ms, so the shrink and fade overlap.
     */
    private AnimationSet createLogoAnimation(Animation.AnimationListener listener) {
        AnimationSet animationSet = new AnimationSet(true);
        Animation alphaAnim = new AlphaAnimation(0, 1);
        alphaAnim.setStartOffset(100);
        alphaAnim.setDuration(200);
        alphaAnim.setAnimationListener(listener);
        alphaAnim.setFillAfter(true);
        animationSet.addAnimation(alphaAnim);
        Animation expandAnim = new ScaleAnimation(0.01f, 1, 0.01f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        expandAnim.setStartOffset(500);
        expandAnim.setDuration(300);
        expandAnim.setAnimationListener(listener);
        expandAnim.setFillAfter(true);
        animationSet.addAnimation(expandAnim);
        Animation retreatAnim = new ScaleAnimation(1, 0.01f, 1, 0.01f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        retreatAnim.setStartOffset(1200);
        retreatAnim.setDuration(300);
        retreatAnim.setAnimationListener(listener);
        retreatAnim.setFillAfter(true);
        animationSet.addAnimation(retreatAnim);

        // Stored in a field so that logoAnimationListener can tell this part apart from the
        // others.
        fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeOutAnimation.setStartOffset(1400);
        fadeOutAnimation.setDuration(200);
        fadeOutAnimation.setAnimationListener(listener);
        fadeOutAnimation.setFillAfter(true);
        animationSet.addAnimation(fadeOutAnimation);
        return animationSet;
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Removed first so the sizing runs only once; the removal method was renamed in API
            // 16, hence the version branch.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                pagerLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                pagerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            int containerHeight = pagerLayout.getMeasuredHeight();

            int blank0height = pagerLayout.findViewById(R.id.blank0).getMeasuredHeight();
            int blank1height = pagerLayout.findViewById(R.id.blank1).getMeasuredHeight();
            int blank2height = pagerLayout.findViewById(R.id.blank2).getMeasuredHeight();
            int blank3height = pagerLayout.findViewById(R.id.blank3).getMeasuredHeight();
            int blank4height = pagerLayout.findViewById(R.id.blank4).getMeasuredHeight();

            // The shortest of the five blank views bounds the picture, so it fits on each of those
            // pages.
            int minBlankHeight = Math.min(blank0height,Math.min(blank1height,Math.min(blank2height,Math.min(blank3height,blank4height))));

            int homePictureHeight = homeDrawable.getBitmap().getHeight();
            int zoomPictureHeight = zoomDrawable.getBitmap().getHeight();

            // Example: a 500 px shortest blank and a 600 px home bitmap give a 450 px limit, so
            // scale becomes 0.75. A 400 px bitmap is under that limit, and scale stays 1.
            if(homePictureHeight>minBlankHeight * maxHeightRatio){
                scale = minBlankHeight * maxHeightRatio / homePictureHeight;

            }

            // With a 1000 px container, a 600 px bitmap and scale 0.75, zoomMarginTop is 500 -
            // 337.5 = 162.5 and overlayMarginTop is 500 - 135 = 365. Note that containerHeight/2
            // is integer division.
            float zoomMarginTop = -(( homePictureHeight * scale * 0.75f) - (containerHeight/2));
            float overlayMarginTop = -(( homePictureHeight * scale * 0.3f) - (containerHeight/2));

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            // Only the height is fixed here; the width stays WRAP_CONTENT.
            layoutParams.height = (int)(scale * homePictureHeight);
            homeImage.setLayoutParams(layoutParams);

            FrameLayout.LayoutParams layoutParamsZoom = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParamsZoom.gravity = Gravity.CENTER;
            layoutParamsZoom.topMargin = (int)zoomMarginTop;
            // The zoom and overlay images both take the zoom bitmap height times scale.
            layoutParamsZoom.height = (int)(scale * zoomPictureHeight);
            zoomImage.setLayoutParams(layoutParamsZoom);

            FrameLayout.LayoutParams layoutParamsOverlay = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParamsOverlay.gravity = Gravity.CENTER;
            layoutParamsOverlay.topMargin = (int)overlayMarginTop;
            layoutParamsOverlay.height = (int)(scale * zoomPictureHeight);
            overlayImage.setLayoutParams(layoutParamsOverlay);

        }
    };

    @Subscribe
    public void onEvent(WsEvent.DeviceLearnOk e) {
        Log.e("MSCTutoAct","MSC tutorial go event "+e);
        // Stores the event in Step4ConnectingFragment's static mMissedEvent; this activity does
        // nothing else with it.
        Step4ConnectingFragment.mMissedEvent = e;
    }

    public void close(View view){
        finish();
    }
    /**
     * Finishing after startActivity removes the tutorial from the back stack, so pressing Back
     * from the video player does not return here.
     */
    public void launchVideoPlayerTutorial(View view){
        Intent intent = new Intent(this,TutorialVideoPlayerActivity.class);
        startActivity(intent);
        finish();
    }

}

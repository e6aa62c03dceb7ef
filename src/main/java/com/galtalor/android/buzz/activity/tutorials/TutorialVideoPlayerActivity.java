/*
 * Runs a swipe-driven tutorial screen in which the scroll position of a ViewPager drives
 * SparkleMotion animations on images and text labels. onPrepareView inflates the layout, loads a
 * few bitmaps only for their pixel sizes, creates the ImageViews and plays the phone slide-down.
 * It then sets the adapter and registers a one-shot global layout listener. That listener measures
 * the blank placeholder views, derives the shared static imageScale, gives every ImageView its
 * layout params, and only then calls buildDecor, which wraps each view in a Decor bound to a page
 * range and attaches per-page translation, scale and alpha animations. The order matters: the
 * ImageView fields must exist before the listener runs, and the decors must be built after sizes
 * are known. A logo intro plays first only on one help path, and the event-bus handlers copy
 * incoming websocket events into static fields of installation fragments.
 */
package com.galtalor.android.buzz.activity.tutorials;

import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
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
import com.galtalor.android.buzz.activity.dashboard.help.HelpFragment;
import com.galtalor.android.buzz.activity.installation.camera.fragment.Step4ConnectingFragment;
import com.galtalor.android.buzz.activity.installation.plug.fragment.Step7InstallPlugFragment;
import com.galtalor.android.buzz.core.websocket.WsEvent;
import com.viewpagerindicator.UnderlinePageIndicator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TutorialVideoPlayerActivity extends GaltalorActivity {

    //region FIELDS
    private BitmapDrawable homeBitmap, muteBitmap, timelineZBitmap, timelineScrollBitmap, timelineAxisBitmap;
    /**
     * Factor applied to every bitmap-derived size on this screen. It starts at 1.0, and the layout
     * listener lowers it when the home bitmap is taller than 90% of the shortest blank
     * placeholder. Being static, the value carries into later instances of this activity in the
     * same process, and no code here sets it back to 1.0.
     */
    private static float imageScale = 1.0f;
    /**
     * Shortest measured height among the blank0..blank6 views, recorded by the layout listener and
     * used to place the timeline scroller vertically.
     */
    private static int blankHeight = 0;

    /**
     * Links animations to the pager's scroll. It is created once in onPrepareView and shared by
     * animatePhoneContainer and buildDecor.
     */
    private SparkleMotion sparkleMotion;
    /**
     * Kept as a field so logoListener can recognise, by identity, the last member of the logo set
     * and only then reveal the pager.
     */
    private Animation fadeOutAnimation;
    /**
     * These views are built in code in buildImages, receive their layout params in the layout
     * listener, and are wrapped in Decors and animated in buildDecor. They stay null until
     * buildImages has run.
     */
    private ImageView homeImage, muteImage, talkImage, captureImage, videothequeImage, timelineZImage,
                      motionZImage, privacyImage, videoZImage, privacyZImage, downloadZImage,
                      timelineAxisImage, timelineScrollImage, homeZoomImage;

    /**
     * The three views below are null until ButterKnife.bind runs in onPrepareView.
     */
    @BindView(R.id.page_0_logo)
    ImageView mLogo;

    @BindView(R.id.view_pager_layout)
    SparkleViewPagerLayout pagerLayout;

    @BindView(R.id.page_indicator)
    UnderlinePageIndicator pageIndicator;
    //endregion

    //region METHODS
    @Override
    public void onPrepareView(Bundle savedInstanceState) {
        // The content view must be set before binding, or ButterKnife finds no views for the bound
        // fields.
        setContentView(R.layout.activity_tutorial_player);
        ButterKnife.bind(this);

        // These bitmaps are only read for their pixel width and height to size and place views.
        // The casts require each resource to be a bitmap drawable, otherwise a ClassCastException
        // is thrown here.
        homeBitmap          = (BitmapDrawable) getResources().getDrawable(R.drawable.tuto_vp_home);
        muteBitmap          = (BitmapDrawable) getResources().getDrawable(R.drawable.tuto_camera_mute);
        timelineScrollBitmap= (BitmapDrawable) getResources().getDrawable(R.drawable.tuto_camera_timeline_scroll);
        timelineAxisBitmap  = (BitmapDrawable) getResources().getDrawable(R.drawable.tuto_camera_timeline_axis);
        timelineZBitmap     = (BitmapDrawable) getResources().getDrawable(R.drawable.tuto_camera_timeline_z);



        // Create a SparkleMotion instance and attach it to our SparkleViewPagerLayout
        sparkleMotion = SparkleMotion.with(pagerLayout);

        // If building the views runs out of memory, finish() is requested. finish() does not
        // return from this method, so the remaining setup below still executes.
        try {
            buildImages(pagerLayout, sparkleMotion);
        } catch (OutOfMemoryError e) {
            Log.e("CameraPlayerTutoAct", "no more memory " + e.toString());
            // Stop this activity
            finish();
        }

        // This step reads homeBitmap, so it has to come after the bitmaps are loaded above.
        animatePhoneContainer();

        // The adapter supplies the tutorial pages; SparkleMotion animations react to this pager's
        // scroll.
        pagerLayout.getViewPager().setAdapter(new TutorialVideoPlayerPagerAdapter(this));
        // Keeps up to seven pages on each side of the current one instantiated, so views looked up
        // by id across pages remain in the hierarchy.
        pagerLayout.getViewPager().setOffscreenPageLimit(7);

        pageIndicator.setSelectedColor(getResources().getColor(R.color.white));
        pageIndicator.setViewPager(pagerLayout.getViewPager());

        // Decor placement needs measured sizes, which exist only after a layout pass, so the rest
        // of the setup is deferred to layoutListener.
        pagerLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // On the video-player-only help path the logo intro plays, and logoListener reveals the
        // pager and indicator when the fade-out ends. Every other path hides the logo and shows
        // the pager and indicator at once.
        if (HelpFragment.currentPath==HelpFragment.TutorialPath.VideoPlayerOnlyPath){
            mLogo.startAnimation(createLogoAnimation(logoListener));
        } else {
            mLogo.setVisibility(View.GONE);
            pagerLayout.setVisibility(View.VISIBLE);
            pageIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Base-class hook answered with false for this screen.
     */
    @Override
    protected boolean shouldNeedValidSession() {
        return false;
    }

    /**
     * The android phone container slides down on the first page
     */
    private void animatePhoneContainer() {
        // Bound to page 0 only: as the user scrolls from page 0 toward page 1, the container moves
        // from no offset to twice the home bitmap height downward. For example, a 600 px tall
        // bitmap gives a 1200 px slide.
        TranslationAnimation translation = new TranslationAnimation(
                Page.singlePage(0),
                0, 0,
                0, homeBitmap.getBitmap().getHeight()*2,
                true);
        // Decelerating makes the container move fast at the start of the swipe and settle slowly.
        translation.setInterpolator(new DecelerateInterpolator());
        // The target is found by view id, so the container must exist in the pager's inflated
        // pages.
        sparkleMotion.animate(translation).on(R.id.android_phone_container);
    }


    /**
     * create all the imageViews contained in the view, as well as the labels
     */
    private void buildImages(SparkleViewPagerLayout layout, SparkleMotion sparkleMotion) {

        // Logged at error level so it shows up under default log filters.
        Log.e("CameraPlayerTutoAct", "BUILD IMAGES ");

        //region CALCULATING MEASURES
        float plugSize = muteBitmap.getBitmap().getHeight() * imageScale;
        // Width left for each label beside the column of plugs: screen width minus three small
        // margins minus one plug. For example, 1080 - 3*24 - 120 gives 888 px.
        float remainingWidth =  AnimationHelper.getScreenWidth(this) - AnimationHelper.getSmallMarginPx(this) * 3 - plugSize;
        // Converts 25 dp to pixels. At a density of 3.0 this is 75 px.
        float topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
        float titleHeight = AnimationHelper.processTitleHeight(this, getString(R.string.TutoCameraPlayer_002_title1));
        // Vertical space below the title, after a margin above and below it, that the five rows of
        // plugs and labels share.
        float remainingHeight = AnimationHelper.getScreenHeight(this) - titleHeight - topMargin * 2;
        // The mute bitmap's width is used as the height of one row, because the plugs are laid out
        // one per row.
        float plugGridHeight = muteBitmap.getBitmap().getWidth() * imageScale;
        // Leftover height split into ten equal gaps, two per row for five rows. For example,
        // remainingHeight 1500 and plugGridHeight 120 give (1500 - 600) / 10 = 90.
        float plugGridMargin = (remainingHeight - 5 * plugGridHeight) / 10;
        // The first label sits two gaps down. Each following label moves down by one row plus two
        // gaps, so with the numbers above the tops are 180, 480, 780 and 1080.
        float textTopPos = 2 * plugGridMargin;
        float h;
        //endregion

        //region PLUGS
        privacyImage = new ImageView(layout.getContext());
        // The plug icons are created here but placed later: layoutListener gives them size and
        // margins, and buildDecor animates them.
        privacyImage.setImageResource(R.drawable.tuto_camera_privacy);
        muteImage = new ImageView(layout.getContext());
        muteImage.setImageResource(R.drawable.tuto_camera_mute);
        talkImage = new ImageView(layout.getContext());
        talkImage.setImageResource(R.drawable.tuto_camera_talk);
        captureImage = new ImageView(layout.getContext());
        captureImage.setImageResource(R.drawable.tuto_camera_capture);
        videothequeImage = new ImageView(layout.getContext());
        videothequeImage.setImageResource(R.drawable.tuto_camera_videotheque);
        //endregion

        //region TEXTS
        String text5 = getString(R.string.TutoCameraPlayer_002_text5);
        // h is the label's height for this text at the available width. The label is then lifted
        // by a quarter of h from its row top.
        h = AnimationHelper.processExplainHeight(this, text5, (int) remainingWidth);
        TextView text5View = AnimationHelper.createLabel(
                this,
                (int) AnimationHelper.getSmallMarginPx(this),
                text5,
                Gravity.LEFT,
                (int) remainingWidth,
                (int) (textTopPos - h / 4));
        // The Decor built here is not stored. buildDecor creates its own labels and Decors and
        // attaches the animations to those.
        new Decor.Builder(text5View)
                .setPage(Page.pageRange(0, 2))
                .build();
        // Advances to the next row. With the sample numbers, each step is 120 + 180 = 300 px.
        textTopPos += plugGridHeight + 2 * plugGridMargin;

        String text4 = getString(R.string.TutoCameraPlayer_002_text4);
        h = AnimationHelper.processExplainHeight(this, text4, (int) remainingWidth);
        TextView text4View = AnimationHelper.createLabel(
                this,
                (int) AnimationHelper.getSmallMarginPx(this),
                text4,
                Gravity.LEFT,
                (int) remainingWidth,
                (int) (textTopPos - h / 4));
        new Decor.Builder(text4View)
                .setPage(Page.pageRange(0, 2))
                .build();
        textTopPos += plugGridHeight + 2 * plugGridMargin;

        String text3 = getString(R.string.TutoCameraPlayer_002_text3);
        h = AnimationHelper.processExplainHeight(this, text3, (int) remainingWidth);
        TextView text3View = AnimationHelper.createLabel(
                this,
                (int) AnimationHelper.getSmallMarginPx(this),
                text3,
                Gravity.LEFT,
                (int) remainingWidth,
                (int) (textTopPos - h / 4));
        new Decor.Builder(text3View)
                .setPage(Page.pageRange(0, 2))
                .build();
        textTopPos += plugGridHeight + 2 * plugGridMargin;

        String text2 = getString(R.string.TutoCameraPlayer_002_text2);
        h = AnimationHelper.processExplainHeight(this, text2, (int) remainingWidth);
        TextView text2View = AnimationHelper.createLabel(
                this,
                (int) AnimationHelper.getSmallMarginPx(this),
                text2,
                Gravity.LEFT,
                (int) remainingWidth,
                (int) (textTopPos - h / 4));
        new Decor.Builder(text2View)
                .setPage(Page.pageRange(0, 2))
                .build();

        // textTopPos was not advanced after text2, so this label adds one row step itself. With
        // the sample numbers that puts it at 1080 + 300 = 1380.
        String text1 = getString(R.string.TutoCameraPlayer_002_text1);
        h = AnimationHelper.processExplainHeight(this, text1, (int) remainingWidth);
        TextView text1View = AnimationHelper.createLabel(
                this,
                (int) AnimationHelper.getSmallMarginPx(this),
                text1,
                Gravity.LEFT,
                (int) remainingWidth,
                (int) (2 * plugGridMargin + plugGridHeight + textTopPos - h / 4));
        new Decor.Builder(text1View)
                .setPage(Page.pageRange(0, 2))
                .build();
        //endregion

        timelineZImage = new ImageView(layout.getContext());
        // The images from here on appear on later pages. They only get a drawable now; their
        // placement is set by layoutListener.
        timelineZImage.setImageResource(R.drawable.tuto_camera_timeline_z);

        homeImage = new ImageView(layout.getContext());
        homeImage.setImageResource(R.drawable.tuto_vp_home);

        downloadZImage = new ImageView(layout.getContext());
        downloadZImage.setImageResource(R.drawable.tuto_camera_download_z);

        timelineScrollImage = new ImageView(layout.getContext());
        timelineScrollImage.setImageResource(R.drawable.tuto_camera_timeline_scroll);

        timelineAxisImage = new ImageView(layout.getContext());
        timelineAxisImage.setImageResource(R.drawable.tuto_camera_timeline_axis);

        motionZImage = new ImageView(layout.getContext());
        motionZImage.setImageResource(R.drawable.tuto_camera_motion_z);

        privacyZImage = new ImageView(layout.getContext());
        privacyZImage.setImageResource(R.drawable.tuto_camera_privacy_z);

        videoZImage = new ImageView(layout.getContext());
        videoZImage.setImageResource(R.drawable.tuto_camera_video_z);

        homeZoomImage = new ImageView(layout.getContext());
        homeZoomImage.setImageResource(R.drawable.tuto_camera_home_zoom);
    }

    /**
     * animate all the images. We need to build a Decor for each image, and animate the decor
     * (not the images)
     */
    private void buildDecor(SparkleViewPagerLayout layout, SparkleMotion sparkleMotion) {
        // Runs only from layoutListener, after imageScale and all layout params are final.
        Log.e("CameraPlayerTutoAct", "BUILD DECOR ");

        //region CALCULATING MEASURES
        float plugSize = muteBitmap.getBitmap().getHeight() * imageScale;
        // Scaled height of the home image, which every plug position below is derived from.
        float mapSize = homeBitmap.getBitmap().getHeight() * imageScale;
        // Top of a plug centred at half the map height. For example, mapSize 900 and plugSize 120
        // give 450 - 60 = 390.
        float topMap = mapSize * 0.50f - plugSize / 2;
        // Horizontal distance from a centred plug to the label column on the left: half the
        // screen, minus half a plug, minus a small margin.
        float leftColumn = AnimationHelper.getScreenWidth(this) / 2 - plugSize / 2 - AnimationHelper.getSmallMarginPx(this);
        float remainingWidth =  AnimationHelper.getScreenWidth(this) - AnimationHelper.getSmallMarginPx(this) * 3 - plugSize;
        // With the sample numbers, rowHeight is 390 - 60 = 330. The plugs' vertical targets start
        // from this value.
        float rowHeight = topMap - plugSize / 2;

        float topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
        float titleHeight = AnimationHelper.processTitleHeight(this, getString(R.string.TutoCameraPlayer_002_title1));
        float remainingHeight = AnimationHelper.getScreenHeight(this) - titleHeight - topMargin * 2;
        float plugGridHeight = muteBitmap.getBitmap().getWidth() * imageScale;
        float plugGridMargin = (remainingHeight - 5 * plugGridHeight) / 10;
        float textTopPos = 2 * plugGridMargin;
        //endregion

        //region DECORS
        // Arc animation
        Decor privacyDecor = new Decor.Builder(privacyImage).setPage(Page.pageRange(0, 2)).build();
        // Each plug gets its own Decor so it can carry its own translation target.
        Decor muteDecor= new Decor.Builder(muteImage).setPage(Page.pageRange(0, 2)).build();
        Decor talkDecor = new Decor.Builder(talkImage).setPage(Page.pageRange(0, 2)).build();
        Decor captureDecor = new Decor.Builder(captureImage).setPage(Page.pageRange(0, 2)).build();
        Decor videoDecor = new Decor.Builder(videothequeImage).setPage(Page.pageRange(0, 2)).build();

        //Explanation
        String text5 = getString(R.string.TutoCameraPlayer_002_text5);
        float h = AnimationHelper.processExplainHeight(this, text5, (int) remainingWidth);
        TextView text5View = AnimationHelper.createLabel(
                this,
                (int) AnimationHelper.getSmallMarginPx(this),
                text5,
                Gravity.LEFT,
                (int) remainingWidth,
                (int) (textTopPos - h / 4));
        // This label's Decor receives its slide-in, fade and slide-out animations in the
        // images-and-texts region.
        Decor text5Decor = new Decor.Builder(text5View)
                .setPage(Page.pageRange(0, 2))
                .build();
        // Same row step as in buildImages, so these labels line up with the plug rows.
        textTopPos += 2 * plugGridMargin + plugGridHeight;

        //Explanation
        String text4 = getString(R.string.TutoCameraPlayer_002_text4);
        h = AnimationHelper.processExplainHeight(this, text4, (int) remainingWidth);
        TextView text4View = AnimationHelper.createLabel(
                this,
                (int) AnimationHelper.getSmallMarginPx(this),
                text4,
                Gravity.LEFT,
                (int) remainingWidth,
                (int) (textTopPos - h / 4));
        Decor text4Decor = new Decor.Builder(text4View)
                .setPage(Page.pageRange(0, 2))
                .build();
        textTopPos += 2 * plugGridMargin + plugGridHeight;

        //Explanation
        String text3 = getString(R.string.TutoCameraPlayer_002_text3);
        h = AnimationHelper.processExplainHeight(this, text3, (int) remainingWidth);
        TextView text3View = AnimationHelper.createLabel(
                this,
                (int) AnimationHelper.getSmallMarginPx(this),
                text3,
                Gravity.LEFT,
                (int) remainingWidth,
                (int) (textTopPos - h / 4));
        Decor text3Decor = new Decor.Builder(text3View)
                .setPage(Page.pageRange(0, 2))
                .build();
        textTopPos += 2 * plugGridMargin + plugGridHeight;

        //Explanation
        String text2 = getString(R.string.TutoCameraPlayer_002_text2);
        h = AnimationHelper.processExplainHeight(this, text2, (int) remainingWidth);
        TextView text2View = AnimationHelper.createLabel(
                this,
                (int) AnimationHelper.getSmallMarginPx(this),
                text2,
                Gravity.LEFT,
                (int) remainingWidth,
                (int) (textTopPos - h / 4));
        Decor text2Decor = new Decor.Builder(text2View)
                .setPage(Page.pageRange(0, 2))
                .build();

        //Explanation
        String text1 = getString(R.string.TutoCameraPlayer_002_text1);
        h = AnimationHelper.processExplainHeight(this, text1, (int) remainingWidth);
        TextView text1View = AnimationHelper.createLabel(
                this,
                (int) AnimationHelper.getSmallMarginPx(this),
                text1,
                Gravity.LEFT,
                (int) remainingWidth,
                (int) (2 * plugGridMargin + plugGridHeight + textTopPos - h / 4));
        Decor text1Decor = new Decor.Builder(text1View)
                .setPage(Page.pageRange(0, 2))
                .build();

        // Timeline Z
        Decor timelineZDecor = new Decor.Builder(timelineZImage)
                .setPage(Page.pageRange(1, 4))
                .build();

        // Home
        Decor homeDecor = new Decor.Builder(homeImage)
                .setPage(Page.pageRange(0, 4))
                .build();

        // Download pictures
        Decor downloadDecor = new Decor.Builder(downloadZImage)
                .setPage(Page.pageRange(3, 5))
                .build();

        // Slider image
        Decor timelineScrollDecor = new Decor.Builder(timelineScrollImage)
                .setPage(Page.pageRange(3, 8))
                .build();

        // Timeline Axis
        Decor timelineAxisDecor = new Decor.Builder(timelineAxisImage)
                .setPage(Page.pageRange(3, 8))
                .build();

        // Motion Z
        Decor motionZDecor = new Decor.Builder(motionZImage)
                .setPage(Page.pageRange(3, 6))
                .build();

        // Privacy Z
        Decor privacyZDecor = new Decor.Builder(privacyZImage)
                .setPage(Page.pageRange(4, 7))
                .build();

        // Video Z
        Decor videoZDecor = new Decor.Builder(videoZImage)
                .setPage(Page.pageRange(5, 8))
                .build();

        // Home zoom
        new Decor.Builder(homeZoomImage)
                .setPage(Page.pageRange(6, 8))
                .build();
        //endregion

        //region ANIMATIONS
        //region Parking animations
        TranslationAnimation homeAnimationIn0 = new TranslationAnimation(
                Page.singlePage(0),
                0, 0,
                -AnimationHelper.getScreenWidth(this), 0,
                true
        );

        // On page 1 the home image rises from one screen height below back to its place.
        TranslationAnimation homeAnimationIn1 = new TranslationAnimation(
                Page.singlePage(1),
                0, AnimationHelper.getScreenHeight(this),
                0, 0,
                true
        );

        // Bound to page 3: the home image drops by one screen height and leaves the screen.
        TranslationAnimation homeAnimationOut4 = new TranslationAnimation(
                Page.singlePage(3),
                0, 0,
                0, AnimationHelper.getScreenHeight(this),
                true
        );

        // Fades out during page 0 while the home image slides left off screen.
        com.ifttt.sparklemotion.animations.AlphaAnimation homeAnimationFadeOut0 = new com.ifttt.sparklemotion.animations.AlphaAnimation(
                Page.singlePage(0),
                1.0f, 0.0f
        );

        // Fades back in during page 1 while the image rises into place.
        com.ifttt.sparklemotion.animations.AlphaAnimation homeAnimationFadeIn1 = new com.ifttt.sparklemotion.animations.AlphaAnimation(
                Page.singlePage(1),
                0.0f, 1.0f
        );

        // All five animations drive the single home Decor, each one only on its own page.
        sparkleMotion.animate(
                homeAnimationIn0,
                homeAnimationIn1,
                homeAnimationOut4,
                homeAnimationFadeOut0,
                homeAnimationFadeIn1
        ).on(homeDecor);
        //endregion

        //region Arc animations
        ScaleAnimation plugScale0to1 = new ScaleAnimation(
                Page.singlePage(0),
                0.33f, 0.33f,
                1.0f, 1.0f
        );

        // The plugs grow to full size while leaving for the column on page 0 and shrink back to a
        // third on page 1 as they return.
        ScaleAnimation plugScale1to2 = new ScaleAnimation(
                Page.singlePage(1),
                1.0f, 1.0f,
                0.33f, 0.33f
        );

        // One pair of scale animations is shared by all five plug Decors.
        sparkleMotion.animate(plugScale0to1, plugScale1to2).on(privacyDecor, muteDecor, talkDecor, captureDecor, videoDecor);
        //endregion

        //region Images arc animations
        float arcRowTop = rowHeight - plugSize / 2;
        // These repeat the row-layout measures from the top of this method, so the plug targets
        // use the same gap and row size as the labels.
        float muteMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
        float muteTitleHeight = AnimationHelper.processTitleHeight(this, getString(R.string.TutoCameraPlayer_002_title1));
        float muteRemainingHeight = AnimationHelper.getScreenHeight(this) - muteTitleHeight - muteMargin * 2;
        float mutePlugGridHeight = muteBitmap.getBitmap().getWidth() * imageScale;
        float mutePlugGridMargin = (muteRemainingHeight - 5 * mutePlugGridHeight) / 10;
        // The bottom plug's vertical target sits one gap above rowHeight.
        float videoTop = rowHeight - mutePlugGridMargin;
        // Horizontal gap between plugs: 65.5% of the scaled home width, minus five rows, over ten.
        // For example, a home width of 1000 and a row size of 120 give (655 - 600) / 10 = 5.5.
        // layoutListener computes the same value as margin.
        float columnMargin = (homeBitmap.getBitmap().getWidth() * imageScale * 0.655f - 5 * mutePlugGridHeight) / 10;

        // Videotheque
        TranslationAnimation videoIn0 = new TranslationAnimation(
                Page.singlePage(0),
                0, 0,
                -(2 * mutePlugGridHeight + 4 * columnMargin) - leftColumn, videoTop,
                true
        );
        // Swaps to the alternate drawable once page 0 is more than 70% scrolled, while the plug is
        // near its column spot. The resource is set again on every animation frame.
        videoIn0.setAnimationListener(new com.ifttt.sparklemotion.Animation.AnimationListener() {
            @Override
            public void onAnimationRunning(View view, float fraction) {
                if (fraction > 0.7f) {
                    videothequeImage.setImageResource(R.drawable.tuto_camera_videotheque2);
                } else {
                    videothequeImage.setImageResource(R.drawable.tuto_camera_videotheque);
                }
            }
        });
        // Reverses the page-0 move on page 1, starting from the column spot and ending at the
        // plug's laid-out position.
        TranslationAnimation videoOut1 = new TranslationAnimation(
                Page.singlePage(1),
                -(2 * mutePlugGridHeight + 4 * columnMargin) - leftColumn, videoTop,
                0, 0,
                true
        );
        // On the way back the alternate drawable stays for the first 30% of page 1, so it mirrors
        // the threshold used on the way in.
        videoOut1.setAnimationListener(new com.ifttt.sparklemotion.Animation.AnimationListener() {
            @Override
            public void onAnimationRunning(View view, float fraction) {
                if (fraction < 0.3f) {
                    videothequeImage.setImageResource(R.drawable.tuto_camera_videotheque2);
                } else {
                    videothequeImage.setImageResource(R.drawable.tuto_camera_videotheque);
                }
            }
        });
        // The video plug starts two steps right of centre (leftMargin 2*row + 4*gap), so
        // subtracting that offset and leftColumn puts it in the label column.
        sparkleMotion.animate(videoIn0, videoOut1).on(videoDecor);

        // Capture
        float captureTop = videoTop - (2 * mutePlugGridMargin + mutePlugGridHeight);
        // The capture plug starts one step right of centre, so subtracting row + 2*gap brings it
        // back to centre before shifting it left by leftColumn.
        TranslationAnimation captureIn0 = new TranslationAnimation(
                Page.singlePage(0),
                0, 0,
                -(2 * columnMargin + mutePlugGridHeight) - leftColumn, captureTop,
                true
        );
        captureIn0.setAnimationListener(new com.ifttt.sparklemotion.Animation.AnimationListener() {
            @Override
            public void onAnimationRunning(View view, float fraction) {
                if (fraction > 0.7f) {
                    captureImage.setImageResource(R.drawable.tuto_camera_capture2);
                } else {
                    captureImage.setImageResource(R.drawable.tuto_camera_capture);
                }
            }
        });
        TranslationAnimation captureOut1 = new TranslationAnimation(
                Page.singlePage(1),
                -(2 * columnMargin + mutePlugGridHeight) - leftColumn, captureTop,
                0, 0,
                true
        );
        captureOut1.setAnimationListener(new com.ifttt.sparklemotion.Animation.AnimationListener() {
            @Override
            public void onAnimationRunning(View view, float fraction) {
                if (fraction < 0.3f) {
                    captureImage.setImageResource(R.drawable.tuto_camera_capture2);
                } else {
                    captureImage.setImageResource(R.drawable.tuto_camera_capture);
                }
            }
        });
        sparkleMotion.animate(captureIn0, captureOut1).on(captureDecor);

        // Talk
        float talkTop = captureTop - (2 * mutePlugGridMargin + mutePlugGridHeight);
        // The talk plug is laid out at the centre, so only leftColumn is needed to move it into
        // the column.
        TranslationAnimation talkIn0 = new TranslationAnimation(
                Page.singlePage(0),
                0, 0,
                -leftColumn, talkTop,
                true
        );
        talkIn0.setAnimationListener(new com.ifttt.sparklemotion.Animation.AnimationListener() {
            @Override
            public void onAnimationRunning(View view, float fraction) {
                if (fraction > 0.7f) {
                    talkImage.setImageResource(R.drawable.tuto_camera_talk2);
                } else {
                    talkImage.setImageResource(R.drawable.tuto_camera_talk);
                }
            }
        });
        TranslationAnimation talkOut1 = new TranslationAnimation(
                Page.singlePage(1),
                -leftColumn, talkTop,
                0, 0,
                true
        );
        talkOut1.setAnimationListener(new com.ifttt.sparklemotion.Animation.AnimationListener() {
            @Override
            public void onAnimationRunning(View view, float fraction) {
                if (fraction < 0.3f) {
                    talkImage.setImageResource(R.drawable.tuto_camera_talk2);
                } else {
                    talkImage.setImageResource(R.drawable.tuto_camera_talk);
                }
            }
        });
        sparkleMotion.animate(talkIn0, talkOut1).on(talkDecor);

        // Mute
        float muteTop = talkTop - (2 * mutePlugGridMargin + mutePlugGridHeight);
        // The mute plug starts one step left of centre, so row + 2*gap is added back before
        // shifting left by leftColumn.
        TranslationAnimation muteIn0 = new TranslationAnimation(
                Page.singlePage(0),
                0, 0,
                2 * columnMargin + mutePlugGridHeight - leftColumn, muteTop,
                true
        );
        muteIn0.setAnimationListener(new com.ifttt.sparklemotion.Animation.AnimationListener() {
            @Override
            public void onAnimationRunning(View view, float fraction) {
                if (fraction > 0.7f) {
                    muteImage.setImageResource(R.drawable.tuto_camera_mute2);
                } else {
                    muteImage.setImageResource(R.drawable.tuto_camera_mute);
                }
            }
        });
        TranslationAnimation muteOut1 = new TranslationAnimation(
                Page.singlePage(1),
                2 * columnMargin + mutePlugGridHeight - leftColumn, muteTop,
                0, 0,
                true
        );
        muteOut1.setAnimationListener(new com.ifttt.sparklemotion.Animation.AnimationListener() {
            @Override
            public void onAnimationRunning(View view, float fraction) {
                if (fraction < 0.3f) {
                    muteImage.setImageResource(R.drawable.tuto_camera_mute2);
                } else {
                    muteImage.setImageResource(R.drawable.tuto_camera_mute);
                }
            }
        });
        sparkleMotion.animate(muteIn0, muteOut1).on(muteDecor);

        // Privacy
        float arcBottom = arcRowTop - 3 * plugSize / 2 - 3 * plugSize / 2 - 3 * plugSize / 2 - 3 * plugSize / 2;
        // The privacy plug targets the top row, four row steps above the video plug.
        float privacyTop = muteTop - (2 * mutePlugGridMargin + mutePlugGridHeight);
        // The privacy plug starts two steps left of centre, so 2*row + 4*gap is added back. All
        // five plugs end at the same x and form a vertical column from privacy down to video.
        TranslationAnimation privacyIn0 = new TranslationAnimation(
                Page.singlePage(0),
                0, 0,
                2 * mutePlugGridHeight + 4 * columnMargin - leftColumn, privacyTop,
                true
        );
        privacyIn0.setAnimationListener(new com.ifttt.sparklemotion.Animation.AnimationListener() {
            @Override
            public void onAnimationRunning(View view, float fraction) {
                if (fraction > 0.7f) {
                    privacyImage.setImageResource(R.drawable.tuto_camera_privacy2);
                } else {
                    privacyImage.setImageResource(R.drawable.tuto_camera_privacy);
                }
            }
        });
        TranslationAnimation privacyOut1 = new TranslationAnimation(
                Page.singlePage(1),
                2 * mutePlugGridHeight + 4 * columnMargin - leftColumn, privacyTop,
                0, 0,
                true
        );
        privacyOut1.setAnimationListener(new com.ifttt.sparklemotion.Animation.AnimationListener() {
            @Override
            public void onAnimationRunning(View view, float fraction) {
                if (fraction < 0.3f) {
                    privacyImage.setImageResource(R.drawable.tuto_camera_privacy2);
                } else {
                    privacyImage.setImageResource(R.drawable.tuto_camera_privacy);
                }
            }
        });
        sparkleMotion.animate(privacyIn0, privacyOut1).on(privacyDecor);
        //endregion

        //region IMAGES AND TEXTS
        TranslationAnimation textOutAnimation0 = new TranslationAnimation(
                Page.singlePage(0),
                AnimationHelper.getScreenWidth(this), 0,
                plugSize / 2, 0,
                true
        );
        // Acceleration with factor 4 keeps this label off screen for most of page 0 and then
        // rushes it in. The different interpolators on the five labels make them arrive at
        // different moments.
        textOutAnimation0.setInterpolator(new AccelerateInterpolator(4.0f));

        // Each label fades out over page 1 while it moves left.
        com.ifttt.sparklemotion.animations.AlphaAnimation textAlphaEqualiser1 = new com.ifttt.sparklemotion.animations.AlphaAnimation(
                Page.singlePage(1),
                1.0f, 0.0f
        );
        textAlphaEqualiser1.setInterpolator(new DecelerateInterpolator(2.0f));

        // On page 1 the label moves from plugSize/2 to -plugSize. For example, with plugSize 120
        // it goes from 60 px to -120 px.
        TranslationAnimation textOutAnimation1 = new TranslationAnimation(
                Page.singlePage(1),
                plugSize / 2, 0,
                -plugSize, 0,
                true
        );

        sparkleMotion.animate(textOutAnimation0, textAlphaEqualiser1, textOutAnimation1).on(text5Decor);

        // Page 0 slides the label in from the screen's right edge to plugSize/2.
        TranslationAnimation text4In0 = new TranslationAnimation(
                Page.singlePage(0),
                AnimationHelper.getScreenWidth(this), 0,
                plugSize / 2, 0,
                true
        );

        // A milder acceleration than text5, so this label arrives earlier.
        text4In0.setInterpolator(new AccelerateInterpolator(2.0f));

        com.ifttt.sparklemotion.animations.AlphaAnimation text4AlphaEqualiser1 = new com.ifttt.sparklemotion.animations.AlphaAnimation(
                Page.singlePage(1),
                1.0f, 0.0f
        );
        text4AlphaEqualiser1.setInterpolator(new DecelerateInterpolator(2.0f));

        TranslationAnimation text4InOut1 = new TranslationAnimation(
                Page.singlePage(1),
                plugSize / 2, 0,
                -plugSize, 0,
                true
        );

        sparkleMotion.animate(text4In0, text4AlphaEqualiser1, text4InOut1).on(text4Decor);

        // No interpolator is set on text3's entrance, so SparkleMotion's default timing applies.
        TranslationAnimation text3In0 = new TranslationAnimation(
                Page.singlePage(0),
                AnimationHelper.getScreenWidth(this), 0,
                plugSize / 2, 0,
                true
        );

        com.ifttt.sparklemotion.animations.AlphaAnimation text3AlphaEqualiser1 = new com.ifttt.sparklemotion.animations.AlphaAnimation(
                Page.singlePage(1),
                1.0f, 0.0f
        );
        text3AlphaEqualiser1.setInterpolator(new DecelerateInterpolator(2.0f));

        TranslationAnimation text3InOut1 = new TranslationAnimation(
                Page.singlePage(1),
                plugSize / 2, 0,
                -plugSize, 0,
                true
        );

        sparkleMotion.animate(text3In0, text3AlphaEqualiser1, text3InOut1).on(text3Decor);

        TranslationAnimation text2In0 = new TranslationAnimation(
                Page.singlePage(0),
                AnimationHelper.getScreenWidth(this), 0,
                plugSize / 2, 0,
                true
        );

        // Decelerating entrances lead the label in early and slow it near its place.
        text2In0.setInterpolator(new DecelerateInterpolator());

        com.ifttt.sparklemotion.animations.AlphaAnimation text2AlphaEqualiser1 = new com.ifttt.sparklemotion.animations.AlphaAnimation(
                Page.singlePage(1),
                1.0f, 0.0f
        );
        text2AlphaEqualiser1.setInterpolator(new DecelerateInterpolator(2.0f));

        TranslationAnimation text2InOut1 = new TranslationAnimation(
                Page.singlePage(1),
                plugSize / 2, 0,
                -plugSize, 0,
                true
        );

        sparkleMotion.animate(text2In0, text2AlphaEqualiser1, text2InOut1).on(text2Decor);

        // The bottom label uses the strongest deceleration of the five.
        TranslationAnimation text1In0 = new TranslationAnimation(
                Page.singlePage(0),
                AnimationHelper.getScreenWidth(this), 0,
                plugSize / 2, 0,
                true
        );

        text1In0.setInterpolator(new DecelerateInterpolator(2.0f));

        com.ifttt.sparklemotion.animations.AlphaAnimation text1AlphaEqualiser1 = new com.ifttt.sparklemotion.animations.AlphaAnimation(
                Page.singlePage(1),
                1.0f, 0.0f
        );
        text1AlphaEqualiser1.setInterpolator(new DecelerateInterpolator(2.0f));

        TranslationAnimation text1InOut1 = new TranslationAnimation(
                Page.singlePage(1),
                plugSize / 2, 0,
                -plugSize, 0,
                true
        );

        sparkleMotion.animate(text1In0, text1AlphaEqualiser1, text1InOut1).on(text1Decor);
        //endregion

        //region TIMELINE
        ScaleAnimation timelineZ1 = new ScaleAnimation(
                Page.singlePage(1),
                0, 0,
                1, 1
        );
        // The timeline Z grows from nothing to full size on page 1, using
        // AnimationHelper.LateLinearInterpolator for the timing.
        timelineZ1.setInterpolator(new AnimationHelper.LateLinearInterpolator());
        // The timeline Z shrinks to nothing on page 2.
        ScaleAnimation timelineZ2 = new ScaleAnimation(
                Page.singlePage(2),
                1, 1,
                0, 0
        );
        timelineZ2.setInterpolator(new DecelerateInterpolator(2.0f));

        // Both scale animations act on the timeline Z Decor, whose range is pages 1 to 4.
        sparkleMotion.animate(timelineZ1, timelineZ2).on(timelineZDecor);
        // The download image grows on page 2 as the timeline Z shrinks, so one image hands over to
        // the other.
        ScaleAnimation downloadAnimation0 = new ScaleAnimation(
                Page.singlePage(2),
                0, 0,
                1.0f, 1.0f
        );
        downloadAnimation0.setInterpolator(new AnimationHelper.LateLinearInterpolator());
        // The download image shrinks away on page 3.
        ScaleAnimation downloadAnimation1 = new ScaleAnimation(
                Page.singlePage(3),
                1.0f, 1.0f,
                0.0f, 0.0f
        );
        downloadAnimation1.setInterpolator(new DecelerateInterpolator(2.0f));

        sparkleMotion.animate(downloadAnimation0, downloadAnimation1).on(downloadDecor);

        //endregion

        //region SCROLLER
        int screenRight = AnimationHelper.getScreenWidth(this) / 2;

        // Scroller x positions come from fractions of the scroll bitmap width. For example, with a
        // screen 1080 px wide and a bitmap 1000 px wide: 540 - 440 = 100 here, 540 - 410 = 130 for
        // the 0.41 case, and 540 - 580 = -40 for the 0.58 case.
        float clickMargin = timelineScrollBitmap.getBitmap().getWidth() * 0.44f;
        int scrollMarginLeftDir = (int) (screenRight - clickMargin);
        float clickMargin4 = timelineScrollBitmap.getBitmap().getWidth() * 0.41f;
        int scrollMarginLeftDir4 = (int) (screenRight - clickMargin4);

        float clickMargin2 = timelineScrollBitmap.getBitmap().getWidth() * 0.58f;
        int scrollMarginLeftDir2 = (int) (screenRight - clickMargin2);

        // On page 3 the scroller slides in from the right edge to the first position.
        TranslationAnimation scrollAnimation0 = new TranslationAnimation(
                Page.singlePage(3),
                AnimationHelper.getScreenWidth(this), 0,
                scrollMarginLeftDir, 0,
                true
        );

        // On page 4 the scroller shifts left to the 0.58 position, about -40 in the example.
        TranslationAnimation scrollAnimation1 = new TranslationAnimation(
                Page.singlePage(4),
                scrollMarginLeftDir, 0,
                scrollMarginLeftDir2, 0,
                true
        );

        // On page 5 it moves back right to the 0.41 position, about 130 in the example.
        TranslationAnimation scrollAnimation2 = new TranslationAnimation(
                Page.singlePage(5),
                scrollMarginLeftDir2, 0,
                scrollMarginLeftDir4, 0,
                true
        );

        // On page 6 it leaves to the left by a full screen width plus its own width, so it ends
        // fully off screen.
        TranslationAnimation scrollAnimation3 = new TranslationAnimation(
                Page.singlePage(6),
                scrollMarginLeftDir4, 0,
                -(AnimationHelper.getScreenWidth(this) + timelineScrollBitmap.getBitmap().getWidth()), 0,
                true
        );

        // The scroller's Decor spans pages 3 to 8, and each translation acts only on its own page.
        sparkleMotion.animate(
                scrollAnimation0,
                scrollAnimation1,
                scrollAnimation2,
                scrollAnimation3
        ).on(timelineScrollDecor);
        //endregion

        //region Timeline axis
        TranslationAnimation timelineAxisInOut0 = new TranslationAnimation(
                Page.singlePage(3),
                AnimationHelper.getScreenWidth(this), 0,
                0, 0,
                true
        );

        // The axis enters from the right on page 3 and leaves to the left on page 6, framing the
        // scroller's moves.
        TranslationAnimation timelineAxisInOut1 = new TranslationAnimation(
                Page.singlePage(6),
                0, 0,
                -AnimationHelper.getScreenWidth(this), 0,
                true
        );

        sparkleMotion.animate(
                timelineAxisInOut0,
                timelineAxisInOut1
        ).on(timelineAxisDecor);
        //endregion

        // Motion Z
        ScaleAnimation motionZImageIn = new ScaleAnimation(
                Page.singlePage(3),
                0.0f, 0.0f,
                1.0f, 1.0f
        );
        // The motion Z grows on page 3 and shrinks on page 4. The privacy Z and video Z repeat
        // this one page later each, so only one Z is fully visible at a time.
        motionZImageIn.setInterpolator(new AnimationHelper.LateLinearInterpolator());
        ScaleAnimation motionZImageOut = new ScaleAnimation(
                Page.singlePage(4),
                1.0f, 1.0f,
                0.0f, 0.0f
        );
        motionZImageOut.setInterpolator(new DecelerateInterpolator(4.0f));

        sparkleMotion.animate(motionZImageIn, motionZImageOut).on(motionZDecor);

        // Privacy Z
        ScaleAnimation privacyZImageIn = new ScaleAnimation(
                Page.singlePage(4),
                0.0f, 0.0f,
                1.0f, 1.0f
        );
        // The privacy Z appears on page 4 as the motion Z shrinks.
        privacyZImageIn.setInterpolator(new AnimationHelper.LateLinearInterpolator());
        ScaleAnimation privacyZImageOut = new ScaleAnimation(
                Page.singlePage(5),
                1.0f, 1.0f,
                0.0f, 0.0f
        );
        privacyZImageOut.setInterpolator(new DecelerateInterpolator(4.0f));

        sparkleMotion.animate(privacyZImageIn, privacyZImageOut).on(privacyZDecor);

        // Video Z
        ScaleAnimation videoZImageIn = new ScaleAnimation(
                Page.singlePage(5),
                0.0f, 0.0f,
                1.0f, 1.0f
        );
        // The video Z appears on page 5 and leaves on page 6, when the scroller and axis exit.
        videoZImageIn.setInterpolator(new AnimationHelper.LateLinearInterpolator());
        ScaleAnimation videoZImageOut = new ScaleAnimation(
                Page.singlePage(6),
                1.0f, 1.0f,
                0.0f, 0.0f
        );
        videoZImageOut.setInterpolator(new DecelerateInterpolator(4.0f));
        sparkleMotion.animate(videoZImageIn, videoZImageOut).on(videoZDecor);
        //endregion


        pagerLayout.getViewPager().beginFakeDrag();
        // Dragging the pager by a hundredth of a pixel makes it dispatch a scroll, so the
        // animations registered above can apply their state for the current position before the
        // user swipes.
        pagerLayout.getViewPager().fakeDragBy(0.01f);
        pagerLayout.getViewPager().endFakeDrag();
    }

    /**
     * Builds the logo intro. AnimationSet(true) makes all members share the set's interpolator.
     */
    private AnimationSet createLogoAnimation(Animation.AnimationListener listener) {
        // Timeline in milliseconds: fade in 100 to 300, grow 500 to 800, shrink 1200 to 1500, fade
        // out 1400 to 1600.
        AnimationSet animSet = new AnimationSet(true);

        AlphaAnimation pageAppear = new AlphaAnimation(0.0f, 1.0f);
        pageAppear.setStartOffset(100);
        pageAppear.setDuration(200);
        // The same listener is attached to every member, but it only acts when fadeOutAnimation
        // ends.
        pageAppear.setAnimationListener(listener);
        // fillAfter keeps each member's final state after it finishes, so the logo does not jump
        // back between steps.
        pageAppear.setFillAfter(true);
        animSet.addAnimation(pageAppear);
        // Logo growing animation
        android.view.animation.ScaleAnimation buzzLogo = new android.view.animation.ScaleAnimation(
                0.01f, 1f,
                0.01f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        // Scaling from 1% to full size around the logo's centre, with both pivots at 0.5 relative
        // to the view itself.
        buzzLogo.setStartOffset(500);
        buzzLogo.setDuration(300);
        buzzLogo.setAnimationListener(listener);
        buzzLogo.setFillAfter(true);
        animSet.addAnimation(buzzLogo);

        // Logo shrinking animation
        android.view.animation.ScaleAnimation buzzUnLogo = new android.view.animation.ScaleAnimation(
                1f, 0.01f,
                1f, 0.01f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        // The shrink starts 400 ms after the grow finishes and overlaps the final fade by 100 ms.
        buzzUnLogo.setStartOffset(1200);
        buzzUnLogo.setDuration(300);
        buzzUnLogo.setAnimationListener(listener);
        buzzUnLogo.setFillAfter(true);
        animSet.addAnimation(buzzUnLogo);

        // Stored in the field before being added to the set, because logoListener compares against
        // this exact instance.
        fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setStartOffset(1400);
        fadeOutAnimation.setDuration(200);
        fadeOutAnimation.setAnimationListener(listener);
        fadeOutAnimation.setFillAfter(true);
        animSet.addAnimation(fadeOutAnimation);

        return animSet;
    }

    /**
     * Listener for every member of the logo set. Only the end of the final fade triggers the pager
     * reveal.
     */
    private Animation.AnimationListener logoListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Matching by identity means the fade-in and scale members also call this method but
            // do nothing.
            if (animation == fadeOutAnimation) {
                // The logo is removed from layout, and the pager then enters with a 1200 ms
                // fade-in combined with the enter_from_bottom animation resource.
                mLogo.setVisibility(View.GONE);
                AnimationSet animationSet2 = new AnimationSet(true);
                Animation animationAlpha = new AlphaAnimation(0, 1);
                animationAlpha.setStartOffset(0);
                animationAlpha.setDuration(1200);
                animationAlpha.setFillAfter(true);
                animationSet2.addAnimation(animationAlpha);
                Animation animationTranslate = AnimationUtils.loadAnimation(TutorialVideoPlayerActivity.this,
                        R.anim.enter_from_bottom);
                animationSet2.addAnimation(animationTranslate);
                pagerLayout.startAnimation(animationSet2);
                // The views are made visible after the animation starts, so they appear already
                // under its transformation.
                pagerLayout.setVisibility(View.VISIBLE);
                pageIndicator.setVisibility(View.VISIBLE);
            }
        }

    };
    //endregion

    //region IN/OUT METHODS
    @Override
    protected boolean shouldUseWebsocket() {
        // The base class is answered with true for both websocket and event-bus use. The
        // @Subscribe handlers below rely on the bus delivering WsEvent messages to this activity.
        return true;
    }

    @Override
    protected boolean shouldUseEventBus() {
        return true;
    }
    //endregion

    //region GLOBAL LISTENER
    private boolean decorBuilt = false;
    /**
     * Runs on the first layout pass, when the pager and the blank views have measured sizes. It
     * removes itself first, so the sizing below runs once per registration.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Log.e("CameraPlayerTutoAct", "TREE LAYOUT ");

            // Before API 16 only the older method name exists for removing the listener.
            if (Build.VERSION.SDK_INT < 16) {
                pagerLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                pagerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            // Full pager height. Its half is the reference line for the vertical offsets below.
            int height = pagerLayout.getMeasuredHeight();
            // Each blank view must exist in the pager's hierarchy, or findViewById returns null
            // and this call throws.
            int h0 = pagerLayout.findViewById(R.id.blank0).getMeasuredHeight();
            int h1 = pagerLayout.findViewById(R.id.blank1).getMeasuredHeight();
            int h2 = pagerLayout.findViewById(R.id.blank2).getMeasuredHeight();
            int h3 = pagerLayout.findViewById(R.id.blank3).getMeasuredHeight();
            int h4 = pagerLayout.findViewById(R.id.blank4).getMeasuredHeight();
            int h5 = pagerLayout.findViewById(R.id.blank5).getMeasuredHeight();
            int h6 = pagerLayout.findViewById(R.id.blank6).getMeasuredHeight();

            // The smallest blank height bounds how tall the home image may be on any page.
            int minHeight = Math.min(h0, h1);
            minHeight  = Math.min(minHeight, h2);
            minHeight  = Math.min(minHeight, h3);
            minHeight  = Math.min(minHeight, h4);
            minHeight  = Math.min(minHeight, h5);
            minHeight  = Math.min(minHeight, h6);

            int bmHeight = homeBitmap.getBitmap().getHeight();
            blankHeight = minHeight;
            // Scales the home image down to exactly 90% of the smallest blank when it would exceed
            // that. For example, a smallest blank of 800 allows 720, so a 900 px bitmap gives
            // imageScale 0.8. Smaller bitmaps leave the current value unchanged.
            if (bmHeight > minHeight*0.9f) {
                // Rescale the image
                imageScale = (minHeight*0.9f)/bmHeight;
            }

            // Offset from the centre down to the scaled home image's midpoint. height/2 is integer
            // division. For example, height 1600 and a scaled image 720 tall give 800 - 360 = 440.
            float muteBottomAbs =  -(bmHeight * imageScale * 0.50f - height/2);
            // The same reference, but at 30% of the scaled image height. With the example numbers
            // this is 800 - 216 = 584.
            float timelineUpBottomAbs =  -(bmHeight * imageScale * 0.30f - height/2);

            // Here this is the scaled row size, not a height left over; it matches plugGridHeight
            // in buildDecor.
            float remainingHeight = muteBitmap.getBitmap().getWidth() *imageScale;
            // Same formula as columnMargin in buildDecor, so laid-out plug positions and animation
            // targets agree.
            float margin = (homeBitmap.getBitmap().getWidth() * imageScale * 0.655f - remainingHeight * 5) / 10;


            // Main image
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.WRAP_CONTENT,  FrameLayout.LayoutParams.WRAP_CONTENT);
            // The home image is anchored to the bottom centre, with its height scaled and its
            // width left to wrap.
            lp.gravity= Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            lp.height = (int) (bmHeight * imageScale);
            // homeImage and homeZoomImage share one LayoutParams object, so a change to lp affects
            // both.
            homeImage.setLayoutParams(lp);
            homeZoomImage.setLayoutParams(lp);
            // Plugs
            FrameLayout.LayoutParams lpMute = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.WRAP_CONTENT,  FrameLayout.LayoutParams.WRAP_CONTENT);
            lpMute.gravity= Gravity.CENTER;
            lpMute.topMargin = (int) muteBottomAbs;
            lpMute.height = (int) (muteBitmap.getBitmap().getHeight() * imageScale);
            // The five plugs form a horizontal row around the centre. Privacy and mute sit two and
            // one steps left through their right margins, talk sits at the centre, and capture and
            // video sit one and two steps right through their left margins. For example, with row
            // 100 and gap 10, privacy sits 240 px left of centre.
            lpMute.rightMargin = (int) (remainingHeight * 2 + margin * 4);
            privacyImage.setLayoutParams(lpMute);

            FrameLayout.LayoutParams lpMute2 = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.WRAP_CONTENT,  FrameLayout.LayoutParams.WRAP_CONTENT);
            lpMute2.gravity= Gravity.CENTER;
            lpMute2.topMargin = (int) muteBottomAbs;
            lpMute2.rightMargin = (int) (remainingHeight + margin * 2);
            lpMute2.height = (int) (muteBitmap.getBitmap().getHeight() * imageScale);
            muteImage.setLayoutParams(lpMute2);

            FrameLayout.LayoutParams lpMute3 = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.WRAP_CONTENT,  FrameLayout.LayoutParams.WRAP_CONTENT);
            lpMute3.gravity= Gravity.CENTER;
            lpMute3.topMargin = (int) muteBottomAbs;
            lpMute3.height = (int) (muteBitmap.getBitmap().getHeight() * imageScale);
            talkImage.setLayoutParams(lpMute3);

            FrameLayout.LayoutParams lpMute4 = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.WRAP_CONTENT,  FrameLayout.LayoutParams.WRAP_CONTENT);
            lpMute4.gravity= Gravity.CENTER;
            lpMute4.topMargin = (int) muteBottomAbs;
            lpMute4.leftMargin = (int) (remainingHeight + margin * 2);
            lpMute4.height = (int) (muteBitmap.getBitmap().getHeight() * imageScale);
            captureImage.setLayoutParams(lpMute4);

            FrameLayout.LayoutParams lpMute5 = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.WRAP_CONTENT,  FrameLayout.LayoutParams.WRAP_CONTENT);
            lpMute5.gravity= Gravity.CENTER;
            lpMute5.topMargin = (int) muteBottomAbs;
            lpMute5.leftMargin = (int) (remainingHeight * 2 + margin * 4);
            lpMute5.height = (int) (muteBitmap.getBitmap().getHeight() * imageScale);
            videothequeImage.setLayoutParams(lpMute5);

            // Z formes
            FrameLayout.LayoutParams lpTimelineZ = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.WRAP_CONTENT,  FrameLayout.LayoutParams.WRAP_CONTENT);
            lpTimelineZ.gravity= Gravity.CENTER;
            lpTimelineZ.topMargin = (int) timelineUpBottomAbs;
            // The timeline Z is centred, lowered by timelineUpBottomAbs and height-scaled by
            // imageScale.
            lpTimelineZ.height = (int) (timelineZBitmap.getBitmap().getHeight() * imageScale);
            timelineZImage.setLayoutParams(lpTimelineZ);

            FrameLayout.LayoutParams lpTimelineZDownload = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.WRAP_CONTENT,  FrameLayout.LayoutParams.WRAP_CONTENT);
            lpTimelineZDownload.gravity= Gravity.CENTER;
            // The download Z uses the plugs' vertical offset and keeps its natural size.
            lpTimelineZDownload.topMargin = (int) muteBottomAbs ;
            downloadZImage.setLayoutParams(lpTimelineZDownload);

            // Scrolling
            FrameLayout.LayoutParams scrollLp = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.WRAP_CONTENT,  FrameLayout.LayoutParams.WRAP_CONTENT);
            // The scroller is anchored to the left edge, so the x values in buildDecor are
            // measured from the left. Its width is the unscaled bitmap width.
            scrollLp.gravity= Gravity.CENTER_VERTICAL | Gravity.LEFT;
            scrollLp.width = timelineScrollBitmap.getBitmap().getWidth();
            // Lowered from the vertical centre by half the difference between screen height and
            // the smallest blank.
            scrollLp.topMargin = (int)((AnimationHelper.getScreenHeight(TutorialVideoPlayerActivity.this) - TutorialVideoPlayerActivity.this.blankHeight)/2f);
            timelineScrollImage.setLayoutParams(scrollLp);

            FrameLayout.LayoutParams axisLp = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.WRAP_CONTENT,  FrameLayout.LayoutParams.WRAP_CONTENT);
            axisLp.gravity= Gravity.CENTER;
            // Centres the axis on the scroller bitmap: half the height difference plus the
            // scroller's own offset.
            axisLp.topMargin = (int)((timelineScrollBitmap.getBitmap().getHeight() - timelineAxisBitmap.getBitmap().getHeight())/2f) +scrollLp.topMargin ;
            timelineAxisImage.setLayoutParams(axisLp);

            // Motion, privacy and video Z share the same layout params
            FrameLayout.LayoutParams zLp = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.WRAP_CONTENT,  FrameLayout.LayoutParams.WRAP_CONTENT);
            zLp.gravity= Gravity.CENTER;
            zLp.topMargin = scrollLp.topMargin;
            motionZImage.setLayoutParams(zLp);
            privacyZImage.setLayoutParams(zLp);
            videoZImage.setLayoutParams(zLp);

            // buildDecor creates new Decors and animations each time it is called. The flag limits
            // it to one call per activity instance, after the sizes above are set.
            if (!decorBuilt) {
                decorBuilt = true;
                buildDecor(pagerLayout, sparkleMotion);
            }
        }
    };
    //endregion

    //region EVENT LISTENER
    @Subscribe
    public void onEvent(WsEvent.DeviceLearnOk event) {
        // This handler has no thread mode, so it runs on the posting thread. It stores the event
        // in a static field of Step4ConnectingFragment, where it stays after this activity closes,
        // and each new event replaces the previous one.
        Log.e("CameraPlayerTutoAct", "Video tutorial got event "+event);
        Step4ConnectingFragment.mMissedEvent = event;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WsEvent.PlugInstallProgress event) {
        Log.e("CameraPlayerTutoAct", "Video tutorial got event "+event);
        // The latest plug install progress event is kept in a static field of
        // Step7InstallPlugFragment and replaced by each new one.
        Step7InstallPlugFragment.mMissedProgressEvent = event;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WsEvent.PlugReboot event) {
        Log.e("CameraPlayerTutoAct", "Video tutorial got event "+event);
        // The latest plug reboot event is stored the same way, in a static field of
        // Step7InstallPlugFragment.
        Step7InstallPlugFragment.mMissedRebootEvent = event;
    }
    //endregion

    public void close(View v) {
        // The public signature taking a View matches the form Android uses for click handlers
        // declared in a layout.
        finish();
    }

}

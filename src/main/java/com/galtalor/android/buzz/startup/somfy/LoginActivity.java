/*
 * Hosts the login screens. It picks the first fragment from the "start" extra that
 * getIntent(Context, String) sets. It then plays an intro in which the logo starts centered,
 * slides to its place, and the fragment container fades in. Fragments call back into it to lock up
 * navigation during sign-up completion and to read or store the last login email.
 */
package com.galtalor.android.buzz.startup.somfy;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorActivity;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;

public class LoginActivity extends GaltalorActivity implements Animation.AnimationListener
{

	@BindView(R.id.content_frame)
	FrameLayout mContainer;
	@BindView(R.id.logo)
	ImageView mLogo;

	@BindDimen(R.dimen.home_logo_margin)
	int mHomeLogoMargin;

	/**
	 * Value of the "start" extra that opens CompleteSignUpFragment; any other value, or none,
	 * opens HomeFragment.
	 */
	public static final String START_COMPLETE_SIGN_UP = "completesignup";

	private ObjectAnimator logoAnimator;
	private Animation containerAnimation;

	/**
	 * This static overload builds a launch intent; the no-argument getIntent() used in
	 * onPrepareView is the inherited one that returns the intent that started the activity.
	 */
	public static Intent getIntent(final Context context, final @Nullable String start)
	{
		final Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("start", start);
		return intent;
	}

	@Override
	protected void onPrepareView(final @Nullable Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_somfy_login);
		ButterKnife.bind(this);

		ToolbarHelper.setToolbar(this);
		ToolbarHelper.setNavigationOnClick(this, new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				onBackPressedSafe();
			}
		});

		syncToolbarBackstack();

		//determine where to start
		final String start = getIntent().getStringExtra("start");
		// A switch on a null String throws, so a missing extra is mapped to empty and falls
		// through to the default.
		switch(((start == null) ? "" : start))
		{
			case START_COMPLETE_SIGN_UP:
				startFragment(new CompleteSignUpFragment());
				break;
			default:
				startFragment(new HomeFragment());

		}

		//do the logo animation : show it in the middle of the screen, then move it back to its place.
		mContainer.setVisibility(View.GONE);
		final View rootView = findViewById(android.R.id.content);
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				// Removed on the first call so that setup runs once; global layout fires again on
				// every later layout pass.
				rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

				//the view is measured here, get the sizes
				int height = rootView.getHeight();
				int logoH = mLogo.getHeight();
				// Moves the logo's top from its resting place at mHomeLogoMargin to where the logo
				// is vertically centered: with height 1920, logo 200 and margin 100, the offset is
				// 960 - 100 - 100 = 760 px.
				int startYOffset = (height / 2) - (logoH / 2) - mHomeLogoMargin;
				mLogo.setTranslationY(startYOffset);

				//animate the logo back to its place
				logoAnimator = ObjectAnimator.ofFloat(mLogo, "translationY", 0f);
				logoAnimator.setDuration(800);
				logoAnimator.setStartDelay(1000);
				logoAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
				logoAnimator.start();

				//fade in the container behind
				containerAnimation = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.long_fade_in);
				// The logo waits 1000 ms and moves for 800 ms, so starting the fade at 1800 ms
				// begins it as the logo arrives.
				containerAnimation.setStartOffset(1800);
				containerAnimation.setDuration(1000);
				containerAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
				containerAnimation.setAnimationListener(LoginActivity.this);

				mContainer.startAnimation(containerAnimation);
			}
		});

	}

	@Override
	protected boolean shouldNeedValidSession()
	{
		return false;
	}

	@Override
	public void onAnimationStart(final Animation animation)
	{
		if(animation == containerAnimation)
		{
			mContainer.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAnimationEnd(final Animation animation)
	{

	}

	@Override
	public void onAnimationRepeat(final Animation animation)
	{

	}

	/**
	 * Locks or unlocks the up navigation, so that the user can be kept in the login while completing the sign up.
	 */
	public void lockInSignup(final boolean locked)
	{
		disableUpNav(locked);
	}

	public String getLatestEmail()
	{
		return getSharedPreferences("galtalor.LOGIN", MODE_PRIVATE).getString("email", "");
	}

	public void saveLatestEmail(final String string)
	{
		// apply updates the in-memory value at once and writes to disk in the background, so
		// getLatestEmail sees the new value right away.
		getSharedPreferences("galtalor.LOGIN", MODE_PRIVATE).edit().putString("email", string).apply();
	}

}

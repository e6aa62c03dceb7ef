/*
 * Shows one camera's player state on top of a TextureView, whose ExoPlayer is owned elsewhere and
 * attached through attachExoPlayer. On each onPlayerStateUpdate, computeViewState turns the player
 * mode and the connection, playback, buffering and failure flags into one ViewVideoFragmentState.
 * applyViewState then copies those visibilities onto the overlay views and fades the control bar
 * in or out. While an event plays, onPlayerPositionUpdate writes frame dates into the status text,
 * and the last date it wrote is stamped onto screenshots. The host activity supplies the manager
 * and the camera, and every step that needs them is skipped while the fragment is detached.
 */
package com.galtalor.android.mss.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresPermission;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Fragment used to display the current camera player state: either LIVE stream or RECORDED event.
 *
 * The media player is hosted outside of this fragment and attached to it.
 * The video stream is rendered by a {@link TextureView} with a specific parent for ratio management.
 * Each time the player state is updated, the fragment state is recomputed.
 *
 * The player involves several notions:
 * - "Privacy", "Offline", "No event", "Rec in progress", "Error": full-view exceptions
 * - "Status": LIVE label or the date of the displayed frame
 * - "Controls": bottom toolbar is visible (PREV/REPLAY/NEXT)
 */
public class VideoFragment extends Fragment implements View.OnClickListener, Animation.AnimationListener, CameraComponentFragment
{
	/**
	 * Parent of the TextureView; applyVideoRatio resizes it and calls setApplyRatioToWidth or
	 * setApplyRatioToHeight depending on the orientation.
	 */
	private AspectRatioFrameLayout videoContainer;
	// Visibility of mutually-exclusive blocks
	private SingleTapFrameLayout rootLayout; // To make the video single clickable
	/**
	 * Shown with the progress bar while connecting, and behind every event failure view.
	 */
	private View shutterView;
	private View privacyView;
	private View offlineView;
	private View errorView;
	private View noEventView;
	private View recInProgressView;
	// Overlaid over the video (straight to bottom/top)
	private ViewGroup controlsLayout;
	/**
	 * Render target handed to the player in attachExoPlayer; takeScreenshot reads its current
	 * frame with getBitmap.
	 */
	private TextureView videoView;
	private TextView bufferingText;
	private TextView statusText; // "LIVE/date", or hidden
	// Overlaid over the video (middle)
	private ProgressBar progressBar;

	/**
	 * Player currently drawing into videoView, or null. The fragment only borrows it:
	 * detachExoPlayer unhooks the surface and listener but does not release the player.
	 */
	private SimpleExoPlayer exoPlayer;
	/**
	 * Both fades last 450 ms on controlsLayout. The listener callbacks set the real visibility, so
	 * the bar is VISIBLE for the whole fade-in and becomes GONE only when the fade-out ends.
	 */
	private Animation fadeInAnimation;
	private Animation fadeOutAnimation;
	/**
	 * Null until the first getDateFormat call, which needs both the manager and the camera.
	 */
	@Nullable private SimpleDateFormat dateFormat; // Formatter
	/**
	 * Written by onPlayerPositionUpdate while an event date is shown, and reset to 0 in live mode.
	 * takeScreenshot stamps the current clock time when this is 0 and this frame time otherwise.
	 */
	private long lastPositionMs; // = 0: current time, else frame time
	/**
	 * Last state passed to applyViewState; onPlayerPositionUpdate reads its statusIsLive flag to
	 * decide whether it may write a date. It starts with every block GONE.
	 */
	@NonNull private ViewVideoFragmentState viewState = new ViewVideoFragmentState();

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		// Inflated with attachToRoot false because the fragment manager adds the returned view to
		// the container itself.
		View view = inflater.inflate(R.layout.galtalor_sdk_fragment_video, container, false);
		rootLayout = (SingleTapFrameLayout)view.findViewById(R.id.root);
		shutterView = view.findViewById(R.id.shutter);
		privacyView = view.findViewById(R.id.privacy);
		offlineView = view.findViewById(R.id.offline);
		errorView = view.findViewById(R.id.error_video);
		noEventView = view.findViewById(R.id.no_event);
		recInProgressView = view.findViewById(R.id.rec_in_progress);
		controlsLayout = (ViewGroup)view.findViewById(R.id.controls);
		videoContainer = (AspectRatioFrameLayout)view.findViewById(R.id.video_container);
		videoView = (TextureView)view.findViewById(R.id.video_view);
		bufferingText = (TextView)view.findViewById(R.id.text_buffering);
		statusText = (TextView)view.findViewById(R.id.text_status);
		progressBar = (ProgressBar)view.findViewById(R.id.progress);

		// A new pair is created for each view. applyViewState compares controlsLayout's animation
		// with these exact instances, so they must not be replaced while an animation runs.
		fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
		fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
		fadeInAnimation.setDuration(450);
		fadeOutAnimation.setDuration(450);
		fadeInAnimation.setAnimationListener(this);
		fadeOutAnimation.setAnimationListener(this);
		// Fill-before applies alpha 0 from the first frame of the fade-in. Fill-after keeps alpha
		// 0 after the fade-out until onAnimationEnd sets GONE, so neither fade flashes the bar at
		// full opacity.
		fadeInAnimation.setFillBefore(true);
		fadeOutAnimation.setFillAfter(true);

		view.findViewById(R.id.control_prev).setOnClickListener(this);
		view.findViewById(R.id.control_replay).setOnClickListener(this);
		view.findViewById(R.id.control_next).setOnClickListener(this);
		view.findViewById(R.id.btn_need_more).setOnClickListener(this);

		// The view is not attached yet, so applyVideoRatio only queues a layout listener here; the
		// actual resize happens on the first layout pass.
		tintProgressBar();
		applyVideoRatio(getResources().getConfiguration().orientation);
		setupTapListener();
		return view;
	}

	// Private state

	private static class ViewVideoFragmentState
	{
		/**
		 * Every block defaults to GONE, so computeViewState only switches on what the current
		 * state needs, and any block it leaves alone ends up hidden.
		 */
		private int privacyVisibility = View.GONE;
		private int offlineVisibility = View.GONE;
		private int progressVisibility = View.GONE;
		private int shutterVisibility = View.GONE;
		private int noEventVisibility = View.GONE;
		private int errorVisibility = View.GONE;
		private int controlsVisibility = View.GONE;
		private int statusVisibility = View.GONE;
		private int recVisibility = View.GONE;
		/**
		 * False when applyViewState should write the LIVE label (live mode), and true when the
		 * status shows event dates from onPlayerPositionUpdate.
		 */
		private boolean statusIsLive = false;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// The player outlives this view, so it is unhooked from the TextureView being destroyed; a
		// new view then needs another attachExoPlayer call before it shows video.
		detachExoPlayer();
	}

	// Activity lifestyle

	@Override
	public void onStart()
	{
		super.onStart();
		// From API 24 on, a started but paused activity can still be visible in multi-window mode,
		// so playback follows start/stop there and resume/pause below that level. Each branch is
		// paired with the matching pause in onStop or onPause.
		if (Util.SDK_INT > 23 && getManager() != null)
		{
			getManager().resumePlayer();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (Util.SDK_INT <= 23 && getManager() != null)
		{
			getManager().resumePlayer();
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		if (Util.SDK_INT <= 23 && getManager() != null)
		{
			getManager().pausePlayer();
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();
		if (Util.SDK_INT > 23 && getManager() != null)
		{
			getManager().pausePlayer();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Re-queues the layout listener so the container's width and height rules flip with the
		// new orientation.
		applyVideoRatio(newConfig.orientation);
	}

	@Override
	public void onClick(View v)
	{
		// The three playback buttons need the manager from the host, so taps while detached do
		// nothing; the upsell button only needs the host itself.
		if (getManager() != null && v.getId() == R.id.control_prev)
		{
			getManager().playPreviousEvent();
		}
		else if (getManager() != null && v.getId() == R.id.control_replay)
		{
			getManager().replayEvent();
		}
		else if (getManager() != null && v.getId() == R.id.control_next)
		{
			getManager().playNextEvent();
		}
		else if (getPlayerHost() != null && v.getId() == R.id.btn_need_more)
		{
			getPlayerHost().presentUpsell();
		}
	}

	// Low level UI update

	/**
	 * Notifies that the player state is changed (see {@link CameraPlayerState} for possible values).
	 */
	@Override
	@SuppressWarnings("ResourceType")
	public void onPlayerStateUpdate(@NonNull CameraPlayerState state, @NonNull GaltalorVideoDevice camera)
	{
		// The state is rebuilt from scratch each time rather than patched, then stored so
		// onPlayerPositionUpdate can read statusIsLive.
		viewState = computeViewState(camera, state);
		// Mode 1 is the live branch of computeViewState; clearing the position makes
		// takeScreenshot stamp the clock time instead of an old event frame time.
		if (state.getPlayerMode() == 1)
		{
			lastPositionMs = 0;
		}
		applyViewState(viewState);
	}

	/**
	 * Notifies that the player position is changed and which date should be displayed.
	 * This method has no effect unless the status text is visible and shows an event date.
	 */
	public void onPlayerPositionUpdate(long positionMs)
	{
		// Writes only while the status shows event dates. In live mode statusIsLive is false, so
		// the LIVE label set by applyViewState is kept. The position is formatted in the camera's
		// time zone, not the phone's.
		if (getManager() != null && getCamera() != null && statusText.getVisibility() == View.VISIBLE && viewState.statusIsLive)
		{
			lastPositionMs = positionMs;
			statusText.setText(getDateFormat(getManager(), getCamera()).format(new Date(lastPositionMs)));
		}
	}

	@SuppressWarnings("deprecation")
	private void tintProgressBar()
	{
		// Before Lollipop the indeterminate drawable is tinted through a DrawableCompat wrap and
		// unwrap; from Lollipop on, a SRC_IN color filter recolors it directly. Both paths use
		// white_alpha230.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
		{
			Drawable progressBarDrawable = DrawableCompat.wrap(progressBar.getIndeterminateDrawable());
			DrawableCompat.setTint(progressBarDrawable, ContextCompat.getColor(getContext(), R.color.white_alpha230));
			progressBar.setIndeterminateDrawable(DrawableCompat.unwrap(progressBarDrawable));
		}
		else
		{
			progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.white_alpha230), PorterDuff.Mode.SRC_IN);
		}
	}

	private void applyVideoRatio(final int orientation)
	{
		// One-shot listener: on the first layout it removes itself, then rewrites the container's
		// layout params once layout has settled.
		videoContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				// Removing a listener from a dead observer throws, so removal is skipped in that
				// case; the resize still runs.
				if (videoContainer.getViewTreeObserver().isAlive())
				{
					videoContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
				ViewGroup.LayoutParams ll = videoContainer.getLayoutParams();
				// Landscape fills the height and derives the width from the ratio; portrait fills
				// the width and derives the height. Any other orientation value keeps the current
				// params and only requests a layout.
				if (orientation == Configuration.ORIENTATION_LANDSCAPE)
				{
					ll.width = ViewGroup.LayoutParams.WRAP_CONTENT;
					ll.height = ViewGroup.LayoutParams.MATCH_PARENT;
					videoContainer.setApplyRatioToWidth();
				}
				else if (orientation == Configuration.ORIENTATION_PORTRAIT)
				{
					ll.width = ViewGroup.LayoutParams.MATCH_PARENT;
					ll.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					videoContainer.setApplyRatioToHeight();
				}
				videoContainer.requestLayout();
			}
		});
	}

	private void setupTapListener()
	{
		rootLayout.setSingleTapListener(new SingleTapFrameLayout.OnSingleTapListener()
		{
			@Override
			public void onSingleTap()
			{
				// A single tap on the root only asks the manager to refresh the toolbar; nothing
				// in this view changes directly.
				if (getManager() != null)
				{
					getManager().refreshToolbar();
				}
			}
		});
	}

	// Date format

	private SimpleDateFormat getDateFormat(@NonNull CameraManagerFragment manager, @NonNull GaltalorVideoDevice camera)
	{
		// Built only once, so later calls reuse the first locale, 12/24-hour pattern and camera
		// time zone even if those settings change. The pattern has a two-digit day, short month
		// name, year and seconds, plus an AM/PM marker in 12-hour mode.
		if (dateFormat == null)
		{
			if (DateFormat.is24HourFormat(getContext()))
			{
				dateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", manager.getLocale());
			}
			else
			{
				dateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm:ss a", manager.getLocale());
			}
			dateFormat.setTimeZone(camera.getTimeZone());
		}
		return dateFormat;
	}

	// Player hosting

	void attachExoPlayer(@NonNull SimpleExoPlayer exoPlayer)
	{
		GaltalorLog.debug("VideoFragment", "attachExoPlayer");
		// Detaching first clears the listener and surface of any previous player, so two players
		// never draw into the same texture.
		detachExoPlayer();
		exoPlayer.setVideoTextureView(videoView);
		this.exoPlayer = exoPlayer;
	}

	private void detachExoPlayer()
	{
		GaltalorLog.debug("VideoFragment", "detachOldExoPlayer");
		if (exoPlayer != null)
		{
			// Clearing the surface stops the player from drawing into a TextureView that may be
			// going away; only the reference is dropped.
			exoPlayer.setVideoListener(null);
			exoPlayer.setVideoSurface(null);
			exoPlayer = null;
		}
	}

	@RequiresPermission("android.permission.WRITE_EXTERNAL_STORAGE")
	void takeScreenshot(final boolean notif, boolean toast)
	{
		// Every dependency is checked up front. If any one is missing, nothing is saved and no
		// snackbar is shown, even when toast is true.
		if (getView() != null && getCamera() != null && videoView.isAvailable() && getManager() != null)
		{
			File file = Utils.createScreenshotFile("Screenshot " + getCamera().getLabel(), ".png");
			final Bitmap bitmap = videoView.getBitmap();
			final String label = getCamera().getLabel();
			final Context context = getContext();
			// lastPositionMs is 0 in live mode, so live shots carry the current time and event
			// shots carry the displayed frame's time, both formatted in the camera's time zone.
			if(lastPositionMs==0)
				Utils.drawTimestamp(bitmap, System.currentTimeMillis(), getDateFormat(getManager(), getCamera()));
			else
				Utils.drawTimestamp(bitmap, lastPositionMs, getDateFormat(getManager(), getCamera()));
			GaltalorLog.debug("VideoFragment", "Screenshot " + (file != null ? file.getAbsolutePath() : "NULL") + " " + bitmap);
			boolean success = false;
			// A null file or bitmap leaves success false, which leads to the error snackbar.
			if (file != null && bitmap != null)
			{
				success = Utils.saveBitmapToFile(getContext(), bitmap, file, new MediaScannerConnection.MediaScannerConnectionClient()
				{
					@Override
					public void onMediaScannerConnected()
					{
						// Nothing
					}

					@Override
					public void onScanCompleted(String path, Uri uri)
					{
						if (notif)
						{
							Utils.showPhotoSavedNotification(context, label, bitmap, uri);
						}
						// Recycled only after the scan completes, because the notification still
						// uses the bitmap.
						bitmap.recycle();
					}
				});
			}
			// The snackbar reflects only what saveBitmapToFile returned, not the result of the
			// later media scan.
			if (toast)
			{
				if (success)
				{
					Snackbar snackbar = Snackbar.make(getView(), R.string.BV_002_toast_photo_saved, Snackbar.LENGTH_SHORT);
					snackbar.getView().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.green));
					snackbar.show();
				}
				else
				{
					Snackbar snackbar = Snackbar.make(getView(), R.string.default_error_message, Snackbar.LENGTH_SHORT);
					snackbar.getView().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.red));
					snackbar.show();
				}
			}
		}
	}

	// State update core //

	@SuppressWarnings("ResourceType")
	private ViewVideoFragmentState computeViewState(@NonNull GaltalorVideoDevice camera, @NonNull CameraPlayerState state)
	{
		// The checks run in priority order, so a camera in privacy shows only the privacy view,
		// even while connecting or playing.
		ViewVideoFragmentState viewState = new ViewVideoFragmentState();
		final boolean devicePrivacy = camera.getCameraStatus() == GaltalorVideoDevice.GaltalorVideoDeviceState.PRIVACY;
		// Mode 2 suppresses the event controls even when they are enabled, so that mode always
		// goes down the connecting, playing or failure branches.
		final boolean playerPrivacy = state.getPlayerMode() == 2;
		switch (state.getPlayerMode())
		{
			// Player is in LIVE mode: privacy, connecting, playing or offline
			case 1:
			{
				// Privacy is active: just display privacy
				if (devicePrivacy)
				{
					viewState.privacyVisibility = View.VISIBLE;
				}
				else if (state.isConnectTaskRunning())
				{
					viewState.shutterVisibility = View.VISIBLE;
					viewState.progressVisibility = View.VISIBLE;
				}
				// Process is playing: display TXT + progress
				else if (state.isPlaybackActive())
				{
					viewState.statusVisibility = View.VISIBLE;
					// False here means applyViewState writes the LIVE label and position updates
					// are ignored.
					viewState.statusIsLive = false;
					if (state.isBuffering())
					{
						viewState.progressVisibility = View.VISIBLE;
					}
				}
				// Not playing: offline
				else
				{
					viewState.offlineVisibility = View.VISIBLE;
				}
				break;
			}

			// Player is in EVENT mode: show controls if enabled.
			// Otherwise, if connecting show progress, if playing show date + progress, else show the failure reason.

			case 2:
			case 3:
			{
				// When the controls are shown, no status, spinner or failure view is set, so the
				// control bar is the only visible block.
				if (state.isEventUiControlsEnabled() && !playerPrivacy)
				{
					viewState.controlsVisibility = View.VISIBLE;
				}
				else
				{
					if (state.isConnectTaskRunning())
					{
						viewState.shutterVisibility = View.VISIBLE;
						viewState.progressVisibility = View.VISIBLE;
					}
					// Process is playing: display TXT + progress
					else if (state.isPlaybackActive())
					{
						viewState.statusVisibility = View.VISIBLE;
						// True here lets onPlayerPositionUpdate replace the text with the frame
						// date.
						viewState.statusIsLive = true;
						if (state.isBuffering())
						{
							viewState.progressVisibility = View.VISIBLE;
						}
					}
					// Mode is EVENT and is not playing because of failure
					else
					{
						// On failure the shutter is always shown, plus exactly one reason view.
						// For example, fail reason 14 or 15 shows the no-event view, 12 the
						// recording-in-progress view, 11 the privacy view, and any other value the
						// generic error view.
						viewState.shutterVisibility = View.VISIBLE;
						switch (state.getFailReason())
						{
							case 11:
								viewState.privacyVisibility = View.VISIBLE;
								break;
							case 12:
								viewState.recVisibility = View.VISIBLE;
								break;
							case 14:
							case 15:
								viewState.noEventVisibility = View.VISIBLE;
								break;
							default:
								viewState.errorVisibility = View.VISIBLE;
								break;
						}
					}
				}
				break;
			}

			// Any other mode leaves every block GONE.
			default:
				break;
		}
		return viewState;
	}

	private void applyViewState(ViewVideoFragmentState viewState)
	{
		// The buffering text is always hidden; buffering appears only as the progress bar.
		bufferingText.setVisibility(View.GONE);
		statusText.setVisibility(viewState.statusVisibility);
		// Only the LIVE label is set here. Event dates arrive through onPlayerPositionUpdate, so
		// in event mode the text keeps its previous value until the first position update.
		if (viewState.statusVisibility == View.VISIBLE && !viewState.statusIsLive)
		{
			statusText.setText(R.string.BV_001_ttl_live);
		}
		offlineView.setVisibility(viewState.offlineVisibility);
		progressBar.setVisibility(viewState.progressVisibility);
		privacyView.setVisibility(viewState.privacyVisibility);
		shutterView.setVisibility(viewState.shutterVisibility);
		noEventView.setVisibility(viewState.noEventVisibility);
		errorView.setVisibility(viewState.errorVisibility);
		recInProgressView.setVisibility(viewState.recVisibility);

		// Fade animation on the controls
		if ((controlsLayout.getVisibility() == View.GONE || (controlsLayout.getAnimation() == fadeOutAnimation && !fadeOutAnimation.hasEnded())) && viewState.controlsVisibility == View.VISIBLE)
		{
			controlsLayout.clearAnimation();
			controlsLayout.startAnimation(fadeInAnimation);
		}
		else if (controlsLayout.getVisibility() == View.VISIBLE && viewState.controlsVisibility == View.GONE)
		{
			controlsLayout.startAnimation(fadeOutAnimation);
		}
	}

	// Tab animation

	@Override
	public void onAnimationStart(Animation animation)
	{
		if (animation.equals(fadeInAnimation))
		{
			// Made visible as the fade-in starts so the fade can be seen; fill-before has already
			// set alpha 0.
			controlsLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		if (animation.equals(fadeOutAnimation))
		{
			// Set to GONE only when the fade-out finishes, so the bar stays laid out while its
			// alpha drops.
			controlsLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
		// Nothing
	}

	@Nullable
	private GaltalorCameraPlayerHost getPlayerHost()
	{
		// The cast throws ClassCastException unless the host activity implements
		// GaltalorCameraPlayerHost. The result is null while the fragment is detached.
		return (GaltalorCameraPlayerHost)getActivity();
	}

	@Nullable
	private CameraManagerFragment getManager()
	{
		// Null whenever the fragment has no activity; every caller checks for this before using
		// the manager.
		return getPlayerHost() != null ? getPlayerHost().getManager() : null;
	}

	@Nullable
	private GaltalorVideoDevice getCamera()
	{
		return getPlayerHost() != null ? getPlayerHost().getCamera() : null;
	}
}

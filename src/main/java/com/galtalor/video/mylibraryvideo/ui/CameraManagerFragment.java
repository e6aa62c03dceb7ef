/*
 * A retained fragment that owns one camera's video player and its live or recorded playback. It
 * checks the user and the camera data, starts collecting camera data, listens for camera messages
 * and asks for live playback. Every playback request stores the mode, URL and timeline, then calls
 * requestPlayback. The player is only built once changeSurface has supplied a surface, and its
 * instance comes back through the handler to initPlayer. Player callbacks, setting toggles and
 * camera messages update shared flags and post the nested EventBus event classes, and the UI then
 * reads state through the getters. Magic zoom and screenshots run in AsyncTasks.
 */
package com.galtalor.video.mylibraryvideo.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.arcsoft.closeli.Closeli;
import com.arcsoft.closeli.esd.CameraSettingParams;
import com.arcsoft.closeli.fullrelay.FullRelayProxy;
import com.arcsoft.closeli.model.MagicZoomInfo;
import com.arcsoft.closeli.model.MechanicalShutterInfo;
import com.arcsoft.closeli.p2p.OnCameraMessageListener;
import com.arcsoft.closeli.player.IVideoPlayer;
import com.arcsoft.closeli.player.LivePreviewVideoPlayer;
import com.galtalor.video.mylibraryvideo.R;
import com.galtalor.video.mylibraryvideo.core.ArcsoftCollectCameraDataCallback;
import com.galtalor.video.mylibraryvideo.core.ArcsoftSettingsUpdateCallback;
import com.galtalor.video.mylibraryvideo.core.CameraListManager;
import com.galtalor.video.mylibraryvideo.core.Timeline.ArcsoftCameraSection;
import com.galtalor.video.mylibraryvideo.core.Timeline.ArcsoftEventIterationCallback;
import com.galtalor.video.mylibraryvideo.core.Timeline.ArcsoftGenericEvent;
import com.galtalor.video.mylibraryvideo.core.utils.FileUtils;
import com.galtalor.video.mylibraryvideo.facade.CameraPlayerFacade;
import com.galtalor.video.mylibraryvideo.facade.CurrentCameraSession;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CameraManagerFragment extends Fragment  implements IVideoPlayer.IPlaybackCallback {
	/**
	 * Set by pausePlayer: true when live playback was closed rather than paused, so restartPlayer
	 * must request new playback instead of calling start().
	 */
	public boolean didPauseStop = false;
	private String deviceId;
	private String cameraId;
	private Handler handler;
	/**
	 * The pending asynchronous player lookup; startPlayerTask cancels it before it launches
	 * another one.
	 */
	private LivePreviewVideoPlayer.GetVideoPlayerTask playerTask;
	private IVideoPlayer player;
	private SurfaceHolder surfaceHolder;
	/**
	 * True from the start of the player task until buffering ends or rendering begins; stopPlayer
	 * clears it.
	 */
	private boolean playerLoading;
	/**
	 * Set when playback is asked for while no surface exists; changeSurface then starts the
	 * deferred task.
	 */
	private boolean playerRequested;
	/**
	 * Layout built by buildTimeline: section count first, then a start/end pair per section.
	 */
	private long[] timeline;
	private String playUrl;
	private boolean liveMode;
	/**
	 * Last scale sent to the camera; 0 means none was ever set, and 1000 is the scale that
	 * setMagicZoom sends with zero offsets.
	 */
	private int magicZoom;
	private int magicZoomProgress; //0 means no zoom in progress, otherwise the scale being applied
	private boolean magicZoomActive;
	/**
	 * True from each playback request or shutter change until the first buffering end.
	 */
	private boolean firstLoading;
	private SimpleDateFormat timeFormat;
	private Paint textPaint;
	private Paint backgroundPaint;
	/**
	 * Created only for live mode in startPlayerTask and dropped by stopPlayer; the audio talker
	 * calls go through it.
	 */
	private FullRelayProxy relayProxy;
	
	/**
	 * Reused for measuring the screenshot timestamp, so it is reset before each use.
	 */
	private Rect textBounds = new Rect();

	/**
	 * Static across instances: wall-clock millis of the latest requestPlayback, or -1 before any
	 * request.
	 */
	public static long lastVideoPlayerRequest = -1;
		
	private boolean otherUserWatching = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the fragment, and with it the player and its handler, across activity recreation,
		// so onCreate and onDestroy run once per camera view.
		setRetainInstance(true);
		
		// Any early return leaves handler null and registers no listener, so later retries and
		// player-instance posts are dropped.
		if(!CameraPlayerFacade.getHost().hasActiveUser()) {
			CameraPlayerFacade.getHost().handleUnexpectedFailure(getActivity());
			return;
		}
		
		// Both keys are read without checks; arguments missing entirely would throw a
		// NullPointerException here.
		Bundle args = getArguments(); 
		cameraId = args.getString("camera_id");
		deviceId = args.getString("device_id");
			
		if(getCurrentCameraData() == null) {
			CameraPlayerFacade.getHost().handleUnexpectedFailure(getActivity());
			return;
		}
		
		handler = new Handler();
		
		playerLoading = false;
		playerRequested = false;
		liveMode = true;
		magicZoom = 0;
		magicZoomProgress = 0;
		
		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextSize(25);
		textPaint.setFakeBoldText(true);
		
		backgroundPaint = new Paint();
		backgroundPaint.setColor(Color.BLACK);
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setStyle(Paint.Style.FILL);
		
		// Picks a 24-hour or 12-hour-with-marker pattern, and uses dots as time separators, in the
		// user's locale and timezone for the screenshot stamp.
		if(DateFormat.is24HourFormat(getActivity())){
			timeFormat = new SimpleDateFormat("dd MMM yyyy HH.mm.ss", CameraPlayerFacade.getHost().getUserLocale());
		}else{
			timeFormat = new SimpleDateFormat("dd MMM yyyy hh.mm.ss a", CameraPlayerFacade.getHost().getUserLocale());
		}
		timeFormat.setTimeZone(CameraPlayerFacade.getHost().getUserTimezone());
		
		// Both callbacks only broadcast a state change, so subscribers re-read everything through
		// the getters.
		CurrentCameraSession.getInstance().getArcsoft().collectCameraData(getCurrentCameraData().cameraInfo, deviceId, new ArcsoftCollectCameraDataCallback() {
			@Override
			public void onNewData() {
				EventBus.getDefault().post(new onCameraStateChanged());
			}
			
			@Override
			public void onFinish() {
				EventBus.getDefault().post(new onCameraStateChanged());
			}
		});
		Closeli.registerCameraMessageListener(cameraMessageListener);

		// Only marks the request as pending unless a surface is already set, because
		// startPlayerTask needs a surface.
		requestPlayerLive();
	}

	@Override
	public void onDestroy() {
		// Reset the magic zoom to normal view
		if(magicZoom != 0 && magicZoom != 1000) {
			applyMagicZoom(1000, 0, 0);
		}
		
		CurrentCameraSession.getInstance().getArcsoft().stopCollectCameraData();
		Closeli.unreigsterCameraMessageListener(cameraMessageListener);
		stopPlayer();
		
		// Removing its callbacks and nulling handler stops pending and later player-instance and
		// retry posts from touching the fragment after destroy.
		if(handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		handler = null;
		
		super.onDestroy();
	}

	private CameraListManager.CameraData getCurrentCameraData() {
		return CurrentCameraSession.getInstance().getArcsoft().getCameraListManager().getCameraData(cameraId);
	}

	@Override
	public void onPlayerPrepared(IVideoPlayer player) {
		// Starts the stored field player, not the argument, after preparation.
		this.player.start();
	}

	@Override
	public void onPlayerStatusChanged(IVideoPlayer player, int status) {
		//ignored
	}

	@Override
	public void onPlayerStatusChanged(IVideoPlayer player, int status, int error) {
		// Status 0 schedules a live retry after 5000 ms, whatever the current mode. The two error
		// values checked mark another viewer, and every other status clears that flag.
		if(status == 0) {
			if(error == 0x3261 || error == 1){
				otherUserWatching = true;
			}else {
				otherUserWatching = false;
			}
			if(handler != null) {
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						requestPlayerLive(); //retry
					}
				}, 5000);
			}
		}else{
			otherUserWatching = false;
		}
	}

	@Override
	public void onPlayerBuffering(IVideoPlayer player, boolean buffering) {
		otherUserWatching = false;
		if (this.player != null) {
			Log.d("Buzz/CameraManager", "onPlayerBuffering "+buffering+" / "+this.player.isRendering());
			playerLoading = buffering;
			EventBus.getDefault().post(new onCameraStateChanged());
			if(!buffering) {
				firstLoading = false;
			}
		}
	}
	
	@Override
	public void onPlayerRendering(IVideoPlayer player, boolean rendering) {
		otherUserWatching = false;
		
		// On the first rendered frame, clears loading and posts the video resolution so the UI can
		// size its view.
		if(rendering && this.player != null) {
			playerLoading = false;
			EventBus.getDefault().post(new onCameraRendering(this.player.getResolutionWidth(),this.player.getResolutionHeight()));
		}
	}

	@Override
	public void onPlayerMagicZoomStatusChanged(boolean active) {
		magicZoomActive = active;
		// A status report ends any pending zoom progress. Going inactive records 1000 so
		// isMagicZoomInitialized stays true.
		magicZoomProgress = 0;
		
		if(magicZoom == 0 && active) {
			// zoom reported active before being initialized: apply the default scale
			applyMagicZoom(1000, 0, 0);
		}else if(!active){
			magicZoom = 1000;
		}
		
		EventBus.getDefault().post(new onCameraZoomChanged());
	}

	@Override
	public void onPlayerTrackEnd(IVideoPlayer player) {

	}

	@Override
	public void onPlayerVideoSizeChanged(IVideoPlayer player, int width, int height) {
		
	}

	/**
	 * Closing can throw IllegalStateException, which is swallowed. Nulling relayProxy makes the
	 * next live start build a fresh proxy.
	 */
	public void stopPlayer() {
		if(player != null) {
			playerLoading = false;
			try {
				player.close();
			}catch(IllegalStateException e) {
				
			}
			player = null;
			relayProxy = null;
		}
	}
	
	public void pausePlayer(boolean activityPause) {
		if (player != null) {
			// Live streams are closed rather than paused; recorded playback is paused and can
			// resume in place.
			if (isLiveMode()) {
					didPauseStop = true;
					stopPlayer();
				
			}else{
				didPauseStop = false;
				player.pause();
			}
		}
	}
	
	/**
	 * Without a player, or after a live close, this issues a new request with the stored mode, URL
	 * and timeline; otherwise it resumes the existing player.
	 */
	public void restartPlayer() {
		if (player != null) {
			if(didPauseStop){
				requestPlayback();
			}else{
				if (player != null) {
					player.start();
				}else{
					requestPlayback();
				}
			}
		}else{
			requestPlayback();
		}
	}
	
	public IVideoPlayer getPlayer() {
		return player;
	}

	public void requestPlayerLive() {
		// Clearing timeline makes getStartTime and getCurrentTime fall back to 0 plus the player
		// position.
		timeline = null;
		playUrl = "";
		liveMode = true;
		firstLoading = true;
		requestPlayback();
	}

	public void requestPlayerTime(long timeInMillis) {
		// limit period to 24 hours
		final List<ArcsoftCameraSection> sections = new ArrayList<ArcsoftCameraSection>();
		CurrentCameraSession.getInstance().getArcsoft().getEventManager().getSections(
				timeInMillis,
				timeInMillis + 24*60*60*1000L, 
				new ArcsoftEventIterationCallback() {
					
					@Override
					@Subscribe()
					public void onEventIteration(ArcsoftGenericEvent event) {
							sections.add((ArcsoftCameraSection) event);
					}
				}
		);

		
		// No recorded section in the window falls back to live playback.
		if(sections.size() <= 0) {
			requestPlayerLive();
		}else{
			ArcsoftCameraSection firstSection = sections.get(0);
			Date sectionStartDate = new Date(firstSection.getStartTime());
			Date sectionEndDate = new Date(firstSection.getEndTime());

			timeline = buildTimeline(sections, timeInMillis);
			// Playback URL comes from the first section, and the timeline covers all of them.
			playUrl = sections.get(0).getUrl(cameraId);
			liveMode = false;
			firstLoading = true;
			
			requestPlayback();
		}
	}

	private void requestPlayback() {
		// The flag is set before startPlayerTask, which clears it only when a surface exists;
		// otherwise it stays set for changeSurface.
		playerRequested = true;
		startPlayerTask();
		lastVideoPlayerRequest = new Date().getTime();
		EventBus.getDefault().post(new onCameraStateChanged());
	}

	/**
	 * Start times before the requested time are clamped to it. For example, sections [1000,5000]
	 * and [8000,9000] with time 3000 give {2, 3000, 5000, 8000, 9000}.
	 */
	private long[] buildTimeline(List<ArcsoftCameraSection> sections, long timeInMillis) {
		long[] results = new long[1 + 2 * sections.size()];
		results[0] = sections.size();
		int index = 1;
		for(ArcsoftCameraSection section : sections) {
			long startTime = section.start_time;
			if (startTime < timeInMillis){
				startTime = timeInMillis;
			}
			results[index++] = startTime;
			results[index++] = section.end_time;
		}
		return results;
	}


	private void startPlayerTask() {
		// Without a surface nothing happens and playerRequested stays true.
		if(surfaceHolder != null) {
			playerRequested = false;
			if(playerTask != null) {
				playerTask.cancel();
				playerTask = null;
			}
			
			// The old player is closed before a new one is fetched, so only one player instance is
			// held at a time.
			stopPlayer();
			
			if(liveMode && relayProxy == null && getCurrentCameraData() != null && getCurrentCameraData().cameraInfo != null) {
				relayProxy = new FullRelayProxy(getActivity(), getCurrentCameraData().cameraInfo);
				relayProxy.setCallback(relayCallback);
			}
			
			playerLoading = true;

			// The instance is posted to the front of the handler's queue so initPlayer runs ahead
			// of queued work; after onDestroy the handler is null and the instance is dropped.
			playerTask = new LivePreviewVideoPlayer.GetVideoPlayerTask(CameraManagerFragment.this, new IVideoPlayer.IVideoPlayerCallback() {
				
				@Override
				public void onGetPlayerInstance(final IVideoPlayer player) {
					if (handler != null) {
						handler.postAtFrontOfQueue(new Runnable() {
							
							@Override
							public void run() {
								initPlayer(player);
							}
						});
					}
				}

			});
			playerTask.start();
		}
	}
	
	private void initPlayer(IVideoPlayer player) {
		// Ignores a null instance or a detached fragment. Live mode plays the relay proxy's
		// formatted URL, and recorded mode uses the timeline when present, otherwise the plain
		// URL.
		if(player != null && getActivity() != null) {
			// Store locally the player instance
			this.player = player;
			try {
				this.player.init();
				this.player.setSurface(surfaceHolder);
				if(liveMode) {
					((LivePreviewVideoPlayer)this.player).setFullRelayProxy(relayProxy);
					this.player.setUrl(getActivity(), relayProxy.formatPlayUrl());
				}else{
					if(timeline != null) {
						this.player.setTimeline(getActivity(), playUrl, timeline);
					}else{
						this.player.setUrl(getActivity(), playUrl);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	public void changeSurface(SurfaceHolder surfaceHolder) {
		// A pending request starts the task now; otherwise an existing player is moved to the new
		// surface.
		this.surfaceHolder = surfaceHolder;
		
		if(playerRequested) {
			startPlayerTask();
		}else if(player != null){
			player.setSurface(this.surfaceHolder);
		}
	}

	public void setVideoPlayerSize(int screenWidth, int screenHeight) {
		if(player != null) {
			// The display always starts at the origin of the surface.
			player.setDisplayRect(0, 0, screenWidth, screenHeight);
		}
	}
	
	public void changeShutterSetting() {
		if(getCurrentCameraData() == null || getCurrentCameraData().cameraSettings == null) {
			return;
		}

		// The new state is the inverse of the cached setting. The cache and firstLoading change
		// only on success, while onFinish broadcasts either way.
		final boolean newState = !getCurrentCameraData().cameraSettings.getMechanicalShutter();
		
		CameraSettingParams params = new CameraSettingParams();
		params.setSrcId(getCurrentCameraData().cameraInfo.getSrcId());
		params.setMechanicalShutter(newState);
		
		CurrentCameraSession.getInstance().getArcsoft().updateSetting(CameraSettingParams.CameraSettingType.MechanicalShutter,
				params, new ArcsoftSettingsUpdateCallback() {

					@Override
					public void onSuccess() {
						if(getCurrentCameraData() != null && getCurrentCameraData().cameraSettings != null) {
							getCurrentCameraData().cameraSettings.setMechanicalShutter(newState);
							firstLoading = true;
						}
					}

					@Override
					public void onFailure() { }

					@Override
					public void onFinish() {
						EventBus.getDefault().post(new onCameraStateChanged());		
					}
				});
	}
	
	public void changeSoundSetting() {
		if(getCurrentCameraData() == null || getCurrentCameraData().cameraSettings == null) {
			return;
		}

		// Value 1 is what isSoundEnabled treats as on; 1 becomes 0 and any other value becomes 1.
		final int newState = (getCurrentCameraData().cameraSettings.getCameraMicrophone() == 1) ? 0 : 1;
		
		CameraSettingParams params = new CameraSettingParams();
		params.setSrcId(getCurrentCameraData().cameraInfo.getSrcId());
		params.setCameraMicrophone(newState);
		
		CurrentCameraSession.getInstance().getArcsoft().updateSetting(CameraSettingParams.CameraSettingType.CameraMicrophone,
				params, new ArcsoftSettingsUpdateCallback() {

					@Override
					public void onSuccess() {
						if(getCurrentCameraData() != null && getCurrentCameraData().cameraSettings != null) {
							getCurrentCameraData().cameraSettings.setCameraMicrophone(newState);
						}
					}

					@Override
					public void onFailure() { }

					@Override
					public void onFinish() {
						EventBus.getDefault().post(new onCameraStateChanged());		
					}
				});
	}

	public boolean isSettingsReady() {
		// Settings count as ready only when they are loaded and cameraCvrDays is not -1.
		return getCurrentCameraData() != null && getCurrentCameraData().cameraSettings != null && getCurrentCameraData().cameraCvrDays != -1;
	}
	
	public boolean isCameraOnline() {
		return getCurrentCameraData() != null && getCurrentCameraData().cameraInfo.isOnline();
	}

	public boolean isOtherUserWatching() {
		return otherUserWatching;
	}
	
	public boolean isCameraShutterClosed() {
		// getMechanicalShutter holds the open state (the listener stores isShutterOpen into it),
		// so false reads as closed.
		return getCurrentCameraData() != null && getCurrentCameraData().cameraSettings != null && !getCurrentCameraData().cameraSettings.getMechanicalShutter();
	}
	
	public boolean isPlayerLoading() {
		return playerLoading;
	}

	public boolean isSoundEnabled() {
		return getCurrentCameraData() != null && getCurrentCameraData().cameraSettings != null && getCurrentCameraData().cameraSettings.getCameraMicrophone() == 1;
	}
	
	public boolean isLiveMode() {
		return liveMode;
	}	
	
	public boolean isFirstLoading() {
		return firstLoading;
	}	

	public long getCurrentTime() {
		// Timeline start plus player position: a start of 3000 and a position of 1500 give 4500.
		// Without a timeline this is the position alone.
		long time = player != null ? player.getCurrentPosition() : 0;
		return getStartTime() + time;
	}

	public long getStartTime() {
		// A null timeline, or one holding only the count, has no start; a single-section timeline
		// has length 3.
		if(timeline == null || timeline.length <= 2) {
			return 0;
		}else{
			return timeline[1];
		}
	}

	public void startAudioTalker() {
		if(relayProxy != null) {
			relayProxy.startAudioTalker();
		}
	}

	public void stopAudioTalker() {
		if(relayProxy != null) {
			relayProxy.stopAudioTalker();
		}
	}

	
	public boolean isMagicZoomInitialized() {
		return magicZoom != 0;
	}
	
	public boolean isMagicZoomInProgress() {
		return magicZoomProgress != 0;
	}
	
	public boolean isMagicZoomActive() {
		return magicZoomActive;
	}
	
	public int getMagicZoom() {
		return magicZoom;
	}
	
	public void setMagicZoom(int newScale, float relativeLeft, float relativeTop) {
		// Offsets are ignored at scale 1000. Otherwise relative offsets are multiplied by 1000 and
		// truncated, so 0.25 becomes 250.
		if(newScale == 1000) {
			applyMagicZoom(1000, 0, 0);
		}else{
			applyMagicZoom(newScale, (int) (1000 * relativeLeft), (int) (1000 * relativeTop));
		}
	}
	
	private void applyMagicZoom(int scale, int left, int top) {
		final int[] values = new int[] { scale, left, top };
		// Progress is marked before the background call; onPlayerMagicZoomStatusChanged clears it,
		// or SetMagicZoom clears it once scale 1000 is applied while inactive.
		magicZoomProgress = scale;

		new SetMagicZoom().execute(values);

		EventBus.getDefault().post(new onCameraZoomChanged());
	}
	
	public void screenshot() {
		new ScreenshotTask().execute();
	}
	

	/**
	 * Sends the {scale, left, top} array to the camera on a background thread, then records the
	 * scale and broadcasts the change.
	 */
	private class SetMagicZoom extends AsyncTask<int[], Void, Void> {
		
		@Override
		protected Void doInBackground(int[]... params) {
			MagicZoomInfo magicZoomInfo = new MagicZoomInfo(params[0][0], params[0][1], params[0][2]);
			if(getCurrentCameraData() != null) {
				Closeli.setMagicZoom(getCurrentCameraData().cameraInfo, magicZoomInfo);
			}

			// Set to new magic values
			magicZoom = params[0][0];
			
			// If magic zoom is ended, then reset the progress to 0.
			if(magicZoomProgress == 1000 && !magicZoomActive) {
				magicZoomProgress = 0;
			}
			
			EventBus.getDefault().post(new onCameraZoomChanged());
			
			return null;
		}
		
	}
	/**
	 * Captures a frame, stamps a timestamp in a black box at the top left and saves it to the
	 * gallery. The stamp uses wall-clock time in live mode and getCurrentTime otherwise.
	 */
	private class ScreenshotTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			if(player != null) {
				Bitmap bmp = player.captureFrame();
				if(bmp == null) {
					return false;
				}
	
				Canvas c = new Canvas(bmp);
				
				Date now;
				if(isLiveMode()){
					now = new Date(System.currentTimeMillis());
				}else{
					now = new Date(getCurrentTime());
				}
				String timestamp = timeFormat.format(now);

				textBounds.set(0, 0, 0, 0);
				
				// getTextBounds measures relative to the baseline, so the box is shifted by 10 px
				// and by the text size to sit under the text drawn at (10, textSize).
				textPaint.getTextBounds(timestamp, 0, timestamp.length(), textBounds);
				
				textBounds.left += 10;
				textBounds.right += 10;
				textBounds.top += textPaint.getTextSize();
				textBounds.bottom += textPaint.getTextSize();
				
				c.drawRect(textBounds, backgroundPaint);
				c.drawText(timestamp, 10, textPaint.getTextSize(), textPaint);
				
				c.drawBitmap(bmp, new Matrix(), null);
				
				if(getActivity()!=null){
					FileUtils.savePictureGallery(getActivity(),
							"Camera screenshot " + timeFormat.format(new Date()) + ".jpeg",bmp);
				}
				
				return true;
			}else{
				return false;
			}
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			// Toasts only on success and while attached to an activity.
			if(result && getActivity() != null) {
				Toast.makeText(getActivity(), R.string.BV_002_toast_photo_saved, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Marker events carry no data; subscribers re-read the getters.
	 */
	public static class onCameraStateChanged { }
	public static class OnScreenshotTaken { }
	public static class onCameraZoomChanged { }
	public static class onCameraRendering {
		public int w;
		public int h;
		
		public onCameraRendering(int width, int height) {
			this.w = width;
			this.h = height;
		}
	}
	
	private FullRelayProxy.FullRelayProxyCallback relayCallback = new FullRelayProxy.FullRelayProxyCallback() {

		@Override
		public void onMessage(int w, int l) { }

		@Override
		public void onAudioTalkStatusChanged(int status) {
			// Status 2 stops the talker through the proxy.
			if(status == 2 && relayProxy != null) {
				relayProxy.stopAudioTalker();
			}
		}
	};
	
	private OnCameraMessageListener cameraMessageListener = new OnCameraMessageListener() {
		@Override
		public void onCameraOnline(String srcId) {
			// Camera messages are matched to this camera by source id, ignoring case.
			if(getCurrentCameraData() != null && getCurrentCameraData().cameraInfo.getSrcId().equalsIgnoreCase(srcId)) {
				EventBus.getDefault().post(new onCameraStateChanged());
			}
		}
		
		@Override
		public void onCameraOffline(String srcId) {
			if(getCurrentCameraData() != null && getCurrentCameraData().cameraInfo.getSrcId().equalsIgnoreCase(srcId)) {
				// Going offline closes the player before the state broadcast.
				stopPlayer();
				
				EventBus.getDefault().post(new onCameraStateChanged());
			}
		}
		
		@Override
		public void onCameraMessage(OnCameraMessageListener.MessageType type, Object msg) {
			// A shutter message overwrites the cached shutter state and resets firstLoading, like
			// a successful local toggle.
			if(type == OnCameraMessageListener.MessageType.MechanicalShutter && MechanicalShutterInfo.class.isInstance(msg)) {
				MechanicalShutterInfo msgShutter = MechanicalShutterInfo.class.cast(msg);
				if(msgShutter != null && getCurrentCameraData() != null && getCurrentCameraData().cameraSettings != null) {
					boolean newState 	= msgShutter.isShutterOpen();
					getCurrentCameraData().cameraSettings.setMechanicalShutter(newState);
					firstLoading = true;
					EventBus.getDefault().post(new onCameraStateChanged());
				}
			}
		}
	};
	/**
	 * Lets a host hand this fragment to other components.
	 */
	public interface CameraManagerProvider{
		public CameraManagerFragment getCameraManager();
	}
	
	
}

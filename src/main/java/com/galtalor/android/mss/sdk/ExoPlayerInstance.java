package com.galtalor.android.mss.sdk;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveVideoTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

/**
 * Wraps one lazily created SimpleExoPlayer. It is built on the first play and dropped on release,
 * so play can be called again after release.
 */
class ExoPlayerInstance
{
  // Measures bandwidth during playback.
  private static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
  /**
   * Reused by getPosition so that polling the position does not allocate a new Window on each
   * call.
   */
  private final
  @NonNull
  Timeline.Window window = new Timeline.Window();
  private @Nullable
  final TrackSelector<MappingTrackSelector.MappedTrackInfo> trackSelector;

  /**
   * Null until the first play and after release
   */
  private @Nullable
  SimpleExoPlayer player;

  /**
   * This is more about the players state : true means the player has just been created. false means the player has been programmed to be prepared.
   */
  private boolean needsPrepare;

  /**
   * new Handler() needs a Looper, so this constructor must run on a thread that has one, such as
   * the main thread.
   */
  ExoPlayerInstance()
  {
    AdaptiveVideoTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveVideoTrackSelection.Factory(bandwidthMeter);
    trackSelector = new DefaultTrackSelector(new Handler(), videoTrackSelectionFactory);
  }

  /**
   * Only the first call after creation or release prepares a source. Later calls do not change the
   * endpoint, stream type or listener until release is called.
   */
  void play(@NonNull Activity activity, String videoEndPoint, boolean isCvrStream, boolean isLive, ExoPlayer.EventListener playerListener, @Nullable HlsMediaSource.StartOffsetReceivedListener hlsOffsetListener)
  {
    // The listener is attached only here, so a different playerListener passed on a later call is
    // ignored.
    if (player == null)
    {
      player = ExoPlayerFactory.newSimpleInstance(activity, trackSelector, new DefaultLoadControl());
      player.setPlayWhenReady(true);
      player.addListener(playerListener);
      needsPrepare = true;
    }
    if (needsPrepare)
    {
      MediaSource videoSource;
      // Produces DataSource instances through which media data is loaded.
      DataSource.Factory dataSourceFactory;
      // isCvrStream picks the transport (RTMP or HTTP) and isLive picks the container (HLS or
      // progressive). The two flags are independent.
      if (isCvrStream)
      {
        dataSourceFactory = new RtmpDataSourceFactory(bandwidthMeter);
      }
      else
      {
        String userAgent = Util.getUserAgent(activity, "GaltalorAndroidPlayer");
        dataSourceFactory = new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter);
      }
      // This is the MediaSource representing the media to be played.
      if (isLive)
      {
        videoSource = new HlsMediaSource(Uri.parse(videoEndPoint), dataSourceFactory, new Handler(), null, hlsOffsetListener);
      }
      else
      {
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        videoSource = new ExtractorMediaSource(Uri.parse(videoEndPoint), dataSourceFactory, extractorsFactory, 0, new Handler(), null);
      }

      // The position is not reset and the state is reset. Clearing needsPrepare afterwards stops
      // the next play call from preparing the source again.
      player.prepare(videoSource, false, true);
      needsPrepare = false;
    }
  }

  void seekTo(long position)
  {
    // -1 is the "no position" value from getPosition, so its result can be passed back here
    // without checking.
    if (this.player != null && position != -1)
    {
      GaltalorLog.debug("ExoPlayerInstance", "Seek to " + position);
      this.player.seekTo(position);
    }
  }

  void setPlayWhenReady(boolean bool)
  {
    if (this.player != null)
    {
      GaltalorLog.debug("ExoPlayerInstance", "set play when ready " + bool);
      this.player.setPlayWhenReady(bool);
    }
  }

  /**
   * Position of the player if it is a vod
   *
   * @return -1 if there is no player or the current window is not seekable (live), current position time otherwise
   */
  long getPosition()
  {
    if (player != null)
    {
      Timeline currentTimeline = player.getCurrentTimeline();
      // A missing timeline counts as live, the same as a window that cannot be seeked.
      boolean live = currentTimeline == null || !currentTimeline.getWindow(player.getCurrentWindowIndex(), window).isSeekable;
      if (!live)
      {
        return player.getCurrentPosition();
      }
    }
    return -1;
  }

  /**
   * True when a player exists and is held with play-when-ready off.
   */
  boolean isPaused()
  {
    return player != null && !player.getPlayWhenReady();
  }

  void release()
  {
    if (player != null)
    {
      player.release();
      // Setting this to null makes isReleased true and makes the next play build and prepare a
      // fresh player.
      player = null;
      GaltalorLog.debug("ExoPlayerInstance", "release");
    }
  }

  /**
   * Also true before the first play.
   */
  boolean isReleased()
  {
    return player == null;
  }

  @Nullable
  SimpleExoPlayer getPlayer()
  {
    return player;
  }
}

/*
 * Shows one day of timeline events for the host activity's camera in a grid. Each event cell shows
 * its start time, a type icon and a sprite thumbnail. A click asks the camera manager to play that
 * event. The day's range and the upsell flag come from the fragment arguments, and the activity,
 * cast to GaltalorCameraPlayerHost, supplies the camera, manager and locale. While the fragment is
 * detached those lookups return null, and the methods then do nothing.
 */
package com.galtalor.android.mss.sdk;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public class LibraryDailyFragment extends Fragment
{
  TextView emptyView;
  GridView eventsGridView;
  Button upsellButton;
  EventGridAdapter adapter;
  @Nullable
  private SimpleDateFormat timeFormat;
  @Nullable
  private Calendar calendar;

  /**
   * Start and end are read back in onCreateView under the keys "start" and "stop". They are passed
   * straight to loadEvents.
   */
  static LibraryDailyFragment newInstance(long startMillis, long endMillis, boolean upsellForUnpaidUsers)
  {
    Bundle bundle = new Bundle();
    bundle.putLong("start", startMillis);
    bundle.putLong("stop", endMillis);
    bundle.putBoolean("upsell", upsellForUnpaidUsers);
    LibraryDailyFragment fragment = new LibraryDailyFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  private Calendar getCalendar()
  {
    // The calendar is created once and then reused. If the camera is missing on the first call, it
    // keeps the device time zone.
    if (calendar == null)
    {
      if (getCamera2() != null)
      {
        calendar = new GregorianCalendar(getCamera2().getTimeZone());
      }
      else
      {
        calendar = new GregorianCalendar(TimeZone.getDefault());
      }
    }
    return calendar;
  }

  private String formatTime(long time)
  {
    String formattedTime = "";
    // Without a camera or host the cell's time is an empty string. The formatter is built lazily
    // with the host's locale and the camera's time zone, so times read as the camera's local
    // clock.
    if (getCamera2() != null && getPlayerHost() != null)
    {
      if (timeFormat == null)
      {
        timeFormat = new SimpleDateFormat("HH:mm", getPlayerHost().getLocale());
        timeFormat.setTimeZone(getCamera2().getTimeZone());
      }
      Calendar calendar = getCalendar();
      // The event start time is taken as seconds. For example, 1500000000 becomes 1500000000000 ms
      // before formatting to HH:mm.
      calendar.setTimeInMillis(time * 1000);
      formattedTime = timeFormat.format(calendar.getTime());
    }
    return formattedTime;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.galtalor_sdk_fragment_library_day, container, false);
    emptyView = (TextView) view.findViewById(R.id.events_none);
    eventsGridView = (GridView) view.findViewById(R.id.events_gridview);
    upsellButton = (Button) view.findViewById(R.id.btn_upsell);
    adapter = new EventGridAdapter();
    eventsGridView.setAdapter(adapter);
    if (getArguments() != null)
    {
      // Events are loaded before the upsell branch on purpose. With upsell on, that branch then
      // hides the empty view even if loadEvents has just shown it.
      loadEvents(getArguments().getLong("start"), getArguments().getLong("stop"));
      if (getArguments().getBoolean("upsell", false))
      {
        upsellButton.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        upsellButton.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View view)
          {
            getPlayerHost().presentUpsell();
          }
        });
      }
      else
      {
        upsellButton.setVisibility(View.GONE);
      }
    }
    return view;
  }

  void loadEvents(long stop, long end)
  {
    // Without a manager or camera nothing is loaded, and the views keep their layout defaults.
    if (getManager2() != null && getCamera2() != null)
    {
      List<GaltalorTimelineEvent> events = getTimelineEventManager(getManager2(), getCamera2()).getEventsWithMedia(stop, end);
      // An empty list shows the "none" view in place of the grid. Otherwise the grid is shown and
      // filled.
      if (events.size() == 0)
      {
        emptyView.setVisibility(View.VISIBLE);
        eventsGridView.setVisibility(View.GONE);
      }
      else
      {
        emptyView.setVisibility(View.GONE);
        eventsGridView.setVisibility(View.VISIBLE);
        adapter.setEvents(events);
      }
    }
  }

  @NonNull
  private GaltalorTimelineEventManager getTimelineEventManager(@NonNull CameraManagerFragment host, @NonNull GaltalorVideoDevice mCamera)
  {
    return host.getTimelineEventManager(mCamera);
  }

  @Nullable
  private CameraManagerFragment getManager2()
  {
    return getPlayerHost() != null ? getPlayerHost().getManager() : null;
  }

  @Nullable
  private GaltalorVideoDevice getCamera2()
  {
    return getPlayerHost() != null ? getPlayerHost().getCamera() : null;
  }

  /**
   * The activity must implement GaltalorCameraPlayerHost or this cast throws. Returns null while
   * detached.
   */
  @Nullable
  private GaltalorCameraPlayerHost getPlayerHost()
  {
    // The activity must implement GaltalorCameraPlayerHost, or this cast throws. It returns null
    // while the fragment is detached.
    return (GaltalorCameraPlayerHost) getActivity();
  }

  class EventGridAdapter extends BaseAdapter
  {
    private List<GaltalorTimelineEvent> events = new ArrayList<GaltalorTimelineEvent>();

    @Override
    public Object getItem(int index)
    {
      return getEvent(index);
    }

    void setEvents(List<GaltalorTimelineEvent> newEvents)
    {
      // The list is swapped and the grid redrawn only when the new list differs by equals. This
      // avoids rebinding every cell when the same events are loaded again.
      if (!events.equals(newEvents))
      {
        events = newEvents;
        notifyDataSetChanged();
      }
    }

    @Override
    public int getCount()
    {
      return events.size();
    }

    public GaltalorTimelineEvent getEvent(int position)
    {
      return events.get(position);
    }

    @Override
    public long getItemId(int position)
    {
      // The id is the hash of the event's camera_event_u_u_i_d, so the same event keeps its id
      // across reloads.
      return getEvent(position).camera_event_u_u_i_d.hashCode();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
      GaltalorTimelineEvent event = getEvent(position);
      // A recycled cell is reused and only its contents are rebound. Because of this, the click
      // listener is set again on every bind so it uses the current position.
      if (convertView == null)
      {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        convertView = inflater.inflate(R.layout.galtalor_sdk_library_event, parent, false);
      }
      convertView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          if (getManager2() != null)
          {
            getManager2().playEvent(getEvent(position));
          }
        }
      });
      // afficher le texte
      TextView textView = (TextView) convertView.findViewById(R.id.event_time);
      textView.setText(formatTime(event.getStartTime()));

      // Any type besides smoke and tag falls back to the motion icon.
      int typeEventRes = R.drawable.ic_event_motion;
      switch (event.getType())
      {
        case EVENT_TYPE_SMOKE:
          typeEventRes = R.drawable.ic_event_smoke;
          break;
        case EVENT_TYPE_TAG:
          typeEventRes = R.drawable.ic_event_tag;
          break;
        default:
          break;
      }
      ImageView typeImage = (ImageView) convertView.findViewById(R.id.pic_type_event);
      typeImage.setImageDrawable(ContextCompat.getDrawable(getContext(), typeEventRes));
      if (getCamera2() != null)
      {
        String thumbnailUrl = getCamera2().getEventMedia(getEvent(position),
                                                         GaltalorTimelineEvent.GaltalorTimelineEventMediaFormat.EVENT_MEDIA_SPRITE);
        // afficher l'image
        SpriteCircleImageView imageView = (SpriteCircleImageView) convertView.findViewById(R.id.event_pic);
        GaltalorGlideUrlNoToken glideUrl = new GaltalorGlideUrlNoToken(thumbnailUrl);
        // The sprite is loaded as a bitmap into a SpriteViewTarget, with a progress placeholder
        // shown until it arrives. DiskCacheStrategy.SOURCE caches the downloaded source data on
        // disk.
        Glide.with(getActivity())
             .load(glideUrl)
             .asBitmap()
             .diskCacheStrategy(DiskCacheStrategy.SOURCE)
             .placeholder(R.drawable.ic_progress)
             .into(new SpriteCircleImageView.SpriteViewTarget(imageView));
      }
      return convertView;
    }
  }
}

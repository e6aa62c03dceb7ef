/*
 * A push-to-talk panel. Holding the start-mic area starts the camera manager's audio talker, and
 * lifting or cancelling the touch stops it. The close area asks the hosting CameraActivity to hide
 * the microphone container. Destroying the view stops any talking still running. Two zoom
 * animations, when played, swap between the status text and the talk text.
 */
package com.galtalor.video.mylibraryvideo.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galtalor.video.mylibraryvideo.R;
import com.galtalor.video.mylibraryvideo.facade.CameraPlayerFacade;

public class MicrophoneFragment extends Fragment implements Animation.AnimationListener
{
    private FrameLayout startMicContainer;

    private TextView statusText;
    private TextView talkText;

    private Animation zoomInAnimation;
    private Animation zoomOutAnimation;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Without an active user no view is built, so none of the listeners below are set.
        if (!CameraPlayerFacade.getHost().hasActiveUser()) return null;

        View view = inflater.inflate(R.layout.fragment_camera_microphone, container, false);

        statusText = (TextView) view.findViewById(R.id.text);
        talkText = (TextView) view.findViewById(R.id.text_talk);

        startMicContainer = (FrameLayout) view.findViewById(R.id.container_start_mic);

        FrameLayout closeMicContainer = (FrameLayout) view.findViewById(R.id.container_close);

        // Either container may be absent from the layout, so each listener is set only when its
        // view is found.
        if (closeMicContainer != null)
        {
            closeMicContainer.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    close_microphone();
                }
            });
        }

        if (startMicContainer != null)
        {
            startMicContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    return start(v,event);
                }

            });
        }

        // This fragment listens to both animations, and the callbacks below tell them apart by
        // identity.
        zoomInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in);
        zoomInAnimation.setAnimationListener(this);

        zoomOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_out);
        zoomOutAnimation.setAnimationListener(this);

        return view;
    }

    @Override
    public void onDestroyView()
    {
        // Stops talking when the view goes away, so a press that never got its ACTION_UP does not
        // leave the talker running.
        if(getManager7()!=null) {
            getManager7().stopAudioTalker();
            Log.i("MIC_FRAG", "stop talking");
        }
        super.onDestroyView();
    }

    /**
     * The host must be CameraActivity, otherwise this cast throws.
     */
    public void close_microphone() {
        ((CameraActivity) getActivity()).hideMicrophoneContainer();
    }

    /**
     * ACTION_DOWN starts talking and ACTION_UP or ACTION_CANCEL stops it; moves and other actions
     * change nothing.
     */
    public boolean start(View v,MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            Log.i("MIC_FRAG", "start talking");
            getManager7().startAudioTalker();
        }
        else if(event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL){

            Log.i("MIC_FRAG", "stop talking");
            getManager7().stopAudioTalker();
        }


        // The view's own touch handling still runs and decides the return value. If it returns
        // false for ACTION_DOWN, Android delivers none of the rest of the gesture, ACTION_UP
        // included, to this listener.
        return v.onTouchEvent(event);
    }


    /**
     * Every talk call goes through the manager of the host CameraActivity, so the same cast rule
     * applies.
     */
    private CameraManagerFragment getManager7()
    {
        return ((CameraActivity) getActivity()).getManager();
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        // Zoom-out shows the status text as soon as it starts, while zoom-in switches to the talk
        // text only when it ends.
        if (animation == zoomOutAnimation)
        {
            statusText.setVisibility(View.VISIBLE);
            talkText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation)
    {
        if(animation == zoomInAnimation)
        {
            statusText.setVisibility(View.GONE);
            talkText.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * Base view layer for the video screens. The constructor finds the message, progress and button
 * views, links the refresh button to the onRefreshClick hook, and then calls the subclass's layout
 * hooks. Subclasses decide how each MessageStates value maps onto these views. Surface callbacks
 * attach to the holder of the VideoView.
 */
package com.samsung.smartview.ui.player;

import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import com.samsung.companion.R;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.ui.BaseUI;
import com.samsung.smartview.ui.secondtv.MessageStates;
import com.samsung.smartview.util.CompatibilityUtils;

/**
 * BaseUI class for video activities.
 * <p>
 * Handles progress bar, messages, and refresh button.
 * Provides a method for setting surface callback.
 * Provides a hook for refresh click actions.
 */
public abstract class VideoUI extends BaseUI {

    protected ViewGroup vgMessagesHolder;
    protected View pbProgress;
    protected TextView tvTextMessage;
    protected View tvAudioMessageHolder;
    protected View tvAudioMessage;
    protected Button btnExit;
    protected Button btnRefresh;

    private final View.OnClickListener refreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onRefreshClick();
        }
    };

    protected VideoUI(CompanionActivity activity, int layout, Bundle savedInstanceState) {
        super(activity, layout, savedInstanceState);
        // The abstract hooks run inside the superclass constructor, before subclass field
        // initializers, so they must not rely on subclass fields.
        initializeMessages();
        setVideoViewParams();
        setMessageViewParams();
    }

    private void initializeMessages() {
        vgMessagesHolder = (ViewGroup) findViewById(R.id.video_message_layout);

        pbProgress = findViewById(R.id.video_pb_video_progress);

        tvTextMessage = (TextView) findViewById(R.id.video_tv_message);
        tvAudioMessageHolder = findViewById(R.id.video_audio_message_holder);
        tvAudioMessage = findViewById(R.id.video_audio_message);

        btnExit = (Button)findViewById(R.id.stv_btn_refresh_exit);

        btnRefresh = (Button) findViewById(R.id.video_btn_refresh);
        btnRefresh.setOnClickListener(refreshClickListener);
    }

    public abstract void setVideoViewParams();

    protected abstract void setMessageViewParams();

    protected abstract void onRefreshClick();

    public final VideoView getVideoView() {
        // Looked up on every call, never cached.
        return (VideoView) findViewById(R.id.video_player);
    }

    protected final void addSurfaceCallback(SurfaceHolder.Callback surfaceCallback) {
        SurfaceHolder holder = getVideoView().getHolder();
        holder.addCallback(surfaceCallback);
        // Push-buffer type is set only on devices that are not Samsung; this setter is deprecated
        // and ignored on newer Android versions.
        if(!CompatibilityUtils.isSamsungDevice())
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    protected final void removeSurfaceCallback(SurfaceHolder.Callback surfaceCallback) {
        getVideoView().getHolder().removeCallback(surfaceCallback);
    }

    public final void setMessageState(MessageStates state) {
        // 0 means no message text, since Android resource ids are never 0.
        setMessageState(state, 0);
    }

    public abstract void setMessageState(MessageStates state, int messageId);

}

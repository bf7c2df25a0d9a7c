/*
 * Sizes and styles the phone layout of the message overlay by editing, in place, the layout
 * parameters of views inherited from SecondTvUi. The holder is stretched to fill its
 * RelativeLayout parent with no margins. The progress view, text and audio messages, refresh
 * button and exit button each get phone-specific sizes, offsets or backgrounds. A single
 * requestLayout on the holder at the end applies all the edits.
 */
package com.samsung.smartview.ui.secondtv;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout.LayoutParams;
import android.widget.RelativeLayout;

import com.samsung.companion.R;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.util.ResourceUtils;

public class SecondTvUiPhone extends SecondTvUi {

    public SecondTvUiPhone(CompanionActivity activity, int resourceId, Bundle savedInstanceState) {
        super(activity, resourceId, savedInstanceState);
    }

    @Override
    protected void setMessageViewParams() {
        // This cast needs the holder's parent to be a RelativeLayout, and the later casts need
        // each child's parent to be a FrameLayout; otherwise a ClassCastException is thrown.
        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) vgMessagesHolder.getLayoutParams();
        rlParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        rlParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        rlParams.setMargins(0, 0, 0, 0);
        vgMessagesHolder.setBackgroundResource(R.drawable.stv_bg);

        LayoutParams params = (LayoutParams) pbProgress.getLayoutParams();
        params.width = ResourceUtils.getDimension(R.dimen.dimen_80dp_w);
        params.height = ResourceUtils.getDimension(R.dimen.dimen_80dp_h);

        params = (LayoutParams) tvTextMessage.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ResourceUtils.getDimension(R.dimen.dimen_60dp_h);
        tvTextMessage.setTextColor(ResourceUtils.getColor(R.color.COLOR_FF1093EF));
        tvTextMessage.setBackgroundResource(R.drawable.stv_text_bg);

        params = (LayoutParams) tvAudioMessage.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ResourceUtils.getDimension(R.dimen.dimen_149dp_h);
        tvAudioMessage.setBackgroundResource(R.drawable.stv_audio_only);

        params = (LayoutParams) btnRefresh.getLayoutParams();
        params.setMargins(0, ResourceUtils.getDimension(R.dimen.dimen_225dp_h), 0, 0);
        params.gravity = Gravity.CENTER_HORIZONTAL;

        params = (LayoutParams) btnExit.getLayoutParams();
        params.width = ResourceUtils.getDimension(R.dimen.dimen_40dp_w);
        params.height = ResourceUtils.getDimension(R.dimen.dimen_40dp_h);
        // The params objects were changed in place, so nothing moves until this layout pass is
        // requested.
        vgMessagesHolder.requestLayout();
    }

}

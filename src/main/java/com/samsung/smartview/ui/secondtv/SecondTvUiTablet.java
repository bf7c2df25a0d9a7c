/*
 * Applies the tablet sizing of the message overlay by editing, in place, the layout parameters of
 * views inherited from SecondTvUi. It follows the phone variant step by step, but the heights, the
 * refresh button offset and the exit button size come from larger dimension resources.
 * requestLayout on the holder at the end makes the edits take effect.
 */
package com.samsung.smartview.ui.secondtv;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.RelativeLayout;

import com.samsung.companion.R;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.util.ResourceUtils;

public class SecondTvUiTablet extends SecondTvUi {

    public SecondTvUiTablet(CompanionActivity activity, int resourceId, Bundle savedInstanceState) {
        super(activity, resourceId, savedInstanceState);
    }

    @Override
    protected void setMessageViewParams() {
        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) vgMessagesHolder.getLayoutParams();
        rlParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        rlParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        rlParams.setMargins(0, 0, 0, 0);
        vgMessagesHolder.setBackgroundResource(R.drawable.stv_bg);

        // Unlike the phone layout, no size is set for pbProgress here, so it keeps whatever its
        // layout gives it.
        LayoutParams params = (LayoutParams) tvTextMessage.getLayoutParams();
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        params.height = ResourceUtils.getDimension(R.dimen.dimen_90dp_h);
        tvTextMessage.setTextColor(ResourceUtils.getColor(R.color.COLOR_FF1093EF));
        tvTextMessage.setBackgroundResource(R.drawable.stv_text_bg);

        params = (LayoutParams) tvAudioMessage.getLayoutParams();
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        params.height = ResourceUtils.getDimension(R.dimen.dimen_224dp_h);
        tvAudioMessage.setBackgroundResource(R.drawable.stv_audio_only);

        params = (LayoutParams) btnRefresh.getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL;
        // Gravity and top margin are both set on the same params object, so their order does not
        // matter.
        params.setMargins(0, ResourceUtils.getDimension(R.dimen.dimen_460dp_h), 0, 0);

        params = (LayoutParams) btnExit.getLayoutParams();
        params.width = ResourceUtils.getDimension(R.dimen.dimen_75dp_w);
        params.height = ResourceUtils.getDimension(R.dimen.dimen_75dp_h);
        vgMessagesHolder.requestLayout();
    }

}

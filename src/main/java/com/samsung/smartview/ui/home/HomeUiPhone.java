/*
 * Sets up the phone layout of the home screen. The banner views keep their XML positions, and the
 * video player and message holder get the same full width, height and margins, so the holder lies
 * exactly over the player. Inside the holder, the progress bar, text message, audio icon and
 * refresh button get fixed sizes and positions, and the exit button is given zero size. All sizes
 * come from dimension resources through ResourceUtils.
 */
package com.samsung.smartview.ui.home;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout.LayoutParams;

import com.samsung.companion.R;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.util.ResourceUtils;

public class HomeUiPhone extends HomeUi {

    public HomeUiPhone(CompanionActivity activity, int resId, Bundle savedInstanceState) {
        super(activity, resId, savedInstanceState);
    }

    /**
     * Empty because the banner views keep the positions from the layout file.
     */
    @Override
    protected void setViewsParams() {
    }
    
    @Override
    public void setVideoViewParams() {
        View videoHolder = findViewById(R.id.video_player);
        // The cast requires the player's parent to be a RelativeLayout; requestLayout then applies
        // the new size and margins.
        LayoutParams lpVideoHolderParams = (LayoutParams) videoHolder.getLayoutParams();
        lpVideoHolderParams.width = LayoutParams.MATCH_PARENT;
        lpVideoHolderParams.height = ResourceUtils.getDimension(R.dimen.dimen_184dp_h);
        lpVideoHolderParams.setMargins(ResourceUtils.getDimension(R.dimen.dimen_17dp_w), ResourceUtils.getDimension(R.dimen.dimen_65dp_h),
                ResourceUtils.getDimension(R.dimen.dimen_17dp_w), 0);
        videoHolder.requestLayout();
    }

    @Override
    protected void setMessageViewParams() {
        // Same width, height and margins as the video player, so the message holder covers it
        // exactly.
        android.widget.RelativeLayout.LayoutParams lpVgMessageHolderParams = (android.widget.RelativeLayout.LayoutParams) vgMessagesHolder
                .getLayoutParams();
        lpVgMessageHolderParams.width = LayoutParams.MATCH_PARENT;
        lpVgMessageHolderParams.height = ResourceUtils.getDimension(R.dimen.dimen_184dp_h);
        lpVgMessageHolderParams.setMargins(ResourceUtils.getDimension(R.dimen.dimen_17dp_w),
                ResourceUtils.getDimension(R.dimen.dimen_65dp_h),
                ResourceUtils.getDimension(R.dimen.dimen_17dp_w), 0);

        vgMessagesHolder.setBackgroundResource(R.drawable.home_message_holder);
        // The child casts require the holder's children to use FrameLayout params.
        android.widget.FrameLayout.LayoutParams lpPbProgressParams = (android.widget.FrameLayout.LayoutParams) pbProgress
                .getLayoutParams();
        lpPbProgressParams.width = ResourceUtils.getDimension(R.dimen.dimen_40dp_w);
        lpPbProgressParams.height = ResourceUtils.getDimension(R.dimen.dimen_40dp_h);

        android.widget.FrameLayout.LayoutParams lpTvTextMessageParams = (android.widget.FrameLayout.LayoutParams) tvTextMessage
                .getLayoutParams();

        // The text fills the width in a 60dp-high band, centered, white, with no background of its
        // own.
        lpTvTextMessageParams.width = LayoutParams.MATCH_PARENT;
        lpTvTextMessageParams.height = ResourceUtils.getDimension(R.dimen.dimen_60dp_h);
        lpTvTextMessageParams.setMargins(0, 0, 0, 0);
        lpTvTextMessageParams.gravity = Gravity.CENTER;
        tvTextMessage
                .setTextColor(ResourceUtils.getColor(android.R.color.white));
        tvTextMessage.setBackgroundDrawable(null);

        
        android.widget.FrameLayout.LayoutParams lpTvAudioMessageParams = (android.widget.FrameLayout.LayoutParams) tvAudioMessage
                .getLayoutParams();
        lpTvAudioMessageParams.width = ResourceUtils.getDimension(R.dimen.dimen_37dp_w);
        lpTvAudioMessageParams.height = ResourceUtils.getDimension(R.dimen.dimen_33dp_h);
        tvAudioMessage.setBackgroundResource(R.drawable.home_speaker);
        
        android.widget.FrameLayout.LayoutParams lpBtnRefreshParams = (android.widget.FrameLayout.LayoutParams) btnRefresh
                .getLayoutParams();
        // Puts the refresh button at the bottom center, 15dp above the holder's bottom edge.
        lpBtnRefreshParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
        lpBtnRefreshParams.setMargins(0, 0, 0, 
                ResourceUtils.getDimension(R.dimen.dimen_15dp_h));
        
        tvAudioMessage.setBackgroundResource(R.drawable.home_speaker);
               
        android.widget.FrameLayout.LayoutParams lpBtnExitParams = (android.widget.FrameLayout.LayoutParams) btnExit
                .getLayoutParams();
        // A zero size keeps the exit button in the layout but gives it no space.
        lpBtnExitParams.width = ResourceUtils.getDimension(R.dimen.dimen_0dp);
        lpBtnExitParams.height = ResourceUtils.getDimension(R.dimen.dimen_0dp);
        
        // One layout request after all the param changes inside the holder.
        vgMessagesHolder.requestLayout();
    }

}

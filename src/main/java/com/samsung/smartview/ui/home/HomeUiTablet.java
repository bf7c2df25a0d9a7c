/*
 * Sets up the tablet layout of the home screen. The banner views are moved by orientation: below
 * the player in portrait, or shifted right by a fixed margin in landscape. setVideoViewParams
 * gives the video player and the video_message_layout view the same size and margins, then
 * updateLayout rebuilds the button row. setMessageViewParams makes the message holder one pixel
 * bigger than the player on each axis and sizes its children, with the exit button collapsed to
 * zero.
 */
package com.samsung.smartview.ui.home;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.samsung.companion.R;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.util.ResourceUtils;

public class HomeUiTablet extends HomeUi {

    public HomeUiTablet(CompanionActivity activity, int resId, Bundle savedInstanceState) {
        super(activity, resId, savedInstanceState);
    }

    /**
     * Reads the orientation on each call; only margins change here, and the sizes set in the
     * layout file remain.
     */
    @Override
    public void setViewsParams() {
        RelativeLayout.LayoutParams programViewParams = (RelativeLayout.LayoutParams) programView
                .getLayoutParams();
        RelativeLayout.LayoutParams antennaViewParams = (RelativeLayout.LayoutParams) antennaView
                .getLayoutParams();
        RelativeLayout.LayoutParams channelViewParams = (RelativeLayout.LayoutParams) channelView
                .getLayoutParams();
        
        if (ResourceUtils.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait the title's top margin equals the player height, so it starts below the
            // player; the antenna and channel get small top gaps of 10dp and 1dp.
            programViewParams
                    .setMargins(
                            0,
                            ResourceUtils.getDimension(R.dimen.home_player_height),
                            0,
                            0);

            antennaViewParams
            .setMargins(
                    0,
                    ResourceUtils.getDimension(R.dimen.dimen_10dp_h),
                    0,
                    0);

            channelViewParams
                    .setMargins(
                            0,
                            ResourceUtils.getDimension(R.dimen.dimen_1dp_h),
                            0,
                            0);
        } else {
            // In landscape all three views get the same dimen_581dp_w left margin and no top
            // margin.
            programViewParams.setMargins(ResourceUtils.getDimension(R.dimen.dimen_581dp_w),
                    0,
                    0,
                    0);

            antennaViewParams.setMargins(ResourceUtils.getDimension(R.dimen.dimen_581dp_w),
                    0,
                    0,
                    0);

            channelViewParams.setMargins(ResourceUtils.getDimension(R.dimen.dimen_581dp_w),
                    0,
                    0,
                    0);
        }
    }
    
    @Override
    public void setVideoViewParams(){
        View videoHolder = findViewById(R.id.video_player);
        // The casts require both views to sit in a RelativeLayout; giving them the same size and
        // margins lays the message view exactly over the player.
        LayoutParams lpVideoHolderParams = (LayoutParams) videoHolder.getLayoutParams();
        lpVideoHolderParams.width = ResourceUtils.getDimension(R.dimen.home_player_width);
        lpVideoHolderParams.height = ResourceUtils.getDimension(R.dimen.home_player_height);
        lpVideoHolderParams.setMargins(ResourceUtils.getDimension(R.dimen.dimen_40dp_w), ResourceUtils.getDimension(R.dimen.dimen_152dp_h),
                ResourceUtils.getDimension(R.dimen.dimen_40dp_w), 0);
        videoHolder.requestLayout(); 
        

        
        View tabletMessageHolder = findViewById(R.id.video_message_layout);
        LayoutParams lpMessageHolderParams = (LayoutParams) tabletMessageHolder.getLayoutParams();
        lpMessageHolderParams.width = ResourceUtils.getDimension(R.dimen.home_player_width);
        lpMessageHolderParams.height = ResourceUtils.getDimension(R.dimen.home_player_height);
        lpMessageHolderParams.setMargins(ResourceUtils.getDimension(R.dimen.dimen_40dp_w), ResourceUtils.getDimension(R.dimen.dimen_152dp_h),
                ResourceUtils.getDimension(R.dimen.dimen_40dp_w), 0);
        tabletMessageHolder.requestLayout();
        // Runs after both views are sized, so the button row is built again from its layout file.
        updateLayout();       
    }
    
    @Override
    protected void setMessageViewParams() {
        android.widget.RelativeLayout.LayoutParams lpVgMessageHolderParams = (android.widget.RelativeLayout.LayoutParams) vgMessagesHolder
                .getLayoutParams();
        // One pixel extra on width and height, with the top margin one pixel less: the top edge is
        // one pixel above the player's, while the bottom stays level, since (top - 1) + (height +
        // 1) = top + height.
        lpVgMessageHolderParams.width = ResourceUtils.getDimension(R.dimen.home_player_width) + 1;
        lpVgMessageHolderParams.height = ResourceUtils.getDimension(R.dimen.home_player_height) + 1;
        lpVgMessageHolderParams.setMargins(ResourceUtils.getDimension(R.dimen.dimen_40dp_w),
                ResourceUtils.getDimension(R.dimen.dimen_152dp_h) -1,
                0 ,0);

        vgMessagesHolder.setBackgroundResource(R.drawable.home_message_holder);

        android.widget.FrameLayout.LayoutParams lpTvTextMessageParams = (android.widget.FrameLayout.LayoutParams) tvTextMessage
                .getLayoutParams();

        // Unlike the phone layout, the text only takes the size of its content.
        lpTvTextMessageParams.width = LayoutParams.WRAP_CONTENT;
        lpTvTextMessageParams.height = LayoutParams.WRAP_CONTENT;
        lpTvTextMessageParams.setMargins(0, 0, 0, 0);
        tvTextMessage.setTextColor(ResourceUtils.getColor(android.R.color.white));
        tvTextMessage.setBackgroundDrawable(null);

        android.widget.FrameLayout.LayoutParams lpTvAudioMessageParams = (android.widget.FrameLayout.LayoutParams) tvAudioMessage
                .getLayoutParams();
        lpTvAudioMessageParams.width = ResourceUtils.getDimension(R.dimen.dimen_62dp_w);
        lpTvAudioMessageParams.height = ResourceUtils.getDimension(R.dimen.dimen_60dp_h);
        tvAudioMessage.setBackgroundResource(R.drawable.home_speaker);

        android.widget.FrameLayout.LayoutParams lpBtnRefreshParams = (android.widget.FrameLayout.LayoutParams) btnRefresh
                .getLayoutParams();
        // Puts the refresh button at the bottom center, 15dp above the holder's bottom edge.
        lpBtnRefreshParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
        lpBtnRefreshParams.setMargins(0, 0, 0, 
                ResourceUtils.getDimension(R.dimen.dimen_15dp_h));
        
        android.widget.FrameLayout.LayoutParams lpBtnExitParams = (android.widget.FrameLayout.LayoutParams) btnExit
                .getLayoutParams();
        // A zero size keeps the exit button in the layout but gives it no space.
        lpBtnExitParams.width = ResourceUtils.getDimension(R.dimen.dimen_0dp);
        lpBtnExitParams.height = ResourceUtils.getDimension(R.dimen.dimen_0dp);
        
        vgMessagesHolder.requestLayout();
    }

    @Override
    public void updateLayout() {
        // Removes the current button row and inflates a new one from home_activity_include_btn,
        // which is added as the last child of home_all_holder.
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.home_all_holder);
        View viewButtons = findViewById(R.id.home_activity_include_btn);
        viewGroup.removeView(viewButtons);
        View.inflate(activity, R.layout.home_activity_include_btn, viewGroup);
    }

}

/*
 * Second-TV source layout with a navigation panel, a left holder, a right holder, a bottom panel
 * and a channel-list button. It also has a toggle that switches a ViewSwitcher between colour-key
 * and media controls. After inflation it wires the navigation toggle through the base class and
 * the colour/media toggle here. The left holder and the navigation panel share the left edge and
 * take turns. Whenever one slides in, the other slides out, in showPanel, hidePanel and showAll.
 */
package com.samsung.smartview.ui.secondtv.ui.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ToggleButton;
import android.widget.ViewSwitcher;

import com.samsung.companion.R;
import com.samsung.smartview.ui.player.VideoActivity;

public class STBRelativeLayout extends SecondTvSourceLayout {

    private ViewGroup includeNaviPanel;

    private ToggleButton tglbtnShowNaviPanel;

    private View channelListButton;

    public STBRelativeLayout(Context context) {
        super(context);
    }

    public STBRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public STBRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        includeNaviPanel = (ViewGroup) findViewById(R.id.stv_tv_include_navi);
        tglbtnShowNaviPanel = (ToggleButton) findViewById(R.id.stv_tglbtn_navi);
        channelListButton = findViewById(R.id.stv_btn_stb_ch_list);
        setNaviPanelActions();
        // Both setup calls need the inflated children, so they run from onFinishInflate.
        setColorMediaActions();
    }

    /**
     * Loads the four slide animations once and captures them in the listener, so each toggle
     * reuses them instead of reloading.
     */
    private void setColorMediaActions() {
        Context context = getContext();

        final Animation animInFromRight100to0 = AnimationUtils.loadAnimation(context,
                R.anim.stv_vf_media_color_in_from_right);
        final Animation animInFromLeft_100to0 = AnimationUtils.loadAnimation(context,
                R.anim.stv_vf_media_color_in_from_left);
        final Animation animOutToLeft0to_100 = AnimationUtils.loadAnimation(context,
                R.anim.stv_vf_media_color_out_to_left);
        final Animation animOutToRight0to100 = AnimationUtils.loadAnimation(context,
                R.anim.stv_vf_media_color_out_to_right);

        // Child 0 and child 1 of this switcher are the two panes the toggle switches between.
        final ViewSwitcher vsColorMedia = (ViewSwitcher) findViewById(R.id.stv_vs_colorkey_mecha);
        ((CompoundButton) findViewById(R.id.stv_tglbtn_colorkey_media))
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        ((VideoActivity) getContext()).onClick(buttonView);
                        // Checked shows child 1 entering from the left while child 0 leaves to the
                        // right. Unchecked mirrors this, so child 0 enters from the right and
                        // child 1 leaves to the left. The in and out animations are set before
                        // setDisplayedChild so the change uses them.
                        if (isChecked) {
                            vsColorMedia.setInAnimation(animInFromLeft_100to0);
                            vsColorMedia.setOutAnimation(animOutToRight0to100);

                            vsColorMedia.setDisplayedChild(1);
                        } else {
                            vsColorMedia.setInAnimation(animInFromRight100to0);
                            vsColorMedia.setOutAnimation(animOutToLeft0to_100);

                            vsColorMedia.setDisplayedChild(0);
                        }
                    }
                });

    }

    @Override
    public void showAll() {
        super.showAll();
        tglbtnShowNaviPanel.setEnabled(true);
        // When the navigation panel is closed, the left holder takes the left edge instead.
        if (isNaviPanelVisible()) {
            com.samsung.smartview.util.AnimationUtils.animateViewSlideAppearFromLeftEdge(includeNaviPanel);
        } else {
            com.samsung.smartview.util.AnimationUtils.animateViewSlideAppearFromLeftEdge(findViewById(R.id.stv_left_holder));
        }
        com.samsung.smartview.util.AnimationUtils.animateViewSlideAppearFromRightEdge(findViewById(R.id.stv_right_holder));
        com.samsung.smartview.util.AnimationUtils.animateViewSlideAppearFromBottomEdge(findViewById(R.id.stv_bottom_panel));
    }

    @Override
    public void hideAll() {
        super.hideAll();
        tglbtnShowNaviPanel.setEnabled(false);
        com.samsung.smartview.util.AnimationUtils.animateViewSlideHideInLeftEdge(includeNaviPanel);
        com.samsung.smartview.util.AnimationUtils.animateViewSlideHideInRightEdge(findViewById(R.id.stv_right_holder));
        // Both left-edge views are hidden whichever one is showing.
        com.samsung.smartview.util.AnimationUtils.animateViewSlideHideInLeftEdge(findViewById(R.id.stv_left_holder));
        com.samsung.smartview.util.AnimationUtils.animateViewSlideHideInBottomEdge(findViewById(R.id.stv_bottom_panel));
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setChannelListButtonVisibility(int visibility) {
        channelListButton.setVisibility(visibility);
    }

    @Override
    protected void showPanel() {
        // Moves the left holder out before the panel slides in, so the two don't overlap.
        com.samsung.smartview.util.AnimationUtils.animateViewSlideHideInLeftEdge(findViewById(R.id.stv_left_holder));
        super.showPanel();
    }

    @Override
    protected void hidePanel() {
        // Brings the left holder back as the panel leaves.
        com.samsung.smartview.util.AnimationUtils.animateViewSlideAppearFromLeftEdge(findViewById(R.id.stv_left_holder));
        super.hidePanel();
    }
}

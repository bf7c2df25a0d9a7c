/*
 * Base RelativeLayout for second-TV source screens. It owns the slide-in navigation panel and the
 * top action bar. Subclasses call setNaviPanelActions after inflation, which binds the navigation
 * toggle to showPanel and hidePanel and moves the panel off the left edge. The action bar is
 * looked up when the view attaches to a window. showAll and hideAll enable or disable the source
 * spinner, slide the action bar from or to the top edge, and are extended by subclasses. Toggle
 * changes are forwarded to the hosting VideoActivity, so the context must be one.
 */
package com.samsung.smartview.ui.secondtv.ui.layouts;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.samsung.companion.R;
import com.samsung.smartview.ui.components.view.gesturepanel.NavigationPanel;
import com.samsung.smartview.ui.components.view.gesturepanel.RCEventSenderProvider;
import com.samsung.smartview.ui.player.VideoActivity;
import com.samsung.smartview.util.AnimationUtils;

public abstract class SecondTvSourceLayout extends RelativeLayout {

    private View vNaviInclude;

    protected ViewGroup actionBar;

    public SecondTvSourceLayout(Context context) {
        super(context);
    }

    public SecondTvSourceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SecondTvSourceLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Searches the grandparent for the action bar holder. showAll and hideAll use actionBar,
        // so they need the view attached under such a parent first.
        actionBar = (ViewGroup) ((View) getParent().getParent()).findViewById(R.id.stv_action_bar_holder);
    }

    protected final void setNaviPanelActions() {
        // Stored so showPanel, hidePanel and setRcEventProvider can reach the panel later.
        vNaviInclude = findViewById(R.id.stv_tv_include_navi);
        ToggleButton tglbtnShowNaviPanel = (ToggleButton) findViewById(R.id.stv_tglbtn_navi);
        tglbtnShowNaviPanel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ((VideoActivity) getContext()).onClick(buttonView);
                if (isChecked) {
                    showPanel();
                } else {
                    hidePanel();

                }
            }
        });
        // start with the navigation panel moved out to the left
        tglbtnShowNaviPanel.setChecked(false);
        // Deferred so getWidth is read after this call returns rather than during inflation, when
        // the width is still 0 and the panel would not move.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Duration 0 makes the move instant, and a translation of minus the width puts the
                // panel just past the left edge.
                vNaviInclude.animate().translationX(-vNaviInclude.getWidth()).setDuration(0);
            }
        }, 10L);
    }

    protected final boolean isNaviPanelVisible() {
        // Visibility comes from the toggle's checked state, not from the panel's position.
        return ((Checkable) findViewById(R.id.stv_tglbtn_navi)).isChecked();
    }

    protected void showPanel() {
        AnimationUtils.animateViewSlideAppearFromLeftEdge(vNaviInclude);
    }

    protected void hidePanel() {
        AnimationUtils.animateViewSlideHideInLeftEdge(vNaviInclude);
    }

    public void setRcEventProvider(RCEventSenderProvider rcEventProvider) {
        // vNaviInclude is set only by setNaviPanelActions, so a provider passed before then is
        // ignored.
        if (vNaviInclude != null) {
            ((NavigationPanel) vNaviInclude).setRCEventSenderProvider(rcEventProvider);
        }
    }

    public void showAll() {
        // The source spinner is enabled only while the action bar is on screen.
        actionBar.findViewById(R.id.stv_rcb_source_spinner).setEnabled(true);
        AnimationUtils.animateViewSlideAppearFromTopEdge(actionBar);
    }

    public void hideAll() {
        actionBar.findViewById(R.id.stv_rcb_source_spinner).setEnabled(false);
        AnimationUtils.animateViewSlideHideInTopEdge(actionBar);
    }
}

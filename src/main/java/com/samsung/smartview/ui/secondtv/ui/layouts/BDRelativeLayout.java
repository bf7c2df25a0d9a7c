/*
 * Second-TV source layout with a slide-in navigation panel, a right-hand holder and a bottom
 * panel. After inflation it finds the panel and its toggle and lets the base class wire the
 * toggle. showAll and hideAll add to the base action-bar animation by sliding these views to or
 * from their screen edges and enabling or disabling the toggle.
 */
package com.samsung.smartview.ui.secondtv.ui.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.samsung.companion.R;
import com.samsung.smartview.util.AnimationUtils;

public class BDRelativeLayout extends SecondTvSourceLayout {

    private ViewGroup includeNaviPanel;

    private ToggleButton tglbtnShowNaviPanel;

    public BDRelativeLayout(Context context) {
        super(context);

    }

    public BDRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BDRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        includeNaviPanel = (ViewGroup) findViewById(R.id.stv_tv_include_navi);
        tglbtnShowNaviPanel = (ToggleButton) findViewById(R.id.stv_tglbtn_navi);
        // Runs last, because the base class looks up the same panel and toggle by id.
        setNaviPanelActions();
    }

    @Override
    public void showAll() {
        super.showAll();
        tglbtnShowNaviPanel.setEnabled(true);

        // The panel slides back only if its toggle is still checked, so a panel the user closed
        // stays closed when the controls return.
        if (isNaviPanelVisible()) {
            AnimationUtils.animateViewSlideAppearFromLeftEdge(includeNaviPanel);
        }

        AnimationUtils.animateViewSlideAppearFromRightEdge(findViewById(R.id.stv_right_holder));
        AnimationUtils.animateViewSlideAppearFromBottomEdge(findViewById(R.id.stv_bottom_panel));
    }

    @Override
    public void hideAll() {
        super.hideAll();
        // Disabled while hidden, so the toggle cannot be flipped off screen.
        tglbtnShowNaviPanel.setEnabled(false);
        AnimationUtils.animateViewSlideHideInLeftEdge(includeNaviPanel);
        AnimationUtils.animateViewSlideHideInRightEdge(findViewById(R.id.stv_right_holder));
        AnimationUtils.animateViewSlideHideInBottomEdge(findViewById(R.id.stv_bottom_panel));
    }

}

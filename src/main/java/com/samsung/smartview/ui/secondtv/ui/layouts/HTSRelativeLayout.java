/*
 * Second-TV source layout like the BD one but without a right-hand holder. It finds the navigation
 * panel and toggle after inflation, lets the base class wire them, and extends showAll and hideAll
 * to slide the panel and the bottom panel.
 */
package com.samsung.smartview.ui.secondtv.ui.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.samsung.companion.R;
import com.samsung.smartview.util.AnimationUtils;

public class HTSRelativeLayout extends SecondTvSourceLayout {

    private ViewGroup includeNaviPanel;

    private ToggleButton tglbtnShowNaviPanel;

    public HTSRelativeLayout(Context context) {
        super(context);
    }

    public HTSRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HTSRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        includeNaviPanel = (ViewGroup) findViewById(R.id.stv_tv_include_navi);
        tglbtnShowNaviPanel = (ToggleButton) findViewById(R.id.stv_tglbtn_navi);
        // Must follow the lookups above, since the base class binds the same toggle.
        setNaviPanelActions();
    }

    @Override
    public void showAll() {
        super.showAll();
        tglbtnShowNaviPanel.setEnabled(true);

        // Slides the panel in only when its toggle is checked, keeping a closed panel closed.
        if (isNaviPanelVisible()) {
            AnimationUtils.animateViewSlideAppearFromLeftEdge(includeNaviPanel);
        }

        AnimationUtils.animateViewSlideAppearFromBottomEdge(findViewById(R.id.stv_bottom_panel));
    }

    @Override
    public void hideAll() {
        super.hideAll();
        // Disabling the toggle keeps the panel state unchanged while the controls are hidden.
        tglbtnShowNaviPanel.setEnabled(false);
        AnimationUtils.animateViewSlideHideInLeftEdge(includeNaviPanel);
        AnimationUtils.animateViewSlideHideInBottomEdge(findViewById(R.id.stv_bottom_panel));
    }

}

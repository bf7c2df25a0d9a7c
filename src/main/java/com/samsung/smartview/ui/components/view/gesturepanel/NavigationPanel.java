/*
 * Remote-control navigation layout with a button holder and a gesture holder. Touches on the
 * gesture holder go to a NavigationPanelController, which sends nothing until
 * setRCEventSenderProvider is called. The controller's scheduler is stopped when this view
 * detaches.
 */
package com.samsung.smartview.ui.components.view.gesturepanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.samsung.companion.R;

public class NavigationPanel extends RelativeLayout {

    private View mButtonNavigationHolder;

    private View mGestureNavigationHolder;

    private NavigationPanelController gesturePanelController;

    public NavigationPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
        initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        gesturePanelController.onDetachedFromWindow();
    }

    /**
     * Subclasses override this to pick another layout; it runs from the constructor before
     * initViews, so any layout must contain the ids looked up there.
     */
    protected void inflateLayout() {
        inflate(getContext(), R.layout.rc_navigation_panel, this);
    }

    private void initViews() {
        mButtonNavigationHolder = findViewById(R.id.buttons_holder);
        mGestureNavigationHolder = findViewById(R.id.gesture_holder);
        gesturePanelController = new NavigationPanelController(mGestureNavigationHolder);

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.panel_gesture_radio_group);
        // The tab group is hidden, so holders switch only when a tab is checked in code; the
        // checked tab's holder becomes the only visible one.
        radioGroup.setVisibility(GONE);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mButtonNavigationHolder.setVisibility(checkedId == R.id.button_navi_tab ? VISIBLE : GONE);
                mGestureNavigationHolder.setVisibility(checkedId == R.id.gesture_navi_tab ? VISIBLE : GONE);
            }
        });
    }

    /**
     * The provider is set before onReady because the scheduled task calls it; each call creates a
     * new scheduler through onReady.
     */
    public void setRCEventSenderProvider(RCEventSenderProvider eventProvider) {
        gesturePanelController.setEventSenderProvider(eventProvider);
        gesturePanelController.onReady();
    }
}

/*
 * Same navigation panel, but the constructor inflates a different layout through the overridden
 * hook, which must still define the ids the parent looks up.
 */
package com.samsung.smartview.ui.components.view.gesturepanel;

import android.content.Context;
import android.util.AttributeSet;

import com.samsung.companion.R;

public class NavigationPanelNoMbr extends NavigationPanel {

    public NavigationPanelNoMbr(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void inflateLayout() {
        inflate(getContext(), R.layout.rc_navigation_panel_no_mbr, this);
    }
}

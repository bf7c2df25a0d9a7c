/*
 * A NavigationPanel that fills itself from the stv_navigation_panel layout and otherwise behaves
 * as its base class.
 */
package com.samsung.smartview.ui.secondtv.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.samsung.companion.R;
import com.samsung.smartview.ui.components.view.gesturepanel.NavigationPanel;

public class NavigationPanelSecondTv extends NavigationPanel {

    public NavigationPanelSecondTv(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    protected void inflateLayout() {
        // Passing this as the root attaches the inflated views directly to the panel.
        View.inflate(getContext(), R.layout.stv_navigation_panel, this);
    }

}

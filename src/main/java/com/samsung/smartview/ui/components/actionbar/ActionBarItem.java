/*
 * Contract for one action-bar entry: an id, an optional intent, enabled and visible flags changed
 * through chainable setters, and a click listener.
 */
package com.samsung.smartview.ui.components.actionbar;

import android.content.Intent;

public interface ActionBarItem {
    interface OnActionBarItemClickListener {
        boolean onActionBarItemClick(ActionBarItem item);
    }

    int getId();

    ActionBarItem setIntent(Intent intent);

    Intent getIntent();

    ActionBarItem setEnabled(boolean enabled);

    boolean isEnabled();

    ActionBarItem setVisible(boolean visible);

    boolean isVisible();

    void setClickListener(OnActionBarItemClickListener clickListener);
}

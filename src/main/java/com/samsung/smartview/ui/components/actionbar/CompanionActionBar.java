/*
 * Lookup of action-bar items by view id, plus a refresh that applies their state to the screen.
 */
package com.samsung.smartview.ui.components.actionbar;

public interface CompanionActionBar {
    ActionBarItem getActionBarItem(int id);

    void invalidate();
}

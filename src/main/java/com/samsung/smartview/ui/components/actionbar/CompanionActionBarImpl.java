/*
 * Builds the action bar from the direct children of the activity's action_bar_home group. Each
 * child is wrapped in an ActionBarItemView keyed by its view id. Callers fetch items by id, change
 * them, and then call invalidate() so the views show the new enabled and visible state. Clicks
 * that an item's own listener does not handle come back through dispatchMenuItemSelected to the
 * activity.
 */
package com.samsung.smartview.ui.components.actionbar;

import android.view.View;
import android.view.ViewGroup;

import com.samsung.companion.R;
import com.samsung.smartview.app.CompanionActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class CompanionActionBarImpl implements CompanionActionBar {
    private final Logger logger = Logger.getLogger(CompanionActionBarImpl.class.getName());
    private final Map<Integer, ActionBarItemView> actionBarItems = new HashMap<Integer, ActionBarItemView>();
    private final CompanionActivity activity;

    public CompanionActionBarImpl(CompanionActivity activity) {
        this.activity = activity;
        // findViewById only finds the group once the activity's layout is set; if it is missing,
        // the map stays empty and every lookup returns null.
        ViewGroup viewGroup = (ViewGroup) activity.findViewById(R.id.action_bar_home);
        if (viewGroup != null) {
            for (int i = 0, count = viewGroup.getChildCount(); i < count; ++i) {
                View view = viewGroup.getChildAt(i);
                ActionBarItemImpl actionBarItem = new ActionBarItemImpl(activity, this, view.getId());
                // Keys are view ids, so a second child with the same id (including children with
                // no id) replaces the earlier entry, which then stays unreachable from this map.
                actionBarItems.put(view.getId(), new ActionBarItemView(view, actionBarItem));
            }
        }
    }

    @Override
    public ActionBarItem getActionBarItem(int id) {
        // Returns null for any id that is not a direct child of the action bar group.
        ActionBarItemView actionBarItemView = actionBarItems.get(id);
        return actionBarItemView != null ? actionBarItemView.actionBarItem : null;
    }

    @Override
    public void invalidate() {
        for (ActionBarItemView actionBarItemView : actionBarItems.values()) {
            actionBarItemView.invalidate();
        }
    }

    /**
     * Its result decides in ActionBarItemImpl.invoke() whether the item still falls back to its
     * intent.
     */
    public boolean dispatchMenuItemSelected(ActionBarItem actionBarItem) {
        return activity.onCompanionActionBarItemSelected(actionBarItem);
    }
}

/*
 * Backs one action-bar item with a single int of flag bits and picks who handles its click.
 * ActionBarItemView calls invoke() when its view is clicked. The item first offers the click to
 * its own listener, then to CompanionActionBarImpl, which forwards it to the activity. If neither
 * handles it, the item falls back to starting its intent. State changes made through the setters
 * reach the screen only when the bar's invalidate() copies them onto the views.
 */
package com.samsung.smartview.ui.components.actionbar;

import android.content.Context;
import android.content.Intent;

import java.util.logging.Logger;

class ActionBarItemImpl implements ActionBarItem {
    private final Logger logger = Logger.getLogger(ActionBarItemImpl.class.getName());
    /**
     * HIDDEN is stored inverted, so a flags value of 0 means visible; with ENABLED set it means
     * visible and enabled.
     */
    private static final int HIDDEN = 1;
    private static final int ENABLED = 2;
    private Intent intent;
    private int flags = 0;
    private Context context;
    private ActionBarItem.OnActionBarItemClickListener clickListener;
    private final int id;
    private CompanionActionBarImpl companionActionBar;

    {
        // Runs before the constructor, so every new item starts enabled and visible until
        // ActionBarItemView copies the view's real state in.
        flags |= ENABLED;
    }

    ActionBarItemImpl(Context context, CompanionActionBarImpl companionActionBar, int id) {
        this.context = context;
        this.id = id;
        this.companionActionBar = companionActionBar;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public ActionBarItem setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    @Override
    public ActionBarItem setEnabled(boolean enabled) {
        flags = enabled ? flags | ENABLED : flags & ~ENABLED;
        return this;
    }

    @Override
    public boolean isEnabled() {
        return (flags & ENABLED) != 0;
    }

    @Override
    public ActionBarItem setVisible(boolean visible) {
        // Showing clears the HIDDEN bit and hiding sets it, the reverse of how ENABLED works in
        // setEnabled.
        flags = visible ? flags & ~HIDDEN : flags | HIDDEN;
        return this;
    }

    @Override
    public boolean isVisible() {
        return (flags & HIDDEN) == 0;
    }

    @Override
    public void setClickListener(OnActionBarItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Handlers are tried in a fixed order: the listener, then the activity through the bar, then
     * the intent. The later ones run only when the earlier ones return false. The result is false
     * only when nothing handled the click and no intent is set.
     */
    public boolean invoke() {
        boolean handled = true;
        if (clickListener != null && clickListener.onActionBarItemClick(this)) {
        }
        else if (this.companionActionBar.dispatchMenuItemSelected(this)) {
        }
        else {
            if (intent != null) {
                context.startActivity(intent);
            }
            else {
                handled = false;
            }
        }
        return handled;
    }
}

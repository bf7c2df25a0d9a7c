/*
 * Pairs one child view of the action bar with its ActionBarItemImpl. It copies the view's state
 * into the item once, at construction. It routes the view's clicks to invoke(), and later pushes
 * the item's state back onto the view when invalidate() is called.
 */
package com.samsung.smartview.ui.components.actionbar;

import android.view.View;
import android.widget.AdapterView;

class ActionBarItemView {
    final ActionBarItemImpl actionBarItem;
    final View view;

    ActionBarItemView(View view, ActionBarItemImpl actionBarItem) {
        this.view = view;
        this.actionBarItem = actionBarItem;
        actionBarItem.setEnabled(view.isEnabled());
        actionBarItem.setVisible(view.getVisibility() == View.VISIBLE);
        // AdapterView throws if setOnClickListener is called on it, and a view that is not
        // clickable gets no listener, so clicks on either never reach invoke().
        if (!(view instanceof AdapterView) && view.isClickable()) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionBarItem.invoke();
                }
            });
        }
    }

    /**
     * Any hidden item becomes GONE, so a view that started INVISIBLE comes back as GONE after the
     * first invalidate.
     */
    void invalidate() {
        view.setEnabled(actionBarItem.isEnabled());
        view.setVisibility(actionBarItem.isVisible() ? View.VISIBLE : View.GONE);
    }
}

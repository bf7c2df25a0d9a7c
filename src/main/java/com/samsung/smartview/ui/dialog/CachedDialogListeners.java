package com.samsung.smartview.ui.dialog;

import com.samsung.companion.ServiceRegistryItem;

import java.util.HashMap;
import java.util.Map;

/**
 * The class contains string based registry to keep5 listeners for dialogs and pass them when Activity is recreated and
 * DialogFragment callback handlers are lost. To pass the listeners a component should respect the lifecycle. <br>
 * The key should be equal to dialog tag, the listener should be set before the dialog is shown and should be removed
 * when dialog is dismissed.<br>
 * <b>WARNING:</b> use only weak references to listeners if possible to prevent memory leaks.
 * 
 */
public class CachedDialogListeners implements ServiceRegistryItem {
    /**
     * Keyed by dialog tag. Values are untyped, so any listener type fits and the caller picks the
     * type when reading. There is one entry per tag, and a second put replaces the first.
     */
    private final Map<String, Object> listenerHashMap = new HashMap<String, Object>();

    /**
     * Removes all mapping in this registry.
     * 
     * @see com.samsung.companion.ServiceRegistryItem#shutdownRegistryItem()
     */
    @Override
    public void shutdownRegistryItem() {
        listenerHashMap.clear();
    }

    /**
     * @param dialogTag
     *            the tag of the dialog
     * @param <T>
     *            the type of the listener
     * @return the listener registered under the tag.
     */
    @SuppressWarnings("unchecked")
    public <T> T getListener(String dialogTag) {
        // The cast is unchecked, so a wrong T fails with ClassCastException where the caller
        // assigns the result. An unknown tag returns null.
        return (T) listenerHashMap.get(dialogTag);
    }

    /**
     * Registry a listener with specified tag.
     * 
     * @param dialogTag
     *            the tag of the dialog
     * @param listener
     *            the listener to be registered
     */
    public <T> void putListener(String dialogTag, T listener) {
        listenerHashMap.put(dialogTag, listener);
    }

    /**
     * Removes the listener with specified tag
     * 
     * @param dialogTag
     *            the tag of the dialog
     */
    public void removeListener(String dialogTag) {
        listenerHashMap.remove(dialogTag);
    }
}

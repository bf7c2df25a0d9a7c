/*
 * Gives every ItemType method a default so subclasses override only what they need: getters return
 * null or 0 and both setters ignore their argument.
 */
package com.samsung.smartview.ui.settings.elements;

import com.samsung.smartview.ui.settings.ItemTypes;

public abstract class AbstractSkeletonItemType implements ItemType {

    @Override
    public ItemTypes getKindOfItem() {
        return null;
    }

    @Override
    public int getOption() {
        return 0;
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public int getDefaultResId() {
        return 0;
    }

    @Override
    public int getIndexOfResId() {
        return 0;
    }

    @Override
    public int getResIdByPosition(int position) {
        return 0;
    }

    /**
     * Ignores the value, so getCurrentResId keeps returning 0 unless a subclass overrides both.
     */
    @Override
    public void setCurrentResId(int currentColorResId) {

    }

    @Override
    public int getCurrentResId() {
        return 0;
    }

    @Override
    public String getStringRepresentationOfCurrentResId() {
        return null;
    }

    @Override
    public void setDefaultValueResId(int defaultValueResId) {
    }
}

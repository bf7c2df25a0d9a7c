package com.samsung.smartview.ui.settings.elements;

import com.samsung.smartview.ui.settings.ItemTypes;

/**
 * This is a general interface to all menu items types which are allowed to be
 * used in the Menu Composite structure.
 */
public interface ItemType {

    /**
     * @return the kind of the item.
     */
    ItemTypes getKindOfItem();

    /**
     * @return the TV menu option which are related to this item.
     */
    int getOption();

    /**
     * @return the TV menu tag which are related to this item.
     */
    String getTag();

    /**
     * @return the default R.id of the current item.
     */
    int getDefaultResId();

    /**
     * @return the index of the R.id of the current item in the MenuItem List -
     *         <code>valueList</code>.
     */
    int getIndexOfResId();

    /**
     * @param position
     *            the index of an item on the MenuItem List -
     *            <code>valueList</code>.
     * @return the R.id of an item by its index in the MenuItem List -
     *         <code>valueList</code>.
     */
    int getResIdByPosition(int position);

    /**
     * Implementations use this value as the key for both getIndexOfResId and
     * getStringRepresentationOfCurrentResId.
     */
    void setCurrentResId(int currentResId);

    /**
     * Returns the value last passed to setCurrentResId, or 0 if it was never set.
     */
    int getCurrentResId();

    /**
     * @return the String resource which is related to the current R.id of the
     *         menu item.
     */
    String getStringRepresentationOfCurrentResId();

    /**
     * Set the default value of the menu item
     *
     * @param defaultValueResId
     *            the R.id of the one of the valueList elements.
     */
    void setDefaultValueResId(int defaultValueResId);
}

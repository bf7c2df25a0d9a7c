/*
 * A divider row: it reports the DIVIDER_SECOND kind and keeps every other default.
 */
package com.samsung.smartview.ui.settings.elements;

import com.samsung.smartview.ui.settings.ItemTypes;

public class Divider extends AbstractSkeletonItemType {

    @Override
    public ItemTypes getKindOfItem() {
        return ItemTypes.DIVIDER_SECOND;
    }
}

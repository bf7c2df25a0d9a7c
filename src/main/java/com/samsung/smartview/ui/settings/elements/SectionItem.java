/*
 * A section header row that carries only a title; every other ItemType call returns the inherited
 * null or 0 default.
 */
package com.samsung.smartview.ui.settings.elements;

import com.samsung.smartview.ui.settings.ItemTypes;

public class SectionItem extends AbstractSkeletonItemType {

    private final String title;

    public SectionItem(String title) {
        this.title = title;
    }

    @Override
    public ItemTypes getKindOfItem() {
        return ItemTypes.SECTION_TYPE;
    }

    public String getTitle() {
        return title;
    }
}

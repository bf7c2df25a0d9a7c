/*
 * Check box that shows an image from XML attributes, at a fixed pixel size, as its left compound
 * drawable, and switches to the shared typeface once inflation finishes.
 */
package com.samsung.smartview.ui.components.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.samsung.companion.R;
import com.samsung.smartview.util.ResourceUtils;

public class SVCheckBox extends CheckBox {
    public SVCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Android inflates XML views through this two-argument constructor, so every XML use must
        // supply all three styleable attributes.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.svCheckBox_button);

        // Attribute indices: 0 - drawable, 1 - width, 2 - height
        Drawable drawable = attributes.getDrawable(0);
        int drawableWidth = attributes.getDimensionPixelOffset(1, 0);
        int drawableHeight = attributes.getDimensionPixelOffset(2, 0);

        // A missing drawable, or a width or height that is absent or zero, throws instead of
        // building the view; for example, 24 by 24 pixels gives bounds 0,0,24,24.
        if (drawable != null && drawableWidth != 0 && drawableHeight != 0) {
            drawable.setBounds(0, 0, drawableWidth, drawableHeight);
            // The drawable is drawn at the bounds set above rather than at its own size, and it
            // goes on the left.
            setCompoundDrawables(drawable, null, null, null);
            attributes.recycle();
        } else {
            throw new IllegalArgumentException("There are no drawable || width || height. Check SVCheckBox definition in xml");
        }
    }

    /**
     * Views built in code or with a style attribute get no custom drawable.
     */
    public SVCheckBox(Context context) {
        super(context);
    }

    public SVCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setTypeface(ResourceUtils.getCommonTypeFace());
    }
}

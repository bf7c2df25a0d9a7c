/*
 * A CheckBox that shows its left compound drawable at a size taken from layout attributes when
 * checked and shrinks it to zero bounds when unchecked. ChListAdapter drives the switch by calling
 * onCheckChange from each row's checked-change listener.
 */
package com.samsung.smartview.ui.secondtv.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.samsung.companion.R;

public class ChListItemCheckBox extends CheckBox {

    private Drawable drawableChecked;

    private int width;

    private int height;

    public ChListItemCheckBox(Context context) {
        super(context);
    }

    public ChListItemCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChListItemCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setDrawable(context, attrs);
    }

    /**
     * Reads the drawable at index 0 of resize_drawable and pixel sizes at indices 4 and 5, which
     * default to 0 when absent. onCheckChange needs drawableChecked loaded here, so this only runs
     * through the constructors that take attributes.
     */
    private void setDrawable(Context context, AttributeSet attrs) {
        TypedArray typedArrayDrawable = context.obtainStyledAttributes(attrs, R.styleable.resize_drawable);
        drawableChecked = typedArrayDrawable.getDrawable(0);
        width = typedArrayDrawable.getDimensionPixelOffset(4, 0);
        height = typedArrayDrawable.getDimensionPixelOffset(5, 0);
        typedArrayDrawable.recycle();
    }

    private void setDefault() {
        // Zero bounds keep the drawable attached but give it no size, so nothing is drawn.
        drawableChecked.setBounds(0, 0, 0, 0);
        setCompoundDrawables(drawableChecked, null, null, null);
    }

    private void setChecked() {
        // With width 40 and height 30 the drawable is laid out as a 40×30 box left of the text.
        drawableChecked.setBounds(0, 0, width, height);
        setCompoundDrawables(drawableChecked, null, null, null);
    }

    public void onCheckChange(boolean isChecked) {
        if (isChecked) {
            setChecked();
        } else {
            setDefault();
        }
    }

}

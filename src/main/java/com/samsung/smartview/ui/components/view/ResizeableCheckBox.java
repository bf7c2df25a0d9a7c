/*
 * Check box whose compound drawables are all drawn at one size read from the resize_drawable
 * attributes. It also takes the shared typeface once inflated from XML. Both constructors that
 * take attributes read and apply the drawables. The context-only constructor leaves the check box
 * without compound drawables.
 */
package com.samsung.smartview.ui.components.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.samsung.companion.R;
import com.samsung.smartview.util.ResourceUtils;

public class ResizeableCheckBox extends CheckBox {

	public ResizeableCheckBox(Context context) {
		super(context);
	}

	public ResizeableCheckBox(Context context, AttributeSet attrs) {
		// Passing defStyle 0 through the three-argument constructor makes the drawable setup run
		// for XML-inflated check boxes too.
		this(context, attrs, 0);
	}

	public ResizeableCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setDrawable(context, attrs);
	}

	/**
	 * Reads the compound drawables and their size from the
	 * resize_drawable attributes defined in xml.
	 */
	private void setDrawable(Context context, AttributeSet attrs) {
		// Positions 0 to 3 hold the left, top, right and bottom drawables, and positions 4 and 5
		// hold the common width and height.
		TypedArray typedArrayDrawable = context.obtainStyledAttributes(attrs, R.styleable.resize_drawable);
		Drawable aLeftDrawable = typedArrayDrawable
				.getDrawable(0);
		Drawable aTopDrawable = typedArrayDrawable
				.getDrawable(1);
		Drawable aRightDrawable = typedArrayDrawable
				.getDrawable(2);
		Drawable aBottomDrawable = typedArrayDrawable
				.getDrawable(3);
		// Absent sizes read as 0, which makes setBounds throw when any drawable was declared.
		int aWidth = typedArrayDrawable.getDimensionPixelOffset(
				4, 0);
		int aHeight = typedArrayDrawable.getDimensionPixelOffset(
				5, 0);

		// Bounds must be set before the drawables are attached, since setCompoundDrawables uses
		// the bounds already on each drawable.
		setBounds(aLeftDrawable, aTopDrawable, aRightDrawable, aBottomDrawable,
				aWidth, aHeight);
		setCompoundDrawables(aLeftDrawable, aTopDrawable, aRightDrawable,
				aBottomDrawable);

		// Hands the attribute array back to the pool; no reads may follow.
		typedArrayDrawable.recycle();
	}

	/**
	 * Sizes the given compound drawables; throws if any drawable is set
	 * without a width and height.
	 */
	private void setBounds(final Drawable aLeftDrawable, final Drawable aTopDrawable, final Drawable aRightDrawable,
			final Drawable aBottomDrawable, final int aWidth, final int aHeight) {
		if((aLeftDrawable != null || aTopDrawable != null
				|| aRightDrawable != null || aBottomDrawable != null)
				&& (aWidth == 0 || aHeight == 0))
			throw new IllegalArgumentException("There are no drawable width || height. Check HoldableButton definition in xml");
		
		// Each drawable is forced into the same (0,0) to (aWidth,aHeight) box regardless of its
		// intrinsic size.
		if(aLeftDrawable != null)
			aLeftDrawable.setBounds(0, 0, aWidth, aHeight);
		if(aTopDrawable != null)
			aTopDrawable.setBounds(0, 0, aWidth, aHeight);
		if(aRightDrawable != null)
			aRightDrawable.setBounds(0, 0, aWidth, aHeight);
		if(aBottomDrawable != null)
			aBottomDrawable.setBounds(0, 0, aWidth, aHeight);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs only after XML inflation, so a check box created in code keeps the default
		// typeface.
		setTypeface(ResourceUtils.getCommonTypeFace()); 
	}
}

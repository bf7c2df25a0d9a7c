/*
 * Toggle button used as a tab: it takes the shared typeface when inflated from XML, and a click on
 * an already checked tab does nothing.
 */
package com.samsung.smartview.ui.components.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.samsung.smartview.util.ResourceUtils;

public class CustomTabButton extends ToggleButton {

	public CustomTabButton(Context context) {
		super(context);
	}

	public CustomTabButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomTabButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// onFinishInflate runs only for views inflated from XML, so a button built in code keeps
		// its default typeface.
		setTypeface(ResourceUtils.getCommonTypeFace()); 
	}
	
	@Override
	public boolean performClick() {
		// When checked, the click is reported as handled without calling super, so the tab cannot
		// be toggled off and its listeners do not run; an unchecked tab clicks and turns on
		// normally.
		return isChecked() || super.performClick();
	}
}

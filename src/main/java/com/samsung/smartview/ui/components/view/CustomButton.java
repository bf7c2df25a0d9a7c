/*
 * A Button that takes the app's common typeface from ResourceUtils once it has been inflated.
 * Built in code it keeps the default typeface, because only onFinishInflate sets it, and the
 * framework calls that only after xml inflation.
 */
package com.samsung.smartview.ui.components.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.samsung.smartview.util.ResourceUtils;

public class CustomButton extends Button {

	public CustomButton(Context context) {
		super(context);
	}

	public CustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Applied after inflation, so it replaces any typeface set in xml.
		setTypeface(ResourceUtils.getCommonTypeFace());
	}
}

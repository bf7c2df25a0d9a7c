/*
 * Customizes an EditText for the remote-control screen. When a listener is registered, releasing
 * the back key goes to that listener before the input method sees it, and the key is reported as
 * consumed if either the listener or the default handling consumes it. Touches on the field ask
 * the parent chain not to intercept the gesture. After inflation the shared common typeface
 * replaces whatever typeface the layout set.
 */
package com.samsung.smartview.ui.remotecontrol.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import com.samsung.smartview.util.ResourceUtils;

import java.util.logging.Logger;

public class RCEditText extends EditText {

	private static final Logger logger = Logger.getLogger(RCEditText.class
			.getName());
	private static final String CLASS_NAME = RCEditText.class.getSimpleName();

	/**
	 * Null until setOnBackPressedListener is called. While it is null, every pre-IME key goes
	 * straight to the default handling.
	 */
	private OnBackPressedListener onBackPressedListener;

	public interface OnBackPressedListener {
		public boolean onBackPressed();
	}

	public RCEditText(Context context) {
		super(context);
	}

	public RCEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setFocusableInTouchMode(false); // This will prevent the
												// soft-keyboard from showing up
												// on a touch
	}

	public RCEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		logger.entering(CLASS_NAME, "onKeyPreIme", new Object[] { keyCode,
				event });
		boolean result = false;
		// Only a back-key ACTION_UP with a listener set takes this branch. The matching
		// ACTION_DOWN and all other keys fall through to super, so the listener runs once per
		// press.
		if (onBackPressedListener != null && keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			// The listener runs first when the back key is released before the input method;
			// if it returns true, super.onKeyPreIme is skipped by the short-circuit.
			if (onBackPressedListener.onBackPressed()
					|| super.onKeyPreIme(keyCode, event)) {
				result = true;
			}
		} else {
			result = super.onKeyPreIme(keyCode, event);
		}
		return result;
	}

	public void setOnBackPressedListener(OnBackPressedListener listener) {
		this.onBackPressedListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Sends the request up through the ancestors before handling the touch, so a scrolling
		// container cannot take over a drag that starts on this field.
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.onTouchEvent(event);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs after super so it overrides any typeface the inflated XML attributes applied.
		setTypeface(ResourceUtils.getCommonTypeFace());
	}
}

/*
 * Button that reports taps and long presses to its host CompanionActivity. A plain click calls
 * onSingleTouch. If the attribute at index 1 of button_touch is set, a touch listener starts a
 * repeating timer on press. The timer calls onHoldTouch after START_DELAY ms and then every DELAY
 * ms until the press ends. Compound drawables are sized from the resize_drawable attributes. Only
 * the two-argument constructor reads attributes and wires listeners.
 */
package com.samsung.smartview.ui.components.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.companion.R;
import com.samsung.smartview.app.CompanionActivity;

public class HoldableButton extends CustomButton {

	/**
	 * Delays in milliseconds: the first hold callback comes after 800 ms, and repeats follow every
	 * 250 ms.
	 */
	private static final int START_DELAY = 800;
	private static final int DELAY = 250;

	private long mActionDownTime;
	/**
	 * The Handler is created on the constructing thread, normally the UI thread, so the hold
	 * callbacks run there too.
	 */
	private Handler mHandler = new Handler();
	private CompanionActivity activity;

	private final Runnable runnable = new HoldTouchRunnable();
	

	public HoldableButton(Context context) {
		super(context);
	}

	public HoldableButton(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);

		// activity stays null when the context is not a CompanionActivity; no listeners are
		// installed then, so onHoldTouch is never reached through touch.
		if (context instanceof CompanionActivity) {
			activity = (CompanionActivity) context;
			
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					activity.onSingleTouch(view);

				}
			});

			// Retrieve reference to an array containing global custom
			// attributes applied to this particular View instance
			final TypedArray typedArrayTouch = context.obtainStyledAttributes(attributeSet, R.styleable.button_touch);

			
			// Hold handling is only enabled when a hold event method
			// is named in xml.
			final String methodNameForHoldTouch = typedArrayTouch.getString(1);
			// Without this attribute there is no touch listener, so holding acts as an ordinary
			// press and only onSingleTouch fires.
			if (methodNameForHoldTouch != null) {
				setOnTouchListener(new OnTouchListener() {
					
					@Override
					public boolean onTouch(View view, MotionEvent motionEvent) {
						return onHoldTouch(view, motionEvent);

					}
				});

			}
			
			// Recycle the typed array once the custom attributes have been read
			typedArrayTouch.recycle();

		}

		// Drawables are read for any context, even when no listeners were wired.
		final TypedArray typedArrayDrawable = context.obtainStyledAttributes(attributeSet, R.styleable.resize_drawable);
		Drawable aLeftDrawable = typedArrayDrawable.getDrawable(0);
		Drawable aTopDrawable = typedArrayDrawable.getDrawable(1);
		Drawable aRightDrawable = typedArrayDrawable.getDrawable(2);
		Drawable aBottomDrawable = typedArrayDrawable.getDrawable(3);
		int aWidth = typedArrayDrawable.getDimensionPixelOffset(4, 0);
		int aHeight = typedArrayDrawable.getDimensionPixelOffset(5, 0);
		// getDimensionPixelOffset returns 0 when a size is missing, so any drawable declared
		// without both width and height stops inflation here.
		if((aLeftDrawable != null || aTopDrawable != null
				|| aRightDrawable != null || aBottomDrawable != null)
				&& (aWidth == 0 || aHeight == 0))
			throw new IllegalArgumentException("There are no drawable width || height. Check HoldableButton definition in xml");

		// Bounds must be set before setCompoundDrawables, which uses each drawable's existing
		// bounds rather than its intrinsic size.
		setBounds(aLeftDrawable, aTopDrawable, aRightDrawable, aBottomDrawable, aWidth, aHeight);
		setCompoundDrawables(aLeftDrawable, aTopDrawable, aRightDrawable, aBottomDrawable);
		
 		typedArrayDrawable.recycle();
	}

	public HoldableButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void setBounds(final Drawable aLeftDrawable, final Drawable aTopDrawable, final Drawable aRightDrawable,
			final Drawable aBottomDrawable, final int aWidth, final int aHeight) {
		if(aLeftDrawable != null)
			aLeftDrawable.setBounds(0, 0, aWidth, aHeight);
		if(aTopDrawable != null)
			aTopDrawable.setBounds(0, 0, aWidth, aHeight);
		if(aRightDrawable != null)
			aRightDrawable.setBounds(0, 0, aWidth, aHeight);
		if(aBottomDrawable != null)
			aBottomDrawable.setBounds(0, 0, aWidth, aHeight);
	}

	/**
	 * Example: a press held for 1300 ms gets timer calls at about 800 and 1050 ms. On release the
	 * elapsed time is at least 800 ms, so onHoldTouch is called once more. A 500 ms press gets
	 * none.
	 */
	public boolean onHoldTouch(View view, MotionEvent motionEvent) {

		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:

			// Clears any timer still pending from an earlier press, so only one repeat chain runs
			// at a time.
			mHandler.removeCallbacks(runnable);

			mActionDownTime = System.currentTimeMillis();
			mHandler.postDelayed(runnable, START_DELAY);
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mHandler.removeCallbacks(runnable);
			long holdEventTime = System.currentTimeMillis() - mActionDownTime;
			if (holdEventTime >= START_DELAY) {

				activity.onHoldTouch(this);
			}
			break;
		}

		// Returning false lets the button's own touch handling run, so a release also performs the
		// normal click and onSingleTouch.
		return false;
	}

	/**
	 * Reposts itself after each call, so it keeps firing until ACTION_UP or ACTION_CANCEL removes
	 * it.
	 */
	private class HoldTouchRunnable implements Runnable {
		@Override
		public void run() {

			activity.onHoldTouch(HoldableButton.this);
			mHandler.postDelayed(this, DELAY);

		}
	}

}

/*
 * Android display that posts caption text to a TextView through a Handler and blanks the view
 * after a countdown. Each showText restarts the countdown, so the caption stays up while new text
 * keeps arriving and clears after a pause of CLEARING_TIMEOUT.
 */
package com.samsung.smartview.ccdata.display;

import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.TextView;

import java.util.logging.Logger;

public class CCDisplayImpl implements CCDisplay {

	/**
	 * Milliseconds before shown text is cleared; the timer ticks every 1000 ms, but the ticks do
	 * nothing.
	 */
	private static final int CLEARING_TIMEOUT = 4000;
	private static final Logger logger = Logger.getLogger(CCDisplayImpl.class
			.getName());

	private final TextView displayView;
	private final Handler displayHandler;
	private CountDownTimer timer;

	public CCDisplayImpl(TextView displayView, Handler displayHandler) {
		this.displayView = displayView;
		this.displayHandler = displayHandler;
	}

	@Override
	public String getCurrentData() {
		return displayView.getText() != null ? displayView.getText().toString()
				: "";
	}

	@Override
	public float measureText(final String s) {
		return displayView.getPaint().measureText(s);
	}

	@Override
	public int getMeasuredWidth() {
		return displayView.getMeasuredWidth();
	}

	public void showText(final String text) {
		if (timer != null)
			timer.cancel();

		// The setText runs on the handler's thread, and the text is trimmed there first.
		displayHandler.post(new Runnable() {
			@Override
			public void run() {
				String txt = text.trim();
				logger.info("(ClosedCaptionData) displayText():" + txt);
				displayView.setText(txt);
			}
		});
		startClearControl();
	}

	/**
	 * Cancels any running countdown, so only the latest text's timer can clear the view.
	 */
	private void startClearControl() {
		if (timer != null)
			timer.cancel();

		timer = new CountDownTimer(CLEARING_TIMEOUT, 1000) {

			public void onTick(long millisUntilFinished) {

			}

			// The clearing is posted to the same handler as the text, so it is queued after any
			// text posted earlier.
			public void onFinish() {
				displayHandler.post(new Runnable() {
					@Override
					public void run() {
						logger.info("(ClosedCaptionData) onSentenceReady() clearing");
						displayView.setText("");
					}
				});
			}
		}.start();
	}

}

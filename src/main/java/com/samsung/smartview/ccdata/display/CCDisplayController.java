/*
 * Routes each incoming caption fragment either to a control command or into the decoded cache, and
 * shows finished sentences on the display. A fragment is first looked up as a control name, and
 * only fragments that match none are treated as text. In normal mode, text goes word by word
 * through the cache and its sentence builder. In RDC mode, fragments pile up in the cache's
 * current word, and the whole word is shown after each one. The controller is also the cache's
 * sentence listener, so it decides when a sentence is too big to keep growing.
 */
package com.samsung.smartview.ccdata.display;

import com.samsung.smartview.ccdata.decode.control.CCControlType;
import com.samsung.smartview.ccdata.display.cache.CCDecodedCache;
import com.samsung.smartview.ccdata.display.cache.SentenceListener;

import java.util.logging.Logger;

public class CCDisplayController implements SentenceListener {

	private static final Logger logger = Logger
			.getLogger(CCDisplayController.class.getName());

	private final CCDisplay ccDisplay;
	private final CCDecodedCache cache;
	private boolean bRDC;

	public CCDisplayController(CCDisplay ccDisplay) {
		this.ccDisplay = ccDisplay;
		bRDC = false;
		cache = new CCDecodedCache(this);
	}

	public boolean getRDC() {
		return bRDC;
	}

	public void setRDC(boolean RDC) {
		bRDC = RDC;
	}

	/**
	 * Always returns null; the Void return type carries no value.
	 */
	public Void addData(final String ccData) {

		CCControlType controlType = CCControlType.getByName(ccData);
		if (!bRDC) {
			if (controlType == null) {
				cache.addChar(ccData);
			} else {
				controlType.getControlCommand(this).onExecute();
			}
		} else {
			logger.info("(ClosedCaptionData) CCDisplayController::addData() RDC mode ON");

			if (controlType == null) {
				cache.addCharRDC(ccData);
				// The word is never flushed in this mode, so the display shows all RDC text
				// received so far, growing with each fragment.
				ccDisplay.showText(cache.getWordFromCache().toString());
			} else {
				controlType.getControlCommand(this).onExecute();
			}
		}

		return null;

	}

	@Override
	public boolean isBigText(String sentence) {
		boolean isBig = true;
		// A sentence is big when split gives more than three lines, or, without line breaks, when
		// its drawn width reaches three display widths; e.g. "a\nb\nc\nd" splits into 4 parts and
		// is big.
		if (sentence.contains("\n")) {
			String[] strArray = sentence.split("\n");
			if (strArray.length <= 3)
				isBig = false;
		} else {
			float textWidth = ccDisplay.measureText(sentence);
			if (!(textWidth >= ccDisplay.getMeasuredWidth() * 3))
				isBig = false;
		}
		return isBig;
	}

	@Override
	public void onSentenceReady(String sentence) {
		logger.info("(ClosedCaptionData) onSentenceReady():" + sentence);
		ccDisplay.showText(sentence);
	}

	public CCDecodedCache getCache() {
		return cache;
	}

	public CCDisplay getCCDisplay() {
		return ccDisplay;
	}

	public void onChannelChanged(boolean isChanged) {
		logger.info("(ClosedCaptionData) onChannelChanged():" + isChanged);
		if (isChanged) {
			// Drops both the partial word and the pending sentence without showing them.
			cache.clear();
			cache.getSentenceBuilder().clear();
		}
	}

}

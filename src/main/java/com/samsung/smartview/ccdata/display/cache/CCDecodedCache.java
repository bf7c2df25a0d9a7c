/*
 * Builds words from caption fragments and hands each finished word to a SentenceBuilder, which
 * reports sentences to the listener. Spaces at either end of a fragment mark word boundaries. All
 * access to the current word is serialized on one lock object.
 */
package com.samsung.smartview.ccdata.display.cache;

import java.util.logging.Logger;

public class CCDecodedCache {

	private final Logger logger = Logger.getLogger(CCDecodedCache.class
			.getName());

	private final Object syncObject = new Object();
	private volatile StringBuilder word;
	private final SentenceBuilder sentenceBuilder;

	public CCDecodedCache(SentenceListener sentenceListener) {
		sentenceBuilder = new SentenceBuilder(sentenceListener);
		word = new StringBuilder();
	}

	/**
	 * Returns the live builder, not a copy, so later appends show through it.
	 */
	public StringBuilder getWordFromCache() {
		synchronized (syncObject) {
			return word;
		}
	}

	public void addCharRDC(final String ccData) {
		synchronized (syncObject) {
			logger.info("(ClosedCaptionData) addCharRDC():" + ccData);
			word.append(ccData);

		}
	}

	/**
	 * A leading space closes the previous word before the fragment is added, and a trailing space
	 * closes the word after it; e.g. "ab" then " c " sends "ab", then "c".
	 */
	public void addChar(final String ccData) {

		synchronized (syncObject) {
			logger.info("(ClosedCaptionData) addChar():" + ccData);
			if (" ".equals(ccData)) {
				flush();
			} else if (ccData.endsWith(" ")) {
				if (ccData.startsWith(" ")) {
					flush();
				}
				word.append(ccData.trim());
				flush();
			} else if (ccData.startsWith(" ")) {
				flush();
				word.append(ccData.trim());
			} else {
				word.append(ccData);
			}
		}
	}

	public void flush() {
		synchronized (syncObject) {
			// Empty words are never passed on, so repeated spaces add no blank words.
			if (!word.toString().isEmpty()) {
				sentenceBuilder.addWord(word.toString());
				word = new StringBuilder();
			}
		}
	}

	public SentenceBuilder getSentenceBuilder() {
		synchronized (syncObject) {
			return sentenceBuilder;
		}
	}

	public void clear() {
		synchronized (syncObject) {
			word = new StringBuilder();
		}
	}
}

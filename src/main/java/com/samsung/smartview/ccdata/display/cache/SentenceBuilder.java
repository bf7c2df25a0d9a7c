/*
 * Collects words into the current caption sentence and emits the sentence once adding a word would
 * make it too big. The listener both judges the size and receives the sentences. Every change runs
 * under one lock, and the listener calls happen while that lock is held.
 */
package com.samsung.smartview.ccdata.display.cache;

import java.util.logging.Logger;

public class SentenceBuilder {

	private final Logger logger = Logger.getLogger(SentenceBuilder.class
			.getName());

	private final Object syncObject = new Object();
	private StringBuilder sentence;
	private final SentenceListener sentenceListener;

	public SentenceBuilder(SentenceListener sentenceListener) {
		this.sentenceListener = sentenceListener;
		sentence = new StringBuilder();
	}

	/**
	 * When the appended word makes the text big, the text from before the word is emitted and a
	 * new sentence starts with just that word; e.g. "a b " plus "c" emits "a b " and keeps "c ".
	 */
	public void addWord(final String string) {

		synchronized (syncObject) {
			logger.info("(ClosedCaptionData) addWord:" + string);
			String prevSentence = sentence.toString();
			sentence.append(string).append(" ");

			if (sentenceListener.isBigText(sentence.toString())) {
				sentenceListener.onSentenceReady(prevSentence);
				sentence = new StringBuilder(new StringBuilder(String.valueOf(string))
						.append(" ").toString());
			}
		}
	}

	/**
	 * Emits whatever is pending, if anything, and then starts empty.
	 */
	public void flush() {
		synchronized (syncObject) {
			if (!sentence.toString().isEmpty()) {
				sentenceListener.onSentenceReady(sentence.toString());
				sentence = new StringBuilder();
			}
		}
	}

	public String getSentence() {
		synchronized (syncObject) {
			return sentence.toString();
		}
	}

	public void backSpace() {
		synchronized (syncObject) {
			// The last visible character is cut and trailing whitespace dropped, so "ab "
			// becomes "a". A sentence of one visible character is left unchanged.
			String prevSentence = sentence.toString().trim();
			int currLength = prevSentence.length();
			if (currLength > 1) {
				String fullSentence = sentence.toString();
				// Finds where the trimmed text ends inside the full text, so leading spaces are
				// kept.
				int visibleEnd = fullSentence.indexOf(prevSentence) + currLength;
				String newSentence = fullSentence.substring(0, visibleEnd - 1);
				sentence = new StringBuilder(newSentence);
			}
		}
	}

	public void carriageReturn() {
		synchronized (syncObject) {
			sentence.append("\n");
		}
	}

	/**
	 * A zero or negative offset appends nothing.
	 */
	public void tabOffset(int offset) {
		synchronized (syncObject) {
			for (int i = 0; i < offset; i++) {
				sentence.append(" ");
			}
		}
	}

	public void clear() {
		synchronized (syncObject) {
			sentence = new StringBuilder();
		}
	}

}

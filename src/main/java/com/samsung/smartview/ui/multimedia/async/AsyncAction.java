package com.samsung.smartview.ui.multimedia.async;

import com.samsung.smartview.ui.AbstractUiController;

/**
 * The interface Async action.
 * 
 * @param <R>
 *            the result type
 */
public interface AsyncAction<R> {

	/**
	 * On execute.
	 * 
	 * @param controller
	 *            the controller
	 * @return the result
	 */
	R onExecute(AbstractUiController controller);

	/**
	 * On result.
	 * 
	 * @param result
	 *            the result
	 */
	void onResult(R result);

}

package com.samsung.smartview.service.widget;

import android.content.Context;
import android.content.res.Resources;

/**
 * Factory for ToastBuilder objects. Nothing is displayed until show is called on the returned
 * builder. The resource id variant throws Resources.NotFoundException for an unknown id.
 */
public interface ToastService {

	/**
	 * Creates Toast
	 * 
	 * @param context
	 *            The context to use. Usually your Activity object.
	 */
	ToastBuilder makeToast(Context context);

	/**
	 * Creates Toast with given text and length
	 * 
	 * @param context
	 *            The context to use. Usually your Activity object.
	 * @param text
	 *            The text to show. Can be formatted text.
	 * @param duration
	 *            How long to display the message. Either {@link Toast#LENGTH_SHORT} or {@link Toast#LENGTH_LONG}
	 */
	ToastBuilder makeToast(Context context, CharSequence text, int duration);

	/**
	 * Creates Toast with given text and length
	 * 
	 * @param context
	 *            The context to use. Usually your Activity object.
	 * @param resId
	 *            The resource id of the string resource to use. Can be formatted text.
	 * @param duration
	 *            How long to display the message. Either {@link Toast#LENGTH_SHORT} or {@link Toast#LENGTH_LONG}
	 */
	ToastBuilder makeToast(Context context, int resId, int duration) throws Resources.NotFoundException;
}

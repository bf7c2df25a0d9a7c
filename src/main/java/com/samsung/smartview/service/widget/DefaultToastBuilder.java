/*
 * Wraps an already built Android Toast so that callers can only show it.
 */
package com.samsung.smartview.service.widget;

import android.widget.Toast;

public class DefaultToastBuilder implements ToastBuilder {

	private final Toast toast;

	public DefaultToastBuilder(Toast toast) {
		this.toast = toast;
	}

	@Override
	public void show() {
		toast.show();
	}

}

/*
 * Abstraction for showing a prepared message; DefaultToastBuilder backs it.
 */
package com.samsung.smartview.service.widget;

public interface ToastBuilder {

	void show();
}

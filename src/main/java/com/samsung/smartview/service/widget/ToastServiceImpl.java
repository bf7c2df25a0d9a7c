/*
 * Creates Android Toasts wrapped in DefaultToastBuilder, so callers get only show(). The class
 * also serves as a ServiceRegistryItem that holds no state.
 */
package com.samsung.smartview.service.widget;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

import com.samsung.companion.ServiceRegistryItem;

public class ToastServiceImpl implements ToastService, ServiceRegistryItem {

	@Override
	public ToastBuilder makeToast(Context context) {
		// Unlike the overloads below, this Toast has no text yet.
		return new DefaultToastBuilder(Toast.makeText(context, "", Toast.LENGTH_SHORT));
	}

	@Override
	public ToastBuilder makeToast(Context context, CharSequence text, int duration) {
		return new DefaultToastBuilder(Toast.makeText(context, text, duration));
	}

	@Override
	public ToastBuilder makeToast(Context context, int resId, int duration) throws Resources.NotFoundException {
		// An unknown resId makes Toast.makeText throw Resources.NotFoundException, which this
		// method passes on.
		return new DefaultToastBuilder(Toast.makeText(context, resId, duration));
	}

	@Override
	public void shutdownRegistryItem() {
		// Nothing to do here
	}
}

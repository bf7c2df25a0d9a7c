/*
 * Adapts the HTTP client to the registry, where shutdownRegistryItem closes it.
 * CompanionApplication builds the client from the http.agent property and shared params, and
 * closes it when another client is already registered.
 */
package com.samsung.smartview.app;

import android.content.Context;

import com.samsung.companion.ServiceRegistryItem;
import com.samsung.smartview.service.http.AndroidHttpClient;

import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.params.HttpParams;

class CompanionHttpClient extends AndroidHttpClient implements ServiceRegistryItem {

	CompanionHttpClient(final String name, final HttpParams params) {
		super(name, params);
	}

	CompanionHttpClient(final String name, final Context context, final HttpParams params) {
		super(name, context, params);
	}

	CompanionHttpClient(final String name, final SchemeRegistry schemeRegistry, final HttpParams params) {
		super(name, schemeRegistry, params);
	}

	@Override
	public void shutdownRegistryItem() {
		close();
	}

}

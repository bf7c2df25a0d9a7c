/*
 * Name-keyed store of registry items; putIfAbsent returns the prior entry, or null when it
 * inserted the item.
 */
package com.samsung.smartview.app;

import com.samsung.companion.ServiceRegistryItem;

public interface ServiceRegistry {

	<T> T getService(String name);

	<T> T putIfAbsent(String name, ServiceRegistryItem item);

	<T> T putOrReplace(String name, ServiceRegistryItem item);

	<T> T remove(String name);

	void clear();
}

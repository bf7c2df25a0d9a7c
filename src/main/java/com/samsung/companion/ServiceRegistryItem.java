/*
 * A service held in the companion registry that can be told to release its resources.
 */
package com.samsung.companion;

public interface ServiceRegistryItem {

	void shutdownRegistryItem();

}

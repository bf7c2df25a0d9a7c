package com.samsung.smartview.service.multiscreen;

/**
 * A registered device under its key. Two items are equal when their keys are, so an item made
 * from the key alone finds (and removes) the registered one.
 */
public class DefaultDeviceRegistryItem<K, V> {

	private final K key;
	private final V item;

	public DefaultDeviceRegistryItem(K key, V item) {
		this.key = key;
		this.item = item;
	}

	public DefaultDeviceRegistryItem(K key) {
		this(key, null);
	}

	public V getItem() {
		return item;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof DefaultDeviceRegistryItem)) {
			return false;
		}
		Object otherKey = ((DefaultDeviceRegistryItem<?, ?>) o).key;
		return key == null ? otherKey == null : key.equals(otherKey);
	}

	@Override
	public int hashCode() {
		return key == null ? 0 : key.hashCode();
	}

	@Override
	public String toString() {
		return "DefaultDeviceRegistryItem{" + key + '=' + item + '}';
	}
}

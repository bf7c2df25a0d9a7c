/*
 * Maps three DRM kinds to their text names and back, through a lookup map filled once when the
 * enum class initializes.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.model;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum DrmType {

	HDCP("HDCP"), REMOTE("Remote"), PRIVATE("Private");

	public static final Map<String, DrmType> MAP_BY_VALUE = new HashMap<String, DrmType>();

	static {
		for (DrmType dt : DrmType.values()) {
			MAP_BY_VALUE.put(dt.value, dt);
		}
	}

	private final String value;

	private DrmType(String value) {
		this.value = value;
	}

	/**
	 * Matches the name exactly and case-sensitively: "Remote" gives REMOTE, while "remote" or any
	 * unknown string gives null.
	 */
	public static DrmType fromValue(String value) {
		return MAP_BY_VALUE.get(value);
	}

	public String getName() {
		return value;
	}

	/**
	 * Collects every constant whose name appears in modes. For example,
	 * {"Remote","HDCP","x","HDCP"} yields {HDCP, REMOTE}: unknown names are dropped and duplicates
	 * collapse. A null array throws NullPointerException.
	 */
	public static EnumSet<DrmType> getFromArray(String[] modes) {
		EnumSet<DrmType> set = EnumSet.noneOf(DrmType.class);
		for (DrmType t : DrmType.values())
			for (String m : modes)
				if (t.getName().equals(m))
					set.add(t);
		return set;
	}

	@Override
	public String toString() {
		return "DrmType{" + value + "}";
	}
}

/*
 * Holds clone-view settings (a URL, a forced flag and a DRM type) behind setters that return this,
 * so an instance can be built in one chained expression. The constructor stamps a creation time
 * that equals and hashCode leave out. As a result, two instances with the same three settings
 * compare equal no matter when they were made.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.model;

import java.io.Serializable;
import java.util.Date;

public class CloneViewInfo implements Serializable {
	private static final long serialVersionUID = -154523986578239400L;

	private final Date timestamp;

	private String cloneVewUrl;
	private ForcedFlag forcedFlag;
	private DrmType drmType;

	/**
	 * The DRM type starts as HDCP, while the URL and the forced flag stay null until set.
	 */
	public CloneViewInfo() {
		timestamp = new Date();
		drmType = DrmType.HDCP;
	}

	public String getCloneVewUrl() {
		return cloneVewUrl;
	}

	public CloneViewInfo setCloneVewUrl(String cloneVewUrl) {
		this.cloneVewUrl = cloneVewUrl;
		return this;
	}

	public ForcedFlag getForcedFlag() {
		return forcedFlag;
	}

	public CloneViewInfo setForcedFlag(ForcedFlag forcedFlag) {
		this.forcedFlag = forcedFlag;
		return this;
	}

	public DrmType getDrmType() {
		return drmType;
	}

	public CloneViewInfo setDrmType(DrmType drmType) {
		this.drmType = drmType;
		return this;
	}

	/**
	 * Returns a fresh Date each call, so a caller changing the result cannot alter the stored
	 * creation time.
	 */
	public Date getTimestamp() {
		return new Date(this.timestamp.getTime());
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof CloneViewInfo)) return false;

		CloneViewInfo that = (CloneViewInfo) o;

		// Compares the URL by content with null matching only null, and the two enum fields by
		// identity, which is exact for enum constants.
		if (cloneVewUrl != null ? !cloneVewUrl.equals(that.cloneVewUrl) : that.cloneVewUrl != null) return false;
		if (drmType != that.drmType) return false;
		if (forcedFlag != that.forcedFlag) return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = forcedFlag != null ? forcedFlag.hashCode() : 0;
		result = 31 * result + (cloneVewUrl != null ? cloneVewUrl.hashCode() : 0);
		result = 31 * result + (drmType != null ? drmType.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "CloneViewInfo{" +
				"forcedFlag=" + forcedFlag +
				", cloneVewUrl='" + cloneVewUrl + '\'' +
				", drmType=" + drmType +
				'}';
	}
}

/*
 * Describes one external source view as a serializable value: an id, a URL, the source type, a
 * forced flag and a DRM type. Setters return this so calls can be chained. Fields that are never
 * set stay null or 0, except drmType, which starts as HDCP. Equality and hashing cover those five
 * fields and skip the creation timestamp.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.model;

import java.io.Serializable;
import java.util.Date;

public class ExtSourceViewInfo implements Serializable {

	private static final long serialVersionUID = 3996425490639716283L;

	private final Date timestamp = new Date();

	private ForcedFlag forcedFlag;
	/**
	 * Starts as HDCP when no DRM type is set; setDrmType can still replace it, including with
	 * null.
	 */
	private DrmType drmType = DrmType.HDCP;
	private int id;
	private String extSourceViewUrl;
	private SourceType sourceType;

	public ForcedFlag getForcedFlag() {
		return forcedFlag;
	}

	public ExtSourceViewInfo setForcedFlag(ForcedFlag forcedFlag) {
		this.forcedFlag = forcedFlag;
		return this;
	}

	public DrmType getDrmType() {
		return drmType;
	}

	public ExtSourceViewInfo setDrmType(DrmType drmType) {
		this.drmType = drmType;
		return this;
	}

	/**
	 * @param sourceType
	 *            the sourceType to set
	 */
	public ExtSourceViewInfo setSourceType(SourceType sourceType) {
		this.sourceType = sourceType;
		return this;
	}

	/**
	 * get sourceType
	 */
	public SourceType getSourceType() {
		return sourceType;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public ExtSourceViewInfo setId(int id) {
		this.id = id;
		return this;
	}

	/**
	 * Get Source ID
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param extSourceViewUrl
	 *            the extSourceViewUrl to set
	 */
	public ExtSourceViewInfo setExtSourceViewUrl(String extSourceViewUrl) {
		this.extSourceViewUrl = extSourceViewUrl;
		return this;
	}

	/**
	 * get extSourceViewUrl
	 */
	public String getExtSourceViewUrl() {
		return extSourceViewUrl;
	}

	public Date getTimestamp() {
		return new Date(timestamp.getTime());
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof ExtSourceViewInfo)) return false;

		ExtSourceViewInfo that = (ExtSourceViewInfo) o;

		// Compares the URL by value, and two null URLs count as equal.
		if (extSourceViewUrl != null ? !extSourceViewUrl.equals(that.extSourceViewUrl) : that.extSourceViewUrl != null)
			return false;

		// The forced flag and DRM type are enum constants compared with ==, and sourceType is also
		// compared by reference.
		return id == that.id && drmType == that.drmType && forcedFlag == that.forcedFlag && sourceType == that.sourceType;
	}

	@Override
	public int hashCode() {
		// Builds the hash from the same five fields equals uses, with nulls counting as 0. The
		// order differs from equals, but equal objects still feed in the same values.
		int result = extSourceViewUrl != null ? extSourceViewUrl.hashCode() : 0;
		result = 31 * result + (sourceType != null ? sourceType.hashCode() : 0);
		result = 31 * result + (forcedFlag != null ? forcedFlag.hashCode() : 0);
		result = 31 * result + (drmType != null ? drmType.hashCode() : 0);
		result = 31 * result + id;
		return result;
	}

	@Override
	public String toString() {
		// Line breaks come before the URL and before the source type.
		return "ExtSourceViewInfo{" +
		    "id=" + id +
		    ", forcedFlag=" + forcedFlag +
		    ",\n extSourceViewUrl='" + extSourceViewUrl + '\'' +
		    ",\n sourceType=" + sourceType +
		    ", drmType=" + drmType +
		    '}';
	}
}

/*
 * Holds the detail record of one program as a serializable value: title, a free flag, descriptive
 * text, start and end times kept as plain strings, genre, series number and a set of ChannelInfo
 * flags. Setters return the same instance, so fields can be filled in a chain in any order. Fields
 * that are never set stay null, false or 0. Equality and hashing cover those eight fields but not
 * the creation timestamp, so two records built at different moments with the same content compare
 * equal. The nested tag enum pairs constants with tag strings such as ProgTitle and FreeCAMode.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.model;

import java.io.Serializable;
import java.util.Date;
import java.util.EnumSet;

public class DetailProgramInformation implements Serializable {
	
	private static final long serialVersionUID = -1918173607805956145L;
	/**
	 * Set once when the object is constructed. It is excluded from equals and hashCode and is only
	 * handed out as copies.
	 */
	private final Date timestamp = new Date();
	
	private String prgTitle;
	private boolean freeCAMode;
	private String detailInfo;
	private String startTime;
	private String endTime;
	private String genre;
	private int seriesId;
	private EnumSet<ChannelInfo> channelInfoSet;
	
	public String getPrgTitle() {
		return prgTitle;
	}
	
	public DetailProgramInformation setPrgTitle(String prgTitle) {
		this.prgTitle = prgTitle;
		return this;
	}
	
	public String getStartTime() {
		return startTime;
	}
	
	public DetailProgramInformation setStartTime(String startTime) {
		this.startTime = startTime;
		return this;
	}
	
	public String getEndTime() {
		return endTime;
	}
	
	public DetailProgramInformation setEndTime(String endTime) {
		this.endTime = endTime;
		return this;
	}
	
	public String getDetailInfo() {
		return detailInfo;
	}
	
	public DetailProgramInformation setDetailInfo(String detailInfo) {
		this.detailInfo = detailInfo;
		return this;
	}
	
	public boolean isFreeCAMode() {
		return freeCAMode;
	}

	/**
	 * Any string equal to "free" ignoring case, such as "FREE" or "Free", sets true. Every other
	 * value, including null, sets false.
	 */
	public DetailProgramInformation setFreeCAMode(String mode) {
		this.freeCAMode = "free".equalsIgnoreCase(mode);
		return this;
	}

	public String getGenre() {
		return genre;
	}
	
	public DetailProgramInformation setGenre(String genre) {
		this.genre = genre;
		return this;
	}
	
	public int getSeriesId() {
		return seriesId;
	}
	
	public DetailProgramInformation setSeriesId(int seriesId) {
		this.seriesId = seriesId;
		return this;
	}
	
	public EnumSet<ChannelInfo> getChannelInfo() {
		return channelInfoSet;
	}
	
	/**
	 * EnumSet.copyOf takes a snapshot, so later changes to the caller's set don't reach this
	 * record. A null argument throws NullPointerException, while an empty set is accepted.
	 */
	public DetailProgramInformation setChannelInfo(EnumSet<ChannelInfo> channelInfo) {
		this.channelInfoSet = EnumSet.copyOf(channelInfo);
		return this;
	}


	public Date getTimestamp() {
		// Returns a fresh Date on each call, so callers can't change the stored creation time.
		return new Date(timestamp.getTime());
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof DetailProgramInformation)) return false;

		DetailProgramInformation that = (DetailProgramInformation) o;

		if (freeCAMode != that.freeCAMode) return false;
		if (seriesId != that.seriesId) return false;
		if (channelInfoSet != null ? !channelInfoSet.equals(that.channelInfoSet) : that.channelInfoSet != null)
			return false;
		if (detailInfo != null ? !detailInfo.equals(that.detailInfo) : that.detailInfo != null) return false;
		if (endTime != null ? !endTime.equals(that.endTime) : that.endTime != null) return false;
		if (genre != null ? !genre.equals(that.genre) : that.genre != null) return false;
		if (prgTitle != null ? !prgTitle.equals(that.prgTitle) : that.prgTitle != null) return false;
		if (startTime != null ? !startTime.equals(that.startTime) : that.startTime != null) return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Folds in the same eight fields that equals compares, with each null field counting as 0,
		// so equal records always hash alike.
		int result = channelInfoSet != null ? channelInfoSet.hashCode() : 0;
		result = 31 * result + (freeCAMode ? 1 : 0);
		result = 31 * result + (detailInfo != null ? detailInfo.hashCode() : 0);
		result = 31 * result + (prgTitle != null ? prgTitle.hashCode() : 0);
		result = 31 * result + (startTime != null ? startTime.hashCode() : 0);
		result = 31 * result + (endTime != null ? endTime.hashCode() : 0);
		result = 31 * result + (genre != null ? genre.hashCode() : 0);
		result = 31 * result + seriesId;
		return result;
	}

	@Override
	public String toString() {
		// Only the text fields are printed; the flag, series number and channel set are left out.
		// A line break comes before startTime.
		return "DetailProgramInformation{" +
				"detailInfo='" + detailInfo + "'" +
				", prgTitle='" + prgTitle + "'" +
				",\n startTime='" + startTime + "'" +
				", endTime='" + endTime + "'" +
				", genre='" + genre + "'" +
				"}";
	}

// Additional Enums
	
	public enum DetailProgramInfoParsingTag {
		
		/**
		 * Each constant carries a fixed tag string read through getTag. This enum has no reverse
		 * lookup from a tag string to a constant.
		 */
		PROGRAM_TITLE_TAG("ProgTitle"),
		FREE_CA_MODE_TAG("FreeCAMode"),
		DETAIL_INFO_TAG("DetailInfo"),
		START_TIME_TAG("StartTime"),
		SERIES_ID_TAG("SeriesID"),
		END_TIME_TAG("EndTime"),
		GENRE_TAG("Genre");
		
		private final String tag;
		
		DetailProgramInfoParsingTag(String string) {
			this.tag = string;
		}
		
		public String getTag() {
			return tag;
		}
	}
}

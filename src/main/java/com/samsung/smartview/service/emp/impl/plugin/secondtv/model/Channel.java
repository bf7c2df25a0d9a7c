package com.samsung.smartview.service.emp.impl.plugin.secondtv.model;

import java.io.Serializable;
import java.util.Date;
import java.util.EnumSet;

/**
 * A channel entry with many optional fields. Only type, major and minor channel, program number
 * and ptc take part in equals and hashCode. Names, favourite orders, ids and channel info flags do
 * not affect equality.
 */
public class Channel implements Serializable {


    private static final long serialVersionUID = -6279110967234386567L;

    /**
     * Holds the creation time; it is not part of equality.
     */
    private final Date timestamp = new Date();

    /**
     * Never null after construction: the constructor starts it empty, and setChannelInfo stores a
     * copy.
     */
    private EnumSet<ChannelInfo> channelInformation;
    private ChannelType type;
    private Integer majorChannel;
    private Integer minorChannel;
    private Integer ptc;
    private Integer programNumber;
    private Integer favorite1order;
    private Integer favorite2order;
    private Integer favorite3order;
    private Integer favorite4order;
    private Integer favorite5order;
    private Integer satelliteId;
    private String displayChannelNumber;
    private String displayChannelName;
    private Integer predefinedChannelNumber;
    private Integer tsId;
    private String astraHdPlusBouquetInfo;
    /**
     * Every Integer field defaults to null, meaning not set, and its setter accepts null.
     */
    private Integer channelNameLength;

    /**
     * Constructor
     */
    @SuppressWarnings("PMD")
    public Channel() {
        // Starts with no flags, so getChannelInformation returns an empty set before
        // setChannelInfo is called.
        this.channelInformation = EnumSet.noneOf(ChannelInfo.class);
    }

    /**
     * @return the type
     */
    public ChannelType getType() {
        return type;
    }

    /**
     * @param type the type to set
     * @return the {@code this}
     */
    public Channel setType(ChannelType type) {
        // Setters return this for chaining, for example new
        // Channel().setMajorChannel(7).setMinorChannel(1).
        this.type = type;
        return this;
    }

    /**
     * @return the majorChannel
     */
    public Integer getMajorChannel() {
        return majorChannel;
    }

    /**
     * @param majorChannel the majorChannel to set
     * @return the {@code this}
     */
    public Channel setMajorChannel(Integer majorChannel) {
        this.majorChannel = majorChannel;
        return this;
    }

    /**
     * @return the minorChannel
     */
    public Integer getMinorChannel() {
        return minorChannel;
    }

    /**
     * @param minorChannel the minorChannel to set
     * @return the {@code this}
     */
    public Channel setMinorChannel(Integer minorChannel) {
        this.minorChannel = minorChannel;
        return this;
    }

    /**
     * @return the ptc
     */
    public Integer getPtc() {
        return ptc;
    }

    /**
     * @param ptc the ptc to set
     * @return the {@code this}
     */
    public Channel setPtc(Integer ptc) {
        this.ptc = ptc;
        return this;
    }

    /**
     * @return the programNumber
     */
    public Integer getProgramNumber() {
        return programNumber;
    }

    /**
     * @param programNumber the programNumber to set
     * @return the {@code this}
     */
    public Channel setProgramNumber(Integer programNumber) {
        this.programNumber = programNumber;
        return this;
    }

    /**
     * @return satellite id
     */
    public Integer getSatelliteId() {
        return satelliteId;
    }

    /**
     * @param satelliteId set satellite id value
     * @return {@code this} Channel
     */
    public Channel setSatelliteId(Integer satelliteId) {
        this.satelliteId = satelliteId;
        return this;
    }

    /**
     * @return the channel info
     */
    public EnumSet<ChannelInfo> getChannelInformation() {
        // Returns the stored set itself, so changes made through it show in this channel.
        return channelInformation;
    }

    /**
     * @param channelInfo the set of channel info to set
     * @return {@code this} object
     */
    public Channel setChannelInfo(EnumSet<ChannelInfo> channelInfo) {
        // Copies the argument, so the caller's set stays independent. An empty set is accepted;
        // null throws NullPointerException.
        this.channelInformation = EnumSet.copyOf(channelInfo);
        return this;
    }

    /**
     * @return the displayChannelName
     */
    public String getDisplayChannelName() {
        return displayChannelName;
    }

    /**
     * @param displayChannelName the displayChannelName to set
     * @return the {@code this}
     */
    public Channel setDisplayChannelName(String displayChannelName) {
        this.displayChannelName = displayChannelName;
        return this;
    }

    /**
     * @return the displayChannelNumber
     */
    public String getDisplayChannelNumber() {
        return displayChannelNumber;
    }

    /**
     * @param displayChannelNumber the displayChannelNumber to set
     * @return the {@code this}
     */
    public Channel setDisplayChannelNumber(String displayChannelNumber) {
        this.displayChannelNumber = displayChannelNumber;
        return this;
    }

    /**
     * @return the predefinedChannelNumber
     */
    public Integer getPredefinedChannelNumber() {
        return predefinedChannelNumber;
    }

    /**
     * @param predefinedChannelNumber the predefinedChannelNumber to set
     * @return the {@code this}
     */
    public Channel setPredefinedChannelNumber(Integer predefinedChannelNumber) {
        this.predefinedChannelNumber = predefinedChannelNumber;
        return this;
    }

    /**
     * @return the channelNameLength
     */
    public Integer getChannelNameLength() {
        return channelNameLength;
    }

    /**
     * @param channelNameLength the channelNameLength to set
     * @return the {@code this}
     */
    public Channel setChannelNameLength(Integer channelNameLength) {
        this.channelNameLength = channelNameLength;
        return this;
    }

    /**
     * @return the transport stream id
     */
    public Integer getTsId() {
        return tsId;
    }

    /**
     * @param tsId the transport stream id to set
     * @return the {@code this}
     */
    public Channel setTsId(Integer tsId) {
        this.tsId = tsId;
        return this;
    }

    /**
     * @return the astraHdPlusBouquetInfo
     */
    public String getAstraHdPlusBouquetInfo() {
        return astraHdPlusBouquetInfo;
    }

    /**
     * @param astraHdPlusBouquetInfo the astra hd plus bouquet info to set
     * @return the {@code this}
     */
    public Channel setAstraHdPlusBouquetInfo(String astraHdPlusBouquetInfo) {
        this.astraHdPlusBouquetInfo = astraHdPlusBouquetInfo;
        return this;
    }

    /**
     * @return the first favorite order
     */
    public Integer getFavorite1order() {
        return favorite1order;
    }

    /**
     * @param favorite1order the first favorite order to set
     * @return {@code this} object
     */
    public Channel setFavorite1order(Integer favorite1order) {
        this.favorite1order = favorite1order;
        return this;
    }

    /**
     * @return the second favorite order
     */
    public Integer getFavorite2order() {
        return favorite2order;
    }

    /**
     * @param favorite2order the second favorite order to set
     * @return {@code this} object
     */
    public Channel setFavorite2order(Integer favorite2order) {
        this.favorite2order = favorite2order;
        return this;
    }

    /**
     * @return the third favorite order
     */
    public Integer getFavorite3order() {
        return favorite3order;
    }

    /**
     * @param favorite3order the third favorite order to set
     * @return {@code this} object
     */
    public Channel setFavorite3order(Integer favorite3order) {
        this.favorite3order = favorite3order;
        return this;
    }

    /**
     * @return the fourth favorite order
     */
    public Integer getFavorite4order() {
        return favorite4order;
    }

    /**
     * @param favorite4order the fourth favorite order to set
     * @return {@code this} object
     */
    public Channel setFavorite4order(Integer favorite4order) {
        this.favorite4order = favorite4order;
        return this;
    }

    /**
     * @return the fifth favorite order
     */
    public Integer getFavorite5order() {
        return favorite5order;
    }

    /**
     * @param favorite5order the fifth favorite order to set
     * @return {@code this} object
     */
    public Channel setFavorite5order(Integer favorite5order) {
        this.favorite5order = favorite5order;
        return this;
    }

    /**
     * @return the timestamp value
     */
    public Date getTimestamp() {
        // Returns a copy so the stored creation time cannot be changed through it.
        return new Date(timestamp.getTime());
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    @SuppressWarnings("PMD.CyclomaticComplexity")
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Channel)) {
            return false;
        }

        Channel channel = (Channel) o;

        // A null field matches only null, so two channels that both lack a major channel but agree
        // on the other four fields are equal.
        return !(majorChannel != null ? !majorChannel.equals(channel.majorChannel) : channel.majorChannel != null) &&
                !(minorChannel != null ? !minorChannel.equals(channel.minorChannel) : channel.minorChannel != null) &&
                !(programNumber != null ? !programNumber.equals(channel.programNumber) : channel.programNumber != null) &&
                !(ptc != null ? !ptc.equals(channel.ptc) : channel.ptc != null) && type == channel.type;

    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares. Adding a field to one without the other
        // breaks HashSet and HashMap lookups.
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (programNumber != null ? programNumber.hashCode() : 0);
        result = 31 * result + (majorChannel != null ? majorChannel.hashCode() : 0);
        result = 31 * result + (minorChannel != null ? minorChannel.hashCode() : 0);
        result = 31 * result + (ptc != null ? ptc.hashCode() : 0);
        return result;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Prints the identifying fields plus the display number and name; favourite orders, ids
        // and flags are left out.
        return "Channel{" +
                "majorChannel=" + majorChannel +
                ", minorChannel=" + minorChannel +
                ",\n programNumber=" + programNumber +
                ", ptc=" + ptc +
                ",\n type=" + type +
                ", displayChannelNumber='" + displayChannelNumber + '\'' +
                ", displayChannelName='" + displayChannelName + '\'' +
                '}';
    }

}

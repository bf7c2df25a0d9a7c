package com.samsung.smartview.service.emp.impl.plugin.secondtv.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Represents view info in second TV
 */

public class SecondTvViewInfo implements Serializable {

    /**
     * Fixed so serialized instances stay readable when the class changes; changing it breaks
     * reading of previously serialized instances.
     */
    private static final long serialVersionUID         = -154523986578239400L;

    private ChannelListType   channelListType;
    private ForcedFlag        forcedFlag;
    private String            secondTvUrl;
    /**
     * Defaults to HDCP, not null, so an instance that never calls setDrmType compares and hashes
     * as HDCP.
     */
    private DrmType           drmType                  = DrmType.HDCP;
    private Channel           channel;
    /**
     * Satellite ID
     */
    private Integer           satelliteId;

    /**
     * Set once at construction and left out of equals, hashCode and toString; two infos built at
     * different moments with the same fields are equal.
     */
    private final Date        timestamp                = new Date();

    /**
     * @return second TV URL
     */
    public String getSecondTvUrl() {
        return this.secondTvUrl;
    }

    /**
     * Sets second TV URL
     *
     * @param secondTvUrl
     *            second TV URL
     * @return SecondTvViewInfo
     */
    public SecondTvViewInfo setSecondTvUrl(String secondTvUrl) {
        this.secondTvUrl = secondTvUrl;
        return this;
    }

    /**
     * @return forced flag
     */
    public ForcedFlag getForcedFlag() {
        return this.forcedFlag;
    }

    /**
     * Sets forced flag
     *
     * @param forcedFlag
     *            forced flag
     * @return SecondTvViewInfo
     */
    public SecondTvViewInfo setForcedFlag(ForcedFlag forcedFlag) {
        this.forcedFlag = forcedFlag;
        return this;
    }

    /**
     * @return DRM type
     */
    public DrmType getDrmType() {
        return this.drmType;
    }

    /**
     * Sets DRM type
     *
     * @param drmType
     *            DRM type
     * @return SecondTvViewInfo
     */
    public SecondTvViewInfo setDrmType(DrmType drmType) {
        this.drmType = drmType;
        return this;
    }

    /**
     * @return channel list type
     */
    public ChannelListType getChannelListType() {
        return this.channelListType;
    }

    /**
     * Sets channel list type
     *
     * @param channelListType
     *            channel list type
     * @return SecondTvViewInfo
     */
    public SecondTvViewInfo setChannelListType(ChannelListType channelListType) {
        this.channelListType = channelListType;
        return this;
    }

    /**
     * @return channel
     */
    public Channel getChannel() {
        return this.channel;
    }

    /**
     * Sets channel
     *
     * @param channel
     *            channel
     * @return SecondTvViewInfo
     */
    public SecondTvViewInfo setChannel(Channel channel) {
        this.channel = channel;
        return this;
    }

    /**
     * @return satellite id
     */
    public Integer getSatelliteId() {
        return this.satelliteId;
    }

    /**
     * Sets satellite id
     *
     * @param satelliteId
     *            satellite id
     * @return SecondTvViewInfo
     */
    public SecondTvViewInfo setSatelliteId(Integer satelliteId) {
        this.satelliteId = satelliteId;
        return this;
    }

    /**
     * @return time when second TV view info was occurred
     */
    public Date getTimestamp() {
        // Returns a copy because Date is mutable; changing the returned value leaves the stored
        // creation time untouched.
        return new Date(this.timestamp.getTime());
    }

    /**
     * Compares channel, channel list type, DRM type, forced flag, satellite id and URL; the enum
     * fields are compared by identity.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }
        if (!(o instanceof SecondTvViewInfo)) { return false; }

        SecondTvViewInfo that = (SecondTvViewInfo) o;

        if (this.channel != null ? !this.channel.equals(that.channel) : that.channel != null) { return false; }
        if (this.channelListType != that.channelListType) { return false; }
        if (this.drmType != that.drmType) { return false; }
        if (this.forcedFlag != that.forcedFlag) { return false; }
        if (this.satelliteId != null ? !this.satelliteId.equals(that.satelliteId) : that.satelliteId != null) { return false; }
        if (this.secondTvUrl != null ? !this.secondTvUrl.equals(that.secondTvUrl) : that.secondTvUrl != null) { return false; }

        return true;
    }

    /**
     * Uses the same six fields as equals so that equal instances hash alike; a null field
     * contributes 0, and field order here does not need to match equals.
     */
    @Override
    public int hashCode() {
        int result = this.channelListType != null ? this.channelListType.hashCode() : 0;
        result = 31 * result + (this.forcedFlag != null ? this.forcedFlag.hashCode() : 0);
        result = 31 * result + (this.satelliteId != null ? this.satelliteId.hashCode() : 0);
        result = 31 * result + (this.secondTvUrl != null ? this.secondTvUrl.hashCode() : 0);
        result = 31 * result + (this.drmType != null ? this.drmType.hashCode() : 0);
        result = 31 * result + (this.channel != null ? this.channel.hashCode() : 0);
        return result;
    }

    /**
     * Satellite id and timestamp are not printed.
     */
    @Override
    public String toString() {
        // @formatter:off
        return "SecondTvViewInfo{channelListType=" + this.channelListType + ", forcedFlag=" + this.forcedFlag
                + ",\n secondTvUrl='" + this.secondTvUrl + "',\n drmType=" + this.drmType + ", channel=" + this.channel + "}";
     // @formatter:on
    }

}

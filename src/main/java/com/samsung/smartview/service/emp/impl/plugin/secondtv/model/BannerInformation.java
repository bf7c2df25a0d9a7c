package com.samsung.smartview.service.emp.impl.plugin.secondtv.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Banner information model class
 */
public class BannerInformation implements Serializable {

    private static final long serialVersionUID = 1600733923404005903L;

    /**
     * Fixed at construction. Setters do not refresh it, and it is excluded from equals and
     * hashCode.
     */
    private final Date timestamp = new Date();

    private DetailProgramInformation programInformation;
    private ChannelListType channelListType;
    private CurrentMode currentMode;
    private OtherMode otherMode;
    private AuxInfo auxInfo;
    private Channel channel;
    private Source source;

    /**
     * @return the channelListType
     */
    public ChannelListType getChannelListType() {
        return channelListType;
    }

    /**
     * @param channelListType the channelListType to set
     * @return the {@code this}
     */
    public BannerInformation setChannelListType(ChannelListType channelListType) {
        // Setters return this so calls can be chained, for example new
        // BannerInformation().setChannel(c).setSource(s).
        this.channelListType = channelListType;
        return this;
    }

    /**
     * @return the currentMode
     */
    public CurrentMode getCurrentMode() {
        return currentMode;
    }

    /**
     * @param currentMode the currentMode to set
     * @return the {@code this}
     */
    public BannerInformation setCurrentMode(CurrentMode currentMode) {
        this.currentMode = currentMode;
        return this;
    }

    /**
     * @return the otherMode
     */
    public OtherMode getOtherMode() {
        return otherMode;
    }

    /**
     * @param otherMode the otherMode to set
     * @return the {@code this}
     */
    public BannerInformation setOtherMode(OtherMode otherMode) {
        this.otherMode = otherMode;
        return this;
    }

    /**
     * @return the auxInfo
     */
    public AuxInfo getAuxInfo() {
        return auxInfo;
    }

    /**
     * @param auxInfo the auxInfo to set
     * @return the {@code this}
     */
    public BannerInformation setAuxInfo(AuxInfo auxInfo) {
        this.auxInfo = auxInfo;
        return this;
    }

    /**
     * @return the channel
     */
    public Channel getChannel() {
        return channel;
    }

    /**
     * @param channel the channel to set
     * @return the {@code this}
     */
    public BannerInformation setChannel(Channel channel) {
        this.channel = channel;
        return this;
    }

    /**
     * @return the programInformation
     */
    public DetailProgramInformation getProgramInformation() {
        return programInformation;
    }

    /**
     * @param programInformation the programInformation to set
     * @return the {@code this}
     */
    public BannerInformation setProgramInformation(DetailProgramInformation programInformation) {
        this.programInformation = programInformation;
        return this;
    }

    /**
     * @return the source
     */
    public Source getSource() {
        return source;
    }

    /**
     * @param source the source to set
     * @return the {@code this}
     */
    public BannerInformation setSource(Source source) {
        this.source = source;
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
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BannerInformation)) {
            return false;
        }

        BannerInformation that = (BannerInformation) o;

        // Nested objects are compared with their own equals. So two banners match when their
        // channels are equal by Channel.equals, even if other Channel fields differ. Enum fields
        // are compared by identity, and null matches only null.
        return !(programInformation != null ? !programInformation.equals(that.programInformation) : that.programInformation != null) &&
                !(channel != null ? !channel.equals(that.channel) : that.channel != null) &&
                !(source != null ? !source.equals(that.source) : that.source != null) &&
                channelListType == that.channelListType &&
                currentMode == that.currentMode &&
                otherMode == that.otherMode &&
                auxInfo == that.auxInfo;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, so equal banners hash alike; a null
        // field contributes 0.
        int result = programInformation != null ? programInformation.hashCode() : 0;
        result = 31 * result + (channelListType != null ? channelListType.hashCode() : 0);
        result = 31 * result + (currentMode != null ? currentMode.hashCode() : 0);
        result = 31 * result + (otherMode != null ? otherMode.hashCode() : 0);
        result = 31 * result + (auxInfo != null ? auxInfo.hashCode() : 0);
        result = 31 * result + (channel != null ? channel.hashCode() : 0);
        result = 31 * result + (source != null ? source.hashCode() : 0);
        return result;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // The line break before source puts that field on its own line in the output.
        return "BannerInformation{" +
                "programInformation=" + programInformation +
                ", channelListType=" + channelListType +
                ", currentMode=" + currentMode +
                ", otherMode=" + otherMode +
                ", auxInfo=" + auxInfo +
                ", channel=" + channel +
                ",\n source=" + source +
                '}';
    }

}

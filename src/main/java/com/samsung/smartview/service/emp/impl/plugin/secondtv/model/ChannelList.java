package com.samsung.smartview.service.emp.impl.plugin.secondtv.model;

import java.io.Serializable;
import java.util.Date;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Channel list model class
 */
public class ChannelList implements Serializable {

    private static final long serialVersionUID = -3255018443804718047L;

    private final Date timestamp = new Date();

    private ChannelListType chListType;
    private int channelCount;
    private int satelliteId;
    /**
     * Stays null until set or copied; the no-argument constructor leaves it null.
     */
    private CopyOnWriteArrayList<Channel> channels;

    /**
     * Constructor
     */
    public ChannelList() {
        //nothing to implement
    }

    /***
     * Copy constructor; the channel list is copied, the channels themselves are shared
     * @param channelList provided channelList
     */
    public ChannelList(ChannelList channelList) {
        // With a null argument every field keeps its default, so channels stays null.
        if (channelList != null) {
            this.chListType = channelList.getChListType();
            // channelCount is copied as stored, not recomputed from the list size.
            this.channelCount = channelList.getChannelCount();
            this.satelliteId = channelList.getSatelliteId();
            CopyOnWriteArrayList<Channel> channelListChannels = channelList.getChannels();
            // A copy made from a non-null source always has a non-null list, even when the source
            // list is null.
            this.channels = (channelListChannels != null) ?
                    new CopyOnWriteArrayList<>(channelListChannels) : new CopyOnWriteArrayList<>();
        }
    }

    /**
     * @return the channel count
     */
    public int getChannelCount() {
        return channelCount;
    }

    /**
     * @param channelCount the channelCount to set
     * @return the {@code this}
     */
    public ChannelList setChannelCount(int channelCount) {
        this.channelCount = channelCount;
        return this;
    }

    /**
     * @return list of channels
     */
    public CopyOnWriteArrayList<Channel> getChannels() {
        // Returns the stored list itself, so changes made through it show in this object.
        return channels;
    }

    /**
     * @param channels the channel list to set
     * @return the {@code this}
     */
    public ChannelList setChannels(CopyOnWriteArrayList<Channel> channels) {
        // Stores a copy and turns null into an empty list, so after this call the field is never
        // null.
        this.channels = (channels != null) ? new CopyOnWriteArrayList<>(channels) : new CopyOnWriteArrayList<>();
        return this;
    }

    /**
     * @return id of satellite
     */
    public int getSatelliteId() {
        return satelliteId;
    }

    /**
     * @param satelliteId the id of satellite to set
     * @return the {@code this}
     */
    public ChannelList setSatelliteId(int satelliteId) {
        this.satelliteId = satelliteId;
        return this;
    }

    /**
     * @return the chListType
     */
    public ChannelListType getChListType() {
        return chListType;
    }

    /**
     * @param chListType the chListType to set
     * @return the {@code this}
     */
    public ChannelList setChListType(ChannelListType chListType) {
        this.chListType = chListType;
        return this;
    }

    /**
     * @return the timestamp value
     */
    public Date getTimestamp() {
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
        if (!(o instanceof ChannelList)) {
            return false;
        }

        ChannelList that = (ChannelList) o;

        // Channels are compared element by element, in order, with Channel.equals. The same
        // channels in a different order make the lists unequal.
        return channelCount == that.channelCount &&
                satelliteId == that.satelliteId &&
                chListType == that.chListType &&
                !(channels != null ? !channels.equals(that.channels) : that.channels != null);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        int result = chListType != null ? chListType.hashCode() : 0;
        result = 31 * result + (channels != null ? channels.hashCode() : 0);
        result = 31 * result + channelCount;
        result = 31 * result + satelliteId;
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // channelCount is left out of the printed form.
        return "ChannelList{" +
                "chListType=" + chListType +
                ", satelliteId=" + satelliteId +
                ", channels=" + channels +
                '}';
    }

}

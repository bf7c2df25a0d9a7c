/*
 * Records what a TV reports it supports: edit-number modes, channel-lock and channel-info levels,
 * a stream setting, DRM and antenna sets, a version, a record count and a row of yes/no capability
 * flags. Most setters return this so one instance can be filled by a chain of calls. Two nested
 * enums turn the lock and info texts into constants through static lookup maps. equals and
 * hashCode cover every reported field but not the creation timestamp, so two reports with the same
 * contents are equal.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.model;

import java.io.Serializable;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DTVInformation implements Serializable {
    private static final long serialVersionUID = -8819509599017368070L;

    /**
     * Set once at construction; getTimestamp hands out copies of it.
     */
    private final Date timestamp;

    /**
     * The setter stores this as a private HashSet copy, but the getter returns that same set.
     * Changes made through the returned set therefore alter this object and its hash code.
     */
    private Set<EditNumMode> supportedEditNumModes;
    private SupportChannelLock supportChannelLock;
    private SupportChannelInfo supportChannelInfo;
    private boolean isSupportPredefinedChannel;
    private String targetLocation;
    private int supportTVVersion;
    private SupportStream supportStream;
    /**
     * Unlike the edit-number set, the DRM and antenna sets keep the caller's own EnumSet
     * instances. Later changes the caller makes to those sets show through here.
     */
    private EnumSet<DrmType> supportedDRMTypes;
    private EnumSet<AntennaMode> supportedAntModes;
    private int numberOfRecord;


    /**
     * A flag that no setter has touched stays false and so reads as unsupported.
     */
    private boolean isSupportGetAvailableActions;
    private boolean isSupportRegionalVariant;
    private boolean isSupportChannelDelete;
    private boolean isSupportGUICloneView;
    private boolean isSupportBluetooth;
    private boolean isSupportChSort;
    private boolean isSupportPVR;
    private boolean isSupportDTV;

    /**
     * Only the timestamp is set here. Object fields start null, the ints start at 0 and the flags
     * start false until setters run.
     */
    public DTVInformation() {
        timestamp = new Date();
    }

    public Set<EditNumMode> getSupportedEditNumModes() {
        return supportedEditNumModes;
    }

    /**
     * Copies the argument, so later changes to the caller's set do not reach this object. A null
     * argument throws NullPointerException from the HashSet constructor.
     */
    public DTVInformation setSupportEditNumMode(Set<EditNumMode> supportedEditNumModes) {
        this.supportedEditNumModes = new HashSet<EditNumMode>(supportedEditNumModes);
        return this;
    }

    public SupportChannelLock getSupportChannelLock() {
        return supportChannelLock;
    }

    public SupportChannelInfo getSupportChannelInfo() {
        return supportChannelInfo;
    }

    public boolean isSupportPredefinedChannel() {
        return isSupportPredefinedChannel;
    }

    public DTVInformation setSupportPredefinedChannel(boolean supportPredefinedChannel) {
        isSupportPredefinedChannel = supportPredefinedChannel;
        return this;
    }

    public String getTargetLocation() {
        return targetLocation;
    }

    public DTVInformation setTargetLocation(String targetLocation) {
        this.targetLocation = targetLocation;
        return this;
    }

    public int getSupportTVVersion() {
        return supportTVVersion;
    }

    public DTVInformation setSupportTVVersion(int supportTVVersion) {
        this.supportTVVersion = supportTVVersion;
        return this;
    }

    public SupportStream getSupportStream() {
        return supportStream;
    }

    public DTVInformation setSupportStream(SupportStream supportStream) {
        this.supportStream = supportStream;
        return this;
    }

    public EnumSet<DrmType> getSupportedDRMTypes() {
        return supportedDRMTypes;
    }

    /**
     * Stores the reference without copying; null is accepted and then matches only another null in
     * equals.
     */
    public DTVInformation setSupportDRMType(EnumSet<DrmType> supportedDRMTypes) {
        this.supportedDRMTypes = supportedDRMTypes;
        return this;
    }

    public EnumSet<AntennaMode> getSupportedAntModes() {
        return supportedAntModes;
    }

    public DTVInformation setSupportAntMode(EnumSet<AntennaMode> supportedAntModes) {
        this.supportedAntModes = supportedAntModes;
        return this;
    }

    public int getNumberOfRecord() {
        return numberOfRecord;
    }

    public DTVInformation setNumberOfRecord(int numberOfRecord) {
        this.numberOfRecord = numberOfRecord;
        return this;
    }

    public boolean isSupportRegionalVariant() {
        return isSupportRegionalVariant;
    }

    public DTVInformation setSupportRegionalVariant(boolean supportRegionalVariant) {
        isSupportRegionalVariant = supportRegionalVariant;
        return this;
    }

    public boolean isSupportPVR() {
        return isSupportPVR;
    }

    public DTVInformation setSupportPVR(boolean supportPVR) {
        isSupportPVR = supportPVR;
        return this;
    }

    public boolean isSupportGUICloneView() {
        return isSupportGUICloneView;
    }

    public DTVInformation setSupportGUICloneView(boolean supportGUICloneView) {
        isSupportGUICloneView = supportGUICloneView;
        return this;
    }

    public boolean isSupportGetAvailableActions() {
        return isSupportGetAvailableActions;
    }

    public DTVInformation setSupportGetAvailableActions(boolean supportGetAvailableActions) {
        isSupportGetAvailableActions = supportGetAvailableActions;
        return this;
    }

    public boolean isSupportDTV() {
        return isSupportDTV;
    }

    public DTVInformation setSupportDTV(boolean supportDTV) {
        isSupportDTV = supportDTV;
        return this;
    }

    public boolean isSupportChSort() {
        return isSupportChSort;
    }

    public DTVInformation setSupportChSort(boolean supportChSort) {
        isSupportChSort = supportChSort;
        return this;
    }

    /**
     * Returns the same field as getSupportChannelLock despite the boolean-style name. The result
     * is an enum constant, or null if never set.
     */
    public SupportChannelLock isSupportChannelLock() {
        return supportChannelLock;
    }

    public DTVInformation setSupportChannelLock(SupportChannelLock supportChannelLock) {
        this.supportChannelLock = supportChannelLock;
        return this;
    }

    /**
     * Returns the same field as getSupportChannelInfo; null until a setter assigns it.
     */
    public SupportChannelInfo isSupportChannelInfo() {
        return supportChannelInfo;
    }

    public DTVInformation setSupportChannelInfo(SupportChannelInfo supportChannelInfo) {
        this.supportChannelInfo = supportChannelInfo;
        return this;
    }

    public boolean isSupportChannelDelete() {
        return isSupportChannelDelete;
    }

    public DTVInformation setSupportChannelDelete(boolean supportChannelDelete) {
        isSupportChannelDelete = supportChannelDelete;
        return this;
    }

    public boolean isSupportBluetooth() {
        return isSupportBluetooth;
    }

    public DTVInformation setSupportBluetooth(boolean supportBluetooth) {
        isSupportBluetooth = supportBluetooth;
        return this;
    }

    public Date getTimestamp() {
        return new Date(this.timestamp.getTime());
    }

    /**
     * Compares the flags and ints by value, and the lock and info enums by identity. The stream,
     * target location and the three sets are compared through their equals, with null matching
     * only null. The timestamp is left out so reports taken at different times can still be equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DTVInformation)) return false;

        DTVInformation that = (DTVInformation) o;

        if (isSupportBluetooth != that.isSupportBluetooth) return false;
        if (isSupportChSort != that.isSupportChSort) return false;
        if (isSupportChannelDelete != that.isSupportChannelDelete) return false;
        if (isSupportDTV != that.isSupportDTV) return false;
        if (isSupportGUICloneView != that.isSupportGUICloneView) return false;
        if (isSupportGetAvailableActions != that.isSupportGetAvailableActions) return false;
        if (isSupportPVR != that.isSupportPVR) return false;
        if (isSupportPredefinedChannel != that.isSupportPredefinedChannel) return false;
        if (isSupportRegionalVariant != that.isSupportRegionalVariant) return false;
        if (numberOfRecord != that.numberOfRecord) return false;
        if (supportTVVersion != that.supportTVVersion) return false;
        if (supportChannelInfo != that.supportChannelInfo) return false;
        if (supportChannelLock != that.supportChannelLock) return false;
        if (supportStream != null ? !supportStream.equals(that.supportStream) : that.supportStream != null)
            return false;
        if (supportedAntModes != null ? !supportedAntModes.equals(that.supportedAntModes) : that.supportedAntModes != null)
            return false;
        if (supportedDRMTypes != null ? !supportedDRMTypes.equals(that.supportedDRMTypes) : that.supportedDRMTypes != null)
            return false;
        if (supportedEditNumModes != null ? !supportedEditNumModes.equals(that.supportedEditNumModes) : that.supportedEditNumModes != null)
            return false;
        if (targetLocation != null ? !targetLocation.equals(that.targetLocation) : that.targetLocation != null)
            return false;

        return true;
    }

    /**
     * Mixes the same eighteen fields that equals checks, in a fixed order. Each step multiplies by
     * 31 and adds the next field's hash, with nulls counted as 0 and flags as 1 or 0. For example,
     * a freshly constructed object has every field null, 0 or false, so every step stays 0 and the
     * result is 0.
     */
    @Override
    public int hashCode() {
        int result = supportedEditNumModes != null ? supportedEditNumModes.hashCode() : 0;
        result = 31 * result + (supportedAntModes != null ? supportedAntModes.hashCode() : 0);
        result = 31 * result + (supportedDRMTypes != null ? supportedDRMTypes.hashCode() : 0);
        result = 31 * result + (supportChannelLock != null ? supportChannelLock.hashCode() : 0);
        result = 31 * result + (supportChannelInfo != null ? supportChannelInfo.hashCode() : 0);
        result = 31 * result + (supportStream != null ? supportStream.hashCode() : 0);
        result = 31 * result + (targetLocation != null ? targetLocation.hashCode() : 0);
        result = 31 * result + supportTVVersion;
        result = 31 * result + numberOfRecord;
        result = 31 * result + (isSupportGetAvailableActions ? 1 : 0);
        result = 31 * result + (isSupportPredefinedChannel ? 1 : 0);
        result = 31 * result + (isSupportRegionalVariant ? 1 : 0);
        result = 31 * result + (isSupportChannelDelete ? 1 : 0);
        result = 31 * result + (isSupportGUICloneView ? 1 : 0);
        result = 31 * result + (isSupportBluetooth ? 1 : 0);
        result = 31 * result + (isSupportChSort ? 1 : 0);
        result = 31 * result + (isSupportPVR ? 1 : 0);
        result = 31 * result + (isSupportDTV ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Inserts newlines after every few fields to keep the log output readable; the timestamp
        // is not printed.
        return "DTVInformation{" +
                "isSupportGetAvailableActions=" + isSupportGetAvailableActions +
                ", isSupportPredefinedChannel=" + isSupportPredefinedChannel +
                ", isSupportRegionalVariant=" + isSupportRegionalVariant +
                ", isSupportChannelDelete=" + isSupportChannelDelete +
                ",\n isSupportGUICloneView=" + isSupportGUICloneView +
                ", isSupportBluetooth=" + isSupportBluetooth +
                ", isSupportChSort=" + isSupportChSort +
                ", isSupportPVR=" + isSupportPVR +
                ",\n isSupportDTV=" + isSupportDTV +
                ", targetLocation='" + targetLocation + '\'' +
                ", supportTVVersion=" + supportTVVersion +
                ", supportStream=" + supportStream +
                ",\n supportChannelInfo=" + supportChannelInfo +
                ", supportChannelLock=" + supportChannelLock +
                ", supportedDRMTypes=" + supportedDRMTypes +
                ", supportedAntModes=" + supportedAntModes +
                ", supportedEditNumModes=" + supportedEditNumModes +
                '}';
    }


    /**
     * Channel-info support levels parsed from the texts "Yes", "No" and "DTV_ONLY".
     */
    public enum SupportChannelInfo {
        YES("Yes"),
        NO("No"),
        DTV_ONLY("DTV_ONLY");
        /**
         * This map sits above the static block so that it already exists when the block fills it.
         * The block itself runs after all constants are created, so values() is complete at that
         * point.
         */
        public static final Map<String, SupportChannelInfo> MAP_BY_VALUE = new HashMap<String, SupportChannelInfo>();

        static {
            for (SupportChannelInfo dt : values()) {
                MAP_BY_VALUE.put(dt.value, dt);
            }
        }

        private final String value;

        SupportChannelInfo(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }

        /**
         * Case-sensitive lookup: fromValue("Yes") gives YES, while "yes" or null gives null.
         */
        public static SupportChannelInfo fromValue(String value) {
            return MAP_BY_VALUE.get(value);
        }

        @Override
        public String toString() {
            // Prints only the text, so DTV_ONLY shows as SupportChannelInfo{DTV_ONLY}.
            return "SupportChannelInfo{" +
                    "" + value +
                    '}';
        }
    }

    /**
     * Channel-lock support levels parsed from the texts "Yes", "No" and "Time".
     */
    public enum SupportChannelLock {
        YES("Yes"),
        NO("No"),
        TIME("Time");
        public static final Map<String, SupportChannelLock> MAP_BY_VALUE = new HashMap<String, SupportChannelLock>();

        static {
            for (SupportChannelLock v : values()) {
                MAP_BY_VALUE.put(v.value, v);
            }
        }

        private final String value;

        SupportChannelLock(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }

        /**
         * fromValue("Time") gives TIME. Unknown or differently cased text gives null, which
         * callers must handle.
         */
        public static SupportChannelLock fromValue(String value) {
            return MAP_BY_VALUE.get(value);
        }

        @Override
        public String toString() {
            // Prints only the text, so TIME shows as SupportChannelLock{Time}.
            return "SupportChannelLock{" +
                    "" + value +
                    '}';
        }
    }

}

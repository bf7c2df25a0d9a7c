/*
 * Describes a media stream's audio and video parameters: format strings, audio channel count,
 * sampling rate, container and the two pixel dimensions, plus the time the object was created.
 * Each setter returns this so an instance can be filled in one chained expression; until set, the
 * int fields stay 0 and the strings stay null. equals and hashCode cover all seven stream fields
 * but not the timestamp, so two descriptions made at different moments with the same values are
 * equal and hash alike.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.model;

import java.io.Serializable;
import java.util.Date;

public class SupportStream implements Serializable {

    private static final long serialVersionUID = 3564440644750273229L;

    private String            audioFormat;
    private int               audioChannel;
    private int               audioSamplingRate;
    private String            container;
    private String            videoFormat;
    private int               xResolution;
    private int               yResolution;

    /**
     * Fixed at construction and final, so it marks when the description was built, not when any
     * setter was last called.
     */
    private final Date        timestamp        = new Date();

    /**
     * @return audio format
     */
    public String getAudioFormat() {
        return this.audioFormat;
    }

    /**
     * Sets audio format
     *
     * @param audioFormat
     *            audio format
     * @return SupportStream
     */
    public SupportStream setAudioFormat(String audioFormat) {
        this.audioFormat = audioFormat;
        return this;
    }

    /**
     * @return audio channel
     */
    public int getAudioChannel() {
        return this.audioChannel;
    }

    /**
     * Sets audio channel
     *
     * @param audioChannel
     *            audio channel
     * @return SupportStream
     */
    public SupportStream setAudioChannel(int audioChannel) {
        this.audioChannel = audioChannel;
        return this;
    }

    /**
     * @return audio sampling rate
     */
    public int getAudioSamplingRate() {
        return this.audioSamplingRate;
    }

    /**
     * Sets audio sampling rate
     *
     * @param audioSamplingRate
     *            audio sampling rate
     * @return SupportStream
     */
    public SupportStream setAudioSamplingRate(int audioSamplingRate) {
        this.audioSamplingRate = audioSamplingRate;
        return this;
    }

    /**
     * @return container
     */
    public String getContainer() {
        return this.container;
    }

    /**
     * Sets container
     *
     * @param container
     *            container
     * @return SupportStream
     */
    public SupportStream setContainer(String container) {
        this.container = container;
        return this;
    }

    /**
     * @return video format
     */
    public String getVideoFormat() {
        return this.videoFormat;
    }

    /**
     * Sets video format
     *
     * @param videoFormat
     *            video format
     * @return SupportStream
     */
    public SupportStream setVideoFormat(String videoFormat) {
        this.videoFormat = videoFormat;
        return this;
    }

    /**
     * @return X resolution
     */
    public int getXResolution() {
        return this.xResolution;
    }

    /**
     * Sets X resolution
     *
     * @param xResolution
     *            X resolution
     * @return SupportStream
     */
    public SupportStream setXResolution(int xResolution) {
        // Stored as given without a range check; zero or negative sizes are kept and take part in
        // equality.
        this.xResolution = xResolution;
        return this;
    }

    /**
     * @return Y resolution
     */
    public int getYResolution() {
        return this.yResolution;
    }

    /**
     * Sets Y resolution
     *
     * @param yResolution
     *            Y resolution
     * @return SupportStream
     */
    public SupportStream setYResolution(int yResolution) {
        this.yResolution = yResolution;
        return this;
    }

    /**
     * @return time when second support stream info was occurred;
     */
    public Date getTimestamp() {
        // Returns a new Date so a caller changing it cannot alter the stored creation time.
        return new Date(this.timestamp.getTime());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }
        if (!(o instanceof SupportStream)) { return false; }

        SupportStream that = (SupportStream) o;

        // The four ints are compared first, then the three strings with null-safe checks: two null
        // audio formats count as equal, while null against "AAC" does not.
        if (this.audioChannel != that.audioChannel) { return false; }
        if (this.audioSamplingRate != that.audioSamplingRate) { return false; }
        if (this.xResolution != that.xResolution) { return false; }
        if (this.yResolution != that.yResolution) { return false; }
        if (this.audioFormat != null ? !this.audioFormat.equals(that.audioFormat) : that.audioFormat != null) { return false; }
        if (this.container != null ? !this.container.equals(that.container) : that.container != null) { return false; }
        if (this.videoFormat != null ? !this.videoFormat.equals(that.videoFormat) : that.videoFormat != null) { return false; }

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same seven fields with the usual multiply-by-31 scheme, null strings
        // counting as 0. With only xResolution set to 1920, the result stays 0 until that step
        // gives 31 * 0 + 1920 = 1920, then the yResolution step gives 31 * 1920 + 0 = 59520. Large
        // values wrap around in int arithmetic, which equal objects still share.
        int result = this.audioFormat != null ? this.audioFormat.hashCode() : 0;
        result = 31 * result + (this.videoFormat != null ? this.videoFormat.hashCode() : 0);
        result = 31 * result + (this.container != null ? this.container.hashCode() : 0);
        result = 31 * result + this.audioSamplingRate;
        result = 31 * result + this.audioChannel;
        result = 31 * result + this.xResolution;
        result = 31 * result + this.yResolution;
        return result;
    }

    @Override
    public String toString() {
        // Omits container, audio channel and sampling rate, so two instances that are not equal
        // can print the same text.
        return "SupportStream{" + "audioFormat='" + this.audioFormat + "', videoFormat='" + this.videoFormat + "', xResolution=" + this.xResolution + ", yResolution=" + this.yResolution + "}";
    }
}

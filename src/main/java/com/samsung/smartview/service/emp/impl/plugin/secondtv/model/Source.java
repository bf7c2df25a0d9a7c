package com.samsung.smartview.service.emp.impl.plugin.secondtv.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Identity is only the source type plus id; the name, edit and connection fields are descriptive.
 */
public class Source implements Serializable {

    private static final long       serialVersionUID = -7027822523404474294L;

    private SourceType              sourceType;
    /**
     * Defaults to 0 until setId is called.
     */
    private int                     id;
    private boolean                 isEditable;
    private SourceNameType          editNameType;
    private String                  deviceName;
    private boolean                 isConnected;
    private boolean                 isSupportView;

    private final Date              timestamp        = new Date();

    /**
     * @return source type
     */
    public SourceType getSourceType() {
        return this.sourceType;
    }

    /**
     * Sets source type
     *
     * @param sourceType
     *            source type
     * @return Source
     */
    public Source setSourceType(SourceType sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    /**
     * @return id
     */
    public int getId() {
        return this.id;
    }

    /**
     * Sets id
     *
     * @param id
     *            id
     * @return Source
     */
    public Source setId(int id) {
        this.id = id;
        return this;
    }

    /**
     * @return true if this source is editable
     */
    public boolean isEditable() {
        return this.isEditable;
    }

    /**
     * Sets to true if this source is editable
     *
     * @param isEditable
     *            true or false
     * @return Source
     */
    public Source setEditable(boolean isEditable) {
        this.isEditable = isEditable;
        return this;
    }

    /**
     * @return edit name type
     */
    public SourceNameType getEditNameType() {
        return this.editNameType;
    }

    /**
     * Sets edit name type
     *
     * @param editNameType
     *            edit name type
     * @return Source
     */
    public Source setEditNameType(SourceNameType editNameType) {
        this.editNameType = editNameType;
        return this;
    }

    /**
     * @return device name
     */
    public String getDeviceName() {
        return this.deviceName;
    }

    /**
     * Sets device name
     *
     * @param deviceName
     *            device name
     * @return Source
     */
    public Source setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        return this;
    }

    /**
     * @return if this source is connected
     */
    public boolean isConnected() {
        return this.isConnected;
    }

    /**
     * Sets to true if this source is connected
     *
     * @param isConnected
     *            is connected
     * @return Source
     */
    public Source setConnected(boolean isConnected) {
        this.isConnected = isConnected;
        return this;
    }

    /**
     * @return true if this source is support view
     */
    public boolean isSupportView() {
        return this.isSupportView;
    }

    /**
     * Set to true if this source is support view
     *
     * @param isSupportView
     *            true or false
     * @return Source
     */
    public Source setSupportView(boolean isSupportView) {
        this.isSupportView = isSupportView;
        return this;
    }

    /**
     * @return time when source info was occurred
     */
    public Date getTimestamp() {
        // Returns a copy so the creation time held here cannot be changed by callers.
        return new Date(this.timestamp.getTime());
    }

    /**
     * Only id and source type are compared; device name, edit name type and the three flags are
     * ignored, so a source whose connection state changed still equals its older copy.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }
        if (!(o instanceof Source)) { return false; }

        Source source = (Source) o;

        if (this.id != source.id) { return false; }
        if (this.sourceType != source.sourceType) { return false; }

        return true;
    }

    /**
     * Hashes the same two fields as equals, e.g. a null source type with id 3 gives 31 * 0 + 3 =
     * 3.
     */
    @Override
    public int hashCode() {
        int result = this.sourceType != null ? this.sourceType.hashCode() : 0;
        result = 31 * result + this.id;
        return result;
    }

    @Override
    public String toString() {
        return "Source{id=" + this.id + ", sourceType=" + this.sourceType + ", deviceName='" + this.deviceName + "'}";
    }
}

/*
 * Describes a selected input source as a source type and id, an optional device type and brand
 * name, and an activity index. A non-null device type is what marks the source as device-based,
 * and toUserString chooses its label on that basis. The copy constructor duplicates all five
 * settings but stamps its own creation time. equals and hashCode cover those five settings and
 * ignore the time.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.model;

import java.io.Serializable;
import java.util.Date;

public class CompoundSource implements Serializable{
    private static final long serialVersionUID = 6880765285625457026L;

    private final Date timestamp;

    private SourceType sourceType;
    private int id;
    private MBRDevice.MbrDeviceType deviceType;
    private String brandName;
    private int activityIndex;


    /**
     * A new source defaults to TV with id 0. The device type stays null, so isMbr is false and the
     * label is the source type.
     */
    public CompoundSource() {
        this.timestamp = new Date();
        this.sourceType = SourceType.TV;
        this.id = 0;
    }

    /**
     * Copies through the getters but stamps the current time rather than the argument's timestamp.
     * The copy and the original therefore compare equal yet report different creation times. A
     * null argument throws NullPointerException at the first getter call.
     */
    public CompoundSource(CompoundSource compoundSource) {
        this.timestamp = new Date();
        this.sourceType = compoundSource.getSourceType();
        this.id = compoundSource.getId();
        this.deviceType = compoundSource.getDeviceType();
        this.brandName = compoundSource.getBrandName();
        this.activityIndex = compoundSource.getActivityIndex();
    }

    public SourceType getSourceType() {
        return sourceType;
    }

    public void setSourceType(SourceType sourceType) {
        this.sourceType = sourceType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public MBRDevice.MbrDeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(MBRDevice.MbrDeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public int getActivityIndex() {
        return activityIndex;
    }

    public void setActivityIndex(int activityIndex) {
        this.activityIndex = activityIndex;
    }

    public Date getTimestamp() {
        return new Date(this.timestamp.getTime());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CompoundSource)) return false;

        CompoundSource that = (CompoundSource) o;

        if (brandName != null ? !brandName.equals(that.brandName) : that.brandName != null) return false;
        if (activityIndex != that.activityIndex) return false;
        if (deviceType != that.deviceType) return false;
        if (sourceType != that.sourceType) return false;
        if (id != that.id) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the same five fields that equals checks, multiplying by 31 before adding each one,
        // with null objects counted as 0. For example, a fresh default source has an id and index
        // of 0 and a null device type and brand. Its result is just TV's hash times 31 to the
        // fourth power.
        int result = sourceType != null ? sourceType.hashCode() : 0;
        result = 31 * result + id;
        result = 31 * result + (deviceType != null ? deviceType.hashCode() : 0);
        result = 31 * result + (brandName != null ? brandName.hashCode() : 0);
        result = 31 * result + activityIndex;
        return result;
    }

    @Override
    public String toString() {
        return "CompoundSource{" +
                "sourceType=" + sourceType +
                ", id=" + id +
                ",\n deviceType=" + deviceType +
                ", brandName='" + brandName + '\'' +
                ", activityIndex=" + activityIndex +
                '}';
    }

    /**
     * When a device type is set, the label is that type's text, a slash and the brand, so a null
     * brand shows as "null" after the slash. Otherwise the source type's toString is used, which
     * requires sourceType to be non-null.
     */
    public String toUserString(){
        return (isMbr() ) ? deviceType + "/" + brandName : sourceType.toString();
    }

    /**
     * A source is device-based exactly while a device type is set. Setting the device type back to
     * null returns the source to plain source-type labeling.
     */
    public boolean isMbr(){
        return deviceType != null;
    }
}

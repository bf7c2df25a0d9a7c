/*
 * Holds an ordered collection of Source entries together with the type and numeric id of the
 * source currently in use, and records when the object was created. Entries arrive through
 * addSource, which skips any entry already present; setters and addSource return this so calls can
 * be chained. Equality and hashing use the list and both current-source fields but leave the
 * timestamp out, so two lists built at different moments with the same contents are equal.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SourceList implements Serializable {

    private static final long serialVersionUID = -7133274805704228577L;

    /**
     * Created once in the constructor and never replaced; getSourceList hands out this same
     * instance, so entries added through it change this object's equality and hash and do not pass
     * through the duplicate check in addSource.
     */
    private final List<Source> sourceList;
    private SourceType         currentSourceType;
    private int                currentSourceId;

    private final Date         timestamp       = new Date();

    public SourceList() {
        this.sourceList = new ArrayList<Source>();
    }

    /**
     * @return list of supported sources
     */
    public List<Source> getSourceList() {
        return this.sourceList;
    }

    /**
     * Adds source to sources list
     *
     * @param source
     *            source
     */
    public SourceList addSource(Source source) {
    	// contains relies on Source.equals, which compares only id and sourceType, so adding a
    	// second HDMI1 source with id 3 but a different device name leaves the first entry in
    	// place and drops the new one. Each call scans the whole list.
    	if(!this.sourceList.contains(source))
    		this.sourceList.add(source);

        return this;
    }

    /**
     * @return current source type
     */
    public SourceType getCurrentSourceType() {
        return this.currentSourceType;
    }

    /**
     * Sets current source type
     *
     * @param currentSourceType
     *            current source type
     * @return SourceList
     */
    public SourceList setCurrentSourceType(SourceType currentSourceType) {
        this.currentSourceType = currentSourceType;
        return this;
    }

    /**
     * @return current source id
     */
    public int getCurrentSourceId() {
        return this.currentSourceId;
    }

    /**
     * Sets current source id
     *
     * @param currentSourceId
     *            current source id
     * @return SourceList
     */
    public SourceList setCurrentSourceId(int currentSourceId) {
        this.currentSourceId = currentSourceId;
        return this;
    }

    /**
     * @return time when source list was occurred
     */
    public Date getTimestamp() {
        // A new Date is returned, so a caller changing it cannot move the stored creation time.
        return new Date(this.timestamp.getTime());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }
        if (!(o instanceof SourceList)) { return false; }

        SourceList that = (SourceList) o;

        if (this.currentSourceId != that.currentSourceId) { return false; }
        if (this.currentSourceType != that.currentSourceType) { return false; }
        if (!this.sourceList.equals(that.sourceList)) { return false; }

        return true;
    }

    @Override
    public int hashCode() {
        // Built from the same three fields equals compares, so equal lists always hash alike; an
        // empty list with no type set and id 0 hashes as 31 * (31 * 1 + 0) + 0 = 961.
        int result = this.sourceList.hashCode();
        result = 31 * result + (this.currentSourceType != null ? this.currentSourceType.hashCode() : 0);
        result = 31 * result + this.currentSourceId;
        return result;
    }

    @Override
    public String toString() {
        return "SourceList{id=" + this.currentSourceId + ", currentSourceType=" + this.currentSourceType + ", sourceList=" + this.sourceList + "}";
    }
}

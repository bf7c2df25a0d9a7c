/*
 * Records which external source is current, together with an activity index and an id, as a
 * serializable value. Unlike most sibling models, its setters return void, so they can't be
 * chained. Equality and hashing use the source, the index and the id, never the creation
 * timestamp.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.model;

import java.io.Serializable;
import java.util.Date;

public class ExternalSource implements Serializable {

    private static final long serialVersionUID = 6048882666434037200L;

    /**
     * Captured at construction; getTimestamp hands out copies of it.
     */
    private final Date timestamp = new Date();

    private SourceType currentExternalSource;
    private int currentMbrActivityIndex;
    private int id;

    /**
     * @return the currentExternalSource
     */
    public SourceType getCurrentExternalSource() {
        return currentExternalSource;
    }

    /**
     * @param currentExternalSource the currentExternalSource to set
     */
    public void setCurrentExternalSource(SourceType currentExternalSource) {
        this.currentExternalSource = currentExternalSource;
    }

    /**
     * @return the currentMBRActivityIndex
     */
    public int getCurrentMbrActivityIndex() {
        return currentMbrActivityIndex;
    }

    /**
     * @param currentMBRActivityIndex the currentMBRActivityIndex to set
     */
    public void setCurrentMbrActivityIndex(int currentMBRActivityIndex) {
        this.currentMbrActivityIndex = currentMBRActivityIndex;
    }

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    public Date getTimestamp() {
        return new Date(timestamp.getTime());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ExternalSource)) return false;

        ExternalSource that = (ExternalSource) o;

        // Primitive fields are checked first. The source is then compared by reference, so both
        // records must hold the same SourceType object to be equal.
        if (currentMbrActivityIndex != that.currentMbrActivityIndex) return false;
        if (id != that.id) return false;

        return currentExternalSource == that.currentExternalSource;

    }

    @Override
    public int hashCode() {
        // A null source contributes 0. For example, null source, index 2 and id 3 give 0, then
        // 31*0+2 = 2, then 31*2+3 = 65.
        int result = currentExternalSource != null ? currentExternalSource.hashCode() : 0;
        result = 31 * result + currentMbrActivityIndex;
        result = 31 * result + id;
        return result;
    }

    @Override
    public String toString() {
        // The timestamp is not printed.
        return "ExternalSource{" +
                "id=" + id +
                ", currentExternalSource=" + currentExternalSource +
                ", currentMbrActivityIndex=" + currentMbrActivityIndex +
                "}";
    }
}

package com.samsung.smartview.service.emp.impl.plugin.secondtv.model;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;

import java.io.Serializable;
import java.util.Date;
import java.util.EnumSet;
import java.util.Set;

/**
 * The Available Actions model class
 */
public class AvailableActions implements Serializable {

    private static final long serialVersionUID = 8201204216412630558L;

    /**
     * Holds the construction time only; it is not part of equals or hashCode.
     */
    private final Date timestamp = new Date();

    private final Set<SecondTvOperation> availableActionsSet;

    /**
     * Constructor
     */
    public AvailableActions() {
        // Starts empty. Both constructors leave the set non-null.
        this.availableActionsSet = EnumSet.noneOf(SecondTvOperation.class);
    }

    /**
     * Constructor
     *
     * @param initialActionsSet some actions at init time
     */
    public AvailableActions(EnumSet<SecondTvOperation> initialActionsSet) {
        // Copies the given set, so later changes to the caller's set do not reach this object. An
        // empty set is accepted; null throws NullPointerException.
        this.availableActionsSet = EnumSet.copyOf(initialActionsSet);
    }

    /**
     * Add action to the set
     *
     * @param operation The action to add
     * @return <tt>true</tt> if this set did not already contain the specified element
     */
    public boolean addOperation(SecondTvOperation operation) {
        // Adding an operation that is already present returns false and leaves the set unchanged.
        return availableActionsSet.add(operation);
    }

    /**
     * Remove action from the set
     *
     * @param operation The action to remove
     * @return <tt>true</tt> if this set contained the specified element
     */
    public boolean removeOperation(SecondTvOperation operation) {
        return availableActionsSet.remove(operation);
    }

    /**
     * Check if provides operation exist in the set
     *
     * @param operation The operation to check
     * @return <tt>true</tt> if exist
     */
    public boolean contains(SecondTvOperation operation) {
        return availableActionsSet.contains(operation);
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
        if (!(o instanceof AvailableActions)) {
            return false;
        }

        AvailableActions that = (AvailableActions) o;
        // Two instances are equal when they hold the same operations, regardless of when each was
        // created.
        return !(availableActionsSet != null ? !availableActionsSet.equals(that.availableActionsSet) : that.availableActionsSet != null);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        return (availableActionsSet != null ? availableActionsSet.hashCode() : 0);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "AvailableActions{" +
                "availableActionsSet=" + availableActionsSet +
                '}';
    }

}

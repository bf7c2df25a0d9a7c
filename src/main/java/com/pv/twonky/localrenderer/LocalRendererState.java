/*
 * Holds a snapshot of a local renderer's state. LocalRenderer.stateChanged copies its MutableState
 * into a new instance with the copy constructor and publishes that copy. The fields are protected
 * so the MutableState subclass can set them, while readers of a published state only have getters.
 */
package com.pv.twonky.localrenderer;

import com.pv.twonky.mediacontrol.RendererErrorStatus;
import com.pv.twonky.mediacontrol.RendererStatus;
import com.pv.twonky.metadata.MediaResource;

import java.util.EnumSet;
import java.util.Set;

/**
 * The state of a local renderer as control points see it: transport status, error, current and
 * next item, duration, buffering, volume and the actions it offers.
 */
public class LocalRendererState {

    /**
     * A new state reads as stopped, with no error, an OK error status and no items.
     */
    protected RendererStatus mStatus = RendererStatus.STOPPED;
    protected boolean mError;
    protected RendererErrorStatus mErrorStatus = RendererErrorStatus.OK;
    protected MediaResource mCurrentItem;
    protected MediaResource mNextItem;
    protected long mDurationMillis;
    protected int mBufferPercent;
    protected int mVolume;
    protected boolean mMuted;
    /**
     * The set is final, so a copy fills its own set rather than sharing this one.
     */
    protected final Set<RendererAction> mAvailableActions = EnumSet.noneOf(RendererAction.class);

    /**
     * Package-private, so only code in this package creates states.
     */
    LocalRendererState() {
    }

    /** A copy of the state. */
    LocalRendererState(LocalRendererState other) {
        mStatus = other.mStatus;
        mError = other.mError;
        mErrorStatus = other.mErrorStatus;
        // Items are copied by reference, so the copy points to the same MediaResource objects.
        mCurrentItem = other.mCurrentItem;
        mNextItem = other.mNextItem;
        mDurationMillis = other.mDurationMillis;
        mBufferPercent = other.mBufferPercent;
        mVolume = other.mVolume;
        mMuted = other.mMuted;
        // Filling the copy's own EnumSet means later action changes on the source do not show in a
        // published copy.
        mAvailableActions.addAll(other.mAvailableActions);
    }

    public RendererStatus getStatus() {
        return mStatus;
    }

    public boolean hasError() {
        return mError;
    }

    public MediaResource getCurrentItem() {
        return mCurrentItem;
    }

    public MediaResource getNextItem() {
        return mNextItem;
    }

    public int getVolume() {
        return mVolume;
    }

    public boolean isMuted() {
        return mMuted;
    }
}

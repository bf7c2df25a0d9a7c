package com.pv.twonky.localrenderer;

import com.pv.twonky.mediacontrol.MediaControlResult;
import com.pv.twonky.mediacontrol.RendererErrorStatus;
import com.pv.twonky.mediacontrol.RendererStatus;
import com.pv.twonky.metadata.MediaResource;

import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A renderer on this device that control points on the network can play on. A subclass plays
 * the items, keeps {@link #mutableState()} up to date and calls {@link #stateChanged()} after each
 * change; the resources it needs and the protocols it plays are set in its constructor.
 */
public abstract class LocalRenderer {

    /** What of the device a renderer uses. */
    public enum Resource {
        AUDIO, SCREEN
    }

    /** The renderer's state, as its subclass changes it. */
    public static class MutableState extends LocalRendererState {

        public void setStatus(RendererStatus status) {
            mStatus = status;
        }

        public void setErrorWithStatus(boolean error, RendererErrorStatus errorStatus) {
            mError = error;
            mErrorStatus = errorStatus;
        }

        public void setCurrentItem(MediaResource item) {
            mCurrentItem = item;
        }

        public void setNextItem(MediaResource item) {
            mNextItem = item;
        }

        public void setDuration(long durationMillis) {
            mDurationMillis = durationMillis;
        }

        public void setBufferPercent(int percent) {
            mBufferPercent = percent;
        }

        public void setVolume(int volume) {
            mVolume = volume;
        }

        public void setMuted(boolean muted) {
            mMuted = muted;
        }

        public void addAvailableActions(RendererAction... actions) {
            for (RendererAction action : actions) {
                mAvailableActions.add(action);
            }
        }

        public void removeAvailableActions(RendererAction... actions) {
            for (RendererAction action : actions) {
                mAvailableActions.remove(action);
            }
        }

        /** Offers seeking and going back to the previous item as the flags say. */
        public void updateAvailableActions(boolean seek, boolean previous) {
            if (seek) {
                mAvailableActions.add(RendererAction.SEEK);
            } else {
                mAvailableActions.remove(RendererAction.SEEK);
            }
            if (previous) {
                mAvailableActions.add(RendererAction.PREVIOUS);
            } else {
                mAvailableActions.remove(RendererAction.PREVIOUS);
            }
        }
    }

    private final Set<Resource> mResources = EnumSet.noneOf(Resource.class);
    private final Set<String> mProtocols = new LinkedHashSet<String>();
    private final MutableState mState = new MutableState();
    private LocalRendererState mPublished = new LocalRendererState();

    protected Set<Resource> resources() {
        return mResources;
    }

    /** The protocolInfo entries ("http-get:*:mime:*") of what the renderer plays. */
    protected Set<String> protocols() {
        return mProtocols;
    }

    protected MutableState mutableState() {
        return mState;
    }

    /** Makes the changes to the mutable state the state control points see. */
    protected synchronized void stateChanged() {
        mPublished = new LocalRendererState(mState);
    }

    public synchronized LocalRendererState getState() {
        return mPublished;
    }

    public abstract MediaControlResult setCurrentMediaItem(MediaResource item);

    public abstract MediaControlResult setNextMediaItem(MediaResource item);

    public abstract MediaControlResult play();

    public abstract MediaControlResult stop();

    public abstract MediaControlResult setPaused(boolean paused);

    public abstract MediaControlResult seekMillis(long positionMillis);

    public abstract long getPositionMillis();

    public abstract MediaControlResult setVolume(int volumePercent);

    public abstract MediaControlResult setMuted(boolean muted);

    /** The renderer is gone; it frees what it holds. */
    public abstract void onDestroyed();
}

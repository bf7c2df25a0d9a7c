/*
 * Pages media object metadata from one server location, described by a NavigationInfo, into an
 * async bitmap cache. The initializer opens a ServerContext, moves to the location and returns its
 * item count. Each data fetch then walks its index range on that same context and stores the
 * loaded metadata. close releases the context after the superclass cleanup. Pages hold 50 items,
 * at most 500 are cached, and it does not wait until the cache is not empty.
 */
package com.pv.twonky.data;

import com.pv.data.cache.BitmapCache;
import com.pv.data.cache.DataFetcher;
import com.pv.data.cache.FetchRange;
import com.pv.data.cache.Initializer;
import com.pv.twonky.managedlist.NavigationInfo;
import com.pv.twonky.mediacontrol.Bookmark;
import com.pv.twonky.mediacontrol.MediaControl;
import com.pv.twonky.mediacontrol.ServerContext;
import com.pv.twonky.mediacontrol.WellKnownBookmark;
import com.pv.twonky.mediacontrol.util.MediaControlException;
import com.pv.twonky.metadata.MediaObjectMetadata;
import com.pv.twonky.metadata.Metadata;

public class LibraryCache<BITMAP> extends MediaObjectCache<BITMAP> {
    public LibraryCache(NavigationInfo navInfo, BitmapCache<BITMAP> bitmapCache, int bitmapWidth, int bitmapHeight) {
        super(bitmapCache, 50, 500, false);
        mNavInfo = navInfo;
    }
    
    @Override
    public void close() {
        super.close();
        // mContext is assigned only in init, so closing relies on the initializer having run.
        mContext.close();
    }
    
    @Override
    protected Initializer createInitializer() {
        return new Initializer() {
            @Override
            protected int init() throws MediaControlException {
                mContext = MediaControl.createServerContext();
                // checkResult is called right after each context call, so each check covers the
                // operation just before it.
                MediaControlException.checkResult("Error creating server context.");
                
                mContext.goBookmark(mNavInfo.getBookmark());
                MediaControlException.checkResult("Error navigating to bookmark " + mNavInfo.getBookmark() + ".");
                
                // See if there's a well known bookmark.  If there is, navigate to that, otherwise see if we need to
                // navigate to the directory for this bookmark.
                WellKnownBookmark wkb = mNavInfo.getWellKnownBookmark();
                
                // A well-known bookmark takes precedence over drill-down. With neither, the
                // context stays at the plain bookmark.
                if (wkb != null) {
                    mContext.goBookmark(wkb);
                    MediaControlException.checkResult("Error navigating to well known bookmark " + wkb + ".");
                }
                else if (mNavInfo.getDrillDown()) {
                    mContext.goDirectory();
                    MediaControlException.checkResult("Error going to directory for bookmark " + mNavInfo.getBookmark() + ".");
                }
                
                mBookmark = mContext.getBookmark();
                MediaControlException.checkResult("Error retrieving location bookmark.");
                
                // This count becomes the initializer's result, which bounds the indices that later
                // fetches can reach.
                int count = mContext.getCount();
                MediaControlException.checkResult("Error getting count of items at bookmark " + mBookmark + ".");
                
                return count;
            }
        };
    }
    
    @Override
    protected DataFetcher<MediaObjectMetadata> createDataFetcher(FetchRange range) {
        return new DataFetcher<MediaObjectMetadata>(range) {
            @Override
            public void fetchData(FetchRange range) throws Throwable {
                // The count is read again on each fetch. For a range of 40–89 with a count of 60,
                // only indices 40 through 59 are loaded.
                int count = mContext.getCount();
                
                for (int i = range.getStartIndex(); i <= range.getEndIndex() && i < count; i++) {
                    // If goIndex returns false, the index is skipped without an error and its slot
                    // is left unset.
                    if (mContext.goIndex(i)) {
                        MediaControlException.checkResult("Error going to index " + i + ".");
                        
                        Metadata item = mContext.loadMetadata();
                        
                        if (item instanceof MediaObjectMetadata) {
                            setItem((MediaObjectMetadata) item, i);
                            MediaControlException.checkResult("Error loading item data at index " + i + ".");
                        }
                        else {
                            // One item of the wrong metadata type aborts the whole fetch,
                            // including the indices after it.
                            throw new IllegalArgumentException("Context returned the wrong type of metadata.");
                        }
                    }
                }
            }
        };
    }
    
    @Override
    public boolean canAddItem(MediaObjectMetadata item) {
        // Unlike DeviceCache, duplicate items are accepted.
        return true;
    }
    
    private ServerContext mContext;
    private NavigationInfo mNavInfo;
    /**
     * Set during init and used here only in error messages.
     */
    private Bookmark mBookmark;
}

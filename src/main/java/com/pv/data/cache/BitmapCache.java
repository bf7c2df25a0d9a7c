/*
 * Declares a bitmap cache generic over the bitmap type: lookup by key, fetch status, memory use,
 * clearing, purging, closing and fetcher creation.
 */
package com.pv.data.cache;

/**
 * public interface for BitmapCache. 
 *
 */
public interface BitmapCache<BITMAP>
{    
    int getBitmapHeight();
    
    int getBitmapWidth();
    
    long clear();
    
    void purgeBitmaps();

    BITMAP getBitmap(String bitmapKey);
    
    boolean isBitmapFetching(String bitmapKey);
    
    long getBytesUsed(); 
    
    BitmapFetcher<BITMAP> createBitmapFetcher(String title, String uri, int index);
    
    /**
     * close this cache
     */
    void close();
    

}

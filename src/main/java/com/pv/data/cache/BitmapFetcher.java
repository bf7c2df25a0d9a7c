/*
 * Loads one bitmap as a Fetcher: fetch() hands the stored uri and requested size to the subclass's
 * fetchBitmap and keeps the result for getBitmap. The key and index let the caller identify the
 * request, and only the index can be changed after construction.
 */
package com.pv.data.cache;

/**
 * An abstract class to fetch Bitmap from long term storage (Local or internet). 
 */
public abstract class BitmapFetcher<BITMAP> extends Fetcher
{
    public static final String TAG = "BitmapFetcher";

    private String mKey           = null;
    protected String mUri            = null;
    private int    mIndex         = -1;
    private int    mRequestedWidth  = 0;
    private int    mRequestedHeight = 0;
    protected BITMAP mBitmap        = null;

    public BitmapFetcher(String bitmapKey, String uri, int index, int requestedWidth, int requestedHeight)
    {
        super();
        mKey = bitmapKey;
        mUri = uri;
        mIndex = index;
        mRequestedWidth = requestedWidth;
        mRequestedHeight = requestedHeight;
    }
    
    @Override
    protected void fetch()
    {
        // mBitmap stays null until this runs, and a null returned by fetchBitmap is stored as is.
        mBitmap = fetchBitmap(mUri, mRequestedWidth, mRequestedHeight);
    }
    
    protected abstract BITMAP fetchBitmap(String uri, int requestedWidth, int requestedHeight);
    
    public String getBitmapKey() { return mKey; }
    public BITMAP getBitmap() { return mBitmap; }
    public int getRequestedWidth() { return mRequestedWidth; }
    public int getRequestedHeight() { return mRequestedHeight; }
    public int getIndex() { return mIndex; }
    public void setIndex(int index) { mIndex = index; }
    
    protected static int scale(int i, float scaling)
    {
        // The product is truncated toward zero, e.g. scale(100, 0.333f) gives 33.
        return (int)(i*scaling);
    }

}

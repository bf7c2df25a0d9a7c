/*
 * Runs a subclass's init() as a Fetcher and keeps the returned size; getSize reports 0 until that
 * fetch completes.
 */
package com.pv.data.cache;

public abstract class Initializer extends Fetcher
{
    int mSize = 0;
    public Initializer()
    {
        super();
    }
    
    @Override
    protected void fetch() throws Throwable
    {
        mSize = init();
    }
    
    public int getSize() { return mSize; }
    
    protected abstract int init() throws Throwable;
}

package com.pv.data.cache;

import com.pv.util.Log;
import com.pv.util.ObserverSet;

import java.util.Set;

/**
 * Runs fetch() once on its own thread. It then reports an error, done or canceled to its
 * observers.
 */
public abstract class Fetcher implements Runnable
{
    public static final String TAG = "Fetcher";

    private volatile boolean mIsStarted       = false;
    private volatile boolean mIsDone          = false;
    private volatile boolean mIsCanceled      = false;
    private volatile boolean mNotifyCanceledOrDone = true;
    private volatile boolean mIsFetching      = false;
    private ObserverSet<Fetcher.Observer> mObservers       = new ObserverSet<Fetcher.Observer>(Fetcher.Observer.class);
    private int           mPriority        = Thread.NORM_PRIORITY;

    /**
     * Instantiates a new fetcher.
     */
    public Fetcher()
    {
        super();
    }

    /**
     * Start this fetcher.
     * 
     * @return the thread for this request
     */
    public Thread start()
    {
        Thread t = null;
        // Start works only once: a second call starts no thread and returns null.
        if(!mIsStarted)
        {
            mIsStarted = true;
            t = new Thread(this);
            // Priority is read only here, so setPriority has no effect after start.
            t.setPriority(getPriority());
            t.start();
            Log.v(TAG, "Fetcher " + this.hashCode() + " started.");
        }
        return t;
    }

    /**
     * cancel this fetch. notification of this occurrence will take place
     * 
     * @return true if this fetcher is canceled, false otherwise
     */
    public boolean cancel()
    {
        return cancel(true);
    }

    /**
     * cancel this fetch with option not to notify
     * 
     * @param notify   
     *        A boolean value whether to notify the observersset
     * @return   
     *        True - if this fetcher is canceled. False otherwise
     */
    public boolean cancel(boolean notify)
    {
        // This flag gates both onFetcherDone and onFetcherCanceled, and it is stored even when the
        // fetch is already done.
        mNotifyCanceledOrDone = notify;
        if(!mIsDone)
        {
            Log.w(TAG, "Fetcher " + this.hashCode() + " canceling, notify = "+notify+".");
            // The thread is not interrupted. fetch() runs to the end, and run() then reports
            // canceled instead of done. Returns false only when done came first.
            mIsCanceled = true;
        }
        else
        {
            Log.w(TAG, "Fetcher " + this.hashCode() + " already finished, couldn't be canceled.");
        }
        return mIsCanceled;
    }

    /**
     * call when a fetch has finished. An inheriting class can override this to
     * perform some other * 
     * task after fetch. By default, it notify all its observers that it is
     * done. Remember to call * 
     * super.done() if this method is overruled and it is called 
     */
    protected void done()
    {
        // done() acts only once, so onFetcherDone fires at most once through it.
        if(!mIsDone)
        {
            Log.v(TAG, "Fetcher " + this.hashCode() + " done.");
            mIsDone = true;
            notifyDone();
        }
    }

    @Override
    public void run()
    {
        if (!isCanceled())
        {
            try
            {
                mIsFetching = true;
                Log.v(TAG, "Fetcher " + this.hashCode() + " fetching.");
                // If fetch throws, observers get onFetcherError and then still onFetcherDone or
                // onFetcherCanceled.
                fetch();
                mIsFetching = false;
            }
            catch(Throwable t)
            {
                mIsFetching = false;
                notifyError(t);
            }
            // Cancellation is checked again after fetching, so a cancel during fetch() leads to
            // canceled rather than done.
            if (!isCanceled())
            {
                done();
            }
            else 
            {
                notifyCanceled();
            }
        }
        else 
        {
            notifyCanceled();
        }
    }

    /*
     * getters and setters
     * **************************************************************************
     * **************************
     */

    public boolean isStarted()
    {
        return mIsStarted;
    }

    public boolean isFetching()
    {
        return mIsFetching;
    }

    public boolean isDone()
    {
        return mIsDone;
    }

    public boolean isCanceled()
    {
        return mIsCanceled;
    }

    public void setPriority(int priority)
    {
        mPriority = priority;
    }

    public int getPriority()
    {
        return mPriority;
    }

    /**
     * return a set of observers that are observing this fetcher. Can be
     * modified
     * 
     * @return a set of observers that are observing this fetcher
     */
    public Set<Fetcher.Observer> getObservers()
    {
        // This is the live set: adding to or removing from it changes who is notified.
        return mObservers;
    }

    /**
     * notify this fetcher observer that an error has occurred
     * 
     * @param t is the Throwable that creates this error
     */
    protected void notifyError(Throwable t)
    {            
        Log.e(TAG, "Fetcher " + this.hashCode() + " error: "+t);
        // Errors are reported even after cancel(false).
        mObservers.proxy().onFetcherError(this, t);
    }

    /**
     * notify this fetcher observer that this fetcher is done
     */
    protected void notifyDone()
    {
        if(mNotifyCanceledOrDone)
        {
            mObservers.proxy().onFetcherDone(this);
        }
    }
    /**
     * notify this fetcher observer that this fetcher is canceled
     */
    protected void notifyCanceled()
    {
        if(mNotifyCanceledOrDone)
        {
            mObservers.proxy().onFetcherCanceled(this);
        }
    }
    /**
     * 
     * this method is called in run(). an inheriting class must override
     * this method to implement the data routing. 
     * It may throw an exception as well
     */
    abstract protected void fetch() throws Throwable;

    /**
     * an observer interface to be implemented by an observing class that wants
     * to observe a certain type * of fetcher
     * 
     * 
     * @param <FETCHER>
     *            specifies the types of fetcher this observer can observe
     */
    public interface Observer<FETCHER extends Fetcher>
    {

        /**
         * this method will be called when an exception is thrown during fetch()
         * 
         * @param fetcher  the fetcher that throws the exception
         * @param t   the throwable
         */
        void onFetcherError(FETCHER fetcher, Throwable t);

        /**
         * this method will be called when a fetcher has finished fetch()
         * 
         * @param fetcher  the fetcher that just finished
         */
        void onFetcherDone(FETCHER fetcher);

        /**
         * Called in place of onFetcherDone when canceled before or during fetch, unless the cancel
         * passed notify = false.
         */
        void onFetcherCanceled(FETCHER fetcher);
    }

}

// Stand-in: part of the media stack's Java core (not served): native async answers to AsyncListener calls.
package com.pv.twonky.mediacontrol;

import com.pv.nmc.tm_nmc_asyncResultInterface;
import com.pv.types.tm_int64_class_j;

/**
 * Takes the answer of an asynchronous native call and hands it to an {@link AsyncListener}, once.
 */
abstract class AsyncHandler<T> implements tm_nmc_asyncResultInterface, AsyncOperation {

    private final tm_int64_class_j mIdHolder = new tm_int64_class_j(0);
    private volatile AsyncListener<? super T> mListener;

    AsyncHandler(AsyncListener<? super T> listener) {
        mListener = listener;
    }

    /** The value the listener gets for the native text answer. */
    abstract T convert(String value);

    @Override
    public void asyncResult(int result, String value) {
        AsyncListener<? super T> listener = mListener;
        mListener = null;
        if (listener != null) {
            listener.onAsyncResult(this, MediaControlResult.fromCode(result), convert(value));
        }
    }

    tm_int64_class_j getIdHolder() {
        return mIdHolder;
    }

    /** The call did not start: its listener is never called. */
    void release() {
        mListener = null;
    }

    AsyncOperation wrap() {
        return this;
    }

    static int toInt(long value) {
        return value > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) value;
    }

    /** Hands on the text answer as it is. */
    static class IdentityHandler<T> extends AsyncHandler<T> {
        IdentityHandler(AsyncListener<? super T> listener) {
            super(listener);
        }

        @Override
        @SuppressWarnings("unchecked")
        T convert(String value) {
            return (T) value;
        }
    }

    /** Hands on the text answer as a number, null when it is none. */
    static class StringToIntHandler extends AsyncHandler<Integer> {
        StringToIntHandler(AsyncListener<? super Integer> listener) {
            super(listener);
        }

        @Override
        Integer convert(String value) {
            try {
                return value == null ? null : Integer.valueOf(value.trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }
}

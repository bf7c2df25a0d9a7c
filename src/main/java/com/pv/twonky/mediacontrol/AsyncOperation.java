package com.pv.twonky.mediacontrol;

/**
 * An asynchronous call in progress; its listener gets the outcome.
 */
public interface AsyncOperation {
}

// Stand-in: part of the media stack's download library (not served).
package com.pv.download;

/**
 * Given by an application that wants download notifications shown.
 */
public interface DownloadNotificationListener {
}

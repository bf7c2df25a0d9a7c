package com.pv.twonky.downloadmanager;

import com.pv.download.AnyDownloadItem;
import com.pv.twonky.mediacontrol.Bookmark;
import com.pv.twonky.metadata.MediaResource;
import com.pv.util.DynamicProxy;

import java.util.List;

/**
 * The DMHelper interface provides access to DLNA media server downloading functionality for
 * an Android Media Client application.
 * 
 * It can be used to download both http items (e.g. a web page) as well as DLNA media items 
 * (e.g. an MP3 file).
 */
@DynamicProxy.ReportingInterface
public interface DMHelper
{
	/**
	 * The enum giving the download status of an item.
	 */
	public enum DownloadStatus {
		/** Item added to queue successfully */
		DOWNLOAD_QUEUED_SUCCESS,
		/** Failed to add to queue */
		DOWNLOAD_QUEUED_FAILURE,
		/** Item is not allowed to download and hence not added to the queue */
		DOWNLOAD_NOT_ALLOWED,
		/** Item download is not supported from the current devices */
		DOWNLOAD_NOT_SUPPORTED
	};
	
	/**
	 * Downloads/copies a media item. The file saved will have the specified file name.
	 * 
	 * @param source  The bookmark of the source media item
	 * @param downloadFilename  The filename of the media item. Pass in a null value for this
	 * 				parameter to use default naming.
	 * @param itemProgressListener The listener for download progress events. Pass in a null
	 * 				value to disable progress listening.
	 * @param outStrDownloadedId is set to the download ID that is assigned to this request.
	 * @return The download status of the add to queue request. If successful, the app can assume
	 * 		that the item is queued for download with the DMHelper library.
	 * 
	 * @see DMHelper.DownloadStatus
	 */
	public DMHelper.DownloadStatus downloadMediaItem(Bookmark source, String downloadFilename,
			DMItemProgressListener itemProgressListener, StringBuffer outStrDownloadedId);
	
	/**
	 * Downloads/copies a media item. The file saved will have the specified file name.
	 * 
	 * @param source  The bookmark of the source media item
	 * @param preferredItem The preferred resource to download. Set this to a null value to use
	 * 				the resource of the bookmarked item.
	 * @param downloadFilename  The filename of the media item. Set this to a null value to use 
	 * 				default naming.
	 * @param itemProgressListener The listener for download progress events. Set this to a null 
	 * 				value to disable progress listening.
	 * @param outStrDownloadedId is set to the download ID that is assigned to this request.
	 * @return The download status of the add to queue request. If successful, the app can assume
	 * 		that the item is queued for download with the DMHelper library.
	 * 
	 * @see DMHelper.DownloadStatus
	 */
	public DMHelper.DownloadStatus downloadMediaItem (Bookmark source, 
			MediaResource preferredItem, String downloadFilename, 
			DMItemProgressListener itemProgressListener, StringBuffer outStrDownloadedId);

	
	/**
	 * Downloads another file. The file saved will have the specified file name.
	 * 
	 * @param url The fully qualified URL of the file
	 * @param downloadFilename  The filename of the media item. Set this to a null value to use 
	 * 				the default name.
	 * 				Else set a string like res.mp3
	 * @param itemProgressListener The listener for download progress events. Set this to a null 
	 * 				value to disable progress listening.
	 * @param outStrDownloadedId is set to the download ID that is assigned to this request.
	 * @return The download status of the add to queue request. If successful, the app can assume
	 * 		that the item is queued for download with the DMHelper library.
	 * 
	 * @see DMHelper.DownloadStatus
	 */
	public DMHelper.DownloadStatus downloadURL (String url, String downloadFilename, 
			DMItemProgressListener itemProgressListener, StringBuffer outStrDownloadedId);
	
	/**
	 * Cancels the download with the given unique ID.
	 * 
	 * @param downloadId the unique ID of the download item to cancel
	 */
	public void cancelDownload(String downloadId);
	
	/**
	 * Temporarily stops a download being conducted. The download can be resumed at a later 
	 * point using resumeDownload(String)
	 * 
	 * @param downloadId the unique ID of the download item to be paused
	 */
	public void pauseDownload(String downloadId);
	
	/**
	 * Resumes a download that has previously been paused using pauseDownload(String)
	 * 
	 * @param downloadId the unique ID of the download item to be resumed
	 */
	public void resumeDownload(String downloadId);
	
	/**
	 * Returns the download item matching the unique ID provided, or null if no such item
	 * can be found.
	 * 
	 * @param downloadId the unique ID of the download item
	 * @return the download item
	 */
	public AnyDownloadItem getItemByUniqueKey(String downloadId);
	
	/**
	 * Returns a list of active downloads - items are still being downloaded. This method 
	 * never returns a null value. 
	 * 
	 * @return the list of download items 
	 */
	public List<AnyDownloadItem> getActiveDownloads();
	
	/**
	 * Returns a list of failed downloads (download task did not run to completion). This 
	 * method never returns a null value.
	 * 
	 * @return the list of download items 
	 */
	public List<AnyDownloadItem> getFailedDownloads();
	
	/**
	 * Returns a list of completed downloads (download task successfully completed). This method
	 * never returns a null value.
	 * 
	 * @return the list of download items 
	 */
	public List<AnyDownloadItem> getCompletedDownloads();
}

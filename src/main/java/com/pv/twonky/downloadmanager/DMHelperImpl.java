/*
 * Wraps a shared download manager in a lazily created singleton that queues HTTP and DTCP move
 * downloads and reports their progress. getInstance runs init once: it starts DMService, probes
 * for DTCP support, gets the manager, clears its pending queue, starts it and caches its four
 * queues, with mIsInitialized guarding the methods that need them. downloadMediaItem resolves a
 * bookmark through a ServerContext, derives a file name when none is given, and picks
 * addDtcpMoveDownload or addDownloadURL by MIME type; downloadURL goes straight to the HTTP path.
 * A static map holds each item's progress listener, which DownloadListenerImpl reads to turn
 * numeric manager events into DMItemProgressListener callbacks.
 */
package com.pv.twonky.downloadmanager;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.pv.download.AnyDownloadItem;
import com.pv.download.DownloadListener;
import com.pv.download.DownloadManager;
import com.pv.download.DownloadNotificationListener;
import com.pv.download.DownloadQueue;
import com.pv.download.dtcpmove.DtcpMoveDownloadItem;
import com.pv.download.http.HttpDownloadItem;
import com.pv.nmc.tm_dms_cp_j;
import com.pv.twonky.localserver.LocalServerOption;
import com.pv.twonky.mediacontrol.Bookmark;
import com.pv.twonky.mediacontrol.MediaControl;
import com.pv.twonky.mediacontrol.ServerContext;
import com.pv.twonky.mediacontrol.impl.PlatformUtils;
import com.pv.twonky.metadata.MediaItemMetadata;
import com.pv.twonky.metadata.MediaObjectMetadata;
import com.pv.twonky.metadata.MediaResource;
import com.pv.util.FileUtils;
import com.pv.util.TextUtils;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An implementation of the DLNA M2M download manager helper.
 */
public class DMHelperImpl implements DMHelper, DMResourceSelectionListener {
	/**
	 * Key under which init registers the secure download folder category, and only when DTCP is
	 * supported and a secure folder path is configured.
	 */
	private static final String CATEGORY_SECURE_DOWNLOAD_FOLDER = "secureDownloadFolder";
	/**
	 * Static, so it is shared by every instance; downloadManagerQueuesUpdated notifies each entry
	 * in list order.
	 */
	private static final List<DownloadQueuesListener> mQueueListeners = new ArrayList<DownloadQueuesListener>();
	/**
	 * Set once by the first getInstance call of either overload; later calls return it unchanged
	 * and ignore their arguments.
	 */
	private static DMHelperImpl sInstance;
	private static final String TAG = DMHelper.class.getSimpleName();
	/**
	 * Appended to the configured secure folder path, so a path of "/data/sec" gives a category
	 * folder of "/data/sec/dlna".
	 */
	private static final String SECURE_DOWNLOAD_FOLDER = "/dlna";
	/**
	 * Matched as a lower-cased substring of the resource MIME type, so a type with extra
	 * parameters after this value still selects the DTCP path.
	 */
	private static final String DTCP_MIME_TYPE = "application/x-dtcp1";
	/**
	 * Null until init gets a manager; the list getters test it directly instead of mIsInitialized.
	 */
	private DownloadManager mDownloadManager;
	/**
	 * The four queue fields are cached by init and compared by reference in getStatus, so they
	 * must be the exact objects the manager returns.
	 */
	private DownloadQueue mDownloadQueue;
	private DownloadQueue mPendingQueue;
	private DownloadQueue mFailedQueue;
	private DownloadQueue mCompletedQueue;
	/**
	 * True only once init has cached all four queues; cancel, pause, resume, key lookup and both
	 * add paths return early or null while it is false.
	 */
	private boolean mIsInitialized;
	private boolean mDTCPSupported;
	private Application mApp;
	/**
	 * Static map keyed by the download item. An entry is removed on the completion or the
	 * cancelled/removed event; no other event removes it.
	 */
	private static final Map<AnyDownloadItem, DMItemProgressListener> mProgressListeners = new HashMap<AnyDownloadItem, DMItemProgressListener>();

	/**
	 * Registers the new instance with tm_dms_cp_j so the native layer can ask onSelectResource for
	 * DTCP move URLs. Without a notification listener, init turns manager notifications off.
	 */
	public static DMHelper getInstance(Object hostContext) {
		if (sInstance == null) {
			sInstance = new DMHelperImpl();
			sInstance.init(hostContext);
			tm_dms_cp_j.setDMResourceSelectionListener(sInstance);
		}
		return sInstance;
	}

	/**
	 * Whichever overload runs first decides the notification listener, because a later call with
	 * an existing instance skips init.
	 */
	public static DMHelper getInstance(Object hostContext, DownloadNotificationListener notificationListener) {
		if (sInstance == null) {
			sInstance = new DMHelperImpl();
			sInstance.init(hostContext, notificationListener);
			tm_dms_cp_j.setDMResourceSelectionListener(sInstance);
		}
		return sInstance;
	}

	/***************************************************************************
	 * PUBLIC INTERFACE METHODS
	 **************************************************************************/
	public DownloadStatus downloadMediaItem(Bookmark source,
			String downloadFilename, DMItemProgressListener itemProgressListener,
			StringBuffer downloadId) {
		// A null preferred resource makes the full overload read the URL and MIME type from the
		// bookmarked item itself.
		return downloadMediaItem(source, null, downloadFilename, itemProgressListener,	downloadId);
	}

	public DownloadStatus downloadMediaItem(Bookmark source,
			MediaResource preferredItem, String downloadFilename,
			DMItemProgressListener itemProgressListener, StringBuffer downloadId) {
		Log.d(TAG, "DownloadMediaItem : bookmark: " + source
				+ " filename: " + downloadFilename + " preferredItem="
				+ preferredItem);

        // Defaults
		String mediaURL = null;
		String downloadMimeType = null;
		String objectId = null;

        // Error checking
		if (source == null) {
			return DownloadStatus.DOWNLOAD_QUEUED_FAILURE;
		}
		// The metadata reads below, all at index 0, depend on goBookmark having moved this context
		// to the source item first.
		ServerContext sContext = MediaControl.createServerContext();
		if (sContext == null) {
			return DownloadStatus.DOWNLOAD_QUEUED_FAILURE;
		} else {
			if (!sContext.goBookmark(source)) {
				// The bookmark may be invalid so return download fail
				return DownloadStatus.DOWNLOAD_QUEUED_FAILURE;
			}
		}

		// objectId is only filled on this branch, so a DTCP move of the bookmarked item's own
		// resource is queued with a null object ID.
		if (preferredItem != null) { // Use the preferred item
			mediaURL = preferredItem.getUrl();
			downloadMimeType = preferredItem.getMimeType();
			objectId = sContext.extractMetadata(MediaObjectMetadata.OBJECT_ID, 0);
		} else { // Use the resource of the bookmarked item
			mediaURL = sContext.extractMetadata(MediaResource.RESOURCE_URI, 0);
			downloadMimeType = sContext.extractMetadata(MediaResource.RESOURCE_MIME_TYPE, 0);
		}

		AnyDownloadItem t = null;
		// Create the download filename
		if (downloadFilename == null) {
			String extenn = null;
			String title = sContext.extractMetadata(
					MediaObjectMetadata.TITLE, 0);
			// Try and find the extension to decide on the filename
			// Check the metadata file extn tag
			extenn = sContext.extractMetadata(
					MediaItemMetadata.EXTENSION, 0);
			// Extension lookup falls back from metadata to the URL to the MIME subtype; for
			// example no extension tag, none in the URL and "audio/mpeg" gives "mpeg", so a title
			// of "Song" becomes "Song.mpeg".
			if (TextUtils.isEmpty(extenn)) {
				// Slow. Try hard to find the file extn
				extenn = FileUtils.getFileExtensionFromUrl(mediaURL);
				if (TextUtils.isEmpty(extenn)
						&& !TextUtils.isEmpty(downloadMimeType)) {
					int posSlash = downloadMimeType.lastIndexOf('/');
					// Guards against a MIME type ending in a slash, such as "audio/", which would
					// otherwise yield an empty extension.
					if ((posSlash >= 0)
							&& (posSlash != downloadMimeType.length() - 1)) {
						extenn = downloadMimeType.substring(posSlash + 1);
					}
				}
			}
			if (extenn != null) {
				downloadFilename = title + "." + extenn;
			} else {
				downloadFilename = title;
			}
			// Only derived names are sanitised; a caller-supplied downloadFilename is passed
			// through unchanged.
			downloadFilename = toFileNameComponent(downloadFilename);
		}
		// DTCP protected content is moved/copied, anything else is downloaded by URL
		if (downloadMimeType != null
				&& downloadMimeType.toLowerCase().contains(DTCP_MIME_TYPE)) {
			// Returns before anything is queued, so no ID is appended and no listener is stored.
			if (!mDTCPSupported) {
				Log.d(TAG, "DTCP Move/Copy NOT Supported!!");
				return DownloadStatus.DOWNLOAD_NOT_SUPPORTED;
			}
			t = downloadDtcpItem(source.toString(), objectId, mediaURL, preferredItem,
							downloadFilename);
		} else {
			t = downloadItem(mediaURL, downloadFilename);
		}
		// Null here means the manager was not initialised or the add failed, as in downloadItem
		// and downloadDtcpItem.
		if (t == null) {
			return DownloadStatus.DOWNLOAD_QUEUED_FAILURE;
		}
		Log.d(TAG, "Tag to dl: " + t);
		// The listener is keyed by the returned item object, so it only receives events for that
		// item that arrive after this put.
		if (itemProgressListener != null) {
			setItemProgressListener(t, itemProgressListener);
		}
		// Get the download identifier from the tag and pass the same in
		// outStrDownloadedId
		downloadId.append(t.getUniqueKey());
		return DownloadStatus.DOWNLOAD_QUEUED_SUCCESS;
	}

	/**
	 * Unlike downloadMediaItem, the file name is not sanitised here, and a null name is handed to
	 * the manager unchanged.
	 */
	public DownloadStatus downloadURL(String url, String downloadFilename,
			DMItemProgressListener itemProgressListener,
			StringBuffer downloadId) {
		Log.d(TAG, "DownloadURL : url: " + url + " filename: "
				+ downloadFilename);
		if (url == null) {
			return DownloadStatus.DOWNLOAD_QUEUED_FAILURE;
		}
		AnyDownloadItem t = downloadItem(url, downloadFilename);
		if (t == null) {
			return DownloadStatus.DOWNLOAD_QUEUED_FAILURE;
		}
		Log.d(TAG, "Tag to dl: " + t);
		if (itemProgressListener != null) {
			setItemProgressListener(t, itemProgressListener);
		}
		// Get the download identifier from the tag and pass the same in
		// outStrDownloadedId
		downloadId.append(t.getUniqueKey());
		return DownloadStatus.DOWNLOAD_QUEUED_SUCCESS;
	}

	public void cancelDownload(String downloadId) {
		if (!mIsInitialized) {
			return;
		}
		AnyDownloadItem anyItem = getItemByUniqueKey(downloadId);
		if (anyItem != null) {
			// The listener entry is not removed here but when the manager later reports the
			// cancelled/removed event.
			mDownloadManager.cancelDownload(anyItem);
		}
	}

	public void pauseDownload(String downloadId) {
		if (!mIsInitialized) {
			return;
		}
		AnyDownloadItem anyItem = getItemByUniqueKey(downloadId);
		// The isPaused check makes a second pause call on the same item do nothing.
		if (anyItem != null && !anyItem.isPaused()) {
			anyItem.pause();
		}
	}

	public void resumeDownload(String downloadId) {
		if (!mIsInitialized) {
			return;
		}
		AnyDownloadItem anyItem = getItemByUniqueKey(downloadId);
		if (anyItem != null && anyItem.isPaused()) {
			// Only a paused item is restarted; calling this on a running or finished item has no
			// effect.
			anyItem.start(true);
		}
	}

	public List<AnyDownloadItem> getActiveDownloads() {
		List<AnyDownloadItem> downloadItems = new ArrayList<AnyDownloadItem>();
		if (mDownloadManager == null) {
			return downloadItems;
		}
		// Locks the manager while copying both queues so the snapshot is taken in one pass; the
		// returned list is new on each call and never null.
		synchronized (mDownloadManager) {
			addItemsFromQueue(downloadItems, mDownloadQueue);
			addItemsFromQueue(downloadItems, mPendingQueue);
			return downloadItems;
		}
	}

	public List<AnyDownloadItem> getFailedDownloads() {
		List<AnyDownloadItem> downloadItems = new ArrayList<AnyDownloadItem>();
		if (mDownloadManager == null) {
			return downloadItems;
		}
		synchronized (mDownloadManager) {
			addItemsFromQueue(downloadItems, mFailedQueue);
			return downloadItems;
		}
	}

	public List<AnyDownloadItem> getCompletedDownloads() {
		List<AnyDownloadItem> downloadItems = new ArrayList<AnyDownloadItem>();
		if (mDownloadManager == null) {
			return downloadItems;
		}
		synchronized (mDownloadManager) {
			addItemsFromQueue(downloadItems, mCompletedQueue);
			return downloadItems;
		}
	}

	/**
	 * Called back by the native layer during a DTCP move; returns the URL of the first pending
	 * DTCP item with this object ID, or null.
	 */
	public String onSelectResource(String objectId) {
		DtcpMoveDownloadItem downloadItem = getItemByObjectId(objectId);
		return (downloadItem != null) ? downloadItem.getUrl() : null;
	}

	/***************************************************************************
	 * END PUBLIC INTERFACE METHODS
	 **************************************************************************/

	/***************************************************************************
	 * PRIVATE METHODS AND ENUM
	 **************************************************************************/

	private void init(Object hostContext) {
		init(hostContext, null);
	}

	private static String toFileNameComponent(String name) {
		if (name == null) {
			return null;
		}
		// Path separators and NUL become underscores, so "AC/DC" becomes "AC_DC"; "." and ".."
		// become "_" and "__" below.
		String component = name.replace('/', '_').replace('\\', '_').replace('\0', '_');
		if (component.equals(".") || component.equals("..")) {
			component = component.replace('.', '_');
		}
		return component;
	}

	private void init(Object hostContext, DownloadNotificationListener listener) {
		mApp = (Application) PlatformUtils.instance().hostContext(hostContext);
		mIsInitialized = false;
		// An open manager is reused as is, leaving the cached queues and the DTCP flag as they
		// were.
		if (mDownloadManager != null && !mDownloadManager.isClosed()) {
			// Reuse the download manager that is still open
			mIsInitialized = true;
		} else {
			mDownloadManager = null;
			Intent intent = new Intent(mApp, DMService.class);
			// startService returns null when the service cannot be found, in which case the
			// manager stays null and the helper stays uninitialised.
			if (mApp.startService(intent) != null) {
                try {
                    // DTCP support is decided only by whether this class can be loaded.
                    Class.forName("com.pv.twonky.dtcpu.DTCPUWrapper"); //$NON-NLS-1$
                    mDTCPSupported = true;
                    Log.d(TAG, "DTCP Move/Copy Supported");
                } catch (Exception e) {
                    mDTCPSupported = false;
                    Log.d(TAG, "DTCP Move/Copy NOT Supported!!");
                }

                // Stays null, meaning no extra categories, when DTCP is unsupported or the secure
                // folder option is empty.
                ArrayList <Map.Entry <String, DownloadManager.CategoryInfo>> dmCategories = null;
                if (mDTCPSupported) {
					String secureFolderPath;
                    secureFolderPath = MediaControl.getOption(LocalServerOption.SECURE_FOLDER_PATH.toString());
                    if ((secureFolderPath != null) && (secureFolderPath.length() > 0)) {
                                        dmCategories = new ArrayList <Map.Entry <String, DownloadManager.CategoryInfo>> (1);
                                        dmCategories.add(new DownloadManager.CategoryInfoEntry(
                                                CATEGORY_SECURE_DOWNLOAD_FOLDER,
                                                new DownloadManager.CategoryInfo(secureFolderPath + SECURE_DOWNLOAD_FOLDER, true)
                                                ));
                                    }
                                }
                mDownloadManager = DMService.getDownloadManagerInstance(mApp,
						listener, dmCategories);
				if (mDownloadManager == null) {
					mIsInitialized = false;
				} else {
					// Clear all pending entries initially
					DownloadQueue dlQueue = mDownloadManager.getQueue(1);
					// Items left in queue 1 are deleted before start() runs.
					for (int i = 0; i < dlQueue.count(); i++) {
						AnyDownloadItem anyDownloadItem = dlQueue.getItemAt(i);
						anyDownloadItem.delete();
					}
					mDownloadManager.start();
					mDownloadManager.addDownloadListener(new DownloadListenerImpl());
					// Manager notifications are shown only when a notification listener was
					// supplied.
					mDownloadManager.showNotifications(((listener != null) ? true : false));
					// Queues: 0 active, 1 pending, 2 failed, 3 completed
					mDownloadQueue = mDownloadManager.getQueue(0);
					mPendingQueue = mDownloadManager.getQueue(1);
					mFailedQueue = mDownloadManager.getQueue(2);
					mCompletedQueue = mDownloadManager.getQueue(3);
					// Set last, after the queues are cached, so guarded methods never see a null
					// queue through this flag.
					mIsInitialized = true;
				}
			} else {
				mIsInitialized = false;
			}
		}
	}

	/**
	 * Returns false for null or an already registered listener, so the list holds no duplicates.
	 */
	private boolean addQueuesListener(DownloadQueuesListener listener) {
		if (listener != null && !mQueueListeners.contains(listener))
			return mQueueListeners.add(listener);

		return false;
	}

	private void clearQueuesListeners() {
		mQueueListeners.clear();
	}

	private boolean removeQueuesListener(DownloadQueuesListener listener) {
		if (listener != null && mQueueListeners.contains(listener))
			return mQueueListeners.remove(listener);

		return false;
	}

	protected AnyDownloadItem downloadItem(String sURI,
			String sFileName) {
		HttpDownloadItem t = null;
		if (mIsInitialized) {
			try {
				// A malformed URI is printed and swallowed, so the caller sees a null item and
				// reports a queue failure.
				t = mDownloadManager.addDownloadURL(sURI, sFileName, null);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}
		return t;
	}

	protected AnyDownloadItem downloadDtcpItem(String bookmark,
			String objectID, String sURI, MediaResource preferredItem, String sFileName) {
		if (mIsInitialized) {
			return mDownloadManager.addDtcpMoveDownload(bookmark, objectID, sURI, preferredItem, sFileName, null);
		}
		return null;
	}

	public AnyDownloadItem getItemByUniqueKey (String searchData) {
		AnyDownloadItem downloadItem = null;
		if (searchData == null || !mIsInitialized) {
			return null;
		}
		// Searches active, pending, completed, then failed; the first match wins.
		downloadItem = getItemByKeyFromQueue(searchData, mDownloadQueue);
		if (downloadItem == null) {
			downloadItem = getItemByKeyFromQueue(searchData, mPendingQueue);
			if (downloadItem == null) {
				downloadItem = getItemByKeyFromQueue(searchData, mCompletedQueue);
				if (downloadItem == null) {
					downloadItem = getItemByKeyFromQueue(searchData, mFailedQueue);
				}
			}
		}
		return downloadItem;
	}

	private DtcpMoveDownloadItem getItemByObjectId(String searchData) {
		DtcpMoveDownloadItem downloadItem = null;
		if (searchData == null) {
			return null;
		}
		//Find any download items with this content
		ArrayList<DtcpMoveDownloadItem> downloadItems = new ArrayList <DtcpMoveDownloadItem> ();
		mDownloadManager.findPendingItemsWithObjectId (searchData, downloadItems);
		if (downloadItems.size() > 0) {
			downloadItem = downloadItems.get(0);
		}
		return downloadItem;
	}

	private AnyDownloadItem getItemByURL(String searchData) {
		AnyDownloadItem downloadItem = null;
		if (searchData == null || !mIsInitialized) {
			return null;
		}
		//Find any download items with this content
		ArrayList<AnyDownloadItem> downloadItems = new ArrayList <AnyDownloadItem> ();
		try {
			// A string that is not a valid URI returns null rather than throwing.
			mDownloadManager.findItemsWithURL (new URI(searchData), downloadItems);
		} catch (URISyntaxException e) {
			return null;
		}
		if (downloadItems.size() > 0) {
			downloadItem = downloadItems.get(0); //as duplication of keys is not expected.
		}
		return downloadItem;
	}

	private AnyDownloadItem getItemByBookmark(String searchData) {
		AnyDownloadItem downloadItem = null;
		if (!mIsInitialized) {
			return null;
		}
		//Find any download items with this content
		ArrayList<DtcpMoveDownloadItem> downloadItems = new ArrayList <DtcpMoveDownloadItem> ();
		mDownloadManager.findItemsWithBookmark(searchData, downloadItems);
		// as duplication of keys is not expected.
		if (downloadItems.size() > 0) {
			downloadItem = downloadItems.get(0);
		}
		return downloadItem;
	}

	private AnyDownloadItem getItemByKeyFromQueue(String uniqueKey, DownloadQueue itemQueue) {
		AnyDownloadItem anyDownloadItem;
		// Linear scan comparing unique keys with equals, so the cost grows with queue length.
		for (Iterator<AnyDownloadItem> iter = itemQueue.iterator(); iter.hasNext();) {
			anyDownloadItem = iter.next();
			if (anyDownloadItem.getUniqueKey().equals(uniqueKey)) {
				return anyDownloadItem;
			}
		}
		return null;
	}

	private void addItemsFromQueue(List<AnyDownloadItem> downloadItems, DownloadQueue itemQueue) {
		for (AnyDownloadItem anyDownloadItem : itemQueue) {
			// Null entries are skipped, so the result can be shorter than the queue's count.
			if (anyDownloadItem != null) {
				downloadItems.add(anyDownloadItem);
				Log.v(TAG, "Adding item to queue: " + anyDownloadItem.getName());
			}
		}
	}

	private DMItemProgressListener setItemProgressListener(
			AnyDownloadItem item, DMItemProgressListener listener) {
		// Replaces any listener already stored for the same item and returns the old one.
		return mProgressListeners.put(item, listener);
	}

	private DMItemProgressListener getListener(AnyDownloadItem key) {
		return mProgressListeners.get(key);
	}

	private int getItemCount() {
		int totalCount = mDownloadQueue.count() + mPendingQueue.count()
				+ mFailedQueue.count() + mCompletedQueue.count();

		return totalCount;
	}

	/**
	 * Treats the queues as one list in the order active, pending, failed, completed; with counts
	 * 2, 3, 1 and 4, position 6 becomes 4, then 1, and resolves to completed item 0.
	 */
	private AnyDownloadItem getItemByPosition(int position) {
		AnyDownloadItem anyItem = null;
		int countItem = mDownloadQueue.count();
		if (position < countItem) {
			anyItem = mDownloadQueue.getItemAt(position);
		} else {
			// Position relative to the pending queue
			position -= countItem;
			countItem = mPendingQueue.count();
			if (position < countItem) {
				anyItem = mPendingQueue.getItemAt(position);
			} else {
				// Position relative to the failed queue
				position -= countItem;
				countItem = mFailedQueue.count();
				if (position < countItem)
					anyItem = mFailedQueue.getItemAt(position);
				else
					anyItem = mCompletedQueue.getItemAt(position - countItem);
			}
		}
		return anyItem;
	}

	public ItemStatus getStatus (AnyDownloadItem item) {
		// Compares by reference with the cached queues; any other queue gives UNKNOWN.
		DownloadQueue queue = item.getQueue();

		ItemStatus status = ItemStatus.UNKNOWN;
		if (queue == mDownloadQueue) {
			status = ItemStatus.DOWNLOADING;
		} else if (queue == mPendingQueue) {
			status = ItemStatus.PENDING;
		} else if (queue == mFailedQueue) {
			status = ItemStatus.FAILED;
		} else if (queue == mCompletedQueue) {
			status = ItemStatus.COMPLETED;
		}

		return status;
	}

	private void syncItems() {
		if (mIsInitialized) {
			// Completed queue
			mDownloadManager.syncItemsForQueue(3);
		}
	}

	private int getItemCount(ItemStatus status) {
		int qCount = 0;
		switch (status) {
		case DOWNLOADING:
			qCount = mDownloadQueue.count();
			break;
		case PENDING:
			qCount = mPendingQueue.count();
			break;
		case FAILED:
			qCount = mFailedQueue.count();
			break;
		case COMPLETED:
			qCount = mCompletedQueue.count();
			break;
		// UNKNOWN, and any other value, counts as zero.
		default:
			break;
		}
		return qCount;
	}

	/***************************************************************************
	 * END PRIVATE METHODS AND ENUM
	 **************************************************************************/
	
	/***************************************************************************
	 * PRIVATE INTERFACES
	 **************************************************************************/
	/**
	 * Enum to search the internal data structures using the unique key provided
	 * by AnyDownloadItems or a URL
	 */
	public enum SearchType {
		UNIQUE_KEY, URL
	};

	/**
	 * Enum to get the status of the AnyDownloadItem in the mDownloadManager
	 * queues
	 */
	public enum ItemStatus {
		DOWNLOADING, PENDING, FAILED, COMPLETED, UNKNOWN
	}

	/**
	 * Notified by downloadManagerQueuesUpdated each time the manager reports a queue change.
	 */
	private interface DownloadQueuesListener {
		void onDownloadCountChange ();
	}

	/**
	 * Class which listens to AnyDownloadManager events
	 */
	private class DownloadListenerImpl implements DownloadListener {
		public void downloadManagerEvent(DownloadManager downloadManager,
				AnyDownloadItem item, int event, Object extraParam) {
			Log.v(TAG + ":DownloadListener", "downloadManagerEvent, event: "
					+ event + ", name: " + item.getName() + ", targetName: "
					+ item.getTargetName() + ", contentSize: "
					+ item.getContentSize() + ", progress: "
					+ item.getProgress());
			// Called to inform app of an download progress event
			if (event == 5) {
				// Download complete and item ready for use
				Log.d(TAG, "Item ready");
				// Removed rather than read, so the map no longer holds the finished item and no
				// further callbacks reach this listener.
				DMItemProgressListener itemProgressListener = mProgressListeners.remove(item);
				if (itemProgressListener != null) {
					itemProgressListener.onCompleted(item.getUniqueKey(), item.getTargetName());
				}
			} else if (event == 2) {
				// Download progressed
				Log.d(TAG, "Item progress changed");
				// The progress, start, error, pause and stop events only read the map, so the
				// listener stays registered.
				DMItemProgressListener itemProgressListener = mProgressListeners.get(item);
				if (itemProgressListener != null) {
					itemProgressListener.onProgressChange(item.getUniqueKey(),
							item.getProgress());
				}
			} else if (event == 1) {
				// Download started
				Log.d(TAG, "Item progress start");
				DMItemProgressListener itemProgressListener = mProgressListeners.get(item);
				if (itemProgressListener != null) {
					itemProgressListener.onStart(item.getUniqueKey());
				}
			} else if (event == 8) {
				// Item moved to pending queue
				Log.d(TAG, "Item progress pending");
			} else if (event == 6) {
				// An error occurred trying to download the item
				Log.d(TAG, "Item progress error");
				DMItemProgressListener itemProgressListener = mProgressListeners.get(item);
				if (itemProgressListener != null) {
					itemProgressListener.onError(item.getUniqueKey(),
							DMItemProgressListener.ERROR_EVENT_GENERIC);
				}
			} else if (event == 3) {
				// Download paused
				Log.d(TAG, "Item progress paused");
				DMItemProgressListener itemProgressListener = mProgressListeners.get(item);
				if (itemProgressListener != null) {
					itemProgressListener.onPause(item.getUniqueKey());
				}
			}  else if (event == 4) {
				// Download stopped
				Log.d(TAG, "Item progress stopped");
				DMItemProgressListener itemProgressListener = mProgressListeners.get(item);
				if (itemProgressListener != null) {
					itemProgressListener.onStop(item.getUniqueKey());
				}
			} else if (event == 7) {
				Log.d(TAG, "Item download is cancelled/removed");
				// Cancellation also removes the entry, so a listener is dropped only by this event
				// and the completion event.
				DMItemProgressListener itemProgressListener = mProgressListeners.remove(item);
				if (itemProgressListener != null) {
					itemProgressListener.onCancel(item.getUniqueKey());
				}
			}
		}

		public int downloadManagerConfirmOverwrite(
				DownloadManager downloadManager, AnyDownloadItem item,
				File localFile) {
			// Called when the target file already exists
			Log.i(TAG + ":DownloadListener", "downloadManagerConfirmOverwrite");
			// Returns the same value for every existing file without asking the application.
			return 1;
		}

		public void downloadManagerQueuesUpdated(
				DownloadManager downloadManager) {
			// Logs the counts in the order pending, active, completed, failed.
			Log.v(TAG + ":DownloadListener",
					"downloadManagerQueuesUpdated, queueInfo: ["
							+ mPendingQueue.count() + ","
							+ mDownloadQueue.count() + ","
							+ mCompletedQueue.count() + ","
							+ mFailedQueue.count() + "]");
			// Called to inform application that a state change has occured in
			// download manager queues
			Log.d(TAG, "Queues updated");

			// Iterates the shared static list on the manager's callback thread.
			for (DownloadQueuesListener queuesListener : mQueueListeners)
				queuesListener.onDownloadCountChange();
		}
	}

}

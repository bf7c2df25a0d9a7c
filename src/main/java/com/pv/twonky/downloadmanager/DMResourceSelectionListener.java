package com.pv.twonky.downloadmanager;

/**
 * The DMResourceSelectionListener provides the selected URL for a DTCP Move download
 */
public interface DMResourceSelectionListener {
	
	/**
	 * Returns the resource URL selected for the pending DTCP Move item with the given
	 * object ID, or null if there is none.
	 * 
	 * @param objectID the object ID of the DTCP Move item
	 * @return The resource URL of the item
	 */
	String onSelectResource(String objectID);
}

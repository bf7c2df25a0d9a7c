/*
 * Image entry that adds bucket id and bucket name to the shared media fields.
 */
package com.samsung.multiscreen.models;

public class Image extends Media {

	public String bucketId;
	public String bucketName;

}

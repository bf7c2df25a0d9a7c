/*
 * Artist-level media entry that adds albums and tracks values, both held as strings.
 */
package com.samsung.multiscreen.models;

public class Artist extends Media {
	public String albums;
	public String tracks;
}

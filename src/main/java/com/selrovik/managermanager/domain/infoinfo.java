package com.selrovik.managermanager.domain;

/**
 * Holds a description, a version and a url, all as plain text.
 */
public class infoinfo {

	public String description;
	public String version;
	public String url;
}

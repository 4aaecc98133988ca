/*
 * Plain holder for one feed item's fields, each defaulting to empty.
 */
package com.mivator;

/**
 * Alert Rss structure
 *
 */
public class AlertRss {

	public String title =		"";
	public String pubDate =		"";
	public String description =	"";
	public String content =		"";

	/**
	 * Constructor
	 */
    AlertRss(){

    }
}

/*
 * Holds one known stream format: its itag key, container name and a quality description.
 * VideoStreamTask copies these into stream links.
 */
package com.jalrenia.hotspot;

class FormatInfo {
	final VideoStreamTask owner;
	public String itag;
	public String container;
	public String description;

	FormatInfo(VideoStreamTask owner, String itag, String container, String description) {
		this.owner = owner;
		this.itag = itag;
		this.container = container;
		this.description = description;
	}
}

/*
 * Describes one extracted stream: a container name, a quality description and its playback URL, as
 * built by VideoStreamTask.
 */
package com.jalrenia.hotspot;

class StreamLink {
	final VideoStreamTask owner;
	public String container = "";
	public String quality = "";
	public String url = "";

	StreamLink(VideoStreamTask owner, String container, String quality, String url) {
		this.owner = owner;
		this.container = container;
		this.quality = quality;
		this.url = url;
	}
}

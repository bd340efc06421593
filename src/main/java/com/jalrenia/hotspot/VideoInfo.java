/*
 * Mutable holder for a video's title and thumbnail URL, filled in by VideoDetailsTask; each stays
 * null until set.
 */
package com.jalrenia.hotspot;

public class VideoInfo {
	final VideoDetailsTask owner;
	private String title;
	private String thumbnailUrl;

	public VideoInfo(VideoDetailsTask owner) {
		this.owner = owner;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}
}

/*
 * Serializable bean holding one hotspot's configuration: display mode, asset and icon rectangles,
 * icon images, transitions, delays, autoplay, email fields and gallery options. The hotspot
 * listeners read it and forward values such as close delay, repeat and transition settings to the
 * full-screen screens, and pass autoplay to their log calls. Two getters derive their result
 * instead of returning a field: getEmailAttachmentArray splits a comma-separated list and
 * getGalleryDuration parses a text duration. Unset fields keep Java defaults: null strings, 0
 * ints, false booleans.
 */
package com.jalrenia.reader;

import java.io.Serializable;

public class BookSettings implements Serializable
{
	private boolean transition;
	private boolean repeat;
	/**
	 * Forwarded with the repeat and transition flags to the image full-screen screen by the image
	 * listener.
	 */
	private int transitionDuration;
	private int transitionDelay;
	/**
	 * Sent as the "closeDelay" extra to both the HTML and the image full-screen screens.
	 */
	private int closeDelay;
	private int openDelay;
	/**
	 * The image listener compares this with "yes" ignoring case, so it must be set before an image
	 * hotspot is opened; "YES" or "Yes" also count as true.
	 */
	private String showIndex;
	private int hotspotNumber;
	private String displayMode;
	private String assetControl;
	private String jumpToPage;
	/**
	 * Passed unchanged to every event log call made by the hotspot listeners.
	 */
	private String autoplay;
	private String asset;
	private String type;
	private String iconBefore;
	private String iconAfter;
	private String emailSubject;
	private String galleryTransition;
	private String transitionType;
	private int id;
	private int pageIndex;
	/**
	 * Comma-separated list, read raw or split through getEmailAttachmentArray.
	 */
	private String emailAttachments;
	private String emailBody;
	/**
	 * The icon and asset rectangles default to 0 when never set.
	 */
	private int iconX = 0;
	private int iconY= 0;
	private int iconWidth= 0;
	private int iconHeight= 0;
	private int assetX= 0;
	private int assetY= 0;
	private int assetWidth= 0;
	private int assetHeight= 0;
	private String videoType;
	
	public String getVideoType() {
		return videoType;
	}
	public boolean isRepeat() {
		return repeat;
	}
	public boolean isTransition() {
		return transition;
	}
	public String getTransitionType() {
		return transitionType;
	}
	public int getTransitionDuration() {
		return transitionDuration;
	}
	public int getTransitionDelay() {
		return transitionDelay;
	}
	public String getShowIndex() {
		return showIndex;
	}
	public int getPageIndex() {
		return pageIndex;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}
	
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	
	public int getHotspotNumber() {
		return hotspotNumber;
	}
	
	public String getType() {
		return type;
	}
	
	public void setIconBefore(String iconBefore) {
		this.iconBefore = iconBefore;
	}
	
	public void setTransition(boolean transition) {
		this.transition = transition;
	}
	
	public void setHotspotNumber(int hotspotNumber) {
		this.hotspotNumber = hotspotNumber;
	}
	
	public String getIconBefore() {
		return iconBefore;
	}
	
	public void setIconAfter(String iconAfter) {
		this.iconAfter = iconAfter;
	}
	
	public String getIconAfter() {
		return iconAfter;
	}
	
	public int getIconX() {
		return iconX;
	}
	public void setIconX(int iconX) {
		this.iconX = iconX;
	}
	
	public int getIconY() {
		return iconY;
	}
	
	public void setAsset(String asset) {
		this.asset = asset;
	}
	
	public void setIconY(int iconY) {
		this.iconY = iconY;
	}
	
	public int getIconWidth() {
		return iconWidth;
	}
	
	public void setAutoplay(String autoplay) {
		this.autoplay = autoplay;
	}
	
	public void setIconWidth(int i) {
		this.iconWidth = i;
	}
	
	public void setDisplayMode(String displayMode) {
		this.displayMode = displayMode;
	}
	
	public int getIconHeight() {
		return iconHeight;
	}
	public void setIconHeight(int i) {
		this.iconHeight = i;
	}
	
	public String getAsset() {
		return asset;
	}
	
	public void setAssetControl(String assetControl) {
		this.assetControl = assetControl;
	}
	
	public int getAssetX() {
		return assetX;
	}
	
	public void setAssetX(int i) {
		this.assetX = i;
	}
	
	public void setEmailTo(String emailTo) {
		this.emailTo = emailTo;
	}
	
	public int getAssetY() {
		return assetY;
	}
	
	public void setAssetY(int i) {
		this.assetY = i;
	}
	
	public void setEmailBody(String emailBody) {
		this.emailBody = emailBody;
	}
	
	public int getAssetWidth() {
		return assetWidth;
	}
	
	public void setAssetWidth(int i) {
		this.assetWidth = i;
	}
	
	public void setEmailAttachments(String emailAttachments) {
		this.emailAttachments = emailAttachments;
	}
	
	public int getAssetHeight() {
		return assetHeight;
	}
	
	public void setAssetHeight(int i) {
		this.assetHeight = i;
	}
	
	public void setEmailSubject(String emailSubject) {
		this.emailSubject = emailSubject;
	}
	
	public String getAutoplay() {
		return autoplay;
	}
	
	public void setOpenDelay(int openDelay) {
		this.openDelay = openDelay;
	}
	
	public void setJumpToPage(String jumpToPage) {
		this.jumpToPage = jumpToPage;
	}
	
	public void setCloseDelay(int closeDelay) {
		this.closeDelay = closeDelay;
	}
	
	public void setGalleryTransition(String galleryTransition) {
		this.galleryTransition = galleryTransition;
	}
	
	public void setTransitionDuration(int transitionDuration) {
		this.transitionDuration = transitionDuration;
	}
	
	public void setGalleryDurationText(String galleryDurationText) {
		this.galleryDurationText = galleryDurationText;
	}
	
	public void setTransitionDelay(int transitionDelay) {
		this.transitionDelay = transitionDelay;
	}
	
	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}
	
	public void setTransitionType(String transitionType) {
		this.transitionType = transitionType;
	}
	
	public void setShowIndex(String showIndex) {
		this.showIndex = showIndex;
	}
	
	public String getDisplayMode() {
		return displayMode;
	}
	
	public String getAssetControl() {
		return assetControl;
	}
	
	public int getOpenDelay() {
		return openDelay;
	}
	
	public int getCloseDelay() {
		return closeDelay;
	}
	
	public String getEmailBody() {
		return emailBody;
	}
	
	public String getEmailAttachments() {
		return emailAttachments;
	}
	public String[] getEmailAttachmentArray() {
		// Throws NullPointerException if setEmailAttachments was never called. A trailing comma gives no
		// empty last entry, because split drops trailing empty strings.
		String[] array = emailAttachments.split(",");
		// An empty string gives a one-element array holding "", not an empty array.
		return array;
	}
	
	public String getEmailSubject() {
		return emailSubject;
	}
	
	public String getJumpToPage() {
		return jumpToPage;
	}
	/**
	 * Written through setEmailTo; no getter reads it here.
	 */
	private String emailTo;
	public String getGalleryTransition() {
		return galleryTransition;
	}
	private String galleryDurationText;
	
	/**
	 * Falls back to 5 when galleryDurationText is null or not numeric. Decimals are truncated toward
	 * zero, so "7.9" gives 7 and "-2.5" gives -2.
	 */
	public int getGalleryDuration() {
		// The default survives any failure because the assignment below only happens after parsing
		// returns.
		int limit = 5;
		try{
			// parseFloat trims surrounding whitespace, so " 8 " gives 8. "NaN" parses and casts to
			// 0, and huge values cast to Integer.MAX_VALUE.
			limit = (int)Float.parseFloat(galleryDurationText);
		}catch(Exception e){}
		
		return limit;
	}
}

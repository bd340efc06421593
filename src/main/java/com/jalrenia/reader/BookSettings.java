package com.jalrenia.reader;

import java.io.Serializable;

/**
 * Serializable so it can be passed whole, for example in intent extras. Every field is part of the
 * serialized form, so renaming or removing one changes that form.
 */
public class BookSettings implements Serializable
{
	private boolean transition;
	private boolean repeat;
	private int transitionDuration;
	private int transitionDelay;
	private int pageDelay;
	private int closeDelay;
	private String showIndex;
	private int pageCount;
	private String musicPath;
	private String videoPath;
	private String folder;
	private String thumbPath;
	private String iconPath;
	private String title;
	private String subtitle;
	private String description;
	private String pageList;
	private String author;
	private String transitionType;
	private int repeatCount;
	private int pageIndex;
	private String pageNames;
	private String hotspotUrl;
	/**
	 * Zoom, scroll, rotation, alignment and margins default to 0 when never set.
	 */
	private int zoomLevel = 0;
	private int scrollMode= 0;
	private int rotation= 0;
	private int alignment= 0;
	private int marginTop= 0;
	private int marginBottom= 0;
	private int marginLeft= 0;
	private int marginRight= 0;
	private String coverPath;
	
	public String getCoverPath() {
		return coverPath;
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
	public void setRepeatCount(int repeatCount) {
		this.repeatCount = repeatCount;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}
	
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	
	public int getPageCount() {
		return pageCount;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	
	public void setTransition(boolean transition) {
		this.transition = transition;
	}
	
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
	
	public String getSubtitle() {
		return subtitle;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getDescription() {
		return description;
	}
	
	public int getZoomLevel() {
		return zoomLevel;
	}
	public void setZoomLevel(int zoomLevel) {
		this.zoomLevel = zoomLevel;
	}
	
	public int getScrollMode() {
		return scrollMode;
	}
	
	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}
	
	public void setScrollMode(int scrollMode) {
		this.scrollMode = scrollMode;
	}
	
	public int getRotation() {
		return rotation;
	}
	
	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}
	
	public void setRotation(int i) {
		this.rotation = i;
	}
	
	public void setMusicPath(String musicPath) {
		this.musicPath = musicPath;
	}
	
	public int getAlignment() {
		return alignment;
	}
	public void setAlignment(int i) {
		this.alignment = i;
	}
	
	public String getIconPath() {
		return iconPath;
	}
	
	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}
	
	public int getMarginTop() {
		return marginTop;
	}
	
	public void setMarginTop(int i) {
		this.marginTop = i;
	}
	
	public void setTags(String tags) {
		this.tags = tags;
	}
	
	public int getMarginBottom() {
		return marginBottom;
	}
	
	public void setMarginBottom(int i) {
		this.marginBottom = i;
	}
	
	public void setHotspotUrl(String hotspotUrl) {
		this.hotspotUrl = hotspotUrl;
	}
	
	public int getMarginLeft() {
		return marginLeft;
	}
	
	public void setMarginLeft(int i) {
		this.marginLeft = i;
	}
	
	public void setPageNames(String pageNames) {
		this.pageNames = pageNames;
	}
	
	public int getMarginRight() {
		return marginRight;
	}
	
	public void setMarginRight(int i) {
		this.marginRight = i;
	}
	
	public void setPageList(String pageList) {
		this.pageList = pageList;
	}
	
	public String getThumbPath() {
		return thumbPath;
	}
	
	public void setCloseDelay(int closeDelay) {
		this.closeDelay = closeDelay;
	}
	
	public void setFolder(String folder) {
		this.folder = folder;
	}
	
	public void setPageDelay(int pageDelay) {
		this.pageDelay = pageDelay;
	}
	
	public void setAuthor(String author) {
		this.author = author;
	}
	
	public void setTransitionDuration(int transitionDuration) {
		this.transitionDuration = transitionDuration;
	}
	
	public void setPageLimitText(String pageLimitText) {
		this.pageLimitText = pageLimitText;
	}
	
	public void setTransitionDelay(int transitionDelay) {
		this.transitionDelay = transitionDelay;
	}
	
	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}
	
	public void setTransitionType(String transitionType) {
		this.transitionType = transitionType;
	}
	
	public void setShowIndex(String showIndex) {
		this.showIndex = showIndex;
	}
	
	public String getMusicPath() {
		return musicPath;
	}
	
	public String getVideoPath() {
		return videoPath;
	}
	
	public int getCloseDelay() {
		return closeDelay;
	}
	
	public int getPageDelay() {
		return pageDelay;
	}
	
	public String getHotspotUrl() {
		return hotspotUrl;
	}
	
	public String getPageNames() {
		return pageNames;
	}
	public String[] getPageNameArray() {
		// Throws NullPointerException if setPageNames was never called. A trailing comma gives no
		// empty last entry, because split drops trailing empty strings.
		String[] array = pageNames.split(",");
		return array;
	}
	
	public String getPageList() {
		return pageList;
	}
	
	public String getFolder() {
		return folder;
	}
	/**
	 * Written through setTags; no getter reads it here.
	 */
	private String tags;
	public String getAuthor() {
		return author;
	}
	private String pageLimitText;
	
	/**
	 * Falls back to 5 when pageLimitText is null or not numeric. Decimals are truncated toward
	 * zero, so "7.9" gives 7 and "-2.5" gives -2.
	 */
	public int getPageLimit() {
		int limit = 5;
		try{
			limit = (int)Float.parseFloat(pageLimitText);
		}catch(Exception e){}
		
		return limit;
	}
}

/*
 * Serializable holder for one shelf issue: its identity, display text, cover and archive URLs,
 * size and page count, update and download flags, and ordering data. It has no logic beyond
 * getters and setters, and every field is a primitive or a String, so the whole object serializes.
 * IssueOpenClickListener reads the id, title and both URLs to find and open the local copy.
 */
package com.jalrenia.shelf;

import java.io.Serializable;

public class IssueInfo implements Serializable{
	/**
	 * Numeric issue id. Callers turn it into a string with "" + id to key the download-task map
	 * and the database calls.
	 */
	private int issueId;
	private String title;
	private String orientation;
	private String description;
	private String type;
	private String ribbon;
	private String coverUrl;
	/**
	 * Only stored. IssueOpenClickListener asks the database for updates rather than reading this
	 * flag.
	 */
	private boolean updateAvailable;
	/**
	 * date and dateString are independent strings; nothing here parses one or keeps them in step.
	 */
	private String date;
	private String dateString;
	private String keyword;
	private String previewImages;
	private String updateDelete;
	/**
	 * Sum of the book and page archive sizes as the server gives them, with no unit applied here.
	 */
	private double fileSize;
	private int pageCount;
	private String appleStatus;
	/**
	 * Not consulted when opening an issue. IssueOpenClickListener judges download state from the
	 * cover's alpha, and removal resets the books table row, not this field.
	 */
	private boolean loaded;
	/**
	 * Archive URL. The local folder name is its last path segment cut at ".zip", so .../mag42.zip
	 * gives folder mag42 under ShelfActivity.rootPath.
	 */
	private String downloadUrl;
	/**
	 * Passed with the archive URL to DownloadTask when an update is downloaded.
	 */
	private String pagesUrl;
	/**
	 * The shelf lists issues with a higher priority first.
	 */
	private int priority;
	private String version;
	/**
	 * Set once the issue has been opened. IssueOpenClickListener checks this before marking an
	 * issue opened.
	 */
	private boolean opened;
	/**
	 * The category the issue was listed under.
	 */
	private int categoryId;
	private String author;

	public int getIssueId() {
		return issueId;
	}

	public void setFileSize(double fileSize) {
		this.fileSize = fileSize;
	}

	public void setIssueId(int issueId) {
		this.issueId = issueId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setUpdateAvailable(boolean updateAvailable) {
		this.updateAvailable = updateAvailable;
	}

	public String getTitle() {
		return title;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public void setOpened(boolean opened) {
		this.opened = opened;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public String getDescription() {
		return description;
	}

	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getOrientation() {
		return orientation;
	}

	public void setPagesUrl(String pagesUrl) {
		this.pagesUrl = pagesUrl;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setPreviewImages(String previewImages) {
		this.previewImages = previewImages;
	}

	public String getPagesUrl() {
		return pagesUrl;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPreviewImages() {
		return previewImages;
	}

	public void setAppleStatus(String appleStatus) {
		this.appleStatus = appleStatus;
	}

	public String getType() {
		return type;
	}

	public void setUpdateDelete(String updateDelete) {
		this.updateDelete = updateDelete;
	}

	public String getAppleStatus() {
		return appleStatus;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUpdateDelete() {
		return updateDelete;
	}

	public void setRibbon(String ribbon) {
		this.ribbon = ribbon;
	}

	public String getVersion() {
		return version;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setDateString(String dateString) {
		this.dateString = dateString;
	}

	public boolean isUpdateAvailable() {
		return updateAvailable;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public boolean isOpened() {
		return opened;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getRibbon() {
		return ribbon;
	}

	public String getDate() {
		return date;
	}

	public String getDateString() {
		return dateString;
	}

	public double getFileSize() {
		return fileSize;
	}

	public int getPageCount() {
		return pageCount;
	}

	public String getKeyword() {
		return keyword;
	}

	public int getPriority() {
		return priority;
	}

	public String getAuthor() {
		return author;
	}

}

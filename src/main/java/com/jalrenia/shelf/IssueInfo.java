package com.jalrenia.shelf;

import java.io.Serializable;

/**
 * Serializable record for one shelf issue, passed between screens. It has plain getters and
 * setters with no validation, so any field may be null or zero.
 */
public class IssueInfo implements Serializable{
	private int issueId;
	private String title;
	private String description;
	private String author;
	private String publisher;
	private String coverImage;
	private String thumbnail;
	private boolean favorite;
	private String category;
	private String series;
	private String version;
	private String date;
	private String isbn;
	/**
	 * Kept as a double with no currency or rounding applied here.
	 */
	private double price;
	private int pageCount;
	private String language;
	private boolean free;
	private String downloadUrl;
	private String downloadName;
	/**
	 * An int size; the unit is set by whoever fills it.
	 */
	private int fileSize;
	private String imageUrl;
	/**
	 * Set when the issue's files are present locally. IssueOpenClickListener checks this before
	 * marking an issue loaded.
	 */
	private boolean downloaded;
	/**
	 * Holds the ordering key as given; no uniqueness is enforced.
	 */
	private int sortOrder;
	private String tags;

	public int getIssueId() {
		return issueId;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setIssueId(int issueId) {
		this.issueId = issueId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setFree(boolean free) {
		this.free = free;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public String getTitle() {
		return title;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public String getAuthor() {
		return author;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDownloadName(String downloadName) {
		this.downloadName = downloadName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDownloadName() {
		return downloadName;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public String getDate() {
		return date;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}

	public String getLanguage() {
		return language;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getIsbn() {
		return isbn;
	}

	public void setCoverImage(String coverImage) {
		this.coverImage = coverImage;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public boolean isFree() {
		return free;
	}

	public void setSeries(String series) {
		this.series = series;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public boolean isDownloaded() {
		return downloaded;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getCoverImage() {
		return coverImage;
	}

	public String getCategory() {
		return category;
	}

	public String getSeries() {
		return series;
	}

	public double getPrice() {
		return price;
	}

	public int getPageCount() {
		return pageCount;
	}

	public String getVersion() {
		return version;
	}

	public int getFileSize() {
		return fileSize;
	}

	public String getTags() {
		return tags;
	}

}

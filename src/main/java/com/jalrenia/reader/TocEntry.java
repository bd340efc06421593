/*
 * Plain holder for one table-of-contents entry: a page number, a title, a description and a
 * thumbnail file name, each set and read through its own accessor with no checks.
 */
package com.jalrenia.reader;

public class TocEntry {

	/**
	 * Zero until setPage is called.
	 */
	private int page;
	private String title;
	private String description;
	private String thumbnail;
	
	public int getPage() {
		return page;
	}
	public void setPage(int pageNo) {
		this.page = pageNo;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return this.title;
	}
	public void setDescription(String text) {
		this.description = text;
	}
    public String getDescription() {
		return this.description;
	}
    public void setThumbnail(String imageFile) {
        this.thumbnail = imageFile;
    }
    public String getThumbnail() {
        return this.thumbnail;
    }
}

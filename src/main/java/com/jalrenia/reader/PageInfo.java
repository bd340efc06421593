package com.jalrenia.reader;

/**
 * Holds a page's title, page number and position; all values are set through the setters.
 */
public class PageInfo {

	private String title;
	private int page;
	private int position;
	
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
	
	public void setTitle(String title){
		this.title = title;		
	}
	
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	
	public String getTitle(){
		return title;
	}
	
	
}

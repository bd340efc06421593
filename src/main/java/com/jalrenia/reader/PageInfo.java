package com.jalrenia.reader;

/**
 * Holds a page's number, display duration and background colour; all values are set through the
 * setters.
 */
public class PageInfo {

	private String background;
	private int page;
	private int duration;
	
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
	
	public void setBackground(String background){
		this.background = background;		
	}
	
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	
	public String getBackground(){
		return background;
	}
	
	
}

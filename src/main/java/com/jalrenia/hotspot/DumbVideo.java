package com.jalrenia.hotspot;

import android.content.Context;
import android.widget.FrameLayout;

import com.jalrenia.reader.BookSettings;

/**
 * Basic structure to video widget for the editor
 * 
 */
public class DumbVideo extends FrameLayout {
	private boolean ctrlShow;
	private boolean autoPlay;
	private String source;
	private String uriType;
	private int type;
	private boolean repeat;

	/**
	 * @return the repeat
	 */
	public boolean isRepeat() {
		return repeat;
	}

	/**
	 * @param repeat
	 *            the repeat to set
	 */
	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}

	private int closeDelay = 0;
	/**
	 * Stays null until setHotspot is called.
	 */
	private BookSettings hotspot = null;

	/**
	 * Constructor of the Video widget
	 * 
	 * @param context
	 */
	public DumbVideo(Context context) {
		super(context);
	}

	/**
	 * @return the ctrlShow
	 */
	public boolean isCtrlShow() {
		return ctrlShow;
	}

	public int getCloseDelay() {
		return closeDelay;
	}

	public BookSettings getHotspot() {
		return hotspot;
	}

	/**
	 * @return the source
	 */

	public String getSource() {
		return source;
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @return the uriType
	 */
	public String getUriType() {
		return uriType;
	}

	/**
	 * @param autoPlay
	 *            the autoPlay to set
	 */
	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	public void setCloseDelay(int closeDelay) {
		this.closeDelay = closeDelay;
	}

	/**
	 * @param ctrlShow
	 *            the ctrlShow to set
	 */
	public void setCtrlShow(boolean ctrlShow) {
		this.ctrlShow = ctrlShow;
	}

	public void setHotspot(BookSettings hotspot) {
		this.hotspot = hotspot;
	}

	/**
	 * @param source
	 *            the source to set
	 */

	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @param uriType
	 *            the uriType to set
	 */
	public void setUriType(String uriType) {
		this.uriType = uriType;
	}
}

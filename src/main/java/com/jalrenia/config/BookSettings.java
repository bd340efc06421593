/*
 * Holds a book's and its shelf's display and reading configuration in one serializable object:
 * names and asset strings, reader switches, drawable resource ids, and the shelf's catalogue URLs
 * and flags. The constructor sets only name and version; every other field starts at its declared
 * default, and only fields with a setter can change afterwards through this class. Several getters
 * return the same field under two names, and the analytics switch shares its storage with the lock
 * flag.
 */
package com.jalrenia.config;

import com.jalrenia.DrawableResources;

import java.io.Serializable;

public class BookSettings implements Serializable {

	/**
	 * Private fields without a setter, such as thumbnail, cover or sound, keep these initial
	 * values on every object built by the constructor.
	 */
	private String name = "";
	private int version = 0;
	private String thumbnail = "";
	private String banner = "";
	
	private String cover = "";
	private String preview = "";
	private String font = "";
	private String url = "";
	private String sound = "";	
	private boolean loaded = false;
	private boolean locked = false;
	private boolean hidden = false;
	private boolean free = false;
	
	private boolean audioEnabled = false;
	private boolean zoomEnabled = false;
	private boolean swipeEnabled = false;
	private boolean fullscreen = false;
	private boolean autoPlay = false;
	/**
	 * No method in this class changes delay, so getDelay returns 300 for every newly constructed
	 * object.
	 */
	private int delay = 300;
	private boolean showHints = false;
	private boolean showTitle = false;
	
	private boolean scrollHorizontal = false;
	private boolean repeat = false;
	private boolean muted = false;
    private boolean darkMode = false;
	private int pageCount = 3;
	/**
	 * sortOrder has no setter, so getSortOrder returns DESC on every constructed object.
	 */
	private String sortOrder = "DESC";
	
	/**
	 * Resource ids are copied from the static fields of DrawableResources when each object is
	 * constructed, so later changes to those fields do not reach existing objects.
	 */
	private int bannerRes = DrawableResources.banner;
	private int bannerSlideRes = DrawableResources.banner_slide;
	private int backgroundRes = DrawableResources.background;
	private int backgroundSlideRes = DrawableResources.background_slide;

	/**
	 * Shelf settings: the catalogue URLs (categories, the books of a category with the id
	 * appended, the search with the keyword appended), the push token URL and the shelf's flags.
	 */
	private String listUrl = "";
	private String issueUrl = "";
	private String searchUrl = "";
	/**
	 * bannerUrl and logoUrl have getters but no setters, so both stay empty on constructed
	 * objects.
	 */
	private String bannerUrl = "";
	private String logoUrl = "";
	private String saveTokenUrl = "";
	/**
	 * Shelf display flags start true, while search mode, push, page numbers and the extra reader
	 * option start false.
	 */
	private boolean showBanner = true;
	private boolean animateBanner = true;
	private boolean showBackground = true;
	private boolean animateBackground = true;
	private boolean useSlidingMenu = true;
	private boolean showCategories = true;
	private boolean syncEnabled = true;
	private boolean searchMode = false;
	private boolean pushEnabled = false;
	private boolean showPageNumbers = false;
	private boolean readerOptionEnabled = true;
	private boolean readerExtraEnabled = false;
	/** Width of the categories menu, in dp. */
	private int menuWidth = 0;
	
	public int getBackgroundSlideRes() {
		return backgroundSlideRes;
	}

	public boolean isMuted() {
		return muted;
	}

	public boolean isDarkMode() {
		return darkMode;
	}

	public String getSortOrder(){
		return this.sortOrder;
	}
	
	/**
	 * name is stored as given, null included, which ExtendedBookSettings passes; nothing here
	 * checks it.
	 */
	public BookSettings(String name, int version) {
		this.name = name;
		this.version = version;
	}

	/**
	 * @return the thumbnail
	 */
	public String getThumbnail() {
		return thumbnail;
	}

	/**
	 * Sets the current loading status of the book
	 * @param _loaded 
	 */
	public void setLoaded(boolean _loaded) {
		this.loaded = _loaded;
	}

	/**
	 * @return the banner
	 */
	public String getBanner() {
		return banner;
	}

	/**
	 * @return the cover
	 */
	public String getCover() {
		return cover;
	}

	/**
	 * @return the preview
	 */
	public String getPreview() {
		return preview;
	}

	/**
	 * @return the locked
	 */
	public boolean isLocked() {
		// Reads the same field as isFlurryEnabled, so setFlurryEnabled changes this result too.
		return locked;
	}

	/**
	 * hidden and free have no setter in this class, so both read false on constructed objects.
	 */
	public boolean isHidden() {
		return hidden;
	}

	public boolean isFree() {
		return free;
	}

	/**
	 * @return the audioEnabled
	 */
	public boolean isAudioEnabled() {
		return audioEnabled;
	}

	/**
	 * @return the zoomEnabled
	 */
	public boolean isZoomEnabled() {
		return zoomEnabled;
	}

	/**
	 * @return the swipeEnabled
	 */
	public boolean isSwipeEnabled() {
		return swipeEnabled;
	}

	/**
	 * @return the fullscreen
	 */
	public boolean isFullscreen() {
		return fullscreen;
	}

	/**
	 * @return the autoPlay
	 */
	public boolean isAutoPlay() {
		return autoPlay;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * @return the scrollHorizontal
	 */
	public boolean isScrollHorizontal() {
		return scrollHorizontal;
	}

	/**
	 * @return the version
	 */
	public int getVersion() {
		// The version comes only from the constructor; there is no setter.
		return version;
	}

	/**
	 * @return the repeat
	 */
	public boolean isRepeat() {
		return repeat;
	}

	/**
	 * @return the font
	 */
	public String getFont() {
		return font;
	}

	/**
	 * @return the showHints
	 */
	public boolean isShowHints() {
		return showHints;
	}

	public boolean isShowTitle() {
		return showTitle;
	}	
	
	/**
	 * @return the sound
	 */
	public String getSound() {
		return sound;
	}
	
	/**
	 * @return the loaded
	 */
	public boolean isLoaded() {
		return loaded;
	}
	
	/**
	 * @return the delay
	 */
	public int getDelay() {
		return delay;
	}	
	
	

	/**
	 * @return the bannerRes
	 */
	public int getBannerRes() {
		return bannerRes;
	}

	/**
	 * @return the bannerSlideRes
	 */
	public int getBannerSlideRes() {
		return bannerSlideRes;
	}

	/**
	 * @return the backgroundRes
	 */
	public int getBackgroundRes() {
		return backgroundRes;
	}

	/**
	 * These ResId getters return the same fields as the Res getters above; either name gives the
	 * same id.
	 */
	public int getBannerResId() {
		return bannerRes;
	}

	public int getBannerSlideResId() {
		return bannerSlideRes;
	}

	public int getBackgroundResId() {
		return backgroundRes;
	}

	public int getBackgroundSlideResId() {
		return backgroundSlideRes;
	}

	/**
	 * Same field as getName.
	 */
	public String getBookName() {
		return name;
	}

	/**
	 * The analytics switch, kept in the field "locked" that isLocked also returns.
	 */
	public boolean isFlurryEnabled() {
		return locked;
	}

	public void setFlurryEnabled(boolean flurryEnabled) {
		// Also decides isLocked, since both use the locked field: setting false makes isLocked
		// return false as well.
		this.locked = flurryEnabled;
	}

	/**
	 * @param url the device allow-list URL; an empty one turns the splash's MAC check off
	 */
	public void setUrl(String url) {
		// Stored without any check; null is kept as is and returned by getUrl.
		this.url = url;
	}

	public void setScrollHorizontal(boolean scrollHorizontal) {
		// scrollHorizontal is the only reader switch with a setter; audio, zoom, swipe,
		// fullscreen, autoplay, hints, title, repeat, muted and dark mode keep their defaults.
		this.scrollHorizontal = scrollHorizontal;
	}

	public String getListUrl() {
		return listUrl;
	}

	public void setListUrl(String listUrl) {
		this.listUrl = listUrl;
	}

	public String getIssueUrl() {
		return issueUrl;
	}

	public void setIssueUrl(String issueUrl) {
		this.issueUrl = issueUrl;
	}

	public String getSearchUrl() {
		return searchUrl;
	}

	public void setSearchUrl(String searchUrl) {
		this.searchUrl = searchUrl;
	}

	public String getBannerUrl() {
		return bannerUrl;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getSaveTokenUrl() {
		return saveTokenUrl;
	}

	public void setSaveTokenUrl(String saveTokenUrl) {
		this.saveTokenUrl = saveTokenUrl;
	}

	public boolean isShowBanner() {
		return showBanner;
	}

	public void setShowBanner(boolean showBanner) {
		this.showBanner = showBanner;
	}

	public boolean isAnimateBanner() {
		return animateBanner;
	}

	public void setAnimateBanner(boolean animateBanner) {
		this.animateBanner = animateBanner;
	}

	public boolean isShowBackground() {
		return showBackground;
	}

	public void setShowBackground(boolean showBackground) {
		this.showBackground = showBackground;
	}

	public boolean isAnimateBackground() {
		return animateBackground;
	}

	public void setAnimateBackground(boolean animateBackground) {
		this.animateBackground = animateBackground;
	}

	public boolean isUseSlidingMenu() {
		return useSlidingMenu;
	}

	public void setUseSlidingMenu(boolean useSlidingMenu) {
		this.useSlidingMenu = useSlidingMenu;
	}

	public boolean isShowCategories() {
		return showCategories;
	}

	public void setShowCategories(boolean showCategories) {
		this.showCategories = showCategories;
	}

	public boolean isSyncEnabled() {
		return syncEnabled;
	}

	public void setSyncEnabled(boolean syncEnabled) {
		this.syncEnabled = syncEnabled;
	}

	public boolean isSearchMode() {
		return searchMode;
	}

	public void setSearchMode(boolean searchMode) {
		this.searchMode = searchMode;
	}

	/**
	 * @return whether the shelf subscribes to push messages
	 */
	public boolean isPushEnabled() {
		return pushEnabled;
	}

	public void setPushEnabled(boolean pushEnabled) {
		this.pushEnabled = pushEnabled;
	}

	public boolean isShowPageNumbers() {
		return showPageNumbers;
	}

	public void setShowPageNumbers(boolean showPageNumbers) {
		this.showPageNumbers = showPageNumbers;
	}

	public boolean isReaderOptionEnabled() {
		return readerOptionEnabled;
	}

	public void setReaderOptionEnabled(boolean readerOptionEnabled) {
		this.readerOptionEnabled = readerOptionEnabled;
	}

	public boolean isReaderExtraEnabled() {
		return readerExtraEnabled;
	}

	public void setReaderExtraEnabled(boolean readerExtraEnabled) {
		this.readerExtraEnabled = readerExtraEnabled;
	}

	public int getMenuWidth() {
		return menuWidth;
	}

	public void setMenuWidth(int menuWidth) {
		// Stored as given, with no range check; the default 0 stays until this is called.
		this.menuWidth = menuWidth;
	}
}

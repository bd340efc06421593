/*
 * Fires analytics events without blocking the caller: each static method packs its arguments into
 * a task object and starts it on a new Thread. Most event kinds have two overloads. One takes only
 * the event details; the other also takes deviceId, contentId and contentVersion and hands them to
 * a matching Device task class. Threads are neither pooled nor joined, so events logged close
 * together may run in any order, and the caller never learns whether a task succeeded.
 * ShareEventTask and TocEventTask send their events through FlurryAgent.
 */
package com.jalrenia.util;

public class BackgroundTasks {

	/**
	 * The page arrives as an int here, while most other page arguments are strings.
	 */
	public static void logInbookPageCountEvent(String title, int pageNo) {
		// One new thread per event; an exception inside the task is not caught by this class.
		new Thread(new InbookPageCountEventTask(title, pageNo)).start();
	}

	// Event for TOC
	public static void logTocEvent(String title, String pageNumber) {
		// TocEventTask sends these two values as a Flurry TOC event.
		new Thread(new TocEventTask(title, pageNumber)).start();
	}

	/**
	 * Forwards the source page and the target page in that order.
	 */
	public static void logJumpToEvent(String title, String page, String toPage) {
		new Thread(new JumpToEvent(title, page, toPage)).start();
	}

	public static void logImageGalleryEvent(String title, String page, String asset, String thumbnail) {
		new Thread(new ImageGalleryEventTask(title, page, asset, thumbnail)).start();
	}
	
	/**
	 * In every Device overload, deviceId, contentId and contentVersion come first, then the same
	 * arguments as the plain form.
	 */
	public static void logInbookPageCountEvent(String deviceId,
			String contentId, String contentVersion, String title, int pageno) {
		new Thread(new DeviceInbookPageCountEventTask(deviceId, contentId, contentVersion, title, pageno)).start();
	}
	
	/**
	 * Image, image-select, web and video events share the title, page, asset, mode and thumbnail
	 * arguments. Gallery and audio events omit mode, and the YouTube event omits thumbnail.
	 */
	public static void logImageEvent(String title,
			String pageNumber, String asset, String mode,
			String thumbnail) {
		new Thread(new ImageEventTask(title, pageNumber, asset, mode, thumbnail)).start();
	}

	public static void logJumpToEvent(String deviceId, String contentId,
			String contentVersion, String title, String page, String toPage) {
		new Thread(new DeviceJumpToEventTask(deviceId, contentId, contentVersion, title, page, toPage)).start();
	}

	public static void logImageGalleryEvent(String deviceId, String contentId,
			String contentVersion, String title, String pageno, String asset,
			String thumbnail) {
		new Thread(new DeviceImageGalleryEventTask(deviceId, contentId, contentVersion, title, pageno, asset, thumbnail)).start();
	}
	
	public static void logImageEvent(String deviceId,
			String contentId, String contentVersion, String title,
			String pageNumber, String asset, String mode, String thumbnail) {
		new Thread(new DeviceImageEventTask(deviceId, contentId, contentVersion, title, pageNumber, asset, mode, thumbnail)).start();
	}

	/**
	 * Start and end page-time events run on separate threads, so a start logged just before an end
	 * is not guaranteed to be handled first.
	 */
	public static void logPageTimeStartEvent(String title, int page) {
		new Thread(new PageTimeStartEventTask(title, page)).start();
	} 

	/**
	 * Takes a free-form action string instead of a page, like logMenuEvent.
	 */
	public static void logAudioBgEvent(String title, String action) {
		new Thread(new AudioBgEventTask(title, action)).start();
	}
	/**
	 * Forwards the email address unchanged along with the title and page.
	 */
	public static void logEmailEvent(String title, String pageNumber, String emailAddress) {
		new Thread(new EmailEvent(title, pageNumber, emailAddress)).start();
	}

	public static void logYoutubeEvent(String title,
			String pageNumber, String asset, String mode) {
		new Thread(new YoutubeEventTask(title, pageNumber, asset, mode)).start();
	}

	public static void logPageTimeStartEvent(String deviceId,
			String contentId, String contentVersion, String title, int pageno) {
		new Thread(new DevicePageTimeStartEventTask(deviceId, contentId, contentVersion, title, pageno)).start();
	}

	public static void logImageSelectEvent(String title,
			String pageNumber, String asset, String mode,
			String thumbnail) {
		new Thread(new ImageSelectEventTask(title, pageNumber, asset, mode, thumbnail)).start();
		
	}

	public static void logEmailEvent(String deviceId, String contentId,
			String contentVersion, String title, String pageNumber, String emailAddress) {
		new Thread(new DeviceEmailEventTask(deviceId, contentId, contentVersion, title, pageNumber, emailAddress)).start();
	}

	public static void logYoutubeEvent(String deviceId, String contentId,
			String contentVersion, String title, String pageNumber, String asset,
			String mode) {
		new Thread(new DeviceYoutubeEventTask(deviceId, contentId, contentVersion, title, pageNumber, asset, mode)).start();
	}
	public static void logImageSelectEvent(String deviceId, String contentId,
			String contentVersion, String title, String pageNumber,
			 String asset, String mode, String thumbnail) {
		new Thread(new DeviceImageSelectEventTask(deviceId, contentId, contentVersion, title, pageNumber, asset, mode, thumbnail)).start();
	}
	
	/**
	 * Counterpart of logPageTimeStartEvent and subject to the same ordering caveat.
	 */
	public static void logPageTimeEndEvent(String title, int page) {
		new Thread(new PageTimeEndEventTask(title, page)).start();
	} 

	public static void logViewerOrientationEvent(String title, String orientation) {
		new Thread(new ViewerOrientationEventTask(title, orientation)).start();
	}
	
	/**
	 * ShareEventTask sends these as a Flurry SHARE event, with pageNo under the pageNumber key.
	 */
	public static void logShareEvent(String title, String pageNo, String shareTo) {
		new Thread(new ShareEventTask(title, pageNo, shareTo)).start();
	}

	public static void logAudioEvent(String title,
			String pageNumber, String asset, String thumbnail) {
		new Thread(new AudioEventTask(title, pageNumber, asset, thumbnail)).start();
	}

	public static void logPageTimeEndEvent(String deviceId,
			String contentId, String contentVersion, String title, int pageno) {
		new Thread(new DevicePageTimeEndEventTask(deviceId, contentId, contentVersion, title, pageno)).start();
	}

	public static void logAudioEvent(String deviceId,
			String contentId, String contentVersion, String title,
			String pageNumber, String asset, String thumbnail) {
		new Thread(new DeviceAudioEventTask(deviceId, contentId, contentVersion, title, pageNumber, asset, thumbnail)).start();
	}

	public static void logWebEvent(String title, String pageNumber,
			String asset, String mode, String thumbnail) {
		new Thread(new WebEventTask(title, pageNumber, asset, mode, thumbnail)).start();
	}

	public static void logWebEvent(String deviceId, String contentId,
			String contentVersion, String title, String pageNumber,
			 String asset, String mode, String thumbnail) {
		new Thread(new DeviceWebEventTask(deviceId, contentId, contentVersion, title, pageNumber, asset, mode, thumbnail)).start();
	}

	public static void logMenuEvent(String title, String action) {
		new Thread(new MenuEventTask(title, action)).start();
	}

	/**
	 * The three download events take bookId, url and title in the same order and forward them
	 * unchanged.
	 */
	public static void logDownloadPressEvent(String bookId, String url, String title) {
		new Thread(new DownloadPressEventTask(bookId, url, title)).start();
	}

	public static void logVideoEvent(String title, String pageNumber,
			String asset, String mode, String thumbnail) {
		new Thread(new VideoEventTask(title, pageNumber, asset, mode, thumbnail)).start();
	}

	public static void logVideoEvent(String deviceId, String contentId,
			String contentVersion, String title, String pageNumber,
			 String asset, String mode, String thumbnail) {
		new Thread(new DeviceVideoEventTask(deviceId, contentId, contentVersion, title, pageNumber, asset, mode, thumbnail)).start();
	}

	public static void logDownloadSuccessEvent(String bookId, String url, String title) {
		new Thread(new DownloadSuccessEventTask(bookId, url, title)).start();
	}

	public static void logAudioBgEvent(String deviceId, String contentId,
			String contentVersion, String title, String action) {
		new Thread(new DeviceAudioBgEventTask(deviceId, contentId, contentVersion, title, action)).start();
	}

	public static void logDownloadFailEvent(String bookId, String url, String title) {
		new Thread(new DownloadFailEventTask(bookId, url, title)).start();
	}
	
	public static void logViewerOrientationEvent(String deviceId, String contentId,
			String contentVersion, String title, String orientation) {
		new Thread(new DeviceViewerOrientationEventTask(deviceId, contentId, contentVersion, title, orientation)).start();
	}
	
}

package com.jalrenia.util;

public class BackgroundTasks {

	public static void runInBackground(String title, int pageNo) {
		new Thread(new InbookPageCountEventTask(title, pageNo)).start();
	}

	// Event for TOC
	public static void logTocEvent(String title, String size) {
		new Thread(new TocEventTask(title, size)).start();
	}

	public static void runInBackground(String title, String page, String toPage) {
		new Thread(new JumpToEvent(title, page, toPage)).start();
	}

	public static void runInBackground(String title, String page, String shareTo, String timeSpent) {
		new Thread(new ShareTimeEventTask(title, page, shareTo, timeSpent)).start();
	}
	
	public static void runInBackground(String publicationId,
			String deviceName, String appVersion, String title, int pageno) {
		new Thread(new InBookPageCountEvent(publicationId, deviceName, appVersion, title, pageno)).start();
	}
	
	public static void runInBackground(String sectionName,
			String sectionUrl, String sectionVersion, String timeSpent,
			String title) {
		new Thread(new SectionTimeEventTask(sectionName, sectionUrl, sectionVersion, timeSpent, title)).start();
	}

	public static void runInBackground(String sectionName, String sectionUrl,
			String sectionVersion, String timeSpent, String title, String pageno) {
		new Thread(new SectionPageTimeEventTask(sectionName, sectionUrl, sectionVersion, timeSpent, title, pageno)).start();
	}

	public static void runInBackground(String sectionName, String sectionUrl,
			String sectionVersion, String title, String pageno, String width,
			String height) {
		new Thread(new SectionPageSizeEventTask(sectionName, sectionUrl, sectionVersion, title, pageno, width, height)).start();
	}
	
	public static void runInBackground(String initialName,
			String initialUrl, String initialVersion, String message,
			String sectionName, String pageno, String timeSpent, String title) {
		new Thread(new InitialSectionPageEventTask(initialName, initialUrl, initialVersion, message, sectionName, pageno, timeSpent, title)).start();
	}

	public static void runInBackground2(String title, int page) {
		new Thread(new PageTimeStartEventTask(title, page)).start();
	} 

	public static void runInBackground(String title, String sectionName) {
		new Thread(new AudioBgEventTask(title, sectionName)).start();
	}
	public static void runInBackground2(String title, String timespent, String direction) {
		new Thread(new EmailEvent(title, timespent, direction)).start();
	}

	public static void runInBackground2(String initialName,
			String initialUrl, String initialVersion, String message) {
		new Thread(new InitialMessageEventTask(initialName, initialUrl, initialVersion, message)).start();
	}

	public static void runInBackground2(String publicationId,
			String deviceName, String appVersion, String title, int pageno) {
		new Thread(new OnPageTimeEvent(publicationId, deviceName, appVersion, title, pageno)).start();
	}

	public static void runInBackground2(String sectionName,
			String sectionUrl, String sectionVersion, String message,
			String timeSpent) {
		new Thread(new SectionMessageTimeEventTask(sectionName, sectionUrl, sectionVersion, message, timeSpent)).start();
		
	}

	public static void runInBackground2(String sectionName, String sectionUrl,
			String sectionVersion, String message, String timeSpent, String title) {
		new Thread(new SectionMessageTitleEventTask(sectionName, sectionUrl, sectionVersion, message, timeSpent, title)).start();
	}

	public static void runInBackground2(String sectionName, String sectionUrl,
			String sectionVersion, String message, String timeSpent, String title,
			String pageno) {
		new Thread(new SectionMessagePageEventTask(sectionName, sectionUrl, sectionVersion, message, timeSpent, title, pageno)).start();
	}
	public static void runInBackground2(String sectionName, String sectionUrl,
			String sectionVersion, String message, String timeSpent,
			 String title, String url, String time) {
		new Thread(new SectionMessageUrlEventTask(sectionName, sectionUrl, sectionVersion, message, timeSpent, title,url,time)).start();
	}
	
	public static void runInBackground3(String title, int page) {
		new Thread(new PageTimeEndEventTask(title, page)).start();
	} 

	public static void runInBackground2(String title, String sectionName) {
		new Thread(new ViewerOrientationEventTask(title, sectionName)).start();
	}
	
	public static void logShareEvent(String title, String pageNo, String shareTo) {
		new Thread(new ShareEventTask(title, pageNo, shareTo)).start();
	}

	public static void runInBackground3(String initialName,
			String initialUrl, String initialVersion, String message) {
		new Thread(new InitialMessageLogTask(initialName, initialUrl, initialVersion, message)).start();
	}

	public static void runInBackground3(String publicationId,
			String deviceName, String appVersion, String title, int pageno) {
		new Thread(new OnPageTimeEndEvent(publicationId, deviceName, appVersion, title, pageno)).start();
	}

	public static void runInBackground3(String initialName,
			String initialUrl, String initialVersion, String message,
			String sectionName, String sectionUrl, String sectionVersion) {
		new Thread(new SectionMessagePageLogTask(initialName, initialUrl, initialVersion, message, sectionName, sectionUrl, sectionVersion)).start();
	}

	public static void runInBackground3(String sectionName, String sectionUrl,
			String sectionVersion, String message, String timeSpent) {
		new Thread(new SectionMessageTimeLogTask(sectionName, sectionUrl, sectionVersion, message, timeSpent)).start();
	}

	public static void runInBackground3(String sectionName, String sectionUrl,
			String sectionVersion, String message, String timeSpent,
			 String title, String url, String time) {
		new Thread(new SectionMessageUrlLogTask(sectionName, sectionUrl, sectionVersion, message, timeSpent, title, url, time)).start();
	}

	public static void runInBackground3(String title, String sectionName) {
		new Thread(new MenuEventTask(title, sectionName)).start();
	}

	public static void runInBackground3(String bookTitle, String bookId, String url) {
		new Thread(new DownloadPressEventTask(bookTitle, bookId, url)).start();
	}

	public static void runInBackground4(String initialName, String initialUrl,
			String initialVersion, String message, String sectionName) {
		new Thread(new InitialSectionEventTask(initialName, initialUrl, initialVersion, message, sectionName)).start();
	}

	public static void runInBackground4(String sectionName, String sectionUrl,
			String sectionVersion, String message, String timeSpent,
			 String title, String url, String time) {
		new Thread(new SectionMessageUrlReportTask(sectionName, sectionUrl, sectionVersion, message, timeSpent, title, url, time)).start();
	}

	public static void runInBackground4(String bookTitle, String bookId, String url) {
		new Thread(new DownloadSuccessEventTask(bookTitle, bookId, url)).start();
	}

	public static void runInBackground5(String initialName, String initialUrl,
			String initialVersion, String message, String sectionName) {
		new Thread(new InitialSectionLogTask(initialName, initialUrl, initialVersion, message, sectionName)).start();
	}

	public static void runInBackground5(String bookTitle, String bookId, String url) {
		new Thread(new DownloadFailEventTask(bookTitle, bookId, url)).start();
	}
	
	public static void runInBackground6(String initialName, String initialUrl,
			String initialVersion, String message, String sectionName) {
		new Thread(new InitialSectionReportTask(initialName, initialUrl, initialVersion, message, sectionName)).start();
	}
	
}

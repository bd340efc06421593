/*
 * Runs the magazine reader: it shows an issue's page images in a ViewPager with hotspot media, a
 * thumbnail strip, a table of contents, looping background music, an automatic page-turn timer and
 * image sharing. onCreate reads the issue extras and settings, picks the page extension and counts
 * pages. It then either builds a new root layout or reuses the one left in static fields by an
 * earlier instance, and locks the orientation. Most view and timer state is static, so the static
 * helpers and other classes reach it without an instance, and releaseViews clears it on exit.
 * onResume and onPause start and stop the music and the page timer; onActivityResult restores
 * hotspot media after full-screen players return.
 */
package com.jalrenia.reader;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import com.jalrenia.DrawableResources;
import com.jalrenia.Layouts;
import com.jalrenia.Strings;
import com.jalrenia.ViewIds;
import com.jalrenia.component.BaseFragmentActivity;
import com.jalrenia.hotspot.HotspotButton;
import com.jalrenia.hotspot.PlayerControlListener;
import com.jalrenia.hotspot.SurfaceVideoView;
import com.jalrenia.hotspot.SurfaceVideoViewMediaPlayerList;
import com.jalrenia.hotspot.TextureVideoView;
import com.jalrenia.hotspot.TextureVideoViewPlaylist;
import com.jalrenia.hotspot.WebViewFrame;
import com.jalrenia.viewer.IssueDownloader;
import com.flurry.android.FlurryAgent;

import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ReaderActivity extends BaseFragmentActivity implements MediaPlayer.OnPreparedListener, GestureDetector.OnGestureListener, PlayerControlListener, OnHotspotsShownListener, OnMultiTapListener {
	/**
	 * pageSize is the decoded pixel size of page1, normalizedPageSize maps 768x1024 and its double
	 * to the base size, and fitSize is the page scaled to the screen's shorter side;
	 * computeLayoutSizes sets all three.
	 */
	public static Point pageSize;
	public static Point normalizedPageSize;
	public static Point fitSize;

	/**
	 * Static so the static helpers such as goToPage, showControls and hideToc can use them;
	 * releaseViews nulls them, and onCreate reuses rootLayout when it is still set.
	 */
	public static RelativeLayout rootLayout;
	public static ViewPager pager;
	protected static RelativeLayout buttonsLayout;
	public static HotspotPageBuilder viewManager;
	public static boolean controlsVisible;
	public static String magName = "";
	public static String issuePath = "";// pages are under issuePath + "/pages"
	public static String bookTitle = "";//issue name 
	public static String pageExtension = "";// page file extension (.png or .jpg)
	public static String currentPageKey = "currentPage";
	public static String isRestorePageKey = "isRestorePage";
	/**
	 * One-based page number; goToPage passes goTo - 1 to the pager, and the thumbnails use
	 * zero-based tags, so callers convert with minus one.
	 */
	public static int currentPageIndex = 1;
	public static int pageCount = 0;
	public static View customView;
	public static WebChromeClient.CustomViewCallback customViewCallback;
	public static CustomViewContainer customViewContainer;
	static RelativeLayout lowerButtonsLayout;
	private static HListView thumbnailList;
	static TextView pageIndicator;
	static ViewSwitcher topSwitcher;//top toolbar
	private static int screenWidth = 0;
	private static int screenHeight = 0;
	public static boolean tocVisible = false;
	public static boolean firstTime = true;
	static boolean pageChangedByCode = false;
	static boolean pendingPageChange = false;
	public static boolean flurryEnabled = false;
	public static boolean pageFlipEnabled = true;
	public static boolean readerOptionDisabled = false;
	public static boolean readerExtraEnabled = false;
	public static boolean showThumbnails = false;
	public static boolean zoomEnabled = false;
	private static boolean hasBackgroundMusic = false;
	private static boolean keepPlaying = false;
	private static boolean autoPlayEnabled = false;
	public static Point screenSize;
	// 1 = playing, 2 = paused, 3 = paused with force
	static int musicState = 1;
	public static boolean lowMemory = false;
	public static Boolean digitalSignage = false;
	/**
	 * These timer fields are created together on the first schedulePageTurn call and then reused;
	 * cancelPageTimer cancels only the future.
	 */
	private static ScheduledExecutorService timerExecutor = null;
	private static ScheduledFuture pageTimerFuture = null;
	static Handler uiHandler = null;
	private static PendingPostRunnable pageTimerTask = null;
	static AutoPageTurner pageTurnHelper = null;
	private static MagazineDatabase bookStore = null;
	/**
	 * Per-page display time in seconds, keyed by page number and loaded from the database in
	 * onCreate; getPageDelay turns it into milliseconds.
	 */
	private static SparseIntArray pageDelays = null;
	private static String bookType;

	public static ImageView selectedThumbnail;

	public static int orientation;
	public static String contentId, contentVersion, deviceId;

    final int orientationLandscape = Configuration.ORIENTATION_LANDSCAPE;
    final int orientationPortrait = Configuration.ORIENTATION_PORTRAIT;
    private final String backgroundMusicFile = "bgmusic.mp3";

	String pagesDir;
	private ZoomableRelativeLayout zoomLayout = null;
	private ImageButton soundButton;
	private boolean musicPausedByUser = false;
	boolean layoutPending = true;
	boolean restoringState = false;
	float lastTouchX = 0.0f;
	float lastTouchY = 0.0f;
	PointF touchStart = new PointF(0.0f, 0.0f);
	PointF touchMid = new PointF(1.0f, 1.0f);
	float scaleFactor = 1.0f;
	float lastScaleFactor = 1.0f;
	float translateX = 0.0f;
	float translateY = 0.0f;
	float lastTranslateX = 0.0f;
	float lastTranslateY = 0.0f;
	float startDistance = 0.0f;
	float currentDistance = 0.0f;
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	/**
	 * -1 means not yet computed; computeLayoutSizes fills it once, and onConfigurationChanged sets
	 * it back to -1 so the next layout recomputes it.
	 */
	int zoomFactor = -1;
	/**
	 * Replaced in computeLayoutSizes by half the page's width (portrait screen) or height
	 * (landscape screen).
	 */
	int zoomThreshold = 768;
	Handler mainHandler = new Handler();
	/**
	 * Posted 3000 ms after onStart and removed in onDestroy, so the controls auto-hide only while
	 * the activity exists.
	 */
	Runnable hideControlsTask = new HideControlsTask(this);
	boolean timerEnabled = true;

	
	/**
	 * Reads the export options saved for magName. Any orientation other than exactly "Portrait"
	 * gives landscape, and autoPlayEnabled comes from the page-transition flag. It must run before
	 * countPages, which needs bookType.
	 */
	private void loadSettings(){
		com.jalrenia.util.AppConfig.currentBookTitle=com.jalrenia.util.AppConfig.getFilePrefixFor(this);
		ExportOptions export = ReaderPrefs.loadSettings(this,magName);
		bookType=export.getDocSource();
		if(export.getOrientation().equals("Portrait")){
			orientation=Configuration.ORIENTATION_PORTRAIT;
		}else{
			orientation=Configuration.ORIENTATION_LANDSCAPE;
		}
		hasBackgroundMusic = export.hasBackgroundMusic();
		zoomEnabled = export.isZoomEnabled();
		autoPlayEnabled = export.isPageTransition();
	}
	/**
	 * For PDF books the page count is the number of entries in the pages folder, every file
	 * included; a missing or unreadable folder gives 0. Other books use the last page number
	 * stored in the database.
	 */
	private int countPages() {
		int pages = 0;
		if(bookType.equalsIgnoreCase(ExportOptions.FORMAT_PDF)){
			File pagesFolder = new File(pagesDir);
			if (pagesFolder.list() != null) {
				pages = pagesFolder.list().length;
			}
		}else{

			pages = bookStore.getLastPageNumber();
			
		}
		return pages;
	}

	/**
	 * Measures the screen once and caches it statically: while screenWidth is 0 it reads real
	 * metrics on API 17+ and plain metrics below, then subtracts the content view's top. Later
	 * calls reuse the cached values and only swap width and height to match the saved orientation.
	 * It then derives the page, normalized and fit sizes, the zoom threshold and, when it is -1,
	 * the zoom factor.
	 */
	final void computeLayoutSizes() {
		View content = getWindow().findViewById(Window.ID_ANDROID_CONTENT);
		int top = content.getTop();
		if (screenWidth == 0) {
			DisplayMetrics size = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				size = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getRealMetrics(size);
			} else {
				size = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(size);
			}
			if (size != null) {
				screenWidth = size.widthPixels;
				screenHeight = size.heightPixels;
				// The content top is taken off the height as measured in the current orientation,
				// before the swap below.
				screenHeight -= top;
			}
		}
		int w = screenWidth;
		int h = screenHeight;
		String requestedOrientation = "LANDSCAPE";
		if(getPackageName().contains("viewitnow") || getPackageName().contains("gridpreview")){
			requestedOrientation = com.jalrenia.util.PreferenceStore.loadOrientation(this,IssueDownloader.magazineName);
		}else{
			requestedOrientation = com.jalrenia.util.PreferenceStore.loadCurrentOrientation(this, "current_book");
		}
		// Portrait makes the shorter side the width. Example: metrics of 1920x1080 with a portrait
		// preference give screenSize 1080x1920.
		if (requestedOrientation.equalsIgnoreCase("portrait")) {
			screenWidth = Math.min(w, h);
			screenHeight = Math.max(w, h);
		} else {
			screenWidth = Math.max(w, h);
			screenHeight = Math.min(w, h);
		}

		screenSize = new Point(screenWidth, screenHeight);

		BitmapFactory.Options optionsOrig = new BitmapFactory.Options();

		// First get page original dimensions
		optionsOrig.inJustDecodeBounds = true;
		optionsOrig.inSampleSize = 1;
		System.gc();
		BitmapFactory.decodeFile(pagesDir + "/page1" + pageExtension, optionsOrig);
		int pageWidth = optionsOrig.outWidth;
		int pageHeight = optionsOrig.outHeight;

		pageSize = new Point(pageWidth, pageHeight);

		// Example: a 1536x2048 page normalizes to 768x1024, while 1200x1600 keeps its own size.
		if (pageWidth < pageHeight) {
			if (pageWidth == 768 && pageHeight == 1024 || pageWidth == 768 * 2 && pageHeight == 1024 * 2) {
				normalizedPageSize = new Point(768, 1024);
			} else {
				normalizedPageSize = new Point(pageWidth, pageHeight);
			}
		} else {
			if (pageWidth == 1024 && pageHeight == 768 || pageWidth == 1024 * 2 && pageHeight == 768 * 2) {
				normalizedPageSize = new Point(1024, 768);
			} else {
				normalizedPageSize = new Point(pageWidth, pageHeight);
			}
		}

		// Fit the page to the screen's shorter side
		int fitWidth;
		int fitHeight;
		// Fits along the screen's shorter side without upscaling. Example: screen 1080x1920, page
		// 1536x2048 gives fitWidth 1080, fitHeight 2048*1080/1536 = 1440 and zoomThreshold 768.
		if (screenSize.x < screenSize.y) {
			if (screenSize.x > pageSize.x) {
				fitWidth = pageSize.x;
			} else {
				fitWidth = screenSize.x;
			}

			// The product is taken in int, then divided by the page width as a float so the ratio
			// is not truncated before the final cast.
			fitHeight = (int) (pageSize.y * fitWidth / Float.parseFloat("" + pageSize.x));
			zoomThreshold = pageWidth / 2;
		} else {
			// Example: screen 1920x1080, page 2048x1536 gives fitHeight 1080, fitWidth
			// 2048*1080/1536 = 1440 and zoomThreshold 768.
			if (screenSize.y > pageSize.y) {
				fitHeight = pageSize.y;
			} else {
				fitHeight = screenSize.y;
			}

			fitWidth = (int) (pageSize.x * fitHeight / Float.parseFloat("" + pageSize.y));
			zoomThreshold = pageHeight / 2;
		}

		fitSize = new Point(fitWidth, fitHeight);

		// The zoom factor is the rounded ratio of the page to the fit size along the page's longer
		// side, or 1 when the page already fits. Example: page 2048x1536 with fit 1440x1080 gives
		// round(2048/1440) = round(1.42) = 1.
		if (zoomFactor == -1) {
			int pageW = pageSize.x;
			int pageH = pageSize.y;
			int mW = fitSize.x;
			int mH = fitSize.y;

			if (pageH <= mH && pageW <= mW) {
				zoomFactor = 1;
			} else if (pageW > pageH) {
				zoomFactor = Math.round((float) pageW / (float) mW);
			} else {
				zoomFactor = Math.round((float) pageH / (float) mH);
			}
		}
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		// A heap limit above 45,000,000 bytes clears lowMemory; otherwise it keeps its current
		// value.
		long max = Runtime.getRuntime().maxMemory();
		if (max > 45000000) {
			lowMemory = false;
		}
	}

	/** Counts the page views of the day in the book's preferences, key "dailyCount_yyyyMMdd". */
	void dailyCount(int page) {
		// The yyyyMMdd stamp gives each day its own counter in the preferences file named after
		// magName; a missing key starts from 0, and apply writes asynchronously.
		String key = "dailyCount_" + android.text.format.DateFormat.format("yyyyMMdd", System.currentTimeMillis());
		android.content.SharedPreferences prefs = getSharedPreferences(magName, MODE_PRIVATE);
		prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
	}

	/**
	 * Page views are found by a tag equal to their one-based page number. A zoomed neighbour of
	 * the current page is reset and reloaded, so swiping to it shows the whole page. Nothing is
	 * done while lowMemory is set.
	 */
	final void refreshAdjacentPages() {
		if (!lowMemory) {
			ZoomableRelativeLayout zlPrev = (ZoomableRelativeLayout) pager.findViewWithTag(currentPageIndex - 1);
			if (zlPrev != null && zlPrev.isZoomed()) {
				zlPrev.resetZoom();
				zlPrev.reloadPage();
			}
			ZoomableRelativeLayout zlNext = (ZoomableRelativeLayout) pager.findViewWithTag(currentPageIndex + 1);
			if (zlNext != null&&zlNext.isZoomed()) {
				zlNext.resetZoom();
				zlNext.reloadPage();
			}

			if (screenSize.x > zoomThreshold || screenSize.y > zoomThreshold || zoomFactor == 1) {
				ZoomableRelativeLayout zl = (ZoomableRelativeLayout) pager.findViewWithTag(currentPageIndex);
			}
		}
	}

	/**
	 * Stops hotspot playback before destroying the builder, removes pager children before dropping
	 * its adapter, and nulls the static views. The next onCreate therefore takes the branch that
	 * builds a new root layout. The page index goes back to 1.
	 */
	private void releaseViews() {
		if (viewManager != null) {
			viewManager.stopPlayback();
			viewManager.destroy();
			viewManager = null;
		}

		if (zoomLayout!= null) {
			zoomLayout.destroyDrawingCache();
			zoomLayout= null;
		}
		if (thumbnailList != null) {
			for (int i = 0; i < thumbnailList.getChildCount(); i++) {
				View v = thumbnailList.getChildAt(i);
				v.destroyDrawingCache();
			}

			thumbnailList.destroyDrawingCache();
			thumbnailList = null;
		}

		if (pager != null) {
			pager.removeAllViews();
			pager.destroyDrawingCache();
			pager.setAdapter(null);
			pager = null;
		}

		if (buttonsLayout != null) {
			buttonsLayout.removeAllViews();
			buttonsLayout.destroyDrawingCache();
			buttonsLayout = null;
		}

		if (rootLayout != null) {
			rootLayout.destroyDrawingCache();
			rootLayout.removeAllViews();
			rootLayout = null;
		}

		currentPageIndex = 1;
	}

	public static void scrollToThumbnail(int index) {
		if(!digitalSignage){
			// Offsets the target so the thumbnail sits near the middle of the screen. Example:
			// screenWidth 1920 and thumbWidth 180 give 960 - 200/2 = 860 px from the left.
			int thumbX = screenWidth / 2 - (ThumbnailAdapter.thumbWidth + 20) / 2;
			if (thumbnailList != null) {
				thumbnailList.smoothScrollToPositionFromLeft(index, thumbX, 0);
			}
			highlightThumbnail(index);
		}


	}

	/**
	 * goTo is one-based and pager must be set. The optional flag, when its first value is true,
	 * also scrolls the strip; the thumbnail is highlighted either way.
	 */
	public static void goToPage(int goTo, boolean... animate) {
		pageChangedByCode = true;
		pager.setCurrentItem(goTo - 1);

		if (animate.length != 0 && animate[0]) {
			scrollToThumbnail(goTo - 1);
		}
		highlightThumbnail(goTo-1);
	}

	/**
	 * Does nothing unless auto-play is on and there is more than one page. The first call creates
	 * a one-thread scheduler, the task, a Handler on the calling thread's Looper and the turner.
	 * Later calls cancel the pending turn and schedule the same task again, so at most one turn is
	 * pending.
	 */
	public static void schedulePageTurn(long delay) {
		if (autoPlayEnabled) {
			if (pageCount > 1) {
				if (autoPlayEnabled) {
					if (timerExecutor == null) {
						timerExecutor = Executors.newScheduledThreadPool(1);

						pageTimerTask = new PendingPostRunnable();
						uiHandler = new Handler();

						pageTurnHelper = new AutoPageTurner();

						pageTimerFuture = timerExecutor.schedule(pageTimerTask, delay, TimeUnit.MILLISECONDS);
					} else {
						pageTimerFuture.cancel(true);
						pageTimerFuture = timerExecutor.schedule(pageTimerTask, delay, TimeUnit.MILLISECONDS);
					}
				}
			}
		}

	}

	/**
	 * Missing or zero durations fall back to 30 seconds, and the result is in milliseconds.
	 * Example: a stored 5 gives 5000, and no entry gives 30000. pageDelays must have been loaded
	 * in onCreate.
	 */
	public static int getPageDelay(int page) {
		int delay = pageDelays.get(page, 30);
		if (delay == 0) {
			delay = 30;
		}

		delay *= 1000;

		return delay;
	}

	/**
	 * Resumes hotspot media only when the page's view is currently in the pager and has hotspots.
	 */
	private void refreshPage(int pageNum) {
		ZoomableRelativeLayout zl = (ZoomableRelativeLayout) pager.findViewWithTag(pageNum);
		if (zl != null) {
			if (zl.hasHotspots()) {
				viewManager.resumeAll();
			}
		}
	}

	private static void highlightThumbnail(int index) {//highlight current thumbnail,set image alpha=1, others set image alpha 0.3
		if(!digitalSignage){
			View v = null;
			if (thumbnailList != null) {
				v = thumbnailList.findViewWithTag(index);
			}
			if(v!=null){
				ImageView imageView = (ImageView) v.findViewById(ViewIds.thumbnailImage);
				// Skips the redraw when the tagged thumbnail is already the selected one; only the
				// list's current children are dimmed.
				if (imageView != selectedThumbnail) {
					for (int i = 0; i < thumbnailList.getChildCount(); ++i) {
						ImageView tI = (ImageView) ((ViewGroup) thumbnailList.getChildAt(i)).findViewById(ViewIds.thumbnailImage);
						tI.setAlpha(0.3f);
					}
					if (v != null) {
						imageView = (ImageView) v.findViewById(ViewIds.thumbnailImage);
						imageView.setAlpha(1f);
						selectedThumbnail = imageView;
					}
				}
			}
		}



	}

	/**
	 * Read by onPause, which leaves hotspot playback and music running while this is true; request
	 * 155 sets it back to false.
	 */
	public static synchronized void setKeepPlaying(boolean keep) {
		keepPlaying = keep;
	}

	static void showControls() {// shows the top toolbar and the bottom thumbnail bar
		// No-op when already shown. The flag is set before the 250 ms slide-ins start, and the
		// strip scrolls to the current page's zero-based index.
		if (!controlsVisible) {
			com.jalrenia.util.BackgroundTasks.logMenuEvent(bookTitle, "SHOW");
			controlsVisible = true;
			scrollToThumbnail(currentPageIndex - 1);

			TranslateAnimation show = new TranslateAnimation(0, 0, -topSwitcher.getHeight(), 0);
			show.setDuration(250);
			show.setAnimationListener(new ShowTopAnimationListener());
			topSwitcher.startAnimation(show);

			TranslateAnimation show2 = new TranslateAnimation(0, 0, lowerButtonsLayout.getHeight(), 0);
			show2.setDuration(250);
			show2.setAnimationListener(new ShowBottomAnimationListener());
			lowerButtonsLayout.startAnimation(show2);
		}
	}

	static void hideControls() {
		// Closes an open table of contents first, then slides the top bar up and the lower bar
		// down by their own heights over 250 ms.
		if (controlsVisible) {
			controlsVisible = false;
			com.jalrenia.util.BackgroundTasks.logMenuEvent(bookTitle, "HIDE");

			if (tocVisible) {
				hideToc();
			}

			TranslateAnimation hide = new TranslateAnimation(0, 0, 0, -topSwitcher.getHeight());
			hide.setDuration(250);
			hide.setAnimationListener(new TopBarHideListener());
			topSwitcher.startAnimation(hide);

			TranslateAnimation hide2 = new TranslateAnimation(0, 0, 0, lowerButtonsLayout.getHeight());
			hide2.setDuration(250);
			hide2.setAnimationListener(new BottomBarHideListener());
			lowerButtonsLayout.startAnimation(hide2);
		}
	}

	/** Brings the controls back; the caller schedules their auto-hide. */
	void updateControlsVisibility() {
		showControls();
	}

	/**
	 * The vertical scale to 0 and the fade run in one set sharing an interpolator; tocVisible is
	 * cleared at once, before the animation ends.
	 */
	static void hideToc() {
		ListView tocView = (ListView) buttonsLayout.findViewById(ViewIds.tocView);

		ScaleAnimation hide = new ScaleAnimation(1, 1, 1, 0);
		hide.setDuration(250);
		hide.setAnimationListener(new TocHideListener(tocView));

		AnimationSet hideSet = new AnimationSet(true);
		hideSet.addAnimation(hide);

		AlphaAnimation aAlpha = new AlphaAnimation(1.0f, 0.0f);
		aAlpha.setDuration(250);
		hideSet.addAnimation(aAlpha);

		tocView.startAnimation(hideSet);

		tocVisible = false;
	}

	/**
	 * Restarts the turn with the current page's delay; for example, a page with no stored duration
	 * waits 30000 ms.
	 */
	public static void restartPageTimer() {
		int delay = getPageDelay(currentPageIndex);
		schedulePageTurn(delay);
	}

	/**
	 * Returns -1 when auto-play is off, 30000 before any turn has been scheduled, and otherwise
	 * the pending turn's remaining milliseconds, which go negative once it is overdue.
	 */
	public static long getPageTimerDelay() {
		if (autoPlayEnabled) {
			long delay = -1;
			if (pageTimerFuture != null) {
				delay = pageTimerFuture.getDelay(TimeUnit.MILLISECONDS);
			} else {
				delay = 30000;// 30 secs
			}
			return delay;
		}

		return -1;
	}

	/**
	 * Cancels with interruption but keeps the executor and task, so the next schedulePageTurn
	 * reschedules on them.
	 */
	public static void cancelPageTimer() {
		if (pageTimerFuture != null) {
			pageTimerFuture.cancel(true);
		}
	}

	@Override
	public void onHotspotsShown(int pageNumber, int pageIndex) {
		// Resumes hotspots only when the page shown is the current one.
		if (currentPageIndex == pageNumber) {
			viewManager.resumeAll();
		}

	}

	/**
	 * Built in onCreate for screen-off broadcasts; onResume registers the receiver through the
	 * local broadcast manager and onPause unregisters it.
	 */
	private IntentFilter screenOffFilter;

	private final BroadcastReceiver screenOffReceiver = new ReaderBroadcastReceiver(this);
	/**
	 * Writes a snapshot of the pager to attachment.jpg first, then lists activities that accept a
	 * JPEG send. Each activity whose lower-cased package or class name contains a keyword gets a
	 * targeted intent with the title and image. When no activity accepts JPEG at all, nothing is
	 * shown.
	 */
	public void shareImage(String title, String []listItem)
	{
		saveBitmap(pager);
		String imagePath=issuePath+"/attachment.jpg";
		List<Intent> targeted = new ArrayList<Intent>();
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("image/jpeg");
		List<ResolveInfo> resInfos = this.getPackageManager().queryIntentActivities(share, 0);
		if(!resInfos.isEmpty()){
		    for (ResolveInfo resInfo : resInfos) {
		        String packageName = resInfo.activityInfo.packageName;
		        Intent target = new Intent(android.content.Intent.ACTION_SEND); 
		        target.setType("image/jpeg");
		        for (String keyword : listItem)
		        {
			        if (packageName.toLowerCase().contains(keyword)||(resInfo.activityInfo.name).toLowerCase().contains(keyword)) {
			            target.putExtra(Intent.EXTRA_TEXT, bookTitle);
			            target.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
			            target.setPackage(packageName);
			            targeted.add(target);
			        }
		        }
		    }
		
	     try{
	        if(!targeted.isEmpty()){
	            // The first targeted intent becomes the chooser's base, and the rest are offered
	            // as extra initial intents.
	            Intent chooser = Intent.createChooser(targeted.remove(0), "Select app to share");
	            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targeted.toArray(new Parcelable[]{}));
	            startActivity(chooser);
	        }else{
	            Intent chooser = new Intent(android.content.Intent.ACTION_SEND);
	            chooser.setType("image/jpeg");
	            chooser.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
	            startActivity(Intent.createChooser(chooser, "Select app to share"));
	        }
	    }catch(ActivityNotFoundException e){
	        // show a toast that the app is not installed
	        Toast.makeText(this, "No application available for share. Please install the application.", Toast.LENGTH_SHORT).show();
	    }
		}
	}

	/**
	 * Hotspot media stopping resumes the music with a non-forced start, so a forced pause (state
	 * 3) keeps it silent.
	 */
	@Override
	public void onMediaStopped() {
		if (hasBackgroundMusic) {
			try {
				resumeMusicIfEnabled();
			} catch (Exception e) {

				e.printStackTrace();

			}
		}

	}

	/**
	 * Hotspot media starting pauses the music without force, leaving state 2 unless it was already
	 * 3.
	 */
	@Override
	public void onMediaStarted() {
		if (hasBackgroundMusic) {
			try {
				pauseMusicIfEnabled();
			} catch (Exception e) {

				e.printStackTrace();

			}
		}

	}
//init viewPager
	public void setupPager(String dir) {
		
		// A new hotspot builder is made on every call, while an existing pager is reused with a
		// fresh adapter and listeners. The touch listener is attached only when auto-play is on.
		// The pager must have no parent, since addView throws for a child that already has one.
		viewManager = new HotspotPageBuilder(this, this, this);
		if (pager == null) {
				pager = new ReaderViewPager(this);

		} 
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		pager.setLayoutParams(lp);
		pager.setBackgroundColor(Color.BLACK);
		pager.setAdapter(new ReaderPageAdapter(this, viewManager, issuePath, dir,this));
		pager.setOnPageChangeListener(new PageChangeListener(this));		
		if (autoPlayEnabled) {
			pager.setOnTouchListener(new ReaderTouchListener(this));
		}
		pager.setOnHierarchyChangeListener(new ChildLayoutListener(this));
		rootLayout.addView(pager);
		onPagerReady();
	}

	/**
	 * Empty hook run at the end of setupPager, once the pager is in the root layout; subclasses
	 * can override it.
	 */
	public void onPagerReady() {

	}
	protected void buildControls() {// builds the thumbnail strip and the control buttons
		buttonsLayout = (RelativeLayout) getLayoutInflater().inflate(Layouts.buttons, null);
		int maxHeight = (int) com.jalrenia.util.AppUtils.dpToPixels(130,this);
		thumbnailList = (HListView) buttonsLayout.findViewById(ViewIds.thumbnail);
		thumbnailList.setSelected(true);

		// The static thumbnail height of 130 dp is assigned before the adapter is created.
		ThumbnailAdapter.thumbHeight = maxHeight;
		ThumbnailAdapter thumbnailAdapter = new ThumbnailAdapter(this);
		thumbnailList.setAdapter(thumbnailAdapter);
		thumbnailList.setOnItemClickListener(new PageItemSelectedListener(this));

		lowerButtonsLayout = (RelativeLayout) buttonsLayout.findViewById(ViewIds.lowerButtons);

		// With thumbnails, the lower bar is pinned to the bottom at the strip height; with none,
		// both the strip and the lower bar are removed from layout.
		if (thumbnailAdapter.getCount() != 0) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, maxHeight);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
			lowerButtonsLayout.setLayoutParams(lp);
		} else {
			thumbnailList.setVisibility(View.GONE);
			lowerButtonsLayout.setVisibility(View.GONE);
		}

		ImageView logo = (ImageView) buttonsLayout.findViewById(ViewIds.logo);
		if (logo != null) {
			logo.setAdjustViewBounds(true);		
		}

		ListView tocView = (ListView) buttonsLayout.findViewById(ViewIds.tocView);
		Cursor cursor = bookStore.getToc();
		// The contents button is made visible and wired only when the database returns at least
		// one contents row.
		if (cursor.getCount() != 0) {
			tocView.setAdapter(new TocAdapter(this, cursor));
			tocView.setOnItemClickListener(new TocItemClickListener(this));

			ImageButton tocButton = (ImageButton) buttonsLayout.findViewById(ViewIds.tocbn);
			tocButton.setVisibility(View.VISIBLE);
			tocButton.setOnClickListener(new ListToggleClickListener(this, tocView));
		}

		// Three share entries with ids 0 to 2; ShareMenuListener receives the clicks.
		PopupMenuItem itemFacebook = new PopupMenuItem(0, "Facebook", getResources().getDrawable(DrawableResources.facebook));
		PopupMenuItem itemEmail = new PopupMenuItem(1, "Email", getResources().getDrawable(DrawableResources.email));
		PopupMenuItem itemTwitter = new PopupMenuItem(2, "Twitter", getResources().getDrawable(DrawableResources.twitter));

		PopupMenu shareMenu = new PopupMenu(this, 0);
		shareMenu.addItem(itemFacebook);
		shareMenu.addItem(itemEmail);
		shareMenu.addItem(itemTwitter);

		shareMenu.setItemClickListener(new ShareMenuListener(this));

		soundButton = (ImageButton) buttonsLayout.findViewById(ViewIds.soundbn);
		// The sound button is shown only for books with background music, and the music methods
		// use it.
		if (hasBackgroundMusic) {
			soundButton.setVisibility(View.VISIBLE);
			soundButton.setOnClickListener(new MusicToggleListener(this));
		} else {
			soundButton.setVisibility(View.GONE);
		}

		ImageButton shareButton = (ImageButton) buttonsLayout.findViewById(ViewIds.sharebn);
		shareButton.setOnClickListener(new MenuOpenListener(this, shareMenu));

		pageIndicator = (TextView) buttonsLayout.findViewById(ViewIds.pageIndicator);
		topSwitcher = (ViewSwitcher) buttonsLayout.findViewById(ViewIds.switcher);
		// Both bars start invisible with controlsVisible false, so the first showControls animates
		// them in.
		topSwitcher.setVisibility(View.INVISIBLE);
		lowerButtonsLayout.setVisibility(View.INVISIBLE);
		controlsVisible = false;


		if(digitalSignage){
			buttonsLayout.setVisibility(View.GONE);
		}


		rootLayout.addView(buttonsLayout);
		System.gc();

		// Cleared once the controls exist; onScroll hides controls only after this.
		firstTime = false;
	}

	private MediaPlayer backgroundPlayer;

	/**
	 * Non-forced start, so music paused with force stays paused.
	 */
	public void resumeMusicIfEnabled() {

		startMusic(false);

	}

	/**
	 * Starts only when not paused with force, or when forced. A stopped player is prepared
	 * asynchronously and onPrepared starts it; when prepareAsync is not allowed in the player's
	 * current state, the IllegalStateException leads to a direct start. The icon and state 1 are
	 * set even if the music was already playing. backgroundPlayer and soundButton must exist.
	 */
	public void startMusic(boolean force) {
		if (musicState != 3 || force) {
			if (!backgroundPlayer.isPlaying()) {
				if(getPackageName().contains("digitalsignage")){
					com.jalrenia.util.BackgroundTasks.logAudioBgEvent(deviceId, contentId, contentVersion, bookTitle, "PLAY");
				}else{
					com.jalrenia.util.BackgroundTasks.logAudioBgEvent(bookTitle, "PLAY");
				}

				try {
					backgroundPlayer.prepareAsync();
				} catch (IllegalStateException e) {
					backgroundPlayer.start();
					e.printStackTrace();
				}
			}

			soundButton.setImageResource(android.R.drawable.ic_lock_silent_mode);
			musicState = 1;

		}

	}

	public void pauseMusicIfEnabled() {

		pauseMusic(false);

	}

	/**
	 * Pauses only a playing player, but always updates the icon and state. Example: state 1 with
	 * force false becomes 2, force true gives 3, and from 3 a non-forced pause stays 3.
	 */
	public void pauseMusic(boolean force) {
		if (backgroundPlayer.isPlaying()) {
			if(getPackageName().contains("digitalsignage")){
				com.jalrenia.util.BackgroundTasks.logAudioBgEvent(deviceId, contentId, contentVersion, bookTitle, "PAUSE");
			}else{
				com.jalrenia.util.BackgroundTasks.logAudioBgEvent(bookTitle, "PAUSE");
			}

			backgroundPlayer.pause();
		}

		soundButton.setImageResource(android.R.drawable.ic_lock_silent_mode_off);
		if (musicState != 3 && !force) {
			musicState = 2;
		} else {
			musicState = 3;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			switch (requestCode) {
			case 155:
				setKeepPlaying(false);

				if (resultCode == RESULT_OK) {
					// Display type 2, the default, is the video path; any other type only closes
					// the hotspot button and clears the last flipper.
					int hotspotType = data.getIntExtra("displayType", 2);
					if (hotspotType == 2) {
						// TextureVideoView is used on Lollipop and later or outside signage
						// packages, SurfaceVideoView otherwise; saveBitmap and request 156 make
						// the same choice.
						if((Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)||!getPackageName().contains("digitalsignage")){
							TextureVideoView videoView = (TextureVideoView) findViewById(data.getIntExtra("caller", -1));

							if (videoView != null) {
								// The start listener is detached while stopping and seeking, so
								// these calls do not reach this activity's media callbacks, and
								// then attached again.
								videoView.setOnAudioVideoStartListener(null);

								videoView.stop();
								// The returned position is clamped at 0 before seeking.
								videoView.seekTo(Math.max(0, data.getIntExtra("current", 0)));
								videoView.setOnAudioVideoStartListener(this);

								int playState = data.getIntExtra("state", 0);
								boolean closeOnComplete = data.getBooleanExtra("closeOnComplete", false);

								View controlParent = (View) videoView.getParent();

								if (controlParent != null) {
									ImageButton playButton = (ImageButton) controlParent.findViewById(ViewIds.play);

									// State 1 resumes inline playback and sets musicPausedByUser
									// so onResume does not restart the music; state 2 only shows
									// the play icon; other values leave the button as it is.
									switch (playState) {
									case 1:
										musicPausedByUser = true;
										videoView.play();
										playButton.setImageResource(android.R.drawable.ic_media_pause);
										break;
									case 2:
										playButton.setImageResource(android.R.drawable.ic_media_play);
										break;
									}
								}

								// The hotspot closes on completion only for videos that do not
								// auto-play.
								if (closeOnComplete) {
									if (!videoView.isAutoPlay()) {
										HotspotButton flipper = (HotspotButton)findViewById(data.getIntExtra("flipper", -1));
										if (flipper != null) {
											flipper.closeHotspot();
										}

										viewManager.setLastFlipper(null);
									}
								}
							}

							// Playlist views restore their position from "current_index", which
							// defaults to 0.
							if (videoView instanceof TextureVideoViewPlaylist) {
								int currentVideo = data.getIntExtra("current_index", 0);
								((TextureVideoViewPlaylist) videoView).setIndex(currentVideo);
							}
						}else{
							int index;
							SurfaceVideoView videoView = (SurfaceVideoView) findViewById(data.getIntExtra("caller", -1));

							if (videoView != null) {
								videoView.setOnAudioVideoStartListener(null);

								videoView.stop();
								videoView.seekTo(Math.max(0, data.getIntExtra("current", 0)));
								videoView.setOnAudioVideoStartListener(this);

								int playState = data.getIntExtra("state", 0);
								boolean closeOnComplete = data.getBooleanExtra("closeOnComplete", false);

								View controlParent = (View) videoView.getParent();

								if (controlParent != null) {
									ImageButton playButton = (ImageButton) controlParent.findViewById(ViewIds.play);

									switch (playState) {
									case 1:
										musicPausedByUser = true;
										videoView.play();
										playButton.setImageResource(android.R.drawable.ic_media_pause);
										break;
									case 2:
										playButton.setImageResource(android.R.drawable.ic_media_play);
										break;
									}
								}

								if (closeOnComplete) {
									if (!videoView.isAutoPlay()) {
										HotspotButton flipper = (HotspotButton)findViewById(data.getIntExtra("flipper", -1));
										if (flipper != null) {
											flipper.closeHotspot();
										}

										viewManager.setLastFlipper(null);
									}
								}
							}

							// The surface playlist reads its index under the full-screen player's
							// key, which defaults to -1.
							if (videoView instanceof SurfaceVideoViewMediaPlayerList) {
								index = data.getIntExtra(VideoFullScreenSurfacePlayslist.CURRENT_INDEX_KEY, -1);
								((SurfaceVideoViewMediaPlayerList) videoView).setIndex(index);
							}	

						}
					} else {
						HotspotButton flipper = (HotspotButton)findViewById(data.getIntExtra("flipper", -1));
						if (flipper != null) {
							flipper.closeHotspot();
						}

						viewManager.setLastFlipper(null);
					}

					// onActivityResult runs before onResume, so this flag stops onResume from
					// replacing the returned delay with the page's default delay.
					long nextPage = data.getLongExtra("pageDelay", -1);
					if (nextPage != -1) {
						pageDelayApplied = true;
						schedulePageTurn(nextPage);
					}

				}
				break;
			case 157:
				if (resultCode == RESULT_OK) {
					HotspotButton flipper = (HotspotButton)findViewById(data.getIntExtra("flipper", -1));
					if (flipper != null) {
						flipper.closeHotspot();
					}

					boolean popup = data.getBooleanExtra("popup", false);

					// Popup hotspots also clear the active flipper.
					if (popup) {
						viewManager.setActiveFlipper(null);
					}

					long nextPage = data.getLongExtra("pageDelay", -1);
					if (nextPage != -1) {
						pageDelayApplied = true;
						schedulePageTurn(nextPage);
					}
				}
				break;
			case 156:
				if (resultCode == RESULT_OK) {
					HotspotButton flipper = (HotspotButton)findViewById(data.getIntExtra("flipper", -1));
					if (flipper != null) {
						flipper.closeHotspot();
					}

					int type = data.getIntExtra("type", -1);
					// Type 1 also clears the last flipper.
					if (type == 1) {
						viewManager.setLastFlipper((ViewFlipper)null);
					}

					if((Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)||!getPackageName().contains("digitalsignage")){
						// The hotspot is read from the full-screen HTML activity's static button,
						// and its video restarts from position 0.
						TextureVideoView view = (TextureVideoView) findViewById(HtmlFullScreen.hotspotButton.getHotspotAssetId());
						if (view != null) {
							view.setOnAudioVideoStartListener(null);
							view.seekTo(0);
							view.setOnAudioVideoStartListener(this);
							view.play();
						}
						
						HtmlFullScreen.hotspotButton.closeHotspot();
						viewManager.setLastFlipper(null);
					}else{
						SurfaceVideoView view = (SurfaceVideoView) findViewById(HtmlFullScreen.hotspotButton.getHotspotAssetId());
						if (view != null) {
							view.setOnAudioVideoStartListener(null);
							view.seekTo(0);
							view.setOnAudioVideoStartListener(this);
							view.play();
						}
						
						HtmlFullScreen.hotspotButton.closeHotspot();
						viewManager.setLastFlipper(null);
					}

					long nextPage = data.getLongExtra("pageDelay", -1);
					if (nextPage != -1) {
						pageDelayApplied = true;
						schedulePageTurn(nextPage);
					}

				}

				// Hotspot pages are refreshed for request 156 whatever the result code.
				viewManager.refreshPages();
				refreshPage(ReaderActivity.currentPageIndex);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The music setting is reloaded for every result; a missing player is created looping and
		// wired to onPrepared, and a data source failure is printed while the player is kept.
		hasBackgroundMusic=ReaderPrefs.loadSettings(this, magName).hasBackgroundMusic();
		refreshPage(ReaderActivity.currentPageIndex);

		if (hasBackgroundMusic) {
			try {
				if (backgroundPlayer == null) {
					backgroundPlayer = new MediaPlayer();
					backgroundPlayer.setOnPreparedListener(this);
					backgroundPlayer.setLooping(true);
					try {
						backgroundPlayer.setDataSource(issuePath + File.separator + "bgmusic.mp3");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		exitReader();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (customView != null) {
			ViewFlipper button = viewManager.getLastFlipper();
			if (button != null) {
				if (button.getTag() instanceof WebViewFrame) {
					WebViewFrame frame = (WebViewFrame) button.getTag();
					if (frame.getChildAt(0) instanceof CustomViewContainer) {
						((WebChromeClient) frame.getTag()).onHideCustomView();
					}
				}
			}
		}
		int orientation = getResources().getConfiguration().orientation;
		if(getPackageName().contains("digitalsignage"))
		{
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				com.jalrenia.util.BackgroundTasks.logViewerOrientationEvent(deviceId, contentId, contentVersion, bookTitle, "PORTRAIT");

			} else {
				com.jalrenia.util.BackgroundTasks.logViewerOrientationEvent(deviceId, contentId, contentVersion, bookTitle, "LANDSCAPE");
			}
		}else
		{
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				com.jalrenia.util.BackgroundTasks.logViewerOrientationEvent(bookTitle, "PORTRAIT");

			} else {
				com.jalrenia.util.BackgroundTasks.logViewerOrientationEvent(bookTitle, "LANDSCAPE");

			}
		}
		if (pager != null) {
			if (viewManager.getLastFlipper() != null) {
				viewManager.getLastFlipper().performClick();
			}
			zoomFactor = -1;
			computeLayoutSizes();

			ReaderPageAdapter adapter = (ReaderPageAdapter) pager.getAdapter();
			if (adapter != null) {
				viewManager.reset();
				adapter.notifyDataSetChanged();
				for (int i = 0; i < pager.getChildCount(); ++i) {
					ZoomableRelativeLayout zl = (ZoomableRelativeLayout) pager.getChildAt(i);
					adapter.resizePageChildren(zl);
				}
			}

			refreshAdjacentPages();

			viewManager.showButtons(currentPageIndex);
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Volume keys affect the media stream
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        digitalSignage = getPackageName().contains("digitalsignage");

		Intent currentIntent = getIntent();
		issuePath = currentIntent.getStringExtra("issuePath");
		bookTitle = currentIntent.getStringExtra("bookTitle");
		magName = currentIntent.getStringExtra("magName");
		bookStore = MagazineDatabase.getInstance(this, magName);

		ZoomableRelativeLayout.multiTapListener = this;

		loadSettings();
		pagesDir = issuePath + "/pages";
		// page1.png decides the extension for every page, and all other cases fall back to .jpg.
		if (new File(pagesDir + "/page1.png").exists()) {
			pageExtension = ".png";
		} else {
			pageExtension = ".jpg";
		}

		pageCount = countPages();

		if (rootLayout == null) {
			rootLayout = new RelativeLayout(this);

			int orientation = getResources().getConfiguration().orientation;

		if(getPackageName().contains("digitalsignage"))
		{
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				com.jalrenia.util.BackgroundTasks.logViewerOrientationEvent(deviceId, contentId, contentVersion, bookTitle, "PORTRAIT");

			} else {
				com.jalrenia.util.BackgroundTasks.logViewerOrientationEvent(deviceId, contentId, contentVersion, bookTitle, "LANDSCAPE");
			}
		}else
		{
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				com.jalrenia.util.BackgroundTasks.logViewerOrientationEvent(bookTitle, "PORTRAIT");

			} else {
				com.jalrenia.util.BackgroundTasks.logViewerOrientationEvent(bookTitle, "LANDSCAPE");

			}
		}

			

			rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new InitialLayoutListener(this));
			String requestedOrientation = "LANDSCAPE";
			if(getPackageName().contains("viewitnow") || getPackageName().contains("gridpreview")){
				requestedOrientation = com.jalrenia.util.PreferenceStore.loadOrientation(this,IssueDownloader.magazineName);
			}else{
				requestedOrientation = com.jalrenia.util.PreferenceStore.loadCurrentOrientation(this, "current_book");
			}
			if (requestedOrientation.equalsIgnoreCase("Portrait")) {
				// Portrait stores 2 and landscape 1 in the system setting before locking to the
				// matching sensor orientation.
				Settings.System.putInt(getContentResolver(),"accelerometer_rotation_angles", 2);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			} else {
				 Settings.System.putInt(getContentResolver(),"accelerometer_rotation_angles", 1);
				 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}
		} else {
			((ViewGroup) rootLayout.getParent()).removeAllViews();

			pager.removeAllViews();
			if (buttonsLayout != null) {
				buttonsLayout.removeAllViews();
			}
			pager.setAdapter(null);
			viewManager.destroy();
			viewManager = null;
			viewManager = new HotspotPageBuilder(this, this, this);
			pager.setAdapter(new ReaderPageAdapter(this, viewManager, issuePath, pagesDir,this));
			pager.getAdapter().notifyDataSetChanged();
			restoringState = true;
			rootLayout.post(new PageLoadRunnable(this));
			String requestedOrientation = "LANDSCAPE";
			if(getPackageName().contains("viewitnow") || getPackageName().contains("gridpreview")){
				requestedOrientation = com.jalrenia.util.PreferenceStore.loadOrientation(this,IssueDownloader.magazineName);
			}else{
				requestedOrientation = com.jalrenia.util.PreferenceStore.loadCurrentOrientation(this, "current_book");
			}
			if (requestedOrientation.equalsIgnoreCase("Portrait")) {
				Settings.System.putInt(getContentResolver(),"accelerometer_rotation_angles", 2);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			} else {
				Settings.System.putInt(getContentResolver(),"accelerometer_rotation_angles", 1);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

			}			

		}

		setContentView(rootLayout);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Clears the durations left by an earlier instance before the fresh set replaces them.
        if (pageDelays != null) {
        	pageDelays.clear();
        }

        pageDelays = bookStore.getPageDurations();

        deviceId=currentIntent.getStringExtra("deviceId");
		contentId=currentIntent.getStringExtra("contentId");
		contentVersion=currentIntent.getStringExtra("contentVersion");
        screenOffFilter = new IntentFilter();
        screenOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (viewManager != null) {
			viewManager.stopPlayback();
		}
    	if(HotspotPageBuilder.assetLoader != null) {
			HotspotPageBuilder.assetLoader.closeOpenHotspots();
        }
		mainHandler.removeCallbacks(hideControlsTask);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1,
			MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	protected void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(screenOffReceiver);
		if (HotspotPageBuilder.assetLoader != null) {
			HotspotPageBuilder.assetLoader.closeOpenHotspots();
		}

		if (!keepPlaying) {

			if (viewManager != null) {
				viewManager.stopPlayback();
			}

			if (hasBackgroundMusic) {
				if (backgroundPlayer.isPlaying()) {
					backgroundPlayer.pause();
				}
			}
		}


		cancelPageTimer();
	}

	@Override
	public void  onPrepared(MediaPlayer mediaPlayer) {
		backgroundPlayer.start();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	private boolean pageDelayApplied = false;

	@Override
	protected void onResume() {
		super.onResume();

		LocalBroadcastManager.getInstance(this).registerReceiver(screenOffReceiver, screenOffFilter);

		try {
			if (viewManager != null) {
				viewManager.refreshPages();
				refreshPage(ReaderActivity.currentPageIndex);
			}
			getSharedPreferences(magName, MODE_PRIVATE);
			if (hasBackgroundMusic) {
				// The player is made even when music was paused, so pausing and the sound button
				// find it.
				try {
					if (backgroundPlayer == null) {
						backgroundPlayer = new MediaPlayer();
						backgroundPlayer.setOnPreparedListener(this);
						backgroundPlayer.setLooping(true);
						try {
							backgroundPlayer.setDataSource(issuePath + File.separator + "bgmusic.mp3");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (!musicPausedByUser && musicState == 1) {
					try {
						backgroundPlayer.prepareAsync();
					} catch (Exception nullPlayer) {
						nullPlayer.printStackTrace();
						backgroundPlayer.start();
					}
				}
			}

			musicPausedByUser = false;

			if (!pageDelayApplied) {
				restartPageTimer();
			}
			pageDelayApplied = false;
		} catch (Exception e) {
			e.printStackTrace();
		}

		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt(currentPageKey, currentPageIndex);
	}

	@Override
	public boolean onScroll(MotionEvent e1,
			MotionEvent e2, float distanceX, float distanceY) {

		if (!firstTime) {
			hideControls();
		}

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (flurryEnabled) {
			FlurryAgent.onStartSession(this,
					getResources().getString(Strings.flurry_key));
		}

		mainHandler.postDelayed(hideControlsTask, 3000);

	}

	@Override
	protected void onStop() {
		super.onStop();
		if (flurryEnabled) {
			FlurryAgent.onEndSession(this);
		}
		if (customView != null && customViewCallback != null) {
			customViewCallback.onCustomViewHidden();
			customView = null;
		}
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		return super.onRetainCustomNonConfigurationInstance();
	}

	@Override
	public void onMultiTap() {
		exitReader();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.startActivity(intent);
	}

	/**
	 * With a web custom view showing, only that view is hidden; otherwise all views are released
	 * and the activity finishes.
	 */
	public void exitReader() {
		if (customView != null) {
			customViewContainer.hideCustomView();
		} else {
			releaseViews();
			System.gc();
			finish();
		}
	}
	/**
	 * Writes a JPEG snapshot of v at quality 100 to attachment.jpg in the issue folder. With an
	 * active hotspot button, the video's control panel is hidden before the cache is taken. The
	 * current video frame from getBitmap is then drawn onto the cache at the video, overlay and
	 * texture offsets added together. Any failure is logged under the tag "Could not save".
	 */
	public void saveBitmap(View v)
	{
		try
		{
		String fileName=issuePath+"/attachment.jpg";
		HotspotButton flipper = viewManager.getActiveButton();
		if ((Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)||!getPackageName().contains("digitalsignage")) {
			if (flipper != null) {
				TextureVideoView videoView = (TextureVideoView) findViewById(flipper.getHotspotAssetId());
				videoView.findViewById(ViewIds.controlPanel).setVisibility(View.GONE);
			}
		} else {
			if (flipper != null) {
				SurfaceVideoView videoView = (SurfaceVideoView) findViewById(flipper.getHotspotAssetId());
				videoView.findViewById(ViewIds.controlPanel).setVisibility(View.GONE);
			}
		}
		v.setDrawingCacheEnabled(true);
		Bitmap drawingCache = v.getDrawingCache();
		if ((Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)||!getPackageName().contains("digitalsignage")) {
			if (flipper != null) {
				TextureVideoView videoView = (TextureVideoView) findViewById(flipper.getHotspotAssetId());
				View textureView = videoView.findViewById(ViewIds.textureView);

				Bitmap videoFrame = videoView.getBitmap();
				Canvas canvas = new Canvas(drawingCache);

				ZoomableRelativeLayout zl = (ZoomableRelativeLayout) ReaderActivity.pager.findViewWithTag(ReaderActivity.currentPageIndex);
				View overlay = zl.findViewWithTag("overlay");

				// Example: video left 40, overlay left 100 and texture left 0 place the frame at x
				// = 140 in the snapshot.
				canvas.drawBitmap(videoFrame, videoView.getLeft() + overlay.getLeft() + textureView.getLeft(), videoView.getTop() + overlay.getTop() + textureView.getTop(), null);
			}
		}

		FileOutputStream fos = new FileOutputStream(fileName);
		drawingCache.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		fos.flush();
		fos.close();
		v.destroyDrawingCache();
		}
		catch (Exception e)
		{
			Log.e("Could not save", e.toString());
		}

	}
}

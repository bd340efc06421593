/*
 * Downloads a cover image into a local file on a worker thread unless that file already exists,
 * then decodes it into the cover ImageView of a ViewFlipper and switches the flipper to its second
 * child. The ImageView's tag holds the task in charge of that view. load asks shouldLoad, which
 * skips a matching URL or cancels a task that has another URL, and then tags the view with the new
 * task. showResult touches the view only while the tag still points to its own task. Views are
 * held through weak references.
 */
package com.jalrenia.shelf;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.jalrenia.DrawableResources;
import com.jalrenia.ViewIds;
import com.jalrenia.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class CoverLoadTask extends AsyncTask<String, Void, Boolean> {
	/**
	 * Cleared to an empty string when the task ends or retries, so shouldLoad no longer treats
	 * this task as loading the newly requested URL.
	 */
	private String url;
	private boolean fitBounds = false;
	private final WeakReference<ViewFlipper> flipperRef;
	private final WeakReference<ImageView> coverRef;
	/**
	 * dirPath and fileName are joined by plain concatenation, so dirPath must end with a
	 * separator.
	 */
	private String dirPath;
	private String fileName;

	public static CoverLoadTask taskFor(ImageView cover) {
		// The tag is cast directly, so it must be null or a CoverLoadTask.
		return cover != null ? (CoverLoadTask)cover.getTag() : null;
	}
	
	public CoverLoadTask(ViewFlipper viewFlipper, String dirPath, String fileName) {
		this.flipperRef = new WeakReference<ViewFlipper>(viewFlipper);
		this.coverRef = new WeakReference<ImageView>((ImageView) viewFlipper.findViewById(ViewIds.flip_bookcover));
		this.dirPath = dirPath;
		this.fileName = fileName;
	}

	public CoverLoadTask(ViewFlipper viewFlipper, String dirPath, String fileName, boolean fitBounds) {
		this.flipperRef = new WeakReference<ViewFlipper>(viewFlipper);
		this.coverRef = new WeakReference<ImageView>((ImageView) viewFlipper.findViewById(ViewIds.flip_bookcover));
		this.dirPath = dirPath;
		this.fileName = fileName;
		this.fitBounds = fitBounds;
	}

	public static synchronized void load(String url, ViewFlipper viewFlipper, String dirPath, String fileName) {
		final ImageView coverView = (ImageView)viewFlipper.findViewById(ViewIds.flip_bookcover);
		if (shouldLoad(url, coverView)) {
			final CoverLoadTask task = new CoverLoadTask(viewFlipper, dirPath, fileName);
			// The tag and the URL are set before execution, so a later call sees this task and can
			// cancel it or skip the load.
			coverView.setTag(task);
			task.url = url;
			// On Honeycomb and later, plain execute runs tasks one at a time, so the thread pool
			// lets several covers download in parallel.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
			} else {
				task.execute(url);
			}
		}
	}
	
	public static synchronized void load(String url, ViewFlipper viewFlipper, String dirPath, String fileName, boolean fitBounds) {
		final ImageView coverView = (ImageView)viewFlipper.findViewById(ViewIds.flip_bookcover);
		if (shouldLoad(url, coverView)) {
			final CoverLoadTask task = new CoverLoadTask(viewFlipper, dirPath, fileName, fitBounds);
			coverView.setTag(task);
			task.url = url;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
			} else {
				task.execute(url);
			}
		}
	}
	
	/**
	 * Skips the load when the view's task has the same URL or has no URL. Otherwise it cancels the
	 * old task and allows the new load.
	 */
	public static synchronized boolean shouldLoad(String url, ImageView coverView) {
		final CoverLoadTask task = taskFor(coverView);
		if (task != null) {
			final String oldUrl = task.getUrl();
			if (oldUrl==null || oldUrl.equals(url)) {
				return false;
			} else {
				task.cancel(true);
				return true;
			}
		}
		return true;
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		return download(params);
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		showResult(result);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected Boolean download(String...args) {
		boolean retValue = false;
		// An existing file counts as done: no request is made and the result is true.
		File coverFile = new File(dirPath+fileName);
		url = args[0];
		if (!coverFile.exists()) {
			InputStream input;					
			HttpURLConnection conn = null;
			URL imgUrl;
			try {
				imgUrl = new URL(url);
				conn = (HttpURLConnection) imgUrl.openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				conn.setRequestMethod("GET");
				conn.setDoInput(true);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (ProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
				try {
					input = conn.getInputStream();
				} catch (Exception e) {
					e.printStackTrace(); //Connection error: skip the download.
					// Failures here and in the later catch still return true, so showResult runs
					// and shows the placeholder image when loadBitmapFitted gives no bitmap.
					return true;
				}
			try {	
				new File(dirPath).mkdirs();
				// Written under a temporary name and renamed once complete, so a cut-short file is
				// never taken for the cover.
				File partFile = new File(dirPath+fileName+".part");
				OutputStream output = new FileOutputStream(partFile);
				input.available();
				byte[] buffer = new byte[1024];
				int count;
				// read returns -1 at end of stream; each chunk of up to 1024 bytes is written and
				// flushed as it arrives.
				while ((count = input.read(buffer, 0, buffer.length))>= 0) {
					output.write(buffer, 0, count);
					output.flush();
				}
				input.close();
				output.close();
				// A short file means an interrupted transfer. The URL is cleared so the load is
				// queued again for the same view. When the server sends no length,
				// getContentLength() is -1 and the file is taken as complete.
				if (conn.getContentLength() != -1 && conn.getContentLength() != partFile.length()) { //Connection error. Try again.
					url = "";
					// Because this task's URL is now empty, shouldLoad sees a different URL and
					// lets load start a fresh task for the same file, which replaces this one in
					// the view's tag.
					load(args[0], flipperRef.get(), dirPath, fileName, fitBounds);
					cancel(true);
					return false;
				} else conn.disconnect();
				partFile.renameTo(coverFile);
			} catch (Exception e) {
				if (conn!=null) conn.disconnect();
				return true;
			}
			if (conn!=null) conn.disconnect();
			retValue = true;
		} else retValue = true;
		return retValue;
	}
	
	public String getUrl() {
		return url;
	}
	
	protected void showResult(Boolean downloaded) {
		super.onPostExecute(downloaded);
		url = "";
		if (downloaded) {
			final ViewFlipper flipper = flipperRef.get();
			final ImageView coverView = coverRef.get();
			// A view reused for another cover carries a newer task in its tag, so this result is
			// dropped.
			if (this == taskFor(coverView) && coverView!=null) {
				Bitmap cover = null;
				if (!isCancelled()) {
					// A cancelled task skips decoding, which leaves cover null and shows the
					// placeholder.
					cover = AppUtils.loadBitmapFitted(dirPath+fileName, coverView.getLayoutParams().width, coverView.getLayoutParams().height);
				}
				if (cover != null) {
					coverView.setImageBitmap(cover);
					if (fitBounds) {
						int w = cover.getWidth();
						int h = cover.getHeight();
						// Wide bitmap, 400x100 in a 200x40 view: width becomes 200 and height
						// floor(100/400*200)=50. That exceeds 40, so height becomes 40 and width
						// floor(400/100*40)=160.
						if (w > h) {
							w = coverView.getLayoutParams().width;
							h = (int) Math.floor((float) cover.getHeight()/cover.getWidth()*coverView.getLayoutParams().width);
							if (h > coverView.getLayoutParams().height) { //exceeds the view bounds
								h = coverView.getLayoutParams().height;
								w = (int) Math.floor((float) cover.getWidth()/cover.getHeight()*coverView.getLayoutParams().height);
							}
						} else {
							// Tall or square bitmap, 300x600 in a 200x300 view: height stays 300
							// and width becomes floor(300/600*300)=150, which fits within 200, so
							// the view becomes 150x300.
							h = coverView.getLayoutParams().height;
							w = (int) Math.floor((float) cover.getWidth()/cover.getHeight()*coverView.getLayoutParams().height);
							if (w > coverView.getLayoutParams().width) { //exceeds the view bounds
								w = coverView.getLayoutParams().width;
								h = (int) Math.floor((float) cover.getHeight()/cover.getWidth()*coverView.getLayoutParams().width);
							}
						}
						coverView.getLayoutParams().width = w;
						coverView.getLayoutParams().height = h;
					}
					flipper.setDisplayedChild(1);
				} else {
					coverView.setImageResource(DrawableResources.no_image);
					flipper.setDisplayedChild(1);
				}
			}
		}
	}
}

/*
 * Downloads one or two magazine zip archives over HTTP, unpacks them under the book's folder and
 * loads the unpacked XML configuration into a per-book database and preference file, while
 * reporting progress to a shelf row. The work runs as an AsyncTask. doInBackground calls
 * downloadZip, extractArchives and parseBookXml in that order, and onPostExecute either updates
 * the row and the BookStore or cleans up and shows an error dialog. The three background steps
 * share progressBase, the percentage reached so far, so each step's bar continues from where the
 * previous one stopped. The row widgets are held through a weak reference and can be swapped with
 * attachViews while the task runs; lastProgress lets a newly attached bar show the current value.
 */
package com.jalrenia.shelf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrenia.DrawableResources;
import com.jalrenia.reader.MagazineDatabase;
import com.jalrenia.reader.BookSettings;
import com.jalrenia.reader.PageInfo;
import com.jalrenia.reader.TocEntry;
import com.jalrenia.util.AppConfig;
import com.jalrenia.util.AppUtils;
import com.jalrenia.util.BackgroundTasks;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.io.ZipInputStream;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.unzip.UnzipUtil;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Downloads a magazine archive from the server, extracts it, and parses its XML
 * configuration into the local database.
 */
public class DownloadTask extends AsyncTask<String, Integer, Void> {

	/**
	 * Phases of the task. The background thread sets phase, and updateStatusText maps it to the
	 * row label; extracting and parsing share the same text.
	 */
	final static int PHASE_IDLE = 0;
	final static int PHASE_DOWNLOADING = 1;
	final static int PHASE_EXTRACTING = 2;
	final static int PHASE_PARSING = 3;
	// Progress values for phases and the status bar
	final static int MAX_PROGRESS = 100;

	private Context context;
	private String destDir;
	/**
	 * The row layout is held weakly so that a running download does not keep a scrolled-away or
	 * destroyed row alive; get() may return null in onPreExecute and finishTask.
	 */
	private WeakReference<RelativeLayout> layoutRef;

	/** Action the download was started for (22 = update, 33 = new book) */
	private int action;

	/**
	 * Shelf-wide store that finishTask marks as loaded or updates with updateVersion when the task
	 * succeeds.
	 */
	BookStore shelfStore;

	/** Book identifier string */
	private String bookId;
	private String bookTitle;

	private ProgressBar progressBar;
	private TextView statusText;
	private int phase;
	/**
	 * Last value passed to updateProgress, replayed onto a bar that is attached later through
	 * attachViews.
	 */
	private int lastProgress;
	/**
	 * Percentage reached by the finished steps. Each step adds its own share on top of it, and the
	 * download loops also advance it after every chunk.
	 */
	private int progressBase;

	/** Version string stored for the book after an update */
	private String updateVersion;

	/** URL for the magazine archive */
	private String sourceUrl;
	/** URL for the extra archive containing the magazine pages */
	private String pagesUrl;

	/** If true, the download finished successfully */
	private boolean completed = false;

	/** True when a second archive with the pages must be downloaded */
	private boolean hasPages = false;

	/** Editor for the preferences of the book */
	private SharedPreferences.Editor editor;

	private String configFileName = "JALRENIA_eMagazineConfig.xml";

	/**
	 * Creates the download task for a magazine.
	 * 
	 * @param ctx
	 *            Application context.
	 * @param bookId
	 *            Identifier of the book.
	 * @param title
	 *            Title of the book.
	 * @param folderPath
	 *            Destination path for the book.
	 * @param layout
	 *            Layout of the book list row.
	 * @param action
	 *            Action the download was started for.
	 */
	public DownloadTask(Context ctx,
		String bookId, String title, String folderPath,
		RelativeLayout layout, int action) {
		// The layout must be non-null and tagged with a BookViewHolder, since its status text is
		// read here; the progress bar is only taken from the holder in onPreExecute.
		super();
		context = ctx;
		destDir = folderPath;
		layoutRef = new WeakReference<RelativeLayout>(layout);
		this.bookId = bookId;
		this.bookTitle = title;
		this.action = action;
		progressBase = 0;
		phase = PHASE_IDLE;
		statusText = ((BookViewHolder)layout.getTag()).statusText;
		shelfStore = BookStore.getInstance(ctx);
	}

	/**
	 * Closes the streams used to read the zip archives.
	 * 
	 * @param zipInput
	 *            The input stream for the zip file.
	 * @param output
	 *            The output stream for a file inside the zipped archive.
	 */
	private void closeStreams(InputStream zipInput, OutputStream output) throws IOException {
		// Closes the output before the input; if the first close throws, the second is skipped.
		if (output != null)
			output.close();
		if (zipInput != null)
			zipInput.close();
	}

	/**
	 * Makes sure that a file extracted from an archive lies inside the given
	 * base directory.
	 * 
	 * @param baseDir
	 *            The directory the archive is extracted into.
	 * @param outFile
	 *            The file for an entry of the archive.
	 */
	private static void checkInsideDir(File baseDir, File outFile) throws IOException {
		// Compares canonical paths, so '..' segments and symbolic links are resolved before the
		// check. For the base /data/book, an entry that resolves to /data/x or /data/bookX/a
		// fails, while /data/book/a/b passes.
		String basePath = baseDir.getCanonicalPath();
		String outPath = outFile.getCanonicalPath();
		// The separator is appended before the prefix test so that a sibling folder whose name
		// starts with the base name is not accepted; the base itself is allowed.
		if (!outPath.equals(basePath)
			&& !outPath.startsWith(basePath.endsWith(File.separator) ? basePath
				: basePath + File.separator)) {
			// The IOException propagates out of extractArchives to runInBackground, which deletes
			// the temporary files.
			throw new IOException("Archive entry outside of destination: "
				+ outFile.getPath());
		}
	}

	/**
	 * Closes the given streams, the output stream first.
	 * 
	 * @param zipInput
	 *            The input stream for the zip file.
	 * @param output
	 *            The output stream for a file inside the zipped archive.
	 */
	private void closeStreamsInOrder(InputStream zipInput, OutputStream output) throws IOException {

		if (output != null)
			output.close();
		if (zipInput != null)
			zipInput.close();
	}

	/**
	 * Update the status bar text field with the current download phase.
	 */
	private void updateStatusText() {
		// Runs on the UI thread (from updateProgress and attachViews) and needs statusText to be
		// non-null; a phase outside the four constants leaves the text unchanged.
		switch (phase) {
		case PHASE_IDLE:
			statusText.setText("");
			break;
		case PHASE_DOWNLOADING:
			statusText.setText("Loading");
			break;
		case PHASE_EXTRACTING:
		case PHASE_PARSING:
			statusText.setText("Installing");
			break;
		}
	}

	/**
	 * Downloads and saves the magazine archive(s).
	 * 
	 * @param urls
	 *            The paths to the zip archive(s)
	 */
	private void downloadZip(String[] urls) {

		int done;
		int divider;
		int dividerPages;

		// Create the destination directory if it doesn't exist.
		File saveDir = new File(destDir);
		// The .nomedia marker is only created when this call made the directory; an existing
		// folder is left as it is, and a failed create is only logged.
		if (!saveDir.isDirectory() && saveDir.mkdirs()) {
			File file = new File(saveDir, ".nomedia");
			try {
				file.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}

		done = 0;
		// Progress shares out of MAX_PROGRESS: 85 for a single archive, or 45 for the main archive
		// and 40 for the pages archive. extractArchives and parseBookXml add their own shares on
		// top.
		divider = 85;
		dividerPages = 0;
		// urls[0] is the main archive; urls[1] is read only when runInBackground has set hasPages,
		// which requires exactly two parameters.
		sourceUrl = urls[0];
		if (hasPages) {
			divider = 45;
			dividerPages = 40;
			pagesUrl = urls[1];
		}
		done = 0;
		// temp.zip stays in destDir across attempts, so a partial file left by an interrupted run
		// is continued instead of restarted.
		File tempFile = new File(destDir + File.separator + "temp.zip");
		try {
			URL url = new URL(sourceUrl);
			HttpURLConnection urlConnection = (HttpURLConnection) url
				.openConnection();
			FileOutputStream fileOutput;
			// If the temporary file exists, resume the download.
			if (tempFile.exists()) {
				// Resume case: request the bytes after the ones already on disk and append to the
				// file. For a 3000-byte partial file the header is 'bytes=3000-' and done starts
				// at 3000.
				done = (int) tempFile.length();
				urlConnection.addRequestProperty("Range",
					"bytes=" + tempFile.length() + "-");
				fileOutput = new FileOutputStream(tempFile, true);
			} else {
				// Fresh start: an open-ended range from byte 0 and a truncating output stream.
				urlConnection.addRequestProperty("Range", "bytes=" + 0 + "-");
				fileOutput = new FileOutputStream(tempFile, false);
			}

			urlConnection.setRequestMethod("POST");
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			// getInputStream sends the request. On a ranged reply the content length counts only
			// the remaining bytes, which is why done is added to it to get the size of the whole
			// archive.
			InputStream inputStream = urlConnection.getInputStream();

			//Total size of the archive
			long total = done + urlConnection.getContentLength();

			BufferedInputStream inputBuffer = new BufferedInputStream(
				inputStream);
			BufferedOutputStream outputBuffer = new BufferedOutputStream(
				fileOutput);
			byte[] data = new byte[1024];

			//Compute the overall download progress
			int currentProgress = (int) ((float) done / total * divider);
			// Maps bytes to the download share. With done 512 of total 1024 and divider 85, the
			// bar shows (int)(0.5 * 85) = 42; the value is also kept in progressBase as the
			// starting point for the next step.
			publishProgress(new Integer[] { currentProgress });
			progressBase = currentProgress;
			int read;
			// Copies in 1 KB chunks and publishes after every chunk; publishProgress hands each
			// value to onProgressUpdate on the UI thread.
			while ((read = inputBuffer.read(data)) != -1) {
				done += read;
				outputBuffer.write(data, 0, read);
				//Compute the overall download progress
				currentProgress = (int) ((float) done / total * divider);
				publishProgress(new Integer[] { currentProgress });
				progressBase = currentProgress;
			}
			// Closing the buffered output flushes its remaining bytes to temp.zip. If a read or
			// write throws earlier, these closes are skipped and the catch below only logs.
			inputBuffer.close();
			outputBuffer.close();

			// If there is a page archive, download the extra files separately.
			if (hasPages) {
				// The pages archive lives in a subfolder named after the last segment of destDir,
				// the same folder from which extractArchives later reads pagetemp.zip and into
				// which it extracts the pages.
				File dirPages = new File(destDir + File.separator
					+ AppUtils.getFileNameFromUri(destDir));

				if (!dirPages.isDirectory()) {
					if (!dirPages.mkdirs()) {
					}
				}
				File tempPages = new File(destDir + File.separator
					+ AppUtils.getFileNameFromUri(destDir) + File.separator
					+ "pagetemp.zip");
				//Resume downloading if the temporary zip file exists.
				int pagesDone = 0;
				url = new URL(pagesUrl);
				urlConnection = (HttpURLConnection) url.openConnection();
				FileOutputStream fileOutputPages;
				// Same resume logic as for temp.zip, here based on the length of pagetemp.zip.
				if (tempPages.exists()) {
					done = (int) tempPages.length();
					urlConnection.addRequestProperty("Range",
						"bytes=" + tempPages.length() + "-");
					fileOutputPages = new FileOutputStream(tempPages, true);
				} else {
					done = 0;
					urlConnection.addRequestProperty("Range", "bytes=" + done
						+ "-");

					fileOutputPages = new FileOutputStream(tempPages, false);
				}
				urlConnection.setRequestMethod("POST");
				urlConnection.setDoInput(true);
				urlConnection.setDoOutput(true);
				inputStream = urlConnection.getInputStream();

				//Total size for the page archive.
				total = done + urlConnection.getContentLength();

				BufferedInputStream inputPagesBuffer = new BufferedInputStream(
					inputStream);
				BufferedOutputStream outputPagesBuffer = new BufferedOutputStream(
					fileOutputPages);
				data = new byte[1024];
				// Progress reached by the first archive
				int pagesBase = progressBase;
				// The pages share is added on top of pagesBase, the value reached by the main
				// archive. With pagesBase 45 and half of a fresh pages download received, the bar
				// reads 45 + (int)(0.5 * 40) = 65.
				currentProgress = pagesBase
					+ (int) ((float) pagesDone / total * dividerPages);
				publishProgress(new Integer[] { currentProgress });
				progressBase = currentProgress;
				while ((read = inputPagesBuffer.read(data)) != -1) {
					pagesDone += read;
					outputPagesBuffer.write(data, 0, read);
					// Compute the overall download progress
					currentProgress = pagesBase
						+ (int) ((float) pagesDone / total * dividerPages);
					publishProgress(new Integer[] { currentProgress });
					progressBase = currentProgress;
				}
				inputPagesBuffer.close();
				outputPagesBuffer.close();
				urlConnection.disconnect();
			}

		} catch (IOException e) {
			// Download errors are only logged. runInBackground does not see them and goes on to
			// extractArchives with whatever temp.zip holds.
			e.printStackTrace();
		}

	}

	/**
	 * Deletes the temporary zip archives and files
	 */
	private void deleteTempFiles() {
		// Called from the catch blocks of runInBackground. It removes temp.zip and, for a new book
		// (action 33), the extracted folder destDir/<last path segment> with everything in it.
		// pagetemp.zip sits inside that folder, so for an update it is left in place.
		File zip = new File(destDir + File.separator + "temp.zip");
		if (zip.exists()) {
			zip.delete();
		}
		// New book
		if (action == 33) {
			String folderName = AppUtils.getFileNameFromUri(destDir);
			File fileName = new File(destDir + File.separator + folderName);
			if (fileName.isDirectory()) {
				AppUtils.deleteRecursive(fileName);
			}
		}
	}

	/**
	 * Extracts the contents of the archive(s).
	 */
	private void extractArchives() throws ZipException, IOException {

		int done;
		int progress;
		int tempProgress;

		done = 0;
		String tempFile = destDir + File.separator + "temp.zip";
		String tempPagesFile = destDir + File.separator
			+ AppUtils.getFileNameFromUri(destDir) + File.separator
			+ "pagetemp.zip";

		progress = 0;
		tempProgress = 0;
		// Extraction shares are 5 for each archive when there are two, or 10 for a single archive.
		// They are added to progressBase, which downloadZip left at the download's final value.
		int divider = 5, dividerPages = 5;
		if (!hasPages) {
			divider = 10;
			dividerPages = 0;
		}

		ZipFile lzip = new ZipFile(tempFile);
		if (lzip.isEncrypted()) {
		}
		// getFileHeaders reads the archive's central directory; a missing or unreadable temp.zip
		// raises ZipException, which runInBackground turns into cleanup.
		List<FileHeader> fileHeaderList = lzip.getFileHeaders();
		// count includes directory entries but done counts only files, so the extraction share
		// ends below its full value when the archive contains folders.
		int count = fileHeaderList.size();
		for (int i = 0; i < fileHeaderList.size(); i++) {
			FileHeader header = fileHeaderList.get(i);
			if (header != null) {
				// Entry names are joined to destDir as written in the archive, and checkInsideDir
				// rejects any that resolve outside it before anything is written.
				String outFilePath = destDir + File.separator
					+ header.getFileName();
				File outFile = new File(outFilePath);
				checkInsideDir(new File(destDir), outFile);
				
				// Files are copied through 4 KB buffers after any missing parent folders are
				// created; directory entries are only created as folders.
				if (!header.isDirectory()) {
					File parentDir = outFile.getParentFile();
					if (!parentDir.exists()) {
						parentDir.mkdirs();
					}
					
					ZipInputStream inputStream = lzip.getInputStream(header);
					OutputStream outputStream = new FileOutputStream(outFile);
					byte[] bufferReadData = new byte[4096];
					int readBytes = -1;
					
					while ((readBytes = inputStream.read(bufferReadData)) != -1) {
						outputStream.write(bufferReadData, 0, readBytes);
					}
					closeStreams(inputStream, outputStream);
					// applyFileAttributes copies the attributes stored in the header onto the
					// written file.
					UnzipUtil.applyFileAttributes(header, outFile);
					done++;
					// With 3 of 12 files done, divider 10 and a base of 85, the bar reads
					// (int)(0.25 * 10) + 85 = 87.
					tempProgress = (int) ((float) done / count * divider)
						+ progressBase;
					publishProgress(new Integer[] { tempProgress });
				} else {
					outFile.mkdirs();
				}
			}
		}
		// temp.zip is deleted only after every entry was written; an exception before this point
		// leaves it in place for deleteTempFiles.
		new File(tempFile).delete();
		// If the archive held no files, tempProgress is still 0 here, so progressBase is set to 0.
		progress = tempProgress;
		progressBase = progress;
		if (hasPages) {
			// The pages archive is read from the book subfolder and unpacked into that same
			// subfolder.
			lzip = new ZipFile(tempPagesFile);
			if (lzip.isEncrypted()) {
			}
			fileHeaderList = lzip.getFileHeaders();
			int countPages = fileHeaderList.size();
			done = 0;

			for (int i = 0; i < fileHeaderList.size(); i++) {
				FileHeader header = fileHeaderList.get(i);
				// Each page entry keeps only the part of its name after the last '/' and is moved
				// under "pages"; a name without '/' is kept whole.
				String oldFileName = header.getFileName();
				// For example 'scans/p1.jpg' becomes 'pages/p1.jpg'; two entries with the same
				// final name write to the same file, the later one replacing the earlier. A
				// directory entry such as 'scans/' reduces to 'pages' plus a separator, so it only
				// creates the pages folder.
				header.setFileName("pages" + File.separator
					+ oldFileName.substring(oldFileName.lastIndexOf('/') + 1,
						oldFileName.length()));
				if (header != null) {
					String outFilePath = destDir + File.separator
						+ AppUtils.getFileNameFromUri(destDir)
						+ File.separator + header.getFileName();
					File outFile = new File(outFilePath);
					// The check uses the book subfolder as its base, since that is where these
					// entries are written.
					checkInsideDir(new File(destDir + File.separator
						+ AppUtils.getFileNameFromUri(destDir)), outFile);
					if (!header.isDirectory()) {
						File parentDir = outFile.getParentFile();
						if (!parentDir.exists()) {
							parentDir.mkdirs();
						}
						ZipInputStream inputStream = lzip.getInputStream(header);
						OutputStream outputStream = new FileOutputStream(
							outFile);
						byte[] bufferReadData = new byte[4096];
						int readBytes = -1;
						while ((readBytes = inputStream.read(bufferReadData)) != -1) {
							outputStream.write(bufferReadData, 0, readBytes);
						}
						closeStreams(inputStream, outputStream);
						UnzipUtil.applyFileAttributes(header, outFile);
						done++;
						// The pages share follows the main archive's. With a base of 90 and all 20
						// page files done, the bar reads 90 + 5 = 95.
						tempProgress = progressBase
							+ (int) ((float) done / countPages * dividerPages);
						publishProgress(new Integer[] { tempProgress });
					} else {
						outFile.mkdirs();
					}
				}
			}
			new File(tempPagesFile).delete();
			progress = tempProgress;
			progressBase = progress;
		}
	}

	/**
	 * Downloads, extracts and parses the archive(s). Deletes the temporary
	 * files on failure.
	 * 
	 * @param params
	 *            Paths to the zip archive(s)
	 */
	protected Void runInBackground(String... params) {
		 // phase is written here on the worker thread and read on the UI thread whenever progress
		 // is shown.
		 phase = PHASE_DOWNLOADING;
		 
		// If the parameters contains a second element, then we need to download an additional zip archive.
		if (params.length == 2) {
			if (!params[1].equals("")) {
				hasPages = true;
			}
		}

		// downloadZip reports no failure, so the steps below always run and decide the outcome.
		downloadZip(params);
		try {
			// completed becomes true only if extraction and parsing both return. Any of the four
			// caught exception types deletes the temporary files and leaves completed false, which
			// finishTask reports as a failure; other runtime exceptions are not caught here.
			phase = PHASE_EXTRACTING;
			extractArchives();
			phase = PHASE_PARSING;
			parseBookXml();
			completed = true;		
		} catch (ZipException e) {
			deleteTempFiles();
			e.printStackTrace();
		} catch (IOException e) {
			deleteTempFiles();
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			deleteTempFiles();
			e.printStackTrace();	
		} catch (NumberFormatException e) {
			// NumberFormatException comes from parseBookXml when a numeric XML value or a required
			// hotspot field is missing or is not a number, since Integer.parseInt throws it for
			// null too.
			deleteTempFiles();
			e.printStackTrace();
		} 

		return null;
	}

	/**
	 * Read the contents template for the magazine in XML and the database with
	 * the table of contents
	 * 
	 * @throws XmlPullParserException
	 */
	public void parseBookXml() throws IOException, XmlPullParserException {
		// Extract the magazine file name from the destination directory for the
		// magazine.

		int progressvalue = 0;
		// The book name is the last '/'-separated segment of destDir. It names the database, the
		// preference file and the subfolder holding the configuration; for example, destDir
		// '/x/books/mag1' gives the folder '/x/books/mag1/mag1'.
		String[] npath = destDir.split("/");
		String bookPathName = npath[npath.length - 1];
		String bookFolder = destDir + File.separator + bookPathName;

		Map<String, String> parsingMap = new HashMap<String, String>();
		boolean insideEntry = false;
		int Pagenumber = 0;
		String value = "";
		MagazineDatabase database = MagazineDatabase
			.getInstance(context, bookPathName);
		// clearAll is called on the book's database before the first insert of this parse.
		database.clearAll();
		ContentValues contentValues = new ContentValues();
		ContentValues values = new ContentValues();

		// Parse the XML contents file
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(false);
		XmlPullParser book_parser = factory.newPullParser();
		// The configuration file name comes from AppConfig, not from the configFileName field of
		// this class.
		File bookconfigtemplate = new File(bookFolder + File.separator
			+ AppConfig.configFileName);
		if (!bookconfigtemplate.isFile()) {
			// A missing file fails when it is read below
		}
		// A first pass only counts lines, so that the parser's line number can be turned into
		// progress. A missing file throws FileNotFoundException here, which is an IOException.
		BufferedReader breader = new BufferedReader(new FileReader(
			bookconfigtemplate));
		int xmlLineCount = 0;
		while ((breader.readLine()) != null)
			xmlLineCount++;
		breader.close();
		FileInputStream bookConfigFile = new FileInputStream(bookconfigtemplate);		
		book_parser.setInput(new InputStreamReader(bookConfigFile));
		int eventType = book_parser.getEventType();
		// Values are stored in the SharedPreferences file named after the book; each put below is
		// committed on its own.
		editor = context.getSharedPreferences(bookPathName, Context.MODE_PRIVATE).edit();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			int currentLine = book_parser.getLineNumber();
			progressvalue = (int) ((float) currentLine / xmlLineCount * 10);		
			progressvalue=progressBase+progressvalue;
			publishProgress(new Integer[] { progressvalue });
			if (eventType == XmlPullParser.START_DOCUMENT) {
			} else if (eventType == XmlPullParser.START_TAG) {
				// value remembers the latest start tag name so that the TEXT branch knows which
				// setting the text belongs to.
				value = book_parser.getName();
				if (!book_parser.getName().equals("page")) {
					// A start_end_coor element opens a hotspot and gets a fresh map. Inside it,
					// each other child tag's name overwrites 'type', so the last child tag names
					// the hotspot type; 'page' tags never touch the map.
					if (book_parser.getName().equals("start_end_coor")) {
						insideEntry = true;
						parsingMap = new HashMap<String, String>();
					} else if (insideEntry) {
						parsingMap.put("type", book_parser.getName());
					}
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				// At the end of a hotspot its map becomes one BookSettings row tied to the current
				// Pagenumber. x, y, width and height must be present and numeric or parseInt
				// throws; a present t_x requires t_y, t_width and t_height as well.
				if (book_parser.getName().equals("start_end_coor")) {
					insideEntry = false;
					String hotspotType;
					String icon_before;
					String icon_after;
					BookSettings pageSetting = new BookSettings();

					hotspotType = parsingMap.get("type");
					icon_before = parsingMap.get("icon_before");
					icon_after = parsingMap.get("icon_after");

					int x = Integer.parseInt(parsingMap.get("x"));
					int y = Integer.parseInt(parsingMap.get("y"));
					int width = Integer.parseInt(parsingMap
						.get("width"));
					int height = Integer.parseInt(parsingMap
						.get("height"));
					String icon = parsingMap.get("asset");
					int pad_left=0, pad_top=0, pad_right=0,pad_bottom=0;
					if (parsingMap.get("t_x")!=null){
						 pad_left = Integer.parseInt(parsingMap
								.get("t_x"));
							 pad_top = Integer.parseInt(parsingMap
								.get("t_y"));
								 pad_right = Integer.parseInt(parsingMap
								.get("t_width"));
								 pad_bottom = Integer.parseInt(parsingMap
								.get("t_height"));
						
					}

					String autoplay = parsingMap.get("autoplay");
					String attribute = parsingMap.get("DISP_ATTRIB");
					String ctrl = parsingMap.get("CTRL");
					String to_page_number = parsingMap.get("to");
					String href_file = parsingMap.get("body");
					String attachment = parsingMap.get("attachment");
					String style = parsingMap.get("transition");
					String duration = parsingMap.get("duration");
					String video_type = parsingMap.get("video_type");
					boolean repeat=false;
					if (parsingMap.get("repeat")!=null){
						String str_repeat= parsingMap.get("repeat");
						// repeat is true only for exactly 'yes'; any other value, or a missing
						// attribute, gives false.
						if (str_repeat.equals("yes"))repeat=true;
					}
					boolean auto_transition = false;
					String transition_type = null;
					int transition_duration = 0;
					int transition_delay = 0;
					
					// The transition fields are read only when auto_transition is exactly 'yes',
					// and transition_duration and transition_delay must then be numbers.
					if (parsingMap.get("auto_transition") != null) {
						String autoTransition = parsingMap
							.get("auto_transition");
						if (autoTransition.equals("yes"))
							auto_transition = true;
						else {
							auto_transition = false;
						}
						if (auto_transition) {
							transition_type = parsingMap
								.get("transition_style");
							transition_duration = Integer
								.parseInt(parsingMap
									.get("transition_duration"));
							transition_delay = Integer
								.parseInt(parsingMap
									.get("transition_delay"));
						}
					}
					int open_delay = 0;
					int close_delay = 0;
					// Missing delays stay 0.
					if (parsingMap.get("open_delay") != null)
						open_delay = Integer.parseInt(parsingMap
							.get("open_delay"));
					if (parsingMap.get("close_delay") != null)
						close_delay = Integer.parseInt(parsingMap
							.get("close_delay"));

					String image_indicator = parsingMap
						.get("image_indicator");

					pageSetting.setPageIndex(Pagenumber);
					pageSetting.setHotspotNumber(0);
					pageSetting.setType(hotspotType);
					pageSetting.setIconBefore(icon_before);
					pageSetting.setIconAfter(icon_after);
					pageSetting.setIconX(x);
					pageSetting.setIconY(y);
					pageSetting.setIconWidth(width);
					pageSetting.setIconHeight(height);
					pageSetting.setAsset(icon);
					pageSetting.setAssetX(pad_left);
					pageSetting.setAssetY(pad_top);
					pageSetting.setAssetWidth(pad_right);
					pageSetting.setAssetHeight(pad_bottom);
					pageSetting.setAutoplay(autoplay);
					pageSetting.setDisplayMode(attribute);
					pageSetting.setAssetControl(ctrl);
					pageSetting.setOpenDelay(open_delay);
					pageSetting.setCloseDelay(close_delay);
					// The 'to', 'body' and 'attachment' values are stored through the email
					// setters of BookSettings.
					pageSetting.setEmailSubject(to_page_number);
					pageSetting.setEmailBody(href_file);
					pageSetting.setEmailAttachments(attachment);
					pageSetting.setGalleryTransition(style);
					pageSetting.setGalleryDurationText(duration);
					pageSetting.setVideoType(video_type);
					pageSetting.setRepeat(repeat);
					pageSetting.setTransition(auto_transition);
					pageSetting.setTransitionType(transition_type);
					pageSetting.setTransitionDuration(transition_duration);
					pageSetting.setTransitionDelay(transition_delay);
					pageSetting.setShowIndex(image_indicator);

					database.insertItem(pageSetting);

				}
			} else if (eventType == XmlPullParser.TEXT) {
				if (!book_parser.isWhitespace()) {
					// Non-blank text inside a hotspot becomes its asset, replacing any 'asset'
					// attribute set on the start tag. Outside a hotspot the text is routed by the
					// latest start tag name held in value.
					if (insideEntry) {
						// wrap the value
						parsingMap.put("asset", book_parser.getText());

					} else {
						// parse the value
						if (value.equals("docsrc")) {
							contentValues.put("doc_src", book_parser.getText());
							editor.putString("docsrc", book_parser.getText())
								.commit();
						} else if (value.equals("resolution")) {
							// A resolution such as '1024x768' is split on 'x' into width 1024 and
							// height 768; text without an 'x', or with parts that are not numbers,
							// throws.
							String[] dims = book_parser.getText().split("x");
							editor.putInt("resolutionWidth", Integer.parseInt(dims[0])).putInt("resolutionHeight", Integer.parseInt(dims[1])).commit();
						} else if (value.equals("preprocPNG")) {
							contentValues.put("pre_png", book_parser.getText());
							editor.putString("preprocPNG",
								book_parser.getText()).commit();
						} else if (value.equals("zoom")) {
							contentValues.put("zoom", book_parser.getText());
							// zoom and backgroudMusic match 'YES' exactly, while pageTransition
							// ignores case; any other text stores false.
							if (book_parser.getText().equals("YES"))
								editor.putBoolean("zoom", true).commit();
							else
								editor.putBoolean("zoom", false).commit();
						} else if (value.equals("orientation")) {
							contentValues.put("orientation",
								book_parser.getText());
							editor.putString("orientation",
								book_parser.getText()).commit();
						} else if (value.equals("backgroudMusic")) {
							// The tag is read as 'backgroudMusic' but stored under the key
							// 'backgroundMusic'.
							if (book_parser.getText().equals("YES"))
								editor.putBoolean("backgroundMusic", true)
									.commit();
							else
								editor.putBoolean("backgroundMusic", false)
									.commit();
						} else if (value.equals("pageTransition")) {
							if (book_parser.getText().equalsIgnoreCase("YES"))
								editor.putBoolean("pageTransition", true)
									.commit();
							else
								editor.putBoolean("pageTransition", false)
									.commit();
						} else if (value.equals("page_duration")) {
							// A page_duration becomes a PageInfo row for the page number most
							// recently set by a page_number attribute.
							int duration = Integer
								.parseInt(book_parser.getText());
							PageInfo info = new PageInfo();
							info.setPage(Pagenumber);
							info.setDuration(duration);
							database.insertPage(info);
						}

					}
				}
			}

			// getAttributeCount is -1 for events other than START_TAG, so this loop runs only on
			// start tags, after the branch above; this lets a start_end_coor tag's own attributes
			// land in its fresh map. Every attribute goes into the current map except page_number,
			// which sets Pagenumber for the hotspots and durations that follow.
			int countAttributes = book_parser.getAttributeCount();
			for (int i = 0; i < countAttributes; i++) {
				String attribute = book_parser.getAttributeName(i);
				String atVal = book_parser.getAttributeValue(i);
				if (attribute != null && !attribute.equals("page_number"))
					parsingMap.put(attribute, atVal);
				else
					Pagenumber = Integer.parseInt(atVal);
			}
			eventType = book_parser.next();

		}
		// The second stage reads the optional toc.xml from the same folder; without that file no
		// table of contents is stored.
		if (bookConfigFile != null)
			bookConfigFile.close();
		Map<String, String> tocParsingMap = null;
		boolean tocinsideEntry = false;
		factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(false);

		book_parser = factory.newPullParser();

		File toc_template = new File(bookFolder + File.separator + "toc.xml");
		if (toc_template.isFile()) {
			FileInputStream tocconfigfile = new FileInputStream(toc_template);
			book_parser.setInput(new InputStreamReader(tocconfigfile));
			eventType = book_parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					// Each toc element starts a map that is filled from its attributes. Its
					// non-blank text is stored as page_number, replacing a page_number attribute.
					if (book_parser.getName().equals("toc")) {
						tocParsingMap = new HashMap<String, String>();
						tocinsideEntry = true;
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					if (book_parser.getName().equals("toc")) {
						tocinsideEntry = false;
						String pageNumber = "";
						String title = "";
						String description = "";
						String title_thumb;
						TocEntry tocEntry = new TocEntry();

						// page_number must be numeric when the element ends, or
						// NumberFormatException is thrown; title, description and thumbnail may be
						// missing.
						pageNumber = tocParsingMap.get("page_number");
						title = tocParsingMap.get("title");
						description = tocParsingMap.get("description");
						title_thumb = tocParsingMap.get("thumbnail");
						int page = Integer.parseInt(pageNumber);

						tocEntry.setPage(page);
						tocEntry.setTitle(title);
						tocEntry.setDescription(description);
						tocEntry.setThumbnail(title_thumb);
						database.insertToc(tocEntry);

					}
				} else if (eventType == XmlPullParser.TEXT) {
					if (!book_parser.isWhitespace()) {
						if (tocinsideEntry) {
							tocParsingMap.put("page_number",
								book_parser.getText());
						}
					}
				}
				int tocCountAttributes = book_parser.getAttributeCount();
				for (int i = 0; i < tocCountAttributes; i++) {
					String tocAttribute = book_parser.getAttributeName(i);
					String atVal = book_parser.getAttributeValue(i);
					tocParsingMap.put(tocAttribute, atVal);

				}
				eventType = book_parser.next();

			}
			if (tocconfigfile != null)
				tocconfigfile.close();
		}
		progressBase=progressvalue;
	}

	/**
	 * Associate the download with the widgets in the local library view.
	 * 
	 * @param progress
	 *            Progress bar for the row
	 * @param layout
	 *            Relative layout
	 */
	public void attachViews(ProgressBar progress, RelativeLayout layout) {
		// Rebinds the task to a row, and the new bar immediately shows lastProgress. A null layout
		// clears statusText so that updateProgress stops writing labels, while a non-null progress
		// bar still receives values.
		progressBar = progress;
		if (progressBar != null) {
			progressBar.setProgress(lastProgress);
		}
		layoutRef = new WeakReference<RelativeLayout>(layout);
		// If there is a new layout, use it instead, otherwise set the
		// corresponding variables to null
		if (layout != null) {
			statusText = ((BookViewHolder)layout.getTag()).statusText;
			updateStatusText();
		} else {
			statusText = null;
		}
	}

	/**
	 * Store the version of a book that an update downloads
	 * 
	 * @param version
	 *            Version string
	 */
	public void setUpdateVersion(String version) {
		// Must be set before an update (action 22) finishes, because finishTask passes this value
		// to the store; without it the value passed is null.
		updateVersion = version;
	}

	/**
	 * Post execution tasks
	 */
	protected void finishTask(Void result) {
		// Runs on the UI thread. On success the task is unregistered, the row's cover is made
		// fully opaque and its overlay widgets are hidden, and the store is updated according to
		// action; an action other than 22 or 33 only unregisters and logs.
		super.onPostExecute(result);

		if (completed) {
			ShelfActivity.unregisterTask(bookId);
			RelativeLayout layout = layoutRef.get();
			switch(action) {
			case 33: // new book
				if (layout != null) {
					BookViewHolder holder = (BookViewHolder) layout.getTag();
					holder.cover.setAlpha(1.0f);
					holder.statusText.setVisibility(View.GONE);
					holder.progressBar.setVisibility(View.GONE);
					holder.ribbon.setVisibility(View.GONE);
					// A new book gets the new ribbon only when ShelfActivity.showPageNumbers is
					// false.
					if (!ShelfActivity.showPageNumbers) {
						holder.ribbon.setVisibility(View.VISIBLE);
						holder.ribbon.setImageResource(DrawableResources.new_ribbon);
					}
				}
				shelfStore.markLoaded(bookId); 
				break;
			case 22: // update of a downloaded book
				if (layout != null) {
					BookViewHolder holder = (BookViewHolder) layout.getTag();
					holder.cover.setAlpha(1.0f);
					holder.statusText.setVisibility(View.GONE);
					holder.progressBar.setVisibility(View.GONE);
					holder.ribbon.setVisibility(View.GONE);
				}		
				shelfStore.updateVersion(bookId, updateVersion);
				break;
			}
			BackgroundTasks.logDownloadSuccessEvent(bookId, sourceUrl, bookTitle);
		} else { // The download failed: clean up and show an error dialog.
			// if request is for a new book, then delete the existing temp file and
			// folder
			ShelfActivity.unregisterTask(bookId);
			// Failure repeats the temp.zip cleanup because the download step does not signal
			// errors and deleteTempFiles runs only for caught exceptions; for a new book the
			// extracted folder is removed as well.
			File zip = new File(destDir + File.separator + "temp.zip");
			if (zip.exists()) {
				zip.delete();
			}
			if (action == 33) {
				String folderName = AppUtils.getFileNameFromUri(destDir);
				File childFile = new File(destDir + File.separator + folderName);
				if (childFile.exists()) {
					AppUtils.deleteRecursive(childFile);
				}
			}

			RelativeLayout layout = layoutRef.get();
			if (layout != null) {
				BookViewHolder holder = (BookViewHolder) layout.getTag();
				switch(action) {
				case 33: // new book
					holder.statusText.setVisibility(View.GONE);
					holder.progressBar.setVisibility(View.GONE);
					break;
				case 22: // update of a downloaded book
					holder.cover.setAlpha(1.0f);
					holder.statusText.setVisibility(View.GONE);
					holder.progressBar.setVisibility(View.GONE);
					// A failed update shows the update ribbon again.
					holder.ribbon.setVisibility(View.VISIBLE);
					holder.ribbon.setImageResource(DrawableResources.update_ribbon);
					break;
				}
			}
			BackgroundTasks.logDownloadFailEvent(bookId, sourceUrl, bookTitle);
			// setup the alert builder
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			// The dialog is built with the context given to the constructor, and its button
			// dismisses it through ErrorDialogListener.
			builder.setMessage("Error, please try again").setTitle("ERROR");

			// add a button
			builder.setPositiveButton("CLOSE", new ErrorDialogListener(this));

			// create and show the alert dialog
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	/**
	 * Update the display with the download progress.
	 * 
	 * @param values
	 *            Download percentage completed
	 */
	protected void updateProgress(Integer... values) {
		super.onProgressUpdate(values);
		// Stored before the widgets are checked so that attachViews can restore it; the label is
		// refreshed from phase with every update.
		lastProgress = values[0];
		if (progressBar != null) {
			progressBar.setProgress(lastProgress);
		}
		if (statusText != null) {
			updateStatusText();
		}
	}

	/**
	 * The AsyncTask callbacks only delegate: doInBackground to runInBackground on the worker
	 * thread, and onPostExecute and onProgressUpdate to finishTask and updateProgress on the UI
	 * thread.
	 */
	@Override
	protected Void doInBackground(String[] params) {
		return runInBackground(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		finishTask(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Without a live row the task still runs, but progressBar stays null and no bar is drawn
		// until attachViews supplies one.
		RelativeLayout layout = layoutRef.get();
		if (layout != null) {
			BookViewHolder holder = (BookViewHolder) layout.getTag();
			progressBar = holder.progressBar;
			progressBar.setMax(MAX_PROGRESS);
			// Resets the bar and lastProgress to 0 through the normal progress path.
			publishProgress(new Integer[] { 0 });
			progressBar.setVisibility(View.VISIBLE);
			statusText = holder.statusText;
			statusText.setVisibility(View.VISIBLE);
			statusText.setText("Loading");
		}
	}

	@Override
	protected void onProgressUpdate(Integer[] values) {
		updateProgress(values);
	}

}

/*
 * The tests drive the book download screens end to end: the viewer's code screen, the reader's
 * code screen, the product list and the single-book screen, all running against an FtpStandIn
 * server on a free port. Each test writes issue folders with issue(), registers them as an account
 * and types the codes. It then waits with until() or nextStarted() for the next activity, because
 * the transfers run on real threads while the main looper is advanced by hand. The checks read the
 * files under the app's external files folder, its shared preferences and the row counts of its
 * SQLite tables. Much of the state is static and shared between tests, such as AppConfig's fields,
 * the InitialDataActivity flags and ReaderActivity.pager. For that reason setUp resets it and the
 * tests restore the flags they change.
 */
package com.jalrenia.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.jalrenia.ViewIds;
import com.jalrenia.config.BookSettings;
import com.jalrenia.config.ExtendedBookSettings;
import com.jalrenia.reader.ReaderActivity;
import com.jalrenia.reader.ReaderActivityTest;
import com.jalrenia.shelf.ShelfJobsTest;
import com.jalrenia.util.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import ftpserver.FtpStandIn;

@RunWith(RobolectricTestRunner.class)
public class ViewerFtpFlowTest {
	/**
	 * Config of a two-page book whose page 1 carries a video hotspot. issue() writes it, and later
	 * tests compare the local copy with it byte for byte to show that the config was not fetched
	 * again.
	 */
	static final String CONFIG = "<root><documentProperty><docsrc>PNG</docsrc><resolution>1024x768</resolution>"
			+ "<orientation>portrait</orientation></documentProperty>\n<page page_number=\"1\"><page_duration>5</page_duration>"
			+ ReaderActivityTest.hotspot(1, 2, "video", "DISP_ATTRIB=\"EB_FIT\" CTRL=\"HIDE\"", "a.mp4") + "</page>\n"
			+ "<page page_number=\"2\"></page></root>\n";

	/**
	 * Per-test folder that holds the server-side account homes.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Created fresh for each test; its port is read with getPort() and copied into
	 * AppConfig.ftpPort before each login.
	 */
	FtpStandIn server;
	/**
	 * The app's external files folder, where downloaded books are unpacked.
	 */
	File ext;

	@Before
	public void setUp() throws Exception {
		ShelfJobsTest.resetShelf(); // a book database left open by an earlier test is not reused
		server = new FtpStandIn(0);
		server.start();
		// The same name is also used as the database and preferences name, which is why
		// count("ViewItNow", ...) and getSharedPreferences("ViewItNow", 0) read this book's data.
		AppConfig.appFolderName = "ViewItNow"; // the single-book app renames it after its book
		ext = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Writes an issue folder: config, one page, and filelist.txt naming them with change markers. */
	static File issue(File dir, String page, String marker) throws Exception {
		write(new File(dir, AppConfig.configFileName), CONFIG);
		write(new File(dir, "pages/page1.png"), page);
		write(new File(dir, "toc.xml"), "<root><toc title=\"T\">1</toc></root>");
		// Each filelist line is path,marker,1,1. The config and toc keep marker 1, so only the
		// page and the list itself change with marker. For example, issue(home, "NEW", "b") writes
		// "/pages/page1.png,b,1,1".
		write(new File(dir, "filelist.txt"), "/" + AppConfig.configFileName + ",1,1,1\n/toc.xml,1,1,1\n/pages/page1.png,"
				+ marker + ",1,1\n/filelist.txt," + marker + ",1,1\n");
		return dir;
	}

	static void write(File f, String text) throws Exception {
		// Creates parent folders so that nested paths such as pages/page1.png can be written.
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	/** Runs the main looper until cond holds (background tasks run on real threads). */
	static void until(Callable<Boolean> cond) throws Exception {
		// At most 400 rounds of 25 ms looper time plus a 25 ms sleep, which is about 10 s. The
		// final assertion checks cond again, so a timeout fails the test instead of returning
		// quietly.
		for (int i = 0; i < 400 && !cond.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
			Thread.sleep(25);
		}
		assertTrue("timed out", cond.call());
	}

	/** Starts the code screen as the splash does for start target 1, pointed at the stand-in. */
	InitialDataActivity login(String code1, String code2) {
		BookSettings settings = new BookSettings("Jalrenia", 1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InitialDataActivity.class)
				.putExtra("settings", settings);
		InitialDataActivity a = Robolectric.buildActivity(InitialDataActivity.class, intent).setup().get();
		// The port is set after the screen is built but before the click, because the connection
		// is made only by the login click.
		AppConfig.ftpPort = server.getPort();
		((EditText) a.findViewById(ViewIds.inputUsername)).setText(code1);
		((EditText) a.findViewById(ViewIds.inputPassword)).setText(code2);
		a.findViewById(ViewIds.btnLogin).performClick();
		return a;
	}

	static Intent nextStarted(Activity a, Class<?> cls) throws Exception {
		// A one-element array, because the lambda cannot assign to a local variable.
		Intent[] got = new Intent[1];
		until(() -> {
			Intent i = shadowOf(a).getNextStartedActivity();
			// Each poll takes one started intent off the queue. Intents for other classes are
			// dropped, and polling stops at the first intent for cls.
			if (i != null && i.getComponent().getClassName().equals(cls.getName())) got[0] = i;
			return got[0] != null;
		});
		return got[0];
	}

	static int count(String db, String table) {
		// Opens the named database read-only from the app's database folder; it is closed in
		// finally even if the query throws.
		SQLiteDatabase d = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
				.getDatabasePath(db).getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = d.rawQuery("SELECT COUNT(*) FROM " + table, null)) {
			c.moveToFirst();
			return c.getInt(0);
		} finally {
			d.close();
		}
	}

	@Test
	public void singleProductAccountDownloadsParsesAndOpensReader() throws Exception {
		// The page starts as empty text and is then replaced by a real 60x80 PNG, so that the
		// reader can decode it in showsPage1.
		File home = issue(tmp.newFolder("single"), "", "a");
		ReaderActivityTest.png(new File(home, "pages/page1.png"), 60, 80, 0x336699);
		// The account is registered under a full name, while the screen is typed only the part
		// before the @.
		server.addAccount("code1@files.example", "code2", home);
		InitialDataActivity a = login("code1", "code2");

		Intent reader = nextStarted(a, ReaderActivity.class);
		File issue = new File(ext, "ViewItNow");
		assertEquals(issue.getPath(), reader.getStringExtra("issuePath"));
		assertEquals("ViewItNow", reader.getStringExtra("magName"));
		// Two mypage rows for CONFIG's two pages, one mymagazine row for the book and one toc row
		// for the single toc entry.
		assertEquals(2, count("ViewItNow", "mypage"));
		assertEquals(1, count("ViewItNow", "mymagazine"));
		assertEquals(1, count("ViewItNow", "toc"));
		showsPage1(reader, 2);
	}

	/** Starts the reader with the intent it was given: it shows page 1 of the book's pages. */
	static void showsPage1(Intent intent, int pages) throws Exception {
		ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, intent).setup().get();
		try {
			// The static pager holds a page view tagged with its page number; inside it, the view
			// tagged overlay is the page image, whose drawable appears only after the background
			// decode.
			ImageView page1 = (ImageView) ReaderActivity.pager.findViewWithTag(1).findViewWithTag("overlay");
			until(() -> page1.getDrawable() != null);
			assertEquals("1 of " + pages, ((TextView) reader.findViewById(ViewIds.pageIndicator)).getText().toString());
		} finally {
			// Runs in finally so the static page timer and the reader are shut down even when an
			// assertion fails.
			ReaderActivity.cancelPageTimer();
			reader.exitReader();
		}
	}

	@Test
	public void multiProductAccountListsProductsAndUpdatesTheChosenOne() throws Exception {
		// Two subfolders in one home make this a multi-product account, so the login lists the
		// products instead of opening a reader.
		File home = tmp.newFolder("multi");
		issue(new File(home, "Alpha"), "ALPHA", "a");
		issue(new File(home, "Beta"), "BETA", "a");
		server.addAccount("m1@files.example", "m2", home);
		InitialDataActivity a = login("m1", "m2");

		Intent list = nextStarted(a, SelectProductActivity.class);
		assertEquals(2, list.getStringArrayListExtra("productList").size());
		SelectProductActivity s = Robolectric.buildActivity(SelectProductActivity.class, list).setup().get();
		// The index is looked up by name because the test does not rely on the list's order.
		int beta = list.getStringArrayListExtra("productList").indexOf("Beta");
		s.productList.performItemClick(null, beta, beta);
		s.findViewById(ViewIds.update).performClick();

		Intent reader = nextStarted(s, ReaderActivity.class);
		assertEquals("Beta", reader.getStringExtra("magName"));
		assertEquals("BETA", read(new File(ext, "Beta/pages/page1.png")));
		// After the update, the chosen product's folder holds its own page text and a .nomedia
		// file.
		assertTrue(new File(ext, "Beta/.nomedia").isFile());
	}

	@Test
	public void readerCodeScreenDownloadsThenUpdatesOnlyChangedFiles() throws Exception {
		File home = issue(tmp.newFolder("reader"), "OLD", "a");
		server.addAccount("r1@files.example", "r2", home);
		com.jalrenia.reader.InitialDataActivity a = readerLogin();

		Intent reader = nextStarted(a, ReaderActivity.class);
		File issue = new File(ext, "ViewItNow");
		assertEquals(issue.getPath(), reader.getStringExtra("issuePath"));
		assertEquals("OLD", read(new File(issue, "pages/page1.png")));
		assertEquals(1, count("ViewItNow", "mymagazine"));
		assertEquals(1, count("ViewItNow", "toc"));

		// The page's marker changes, the config's does not: only the page is fetched again.
		issue(home, "NEW", "b");
		// The config changes on the server but keeps marker 1, so the local copy checked below
		// must still equal CONFIG.
		write(new File(home, AppConfig.configFileName), "changed but same marker");
		reader = nextStarted(readerLogin(), ReaderActivity.class);
		assertEquals("NEW", read(new File(issue, "pages/page1.png")));
		assertEquals(CONFIG, read(new File(issue, AppConfig.configFileName)));
	}

	com.jalrenia.reader.InitialDataActivity readerLogin() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.jalrenia.reader.InitialDataActivity.class)
				.putExtra("settings", new BookSettings("Jalrenia", 1));
		com.jalrenia.reader.InitialDataActivity a = Robolectric.buildActivity(
				com.jalrenia.reader.InitialDataActivity.class, intent).setup().get();
		AppConfig.ftpPort = server.getPort();
		// The reader's download is started with external storage reported as mounted.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		a.usernameInput.setText("r1");
		a.passwordInput.setText("r2");
		a.loginButton.performClick();
		return a;
	}

	@Test
	public void readerPauseLeavesTheIssueIncompleteAndResumeFetchesOnlyWhatWasLeft() throws Exception {
		File home = issue(tmp.newFolder("pause"), "PAGE", "a");
		server.addAccount("r1@files.example", "r2", home);
		com.jalrenia.reader.InitialDataActivity a = readerLogin();
		// The download keeps its progress in these preferences: the current file, isFileComplete
		// and isDownloadComplete.
		SharedPreferences prefs = a.getSharedPreferences("ViewItNow", 0);
		File page = new File(ext, "ViewItNow/pages/page1.png");
		pauseOnPage(page, prefs, "PAGE");
		assertFalse(prefs.getBoolean("isDownloadComplete", false));
		// The local filelist.txt is not written while the download is paused.
		assertFalse(new File(ext, "ViewItNow/filelist.txt").exists());
		assertEquals("Resume!", a.loginButton.getText().toString());
		// The config was transferred before the pause, so this server-side change must not reach
		// the local copy on resume.
		write(new File(home, AppConfig.configFileName), "changed"); // fetched before the pause: not again
		resumeOnPage(a, page, prefs, "PAGE");
		assertEquals(CONFIG, read(new File(ext, "ViewItNow/" + AppConfig.configFileName)));
		assertTrue(prefs.getBoolean("isDownloadComplete", false));

		// An update paused and resumed: the resume's second check in this screen counts each list once.
		issue(home, "NEW", "b");
		// A fresh login with marker b pauses and resumes an update, which covers the second pass.
		a = readerLogin();
		pauseOnPage(page, prefs, "NEW");
		resumeOnPage(a, page, prefs, "NEW");
	}

	/** Makes the page's local file a pipe, so its transfer waits for the test, and pauses there. */
	static void pauseOnPage(File page, SharedPreferences prefs, String content) throws Exception {
		// A leftover page file is removed so that mkfifo can create the named pipe in its place;
		// exit code 0 confirms that it did.
		page.getParentFile().mkdirs();
		page.delete();
		assertEquals(0, new ProcessBuilder("mkfifo", page.getPath()).start().waitFor());
		// Absent keys default to complete, so the wait ends only once the download has recorded
		// this page as the file in progress.
		until(() -> "/pages/page1.png".equals(prefs.getString("file", "")) && !prefs.getBoolean("isFileComplete", true));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the pause click's posted work before the pipe is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Opening the pipe for reading lets the blocked write go through, so the page's content is
		// read here.
		assertEquals(content, read(page));
		FutureTask<Object> ended = new FutureTask<>(() -> null); // runs once the paused task has ended
		// SERIAL_EXECUTOR runs its tasks one at a time, so this empty task finishes only after the
		// paused download task has returned.
		AsyncTask.SERIAL_EXECUTOR.execute(ended);
		ended.get(10, TimeUnit.SECONDS);
	}

	/** Resume: the bar starts at the 2 of 4 files done, the page comes through the pipe, the reader opens. */
	static void resumeOnPage(com.jalrenia.reader.InitialDataActivity a, File page, SharedPreferences prefs,
			String content) throws Exception {
		a.loginButton.performClick();
		// The resume has reopened the page file when isFileComplete turns false.
		until(() -> !prefs.getBoolean("isFileComplete", true));
		assertEquals(45, ((ProgressDialog) ShadowAlertDialog.getLatestAlertDialog()).getProgress());
		assertEquals(content, read(page));
		page.delete();
		nextStarted(a, ReaderActivity.class);
	}

	@Test
	public void readerUpdateFetchesFilesAddedAtTheEndOfTheList() throws Exception {
		File home = issue(tmp.newFolder("added"), "OLD", "a");
		server.addAccount("r1@files.example", "r2", home);
		nextStarted(readerLogin(), ReaderActivity.class);
		write(new File(home, "pages/page2.png"), "TWO");
		// A new entry is appended after the existing lines with marker 1, so the update must fetch
		// a file that the local list does not hold.
		write(new File(home, "filelist.txt"), read(new File(home, "filelist.txt")) + "/pages/page2.png,1,1,1\n");
		nextStarted(readerLogin(), ReaderActivity.class);
		assertEquals("TWO", read(new File(ext, "ViewItNow/pages/page2.png")));
		// Page 1's marker is unchanged, so its local copy stays OLD.
		assertEquals("OLD", read(new File(ext, "ViewItNow/pages/page1.png")));
	}

	@Test
	public void readerDownloadRefusedByTheServerOpensNothing() throws Exception {
		server.addAccount("r1@files.example", "r2", issue(tmp.newFolder("refused"), "P", "a"));
		com.jalrenia.reader.InitialDataActivity a = Robolectric.buildActivity(com.jalrenia.reader.InitialDataActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), com.jalrenia.reader.InitialDataActivity.class)
						.putExtra("settings", new BookSettings("Jalrenia", 1))).setup().get();
		AppConfig.ftpPort = server.getPort();
		AppConfig.currentBookUrl = "r1";
		AppConfig.currentBookPath = "changed"; // the codes no longer hold when the download logs in
		// The download task is run directly, without the login click.
		new com.jalrenia.reader.ResumableDownloadTask(a).execute();
		// Waits until the progress dialog has been replaced by the result dialog.
		until(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertEquals("No internet connection! Please try again later.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// No reader is started after the refusal.
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void readerOfflineStartsWithoutExpansionFileAndRestartsOnExtractedBook() throws Exception {
		// Static flags are reset in finally so later tests run online again.
		com.jalrenia.reader.InitialDataActivity.offlineMode = true;
		com.jalrenia.reader.InitialDataActivity.expansionMode = true;
		com.jalrenia.reader.InitialDataActivity.issuePath = ""; // a new process
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.jalrenia.reader.InitialDataActivity.class)
				.putExtra("settings", new BookSettings("Jalrenia", 1));
		try {
			// No expansion file: the load ends (the screen hands on) instead of failing in the background.
			com.jalrenia.reader.InitialDataActivity a = Robolectric.buildActivity(
					com.jalrenia.reader.InitialDataActivity.class, intent).setup().get();
			// The screen finishes on its own when there is no expansion file to load.
			until(a::isFinishing);
			// Takes the started intent off the queue.
			shadowOf(a).getNextStartedActivity(); // the reader it hands on to, as after any failed load

			// A restart after the book was extracted opens it from its folder.
			issue(new File(ext, "Demo"), "PAGE", "a");
			// Marks the download as complete, so the next start opens the Demo folder written
			// above instead of downloading.
			a.getSharedPreferences("ViewItNow", 0).edit().putBoolean("isDownloadComplete", true).commit();
			a = Robolectric.buildActivity(com.jalrenia.reader.InitialDataActivity.class, intent).setup().get();
			Intent reader = nextStarted(a, ReaderActivity.class);
			assertEquals(new File(ext, "Demo").getPath(), reader.getStringExtra("issuePath"));
			assertEquals("Demo", reader.getStringExtra("magName"));
		} finally {
			com.jalrenia.reader.InitialDataActivity.offlineMode = false;
			com.jalrenia.reader.InitialDataActivity.expansionMode = false;
		}
	}

	@Test
	public void wrongCodesAreRefusedAndChangedFilesAloneAreFetchedAgain() throws Exception {
		File home = issue(tmp.newFolder("acct"), "P1", "a");
		server.addAccount("good@files.example", "pw", home);

		InitialDataActivity bad = login("good", "wrong");
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		assertEquals("Authentication failed. Your Code1 or Code2 is not correct.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// A refused login stores no user, and no book folder is created.
		assertEquals("", AppPreferences.getUser(bad));
		assertTrue(!new File(ext, "ViewItNow").exists());

		nextStarted(login("good", "pw"), ReaderActivity.class);
		File page = new File(ext, "ViewItNow/pages/page1.png");
		// Unchanged markers: nothing is fetched; a changed marker fetches that file alone.
		write(new File(home, "pages/page1.png"), "P2");
		nextStarted(login("good", "pw"), ReaderActivity.class);
		assertEquals("P1", read(page));
		// Marker b on the page fetches only that page. The config is again changed without a new
		// marker and must stay equal to CONFIG.
		issue(home, "P3", "b");
		write(new File(home, AppConfig.configFileName), "changed but same marker");
		nextStarted(login("good", "pw"), ReaderActivity.class);
		assertEquals("P3", read(page));
		assertEquals(CONFIG, read(new File(ext, "ViewItNow/" + AppConfig.configFileName)));
	}

	@Test
	public void singleBookAppUnpacksTheBundledBookAndOpensIt() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleBookAppActivity.class)
				.putExtra("settings", new BookSettings("Jalrenia", 3));
		SingleBookAppActivity a = Robolectric.buildActivity(SingleBookAppActivity.class, intent).setup().get();

		Intent reader = nextStarted(a, ReaderActivity.class);
		assertEquals(new File(ext, "SampleBook").getPath(), reader.getStringExtra("issuePath"));
		assertEquals("SampleBook", reader.getStringExtra("magName"));
		// The bundled book has two pages and two toc entries, and the unpack marks the download as
		// complete.
		assertTrue(new File(ext, "SampleBook/pages/page2.png").isFile());
		assertEquals(2, count("SampleBook", "mypage"));
		assertEquals(2, count("SampleBook", "toc"));
		assertTrue(BookPreferences.isDownloadComplete(a));
		showsPage1(reader, 2);
	}

	/** Waits for a message dialog other than before (progress dialogs aside) and gives its message. */
	static String nextMessage(android.app.AlertDialog before) throws Exception {
		// Compared by identity with before, so a dialog that is already showing is not taken as
		// the next one.
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != before
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void wrongCodesAndDownloadShowTheirDialogsOnAThemeWithoutTitleDivider() throws Exception {
		server.addAccount("t1@files.example", "t2", issue(tmp.newFolder("material"), "", "a"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InitialDataActivity.class)
				.putExtra("settings", new BookSettings("Jalrenia", 1));
		InitialDataActivity a = Robolectric.buildActivity(InitialDataActivity.class, intent).setup().get();
		a.setTheme(android.R.style.Theme_Material); // its dialogs have no android:id/titleDivider
		AppConfig.ftpPort = server.getPort();
		((EditText) a.findViewById(ViewIds.inputUsername)).setText("t1");
		((EditText) a.findViewById(ViewIds.inputPassword)).setText("wrong");
		a.findViewById(ViewIds.btnLogin).performClick();
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		assertEquals("Authentication failed. Your Code1 or Code2 is not correct.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		((EditText) a.findViewById(ViewIds.inputPassword)).setText("t2");
		a.findViewById(ViewIds.btnLogin).performClick();
		nextStarted(a, ReaderActivity.class);
	}

	@Test
	public void lostConnectionIsAnErrorNotWrongCodes() throws Exception {
		File home = tmp.newFolder("lost");
		issue(new File(home, "Alpha"), "ALPHA", "a");
		server.addAccount("l1@files.example", "l2", home);
		Intent list = nextStarted(login("l1", "l2"), SelectProductActivity.class);
		SelectProductActivity s = Robolectric.buildActivity(SelectProductActivity.class, list).setup().get();
		s.productList.performItemClick(null, 0, 0);
		int closed;
		// Binds a free port and closes it at once, so connections to that port are refused.
		try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		// No server before the file list is fetched ...
		AppConfig.ftpPort = closed;
		s.findViewById(ViewIds.update).performClick();
		// Fails while the file list is being fetched.
		assertEquals("Error while getting your files. Please try again.", nextMessage(null));
		android.app.AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		// ... and none once the file list is in, before the files are fetched.
		AppConfig.ftpPort = server.getPort();
		s.findViewById(ViewIds.update).performClick();
		File fetched = new File(ext, "Alpha/" + AppConfig.fileListTempName);
		// Waits for the temporary file list, without failing on timeout, and then closes the port
		// so that the file transfers fail instead.
		for (int i = 0; i < 400 && !fetched.exists(); i++) Thread.sleep(25);
		AppConfig.ftpPort = closed;
		// A dialog other than the first one is required, so the second error is a new dialog.
		assertEquals("Error while getting your files. Please try again.", nextMessage(shown));
	}

	/** A single book kept in the app's expansion file main.1. */
	static class ExpansionBook extends ExtendedBookSettings {
		/**
		 * Makes the book settings report an expansion file of version 1 under the name Jalrenia.
		 */
		@Override public boolean isExpansion() { return true; }
		@Override public int getExpansionVersion() { return 1; }
		@Override public String getName() { return "Jalrenia"; }
	}

	@Test
	public void singleBookAppWithoutItsExpansionFileShowsAnErrorAndStaysIncomplete() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleBookAppActivity.class)
				.putExtra("settings", new ExpansionBook());
		try {
			SingleBookAppActivity a = Robolectric.buildActivity(SingleBookAppActivity.class, intent).setup().get();
			assertEquals("Error while getting your files. Please try again.", nextMessage(null));
			assertFalse(BookPreferences.isDownloadComplete(a));
			// Three seconds of looper time pass to show that no reader is started later either.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
			assertEquals(null, shadowOf(a).getNextStartedActivity());
		} finally {
			// The screen sets this static flag from its settings, so it is cleared for the tests
			// that follow.
			SingleBookAppActivity.isExpansion = false;
		}
	}

	@Test
	public void tocWhoseRootCarriesAnAttributeIsRead() throws Exception {
		File dir = issue(tmp.newFolder("toc"), "", "a");
		// The toc root carries an attribute, and its single entry must still produce one toc row.
		write(new File(dir, "toc.xml"), "<root version=\"1\"><toc title=\"T\">1</toc></root>");
		DocumentParser.loadDocumentData(RuntimeEnvironment.getApplication(), dir.getPath(), "TocBook", 10, 0, null);
		assertEquals(1, count("TocBook", "toc"));
	}
}

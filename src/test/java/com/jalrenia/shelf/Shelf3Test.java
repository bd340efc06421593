/*
 * Drives the pager shelf through Robolectric against a local shelf server fed from a temporary
 * sample catalogue, which is started and stopped around each test. Most tests open the shelf the
 * way the launcher and splash do (open), then tap pages, dialogs, the menu or the search field.
 * They then poll the main looper with waitFor until the loads or downloads they started have
 * finished. Static shelf state is cleared before and after every test through resetShelf, because
 * it outlives any one activity. coverDownloads instead calls CoverLoadTask directly against a raw
 * socket server that sends malformed responses.
 */
package com.jalrenia.shelf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jalrenia.Layouts;
import com.jalrenia.LauncherActivity;
import com.jalrenia.R;
import com.jalrenia.ViewIds;
import com.jalrenia.config.BookSettings;
import com.jalrenia.reader.MagazineDatabase;
import com.jalrenia.reader.ReaderActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import shelfserver.SampleCatalogue;
import shelfserver.ShelfServer;

/**
 * J8, the pager shelf (Shelf3Activity), against the stand-in shelf server (stubs/shelfserver, the
 * port of res/values/settings.xml), begun behind the splash's device check with the launcher's
 * settings and its pager_shelf setting turned on.
 */
@RunWith(RobolectricTestRunner.class)
public class Shelf3Test {
	/**
	 * Fresh sample catalogue for each test; setVersion rewrites its book.properties files so the
	 * server reports a newer version.
	 */
	private File catalogue;
	private ShelfServer server;

	/** The launcher with res/values/settings.xml's pager_shelf set to true. */
	public static class PagerLauncher extends LauncherActivity {
		/**
		 * Built lazily on the first call, because the base resources come from super, and kept so
		 * later calls return the same wrapper.
		 */
		private Resources res;

		@Override
		public Resources getResources() {
			Resources base = super.getResources();
			// A new Resources over the same assets, metrics and configuration; only getBoolean
			// behaves differently.
			if (res == null) res = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
				@Override
				public boolean getBoolean(int id) {
					// pager_shelf always reads true; any other id falls through, so a flag set to
					// false stays false.
					return id == R.bool.pager_shelf || super.getBoolean(id);
				}
			};
			return res;
		}
	}

	@Before
	public void startServer() throws Exception {
		// Cleared first as well, in case an earlier test class left static shelf state behind.
		resetShelf();
		catalogue = Files.createTempDirectory("catalogue").toFile();
		SampleCatalogue.make(catalogue);
		server = StartAppTest.startServer(catalogue);
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		// Cleared again after the server stops, so the next test class starts from empty statics.
		resetShelf();
	}

	/** J8: covers of the server's books in the pager; preview, download, reader, remove. */
	@Test
	public void pagerShelf() throws Exception {
		Shelf3Activity shelf = open(false);
		// Titles come from the adapter in pager order, not from the pages laid out so far.
		assertEquals(Arrays.asList("Summer Issue", "Spring Issue"), titles(shelf.viewPager));
		assertEquals("no search mode: no search field", View.GONE, shelf.searchView.getVisibility());
		View summer = page(shelf, 0);
		BookViewHolder holder = (BookViewHolder) summer.getTag();
		// Alpha 0.5 marks a book that is not downloaded; 1 marks an installed book.
		assertEquals(0.5f, holder.cover.getAlpha(), 0f);
		File book = download(shelf);
		assertEquals(1f, holder.cover.getAlpha(), 0f);
		// The zip unpacks into a folder named after the book inside the book's folder, and the
		// cover sits beside it.
		File content = new File(book, "summer");
		assertTrue(new File(content, "pages/page1.png").isFile());
		assertTrue(new File(book, "cover/cover.jpg").isFile());

		// Once the book is installed, a tap opens the reader instead of the preview, passing the
		// content folder as issuePath.
		summer.performClick();
		Intent reader = shadowOf(shelf).getNextStartedActivity();
		assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
		assertEquals(content.getPath(), reader.getStringExtra("issuePath"));

		// A long press shows the page's delete panel, whose button leads to the removal dialog.
		summer.performLongClick();
		View panel = summer.findViewById(ViewIds.flip_deletePanel);
		assertEquals(View.VISIBLE, panel.getVisibility());
		summer.findViewById(ViewIds.deleteButton).performClick();
		assertEquals("Do you want to remove Summer Issue?", dialogMessage());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Issue deleted successfully", ShadowToast.getTextOfLatestToast());
		assertFalse(content.exists());
		assertEquals(0.5f, holder.cover.getAlpha(), 0f);
		// Id 102 is Summer Issue in the sample catalogue; removal resets its stored status as well
		// as its files.
		assertFalse(shelf.database.getBookStatus("102").isLoaded());
	}

	/** J8/J9: a newer server version of a downloaded book: Later opens the old copy, Update Now installs it. */
	@Test
	public void updateLaterAndNow() throws Exception {
		Shelf3Activity shelf = open(false);
		File content = new File(download(shelf), "summer");
		File page = new File(content, "pages/page1.png");
		// The page is deleted so that its reappearance later proves Update Now really reinstalled
		// the book.
		assertTrue(page.delete());
		setVersion("1/summer", 2);
		ListView list = (ListView) shelf.menuView.findViewById(ViewIds.list);
		// A ListView has no child rows until it is measured and laid out; 480x800 leaves room for
		// the first row.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		// Each reload replaces the adapter, so comparing against this one tells when the server's
		// newer version has been read.
		ShelfPagerAdapter before = shelf.pagerAdapter;
		list.performItemClick(list.getChildAt(0), 0, 0);
		waitFor(() -> shelf.pagerAdapter != before);
		assertTrue(shelf.database.hasUpdate("102"));

		page(shelf, 0).performClick();
		assertEquals("Updates are available for this issue. Do you want to download now?", dialogMessage());
		// Later keeps the old copy: the reader opens on the same content folder.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(content.getPath(), shadowOf(shelf).getNextStartedActivity().getStringExtra("issuePath"));

		page(shelf, 0).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		// Update Now runs a download task; the task map empties once it has finished and
		// installed.
		waitFor(() -> ShelfActivity.downloadTasks.isEmpty());
		assertTrue(page.isFile());
		assertFalse(shelf.database.hasUpdate("102"));
		assertEquals(1f, ((BookViewHolder) page(shelf, 0).getTag()).cover.getAlpha(), 0f);
	}

	/** J8/J12: the search field's keyword goes to the server, whose matches the pager shows; offline the DB is searched. */
	@Test
	public void search() throws Exception {
		Shelf3Activity shelf = open(true);
		// Each completed search swaps in a new adapter, which is how the waits below detect the
		// results.
		ShelfPagerAdapter category = shelf.pagerAdapter;
		shelf.searchView.setText("city");
		shelf.searchView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> shelf.pagerAdapter != category);
		assertEquals(Arrays.asList("City Guide"), titles(shelf.viewPager));
		TextView title = (TextView) shelf.shelfView.findViewById(ViewIds.category_name);
		assertEquals("Search results", title.getText().toString());

		ConnectivityManager cm = (ConnectivityManager) shelf.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the shelf treat the device as offline, so the keyword is
		// matched against the stored books.
		shadowOf(cm).setActiveNetworkInfo(null);
		ShelfPagerAdapter online = shelf.pagerAdapter;
		shelf.searchView.setText("summer");
		shelf.searchView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> shelf.pagerAdapter != online);
		assertEquals(Arrays.asList("Summer Issue"), titles(shelf.viewPager));
	}

	/** J8 covers: one sent without a length shows; one cut short is fetched again whole; a page bound anew before its load starts gets the new cover. */
	@Test
	public void coverDownloads() throws Exception {
		// The sample's cover bytes are both served and used as the expected file contents.
		byte[] png = Files.readAllBytes(new File(catalogue, "1/spring/cover.png").toPath());
		ServerSocket covers = coverServer(png);
		String url = "http://127.0.0.1:" + covers.getLocalPort() + "/";
		File dir = Files.createTempDirectory("covers").toFile();
		try {
			// For unsized the loader must read to the end of the stream; for short, the first
			// reply is cut in half, so only a second fetch yields the whole file.
			for (String path : new String[] {"unsized", "short"}) {
				ViewFlipper flipper = flipper();
				CoverLoadTask.load(url + path, flipper, dir + "/" + path + "/", "cover.jpg", true);
				// Child 1 is the cover, shown only after a load succeeds; child 0 is the
				// placeholder.
				waitFor(() -> flipper.getDisplayedChild() == 1);
				assertArrayEquals(path, png, Files.readAllBytes(new File(dir, path + "/cover.jpg").toPath()));
			}
			List<Runnable> queued = new ArrayList<>();
			// AsyncTask work is queued instead of run, so the second load binds the same flipper
			// before either load has started.
			ShadowPausedAsyncTask.overrideExecutor(queued::add);
			ViewFlipper flipper = flipper();
			CoverLoadTask.load(url + "spring", flipper, dir + "/spring/", "cover.jpg", true);
			CoverLoadTask.load(url + "summer", flipper, dir + "/summer/", "cover.jpg", true);
			for (Runnable task : queued) task.run();
			waitFor(() -> flipper.getDisplayedChild() == 1);
			assertTrue(new File(dir, "summer/cover.jpg").isFile());
			// Only the later binding's cover is written; the earlier task must not save into its
			// folder.
			assertFalse(new File(dir, "spring/cover.jpg").exists());
		} finally {
			// Closing the socket makes accept throw, which ends the server thread's loop.
			covers.close();
		}
	}

	// ---- helpers ----

	private static void resetShelf() throws Exception {
		ShelfJobsTest.resetShelf();
		Shelf3Activity.selectedBookId = "";
		Shelf3Activity.lastFlipView = null;
		SplashScreenActivity.shelfClass = null;
	}

	/** The pager shelf as the splash opens it, behind its device check, with the launcher's settings. */
	private static Shelf3Activity open(boolean searchMode) throws Exception {
		Activity launcher = Robolectric.buildActivity(PagerLauncher.class).setup().get();
		Intent toSplash = shadowOf(launcher).getNextStartedActivity();
		BookSettings settings = (BookSettings) toSplash.getSerializableExtra("settings");
		settings.setSearchMode(searchMode);
		// Put back so the splash reads the changed search flag.
		toSplash.putExtra("settings", settings);
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, toSplash).create().get();
		// The splash is only created, then asked directly to start its target, so the test needs
		// no device check timing.
		splash.openTargetActivity();
		Intent toShelf = shadowOf(splash).getNextStartedActivity();
		assertEquals(Shelf3Activity.class.getName(), toShelf.getComponent().getClassName());
		Shelf3Activity shelf = Robolectric.buildActivity(Shelf3Activity.class, toShelf).setup().get();
		// Waits until the first load has put at least one book in the pager.
		waitFor(() -> shelf.pagerAdapter != null && shelf.pagerAdapter.getCount() > 0);
		return shelf;
	}

	/** Downloads and installs the book of page 0 through its preview; returns its folder. */
	private static File download(Shelf3Activity shelf) throws Exception {
		page(shelf, 0).performClick();
		Intent toPreview = shadowOf(shelf).getNextStartedActivity();
		assertEquals(PreviewActivity.class.getName(), toPreview.getComponent().getClassName());
		Activity preview = Robolectric.buildActivity(PreviewActivity.class, toPreview).setup().get();
		preview.findViewById(ViewIds.downloadbn).performClick();
		// The preview's result is delivered to the shelf as a finished activity result would be,
		// which starts the download.
		Intent result = shadowOf(preview).getResultIntent();
		shadowOf(shelf).receiveResult(toPreview, Activity.RESULT_OK, result);
		waitFor(() -> ShelfActivity.downloadTasks.isEmpty());
		return new File(result.getStringExtra("location_issue"));
	}

	private void setVersion(String book, int version) throws Exception {
		File f = new File(catalogue, book + "/book.properties");
		String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		// Every version=N entry is replaced, e.g. version=1 becomes version=2.
		Files.write(f.toPath(), text.replaceAll("version=\\d+", "version=" + version).getBytes(StandardCharsets.UTF_8));
	}

	/** Answers each GET with png, sending no length for /unsized and cutting /short short the first time. */
	private static ServerSocket coverServer(byte[] png) throws Exception {
		// Port 0 picks a free port, bound to loopback only, with a backlog of 10.
		ServerSocket socket = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			// Shared across connections, so only the first /short request is cut short.
			boolean cut = false;
			while (!socket.isClosed()) try (Socket c = socket.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.US_ASCII));
				// The request line "GET /short HTTP/1.1" splits into the path "/short" at index 1.
				String path = in.readLine().split(" ")[1];
				// Headers are skipped up to the blank line, so the reply is written only after the
				// whole request has been read.
				while (!in.readLine().isEmpty()) {}
				boolean cutNow = path.equals("/short") && !cut;
				cut |= cutNow;
				OutputStream out = c.getOutputStream();
				out.write(("HTTP/1.1 200 OK\r\nConnection: close\r\n"
					+ (path.equals("/unsized") ? "" : "Content-Length: " + png.length + "\r\n") + "\r\n").getBytes(StandardCharsets.US_ASCII));
				// For a 1000-byte image, the first /short sends 500 bytes while its header
				// promises 1000.
				out.write(png, 0, cutNow ? png.length / 2 : png.length);
			} catch (Exception closed) {
			}
		}).start();
		return socket;
	}

	/** A new pager page's cover flipper, showing its placeholder. */
	private static ViewFlipper flipper() {
		// Inflated without a parent, as a detached page whose flipper starts on its placeholder.
		View page = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(Layouts.shelf_3_book_item, null);
		return (ViewFlipper) page.findViewById(ViewIds.book_flipper);
	}

	private static List<String> titles(ViewPager pager) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < pager.getAdapter().getCount(); i++)
			titles.add(((ShelfPagerAdapter) pager.getAdapter()).getBook(i).getTitle());
		return titles;
	}

	/** The pager's view of page pos. */
	private static View page(Shelf3Activity shelf, int pos) {
		// Only pages the pager has created are searched, matched by the holder's position, because
		// child order need not follow page positions.
		for (int i = 0; i < shelf.viewPager.getChildCount(); i++) {
			View v = shelf.viewPager.getChildAt(i);
			if (((BookViewHolder) v.getTag()).position == pos) return v;
		}
		throw new AssertionError("no page " + pos);
	}

	private static String dialogMessage() {
		return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString();
	}

	private static void press(int which) throws Exception {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(which).performClick();
		// The looper advances one step so the work posted by the button's handler takes effect
		// before the next assertion.
		StartAppTest.idle(1);
	}

	/** Runs the main looper until done, for at most 90 s. */
	private static void waitFor(BooleanSupplier done) throws Exception {
		// The deadline is 90 s in nanoseconds; the condition is rechecked after every step of the
		// looper.
		long end = System.nanoTime() + 90_000_000_000L;
		while (!done.getAsBoolean() && System.nanoTime() < end) StartAppTest.idle(1);
		// Checked once more after the loop, so running out of time fails with "timed out" rather
		// than passing.
		assertTrue("timed out", done.getAsBoolean());
	}
}

package com.jalrenia.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrenia.DrawableResources;
import com.jalrenia.LauncherActivity;
import com.jalrenia.R;
import com.jalrenia.ViewIds;
import com.jalrenia.config.BookSettings;
import com.jalrenia.reader.MagazineDatabase;
import com.jalrenia.reader.ReaderActivity;
import com.jalrenia.util.AppConfig;
import com.jalrenia.util.AppPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shelfserver.SampleCatalogue;
import shelfserver.ShelfServer;

/**
 * The shelf's jobs J2, J4-J6 and J9-J13 against the stand-in shelf server (stubs/shelfserver, the port of
 * res/values/settings.xml), each begun behind the splash's device check with the settings the
 * launcher hands on.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfJobsTest {
	private File catalogue;
	private ShelfServer server;

	@Before
	public void startServer() throws Exception {
		resetShelf();
		catalogue = Files.createTempDirectory("catalogue").toFile();
		SampleCatalogue.make(catalogue);
		server = StartAppTest.startServer(catalogue);
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		resetShelf();
	}

	/** J2: the launcher's settings pick the shelf's database, the link key, its mode and the reader's flags. */
	@Test
	public void settingsIntake() throws Exception {
		BookSettings s = settings();
		s.setUseSlidingMenu(false);
		s.setReaderOptionEnabled(false);
		s.setReaderExtraEnabled(true);
		// Without the sliding menu, all three books of the catalogue load.
		ShelfActivity shelf = open(s, 3);
		// Without the sliding menu the shelf loads every book of issueUrl, with no category title.
		assertEquals(Arrays.asList("Spring Issue", "Summer Issue", "City Guide"), StartAppTest.booksShown(shelf));
		assertEquals(View.GONE, shelf.titleView.getVisibility());
		assertTrue(shelf.getDatabasePath("Jalrenia_db").isFile());
		assertEquals("Jalrenia", AppPreferences.getApp(shelf));
		assertEquals(AppConfig.getFilePrefixFor(shelf), AppConfig.currentBookTitle);
		assertTrue(ReaderActivity.readerOptionDisabled);
		assertTrue(ReaderActivity.readerExtraEnabled);
	}

	/** J9: a newer server version of a downloaded book shows the update ribbon; Later opens the old copy, Update Now installs it. */
	@Test
	public void updateDownloadedBook() throws Exception {
		ShelfActivity shelf = open(settings(), 2);
		File content = new File(download(shelf, 0), "spring");
		File page = new File(content, "pages/page1.png");
		assertTrue(page.delete());
		// Both books are bumped, but only the downloaded one, 101, counts as an update.
		setVersion("1/spring", 2);
		setVersion("1/summer", 2);
		reloadCategory(shelf, 0);

		BookViewHolder spring = holder(shelf, 0);
		assertEquals(View.VISIBLE, spring.ribbon.getVisibility());
		assertEquals(DrawableResources.update_ribbon, shadowOf(spring.ribbon.getDrawable()).getCreatedFromResId());
		assertTrue(shelf.database.hasUpdate("101"));
		assertFalse("not downloaded: nothing to update", shelf.database.hasUpdate("102"));

		tap(shelf, 0);
		assertEquals("Updates are available for this issue. Do you want to download now?", dialogMessage());
		press(DialogInterface.BUTTON_NEGATIVE);
		Intent reader = shadowOf(shelf).getNextStartedActivity();
		assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
		assertEquals(content.getPath(), reader.getStringExtra("issuePath"));
		// Later leaves the update flag set.
		assertTrue(shelf.database.hasUpdate("101"));

		tap(shelf, 0);
		press(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> ShelfActivity.downloadTasks.isEmpty());
		assertTrue(page.isFile());
		assertFalse(shelf.database.hasUpdate("101"));
		assertEquals(1f, spring.cover.getAlpha(), 0f);
		assertEquals(View.GONE, spring.ribbon.getVisibility());
		// The installed version is stored: the same version from the server asks nothing again.
		reloadCategory(shelf, 0);
		assertFalse(shelf.database.hasUpdate("101"));
	}

	/** J10: long press, X, Remove deletes the book's files and database; Cancel and Back keep it. */
	@Test
	public void removeDownloadedBook() throws Exception {
		ShelfActivity shelf = open(settings(), 2);
		File book = download(shelf, 0);
		File content = new File(book, "spring");
		assertTrue(Arrays.asList(shelf.databaseList()).contains("spring"));

		// The long-click listener is called directly, with the cell laid out first by cell().
		shelf.shelfGrid.getOnItemLongClickListener().onItemLongClick(shelf.shelfGrid, cell(shelf, 0), 0, 0);
		BookViewHolder spring = holder(shelf, 0);
		assertEquals(View.VISIBLE, spring.deleteButton.getVisibility());
		assertEquals("not downloaded: no X", View.GONE, holder(shelf, 1).deleteButton.getVisibility());
		// Back only leaves edit mode. It hides the X and keeps the shelf open.
		shelf.onBackPressed();
		assertEquals(View.GONE, spring.deleteButton.getVisibility());
		assertFalse(shelf.isFinishing());

		shelf.shelfGrid.getOnItemLongClickListener().onItemLongClick(shelf.shelfGrid, cell(shelf, 0), 0, 0);
		spring.deleteButton.performClick();
		assertEquals("Do you want to remove Spring Issue?", dialogMessage());
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(content.isDirectory());

		spring.deleteButton.performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Issue deleted successfully", ShadowToast.getTextOfLatestToast());
		assertFalse(content.exists());
		assertTrue("the book folder and its cover stay", book.isDirectory());
		assertFalse(Arrays.asList(shelf.databaseList()).contains("spring"));
		assertEquals(0.5f, spring.cover.getAlpha(), 0f);
		assertFalse(shelf.database.getBookStatus("101").isLoaded());
		// A tap leaves edit mode; the next opens the preview again.
		tap(shelf, 0);
		tap(shelf, 0);
		assertEquals(PreviewActivity.class.getName(), shadowOf(shelf).getNextStartedActivity().getComponent().getClassName());
	}

	/** J11: the menu lists the server's categories; a tap loads that category's books, from the DB when offline. */
	@Test
	public void categoriesMenu() throws Exception {
		ShelfActivity shelf = open(settings(), 2);
		ListView list = (ListView) shelf.menuView.findViewById(ViewIds.list);
		layout(list);
		assertEquals("Magazines", ((Category) list.getAdapter().getItem(0)).getName());
		assertEquals("Guides", ((Category) list.getAdapter().getItem(1)).getName());
		assertEquals("Magazines", shelf.titleView.getText().toString());

		list.performItemClick(list.getChildAt(1), 1, 0);
		// This waits for the load task started by the tap to finish.
		waitFor(() -> shelf.loadTask.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals(Arrays.asList("City Guide"), StartAppTest.booksShown(shelf));
		assertEquals("Guides", shelf.titleView.getText().toString());
		// The category's image is fetched apart from its books, as category/<id>.png under
		// rootPath, so it is waited for separately.
		File image = new File(ShelfActivity.rootPath, "category/2.png");
		waitFor(image::isFile);

		// Offline the tap shows what the DB holds for the category, with no request.
		ConnectivityManager cm = (ConnectivityManager) shelf.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		BookListTask last = shelf.loadTask;
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(Arrays.asList("Spring Issue", "Summer Issue"), StartAppTest.booksShown(shelf));
		assertEquals("Magazines", shelf.titleView.getText().toString());
		// The same task object shows that no new request was made.
		assertTrue(last == shelf.loadTask);
	}

	/** J12: the typed keyword goes to the server, whose matches the grid then shows; offline the DB is searched. */
	@Test
	public void search() throws Exception {
		BookSettings s = settings();
		s.setSearchMode(true);
		ShelfActivity shelf = open(s, 2);
		assertEquals(View.VISIBLE, shelf.searchView.getVisibility());
		// City Guide is in a category not loaded yet: only the server knows it.
		shelf.searchView.setText("city");
		shelf.searchView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> shelf.loadTask.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals(Arrays.asList("City Guide"), StartAppTest.booksShown(shelf));
		assertEquals("Search results", shelf.titleView.getText().toString());

		ConnectivityManager cm = (ConnectivityManager) shelf.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		shelf.searchView.setText("summer");
		shelf.searchView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Offline search shows its result without any wait.
		assertEquals(Arrays.asList("Summer Issue"), StartAppTest.booksShown(shelf));
		shelf.searchView.setText("nothing like it");
		shelf.searchView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// No match leaves the grid empty.
		assertEquals(0, StartAppTest.booksShown(shelf).size());
	}

	/** J13: the layout's Credits and Site buttons open the credit dialog and the site, from the button's tag, in a web view. */
	@Test
	public void creditAndSiteDialogs() throws Exception {
		ShelfActivity shelf = open(settings(), 2);
		button(shelf.getWindow().getDecorView(), "Credits").performClick();
		Intent credit = shadowOf(shelf).getNextStartedActivity();
		assertEquals(CreditFullScreenDialog.class.getName(), credit.getComponent().getClassName());
		Activity dialog = Robolectric.buildActivity(CreditFullScreenDialog.class, credit).setup().get();
		int width = dialog.getResources().getDisplayMetrics().widthPixels;
		// The dialog's width is 0.85 of the screen width, for example 480 becomes 408.
		assertEquals((int) (width * 0.85), dialog.getWindow().getAttributes().width);

		button(shelf.getWindow().getDecorView(), "Site").performClick();
		Intent site = shadowOf(shelf).getNextStartedActivity();
		assertEquals(FacebookFullScreenDialog.class.getName(), site.getComponent().getClassName());
		String url = shelf.getString(R.string.site_url);
		assertEquals(url, site.getStringExtra("url"));
		Activity page = Robolectric.buildActivity(FacebookFullScreenDialog.class, site).setup().get();
		List<View> webViews = new ArrayList<>();
		find(page.getWindow().getDecorView(), v -> v instanceof WebView, webViews);
		// The web view loads exactly the url passed in the intent.
		assertEquals(url, shadowOf((WebView) webViews.get(0)).getLastLoadedUrl());
		page.onBackPressed();
		assertTrue(page.isFinishing());
	}

	/** J4/J12: when a search brings another downloading book to the first cell, that cell shows its download's progress. */
	@Test
	public void firstCellShowsItsBooksDownload() throws Exception {
		BookSettings s = settings();
		s.setSearchMode(true);
		ShelfActivity shelf = open(s, 2);
		List<DownloadTask> tasks = new ArrayList<>();
		for (int pos = 0; pos < 2; pos++) {
			BookViewHolder h = holder(shelf, pos);
			// Each fake task is registered by book id, so the adapter binds both cells as
			// downloading.
			tasks.add(new DownloadTask(shelf, h.bookId, "", "", (RelativeLayout) cell(shelf, pos), 33));
			ShelfActivity.downloadTasks.put(h.bookId, tasks.get(pos));
		}
		// Rebinding lets each cell pick up its book's task.
		shelf.bookAdapter.notifyDataSetChanged();
		layout(shelf.shelfGrid);
		ConnectivityManager cm = (ConnectivityManager) shelf.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Offline, the search is answered from the database at once, with no load task.
		shadowOf(cm).setActiveNetworkInfo(null);
		shelf.searchView.setText("summer");
		shelf.searchView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		layout(shelf.shelfGrid);
		// The first cell's tasks, a few at a time: each binding of a downloading first cell posts one again.
		for (int i = 0; i < 20; i++) shadowOf(Looper.getMainLooper()).runOneTask();
		// After the search, Summer Issue, cell 1's book before, is in cell 0. Its task's progress
		// must reach cell 0's bar.
		tasks.get(1).updateProgress(40);
		assertEquals(40, holder(shelf, 0).progressBar.getProgress());
	}

	/** J12: keys typed on a keyboard reach the search field; Back leaves the field, not the shelf. */
	@Test
	public void searchFieldTakesKeys() throws Exception {
		BookSettings s = settings();
		s.setSearchMode(true);
		ShelfActivity shelf = open(s, 2);
		shelf.searchView.requestFocus();
		ViewRootImpl root = shelf.searchView.getViewRootImpl();
		// Key events reach the focused view only once the window has focus.
		root.windowFocusChanged(true);
		for (int key : new int[] {KeyEvent.KEYCODE_C, KeyEvent.KEYCODE_I, KeyEvent.KEYCODE_T, KeyEvent.KEYCODE_Y, KeyEvent.KEYCODE_BACK}) {
			// Each key is sent as a down and an up event, as a keyboard would send it.
			root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		}
		StartAppTest.idle(1);
		assertEquals("city", shelf.searchView.getText().toString());
		// Back takes focus from the field and is consumed there, so the shelf does not finish.
		assertFalse(shelf.searchView.isFocused());
		assertFalse(shelf.isFinishing());
	}

	/** J6: a book whose config has a hotspot without a coordinate fails to install with the error dialog, and stays not downloaded. */
	@Test
	public void badConfigFailsInstall() throws Exception {
		File zip = new File(catalogue, "1/summer/summer.zip");
		// The summer zip is replaced by one holding only a config, whose hotspot lacks an x.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("summer/" + AppConfig.configFileName));
			out.write("<magazine><page page_number=\"1\"><start_end_coor y=\"1\" width=\"2\" height=\"3\"><image>a.png</image></start_end_coor></page></magazine>"
				.getBytes(StandardCharsets.UTF_8));
		}
		ShelfActivity shelf = open(settings(), 2);
		File location = downloadThroughPreview(shelf, 1);
		assertEquals("Error, please try again", dialogMessage());
		// A failed install leaves no content folder behind.
		assertFalse(new File(location, "summer").exists());
		assertEquals(0.5f, holder(shelf, 1).cover.getAlpha(), 0f);
	}

	/** J5: turning the device while the preview shows sizes its window from the turned screen. */
	@Test
	public void previewFollowsRotation() throws Exception {
		ShelfActivity shelf = open(settings(), 2);
		tap(shelf, 0);
		ActivityController<PreviewActivity> preview = Robolectric.buildActivity(PreviewActivity.class, shadowOf(shelf).getNextStartedActivity()).setup();
		// The landscape qualifier takes effect when configurationChange is called on the running
		// preview.
		RuntimeEnvironment.setQualifiers("+land");
		preview.configurationChange();
		DisplayMetrics screen = preview.get().getResources().getDisplayMetrics();
		assertTrue(screen.widthPixels > screen.heightPixels);
		assertEquals((int) (screen.widthPixels * 0.85), preview.get().getWindow().getAttributes().width);
		// The height is 0.90 of the turned screen's height, for example 480 becomes 432.
		assertEquals((int) (screen.heightPixels * 0.90), preview.get().getWindow().getAttributes().height);
	}

	// ---- helpers ----

	/** Static shelf state and the shared stores outlive an activity: each test starts from none. */
	public static void resetShelf() throws Exception {
		// BookStore, CategoryDao and MagazineDatabase keep one shared instance in a static field
		// named instance. Nulling it makes the next use build a new one for this test's files.
		for (Class<?> c : new Class<?>[] {BookStore.class, CategoryDao.class, MagazineDatabase.class}) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		ShelfActivity.categoryId = -1;
		ShelfActivity.needsReload = false;
		ShelfActivity.viewState = ShelfActivity.ACTION_VIEW_MODE;
		ShelfActivity.searchQuery = null;
		// downloadTasks may still be null before any shelf has run.
		if (ShelfActivity.downloadTasks != null) ShelfActivity.downloadTasks.clear();
	}

	/** The settings the launcher hands to the splash, which passes them on to the shelf. */
	private static BookSettings settings() {
		Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		return (BookSettings) shadowOf(launcher).getNextStartedActivity().getSerializableExtra("settings");
	}

	private static ShelfActivity open(BookSettings settings, int books) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShelfActivity.class).putExtra("settings", settings);
		ShelfActivity shelf = Robolectric.buildActivity(ShelfActivity.class, intent).setup().get();
		// This waits until the grid shows the given number of books.
		waitFor(() -> StartAppTest.booksShown(shelf).size() == books);
		return shelf;
	}

	/** Downloads and installs the book in cell pos through its preview; returns its folder. */
	private static File download(ShelfActivity shelf, int pos) throws Exception {
		File location = downloadThroughPreview(shelf, pos);
		assertEquals(1f, holder(shelf, pos).cover.getAlpha(), 0f);
		return location;
	}

	/** Taps Download in the preview of cell pos and waits for the download to end; returns the book's folder. */
	private static File downloadThroughPreview(ShelfActivity shelf, int pos) throws Exception {
		tap(shelf, pos);
		Intent toPreview = shadowOf(shelf).getNextStartedActivity();
		Activity preview = Robolectric.buildActivity(PreviewActivity.class, toPreview).setup().get();
		preview.findViewById(ViewIds.downloadbn).performClick();
		Intent result = shadowOf(preview).getResultIntent();
		shadowOf(shelf).receiveResult(toPreview, Activity.RESULT_OK, result);
		waitFor(() -> ShelfActivity.downloadTasks.isEmpty());
		return new File(result.getStringExtra("location_issue"));
	}

	/** Fetches the category of menu row pos again, as a tap on it does. */
	private static void reloadCategory(ShelfActivity shelf, int pos) throws Exception {
		ListView list = (ListView) shelf.menuView.findViewById(ViewIds.list);
		layout(list);
		BookListTask last = shelf.loadTask;
		list.performItemClick(list.getChildAt(pos), pos, 0);
		// The wait needs a new task, since the previous one is already FINISHED.
		waitFor(() -> shelf.loadTask != last && shelf.loadTask.getStatus() == AsyncTask.Status.FINISHED);
	}

	private void setVersion(String book, int version) throws Exception {
		File f = new File(catalogue, book + "/book.properties");
		String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		Files.write(f.toPath(), text.replaceAll("version=\\d+", "version=" + version).getBytes(StandardCharsets.UTF_8));
	}

	private static void layout(AbsListView view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
			View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
	}

	private static View cell(ShelfActivity shelf, int pos) {
		// Laying out again each time keeps the cells in step with the adapter's latest data.
		layout(shelf.shelfGrid);
		return shelf.shelfGrid.getChildAt(pos);
	}

	private static BookViewHolder holder(ShelfActivity shelf, int pos) {
		return (BookViewHolder) cell(shelf, pos).getTag();
	}

	private static void tap(ShelfActivity shelf, int pos) throws Exception {
		shelf.shelfGrid.performItemClick(cell(shelf, pos), pos, 0);
		// One idle round lets the tap's dialog or started activity appear.
		StartAppTest.idle(1);
	}

	private static String dialogMessage() {
		return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString();
	}

	private static void press(int which) throws Exception {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(which).performClick();
		StartAppTest.idle(1);
	}

	private static View button(View root, String text) {
		List<View> found = new ArrayList<>();
		find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()), found);
		// This returns the first match in depth-first order and throws if there is none.
		return found.get(0);
	}

	private static void find(View v, java.util.function.Predicate<View> test, List<View> found) {
		if (test.test(v)) found.add(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			find(((ViewGroup) v).getChildAt(i), test, found);
	}

	/** Runs the main looper until done, for at most 90 s. */
	private static void waitFor(BooleanSupplier done) throws Exception {
		long end = System.nanoTime() + 90_000_000_000L;
		while (!done.getAsBoolean() && System.nanoTime() < end) StartAppTest.idle(1);
		assertTrue("timed out", done.getAsBoolean());
	}
}

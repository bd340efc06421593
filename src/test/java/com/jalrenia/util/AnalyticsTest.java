/*
 * The test checks the analytics that the launcher's settings turn on by walking the app the way a
 * user does and watching the FlurryAgent log tag that Robolectric's ShadowLog records. It starts
 * the sample shelf server, builds the launcher and then the shelf. It opens the first book's
 * preview, presses download, feeds the preview's result back to the shelf, and then opens the
 * installed book in the reader. After each step it waits in logged() for the matching session or
 * event line. The order matters: the reader is reached only after the download result has been
 * delivered and the static ShelfActivity.downloadTasks has emptied.
 */
package com.jalrenia.util;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.jalrenia.LauncherActivity;
import com.jalrenia.ViewIds;
import com.jalrenia.reader.ReaderActivity;
import com.jalrenia.shelf.PreviewActivity;
import com.jalrenia.shelf.ShelfActivity;

import java.io.File;
import java.net.BindException;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import shelfserver.SampleCatalogue;
import shelfserver.ShelfServer;

/**
 * Analytics as the launcher's settings switch it on (flurry_enabled): the shelf's and the reader's
 * sessions, the shelf download's events and the reader's page events, read from the FlurryAgent
 * stand-in's log lines.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

	/** Runs the main looper until a FlurryAgent line starting with prefix and holding all parts is logged (at most 10 s). */
	private static String logged(String prefix, String... parts) throws Exception {
		// The whole tag log is scanned again on each round, so a line logged by an earlier step
		// satisfies the wait at once. The 500 rounds each sleep 20 ms of real time, which gives
		// the 10 s limit.
		for (int i = 0; i < 500; i++) {
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
				// A line matches only if it starts with prefix and contains every part. With no
				// parts, the prefix alone decides.
				boolean all = item.msg.startsWith(prefix);
				for (String p : parts) all &= item.msg.contains(p);
				if (all) return item.msg;
			}
			idle();
		}
		// The failure message lists every FlurryAgent line seen, so a near miss such as a wrong
		// bookId shows in the report.
		throw new AssertionError("not logged: " + prefix + " " + String.join(", ", parts) + " in " + ShadowLog.getLogsForTag("FlurryAgent"));
	}

	private static void idle() throws InterruptedException {
		// Moves the paused main looper's clock 100 ms on, running the posted work that falls due.
		// The real sleep then lets the server and download threads make progress.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Thread.sleep(20);
	}

	@Test
	public void sessionsDownloadAndPageTurnAreLogged() throws Exception {
		File catalogue = Files.createTempDirectory("catalogue").toFile();
		SampleCatalogue.make(catalogue);
		ShelfServer server = null;
		// Binding is tried 121 times, 500 ms apart, which is about a minute; the last
		// BindException is rethrown.
		for (int i = 0; server == null; i++) { // port 8765 is fixed by the app's settings
			try {
				server = ShelfServer.start(catalogue, 8765);
			} catch (BindException e) {
				if (i == 120) throw e;
				Thread.sleep(500);
			}
		}
		try {
			Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
			// Only the extras of the launcher's started intent are kept; the shelf is then built
			// directly from an explicit intent that carries them.
			Intent toShelf = new Intent(launcher, ShelfActivity.class).putExtras(shadowOf(launcher).getNextStartedActivity());
			ShelfActivity shelf = Robolectric.buildActivity(ShelfActivity.class, toShelf).setup().get();
			logged("session start " + ShelfActivity.class.getName(), "key=FLURRY_KEY");

			GridView grid = (GridView) shelf.findViewById(ViewIds.shelf);
			for (int i = 0; i < 500 && (grid.getAdapter() == null || grid.getAdapter().getCount() < 2); i++) idle();
			// The grid is not attached to a real window, so it is measured and laid out at 480x800
			// here; this creates the child views that getChildAt(0) reads.
			grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			grid.layout(0, 0, 480, 800);
			View cell = grid.getChildAt(0);
			// Position 0 holds the book the later lines check as bookId=101; since that book is
			// not yet installed, the click starts the preview.
			grid.performItemClick(cell, 0, 0);
			Intent toPreview = shadowOf(shelf).getNextStartedActivity();
			Activity preview = Robolectric.buildActivity(PreviewActivity.class, toPreview).setup().get();
			preview.findViewById(ViewIds.downloadbn).performClick();
			Intent result = shadowOf(preview).getResultIntent();
			// Hands the preview's result intent to the shelf as if the preview had returned
			// RESULT_OK; this delivery is what starts the download whose events are awaited next.
			shadowOf(shelf).receiveResult(toPreview, Activity.RESULT_OK, result);
			String source = "filename=" + result.getStringExtra("mag_source_path");
			logged("event DOWNLOAD_PRESS", "bookId=101", source, "title=Spring Issue");
			logged("event DOWNLOAD_SUCCESS", "bookId=101", source, "title=Spring Issue");

			// The installed book opened from the shelf: the reader's session, then a page turn.
			for (int i = 0; i < 500 && !ShelfActivity.downloadTasks.isEmpty(); i++) idle();
			// The same cell is clicked again, after the download tasks have drained, so the book
			// is now installed and the shelf starts the reader instead of the preview.
			grid.performItemClick(cell, 0, 0);
			Intent toReader = shadowOf(shelf).getNextStartedActivity();
			assertNotNull(toReader);
			ActivityController<ReaderActivity> reader = Robolectric.buildActivity(ReaderActivity.class, toReader).setup();
			logged("session start " + ReaderActivity.class.getName(), "key=FLURRY_KEY");
			// The pager index is zero-based, so index 1 is logged as pageNumber=2.
			ReaderActivity.pager.setCurrentItem(1);
			logged("event ON_PAGE_TIME", "title=Spring Issue", "pageNumber=2", "(timed)");
			ReaderActivity.pager.setCurrentItem(2);
			logged("event ON_PAGE_TIME", "title=Spring Issue", "pageNumber=3", "(timed)");
			// Turning to the third page ends the timed event of the page before it.
			logged("event ON_PAGE_TIME ended after");
			ReaderActivity.cancelPageTimer();
			// Pausing and stopping the reader is what produces its session end line.
			reader.pause().stop();
			logged("session end " + ReaderActivity.class.getName());
			reader.get().exitReader();
		} finally {
			// The fixed port is released even when an assertion fails, so a following run can bind
			// it.
			server.stop();
		}
	}
}

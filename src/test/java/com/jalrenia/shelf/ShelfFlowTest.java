package com.jalrenia.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.jalrenia.LauncherActivity;
import com.jalrenia.ViewIds;
import com.jalrenia.reader.ReaderActivity;
import com.jalrenia.util.PreferenceStore;

import java.io.File;
import java.net.BindException;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shelfserver.SampleCatalogue;
import shelfserver.ShelfServer;

/**
 * The shelf's job end to end, against the stand-in shelf server on the port of
 * res/values/settings.xml: behind the splash's device check, the shelf with the server's books,
 * preview of a book that is not downloaded, download and install of its zip, then a tap that opens
 * the reader on it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfFlowTest {

	@Test
	public void shelfPreviewDownloadThenReader() throws Exception {
		File catalogue = Files.createTempDirectory("catalogue").toFile();
		SampleCatalogue.make(catalogue);
		ShelfServer server = StartAppTest.startServer(catalogue);
		try {
			// Behind the splash's device check: the shelf gets the launcher's settings, as the splash hands them on.
			Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
			// This copies the extras of the intent the launcher started onto an intent for
			// ShelfActivity. The shelf gets the same settings, without running the splash.
			Intent toShelf = new Intent(launcher, ShelfActivity.class).putExtras(shadowOf(launcher).getNextStartedActivity());

			ShelfActivity shelf = Robolectric.buildActivity(ShelfActivity.class, toShelf).setup().get();
			GridView grid = (GridView) shelf.findViewById(ViewIds.shelf);
			// This waits at most 600 idle rounds for both books. The assert after it makes a
			// timeout fail.
			for (int i = 0; i < 600 && (grid.getAdapter() == null || grid.getAdapter().getCount() < 2); i++) StartAppTest.idle(1);
			assertEquals(2, grid.getAdapter().getCount());
			// The grid has no cells until it is measured and laid out. Without that, getChildAt(0)
			// returns null.
			grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			grid.layout(0, 0, 480, 800);
			View cell = grid.getChildAt(0);
			BookViewHolder holder = (BookViewHolder) cell.getTag();
			assertEquals(0.5f, holder.cover.getAlpha(), 0f);

			// Not downloaded: the tap opens the preview, whose button asks for the download.
			grid.performItemClick(cell, 0, 0);
			Intent toPreview = shadowOf(shelf).getNextStartedActivity();
			assertEquals(PreviewActivity.class.getName(), toPreview.getComponent().getClassName());
			Activity preview = Robolectric.buildActivity(PreviewActivity.class, toPreview).setup().get();
			assertEquals("Flowers and gardens", ((TextView) preview.findViewById(ViewIds.descriptiontv)).getText().toString());
			preview.findViewById(ViewIds.downloadbn).performClick();
			assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
			Intent result = shadowOf(preview).getResultIntent();
			shadowOf(shelf).receiveResult(toPreview, Activity.RESULT_OK, result);
			// This waits for both the end of the task and the full-alpha cover, since the
			// assertions below need each of them.
			for (int i = 0; i < 600 && (!ShelfActivity.downloadTasks.isEmpty() || holder.cover.getAlpha() < 1f); i++)
				StartAppTest.idle(1);

			File book = new File(result.getStringExtra("location_issue"));
			// The installed content lies in a folder with the same name as the book folder.
			File content = new File(book, book.getName());
			assertTrue(new File(content, "pages").isDirectory());
			assertEquals(1.0f, holder.cover.getAlpha(), 0f);

			// Downloaded: the tap opens the reader on the installed folder, in the book's orientation.
			grid.performItemClick(cell, 0, 0);
			Intent toReader = shadowOf(shelf).getNextStartedActivity();
			assertNotNull(toReader);
			assertEquals(ReaderActivity.class.getName(), toReader.getComponent().getClassName());
			assertEquals(content.getPath(), toReader.getStringExtra("issuePath"));
			// Opening the book stores its orientation as the current one under "current_book".
			assertEquals(PreferenceStore.loadOrientation(shelf, book.getName()),
				PreferenceStore.loadCurrentOrientation(shelf, "current_book"));

			// The reader started with that intent shows page 1 at the book's size.
			ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, toReader).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			View page1 = ReaderActivity.pager.findViewWithTag(1).findViewWithTag("overlay");
			assertTrue(page1.getWidth() + "x" + page1.getHeight(), page1.getWidth() > 0 && page1.getHeight() > 0);
			// The page timer and pager are static on ReaderActivity, so the timer is cancelled
			// before the reader exits.
			ReaderActivity.cancelPageTimer();
			reader.exitReader();
		} finally {
			server.stop();
		}
	}
}

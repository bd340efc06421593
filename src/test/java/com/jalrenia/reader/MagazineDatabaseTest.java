/*
 * Robolectric tests of the book database and of the bitmap split task. The first writes a book
 * folder with the reader test's helpers, parses it a second time, and reads back the hotspots, the
 * last page and the table of contents. The second writes a 1000-pixel-wide image, splits it across
 * two image views and waits for both slices.
 */
package com.jalrenia.reader;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrenia.viewer.DocumentParser;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MagazineDatabaseTest {

    /** The hotspot rows keep what the parser stored, and parsing a book again replaces them. */
    @Test
    public void hotspotRowsReadBackAndReparseReplacesThem() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // makeBook has already parsed the folder once, so the call below is the second parse. Page
        // 1 has two hotspots: rows appended instead of replaced would give 4 here instead of 2.
        File dir = ReaderActivityTest.makeBook(ctx, "db_book", "NO", "NO");
        DocumentParser.loadDocumentData(ctx, dir.getPath(), "db_book", 100, 0, null);
        MagazineDatabase db = MagazineDatabase.getInstance(ctx, "db_book");
        // The static current title is set from the context's file prefix before the queries below
        // read the database.
        com.jalrenia.util.AppConfig.currentBookTitle = com.jalrenia.util.AppConfig.getFilePrefixFor(ctx);

        List<BookSettings> page1 = db.getItemsForPage(1);
        assertEquals(2, page1.size());
        // Rows come back in config order, so index 0 is the image hotspot. Its DISP_ATTRIB and
        // CTRL attributes land in display mode and asset control.
        BookSettings image = page1.get(0);
        assertEquals("image", image.getType());
        assertEquals("off.png", image.getIconBefore());
        assertEquals("on.png", image.getIconAfter());
        assertEquals("pic.png", image.getAsset());
        assertEquals("HIDE", image.getAssetControl());
        assertEquals("EB_FIT", image.getDisplayMode());
        // makeBook writes three pages and two toc entries.
        assertEquals(3, db.getLastPageNumber());
        Cursor toc = db.getToc();
        assertEquals(2, toc.getCount());
        toc.close();
    }

    /** A wide image split into slices of at most maxSliceSize pixels, one per child view. */
    @Test
    public void splitTaskSlicesWideImages() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        File dir = new File(ctx.getFilesDir(), "split");
        ReaderActivityTest.png(new File(dir, "wide.png"), 1000, 50, 0x123456);
        // The task reads the file name given to execute relative to this static path.
        ReaderActivity.issuePath = dir.getPath();
        LinearLayout row = new LinearLayout(ctx);
        for (int i = 0; i < 2; i++) {
            ImageView slice = new ImageView(ctx);
            // -2 is WRAP_CONTENT; the height of 50 matches the image's.
            slice.setLayoutParams(new LinearLayout.LayoutParams(-2, 50));
            // Only the first child is tagged SPLIT.
            slice.setTag(i == 0 ? "SPLIT" : null);
            row.addView(slice);
        }
        // 1000 = 600 + 400: the first child takes a 600-pixel slice and the second the remaining
        // 400.
        new BitmapSplitTask(row, "horizontal").execute(new String[] {"wide.png"});
        // Only the second child is awaited; the first is checked straight after.
        ReaderActivityTest.await(() -> ((ImageView) row.getChildAt(1)).getDrawable() != null);
        assertEquals(600, ((BitmapDrawable) ((ImageView) row.getChildAt(0)).getDrawable()).getBitmap().getWidth());
        assertEquals(400, ((BitmapDrawable) ((ImageView) row.getChildAt(1)).getDrawable()).getBitmap().getWidth());
    }
}

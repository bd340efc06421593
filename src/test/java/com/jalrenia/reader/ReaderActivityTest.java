/*
 * Robolectric tests that open ReaderActivity on a book folder written to the app's files directory
 * and parsed into its database. They then drive pages, thumbnails, the table of contents,
 * hotspots, sharing, background music, the page timer, PDF page sizing and pinch zoom. makeBook
 * writes a three-page book, and the open overloads start the activity with the folder, a title and
 * the book name as extras. Much of the reader's state is static (pager, screen size, page timer,
 * music state), so exit ends the timer and the reader after every test. await pumps the main
 * looper while background loads finish.
 */
package com.jalrenia.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrenia.ViewIds;
import com.jalrenia.util.AppConfig;
import com.jalrenia.viewer.DocumentParser;

import it.sephiroth.android.library.widget.HListView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The reader opened on a book folder as the download leaves it: page images, thumbnails, the
 * config XML and toc.xml, parsed by DocumentParser into the book's database and preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderActivityTest {

    /**
     * Set by open and ended by exit after each test.
     */
    private ReaderActivity reader;
    /**
     * Folder of the book under test. open(String) reads it, so tests that write their own folder
     * set it first.
     */
    private File dir;

    /**
     * Writes a solid w by h image in one colour, creating parent folders. The format follows the
     * extension, so thumbnails come out JPEG and pages PNG.
     */
    public static void png(File f, int w, int h, int rgb) throws Exception {
        f.getParentFile().mkdirs();
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) img.setRGB(x, y, rgb);
        ImageIO.write(img, f.getName().endsWith(".jpg") ? "jpg" : "png", f);
    }

    /**
     * Overwrites f with s, closing the writer even when the write fails.
     */
    static void write(File f, String s) throws Exception {
        try (FileWriter w = new FileWriter(f)) { w.write(s); }
    }

    /**
     * One config hotspot: a 20 by 20 tap area at (x, y) and a 100 by 60 target area at x 40, 30
     * below y. It holds a child element named by type, with fixed off and on icons, autoplay off,
     * the extra attributes, and the asset as its text.
     */
    public static String hotspot(int x, int y, String type, String attrs, String asset) {
        return "<start_end_coor x=\"" + x + "\" y=\"" + y + "\" width=\"20\" height=\"20\" t_x=\"40\" t_y=\"" + (y + 30)
            + "\" t_width=\"100\" t_height=\"60\"><" + type + " icon_before=\"off.png\" icon_after=\"on.png\" autoplay=\"NO\" "
            + attrs + ">" + asset + "</" + type + "></start_end_coor>\n";
    }

    /** Writes the book folder and parses it as the viewer does after a download. */
    static File makeBook(Context ctx, String magName, String music, String turn) throws Exception {
        File dir = new File(ctx.getFilesDir(), magName);
        // Page p is drawn in 0x204060 times p, so every page and its thumbnail differ. Page 1's
        // green component is 0x40, page 2's 0x80 and page 3's 0xC1.
        for (int p = 1; p <= 3; p++) {
            png(new File(dir, "pages/page" + p + ".png"), 200, 300, 0x204060 * p);
            png(new File(dir, "pageviewthumbs/page" + p + ".jpg"), 20, 30, 0x204060 * p);
        }
        png(new File(dir, "off.png"), 10, 10, 0xff0000);
        png(new File(dir, "on.png"), 10, 10, 0x00ff00);
        png(new File(dir, "pic.png"), 50, 40, 0x0000ff);
        // The config only names this track; open registers a 60 s duration for it with the shadow
        // media player.
        write(new File(dir, "bgmusic.mp3"), "ID3");
        // Page 1 holds an image that starts hidden (CTRL HIDE) and a jump to page 3, and page 2
        // holds two popup images. Page 3 has a colour backdrop and a full-screen video. music and
        // turn fill backgroundMusic and pageTransition, and only pages 1 and 2 set a duration.
        write(new File(dir, AppConfig.configFileName), "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<magazine>\n"
            + "<documentProperty><docsrc>PNG</docsrc><resolution>200x300</resolution><zoom>YES</zoom>"
            + "<orientation>Portrait</orientation><backgroundMusic>" + music + "</backgroundMusic>"
            + "<pageTransition>" + turn + "</pageTransition></documentProperty>\n"
            + "<page page_number=\"1\"><page_duration>600</page_duration>\n"
            + hotspot(10, 10, "image", "DISP_ATTRIB=\"EB_FIT\" CTRL=\"HIDE\"", "pic.png")
            + hotspot(100, 100, "jump_to_page", "", "3")
            + "</page>\n<page page_number=\"2\"><page_duration>1200</page_duration>\n"
            + hotspot(10, 10, "popup_image", "DISP_ATTRIB=\"EB_FIT\"", "pic.png")
            + hotspot(100, 100, "popup_image", "DISP_ATTRIB=\"EB_FIT\"", "pic.png")
            + "</page>\n<page page_number=\"3\"><page_background>#00ff00</page_background>\n"
            + hotspot(10, 10, "video", "DISP_ATTRIB=\"FS\" CTRL=\"SHOW\"", "http://www.youtube.com/watch?v=abc")
            + "</page>\n</magazine>\n");
        // Two entries, for pages 1 and 3, each with a thumbnail from pageviewthumbs.
        write(new File(dir, "toc.xml"), "<?xml version=\"1.0\"?>\n<tocs>\n"
            + "<toc title=\"Cover\" description=\"front\" thumbnail=\"pageviewthumbs/page1.jpg\">1</toc>\n"
            + "<toc title=\"Back\" description=\"last\" thumbnail=\"pageviewthumbs/page3.jpg\">3</toc>\n</tocs>\n");
        DocumentParser.loadDocumentData(ctx, dir.getPath(), magName, 100, 0, null);
        return dir;
    }

    private ReaderActivity open(String magName, String music, String turn) throws Exception {
        dir = makeBook(RuntimeEnvironment.getApplication(), magName, music, turn);
        // Media info for this exact path; the shadow player rejects data sources it has no info
        // for.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(dir + File.separator + "bgmusic.mp3"),
            new ShadowMediaPlayer.MediaInfo(60000, 0));
        return open(magName);
    }

    /**
     * Uses the dir field, so the folder must already be written and parsed.
     */
    private ReaderActivity open(String magName) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(ctx, ReaderActivity.class).putExtra("issuePath", dir.getPath())
            .putExtra("bookTitle", "Book One").putExtra("magName", magName);
        // setup runs create, start, post-create, resume and visible. Idling the looper then runs
        // what the reader posted while starting.
        reader = Robolectric.buildActivity(ReaderActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return reader;
    }

    @After
    public void exit() {
        // The page timer is static and outlives the activity, so it is cancelled even when the
        // test has already closed the reader.
        ReaderActivity.cancelPageTimer();
        // Skipped when the reader is finishing already, as after onBackPressed.
        if (reader != null && !reader.isFinishing()) reader.exitReader();
    }

    /** Runs the main looper (and waits for background loads) until cond holds, for at most 5 s. */
    static void await(BooleanSupplier cond) throws Exception {
        // The main looper is idled before each sleep so results posted by background tasks are
        // delivered. The final check fails the test if cond never became true.
        for (int i = 0; i < 500 && !cond.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(cond.getAsBoolean());
    }

    /**
     * Text of the page indicator, shaped "N of M".
     */
    private String indicator() {
        return ((TextView) reader.findViewById(ViewIds.pageIndicator)).getText().toString();
    }

    /**
     * Pager children are tagged with their 1-based page number; each page's hotspot layer carries
     * the tag "hotspot".
     */
    private ViewGroup hotspots(int page) {
        return (ViewGroup) ReaderActivity.pager.findViewWithTag(page).findViewWithTag("hotspot");
    }

    @Test
    public void opensBookPagesAndTurnsThem() throws Exception {
        open("book_pages", "NO", "NO");
        assertEquals(3, ReaderActivity.pager.getAdapter().getCount());
        assertEquals("1 of 3", indicator());
        ImageView page1 = (ImageView) ReaderActivity.pager.findViewWithTag(1).findViewWithTag("overlay");
        await(() -> page1.getDrawable() != null);
        assertEquals(View.VISIBLE, hotspots(1).getVisibility());

        // Pager items are 0-based and page tags 1-based, so item 2 is page 3.
        ReaderActivity.pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        assertEquals("3 of 3", indicator());
        // page 3 has a colour backdrop instead of an image
        View page3 = ReaderActivity.pager.findViewWithTag(3).findViewWithTag("overlay");
        // The opaque form of the #00ff00 backdrop set for page 3.
        assertEquals(0xff00ff00, ((ColorDrawable) page3.getBackground()).getColor());

        reader.onBackPressed();
        assertTrue(reader.isFinishing());
        open("book_pages", "NO", "NO"); // the same book again, parsed again after the reader closed it
        assertEquals("1 of 3", indicator());
    }

    @Test
    public void thumbnailStripAndTocGoToPages() throws Exception {
        open("book_nav", "NO", "NO");
        HListView thumbs = reader.findViewById(ViewIds.thumbnail);
        // One child per page is laid out in the strip.
        assertEquals(3, thumbs.getChildCount());
        await(() -> ((ImageView) thumbs.getChildAt(2).findViewById(ViewIds.thumbnailImage)).getDrawable() != null);
        View second = thumbs.getChildAt(1);
        // Centre of the second thumbnail in the strip's coordinates, less any scroll.
        float x = (second.getLeft() + second.getRight()) / 2f - thumbs.getScrollX();
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms later at the same point make a tap, which selects page 2.
        thumbs.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        thumbs.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 10, 0));
        ShadowLooper.idleMainLooper();
        assertEquals("2 of 3", indicator());

        assertEquals(View.VISIBLE, reader.findViewById(ViewIds.tocbn).getVisibility());
        ListView toc = reader.findViewById(ViewIds.tocView);
        assertEquals(2, toc.getAdapter().getCount());
        // Row 1 is the second toc entry, "Back", which points to page 3.
        View row = toc.getAdapter().getView(1, null, toc);
        assertEquals("Back", ((TextView) row.findViewById(ViewIds.tocText)).getText().toString());
        toc.performItemClick(row, 1, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("3 of 3", indicator());
    }

    @Test
    public void tocRowReusedBeforeItsThumbnailLoadedShowsItsNewEntrysThumbnail() throws Exception {
        open("book_toc_rows", "NO", "NO");
        // From here on, background tasks queue on a paused executor, so the thumbnail load started
        // for row 0 cannot finish before the row is rebound.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        ListView toc = reader.findViewById(ViewIds.tocView);
        View row = toc.getAdapter().getView(0, null, toc);
        row = toc.getAdapter().getView(1, row, toc); // the list scrolls: the row now shows page 3
        // Runs every queued load, the one for the row's earlier entry included; the looper then
        // delivers their results.
        background.runAll();
        ShadowLooper.idleMainLooper();
        Bitmap thumb = ((BitmapDrawable) ((ImageView) row.findViewById(ViewIds.tocImage)).getDrawable()).getBitmap();
        // Page 3's thumbnail is about 0x60C120, green 0xC1. Page 1's 0x204060 has green 0x40 and
        // page 2's 0x4080C0 has 0x80, so only page 3's passes the check.
        assertTrue("page 3's thumbnail", Color.green(thumb.getPixel(5, 5)) > 0x80);
    }

    @Test
    public void turningToAPageWithAWebFrameResumesItAfterPausingTheNeighbours() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        dir = new File(ctx.getFilesDir(), "book_web");
        // A three-page book with one html hotspot per page and no music, transition or durations.
        StringBuilder config = new StringBuilder("<?xml version=\"1.0\"?>\n<magazine><documentProperty><docsrc>PNG</docsrc>"
            + "<resolution>200x300</resolution><orientation>Portrait</orientation></documentProperty>\n");
        for (int p = 1; p <= 3; p++) {
            png(new File(dir, "pages/page" + p + ".png"), 200, 300, 0x204060 * p);
            config.append("<page page_number=\"" + p + "\">"
                + hotspot(10, 10, "html", "DISP_ATTRIB=\"EB_FIT\"", "http://127.0.0.1:1/p" + p + ".html") + "</page>\n");
        }
        write(new File(dir, AppConfig.configFileName), config + "</magazine>\n");
        // A one-entry toc that uses a page image as its thumbnail.
        write(new File(dir, "toc.xml"), "<tocs><toc title=\"Start\" thumbnail=\"pages/page1.png\">1</toc></tocs>\n");
        DocumentParser.loadDocumentData(ctx, dir.getPath(), "book_web", 100, 0, null);
        open("book_web");
        ImageView page2 = (ImageView) ReaderActivity.pager.findViewWithTag(2).findViewWithTag("overlay");
        await(() -> page2.getDrawable() != null);
        // Child 1 of page 2's hotspot layer is a container whose first child is the web view.
        View web2 = ((ViewGroup) hotspots(2).getChildAt(1)).getChildAt(0);
        assertTrue(shadowOf((android.webkit.WebView) web2).wasOnPauseCalled()); // a neighbour of page 1

        // Item 1 is page 2.
        ReaderActivity.pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals("2 of 3", indicator());
        assertTrue(shadowOf((android.webkit.WebView) web2).wasOnResumeCalled());
    }

    @Test
    public void hotspotsFromTheBookDatabase() throws Exception {
        open("book_hotspots", "NO", "NO");
        ViewGroup layer = hotspots(1);
        // The image hotspot gives two views, its button and then its image; the jump hotspot's
        // view follows as child 2.
        View imageButton = layer.getChildAt(0);
        ImageView image = (ImageView) layer.getChildAt(1);
        // CTRL HIDE keeps the image gone until its button is clicked.
        assertEquals(View.GONE, image.getVisibility());
        imageButton.performClick();
        // The image loads in the background, so its drawable is awaited before visibility is
        // checked.
        await(() -> image.getDrawable() != null);
        assertEquals(View.VISIBLE, image.getVisibility());

        layer.getChildAt(2).performClick(); // jump_to_page 3
        ShadowLooper.idleMainLooper();
        assertEquals("3 of 3", indicator());
    }

    @Test
    public void fullScreenYoutubeHotspotOpensTheEmbedScreen() throws Exception {
        open("book_youtube", "NO", "NO");
        // goToPage takes the 1-based page number.
        ReaderActivity.goToPage(3);
        ShadowLooper.idleMainLooper();
        // Child 1 of page 3's layer is the video hotspot view clicked here.
        hotspots(3).getChildAt(1).performClick();
        Intent fs = shadowOf(reader).getNextStartedActivity();
        assertEquals(HtmlFullScreen.class.getName(), fs.getComponent().getClassName());
        // The embed screen is given type 1 and the hotspot's URL.
        assertEquals(1, fs.getIntExtra("type", -1));
        assertEquals("http://www.youtube.com/watch?v=abc", fs.getStringExtra("url"));
    }

    @Test
    public void openingAPopupClosesTheOpenOneAndPageTurnLeavesItClosed() throws Exception {
        open("book_popups", "NO", "NO");
        ReaderActivity.goToPage(2);
        ShadowLooper.idleMainLooper();
        ViewGroup layer = hotspots(2);
        // Each popup hotspot yields a button and its content, so children 0 and 1 belong to the
        // first popup and 2 and 3 to the second.
        View first = layer.getChildAt(1), second = layer.getChildAt(3);
        layer.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, first.getVisibility());
        // Opening the second popup hides the first.
        layer.getChildAt(2).performClick();
        assertEquals(View.GONE, first.getVisibility());
        assertEquals(View.VISIBLE, second.getVisibility());
        // Clicking the same button again closes its popup.
        layer.getChildAt(2).performClick();
        assertEquals(View.GONE, second.getVisibility());
        // After the page turn, both popups stay closed.
        ReaderActivity.goToPage(1);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, first.getVisibility());
        assertEquals(View.GONE, second.getVisibility());
    }

    @Test
    public void sharesTheCurrentPageByEmail() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // One app is registered for image/jpeg sends, so the share menu has an email target to
        // resolve.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "com.example.mail.Compose";
        shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/jpeg"), mail);
        open("book_share", "NO", "NO");

        reader.findViewById(ViewIds.sharebn).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        ((ViewGroup) menu.getContentView().findViewById(ViewIds.tracks)).getChildAt(1).performClick(); // Email
        // The Email tap has already written the current page to attachment.jpg in the book folder
        // when the chooser intent is read.
        File attachment = new File(dir, "attachment.jpg");
        assertTrue(attachment.length() > 0);
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, which targets the registered package. Its text is the
        // bookTitle extra and its stream the attachment's file URI.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.mail", send.getPackage());
        assertEquals("Book One", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.fromFile(attachment), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backgroundMusicLoopsPausesForHotspotMediaAndToggles() throws Exception {
        open("book_music", "YES", "NO");
        // backgroundPlayer is private and read by reflection.
        MediaPlayer player = ReflectionHelpers.getField(reader, "backgroundPlayer");
        assertNotNull(player);
        // Playback begins only once the player is prepared, so it is awaited.
        await(player::isPlaying);
        assertTrue(player.isLooping());
        View sound = reader.findViewById(ViewIds.soundbn);
        assertEquals(View.VISIBLE, sound.getVisibility());

        reader.onMediaStarted(); // hotspot media starts
        assertTrue(!player.isPlaying());
        reader.onMediaStopped(); // and stops
        await(player::isPlaying);

        sound.performClick(); // user mutes: hotspot media no longer resumes it
        assertTrue(!player.isPlaying());
        reader.onMediaStopped();
        assertTrue(!player.isPlaying());
        sound.performClick();
        await(player::isPlaying);
    }

    @Test
    public void pagesTurnByTheirDurations() throws Exception {
        open("book_timer", "NO", "YES");
        // page_duration is in seconds: 600 for page 1 gives a delay in (300000, 600000] ms.
        long delay = ReaderActivity.getPageTimerDelay();
        assertTrue(delay + " ms", delay > 300000 && delay <= 600000);
        // Runs the turn at once instead of waiting for the timer. It moves to the next page and
        // restarts the timer with that page's duration.
        ReaderActivity.pageTurnHelper.run();
        ShadowLooper.idleMainLooper();
        assertEquals("2 of 3", indicator());
        delay = ReaderActivity.getPageTimerDelay();
        // Page 2's 1200 s gives (900000, 1200000] ms.
        assertTrue(delay + " ms", delay > 900000 && delay <= 1200000);
        ReaderActivity.pageTurnHelper.run();
        ShadowLooper.idleMainLooper();
        delay = ReaderActivity.getPageTimerDelay(); // page 3 has no duration: 30 s
        assertTrue(delay + " ms", delay > 0 && delay <= 30000);
        ReaderActivity.pageTurnHelper.run(); // the last page wraps to the first
        ShadowLooper.idleMainLooper();
        assertEquals("1 of 3", indicator());
    }

    @Test
    public void pdfBookShowsEachPageAtItsOwnSize() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        dir = new File(ctx.getFilesDir(), "book_pdf");
        // Page 1 is 3:4 portrait and page 2 4:3 landscape, both as images and as PDF pages.
        png(new File(dir, "pages/page1.jpg"), 300, 400, 0x804020);
        png(new File(dir, "pages/page2.jpg"), 400, 300, 0x208040);
        try (PDDocument pdf = new PDDocument()) {
            pdf.addPage(new PDPage(new PDRectangle(300, 400)));
            pdf.addPage(new PDPage(new PDRectangle(400, 300)));
            pdf.save(new File(dir, "magazine.pdf"));
        }
        // docsrc is PDF with no resolution, so page sizes come from magazine.pdf.
        write(new File(dir, AppConfig.configFileName), "<?xml version=\"1.0\"?>\n<magazine><documentProperty>"
            + "<docsrc>PDF</docsrc><orientation>Portrait</orientation></documentProperty>\n"
            + "<page page_number=\"1\"></page>\n<page page_number=\"2\"></page>\n</magazine>\n");
        write(new File(dir, "toc.xml"), "<tocs><toc title=\"Start\" thumbnail=\"pages/page1.jpg\">1</toc></tocs>\n");
        DocumentParser.loadDocumentData(ctx, dir.getPath(), "book_pdf", 100, 0, null);
        open("book_pdf");
        assertEquals("1 of 2", indicator());
        ImageView page1 = (ImageView) ReaderActivity.pager.findViewWithTag(1).findViewWithTag("overlay");
        ImageView page2 = (ImageView) ReaderActivity.pager.findViewWithTag(2).findViewWithTag("overlay");
        await(() -> page1.getDrawable() != null && page2.getDrawable() != null);
        // Both pages fill the screen width and take their height from their own PDF page: 400/300
        // gives w*4/3 and 300/400 gives w*3/4.
        int w = ReaderActivity.screenSize.x;
        assertEquals(w + "x" + w * 4 / 3, page1.getLayoutParams().width + "x" + page1.getLayoutParams().height);
        assertEquals(w + "x" + w * 3 / 4, page2.getLayoutParams().width + "x" + page2.getLayoutParams().height);
    }

    @Test
    public void musicPausedInAnEarlierReaderStaysPausedThroughPauseAndResume() throws Exception {
        ReaderActivity.musicState = 2; // the user paused the music in an earlier reader
        try {
            Context ctx = RuntimeEnvironment.getApplication();
            dir = makeBook(ctx, "book_music_paused", "YES", "NO");
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(dir + File.separator + "bgmusic.mp3"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
            // Built by hand rather than by open, so the controller is at hand for pause and
            // resume.
            ActivityController<ReaderActivity> c = Robolectric.buildActivity(ReaderActivity.class,
                new Intent(ctx, ReaderActivity.class).putExtra("issuePath", dir.getPath())
                    .putExtra("bookTitle", "Book One").putExtra("magName", "book_music_paused")).setup();
            reader = c.get();
            c.pause().resume();
            // One registration after a pause and resume, and none after a pause: the receiver is
            // dropped in pause and added again in resume, never twice.
            assertEquals(1, screenOffReceivers());
            c.pause();
            assertEquals(0, screenOffReceivers());
            c.resume();
            MediaPlayer player = ReflectionHelpers.getField(reader, "backgroundPlayer");
            // musicState 2 keeps the player paused across the resume; only the sound button starts
            // it.
            assertTrue(!player.isPlaying());
            reader.findViewById(ViewIds.soundbn).performClick();
            await(player::isPlaying);
        } finally {
            // Reset so the paused static state does not carry into later tests.
            ReaderActivity.musicState = 1;
        }
    }

    /** How many times the reader's screen-off receiver is registered. */
    private int screenOffReceivers() {
        // LocalBroadcastManager keeps its registrations in the private mReceivers map, keyed by
        // receiver; the reader's screenOffReceiver field is looked up there.
        Map<BroadcastReceiver, List<?>> all = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(reader), "mReceivers");
        List<?> mine = all.get(ReflectionHelpers.<BroadcastReceiver>getField(reader, "screenOffReceiver"));
        // No entry means not registered; otherwise there is one record per registration.
        return mine == null ? 0 : mine.size();
    }

    @Test
    public void screenSizeChangeResizesTheColourBackdropPage() throws Exception {
        open("book_resize", "NO", "NO");
        ReaderActivity.goToPage(3);
        ShadowLooper.idleMainLooper();
        // A copy of the current configuration, so the reader's resize handling runs without any
        // setting changing.
        reader.onConfigurationChanged(new Configuration(reader.getResources().getConfiguration()));
        ShadowLooper.idleMainLooper();
        ZoomableRelativeLayout page3 = (ZoomableRelativeLayout) ReaderActivity.pager.findViewWithTag(3);
        View overlay = page3.findViewWithTag("overlay");
        assertEquals(0xff00ff00, ((ColorDrawable) overlay.getBackground()).getColor());
        // The backdrop view is resized to the page's width and keeps its colour.
        assertEquals((int) page3.getPageWidth(), overlay.getLayoutParams().width);
    }

    @Test
    public void pdfBookWithoutItsPdfFileShowsItsPagesAtTheDefaultSize() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // No magazine.pdf is written, only a 300 by 400 page image.
        dir = new File(ctx.getFilesDir(), "book_nopdf");
        png(new File(dir, "pages/page1.jpg"), 300, 400, 0x804020);
        write(new File(dir, AppConfig.configFileName), "<?xml version=\"1.0\"?>\n<magazine><documentProperty>"
            + "<docsrc>PDF</docsrc><orientation>Portrait</orientation></documentProperty>\n"
            + "<page page_number=\"1\"></page>\n</magazine>\n");
        write(new File(dir, "toc.xml"), "<tocs><toc title=\"Start\" thumbnail=\"pages/page1.jpg\">1</toc></tocs>\n");
        DocumentParser.loadDocumentData(ctx, dir.getPath(), "book_nopdf", 100, 0, null);
        open("book_nopdf");
        assertEquals("1 of 1", indicator());
        ImageView page1 = (ImageView) ReaderActivity.pager.findViewWithTag(1).findViewWithTag("overlay");
        await(() -> page1.getDrawable() != null);
        int w = ReaderActivity.screenSize.x; // 768x1024 fitted
        // Without the PDF, the page takes the default 3:4 size, w by w*4/3.
        assertEquals(w + "x" + w * 4 / 3, page1.getLayoutParams().width + "x" + page1.getLayoutParams().height);
    }

    /** A touch event with a pointer at each (x, y) pair given. */
    static MotionEvent touch(long time, int action, float... xy) {
        // Values are read as x, y pairs; an odd trailing value is dropped by the division.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            // Pointer ids equal their index, which the pointer-index bits in the pinch test rely
            // on.
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
            at[i].pressure = at[i].size = 1;
        }
        // No meta or button state, precision 1, and zero device, edge flags, source and flags.
        return MotionEvent.obtain(time, time, action, ids.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** The tiles of the page's table that show a bitmap of a quarter of the page's width and height. */
    static int loadedTiles(ViewGroup table) {
        // A tile counts once its view holds a transition whose second layer is a 50 by 75 bitmap,
        // a quarter of the 200 by 300 page each way. Any other drawable or size is not counted.
        int n = 0;
        for (int r = 0; r < table.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) table.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                Drawable d = ((ImageView) row.getChildAt(c)).getDrawable();
                if (d instanceof TransitionDrawable) {
                    Bitmap b = ((BitmapDrawable) ((TransitionDrawable) d).getDrawable(1)).getBitmap();
                    if (b.getWidth() == 50 && b.getHeight() == 75) n++;
                }
            }
        }
        return n;
    }

    @Test
    public void pinchLoadsThePageTilesAndTurningAwayDropsThem() throws Exception {
        open("book_zoom", "NO", "NO");
        ZoomableRelativeLayout page = (ZoomableRelativeLayout) ReaderActivity.pager.findViewWithTag(1);
        long t = SystemClock.uptimeMillis();
        // ACTION_POINTER_DOWN for pointer index 1. Adding 1 gives ACTION_POINTER_UP for the same
        // index, since the two constants are 5 and 6.
        int second = MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        page.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, 100, 200));
        page.dispatchTouchEvent(touch(t, second, 100, 200, 200, 200));
        // The fingers start 100 px apart and spread to 200 and then 300 px, a threefold pinch-out.
        page.dispatchTouchEvent(touch(t + 50, MotionEvent.ACTION_MOVE, 50, 200, 250, 200));
        page.dispatchTouchEvent(touch(t + 100, MotionEvent.ACTION_MOVE, 0, 200, 300, 200));
        page.dispatchTouchEvent(touch(t + 150, second + 1, 0, 200, 300, 200)); // ACTION_POINTER_UP
        page.dispatchTouchEvent(touch(t + 150, MotionEvent.ACTION_UP, 0, 200));
        assertTrue(page.isZoomed());
        // The pinch switches the page to full-size loading.
        assertTrue(page.isLoadFullSize());
        ViewGroup table = (ViewGroup) page.findViewWithTag("table");
        // 16 tiles: a 4 by 4 grid of quarter-size tiles covering the page.
        await(() -> loadedTiles(table) == 16);

        // Turning to page 2 and back is expected to leave no tile loaded and full-size loading
        // off.
        ReaderActivity.pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        ReaderActivity.pager.setCurrentItem(0);
        ShadowLooper.idleMainLooper();
        assertEquals(0, loadedTiles(table));
        assertTrue(!page.isLoadFullSize());
    }
}

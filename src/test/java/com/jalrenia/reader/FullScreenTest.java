/*
 * Robolectric tests that open the reader's full-screen image, HTML and video screens with the
 * intent that a hotspot listener or an inline player's fullscreen button starts, then check what
 * each screen shows, its timers, and the result intent it finishes with. Each test builds a
 * hotspot or player on a plain host activity and takes the started intent from the host's shadow,
 * checking the request code (157 image, 156 HTML, 155 video). It then builds the target activity
 * from that intent. Timers run on the paused main looper, so tests move time forward with idle()
 * and check state at chosen milliseconds.
 */
package com.jalrenia.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalrenia.ViewIds;
import com.jalrenia.hotspot.DumbHtml;
import com.jalrenia.hotspot.DumbImage;
import com.jalrenia.hotspot.DumbVideo;
import com.jalrenia.hotspot.HorizontalPager;
import com.jalrenia.hotspot.HotspotButton;
import com.jalrenia.hotspot.SurfaceVideoView;
import com.jalrenia.hotspot.SurfaceVideoViewMediaPlayerList;
import com.jalrenia.hotspot.TextureVideoView;
import com.jalrenia.hotspot.TextureVideoViewPlaylist;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/**
 * The reader's full-screen image, html and video screens, each started with the intent its hotspot
 * or inline player builds, as the reader would start it for a result.
 */
@RunWith(RobolectricTestRunner.class)
public class FullScreenTest {

    /**
     * A fresh folder per test serves as the issue path, so relative image, page and video paths
     * resolve inside it and nothing carries over between tests.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Plain activity that stands in for the reader page; the hotspots start their screens through
     * it, and its shadow records each startActivityForResult call.
     */
    private Activity host;
    private HotspotPageBuilder builder;
    /**
     * Its id, 4242, is expected back unchanged as the "flipper" extra in image, HTML and video
     * results.
     */
    private HotspotButton flipper;

    @Before
    public void setUp() throws Exception {
        // what ReaderActivity sets before it builds a page's hotspots
        ReaderActivity.issuePath = tmp.getRoot().getAbsolutePath();
        // These statics are shared by every test in the JVM, so each test sets them again before
        // any hotspot or screen reads them.
        ReaderActivity.screenSize = new Point(480, 800);
        ReaderActivity.fitSize = new Point(480, 800);
        ReaderActivity.normalizedPageSize = new Point(768, 1024);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        builder = new HotspotPageBuilder(host, host, null);
        flipper = new HotspotButton(host);
        flipper.setId(4242);
    }

    /**
     * Writes a blank RGB PNG of the given size, creating subfolders first; tests later check the
     * decoded width, e.g. 40 for a 40x20 file.
     */
    private void png(String name, int w, int h) throws Exception {
        File f = new File(tmp.getRoot(), name);
        f.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
    }

    /** The intent the host was asked to start for a result, checked against the request code. */
    private Intent started(int requestCode) {
        // Pops the oldest recorded for-result start, so each call consumes one intent; null means
        // the hotspot started nothing for a result.
        ShadowActivity.IntentForResult r = shadowOf(host).getNextStartedActivityForResult();
        assertNotNull(r);
        assertEquals(requestCode, r.requestCode);
        return r.intent;
    }

    /**
     * Advances the main looper's clock by ms and runs every task that falls due, which is how the
     * screens' delays and animations are stepped.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    /** Waits (bounded) for an AsyncTask image load to reach the view. */
    private static void awaitImage(ImageView v) throws InterruptedException {
        // At most 1000 rounds of 10 ms, about ten seconds; the sleep lets the background decode
        // finish and the idle runs its posted result on the main thread.
        for (int i = 0; i < 1000 && v.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("image shown", v.getDrawable());
    }

    /**
     * A down then an up at the same point 50 ms later, short and unmoved enough to count as a tap
     * rather than a drag.
     */
    private static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * A new settings object per call, so a test that turns on transition, repeat or a close delay
     * changes only its own copy.
     */
    private BookSettings settings() {
        BookSettings s = new BookSettings();
        s.setShowIndex("yes");
        s.setAutoplay("");
        return s;
    }

    @Test
    public void imageHotspotShowsTheImageAndATapClosesWithTheResult() throws Exception {
        png("img/a.png", 40, 20);
        // The intent comes from imageHotspot, so this also checks that the listener passed the
        // image path through to the screen.
        ImageFullScreen screen = Robolectric.buildActivity(ImageFullScreen.class, imageHotspot(settings(), false, "img/a.png")).setup().get();
        // The screen's root view is the first child of the content frame; for a single image it is
        // a FrameLayout holding the ImageView.
        FrameLayout layout = (FrameLayout) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ImageView image = (ImageView) layout.getChildAt(0);
        awaitImage(image);
        // 40 is the width written by png(), showing the file under the temporary issue path was
        // decoded at full size.
        assertEquals(40, image.getDrawable().getIntrinsicWidth());

        // The tap goes to the layout, not the image; the screen finishes only after the idle that
        // follows.
        tap(layout, 10, 10);
        idle(1000);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(4242, result.getIntExtra("flipper", -1));
        // The popup flag given to the listener (false here) comes back in the result.
        assertEquals(false, result.getBooleanExtra("popup", true));
    }

    private Intent imageHotspot(BookSettings s, boolean popup, String... paths) {
        DumbImage img = new DumbImage(host);
        // The tag holds the array of relative image paths; one path gives a single image, several
        // give a pager.
        img.setTag(paths);
        // Toggling on makes the listener ask the host to start the image screen for a result.
        new ImageHotspotListener(builder, img, popup, s).onHotspotToggled(flipper, true);
        return started(157);
    }

    @Test
    public void imageSlideshowPagesItselfAndClosesAtTheEnd() throws Exception {
        png("a.png", 40, 20);
        png("b.png", 30, 20);
        png("c.png", 20, 20);
        BookSettings s = settings();
        s.setTransition(true);
        s.setTransitionDuration(5000);
        // Three paths make the root a HorizontalPager instead of a single image layout.
        ImageFullScreen screen = Robolectric.buildActivity(ImageFullScreen.class, imageHotspot(s, true, "a.png", "b.png", "c.png")).setup().get();
        HorizontalPager pager = (HorizontalPager) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ViewPager vp = pager.getVp();
        assertEquals(3, vp.getAdapter().getCount());
        // The counter text shows the one-based page over the total.
        assertEquals("1/3", pager.getTv().getText().toString());
        // Waits until the image of the last pager child has loaded before any timing checks.
        awaitImage((ImageView) ((ViewGroup) vp.getChildAt(vp.getChildCount() - 1)).getChildAt(0));
        // With a 5000 ms transition the pager is still on the first page at 4900 ms.
        idle(4900);
        assertEquals(0, vp.getCurrentItem());
        // 100 ms reaches the 5000 ms mark and 2500 ms more gives the page change time to land
        // before item 1 is checked.
        idle(100 + 2500);
        assertEquals(1, vp.getCurrentItem());
        assertEquals("2/3", pager.getTv().getText().toString());
        // Each later page follows 5000 ms after the previous check: item 2 at 12500 ms total.
        idle(5000);
        assertEquals(2, vp.getCurrentItem());
        assertTrue(!screen.isFinishing());
        // Another 5000 ms past the last page finishes the screen instead of wrapping, since repeat
        // is off here.
        idle(5000);
        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(4242, result.getIntExtra("flipper", -1));
        // Popup was true for this hotspot, and the result carries it back.
        assertTrue(result.getBooleanExtra("popup", false));
    }

    @Test
    public void imageRepeatWrapsAroundAndClosesOnlyAfterTheCloseDelay() throws Exception {
        png("a.png", 40, 20);
        png("b.png", 30, 20);
        BookSettings s = settings();
        s.setRepeat(true);
        s.setCloseDelay(3000);
        ImageFullScreen screen = Robolectric.buildActivity(ImageFullScreen.class, imageHotspot(s, false, "a.png", "b.png")).setup().get();
        ViewPager vp = ((HorizontalPager) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getVp();
        // [b, a, b, a]: the first real image is item 1, and the copy past the end leads back to it
        assertEquals(4, vp.getAdapter().getCount());
        // Item 1 is a; item 0 (b) and item 3 (a) are the wrap copies.
        assertEquals(1, vp.getCurrentItem());
        // Scrolls to the copy of a past the end; once the scroll settles the pager should jump
        // back to real item 1.
        vp.setCurrentItem(3, true);
        idle(1000);
        vp.computeScroll(); // drawn frames end the scroll
        vp.computeScroll();
        idle(10);
        assertEquals(1, vp.getCurrentItem());
        assertTrue(!screen.isFinishing());
        // Elapsed time is 1010 ms so far, below the 3000 ms close delay; 2100 more brings it to
        // 3110 ms, past the delay.
        idle(2100);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    /**
     * Builds a two-pointer event with pointer ids 0 and 1 at the same y of 100 and the given x
     * values, so the spread equals x1 - x0.
     */
    private static MotionEvent pinch(int action, float x0, float x1) {
        MotionEvent.PointerProperties[] pp = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        pp[1].id = 1;
        MotionEvent.PointerCoords[] pc = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        pc[0].x = x0;
        pc[0].y = pc[1].y = 100;
        pc[1].x = x1;
        long t = SystemClock.uptimeMillis();
        // Arguments are down time, event time, action, pointer count, pointer properties,
        // coordinates, then zero meta and button state, unit precision, and zero device, edge
        // flags, source and flags.
        return MotionEvent.obtain(t, t, action, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void singleImageZoomsBetweenOneAndEightTimesAndBackCloses() throws Exception {
        png("a.png", 40, 20);
        ImageFullScreen screen = Robolectric.buildActivity(ImageFullScreen.class, imageHotspot(settings(), false, "a.png")).setup().get();
        FrameLayout layout = (FrameLayout) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ImageView image = (ImageView) layout.getChildAt(0);
        awaitImage(image);
        // Lets the fitted matrix be applied after the layout pass before the scale is read.
        idle(100);
        float[] m = new float[9];
        image.getImageMatrix().getValues(m);
        // The fit scale maps the 40-pixel-wide image onto the layout width, e.g. 480/40 = 12 for a
        // 480-wide layout.
        float fit = m[Matrix.MSCALE_X];
        assertEquals(layout.getWidth() / 40f, fit, 0.01f);

        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Second finger down as pointer index 1, starting a pinch with a spread of 200 - 100 =
        // 100.
        layout.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200));
        // Spread grows from 100 to 200, so the scale doubles from the fit scale.
        layout.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 100, 300));
        image.getImageMatrix().getValues(m);
        assertEquals(2 * fit, m[Matrix.MSCALE_X], 0.01f);
        // A spread of 4900 would give 49 times the fit scale; it stops at eight times.
        layout.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 100, 5000));
        image.getImageMatrix().getValues(m);
        assertEquals(8 * fit, m[Matrix.MSCALE_X], 0.01f);
        // A spread of 20 would give 0.2 times; it stops at the fit scale, not below it.
        layout.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 100, 120));
        image.getImageMatrix().getValues(m);
        assertEquals(fit, m[Matrix.MSCALE_X], 0.01f);
        idle(1000);
        // The down event before the pinch must not have been taken as a tap that closes the
        // screen.
        assertTrue("a pinch is no tap", !screen.isFinishing());

        // Back closes at once, with no idle needed, and still returns the flipper id.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(4242, shadowOf(screen).getResultIntent().getIntExtra("flipper", -1));
    }

    @Test
    public void imagePageRebuiltAfterTheProcessWasKilledKeepsItsDecodeSize() throws Exception {
        // 100x1600 is much taller than the 480x800 size the page is asked to decode to.
        png("tall.png", 100, 1600);
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        // newInstance is given the path and a 480x800 size; commitNow adds the fragment before the
        // state is saved.
        c.get().getSupportFragmentManager().beginTransaction().add(ImagePageFragment.newInstance("tall.png", 480, 800), "page").commitNow();
        Bundle saved = new Bundle();
        c.saveInstanceState(saved);
        ReflectionHelpers.setStaticField(ImagePageFragment.class, "sizeHeight", 0); // the new process has not run newInstance
        // Restoring from the saved bundle rebuilds the fragment through the fragment manager, not
        // through newInstance.
        FragmentActivity again = Robolectric.buildActivity(FragmentActivity.class).setup(saved).get();
        ImageView page = (ImageView) again.getSupportFragmentManager().findFragmentByTag("page").getView();
        // The rebuilt page must still decode to 800 pixels high, although the static size field
        // was zeroed.
        assertEquals(800, ((BitmapDrawable) page.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void htmlHotspotLoadsTheBookPageAndCloseReturnsTheResult() throws Exception {
        File page = new File(tmp.getRoot(), "html/page.html");
        page.getParentFile().mkdirs();
        // A real page under the issue path; its relative tag must resolve to this file.
        Files.write(page.toPath(), "<html><body>hi</body></html>".getBytes("UTF-8"));
        DumbHtml html = new DumbHtml(host);
        html.setTag("html/page.html");
        // The type given to the hotspot, 2 here, comes back in the result as "type".
        html.setType(2);
        new HtmlHotspotListener(builder, html, settings()).onHotspotToggled(flipper, true);

        ActivityController<HtmlFullScreen> c = Robolectric.buildActivity(HtmlFullScreen.class, started(156)).setup();
        HtmlFullScreen screen = c.get();
        assertEquals("file://" + page.getAbsolutePath(), shadowOf(screen.webView).getLastLoadedUrl());

        // The close button finishes with RESULT_OK straight away.
        screen.findViewById(ViewIds.closebn).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(2, result.getIntExtra("type", -1));
        assertEquals(4242, result.getIntExtra("flipper", -1));
    }

    /**
     * Opens an HTML screen for the given URL and type, with pageDelay passed as the settings'
     * close delay.
     */
    private HtmlFullScreen htmlScreen(String url, int type, int pageDelay) {
        DumbHtml html = new DumbHtml(host);
        html.setTag(url);
        html.setType(type);
        BookSettings s = settings();
        s.setCloseDelay(pageDelay);
        new HtmlHotspotListener(builder, html, s).onHotspotToggled(flipper, true);
        return Robolectric.buildActivity(HtmlFullScreen.class, started(156)).setup().get();
    }

    @Test
    public void htmlMenuShowsOnATapHidesAfterFiveSecondsAndTheLoadedPageClosesAfterTheDelay() throws Exception {
        // Port 1 on the loopback address serves nothing; only the URL requested of the WebView is
        // checked.
        HtmlFullScreen screen = htmlScreen("http://127.0.0.1:1/page.html", 2, 2000);
        assertEquals("http://127.0.0.1:1/page.html", shadowOf(screen.webView).getLastLoadedUrl());
        idle(10);
        // A tap on the screen's root view opens the menu.
        tap(((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0), 100, 300);
        idle(10);
        assertTrue(screen.menuShown);
        assertTrue(screen.closeButton.isEnabled());
        // The menu and its close button go away about five seconds after the tap, with no further
        // touch.
        idle(5100);
        assertTrue(!screen.menuShown);
        assertTrue(!screen.closeButton.isEnabled());

        WebChromeClient chrome = shadowOf(screen.webView).getWebChromeClient();
        // Calls the WebView's chrome client directly, as a load would, to drive the progress bar.
        chrome.onProgressChanged(screen.webView, 40);
        assertEquals(View.VISIBLE, screen.progressBar.getVisibility());
        assertEquals(40, screen.progressBar.getProgress());
        // The back button stays disabled during the partial load.
        assertTrue(!screen.findViewById(ViewIds.backbn).isEnabled());
        // At 100 the bar hides; 5120 ms have already passed since setup, so the 2000 ms close
        // delay must be counted from here, not from creation.
        chrome.onProgressChanged(screen.webView, 100);
        assertEquals(View.GONE, screen.progressBar.getVisibility());
        // 1900 ms after the load completes is still short of the 2000 ms delay; 200 more passes
        // it.
        idle(1900);
        assertTrue(!screen.isFinishing());
        idle(200);
        assertTrue(screen.isFinishing());
        assertEquals(2, shadowOf(screen).getResultIntent().getIntExtra("type", -1));
    }

    @Test
    public void htmlOfflineShowsTheErrorImageAndYoutubeLoadsTheEmbed() throws Exception {
        HtmlFullScreen screen = htmlScreen("http://127.0.0.1:1/page.html", 2, 0);
        WebViewClient client = shadowOf(screen.webView).getWebViewClient();
        // A link followed inside the page is loaded in the same WebView while the network is up.
        client.shouldOverrideUrlLoading(screen.webView, "http://127.0.0.1:1/next.html");
        assertEquals("http://127.0.0.1:1/next.html", shadowOf(screen.webView).getLastLoadedUrl());

        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline for the checks that follow.
        shadowOf(cm).setActiveNetworkInfo(null);
        // A finished local file page loads no replacement data even when offline.
        client.onPageFinished(screen.webView, "file:///local.html");
        assertEquals(null, shadowOf(screen.webView).getLastLoadDataWithBaseURL());
        // An http link while offline loads the error page as data instead of the URL.
        client.shouldOverrideUrlLoading(screen.webView, "http://127.0.0.1:1/other.html");
        ShadowWebView.LoadDataWithBaseURL error = shadowOf(screen.webView).getLastLoadDataWithBaseURL();
        // The base URL points at the app's assets, which lets the error HTML reference
        // error_html.jpg.
        assertEquals("file:///android_asset/", error.baseUrl);
        assertTrue(error.data.contains("error_html.jpg"));

        // Type 1 with a watch link: the v value becomes an embed URL over http and the t parameter
        // is dropped.
        screen = htmlScreen("https://www.youtube.com/watch?v=abc123&t=5", 1, 0);
        assertEquals("http://www.youtube.com/embed/abc123", shadowOf(screen.webView).getLastLoadedUrl());
        screen = htmlScreen("https://www.youtube.com/embed/abc123", 1, 0); // a link with no v=
        assertEquals("http://www.youtube.com/embed/abc123", shadowOf(screen.webView).getLastLoadedUrl());
    }

    /** Each video prepares at once in Robolectric's media player and lasts this long. */
    private static void mediaLasts(int ms) {
        // Every data source prepares with no delay and lasts ms, so a test controls when playback
        // ends.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(ms, 0));
    }

    private Intent videoHotspot(String source, boolean repeat, int closeDelay) {
        DumbVideo v = new DumbVideo(host);
        // The id, 77, comes back as the "caller" extra in the video result.
        v.setId(77);
        v.setSource(source);
        // A file URI type, so source is read as a local path or a comma-separated list of paths.
        v.setUriType("file");
        v.setRepeat(repeat);
        v.setCloseDelay(closeDelay);
        new VideoFullScreenListener(builder, v, settings()).onHotspotToggled(flipper, true);
        return started(155);
    }

    /**
     * caller is the hotspot or player id; the tests expect displayType 1 from a hotspot and 2 from
     * an inline player, and state 1 or 2 depending on how the screen closed.
     */
    private static void assertResult(Activity screen, int caller, int displayType, int state) {
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(caller, result.getIntExtra("caller", -1));
        assertEquals(displayType, result.getIntExtra("displayType", -1));
        assertEquals(state, result.getIntExtra("state", -1));
    }

    @Test
    public void videoHotspotPlaysFullScreenAndCloseReturnsTheResult() throws Exception {
        String video = tmp.newFile("v.mp4").getAbsolutePath();
        mediaLasts(60000);
        // A 60 second video, so playback cannot end during the test.
        VideoFullScreen screen = Robolectric.buildActivity(VideoFullScreen.class, videoHotspot(video, false, 0)).setup().get();
        idle(300);
        assertTrue(screen.videoView.isPlaying());
        // The menu starts fully transparent while the video plays.
        assertEquals(0f, screen.menuView.getAlpha(), 0f);
        screen.findViewById(ViewIds.textureView).performClick(); // a tap shows the controls and the close menu
        idle(300);
        assertEquals(1f, screen.menuView.getAlpha(), 0f);
        // After 5000 ms with no further tap the menu is transparent again.
        idle(5000);
        assertEquals(0f, screen.menuView.getAlpha(), 0f);
        screen.findViewById(ViewIds.closebn).performClick();
        // The close button from a hotspot screen gives state 1.
        assertResult(screen, 77, 1, 1);
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(4242, result.getIntExtra("flipper", -1));
        assertEquals(video, result.getStringExtra("source"));
        assertEquals(false, result.getBooleanExtra("closeOnComplete", true));
    }

    @Test
    public void videoHotspotClosesWhenTheVideoEndsOrAfterTheCloseDelayWhenRepeating() throws Exception {
        String video = tmp.newFile("v.mp4").getAbsolutePath();
        // A one second video, so its end falls inside the test's idles.
        mediaLasts(1000);
        VideoFullScreen screen = Robolectric.buildActivity(VideoFullScreen.class, videoHotspot(video, false, 0)).setup().get();
        idle(500);
        assertTrue(!screen.isFinishing());
        // At 1500 ms the video has ended and the screen has closed with state 2.
        idle(1000);
        assertResult(screen, 77, 1, 2);
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("closeOnComplete", false));

        // Repeat with a 2500 ms close delay: the screen should outlive the one second video.
        screen = Robolectric.buildActivity(VideoFullScreen.class, videoHotspot(video, true, 2500)).setup().get();
        idle(2000);
        // Still playing at 2000 ms, twice the length of the video, so it has looped.
        assertTrue(screen.videoView.isPlaying());
        idle(600);
        // After 2600 ms the close delay has passed; the screen closed with state 1 and
        // closeOnComplete false.
        assertResult(screen, 77, 1, 1);
        assertTrue(!shadowOf(screen).getResultIntent().getBooleanExtra("closeOnComplete", true));
    }

    @Test
    public void playlistHotspotOpensThePlaylistScreenAtItsIndex() throws Exception {
        String root = tmp.getRoot().getAbsolutePath() + "/";
        // Only the first entry carries the root; the comma turns the source into a playlist.
        String list = root + "video/a.mp4,video/b.mp4";
        mediaLasts(1000);
        Intent intent = videoHotspot(list, false, 0);
        // A comma-separated source makes the listener start the playlist screen instead of the
        // single video one.
        assertEquals(VideoFullScreenPlaylist.class.getName(), intent.getComponent().getClassName());
        VideoFullScreenPlaylist screen = Robolectric.buildActivity(VideoFullScreenPlaylist.class, intent).setup().get();
        idle(300);
        assertTrue(screen.videoView.isPlaying());
        screen.onBackPressed();
        assertResult(screen, 77, 1, 1);
        // Playback started at the first entry, so the returned index is 0.
        assertEquals(0, shadowOf(screen).getResultIntent().getIntExtra("current_index", -1));
    }

    /** The fullscreen button of an inline player, as the reader page shows it. */
    private Intent inlineFullscreen(ViewGroup player) {
        // The player's id, 88, comes back as "caller".
        player.setId(88);
        host.setContentView(player);
        // Lets the player lay out before its fullscreen button is clicked.
        idle(300);
        player.findViewById(ViewIds.fullscreen).performClick();
        // The inline button uses the same request code, 155, as a video hotspot.
        return started(155);
    }

    @Test
    public void inlineTexturePlayerGoesFullScreenAndBack() throws Exception {
        mediaLasts(1000);
        String video = tmp.newFile("t.mp4").getAbsolutePath();
        Intent intent = inlineFullscreen(new TextureVideoView(host, video, 320, 240, true, "file", false, false));
        ActivityController<VideoFullScreen> c = Robolectric.buildActivity(VideoFullScreen.class, intent).setup();
        VideoFullScreen screen = c.get();
        idle(300);
        // In portrait the player is sized to the full height of the root layout.
        assertEquals(screen.rootLayout.getHeight(), screen.videoView.getLayoutParams().height);
        // turned: the player takes the new size of the screen
        RuntimeEnvironment.setQualifiers("+land");
        // Applies the landscape qualifier to the running controller; the checks read the same
        // screen object, so that instance must resize the player.
        c.configurationChange();
        idle(300);
        assertTrue(screen.rootLayout.getWidth() > screen.rootLayout.getHeight());
        assertEquals(screen.rootLayout.getWidth(), screen.videoView.getLayoutParams().width);
        assertEquals(screen.rootLayout.getHeight(), screen.videoView.getLayoutParams().height);
        screen.findViewById(ViewIds.closebn).performClick();
        // Closing a screen opened inline gives displayType 2 and state 2, unlike the hotspot
        // close's state 1.
        assertResult(screen, 88, 2, 2);
        assertEquals(video, shadowOf(screen).getResultIntent().getStringExtra("source"));
    }

    @Test
    public void inlineTexturePlaylistGoesFullScreenAndBack() throws Exception {
        mediaLasts(1000);
        String list = tmp.getRoot().getAbsolutePath() + "/video/a.mp4,video/b.mp4";
        TextureVideoViewPlaylist player = new TextureVideoViewPlaylist(host, list, 320, 240, true, "file", false, false, false);
        // Index 1 is the second entry; the full-screen player must open on it and return it.
        player.setIndex(1);
        VideoFullScreenPlaylist screen = Robolectric.buildActivity(VideoFullScreenPlaylist.class, inlineFullscreen(player)).setup().get();
        idle(300);
        assertEquals(1, screen.videoView.getIndex());
        screen.findViewById(ViewIds.closebn).performClick();
        assertResult(screen, 88, 2, 2);
        assertEquals(1, shadowOf(screen).getResultIntent().getIntExtra("current_index", -1));
    }

    @Test
    public void inlineSurfacePlayerGoesFullScreenAndBack() throws Exception {
        mediaLasts(1000);
        String video = tmp.newFile("s.mp4").getAbsolutePath();
        Intent intent = inlineFullscreen(new SurfaceVideoView(host, video, 320, 240, true, "file", false, false, false));
        VideoFullScreenSurface screen = Robolectric.buildActivity(VideoFullScreenSurface.class, intent).setup().get();
        idle(300);
        // Only the presence of the player is checked for the surface screen.
        assertNotNull(screen.videoView);
        screen.findViewById(ViewIds.closebn).performClick();
        assertResult(screen, 88, 2, 2);
    }

    @Test
    public void videoScreensClosedBeforeTheirPlayerIsBuiltReturnThePositionTheyWereOpenedAt() throws Exception {
        // All four full-screen video screens must handle an early close in the same way.
        Class<?>[] screens = {VideoFullScreen.class, VideoFullScreenPlaylist.class, VideoFullScreenSurface.class,
            VideoFullScreenSurfacePlayslist.class};
        for (Class<?> type : screens) {
            // current, current_index and caller are what a player would pass when it goes full
            // screen.
            Intent intent = new Intent(host, type).putExtra("source", tmp.getRoot() + "/video/a.mp4,video/b.mp4")
                .putExtra("current", 1234).putExtra("current_index", 1).putExtra("caller", 88).putExtra("state", 1);
            // not shown yet: the player is built on the first layout pass
            Activity screen = (Activity) Robolectric.buildActivity((Class<Activity>) type, intent).create().start().resume().get();
            // Back is pressed before any player exists.
            screen.onBackPressed();
            ((com.jalrenia.hotspot.ProgressListener) screen).onProgress(1); // a late close-delay tick
            // The screen is finishing after back and the late tick, with the opening extras as the
            // result.
            assertTrue(screen.isFinishing());
            Intent result = shadowOf(screen).getResultIntent();
            // The opening position, 1234, is returned unchanged, since no player ever reported
            // one.
            assertEquals(type.getSimpleName(), 1234, result.getIntExtra("current", -1));
            assertEquals(88, result.getIntExtra("caller", -1));
            // Only the two playlist screens are expected to return an index.
            if (type != VideoFullScreen.class && type != VideoFullScreenSurface.class) {
                assertEquals(1, result.getIntExtra("current_index", -1));
            }
        }
    }

    @Test
    public void inlineSurfacePlaylistGoesFullScreenAndBack() throws Exception {
        mediaLasts(1000);
        String list = tmp.getRoot().getAbsolutePath() + "/video/a.mp4,video/b.mp4";
        SurfaceVideoViewMediaPlayerList player = new SurfaceVideoViewMediaPlayerList(host, list, 320, 240, true, "file", false, false, false);
        // The index is set on the inline list before the fullscreen button is clicked.
        player.setIndex(1);
        VideoFullScreenSurfacePlayslist screen = Robolectric.buildActivity(VideoFullScreenSurfacePlayslist.class, inlineFullscreen(player)).setup().get();
        idle(300);
        assertEquals(1, screen.videoView.getIndex());
        screen.findViewById(ViewIds.closebn).performClick();
        assertResult(screen, 88, 2, 2);
        // The key is read from the screen's own constant rather than the "current_index" literal
        // the other tests use.
        assertEquals(1, shadowOf(screen).getResultIntent().getIntExtra(VideoFullScreenSurfacePlayslist.CURRENT_INDEX_KEY, -1));
    }
}

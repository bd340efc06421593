/*
 * Builds hotspot widgets with HotspotPageBuilder on a Robolectric activity and binds each one to a
 * HotspotButton with a BookSettings. The tests drive the widgets with clicks and by moving the
 * paused main looper's clock forward, then check visibility, player sources and state, pager items
 * and counters, loaded web URLs and started intents. Media comes from ShadowMediaPlayer entries
 * registered per path, images from small PNGs in a temporary issue folder, and YouTube data from a
 * local YoutubeServer. setUp points the static ReaderActivity fields at that folder, tearDown
 * restores the static URLs that youtube() redirects, and music records the player-control
 * callbacks in order.
 */
package com.jalrenia.hotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrenia.ViewIds;
import com.jalrenia.reader.BookSettings;
import com.jalrenia.reader.HotspotPageBuilder;
import com.jalrenia.reader.ReaderActivity;
import com.jalrenia.reader.VideoFullScreen;
import com.jalrenia.reader.VideoFullScreenPlaylist;
import com.jalrenia.reader.ZoomableRelativeLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import youtubeserver.YoutubeServer;

/**
 * The hotspot widgets as HotspotPageBuilder creates them and its reader listeners drive them:
 * a tap on the hotspot button opens the widget, then its own controls act.
 */
@RunWith(RobolectricTestRunner.class)
public class HotspotWidgetsTest {
    /**
     * A new folder per test, so neither assets nor issuePath carry over between tests.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    Activity activity;
    HotspotPageBuilder builder;
    RelativeLayout page;
    /**
     * Filled by the listener in setUp: "pause" when a widget reports that media started and
     * "resume" when it stopped. "[pause, resume]" therefore means one start followed by one stop.
     */
    final List<String> music = new ArrayList<>();
    File issue;

    @Before
    public void setUp() throws Exception {
        issue = tmp.newFolder("issue");
        // Static and read by the widgets. A relative asset such as video/clip.mp4 becomes issue +
        // "/video/clip.mp4", the data source the tests expect.
        ReaderActivity.issuePath = issue.getPath();
        ReaderActivity.fitSize = new Point(768, 1024);
        ReaderActivity.normalizedPageSize = new Point(768, 1024);
        // setup() takes the activity through create, start and resume, so views added later belong
        // to a live window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZoomableRelativeLayout zoom = new ZoomableRelativeLayout(activity);
        page = new RelativeLayout(activity);
        zoom.addView(page);
        activity.setContentView(zoom);
        builder = new HotspotPageBuilder(activity, activity, new PlayerControlListener() {
            public void onMediaStopped() { music.add("resume"); }
            public void onMediaStarted() { music.add("pause"); }
        });
    }

    @After
    public void tearDown() {
        // Restores the values youtube() replaced. The fields are static, so without this, later
        // tests would call a stopped local server.
        VideoDetailsTask.apiUrl = "https://www.googleapis.com/youtube/v3/videos";
        VideoStreamTask.watchUrl = "http://www.youtube.com/watch?v=";
    }

    private View video(String asset, String attr, boolean controls, String type, boolean repeat) throws Exception {
        // createVideoView is private, so it is looked up by its full parameter list. If that
        // signature changes, getDeclaredMethod throws NoSuchMethodException.
        Method m = HotspotPageBuilder.class.getDeclaredMethod("createVideoView", String.class, String.class, int.class,
                int.class, int.class, int.class, boolean.class, String.class, boolean.class, boolean.class);
        m.setAccessible(true);
        // Position 0,0 and size 320x240. A comma in the asset gives a playlist view, which the
        // playlist tests cast to. The last argument is true in every call.
        return (View) m.invoke(builder, asset, attr, 0, 0, 320, 240, controls, type, repeat, true);
    }

    /** The button the builder makes for a hotspot, bound to view with the row's autoplay value. */
    private HotspotButton button(String kind, View view, String autoplay) {
        BookSettings s = new BookSettings();
        s.setAutoplay(autoplay);
        HotspotButton b = new HotspotButton(activity, 0, 0, 40, 40, issue + "/closed.png", issue + "/open.png");
        // Any kind other than video, youtube or html, such as "image", binds through bindViewClick
        // with false.
        if (kind.equals("video")) builder.bindVideoClick(s, b, view);
        else if (kind.equals("youtube")) builder.bindYoutubeClick(s, b, view);
        else if (kind.equals("html")) builder.bindHtmlClick(s, b, view);
        else builder.bindViewClick(s, b, view, false);
        page.addView(b);
        // Adds the widget only while it has no parent, since adding a view that already has one
        // throws IllegalStateException.
        if (view.getParent() == null) page.addView(view);
        return b;
    }

    private static void media(String path, int durationMs) {
        // The second MediaInfo argument is the preparation delay, so a player on this path
        // prepares 10 ms after it is asked. The idle(50) calls after play cover that delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 10));
    }

    private static void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs every task due by then. All
        // playback time in these tests passes this way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until done holds (background tasks post their results to it). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds of 10 ms sleep, about four seconds of real time. The sleep gives
        // background threads time to work, and idle runs what they posted.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static void png(File f) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // An 8x8 bitmap is enough: the pagers only need a decodable image at each path.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void videoPlaysFromTheHotspotAndPausesFromItsControls() throws Exception {
        String path = issue + "/video/clip.mp4";
        media(path, 5000);
        TextureVideoView v = (TextureVideoView) video("video/clip.mp4", "", true, "file", false);
        HotspotButton b = button("video", v, "YES");
        // With autoplay YES, opening the hotspot starts playback once the 10 ms preparation is
        // over.
        b.performClick();
        idle(50);
        assertEquals(View.VISIBLE, v.getVisibility());
        assertEquals(DataSource.toDataSource(path), shadowOf(v.getMediaPlayer()).getDataSource());
        assertTrue(v.isPlaying());
        // Exactly one start callback, so the reader's music was paused once.
        assertEquals("[pause]", music.toString());
        idle(1000);
        // 1000 ms of looper time passed, and the check allows 100 below that for the seek bar's
        // progress.
        assertTrue(v.seekBar.getProgress() >= 900);

        v.findViewById(ViewIds.play).performClick();
        assertFalse(v.isPlaying());
        // The play control pauses the video, and the listener's stop callback adds resume.
        assertEquals("[pause, resume]", music.toString());

        v.findViewById(ViewIds.fullscreen).performClick();
        // The fullscreen control starts VideoFullScreen for a result, passing the absolute source
        // path and a state value.
        Intent i = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(VideoFullScreen.class.getName(), i.getComponent().getClassName());
        assertEquals(path, i.getStringExtra("source"));
        assertEquals(2, i.getIntExtra("state", 0));

        // A second click on the same button closes the hotspot: the player is hidden and no longer
        // prepared.
        b.performClick();
        assertEquals(View.GONE, v.getVisibility());
        assertFalse(v.isPrepared());
    }

    @Test
    public void playlistSwitchesToTheNextItemWhenOneEnds() throws Exception {
        String first = issue + "/video/a.mp4", second = issue + "/video/b.mp4";
        media(first, 1000);
        media(second, 2000);
        TextureVideoViewPlaylist v = (TextureVideoViewPlaylist) video("video/a.mp4,video/b.mp4", "", true, "file", false);
        button("video", v, "YES").performClick();
        idle(50);
        assertEquals(DataSource.toDataSource(first), shadowOf(v.getMediaPlayer()).getDataSource());
        // a.mp4 lasts 1000 ms and 50 + 1100 ms have passed, so it has ended and the list has moved
        // to b.mp4 at index 1.
        idle(1100);
        assertEquals(DataSource.toDataSource(second), shadowOf(v.getMediaPlayer()).getDataSource());
        assertTrue(v.isPlaying());
        assertEquals(1, v.getIndex());
    }

    private static void write(File f, String text) throws Exception {
        f.getParentFile().mkdirs();
        java.nio.file.Files.write(f.toPath(), text.getBytes("UTF-8"));
    }

    /**
     * Each folder under yt is one video id, with title.txt holding its title and the other files
     * serving as its streams. apiUrl and watchUrl are static, so every details and stream task
     * goes to this server until tearDown.
     */
    private YoutubeServer youtube() throws Exception {
        File vids = tmp.newFolder("yt");
        write(new File(vids, "abc123/title.txt"), "Harbour at dawn");
        write(new File(vids, "abc123/17.3gp"), "3gp");
        write(new File(vids, "abc123/18.mp4"), "mp4");
        // The tests reach the server only through base(), whatever port it ends up on.
        YoutubeServer server = YoutubeServer.start(vids, 0);
        VideoDetailsTask.apiUrl = server.base() + "/youtube/v3/videos";
        VideoStreamTask.watchUrl = server.base() + "/watch?v=";
        return server;
    }

    @Test
    public void youtubeShowsItsTitleAndPlaysTheResolvedStream() throws Exception {
        YoutubeServer server = youtube();
        try {
            // The stream the app is expected to pick for abc123 out of the two files served.
            String stream = server.base() + "/files/abc123/18.mp4";
            media(stream, 3000);
            YoutubeTextureVideoView v = (YoutubeTextureVideoView) builder.createYoutubeView(
                    "http://www.youtube.com/watch?v=abc123", "", 0, 0, 320, 240, true, false, false);
            // With autoplay NO, opening shows the overlay, and playback waits for its play button.
            HotspotButton b = button("youtube", v, "NO");
            // The title arrives from a background request before the hotspot is even opened.
            await(() -> "Harbour at dawn".equals(v.titleView.getText().toString()));
            b.performClick();
            assertEquals(View.VISIBLE, v.getVisibility());
            v.overlayView.findViewById(ViewIds.youtubePlay).performClick();
            // The overlay goes away once the stream is resolved, and idle(50) then covers the 10
            // ms preparation.
            await(() -> v.overlayView.getVisibility() == View.GONE);
            idle(50);
            assertEquals(DataSource.toDataSource(stream), shadowOf(v.getMediaPlayer()).getDataSource());
            assertTrue(v.isPlaying());
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server running.
            server.stop();
        }
    }

    @Test
    public void pagerAdvancesByItselfAndLoopsFromTheCopyToTheFirstPage() throws Exception {
        for (String n : new String[] {"a", "b", "c"}) png(new File(issue, n + ".png"));
        HorizontalPager p = (HorizontalPager) builder.createPagerView(new String[] {"a.png", "b.png", "c.png"},
                "EB_BRWS_H", 0, 0, 300, 200, true, true, "", 1000, 500, "yes");
        HotspotButton b = button("image", p, "YES");
        b.performClick();
        assertEquals(View.VISIBLE, p.getVisibility());
        // Three images plus two extra items makes 5. Item 1 is the first real image, as the
        // counter 1/3 shows.
        assertEquals(5, p.getVp().getAdapter().getCount());
        assertEquals(1, p.getVp().getCurrentItem());
        assertEquals("1/3", p.getTv().getText().toString());
        idle(1400);
        // No advance has happened at 1400 ms after opening, and by 1600 ms the pager has moved one
        // item.
        assertEquals(1, p.getVp().getCurrentItem());
        idle(200);
        assertEquals(2, p.getVp().getCurrentItem());
        // Item 4 is the last of the five. Showing it sends the pager back to item 1, the first
        // real image.
        p.getVp().setCurrentItem(4, false);
        idle(10);
        assertEquals(1, p.getVp().getCurrentItem());
        b.performClick();
        b.performClick(); // closed and opened again on the first image
        assertEquals("1/3", p.getTv().getText().toString());
    }

    @Test
    public void hotspotsBuiltForAPageBeforeItIsShownGetIdsOfTheirOwn() throws Exception {
        java.util.Set<Integer> ids = new java.util.HashSet<>();
        for (int i = 0; i < 50; i++) { // a page of 50 gallery hotspots, none attached yet
            View gallery = builder.createPagerView(new String[] {"a.png"}, "EB_BRWS_H", 0, 0, 300, 200, false, false, "", 0, 0, "yes");
            HotspotButton b = new HotspotButton(activity, 0, 0, 40, 40, issue + "/closed.png", issue + "/open.png");
            builder.bindViewClick(new BookSettings(), b, gallery, false);
            ids.add(gallery.getId());
            // Both ids go into one set, so a size of 100 means no two of the 50 galleries and 50
            // buttons share an id.
            ids.add(b.getId());
        }
        assertEquals(100, ids.size());
    }

    @Test
    public void verticalPagerAdvancesByItselfAndLoops() throws Exception {
        for (String n : new String[] {"a", "b"}) png(new File(issue, n + ".png"));
        VerticalPager p = (VerticalPager) builder.createPagerView(new String[] {"a.png", "b.png"},
                "EB_BRWS_V", 0, 0, 300, 200, true, true, "", 1000, 0, "yes");
        HotspotButton b = button("image", p, "YES");
        b.performClick();
        // Two images plus two extra items makes 4, starting on item 1.
        assertEquals(4, p.getVp().getAdapter().getCount());
        assertEquals(1, p.getVp().getCurrentItem());
        idle(1100);
        assertEquals(2, p.getVp().getCurrentItem());
        p.getVp().setCurrentItem(0, false);
        idle(10);
        // Item 0 is the first of the four. Showing it sends the pager to item 2, the last real
        // image.
        assertEquals(2, p.getVp().getCurrentItem());
        b.performClick();
        b.performClick(); // closed and opened again on the second image
        // Unlike the horizontal pager above, the vertical one keeps its page across close and
        // reopen.
        assertEquals("2/2", p.getTv().getText().toString());
    }

    @Test
    public void webHotspotLoadsItsPageFromTheIssue() throws Exception {
        View frame = builder.createWebFrame("html/index.html", "", 0, 0, 300, 200);
        HotspotButton b = button("html", frame, "YES");
        b.performClick();
        MyWebView web = (MyWebView) ((WebViewFrame) frame).getChildAt(0);
        assertEquals(View.VISIBLE, frame.getVisibility());
        // The relative asset loads as a file URL under the issue folder.
        assertEquals("file://" + issue + "/html/index.html", shadowOf(web).getLastLoadedUrl());
        // The link is resolved against the issue folder rather than loaded as given.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "html/next.html"); // a link to the book's next page
        assertEquals("file://" + issue + "/html/next.html", shadowOf(web).getLastLoadedUrl());
        b.performClick();
        // The second click hides the frame.
        assertEquals(View.GONE, frame.getVisibility());
        b.performClick(); // reopened on the page it showed last
        assertEquals("file://" + issue + "/html/next.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void buttonWithOpenDelayOpensItsAssetOnlyAfterTheDelay() throws Exception {
        String path = issue + "/video/clip.mp4";
        media(path, 5000);
        TextureVideoView v = (TextureVideoView) video("video/clip.mp4", "", true, "file", false);
        BookSettings s = new BookSettings();
        s.setAutoplay("YES");
        s.setOpenDelay(2000);
        HotspotButton b = new HotspotButton(activity, 0, 0, 40, 40, issue + "/closed.png", issue + "/open.png");
        builder.bindVideoClick(s, b, v);
        page.addView(v);
        page.addView(b);
        b.requestOpen(false);
        b.performClick();
        idle(1900);
        assertFalse(b.isHotspotOpen());
        // At 1900 ms into the 2000 ms delay, the hotspot is still closed and the video hidden.
        assertEquals(View.GONE, v.getVisibility());
        idle(200);
        assertTrue(b.isHotspotOpen());
        assertEquals(1, b.getDisplayedChild());
        // By 2100 ms the delay is over: the button shows child 1 and the video is visible.
        assertEquals(View.VISIBLE, v.getVisibility());
    }

    /** The players and playlists keep the video_type they are built with: "url" ones need the network. */
    @Test
    public void urlVideosWithoutNetworkShowTheNoInternetNoticeInsteadOfPlaying() throws Exception {
        String a = "http://127.0.0.1:9/a.mp4", b = "http://127.0.0.1:9/b.mp4";
        media(a, 1000);
        media(b, 1000);
        // With no active network, the players see the device as offline.
        shadowOf((android.net.ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // The four player kinds are the texture player, texture playlist, surface player and
        // surface playlist; the last two are given the "url" type directly.
        View[] players = {video(a, "", true, "", false), video(a + "," + b, "", true, "", false),
            new SurfaceVideoView(activity, a, 320, 240, true, "url", false, false, ""),
            new SurfaceVideoViewMediaPlayerList(activity, a + "," + b, 320, 240, true, "url", false, false, "")};
        assertTrue(players[1] instanceof TextureVideoViewPlaylist);
        for (View v : players) {
            page.addView(v);
            if (v instanceof TextureVideoView) ((TextureVideoView) v).play();
            else ((SurfaceVideoView) v).play();
            idle(50);
            // Each player shows its noInternet view after play instead of playing.
            assertEquals(v.getClass().getSimpleName(), View.VISIBLE, v.findViewById(ViewIds.noInternet).getVisibility());
        }
        // The texture playlist has not started either.
        assertFalse(((TextureVideoView) players[1]).isPlaying());
    }

    @Test
    public void playlistWrapsWithRepeatAndRewindsWithoutIt() throws Exception {
        String first = issue + "/video/a.mp4", second = issue + "/video/b.mp4";
        media(first, 1000);
        media(second, 1000);
        for (boolean repeat : new boolean[] {true, false}) {
            // Controls are off and repeat follows the loop value; each pass builds a new playlist.
            TextureVideoViewPlaylist v = (TextureVideoViewPlaylist) video("video/a.mp4,video/b.mp4", "", false, "file", repeat);
            button("video", v, "YES").performClick();
            // Two 1000 ms clips, each with 10 ms of preparation, end at about 2020 ms. So at 2200
            // ms the list is back on a.mp4 in both cases.
            idle(2200);
            assertEquals(DataSource.toDataSource(first), shadowOf(v.getMediaPlayer()).getDataSource());
            assertEquals(repeat, v.isPlaying());
            // With repeat, the index has counted on to 2 and playback continues. Without repeat,
            // it has rewound to 0 and stopped.
            assertEquals(repeat ? 2 : 0, v.getIndex());

            v.findViewById(ViewIds.fullscreen).performClick();
            Intent i = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(VideoFullScreenPlaylist.class.getName(), i.getComponent().getClassName());
            // Only the first entry gets the issue prefix; the rest of the comma list passes as
            // written.
            assertEquals(issue + "/video/a.mp4,video/b.mp4", i.getStringExtra("source"));
            assertFalse(i.getBooleanExtra("control_show", true));
            // The default is the opposite of repeat, so a missing extra fails this check instead
            // of passing on the default.
            assertEquals(repeat, i.getBooleanExtra("repeat", !repeat));
            // Removed, so the next pass's playlist is the only one on the page.
            page.removeView(v);
        }
    }

    @Test
    public void youtubeReportsStreamsItCannotFindOrPlayAndNoNetwork() throws Exception {
        YoutubeServer server = youtube();
        try {
            // hd7 gets a title but only a 22.mp4 stream. gone42 gets no folder at all.
            write(new File(tmp.getRoot(), "yt/hd7/title.txt"), "Only in HD");
            write(new File(tmp.getRoot(), "yt/hd7/22.mp4"), "mp4");
            YoutubeTextureVideoView v = null;
            TextView text = null;
            // A video with no stream the app can play (HD only), then one that does not exist
            for (String id : new String[] {"hd7", "gone42"}) {
                v = (YoutubeTextureVideoView) builder.createYoutubeView(
                        "http://www.youtube.com/watch?v=" + id, "", 0, 0, 320, 240, true, false, false);
                button("youtube", v, "NO");
                View error = v.overlayView.findViewById(ViewIds.youtubeErrorPane);
                v.overlayView.findViewById(ViewIds.youtubePlay).performClick();
                await(() -> error.getVisibility() == View.VISIBLE);
                text = v.overlayView.findViewById(ViewIds.youtubeErrorTv);
                // Both failures end on the same reload message, and the id labels the assertion.
                assertEquals(id, "Loading failed. Please reload the video.", text.getText().toString());
            }
            // After the loop v is gone42, whose unknown id leaves the title empty.
            assertEquals("", v.titleView.getText().toString());

            shadowOf((android.net.ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                    .setActiveNetworkInfo(null);
            // Cleared so that the text checked next can only come from the reload click.
            text.setText("");
            v.overlayView.findViewById(ViewIds.youtubeReload).performClick();
            assertEquals("No Internet Connection", text.getText().toString());
            // Without network, the reload shows the notice straight away and keeps the loading
            // spinner hidden.
            assertEquals(View.GONE, v.overlayView.findViewById(ViewIds.youtubeProgressLoad).getVisibility());
        } finally {
            server.stop();
        }
    }

    @Test
    public void audioHotspotWhoseFileIsMissingLeavesTheNextAudioAndTheReaderCloseWorking() throws Exception {
        String song = issue + "/audio/song.mp3";
        media(song, 5000);
        // a call in a state where a device's player throws fails the test
        ShadowMediaPlayer.setCreateListener((p, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        HotspotButton missing = new HotspotButton(activity, 0, 0, 40, 40, issue + "/closed.png", issue + "/open.png");
        HotspotButton present = new HotspotButton(activity, 0, 0, 40, 40, issue + "/closed.png", issue + "/open.png");
        // gone.mp3 has no MediaInfo registered and no file on disk.
        builder.bindAudioClick(new BookSettings(), missing, new SourceEntry(issue + "/audio/gone.mp3"));
        builder.bindAudioClick(new BookSettings(), present, new SourceEntry(song));
        missing.performClick();
        // The failed hotspot starts nothing, so no pause callback is recorded.
        assertEquals("[]", music.toString());
        present.performClick();
        // The working hotspot still starts, and pauses the reader's music once.
        assertEquals("[pause]", music.toString());
        // Under ASSERT, destroy must also get through without a call in a wrong state.
        builder.destroy();
    }

    @Test
    public void turntableLoadsItsFramesSpinsOnceAndFollowsItsSeekBar() throws Exception {
        String[] frames = {"f1.png", "f2.png", "f3.png", "f4.png"};
        for (String n : frames) png(new File(issue, n));
        View wrapper = builder.createDImagePager(frames, 0, 0, 300, 200, false, true, 1000, 0);
        // The builder returns a wrapper view that keeps the DImagePager in its tag.
        DImagePager d = (DImagePager) wrapper.getTag();
        BookSettings s = new BookSettings();
        s.setAutoplay("YES");
        HotspotButton b = new HotspotButton(activity, 0, 0, 40, 40, issue + "/closed.png", issue + "/open.png");
        builder.bindDImageClick(s, b, wrapper);
        page.addView(wrapper);
        b.performClick();
        assertEquals(View.VISIBLE, wrapper.getVisibility());
        assertEquals(4, d.getAdapter().getCount());
        // The frames load in the background, and the progress layout hides once they are in.
        await(() -> wrapper.findViewById(ViewIds.layoutProgressDImagepager).getVisibility() == View.GONE);
        idle(10);
        // 10 ms after loading, the spin animator exists.
        assertTrue(d.animator != null);
        idle(1100);
        // 1100 ms later the single spin is over, and both the bar and the pager are back at 0.
        assertEquals(0, d.getSeekBar().getProgress());
        assertEquals(0, d.getCurrentItem());
        d.getSeekBar().setProgress(180);
        // Setting the bar to 180 moves the pager to item 2 of the four frames, 0 to 3.
        assertEquals(2, d.getCurrentItem());
    }

    private static MediaPlayer player(View v) {
        // Texture and surface players are driven through methods of their own classes, so these
        // helpers pick the cast by type. A view of neither kind fails the cast.
        return v instanceof TextureVideoView ? ((TextureVideoView) v).getMediaPlayer() : ((SurfaceVideoView) v).getMediaPlayer();
    }

    private static void play(View v) {
        if (v instanceof TextureVideoView) ((TextureVideoView) v).play();
        else ((SurfaceVideoView) v).play();
    }

    /** A surface player and a surface playlist of video/a.mp4, 320x240 with controls. */
    private SurfaceVideoView[] surfacePlayers() {
        String a = issue + "/video/a.mp4";
        // Only the first entry is absolute; the second is relative to the issue folder.
        return new SurfaceVideoView[] {new SurfaceVideoView(activity, a, 320, 240, true, "file", false, false, ""),
            new SurfaceVideoViewMediaPlayerList(activity, a + ",video/b.mp4", 320, 240, true, "file", false, false, "")};
    }

    private static void seek(View v, int ms) {
        if (v instanceof TextureVideoView) ((TextureVideoView) v).seekTo(ms);
        else ((SurfaceVideoView) v).seekTo(ms);
    }

    private static int index(View v) {
        return v instanceof TextureVideoViewPlaylist ? ((TextureVideoViewPlaylist) v).getIndex()
                : ((SurfaceVideoViewMediaPlayerList) v).getIndex();
    }

    /** Each player keeps a seek asked while its source prepares (a device refuses a second prepare), and plays on. */
    @Test
    public void seekWhileTheSourcePreparesWaitsForIt() throws Exception {
        String a = issue + "/video/a.mp4";
        media(a, 5000);
        media(issue + "/video/b.mp4", 5000);
        View[] players = {video("video/a.mp4", "", true, "file", false), video("video/a.mp4,video/b.mp4", "", true, "file", false),
            new SurfaceVideoView(activity, a, 320, 240, true, "file", false, false, ""),
            new SurfaceVideoViewMediaPlayerList(activity, a + ",video/b.mp4", 320, 240, true, "file", false, false, "")};
        for (View v : players) {
            page.addView(v);
            // EMULATE makes wrong-state calls behave as they would on a device instead of failing
            // through the shadow.
            shadowOf(player(v)).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            play(v);
            // The seek comes before the 10 ms preparation is over. 50 ms later the player must be
            // playing, and a texture player must be at or past 2000 ms.
            seek(v, 2000);
            idle(50);
            assertTrue(v.getClass().getSimpleName(), player(v).isPlaying());
            if (v instanceof TextureVideoView) assertTrue(player(v).getCurrentPosition() >= 2000);
        }
    }

    /** A surface player fits its surface to a video size reported after it is prepared, as streams report it. */
    @Test
    public void surfacePlayersFitAVideoSizeReportedAfterPreparing() throws Exception {
        media(issue + "/video/a.mp4", 5000);
        for (SurfaceVideoView v : surfacePlayers()) {
            page.addView(v);
            play(v);
            idle(50);
            MediaPlayer mp = player(v);
            // The shadow's size fields are set first, so the player's reported width and height
            // agree with the callback.
            ReflectionHelpers.setField(shadowOf(mp), "videoWidth", 640);
            ReflectionHelpers.setField(shadowOf(mp), "videoHeight", 240);
            // A 640x240 video in a 320x240 view scales by width: 320 wide and 240 * 320 / 640 =
            // 120 high, which gives 320x120 with the aspect ratio kept.
            v.onVideoSizeChanged(mp, 640, 240);
            // The two classes keep their surface in fields with different names, read here by
            // reflection.
            View surface = ReflectionHelpers.getField(v, v instanceof SurfaceVideoViewMediaPlayerList ? "surfaceView2" : "surfaceView");
            assertEquals(v.getClass().getSimpleName(), new Point(320, 120),
                    new Point(surface.getLayoutParams().width, surface.getLayoutParams().height));
        }
    }

    /**
     * The playlists load each next clip on their one player: a seek while it prepares waits for it, and after
     * the last clip the list rewinds on the same player and views, and plays through again.
     */
    @Test
    public void playlistSeeksIntoTheNextClipAndPlaysAgainAfterTheEnd() throws Exception {
        String a = issue + "/video/a.mp4", b = issue + "/video/b.mp4";
        media(a, 1000);
        media(b, 1000);
        View[] lists = {video("video/a.mp4,video/b.mp4", "", true, "file", false),
            new SurfaceVideoViewMediaPlayerList(activity, a + ",video/b.mp4", 320, 240, true, "file", false, false, "")};
        for (View v : lists) {
            String name = v.getClass().getSimpleName();
            page.addView(v);
            // The child count before play, used later to show that rewinding adds no views.
            int children = ((ViewGroup) v).getChildCount();
            MediaPlayer mp = player(v);
            play(v);
            // Steps 1 ms at a time, for at most 1200 ms, until the 1000 ms first clip ends and the
            // index leaves 0.
            for (int i = 0; i < 1200 && index(v) == 0; i++) idle(1);
            shadowOf(mp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            // Seeks 300 ms into b.mp4 while it is still preparing.
            seek(v, 300);
            idle(50);
            assertEquals(name, DataSource.toDataSource(b), shadowOf(mp).getDataSource());
            assertTrue(name, mp.isPlaying());
            if (v instanceof TextureVideoView) assertTrue(mp.getCurrentPosition() >= 300);
            // The remaining 700 ms of b.mp4 have run out, so the list has rewound to index 0 and
            // stopped.
            idle(1000);
            assertEquals(name, 0, index(v));
            assertFalse(name, mp.isPlaying());
            // The same MediaPlayer object serves every clip and survives the rewind.
            assertSame(name, mp, player(v));
            assertEquals(name, children, ((ViewGroup) v).getChildCount());
            play(v);
            // 1050 ms covers a.mp4's 10 ms preparation and its 1000 ms length, so the list is on
            // b.mp4 again and playing.
            idle(1050);
            assertEquals(name, 1, index(v));
            assertTrue(name, mp.isPlaying());
        }
    }

    /** Keys other than Back leave a fullscreen surface player as it is. */
    @Test
    public void onlyBackLeavesAFullscreenSurfacePlayer() throws Exception {
        media(issue + "/video/a.mp4", 1000);
        for (SurfaceVideoView v : surfacePlayers()) {
            page.addView(v);
            // Fullscreen first: the state that Back leaves.
            v.setFullscreen(true);
            // false means the volume key is not consumed here and continues through normal key
            // dispatch.
            assertFalse(v.onKeyPreIme(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        }
    }

    /** A looping pager counts its real pages, the first of which is item 1. */
    @Test
    public void loopingPagersCountTheirRealPages() throws Exception {
        for (String n : new String[] {"a", "b", "c"}) png(new File(issue, n + ".png"));
        String[] images = {"a.png", "b.png", "c.png"};
        HorizontalPager h = (HorizontalPager) builder.createPagerView(images, "EB_BRWS_H", 0, 0, 300, 200, true, false, "", 1000, 0, "yes");
        VerticalPager v = (VerticalPager) builder.createPagerView(images, "EB_BRWS_V", 0, 0, 300, 200, true, false, "", 1000, 0, "yes");
        button("image", h, "YES").performClick();
        button("image", v, "YES").performClick();
        // Item 2 is the second real image in each pager, so both counters read 2/3.
        h.getVp().setCurrentItem(2, false);
        v.getVp().setCurrentItem(2, false);
        assertEquals("2/3", h.getTv().getText().toString());
        assertEquals("2/3", v.getTv().getText().toString());
    }

    /** The gallery slides page through the images and size they are given. */
    @Test
    public void gallerySlidesShowTheImagesTheyAreGiven() throws Exception {
        String[] images = {"a.png", "b.png"};
        HorizontalGallerySlide h = new HorizontalGallerySlide(activity);
        VerticalGallerySlide v = new VerticalGallerySlide(activity);
        h.setImages(images, 300, 200);
        v.setImages(images, 300, 200);
        // The adapter is set up after the images and has one page per image, with none of the
        // looping pagers' extra items, so the count is 2.
        h.setUpImagesAdapter();
        v.setUpImagesAdapter();
        assertEquals(2, h.getVp().getAdapter().getCount());
        assertEquals(2, v.getVp().getAdapter().getCount());
    }

    /** Destroying one web view leaves the JavaScript timers, which all web views share, running. */
    @Test
    public void destroyingAWebViewLeavesTheSharedTimersRunning() {
        List<String> paused = new ArrayList<>();
        new MyWebView(activity) {
            @Override public void pauseTimers() { paused.add("web"); }
        }.destroy();
        new MyWebViewMarquee(activity) {
            @Override public void pauseTimers() { paused.add("marquee"); }
        }.destroy();
        assertEquals("[]", paused.toString());
    }
}

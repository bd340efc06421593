package com.jalrenia.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.jalrenia.ViewIds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import shelfserver.SampleCatalogue;
import shelfserver.ShelfServer;

/**
 * Starts the app the way a user does, in Robolectric: the stand-in shelf server (stubs/shelfserver)
 * serves a sample catalogue on 127.0.0.1:8765 (the port in res/values/settings.xml) and the
 * manifest's launcher activity is started; each activity it starts is followed. The splash's device
 * check stays in force: the sample allow-list names no device here, so the splash refuses; the run
 * then goes on behind that check, as the splash does after a pass, until the shelf shows the
 * server's books, and saves a screenshot of that screen (its path is printed).
 * Run: mvn -B test -Dtest=StartAppTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

	@Test
	public void launcherOpensSplashWhoseGateRefusesThenShelfShowsServerBooks() throws Exception {
		// The catalogue folder is filled before the server starts, so it serves the sample books
		// from its first request.
		File catalogue = Files.createTempDirectory("catalogue").toFile();
		SampleCatalogue.make(catalogue);
		ShelfServer server = startServer(catalogue);
		try {
			Application app = RuntimeEnvironment.getApplication();
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
			List<Class<?>> started = new ArrayList<>();
			Activity screen = null;
			// Follows the started activities until one starts nothing. With the device check
			// refusing, that last one is the splash.
			while (launch != null) {
				Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName())
					.asSubclass(Activity.class);
				started.add(cls);
				screen = Robolectric.buildActivity(cls, launch).setup().get();
				// Each round stops early once the screen shows a dialog or has queued a start.
				// Peek leaves the start queued for the line below. At most 100 rounds, each 100 ms
				// of looper time.
				for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null
						&& shadowOf(screen).peekNextStartedActivity() == null; i++) idle(1);
				launch = shadowOf(screen).getNextStartedActivity();
			}
			assertEquals(SplashScreenActivity.class, started.get(started.size() - 1));
			String verdict = ((TextView) ShadowAlertDialog.getLatestAlertDialog()
				.findViewById(android.R.id.message)).getText().toString();
			assertEquals("Your device is not allowed to use this application.", verdict);
			System.out.println("Started: " + started + "\nThe splash's device check: " + verdict
				+ "\nGoing on behind the check.");

			SplashScreenActivity splash = (SplashScreenActivity) screen;
			// This is what the splash does after a passing check. It also finishes the splash,
			// which the last assertion checks.
			splash.openTargetActivity();
			Intent toShelf = shadowOf(splash).getNextStartedActivity();
			assertEquals(ShelfActivity.class.getName(), toShelf.getComponent().getClassName());
			screen = Robolectric.buildActivity(ShelfActivity.class, toShelf).setup().get();
			// Waits up to 600 rounds for both server books to reach the grid.
			for (int i = 0; i < 600 && booksShown(screen).size() < 2; i++) idle(1);
			idle(20); // covers load in the background
			System.out.println("Shelf screenshot: " + screenshot(screen));
			assertEquals(Arrays.asList("Spring Issue", "Summer Issue"), booksShown(screen));
			assertTrue(splash.isFinishing());
		} finally {
			// Frees port 8765 for the next run even when an assertion fails.
			server.stop();
		}
	}

	/**
	 * The looper gets 100 ms of its clock per round, and the 20 ms real sleep gives the server and
	 * background threads time to answer.
	 */
	static void idle(int times) throws InterruptedException {
		for (int i = 0; i < times; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	/** Port 8765 is fixed by the app's settings: waits while another run holds it. */
	static ShelfServer startServer(File catalogue) throws Exception {
		// Gives up after 121 tries, 500 ms apart, about 60 s in all.
		for (int i = 0; ; i++) {
			try {
				return ShelfServer.start(catalogue, 8765);
			} catch (BindException e) {
				if (i == 120) throw e;
				Thread.sleep(500);
			}
		}
	}

	/** The titles in the shelf grid of this screen. */
	static List<String> booksShown(Activity screen) {
		List<String> titles = new ArrayList<>();
		GridView grid = (GridView) screen.findViewById(ViewIds.shelf);
		// A grid with no adapter yet gives an empty list. Each item must be an IssueInfo.
		for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++)
			titles.add(((IssueInfo) grid.getAdapter().getItem(i)).getTitle());
		return titles;
	}

	static File screenshot(Activity screen) throws Exception {
		View decor = screen.getWindow().getDecorView();
		int w = screen.getResources().getDisplayMetrics().widthPixels;
		int h = screen.getResources().getDisplayMetrics().heightPixels;
		// The decor must be measured and laid out at the display size before it is drawn, or its
		// views have no size. Drawing gives real pixels because the class runs in NATIVE graphics
		// mode.
		decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
			View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// Relative to the working directory. Each run overwrites it.
		File file = new File("target", "start-app.png").getAbsoluteFile();
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}

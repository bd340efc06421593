// Stand-in for the Flurry analytics SDK's FlurryAgent: records sessions and events in the log (tag "FlurryAgent").
package com.flurry.android;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";
	private static final Map<String, Long> timedEvents = new HashMap<String, Long>();
	private static String apiKey;
	private static int sessions;

	private FlurryAgent() {
	}

	/**
	 * Only the last key and an open-session count are kept here and nothing is sent off the
	 * device, unlike the real SDK, which reports sessions to Flurry's analytics service.
	 */
	public static synchronized void onStartSession(Context context, String key) {
		apiKey = key;
		sessions++;
		Log.i(TAG, "session start " + context.getClass().getName() + " key=" + key + " open=" + sessions);
	}

	public static synchronized void onEndSession(Context context) {
		if (sessions > 0) sessions--;
		Log.i(TAG, "session end " + context.getClass().getName() + " key=" + apiKey + " open=" + sessions);
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		logEvent(eventId, parameters, false);
	}

	public static synchronized void logEvent(String eventId, Map<String, String> parameters, boolean timed) {
		if (timed) timedEvents.put(eventId, SystemClock.elapsedRealtime());
		Log.i(TAG, "event " + eventId + " " + parameters + (timed ? " (timed)" : ""));
	}

	public static synchronized void endTimedEvent(String eventId) {
		Long start = timedEvents.remove(eventId);
		if (start == null) {
			Log.w(TAG, "end of timed event " + eventId + " that was not started");
		} else {
			Log.i(TAG, "event " + eventId + " ended after " + (SystemClock.elapsedRealtime() - start) + " ms");
		}
	}
}

/*
 * Calls a ProgressListener on a Handler timer, once or every interval milliseconds until stopped.
 * start and startWithDelay post the task only when it is not running, run re-posts itself while
 * running and repeating, and stop cancels pending posts. The running flag is guarded by the object
 * lock.
 */
package com.jalrenia.hotspot;

import android.os.Handler;

public class RepeatingTask implements Runnable {
	private boolean running = false;
	private boolean repeating = true;
	private Handler handler = new Handler();
	private int interval;
	private ProgressListener listener;

	public RepeatingTask(int pIntervalinMilliseconds, ProgressListener pListener) {
		this.interval = pIntervalinMilliseconds;
		this.listener = pListener;
	}

	public RepeatingTask(int pIntervalinMilliseconds, ProgressListener pListener, boolean repeating) {
		this.interval = pIntervalinMilliseconds;
		this.listener = pListener;
		this.repeating = repeating;
	}

	public void start() {
		startWithDelay(interval);
	}

	public synchronized void startWithDelay(int delayInMilliseconds) {
		if (!running) {
			running = true;
			// Clearing earlier posts first keeps at most one callback pending.
			handler.removeCallbacks(this);
			handler.postDelayed(this, delayInMilliseconds);

		}
	};

	public synchronized void stop() {
		running = false;
		handler.removeCallbacks(this);
	};

	/**
	 * Call stop before this: run and stop both use the handler, and run uses the listener.
	 */
	public void release() {
		handler = null;
		listener = null;
	}

	public boolean isRunning() {
		return running;
	}

	public int getInterval() {
		return interval;
	}

	@Override
	public synchronized void run() {
		if (running) {
			// The next tick is posted before the listener runs, so a stop called from onProgress
			// still removes it.
			if (repeating)
				handler.postDelayed(this, interval);
			else
				running = false;
			listener.onProgress(interval);
		}
	}
}

/*
 * Lets running work report an integer progress value to its caller.
 */
package com.jalrenia.viewer;

public interface ProgressCallback {
	public void onProgress(int progress);
}

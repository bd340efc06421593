/*
 * Turns byte counts from the FTP copy stream into a 0–100 percentage for the file being fetched
 * and passes it to the host's file bar.
 */
package com.jalrenia.viewer;

import org.apache.commons.net.io.CopyStreamAdapter;

/**
 * Reports single files progress for each download task 
 *
 */
class FileProgressListener extends CopyStreamAdapter
{
	final BookDownloadTask task;
	final long totalBytes;
	int percent;
	FileProgressListener(BookDownloadTask parent, long totalBytes) 
	{
		this.task = parent;
		this.totalBytes = totalBytes;
		this.percent = 0;
	}

	public void bytesTransferred(long totalBytesTransferred, int bytesTransferred, long streamSize) {
		// Multiplying in long before dividing keeps the fraction. For example, 512 of 2048 bytes
		// gives 51200/2048 = 25.
		this.percent = (int) (100L * totalBytesTransferred / totalBytes);
		task.host.setFileProgress(this.percent);
	}
}

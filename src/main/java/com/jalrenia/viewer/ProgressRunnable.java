/*
 * Carries one progress value to IssueDownloader.showDownloadProgress when run, so it can be posted
 * to a handler.
 */
package com.jalrenia.viewer;

class ProgressRunnable implements Runnable {
    final IssueDownloader owner;
    final int progress;
    ProgressRunnable(IssueDownloader owner, int progress) {
        this.owner = owner;
        this.progress = progress;
    }
    @Override
    public void run() {
        owner.showDownloadProgress(progress);
    }
}

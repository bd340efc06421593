/*
 * Click handler that returns the chosen issue to the calling activity with RESULT_OK, carrying its
 * id, title, source and page paths and the issue location as extras, then closes the preview.
 */
package com.jalrenia.shelf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.io.File;

class ReturnResultListener implements View.OnClickListener {
	final PreviewActivity activity;
	final String magId;
	final String magTitle;
	final String sourcePath;
	final String pagePath;
	final String issueName;

	ReturnResultListener(PreviewActivity activity, String magId, String magTitle,
						 String sourcePath, String pagePath, String issueName) {
		this.activity = activity;
		this.magId = magId;
		this.magTitle = magTitle;
		this.sourcePath = sourcePath;
		this.pagePath = pagePath;
		this.issueName = issueName;
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		data.putExtra("mag_id", magId);
		data.putExtra("mag_title", magTitle);
		data.putExtra("mag_source_path", sourcePath);
		data.putExtra("mag_page_path", pagePath);
		// The location joins the activity's root path and the issue name, e.g. root "/shelf" and
		// "issue7" give "/shelf/issue7".
		data.putExtra("location_issue", activity.rootPath + File.separator + issueName);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}

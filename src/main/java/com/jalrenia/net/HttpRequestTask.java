/*
 * Runs one GET on the AsyncTask background thread and reports the outcome on the UI thread.
 * doInBackground returns the body, or null with an error text saved in a field. onPostExecute then
 * picks onSuccess or onFailure by whether the body is null. Call setParams before execute, since
 * the params are read only when the query is built.
 */
package com.jalrenia.net;

import android.os.AsyncTask;

import com.jalrenia.util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Sends an HTTP GET to the url with the params in the query string and reports the body, or the
 * error, to the callback on the UI thread.
 */
public class HttpRequestTask extends AsyncTask<Void, Void, String> {
	private final String url;
	private final HttpRequestCallback callback;
	private HashMap<String, String> params;
	private String error;

	public HttpRequestTask(String url, HttpRequestCallback callback) {
		this.url = url;
		this.callback = callback;
	}

	public void setParams(HashMap<String, String> params) {
		this.params = params;
	}

	@Override
	protected String doInBackground(Void... unused) {
		HttpURLConnection connection = null;
		try {
			// With null params, or when buildQueryString yields an empty string, the url is used
			// unchanged. Otherwise the query is appended after a "?".
			String query = params == null ? "" : AppUtils.buildQueryString(params, true);
			connection = (HttpURLConnection) new URL(query.length() == 0 ? url : url + "?" + query).openConnection();
			int status = connection.getResponseCode();
			// Any status outside 200–299, for example 404, returns null with error "HTTP 404", and
			// the body is never read.
			if (status < 200 || status > 299) {
				error = "HTTP " + status;
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads in 4096-byte chunks until read returns -1, then decodes the whole body as
			// UTF-8.
			for (int n; (n = in.read(buffer)) != -1;)
				body.write(buffer, 0, n);
			in.close();
			return body.toString("UTF-8");
		} catch (IOException e) {
			error = e.toString();
			return null;
		} finally {
			// Runs on every path, including the early return on a bad status.
			if (connection != null)
				connection.disconnect();
		}
	}

	@Override
	protected void onPostExecute(String body) {
		// An empty response is the empty string, not null, so it still counts as success.
		if (body != null)
			callback.onSuccess(body);
		else
			callback.onFailure(error);
	}
}

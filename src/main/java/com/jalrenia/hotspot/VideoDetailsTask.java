/*
 * Fetches a video's title and medium thumbnail URL from the YouTube Data API and passes them to a
 * VideoInfoListener. The background step only builds the query and starts an HttpRequestTask on
 * the thread pool, so it always returns null. The response comes back through onSuccess or
 * onFailure. onSuccess parses it into a VideoInfo, and parse problems go to onInfoError.
 */
package com.jalrenia.hotspot;

import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;

import com.jalrenia.Strings;
import com.jalrenia.net.HttpRequestCallback;
import com.jalrenia.net.HttpRequestTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoDetailsTask extends AsyncTask<Void, Void, String> implements HttpRequestCallback {
	String videoId;
	VideoInfoListener listener;
	String apiKey;
	/** The YouTube Data API's videos endpoint; tests point it at the local server in stubs/youtubeserver. */
	public static String apiUrl = "https://www.googleapis.com/youtube/v3/videos";

	/**
	 * Only the first item's snippet is read. A missing items, snippet, thumbnails or medium object
	 * leaves the matching fields null, while an empty items array makes getJSONObject(0) throw
	 * JSONException.
	 */
	private VideoInfo parseVideoInfo(JSONObject jsonResponse) throws JSONException {
		JSONArray jItems = jsonResponse.optJSONArray("items");
		VideoInfo info = new VideoInfo(this);
		if (jItems != null) {

			JSONObject jSnippet = jItems.getJSONObject(0).optJSONObject("snippet");
			if (jSnippet != null) {
				info.setTitle(jSnippet.optString("title"));

				JSONObject jThumbnails = jSnippet.optJSONObject("thumbnails");
				if (jThumbnails != null) {
					JSONObject jMedium = jThumbnails.optJSONObject("medium");
					if (jMedium != null)
						info.setThumbnailUrl(jMedium.optString("url"));
				}
			}
		}
		return info;
	}

	protected String requestVideoInfo(Void... params) {
		HashMap<String, String> query = new HashMap<String, String>();
		query.put("id", videoId);
		query.put("key", apiKey);
		// The contentDetails and status parts are requested, but parseVideoInfo reads only the
		// snippet.
		query.put("part", "snippet,contentDetails,status");
		HttpRequestTask requestTask = new HttpRequestTask(apiUrl, this);
		requestTask.setParams(query);
		requestTask.executeOnExecutor(THREAD_POOL_EXECUTOR);
		return null;
	}

	public VideoDetailsTask(Context context, String videoId, VideoInfoListener listener) {
		this.videoId = videoId;
		this.listener = listener;
		// The API key is read from string resources here, so the Context is used only during
		// construction.
		apiKey = context.getResources().getString(Strings.youtube_api_key);
	}

	@Override
	public void onSuccess(String jsonString) {
		// Both catch branches pass the exception message to onInfoError. A listener that is null
		// drops the result and any error without notice.
		try {
			JSONObject jsonResponse = new JSONObject(jsonString);
			VideoInfo info = parseVideoInfo(jsonResponse);
			if (listener != null)
				listener.onInfoLoaded(info);
		} catch (JSONException e) {
			if (listener != null)
				listener.onInfoError(e.getMessage());
			e.printStackTrace();
		} catch (Exception ex) {
			if (listener != null)
				listener.onInfoError(ex.getMessage());
			ex.printStackTrace();
		}
	}

	@Override
	public void onFailure(String error) {
		if (listener != null)
			listener.onInfoError(error);
	}

	@Override
	protected String doInBackground(Void... params) {
		return requestVideoInfo(params);
	}

}

/*
 * Scrapes a YouTube watch page in the background to find a direct stream URL and reports it to a
 * StreamCallback. doInBackground calls extractStreamUrl, which uses fetchStreamLinks to download
 * the page, take out the stream map and pair each known itag with its URL. extractStreamUrl then
 * picks one link by format preference. The succeeded flag, set in the background, tells
 * deliverResult whether the returned string is a URL or an error message.
 */
package com.jalrenia.hotspot;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.jalrenia.util.AppUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class VideoStreamTask extends AsyncTask<String, Void, String> {
	/** Callback that will receive the result of the stream extraction process */
	StreamCallback callback;

	/** Indicates of the result of the stream extraction process */
	boolean succeeded = false;

	/** The watch page, the video id is appended; tests point it at the local server in stubs/youtubeserver. */
	public static String watchUrl = "http://www.youtube.com/watch?v=";

	/**
	 * Creates a new VideoStreamTask instance.
	 * 
	 * @param callback Callback to notify about the results.
	 *    Must not be <code>null</code>.
	 */
	public VideoStreamTask(StreamCallback callback) {
		this.callback = callback;
	}

	/**
	 * Makes four passes over the links, in this order: MP4 medium, 3GP medium, MP4 low, 3GP low.
	 * Each pass takes the first matching link. The match is a lowercase substring test on
	 * container and description, so from the table below itag 18 wins the first pass and itag 17
	 * the second. FLV, WEBM and high-quality links are never picked.
	 */
	protected String extractStreamUrl(String... params) {
		String youtubeUrl = params[0];
		try {
			ArrayList<StreamLink> links = fetchStreamLinks(youtubeUrl);
			if (links != null && !links.isEmpty()) {
				String url = null;

				for (StreamLink link : links) {
					if (link.container.toLowerCase(Locale.getDefault()).contains("mp4")
							&& link.quality.toLowerCase(Locale.getDefault()).contains("medium")) {
						url = link.url;
						break;
					}
				}
				if (url == null) {
					for (StreamLink link : links) {
						if (link.container.toLowerCase(Locale.getDefault()).contains("3gp")
								&& link.quality.toLowerCase(Locale.getDefault()).contains("medium")) {
							url = link.url;
							break;
						}
					}
				}
				if (url == null) {
					for (StreamLink link : links) {
						if (link.container.toLowerCase(Locale.getDefault()).contains("mp4")
								&& link.quality.toLowerCase(Locale.getDefault()).contains("low")) {
							url = link.url;
							break;
						}
					}
				}
				if (url == null) {
					for (StreamLink link : links) {
						if (link.container.toLowerCase(Locale.getDefault()).contains("3gp")
								&& link.quality.toLowerCase(Locale.getDefault()).contains("low")) {
							url = link.url;
							break;
						}
					}
				}

				// When no format matched, the error below is delivered instead.
				if (url != null) {
					// succeeded is written on the background thread and read in deliverResult,
					// which AsyncTask runs after doInBackground has returned.
					succeeded = true;
					return url;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Reached on an exception, an empty or null link list, or no matching format; the message
		// is delivered to onStreamError.
		succeeded = false;
		return "Loading failed. Please reload the video.";
	}

	/**
	 * Runs on the main thread through onPostExecute. extractStreamUrl always returns a non-null
	 * string, so the callback always hears either onStreamReady or onStreamError.
	 */
	protected void deliverResult(String result) {
		super.onPostExecute(result);
		if (result != null) {
			if (succeeded) {
				callback.onStreamReady(result);
			}
			else {
				callback.onStreamError(result);
			}
		}
	}

	/**
	 * Returns null for a null URL, for a page with either marker string, for a stream map found
	 * zero or several times, or when no entry yields an itag. Otherwise it returns a list,
	 * possibly empty, with links for itags present in both the page and the format table.
	 * Exceptions are rethrown unwrapped and caught in extractStreamUrl.
	 */
	public ArrayList<StreamLink> fetchStreamLinks(String youtubeUrl) {
		// parsing data
		String content = null;
		ArrayList<StreamLink> links = null;
		if (youtubeUrl != null) {
			// The local watchUrl hides the static field, which is read through the class name.
			// Only the extracted id is appended, not the URL passed in.
			String watchUrl = VideoStreamTask.watchUrl + AppUtils.extractYoutubeId(youtubeUrl);
			HttpClient client = new DefaultHttpClient();
			HttpGet getRequest = new HttpGet(watchUrl);
			client.getParams().setParameter("http.useragent", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:8.0.1)");
			HttpResponse getResponse = null;

			try {
				getResponse = client.execute(getRequest);

				// Fetching data
				InputStream iStream = getResponse.getEntity().getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(iStream));
				StringBuilder sBuilder = new StringBuilder();

				String line = null;

				while ((line = reader.readLine()) != null) {
					sBuilder.append(line.replace("\\u0026", "&"));
				}
				iStream.close();

				content = sBuilder.toString();

				// A page containing either marker string yields null before any parsing.
				if (content.contains("verify-age-thumb") || content.contains("das_captcha")) {
					return null;
				}

				// The lazy group stops at the next quote, and m.group() keeps the whole match,
				// including the stream_map prefix. Exactly one match is required.
				Pattern p = Pattern.compile("stream_map\":\"(.*?)?\"");
				Matcher m = p.matcher(content);
				List<String> matches = new ArrayList<String>();
				while (m.find()) {
					matches.add(m.group());
				}

				if (matches.size() != 1) {
					return null;
				}

				/************ Parsing data **************/

				String[] data = matches.get(0).split(",");

				Map<String, String> urlsByItag = new HashMap<String, String>();
				for (String d : data) {

					// itag and sig are read from the decoded part, the url from the raw one
					String decoded = URLDecoder.decode(d, "UTF-8");
					String url = null;
					String itag = null;
					String sig = null;

					// Each field pattern needs a trailing &, so a field at the end of an entry is
					// not found. url alone falls back to the text from indexOf("url=") + 4 to the
					// end. For example, "itag=18&url=abc" gives itag 18 and url "abc".
					Pattern patternItag = Pattern.compile("itag=([0-9]+?)[&]");
					Matcher matcherItag = patternItag.matcher(decoded);
					if (matcherItag.find()) {
						itag = matcherItag.group(1);
					}

					Pattern patternSig = Pattern.compile("sig=(.*?)[&]");
					Matcher matcherSig = patternSig.matcher(decoded);
					if (matcherSig.find()) {
						sig = matcherSig.group(1);
					}

					Pattern patternUrl = Pattern.compile("url=(.*?)[&]");
					Matcher matcherUrl = patternUrl.matcher(d);
					if (matcherUrl.find()) {
						url = matcherUrl.group(1);
					}
					else {
						url = d.substring(d.indexOf("url=") + 4);
					}

					// By this point url is always non-null, so only a missing itag drops an entry.
					// When a sig is present, "&signature=" plus the sig is appended. A later entry
					// with the same itag replaces an earlier one.
					if (itag != null && sig != null && url != null) {
						urlsByItag.put(itag, URLDecoder.decode(url, "UTF-8") + "&signature=" + sig);
					}
					else if (itag != null && url != null) {
						urlsByItag.put(itag, URLDecoder.decode(url, "UTF-8"));
					}
				}

				if (urlsByItag.size() == 0) {
					return null;
				}

				// Only itags in both this table and the page produce links. Each link takes its
				// container and description from here, and extractStreamUrl matches on those two
				// fields.
				Map<String, FormatInfo> formatMap = new HashMap<String, FormatInfo>();
				formatMap.put("13", new FormatInfo(this, "13", "3GP", "Low Quality - 176x144"));
				formatMap.put("17", new FormatInfo(this, "17", "3GP", "Medium Quality - 176x144"));
				formatMap.put("36", new FormatInfo(this, "36", "3GP", "High Quality - 320x240"));
				formatMap.put("5", new FormatInfo(this, "5", "FLV", "Low Quality - 400x226"));
				formatMap.put("6", new FormatInfo(this, "6", "FLV", "Medium Quality - 640x360"));
				formatMap.put("34", new FormatInfo(this, "34", "FLV", "Medium Quality - 640x360"));
				formatMap.put("35", new FormatInfo(this, "35", "FLV", "High Quality - 854x480"));
				formatMap.put("43", new FormatInfo(this, "43", "WEBM", "Low Quality - 640x360"));
				formatMap.put("44", new FormatInfo(this, "44", "WEBM", "Medium Quality - 854x480"));
				formatMap.put("45", new FormatInfo(this, "45", "WEBM", "High Quality - 1280x720"));
				formatMap.put("18", new FormatInfo(this, "18", "MP4", "Medium Quality - 480x360"));
				formatMap.put("22", new FormatInfo(this, "22", "MP4", "High Quality - 1280x720"));
				formatMap.put("37", new FormatInfo(this, "37", "MP4", "High Quality - 1920x1080"));
				formatMap.put("33", new FormatInfo(this, "38", "MP4", "High Quality - 4096x230"));

				links = new ArrayList<StreamLink>();
				// Iteration follows HashMap key order, so the order of the links in the list is
				// unspecified.
				for (String iname : formatMap.keySet()) {
					FormatInfo formatInfo = formatMap.get(iname);

					if (urlsByItag.containsKey(iname)) {
						StreamLink link = new StreamLink(this, formatInfo.container, formatInfo.description,
								urlsByItag.get(iname));
						links.add(link);// Adding a YouTube stream
					}
				}
			} catch (Throwable t) {
				// rethrow always throws, so this outer throw is never reached; it only marks the
				// branch as ending.
				throw VideoStreamTask.<RuntimeException>rethrow(t);
			}

			return links;
		}
		return null;
	}

	@Override
	protected String doInBackground(String... params) {
		return extractStreamUrl(params);
	}

	@Override
	protected void onPostExecute(String result) {
		deliverResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/** Rethrows any throwable, checked ones included, without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to the type parameter is unchecked and erased, so the original throwable leaves
		// unchanged, whatever its type.
		throw (T) thrown;
	}
}

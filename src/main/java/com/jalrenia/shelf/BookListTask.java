/*
 * Fetches a URL in the background as UTF-8 text, then on the UI thread parses the JSON into the
 * activity's category or book lists and tells the activity to refresh. Request type 1 fills
 * categories. Types 2, 3 and 4 fill books and then store or remove them, showing a category, a
 * filtered search or a reset search. Callers set the category id, keyword or filter before
 * executing, because onPostExecute reads those fields. For book requests, onPreExecute cancels the
 * activity's previous load task and registers this one as activity.loadTask.
 */
package com.jalrenia.shelf;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// requestType: 1 loads the categories, 2, 3 and 4 load book lists
public class BookListTask extends AsyncTask<String, Void, String> {

	final ShelfActivity activity;
	/**
	 * Chooses both the JSON shape expected and the activity refresh that follows. Any other value
	 * still clears both lists and hides the loading bar.
	 */
	private int requestType;
	/**
	 * Search text handed to searchBooks after a type 3 request.
	 */
	private String filter;
	private String keyword;
	private int categoryId;
	
	public BookListTask (ShelfActivity activity, int requestType) {
		super ();
		this.activity = activity;
		this.requestType = requestType;
	}
	
	@Override
	protected String doInBackground(String... params) {
		InputStream is = null;
		// Stays null on any failure, and onPostExecute treats null as a failed load.
		String result = null;
	    HttpURLConnection connection = null;
	    
	    try {
            URL url = new URL(params [0]);
            connection = (HttpURLConnection) url.openConnection();
            // Waits up to 5 seconds to connect and 15 seconds between reads; a timeout throws into
            // the catch below and leaves result null.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            // Starts the query
            connection.connect();
            is = connection.getInputStream();
	        
	        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
	        StringBuilder sb = new StringBuilder();
	        String line = null;
	        // readLine drops line breaks, so the lines are joined without them, which JSON parsing
	        // does not need.
	        while ((line = reader.readLine()) != null)
	        {
	            sb.append(line);
	        }
	        
	        reader.close();
	        is.close();
	        connection.disconnect();
	        
	        result = sb.toString();
	    } catch(Exception e) {
	        e.printStackTrace();
	        Log.e("log_tag", "Error converting result "+e.toString());
	    }
	    return result;
	}

	// onPostExecute displays the results of the AsyncTask.
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute (result);
		
		// A null result means the fetch failed; the else branch runs the same per-type refresh and
		// also sets needsReload.
		if (result != null) {
			// Both lists are cleared for every request type before parsing, so a category load
			// also empties the book list and vice versa.
			activity.books.clear();
			activity.categories.clear();
			
			try {
				JSONObject jObj = null;
				JSONArray jArray = null;
				jObj = new JSONObject (result);
				
				switch (requestType) {
				case 1:
					jArray = jObj.getJSONArray ("categories");
					if(jArray != null) {
						// Each category needs id, name, description, image and numberOfBook. A
						// missing key throws JSONException, which skips the rest and keeps the
						// categories added so far.
						for(int i=0; i<jArray.length(); i++) {
							JSONObject cat = jArray.getJSONObject(i);
							
							String catId = cat.getString("id");
							String catName = cat.getString("name");
							String catDesc = cat.getString("description");
							String catImageUrl = cat.getString("image");
							String catBookCount = cat.getString("numberOfBook");
							
							Category issuecategory = new Category();
							issuecategory.setId(Integer.parseInt(catId));
							issuecategory.setName(catName);
							issuecategory.setDescription(catDesc);
							issuecategory.setImageUrl(catImageUrl);
							// A non-numeric numberOfBook such as "n/a" counts as 0 books.
							int bookCount = 0;
							try {
								bookCount = Integer.parseInt(catBookCount);
							} catch (NumberFormatException e) {
								bookCount = 0;
							}
							issuecategory.setBookCount(bookCount);
							activity.categories.add (issuecategory);
						}
					}
					activity.removeCategories();
					if(ShelfActivity.useSlidingMenu)
						activity.refreshCategories();
					break;
				case 2:
				case 3:
				case 4:
					// status, page and allPage must be present, or JSONException is thrown before
					// any book is added.
					String status = jObj.getString ("status");
					String currentPage = jObj.getString ("page");
					String totalPage = jObj.getString ("allPage");
					jArray = jObj.getJSONArray ("books");
					for(int i=0; i<jArray.length(); i++) {
						JSONObject issue = jArray.getJSONObject(i);
						
						String bookId = issue.getString("id");
						String bookName = issue.getString("name");
						String bookDesc = issue.getString("description");
						String cover = issue.getString("cover");
						String orientation = issue.getString("orientation");
						String contentLink = issue.getString("contentLink");
						String pageContentLink = issue.optString("pageContentLink");
						String categoryId = issue.getString("cat_id");
						String version = issue.getString("version");
						// optString, optDouble and optInt supply defaults, so missing ribbon,
						// dates, sizes or counts do not stop parsing, unlike the getString keys
						// above.
						String ribbon = issue.optString ("ribbon","None");
						String date = issue.optString ("date","");
						String dateString = issue.optString ("dateString", "");
						double fileSize = issue.optDouble ("fileSize", 0);
						double pageFileSize = issue.optDouble ("pageFileSize", 0);
						// The stored size is the sum of both archives; for example, fileSize 12.5
						// plus pageFileSize 3.0 gives 15.5.
						double totalSize = fileSize + pageFileSize;
						int pageCount = issue.optInt("numberOfPage");
						String keyword = issue.optString("keyword");
						int priority = issue.optInt("priority");
						
						JSONArray imageLinks = issue.getJSONArray("previewImages");
						// Preview links are joined with commas and no trailing comma, so links a,
						// b and c become "a,b,c" and an empty array gives "".
						String imgList = "";
						for (int j=0; j<imageLinks.length(); ++j) {
							String link = imageLinks.getString(j);
							imgList += link;
							if (j < (imageLinks.length()-1))
								imgList += ",";
						}
						
						String bookType = issue.getString("type");
						
						IssueInfo issueInfo = new IssueInfo();
						
						issueInfo.setIssueId (Integer.parseInt(bookId));
						try {
							// A non-numeric cat_id becomes category 0.
							issueInfo.setCategoryId (Integer.parseInt(categoryId));
						} catch (NumberFormatException e) {
							issueInfo.setCategoryId (0);
						}
						issueInfo.setTitle(bookName);
						issueInfo.setDescription(bookDesc);
						issueInfo.setCoverUrl(cover);
						issueInfo.setOrientation(orientation);
						issueInfo.setDownloadUrl(contentLink);
						issueInfo.setPagesUrl(pageContentLink);
						
						issueInfo.setPreviewImages(imgList);
						issueInfo.setType(bookType);
						// These status values are fixed for every parsed book and are not read
						// from the JSON.
						issueInfo.setAppleStatus("null");
						issueInfo.setUpdateDelete("YES");
						issueInfo.setUpdateAvailable(false);
						issueInfo.setVersion(version);
						issueInfo.setRibbon(ribbon);
						issueInfo.setDate(date);
						issueInfo.setDateString(dateString);
						issueInfo.setFileSize(totalSize);
						issueInfo.setPageCount(pageCount);
						issueInfo.setKeyword(keyword);
						issueInfo.setPriority(priority);
						
						activity.books.add (issueInfo);
					}		
					
					// Type 4 calls removeBooks, while types 2 and 3 call storeBooks with the
					// request type.
					if (requestType == 4) {
						activity.removeBooks();
					} else {
						// categoryId and keyword here are the fields set by setCategoryId and
						// setKeyword; the loop's locals are out of scope.
						activity.storeBooks (categoryId, requestType);
					}

					// Each successful book load sets needsReload before its refresh call.
					if (requestType == 2) {
						ShelfActivity.needsReload = true;
						if(ShelfActivity.useSlidingMenu)
							activity.showCategory(categoryId, keyword);
						else
							activity.searchBooks();
					}
					else if (requestType == 3){
						ShelfActivity.needsReload = true;
						activity.searchBooks(filter);
					}else if (requestType == 4) {
						ShelfActivity.needsReload = true;
						activity.resetSearch();
					}
					break;
				}
			} catch (JSONException e) {
				// On a parse error the same per-type refresh still runs so the UI updates, but
				// needsReload is left unchanged and the lists stay cleared or partly filled.
				e.printStackTrace();
				if(requestType == 1) {
					if(ShelfActivity.useSlidingMenu)
						activity.refreshCategories();
				} else if(requestType == 2) {
					if(ShelfActivity.useSlidingMenu)
						activity.showCategory(categoryId, keyword);
					else
						activity.searchBooks();
				} else if (requestType == 3){
					activity.searchBooks(filter);
				}else if (requestType == 4) {
					activity.resetSearch();
				} 
			}
		} else {
			// Here needsReload is set for category requests too, which the success path does not
			// do.
			ShelfActivity.needsReload = true;
			if (requestType == 1) {
				if (ShelfActivity.useSlidingMenu)
					activity.refreshCategories();
			} else if (requestType == 2) {
				if (ShelfActivity.useSlidingMenu)
					activity.showCategory(categoryId, keyword);
				else
					activity.searchBooks();
			} else if (requestType == 3) {
				activity.searchBooks(filter);
			} else if (requestType == 4) {
				activity.resetSearch();
			}
		}
		// Always hides the loading bar that onPreExecute showed for book requests.
		activity.hideLoadingBar();
	}
	
	/**
	 * Read in onPostExecute by storeBooks and showCategory, so it must be set before execute.
	 */
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	
	public void setFilter(String filter) {
		this.filter = filter;
	}

	@Override
	protected void onPreExecute () {
		super.onPreExecute();
		// Type 1 neither shows the loading bar nor replaces loadTask, so a category load can run
		// alongside a book load.
		if (requestType == 2 
				|| requestType == 3 
				|| requestType == 4) {
			// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so the replaced
			// request never refreshes the activity or hides the bar.
			if (activity.loadTask != null)
				activity.loadTask.cancel (true);
			activity.loadTask = this;
			activity.showLoadingBar();
		}
	}
}

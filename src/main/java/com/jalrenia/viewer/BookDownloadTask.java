/*
 * Fetches an issue's changed files over FTP on a worker thread while a dialog shows overall and
 * per-file progress. The constructor builds that dialog into the shared IssueDownloader host.
 * onPreExecute decrypts the stored credentials and chooses which files to fetch, resuming a saved
 * list if one exists. downloadFiles fetches each file and removes it from the pending list, then
 * parses the document data. handleResult picks between opening the reader and one of two error
 * messages. The pause button's DownloadCancelListener and the per-file FileProgressListener both
 * reach back into this task and its host.
 */
package com.jalrenia.viewer;

import android.app.Dialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrenia.Layouts;
import com.jalrenia.Strings;
import com.jalrenia.ViewIds;
import com.jalrenia.util.AppConfig;
import com.jalrenia.util.AppUtils;
import com.jalrenia.util.PreferenceStore;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Downloads the changed files of an issue
 *
 */
public class BookDownloadTask extends AsyncTask {
	/**
	 * Holds the decrypted credentials, which onPreExecute fills in before the background work
	 * reads them.
	 */
	private String user;
	private String password;
	/**
	 * Together with connected, this lets handleResult blame the credentials only when the
	 * connection succeeded but the login did not.
	 */
	private boolean loggedIn = false;
	private boolean connected = false;
	/**
	 * Becomes true only when every pending file was fetched without cancellation and the document
	 * data then loaded.
	 */
	private boolean downloadSucceeded = false;
	final IssueDownloader host;
	/**
	 * Counts the files already finished, including those from an earlier interrupted run, and
	 * drives the 0–90 share of the progress bar.
	 */
	int completedCount = 0;
	/**
	 * Holds the files still to fetch. Each name is removed once its file is written, so a cancel
	 * saves only the remaining ones.
	 */
	ArrayList<String> pendingFiles;
	
	
	/**
	 * Builds the progress dialog and wires its bars, status text and pause button into the host
	 * before the task starts. The title tint and the layout depend on whether the app name is Grid
	 * Preview.
	 */
	public BookDownloadTask(IssueDownloader hostObject) {
		this.host = hostObject;
		host.dialog = new Dialog(host.context);
		if(host.context.getResources().getString(Strings.text_app_name).equalsIgnoreCase("Grid Preview")){
			SpannableString text = new SpannableString("Downloading... Please wait");
			int logoColorGridPreview = Color.argb(255, 102, 153, 51);
			text.setSpan(new ForegroundColorSpan(logoColorGridPreview), 0, "Downloading... Please wait".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			host.dialog.setTitle(text);
			host.dialog.setContentView(Layouts.view_it_now_download_dialog_grid_preview);
		}else{
			SpannableString text = new SpannableString("Downloading... Please wait");
			int logoColorViewItNow = Color.argb(255, 255, 255, 255);
			text.setSpan(new ForegroundColorSpan(logoColorViewItNow), 0, "Downloading... Please wait".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			host.dialog.setTitle(text);
			host.dialog.setContentView(Layouts.view_it_now_download_dialog) ;
		}
		
		host.downloadBar = (ProgressBar) host.dialog.findViewById(ViewIds.progressbar);
		host.fileBar = (ProgressBar) host.dialog.findViewById(ViewIds.fileProgressbar);
		host.statusText = (TextView) host.dialog.findViewById(ViewIds.percent);
		host.pauseButton = (Button) host.dialog.findViewById(ViewIds.pauseButton);
		host.downloadBar.setMax(100);
		host.downloadBar.setProgress(0);
		
		host.fileBar.setMax(100);
		host.fileBar.setProgress(0);
		host.showDownloadProgress(0);
		// The Handler is created on the thread that constructs the task, so it binds to that
		// thread's looper.
		host.uiHandler = new Handler();
	}
	/**
	 * Runs on the worker thread. It connects and logs in, then fetches each pending file in binary
	 * passive mode with a per-file progress listener. If the run succeeds, it clears the saved
	 * list, marks the issue complete and parses the document data. An I/O failure closes the
	 * dialog and leaves the issue marked incomplete.
	 */
	protected Boolean downloadFiles(String... params) 
	{
		FTPClient ftpClient = new FTPClient();
		
		try 
		{
        	// Connect and log on to the server
			
            ftpClient.setControlEncoding("UTF-8");
            ftpClient.connect(AppConfig.ftpHost, AppConfig.ftpPort);
            connected = true;
            
            
            // The configured domain is appended to the stored user to form the FTP login name.
            if(ftpClient.login(user + AppConfig.ftpEmailDomain, password))
    		{
    			loggedIn = true;

    			ftpClient.enterLocalPassiveMode();
            	ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
            	
            	int currentProgress;
            	
            	Iterator<String> iterator = pendingFiles.iterator();
            	// The total is the whole changed set, not the pending list, so a resumed run keeps
            	// counting toward the same overall bar.
            	int count = host.changedFiles.size();
            	
            	// The issue is marked incomplete before any file is written, so an interruption in
            	// the middle of the loop leaves it flagged.
            	PreferenceStore.markDownloadIncomplete(host.context, IssueDownloader.magazineName);
            	
            	while(iterator.hasNext() && !isCancelled()) {
            		String fileName = iterator.next();
					
            		// This check is repeated after next() so that a cancel arriving since the loop
            		// test stops the run before a new local file is opened.
            		if(isCancelled()){
						downloadSucceeded = false;
						return  null;
					}
					String local = host.issuePath + fileName;
					String remote = host.baseRemotePath + fileName;
					
					AppUtils.createParentDirectories(local);
					
					BufferedOutputStream fileStream = new BufferedOutputStream(new FileOutputStream(local));
					// The remote size from MLST lets the file listener turn transferred bytes into
					// a percentage.
					long size = ftpClient.mlistFile(remote).getSize();
					
					ftpClient.setCopyStreamListener(new FileProgressListener(this, size));
					
	    			ftpClient.retrieveFile(remote, fileStream);
	    			fileStream.flush();

					// Close output stream
					if (fileStream != null) {
						fileStream.close();
						// Removing the finished name keeps pendingFiles equal to the files that
						// still need fetching.
						iterator.remove();
					}
	    			
	    			completedCount ++;
	    			// Downloads fill 0–90 of the overall bar. For example, 3 of 10 files gives
	    			// (3/10)*90 = 27.
	    			currentProgress = (int)(((float)completedCount / count) * 90);
	    			publishProgress(new Integer[]{currentProgress});
	    			// This value is later handed to the document parser as its starting progress.
	    			host.lastProgress = currentProgress;
            	}
            	
            	// Only an uncancelled run clears the saved list and marks the issue complete. A
            	// cancelled run keeps both for the next attempt.
            	if(!isCancelled()){
            		PreferenceStore.clearDownloadList(host.context, IssueDownloader.magazineName);
                	PreferenceStore.markDownloadComplete(host.context, IssueDownloader.magazineName);
            		downloadSucceeded = true;
            	}else{
            		downloadSucceeded = false;
            	}

    		}else {
    			// Invalid logon credentials
    			loggedIn = false;
    			downloadSucceeded = false; 
    		}
            
            ftpClient.logout();
            ftpClient.disconnect();
                    
        }
		catch (SocketTimeoutException e) {
			e.printStackTrace();
			host.dialog.dismiss();
			downloadSucceeded = false;
			PreferenceStore.markDownloadIncomplete(host.context, IssueDownloader.magazineName);
		}catch (IOException e) {
			e.printStackTrace();
			host.dialog.dismiss();
			downloadSucceeded = false;
			PreferenceStore.markDownloadIncomplete(host.context, IssueDownloader.magazineName);
		}
		
		try{
			// Parsing runs only after a successful download, and a parse failure turns the whole
			// result into failure.
			if(downloadSucceeded){
				Log.d("Package name: ",host.context.getPackageName());
				// Both branches call the parser in the same way. The package-name check only
				// decides whether configFileName is switched first.
				if(host.context.getPackageName().contains("viewitnow") || host.context.getPackageName().contains("gridpreview")){
					AppConfig.configFileName = "JALRENIA_eMagazineConfig.xml";
					DocumentParser.loadDocumentData(host.context, host.issuePath, IssueDownloader.magazineName, 10, host.lastProgress, host);
				}
				else {
					DocumentParser.loadDocumentData(host.context, host.issuePath, IssueDownloader.magazineName, 10, host.lastProgress, host);
				}
			}
		}catch (XmlPullParserException xpe) {
			xpe.printStackTrace();
			downloadSucceeded = false;
		}catch (IOException ie) {
			ie.printStackTrace();
			downloadSucceeded = false;
		}
		
		return downloadSucceeded;
	}
	
	protected void handleResult(Boolean result) 
	{
	    // Notify user after Task finished
		host.dialog.dismiss();
		// When the connection itself failed, connected stays false, and the result is reported as
		// a file error rather than as bad credentials.
		if (loggedIn == true || !connected) {
			host.callback.onFinished();
			if (result == true) {
				host.startReader();
			}else{
				AppUtils.showMessageDialog(host.context, "Error", "Error while getting your files. Please try again.");
			}
		}else{
			AppUtils.showMessageDialog(host.context, "Error", "Code1 or Code2 is not correct.");
		}
	}
	
	protected void updateProgress(Integer... progress)
	{
		super.onProgressUpdate(progress);
		host.showDownloadProgress(progress[0]);
	}
	
	/**
	 * The raw AsyncTask overrides in this class only cast their arguments and forward them to the
	 * typed helpers.
	 */
	@Override
	protected Object doInBackground(Object[] params) {
		return downloadFiles((String[]) params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		handleResult((Boolean) result);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		//get credentials
		host.deviceKey = AppConfig.getFilePrefixFor(host.context);
		
		// Both values are decrypted with the device key fetched just above.
		user = AppUtils.decryptString(AppPreferences.getUser(host.context), host.deviceKey);
		password = AppUtils.decryptString(AppPreferences.getPassword(host.context), host.deviceKey);
		
		host.lastProgress = 0;
		host.dialog.setCancelable(false);
		
		// A saved list means an earlier run was interrupted, so the task resumes from it.
		// Otherwise it starts from all changed files and saves that list so an interruption can be
		// resumed.
		ArrayList<String> pendingFiles = PreferenceStore.loadDownloadList(host.context, IssueDownloader.magazineName);
		if(this.pendingFiles != null){
			this.pendingFiles.clear();
		}
		if(pendingFiles != null){
			// For example, 10 changed files with 4 still saved gives 6 completed.
			this.completedCount = host.changedFiles.size() - pendingFiles.size();
			this.pendingFiles = pendingFiles;
		}else{
			this.completedCount = 0;
			this.pendingFiles = host.changedFiles;
			PreferenceStore.saveDownloadList(host.context, IssueDownloader.magazineName, this.pendingFiles);
		}
		host.pauseButton.setOnClickListener(new DownloadCancelListener(this));
		
		host.dialog.show();
		
		if(host.context.getResources().getString(Strings.text_app_name).equalsIgnoreCase("Grid Preview")){
			// Looked up by name at runtime. findViewById gives null when the platform theme has no
			// such divider, which is then left uncoloured.
			int titleDividerId = host.dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);

			View titleDivider = host.dialog.findViewById(titleDividerId);
			int dividerColor = Color.argb(255, 102, 153, 51);
			if (titleDivider != null) titleDivider.setBackgroundColor(dividerColor);
		}else{
			int titleDividerId = host.dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);

			View titleDivider = host.dialog.findViewById(titleDividerId);
			int dividerColor = Color.argb(255, 255, 255, 255);
			if (titleDivider != null) titleDivider.setBackgroundColor(dividerColor);
		}
		
		// A resumed run shows its share at once. For example, 6 of 10 done gives (6/10)*90 = 54.
		if(completedCount != 0){
			int currentProgress = (int)(((float)completedCount / host.changedFiles.size()) * 90);
			publishProgress(new Integer[]{currentProgress});
			host.lastProgress = currentProgress;
		}
	}
	
	@Override
	protected void onProgressUpdate(Object[] progress) {
		updateProgress((Integer[]) progress);
	}
}

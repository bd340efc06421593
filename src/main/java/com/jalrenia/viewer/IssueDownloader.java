/*
 * Checks an issue against an FTP server and decides what to fetch, running as an AsyncTask.
 * onPreExecute decrypts code1 and code2 with deviceKey and shows a non-cancelable progress dialog.
 * doInBackground logs in, creates the issue folder if absent and saves the remote file list to a
 * temp file. onPostExecute compares that list with the device's and either reports an error,
 * starts a BookDownloadTask for changedFiles, or opens ReaderActivity. The connected, success and
 * freshDownload flags set on the background thread carry the outcome to handleResult, and download
 * progress arriving through onProgress reaches the bars via ProgressRunnable.
 */
package com.jalrenia.viewer;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrenia.reader.ReaderActivity;
import com.jalrenia.util.AppConfig;
import com.jalrenia.util.AppUtils;
import com.jalrenia.util.PreferenceStore;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

/*
 * Book download: logs in to the FTP server, fetches the remote file list and
 * compares it with the list already on the device to find the changed files.
 */

public class IssueDownloader extends AsyncTask implements ProgressCallback {
    Context context;
    Dialog dialog;
    Button pauseButton;
    Handler uiHandler;
    ProgressBar downloadBar;
    ProgressBar fileBar;
    TextView statusText;
    private boolean singleProduct;
    private ProgressDialog progressDialog;
    /**
     * Set only after a successful login; handleResult uses it to tell wrong codes apart from
     * connection errors.
     */
    private boolean connected = false;
    /**
     * True whenever the background step finished without an I/O error, including a refused login.
     */
    private boolean success = false;
    /**
     * Set when the issue folder did not exist, so the whole remote list is downloaded without
     * comparing it to a device list.
     */
    private boolean freshDownload = false;
    String issuePath = "";
    /**
     * Login name and password, filled in onPreExecute by decrypting stored values with deviceKey
     * before the background step reads them.
     */
    private String code1 = "";
    private String code2 = "";
    int lastProgress = 0;
    /**
     * Device file names to remove. The list is never cleared, so names accumulate if
     * findChangedFiles runs again on the same instance.
     */
    private ArrayList<String> deletedFiles = new ArrayList<String>();
    /**
     * Relative file names to download, rebuilt by collectFileNames and findChangedFiles.
     */
    ArrayList<String> changedFiles = new ArrayList<String>();
    /**
     * Static, so each new instance overwrites the magazine name seen by all instances.
     */
    public static String magazineName;
    /**
     * Remote folder of the file list: "/" for a single-product app, otherwise "/<magazineName>/";
     * for example, "Spring" gives "/Spring/".
     */
    String baseRemotePath = "";
    String deviceKey = "";

    Callback callback;

    public IssueDownloader(Context context, String magName, String path, Callback callback) {
        this.context = context;
        magazineName = magName;
        this.issuePath = path;
        singleProduct = AppPreferences.isSingleProduct( context);

        this.callback = callback;

        if (singleProduct)
            baseRemotePath = File.separator;
        else
            baseRemotePath = File.separator + magazineName + File.separator;

        deviceKey = AppConfig.getFilePrefixFor(context);
    }

    /**
     * Opens the reader on the issue folder, passing the magazine name both as the title and as
     * magName.
     */
    void startReader() {
        Intent intent = new Intent(context, ReaderActivity.class);
        intent.putExtra("issuePath", issuePath);
        intent.putExtra("bookTitle", magazineName);
        intent.putExtra("magName", magazineName);
        context.startActivity(intent);
    }

	/*
     * Progress report for Downloading reports from the thread
	 */

    final void showDownloadProgress(int percent) {
        // Touches views directly, so it must run on the UI thread; ProgressRunnable is the route
        // used to get there.
        downloadBar.setProgress(percent);
        statusText.setText("Downloading " + percent + "%");
    }

    final void setFileProgress(int percent) {
        fileBar.setProgress(percent);
    }

    /*
     * Runs in the background: connects, logs in and fetches the remote file list.
     */
    protected Boolean fetchFileList(Void... arg0) {
        // A new client per run; the finally block always disconnects it, whether login succeeded
        // or not.
        FTPClient ftpClient = new FTPClient();

        try {
            // publishProgress hands the text to onProgressUpdate, which shows it in the dialog
            // through showMessage.
            publishProgress(new String[]{"Connecting..."});
            ftpClient.setControlEncoding("UTF-8");
            // Timeouts are in milliseconds: 6 s to connect and for replies. The socket read
            // timeout can only be set once connect has opened the socket, hence its later place.
            ftpClient.setConnectTimeout(6000);
            ftpClient.setDefaultTimeout(6000);

            ftpClient.connect(AppConfig.ftpHost, AppConfig.ftpPort);
            ftpClient.setSoTimeout(10000);
            // The login name is code1 with AppConfig.ftpEmailDomain appended; a refused login
            // leaves connected false but still ends with success true.
            if(ftpClient.login(code1 + AppConfig.ftpEmailDomain, code2)){
                connected = true;

                // A missing folder means nothing was downloaded before, so handleResult will fetch
                // every listed file.
                if(!AppUtils.isDirectoryPath(issuePath)) {
                    AppUtils.ensureDirectoryExists(issuePath);
                    freshDownload = true;
                }
                // An empty .nomedia file in the folder tells Android's media scanner to skip the
                // issue's images and media; a failure to create it is only logged.
                File noMedia = new File(issuePath, ".nomedia");
                try {
                    noMedia.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                publishProgress(new String[]{"Getting your files..."});
                ftpClient.enterLocalPassiveMode();
                ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
                // The remote list is saved under the temp name so the device's current list file
                // stays intact for the comparison in handleResult.
                BufferedOutputStream fileListStream = new BufferedOutputStream(
                        new FileOutputStream(issuePath + File.separator + AppConfig.fileListTempName));

                ftpClient.retrieveFile(
                        baseRemotePath+AppConfig.fileListName, fileListStream
                );

                if(fileListStream!=null){
                    fileListStream.close();
                    ftpClient.logout();
                }
            } else
                connected = false;

            // Reached after both a successful and a refused login; only an IOException above sets
            // success to false.
            success = true;
        } catch (IOException e) {
            e.printStackTrace();
            success = false;
        } finally {
            try {
                ftpClient.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
                success = false;
            }
        }

        return success;
    }

    @Override
    public void onProgress(int progress) {
        // Wraps the value in a ProgressRunnable and posts it to uiHandler, so the bars are updated
        // on the handler's thread and not on the caller's.
        uiHandler.post(new ProgressRunnable(this, progress));
    }

    /**
     * After the file list is fetched: shows an error, or starts downloading all files
     * (fresh issue) or the changed ones, or opens the reader when nothing changed.
     **/
     
    protected void handleResult(Boolean result) {
        // Outcomes: result false gives a file error; result true with connected false gives the
        // wrong-codes message; otherwise the lists are processed.
        progressDialog.dismiss();

        if (connected || !result) { // a failure before the login (no result) is not wrong codes
            if (result) {
                if (freshDownload) {
                    // For a fresh folder, every entry of the downloaded list (within the issue
                    // folder) is queued for download.
                    changedFiles.clear(); // now there are no files
                    ArrayList<String> tmplist = new ArrayList<String>();
                    String filePath = issuePath + File.separator + AppConfig.fileListTempName;
                    readLines(filePath, tmplist);
                    collectFileNames( tmplist );        // Move the webFileList to changedList
                    // The thread-pool executor lets the download task run in parallel with other
                    // AsyncTasks instead of waiting on the serial default.
                    new BookDownloadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]); // start the downloading
                } else { // compare / check 
                    ArrayList<String> deviceList = new ArrayList<String>();
                    // The device list uses the permanent list name; the freshly fetched one uses
                    // the temp name written in fetchFileList.
                    String filePath = issuePath + File.separator + AppConfig.fileListName;
                    readLines(filePath, deviceList); //get lines from 'file' - ie the already copied items
                    
                    ArrayList<String> fetchedList = new ArrayList<String>();
                    filePath = issuePath + File.separator + AppConfig.fileListTempName;
                    readLines( filePath, fetchedList); //get lines from the file thats downloaded from the Web        

                    // True when at least one file must be downloaded; otherwise the issue is
                    // current and the reader opens directly.
                    boolean success = findChangedFiles(deviceList, fetchedList);
                    if (success)
                        new BookDownloadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);

                    else {
                        startReader();
                    }

                }
            } else {
                AppUtils.showMessageDialog(context, "Error", "Error while getting your files. Please try again.");
            }
        } else {
            AppUtils.showMessageDialog(context, "Error", "Code1 or Code2 is not correct.");
        }
    }

    /**
     * Read contents of 'sourcePath' into 'list'
     **/
    public void readLines(String sourcePath, ArrayList<String> list) {
        // A missing or unreadable file leaves the list as it was; callers then see an empty or
        // partial list.
        try {
            File sourceFile = new File(sourcePath);
            FileInputStream fin = new FileInputStream(sourceFile);
            InputStreamReader isr = new InputStreamReader(fin, "UTF-8");
            BufferedReader buffReader = new BufferedReader(isr);
            String line;
            while ((line = buffReader.readLine()) != null)
                list.add(line);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the file name (first field) of each record in webFileList to changedFiles.
     **/

    public void collectFileNames(ArrayList<String> webFileList) {
        // Records are comma-separated with the file name first. Names that would resolve outside
        // the issue folder are skipped.
        for (String file : webFileList) {
            String toks[] = splitRecord(file);
            if (isInsideIssueFolder(toks[0]))
                changedFiles.add(toks[0]);
        }
    }

    /**
     * Both paths are made canonical so "." and ".." segments are resolved before the prefix test.
     * Example: issuePath "/data/mag" and name "/img/a.jpg" give "/data/mag/img/a.jpg", which is
     * inside; "/../x" gives "/data/x", which is rejected. Names are appended directly to
     * issuePath, so they are expected to start with a separator.
     */
    private boolean isInsideIssueFolder(String name) {
        try {
            String base = new File(issuePath).getCanonicalPath();
            String target = new File(issuePath + name).getCanonicalPath();
            // A separator is added to the base so that "/data/mag2/..." does not pass as being
            // inside "/data/mag".
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }


	/*
     * Shows a progress message in the dialog.
	 */
    protected void showMessage(String... msg) {
        // Only the first message is shown; the dialog created in onPreExecute must exist by then.
        super.onProgressUpdate(msg);
        progressDialog.setMessage(msg[0]);
    }

    /**
     * Compares the device and web file lists, fills changedFiles and removes outdated
     * device files; returns true when there is something to download.
     **/
    public boolean findChangedFiles(ArrayList<String> deviceFileList, ArrayList<String> webFileList) {
        changedFiles.clear();
        // With no device list, or with a saved download list present, every web entry counts as
        // changed and no comparison is made.
        if (deviceFileList.size() == 0 || PreferenceStore.loadDownloadList(context, magazineName) != null) {
            collectFileNames(webFileList); //move webFileList to changedList, that is, update "changedList" entries
        }else //continues, is deviceFileList has 'some' entries
        {
            // Walks both lists together, with m over web records and k over device records; this
            // only works if both lists are in the same name order.
            int m = 0, k = 0;
            while (m < webFileList.size()) {
                String[] webFields = webFileList.get(m).split(",");

                // Once the device list runs out, each remaining web record is new and is queued.
                if (k >= deviceFileList.size()) {
                    // if all the file records are read from device list, and there are still more files from webFileList
                    if (isInsideIssueFolder(webFields[0]))
                        changedFiles.add(webFields[0]);
                } else {
                    String[] deviceFields = deviceFileList.get(k).split(",");
                    if (webFields[0].equals(deviceFields[0])) {
                        // Same name, but a difference in any of fields 1 to 3 marks the file for
                        // download; each record needs at least four fields.
                        if (!webFields[1].equals(deviceFields[1]) || !webFields[2].equals(deviceFields[2]) || !webFields[3].equals(deviceFields[3])) {
                            if (isInsideIssueFolder(webFields[0]))
                                changedFiles.add(webFields[0]);
                        }
                    } else {
                        // name is different, but the web file is on the device already: drop the device record's file
                        boolean downloadedAlready = new File(issuePath + webFields[0]).isFile() ; 
                        // The web file already exists, so the device record at k is stale. Its
                        // file is marked for deletion, and m-- makes the same web record compare
                        // with the next device record. Otherwise the web file is new, and k--
                        // keeps the current device record for the next web record.
                        if (downloadedAlready){
                            deletedFiles.add(deviceFields[0]);
                            m--;
                        } else {
                            if (isInsideIssueFolder(webFields[0]))
                                changedFiles.add(webFields[0]);
                            k--;
                        }
                    }
                }
                // Both indices always advance here, so the m-- or k-- above nets out to advancing
                // only the other list.
                m++;
                k++;
            }

            //delete redundant records
            if (m + 1 <= deviceFileList.size()) {
                for (int i = m + 1; i < deviceFileList.size(); i++)
                    deviceFileList.remove(i);
            }
        }
        //--------- delete the files that are no longer listed
        if( deletedFiles.size() > 0) {
            // Deletion skips any name that would resolve outside the issue folder.
            Iterator<String> iterator = deletedFiles.listIterator();
            while (iterator.hasNext()) {
                String name = iterator.next();
                if (!isInsideIssueFolder(name))
                    continue;
                File delFile = new File(issuePath + name);
                delFile.delete();
            }
        }


        // The return value tells handleResult whether a download task is needed.
        if (changedFiles.size() == 0)
            return false;
        return true;
    }

    public String[] splitRecord(String line) {
        return line.split(",");
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Runs fetchFileList off the UI thread; its Boolean becomes the argument of onPostExecute.
        return fetchFileList();
    }

    @Override
    protected void onPostExecute(Object result) {
        // Runs on the UI thread, so handleResult can dismiss the dialog and show messages.
        handleResult((Boolean) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Decrypted on the UI thread before the background step starts, so fetchFileList can read
        // them without extra synchronization.
        code1 = AppUtils.decryptString(AppPreferences.getUser( context ), deviceKey) ;
        code2 = AppUtils.decryptString(AppPreferences.getPassword( context ), deviceKey) ;

        // The two branches build the same dialog and differ only in the title and divider color
        // chosen for a particular app name.
        if(context.getResources().getString(com.jalrenia.Strings.text_app_name).equalsIgnoreCase("Grid Preview")){
            progressDialog = new ProgressDialog(context);
            SpannableString ss = new SpannableString("Update");
            int color = Color.argb( 255, 102, 153, 51) ;    // header color to be set here
            ss.setSpan(new ForegroundColorSpan(color), 0, "Update".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            progressDialog.setTitle(ss);
            progressDialog.setMessage("Preparing connection ...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            // The title divider is looked up by resource name after show(); it can be absent,
            // hence the null check before coloring it.
            int dividerId = progressDialog.getContext().getResources()
                    .getIdentifier("android:id/titleDivider", null, null);
            View divider = progressDialog.findViewById(dividerId);
            if (divider != null) divider.setBackgroundColor(color);
        } else {
            progressDialog = new ProgressDialog(context);
            SpannableString ss = new SpannableString("Update");
            int color = Color.argb( 255, 255, 255, 255) ;    // header color to be set here
            ss.setSpan(new ForegroundColorSpan(color), 0, "Update".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            progressDialog.setTitle(ss);
            progressDialog.setMessage("Preparing connection ...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            int dividerId = progressDialog.getContext().getResources()
                    .getIdentifier("android:id/titleDivider", null, null);
            View divider = progressDialog.findViewById(dividerId);
            if (divider != null) divider.setBackgroundColor(color);
        }

    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        showMessage((String[]) values);
    }

}

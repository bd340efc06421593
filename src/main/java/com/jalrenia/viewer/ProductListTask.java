/*
 * Logs in to the FTP server with the credentials held in AppConfig and builds the list of
 * available products on a worker thread. If listing the root config file returns exactly one
 * entry, the app has a single product; otherwise every other directory entry is a product.
 * showResult then reports an authentication or data error, or it stores the credentials and the
 * list. On success it either updates the single book through BookLauncher or opens the product
 * picker. Progress text goes from publishProgress to the dialog created in onPreExecute.
 */
package com.jalrenia.viewer;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.jalrenia.Strings;
import com.jalrenia.util.AppConfig;
import com.jalrenia.util.AppUtils;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

/**
 * Fetches the available products and displays them
 */
class ProductListTask extends AsyncTask
{
	final InitialDataActivity host;
	private ProgressDialog progressDialog;
	/**
	 * Set from the login result on the worker thread and read by showResult to tell a failed login
	 * apart from other empty results.
	 */
	boolean authenticated;
	
	ProductListTask(InitialDataActivity hostObject) {
		this.host = hostObject;
	}
	/**
	 * Returns the product list, or null when the login fails. If an I/O error stops the work
	 * partway, the list is left empty or partly filled.
	 */
	protected ArrayList<String> fetchProducts(Void... params)
	{
		ArrayList<String> productList = new ArrayList<String>();
    	
    	FTPClient ftpClient = new FTPClient();
    	
        try 
        {
			publishProgress(new String[]{"Connecting..."});
        	
        	ftpClient.setControlEncoding("UTF-8");
            ftpClient.connect(AppConfig.ftpHost, AppConfig.ftpPort);
            
            // The login name is AppConfig.currentBookUrl plus the configured domain, and the
            // password is AppConfig.currentBookPath.
            authenticated = ftpClient.login(AppConfig.currentBookUrl + AppConfig.ftpEmailDomain, AppConfig.currentBookPath);
    		if(authenticated)
    		{
    			FTPFile[] folderContent = ftpClient.listFiles(File.separator + AppConfig.configFileName);
    			publishProgress(new String[]{"Getting your products..."});
    			// Exactly one match for the config file path means a single book, which takes its
    			// name from host.folderName.
    			if(folderContent.length == 1)
    			{
    				//we have only 1 product
        			
    				InitialDataActivity.singleProduct = true;
    				//we can assume that this flag is to mark 1 book versus many books
        			
	        		AppPreferences.markSingleProduct(host);
	        		productList.add(host.folderName);
	        		
    			}
    			else
    			{
    				//we have a list of available products
	        		InitialDataActivity.singleProduct = false;

	        		AppPreferences.markMultipleProducts(host);
	        		//every entry except . and .. is a product
	        		FTPFile[] productEntries=ftpClient.listFiles();
		        	for(int i = 0; i < productEntries.length; i++)
		        	{
		        		String productName = productEntries[i].getName();
		        		if(!productName.equals(".") && !productName.equals("..")){
		        			productList.add(productName);
		        		}
		        	}
    			}
    		}
    		else
    		{
    			// showResult treats null here, as opposed to an empty list, as an authentication
    			// failure.
    			productList = null;
    		}
		} 
        catch (SocketException e) 
        {
			e.printStackTrace();
		} 
        catch (IOException e) 
        {
			e.printStackTrace();
		}
        finally
        {
        	// Logout runs even after a failure, and its own IOException is only logged.
        	try 
        	{
        		ftpClient.logout();
			} 
        	catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
        
		return productList;
	}

	/**
	 * Runs on the UI thread. It chooses between an authentication error, a generic error and
	 * success. On success it saves the list, then either updates the single book or opens the
	 * product picker.
	 */
	protected void showResult(ArrayList<String> result)
	{
	    // Notify user after Task finished
		super.onPostExecute(result);
		progressDialog.dismiss();

		if(result == null && !authenticated)
		{
			//we have no authentication
			AppUtils.showMessageDialog(host, "Result", "Authentication failed. Your Code1 or Code2 is not correct.");
		}
		else if(result.isEmpty())
		{
			//We either
			//- Found no product
			//- There is a network error and we couldn't execute the connection
			AppUtils.showMessageDialog(host, "Result", "Error getting data.");
		}
		else
		{
			//all good 
			//but now let's check if it had changed
			//since last time user logged in - by username and password.
			if(InitialDataActivity.credentialsChanged)
			{
				// The credentials are stored only when they have changed, encrypted with the
				// activity's key.
				AppPreferences.setUser(host, AppUtils.encryptString(AppConfig.currentBookUrl, InitialDataActivity.encryptionKey));
				AppPreferences.setPassword(host, AppUtils.encryptString(AppConfig.currentBookPath, InitialDataActivity.encryptionKey));
				
				//remove all previous products if list exists previously
				ArrayList<String> prevProductList = AppPreferences.getProductList(host);
				if(prevProductList != null)
				{
					// Each earlier product has a directory named after it under the external files
					// path and a database of the same name. Both are removed so that data from the
					// previous credentials is not left behind.
					String selectDir = InitialDataActivity.externalFilesPath + File.separator;
					String path = null;
					for (String name : prevProductList) {
						path = selectDir + name;
						if (AppUtils.isDirectoryPath(path)) {
							AppUtils.deleteDirectoryTree(new File(path));
							host.deleteDatabase(name);
						}
					}
				}
			}
			//overwrite unconditionally product list preference
			AppPreferences.clearProductList(host);
			//save list again
			AppPreferences.saveProductList(host, result);
			
			// The views are refreshed before the update or the picker starts, so they already
			// reflect the new list.
			host.refreshViews();
			
			if(InitialDataActivity.singleProduct)
    		{
				// The callback refreshes the views again once the book update finishes.
				ProductListCallback callback = new ProductListCallback(this);
				BookLauncher.updateBook(host, host.folderName, host.productDirectory, callback);
    		}
    		else
        	{
    			host.openProductList(result);
        	}
		}
	}
	
	/**
	 * Runs on the UI thread with the text passed to publishProgress; only the first message is
	 * shown.
	 */
	protected void updateProgressMessage(String... messages)
	{
		super.onProgressUpdate(messages);
		progressDialog.setMessage(messages[0]);
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return fetchProducts();
	}
	
	@Override
	protected void onPostExecute(Object result) {
		showResult((ArrayList) result);
	}
	
	/**
	 * Builds a non-cancelable, indeterminate dialog. The divider lookup gives null on themes
	 * without it, and then the divider is not coloured.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		if(host.getApplicationContext().getResources().getString(Strings.text_app_name).equalsIgnoreCase("Grid Preview")){
			progressDialog = new ProgressDialog(host);
			SpannableString text = new SpannableString("Update");
			int logoColorGridPreview = Color.argb(255, 102, 153, 51);
			text.setSpan(new ForegroundColorSpan(logoColorGridPreview), 0, "Update".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			progressDialog.setTitle(text);
			progressDialog.setMessage("Preparing connection ...");
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
			int titleDividerId = progressDialog.getContext().getResources().getIdentifier("titleDivider", "id", "android");

			View titleDivider = progressDialog.findViewById(titleDividerId);
			if (titleDivider != null) titleDivider.setBackgroundColor(logoColorGridPreview);
		}else{
			progressDialog = new ProgressDialog(host);
			SpannableString text = new SpannableString("Update");
			int logoColorViewItNow = Color.argb(255, 255, 255, 255);
			text.setSpan(new ForegroundColorSpan(logoColorViewItNow), 0, "Update".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			progressDialog.setTitle(text);
			progressDialog.setMessage("Preparing connection ...");
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
			int titleDividerId = progressDialog.getContext().getResources().getIdentifier("titleDivider", "id", "android");

			View titleDivider = progressDialog.findViewById(titleDividerId);
			if (titleDivider != null) titleDivider.setBackgroundColor(logoColorViewItNow);
		}
	}
	
	@Override
	protected void onProgressUpdate(Object[] messages) {
		updateProgressMessage((String[]) messages);
	}
}

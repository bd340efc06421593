/*
 * Login and update screen for a product viewer. onCreate sets the FTP host and port in AppConfig,
 * derives the product folder under the external files directory and takes the encryption key from
 * AppConfig.getFilePrefixFor. It then fills the inputs with stored credentials decrypted with that
 * key. refreshViews shows the update panel in single-product mode and the login panel otherwise.
 * attemptLogin starts a ProductListTask when the network is up; offline it only accepts input that
 * matches the stored credentials and opens SelectProductActivity with the saved product list. The
 * public static flags are shared with other classes through the class itself.
 */
package com.jalrenia.viewer;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.jalrenia.Layouts;
import com.jalrenia.ViewIds;
import com.jalrenia.config.BookSettings;
import com.jalrenia.util.AppConfig;
import com.jalrenia.util.AppPreferences;
import com.jalrenia.util.AppUtils;

import java.io.File;
import java.util.ArrayList;

public class InitialDataActivity extends Activity {
	public EditText usernameInput;
	public EditText passwordInput;
	public Button loginButton;
	public Button updateButton;
	public Button removeButton;
	public RelativeLayout loginPanel;
	public RelativeLayout updatePanel;
	/**
	 * Set by attemptLogin to true when the entered values differ from the stored ones.
	 */
	public static boolean credentialsChanged = false;
	public static boolean singleProduct = false;
	public static boolean stateFlag = false;
	public static boolean useDefaultCredentials = false;
	public static boolean modeFlag = false;
	public static boolean optionFlag = false;
	/**
	 * Static, so it keeps the last value written by onCreate even after the activity instance is
	 * gone.
	 */
	static String externalFilesPath = "";
	/**
	 * Filled in onCreate; attemptLogin depends on it to decrypt the stored user and password.
	 */
	static String encryptionKey = "";
	String productDirectory;
	String folderName = "ViewItNow";

	final void openProductList(ArrayList<String> productList) {
		Intent intent = new Intent(this, SelectProductActivity.class);
		intent.putStringArrayListExtra("productList", productList);
		startActivity(intent);
	}

	final void refreshViews() {
		// Uses the viewer package's AppPreferences, not the util one imported above.
		if (com.jalrenia.viewer.AppPreferences.isSingleProduct(this)) {
			loginPanel.setVisibility(View.GONE);
			updatePanel.setVisibility(View.VISIBLE);
			// Remove is only enabled when the product folder exists on disk.
			if (AppUtils.isDirectoryPath(productDirectory)) {
				removeButton.setEnabled(true);
			} else {
				removeButton.setEnabled(false);
			}
		} else {
			this.loginPanel.setVisibility(View.VISIBLE);
			updatePanel.setVisibility(View.GONE);
		}
	}

	final void attemptLogin() {
		boolean credentialsCorrect = true;
		boolean credentialsEmpty = true;

		// With default credentials both AppConfig fields get the fixed text DEFAULT_CODE and the
		// input fields are ignored.
		if (useDefaultCredentials) {
			AppConfig.currentBookUrl = "DEFAULT_CODE";
			AppConfig.currentBookPath = "DEFAULT_CODE";
		} else {
			AppConfig.currentBookUrl = usernameInput.getText().toString();
			AppConfig.currentBookPath = passwordInput.getText().toString();
		}

		// Whitespace-only input counts as empty, so the Code1/Code2 error dialog is shown and
		// nothing else runs.
		credentialsEmpty = (AppConfig.currentBookUrl.trim().equals("") || AppConfig.currentBookPath
				.trim().equals(""));

		if (!credentialsEmpty) {
			String savedUserName = AppUtils.decryptString(
					com.jalrenia.viewer.AppPreferences.getUser(this), encryptionKey);
			String savePassword = AppUtils.decryptString(
					com.jalrenia.viewer.AppPreferences.getPassword(this), encryptionKey);

			credentialsCorrect = (AppConfig.currentBookUrl
					.equals(savedUserName) && AppConfig.currentBookPath
					.equals(savePassword));
			credentialsChanged = !credentialsCorrect;

			boolean isNetworkAvailable = AppUtils
					.isNetworkAvailable(InitialDataActivity.this);
			if (isNetworkAvailable) {
				ProductListTask t = new ProductListTask(this);
				// Runs on the thread-pool executor, so it does not queue behind other AsyncTasks
				// on the default serial executor.
				t.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			} else {
				// Offline, wrong or changed credentials are refused because the account cannot be
				// checked against the server.
				if (credentialsCorrect) {
					
					ArrayList<String> productList = com.jalrenia.viewer.AppPreferences.getProductList(this);
					// A null saved list means no product list was ever stored on this device.
					if(productList == null) {
						AppUtils.showMessageDialog(InitialDataActivity.this, "Result", "No product downloaded. You must coneect to the internet to view your product.");
					} else {
						openProductList(productList);
					}
				} else {
					AppUtils.showMessageDialog(
							InitialDataActivity.this,
							"Result",
							"Your Code1 or Code2 is not correct or your account is changed. (If you want to switch to other account, please connect to the internet)");
				}
			}

		} else {
			AppUtils.showMessageDialog(InitialDataActivity.this, "Error",
					"Please fill in Code1 and Code2.");
		}
	}

	final void removeProduct() {
		BookLauncher.removeBook(this, folderName, productDirectory);
		// Refreshing after removal disables the remove button once the product folder is gone.
		refreshViews();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layouts.view_it_now_update);
		// The FTP host and port come from app resources and are stored in static AppConfig fields
		// for other classes to read.
		AppConfig.ftpHost = getString(com.jalrenia.R.string.ftp_host);
		AppConfig.ftpPort = getResources().getInteger(com.jalrenia.R.integer.ftp_port);
		externalFilesPath = "" + getExternalFilesDir(null);
		productDirectory = externalFilesPath + File.separator + folderName;

		this.usernameInput = (EditText) findViewById(ViewIds.inputUsername);
		this.passwordInput = (EditText) findViewById(ViewIds.inputPassword);
		this.loginPanel = (RelativeLayout) findViewById(ViewIds.loginPanel);

		this.updatePanel = (RelativeLayout) findViewById(ViewIds.updatePanel);
		this.loginButton = (Button) findViewById(ViewIds.btnLogin);
		this.loginButton.setOnClickListener(new InitialDataLoginListener(this));
		updateButton = (Button) findViewById(ViewIds.btnUpdate);
		updateButton.setOnClickListener(new InitialDataLoginListener(
				this));
		removeButton = (Button) findViewById(ViewIds.btnRemove);
		removeButton.setOnClickListener(new InitialDataRemoveListener(this));

		Intent intent = getIntent();
		BookSettings settings = (BookSettings) intent
				.getSerializableExtra("settings");
		
		// The app name is saved through the util AppPreferences before the key is derived.
		AppPreferences.saveApp(this, settings.getName());
		
		encryptionKey = AppConfig.getFilePrefixFor(this);		
		String savedDefaultusername = com.jalrenia.viewer.AppPreferences.getUser(this);
		String savedDefaultpassword = com.jalrenia.viewer.AppPreferences.getPassword(this);

		// An empty stored user means nothing was saved yet, and the inputs are left blank.
		if (!savedDefaultusername.equals("")) {
			usernameInput.setText(AppUtils.decryptString(
					savedDefaultusername, encryptionKey));
			passwordInput.setText(AppUtils.decryptString(
					savedDefaultpassword, encryptionKey));
		}
		refreshViews();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-checks the mode and folder each time the screen returns, e.g. after a product is
		// removed on another screen.
		refreshViews();
	}

}

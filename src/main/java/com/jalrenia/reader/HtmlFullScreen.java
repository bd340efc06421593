/*
 * Full-screen activity that shows either an embedded YouTube player (type 1) or a web page with a
 * menu bar (type 2) in a WebView, chosen by the intent's type extra. onCreate builds the views and
 * rewrites the url, then onStart loads it, so webView must be set by onCreate. closeWithResult
 * pauses the WebView and returns type, flipper and pageDelay to the caller. onProgress calls it
 * for any non-zero progress, while the back key is ignored.
 */
package com.jalrenia.reader;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.TouchDelegate;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.jalrenia.Layouts;
import com.jalrenia.ViewIds;
import com.jalrenia.component.BaseActivity;
import com.jalrenia.hotspot.HotspotButton;
import com.jalrenia.hotspot.ProgressListener;
import com.jalrenia.hotspot.RepeatingTask;

import java.lang.reflect.Method;

public class HtmlFullScreen extends BaseActivity implements ProgressListener {

	private String url = "";
	private int type = -1;
	private int flipper = -1;
	
	int closeDelay = 0;
	RepeatingTask timer = null;
	
	
	public static HotspotButton hotspotButton;
	WebView webView = null;
	ViewGroup menuBar = null;
	ProgressBar progressBar = null;
	View closeButton = null;
	boolean menuShown = false;
	TouchDelegate touchDelegate;
	
	/**
	 * WebView.onPause is invoked through reflection, and any exception is printed and swallowed so
	 * the result is still set and the activity still finishes. pageDelay is copied from the
	 * launching intent, and is -1 when it was absent.
	 */
	final void closeWithResult() {
		try {
			if (webView != null) {
				webView.setVisibility(View.GONE);
				Method method = WebView.class.getMethod("onPause");
				method.invoke(webView);
				webView.pauseTimers();
				webView.freeMemory();
			}
		}catch (Exception ignore) {
			ignore.printStackTrace();
		}

		
		Intent returnIntent = new Intent();
		returnIntent.putExtra("type", type);
		returnIntent.putExtra("flipper", flipper);
		returnIntent.putExtra("pageDelay", getIntent().getLongExtra("pageDelay", -1));
		setResult(Activity.RESULT_OK, returnIntent);
		finish();
		
	}
	
	Handler autoHideHandler = new Handler();
	Runnable autoHideRunnable = new AutoHideControlsRunnable(this);
	
	/**
	 * Menu bar height, measured once with unspecified specs by the first showMenu or hideMenu and
	 * then cached. A value of 0 means not measured, so a bar that measures 0 is measured again on
	 * each call.
	 */
	int menuHeight = 0;
	final void showMenu() {
		menuShown = true;
		if (menuHeight == 0) {
			menuBar.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			menuHeight = menuBar.getMeasuredHeight();
		}

		// Runs the show animation on the UI thread, and runs it directly if already on that
		// thread.
		runOnUiThread(new ShowControlsAnimRunnable(this));
		closeButton.setEnabled(true);
	}
	
	final void hideMenu() {
		menuShown = false;
		if (menuHeight == 0) {
			menuBar.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			menuHeight = menuBar.getMeasuredHeight();
		}
				

		runOnUiThread(new HideControlsAnimRunnable(this));

		// The close button is disabled while the menu is hidden and re-enabled by showMenu.
		closeButton.setEnabled(false);
		
	}
	
	@Override
	public void onProgress(int progress) {
	
		if (progress != 0) {
			closeWithResult();
		}
	}
	
	
	@Override
	public void onBackPressed() {
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
				super.onConfigurationChanged(newConfig);
				

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Volume keys adjust the media stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC); 
		
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		type = intent.getIntExtra("type", -1);
		closeDelay = intent.getIntExtra("closeDelay", 0);
		flipper = intent.getIntExtra("flipper", -1);
		
		final ClickDetectLayout clickLayout = new ClickDetectLayout(this, this);
		clickLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		switch (type) {
		case 1:
			// youtube
			ViewGroup layout = (LinearLayout)getLayoutInflater().inflate(Layouts.fullscreen, null);
			
			webView = new WebView(this);
			LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			webView.setLayoutParams(layoutParams);
			// The embedded player runs with JavaScript and plugins on, no wide viewport and a
			// fixed initial scale of 100 percent.
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			webView.getSettings().setLoadWithOverviewMode(false);
			webView.getSettings().setUseWideViewPort(false);
			webView.setInitialScale(100);
			webView.getSettings().setAllowFileAccess(true);
			webView.setWebChromeClient(new WebChromeClient());
			
			// Takes the video id after "v=", or else the last path segment (short and embed links),
			// and cuts it at the next '&'. For example, "watch?v=abc&t=5" gives "abc".
			String[] idParts = url.split("v=");
			String vid = idParts.length > 1 ? idParts[1] : url.substring(url.lastIndexOf('/') + 1);
			int ampersandPosition = vid.indexOf("&"); 
			if(ampersandPosition != -1) { 
				vid = vid.substring(0, ampersandPosition); 
			} 
			url = "http://www.youtube.com/embed/" + vid;
			
			layout.addView(webView);
			
			webView.setVisibility(View.VISIBLE);
			// WebView timers are shared by every WebView in the process, so this undoes any
			// earlier pauseTimers call, such as the one in closeWithResult.
			webView.resumeTimers();
			
			setContentView(layout);
			break;
			
		case 2:
			// html
			ViewGroup layout2 = (ViewGroup) getLayoutInflater().inflate(Layouts.fullscreen_html, null);
			
			webView = new WebView(this);
			LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			webView.setLayoutParams(layoutParams2);
			layout2.addView(webView);
			
			menuBar = (ViewGroup)layout2.findViewById(ViewIds.menu_bar);
			menuBar.setOnTouchListener(new DisallowInterceptTouchListener(this));
			// The WebView was added after the inflated layout's children, so the menu bar is
			// brought to front to draw above it.
			layout2.bringChildToFront(menuBar);
			
			final View back = layout2.findViewById(ViewIds.backbn);
			final View forward = layout2.findViewById(ViewIds.forwardbn);
			
			closeButton = layout2.findViewById(ViewIds.closebn);
			progressBar = (ProgressBar)layout2.findViewById(ViewIds.progress);

			
			// Measures the bar and starts with it hidden; hideMenu disables the close button,
			// which is why it is enabled again below.
			hideMenu();
		
			// Back and forward start disabled because a new WebView has no history.
			back.setEnabled(false);
			back.setOnClickListener(new GoBackClickListener(this, back));
			
			forward.setEnabled(false);
			forward.setOnClickListener(new GoForwardClickListener(this, forward));
			
			closeButton.setEnabled(true);
			closeButton.setOnClickListener(new CloseButtonClickListener(this));
			
			closeButton.setOnTouchListener(new ClickDelegateTouchListener(this));
			// Posted so the delegate is set up after onCreate returns and the button is attached.
			closeButton.post(new TouchDelegateRunnable(this));
			
						
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setDomStorageEnabled(true);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			webView.getSettings().setBuiltInZoomControls(false);
			webView.setWebChromeClient(new WebChromeClient());
			webView.setSoundEffectsEnabled(false);
			
						
			// A WebView keeps only the last chrome client set, so ProgressChromeClient replaces
			// the plain one above.
			webView.setWebChromeClient(new ProgressChromeClient(this, back, forward));
			webView.setWebViewClient(new HtmlFullScreenWebViewClient(this));
			
			if (url.startsWith("html/")) {
				url = "file://"+ReaderActivity.issuePath + "/" + url;
			}
			
			webView.setVisibility(View.VISIBLE);
			webView.resumeTimers();
			
			
			
			
			clickLayout.addView(layout2);
			clickLayout.setOnClickListener(new ToggleControlsClickListener(this));
			setContentView(clickLayout);
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The timer, when set, only runs while the activity is resumed.
		if (timer != null) {
				timer.stop();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
			if (timer != null) {
				timer.start();
			}
		
	}
	
	/**
	 * Runs on every start, so returning from the background loads the URL again.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		webView.loadUrl(url);
	}

}

/*
 * Opens the URL from the intent extra "url" in a WebView. The WebView sits in a window without a
 * title, sized to 85% of the screen in each direction. createLayout stacks the web view under a
 * gray loading bar (a spinner next to a text) and hands that bar to a LoadingWebViewClient. It
 * also sets the webView field, which onBackPressed uses to step back through the page history
 * before the activity finishes.
 */
package com.jalrenia.shelf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FacebookFullScreenDialog extends Activity {

   private DisplayMetrics displayMetrics;

   private WebView webView;

   /**
    * Builds the view tree and assigns webView as a side effect. flat picks a plain WebView;
    * otherwise a ScaleAwareWebView is built with this activity passed for both arguments.
    */
   private View createLayout(String url, boolean flat) {
      final RelativeLayout mainlayout = new RelativeLayout(this);
      mainlayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

      final LinearLayout progressBarLayout = new LinearLayout(this);
      progressBarLayout.setBackgroundColor(Color.LTGRAY);
      // Horizontal, so the spinner and the text sit side by side.
      progressBarLayout.setOrientation(LinearLayout.HORIZONTAL);
      final ProgressBar progressBar = new ProgressBar(this);
      // The spinner is WRAP_CONTENT wide and a fixed 40 pixels tall.
      final RelativeLayout.LayoutParams progressBarParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 40);
      progressBarParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
      progressBarParam.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
      progressBarParam.topMargin = 10;
      final TextView textView = new TextView(this);
      textView.setText("Loading...");
      progressBar.setLayoutParams(progressBarParam);
      progressBarLayout.addView(progressBar);
      progressBarLayout.addView(textView);
      // The bar spans the full width. It has no placement rule, so it sits at the top of the
      // RelativeLayout.
      final RelativeLayout.LayoutParams progressBarLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      progressBarLayout.setPadding(10, 10, 10, 10);
      progressBarLayout.setLayoutParams(progressBarLayoutParam);
      progressBarLayout.setVisibility(View.VISIBLE);

      webView = null;
      if (flat) {
         webView = new WebView(this);
      } else {
         webView = new ScaleAwareWebView(this, this);
      }

      webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

      // JavaScript is on. Overview mode with a wide viewport fits the page width into the view,
      // and built-in pinch zoom is enabled.
      WebSettings webSettings = webView.getSettings();
      webSettings.setJavaScriptEnabled(true);
      webSettings.setLoadWithOverviewMode(true);
      webSettings.setUseWideViewPort(true);
      webSettings.setBuiltInZoomControls(true);

      webView.setWebChromeClient(new WebChromeClient());
      // The client gets the bar layout so that it can change it as the page loads.
      webView.setWebViewClient(new LoadingWebViewClient(this, progressBarLayout));
      webView.loadUrl(url);

      // The web view is added first, so the loading bar is drawn on top of it.
      mainlayout.addView(webView);
      mainlayout.addView(progressBarLayout);
      return mainlayout;
   }

   private void sizeWindow() {
      int newWidth = (int) (displayMetrics.widthPixels * 0.85);
      // For example, a 1080×1920 screen gives a 918×1632 window.
      int newHeight = (int) (displayMetrics.heightPixels * 0.85);

      final Window window = getWindow();
      final WindowManager.LayoutParams layoutParams = window.getAttributes();
      layoutParams.width = newWidth;
      layoutParams.height = newHeight;
      getWindow().setAttributes(layoutParams);
   }

   @Override
   public void onBackPressed() {
      // webView is null only until createLayout has run.
      if (webView != null && webView.canGoBack()) {
         webView.goBack();
      } else {
         finish();
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      final Intent intent = getIntent();
      String url = intent.getStringExtra("url");
      displayMetrics = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
      // flat is true here, so this activity always uses a plain WebView.
      setContentView(createLayout(url, true));
      sizeWindow();
   }
}

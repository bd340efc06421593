/*
 * Shows a book's details in a transparent window without a title: the title, the description, a
 * ViewPager of preview images with one dot indicator per image, and a download button. onCreate
 * reads the IssueInfo and the root path from the intent and sizes the window. It then derives the
 * preview area from the window size and two ratio resources. onConfigurationChanged repeats that
 * sizing and resets the pager adapter. The preview size is kept in public static fields. The
 * download button gets a ReturnResultListener carrying the book's id, title, URLs and alias, and
 * back ends with RESULT_CANCELED.
 */
package com.jalrenia.shelf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrenia.DimenResources;
import com.jalrenia.DrawableResources;
import com.jalrenia.Integers;
import com.jalrenia.Layouts;
import com.jalrenia.ViewIds;
import com.jalrenia.util.AppUtils;

import java.io.File;

public class PreviewActivity extends Activity {

   private ViewPager viewPager;
   private LinearLayout indicatorLayout;
   public DisplayMetrics displayMetrics;
   private RelativeLayout previewLayout;
   private Button downloadButton;
   public IssueInfo book;
   String rootPath;

   /**
    * These are written by computePreviewSize and applied to previewLayout in onCreate and
    * onConfigurationChanged. They stay 0 until the first computation.
    */
   public static int previewWidth = 0;
   public static int previewHeight = 0;
   /**
    * Holds the orientation after computePreviewSize has adjusted it, not the raw configuration
    * value.
    */
   public static int orientationMode;

   /**
    * The local folder of this book's preview images (root/alias/preview/). It is static, so each
    * onCreate overwrites it.
    */
   private static String previewPath;
   private PreviewPagerAdapter pagerAdapter;

   /**
    * Marks the dot at position as selected and every other dot as unselected. It expects
    * indicatorLayout to hold only ImageViews.
    */
   final void selectIndicator(int position) {
      for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
         ImageView imageView = (ImageView) indicatorLayout.getChildAt(i);
         if (position == i) {
            imageView.setImageResource(DrawableResources.preview_indicator_selected);
         } else {
            imageView.setImageResource(DrawableResources.preview_indicator_unselected);
         }
      }
   }

   /**
    * Back always ends here, with an empty intent and RESULT_CANCELED.
    */
   private void finishWithCancel() {
      final Intent intent = new Intent();
      setResult(Activity.RESULT_CANCELED, intent);
      finish();
   }

   public void sizeWindow() {
      int newWidth = (int) (displayMetrics.widthPixels * 0.85);
      // For example, a 1080×1920 screen gives 918×1728.
      int newHeight = (int) (displayMetrics.heightPixels * 0.90);

      final Window window = getWindow();
      final WindowManager.LayoutParams layoutParams = window.getAttributes();
      layoutParams.width = newWidth;
      layoutParams.height = newHeight;
      getWindow().setAttributes(layoutParams);
   }

   /**
    * Reads the window's layout params, so sizeWindow must run first. In landscape the width is the
    * screen width / landscapeFactor and the height is the full window height. In portrait the
    * width is the full window width and the height is the screen height / portraitFactor. For
    * example, a portrait screen 1920 px high with a factor of 2.5 gives 768.
    */
   public void computePreviewSize(float portraitFactor, float landscapeFactor) {
      int rot = getWindowManager().getDefaultDisplay().getRotation();
      orientationMode = currentOrientation();

      // Checked case by case for a portrait or landscape configuration, this flip makes the result
      // match config.orientation. For example, rotation 90 with a landscape configuration gets
      // PORTRAIT from currentOrientation and becomes LANDSCAPE here.
      if ((rot == Surface.ROTATION_90) || (rot == Surface.ROTATION_270)) {
         if (orientationMode == Configuration.ORIENTATION_PORTRAIT) {
            orientationMode = Configuration.ORIENTATION_LANDSCAPE;
         } else {
            orientationMode = Configuration.ORIENTATION_PORTRAIT;
         }
      }

      switch (orientationMode) {
      case Configuration.ORIENTATION_LANDSCAPE:
         previewWidth = (int) (displayMetrics.widthPixels / landscapeFactor);
         previewHeight = getWindow().getAttributes().height;
         break;
      case Configuration.ORIENTATION_PORTRAIT:
         previewWidth = getWindow().getAttributes().width;
         previewHeight = (int) (displayMetrics.heightPixels / portraitFactor);
         break;
      }
   }

   /**
    * Reads the two ratios as floats, resolving resource references, and passes them on. A ratio of
    * 0 would make the division infinite, and the int cast would turn that into Integer.MAX_VALUE.
    */
   public void loadRatios() {
      TypedValue outValuePort = new TypedValue();
      getResources().getValue(DimenResources.preview_image_port, outValuePort, true);
      float portraitRatio = outValuePort.getFloat();

      TypedValue outValueLand = new TypedValue();
      getResources().getValue(DimenResources.preview_image_land, outValueLand, true);
      float landscapeRatio = outValueLand.getFloat();

      computePreviewSize(portraitRatio, landscapeRatio);
   }

   /**
    * Returns LANDSCAPE when the configuration matches the orientation the rotation implies for a
    * landscape-first display (landscape at 0/180, portrait at 90/270), and PORTRAIT otherwise. In
    * effect, LANDSCAPE means the display's natural orientation is landscape.
    */
   public int currentOrientation() {

      WindowManager mWinMgr = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
      Configuration config = getResources().getConfiguration();

      int displayRotation = mWinMgr.getDefaultDisplay().getRotation();
      boolean mustBeLandscape = displayRotation == Surface.ROTATION_0 || displayRotation == Surface.ROTATION_180;
      boolean mustBePortrait = displayRotation == Surface.ROTATION_90 || displayRotation == Surface.ROTATION_270;

      if ((mustBeLandscape && config.orientation == Configuration.ORIENTATION_LANDSCAPE) || (mustBePortrait && config.orientation == Configuration.ORIENTATION_PORTRAIT)) {
         return Configuration.ORIENTATION_LANDSCAPE;
      } else {
         return Configuration.ORIENTATION_PORTRAIT;

      }
   }

   @Override
   public void onBackPressed() {
      finishWithCancel();
   }

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      // Order matters: the screen size is read again, the window is resized, then the preview size
      // is computed from it.
      getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
      sizeWindow();
      loadRatios();
      // Applies the freshly computed static sizes to the preview container, as onCreate does.
      final ViewGroup.LayoutParams layoutParams = previewLayout.getLayoutParams();
      layoutParams.width = previewWidth;
      layoutParams.height = previewHeight;
      previewLayout.setLayoutParams(layoutParams);

      //Finally we populate the ViewPager with previously created class
      viewPager.setAdapter(null);
      // With the adapter detached and the old page views removed, setting the adapter again
      // creates every page anew at the new size.
      viewPager.removeAllViews();
      viewPager.setAdapter(pagerAdapter);

      super.onConfigurationChanged(newConfig);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      // The transparent background leaves only the sized content visible.
      getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      displayMetrics = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

      setContentView(Layouts.shelf_preview_dialog);
      // sizeWindow has to come before loadRatios, because computePreviewSize reads the window size
      // that sizeWindow sets.
      sizeWindow();
      loadRatios();

      final Intent thisIntent = getIntent();
      rootPath = thisIntent.getStringExtra("root_path");
      book = (IssueInfo) thisIntent.getSerializableExtra("book");
      // The string form of the issue id, which goes to the download listener.
      final String bookId = "" + book.getIssueId();
      final String bookTitle = book.getTitle();
      final String bookDescription = book.getDescription();
      // A comma-separated list of preview image URLs.
      final String previewImages = book.getPreviewImages();
      final String bookDownloadUrl = book.getDownloadUrl();
      final String bookPagesUrl = book.getPagesUrl();

      final Uri downUrl = Uri.parse(bookDownloadUrl);
      final File downloadFile = new File("" + downUrl);
      // split takes a regex, so the name is cut at the first match of ".zip", where the dot
      // matches any character. For example, issue12.zip gives issue12.
      final String bookAlias = downloadFile.getName().split(".zip")[0];

      // For example, a root R and the alias issue12 give R/issue12/preview/, with a trailing
      // separator.
      previewPath = rootPath + File.separator + bookAlias + File.separator + "preview" + File.separator;

      final TextView titleText = (TextView) findViewById(ViewIds.titletv);
      titleText.setText(bookTitle);

      final TextView descriptionText = (TextView) findViewById(ViewIds.descriptiontv);
      descriptionText.setText(bookDescription);

      // There is one pager page and one dot per entry. An empty string still yields one entry.
      String[] pageArray = previewImages.split(",");

      // Sized from the static values that loadRatios computed above.
      previewLayout = (RelativeLayout) findViewById(ViewIds.previewlayout);
      final ViewGroup.LayoutParams layoutParams = previewLayout.getLayoutParams();
      layoutParams.width = previewWidth;
      layoutParams.height = previewHeight;
      previewLayout.setLayoutParams(layoutParams);

      viewPager = (ViewPager) findViewById(ViewIds.previewimg);

      pagerAdapter = new PreviewPagerAdapter(this, pageArray, previewPath);
      //Finally we populate the ViewPager with previously created class
      viewPager.setAdapter(pagerAdapter);
      viewPager.setOnPageChangeListener(new PreviewPageListener(this));

      indicatorLayout = (LinearLayout) findViewById(ViewIds.previewindicator);

      // Size and margin come from integer resources and are converted with AppUtils.dpToPixels.
      int size = (int) AppUtils.dpToPixels(getResources().getInteger(Integers.preview_indicator_size), this);
      int margin = (int) AppUtils.dpToPixels(getResources().getInteger(Integers.preview_indicator_margin), this);

      LinearLayout.LayoutParams indicatorLayoutParams = new LinearLayout.LayoutParams(size, size);
      // There is no bottom margin, and every dot shares this one params object.
      indicatorLayoutParams.setMargins(margin, margin, margin, 0);

      for (int i = 0; i < pageArray.length; i++) {
         ImageView imageView = new ImageView(this);
         imageView.setLayoutParams(indicatorLayoutParams);
         imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
         // Dot 0 starts selected, which matches the pager's first page.
         if (i == 0) {
            imageView.setImageResource(DrawableResources.preview_indicator_selected);
         } else {
            imageView.setImageResource(DrawableResources.preview_indicator_unselected);
         }
         indicatorLayout.addView(imageView);
      }

      downloadButton = (Button) findViewById(ViewIds.downloadbn);
      // The listener gets the id, the title, both URLs and the alias derived above.
      downloadButton.setOnClickListener(new ReturnResultListener(this, bookId, bookTitle, bookDownloadUrl, bookPagesUrl, bookAlias));
   }
}

/*
 * Shows the credit layout in a window without a title. The window is 85% of the screen width, and
 * its height keeps a fixed ratio for each orientation. onCreate fills the display metrics field
 * before sizeWindow reads it. Back only finishes.
 */
package com.jalrenia.shelf;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.jalrenia.Layouts;

public class CreditFullScreenDialog extends Activity {

   private DisplayMetrics displayMetrics;

   private void sizeWindow() {
      final Resources res = getResources();
      final int orientation = res.getConfiguration().orientation;

      // For example, a 1080 px wide screen gives (int)(1080 × 0.85) = 918.
      int newWidth = (int) (displayMetrics.widthPixels * 0.85);
      int newHeight;
      if (orientation == Configuration.ORIENTATION_PORTRAIT) {
         // Portrait keeps 550:850, so 918 × 850 / 550 = 780300 / 550, which integer division
         // truncates to 1418.
         newHeight = newWidth * 850 / 550;
      } else {
         // Landscape keeps 800:500, so a width of 1632 gives 816000 / 800 = 1020.
         newHeight = newWidth * 500 / 800;
      }

      final Window window = getWindow();
      final WindowManager.LayoutParams layoutParams = window.getAttributes();
      layoutParams.width = newWidth;
      layoutParams.height = newHeight;
      getWindow().setAttributes(layoutParams);
   }

   @Override
   public void onBackPressed() {
      finish();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      displayMetrics = new DisplayMetrics();
      // This has to come before sizeWindow, which reads widthPixels from this field.
      getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

      setContentView(Layouts.shelf_jalrenia_credit);

      sizeWindow();
   }
}

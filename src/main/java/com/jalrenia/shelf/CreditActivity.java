/*
 * Shows a full-window credit screen with no title bar, with the splash drawable in its image view
 * and a FinishOnClickListener bound to this activity on the close button.
 */
package com.jalrenia.shelf;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.jalrenia.DrawableResources;
import com.jalrenia.Layouts;
import com.jalrenia.ViewIds;

public class CreditActivity extends Activity {
   
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // Window features must be requested before setContentView, or the framework throws.
      requestWindowFeature(Window.FEATURE_NO_TITLE);

      setContentView(Layouts.shelf_credit);

      final ImageView creditImageView = (ImageView) findViewById(ViewIds.credit_image);
      creditImageView.setImageResource(DrawableResources.jalrenia_splash);

      final Button closeButton = (Button) findViewById(ViewIds.credit_closebn);
      closeButton.setOnClickListener(new FinishOnClickListener(this));
   }
}

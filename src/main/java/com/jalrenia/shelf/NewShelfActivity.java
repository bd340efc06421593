/*
 * Declares a shelf activity that adds nothing to SlidingActivity.
 */
package com.jalrenia.shelf;

import com.slidingmenu2.lib.app.SlidingActivity;

public class NewShelfActivity extends SlidingActivity {
}

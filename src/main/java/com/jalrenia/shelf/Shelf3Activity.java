/*
 * A shelf screen that shows books in a ViewPager held by a PagerContainer, built on state from
 * ShelfActivity (database, searchQuery, sortOrder, rootPath and more). showCategory and
 * searchBooks both clear shelfView, open a writable BookDbHelper database, fill pagerBooks and
 * look up the pager. They then leave the rest to a global-layout listener. configurePager installs
 * a new ShelfPagerAdapter. When REQUEST_CODE_NEW_ISSUE returns RESULT_OK while online,
 * onActivityResult starts and registers a DownloadTask for the book view that matches. Static
 * helpers fade a flip view's delete panel in and out.
 */
package com.jalrenia.shelf;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrenia.Layouts;
import com.jalrenia.ViewIds;
import com.jalrenia.util.AppUtils;
import com.jalrenia.util.BackgroundTasks;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class Shelf3Activity extends ShelfActivity {

   public SQLiteDatabase bookDb;
   public BookDbHelper dbHelper;
   public ShelfPagerAdapter pagerAdapter;
   /**
    * The books on the pager. Each category load or search replaces this list.
    */
   public ArrayList<IssueInfo> pagerBooks = new ArrayList<IssueInfo>();
   public PagerContainer pagerContainer;
   public ViewPager viewPager;

   protected static String selectedBookId = "";
   /**
    * Both fields are static, so they outlive this instance. The view is held weakly, so this
    * reference does not keep it alive.
    */
   protected static WeakReference<View> lastFlipView = null;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(Layouts.shelf3_main_shelf);
      // These fields come from ShelfActivity and are repointed to the views of this layout.
      loadingBar = (LinearLayout) findViewById(ViewIds.loading_bar);
      shelfView = (LinearLayout) findViewById(ViewIds.shelf_view);
      viewPager = (ViewPager) findViewById(ViewIds.shelf);

      titleView = (TextView) findViewById(ViewIds.category_name);
      searchView = (EditText) findViewById(ViewIds.search);
      // The base class set up the search field of the layout replaced above; this is the one shown.
      if (searchMode) searchView.setOnEditorActionListener(new SearchEditorActionListener(this));
      else searchView.setVisibility(View.GONE);
      applyBanners();
   }

   /**
    * rl is inflated but not attached here. ShelfLayoutWithListListener receives it and is called
    * on shelfView's global layout passes.
    */
   @Override
   public void showCategory(int category, final String pCat) {
      shelfView.removeAllViews();
      dbHelper = new BookDbHelper(this);
      bookDb = dbHelper.getWritableDatabase();
      LinearLayout rl = (LinearLayout) getLayoutInflater().inflate(Layouts.shelf_3, null);
      // The books of the category, filtered by the current searchQuery and sorted by sortOrder.
      pagerBooks = database.queryByCategory(category, searchQuery, null, null, sortOrder);
      // The pager comes from the detached layout's PagerContainer, which took its first child as
      // the ViewPager during inflation.
      pagerContainer = (PagerContainer) rl.findViewById(ViewIds.pagerContainer);
      viewPager = pagerContainer.getViewPager();
      shelfView.getViewTreeObserver().addOnGlobalLayoutListener(new ShelfLayoutWithListListener(this, rl));
   }

   /**
    * Sets viewState to view mode. It then builds an adapter over the given list with the book item
    * layout and a ShelfPageClickHandler for the same pager and list, and stores that adapter in
    * pagerAdapter.
    */
   protected void configurePager(ViewPager pager, ShelfPagerAdapter adapter, ArrayList<IssueInfo> pagerBooks) {
      viewState = ACTION_VIEW_MODE;
      // The adapter that is passed in is ignored; a new one is always built from pagerBooks.
      ShelfPagerAdapter newAdapter = new ShelfPagerAdapter(this, rootPath, Layouts.shelf_book_item, pagerBooks, pager, new ShelfPageClickHandler(this, pager, pagerBooks));
      pager.setAdapter(newAdapter);
      pagerAdapter = newAdapter;
   }

   @Override
   public void animateGrid(final int transition) {
   }

   /**
    * A non-null first condition searches titles and labels the view "Search results". No arguments
    * lists every book. A null first argument queries nothing, so readBooks gets a null cursor.
    */
   @Override
   public void searchBooks(final String... conditions) {
      Cursor cursor = null;
      shelfView.removeAllViews();
      dbHelper = new BookDbHelper(this);
      bookDb = dbHelper.getWritableDatabase();
      final LinearLayout rl = (LinearLayout) getLayoutInflater().inflate(Layouts.shelf_scroll_shelf, null);
      rl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
      shelfView.addView(rl);
      final TextView titleView = (TextView) rl.findViewById(ViewIds.category_name);
      // The columns readBooks reads.
      final String[] params = new String[] { "_id", "iss_id", "iss_name", "iss_description", "iss_cover", "iss_preview",
              "iss_contentLink", "iss_pageContentLink", "iss_cat_id", "iss_orientation", "iss_type", "iss_loaded",
              "iss_update", "iss_isopen", "iss_custom_ribbon", "iss_date", "iss_date_str", "iss_file_size",
              "iss_number_of_page", "iss_priority", "iss_author" };
      if (conditions.length > 0) {
         if (conditions[0] != null) {
            categoryId = -5;
            searchQuery = conditions[0];
            titleView.setVisibility(View.VISIBLE);
            titleView.setText("Search results");
            final StringBuilder whereClause = new StringBuilder();
            final String[] whereArgs = new String[1];
            whereClause.append("iss_name LIKE ?");
            // The term is bound as a parameter rather than joined into the SQL. A % or _ that the
            // user types still acts as a LIKE wildcard, so "sea" matches any name that contains
            // sea.
            whereArgs[0] = "%" + conditions[0] + "%";
            // The value of sortOrder is appended after iss_id in the ORDER BY.
            cursor = bookDb.query("books", params, whereClause.toString(), whereArgs, null, null, "iss_id " + sortOrder);
            // Closes the sliding menu so that the results are in view.
            if (getSlidingMenu().isMenuShowing()) {
               getSlidingMenu().showContent();
            }
         }
      } else {
         titleView.setVisibility(View.GONE);
         cursor = bookDb.query("books", params, null, null, null, null, "iss_id " + sortOrder);
         // The no-internet dialog appears only when the device is offline and the table is empty.
         // needsReload is cleared before the dialog is shown.
         if (!AppUtils.isNetworkAvailable(this) && cursor.getCount() == 0) {
            needsReload = false;
            showNoInternetDialog();
         }
      }
      pagerBooks = database.readBooks(cursor, -1);
      // Found in the activity's own view tree, where rl was just added. showCategory uses a
      // detached layout instead.
      pagerContainer = (PagerContainer) this.findViewById(ViewIds.pagerContainer);
      viewPager = pagerContainer.getViewPager();
      // ShelfLayoutListener is given only this activity.
      shelfView.getViewTreeObserver().addOnGlobalLayoutListener(new ShelfLayoutListener(this));
   }

   /**
    * Makes the panel visible and then, over 300 ms, fades it in while sliding it down from half
    * the flip view's height above its place. For example, a 400 px flip view starts at
    * translationY -200.
    */
   protected static void showDeletePanel(View flip) {
      final RelativeLayout deleteLayout = (RelativeLayout) flip.findViewById(ViewIds.flip_deletePanel);
      deleteLayout.setVisibility(View.VISIBLE);
      final ObjectAnimator alphaButton = ObjectAnimator.ofFloat(deleteLayout, "alpha", 0, 1);
      final ObjectAnimator translateButton = ObjectAnimator.ofFloat(deleteLayout, "translationY", -flip.getHeight() / 2, 0);
      final AnimatorSet transformButton = new AnimatorSet();
      transformButton.playTogether(alphaButton, translateButton);
      transformButton.setDuration(300);
      transformButton.start();
   }

   /**
    * Runs the reverse of showDeletePanel. Visibility stays VISIBLE, so the panel ends transparent
    * and shifted up, not GONE.
    */
   protected static void hideDeletePanel(View flip) {
      final RelativeLayout deleteLayout = (RelativeLayout) flip.findViewById(ViewIds.flip_deletePanel);
      final ObjectAnimator alphaButton = ObjectAnimator.ofFloat(deleteLayout, "alpha", 1, 0);
      final ObjectAnimator translateButton = ObjectAnimator.ofFloat(deleteLayout, "translationY", 0, -flip.getHeight() / 2);
      final AnimatorSet transformButton = new AnimatorSet();
      transformButton.playTogether(alphaButton, translateButton);
      transformButton.setDuration(300);
      transformButton.start();
   }

   @Override
   protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
      switch (requestCode) {
      // Results coming back from the preview dialog.
      case REQUEST_CODE_NEW_ISSUE:
         switch (resultCode) {
         case Activity.RESULT_OK:
            if (AppUtils.isNetworkAvailable(this)) {
               final String bookId = data.getStringExtra("mag_id");
               final String title = data.getStringExtra("mag_title");
               final String shortLocation = data.getStringExtra("location_issue");
               final String sourceLink = data.getStringExtra("mag_source_path");
               final String pageList = data.getStringExtra("mag_page_path");

               // Only the pages the pager currently holds as child views are searched. A book
               // whose page has not been built gets no download.
               final int childCount = viewPager.getChildCount();

               for (int i = 0; i < childCount; i++) {
                  final View currentView = viewPager.getChildAt(i);
                  // Each child's tag must be a BookViewHolder. A null mag_id extra never equals a
                  // non-null bookId.
                  final BookViewHolder holder = (BookViewHolder) currentView.getTag();
                  if (holder.bookId.equals(bookId)) {
                     final DownloadTask downloadTask = new DownloadTask(this, bookId, title, shortLocation, (RelativeLayout) currentView, 33);
                     BackgroundTasks.logDownloadPressEvent(bookId, sourceLink, title);
                     // From Honeycomb on, plain execute() runs tasks one after another; the thread
                     // pool executor lets several downloads run at once.
                     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sourceLink, pageList);
                     } else {
                        downloadTask.execute(sourceLink, pageList);
                     }
                     registerTask(bookId, downloadTask);
                  }
               }
            } else {
               // When offline, no view is changed and no task starts.
               Toast.makeText(this, "Network not available.", Toast.LENGTH_LONG).show();
            }
            break;

         default:
            break;
         }
         break;

      default:
         break;
      }
   }
}

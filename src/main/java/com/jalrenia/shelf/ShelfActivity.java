/*
 * Runs the book shelf screen. It copies a serialized settings object from the launch intent into
 * static fields, builds the plain or search layout with an optional sliding category menu, and
 * fills a grid from the local book and category stores. onResume calls loadShelf. When the network
 * is up and no cached reload is pending, loadShelf starts a background list task against the list
 * or issue URL; otherwise it falls back to the stored categories and books. The static needsReload
 * flag marks cached data across lifecycle calls, while categoryId records what is shown (-1 for
 * the first category, -5 for a search). The store and remove methods mirror a fetched list into
 * the stores, and onActivityResult starts and registers downloads for a book returned by the
 * preview screen.
 */
package com.jalrenia.shelf;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrenia.Anim;
import com.jalrenia.DimenResources;
import com.jalrenia.DrawableResources;
import com.jalrenia.Layouts;
import com.jalrenia.Strings;
import com.jalrenia.ViewIds;
import com.jalrenia.config.BookSettings;
import com.jalrenia.reader.ReaderActivity;
import com.jalrenia.util.AppConfig;
import com.jalrenia.util.AppPreferences;
import com.jalrenia.util.AppUtils;
import com.jalrenia.util.BackgroundTasks;
import com.jalrenia.util.PreferenceStore;
import com.jalrenia.util.PushSubscription;
import com.flurry.android.FlurryAgent;
import com.slidingmenu2.lib.SlidingMenu;
import com.slidingmenu2.lib.app.SlidingActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShelfActivity extends SlidingActivity
{
    /**
     * -1 means no category has been chosen, so refreshCategories opens the first stored one; -5 is
     * set by searchBooks and makes refreshCategories repeat the search held in searchQuery. Being
     * static, it outlives a single activity instance.
     */
    public static int categoryId = -1;
    /**
     * Display flags copied from the settings by applySettings and read by applyBanners; each
     * banner or background flag acts on its own.
     */
    public static boolean showBanner = true;
    public static boolean animateBanner = true;
    public static boolean showBackground = true;
    public static boolean animateBackground = true;

    /**
     * Drawable resource ids copied from the settings by applySettings and put on the banner and
     * background image views by applyBanners.
     */
    public static int bannerResId;
    public static int bannerSlideResId;
    public static int backgroundResId;
    public static int backgroundSlideResId;

    public static String branchId;
    /**
     * The app-specific external files folder. Each book's folder and database are named after the
     * book's file name under it, and the path is passed to the adapters and to the preview and
     * reader screens.
     */
    public static String rootPath;
    public static String searchQuery;

    /**
     * When true, loadShelf skips the network and shows stored data. onResume calls loadShelf while
     * this is false, or while the grid has no children.
     */
    public static boolean needsReload = false;
    /**
     * Set just before a preview or reader screen is started and cleared in onResume. While it is
     * set, onPause keeps needsReload, so returning from that screen does not fetch again.
     */
    private boolean launchingActivity = false;
    public static String siteUrl = "";
    public Intent launchIntent;
    public static boolean useSlidingMenu = true;
    /**
     * Set to ReaderActivity in onCreate; openReader starts this class.
     */
    public static Class readerClass = null;
    public static boolean searchMode = false;
    public static int menuWidth = 0;

    public static String listUrl;
    public static String issueUrl;
    public static String searchUrl;
    public static String bannerUrl;
    public static String logoUrl;
    public static String bookName;

    public static boolean flurryEnabled = false;
    /**
     * Running downloads keyed by book id. The map is created once in onCreate and shared by all
     * instances of the activity.
     */
    public static HashMap<String, DownloadTask> downloadTasks;

    public static final String APP_PREF_BRANCH_ID = "branch_id";

    /**
     * Values for viewState. In edit mode the grid items shake and show delete buttons; view mode
     * hides the buttons and stops the animation.
     */
    public static final int ACTION_EDIT_MODE = 547;
    public static final int ACTION_VIEW_MODE = 548;
    public static int viewState = ACTION_VIEW_MODE;

    /**
     * Holds the no-internet dialog, so that loadShelf can dismiss it once a network load starts.
     */
    public AlertDialog dialog;
    public ArrayList<Category> categories = new ArrayList<Category>();

    public LinearLayout loadingBar;
    public LinearLayout shelfView;

    public GridView shelfGrid;

    public BookShelfAdapter bookAdapter;
    public CategoryAdapter categoryAdapter;

    public static boolean showCategories = true;
    public static boolean syncEnabled = true;
    public ArrayList<IssueInfo> books = new ArrayList<IssueInfo>();

    public View menuView;

    public BookStore database;
    public CategoryDao categoryStore;

    public BookListTask loadTask;
    public TextView titleView;

    protected final static int REQUEST_CODE_NEW_ISSUE = 2525;
    protected final static int REQUEST_CODE_SETTINGS = 2526;

    /**
     * Installed only when there is no sliding menu, search mode is on and the device is not a
     * tablet.
     */
    public AbsListView.OnScrollListener scrollListener;

    public EditText searchView;
    /**
     * When set from the settings, onCreate subscribes this activity for push messages.
     */
    public static boolean pushEnabled = false;
    public static boolean showPageNumbers = false;

    public static String sortOrder = "DESC"; // ASC, DESC order
    public boolean isTablet = false;

    /**
     * Synchronized on the class, like unregisterTask, so concurrent callers cannot interleave
     * updates to the shared map. A second task under the same key replaces the first. onCreate
     * must have created the map first.
     */
    public static synchronized void registerTask(String key, DownloadTask task) {
        downloadTasks.put(key, task);
    }

    public static synchronized void unregisterTask(String key)
    {
        downloadTasks.remove(key);
    }

    /**
     * The order of steps matters. The settings must be applied before the layout is chosen,
     * because searchMode picks the layout and showCategories and useSlidingMenu decide the menu.
     * The views must exist before applyBanners, setupGrid and hideLoadingBarInstantly run. Loading
     * itself is left to onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        readerClass = ReaderActivity.class;

        launchIntent = getIntent();
        // applySettings reads every field from this object, so the launching intent must carry a
        // BookSettings under "settings".
        BookSettings settings = (BookSettings)launchIntent.getSerializableExtra("settings");

        // On a fresh start the category comes from the intent, which openReader writes back before
        // leaving. A known category clears needsReload, so onResume fetches again.
        if (savedInstanceState == null) {
            if (getLastNonConfigurationInstance() == null) {
                categoryId = launchIntent.getIntExtra("init_category", -1);

                if (categoryId != -1) {
                    needsReload = false;
                }
            }
        } else {
            // When recreated with saved state, the category stored by onSaveInstanceState is used
            // instead, and needsReload is cleared.
            categoryId = (Integer) savedInstanceState.get("init_category");
            needsReload = false;
        }

        // The map is created only on the first instance; later instances reuse it, so downloads
        // already running stay registered.
        if (downloadTasks == null) downloadTasks = new HashMap<String, DownloadTask>();

        applySettings(settings);

        database = BookStore.getInstance(this);
        categoryStore = CategoryDao.getInstance(this);

        if (ShelfActivity.searchMode) {
            setContentView(Layouts.shelf_main_shelf_search);
        } else {
            setContentView(Layouts.shelf_main_shelf);
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (pushEnabled) PushSubscription.subscribe(this);

        // With the sliding menu, its width is menuWidth in dp converted to pixels. A touch
        // anywhere on the content can drag the menu open, while only its margin drags it closed.
        if (ShelfActivity.showCategories && ShelfActivity.useSlidingMenu) {
            menuView = createMenuView();
            setBehindContentView(menuView);
            SlidingMenu sm = getSlidingMenu();

            sm.setBehindWidth((int) AppUtils.dpToPixels(ShelfActivity.menuWidth, this));
            sm.setBehindScrollScale(0);
            sm.setFadeEnabled(true);
            sm.setFadeDegree(0);
            sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
            sm.setTouchModeBehind(SlidingMenu.TOUCHMODE_MARGIN);
            sm.setSelectorEnabled(true);
            sm.setShadowDrawable(DrawableResources.category_slide_shadow);
            sm.setShadowWidthRes(DimenResources.category_slide_shadow_width);
            setSlidingActionBarEnabled(false);
        } else {
            // Without a menu, an empty FrameLayout fills the behind slot and touch on the content
            // is turned off, so the menu cannot be dragged open.
            menuView = new FrameLayout(this);
            setBehindContentView(menuView);
            getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        }

        // getExternalFilesDir returns null when shared storage is unavailable. rootPath then keeps
        // its earlier static value.
        if (getExternalFilesDir(null) != null) {
            rootPath = getExternalFilesDir(null).toString();
        }

        applyBanners();
        loadingBar = (LinearLayout) findViewById(ViewIds.loading_bar);

        shelfView = (LinearLayout) findViewById(ViewIds.shelf_view);

        shelfGrid = (GridView) findViewById(ViewIds.shelf);
        titleView = (TextView) findViewById(ViewIds.category_name);
        searchView = (EditText) findViewById(ViewIds.search);
        setupGrid();
        // A zero-length animation collapses the loading bar, so the screen starts with the bar
        // hidden and the shelf at y = 0.
        hideLoadingBarInstantly();

        // In search mode the keyboard action key is handled by SearchEditorActionListener.
        // Otherwise the search field, if the layout has one, is hidden.
        if (ShelfActivity.searchMode) {
            searchView.setOnEditorActionListener(new SearchEditorActionListener(this));
        } else if (searchView != null) {
            searchView.setVisibility(View.GONE);
        }

        isTablet = AppUtils.isTablet(this);
        // List extended scroll
        if (!useSlidingMenu && searchMode && !isTablet) {
            scrollListener = new ShelfScrollListener(this);
            shelfGrid.setOnScrollListener(scrollListener);
        }

        // The activity was recreated after a configuration change. The search text saved by
        // onRetainNonConfigurationInstance is restored, and needsReload is set, so onResume reuses
        // stored data unless the grid is empty.
        if (getLastNonConfigurationInstance() != null) {
            if (searchMode) searchView.setText(searchQuery);
            needsReload  = true;
        }
    }

    // Stores the current books under the category; mode 3 stores them without a category,
    // mode 2 also deletes the category's books that are no longer listed.
    final void storeBooks(int catId, int mode) {
        // Comma-separated id list: ids 7, 9 and 12 give "7, 9, 12", and the last id gets no
        // trailing separator. The store receives it as the set of ids to keep.
        String bookIds = "";

        for (int i = 0; i < books.size(); i++) {
            IssueInfo b = books.get(i);
            bookIds = (i == books.size() - 1) ? (bookIds + b.getIssueId()) : (bookIds + b.getIssueId() + ", ");

            // In mode 3, catId becomes -1 on the first pass and stays -1. With an empty book list
            // it is never changed.
            if (mode == 3) {
                catId = -1;
            }
            database.saveBook(catId, b);
        }

        // Each stored link of this category whose id is not in the list loses its folder under
        // rootPath and the app database of the same file name; afterwards the links themselves are
        // removed.
        if (mode == 2) {
            for (String path : database.getContentLinksExcluding(catId, bookIds)) {
                String dbFileName = AppUtils.getFileNameFromUri(path);
                String folder = rootPath + "/" + dbFileName;
                AppUtils.deleteRecursive(new File(folder));
                deleteDatabase(dbFileName);
            }

            database.removeLinksExcept(catId, bookIds);
        }
    }

    private void applySettings(BookSettings settings) {
        listUrl = settings.getListUrl();
        issueUrl = settings.getIssueUrl();
        searchUrl = settings.getSearchUrl();
        bannerUrl = settings.getBannerUrl();
        logoUrl = settings.getLogoUrl();
        ShelfActivity.flurryEnabled = settings.isFlurryEnabled();
        ReaderActivity.flurryEnabled = ShelfActivity.flurryEnabled;
        ShelfActivity.showBanner = settings.isShowBanner();
        ShelfActivity.animateBanner = settings.isAnimateBanner();
        ShelfActivity.showBackground = settings.isShowBackground();
        ShelfActivity.animateBackground = settings.isAnimateBackground();
        ShelfActivity.useSlidingMenu = settings.isUseSlidingMenu();
        ShelfActivity.showCategories = settings.isShowCategories();
        ShelfActivity.syncEnabled = settings.isSyncEnabled();

        ShelfActivity.menuWidth = settings.getMenuWidth();
        ShelfActivity.searchMode = settings.isSearchMode();
        ShelfActivity.pushEnabled = settings.isPushEnabled();

        PushSubscription.saveTokenUrl = settings.getSaveTokenUrl();
        ShelfActivity.showPageNumbers = settings.isShowPageNumbers();
        ShelfActivity.sortOrder = settings.getSortOrder();
        ShelfActivity.bannerResId = settings.getBannerResId();
        ShelfActivity.bannerSlideResId = settings.getBannerSlideResId();
        ShelfActivity.backgroundResId = settings.getBackgroundResId();
        ShelfActivity.backgroundSlideResId = settings.getBackgroundSlideResId();

        bookName = settings.getBookName();
        // The book database name is derived from the book name, so a book named "shelf" gives
        // "shelf_db".
        BookDbHelper.databaseName = bookName + "_db";
        AppPreferences.saveApp(this, settings.getBookName());
        AppConfig.currentBookTitle = AppConfig.getFilePrefixFor(this);

        // The settings flag is inverted here, because the reader stores "disabled" rather than
        // "enabled".
        ReaderActivity.readerOptionDisabled = !settings.isReaderOptionEnabled();
        ReaderActivity.readerExtraEnabled = settings.isReaderExtraEnabled();
    }

    /**
     * True only when a first visible child exists and its top edge is at 0; an empty or missing
     * grid counts as not at the top. getChildAt(0) is the first child on screen, not necessarily
     * item 0.
     */
    final boolean isGridAtTop() {
        boolean result = false;
        if (shelfGrid != null) {
            View v = shelfGrid.getChildAt(0);
            result = (v == null) ? false : (v.getTop() == 0);
        }
        return result;
    }

    /**
     * Saves each current book under its own category, then treats these ids as the complete set.
     * Links for any other id have their folders and databases deleted and are then removed, and
     * deleteOrphanBooks runs last, after the links are pruned.
     */
    final void removeBooks() {
        int catId;
        String bookIds = "";

        for (int i = 0; i < books.size(); i++) {
            IssueInfo b = books.get(i);
            bookIds = (i == books.size() - 1) ? (bookIds + b.getIssueId()) : (bookIds + b.getIssueId() + ", ");

            catId = b.getCategoryId();
            database.saveBook(catId, b);
        }

        for (String path : database.getContentLinksNotIn(bookIds)) {
            String dbFileName = AppUtils.getFileNameFromUri(path);
            String folder = rootPath + "/" + dbFileName;
            AppUtils.deleteRecursive(new File(folder));
            deleteDatabase(dbFileName);
        }

        database.deleteLinksNotIn(bookIds);
        database.deleteOrphanBooks();
    }

    /**
     * Saves each current category, then for each default category id outside that list deletes its
     * books' files, databases and links, and finally the categories themselves.
     */
    final void removeCategories() {
        String catIds = "";
        for (int i = 0; i < categories.size(); i++) {
            Category c = categories.get(i);
            catIds = (i == categories.size() - 1)? (catIds + c.getId()) : (catIds + c.getId() + ", ");
            categoryStore.saveCategory(c);
        }

        List<Integer> c = categoryStore.getDefaultIdsExcluding(catIds);

        for (int i : c) {
            for (String path : database.getContentLinks(i)) {
                String dbFileName = AppUtils.getFileNameFromUri(path);
                String folder = rootPath + "/" + dbFileName;
                AppUtils.deleteRecursive(new File(folder + File.separator + dbFileName));
                deleteDatabase(dbFileName);
            }

            database.removeCategoryLinks(i);
        }

        categoryStore.deleteDefaultExcept(catIds);

        // Marking the catalog loaded only matters when sync is on; loadShelf then skips the
        // category list fetch on later starts.
        if (ShelfActivity.syncEnabled) {
            AppPreferences.saveCatalogLoaded(this, true);
        }
    }

    private void hideLoadingBarInstantly()
    {
        // With the pivot at the bar's top, scaling in Y shrinks the bar toward its top edge, while
        // the shelf moves from its current y back to 0 at the same time.
        ObjectAnimator pivotY = ObjectAnimator.ofFloat(loadingBar, "pivotY", 0f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(loadingBar, "alpha", 1f, 0f);
        ObjectAnimator growY = ObjectAnimator.ofFloat(loadingBar, "scaleY", 1f, 0f);

        ObjectAnimator y = ObjectAnimator.ofFloat(shelfView , "y", shelfView.getY(), 0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(pivotY, alpha, growY, y);
        animatorSet.setDuration(0);
        animatorSet.start();
    }

    /**
     * Over 200 ms, fades in the bar and grows it from its top edge, and slides the shelf down by
     * the bar's height; a 48 px bar moves the shelf from 0 to 48. Before layout the height is 0,
     * so the shelf does not move.
     */
    final void showLoadingBar()
    {
        ObjectAnimator pivotY = ObjectAnimator.ofFloat(loadingBar, "pivotY", 0f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(loadingBar, "alpha", 0f, 1f);
        ObjectAnimator growY = ObjectAnimator.ofFloat(loadingBar, "scaleY", 0f, 1f);
        ObjectAnimator y = ObjectAnimator.ofFloat(shelfView, "y", shelfView.getY(), loadingBar.getHeight());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(pivotY, alpha, growY, y);
        animatorSet.setDuration(200);
        animatorSet.start();
    }

    /**
     * Reverse of showLoadingBar, over 600 ms, returning the shelf to y = 0.
     */
    final void hideLoadingBar()
    {
        ObjectAnimator pivotY = ObjectAnimator.ofFloat(loadingBar, "pivotY", 0f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(loadingBar, "alpha", 1f, 0f);
        ObjectAnimator growY = ObjectAnimator.ofFloat(loadingBar, "scaleY", 1f, 0f);

        ObjectAnimator y = ObjectAnimator.ofFloat(shelfView, "y", shelfView.getY(), 0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(pivotY, alpha, growY, y);
        animatorSet.setDuration(600);
        animatorSet.start();
    }

    /**
     * With the sliding menu, it fetches the category list from listUrl (task mode 1) unless the
     * device is offline, a reload is cached, or sync has marked the catalog loaded. Without the
     * menu, it fetches issues from issueUrl (mode 2) when online and uncached. Either fallback
     * sets needsReload and draws from stored data.
     */
    public void loadShelf()
    {
        if (ShelfActivity.useSlidingMenu) {
            // Without sync the catalog flag is ignored, so every uncached start with a network
            // fetches the list.
            boolean catalogLoaded = ShelfActivity.syncEnabled ? AppPreferences.isCatalogLoaded(this) : false;
            if (AppUtils.isNetworkAvailable(this) && !needsReload && !catalogLoaded) {
                BookListTask loadTask = new BookListTask(this, 1);
                // From Honeycomb on, AsyncTask.execute runs tasks one at a time, and the thread
                // pool executor lets this load run alongside other tasks.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{listUrl});
                } else {
                    loadTask.execute(new String[]{listUrl});
                }

                if (dialog != null) {
                    if (dialog.isShowing()) dialog.dismiss();
                }
            } else {
                needsReload = true;//cached
                refreshCategories();
            }
        } else {
            if (AppUtils.isNetworkAvailable(this) && !needsReload) {
                BookListTask loadTask = new BookListTask(this, 2);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{issueUrl});
                } else {
                    loadTask.execute(new String[]{issueUrl});
                }

                if (dialog != null) {
                    if (dialog.isShowing()) dialog.dismiss();
                }
            } else {
                needsReload = true;
                searchBooks();
            }
        }
    }

    /**
     * Only the children currently on screen change, and each child's tag must be a BookViewHolder.
     * In edit mode the delete button appears only on items whose cover alpha is exactly 1. Any
     * other state value leaves the items unchanged.
     */
    public void animateGrid(int viewState)
    {
        if (shelfGrid != null) {

            for (int i = 0; i < shelfGrid.getChildCount(); i++) {
                View view = shelfGrid.getChildAt(i);
                BookViewHolder holder = (BookViewHolder)view.getTag();

                switch (viewState) {
                    case ACTION_EDIT_MODE:
                        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), Anim.shake);
                        view.setAnimation(anim);
                        anim.start();

                        if (holder.cover.getAlpha() == 1f) {
                            holder.deleteButton.setVisibility(View.VISIBLE);
                        }
                        break;

                    case ACTION_VIEW_MODE:
                        holder.deleteButton.setVisibility(View.GONE);
                        view.clearAnimation();
                        break;
                }
            }
        }
    }

    /**
     * Shows the stored books of one category with no text filter, ordered by iss_priority, highest
     * first.
     */
    public void showCategory(int id, String name)
    {
        showCategoryFiltered(id, name, null, null);
    }

    public void showCategoryFiltered(int id, String name, String query, String[] columns) {
        showBooks(id, name, query, columns, "iss_priority", "DESC");
    }

    /**
     * Replaces books with the stored result and binds a new adapter to it. A toast appears when
     * the result is empty and the device is offline.
     */
    public void showBooks(int id, String name, String query, String[] columns, String sortColumn, String direction) {
        titleView.setText(name);
        books = database.queryByCategory(id, query, columns, sortColumn, direction);
        bookAdapter = new BookShelfAdapter(this, rootPath, Layouts.shelf_book_item, books, shelfGrid);
        shelfGrid.setAdapter(bookAdapter);

        if (books.size() == 0 && !AppUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "No Internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    public void openIssue(IssueInfo book)
    {
        openBookWith(book, this, PreviewActivity.class);
    }

    /**
     * Sets launchingActivity so that onPause keeps needsReload. Whatever class is opened, its
     * result comes back to onActivityResult under REQUEST_CODE_NEW_ISSUE.
     */
    public void openBookWith(IssueInfo book, Context context, Class<?> cls)
    {
        launchingActivity = true;
        Intent intent = new Intent(context, cls);
        intent.putExtra("root_path", rootPath);
        intent.putExtra("book", book);

        startActivityForResult(intent, REQUEST_CODE_NEW_ISSUE);
    }

    /**
     * Remembers the category. When online, it starts an issue load (mode 2) on issueUrl with the
     * id appended, so id 4 gives issueUrl + "4"; offline, it shows the stored books.
     */
    public void openCategory(Category category) {
        categoryId = category.getId();

        if (AppUtils.isNetworkAvailable(this)) {
            BookListTask loadTask = new BookListTask(this, 2);
            loadTask.setCategoryId(categoryId);
            loadTask.setKeyword(category.getName());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{issueUrl + categoryId});
            } else {
                loadTask.execute(new String[]{issueUrl + categoryId});
            }
        } else {
            showCategory(categoryId, category.getName());
        }
    }

    public void showCategoryByName(String query)
    {
        showAllBooks(query, null, null);
    }

    /**
     * Shows every stored book that matches the query (null matches all) under the all-books title,
     * ordered by iss_priority, highest first.
     */
    public void showAllBooks(String query, String fName, String sName)
    {
        titleView.setText(Strings.shelf_all_book_title);
        books = database.queryBooks(query, "iss_priority", "DESC");
        bookAdapter = new BookShelfAdapter(this, rootPath, Layouts.shelf_book_item, books, shelfGrid);
        shelfGrid.setAdapter(bookAdapter);
    }

    /**
     * A non-null first argument runs a stored search: categoryId becomes -5, the query is kept for
     * refreshCategories to repeat, and an open menu closes. With no arguments it shows all stored
     * books. A single null argument only refreshes the adapter with the current list.
     */
    public void searchBooks(String... filters)
    {
        if (filters.length > 0) {
            if (filters[0] != null) {
                categoryId = -5;
                searchQuery = filters[0];
                titleView.setVisibility(View.VISIBLE);
                titleView.setText("Search results");
                books = database.queryBooks(filters[0], "iss_priority", "DESC");

                SlidingMenu sm = getSlidingMenu();
                if (sm.isMenuShowing()) sm.showContent();
            }
        } else {
            titleView.setVisibility(View.GONE);
            books = database.queryBooks(null, "iss_priority", "DESC");

            if (!AppUtils.isNetworkAvailable(this) && books.size() == 0) {
                // Clearing needsReload lets the next loadShelf try the network again.
                needsReload = false;
                showNoInternetDialog();
            }
        }

        // Relies on bookAdapter, which setupGrid creates in onCreate.
        bookAdapter.setBooks(books);
        bookAdapter.notifyDataSetChanged();
    }

    public View createMenuView()
    {
        RelativeLayout mv = (RelativeLayout)getLayoutInflater().inflate(Layouts.shelf_slide_menu, null);
        ListView catList = (ListView) mv.findViewById(ViewIds.list);
        // Single-choice mode keeps the tapped category checked in the list.
        catList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        catList.setOnItemClickListener(new CategoryClickListener(this));
        return mv;
    }

    /**
     * When online, encodes the keyword as UTF-8 form text, so "sea view" becomes "sea+view". It
     * then starts a search task (mode 3) on searchUrl plus that text, with the raw keyword as the
     * filter. When offline, it searches the stored books instead.
     */
    public void startSearch(String keyword)
    {
        if (AppUtils.isNetworkAvailable(this)) {
            String encodedKeyword = "";

            try {
                encodedKeyword = URLEncoder.encode(keyword, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            BookListTask loadTask = new BookListTask(this, 3);
            loadTask.setFilter(keyword);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{searchUrl + encodedKeyword});
            } else {
                loadTask.execute(new String[]{searchUrl + encodedKeyword});
            }
        } else {
            searchBooks(keyword);
        }
    }

    /**
     * Writes categoryId into the launch intent and sets the intent back, so a later onCreate that
     * reads "init_category" from it returns to this category. launchingActivity keeps needsReload
     * across the pause.
     */
    public void openReader(String issuePathInfo, String sTitle, String magId)
    {
        launchingActivity = true;
        launchIntent.putExtra("init_category", categoryId);
        setIntent(launchIntent);
        Intent intent = new Intent(this, readerClass);

        intent.putExtra("issuePath", issuePathInfo);
        intent.putExtra("bookTitle", sTitle);

        intent.putExtra("magName", magId);
        // The reader takes its orientation from "current_book"; the download stored the book's own
        // under prefs <magId>.
        PreferenceStore.saveCurrentOrientation(this, magId, PreferenceStore.loadOrientation(this, magId));

        startActivity(intent);
    }


    /**
     * Rebuilds the menu list from the stored default categories, then chooses by categoryId: -5
     * repeats the last search, -1 opens the first category, and any other id loads that category.
     * When online with no cached reload it fetches; otherwise it uses stored data.
     */
    public void refreshCategories() {
        List<Category> categories = categoryStore.getDefaultCategories();

        if (ShelfActivity.showCategories) {
            ListView catList = (ListView) menuView.findViewById(ViewIds.list);
            categoryAdapter = new CategoryAdapter(this, rootPath, categories);
            catList.setAdapter(categoryAdapter);
        }

        if (AppUtils.isNetworkAvailable(this) && !needsReload) {
            if (categoryId == -5) {
                startSearch(searchQuery);
            } else if (categoryId == -1) {
                openCategory(categories.get(0));
            } else {
                BookListTask loadTask = new BookListTask(this, 2);
                loadTask.setCategoryId(categoryId);
                loadTask.setKeyword(categoryStore.getCategoryName("" + categoryId));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{issueUrl + categoryId});
                } else {
                    loadTask.execute(new String[]{issueUrl + categoryId});
                }
            }
        } else {
            if (categories.size() != 0) {
                if (categoryId == -5) {
                    searchBooks(searchQuery);
                } else if (categoryId == -1) {
                    openCategory(categories.get(0));
                } else {
                    String catName;
                    catName = categoryStore.getCategoryName("" + categoryId);
                    showCategory(categoryId, catName);
                }
            } else {
                needsReload = false;
                showNoInternetDialog();
            }
        }
    }

    /**
     * Each flag acts alone. The banner layout listener receives both banner views, while the
     * background slide image is only set here. Every view whose flag is on must exist in the
     * chosen layout.
     */
    public void applyBanners() {
        ImageView bannerView = (ImageView) findViewById(ViewIds.banner_view);
        ImageView bannerSlide = (ImageView) findViewById(ViewIds.banner_slide);
        ImageView backView = (ImageView) findViewById(ViewIds.background_view);
        ImageView backSlide = (ImageView) findViewById(ViewIds.background_slide);

        if (showBanner) {
            bannerView.setImageResource(bannerResId);
        }

        if (animateBanner) {
            BannerLayoutListener bannerLayoutListener = new BannerLayoutListener(this, bannerView, bannerSlide);
            bannerView.getViewTreeObserver().addOnGlobalLayoutListener(bannerLayoutListener);
        }

        if (showBackground) {
            backView.setImageResource(backgroundResId);
        }

        if (animateBackground) {
            backSlide.setImageResource(backgroundSlideResId);
        }
    }

    /**
     * The event is dispatched first. If an EditText had focus before it, a finger lift outside the
     * field hides the keyboard. The raw point is moved into the parent's coordinates: with the
     * field at screen x 100 and left 20, a raw x of 90 gives 90 + 20 - 100 = 10, which is left of
     * 20, so the keyboard closes. Only the bottom edge is checked in Y.
     */
    @Override
    public boolean dispatchTouchEvent( MotionEvent event ) {
        View v = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(event);

        if (v instanceof EditText) {
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            float x = event.getRawX() + w.getLeft() - scrcoords[0];
            float y = event.getRawY() + w.getTop() - scrcoords[1];

            if (event.getAction() == MotionEvent.ACTION_UP
                    && (x < w.getLeft() || x >= w.getRight() || y > w.getBottom()) ) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
                if (searchMode && searchView != null) searchView.clearFocus();
            }
        }

        return ret;
    }

    /**
     * Shows all stored books with no filter under the all-books title.
     */
    public void resetSearch()
    {
        showCategoryByName(null);
    }

    /**
     * Starts in view mode and binds an adapter over the current list, which is empty on creation;
     * the show methods later replace that adapter. A tap goes to IssueOpenClickListener and a long
     * press to ShelfSelectModeListener.
     */
    protected void setupGrid()
    {
        viewState = ACTION_VIEW_MODE;
        bookAdapter = new BookShelfAdapter(this, rootPath, Layouts.shelf_book_item, books, shelfGrid);
        shelfGrid.setAdapter(bookAdapter);
        shelfGrid.setOnItemClickListener(new IssueOpenClickListener(this));

        shelfGrid.setOnItemLongClickListener(new ShelfSelectModeListener(this));
    }


    /**
     * The dialog cannot be cancelled, so the user must choose Retry or Exit. It is stored in
     * dialog so that loadShelf can dismiss it.
     */
    public void showNoInternetDialog()
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setMessage("No internet connection.")
                .setPositiveButton("Retry", new ShelfRefreshDialogListener(this))
                .setNegativeButton("Exit", new ExitDialogOkListener(this));
        dialog = dialogBuilder.create();
        dialog.show();
    }

    public void goToCredit(View view)
    {
        Intent creditDialog = new Intent(this, CreditFullScreenDialog.class);
        startActivity(creditDialog);
    }

    /**
     * Opens the URL held in the clicked view's tag in a full-screen dialog activity; the view must
     * carry a tag. The URL is also kept in siteUrl.
     */
    public void goToSite(View view)
    {
        siteUrl = view.getTag().toString();
        Intent facebookDialog = new Intent(this, FacebookFullScreenDialog.class);
        facebookDialog.putExtra("url", siteUrl);

        startActivity(facebookDialog);
    }

    /**
     * Settings result: a branch id equal to the stored one (default "-1") sets needsReload, so
     * loadShelf uses stored data. A new id is saved and clears needsReload, so the shelf is
     * fetched again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode) {
            case REQUEST_CODE_SETTINGS:
                switch(resultCode) {
                    case RESULT_OK:
                        branchId = data.getStringExtra("id");
                        SharedPreferences sharedPreferences = getSharedPreferences("JALRENIA_SHAREPREF", MODE_PRIVATE);

                        //check last branch
                        boolean sameBranchId = sharedPreferences.getString(APP_PREF_BRANCH_ID, "-1").equals(branchId);
                        if (sameBranchId) {
                            needsReload = true;
                        }  else {
                            needsReload = false;
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString(APP_PREF_BRANCH_ID, branchId);
                            editor.commit();
                        }

                        loadShelf();
                        break;
                }
                break;

            // Preview result, when online: finds the on-screen grid item whose holder id matches
            // the returned book id. It starts a DownloadTask on that item with the source and page
            // paths, logs the press, and registers the task under the book id. Only children on
            // screen are searched.
            case REQUEST_CODE_NEW_ISSUE:
                switch(resultCode) {
                    case RESULT_OK:
                        if (AppUtils.isNetworkAvailable(this)) {
                            String bookKey = data.getStringExtra("mag_id");
                            String bookTitle = data.getStringExtra("mag_title");
                            String remoteLocation = data.getStringExtra("location_issue");
                            String path = data.getStringExtra("mag_source_path");
                            String fileUrl = data.getStringExtra("mag_page_path");
                            int count = shelfGrid.getChildCount();

                            for (int i = 0; i < count; i++) {
                                View v = shelfGrid.getChildAt(i);
                                BookViewHolder holder = (BookViewHolder) v.getTag();

                                if (holder.bookId.equals(bookKey)) {
                                    DownloadTask task = new DownloadTask(this, bookKey, bookTitle, remoteLocation, (RelativeLayout) v, 33);
                                    BackgroundTasks.logDownloadPressEvent(bookKey, path, bookTitle);

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{path, fileUrl});
                                    } else {
                                        task.execute(new String[]{path, fileUrl});
                                    }

                                    registerTask(bookKey, task);
                                }
                            }
                        } else {
                            Toast.makeText(this, "Network not available.", Toast.LENGTH_LONG).show();
                        }
                        break;
                }
                break;
        }
    }

    /**
     * In edit mode, Back returns to view mode and stops the shake instead of leaving. Otherwise it
     * clears needsReload and finishes.
     */
    @Override
    public void onBackPressed()
    {
        switch (viewState) {
            case ShelfActivity.ACTION_EDIT_MODE:
                viewState = ShelfActivity.ACTION_VIEW_MODE;
                animateGrid(viewState);
                break;

            default:
                needsReload = false;
                finish();
                break;
        }
    }

    /**
     * The returned value only marks that a configuration change is under way; onCreate reads it
     * through getLastNonConfigurationInstance. In search mode the typed text is kept statically
     * for the next instance.
     */
    @Override
    public Object onRetainNonConfigurationInstance()
    {
        if (ShelfActivity.searchMode) {
            searchQuery = searchView.getText().toString();
        }

        return true;//use true as cache's flag
    }

    /**
     * The category saved here is read back in onCreate when the activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt("init_category", categoryId);
    }

    /**
     * Loads when no cached reload is pending, or when the grid is empty even though one is.
     * launchingActivity is then cleared, so the next pause drops needsReload unless another screen
     * is started first.
     */
    @Override
    protected void onResume()
    {
        if (!needsReload || shelfGrid.getChildCount() == 0) {
            loadShelf();
        }

        launchingActivity = false;
        super.onResume();
    }

    /**
     * needsReload survives only when this activity is not finishing and has just opened a preview
     * or reader. Leaving in any other way forces a fresh load next time.
     */
    @Override
    protected void onPause()
    {
        super.onPause();

        if (isFinishing() || !launchingActivity) {
            needsReload = false;
        }
    }

    /**
     * Starts an analytics session when enabled; onStop ends it. The book and category stores are
     * fetched again on every start.
     */
    @Override
    protected void onStart()
    {
        super.onStart();

        if (flurryEnabled) {
            FlurryAgent.onStartSession(this, getResources().getString(Strings.flurry_key));
        }

        database = BookStore.getInstance(this);
        categoryStore = CategoryDao.getInstance(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        if (flurryEnabled) {
            FlurryAgent.onEndSession(this);
        }
    }
}

/*
 * Builds each page of a horizontal book shelf from a list of IssueInfo entries, one inflated
 * RelativeLayout per book. The constructor derives a fixed cover size from the screen metrics, and
 * instantiateItem applies that size to every page. instantiateItem also reads shared state kept
 * elsewhere: the static download-task map and view state of ShelfActivity, the selected id of
 * Shelf3Activity, and the per-book status from the BookStore singleton. From these it sets
 * dimming, ribbons, the delete controls and the edit-mode shake. Click and long-click listeners
 * receive this adapter plus the book's id or position, so they can call back into getBook and
 * setBooks.
 */
package com.jalrenia.shelf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jalrenia.Anim;
import com.jalrenia.DrawableResources;
import com.jalrenia.Layouts;
import com.jalrenia.ViewIds;
import com.jalrenia.util.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ShelfPagerAdapter extends PagerAdapter {

	Context context;
	ArrayList<IssueInfo> books;
	LayoutInflater inflater;
	String basePath;
	/**
	 * Cover size in pixels, set once in the constructor from the screen size, so it does not
	 * follow later rotation.
	 */
	private int coverWidth = 0;
	private int coverHeight = 0;
	private ViewGroup shelfContainer;
	PageActionCallback callback;
	private Point screenSize;
	BookDbHelper dbHelper;
	SQLiteDatabase database;

	public ShelfPagerAdapter(Context context, String basePath, int itemLayout, ArrayList<IssueInfo> books, ViewGroup shelfContainer, PageActionCallback callback) {
		this.context = context;
		this.books = books;
		
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.basePath = basePath;
		this.shelfContainer = shelfContainer;
		
		this.callback = callback;
		
		// The helper and the writable database it opens are kept as fields for the adapter's
		// lifetime.
		dbHelper = new BookDbHelper(context);
		database = dbHelper.getWritableDatabase();
		
		
		DisplayMetrics met = context.getResources().getDisplayMetrics();
		int width = met.widthPixels;
		int height = met.heightPixels;
		this.screenSize = new Point(width, height);
		
		// Integer division happens before scaling: a 1080 px wide screen gives (1080/3)*2 = 720.
		this.coverWidth = (this.screenSize.x / 3) * 2;
		// The height is divided as an int and then scaled by 1.8: a 1920 px tall screen gives 640
		// * 1.8 = 1152.
		this.coverHeight = (int) (((this.screenSize.y / 3) * 1.8));
	}
	
	/**
	 * Throws IndexOutOfBoundsException for an index outside the current list, because it is a
	 * plain ArrayList lookup.
	 */
	public IssueInfo getBook (int index) {
		return books.get(index);		
	}

	@Override
	public int getCount() {
		return books.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// Inflates with a null parent; the view is attached by hand with container.addView at the
		// end of this method.
		RelativeLayout itemView = (RelativeLayout) inflater.inflate(Layouts.shelf_3_book_item, null);
		
		final IssueInfo book = this.books.get(position);
		
		BookViewHolder holder = new BookViewHolder();
		holder.position = position;
				
		holder.bookFlipper = (ViewFlipper) itemView.findViewById(ViewIds.book_flipper);
		holder.cover = (ImageView) itemView.findViewById(ViewIds.flip_bookcover);
		holder.statusText = (TextView) itemView.findViewById(ViewIds.flip_status);
		holder.progressBar = (ProgressBar) itemView.findViewById(ViewIds.flip_progress);
		holder.ribbon = (ImageView) itemView.findViewById(ViewIds.flip_ribbon);
		holder.deleteButton = (ImageView) itemView.findViewById(ViewIds.flip_delete);
		holder.titleText = (TextView) itemView.findViewById(ViewIds.book_title);
		
		// The holder travels with the view as its tag so listeners and download tasks can find the
		// child views and the book id.
		itemView.setTag(holder);
		itemView.setGravity(Gravity.TOP);
		
		holder.cover.setMaxWidth(coverWidth);
		holder.cover.setMaxHeight(screenSize.y);
		holder.cover.getLayoutParams().width = coverWidth;
		holder.cover.getLayoutParams().height = coverHeight;
		holder.cover.setAdjustViewBounds(true);
		holder.cover.setScaleType(ImageView.ScaleType.FIT_XY);

		holder.bookFlipper.getLayoutParams().width = coverWidth;
		holder.bookFlipper.getLayoutParams().height = coverHeight;
		
		int actionBarHeight = (int) AppUtils.dpToPixels(20, context);	
		int margin = (int) AppUtils.dpToPixels(10, context);
		RelativeLayout.LayoutParams marginParams = (RelativeLayout.LayoutParams) holder.bookFlipper.getLayoutParams();
		// Top margin of 20 dp and 10 dp on the other sides, converted to pixels for this screen's
		// density.
		marginParams.setMargins(margin, actionBarHeight, margin, margin);

		holder.titleText.setVisibility(View.GONE);		

		String id = "" + book.getIssueId();

		String title = book.getTitle();
		String coverUrl = book.getCoverUrl();
		String url = book.getDownloadUrl();		

		holder.bookId = id;
		holder.statusText.setVisibility(View.GONE);
		holder.progressBar.setVisibility(View.GONE);
		holder.ribbon.setVisibility(View.GONE);
		
		// A running download is rebound to the newly inflated views so its progress shows on the
		// current page.
		if (ShelfActivity.downloadTasks.containsKey(id)) {
			holder.statusText.setVisibility(View.VISIBLE);
			holder.statusText.setText("");
			holder.progressBar.setVisibility(View.VISIBLE);
			// For position 0, if the shelf container already has a first child, the task is
			// attached to that child's progress bar and layout instead of to this new page.
			if (position == 0){
				
				DownloadTask task = ShelfActivity.downloadTasks.get(id);
				
				if (shelfContainer.getChildAt(0) != null) {
					ProgressBar bar = (ProgressBar)shelfContainer.getChildAt(0).findViewById(ViewIds.flip_progress);
					RelativeLayout lay = (RelativeLayout)shelfContainer.getChildAt(0);
					task.attachViews(bar, lay);
				}
				else {
					task.attachViews(holder.progressBar, itemView);					
				}				
			}
			else {
				DownloadTask task = ShelfActivity.downloadTasks.get(id);
				task.attachViews(holder.progressBar, itemView);				
			}
		}
		
		// The folder name comes from the last path segment of the download URL, e.g.
		// .../Issue12.zip gives Issue12.zip and then Issue12.
		Uri uri = Uri.parse(url);
		String fileName = ("" + uri);
		fileName = (new File(fileName)).getName();

		// split takes a regular expression; only the text before the first match is kept.
		fileName = fileName.split(".zip")[0];
		String folder = basePath + "/" + fileName;
		File dir = new File(folder);
		
		// A new book folder gets an empty .nomedia file so the Android media scanner skips the
		// images stored in it.
		if (!dir.exists()) {
			dir.mkdirs();
			File noMedia = new File(dir, ".nomedia");
			try {
				noMedia.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		String coverFolder = folder + "/cover/";
		
		BookStore store = BookStore.getInstance(context);
		// Loaded, update and opened flags come from the BookStore record, not from the IssueInfo
		// passed in.
		IssueInfo info = store.getBookStatus(id);
		
		boolean loaded = info.isLoaded();	
		boolean hasUpdate = info.isUpdateAvailable();
		boolean isNew = !info.isOpened();
		
		// Check cover
		CoverLoadTask.load(coverUrl, holder.bookFlipper, coverFolder, "cover.jpg", true);
		holder.titleText.setText(title);
		
		// Full opacity only for downloaded books with no active download; otherwise the cover is dimmed
		// to half.
		if (!ShelfActivity.downloadTasks.containsKey(id) && loaded) {		
			holder.cover.setAlpha(1f);
		}
		else {
			holder.cover.setAlpha(0.5f);			
		}
				
		View bg = itemView.findViewById(ViewIds.flip_deletePanel);
		
		if (id.equals(Shelf3Activity.selectedBookId)) {
			bg.setVisibility(View.VISIBLE);
		}
		else {
			bg.setVisibility(View.GONE);
		}
		
		// in this state the items shake and show their delete buttons
		if (ShelfActivity.viewState == ShelfActivity.ACTION_EDIT_MODE) {
			
			Animation shake = AnimationUtils.loadAnimation(context, Anim.shake);				
			itemView.setAnimation(shake);	
			shake.start();
			// A full-opacity cover marks a downloaded book with no active download, so only those
			// books show the delete button in edit mode.
			if (holder.cover.getAlpha() == 1) {
				holder.deleteButton.setVisibility(View.VISIBLE);		
			}
		}
		else {
			holder.deleteButton.setVisibility(View.GONE);
			itemView.clearAnimation();
		}
		
		// Only downloaded books get a ribbon; the update ribbon takes precedence over the new ribbon
		// when both apply.
		if (loaded) {
			if (hasUpdate) {
				holder.ribbon.setVisibility(View.VISIBLE);
				holder.ribbon.setImageResource(DrawableResources.update_ribbon);
			}
			else if (isNew) {
				holder.ribbon.setVisibility(View.VISIBLE);
				holder.ribbon.setImageResource(DrawableResources.new_ribbon);
			}
		}
		
		// The small delete button and the deleteButton view inside the page get different listener
		// classes, both given the same title, folder, file name and id.
		holder.deleteButton.setOnClickListener( new RemoveIssueClickListener(this, title, folder, fileName, holder, id ));
		
		View deleteButton = itemView.findViewById(ViewIds.deleteButton);
		deleteButton.setOnClickListener( new RemoveShelf3ClickListener(this, title, folder, fileName, itemView, holder, id ));

		itemView.setOnClickListener(new IssueItemClickListener(this, position));
		itemView.setOnLongClickListener(new IssueItemLongClickListener(this, id, position));
		
		// Every page is drawn at 80 percent of its size.
		itemView.setScaleX(0.8f);
		itemView.setScaleY(0.8f);
		
		container.addView(itemView);
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {		
		// The position is not needed; the view returned by instantiateItem is removed directly.
		container.removeView((View) object);
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	/**
	 * Only swaps the list reference; getCount and instantiateItem read the new list on their next
	 * call, and the pager is not notified here.
	 */
	public void setBooks (ArrayList<IssueInfo> books) {
		this.books = books;
	}
}

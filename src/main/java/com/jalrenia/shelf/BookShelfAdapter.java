/*
 * Binds each IssueInfo in the list to a recycled shelf row. Each row shows the title, a cover
 * loaded through the Universal Image Loader, ribbons, cover alpha and a delete button. A book with
 * an entry in ShelfActivity.downloadTasks also gets a progress bar attached to its running
 * download. The row's BookViewHolder remembers which book it last showed, so a reused row can
 * detach the old download and skip reloading an unchanged cover. Saved book state comes from
 * BookStore. The constructor initialises the process-wide ImageLoader with memory and disk caching
 * and a 100 ms fade.
 */
package com.jalrenia.shelf;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.jalrenia.Anim;
import com.jalrenia.ColorResources;
import com.jalrenia.DrawableResources;
import com.jalrenia.Layouts;
import com.jalrenia.ViewIds;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class BookShelfAdapter extends ArrayAdapter {
	Context context;
	ArrayList<IssueInfo> books;
	LayoutInflater inflater;
	String storageDir;
	/**
	 * Created on the constructing thread, so posted runnables run on that thread's looper.
	 */
	private Handler handler = new Handler ();
	/**
	 * Reused while row 0 keeps showing the same book, so repeated posts carry the same runnable.
	 */
	private AttachDownloadRunnable downloadAttacher = null;
	BookStore bookStore;
	/**
	 * Searched by AttachDownloadRunnable for the row that currently shows a book.
	 */
	ViewGroup listView;
	private ImageLoader imageLoader;

	public BookShelfAdapter(Context context, String storageDir,
			int resource, ArrayList<IssueInfo> books, ViewGroup listView) {
		super(context, resource);
		this.context = context;
		this.books = books;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.storageDir = storageDir;
		this.listView = listView;

		bookStore = BookStore.getInstance(context);
		
		// Create global configuration and initialize ImageLoader with this configuration
    	DisplayImageOptions options = new DisplayImageOptions.Builder()
    		.cacheInMemory(true)
    		.cacheOnDisk(true)
    		.displayer(new FadeInBitmapDisplayer(100))
    		.build();
    	ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this.context).defaultDisplayImageOptions(options).build();
    	
    	// ImageLoader is a process-wide singleton, so this configuration applies beyond this
    	// adapter.
    	imageLoader = ImageLoader.getInstance();
    	imageLoader.init(config);
	}

	public IssueInfo getBook (int index) {
		return books.get(index);
	}
	
	public void applyShelfBackground (BookViewHolder holder) {
		holder.shelfBackground.setBackgroundResource(ColorResources.shelf_book_bg);
		if (holder.shadow != null) {
			holder.shadow.setBackgroundResource(DrawableResources.book_shadow);
		}
	}
	
	/**
	 * Replaces only the reference, and getCount and getView read it from then on; the list redraws
	 * only after notifyDataSetChanged.
	 */
	public void setBooks (ArrayList<IssueInfo> newBooks) {
		books = newBooks;
	}
	
	public void clearShelfBackground (BookViewHolder holder) {
		holder.shelfBackground.setBackgroundColor(android.R.color.transparent);
		if (holder.shadow != null) {
			holder.shadow.setBackgroundColor (android.R.color.transparent);
		}
	}

	@Override
	public int getCount() {
		// Counts this adapter's own list, because ArrayAdapter's internal storage stays empty:
		// super receives no objects.
		return books.size();		
	}

	@Override
	public Object getItem(int i) {
		return getBook (i);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent){
		final IssueInfo bookInfo = books.get(position);
		// Ids are compared as strings, so issue 42 becomes "42", matching the keys of
		// downloadTasks and the holder's bookId.
		final String bookId = bookInfo.getIssueId() + "";
		String issueName = bookInfo.getTitle();
		String coverUrl = bookInfo.getCoverUrl();
		String downloadUrl = bookInfo.getDownloadUrl();
		BookViewHolder holder;
		View rowView;
		
		// A new row gets a holder with a null bookId, so its cover is always loaded below.
		if (convertView == null) {
			rowView = inflater.inflate(Layouts.shelf_book_item, parent, false);
			holder = new BookViewHolder ();			
			holder.bookFlipper = (ViewFlipper) rowView.findViewById (ViewIds.book_flipper);
			holder.shelfBackground = rowView.findViewById(ViewIds.shelf_book_bg);
			holder.cover = (ImageView) rowView.findViewById(ViewIds.flip_bookcover);
			holder.statusText = (TextView) rowView.findViewById (ViewIds.flip_status);
			holder.progressBar = (ProgressBar) rowView.findViewById (ViewIds.flip_progress);
			holder.ribbon = (ImageView) rowView.findViewById(ViewIds.flip_ribbon);
			holder.deleteButton = (ImageView) rowView.findViewById(ViewIds.flip_delete);
			holder.titleText = (TextView) rowView.findViewById(ViewIds.book_title);
			rowView.setTag(holder);
		}
		else {
			rowView = convertView;
			holder = (BookViewHolder) rowView.getTag();
			// A row that now shows another book detaches the old book's download task.
			if (!bookId.equals(holder.bookId)) {
				if (ShelfActivity.downloadTasks.containsKey(holder.bookId)) {
					ShelfActivity.downloadTasks.get (holder.bookId).attachViews(null, null);
				}
			}
			
		}
		// Status, progress and ribbon start hidden so a recycled row keeps nothing from its
		// previous book.
		clearShelfBackground (holder);
		holder.statusText.setVisibility (View.GONE);
		holder.progressBar.setVisibility (View.GONE);
		holder.ribbon.setVisibility (View.GONE);
		
		if (ShelfActivity.downloadTasks.containsKey(bookId)) {
			holder.statusText.setVisibility (View.VISIBLE);
			holder.statusText.setText ("");
			holder.progressBar.setVisibility (View.VISIBLE);
			// Row 0 defers attaching to a posted runnable that finds the row by book id, while
			// other rows attach directly. A new runnable is made when another book comes to row 0.
			if (position == 0) {
				if (downloadAttacher == null || !downloadAttacher.bookId.equals(bookId)) {
					downloadAttacher = new AttachDownloadRunnable (this, bookId);
				}
				handler.post (downloadAttacher);
			} else {
				ShelfActivity.downloadTasks.get(bookId).attachViews(holder.progressBar, (RelativeLayout) rowView);
			}
		} 
		
		Uri uri = Uri.parse(downloadUrl);
		File destDir = new File("" + uri);
		// The folder name is the download file's name before ".zip", so a URL ending in spring.zip
		// puts the book in storageDir/spring.
		String fileName = destDir.getName ().split (".zip")[0];
		
		String path = storageDir + "/" + fileName;
		File file = new File(path);
		// Creates the folder the first time a book is seen, with an empty .nomedia file so
		// Android's media scanner skips its images.
		if (!file.exists()) {
			file.mkdirs();
			File nomedia = new File(file, ".nomedia");
			try {
				nomedia.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		String localPath = path + "/" + "cover/";
		IssueInfo savedBookInfo = bookStore.getBookStatus (bookId);
		
		boolean isLoaded = savedBookInfo.isLoaded();
		boolean isUpdated = savedBookInfo.isUpdateAvailable();
		boolean isNew = !savedBookInfo.isOpened();

		// The same book in the same row keeps its cover. Otherwise the old bitmap is cleared
		// first, so the previous book's cover is not shown while the new one loads.
		if (holder.bookId != null && holder.bookId.equals(bookId)) {
			applyShelfBackground (holder);
		} else {
			holder.cover.setImageBitmap (null);
			imageLoader.displayImage(coverUrl, holder.cover, new CoverLoadListener(this, holder));		
		}

		
		// Set only after the comparison above, which needs the previous id.
		holder.bookId = bookId;
		holder.titleText.setText(issueName);

		if (ShelfActivity.downloadTasks.containsKey (bookId) || !isLoaded) {
			// Half alpha marks a book that is downloading or not yet downloaded; delete mode uses exact
			// alpha 1 to decide whether the delete button shows.
			holder.cover.setAlpha (0.5f);
		} else {
			holder.cover.setAlpha (1f);
		}

		holder.deleteButton.setVisibility (View.GONE);

		// Setup animations; edit mode is the delete mode
		if (ShelfActivity.viewState == ShelfActivity.ACTION_EDIT_MODE) {
			Animation animation = AnimationUtils.loadAnimation(context, Anim.shake);
			rowView.setAnimation(animation);
			animation.start();
			if (holder.cover.getAlpha() == 1) {
				holder.deleteButton.setVisibility(View.VISIBLE);
			}
		} else {
			holder.deleteButton.setVisibility(View.GONE);
			rowView.clearAnimation();
		}

		// With showPageNumbers on, a server ribbon value of "new" in any letter case shows the new
		// ribbon.
		if (ShelfActivity.showPageNumbers) {
			String imageText = bookInfo.getRibbon ().toLowerCase ();
			if (imageText.equals("new")) {
				holder.ribbon.setVisibility (View.VISIBLE);
				holder.ribbon.setImageResource(DrawableResources.new_ribbon);				
			} else if (imageText.equals("Hot")) {
			}
		}

		// Runs after the server ribbon, so a downloaded book's update ribbon replaces it; the new
		// ribbon for an unopened book shows only when showPageNumbers is off.
		if (isLoaded) {
			if (isUpdated) {
				holder.ribbon.setVisibility (View.VISIBLE);
				holder.ribbon.setImageResource(DrawableResources.update_ribbon);
			} else if (!ShelfActivity.showPageNumbers && isNew) {
				holder.ribbon.setVisibility (View.VISIBLE);
				holder.ribbon.setImageResource(DrawableResources.new_ribbon);
			}
		}
		
		// A fresh listener on each bind ties the button to the book this row shows now.
		holder.deleteButton.setOnClickListener(new RemoveClickListener (this, issueName, path, fileName, holder, bookId));		

		return rowView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

}

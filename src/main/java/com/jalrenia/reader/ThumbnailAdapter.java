/*
 * Lists page thumbnails for a grid or list, one per entry in the issue's pageviewthumbs folder,
 * and assumes they are named page1.jpg to pageN.jpg. The constructor fixes a shared thumbnail size
 * from the first thumbnail. It reads that image's bounds with a bounds-only decode to set a sample
 * size, then decodes it to get its aspect ratio. getView inflates a row, dims every thumbnail
 * except the current page's, and loads the image on the serial executor.
 */
package com.jalrenia.reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrenia.Layouts;
import com.jalrenia.ViewIds;
import com.jalrenia.util.AppUtils;
import com.jalrenia.util.BitmapCache;

import java.io.File;

public class ThumbnailAdapter extends BaseAdapter {

	private LayoutInflater	      inflater;
	private int                   count          = 0;
	private String                thumbDir       = "";
	private String[]              thumbPaths    ;
	/**
	 * Static, so the sizing and sample size set here are shared with any code that reads them.
	 */
	public static BitmapFactory.Options  thumbnailOptions;
	public static int             thumbWidth    = 0;
	/**
	 * Starts at 200, and the constructor reduces it by 30dp in pixels.
	 */
	public static int             thumbHeight   = 200;

	public ThumbnailAdapter(Context context) {
		thumbDir = ReaderActivity.issuePath + "/pageviewthumbs";
		
		// A missing or unreadable folder gives a null listing, so count stays 0. Every file in the
		// folder counts, whatever its name.
		if((new File(thumbDir)).list() != null)
			count = (new File(thumbDir)).list().length;
		// With count 0, thumbPaths and inflater stay null, and getCount returns 0, so no view is
		// requested.
		if(count != 0) { 
			thumbPaths = new String[count];
			for(int i = 0; i < count; ++i)
				thumbPaths[i] = thumbDir + "/page" + (i+1) + ".jpg";
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			thumbnailOptions = new BitmapFactory.Options();
			thumbnailOptions.inInputShareable = true;
			thumbnailOptions.inPurgeable      = true;
			thumbnailOptions.inTempStorage    = new byte[32 * 1024];
			thumbHeight = (int)(thumbHeight - AppUtils.dpToPixels(30, context));
			// With inJustDecodeBounds set, a decode fills only outWidth and outHeight and returns
			// no pixels.
			thumbnailOptions.inJustDecodeBounds = true;
			System.gc();
			BitmapCache.loadBitmap(thumbPaths[0], thumbnailOptions);
			thumbnailOptions.inSampleSize = AppUtils.calculateSampleSizeByHeight(thumbnailOptions, thumbHeight);
			thumbnailOptions.inJustDecodeBounds = false;
			Bitmap bm = AppUtils.decodeBitmap(thumbPaths[0]);
			// Width follows the first thumbnail's aspect ratio. Example: a 600x800 image with
			// thumbHeight 110 gives 600*110/800 = 82 after integer division.
			if(bm != null) thumbWidth = bm.getWidth() * thumbHeight / bm.getHeight();
		}
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return thumbPaths[position];
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = inflater.inflate(Layouts.thumbnail_item, parent, false);
		vi.setTag(position);
		vi.setPadding(10, 10, 10, 5);
		ImageView imageView = (ImageView) vi.findViewById(ViewIds.thumbnailImage);
		imageView.setLayoutParams(new RelativeLayout.LayoutParams(thumbWidth, thumbHeight));
		TextView description = (TextView) vi.findViewById(ViewIds.description);
		description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		// Rows start dimmed; currentPageIndex is 1-based, so the row at position
		// currentPageIndex-1 is shown at full opacity and recorded as the selected thumbnail.
		imageView.setAlpha(0.3f);
		if((ReaderActivity.currentPageIndex-1) == position) {
			ReaderActivity.selectedThumbnail = imageView;
			imageView.setAlpha(1);
		}
		ImageFetchTask task = new ImageFetchTask(imageView);
		// The serial executor loads one thumbnail at a time, in request order.
		task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, thumbPaths[position]);
		description.setText(""+(position+1));
		return vi;
	}
}

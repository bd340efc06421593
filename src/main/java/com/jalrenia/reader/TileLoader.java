/*
 * Background task that splits one page image into a 4 by 4 grid of regions and starts a
 * RegionBitmapTask for each cell, each feeding the matching ImageView in the page's table rows.
 * The table and the full image view are held weakly, and the started tasks are kept so cancelTiles
 * can stop them all.
 */
package com.jalrenia.reader;

import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalrenia.util.AppUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TileLoader extends AsyncTask<String, Void, Void> {
	
	private BitmapFactory.Options decodeOptions;
	String path;
	/**
	 * Weak references let the page views be collected while this task is still running.
	 */
	private WeakReference<PageTableLayout> layoutRef;
	BitmapFactory.Options tileOptions;
	BitmapRegionDecoder regionDecoder;
	private ArrayList<RegionBitmapTask> tasks;
	WeakReference<ImageView> imageRef;

	public TileLoader(PageTableLayout table, ImageView fullImage) {
		layoutRef = new WeakReference<PageTableLayout>(table);
		imageRef = new WeakReference<ImageView>(fullImage);
		tasks = new ArrayList<RegionBitmapTask>();
		decodeOptions = new BitmapFactory.Options();
	}

	/**
	 * Gets the image size, opens the file and creates the region decoder, then walks rows and
	 * columns, handing each cell's rectangle to a new region task.
	 */
	protected synchronized Void decodeTiles(String... params) {

		// Load region decoder
		path = params[0].toString();
		Point dims = AppUtils.getImageDimensions(path);
		int imageWidth = dims.x;
		int imageHeight = dims.y;

		FileInputStream file = null;
		
		try {
			file = new FileInputStream(path);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// A missing file ends the task with no tiles started.
			return null;
		}

		regionDecoder = null;

		try {
			regionDecoder = BitmapRegionDecoder.newInstance(file, false);
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (Exception e2) {
			e2.printStackTrace();
		}

		// A fixed 4 by 4 grid; the layout is expected to have four rows of four ImageViews each.
		int cols = 4;
		int rows = 4;
		
		ViewGroup tableRow;
		ImageView thumbView;
		RegionBitmapTask bmTask;

		PageTableLayout layout = layoutRef.get();

		for (int i = 0; i < rows; i++) {

			// If the table has been collected no tiles are started, although the loops still run.
			if (layout != null) {
				tableRow = (ViewGroup) layout.getChildAt(i);
			} else {
				tableRow = null;
			}

			for (int j = 0; j < cols; j++) {

				// Cancellation is checked before each tile, so a cancelled load stops partway
				// through the grid.
				if (isCancelled())
					return null;
				
				int tileWidth = imageWidth / cols;
				int tileHeight = imageHeight / rows;

				// Multiplying before dividing keeps each offset close to its exact share. Example:
				// width 1001 gives offsets 0, 250, 500 and 750 and a tile width of 250.
				int xOffset = j * imageWidth / cols;
				int yOffset = i * imageHeight / rows;

				Rect region = new Rect(xOffset, yOffset, xOffset + tileWidth, yOffset + tileHeight);

				if (tableRow != null) {
					// Only the bottom-right tile, when memory is low, is started with the extra
					// true flag.
					if (i == 3 && j == 3 && ReaderActivity.lowMemory) {
						thumbView = (ImageView) tableRow.getChildAt(j);
						bmTask = new RegionBitmapTask(this, thumbView, region, decodeOptions, true);
						// Each started task is recorded so cancelTiles can reach it.
						bmTask.execute();
						tasks.add(bmTask);
					} else {
						thumbView = (ImageView) tableRow.getChildAt(j);
						bmTask = new RegionBitmapTask(this, thumbView, region, decodeOptions);
						bmTask.execute();
						tasks.add(bmTask);
					}
				}
			}
		}

		return null;
	}

	/**
	 * Cancels every started region task, interrupting those running, and forgets them.
	 */
	public void cancelTiles() {
		for (RegionBitmapTask task : tasks) {
			task.cancel(true);
		}
		
		tasks.clear();
	}
	
	/**
	 * Empty hook run on the main thread once decodeTiles has returned.
	 */
	protected void onTilesLoaded(Void result) {
	}

	@Override
	protected Void doInBackground(String... params) {
		return decodeTiles(params);
	}
	
	@Override
	protected void onPostExecute(Void result) {
		onTilesLoaded(result);
	}

}

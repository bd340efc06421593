/*
 * Fetches a category image on a background thread and shows it from a file cache in
 * adapter.categoryDir. doInBackground downloads only when the cached file is missing, and it sets
 * filename. onPostExecute then uses filename on the UI thread to write the bitmap and load the
 * file into the ImageView.
 */
package com.jalrenia.shelf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.URL;

class ImageDownloadTask extends AsyncTask<String, Void, Bitmap>{
		private String filename;
		final CategoryAdapter adapter;
		private ImageView image;
		public ImageDownloadTask(CategoryAdapter adapter, ImageView image){
			this.adapter = adapter;
			this.image = image;
		}
		// Downloads the image only when it is not cached yet
		protected Bitmap downloadBitmap(String... params) {
			String url = params[0];
			Bitmap b = null;
			// The cache name is the last path segment, so "img/cat5.png" yields "cat5.png". URLs
			// that end in the same segment therefore share one file.
			String[] data = url.split("/");
			filename = data[data.length - 1];
			if(!new File(adapter.categoryDir+"/"+filename).exists()){
				try {
					System.gc();
					URL bookImageUrl = new URL(url);
					b = BitmapFactory.decodeStream(bookImageUrl.openStream());
				} catch (Exception e) {
					Log.e("Error", e.getMessage()+"");
					e.printStackTrace();
				}
			}
			return b;
		}
		protected void cacheAndShow(Bitmap b){
			// Null means either a cache hit or a failed download; in both cases the view is still
			// set from whatever file exists at that path.
			if(b!=null){
				FileOutputStream fos;
				try {
	                fos = new FileOutputStream(adapter.categoryDir+"/"+filename);
	                // PNG compression is lossless, so the quality value 90 has no effect.
	                b.compress(Bitmap.CompressFormat.PNG, 90, fos);
	            } catch (FileNotFoundException e) {
	                e.printStackTrace();
	            }
			}
	        System.gc();
			this.image.setImageBitmap(BitmapFactory.decodeFile(adapter.categoryDir+"/"+filename));
		}
		@Override
		protected Bitmap doInBackground(String... params) {
			return downloadBitmap(params);
		}
		@Override
		protected void onPostExecute(Bitmap b) {
			cacheAndShow(b);
		}
	
}

/*
 * Fills the texture video view with loaded video details. It sets the title when present and loads
 * the thumbnail into the thumbnail view; info errors are ignored.
 */
package com.jalrenia.hotspot;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

class TextureVideoInfoHandler implements VideoInfoListener {
	final YoutubeTextureVideoView view;

	TextureVideoInfoHandler(YoutubeTextureVideoView view) {
		this.view = view;
	}

	@Override
	public void onInfoLoaded(VideoInfo info) {
		String title = info.getTitle();
		if (title != null)
			view.titleView.setText(title);

		String thumbUrl = info.getThumbnailUrl();
		if (thumbUrl != null) {
			DisplayImageOptions config = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(100)).build();

			// The shared ImageLoader singleton is set up again on each thumbnail load, with memory
			// and disk caching and a 100 ms fade-in as default display options, before the image
			// is shown.
			ImageLoaderConfiguration imageLoaderConfig = new ImageLoaderConfiguration.Builder(view.context).defaultDisplayImageOptions(config).build();
			ImageLoader.getInstance().init(imageLoaderConfig);

			ImageLoader.getInstance().displayImage(thumbUrl, view.thumbnailView);
		}
	}

	@Override
	public void onInfoError(String error) {
	}
}

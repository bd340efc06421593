package com.jalrenia.hotspot;

import com.a.a.b.d_2;
import com.a.a.b.f_2;
import com.a.a.b.g_2;

/**
 * Shows the fetched title and thumbnail on a surface video view.
 */
class SurfaceVideoInfoHandler implements VideoInfoListener {
	final YoutubeSurfaceVideoView view;

	SurfaceVideoInfoHandler(YoutubeSurfaceVideoView view) {
		this.view = view;
	}

	@Override
	public void onInfoLoaded(VideoInfo info) {
		String title = info.getTitle();
		if (title != null)
			view.titleView.setText(title);

		String thumbUrl = info.getThumbnailUrl();
		if (thumbUrl != null) {
			// The image loader is configured again on every call, before the thumbnail load.
			d_2 config = new f_2().a(true).b(true).a(new com.a.a.b.c.b_2(100)).a();

			com.a.a.b.h imageLoaderConfig = new com.a.a.b.j(view.context).a(config).a();
			g_2.a().a(imageLoaderConfig);

			g_2.a().a(thumbUrl, view.thumbnailView);
		}
	}

	/**
	 * Errors are ignored; the view keeps its current title and thumbnail.
	 */
	@Override
	public void onInfoError(String error) {
	}
}

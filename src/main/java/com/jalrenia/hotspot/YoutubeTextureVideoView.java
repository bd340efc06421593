package com.jalrenia.hotspot;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalrenia.Layouts;
import com.jalrenia.ViewIds;
import com.jalrenia.reader.HotspotPageBuilder;
import com.jalrenia.util.AppUtils;

/**
 * YouTube variant of the texture player, with the same overlay as the surface variant plus
 * autoplay through the play button.
 */
public class YoutubeTextureVideoView extends TextureVideoView {
    TextView titleView;

    android.widget.ImageView thumbnailView;
    private View progressView;
    private View errorPane;
    private Button reloadButton;
    private TextView errorText;

    View overlayView;

    private View playButton;


    public YoutubeTextureVideoView(final Context context, AttributeSet attr) {
        super(context, attr);

    }

    public YoutubeTextureVideoView(final Context context, final String dataSource, final int width,
                                   final int height, boolean showControls) {
        super(context, dataSource, width, height, showControls, "youtube");


    }


    public YoutubeTextureVideoView(final Context context, final String dataSource, final int width,
                                   final int height, boolean showControls, boolean repeat, boolean
                                           autoPlay) {
        super(context, dataSource, width, height, showControls, "youtube", repeat, autoPlay);

    }

    final void showError(String errorText) {
        errorPane.setVisibility(View.VISIBLE);
        this.errorText.setText(errorText);
        progressView.setVisibility(View.GONE);
    }

    private void showLoading() {
        progressView.setVisibility(View.VISIBLE);
        errorPane.setVisibility(View.GONE);
    }


    @Override
    public void initialize(String dataSource, boolean showControls, String type) {
        super.initialize(dataSource, showControls, type);
        // The loader must be set here, before any playback can start, because the field has no
        // initialiser.
        loader = new TextureStreamCallback(this);

        TextureVideoInfoHandler videoInfoHandler = new TextureVideoInfoHandler(this);

        // Title and thumbnail arrive asynchronously through the handler.
        new VideoDetailsTask(getContext(),
                AppUtils.extractYoutubeId(dataSource), videoInfoHandler).
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        overlayView = layoutInflater.inflate(Layouts.video_youtube_overlay, this, false);
        // Shares the page builder's touch listener so touches on the overlay reach the page as
        // well.
        overlayView.setOnTouchListener(HotspotPageBuilder.touchListener);
        overlayView.setOnClickListener(new TextureEmptyClickListener(this));

        titleView = (TextView) overlayView.findViewById(ViewIds.youtubeTitle);
        thumbnailView = (android.widget.ImageView) overlayView.findViewById(ViewIds.youtubeThumbnail);
        playButton = overlayView.findViewById(ViewIds.youtubePlay);
        // Play button is a third of the layout width, e.g. 900 gives 300.
        playButton.getLayoutParams().width = getLayoutWidth() / 3;
        playButton.setOnClickListener(new TextureToggleClickListener(this));


        progressView = overlayView.findViewById(ViewIds.youtubeProgressLoad);
        errorPane = overlayView.findViewById(ViewIds.youtubeErrorPane);
        reloadButton = (Button) overlayView.findViewById(ViewIds.youtubeReload);
        reloadButton.setOnClickListener(new TextureTapClickListener(this));
        errorText = (TextView) overlayView.findViewById(ViewIds.youtubeErrorTv);


        this.addView(overlayView);

        // Fresh state: play button shown, error and loading hidden.
        playButton.setVisibility(View.VISIBLE);
        errorPane.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);

        overlayView.bringToFront();

        if (isAutoPlay()) {
            // Autoplay goes through the click handler so it takes the same path as a user tap.
            playButton.performClick();
        }

    }

    /**
     * Assigned in initialize; null before it runs.
     */
    private StreamCallback loader;

    /**
     * As in the surface variant, play runs here only for direct files; resolved streams start
     * from the loader callback.
     */
    public void startYoutubePlayback() {
        playButton.setVisibility(GONE);
        showLoading();
        if (AppUtils.isNetworkAvailable(context)) {
            // Direct video files play at once; other sources resolve their stream first
            if (!getDataSource().contains(".mp4") && !getDataSource().contains(".3gp")) {
                new VideoStreamTask(loader).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getDataSource());
            } else {
                play();
            }
        } else {
            showError("No Internet Connection");
        }
    }
}

package com.jalrenia.hotspot;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalrenia.Layouts;
import com.jalrenia.ViewIds;
import com.jalrenia.util.AppUtils;

/**
 * YouTube variant of the surface player that lays a title, thumbnail, play button, progress and
 * error overlay over the video.
 */
public class YoutubeSurfaceVideoView extends SurfaceVideoView {
    android.widget.ImageView thumbnailView;
    TextView titleView;
    private View progressView;
    private View errorPane;
    private Button reloadButton;
    private TextView errorText;

    View overlayView;

    private View playButton;

    public YoutubeSurfaceVideoView(Context context) {
        super(context);
    }

    public YoutubeSurfaceVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the error pane with the given message and hides the loading spinner, leaving the play
     * button as it was.
     */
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
    public void init(String dataSource, boolean showControls, String type) {
        super.init(dataSource, showControls, type);

        // The details task fills the overlay title and thumbnail through this handler, off the UI
        // thread on the shared pool.
        SurfaceVideoInfoHandler videoInfoHandler = new SurfaceVideoInfoHandler(this);

        new VideoDetailsTask(context, AppUtils.extractYoutubeId(dataSource), videoInfoHandler).
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        // The overlay is inflated without attaching so its views can be wired before it is added.
        overlayView = inflater.inflate(Layouts.video_youtube_overlay, this, false);
        overlayView.setOnClickListener(new SurfaceEmptyClickListener(this));

        titleView = (TextView) overlayView.findViewById(ViewIds.youtubeTitle);
        thumbnailView = (android.widget.ImageView) overlayView.findViewById(ViewIds.youtubeThumbnail);
        playButton = overlayView.findViewById(ViewIds.youtubePlay);
        // Example: a layout width of 900 gives a play button 300 wide.
        playButton.getLayoutParams().width = getLayoutWidth() / 3;
        playButton.setOnClickListener(new SurfaceToggleClickListener(this));

        progressView = overlayView.findViewById(ViewIds.youtubeProgressLoad);
        errorPane = overlayView.findViewById(ViewIds.youtubeErrorPane);
        reloadButton = (Button) overlayView.findViewById(ViewIds.youtubeReload);
        // The reload button runs the same tap handling as tapping the surface.
        reloadButton.setOnClickListener(new SurfaceTapClickListener(this));
        errorText = (TextView) overlayView.findViewById(ViewIds.youtubeErrorTv);


        this.addView(overlayView);

        playButton.setVisibility(View.VISIBLE);
        errorPane.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);

        // Keeps the overlay above the video surface added by the parent class.
        overlayView.bringToFront();

    }

    /**
     * Created at field initialisation, so it is ready before init runs.
     */
    StreamCallback loader = new SurfaceStreamCallback(this);

    /**
     * Hides the play button and shows loading; without a network connection it shows an error
     * instead of starting.
     */
    public void startYoutubePlayback() {
        playButton.setVisibility(GONE);
        showLoading();
        if (AppUtils.isNetworkAvailable(context)) {


            // Only sources that are not direct video files need their stream resolved
            if (!getDataSource().contains(".mp4") && !getDataSource().contains(".3gp")) {
                // The resolved stream is handed back through the loader callback, which plays it.
                new VideoStreamTask(loader).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        getDataSource());
            } else {
                play();
            }
        } else {
            showError("No Internet Connection");
        }

    }


}

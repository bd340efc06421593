/*
 * Plays a comma-separated list of video clips one after another in a TextureView, with an optional
 * control panel holding a play button, a fullscreen button and a seek bar. The constructors turn
 * the path into the sourceUrls array and call initialize, which inflates the layout and creates
 * the MediaPlayer. prepare loads the clip at index modulo the list length and prepares it
 * asynchronously. play, seekTo and onPrepared share the flags sourceLoaded, prepared3,
 * playPending2 and seekPending3, so a call made before preparation finishes is recorded and
 * replayed from onPrepared. onCompletion advances index and prepares the next clip, while
 * PlaylistProgressTicker keeps the seek bar in step with playback.
 */
package com.jalrenia.hotspot;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.jalrenia.R;
import com.jalrenia.reader.HotspotPageBuilder;
import com.jalrenia.render.SurfaceRenderer;
import com.jalrenia.util.AppUtils;

import java.io.File;
import java.io.IOException;

public class TextureVideoViewPlaylist extends TextureVideoView
		implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener,
		TextureView.SurfaceTextureListener, TextureSurfaceListener {
	/**
	 * Created once in initialize and reused for every clip through reset; onDetachedFromWindow
	 * drops the reference without releasing the player.
	 */
	MediaPlayer mediaPlayer3;
	ViewGroup controlPanel3;
	private ProgressBar progressBar3;
	SeekBar timeline;
	protected Context context3;
	protected LayoutInflater layoutInflater2;
	private ImageButton playButton3;
	private String lastSourceType;
	private String dataSource3;
	private TextureView textureView2;
	private SurfaceRenderer surfaceRenderer2;
	private Surface surface;
	private ImageButton fullscreenButton3;
	private View noInternetView3;
	private PlaylistProgressTicker timelineUpdater;
	private boolean fitVertical = false;
	/**
	 * Set to the clip length in milliseconds by onPrepared; onCompletion compares the final
	 * position against it.
	 */
	private int duration2 = -88;
	/**
	 * True from the moment prepare runs for the current source until stop; play and seekTo call
	 * prepare(null) only while it is false.
	 */
	private boolean sourceLoaded = false;
	/**
	 * Set when play or a clip change asks to start before the player is prepared; onPrepared
	 * starts playback and clears it.
	 */
	private boolean playPending2 = false;
	private boolean prepared3 = false;
	boolean showControls = true;
	boolean repeat = false;
	private boolean autoPlay3 = false;
	private int layoutWidth3 = 0;
	private int layoutHeight3 = 0;
	private String sourceType3 = "";
	private boolean hideFullscreen = false;
	private boolean fullscreen3 = false;
	/**
	 * A seek requested before preparation; onPrepared applies seekPosition2 and then clears this
	 * flag.
	 */
	private boolean seekPending3 = false;
	private int seekPosition2 = 0;
	private PlayerControlListener audioStartListener2 = null;
	private PlaybackCompleteListener videoCompleteListener2 = null;
	/**
	 * Position in the playlist. It keeps growing under repeat, and every reader takes it modulo
	 * sourceUrls.length, so with three clips index 4 plays clip 1.
	 */
	int index = 0;
	String sourcePath = "";
	/**
	 * Buffered point in milliseconds, shown as the seek bar's secondary progress.
	 */
	int bufferedPosition = 0;
	private AnimatorSet showAnimator2 = null;
	private AnimatorSet hideAnimator2 = null;

	View.OnClickListener textureClickListener2 = new PlaylistControlsToggleListener(
			this);
	View.OnClickListener playClickListener3 = new PlaylistPlayToggleListener(
			this);
	View.OnClickListener fullscreenClickListener3 = new PlaylistFullscreenListener(
			this);
	/**
	 * Full paths of the clips in play order, built by the constructors.
	 */
	private String sourceUrls[];
	private PlaylistControlsVisibilityListener controlVisibilityListener2;

	public TextureVideoViewPlaylist(Context context, AttributeSet attrs) {
		super(context, attrs);
		context3 = context;
	}

	/**
	 * Builds the playlist from path. Entries after the first are prefixed with the text of the
	 * first entry before its first "video/", so "/s/video/a.mp4,video/b.mp4" gives
	 * "/s/video/a.mp4" and "/s/video/b.mp4". A path containing "@" is first rebuilt as the parent
	 * folder of HotspotPageBuilder.basePath, then "/video/", then the text after its first
	 * "/video/" (up to any second one).
	 */
	public TextureVideoViewPlaylist(Context context, String path,
			int layoutWidth, int layoutHeight, boolean showControls,
			String sourceType, boolean repeat, boolean autoPlay,
			boolean hideFullscreen) {
		super(context);
		context3 = context;
		layoutWidth3 = layoutWidth;
		layoutHeight3 = layoutHeight;
		this.showControls = showControls;
		this.hideFullscreen = hideFullscreen;
		this.repeat = repeat;
		autoPlay3 = autoPlay;
		setLayoutParams(new RelativeLayout.LayoutParams(layoutWidth,
				layoutHeight));
		this.sourcePath = path;
		if (sourcePath != null && sourcePath.contains("@")) {
			this.sourcePath = new File(HotspotPageBuilder.basePath)
					.getParentFile().getAbsolutePath()
					+ "/video/"
					+ this.sourcePath.split("\\/video\\/")[1];
			this.sourceUrls = sourcePath.split(",");
			for (int i = 0; i <= this.sourceUrls.length - 1; i++) {
				if (i == 0)
					this.sourceUrls[i] = sourceUrls[0];
				else
					this.sourceUrls[i] = sourceUrls[0].split("video/")[0]
							+ sourceUrls[i];
			}
		} else {
			this.sourceUrls = path.split(",");
			for (int i = 0; i <= this.sourceUrls.length - 1; i++) {
				if (i == 0)
					this.sourceUrls[i] = sourceUrls[0];
				else
					this.sourceUrls[i] = sourceUrls[0].split("video/")[0]
							+ sourceUrls[i];
			}
		}
		lastSourceType = sourceType;
		this.dataSource3 = sourceUrls[0];
		initialize(path, showControls, sourceType);
	}

	/**
	 * Builds the playlist the same way as the other full constructor, but keeps the fullscreen
	 * button available. A fitOrFill of "FS_FIT_V", in any letter case, makes adjustVideoSize
	 * stretch the video to the whole layout.
	 */
	public TextureVideoViewPlaylist(Context context, String path,
			int layoutWidth, int layoutHeight, boolean showControls,
			String sourceType, boolean repeat, boolean autoPlay,
			String fitOrFill) {
		super(context);
		context3 = context;
		layoutWidth3 = layoutWidth;
		layoutHeight3 = layoutHeight;
		this.showControls = showControls;
		hideFullscreen = false;
		this.repeat = repeat;
		autoPlay3 = autoPlay;
		setLayoutParams(new RelativeLayout.LayoutParams(layoutWidth,
				layoutHeight));
		this.sourcePath = path;
		if (sourcePath != null && sourcePath.contains("@")) {
			this.sourcePath = new File(HotspotPageBuilder.basePath)
					.getParentFile().getAbsolutePath()
					+ "/video/"
					+ this.sourcePath.split("\\/video\\/")[1];
			this.sourceUrls = sourcePath.split(",");
			for (int i = 0; i <= this.sourceUrls.length - 1; i++) {
				if (i == 0)
					this.sourceUrls[i] = sourceUrls[0];
				else
					this.sourceUrls[i] = sourceUrls[0].split("video/")[0]
							+ sourceUrls[i];
			}
		} else {
			this.sourceUrls = path.split(",");
			for (int i = 0; i <= this.sourceUrls.length - 1; i++) {
				if (i == 0)
					this.sourceUrls[i] = sourceUrls[0];
				else
					this.sourceUrls[i] = sourceUrls[0].split("video/")[0]
							+ sourceUrls[i];
			}
		}
		lastSourceType = sourceType;
		fitVertical = fitOrFill.equalsIgnoreCase("FS_FIT_V");
		this.dataSource3 = sourceUrls[0];
		initialize(dataSource3, showControls, sourceType);
	}

	@Override
	public void onSurfaceDestroyed() {
	}

	@Override
	public void seekTo(int time) {
		if (prepared3) {
			mediaPlayer3.seekTo(time);
		} else {
			seekPending3 = true;
			seekPosition2 = time;
			// A source already loaded is still preparing, and onPrepared applies the seek.
			if (!sourceLoaded)
				prepare(null);
		}
	}

	@Override
	public void setLayoutSize(int width, int height) {
		layoutWidth3 = width;
		layoutHeight3 = height;
		setLayoutParams(new RelativeLayout.LayoutParams(width, height));
		adjustVideoSize();
	}

	/**
	 * Receives the surface through TextureSurfaceListener, the interface this view hands to
	 * SurfaceRenderer in onSurfaceTextureAvailable, and routes the player's video output to it.
	 */
	@Override
	public void onSurfaceAvailable(SurfaceTexture surface) {
		mediaPlayer3.setSurface(new Surface(surface));
	}

	/**
	 * Marks the source as loaded before anything else, so play and seekTo do not start a second
	 * preparation while this one runs. The path argument only replaces dataSource3, which need
	 * only be non-null; the clip actually loaded comes from sourceUrls.
	 */
	@Override
	public void prepare(String path) {
		sourceLoaded = true;
		showProgress();
		if (path != null)
			dataSource3 = path;
		if (dataSource3 != null && mediaPlayer3 != null) {
			try {
				// With two clips and index 3, clip 1 is loaded.
				int i = index % this.sourceUrls.length;
				mediaPlayer3.reset();
				mediaPlayer3.setDataSource(this.sourceUrls[i]);
				mediaPlayer3.setLooping(false);
				mediaPlayer3.setOnPreparedListener(this);
				mediaPlayer3.setOnCompletionListener(this);
				mediaPlayer3.setOnBufferingUpdateListener(this);
				mediaPlayer3.setOnInfoListener(this);
				mediaPlayer3.setAudioStreamType(AudioManager.STREAM_MUSIC);

				// Preparation finishes in onPrepared, which replays any pending seek or play.
				mediaPlayer3.prepareAsync();

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Must run before any playback call, because it creates the MediaPlayer and looks up the views
	 * the other methods use.
	 */
	@Override
	public void initialize(String path, boolean showControls, String sourceType) {
		dataSource3 = path;
		sourceType3 = sourceType;

		layoutInflater2 = (LayoutInflater) context3
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater2.inflate(R.layout.video_player, this);

		textureView2 = (TextureView) findViewById(R.id.textureView);
		textureView2.setKeepScreenOn(true);
		textureView2.setSurfaceTextureListener(this);
		mediaPlayer3 = new MediaPlayer();

		noInternetView3 = findViewById(R.id.noInternet);
		progressBar3 = (ProgressBar) findViewById(R.id.videoProgress);
		controlPanel3 = (ViewGroup) findViewById(R.id.controlPanel);
		// Side of the square scrubber thumb and height of the control panel, in pixels.
		float scrubberDimension;
		// A MATCH_PARENT height means no fixed layout height. In that case the control panel keeps its
		// inflated height and the scrubber thumb is not resized.
		if (layoutHeight3 != ViewGroup.LayoutParams.MATCH_PARENT) {
			// When the fullscreen button is hidden, screens whose smallest width is 600 dp or more
			// allow up to 70 dp; all other cases allow 50 dp. Both are capped at a sixth of the
			// layout height, so a 240 px layout at density 2 gets min(100, 40) = 40 px.
			if (hideFullscreen) {
				WindowManager wm = (WindowManager) context3
						.getSystemService(Context.WINDOW_SERVICE);

				float smallestDimension = AppUtils
						.getSmallestScreenDp(wm);
				if (smallestDimension < 600)
					scrubberDimension = (int) Math.min(
							AppUtils.dpToPixels(50, context3),
							layoutHeight3 / 6);
				else
					scrubberDimension = (int) Math.min(
							AppUtils.dpToPixels(70, context3),
							layoutHeight3 / 6);
			} else {
				scrubberDimension = (int) Math.min(
						AppUtils.dpToPixels(50, context3), layoutHeight3 / 6);
			}
			controlPanel3.getLayoutParams().height = (int) scrubberDimension;
		} else {
			scrubberDimension = 0;
		}

		if (showControls)
			controlPanel3.setVisibility(View.VISIBLE);
		else
			controlPanel3.setVisibility(View.GONE);

		playButton3 = (ImageButton) findViewById(R.id.play);
		playButton3.setOnClickListener(playClickListener3);

		fullscreenButton3 = (ImageButton) findViewById(R.id.fullscreen);
		if (!hideFullscreen)
			fullscreenButton3.setOnClickListener(fullscreenClickListener3);
		else
			fullscreenButton3.setVisibility(View.GONE);

		timeline = (SeekBar) findViewById(R.id.timeline);

		if (scrubberDimension != 0) {
			Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(
					R.drawable.scrubber_control_normal_holo)).getBitmap();

			// The thumb is only ever scaled down, never beyond the drawable's own height.
			scrubberDimension = Math.min((int) scrubberDimension,
					bitmap.getHeight());

			bitmap = Bitmap.createScaledBitmap(bitmap,
					(int) scrubberDimension, (int) scrubberDimension, true);
			Drawable drawable = new BitmapDrawable(getResources(), bitmap);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			timeline.setThumb(drawable);
		}

		// Half-thumb padding on each side keeps the thumb fully visible at both ends of the track;
		// with no resize, both paddings are zero.
		int dim = (int) scrubberDimension / 2;
		timeline.setPadding(dim, 0, dim, 0);

		timeline.setOnSeekBarChangeListener(new PlaylistSeekListener(this));
		hideProgress();

		// The ticker receives the same MediaPlayer instance, so it must be created after
		// mediaPlayer3 above.
		timelineUpdater = new PlaylistProgressTicker(this, mediaPlayer3,
				timeline, null);
		textureView2.setOnClickListener(textureClickListener2);
	}

	/**
	 * If no source is loaded, this first starts preparation, then falls into the not-prepared
	 * branch and sets playPending2, so onPrepared starts playback. For "url" sources without a
	 * network, only the no-internet view is shown: preparation has already begun and nothing is
	 * marked pending.
	 */
	@Override
	public void play() {
		if (!sourceLoaded) {
			prepare(null);
		}
		if (sourceType3 != null && sourceType3.equals("url")
				&& !AppUtils.isNetworkAvailable(context3)) {
			noInternetView3.setVisibility(View.VISIBLE);
		} else {
			noInternetView3.setVisibility(View.GONE);
			if (isPrepared()) {
				playButton3.setImageResource(android.R.drawable.ic_media_pause);
				mediaPlayer3.start();
				timelineUpdater.start();
				if (audioStartListener2 != null)
					audioStartListener2.onMediaStarted();
			} else {
				playPending2 = true;
			}
		}
	}

	/**
	 * The null checks let this run after onDetachedFromWindow has cleared the views and the
	 * player.
	 */
	@Override
	public void pause() {

		if (playButton3 != null)
			playButton3.setImageResource(android.R.drawable.ic_media_play);
		if (timelineUpdater != null)
			timelineUpdater.stop();
		if (mediaPlayer3 != null) {
			mediaPlayer3.pause();
		}
		if (audioStartListener2 != null)
			audioStartListener2.onMediaStopped();
	}

	/**
	 * Unlike pause, this resets the player to idle and clears the state flags, so the next play or
	 * seekTo prepares the clip at the current index from scratch.
	 */
	@Override
	public void stop() {
		if (playButton3 != null)
			playButton3.setImageResource(android.R.drawable.ic_media_play);
		if (timelineUpdater != null)
			timelineUpdater.stop();
		if (mediaPlayer3 != null) {
			mediaPlayer3.stop();
			mediaPlayer3.reset();
		}
		if (audioStartListener2 != null)
			audioStartListener2.onMediaStopped();
		playPending2 = false;
		prepared3 = false;
		sourceLoaded = false;
	}

	/**
	 * Prepares whatever source is already set without loading one; MediaPlayer accepts this only
	 * in its initialized or stopped state and throws IllegalStateException otherwise.
	 */
	@Override
	public void preparePlayer() {
		if (mediaPlayer3 != null)
			mediaPlayer3.prepareAsync();
	}

	/**
	 * Frees the native player; after onDetachedFromWindow the reference is null and this does
	 * nothing.
	 */
	@Override
	public void release() {
		if (mediaPlayer3 != null)
			mediaPlayer3.release();

	}

	@Override
	public synchronized boolean isPrepared() {
		return prepared3;
	}

	@Override
	public Bitmap getBitmap() {
		return textureView2.getBitmap();
	}

	@Override
	public int getCurrentPosition() {
		return mediaPlayer3.getCurrentPosition();
	}

	@Override
	public String getDataSource() {
		return dataSource3;
	}

	public int getIndex() {
		return index;
	}

	@Override
	public int getLayoutHeight() {
		return layoutHeight3;
	}

	@Override
	public int getLayoutWidth() {
		return layoutWidth3;
	}

	@Override
	public MediaPlayer getMediaPlayer() {
		return mediaPlayer3;
	}

	@Override
	public PlayerControlListener getOnAudioStartListener() {
		return audioStartListener2;
	}

	@Override
	public PlaybackCompleteListener getOnVideoCompleteListener() {
		return videoCompleteListener2;
	}

	@Override
	public boolean isPlaying() {
		return mediaPlayer3.isPlaying();
	}

	@Override
	public boolean isAutoPlay() {
		return autoPlay3;
	}

	@Override
	public void showProgress() {
		progressBar3.setVisibility(View.VISIBLE);
		progressBar3.bringToFront();
	}

	@Override
	public void hideProgress() {
		progressBar3.setVisibility(View.GONE);
	}

	/**
	 * Fits the video inside the layout while keeping its proportions: a wider video fills the
	 * width and a taller one fills the height. For example, 1920x1080 (1.78) in an 800x600 layout
	 * (1.33) gives 800x450, and 720x1280 (0.56) in the same layout gives 337x600.
	 */
	@Override
	public void adjustVideoSize() {
		float videoProportion = (float) mediaPlayer3.getVideoWidth()
				/ (float) mediaPlayer3.getVideoHeight();
		int screenWidth = layoutWidth3;
		int screenHeight = layoutHeight3;
		float screenProportion = (float) screenWidth / (float) screenHeight;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) textureView2
				.getLayoutParams();

		if (videoProportion > screenProportion) {
			lp.width = screenWidth;
			lp.height = (int) ((float) screenWidth / videoProportion);
		} else {
			lp.width = (int) (videoProportion * (float) screenHeight);
			lp.height = screenHeight;
		}

		// fitVertical ignores the proportions and stretches the video to the full layout.
		if (fitVertical == true) {
			lp.width = screenWidth;
			lp.height = screenHeight;
		}
		textureView2.setLayoutParams(lp);
	}

	/**
	 * Fades the panel in over 200 ms using one lazily built AnimatorSet that later calls reuse.
	 * The visibility listener is told at once, before the animation ends.
	 */
	@Override
	public void showControls() {
		controlPanel3.setPivotY(controlPanel3.getHeight());
		if (showAnimator2 == null) {
			showAnimator2 = new AnimatorSet();
			showAnimator2.play(ObjectAnimator.ofFloat(controlPanel3,
					View.ALPHA, 0, 1));
			showAnimator2.addListener(new ShowControlsAnimListener(this));
			showAnimator2.setDuration(200);
		}
		showAnimator2.start();
		if (controlVisibilityListener2 != null)
			controlVisibilityListener2.onControlsVisibilityChanged(true);
	}

	/**
	 * Mirrors showControls, fading from 1 to 0; the end of the fade is handled by
	 * PlaylistHideAnimatorListener.
	 */
	@Override
	public void hideControls() {
		controlPanel3.setPivotY(controlPanel3.getHeight());
		if (hideAnimator2 == null) {
			hideAnimator2 = new AnimatorSet();
			hideAnimator2.play(ObjectAnimator.ofFloat(controlPanel3,
					View.ALPHA, 1, 0));
			hideAnimator2.addListener(new PlaylistHideAnimatorListener(this));
			hideAnimator2.setDuration(200);
		}
		hideAnimator2.start();
		if (controlVisibilityListener2 != null)
			controlVisibilityListener2.onControlsVisibilityChanged(false);
	}

	/**
	 * Converts the buffered percentage to milliseconds so it shares the seek bar's scale, whose
	 * maximum onPrepared sets to the duration: 40 percent of a 60000 ms clip gives 24000.
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		bufferedPosition = (int) (((float) percent / (float) 100) * mp
				.getDuration());
		if (timeline != null) {
			timeline.setSecondaryProgress(bufferedPosition);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mp.isPlaying())
			pause();
		// Listeners hear of completion only when the player is prepared and its position is within
		// 100 ms of the duration recorded in onPrepared; for a 60000 ms clip, positions 59900 to
		// 60100 qualify.
		if (isPrepared()) {
			if (Math.abs(mp.getCurrentPosition() - duration2) <= 100) {
				if (videoCompleteListener2 != null) {
					videoCompleteListener2
							.onPlaybackComplete(TextureVideoViewPlaylist.this);
				}
				if (audioStartListener2 != null)
					audioStartListener2.onMediaStopped();

			}
		}
		if (playButton3 != null) {
			playButton3.setImageResource(android.R.drawable.ic_media_play);
		}
		// Index advances only after the listeners have run, so they still see the index of the
		// finished clip.
		index++;
		int i = index % this.sourceUrls.length;
		// The next clip is prepared below; until onPrepared, play and seekTo wait for it.
		prepared3 = false;
		// With repeat on, playback cycles through the list indefinitely. With it off, the player
		// advances to the next clip until the last one ends. It then rewinds to the first clip
		// and prepares it without playing.
		if (repeat) {

			try {
				if (mediaPlayer3 == null)
					mediaPlayer3 = new MediaPlayer();
				mediaPlayer3.reset();
				mediaPlayer3.setDataSource(this.sourceUrls[i]);
				// Set before prepareAsync so that onPrepared starts the new clip, provided the
				// view is visible.
				playPending2 = true;
				mediaPlayer3.prepareAsync();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} else {

			try {
				// With three clips, indexes 1 and 2 play on; after the third clip ends, index is 3
				// and the else branch rewinds.
				if (index <= this.sourceUrls.length - 1) {
					mediaPlayer3.reset();
					mediaPlayer3.setDataSource(this.sourceUrls[i]);
					playPending2 = true;
					mediaPlayer3.prepareAsync();
				} else {
					mediaPlayer3.reset();
					index = 0;
					mediaPlayer3.setDataSource(this.sourceUrls[0]);
					// Leaves the first clip prepared but not playing, ready for the next play.
					playPending2 = false;
					mediaPlayer3.prepareAsync();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stops the ticker and drops the player and view references without releasing the player; see
	 * release.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (textureView2 != null) {
			textureView2.destroyDrawingCache();
		}
		if (timelineUpdater != null) {
			timelineUpdater.stop();
		}
		mediaPlayer3 = null;
		textureView2 = null;
		surface = null;
		playButton3 = null;
		timeline = null;
	}

	/**
	 * Only the end of buffering is handled, by hiding the spinner; returning false reports the
	 * event as not handled.
	 */
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_END: {
			hideProgress();
		}
		}
		return false;
	}

	/**
	 * prepared is set first so that the pending play starts the player instead of marking itself
	 * pending again, and the pending seek lands before playback starts. A pending play survives
	 * while the view is not visible and is retried only at the next onPrepared. The ticker starts
	 * even when playback does not.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		setPrepared(true);

		if (seekPending3) {
			mediaPlayer3.seekTo(seekPosition2);
			seekPending3 = false;
		}

		if (playPending2 && this.getVisibility() == View.VISIBLE) {
			play();
			playPending2 = false;
		}
		adjustVideoSize();
		timeline.setMax(mp.getDuration());
		duration2 = mp.getDuration();
		timelineUpdater.start();
		hideProgress();
	}

	/**
	 * Creates the SurfaceRenderer with this view as its TextureSurfaceListener; the player gets
	 * its output surface in onSurfaceAvailable.
	 */
	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture st, int width,
			int height) {
		surfaceRenderer2 = new SurfaceRenderer(getContext(), st, layoutWidth3,
				layoutHeight3, this);
	}

	/**
	 * Returning false tells TextureView not to release the SurfaceTexture itself.
	 */
	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
		return false;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width,
			int height) {

	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture st) {

	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

	}

	@Override
	public void setAutoPlay(boolean autoPlay) {
		autoPlay3 = autoPlay;

	}

	/**
	 * Only stores the path; prepare still loads from sourceUrls.
	 */
	@Override
	public void setDataSource(String path) {
		dataSource3 = path;

	}

	@Override
	public void setFullscreen(boolean fullscreen) {
		fullscreen3 = fullscreen;

	}

	/**
	 * Takes effect at the next prepare, which loads sourceUrls at this index modulo the list
	 * length.
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public void setLayoutHeight(int layoutHeight) {
		layoutHeight3 = layoutHeight;

	}

	@Override
	public void setLayoutWidth(int layoutWidth) {
		layoutWidth3 = layoutWidth;

	}

	@Override
	public void setOnAudioVideoStartListener(PlayerControlListener listener) {
		audioStartListener2 = listener;
	}

	@Override
	public void setOnVideoCompleteListener(PlaybackCompleteListener listener) {
		videoCompleteListener2 = listener;

	}

	/**
	 * The listener is told at the start of each show or hide animation.
	 */
	public void setOncontrolVisibilityChange(
			PlaylistControlsVisibilityListener listener) {
		controlVisibilityListener2 = listener;
	}

	@Override
	public synchronized void setPrepared(boolean prepared) {
		this.prepared3 = prepared;

	}

	@Override
	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}

}

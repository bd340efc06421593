/*
 * Plays a sequence of videos, given as one comma-separated string, on a single MediaPlayer drawn
 * into an inflated SurfaceView, with a play button, fullscreen button, seek bar and loading
 * spinner. The constructors split the string into the sources array, and init inflates the layout,
 * creates the player and registers the surface callback. surfaceCreated calls prepare when the
 * view is visible, and play or seekTo call it when no source is set; prepare loads sources[index %
 * length] asynchronously. onPrepared marks the player prepared, applies a pending seek and calls
 * play if playWhenReady is set, while onCompletion advances index and prepares the next source.
 * The flags dataSourceSet, prepared2, playWhenReady and seekPending2 are shared by these methods,
 * so requests made before preparation are deferred rather than sent to the player.
 */
package com.jalrenia.hotspot;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.jalrenia.DrawableResources;
import com.jalrenia.Layouts;
import com.jalrenia.ViewIds;
import com.jalrenia.reader.HotspotPageBuilder;
import com.jalrenia.reader.ViewTransitionAnimation;
import com.jalrenia.util.AppUtils;

import java.io.File;
import java.io.IOException;

/**
 * 
 * Plays a list of comma-separated video sources one after another through a MediaPlayer
 * rendered on a SurfaceView, with its own control panel.
 * 
 */

public class SurfaceVideoViewMediaPlayerList extends SurfaceVideoView implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback {

	MediaPlayer mediaPlayer2;
	private SurfaceView surfaceView2;
	private SurfaceHolder surfaceHolder2;
	ViewGroup controlPanel2;
	private View noInternetView2;
	private ImageButton playButton2;
	private ImageButton fullscreenButton2;
	SeekBar seekBar;
	private ProgressBar progressBar2;
	/**
	 * Created in init with the player and seek bar; started by play and onPrepared, stopped by
	 * pause, stop and detach.
	 */
	private SurfaceListProgressTicker progressTracker;
	private boolean fitVideo = false;
	/**
	 * Length in ms of the current source, set in onPrepared; onCompletion compares the final
	 * position against it.
	 */
	private int duration = -88;

	/**
	 * Read from this view's layout params in onAttachedToWindow; exitFullscreen animates back to
	 * them.
	 */
	int leftMargin = 0, topMargin = 0;
	/**
	 * True from prepare until stop; play and seekTo call prepare only while it is false.
	 */
	private boolean dataSourceSet = false;
	/**
	 * Set when play is requested before preparation, by autoplay, or when a list entry completes;
	 * onPrepared calls play when it is true.
	 */
	private boolean playWhenReady = false;
	/**
	 * True only between onPrepared and the next prepare, stop or completion; play and seekTo reach
	 * the player directly only while it is true.
	 */
	private boolean prepared2 = false;
	boolean controlsVisible = true;
	boolean repeat = false;
	private boolean autoPlay2 = false;
	/**
	 * Set by the first non-zero size report and cleared by stop; onPrepared applies a pending seek
	 * only once it is true.
	 */
	private boolean videoSizeKnown2 = false;
	private int layoutWidth2 = 0;
	private int layoutHeight2 = 0;
	/**
	 * The value "url" makes play check the network before starting.
	 */
	private String sourceType2 = "";
	int hotspotButtonId2 = -1;							// hotspot button id associated with this video
	private boolean fullscreenLayout = false;
	private boolean fullscreen2 = false;
	/**
	 * A seek requested before preparation is stored here and applied by onPrepared or
	 * onVideoSizeChanged, whichever finds both prepared2 and a known size.
	 */
	private boolean seekPending2 = false;
	private int pendingSeekPosition = 0;

	private PlayerControlListener audioStartListener = null;
	ControlsVisibilityListener onControlVisibilityChangeListener = null;
	private PlaybackCompleteListener onVideoCompleteListener = null;
	/**
	 * One entry per comma-separated element; entries after the first are prefixed with the text of
	 * the first entry before "video/".
	 */
	private String[] sources = null;
	/**
	 * Position in the list; reduced modulo sources.length wherever it picks an entry, so a value
	 * past the end wraps to the start.
	 */
	int index = 0;

	private int reservedValue = 0;
	String sourceList = "";

	View.OnClickListener playClickListener2 = new SurfacePlayToggleListener(this);
	View.OnClickListener fullscreenClickListener2 = new SurfaceFullscreenListener(this);

	/**
	 * Measured from the parent the first time a fullscreen size is computed, then reused.
	 */
	private Rect visibleRect = null;
	private Rect endRect = null;

	protected Context context2;
	protected LayoutInflater inflater2;
	/**
	 * Buffered amount in ms, shown as the seek bar's secondary progress.
	 */
	int bufferedPosition = 0;

	/**
	 * Built on the first showControls or hideControls call and reused, so each listener is added
	 * only once.
	 */
	private AnimatorSet fadeInAnimator = null;
	private AnimatorSet fadeOutAnimator = null;

	View.OnClickListener surfaceClickListener2 = new SurfaceControlsToggleListener(this);

	private String lastSourceType;
	private String dataSource2;

	public SurfaceVideoViewMediaPlayerList(Context context) {
		super(context);
	}

	/**
	 * Sets context2, which init needs to inflate the layout; no player or views are created here.
	 */
	public SurfaceVideoViewMediaPlayerList(Context context, AttributeSet attrs) {
		super(context, attrs);
		context2 = context;
	}
	
	/*
	 * Builds the list of video sources comma-separated
	 */
	
	public SurfaceVideoViewMediaPlayerList(Context context, String videoSource, int width, int height,
			boolean hasControls, String sourceType, boolean pRepeat, boolean pAutoPlay, String scale) {
		// The fields are assigned before init because init reads layoutHeight2 and
		// fullscreenLayout to size the controls.
		super(context);

		context2 = context;
		layoutWidth2 = width;
		layoutHeight2 = height;
		controlsVisible = hasControls;
		fullscreenLayout = false;
		repeat = pRepeat;
		autoPlay2 = pAutoPlay;
		lastSourceType = sourceType;

		setLayoutParams(new RelativeLayout.LayoutParams(width, height));

		sourceList = videoSource;
		
		// With "@" in the string, the text after the first "/video/" is moved under a "video"
		// folder beside the parent of HotspotPageBuilder.basePath; for example a basePath of
		// "/p/book/page" gives "/p/book/video/" followed by that text.
		if ((sourceList != null) && sourceList.contains("@")) {
			// Rebase the list onto the video folder next to the base path
			File basePathFile = new File(HotspotPageBuilder.basePath);
			sourceList = basePathFile.getParentFile().getAbsolutePath() + "/video/"
					+ sourceList.split("\\/video\\/")[1];
			
			// Put every comma-separated element in its own position
			
			String[] splittedSource = sourceList.split(",");
			sources = splittedSource;
			
			for (int i = 0; i <= sources.length - 1; i++) {
				if (i == 0)
					sources[i] = splittedSource[0];
				else {
					// Pick the root path from 0 position and concatenate the
					// varying one
					String rootPath[] = splittedSource[0].split("video/");
					// Example: "/a/video/x.mp4,video/y.mp4" splits the first entry on "video/"
					// into "/a/" and "x.mp4", so the second entry becomes "/a/video/y.mp4"; a
					// plain "y.mp4" would become "/a/y.mp4".
					sources[i] = rootPath[0] + splittedSource[i];
				}
			}
			
		} else {
			String[] splittedSource = sourceList.split(",");
			sources = splittedSource;
			
			for (int i = 0; i <= sources.length - 1; i++) {
				if (i == 0)
					sources[i] = splittedSource[0];
				else {
					// Pick the root path from 0 position and concatenate the
					// varying one
					String rootPath[] = splittedSource[0].split("video/");
					sources[i] = rootPath[0] + splittedSource[i];
				}
			}
			
		}

		//FS_FIT_V from the XML file
		fitVideo = scale.equalsIgnoreCase("FS_FIT_V");

		// init runs after the list is built so the first source is the initial data source.
		dataSource2 = sources[0];
		init(dataSource2, controlsVisible, sourceType);
	}
	
	/*
	 * Initializes the views, then builds the list of video sources comma-separated
	 */
	
	public SurfaceVideoViewMediaPlayerList(Context context, String videoSource, int width, int height,
			boolean hasControls, String sourceType, boolean pRepeat, boolean pAutoPlay, boolean pFullscreenLayout) {
		super(context);
		context2 = context;
		layoutWidth2 = width;
		layoutHeight2 = height;
		controlsVisible = hasControls;
		fullscreenLayout = pFullscreenLayout;
		repeat = pRepeat;
		autoPlay2 = pAutoPlay;

		setLayoutParams(new RelativeLayout.LayoutParams(width, height));

		// init runs before the list is built and receives the whole unsplit string as dataSource2;
		// prepare ignores dataSource2 when choosing what to load and reads sources[index] instead.
		init(videoSource, hasControls, sourceType);

		sourceList = videoSource;
		
		if ((sourceList != null) && sourceList.contains("@")) {
			// Rebase the list onto the video folder next to the base path
			File basePathFile = new File(HotspotPageBuilder.basePath);
			sourceList = basePathFile.getParentFile().getAbsolutePath() + "/video/"
					+ sourceList.split("\\/video\\/")[1];
			
			// Put every comma-separated element in its own position
			
			String[] splittedSource = sourceList.split(",");
			sources = splittedSource;
			
			for (int i = 0; i <= sources.length - 1; i++) {
				if (i == 0)
					sources[i] = splittedSource[0];
				else {
					// Pick the root path from 0 position and concatenate the
					// varying one
					String rootPath[] = splittedSource[0].split("video/");
					sources[i] = rootPath[0] + splittedSource[i];
				}
			}
		} else {
			String[] splittedSource = videoSource.split(",");
			sources = splittedSource;
			
			// Put every comma-separated element in its own position
			for (int i = 0; i <= sources.length - 1; i++) {
				if (i == 0)
					sources[i] = splittedSource[0];
				else {
					// Pick the root path from 0 position and concatenate the
					// varying one
					String rootPath[] = splittedSource[0].split("video/");
					sources[i] = rootPath[0] + splittedSource[i];
				}
			}
			
		}
	}

	@Override
	public void play() {
		// prepare is asynchronous, so isPrepared is still false below and this call only sets
		// playWhenReady; onPrepared then calls play again.
		if (!dataSourceSet) {
			prepared2 = false;
			prepare(null);
		}

		if ((sourceType2 != null) && sourceType2.equals("url")) {
			// With no network the no-internet view is shown and nothing is queued, so a later play
			// call is needed once the network returns.
			if (!AppUtils.isNetworkAvailable(context2)) {
				noInternetView2.setVisibility(View.VISIBLE);
			} else {
				noInternetView2.setVisibility(View.GONE);
				// Starting also moves the button to its pause icon and starts the ticker that
				// advances the seek bar.
				if (isPrepared()) {
					playWhenReady = false;
					playButton2.setImageResource(android.R.drawable.ic_media_pause);
					mediaPlayer2.start();
					progressTracker.start();
					if (audioStartListener != null) {
						// Starting video calls onMediaStarted on the audio listener, and pause and stop
						// call onMediaStopped, so the two players alternate.
						audioStartListener.onMediaStarted();
					}
				} else {
					playWhenReady = true;
				}
			}
		} else {
			// Sources that are not of type "url" skip the network check.
			noInternetView2.setVisibility(View.GONE);
			if (isPrepared()) {
				playWhenReady = false;
				playButton2.setImageResource(android.R.drawable.ic_media_pause);
				mediaPlayer2.start();
				progressTracker.start();
				if (audioStartListener != null) {
					audioStartListener.onMediaStarted();
				}
			} else {
				playWhenReady = true;
			}
		}
	}

	@Override
	public void seekTo(int position) {
		// A seek on a player that is not prepared is stored and applied after preparation.
		if (prepared2 && (mediaPlayer2 != null)) {
			mediaPlayer2.seekTo(position);
		} else {
			seekPending2 = true;
			pendingSeekPosition = position;
			// A source already set is still preparing, and onPrepared applies the seek.
			if (!dataSourceSet) {
				prepare(null);
			}
		}
	}

	@Override
	public void setSize(int width, int height) {
		layoutWidth2 = width;
		layoutHeight2 = height;
		// Unless fullscreen, adjustAspectRatio fits the surface inside these new dimensions.
		setLayoutParams(new RelativeLayout.LayoutParams(width, height));
		adjustAspectRatio();
	}

	/*
	 * Loads the source at the current index into the player and prepares it asynchronously
	 */
	@Override
	public void prepare(String source) {
		// Set before loading, so a failure below is only printed and play will not call prepare
		// again until stop clears the flag.
		dataSourceSet = true;
		prepared2 = false;
		if (autoPlay2) {
			playWhenReady = true;
		}
		// The spinner stays until onPrepared or a buffering-end info event hides it.
		showProgress();
		if (source != null) {
			dataSource2 = source;
		}
		try {
			int indexLocal = index % sources.length;
			// MediaPlayer accepts setDataSource only in its idle state, and reset brings it there
			// from any state.
			mediaPlayer2.reset();
			mediaPlayer2.setDataSource(sources[indexLocal]);
			// Looping is off so each source ends with onCompletion, which moves through the list;
			// a looping player would not report completion.
			mediaPlayer2.setLooping(false);
			mediaPlayer2.setOnPreparedListener(this);
			mediaPlayer2.setOnCompletionListener(this);
			mediaPlayer2.setOnBufferingUpdateListener(this);
			mediaPlayer2.setOnInfoListener(this);
			// The stream type must be set before preparation to take effect.
			mediaPlayer2.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer2.setOnVideoSizeChangedListener(this);
			mediaPlayer2.prepareAsync();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void init(String source, boolean hasControls, String sourceType) {
		dataSource2 = source;
		sourceType2 = sourceType;
		// The layout is inflated into this view, so the findViewById calls below search it.
		inflater2 = (LayoutInflater) context2.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View container = inflater2.inflate(Layouts.video_player_grid, this);
		surfaceView2 = (SurfaceView) container.findViewById(ViewIds.surfaceView);
		if (surfaceView2 != null) {
			surfaceHolder2 = surfaceView2.getHolder();
			surfaceHolder2.setKeepScreenOn(true);
			// Registering the callback makes surfaceCreated start preparation once the surface
			// exists.
			surfaceHolder2.addCallback(this);
		}
		// Each init call makes a new player; the progress ticker created below is bound to it.
		mediaPlayer2 = new MediaPlayer();

		noInternetView2 = findViewById(ViewIds.noInternet);

		progressBar2 = (ProgressBar) findViewById(ViewIds.videoProgress);
		controlPanel2 = (ViewGroup) findViewById(ViewIds.controlPanel);
		int controlHeight = 0;
		// Control height is one sixth of the layout height, capped at 50 dp, or 70 dp in a
		// fullscreen layout on screens of 600 dp or more. Example: a 240 px tall layout gives
		// controls at most 40 px tall. A MATCH_PARENT height leaves the layout's own height and
		// controlHeight 0.
		if (layoutHeight2 != LayoutParams.MATCH_PARENT) {
			// Controls proportional to the layout height, with an upper bound in dp
			if (fullscreenLayout) {
				float screenSize = AppUtils.getSmallestScreenDp((WindowManager) context2
						.getSystemService(Context.WINDOW_SERVICE));
				if (screenSize < 600) {
					controlHeight = (int) Math.min(AppUtils.dpToPixels(50f, context2), layoutHeight2 / 6);
				} else {
					controlHeight = (int) Math.min(AppUtils.dpToPixels(70f, context2), layoutHeight2 / 6);
				}

			} else {
				controlHeight = (int) Math.min(AppUtils.dpToPixels(50f, context2), layoutHeight2 / 6);
			}

			// With a MATCH_PARENT height this step is skipped and the panel keeps its height from
			// the layout file.
			controlPanel2.getLayoutParams().height = controlHeight;
		}
		if (hasControls) {
			controlPanel2.setVisibility(View.VISIBLE);
		} else {
			controlPanel2.setVisibility(View.GONE);
		}
		playButton2 = (ImageButton) findViewById(ViewIds.play);
		playButton2.setOnClickListener(playClickListener2);
		fullscreenButton2 = (ImageButton) findViewById(ViewIds.fullscreen);
		// In a fullscreen layout the fullscreen button is hidden and gets no listener.
		if (!fullscreenLayout) {
			fullscreenButton2.setOnClickListener(fullscreenClickListener2);
		} else {
			fullscreenButton2.setVisibility(View.GONE);
		}
		seekBar = (SeekBar) findViewById(ViewIds.timeline);
		// The thumb is scaled to the control height but never above the bitmap's own size; for
		// example a 40 px control with a 48 px bitmap gives a 40 by 40 thumb, and setBounds gives
		// the new drawable that size.
		if (controlHeight != 0) {
			Bitmap originalBitmap = ((BitmapDrawable) getResources().getDrawable(DrawableResources.scrubber_control_normal_holo))
					.getBitmap();
			controlHeight = Math.min(controlHeight, originalBitmap.getHeight());
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, controlHeight, controlHeight, true);
			Drawable thumb = new BitmapDrawable(getResources(), scaledBitmap);
			thumb.setBounds(0, 0, thumb.getIntrinsicWidth(), thumb.getIntrinsicHeight());
			seekBar.setThumb(thumb);

		}
		// Padding each side by half the thumb size lets the thumb's centre reach both ends of the
		// track; with controlHeight 0 there is no padding.
		int leftRightPad = controlHeight / 2;
		seekBar.setPadding(leftRightPad, 0, leftRightPad, 0);
		seekBar.setOnSeekBarChangeListener(new SurfaceListSeekListener(this));

		hideProgress();
		// The ticker is given this mediaPlayer2, so it is created after the player.
		progressTracker = new SurfaceListProgressTicker(this, mediaPlayer2, seekBar);
		
		surfaceView2.setOnClickListener(surfaceClickListener2);
	}

	@Override
	public void pause() {
		// Each member is checked for null because onDetachedFromWindow clears them.
		if (playButton2 != null) {
			playButton2.setImageResource(android.R.drawable.ic_media_play);
		}
		if (progressTracker != null) {
			progressTracker.stop();
		}
		if (mediaPlayer2 != null) {
			mediaPlayer2.pause();
		}
		if (audioStartListener != null) {
			audioStartListener.onMediaStopped();
		}
	}

	@Override
	public void stop() {
		if (playButton2 != null) {
			playButton2.setImageResource(android.R.drawable.ic_media_play);
		}
		if (progressTracker != null) {
			progressTracker.stop();
		}
		if (mediaPlayer2 != null) {
			// stop followed by reset returns the player to idle, so the flags below are cleared
			// and the next play or seekTo prepares the source again.
			mediaPlayer2.stop();
			mediaPlayer2.reset();
		}
		if (audioStartListener != null) {
			audioStartListener.onMediaStopped();
		}
		playWhenReady = false;
		videoSizeKnown2 = false;
		prepared2 = false;
		dataSourceSet = false;
	}

	@Override
	public void prepareMedia() {
		if (mediaPlayer2 != null) {
			// MediaPlayer accepts prepareAsync only in its initialized or stopped state; this call
			// changes neither prepared2 nor the data source.
			mediaPlayer2.prepareAsync();
		}
	}

	@Override
	public void releasePlayer() {
		if (mediaPlayer2 != null) {
			// A released MediaPlayer cannot be used again; init is the only place a new one is
			// made.
			mediaPlayer2.release();
		}
	}

	@Override
	public void adjustAspectRatio() { // Fit the surface to the video's aspect ratio inside the available area
		int videoWidth = mediaPlayer2.getVideoWidth();
		int videoHeight = mediaPlayer2.getVideoHeight();
		// Example: a 1920x1080 video (1.78) in an 800x600 area (1.33) is wider, so it gets
		// 800x450; a 640x480 video (1.33) in 800x400 (2.0) gets 533x400. Before the size is known
		// both are 0, the proportion is NaN, the comparison is false and the width becomes 0.
		float videoProportion = (float) videoWidth / (float) videoHeight;

		int screenWidth = 0;
		int screenHeight = 0;
		if (fullscreenLayout || fullscreen2) {
			// The visible rectangle of the parent is measured once and cached; later fullscreen
			// layouts reuse the first measurement.
			if (visibleRect == null) {
				visibleRect = new Rect();
				((ViewGroup) getParent()).getGlobalVisibleRect(visibleRect);
			}
			screenWidth = visibleRect.width();
			screenHeight = visibleRect.height();
		} else {
			screenWidth = layoutWidth2;
			screenHeight = layoutHeight2;
		}

		float screenProportion = (float) screenWidth / (float) screenHeight;

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) surfaceView2.getLayoutParams();
		if (videoProportion > screenProportion) {
			lp.width = screenWidth;
			lp.height = (int) ((float) screenWidth / videoProportion);
		} else {
			lp.width = (int) (videoProportion * (float) screenHeight);
			lp.height = screenHeight;
		}
		// Fit mode stretches the surface to the whole area and ignores the video's proportion.
		if (fitVideo) {
			lp.width = screenWidth;
			lp.height = screenHeight;
		}
		surfaceView2.setLayoutParams(lp);

	}

	@Override
	public synchronized boolean isPrepared() {
		return prepared2;
	}

	@Override
	public int getCurrentPosition() {
		return mediaPlayer2.getCurrentPosition();
	}

	@Override
	public String getDataSource() {
		return dataSource2;
	}

	public int getIndex() {
		return index;
	}

	@Override
	public int getLayoutHeight() {
		return layoutHeight2;
	}

	@Override
	public int getLayoutWidth() {
		return layoutWidth2;
	}

	@Override
	public MediaPlayer getMediaPlayer() {
		return mediaPlayer2;
	}

	@Override
	public PlayerControlListener getOnAudioStartListener() {
		return audioStartListener;
	}

	@Override
	public PlaybackCompleteListener getOnVideoCompleteListener() {
		return onVideoCompleteListener;
	}

	@Override
	public boolean isPlaying() {
		return mediaPlayer2.isPlaying();
	}

	@Override
	public boolean isAutoPlay() {
		return autoPlay2;
	}

	@Override
	public void exitFullscreen() {
		// Cleared first so adjustAspectRatio uses the layout size instead of visibleRect.
		fullscreen2 = false;

		this.adjustAspectRatio();
		// The parent is animated from visibleRect to endRect and this view back to its layout size
		// and saved margins; visibleRect and endRect must both be non-null here.
		Animation a1 = new ViewTransitionAnimation((ViewGroup) getParent(), visibleRect.width(), endRect.width(),
				visibleRect.height(), endRect.height(), 0, endRect.left, 0, endRect.top, 0);
		Animation a2 = new ViewTransitionAnimation(this, visibleRect.width(), layoutWidth2, visibleRect.height(),
				layoutHeight2, 0, leftMargin, 0, topMargin);
		a2.setAnimationListener(new ExitFullscreenAnimationListener(this));
		((ViewGroup) getParent()).startAnimation(a1);
		this.startAnimation(a2);
	}

	@Override
	public void showProgress() {
		progressBar2.setVisibility(View.VISIBLE);
		// Brought to front so the spinner is drawn above the surface.
		progressBar2.bringToFront();
	}

	@Override
	public void hideProgress() {
		progressBar2.setVisibility(View.GONE);
	}

	@Override
	public void showControls() {
		controlPanel2.setPivotY(controlPanel2.getHeight());

		if (fadeInAnimator == null) {
			fadeInAnimator = new AnimatorSet();
			ObjectAnimator anim = ObjectAnimator.ofFloat(controlPanel2, View.ALPHA, 0.0F, 1.0F);
			fadeInAnimator.play(anim);
			fadeInAnimator.addListener(new SurfaceShowAnimatorListener(this));
			fadeInAnimator.setDuration(200);
		}
		// Restarting a running animator restarts the fade from its start value.
		fadeInAnimator.start();
	}

	@Override
	public void hideControls() {
		controlPanel2.setPivotY(controlPanel2.getHeight());

		if (fadeOutAnimator == null) {
			fadeOutAnimator = new AnimatorSet();
			ObjectAnimator anim = ObjectAnimator.ofFloat(controlPanel2, View.ALPHA, 1.0F, 0.0F);
			fadeOutAnimator.play(anim);
			fadeOutAnimator.addListener(new SurfaceHideAnimatorListener(this));
			fadeOutAnimator.setDuration(200);
		}
		fadeOutAnimator.start();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		ViewGroup.LayoutParams lpInit = this.getLayoutParams();
		// Only RelativeLayout and LinearLayout params are read; any other type leaves the margins
		// unchanged.
		if (lpInit instanceof RelativeLayout.LayoutParams) {
			RelativeLayout.LayoutParams lprel = (RelativeLayout.LayoutParams) this.getLayoutParams();
			leftMargin = lprel.leftMargin;
			topMargin = lprel.topMargin;
		} else if (lpInit instanceof LinearLayout.LayoutParams) {
			LinearLayout.LayoutParams lpli = (LinearLayout.LayoutParams) this.getLayoutParams();
			leftMargin = lpli.leftMargin;
			topMargin = lpli.topMargin;
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Converts the percentage to ms so it matches the seek bar maximum set in onPrepared; 25
		// percent of a 200000 ms video gives 50000.
		bufferedPosition = (int) ((percent / 100f) * mp.getDuration());
		if (seekBar != null) {
			seekBar.setSecondaryProgress(bufferedPosition);
		}
	}

	/*
	 * Moves on to the next source, or repeats the list
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mp.isPlaying()) {
			pause();
		}

		// Notify listeners when playback really reached the end
		if (isPrepared() && (Math.abs(mp.getCurrentPosition() - duration) <= 100)) {
			if (onVideoCompleteListener != null) {
				onVideoCompleteListener.onPlaybackComplete(this);
			}
			if (audioStartListener != null) {
				audioStartListener.onMediaStopped();
			}
		}
		if (playButton2 != null) {
			playButton2.setImageResource(android.R.drawable.ic_media_play);
		}
		index++;
		// Example with three sources: index goes from 2 to 3, and indexLocal wraps to 0.
		int indexLocal = index % sources.length;
		int sourcesLength = sources.length;
		// The next source is prepared below; until onPrepared, play and seekTo wait for it.
		prepared2 = false;

		if (repeat) {
			try {
				mediaPlayer2.reset();
				mediaPlayer2.setDataSource(sources[indexLocal]);
				playWhenReady = true;
				mediaPlayer2.prepareAsync();

			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			try {
				// Without repeat, the list is played once. After the last source the first source
				// is loaded on the same player and the player is left paused.
				if (index <= sourcesLength - 1) {

					mediaPlayer2.reset();
					mediaPlayer2.setDataSource(sources[indexLocal]);
					// Setting this makes onPrepared start the next entry without a user action.
					playWhenReady = true;
					mediaPlayer2.prepareAsync();

				} else { // index is out of range (do not continue autoplay)
					mediaPlayer2.reset();
					index = 0;
					mediaPlayer2.setDataSource(sources[0]);
					playWhenReady = false;
					mediaPlayer2.prepareAsync();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// release resources
		if (surfaceView2 != null) {
			surfaceView2.destroyDrawingCache();
		}

		if (progressTracker != null) {
			progressTracker.stop();
		}

		if (mediaPlayer2 != null) {
			// With these cleared, pause and stop skip them through their null checks, and
			// onPrepared ignores late callbacks.
			mediaPlayer2 = null;
		}
		surfaceView2 = null;
		surfaceHolder2 = null;
		playButton2 = null;
		seekBar = null;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			// Hides the spinner shown by prepare when the player reports the end of buffering.
			hideProgress();
			break;
		default:
			break;
		}
		// Returning false reports the info as not handled.
		return false;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		boolean processed = false;
		// Back leaves fullscreen and is consumed; other keys, and Back outside fullscreen, pass
		// through.
		if (fullscreen2 && keyCode == KeyEvent.KEYCODE_BACK) {
			exitFullscreen();
			processed = true;
		}
		return processed;
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		// A callback arriving after detach has cleared the player is ignored.
		if (mediaPlayer2 != null) {
			// Marked prepared before play, because play only starts the player when isPrepared is
			// true.
			setPrepared(true);

			// Without a known video size the seek stays pending and onVideoSizeChanged applies it.
			if (seekPending2 && videoSizeKnown2) {
				mediaPlayer2.seekTo(pendingSeekPosition);
				seekPending2 = false;
			}
			if (playWhenReady) {
				try {
					play();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			adjustAspectRatio();
			// The seek bar works in ms, so progress, buffered position and seeks share one unit.
			seekBar.setMax(player.getDuration()); // set the maximum value of the progress bar
			duration = player.getDuration();
			progressTracker.start();
			hideProgress();
		}
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		// A zero width or height means there is no video or its size is not known yet, so the
		// surface is left alone.
		if ((width == 0) || (height == 0)) {
			return;
		}
		videoSizeKnown2 = true;
		// A size reported after onPrepared (streamed sources) refits the surface sized before it.
		adjustAspectRatio();
		if (prepared2 && seekPending2) {
			mediaPlayer2.seekTo(pendingSeekPosition);
			seekPending2 = false;
		}
	}

	@Override
	public void setAutoPlay(boolean autoPlay) {
		autoPlay2 = autoPlay;
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		if (surfaceView2 != null) {
			// Only GONE hides the surface; INVISIBLE is treated like VISIBLE, and changes on an
			// ancestor are followed the same way.
			if (visibility == View.GONE) {
				surfaceView2.setVisibility(View.GONE);
			} else {
				surfaceView2.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void setDataSource(String source) {
		// Only records the value; prepare still loads sources[index].
		dataSource2 = source;
	}

	@Override
	public void setFullscreen(boolean full) {
		fullscreen2 = full;
	}

	@Override
	public void setHotspotButtonId(int id) {
		hotspotButtonId2 = id;
	}

	public void setIndex(int i) {
		// Takes effect at the next prepare or completion, where it is reduced modulo the list
		// length.
		index = i;
	}

	@Override
	public void setMute() {
		if (mediaPlayer2 != null) {
			// Volume 0 on both channels mutes the sound while playback continues.
			mediaPlayer2.setVolume(0, 0);
		}
	}

	@Override
	public void setOnAudioVideoStartListener(PlayerControlListener listener) {
		audioStartListener = listener;
	}

	@Override
	public void setOnControlVisibilityChange(ControlsVisibilityListener listener) {
		onControlVisibilityChangeListener = listener;
	}

	@Override
	public void setOnVideoCompleteListener(PlaybackCompleteListener pListener) {
		onVideoCompleteListener = pListener;
	}

	@Override
	public synchronized void setPrepared(boolean isPrepared) {
		prepared2 = isPrepared;
	}

	@Override
	public void setRepeat(boolean pRepeat) {
		this.repeat = pRepeat;
	}

	@Override
	public void setStartAfterPrepared(boolean pLoadAndStart) {
		// prepare sets this back to true when autoplay is on.
		playWhenReady = pLoadAndStart;
	}

	@Override
	public void setUnMute() {
		if (mediaPlayer2 != null) {
			mediaPlayer2.setVolume(1.0f, 1.0f);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder sh, int f, int w, int h) {
		// The player is pointed at the holder again on every surface change.
		mediaPlayer2.setDisplay(sh);
	}

	/*
	 * Prepares the current source once the surface exists and the view is visible
	 */
	
	@Override
	public void surfaceCreated(SurfaceHolder sh) {

		// While the view is not visible no preparation starts here; play or seekTo will call
		// prepare later.
		if (this.getVisibility() == View.VISIBLE) {
			mediaPlayer2.setDisplay(null);
			prepare(dataSource2);
			// prepare resets the player, so the holder is attached after that reset.
			mediaPlayer2.setDisplay(sh);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder sh) {
	}
}

/*
 * A RelativeLayout that plays one video through a MediaPlayer drawn into a TextureView, with an
 * inflated control panel holding a play button, a fullscreen button, a seek bar and a buffering
 * spinner. Each full constructor stores the size and options and then calls initialize, which
 * rewrites the source path, inflates the views, sizes the controls and creates the player. When
 * the TextureView's surface texture becomes available a SurfaceRenderer is built with this view as
 * its listener, and onSurfaceAvailable attaches a Surface built from the texture it is given to
 * the player. prepare() starts asynchronous preparation; play() and seekTo() calls made before it
 * finishes set pending flags that onPrepared applies. stop() resets the player and the flags so
 * the next play() prepares again, and release() ends the player's use.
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

import com.jalrenia.DrawableResources;
import com.jalrenia.Layouts;
import com.jalrenia.ViewIds;
import com.jalrenia.render.SurfaceRenderer;
import com.jalrenia.reader.HotspotPageBuilder;
import com.jalrenia.util.AppUtils;

import java.io.File;
import java.io.IOException;

/**
 * The view itself is the player's prepared, completion, buffering and info listener, and prepare()
 * registers it for each of these on every call.
 */
public class TextureVideoView extends RelativeLayout implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
    MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, TextureView.SurfaceTextureListener, TextureSurfaceListener,
    MediaPlayer.OnInfoListener {

   private TextureView mTextureView;
   private SurfaceRenderer surfaceRenderer;

   /**
    * After initialize this may hold a rewritten path; prepare(null) reuses whatever is stored
    * here.
    */
   String dataSource;
   MediaPlayer mediaPlayer;
   ViewGroup controlPanel;
   SeekBar seekBar;
   private ImageButton playButton, fullscreenButton;
   private ProgressBar progressBar;
   private TextureProgressTicker progressUpdater;

   private View noInternetView;
   private ControlsVisibilityListener controlVisibilityListener;

   /**
    * playPending records a play() that arrived before preparation finished; onPrepared clears it
    * only if the view is visible then, and stop() clears it too.
    */
   private boolean playPending = false, prepared = false, fillVertically = false;
   /**
    * Replaced by the player's duration in onPrepared; onCompletion compares the end position
    * against it.
    */
   private int duration = -88;
   /**
    * Set by prepare() and cleared only by stop(); play() and seekTo() call prepare(null) while it
    * is false.
    */
   private boolean dataSourceSet = false;
   boolean controlsVisible = true, looping = false, autoPlay = false;
   /**
    * seekPosition is the target in milliseconds while seekPending is true, applied in onPrepared.
    */
   private int layoutWidth = 0, layoutHeight = 0, seekPosition = 0;
   private PlayerControlListener audioStartListener = null;
   private PlaybackCompleteListener videoCompleteListener = null;
   private AnimatorSet showAnimator = null, hideAnimator = null;
   private String sourceType = "";
   /**
    * fullscreenLayout hides the fullscreen button and chooses the control panel height in
    * initialize.
    */
   private boolean fullscreenLayout = false, fullscreen = false, seekPending = false;
   /**
    * Buffered amount in milliseconds, derived in onBufferingUpdate.
    */
   int bufferedTime = 0;
   protected Context context;
   protected LayoutInflater layoutInflater;

   public TextureVideoView(Context context) {
      super(context);
   }

   public TextureVideoView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.context = context;
   }

   /**
    * Creates a Video Player View
    *
    * @param context
    *           App/Activity Context
    * @param dataSourceRequest
    *           The path of the video
    * @param width
    *           Layout width
    * @param height
    *           Layout height
    * @param showControls
    *           Whether the control panel is shown
    * @param dataSourceType
    *           The type of the data source
    */
   public TextureVideoView(Context context, String dataSourceRequest, int width, int height, boolean showControls, String dataSourceType) {
      // Views are inflated by initialize, so the context and size must be stored before it runs.
      super(context);
      this.context = context;
      this.layoutWidth = width;
      this.layoutHeight = height;
      this.controlsVisible = showControls;
      // Not a fullscreen layout, so the fullscreen button gets its click listener and the panel
      // height is capped at 50 dp.
      this.fullscreenLayout = false;
      this.looping = false;
      setLayoutParams(new LayoutParams(width, height));

      initialize(dataSourceRequest, controlsVisible, dataSourceType);
   }

   /**
    * Creates a Video Player View
    *
    * @param context
    *           App/Activity Context
    * @param dataSourceRequest
    *           The path of the video
    * @param width
    *           Layout width
    * @param height
    *           Layout height
    * @param showControls
    *           Whether the control panel is shown
    * @param dataSourceType
    *           The type of the data source
    * @param repeat
    *           Whether playback loops
    * @param autoPlay
    *           Whether playback starts automatically
    */
   public TextureVideoView(Context context, String dataSourceRequest, int width, int height, boolean showControls, String dataSourceType,
         boolean repeat, boolean autoPlay) {
      super(context);
      this.context = context;
      this.layoutWidth = width;
      this.layoutHeight = height;
      this.controlsVisible = showControls;
      this.fullscreenLayout = false;
      // Passed to the player by prepare(), so it applies from the first preparation.
      this.looping = repeat;
      this.autoPlay = autoPlay;
      setLayoutParams(new LayoutParams(width, height));

      initialize(dataSourceRequest, controlsVisible, dataSourceType);
   }

   /**
    * Creates a Video Player View
    *
    * @param context
    *           App/Activity Context
    * @param dataSourceRequest
    *           The path of the video
    * @param width
    *           Layout width
    * @param height
    *           Layout height
    * @param showControls
    *           Whether the control panel is shown
    * @param dataSourceType
    *           The type of the data source
    * @param repeat
    *           Whether playback loops
    * @param autoPlay
    *           Whether playback starts automatically
    * @param fullscreen
    *           Whether the view is laid out as fullscreen
    */
   public TextureVideoView(Context context, String dataSourceRequest, int width, int height, boolean showControls, String dataSourceType,
         boolean repeat, boolean autoPlay, boolean fullscreen) {
      super(context);
      this.context = context;
      this.layoutWidth = width;
      this.layoutHeight = height;
      this.controlsVisible = showControls;
      // A fullscreen layout hides the fullscreen button and lets the panel grow to 70 dp on
      // screens at least 600 dp wide.
      this.fullscreenLayout = fullscreen;
      this.looping = repeat;
      this.autoPlay = autoPlay;
      setLayoutParams(new LayoutParams(width, height));

      initialize(dataSourceRequest, controlsVisible, dataSourceType);
   }

   /**
    * Creates a Video Player View
    *
    * @param context
    *           App/Activity Context
    * @param dataSourceRequest
    *           The path of the video
    * @param width
    *           Layout width
    * @param height
    *           Layout height
    * @param showControls
    *           Whether the control panel is shown
    * @param dataSourceType
    *           The type of the data source
    * @param repeat
    *           Whether playback loops
    * @param autoPlay
    *           Whether playback starts automatically
    * @param scale
    *           Scale mode; "FS_FIT_V" stretches the video to the layout size
    */
   public TextureVideoView(Context context, String dataSourceRequest, int width, int height, boolean showControls, String dataSourceType,
         boolean repeat, boolean autoPlay, String scale) {
      super(context);
      this.context = context;
      this.layoutWidth = width;
      this.layoutHeight = height;
      this.controlsVisible = showControls;
      this.fullscreenLayout = false;
      this.looping = repeat;
      this.autoPlay = autoPlay;
      // Compared ignoring case; any other value keeps the aspect-fitted size chosen in
      // adjustVideoSize.
      if (scale.equalsIgnoreCase("FS_FIT_V")) {
         fillVertically = true;
      } else {
         fillVertically = false;
      }
      setLayoutParams(new LayoutParams(width, height));

      initialize(dataSourceRequest, controlsVisible, dataSourceType);
   }

   @Override
   public void onBufferingUpdate(MediaPlayer mp, int percent) {
      // The percentage is turned into milliseconds to match the seek bar, whose max is the
      // duration: 40 percent of a 120000 ms video gives 48000.
      bufferedTime = (int) (percent / 100.0f * mp.getDuration());
      if (seekBar != null)
         seekBar.setSecondaryProgress(bufferedTime);
   }

   @Override
   public void onCompletion(MediaPlayer mp) {

      // Completion can fire while the player still reports playing; pause() then also stops the
      // ticker and notifies the listener.
      if (mp.isPlaying()) {
         pause();
      }

      if (isPrepared()) {
         // The listeners fire only when the end position is within 100 ms of the stored duration:
         // with a duration of 60000, a position of 59950 passes and 50000 does not.
         if (Math.abs(mp.getCurrentPosition() - duration) <= 100) {
            if (videoCompleteListener != null) {
               videoCompleteListener.onPlaybackComplete(this);
            }

            if (audioStartListener != null) {
               audioStartListener.onMediaStopped();
            }
         }
      }
      // The button goes back to the play icon after every completion, whatever the position.
      if (playButton != null) {
         playButton.setImageResource(android.R.drawable.ic_media_play);
      }
   }

   @Override
   protected void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      // Detaching stops the progress ticker so it no longer moves the seek bar; the player itself
      // is neither paused nor released here.
      if (mTextureView != null) {
         mTextureView.destroyDrawingCache();
      }
      if (progressUpdater != null) {
         progressUpdater.stop();
      }

   }

   @Override
   public boolean onInfo(MediaPlayer mp, int what, int extra) {
      // Buffering start shows the spinner and buffering end hides it; other info codes are
      // ignored.
      switch (what) {
         case MediaPlayer.MEDIA_INFO_BUFFERING_START:
            showProgress();
            break;

         case MediaPlayer.MEDIA_INFO_BUFFERING_END:
            hideProgress();
            break;
      }

      // Returning false reports the info as not handled.
      return false;
   }

   @Override
   public void onPrepared(MediaPlayer player) {
      // The flag is set first so that play() below takes its start path instead of setting
      // playPending again.
      setPrepared(true);
      // The seek is applied before playback starts, so play begins at the requested position.
      if (seekPending) {
         mediaPlayer.seekTo(seekPosition);
         seekPending = false;
      }
      if (playPending) {
         // A pending play on a view that is not visible stays pending.
         if (getVisibility() == View.VISIBLE) {
            play();
            playPending = false;
         }
      }

      // The video's width and height are known once prepared, so the texture can be fitted now.
      adjustVideoSize();

      // The seek bar works in milliseconds, the same unit as getCurrentPosition and the buffered
      // time.
      seekBar.setMax(player.getDuration());

      this.duration = player.getDuration();

      // The ticker starts after preparation even when playback has not started.
      progressUpdater.start();
      hideProgress();

   }

   @Override
   public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
      // The renderer gets the stored layout size, not the width and height passed with the
      // texture.
      surfaceRenderer = new SurfaceRenderer(getContext(), surface, layoutWidth, layoutHeight, this);
   }

   @Override
   public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
      System.gc();
      surfaceRenderer.release();
      // Returning false tells TextureView not to release the SurfaceTexture itself.
      return false;
   }

   @Override
   public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
   }

   @Override
   public void onSurfaceTextureUpdated(SurfaceTexture surface) {
   }

   @Override
   public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
   }

   @Override
   public void onSurfaceDestroyed() {
   }

   public void seekTo(int position) {
      // Before preparation the position is stored for onPrepared, and preparation is started when
      // no source has been set yet.
      if (prepared) {
         mediaPlayer.seekTo(position);
      } else {
         seekPending = true;
         seekPosition = position;
         // A source already set is still preparing, and onPrepared applies the seek.
         if (!dataSourceSet) {
            prepare(null);
         }
      }
   }

   /**
    * Unlike setLayoutWidth and setLayoutHeight, this applies the new size at once and refits the
    * texture to it.
    */
   public void setLayoutSize(int width, int height) {
      layoutWidth = width;
      layoutHeight = height;
      setLayoutParams(new LayoutParams(width, height));
      adjustVideoSize();
   }

   @Override
   public void onSurfaceAvailable(SurfaceTexture surfaceTexture) {
      // A new Surface is built on each call and handed to the player as its video output.
      mediaPlayer.setSurface(new Surface(surfaceTexture));
   }

   /**
    * Opens a data source
    *
    * @param dataSource
    *           The path of the video
    */
   public void prepare(String dataSource) {
      // Set before the null checks, so it stays true even when no source or player is present;
      // only stop() clears it.
      dataSourceSet = true;
      showProgress();
      // A null argument keeps the stored source, which is how play() and seekTo() reopen it.
      if (dataSource != null) {
         this.dataSource = dataSource;
      }

      if (this.dataSource != null && mediaPlayer != null) {
         try {

            // reset() returns the player to its idle state, which setDataSource requires after an
            // earlier preparation.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(this.dataSource);
            mediaPlayer.setLooping(looping);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Preparation is asynchronous and ends in onPrepared; if one of the calls above
            // throws, the trace is printed and the spinner stays visible.
            mediaPlayer.prepareAsync();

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
    * Initializes the views
    *
    * @param videoPath
    *           Path to the video
    */
   public void initialize(String videoPath, boolean showControls, String dataSourceType) {

      dataSource = videoPath;
      // A path containing @ is rebuilt under the parent of the page base path, keeping only what
      // follows /video/; with base /a/b/pages and source x@y/video/c.mp4 the result is
      // /a/b/video/c.mp4. Such a path must contain /video/, or indexing the split result throws.
      if (dataSource != null && dataSource.contains("@")) {
         String serverBase = new File(HotspotPageBuilder.basePath).getParentFile().getAbsolutePath();
         String[] videoFile = dataSource.split("\\/video\\/");
         dataSource = serverBase + "/video/" + videoFile[1];
      }

      sourceType = dataSourceType;

      // Zero means the panel keeps its inflated height, the thumb is not rescaled and the seek bar
      // gets no side padding.
      int controlHeight = 0;
      layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      layoutInflater.inflate(Layouts.video_player, this);
      mTextureView = (TextureView) findViewById(ViewIds.textureView);
      mTextureView.setKeepScreenOn(true);
      mTextureView.setSurfaceTextureListener(this);
      mediaPlayer = new MediaPlayer();
      noInternetView = findViewById(ViewIds.noInternet);

      progressBar = (ProgressBar) findViewById(ViewIds.videoProgress);

      controlPanel = (ViewGroup) findViewById(ViewIds.controlPanel);
      // With a MATCH_PARENT height there is no pixel value to divide, so the panel height is left
      // alone.
      if (layoutHeight != ViewGroup.LayoutParams.MATCH_PARENT) {

         if (fullscreenLayout) {
            float smallestScreenDP = AppUtils.getSmallestScreenDp(((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)));
            // Screens whose smallest width is below 600 dp get the smaller cap. Example: a height
            // of 240 px at density 2 gives min(100, 40), so 40 px.
            if (smallestScreenDP < 600) {
               controlHeight = (int) Math.min(AppUtils.dpToPixels(50, context), layoutHeight / 6);
            } else {
               controlHeight = (int) Math.min(AppUtils.dpToPixels(70, context), layoutHeight / 6);
            }
         } else {
            controlHeight = (int) Math.min(AppUtils.dpToPixels(50, context), layoutHeight / 6);
         }
         controlPanel.getLayoutParams().height = controlHeight;
      }

      if (controlsVisible) {
         controlPanel.setVisibility(View.VISIBLE);
      } else {
         controlPanel.setVisibility(View.GONE);
      }
      playButton = (ImageButton) findViewById(ViewIds.play);
      playButton.setOnClickListener(playClickListener);
      fullscreenButton = (ImageButton) findViewById(ViewIds.fullscreen);
      if (!fullscreenLayout) {
         fullscreenButton.setOnClickListener(fullscreenClickListener);
      } else {
         fullscreenButton.setVisibility(View.GONE);
      }
      seekBar = (SeekBar) findViewById(ViewIds.timeline);
      if (controlHeight != 0) {
         // The thumb is scaled to a square of the panel height, never taller than the original
         // bitmap: a 40 px panel with a 64 px thumb gives a 40 px thumb.
         Bitmap origBitmap = ((BitmapDrawable) getResources().getDrawable(
               DrawableResources.scrubber_control_normal_holo)).getBitmap();
         controlHeight = Math.min(controlHeight, origBitmap.getHeight());
         Bitmap bitmap = Bitmap.createScaledBitmap(origBitmap, controlHeight, controlHeight, true);
         Drawable seekbarThumb = new BitmapDrawable(getResources(), bitmap);
         seekbarThumb.setBounds(0, 0, seekbarThumb.getIntrinsicWidth(), seekbarThumb.getIntrinsicHeight());
         seekBar.setThumb(seekbarThumb);
      }
      // Half the thumb size on each side keeps the thumb inside the bar at both ends.
      seekBar.setPadding(controlHeight / 2, 0, controlHeight / 2, 0);
      seekBar.setOnSeekBarChangeListener(new TextureSeekListener(this));
      hideProgress();
      // The ticker shares this view's player and seek bar, and pause, stop, detach and onPrepared
      // stop or start it.
      progressUpdater = new TextureProgressTicker(this, mediaPlayer, seekBar, null);
      mTextureView.setOnClickListener(textureClickListener);

   }

   /**
    * Start or resume playback.
    */
   public void play() {
      // A view that was stopped or never prepared reopens its stored source here.
      if (!dataSourceSet) {
         prepare(null);
      }
      // A url source with no network shows the no-internet view and neither plays nor sets
      // playPending.
      if (sourceType != null && sourceType.equals("url") && !AppUtils.isNetworkAvailable(context)) {
         noInternetView.setVisibility(View.VISIBLE);
      } else {
         noInternetView.setVisibility(View.GONE);
         // When not yet prepared the play is recorded and carried out by onPrepared.
         if (isPrepared()) {
            if (playButton != null) {
               playButton.setImageResource(android.R.drawable.ic_media_pause);
            }
            if (mediaPlayer != null) {
               mediaPlayer.start();
            }
            progressUpdater.start();
            // The listener is told through onMediaStarted when playback starts. pause(), stop() and
            // completion call onMediaStopped instead.
            if (audioStartListener != null) {
               audioStartListener.onMediaStarted();
            }
         } else {
            playPending = true;
         }
      }

   }

   /**
    * Pause playback.
    */
   public void pause() {
      // Each pause resets the button icon, stops the ticker and notifies the listener, whatever
      // the player's state.
      if (playButton != null) {
         playButton.setImageResource(android.R.drawable.ic_media_play);
      }

      if (progressUpdater != null) {
         progressUpdater.stop();
      }
      if (mediaPlayer != null) {
         mediaPlayer.pause();
      }

      if (audioStartListener != null) {
         audioStartListener.onMediaStopped();
      }
   }

   /**
    * Stop playback.
    */
   public void stop() {
      if (playButton != null) {
         playButton.setImageResource(android.R.drawable.ic_media_play);
      }

      if (progressUpdater != null) {
         progressUpdater.stop();
      }
      if (mediaPlayer != null) {
         // The player is stopped and reset to idle, and the flags below are cleared so the next
         // play() or seekTo() prepares the stored source again.
         mediaPlayer.stop();
         mediaPlayer.reset();
      }

      if (audioStartListener != null) {
         audioStartListener.onMediaStopped();
      }
      playPending = false;
      prepared = false;
      dataSourceSet = false;
   }

   /**
    * Prepares the media player
    */
   public void preparePlayer() {
      // Only starts preparation; unlike prepare() it sets no data source, looping or listeners.
      if (mediaPlayer != null) {
         mediaPlayer.prepareAsync();
      }
   }

   /**
    * Releases resources used by the underlying {@link MediaPlayer}. It should only be called when the view won't be used again.
    */
   public void release() {
      // The player reference stays set after release.
      if (mediaPlayer != null) {
         mediaPlayer.release();
      }
   }

   /**
    * Synchronized together with setPrepared.
    */
   public synchronized boolean isPrepared() {
      return prepared;
   }

   public Bitmap getBitmap() {
      return mTextureView.getBitmap();
   }

   /**
    * Position in milliseconds, in the same unit as the seek bar.
    */
   public int getCurrentPosition() {
      return mediaPlayer.getCurrentPosition();
   }

   public String getDataSource() {
      return dataSource;
   }

   public int getLayoutHeight() {
      return layoutHeight;
   }

   public int getLayoutWidth() {
      return layoutWidth;
   }

   public TextureView getTextureView() {
      return mTextureView;
   }

   public MediaPlayer getMediaPlayer() {
      return mediaPlayer;
   }

   public PlayerControlListener getOnAudioStartListener() {
      return audioStartListener;
   }

   public PlaybackCompleteListener getOnVideoCompleteListener() {
      return videoCompleteListener;
   }

   public boolean isPlaying() {
      // Reads the player directly and does not consult the prepared flag.
      return mediaPlayer.isPlaying();
   }

   public boolean isAutoPlay() {
      return autoPlay;
   }

   /**
    * Shows the progress bar
    */
   public void showProgress() {
      // bringToFront puts the spinner above the texture and the control panel.
      if (progressBar != null) {
         this.progressBar.setVisibility(View.VISIBLE);
         this.progressBar.bringToFront();
      }
   }

   /**
    * Hides the progress bar
    */
   public void hideProgress() {
      // Relies on initialize having found the progress bar.
      progressBar.setVisibility(View.GONE);
   }

   /**
    * Fits the video inside the layout by aspect ratio. A 1920x1080 video in an 800x600 layout is
    * wider, so it gets 800x450; a 640x480 video has the same ratio and gets 800x600. Before the
    * video size is known both dimensions are 0, the ratio is NaN, the comparison fails and the
    * width becomes 0.
    */
   public void adjustVideoSize() {

      int viewWidth = layoutWidth;
      int viewHeight = layoutHeight;

      float videoRatio = mediaPlayer.getVideoWidth() / (float) mediaPlayer.getVideoHeight();

      float layoutRatio = viewWidth / (float) viewHeight;
      LayoutParams lp = (LayoutParams) mTextureView.getLayoutParams();

      if (videoRatio > layoutRatio) {
         lp.width = viewWidth;
         lp.height = (int) (lp.width / videoRatio);
      } else {
         lp.width = (int) (videoRatio * viewHeight);
         lp.height = viewHeight;
      }

      // Stretching to the full layout replaces the fitted size whatever the ratio.
      if (fillVertically) {
         lp.width = viewWidth;
         lp.height = viewHeight;
      }

      mTextureView.setLayoutParams(lp);
   }

   /**
    * The animator is built on first use and reused; the listener is told at the start of the fade,
    * not at its end.
    */
   public void showControls() {
      controlPanel.setPivotY(controlPanel.getHeight());
      if (showAnimator == null) {
         showAnimator = new AnimatorSet();
         showAnimator.play(ObjectAnimator.ofFloat(controlPanel, View.ALPHA, 0f, 1f));
         showAnimator.addListener(new TextureShowAnimatorListener(this));
         showAnimator.setDuration(200);
      }

      showAnimator.start();

      if (controlVisibilityListener != null) {
         controlVisibilityListener.onControlsVisibilityChanged(true);
      }
   }

   /**
    * The fade is built once and reused; the visibility listener hears of the change before the
    * fade ends.
    */
   public void hideControls() {
      controlPanel.setPivotY(controlPanel.getHeight());

      if (hideAnimator == null) {
         hideAnimator = new AnimatorSet();
         hideAnimator.play(ObjectAnimator.ofFloat(controlPanel, View.ALPHA, 1f, 0f));
         hideAnimator.addListener(new TextureHideAnimatorListener(this));
         hideAnimator.setDuration(200);
      }

      hideAnimator.start();

      if (controlVisibilityListener != null) {
         controlVisibilityListener.onControlsVisibilityChanged(false);
      }
   }

   public void setAutoPlay(boolean autoPlay) {
      // Only stored and returned by isAutoPlay; nothing in this class starts playback from it.
      this.autoPlay = autoPlay;
   }

   public void setDataSource(String dataSource) {
      // Not reopened here: it is used by the next prepare(null), which play() only makes after
      // stop() or before any preparation.
      this.dataSource = dataSource;
   }

   public void setFullscreen(boolean fullscreen) {
      this.fullscreen = fullscreen;
   }

   /**
    * Stored only; neither the layout params nor the texture size change until setLayoutSize or
    * adjustVideoSize runs.
    */
   public void setLayoutHeight(int layoutHeight) {
      this.layoutHeight = layoutHeight;
   }

   public void setLayoutWidth(int layoutWidth) {
      this.layoutWidth = layoutWidth;
   }

   /**
    * @param listener
    *           The listener to be fired whenever the video playback starts
    */
   public void setOnAudioVideoStartListener(PlayerControlListener listener) {
      // This listener is told of every start and stop of playback, not only of audio.
      audioStartListener = listener;
   }

   public void setOnVideoCompleteListener(PlaybackCompleteListener listener) {
      videoCompleteListener = listener;
   }

   /**
    * @param listener
    *           The listener to be fired whenever the controls are shown or hidden
    */
   public void setOncontrolVisibilityChange(ControlsVisibilityListener listener) {
      controlVisibilityListener = listener;
   }

   public synchronized void setPrepared(boolean prepared) {
      this.prepared = prepared;
   }

   public void setRepeat(boolean repeat) {
      // The player receives the looping flag only in prepare(), so a change applies from the next
      // preparation.
      this.looping = repeat;
   }

   /**
    * OnClickListener for the texture view that handles toggling the video controls.
    */
   View.OnClickListener textureClickListener = new TextureControlsToggleListener(this);

   /**
    * OnClickListener for the button that handles toggling play and pause.
    */
   View.OnClickListener playClickListener = new TexturePlayToggleListener(this);

   /**
    * OnClickListener for the button that handles switching to fullscreen
    */
   View.OnClickListener fullscreenClickListener = new TextureFullscreenListener(this);

}

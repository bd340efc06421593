package com.jalrenia.hotspot;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

/** Video player view with its own control panel, backed by a MediaPlayer drawing on a SurfaceView. */
public class SurfaceVideoView extends RelativeLayout implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback {
    /** Layout used to hold the video control panel. */
    ViewGroup controlPanel;

    /** True if controls are enabled. */
    boolean controlsEnabled = true;

    MediaPlayer mediaPlayer;
    SeekBar timeline;

    /** Context used to get resources. */
    protected Context context;

    /** Data source for the video. */
    String dataSource;

    /** Duration of the video, compared with the playback position on completion. */
    private int durationMs = -88;

    /** Stretch the video to fill the layout. */
    private boolean fitVertically = false;

    /** True while the view is shown fullscreen. */
    private boolean fullscreen = false;

    /** True if the view was created as a fullscreen layout. */
    private boolean fullscreenLayout;

    protected LayoutInflater inflater;

    /** True if the video will play in a loop.*/
    boolean looping = false;

    /** Left margin to enforce at the end of the layout animation. */
    int marginLeft = 0;

    /** Top margin to enforce at the end of the layout animation. */
    int marginTop = 0;

    /** Size of this view. */
    private int layoutHeight, layoutWidth;
    private ImageButton playButton;

    /** Button used to switch to and from fullscreen. */
    private ImageButton fullscreenButton;

    /** Id of the hotspot button that belongs to this video. */
    int hotspotButtonId = -1;

    ControlsVisibilityListener controlVisibilityListener = null;

    /** True if the source has been loaded - in which case, reloading DataSource is not required. */
    private boolean sourceLoaded = false;

    /** Visible area of the parent, used for fullscreen sizing. */
    private Rect parentRect = null;

    /** Area to return to when leaving fullscreen. */
    private Rect targetRect = null;

    /** Buffered position in milliseconds. */
    int secondaryProgressMs = 0;

    /** View which displays the video. */
    private SurfaceView surfaceView;

    /** Notified when playback starts or stops. */
    private PlayerControlListener audioStartListener = null;

    /** Start as quickly as possible, once prepared.*/
    private boolean autoPlay = false;

    /** Keeps the timeline in step with playback. */
    private SurfaceProgressTicker controller;

    /** Shown while preparing or buffering. */
    private ProgressBar progressBar;

    /** No internet layout. */
    private View noInternetView;

    /** Start as quickly as possible, once prepared.*/
    private boolean startAfterPrepared = false;

    /** True if the video is prepared for playing. */
    private boolean prepared = false;

    /** Notified when the video has played to the end. */
    private PlaybackCompleteListener videoCompleteListener = null;

    /** True if the video's size is known. */
    private boolean videoSizeKnown = false;

    /** Source type; "url" sources need a network connection. */
    private String sourceType = "";

    /** Holder for the surface. */
    private SurfaceHolder surfaceHolder;

    /** True if a seek is waiting for the player to be prepared. */
    private boolean seekPending;
    private int seekPosition;

    public SurfaceVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Store the context.
        this.context = context;
    }

    public SurfaceVideoView(Context context) {
        super(context);
    }

    /** Create a new view. */
    public SurfaceVideoView(Context context, String source, int width, int height, boolean controlsEnabled, String sourceType, boolean loop, boolean autoPlay, String scale) {
        super(context);
        this.context = context;
        this.layoutWidth=width;
        this.layoutHeight=height;
        this.controlsEnabled=controlsEnabled;
        fullscreenLayout = false;
        this.looping=loop;
        this.autoPlay = autoPlay;
        // Only the exact type "FS_FIT_V", in any case, stretches the surface to the full layout.
        fitVertically = scale.equalsIgnoreCase("FS_FIT_V");
        setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        init(source, controlsEnabled, sourceType);
    }

    /** Create a new view. */
    public SurfaceVideoView(Context context, String source, int width, int height, boolean controlsEnabled, String sourceType, boolean loop, boolean autoPlay, boolean fullScreen) {
        super(context);
        this.context = context;
        this.layoutWidth=width;
        this.layoutHeight=height;
        this.controlsEnabled=controlsEnabled;
        this.fullscreenLayout = fullScreen;
        this.looping=loop;
        this.autoPlay = autoPlay;
        setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        init(source, controlsEnabled, sourceType);
    }

    /** Adjust size to fit the incoming video, while maintaining its original aspect ratio..
     * 
     * <p>Also store the original size so we can reverse the transformation required. 
     */
    public void setSize(int width, int height) {
        layoutWidth = width;
        layoutHeight = height;
        setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        adjustAspectRatio();
    }

    /** Load the source and prepare the player asynchronously. */
    public void prepare(String source) {
        sourceLoaded = true;
        prepared = false;
        // Autoplay only sets the start flag; the actual start happens in onPrepared.
        if(autoPlay) {
            startAfterPrepared = true;
        }

        showProgress();

        if (source != null) {
            dataSource = source;
        }
        try {
            // reset returns the player to its idle state, which setDataSource requires before a
            // new source can be set.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(dataSource);
            mediaPlayer.setLooping(looping);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnVideoSizeChangedListener(this);

            // Asynchronous; onPrepared runs later, and every exception from the setup is only
            // printed, leaving the progress indicator visible.
            mediaPlayer.prepareAsync();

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

    /** Initialise the view. */
    public void init(String videoPath, boolean controlsEnabled, String sourceType) {

        dataSource = videoPath;

        // A source containing "@" is rebuilt under the parent of HotspotPageBuilder.basePath; it
        // must also contain "/video/" or split()[1] throws ArrayIndexOutOfBoundsException.
        if(dataSource != null && dataSource.contains("@")) {
            String basePath=new File (HotspotPageBuilder.basePath).getParentFile().getAbsolutePath();
            String videoFile=dataSource.split("\\/video\\/")[1];
            dataSource =basePath + "/video/" +  videoFile;
        }

        this.sourceType = sourceType;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(Layouts.video_player_grid, this);

        surfaceView = (SurfaceView) findViewById(ViewIds.surfaceView);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setKeepScreenOn (true);
        surfaceHolder.addCallback(this);

        mediaPlayer = new MediaPlayer();
        noInternetView = findViewById(ViewIds.noInternet);
        progressBar = (ProgressBar) findViewById(ViewIds.videoProgress);
        controlPanel=(ViewGroup) findViewById(ViewIds.controlPanel);

        int controlHeight=0;
        // A height of -1 (MATCH_PARENT) leaves the control panel at its inflated height and
        // controlHeight at 0.
        if(layoutHeight != ViewGroup.LayoutParams.MATCH_PARENT) {
            if (fullscreenLayout) {
                // Screens whose smallest width is at least 600 dp get the taller 70 dp panel in
                // fullscreen layouts.
                float smallestDp = AppUtils.getSmallestScreenDp((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));

                if (smallestDp < 600) {
                    // The panel is capped at a sixth of the view's height: a 240 px high view gets
                    // at most 40 px even if 50 dp is larger.
                    controlHeight = (int) Math.min(AppUtils.dpToPixels(50f, context), layoutHeight / 6);

                } else {
                    controlHeight = (int) Math.min(AppUtils.dpToPixels(70f, context), layoutHeight / 6);
                }
            } else {
                controlHeight = (int) Math.min(AppUtils.dpToPixels(50f, context), layoutHeight / 6);
            }

            controlPanel.getLayoutParams().height=controlHeight;
        }

        if(this.controlsEnabled)  {
            controlPanel.setVisibility(View.VISIBLE);
        } else  {
            controlPanel.setVisibility(View.GONE);
        }

        // set the play / pause button state.
        playButton = (ImageButton) findViewById(ViewIds.play);
        playButton.setOnClickListener(playClickListener);

        // Set the fullscreen button state and functionality.
        fullscreenButton =(ImageButton) findViewById(ViewIds.fullscreen);

        if(!fullscreenLayout) {
            fullscreenButton.setOnClickListener(fullscreenClickListener);
        } else {
            fullscreenButton.setVisibility(View.GONE);
        }

        // set the timeline
        timeline = (SeekBar) findViewById(ViewIds.timeline);

        if(controlHeight!=0) {
            Resources res = getResources();
            Bitmap originalBitmap = ((BitmapDrawable) res.getDrawable(DrawableResources.scrubber_control_normal_holo)).getBitmap();
            // The thumb is square and never scaled above the bitmap's own height.
            int thumbSize= Math.min(controlHeight, originalBitmap.getHeight());
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, thumbSize, thumbSize, true);

            Drawable thumb = new BitmapDrawable(getResources(), scaledBitmap);
            thumb.setBounds(0, 0, thumb.getIntrinsicWidth(), thumb.getIntrinsicHeight());

            timeline.setThumb(thumb);
        }
        // Half the panel height is padding on each side, so the thumb is not clipped at either end
        // of the timeline.
        int padding= controlHeight/2;
        timeline.setPadding(padding, 0, padding, 0);

        // respond to timeline taps and movements
        timeline.setOnSeekBarChangeListener(new SurfaceSeekListener(this));

        hideProgress();

        // Keeps the timeline in step with playback.
        controller = new SurfaceProgressTicker(this, mediaPlayer, timeline);

        // Catch clicks on the video surface.
        surfaceView.setOnClickListener(surfaceClickListener);
    }

    /** Pause the video. */
    public void pause() {
        if (playButton != null){
            playButton.setImageResource(android.R.drawable.ic_media_play);
        }
        if (controller != null) {
            controller.stop();
        }

        if(mediaPlayer!=null) {
            mediaPlayer.pause();
        }
        if(audioStartListener != null) {
            // onMediaStopped is called on pause, stop and completion, and onMediaStarted on play.
            audioStartListener.onMediaStopped();
        }
    }

    /** Stop playback and reset the player. */
    public void stop() {
        if (playButton != null){
            playButton.setImageResource(android.R.drawable.ic_media_play);
        }
        if (controller != null) {
            controller.stop();
        }
        try {
            if(mediaPlayer!=null) {
                mediaPlayer.stop();
                // reset after stop lets prepare set a new data source; clearing sourceLoaded makes
                // the next play reload the source.
                mediaPlayer.reset();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(audioStartListener != null) {
            audioStartListener.onMediaStopped();
        }
        startAfterPrepared = false;
        videoSizeKnown = false;
        prepared = false;
        sourceLoaded = false;
    }

    public void prepareMedia() {
        if (mediaPlayer != null) {
            mediaPlayer.prepareAsync();
        }
    }

    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    /** Size the surface to the video's aspect ratio. */
    public  void adjustAspectRatio() {
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        // A zero video height, before the size is known, gives an infinite or NaN proportion.
        float videoProportion = (float) videoWidth / (float) videoHeight;

        // Get the size of the incoming layout:
        int width = layoutWidth;
        int height =  layoutHeight;

        // In fullscreen, fit the parent's visible area instead:
        if (fullscreenLayout ||fullscreen) {


            // The parent's visible rectangle is measured once and reused, so later parent size
            // changes are not picked up.
            if (parentRect == null) {
                parentRect = new Rect();
                ViewGroup parent = ((ViewGroup) getParent());
                parent.getGlobalVisibleRect(parentRect);
            }

            width = parentRect.width();
            height = parentRect.height();
        }

        float screenWidth = width;
        float screenHeight = height;

        float screenProportion = screenWidth / screenHeight;

        LayoutParams lp = (LayoutParams) surfaceView.getLayoutParams();
        // A video wider than the target fills the width: 1920x1080 in 1000x1000 gives 1000x562;
        // otherwise it fills the height.
        if (videoProportion > screenProportion) {
            lp.width = width;
            lp.height = (int) ((float) width / videoProportion);
        } else {
            lp.width = (int) (videoProportion * (float) height);
            lp.height = height;
        }
        // Stretching overrides the aspect fit and may distort the picture.
        if(fitVertically)  {
            lp.width = width;
            lp.height = height;
        }
        surfaceView.setLayoutParams(lp);
    }

    public synchronized boolean isPrepared() {
        return prepared;
    }

    /** Get the current playback position. */
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    /** Data source for the video. */
    public String getDataSource() {
        return dataSource;
    }

    /** Get height of this layout. */
    public int getLayoutHeight() {
        return layoutHeight;
    }

    /** Get width of the this layout. */
    public int getLayoutWidth() {
        return layoutWidth;
    }

    /** Get the media player. */
    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /** Get the callback used to let users know that the video has started. */
    public PlayerControlListener getOnAudioStartListener() {
        return audioStartListener;
    }

    public PlaybackCompleteListener getOnVideoCompleteListener() {
        return videoCompleteListener;
    }

    public boolean	isPlaying() {
        return mediaPlayer.isPlaying();
    }

    /** If true, the player is set to automatically start when prepared. */
    public boolean isAutoPlay() {
        return autoPlay;
    }

    /** Listener for the play / pause button. */
    View.OnClickListener playClickListener = new SurfacePlayPauseListener(this);

    /** Listener for the fullscreen button. */
    public  OnClickListener fullscreenClickListener = new FullScreenClickListener(this);

    /** Listener for clicks on the video surface. */
    View.OnClickListener surfaceClickListener = new ToggleControlsClickListener(this);

    public void exitFullscreen() {
        // Leave fullscreen.
        fullscreen = false;

        // Adjust the size:
        adjustAspectRatio();

        // Move the layout:
        ViewTransitionAnimation layoutMoveAnimation = new ViewTransitionAnimation((ViewGroup) this.getParent(), parentRect.width(), targetRect.width(), parentRect.height(),targetRect.height(), 0.0f, targetRect.left, 0.0f, targetRect.top, 0);

        // Shrink this view back to its layout size.
        ViewTransitionAnimation scaleDown = new ViewTransitionAnimation(this, parentRect.width(), layoutWidth, parentRect.height(), layoutHeight, 0.0f, marginLeft, 0.0f, marginTop);

        scaleDown.setAnimationListener(new TransitionEndListener(this));
        ((ViewGroup) this.getParent()).startAnimation(layoutMoveAnimation);
        this.startAnimation(scaleDown);
    }

    /** Show an progress indicator. */
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.bringToFront();
    }

    /** Hide the progress indicator. */
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);

    }

    /** Animate in the controls. */
    public void showControls() {
        // The pivot is set at the bottom edge before each run; the animators are created once and
        // reused.
        controlPanel.setPivotY(controlPanel.getHeight());
        if (showAnimator == null) {
            showAnimator = new AnimatorSet();
            showAnimator.play(ObjectAnimator.ofFloat(controlPanel, View.ALPHA, 0.0f, 1.0f));
            showAnimator.addListener(new ShowAnimatorListener(SurfaceVideoView.this));
            showAnimator.setDuration(200);
        }
        showAnimator.start();
    }

    /** Hide the controls. */
    public void hideControls() {
        controlPanel.setPivotY(controlPanel.getHeight());
        if (hideAnimator == null) {
            hideAnimator = new AnimatorSet();
            hideAnimator.play(ObjectAnimator.ofFloat(controlPanel, View.ALPHA, 1.0f, 0.0f));
            hideAnimator.addListener(new HideOnAnimationEndListener(SurfaceVideoView.this));
            hideAnimator.setDuration(200);
        }
        hideAnimator.start();
    }

    /** Fades the controls in. */
    private AnimatorSet showAnimator = null;

    /** Fades the controls out. */
    private AnimatorSet hideAnimator = null;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewGroup.LayoutParams params = this.getLayoutParams();
        // RelativeLayout.LayoutParams is checked first; the margins are kept so the exit animation
        // can restore them.
        if (params instanceof LayoutParams) {
            marginLeft = ((LayoutParams) params).leftMargin;
            marginTop  = ((LayoutParams) params).topMargin;
        }  else if (params instanceof LinearLayout.LayoutParams) {
            marginLeft = ((LinearLayout.LayoutParams) params).leftMargin;
            marginTop  = ((LinearLayout.LayoutParams) params).topMargin;
        }
    }

    /** Show how much of the video has been buffered. */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The percentage is converted to milliseconds to match a timeline whose max is the
        // duration: 50% of 60000 ms gives 30000.
        secondaryProgressMs =(int) ((percent/100f) * mp.getDuration());
        if(timeline != null) timeline.setSecondaryProgress(secondaryProgressMs);
    }

    /** Once the movie is finshed, set the play/pause button to representing such. */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp.isPlaying()) {
            pause();
        }
       
        // Notify listeners only if the movie played to the end, within 100ms
        if (isPrepared() && Math.abs(mp.getCurrentPosition() -durationMs) <= 100) {
            if(videoCompleteListener!= null) {
                videoCompleteListener.onPlaybackComplete(this);
            }

            if(audioStartListener!= null) {
                audioStartListener.onMediaStopped();
            }
        }

        if (playButton != null) {
            playButton.setImageResource(android.R.drawable.ic_media_play);
        }

    }

    /** Make sure the timer is stopped just before this is destroyed. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (surfaceView != null)
            surfaceView.destroyDrawingCache();

        if (controller != null)
            controller.stop();

        // Only the reference is dropped; the player is not released here.
        if (mediaPlayer != null)
            mediaPlayer = null;

        surfaceView = null;
        surfaceHolder=null;
        playButton = null;
        timeline = null;
    }

    /** Show an interim progress bar during buffering. */
    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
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

    /** Back exits full screen. */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only Back is taken, and only while fullscreen; other keys keep their normal behaviour.
        if (fullscreen && keyCode == KeyEvent.KEYCODE_BACK) {
            exitFullscreen();
            handled=true;
        }
        return  handled;
    }

    /** Apply any pending seek, and start if requested. */
    @Override
    public void onPrepared(MediaPlayer mp) {
        if(mediaPlayer != null) {
            setPrepared(true);

            // A seek waits for both prepare and a known video size; whichever callback comes last
            // performs it.
            if(seekPending && videoSizeKnown) {
                mediaPlayer.seekTo(seekPosition);
                seekPending = false;
            }

            // Playback is started before the aspect ratio and timeline max are set.
            if(startAfterPrepared) {
                try {
                    play();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            adjustAspectRatio();
            timeline.setMax(mp.getDuration());
            durationMs = mp.getDuration();
            controller.start();

            hideProgress();
        }
    }

    /** Note that the video's size is known, and fit the surface to it. */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Zero sizes are reported when there is no video track or the size is not yet known, so
        // they are ignored.
        if (width != 0 && height != 0) {

            videoSizeKnown = true;
            adjustAspectRatio();

            if(prepared && seekPending) {
                mediaPlayer.seekTo(seekPosition);
                seekPending = false;
            }}
    }

    /** Keep the surface's visibility in step with this view. */
    @Override
    protected void onVisibilityChanged(View changedView,  int visibility) {
        if(surfaceView != null)
        {
            if(visibility==View.GONE) {
                surfaceView.setVisibility(View.GONE);
            } else {
                surfaceView.setVisibility(View.VISIBLE);
            }
        }
    };

    /** Play the movie. */
    public void play() {

        // Loading here starts an asynchronous prepare, so isPrepared is normally false below and
        // the start is deferred.
        if(!sourceLoaded) {
            prepared = false;
            prepare(null);
        }

        // With no network, a "url" source only shows the notice and the start request is not
        // recorded.
        if((sourceType != null) && sourceType.equals("url") && !AppUtils.isNetworkAvailable(context)) {
           noInternetView.setVisibility(View.VISIBLE);
        }
        else {
        	noInternetView.setVisibility(View.GONE);
            if (isPrepared()) {
                startAfterPrepared = false;
                
                playButton.setImageResource(android.R.drawable.ic_media_pause);
                mediaPlayer.start();
                controller.start();

                if (audioStartListener != null) {
                    audioStartListener.onMediaStarted();
                }
            } else {
            	// Start once the player is prepared.
                startAfterPrepared = true;
            }
        }
    }

    /** Seek to the position. */
    public void seekTo(int position) {
        // Before prepare finishes, only the latest position is kept.
        if (prepared && mediaPlayer != null) {
            mediaPlayer.seekTo(position);
        } else {
            seekPosition = position;
            seekPending = true;
            // An already loaded source is still preparing, and onPrepared applies the seek.
            if(!sourceLoaded) {
                prepare(null);
            }
        }
    }

    /** If set to autoplay. */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }



    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public void setHotspotButtonId(int hotspotButtonId) {
        this.hotspotButtonId = hotspotButtonId;
    }

    /** Mute the movie. */
    public void setMute() {
        if(mediaPlayer != null){
            mediaPlayer.setVolume(0, 0);
        }
    }

    /** Listen for the user to start or stop the play button. */
    public void setOnAudioVideoStartListener(PlayerControlListener audioStartListener) {
        this.audioStartListener = audioStartListener;
    }

    /** Listen for change in the visibility if the controls. */
    public void setOnControlVisibilityChange(
            ControlsVisibilityListener controlChangeListener) {
        this.controlVisibilityListener = controlChangeListener;
    }

    /** Set the on complete listener. */
    public void setOnVideoCompleteListener(PlaybackCompleteListener listener) {
        this.videoCompleteListener = listener;
    }

    /** If true, the player has been prepared. */
    public synchronized void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    public void setRepeat(boolean repeat) {
        this.looping = repeat;
    }

    /** Start as soon as ready. */
    public void setStartAfterPrepared(boolean startAfterPrepared) {
        this.startAfterPrepared = startAfterPrepared;
    }

    /** Unmute the movie. */
    public void setUnMute() {
        if(mediaPlayer != null){
            mediaPlayer.setVolume(1, 1);
        }
    }

    /** Listen for and respond to surface changes. */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The surface is attached again on every change, so the player keeps drawing after a
        // resize.
        mediaPlayer.setDisplay(holder);
    }

    /** Prepare the source once the surface exists, but only while this view is visible. */
    @Override 
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The source is loaded only while this view is visible; clearing the display first
        // detaches any earlier surface from the player.
        if(this.getVisibility()==VISIBLE) {
            mediaPlayer.setDisplay(null);
            prepare(dataSource);
            mediaPlayer.setDisplay(surfaceHolder);
        }}

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}

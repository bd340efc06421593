/*
 * Turns one page's hotspot records from MagazineDatabase into a RelativeLayout of HotspotButtons
 * and the asset views they open: image pagers, scroll strips, video and YouTube players, web
 * frames and D-image pagers, plus audio, email and page-jump actions. Rectangles are scaled from
 * page space to the fit size, and each asset view starts hidden until a listener bound to its
 * button shows it. Views that need later care go into per-build lists, which buildPageLayout files
 * under the page number, so resetCollections must run between builds for pages to keep separate
 * lists. The release, trim, pause and resume methods then work around the current page, keeping
 * page - 1 to page + 1.
 */
package com.jalrenia.reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.ViewFlipper;

import com.jalrenia.DrawableResources;
import com.jalrenia.ViewIds;
import com.jalrenia.hotspot.DImagePager;
import com.jalrenia.hotspot.DumbHtml;
import com.jalrenia.hotspot.DumbImage;
import com.jalrenia.hotspot.DumbVideo;
import com.jalrenia.hotspot.EmailAsset;
import com.jalrenia.hotspot.HorizontalPager;
import com.jalrenia.hotspot.HorizontalScrollView;
import com.jalrenia.hotspot.HotspotButton;
import com.jalrenia.hotspot.MyWebView;
import com.jalrenia.hotspot.NumericText;
import com.jalrenia.hotspot.PlayerControlListener;
import com.jalrenia.hotspot.RepeatingTask;
import com.jalrenia.hotspot.SourceEntry;
import com.jalrenia.hotspot.SurfaceVideoView;
import com.jalrenia.hotspot.SurfaceVideoViewMediaPlayerList;
import com.jalrenia.hotspot.TextureVideoView;
import com.jalrenia.hotspot.TextureVideoViewPlaylist;
import com.jalrenia.hotspot.VerticalPager;
import com.jalrenia.hotspot.AutoTransitionControl;
import com.jalrenia.hotspot.VerticalScrollView;
import com.jalrenia.hotspot.WebViewFrame;
import com.jalrenia.hotspot.YoutubeTextureVideoView;
import com.jalrenia.util.AppUtils;
import com.jalrenia.util.VideoHotspotManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class HotspotPageBuilder {
    /**
     * Static, shared by every instance and assigned outside this code. It is attached to pagers,
     * D-image pagers, inline assets and each built page layout at creation time, so it must be
     * assigned before buildPageLayout runs, or those views get a null listener.
     */
    public static View.OnTouchListener touchListener;
    /**
     * Static. init sets it from ReaderActivity.fitSize and each buildPageLayout call sets it again
     * from the fit size passed in, so the most recent build decides the scale every instance sees.
     */
    private static Point screenSize = null;
    /**
     * Issue folder that relative asset paths are joined to with File.separator. It is copied from
     * ReaderActivity.issuePath in init, so later changes to issuePath are not seen until init runs
     * again; being static, the last instance to run init sets it for all.
     */
    public static String basePath = null;
    /**
     * The single audio player, static and so shared by every builder instance. playAudio stops and
     * releases any existing player before creating the next one, and destroy on any instance
     * releases it.
     */
    static MediaPlayer mediaPlayer = null;
    public static PlayerControlListener audioListener = null;
    /**
     * Created anew in each init call for the parent activity; since it is static, the most recent
     * instance's loader replaces any earlier one.
     */
    public static VideoHotspotManager assetLoader = null;
    public static boolean ready = false;
    /**
     * Opened lazily by the first buildPageLayout call with a non-empty page id, then kept open for
     * later pages until destroy closes it.
     */
    private MagazineDatabase repository = null;
    Context context = null;
    private Activity activity = null;
    /**
     * Configured once in init with input sharing, purgeable bitmaps and a 32768-byte (32 KiB)
     * temporary decode buffer.
     */
    private BitmapFactory.Options decodeOptions = null;
    /**
     * Maps a page number to the pagers built for that page: HorizontalPager, VerticalPager and
     * DImagePager views. releaseDistantPages, trimAllCaches and updatePagerPlayback read it.
     */
    private SparseArray<ArrayList<View>> pageViews = null;
    private SparseArray<ArrayList<View>> secondaryViewsByPage = null;
    private SparseArray<ArrayList<View>> scrollViewsByPage = null;
    /**
     * Maps a page number to that page's web views, so the neighbours' web views can be paused and
     * the current page's resumed.
     */
    private SparseArray<ArrayList<MyWebView>> webViewsByPage = null;
    /**
     * Maps a page number to the buttons whose autoplay value is LOAD_ONLY or YES. showButtons and
     * showInteractiveButtons open them, and hideAdjacentButtons stops their timers.
     */
    private SparseArray<ArrayList<HotspotButton>> buttonsByPage = null;
    /**
     * The per-build lists are filled while one page is built and then stored by reference in the
     * matching map, so replacing them in resetCollections is what keeps one page's entries apart
     * from the next.
     */
    private ArrayList<View> pagers = null;
    private ArrayList<View> secondaryViews = null;
    private ArrayList<View> scrollViews = null;
    private ArrayList<MyWebView> webViews = null;
    private ArrayList<HotspotButton> preloadButtons = null;
    ViewFlipper audioFlipper = null;
    /**
     * activeButton, activeFlipper and lastFlipper hold whatever is currently open. stopPlayback
     * clicks each non-null one to close it and then clears the field; the setters and getters
     * below are synchronized.
     */
    HotspotButton activeButton= null;
    ViewFlipper activeFlipper = null;
    private ViewFlipper lastFlipper = null;
    /**
     * Page-space size that hotspot coordinates are measured in. The constructor sets 0, init
     * replaces it with the normalized page size, and buildPageLayout replaces it with the page
     * size it is given before any coordinate is scaled.
     */
    private Float sourceWidth;
    private Float sourceHeight;
    /**
     * Lets page 1 open its preload buttons only on its first build; buildPageLayout clears it
     * right after doing so.
     */
    public boolean initialLoad = true;
    public boolean paused = false;

    /**
     * init does the actual setup and overwrites the zero source size set just above.
     */
    public HotspotPageBuilder(Context context, Activity parent, PlayerControlListener playerCtrlListener) {
        sourceWidth = 0.0F;
        sourceHeight = 0.0F;
        initialLoad = true;
        init(context, parent, playerCtrlListener);
    }

    /**
     * A null or "file"/"file_list" source type turns the path into a path under basePath. An empty
     * source type becomes "file" for a local path or "url" for an http path. Any other source type
     * leaves the path unchanged.
     */
    private View createVideoView(String videoPath, String displayMode, int left, int top, int width, int height, boolean isControlsShow, String sourceType, boolean isRepeat, boolean startImmediately) {
        if (sourceType != null && !sourceType.equals("file") && !sourceType.equals("file_list")) {
            if (sourceType != null && sourceType.equals("")) {
                if (!videoPath.startsWith("http")) {
                    sourceType = "file";
                    videoPath = basePath + File.separator + videoPath;
                } else {
                    sourceType = "url";
                }
            }
        } else {
            videoPath = basePath + File.separator + videoPath;
        }
        View returnedView = null;
        if (displayMode.equalsIgnoreCase("FS_FIT_V")) {
        }

        // FS mode builds no playing view here. A DumbVideo of type 1 carries the path, the
        // controls and repeat flags and the source type for a full-screen player, and also holds
        // the path as its tag.
        if (displayMode.equals("FS")) {
            DumbVideo dumbVideo = new DumbVideo(context);
            dumbVideo.setId(generateViewId());
            dumbVideo.setTag(videoPath);
            dumbVideo.setSource(videoPath);
            dumbVideo.setCtrlShow(isControlsShow);
            dumbVideo.setRepeat(isRepeat);
            dumbVideo.setType(1);
            dumbVideo.setUriType(sourceType);
            returnedView = dumbVideo;
        } else {
            RelativeLayout.LayoutParams videoViewLayoutParams = new RelativeLayout.LayoutParams(width, height);
            videoViewLayoutParams.leftMargin = left;
            videoViewLayoutParams.topMargin = top;
            // A comma-separated path is a playlist. The split runs after the basePath join above,
            // so a value of a.mp4,b.mp4 splits into basePath/a.mp4 and b.mp4.
            String[] videos = videoPath.split(",");

            if (videos.length == 1) {
                // The SurfaceView-based player is chosen only below Android 5.0 (LOLLIPOP) in a
                // package whose name contains "digitalsignage"; every other case uses the
                // TextureView-based player.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && context.getPackageName().contains("digitalsignage")) {
                    returnedView = new SurfaceVideoView(context, videoPath, width, height, isControlsShow, sourceType, isRepeat, startImmediately, displayMode);
                    returnedView.setId(generateViewId());
                    returnedView.setLayoutParams(videoViewLayoutParams);
                    ((SurfaceVideoView)returnedView).setOnAudioVideoStartListener(audioListener);
                } else {
                    returnedView = new TextureVideoView(context, videoPath, width, height, isControlsShow, sourceType, isRepeat, startImmediately, displayMode);
                    returnedView.setId(generateViewId());
                    returnedView.setLayoutParams(videoViewLayoutParams);
                    ((TextureVideoView)returnedView).setOnAudioVideoStartListener(audioListener);
                }
            } else {
                // The same platform rule as for a single video, here choosing between the two
                // playlist players.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && context.getPackageName().contains("digitalsignage")) {
                    returnedView = new SurfaceVideoViewMediaPlayerList(context, videoPath, width, height, isControlsShow, sourceType, isRepeat, startImmediately, displayMode);
                    returnedView.setId(generateViewId());
                    returnedView.setLayoutParams(videoViewLayoutParams);
                    ((SurfaceVideoViewMediaPlayerList)returnedView).setOnAudioVideoStartListener(audioListener);
                } else {
                    returnedView = new TextureVideoViewPlaylist(context, videoPath, width, height, isControlsShow, sourceType, isRepeat, startImmediately, displayMode);
                    returnedView.setId(generateViewId());
                    returnedView.setLayoutParams(videoViewLayoutParams);
                    ((TextureVideoViewPlaylist)returnedView).setOnAudioVideoStartListener(audioListener);
                }
            }
        }
        return returnedView;
    }

    /**
     * Frees what it can from a pager before it leaves the page maps. A DirectionalViewPager only
     * gets its adapter's fragments refreshed. For the vertical, horizontal and D-image pagers,
     * each child's drawing cache is destroyed and all children are removed.
     */
    private static void releaseView(View v) {
        ImageView iv = null;
        Drawable d = null;
        if (v instanceof DirectionalViewPager) {
            ImageFragmentPagerAdapter adapter = (ImageFragmentPagerAdapter)((DirectionalViewPager)v).getAdapter();
            if (adapter != null) {
                // Assumes the adapter of a DirectionalViewPager is an ImageFragmentPagerAdapter,
                // otherwise the cast throws.
                adapter.refreshFragments();
            }
        }

        if (v instanceof VerticalPager) {
            int childCount = ((VerticalPager)v).getChildCount();

            for(int i = 0; i < childCount; ++i) {
                iv = (ImageView)((VerticalPager)v).getVp().getChildAt(i);
                if (iv != null) {
                    // The drawable lookup sits inside a try block, so a drawable that is not a
                    // BitmapDrawable only skips that step; the child's drawing cache is destroyed
                    // either way.
                    try {
                        d = iv.getDrawable();
                        if (d != null) {
                            BitmapDrawable bd = (BitmapDrawable)d;
                            bd.getBitmap();
                        }
                    } catch (Exception ignored) {
                    }

                    iv.destroyDrawingCache();
                }
            }

            ((VerticalPager)v).removeAllViews();
            ((VerticalPager)v).destroyDrawingCache();
            // already released; skip the remaining checks
            v = null;
        }

        if (v instanceof HorizontalPager) {
            int childCount = ((HorizontalPager)v).getChildCount();

            for(int i = 0; i < childCount; ++i) {
                iv = (ImageView)((HorizontalPager)v).getVp().getChildAt(i);
                if (iv != null) {
                    try {
                        d = iv.getDrawable();
                        if (d != null) {
                            BitmapDrawable bd = (BitmapDrawable)d;
                            bd.getBitmap();
                        }
                    } catch (Exception ignored) {
                    }

                    iv.destroyDrawingCache();
                }
            }

            ((HorizontalPager)v).removeAllViews();
            ((HorizontalPager)v).destroyDrawingCache();
            v = null;
        }

        // Unlike the two browse pagers, the D-image pager's children are read straight from the
        // pager rather than from an inner getVp() container.
        if (v instanceof DImagePager) {
            int childCount = ((DImagePager)v).getChildCount();

            for(int i = 0; i < childCount; ++i) {
                iv = (ImageView)((DImagePager)v).getChildAt(i);
                if (iv != null) {
                    iv.destroyDrawingCache();
                }
            }

            ((DImagePager)v).removeAllViews();
            ((DImagePager)v).destroyDrawingCache();
        }

    }

    /**
     * Searches only the activity's own view hierarchy, so a view that has been built but not yet
     * attached is not found; generateViewId relies on this lookup.
     */
    private View findView(int ident) {
        return this.activity.findViewById(ident);
    }

    /**
     * Keeps the aspect ratio while fixing the height, rounding the width down. For a 2000 x 500
     * size and height 250: 2000 / 500 * 250 = 1000. The division is done in float, so a zero sz.y
     * throws no ArithmeticException.
     */
    public Point scaleToHeight(Point sz, int newHeight) {
        int newWidth = (int) Math.floor((float) sz.x / (float)sz.y * (float)newHeight);
        return new Point(newWidth, newHeight);
    }

    /**
     * Hides the D-image container until its button's DImagePagerListener shows it, and passes
     * along the open delay. The button is returned, but buildPageLayout ignores the result.
     */
    public View bindDImageClick(BookSettings settings, HotspotButton button, View hotspotView) {
        hotspotView.setVisibility(View.GONE);
        button.setHotspotAssetId(hotspotView.getId());
        button.setOpenDelay(settings.getOpenDelay());
        button.setOnHotspotButtonClickListener(new DImagePagerListener(this, hotspotView, settings));
        return button;
    }

    /**
     * FS returns a DumbHtml of type 2 that carries only the URL as its tag. Any other target
     * builds a WebViewFrame at the given rectangle holding a web view, a centred spinner handed to
     * ReaderWebViewClient and, optionally, a close button. The web view is recorded in webViews so
     * that buildPageLayout files it under the page.
     */
    public View createWebFrame(String url, String target, int left, int top, int width, int height) {
        View v = null;

        if (target.equals("FS")) {
            DumbHtml dumbHtml = new DumbHtml(context);
            dumbHtml.setType(2);
            dumbHtml.setTag(url);
            v = dumbHtml;
        } else {
            WebViewFrame decor = new WebViewFrame(context);
            MyWebView webview = new MyWebView(context);
            webViews.add(webview);
            RelativeLayout.LayoutParams decorLayoutParams = new RelativeLayout.LayoutParams(width, height);
            decorLayoutParams.width = width;
            decorLayoutParams.height = height;
            decorLayoutParams.leftMargin = left;
            decorLayoutParams.topMargin = top;
            decor.setLayoutParams(decorLayoutParams);
            decor.setBackgroundColor(Color.TRANSPARENT);
            ProgressBar pb = new ProgressBar(context, null, android.R.attr.progressBarStyle);
            RelativeLayout.LayoutParams pbLayoutParams = new RelativeLayout.LayoutParams(WebViewFrame.LayoutParams.WRAP_CONTENT, WebViewFrame.LayoutParams.WRAP_CONTENT);
            pbLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            pb.setLayoutParams(pbLayoutParams);
            RelativeLayout.LayoutParams webviewLayoutParams = new RelativeLayout.LayoutParams(WebViewFrame.LayoutParams.WRAP_CONTENT, WebViewFrame.LayoutParams.MATCH_PARENT);
            webviewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            webview.setLayoutParams(webviewLayoutParams);
            // JavaScript and DOM storage are enabled and local files can be read, while pages
            // loaded from file URLs may not reach other file URLs or other origins.
            webview.getSettings().setJavaScriptEnabled(true);
            webview.getSettings().setDomStorageEnabled(true);
            webview.getSettings().setLoadWithOverviewMode(true);
            webview.getSettings().setUseWideViewPort(true);
            webview.getSettings().setAllowFileAccess(true);
            webview.getSettings().setAllowFileAccessFromFileURLs(false);
            webview.getSettings().setAllowUniversalAccessFromFileURLs(false);

            webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            webview.setScrollbarFadingEnabled(false);
            webview.getSettings().setPluginState(WebSettings.PluginState.ON);

            webview.setWebChromeClient(new ReaderChromeClient(this));
            webview.setWebViewClient(new ReaderWebViewClient(this, pb));

            String setUrl = url;
            if (url.startsWith("html/")) {
                setUrl = "file://" + ReaderActivity.issuePath + "/" + url;
            }

            webview.setTag(setUrl);
            webview.loadUrl(setUrl);
            webview.setVisibility(View.VISIBLE);
            // Children are added in drawing order: the web view first, then the spinner above it,
            // then the close button on top.
            decor.addView(webview);
            decor.addView(pb);
            // The close button is added only while page flipping is enabled, and its listener
            // receives the whole frame. Its 30 dp size is converted to pixels for this device, and
            // it is pinned to the frame's top-right corner.
            if (ReaderActivity.pageFlipEnabled) {

                ImageView closeButton = new ImageView(context);
                closeButton.setPadding(0, 5, 5, 0);
                closeButton.setAdjustViewBounds(true);
                closeButton.setId(generateViewId());
                closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
                closeButton.setImageResource(DrawableResources.html_close_button);

                int sizeInPixels = (int)AppUtils.dpToPixels(30.0f, context);
                RelativeLayout.LayoutParams closeButtonLayoutParams = new RelativeLayout.LayoutParams(sizeInPixels, sizeInPixels);
                closeButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
                closeButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
                closeButton.setBackgroundColor(Color.TRANSPARENT);
                closeButton.setOnClickListener(new WebViewFrameClickListener(this, decor));
                closeButton.setLayoutParams(closeButtonLayoutParams);

                decor.addView(closeButton);
            }

            v = decor;
        }

        return v;
    }

    /**
     * FS returns a DumbHtml of type 1 holding the value as its tag. Any other target places a
     * YoutubeTextureVideoView at the rectangle, which reports starts to audioListener.
     * buildPageLayout passes the whole asset string, the one containing youtube.com, as videoId.
     */
    public View createYoutubeView(String videoId, String target, int left, int top, int width, int height, boolean isControlsShow, boolean isRepeat, boolean startImmediately) {
        View v = null;
        if (target.equals("FS")) {
            DumbHtml dumbHtml = new DumbHtml(context);
            dumbHtml.setType(1);
            dumbHtml.setTag(videoId);
            v = dumbHtml;
        } else {
            RelativeLayout.LayoutParams videoViewLayoutParams = new RelativeLayout.LayoutParams(width, height);
            videoViewLayoutParams.leftMargin = left;
            videoViewLayoutParams.topMargin = top;
            v = new YoutubeTextureVideoView(context, videoId, width, height, isControlsShow, isRepeat, startImmediately);
            v.setId(this.generateViewId());
            v.setLayoutParams(videoViewLayoutParams);
            ((YoutubeTextureVideoView)v).setOnAudioVideoStartListener(audioListener);
        }
        return v;
    }

    /**
     * Builds a RelativeLayout at the given rectangle that holds a DImagePager with one empty
     * ImageView per source entry, a hidden SeekBar from 0 to 360 that feeds the pager, and a
     * centred spinner with the fixed id ViewIds.layoutProgressDImagepager. The container's tag is
     * the pager and the pager's tag is the source array; the pager, not the container, is what
     * goes into pagers.
     */
    public View createDImagePager(String[] source, int left, int top, int width, int height, boolean repeat, boolean autoStart, int duration, int delay) {
        int sourceLength = source.length;
        // Both values use integer division before becoming floats. With 4 sources and width 1000:
        // coeff = 4 + 2 = 6, step = 1000 / 6 = 166.0, and the page ratio set below is 1000 / 4 =
        // 250.
        int coeff = sourceLength + sourceLength / 2;
        float step = width / coeff;

        RelativeLayout.LayoutParams dImageLayoutParams = new RelativeLayout.LayoutParams(width, height);
        RelativeLayout relativeLayout = new RelativeLayout(this.context);
        DImagePager dImagePager = new DImagePager(this.context, sourceLength, coeff, step, repeat);
        dImagePager.setOnTouchListener(touchListener);
        dImageLayoutParams.leftMargin = left;
        dImageLayoutParams.topMargin = top;
        dImagePager.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        relativeLayout.setLayoutParams(dImageLayoutParams);
        relativeLayout.addView(dImagePager);
        relativeLayout.setBackgroundColor(this.context.getResources().getColor(android.R.color.transparent));
        SeekBar seekBar = new SeekBar(this.context);
        RelativeLayout.LayoutParams seekBarLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        seekBarLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        seekBar.setLayoutParams(seekBarLayoutParam);
        seekBar.setMax(360);
        seekBar.setProgress(1);
        seekBar.setVisibility(View.GONE);
        seekBar.setBackgroundColor(Color.TRANSPARENT);
        seekBar.setOnSeekBarChangeListener(dImagePager);
        dImagePager.setSeekBar(seekBar);
        dImagePager.setPageRatio(width / sourceLength);
        relativeLayout.setTag(dImagePager);
        dImagePager.setTag(source);

        for(int i = 0; i < sourceLength; ++i) {
            ImageView imageView = new ImageView(this.context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            dImagePager.addView(imageView);
        }

        dImagePager.setOffscreenPageLimit(sourceLength);
        // Without autoStart the pager gets no RepeatingTask and no transition delay.
        if (autoStart) {
            dImagePager.setAutoTransitionRunnable(new RepeatingTask(duration, dImagePager));
            dImagePager.setTransitionDelay(delay);
        }

        this.pagers.add(dImagePager);
        relativeLayout.addView(seekBar);
        RelativeLayout pbLayout = new RelativeLayout(this.context);
        pbLayout.setId(ViewIds.layoutProgressDImagepager);
        RelativeLayout.LayoutParams pbLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        pbLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        pbLayout.setLayoutParams(pbLayoutParams);
        ProgressBar pb = new ProgressBar(this.context);
        ViewGroup.LayoutParams vil = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pb.setLayoutParams(vil);
        pbLayout.addView(pb);
        relativeLayout.addView(pbLayout);
        return relativeLayout;
    }

    /**
     * The view is chosen by displayMode: EB_SCRL_H and EB_SCRL_V build scroll strips of image
     * views, EB_BRWS_H and EB_BRWS_V build swipe pagers, FS builds a DumbImage placeholder, and
     * any other mode builds one hotspot ImageView at the rectangle. Every branch keeps the source
     * array, or its wrapped copy, as the view's tag. Strips go into scrollViews and browse pagers
     * into pagers, while the FS and default views are recorded in neither.
     */
    public View createPagerView(String[] source, String displayMode, int left, int top, int width, int height, boolean repeat, boolean autoStart, String transitionStyle, int duration, int delay, String showIconStr) {
        View retView = null;
        if (displayMode.equals("EB_SCRL_H")) {
            retView = new HorizontalScrollView(context);
            RelativeLayout.LayoutParams scrollLayoutParams = new RelativeLayout.LayoutParams(width, height);
            scrollLayoutParams.leftMargin = left;
            scrollLayoutParams.topMargin = top;
            retView.setLayoutParams(scrollLayoutParams);
            ((HorizontalScrollView)retView).setHorizontalFadingEdgeEnabled(false);
            ((HorizontalScrollView)retView).setHorizontalScrollBarEnabled(false);
            LinearLayout scrollInnerContainer = new LinearLayout(context);
            scrollInnerContainer.setOrientation(LinearLayout.HORIZONTAL);
            ViewGroup.LayoutParams  scrollInnerContainerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            scrollInnerContainer.setLayoutParams(scrollInnerContainerLayoutParams);

            for (String s : source) {
                // Each image's size is read from its file and scaled to the strip height before
                // any ImageView is made. The image views get a size but no content here.
                String srcPath = basePath + File.separator + s;

                Point origSize = AppUtils.getScaledDimensionsByHeight(srcPath, height);
                // The 1024-pixel limit applies to the width after scaling to the strip height.
                // Each tile from splitIntoTiles is scaled to the height again and tagged SPLIT,
                // and the tiles sit side by side in the inner LinearLayout.
                if (origSize.x > 1024) {
                    // wide images are split into several tiles
                    ArrayList<Point> splitSizes = AppUtils.splitIntoTiles(origSize, "horizontal");
                    Iterator tileIterator = splitSizes.iterator();

                    while(tileIterator.hasNext()) {
                        Point rect = (Point)tileIterator.next();
                        Point newSize = scaleToHeight(rect, height);
                        ImageView splittedImageView = new ImageView(context);
                        splittedImageView.setLayoutParams(new LinearLayout.LayoutParams(newSize.x, newSize.y));
                        splittedImageView.setAdjustViewBounds(true);
                        splittedImageView.setTag("SPLIT");
                        scrollInnerContainer.addView(splittedImageView);
                    }
                } else {
                    Point newDimensions = scaleToHeight(origSize, height);
                    ImageView sourceImageView = new ImageView(context);
                    sourceImageView.setLayoutParams(new LinearLayout.LayoutParams(newDimensions.x, newDimensions.y));
                    sourceImageView.setAdjustViewBounds(true);
                    scrollInnerContainer.addView(sourceImageView);
                }
            }

            retView.setTag(source);
            ((HorizontalScrollView)retView).addView(scrollInnerContainer);
            // The scroller gets a RepeatingTask built from duration, plus the separate start
            // delay, only when autoStart is on.
            if (autoStart) {
                RepeatingTask task = new RepeatingTask(duration, (HorizontalScrollView)retView);
                ((HorizontalScrollView)retView).setAutoTransitionRunnable(task);
                ((HorizontalScrollView)retView).setTransitionDelay(delay);
            }

            this.scrollViews.add(retView);
        } else if (displayMode.equals("EB_SCRL_V")) {
            retView = new VerticalScrollView(context);
            RelativeLayout.LayoutParams scrollLayoutParams = new RelativeLayout.LayoutParams(width, height);
            scrollLayoutParams.leftMargin = left;
            scrollLayoutParams.topMargin = top;
            retView.setLayoutParams(scrollLayoutParams);
            ((VerticalScrollView)retView).setVerticalFadingEdgeEnabled(false);
            ((VerticalScrollView)retView).setVerticalScrollBarEnabled(false);
            LinearLayout scrollInnerContainer = new LinearLayout(context);
            scrollInnerContainer.setOrientation(LinearLayout.VERTICAL);
            ViewGroup.LayoutParams  scrollInnerContainerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            scrollInnerContainer.setLayoutParams(scrollInnerContainerLayoutParams);

            for (String s : source) {
                String srcPath = basePath + File.separator + s;

                // Mirrors the horizontal strip with the axes swapped: images are scaled to the
                // strip width, those taller than 1024 pixels after scaling are tiled, and each
                // piece is scaled back to the width.
                Point origSize = AppUtils.getScaledDimensionsByWidth(srcPath, width);
                if (origSize.y > 1024) {
                    // tall images are split into several tiles
                    ArrayList<Point> splitSizes = AppUtils.splitIntoTiles(origSize, "vertical");
                    Iterator tileIterator = splitSizes.iterator();

                    while(tileIterator.hasNext()) {
                        Point rect = (Point)tileIterator.next();
                        Point newSize = scaleToWidth(rect, width);
                        ImageView splittedImageView = new ImageView(context);
                        splittedImageView.setLayoutParams(new LinearLayout.LayoutParams(newSize.x, newSize.y));
                        splittedImageView.setAdjustViewBounds(true);
                        splittedImageView.setTag("SPLIT");
                        scrollInnerContainer.addView(splittedImageView);
                    }
                } else {
                    Point newDimensions = scaleToWidth(origSize, width);
                    ImageView sourceImageView = new ImageView(context);
                    sourceImageView.setLayoutParams(new LinearLayout.LayoutParams(newDimensions.x, newDimensions.y));
                    sourceImageView.setAdjustViewBounds(true);
                    scrollInnerContainer.addView(sourceImageView);
                }
            }

            retView.setTag(source);
            ((VerticalScrollView)retView).addView(scrollInnerContainer);
            if (autoStart) {
                RepeatingTask task = new RepeatingTask(duration, (VerticalScrollView)retView);
                ((VerticalScrollView)retView).setAutoTransitionRunnable(task);
                ((VerticalScrollView)retView).setTransitionDelay(delay);
            }

            this.scrollViews.add(retView);
        } else if (displayMode.equals("EB_BRWS_H")) {
            retView = new HorizontalPager(context);
            retView.setId(this.generateViewId());
            // This tag is replaced below in both cases, by the wrapped array when repeating or by
            // the same source otherwise.
            retView.setTag(source);
            if (showIconStr != null) {
                ((HorizontalPager)retView).setShowIndicator(showIconStr.equalsIgnoreCase("yes"));
            }

            String[] extSrc;
            if (repeat) {
                // surround the pages with the last and first entries so the pager can wrap around
                LinkedList<String> arr = new LinkedList();
                for (String s : source) {
                    arr.add(s);
                }

                // For a source of a, b, c the tag becomes c, a, b, c, a: five entries, with the
                // real pages at positions 1 to 3. A single entry x becomes x, x, x.
                arr.add(0, source[source.length - 1]);
                arr.add(source[0]);
                String[] convertedToStringList = new String[arr.size()];
                extSrc = arr.toArray(convertedToStringList);
                retView.setTag(extSrc);
                ((HorizontalPager)retView).setOnPageChangeListener();
            } else {
                retView.setTag(source);
            }

            ((HorizontalPager)retView).setRepeat(repeat);
            if (autoStart) {
                RepeatingTask task = new RepeatingTask(duration, (HorizontalPager)retView);
                ((HorizontalPager)retView).setAutoTransitionRunnable(task);
                ((HorizontalPager)retView).setTransitionDelay(delay);
            }

            RelativeLayout.LayoutParams horizontalPagerLayoutParams = new RelativeLayout.LayoutParams(width, height);
            horizontalPagerLayoutParams.leftMargin = left;
            horizontalPagerLayoutParams.topMargin = top;
            retView.setLayoutParams(horizontalPagerLayoutParams);
            pagers.add(retView);
        } else if (displayMode.equals("EB_BRWS_V")) {
            // Works like the horizontal pager, except that the tag is set only inside the repeat
            // branches and the change listener is started through initPageChangeListener.
            retView = new VerticalPager(context);
            retView.setId(this.generateViewId());
            if (showIconStr != null) {
                ((VerticalPager)retView).setShowIndicator(showIconStr.equalsIgnoreCase("yes"));
            }

            if (repeat) {
                // surround the pages with the last and first entries so the pager can wrap around
                LinkedList<String> arr = new LinkedList();
                for (String s : source) {
                    arr.add(s);
                }

                arr.add(0, source[source.length - 1]);
                arr.add(source[0]);
                String[] convertedToStringList = new String[arr.size()];
                String[] extSrc = arr.toArray(convertedToStringList);
                retView.setTag(extSrc);
                ((VerticalPager)retView).initPageChangeListener();
            } else {
                retView.setTag(source);
            }

            ((VerticalPager)retView).setRepeat(repeat);
            if (autoStart) {
                RepeatingTask task = new RepeatingTask(duration, (VerticalPager)retView);
                ((VerticalPager)retView).setAutoTransitionRunnable(task);
                ((VerticalPager)retView).setTransitionDelay(delay);
            }

            RelativeLayout.LayoutParams verticalPagerLayoutParams = new RelativeLayout.LayoutParams(width, height);
            verticalPagerLayoutParams.leftMargin = left;
            verticalPagerLayoutParams.topMargin = top;
            retView.setLayoutParams(verticalPagerLayoutParams);
            pagers.add(retView);
        } else if (displayMode.equals("FS")) {
            // Holds the settings for a full-screen viewer but is neither placed nor recorded.
            // Unlike the pager branches, showIconStr is not checked for null here, so a null value
            // throws NullPointerException.
            retView = new DumbImage(context);
            retView.setTag(source);
            ((DumbImage)retView).setRepeat(repeat);
            ((DumbImage)retView).setAutoTransition(autoStart);
            ((DumbImage)retView).setTransitionStyle(transitionStyle);
            ((DumbImage)retView).setTransitionDuration(duration);
            ((DumbImage)retView).setTransitionDelay(delay);
            ((DumbImage)retView).setImageIndicator(showIconStr.equalsIgnoreCase("yes"));
        } else {
            // Fully qualified, because the bare name ImageView in this class refers to
            // android.widget.ImageView.
            retView = new com.jalrenia.hotspot.ImageView(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            layoutParams.leftMargin = left;
            layoutParams.topMargin = top;
            retView.setLayoutParams(layoutParams);
            retView.setTag(source);
        }

        return retView;
    }

    /**
     * Keeps the aspect ratio while fixing the width, rounding the height down. For 800 x 1200 and
     * width 400: 1200 / 800 * 400 = 600.
     */
    public Point scaleToWidth(Point originalSize, int newWidth) {
        int newHeight = (int) Math.floor((float)originalSize.y / (float)originalSize.x * (float)newWidth);
        return new Point(newWidth, newHeight);
    }

    /**
     * Returns null for an empty page id or for a page with no hotspot records; otherwise it
     * returns a layout of the fit size holding every button and inline asset. Being synchronized,
     * two builds on one instance never interleave their use of the shared per-build lists. A page
     * id that is not an integer throws NumberFormatException.
     */
    public synchronized RelativeLayout buildPageLayout(String pageId, Context context, float pageWidth, float pageHeight, float fitWidth, float fitHeight) {
        screenSize = new Point( (int)fitWidth, (int)fitHeight );
        RelativeLayout pageLayout = null;
        if (!pageId.equals("")) {
            if (this.repository == null) {
                this.repository = MagazineDatabase.getInstance(context, ReaderActivity.magName);
                this.repository.open();
            }

            List<BookSettings> settingsList = this.repository.getItemsForPage(Integer.parseInt(pageId));
            if (settingsList.size() > 0) {
                pageLayout = new RelativeLayout(this.context);
                pageLayout.setLayoutParams(new RelativeLayout.LayoutParams(screenSize.x, screenSize.y));
                this.sourceWidth = pageWidth;
                this.sourceHeight = pageHeight;
                Iterator iterator = settingsList.iterator();

                // The outer loop runs its body once and leaves through the break at its end; only
                // the inner loop walks the records.
                while(true) {
                    BookSettings settings;
                    View view;
                    while(iterator.hasNext()) {
                        settings = (BookSettings)iterator.next();
                        // Converts page-space coordinates into screen pixels. For example, with a
                        // screen width of 1080, sourceWidth of 768 and a stored value of 384, the
                        // result is 1080 / 768 * 384 = 540.
                        int left = (int)((float)screenSize.x / this.sourceWidth * (float)settings.getIconX());
                        int top = (int)((float)screenSize.y / this.sourceHeight * (float)settings.getIconY());
                        // Positions are truncated while sizes are rounded up. With a 1080-wide
                        // screen and sourceWidth 768, an icon at x 100 with width 100 gives left =
                        // 140 (140.625 truncated) and width = 141, so a scaled hotspot is never
                        // narrower than its exact size.
                        int width = (int) Math.ceil((float) screenSize.x / this.sourceWidth * (float)settings.getIconWidth());
                        int height = (int) Math.ceil((float) screenSize.y / this.sourceHeight * (float)settings.getIconHeight());
                        // The asset has its own rectangle, which can differ from the button's.
                        int filledLeft = (int)((float)screenSize.x / this.sourceWidth * (float)settings.getAssetX());
                        int filledTop = (int)((float)screenSize.y / this.sourceHeight * (float)settings.getAssetY());
                        int filledWidth = (int)Math.ceil(screenSize.x / this.sourceWidth * (float)settings.getAssetWidth());
                        int filledHeight = (int)Math.ceil(screenSize.y / this.sourceHeight * (float)settings.getAssetHeight());
                        // The icon images for the button's two states are joined to basePath.
                        HotspotButton button = new HotspotButton(this.context, left, top, width, height, basePath + File.separator + settings.getIconBefore(), basePath + File.separator + settings.getIconAfter());
                        String displayMode;

                        // Records are dispatched by their type string; an unknown type adds
                        // nothing to the layout.
                        if (settings.getType().equals("image")) {
                            view = this.createPagerView(settings.getAsset().split(","), settings.getDisplayMode(), filledLeft, filledTop, filledWidth, filledHeight, settings.isRepeat(), settings.isTransition(), settings.getTransitionType(), settings.getTransitionDuration(), settings.getTransitionDelay(), settings.getShowIndex());
                            // Binding runs before the view is added. In FS mode the asset view
                            // stays out of the layout. In other modes touchListener is set
                            // afterwards, on a browse pager's inner container or else on the view
                            // itself, and on the view itself it replaces any listener
                            // bindViewClick set there.
                            this.bindViewClick(settings, button, view, false);
                            pageLayout.addView(button);
                            displayMode = settings.getDisplayMode();
                            if (!displayMode.equals("FS")) {
                                if (view instanceof HorizontalPager) {
                                    ((HorizontalPager)view).getVp().setOnTouchListener(touchListener);
                                } else if (view instanceof VerticalPager) {
                                    ((VerticalPager)view).getVp().setOnTouchListener(touchListener);
                                } else {
                                    view.setOnTouchListener(touchListener);
                                }

                                pageLayout.addView(view);
                            }
                        } else if (settings.getType().equals("video")) {
                            // Any asset containing youtube.com after its first character goes to
                            // the YouTube player; an asset that starts with youtube.com does not,
                            // because indexOf then returns 0.
                            Boolean isYoutube = settings.getAsset().indexOf("youtube.com") > 0;
                            // Playback starts immediately unless the autoplay value is exactly "NO".
                            // A null autoplay value throws here.
                            boolean startImmediately = !settings.getAutoplay().equals("NO");
                            // Controls are shown only when the control value is exactly SHOW; any
                            // other value hides them.
                            boolean isControlsShow = settings.getAssetControl().equals("SHOW");
                            if (!isYoutube) {
                                view = this.createVideoView(settings.getAsset(), settings.getDisplayMode(), filledLeft, filledTop, filledWidth, filledHeight, isControlsShow, settings.getVideoType(), settings.isRepeat(), startImmediately);
                                this.bindVideoClick(settings, button, view);
                                // A full-screen DumbVideo gets the close delay instead of the
                                // touch listener. Unlike the image and html placeholders, it is
                                // still added to the layout, hidden by bindVideoClick.
                                if (view instanceof DumbVideo) {
                                    ((DumbVideo)view).setCloseDelay(settings.getCloseDelay());
                                } else {
                                    view.setOnTouchListener(touchListener);
                                }

                                pageLayout.addView(view);
                            } else {
                                view = this.createYoutubeView(settings.getAsset(), settings.getDisplayMode(), filledLeft, filledTop, filledWidth, filledHeight, isControlsShow, settings.isRepeat(), startImmediately);
                                this.bindYoutubeClick(settings, button, view);
                                view.setOnTouchListener(touchListener);
                                pageLayout.addView(view);
                            }

                            // In both video cases the button is added after the asset, so it is
                            // drawn above it; for the image, html and D-image types the asset is
                            // added last and drawn above its button.
                            pageLayout.addView(button);
                        } else if (settings.getType().equals("audio")) {
                            // Audio has no view of its own. The SourceEntry holds the
                            // issue-relative path and the repeat flag and is handed to the
                            // button's AudioHotspotListener.
                            this.bindAudioClick(settings, button, new SourceEntry(basePath + File.separator + settings.getAsset(), settings.isRepeat()));
                            pageLayout.addView(button);
                        } else if (settings.getType().equals("html")) {
                            view = this.createWebFrame(settings.getAsset(), settings.getDisplayMode(), filledLeft, filledTop, filledWidth, filledHeight);
                            this.bindHtmlClick(settings, button, view);
                            pageLayout.addView(button);
                            displayMode = settings.getDisplayMode();
                            if (!displayMode.equals("FS")) {
                                view.setOnTouchListener(touchListener);
                                pageLayout.addView(view);
                            }
                        } else if (settings.getType().equals("popup_image")) {
                            view = this.createPagerView(settings.getAsset().split(","), settings.getDisplayMode(), filledLeft, filledTop, filledWidth, filledHeight, settings.isRepeat(), settings.isTransition(), settings.getTransitionType(), settings.getTransitionDuration(), settings.getTransitionDelay(), settings.getShowIndex());
                            this.bindViewClick(settings, button, view, true);
                            pageLayout.addView(button);
                            displayMode = settings.getDisplayMode();
                            if (!displayMode.equals("FS")) {
                                if (view instanceof HorizontalPager) {
                                    ((HorizontalPager)view).getVp().setOnTouchListener(touchListener);
                                } else if (view instanceof VerticalPager) {
                                    ((VerticalPager)view).getVp().setOnTouchListener(touchListener);
                                } else {
                                    view.setOnTouchListener(touchListener);
                                }

                                pageLayout.addView(view);
                            }
                        } else if (settings.getType().equals("animated_image_overlay")) {
                        } else if (settings.getType().equals("email")) {
                            // Email and page-jump buttons only carry data objects for their
                            // listeners; no asset view is made for them.
                            this.bindEmailClick(settings, button, new EmailAsset(settings.getAsset(), settings.getEmailSubject(), settings.getEmailBody(), settings.getEmailAttachmentArray()));
                            pageLayout.addView(button);
                        } else if (settings.getType().equals("jump_to_page")) {
                            this.bindJumpClick(settings, button, new NumericText(settings.getAsset()));
                            pageLayout.addView(button);
                        } else if (settings.getType().equals("D-image")) {
                            // D-image is always inline: it ignores displayMode, and its container
                            // is always added to the layout.
                            view = this.createDImagePager(settings.getAsset().split(","), filledLeft, filledTop, filledWidth, filledHeight, settings.isRepeat(), settings.isTransition(), settings.getTransitionDuration(), settings.getTransitionDelay());
                            this.bindDImageClick(settings, button, view);
                            pageLayout.addView(button);
                            view.setOnTouchListener(touchListener);
                            pageLayout.addView(view);
                        }

                        // Buttons whose autoplay value is LOAD_ONLY or YES are registered so
                        // showButtons can open them automatically. Their click sound is muted
                        // because that open is not a user tap.
                        if (button != null && settings.getAutoplay() != null && (settings.getAutoplay().equals("LOAD_ONLY") || settings.getAutoplay().equals("YES"))) {
                            button.setSoundEffectsEnabled(false);
                            this.preloadButtons.add(button);
                        }
                    }

                    // Each per-build list is filed under the page only when it is non-empty. The
                    // list is stored by reference, so unless resetCollections replaces it before
                    // the next build, a later page adds to the same object filed here.
                    if (!this.pagers.isEmpty()) {
                        this.pageViews.put(Integer.parseInt(pageId), this.pagers);
                    }

                    if (!this.secondaryViews.isEmpty()) {
                        this.secondaryViewsByPage.put(Integer.parseInt(pageId), this.secondaryViews);
                    }

                    if (!this.scrollViews.isEmpty()) {
                        this.scrollViewsByPage.put(Integer.parseInt(pageId), this.scrollViews);
                    }

                    if (!this.webViews.isEmpty()) {
                        this.webViewsByPage.put(Integer.parseInt(pageId), this.webViews);
                    }

                    if (!this.preloadButtons.isEmpty()) {
                        this.buttonsByPage.put(Integer.parseInt(pageId), this.preloadButtons);
                    }

                    // Only the first build of page 1 opens its preload buttons here; clearing
                    // initialLoad keeps later rebuilds of page 1 from opening them again.
                    if (pageId.equals("1") && this.initialLoad) {
                        this.showButtons(1);
                        this.initialLoad = false;
                    }

                    pageLayout.setOnTouchListener(touchListener);
                    break;
                }
            }
        }

        return pageLayout;
    }

    public void reset(){
    }

    /**
     * Keeps the window page - 1 to page + 1. For page 5, entries 4, 5 and 6 survive, and every
     * other page's pagers and secondary views are passed to releaseView and dropped. Keys are
     * gathered first and removed afterwards, because removing inside the keyAt loop would shift
     * the indices being walked.
     */
    public void releaseDistantPages(int page) {
        if (this.pageViews.size() > 0) {
            ArrayList<Integer> keys = new ArrayList();

            for (int j = 0; j < this.pageViews.size(); ++j) {
                int keyAt = this.pageViews.keyAt(j);
                if (keyAt < page - 1 || keyAt > page + 1) {
                    for (View entry : this.pageViews.get(keyAt)) {
                        releaseView(entry);
                    }

                    keys.add(Integer.valueOf(keyAt));
                }
            }

            for (int j = 0; j < keys.size(); ++j) {
                Integer key = keys.get(j);
                this.pageViews.remove(key);
            }

            keys.clear();
        }

        if (this.secondaryViewsByPage.size() > 0) {
            ArrayList<Integer> keys = new ArrayList();

            for (int i = 0; i < this.secondaryViewsByPage.size(); ++i) {
                int key = this.secondaryViewsByPage.keyAt(i);
                if (key < page - 1 || key > page + 1) {
                    for (View entry : this.secondaryViewsByPage.get(key)) {
                        releaseView(entry);
                    }

                    keys.add(Integer.valueOf(key));
                }
            }

            for (int i = 0; i < keys.size(); ++i) {
                int key = keys.get(i);
                this.secondaryViewsByPage.remove(key);
            }

            keys.clear();
        }

        // Only a request for garbage collection once the views are unlinked; the runtime may
        // ignore it.
        System.gc();
    }

    /**
     * Sets up the statics and empty collections. assetLoader, audioListener and basePath are
     * static, so each init call replaces them for every instance, not just this one.
     */
    public void init(Context context, Activity parent, PlayerControlListener playerCtrlListener) {
        this.context = context;
        this.activity = parent;
        assetLoader = new VideoHotspotManager(this.activity);
        audioListener = playerCtrlListener;
        basePath = ReaderActivity.issuePath;
        this.pageViews = new SparseArray();
        this.secondaryViewsByPage = new SparseArray();
        this.scrollViewsByPage = new SparseArray();
        this.webViewsByPage = new SparseArray();
        this.buttonsByPage = new SparseArray();
        this.pagers = new ArrayList();
        this.secondaryViews = new ArrayList();
        this.scrollViews = new ArrayList();
        this.webViews = new ArrayList();
        this.preloadButtons = new ArrayList();
        this.decodeOptions = new BitmapFactory.Options();
        this.decodeOptions.inInputShareable = true;
        this.decodeOptions.inPurgeable = true;
        this.decodeOptions.inTempStorage = new byte[32768];
        screenSize = ReaderActivity.fitSize;
        Point normalizedSize = ReaderActivity.normalizedPageSize;
        // The source page size starts as the normalized page size. buildPageLayout later
        // overwrites it with the page size the caller passes in.
        this.sourceWidth = Float.parseFloat(normalizedSize.x + "");
        this.sourceHeight = Float.parseFloat(normalizedSize.y + "");
    }

    public synchronized void setLastFlipper(ViewFlipper flipper) {
        this.lastFlipper = flipper;
    }

    /**
     * The flipper is switched to child 1 before playback is prepared. On IOException or
     * IllegalArgumentException it stays switched, while audioFlipper is left unset and the failed
     * player is released.
     */
    public void playAudio(ViewFlipper flipper, SourceEntry audioUrl) {
        flipper.setDisplayedChild(1);

        String url = audioUrl.getUrl();
        boolean loop = audioUrl.isLooping();

        try {

            // Any earlier player is stopped and released first, so only one audio track plays at a
            // time, and audioFlipper is cleared along with it.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;

                if (this.audioFlipper != null) {
                    this.audioFlipper = null;
                }
            }

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(url);
            // prepare is synchronous and blocks the calling thread until the source is ready.
            // Looping is set before start, so the first pass already repeats when asked to.
            mediaPlayer.prepare();
            mediaPlayer.setLooping(loop);
            mediaPlayer.start();
            // Notifies the listener through onMediaStarted once audio has started.
            if (audioListener != null) {
                audioListener.onMediaStarted();
            }

            // audioFlipper is recorded only after a successful start, which is what lets
            // stopPlayback close it later; the completion listener is attached last.
            this.audioFlipper = flipper;
            mediaPlayer.setOnCompletionListener(new VideoCompletionListener(this));

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
        } catch(IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public synchronized void setActiveButton(HotspotButton button) {
        this.activeButton = button;
    }

    /**
     * Hides the asset until its button opens it and gives the button a fresh id. The listener
     * comes from the first matching view type, in the order checked. The horizontal scroll view
     * and the horizontal pager also get touch listeners on the view itself. buildPageLayout later
     * replaces the scroll view's listener with touchListener, while for a horizontal pager it sets
     * touchListener on the inner container and leaves this one in place.
     */
    public void bindViewClick(BookSettings settings, HotspotButton button, View hotspotView, boolean isPagerPopup) {
        hotspotView.setVisibility(View.GONE);
        button.setId(this.generateViewId());
        button.setHotspotAssetId(hotspotView.getId());
        button.setOpenDelay(settings.getOpenDelay());
        if (hotspotView instanceof DumbImage) {
            button.setOnHotspotButtonClickListener(new ImageHotspotListener(this, hotspotView, isPagerPopup, settings));
        } else if (hotspotView instanceof HorizontalScrollView) {
            hotspotView.setOnTouchListener(new EmptyTouchListener(this));
            button.setOnHotspotButtonClickListener(new HorizontalScrollListener(this, hotspotView, isPagerPopup, settings));
        } else if (hotspotView instanceof VerticalScrollView) {
            button.setOnHotspotButtonClickListener(new VerticalScrollListener(this, hotspotView, isPagerPopup, settings));
        } else if (hotspotView instanceof HorizontalPager) {
            hotspotView.setOnTouchListener(new NoOpTouchListener(this));
            button.setOnHotspotButtonClickListener(new HorizontalPagerListener(this, hotspotView, isPagerPopup, settings));
        } else if (hotspotView instanceof VerticalPager) {
            button.setOnHotspotButtonClickListener(new VerticalPagerListener(this, hotspotView, isPagerPopup, settings));
        } else if (hotspotView instanceof ImageView) {
            button.setOnHotspotButtonClickListener(new ImageFitListener(this, hotspotView, isPagerPopup, settings));
        }
    }

    public void bindAudioClick(BookSettings settings, HotspotButton button, SourceEntry audioUrl) {
        button.setOnHotspotButtonClickListener(new AudioHotspotListener(this, audioUrl, settings));
    }

    public void bindEmailClick(BookSettings settings, HotspotButton button, EmailAsset emailAddress) {
        button.setOnHotspotButtonClickListener(new EmailHotspotListener(this, emailAddress));
    }

    public void bindJumpClick(BookSettings settings, HotspotButton button, NumericText pageNum) {
        button.setOnHotspotButtonClickListener(new JumpHotspotListener(this, pageNum));
    }

    /**
     * Opens a chooser for an ACTION_SEND_MULTIPLE intent addressed to a single recipient. The
     * subject also fills EXTRA_TITLE, and a null subject or message leaves those extras out.
     * Attachments are added only when the first name is not empty; each name is joined to basePath
     * and sent as a file Uri in EXTRA_STREAM. A zero-length array throws at the first-entry check.
     */
    public void sendEmail( String emailAddress, String emailSubject, String emailMessage, String assetFiles[] ){
        final Intent emailIntent =  new Intent(Intent.ACTION_SEND_MULTIPLE);
        emailIntent.setType("text/plain");

        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress});

        if( emailSubject!= null ){
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
            emailIntent.putExtra(Intent.EXTRA_TITLE, emailSubject);
        }

        if( emailMessage != null ){
            emailIntent.putExtra(Intent.EXTRA_TEXT, emailMessage );
        }

        if( assetFiles != null && ! assetFiles[0].equalsIgnoreCase("") ){
            ArrayList<Uri> uris = new ArrayList<Uri>();
            for (String file : assetFiles) {
                File fileIn = new File(basePath + File.separator + file);
                Uri u = Uri.fromFile(fileIn);
                uris.add(u);
            }
            emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }

        this.context.startActivity(Intent.createChooser(emailIntent, "Send Email"));
    }

    public synchronized HotspotButton getActiveButton() {
        return this.activeButton;
    }

    /**
     * Only drops map entries outside page - 1 to page + 1. The scroll views themselves are left
     * alone here, while trimAllCaches also destroys their drawing caches.
     */
    public void releaseScrollViews(int page) {
        if (this.scrollViewsByPage.size() > 0) {
            ArrayList<Integer> keys = new ArrayList();

            int j;
            int keyAt;
            for(j = 0; j < this.scrollViewsByPage.size(); ++j) {
                keyAt = this.scrollViewsByPage.keyAt(j);
                if (keyAt < page - 1 || keyAt > page + 1) {
                    keys.add(Integer.valueOf(keyAt));
                }
            }

            for(j = 0; j < keys.size(); ++j) {
                keyAt = keys.get(j);
                this.scrollViewsByPage.remove(keyAt);
            }

            keys.clear();
        }

    }

    public synchronized void setActiveFlipper(ViewFlipper flipper) {
        this.activeFlipper = flipper;
    }

    /**
     * FS placeholders get HtmlHotspotListener and inline frames get WebHotspotListener. If
     * creating the web listener throws, the exception is printed and the button gets no click
     * listener.
     */
    public void bindHtmlClick(BookSettings settings, HotspotButton button, View hotspotView) {
        hotspotView.setVisibility(View.GONE);
        button.setId(this.generateViewId());
        button.setHotspotAssetId(hotspotView.getId());
        button.setOpenDelay(settings.getOpenDelay());
        if (hotspotView instanceof DumbHtml) {
            button.setOnHotspotButtonClickListener(new HtmlHotspotListener(this, hotspotView, settings));
        } else if (hotspotView instanceof WebViewFrame) {
            try {
                button.setOnHotspotButtonClickListener(new WebHotspotListener(this, hotspotView, settings));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public synchronized ViewFlipper getLastFlipper() {
        return this.lastFlipper;
    }

    /**
     * Uses the same window as the other release methods. Web views of dropped pages are only
     * forgotten, not paused or destroyed, here.
     */
    public void releaseWebViews(int page) {
        if (this.webViewsByPage.size() > 0) {
            ArrayList<Integer> keys = new ArrayList();

            int j;
            int keyAt;
            for(j = 0; j < this.webViewsByPage.size(); ++j) {
                keyAt = this.webViewsByPage.keyAt(j);
                if (keyAt < page - 1 || keyAt > page + 1) {
                    keys.add(Integer.valueOf(keyAt));
                }
            }

            for(j = 0; j < keys.size(); ++j) {
                keyAt = keys.get(j);
                this.webViewsByPage.remove(keyAt);
            }

            keys.clear();
        }

    }

    /**
     * Hides the player before buildPageLayout adds it and attaches the listener that matches the
     * player type createVideoView built, the first match winning in the order checked.
     */
    public void bindVideoClick(BookSettings settings, HotspotButton button, View hotspotView) {
        hotspotView.setVisibility(View.GONE);
        button.setId(this.generateViewId());
        button.setHotspotAssetId(hotspotView.getId());
        button.setOpenDelay(settings.getOpenDelay());
        if (hotspotView instanceof DumbVideo) {
            button.setOnHotspotButtonClickListener(new VideoFullScreenListener(this, hotspotView, settings));
        } else if (hotspotView instanceof TextureVideoViewPlaylist) {
            button.setOnHotspotButtonClickListener(new TextureVideoPlaylistListener(this, hotspotView, settings));
        } else if (hotspotView instanceof TextureVideoView) {
            button.setOnHotspotButtonClickListener(new TextureVideoListener(this, hotspotView, settings));
        } else if (hotspotView instanceof SurfaceVideoViewMediaPlayerList) {
            button.setOnHotspotButtonClickListener(new SurfaceVideoPlaylistListener(this, hotspotView, settings));
        } else if (hotspotView instanceof SurfaceVideoView) {
            button.setOnHotspotButtonClickListener(new SurfaceVideoListener(this, hotspotView, settings));
        }

    }

    /**
     * Closes whatever is open by simulating clicks: the audio flipper only while a player exists,
     * then the active button, then the two flippers. Each field is cleared right after its click.
     */
    public void stopPlayback() {
        if (mediaPlayer != null && this.audioFlipper != null) {
            this.audioFlipper.performClick();
            this.audioFlipper = null;
        }

        if (this.activeButton != null) {
            this.activeButton.performClick();
            this.activeButton = null;
        }

        if (this.activeFlipper != null) {
            this.activeFlipper.performClick();
            this.activeFlipper = null;
        }

        if (this.lastFlipper != null) {
            this.lastFlipper.performClick();
            this.lastFlipper = null;
        }

    }

    /**
     * Drops preload-button lists outside page - 1 to page + 1, leaving the buttons themselves
     * untouched. For page 1 the kept window is 0 to 2.
     */
    public void releaseButtons(int page) {
        if (this.buttonsByPage.size() > 0) {
            ArrayList<Integer> keys = new ArrayList();

            int j;
            int keyAt;
            for(j = 0; j < this.buttonsByPage.size(); ++j) {
                keyAt = this.buttonsByPage.keyAt(j);
                if (keyAt < page - 1 || keyAt > page + 1) {
                    keys.add(Integer.valueOf(keyAt));
                }
            }

            for(j = 0; j < keys.size(); ++j) {
                keyAt = keys.get(j);
                this.buttonsByPage.remove(keyAt);
            }

            keys.clear();
        }

    }

    /**
     * createYoutubeView returns either a DumbHtml or a YoutubeTextureVideoView, so the second
     * branch attaches YoutubeVideoListener to the inline player.
     */
    public void bindYoutubeClick(BookSettings settings, HotspotButton button, View hotspotView) {
        hotspotView.setVisibility(View.GONE);
        button.setId(this.generateViewId());
        button.setHotspotAssetId(hotspotView.getId());
        button.setOpenDelay(settings.getOpenDelay());
        if (hotspotView instanceof DumbHtml) {
            button.setOnHotspotButtonClickListener(new HtmlHotspotListener(this, hotspotView, settings));
        } else if (!(hotspotView instanceof DumbVideo)) {
            button.setOnHotspotButtonClickListener(new YoutubeVideoListener(this, hotspotView, settings));
        }
    }

    /**
     * Order matters: distant pages are released before playback stops and neighbours are paused.
     * Pausing a neighbour's timers pauses those of every web view, so the current page's web
     * views are resumed after. resumeAll repeats these steps and then reactivates the current page.
     */
    public void refreshPages() {
        this.releaseDistantPages(ReaderActivity.currentPageIndex);
        this.releaseScrollViews(ReaderActivity.currentPageIndex);
        this.releaseWebViews(ReaderActivity.currentPageIndex);
        this.releaseButtons(ReaderActivity.currentPageIndex);
        this.hideAdjacentButtons(ReaderActivity.currentPageIndex);
        this.stopPlayback();
        this.pauseAdjacentWebViews(ReaderActivity.currentPageIndex);
        this.resumeWebViews(ReaderActivity.currentPageIndex);
    }

    /**
     * WebView.onResume is called through reflection, so any failure, including a missing method,
     * is printed and the loop moves on to the next web view. resumeTimers is then skipped for the
     * view that failed.
     */
    public void resumeWebViews(int page) {
        if (this.webViewsByPage.get(page) != null) {
            for (MyWebView wv : this.webViewsByPage.get(page)) {
                try {
                    WebView.class.getMethod("onResume").invoke(wv, (Object[]) null);
                    wv.resumeTimers();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * After the refresh steps it opens the current page's preload buttons and restarts that page's
     * auto transitions while pausing those of every other stored page. Called for page N, it
     * leaves pages N - 1 and N + 1 stored but paused.
     */
    public void resumeAll() {
        this.releaseDistantPages(ReaderActivity.currentPageIndex);
        this.releaseScrollViews(ReaderActivity.currentPageIndex);
        this.releaseWebViews(ReaderActivity.currentPageIndex);
        this.releaseButtons(ReaderActivity.currentPageIndex);
        this.hideAdjacentButtons(ReaderActivity.currentPageIndex);
        this.stopPlayback();
        this.pauseAdjacentWebViews(ReaderActivity.currentPageIndex);
        this.resumeWebViews(ReaderActivity.currentPageIndex);
        this.showButtons(ReaderActivity.currentPageIndex);
        this.updatePagerPlayback(ReaderActivity.currentPageIndex);
    }

    /**
     * Acts only on pages page - 1 and page + 1; web views of any other stored page are left as
     * they are. Reflection failures are printed per view, as in resumeWebViews.
     */
    public void pauseAdjacentWebViews(int page) {
        if (this.webViewsByPage.get(page - 1) != null) {
            for (MyWebView wv : this.webViewsByPage.get(page - 1)) {
                try {
                    WebView.class.getMethod("onPause").invoke(wv, (Object[]) null);
                    wv.pauseTimers();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (this.webViewsByPage.get(page + 1) != null) {
            for (MyWebView wv : this.webViewsByPage.get(page + 1)) {
                try {
                    WebView.class.getMethod("onPause").invoke(wv, (Object[]) null);
                    wv.pauseTimers();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Applies the window from ReaderActivity.currentPageIndex - 1 to + 1 to all five maps at once.
     * Button and web view entries are just dropped, pager and secondary view entries go through
     * releaseView first, and scroll views only lose their drawing caches. keys is reused for each
     * map, so it is cleared between them.
     */
    public void trimAllCaches() {
        int current = ReaderActivity.currentPageIndex;
        ArrayList<Integer> keys = new ArrayList();

        int j;
        int keyAt;
        for( j = 0; j < this.buttonsByPage.size(); ++j) {
            keyAt = this.buttonsByPage.keyAt(j);
            if (keyAt < current - 1 || keyAt > current + 1) {
                keys.add(Integer.valueOf(keyAt));
            }
        }

        for( j = 0; j < keys.size(); ++j) {
            keyAt = keys.get(j);
            this.buttonsByPage.remove(keyAt);
        }

        keys.clear();
        for( j = 0; j < this.webViewsByPage.size(); ++j) {
            keyAt = this.webViewsByPage.keyAt(j);
            if (keyAt < current - 1 || keyAt > current + 1) {
                keys.add(Integer.valueOf(keyAt));
            }
        }

        for( j = 0; j < keys.size(); ++j) {
            keyAt = keys.get(j);
            this.webViewsByPage.remove(keyAt);
        }

        keys.clear();
        for( j = 0; j < this.pageViews.size(); ++j) {
            keyAt = this.pageViews.keyAt(j);
            if (keyAt < current - 1 || keyAt > current + 1) {
                for (View view : this.pageViews.get(keyAt)) {
                    releaseView(view);
                }

                keys.add(Integer.valueOf(keyAt));
            }
        }

        for( j = 0; j < keys.size(); ++j) {
            keyAt = keys.get(j);
            this.pageViews.remove(keyAt);
        }

        keys.clear();
        for( j = 0; j < this.secondaryViewsByPage.size(); ++j) {
            keyAt = this.secondaryViewsByPage.keyAt(j);
            if (keyAt < current - 1 || keyAt > current + 1) {
                for (View view : this.secondaryViewsByPage.get(keyAt)) {
                    releaseView(view);
                }

                keys.add(Integer.valueOf(keyAt));
            }
        }

        for( j = 0; j < keys.size(); ++j) {
            keyAt = keys.get(j);
            this.secondaryViewsByPage.remove(keyAt);
        }

        keys.clear();
        for( j = 0; j < this.scrollViewsByPage.size(); ++j) {
            keyAt = this.scrollViewsByPage.keyAt(j);
            if (keyAt < current - 1 || keyAt > current + 1) {
                for (View view : this.scrollViewsByPage.get(keyAt)) {
                    view.destroyDrawingCache();
                }

                keys.add(Integer.valueOf(keyAt));
            }
        }

        for( j = 0; j < keys.size(); ++j) {
            keyAt = keys.get(j);
            this.scrollViewsByPage.remove(keyAt);
        }

    }

    /**
     * Opens each preload button on the page that is not already open, passing false to
     * requestOpen. A page with no entry, or a builder whose map destroy has nulled, does nothing.
     */
    public void showButtons(int page) {
        if (this.buttonsByPage != null && this.buttonsByPage.get(page) != null) {
            for (HotspotButton button : this.buttonsByPage.get(page)) {
                if (!button.isHotspotOpen()) {
                    button.requestOpen(false);
                }
            }
        }

    }

    /**
     * Gives the next build fresh lists without touching the maps, so lists already filed under a
     * page stay with that page.
     */
    public void resetCollections() {
        this.pagers = new ArrayList();
        this.secondaryViews = new ArrayList();
        this.scrollViews = new ArrayList();
        this.preloadButtons = new ArrayList();
        this.webViews = new ArrayList();
    }

    /**
     * Works like showButtons, but skips any button whose asset view cannot be found in the
     * activity.
     */
    public void showInteractiveButtons(int page) {
        if (this.buttonsByPage != null && this.buttonsByPage.get(page) != null) {
            for (HotspotButton button : this.buttonsByPage.get(page)) {
                View fallback = this.findView(button.getHotspotAssetId());
                // full-screen assets are opened only on demand
                if (fallback != null && !(fallback instanceof DumbHtml) && !(fallback instanceof DumbImage)
                        && !(fallback instanceof DumbVideo) && !button.isHotspotOpen()) {
                    button.requestOpen(false);
                }
            }
        }
    }

    /**
     * Empties and nulls every collection, so later release, pause, resume, update or build calls
     * that reach a collection throw NullPointerException; only showButtons and
     * showInteractiveButtons check for null. The repository is closed, but the field still holds
     * it.
     */
    public void destroy() {
        this.pageViews.clear();
        this.pageViews = null;
        this.secondaryViewsByPage.clear();
        this.secondaryViewsByPage = null;
        this.scrollViewsByPage.clear();
        this.scrollViewsByPage = null;
        this.webViewsByPage.clear();
        this.webViewsByPage = null;
        this.buttonsByPage.clear();
        this.buttonsByPage = null;
        this.pagers.clear();
        this.pagers = null;
        this.secondaryViews.clear();
        this.secondaryViews = null;
        this.scrollViews.clear();
        this.scrollViews = null;
        this.preloadButtons.clear();
        this.preloadButtons = null;
        this.webViews.clear();
        this.webViews = null;
        if (this.repository != null) {
            this.repository.close();
        }

        // The player is static, so it is stopped here even if another instance started it.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            this.audioFlipper = null;
        }

    }

    /**
     * Stops the open timers of the neighbouring buttons, so no hotspot opens on a page that is
     * not shown.
     */
    public void hideAdjacentButtons(int page) {
        if (this.buttonsByPage.get(page - 1) != null) {
            for (HotspotButton button : this.buttonsByPage.get(page - 1)) {
                button.stopTimer();
            }
        }

        if (this.buttonsByPage.get(page + 1) != null) {
            for (HotspotButton button : this.buttonsByPage.get(page + 1)) {
                button.stopTimer();
            }
        }

    }

    /**
     * Takes the next generated view id and walks upward until the activity has no view with that
     * id, so views created before any is attached still get ids of their own.
     */
    public int generateViewId() {
        int nextId = ViewCompat.generateViewId();

        for(View viewById = this.findView(nextId); viewById != null; viewById = this.findView(nextId)) {
            ++nextId;
        }

        return nextId;
    }

    /**
     * Pagers on the current page get resumeAutoTransition, but only while visible. Pagers on all
     * other stored pages always get pauseAutoTransition.
     */
    public void updatePagerPlayback(int page) {
        if (this.pageViews.size() > 0) {
            for (int j = 0; j < this.pageViews.size(); ++j) {
                int keyAt = this.pageViews.keyAt(j);
                ArrayList<View> viewList = this.pageViews.get(keyAt);
                if (keyAt == page) {
                    for (View view : viewList) {
                        if (view instanceof HorizontalPager && view.getVisibility() == View.VISIBLE) {
                            ((HorizontalPager)view).resumeAutoTransition();
                        } else if (view instanceof VerticalPager && view.getVisibility() == View.VISIBLE) {
                            ((VerticalPager)view).resumeAutoTransition();
                        } else if (view instanceof DImagePager && view.getVisibility() == View.VISIBLE) {
                            ((DImagePager)view).resumeAutoTransition();
                        }
                    }
                } else {
                    for (View view : viewList) {
                        if (view instanceof HorizontalPager) {
                            ((HorizontalPager)view).pauseAutoTransition();
                        } else if (view instanceof VerticalPager) {
                            ((VerticalPager)view).pauseAutoTransition();
                        } else if (view instanceof DImagePager) {
                            ((DImagePager)view).pauseAutoTransition();
                        }
                    }
                }
            }
        }

        // Scroll views follow the same split, but through AutoTransitionControl and without the
        // visibility check, so a hidden strip on the current page also resumes.
        if (this.scrollViewsByPage.size() > 0) {
            for (int j = 0; j < this.scrollViewsByPage.size(); ++j) {
                int keyAt = this.scrollViewsByPage.keyAt(j);
                ArrayList<View> viewList = this.scrollViewsByPage.get(keyAt);
                if (keyAt == page) {
                    for (View view : viewList) {
                        if (view instanceof AutoTransitionControl) {
                            ((AutoTransitionControl)view).resumeAutoTransition();
                        }
                    }
                } else {
                    for (View view : viewList) {
                        if (view instanceof AutoTransitionControl) {
                            ((AutoTransitionControl)view).pauseAutoTransition();
                        }
                    }
                }
            }
        }

    }
}

/*
 * Builds each magazine page for a ViewPager as a ZoomableRelativeLayout. Each page holds a
 * background image or color, a 4x4 grid of empty image tiles, and an optional hotspot overlay on
 * top. The constructor reads the issue's source type. For PDF it loads the document so that each
 * page's media box can give its size; for PNG it fixes one size from stored resolution prefs.
 * computeFitSize scales that size to the screen, and the result in pageSize is read by
 * PageBitmapTask. That task decodes the page image in the background and shows the hotspots once
 * it is in. getItemPosition returns POSITION_NONE, so notifyDataSetChanged, which first resets the
 * hotspot builder, makes the pager rebuild every page.
 */
package com.jalrenia.reader;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import com.jalrenia.ColorResources;
import com.jalrenia.DrawableResources;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.io.RandomAccessReadBuffer;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

public class ReaderPageAdapter extends PagerAdapter {

	private Context        context;
	/**
	 * Copied from the static page count at construction; later changes to that value do not reach
	 * this adapter.
	 */
	private int            pageCount;
	/**
	 * Compared case-insensitively against the PDF and PNG export formats.
	 */
	private String         sourceType;
	private String         pageExtension;
	private Point          screenSize;
	private String         basePath;
	private HotspotPageBuilder  hotspotProvider;
	private boolean        showLogo;
	OnHotspotsShownListener  listener;
    private MagazineDatabase database;

	/**
	 * Stays null if opening the PDF fails; the pages are then sized by the default page size.
	 */
	PDDocument             pdfDocument                = null;
	Point                  pageSize                   = null;
    /**
     * Default source page size; for PNG the constructor replaces it from prefs, and for PDF each
     * loaded page's media box replaces it.
     */
    private float          pageWidth                  = 768;
	private float          pageHeight                 = 1024;
	/**
	 * Created lazily by the first PageBitmapTask and then shared by every task of this adapter.
	 */
	BitmapFactory.Options  decodeOptions              = null;

	public ReaderPageAdapter(Context ctx, HotspotPageBuilder builder, String fullPath, String basePath, OnHotspotsShownListener listener) {
		context           = ctx;
		hotspotProvider   = builder;
		this.basePath     = basePath;
		pageCount         = ReaderActivity.pageCount;
		sourceType        = ReaderPrefs.getDocSource(context, ReaderActivity.magName);
		pageExtension     = ReaderActivity.pageExtension;
		screenSize        = ReaderActivity.screenSize;
		this.listener     = listener;
        // Page background colors are looked up per page in this magazine's database.
        database          = MagazineDatabase.getInstance(ctx, ReaderActivity.magName);
        
		if (sourceType.equalsIgnoreCase(ExportOptions.FORMAT_PDF)) {

			try {
				// The PDF is always the file magazine.pdf inside fullPath.
				File file = new File(fullPath + File.separator+"/"+"magazine.pdf");
				RandomAccessFile raf = new RandomAccessFile(file, "r");

				FileChannel channel  = raf.getChannel();
				app.util.buffer.DataBuffer buffer = app.util.buffer.DataBuffer.wrap(channel.map(FileChannel.MapMode.READ_ONLY, 0,
						channel.size()));
				// Closing the file here is allowed, because a memory mapping stays valid after its
				// channel is closed.
				raf.close();
				pdfDocument = Loader.loadPDF(new RandomAccessReadBuffer(buffer.toByteBuffer()));
			} catch (Exception e) {
				// Any failure is only printed, and pdfDocument stays null.
				e.printStackTrace();
			}
		} else if (sourceType.equalsIgnoreCase(ExportOptions.FORMAT_PNG)) {
			pageWidth  = ReaderPrefs.getResolutionWidth(context, ReaderActivity.magName);
			pageHeight = ReaderPrefs.getResolutionHeight(context, ReaderActivity.magName);
			// PNG pages share one size, so it is fitted once here instead of per page.
			pageSize   = computeFitSize(pageWidth, pageHeight);
		}
	}

	/**
	 * Scales a page to the largest size that fits the screen while keeping its aspect ratio, first
	 * trying full screen width. Example: on a 1080x1920 screen a 768x1024 page gives height
	 * 1080*1024/768 = 1440, which is not above 1920, so the result is 1080x1440. On a 1920x1080
	 * screen the height would be 2560, so the width becomes 1080*768/1024 = 810 and the result is
	 * 810x1080. Both results are truncated to int.
	 */
	private Point computeFitSize(final float pageWidth, final float pageHeight)
	{

		float newHgt            = screenSize.y;
		float newWth            = screenSize.x;
		float referenceWidth    = screenSize.x;
		float referenceHeight   = screenSize.y;
		float heightMax         = pageHeight;
		float widthMax          = pageWidth;

		newHgt = (referenceWidth * heightMax) / widthMax;
		if (newHgt > referenceHeight) {
			newWth = (referenceHeight * widthMax) / heightMax;
			newHgt = referenceHeight;
		} else {
			newWth = referenceWidth;
			newHgt = (referenceWidth * heightMax) / widthMax;
		}
		return new Point((int)newWth, (int)newHgt);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Page numbers are 1-based in file names, the database and the hotspot builder, while
		// position is 0-based.
		int requestedIndex   = position + 1;
		
		// Clears the builder's collections before each page's hotspot layout is built.
		hotspotProvider.resetCollections();
		if (sourceType.equalsIgnoreCase(ExportOptions.FORMAT_PDF)) {
			if (pdfDocument != null) {
				// getPage takes the 0-based position, so position 0 is page1 in the file names.
				PDRectangle mediaBox = pdfDocument.getPage(position).getMediaBox();
				pageWidth        = mediaBox.getWidth();
				pageHeight       = mediaBox.getHeight();
			}
			// pageSize is shared adapter state, so it holds the dimensions of the most recently
			// instantiated page; each page's PageBitmapTask keeps its own.
			pageSize         = computeFitSize(pageWidth, pageHeight);
		}
		
		final ZoomableRelativeLayout pageSlot = new ZoomableRelativeLayout(context, listener);
		pageSlot.setPageWidth(pageSize.x);
		pageSlot.setPageHeight(pageSize.y);
		pageSlot.setPageIndex(position);
		pageSlot.setPageNum(requestedIndex);
		pageSlot.setTag(requestedIndex);
		// For position 2 this is basePath/page3 followed by the static page extension.
		pageSlot.setPath(basePath + "/page" + requestedIndex + pageExtension);
		pageSlot.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		pageSlot.removeAllViews();
		pageSlot.setBackgroundColor(context.getResources().getColor(ColorResources.reader_bg));
		
		// One LayoutParams instance, pageSize large and centered, is shared by the page image, the
		// tile grid and the hotspot layout.
		RelativeLayout.LayoutParams centeredParams = new RelativeLayout.LayoutParams(pageSize.x, pageSize.y);
		centeredParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);

		if (showLogo) {
			ImageView logoView = new ImageView(context);
			RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(100, 100);
			logoParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
			logoView.setLayoutParams(logoParams);
			logoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			logoView.setAdjustViewBounds(true);
			logoView.setImageResource(DrawableResources.logo_bg);
			pageSlot.addView(logoView);
		}

		RelativeLayout bgLayout = new RelativeLayout(context);
		bgLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		ImageView pageView = new ImageView(context);
		pageView.setTag("overlay");
		pageView.setLayoutParams(centeredParams);
		pageView.setScaleType(ImageView.ScaleType.CENTER);
		pageView.setAdjustViewBounds(true);
		// A null result means the page has no background color.
		String bgColor = database.getPageBackground(requestedIndex);
		// PDF pages always load their image, and any stored color is ignored. PNG pages load an
		// image only when no color is stored.
		if(sourceType.equalsIgnoreCase(ExportOptions.FORMAT_PDF) ||  (sourceType.equalsIgnoreCase(ExportOptions.FORMAT_PNG) && bgColor == null) ) {
		    PageBitmapTask task = new PageBitmapTask(this, pageView);
            task.execute(basePath + "/page" + requestedIndex + pageExtension);
            // The slot keeps a reference to its own decode task.
            pageSlot.setBackgroundTask(task);
			// PNG images are stretched to exactly pageSize.
			if(sourceType.equalsIgnoreCase(ExportOptions.FORMAT_PNG))
				pageView.setScaleType(ImageView.ScaleType.FIT_XY); 
		}
		else if(bgColor != null)
        {
		    pageView.setBackgroundColor(Color.parseColor(bgColor));
    		// With no image to wait for, the page counts as loaded at once, so its hotspots can be
    		// shown below.
    		pageSlot.setLoadPageBackgroundFinished(true);
        }
		bgLayout.addView(pageView);

		// Same condition as the image load, so the tile grid exists only on pages that load an
		// image.
		if(sourceType.equalsIgnoreCase(ExportOptions.FORMAT_PDF) || (sourceType.equalsIgnoreCase(ExportOptions.FORMAT_PNG) && bgColor == null)) {
    		PageTableLayout table = new PageTableLayout(context);
    		table.setTag("table");
    		table.setOrientation(LinearLayout.VERTICAL);
    		table.setLayoutParams(centeredParams);
    		// Each of the four rows is a quarter of the page height.
    		TableLayout.LayoutParams rowParams =  new TableLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pageSize.y/4);
    
    		LinearLayout row1 = new LinearLayout(context);
    		row1.setOrientation(LinearLayout.HORIZONTAL);
    		row1.setLayoutParams(rowParams);
    
    		LinearLayout row2 = new LinearLayout(context);
    		row2.setOrientation(LinearLayout.HORIZONTAL);
    		row2.setLayoutParams(rowParams);
    
    		LinearLayout row3 = new LinearLayout(context);
    		row3.setOrientation(LinearLayout.HORIZONTAL);
    		row3.setLayoutParams(rowParams);
    
    		LinearLayout row4 = new LinearLayout(context);
    		row4.setOrientation(LinearLayout.HORIZONTAL);
    		row4.setLayoutParams(rowParams);
    
    		table.addView(row1);
    		table.addView(row2);
    		table.addView(row3);
    		table.addView(row4);
    		table.setBackgroundColor(Color.TRANSPARENT);
    
    		// Integer division drops remainders: a 810x1080 page gets 202x270 tiles, which cover
    		// 808 pixels of width.
    		LinearLayout.LayoutParams tileParams  =  new LinearLayout.LayoutParams(pageSize.x / 4 , pageSize.y/4);
    		for (int r = 0; r < 4; ++r) {
    			for (int c = 0; c < 4; ++c) {
    				ImageView tile = new ImageView(context);
    				tile.setLayoutParams(tileParams);
    				tile.setScaleType(ImageView.ScaleType.FIT_XY);
    				if (r == 0) {
    					row1.addView(tile);
    				} else if (r == 1) {
    					row2.addView(tile);
    				} else if (r == 2) {
    					row3.addView(tile);
    				} else if (r == 3) {
    					row4.addView(tile);
    				}
    			}
    		}
    		bgLayout.addView(table);
        } 
		pageSlot.addView(bgLayout);
		// The hotspot builder receives the 1-based page number as text, the source page size, and
		// the fitted size.
		RelativeLayout hotspotLayout = hotspotProvider.buildPageLayout("" + requestedIndex, context, pageWidth, pageHeight, pageSize.x, pageSize.y);
		if(hotspotLayout != null) {
			hotspotLayout.setTag("hotspot");
			hotspotLayout.setLayoutParams(centeredParams);
			bgLayout.addView(hotspotLayout);
			hotspotLayout.bringToFront();

			// PDF hotspots start hidden; PageBitmapTask.showPage calls showHotspots once the
			// bitmap is in.
			if (sourceType.equalsIgnoreCase(ExportOptions.FORMAT_PDF))
				hotspotLayout.setVisibility(View.INVISIBLE);
			// Pages still waiting for their image keep their hotspots hidden, and color-only pages
			// show them now.
			if (!pageSlot.isPageBackgroundLoaded()) 
				hotspotLayout.setVisibility(View.INVISIBLE);
			else
				pageSlot.showHotspots();
		}
		((ViewPager) container).addView(pageSlot);
		return pageSlot;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View container, Object object) {
		return container == object;
	}

	@Override
	public void notifyDataSetChanged() {
		// Resets the hotspot builder before the pager rebuilds its pages.
		hotspotProvider.reset();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public Parcelable saveState() {
		// No state is saved, so restoreState has nothing to apply.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	/**
	 * Re-applies a centered size, taken from the slot's own page width and height, to each tagged
	 * child. The image view is used without a null check, and every page built by instantiateItem
	 * has it.
	 */
	public void resizePageChildren(ZoomableRelativeLayout pageView)
	{
		RelativeLayout.LayoutParams centeredParams = new RelativeLayout.LayoutParams((int)pageView.getPageWidth(), (int)pageView.getPageHeight());
		centeredParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
		pageView.findViewWithTag("overlay").setLayoutParams(centeredParams);
		// A page built with a background color has no "table" child.
		View table = pageView.findViewWithTag("table");
		if(table != null)
			table.setLayoutParams(centeredParams);
		RelativeLayout hotSpotLayout = (RelativeLayout) pageView.findViewWithTag("hotspot");
		if(hotSpotLayout  != null) 
			hotSpotLayout.setLayoutParams(centeredParams);
	};
}

/*
 * Settings holder for an export, with no checks on any value. It stores output width and height,
 * orientation, a preprocPng string and a document source. It also stores flags for zoom,
 * background music and page transition.
 */
package com.jalrenia.reader;

public class ExportOptions {

    /**
     * FORMAT_PDF and FORMAT_PNG are public but not final, so any code can reassign them.
     */
    public static String FORMAT_PDF = "PDF", FORMAT_PNG = "PNG";
    private String preprocPng;
    private String orientation;
    /**
     * All three flags start false; width and height start at 0, and the strings start at null
     * until set.
     */
    private boolean zoomEnabled = false;
    private boolean backgroundMusic = false;
    private boolean pageTransition = false;
    private int width, height;
    private String docSource;

    public String getDocSource ( ) {
        return docSource;
    }

    public void setWidth ( int width ) {
        this.width = width;
    }

    public void setDocSource ( String docSource ) {
        this.docSource = docSource;
    }

    public void setZoomEnabled ( boolean zoomEnabled ) {
        this.zoomEnabled = zoomEnabled;
    }

    public int getWidth ( ) {
        return width;
    }

    public void setHeight ( int height ) {
        this.height = height;
    }

    public void setPreprocPng ( String preprocPng ) {
        this.preprocPng = preprocPng;
    }

    public void setBackgroundMusic ( boolean backgroundMusic ) {
        this.backgroundMusic = backgroundMusic;
    }

    public int getHeight ( ) {
        return height;
    }

    public void setOrientation ( String orientation ) {
        this.orientation = orientation;
    }

    public void setPageTransition ( boolean pageTransition ) {
        this.pageTransition = pageTransition;
    }

    public String getPreprocPng ( ) {
        return preprocPng;
    }

    public boolean isZoomEnabled ( ) {
        return zoomEnabled;
    }

    public String getOrientation ( ) {
        return orientation;
    }

    public boolean hasBackgroundMusic ( ) {
        return backgroundMusic;
    }

    public boolean isPageTransition ( ) {
        return pageTransition;
    }

}

/*
 * Fills an issue's magazine database from two XML files in the issue folder: the config file named
 * by AppConfig.configFileName and an optional toc.xml. The database is cleared first. The config
 * is then streamed with an XmlPullParser whose events drive a small state machine: document
 * properties collect into an ExportOptions that is saved when its tag closes, each page tag
 * becomes a PageInfo inserted on close, and each start_end_coor hotspot gathers its child tag,
 * text and attributes into a string map that becomes a BookSettings row. Progress is reported as
 * the parser's line number against a line total counted beforehand. The TOC pass reuses the same
 * map to build TocEntry rows.
 */
package com.jalrenia.viewer;

import android.content.Context;

import com.jalrenia.reader.BookSettings;
import com.jalrenia.reader.ExportOptions;
import com.jalrenia.reader.MagazineDatabase;
import com.jalrenia.reader.PageInfo;
import com.jalrenia.reader.ReaderPrefs;
import com.jalrenia.reader.TocEntry;
import com.jalrenia.util.AppConfig;
import com.jalrenia.util.PreferenceStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Parses an issue's config XML and its table of contents into the magazine database.
 */
public class DocumentParser {

    public static ParseCallback listener = null;

    /**
     * Element names the config pass switches on; the other property and page tags are matched by
     * literal strings further down.
     */
    static public String TAG_PAGE = "page";
    /**
     * A hotspot block: its attributes, the name of its child element and its text are gathered
     * into the items map until the closing tag.
     */
    static public String TAG_HOTSPOT = "start_end_coor";
    static public String TAG_DOCUMENT_PROPERTY = "documentProperty";

    /**
     * Runs the config pass and then the TOC pass in that order on the calling thread; progress
     * values run from progressStart to about progressStart + progressSpan. A non-numeric value in
     * a required numeric field throws NumberFormatException out of this method, after rows from
     * earlier in the file have already been written.
     */
    public static void loadDocumentData(Context ctx, String path, String magName,
                                        int progressSpan, int progressStart, ProgressCallback progressCallback)
            throws IOException, XmlPullParserException {

        // True only between a start_end_coor start tag and its end tag; it routes child tag names
        // and text into items instead of into document or page settings.
        boolean inContentTag = false;
        // Holds the name of the most recent start or end tag, so TEXT events are matched against
        // whichever tag was seen last.
        String currentTag = "";
        // Collects every attribute read outside the page_number case plus the hotspot's type and
        // asset. It is replaced only when a new hotspot starts, so attributes of other tags also
        // accumulate here.
        Map<String, String> items = new HashMap<String, String>();

        // Set from the last page_number attribute seen and stamped on every following hotspot
        // until another page_number appears.
        int pageNumber = 0; //stores the page_number
        ExportOptions documentSettings = null;
        PageInfo currentPage = null;

        MagazineDatabase db = MagazineDatabase.getInstance(ctx, magName);
        // Clearing happens before any file is read, so a parse failure leaves the database partly
        // filled from this file rather than holding the earlier content.
        db.clearAll(); // delete all content


        //---------------- XML Config file processing ------------//
        XmlPullParserFactory factoryfp = XmlPullParserFactory.newInstance();
        factoryfp.setNamespaceAware(false); //all namespaces - are ignored. (i.e. xmlns:)

        XmlPullParser parser = factoryfp.newPullParser();

        File inputFile = new File(path + File.separator + AppConfig.configFileName);
        if (!inputFile.isFile()) {
        }

        // ---------- find the total number of lines ---
        int lineCount = 0;
        // First pass over the file only counts lines, which gives the denominator for the progress
        // percentage in the parsing loop.
        BufferedReader br = new BufferedReader(new FileReader(inputFile));
        String line = br.readLine();
        while (line != null) {
            lineCount++;
            line = br.readLine();
        }
        br.close();
        // ------------ count ends -----------//
        FileInputStream fis = new FileInputStream(inputFile);
        parser.setInput(new InputStreamReader(fis));

        int eventType = parser.getEventType();//"Pointer" to Current XML record
        while (eventType != XmlPullParser.END_DOCUMENT) {
            /// INDICATE THE PROGRESS TO THE UI ///
            int curPos = parser.getLineNumber();
            int percentage = (int) (((float) curPos) / ((float) lineCount) * (float) progressSpan) + progressStart;
            if (progressCallback != null)
                progressCallback.onProgress(percentage);
            /// END OF - INDICATE THE PROGRESS TO THE UI ///

            switch (eventType) {
            case XmlPullParser.END_DOCUMENT:
                break;
            case XmlPullParser.START_DOCUMENT:
                // nothing here;
                break;
            case XmlPullParser.START_TAG:
                currentTag = parser.getName();
                if (currentTag.equals(TAG_DOCUMENT_PROPERTY)) {
                    documentSettings = new ExportOptions();
                } else if (currentTag.equals(TAG_PAGE)) {
                    currentPage = new PageInfo();
                } else if (currentTag.equals(TAG_HOTSPOT)) {
                    // A fresh map per hotspot keeps the optional keys of one hotspot (t_x,
                    // open_delay, repeat…) from leaking into the next.
                    items = new HashMap<String, String>();
                    inContentTag = true;
                } else if (inContentTag) items.put("type", parser.getName());
                break;
            case XmlPullParser.END_TAG:
                currentTag = parser.getName();
                if (currentTag.equals(TAG_HOTSPOT)) {
                    String type = items.get("type");
                    String icon_before = items.get("icon_before");
                    String icon_after = items.get("icon_after");
                    // x, y, width and height must be present; a missing one makes parseInt receive
                    // null and throw NumberFormatException.
                    int x = Integer.parseInt(items.get("x"));
                    int y = Integer.parseInt(items.get("y"));
                    int width = Integer.parseInt(items.get("width"));
                    int height = Integer.parseInt(items.get("height"));
                    String asset = items.get("asset");

                    // If not present going for initiation
                    int t_x = 0, t_y = 0, t_width = 0, t_height = 0;
                    // Only t_x is checked. Once it is present, t_y, t_width and t_height must also
                    // be present and numeric; without t_x all four stay 0.
                    if (items.get("t_x") != null) {
                        t_x = Integer.parseInt(items.get("t_x"));
                        t_y = Integer.parseInt(items.get("t_y"));
                        t_width = Integer.parseInt(items.get("t_width"));
                        t_height = Integer.parseInt(items.get("t_height"));
                    }

                    String autoplay = items.get("autoplay");
                    String disp_attribute = items.get("DISP_ATTRIB");
                    String ctrl = items.get("CTRL");

                    String subj = items.get("subj");
                    String body = items.get("body");
                    String attachment = items.get("attachment");

                    String transition = items.get("transition");
                    String duration = items.get("duration");
                    String video_type = items.get("video_type");

                    boolean repeat = false;
                    int transitionDuration = 0, transitionDelay = 0;
                    String transitionStyle = null;

                    if( items.get("repeat") != null ) {
                        // Only the exact lowercase "yes" enables repeat; any other value, or no
                        // attribute, leaves it false.
                        repeat = (items.get("repeat").equals("yes") ? true : false);
                    }


                    boolean image_auto_transition = false;


                    // A bad transition number is caught here and does not abort the parse.
                    // Example: auto_transition "yes" with transition_duration "abc" keeps the flag
                    // true and the style set, while duration and delay stay 0.
                    try {
                        if (items.get("auto_transition")!= null) {

                            image_auto_transition = (items.get("auto_transition").equals("yes") ? true : false);

                            if(image_auto_transition){
                                transitionStyle = items.get("transition_style");
                                transitionDuration = Integer.parseInt(items.get("transition_duration"));
                                transitionDelay = Integer.parseInt(items.get("transition_delay"));
                            }
                        }
                    } catch(Exception e){
                        e.printStackTrace();
                    }

                    int open_delay = 0;
                    if(items.get("open_delay") != null) {
                        open_delay = Integer.parseInt(items.get("open_delay"));
                    }

                    int close_delay = 0;
                    if(items.get("close_delay") != null) {
                        close_delay = Integer.parseInt(items.get("close_delay"));
                    }

                    String indicator = items.get("image_indicator");


                    BookSettings bs = new BookSettings();
                    bs.setPageIndex( pageNumber );
                    // Every hotspot is stored with hotspot number 0; pageNumber alone ties it to a
                    // page.
                    bs.setHotspotNumber( 0 ); // layer
                    bs.setType( type );
                    bs.setIconBefore( icon_before );
                    bs.setIconAfter( icon_after );
                    bs.setIconX( x );
                    bs.setIconY( y );
                    bs.setIconWidth( width );
                    bs.setIconHeight( height );
                    bs.setAsset( asset );

                    bs.setAssetX( t_x );
                    bs.setAssetY( t_y );
                    bs.setAssetWidth( t_width );
                    bs.setAssetHeight( t_height );

                    bs.setAutoplay( autoplay );
                    bs.setDisplayMode( disp_attribute );
                    bs.setAssetControl( ctrl );
                    bs.setOpenDelay( open_delay );
                    bs.setCloseDelay( close_delay );

                    bs.setEmailSubject( subj );
                    bs.setEmailBody( body );
                    bs.setEmailAttachments( attachment );
                    bs.setGalleryTransition( transition );
                    bs.setGalleryDurationText( duration );
                    bs.setVideoType( video_type );

                    bs.setRepeat(repeat);
                    bs.setTransition(image_auto_transition);

                    bs.setTransitionType( transitionStyle );
                    bs.setTransitionDuration( transitionDuration );
                    bs.setTransitionDelay( transitionDelay );

                    bs.setShowIndex( indicator );

                    // One database row per closed hotspot, written at its end tag so that all
                    // child text and attributes are already in items.
                    db.insertItem(bs);

                    // Clearing the flag stops later tag names and text from being taken as a
                    // hotspot's type or asset.
                    inContentTag = false; // this is important

                } else if (currentTag.equals(TAG_DOCUMENT_PROPERTY)) {
                    // documentSettings is saved only when documentProperty closes, after all its
                    // child values have been set by the TEXT branch.
                    ReaderPrefs.saveSettings(ctx, magName, documentSettings);   // finally assign here
                } else if (currentTag.equals(TAG_PAGE)) {
                    // The page is inserted when its tag closes, so page_duration and
                    // page_background have been applied by then.
                    db.insertPage(currentPage);
                }

                break;
            case XmlPullParser.TEXT:
                if (!parser.isWhitespace()) {
                    if (inContentTag) {
                        // Text inside a hotspot always becomes the asset and replaces an asset
                        // attribute seen earlier in the same hotspot.
                        items.put("asset", parser.getText());
                    } else {
                        // These property branches depend on documentSettings having been created
                        // by an enclosing documentProperty tag; page_duration and page_background
                        // likewise need an enclosing page tag.
                        if (currentTag.equals("docsrc")) {
                            documentSettings.setDocSource( parser.getText() );
                        } else if (currentTag.equals("resolution")) {
                            String res = parser.getText();
                            // Expects "<width>x<height>"; for example, "1024x768" splits into 1024
                            // and 768. Input without an "x" leaves one element, and dims[1] then
                            // throws.
                            String[] dims = res.split("x");
                            int wid = Integer.parseInt(dims[0]);
                            int hig = Integer.parseInt(dims[1]);
                            documentSettings.setWidth( wid );
                            documentSettings.setHeight( hig );
                        } else if (currentTag.equals("preprocPNG")) {
                            documentSettings.setPreprocPng( parser.getText() );
                        } else if (currentTag.equals("zoom")) {
                            // Unlike repeat, these YES flags compare without regard to case, so
                            // "yes", "Yes" and "YES" all enable the feature.
                            documentSettings.setZoomEnabled(parser.getText().equalsIgnoreCase("YES") ? true : false);
                        } else if (currentTag.equals("orientation")) {
                            documentSettings.setOrientation( parser.getText() );
                            // The orientation is stored twice: in the document settings and in the
                            // per-magazine preference store.
                            PreferenceStore.saveCurrentOrientation(ctx, magName, parser.getText() );
                        } else if (currentTag.equals("backgroudMusic") || currentTag.equals("backgroundMusic")) { // both spellings are accepted
                            documentSettings.setBackgroundMusic(parser.getText().equalsIgnoreCase("YES") ? true : false);

                        } else if (currentTag.equals("pageTransition")) {
                            documentSettings.setPageTransition(parser.getText().equalsIgnoreCase("YES") ? true : false);
                        } else if (currentTag.equals("page_duration")) {
                            currentPage.setDuration(Integer.parseInt(parser.getText()));
                        } else if (currentTag.equals("page_background")) {
                            currentPage.setBackground(parser.getText());
                        }
                    }
                }
                break;
            }
            // XmlPullParser reports -1 attributes for any event other than START_TAG, so this loop
            // runs only on start tags and after the switch has already prepared items or
            // currentPage.
            int recCount = parser.getAttributeCount();
            for (int i = 0; i < recCount; i++) {
                String attribName = parser.getAttributeName(i);
                String attribValue = parser.getAttributeValue(i);
                // A page_number attribute (or an attribute whose name comes back null) updates
                // pageNumber and the page created just above. Any tag carrying it therefore needs
                // an open page, otherwise currentPage is null.
                if (attribName == null || attribName.equals("page_number")) {
                    pageNumber = Integer.parseInt(attribValue);
                    currentPage.setPage(pageNumber);
                } else {
                    // All other attributes go into items under their own names; these are the keys
                    // the hotspot branch reads at END_TAG.
                    items.put(attribName, attribValue);
                }
            }
            // next() moves to the following event; the loop ends on END_DOCUMENT, and the line
            // count read at the top of each iteration drives progress.
            eventType = parser.next();
        }

        if (fis != null) {
            fis.close();
        }


        //---------------- Table of Contents processing ------------//
        items = new HashMap<String, String>(); // attributes before the first <toc> land here
        inContentTag = false;
        XmlPullParserFactory factoryTOC = XmlPullParserFactory.newInstance();
        factoryTOC.setNamespaceAware(false); // false: all namespaces - are ignored. (i.e. xmlns:)

        XmlPullParser readerToc = factoryTOC.newPullParser();

        // The TOC file is optional; when it is absent, the method returns after the config pass.
        File inputFileToc = new File(path + File.separator + "toc.xml");

        if (inputFileToc.isFile()) {

            FileInputStream fisToc = new FileInputStream(inputFileToc);
            readerToc.setInput(new InputStreamReader(fisToc));

            eventType = readerToc.getEventType();//Pointer to the Current XML record
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_TAG:
                    // Each toc element starts a new map. Its attributes are added after this
                    // switch, so they land in the fresh map.
                    if (readerToc.getName().equals("toc")) {
                        items = new HashMap<String, String>();
                        inContentTag = true;
                    }
                    break;
                case XmlPullParser.TEXT:

                    if (!readerToc.isWhitespace()) {
                        if (inContentTag) {
                            // The toc element's text is its page number and replaces any
                            // page_number attribute it may also carry.
                            items.put("page_number", readerToc.getText());
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (readerToc.getName().equals("toc")) {
                        // Example: <toc title="Intro" thumbnail="t1.png">3</toc> yields page 3,
                        // title "Intro", thumbnail "t1.png" and a null description; a toc with no
                        // number makes parseInt throw.
                        int p = Integer.parseInt(items.get("page_number"));
                        String title = items.get("title");
                        String description = items.get("description");
                        String thumbnail = items.get("thumbnail");

                        TocEntry tc = new TocEntry();
                        tc.setPage(p);
                        tc.setTitle(title);
                        tc.setDescription(description);
                        tc.setThumbnail(thumbnail);
                        db.insertToc( tc );
                        inContentTag = false; // this is important
                    }
                    break;
                }
                // As in the config pass, attributes are copied only on start tags; here every
                // attribute goes into the current map, with no page_number special case.
                int recCount = readerToc.getAttributeCount();
                for (int i = 0; i < recCount; i++) {
                    String attribName = readerToc.getAttributeName(i);
                    String attribValue = readerToc.getAttributeValue(i);
                    items.put(attribName, attribValue);
                }
                eventType = readerToc.next();
            }

            if (fisToc != null) {
                fisToc.close();
            }
        }
        //---------------- TOC processing ends --------------------//
    }


}

/*
 * Data access for a magazine's SQLite database: hotspot rows live in mymagazine, per-page duration
 * and background in mypage, and table-of-contents entries in toc. getInstance keeps one shared
 * instance, replaces it when a different database name is requested, and opens it on every call.
 * insertItem encrypts some hotspot fields with a key from AppConfig.getFilePrefixFor and joins
 * others with commas. parseItems turns cursor rows back into BookSettings, decrypting those fields
 * and splitting the joined values. Most reads and writes use the db handle set by open, so open
 * must have run first.
 */
package com.jalrenia.reader;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.jalrenia.util.AppConfig;
import com.jalrenia.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class MagazineDatabase {

    /**
     * Name of the database behind instance; getInstance compares it to decide whether to rebuild.
     */
    private static String dbName;
    private static MagazineDatabase instance;
    /**
     * Columns that getPageDurations reads from mypage.
     */
    public static String[] pageColumns={"page_num","page_duration","page_background"};
	/**
	 * The same set of mymagazine columns that parseItems looks up by name.
	 */
	public static String[] magazineColumns = {"_id", "page_num", "hotspot_num", "type", "icon", "icon_coor", "open_delay", "close_delay", "asset",
	        "asset_coor", "asset_attr", "asset_autoplay", "asset_ctrl", "email_to", "email_subj", "email_body", "email_atta", "jump_to_page", "gallery_transition",
    "gallery_duration", "video_type", "repeat", "auto_transition", "transition_style", "transition_duration", "image_indicator", "transition_delay"};

    /**
     * Encryption key used by insertItem; it is static, so each new instance overwrites it for all
     * of them.
     */
    private static String key;

    private SQLiteDatabase db;
    private MagazineDatabaseHelper helper;

    public MagazineDatabase(Context context, String dbName) {
        helper = new MagazineDatabaseHelper(context, dbName);
        key= AppConfig.getFilePrefixFor(context);
    }

    /**
     * Three cases. With no instance yet, one is built and opened. With a different dbName, the old
     * helper is closed and a new instance is built. With the same name, the existing instance is
     * reopened. TextUtils.equals treats two nulls as equal. The method is synchronized, so two
     * callers cannot both build an instance.
     */
    public static synchronized MagazineDatabase getInstance(Context context, String dbName) {
        if (instance == null) {
            instance = new MagazineDatabase(context, dbName);
            MagazineDatabase.dbName = dbName;
            instance.open();
        } else if (!TextUtils.equals(MagazineDatabase.dbName, dbName)) {
            instance.close();
            instance = new MagazineDatabase(context, dbName);
            MagazineDatabase.dbName = dbName;
            instance.open();
        } else {
            instance.open();
        }
        return instance;
    }

    /**
     * Returns page_background from the first mypage row whose page_num matches, or null when none
     * does; db is reopened first if it was closed.
     */
    public String getPageBackground(int page){
        String ret=null;
        if(!db.isOpen()){
            open();
        }
        Cursor cursor=db.query("mypage",new String []{"page_background"},"page_num=?",new String[]{""+page},null,null,null);
        if(cursor.moveToFirst()){
            ret=cursor.getString(cursor.getColumnIndex("page_background"));
        }
        return ret;
    }

    /**
     * Reads every remaining row of c, turning each into one BookSettings, and closes c after the
     * last row.
     */
    public List<BookSettings> parseItems(Cursor c) {
        List<BookSettings> items = new ArrayList<>();
        while (c.moveToNext()) {
            int id=c.getInt(c.getColumnIndex("_id"));
            int page_num = c.getInt(c.getColumnIndex("page_num"));

            int hotspotNumber = c.getInt(c.getColumnIndex("hotspot_num"));
            // type, icon, asset and asset_attr are decrypted with AppConfig.currentBookTitle as
            // the key; all other text columns are used as stored.
            String iconType = com.jalrenia.util.AppUtils.decryptString(c.getString(c.getColumnIndex("type")),AppConfig.currentBookTitle);
            String iconImg =AppUtils.decryptString( c.getString(c.getColumnIndex("icon")),AppConfig.currentBookTitle);
            String iconCoor = c.getString(c.getColumnIndex("icon_coor"));
            int openDelay = c.getInt(c.getColumnIndex("open_delay"));
            int closeDelay = c.getInt(c.getColumnIndex("close_delay"));
            String asset =com.jalrenia.util.AppUtils.decryptString( c.getString(c.getColumnIndex("asset")),AppConfig.currentBookTitle);
            String assetCoor = c.getString(c.getColumnIndex("asset_coor"));
            String assetAutoplay = c.getString(c.getColumnIndex("asset_autoplay"));
            String assetAttr = com.jalrenia.util.AppUtils.decryptString(c.getString(c.getColumnIndex("asset_attr")),AppConfig.currentBookTitle);
            String assetControl = c.getString(c.getColumnIndex("asset_ctrl"));
            String emailTo = c.getString(c.getColumnIndex("email_to"));
            String emailSub = c.getString(c.getColumnIndex("email_subj"));
            String emailBody = c.getString(c.getColumnIndex("email_body"));
            String emailAtta = c.getString(c.getColumnIndex("email_atta"));
            String jumpToPage = c.getString(c.getColumnIndex("jump_to_page"));
            String galleryTransition = c.getString(c.getColumnIndex("gallery_transition"));
            String galleryDuration = c.getString(c.getColumnIndex("gallery_duration"));
            String videoType = c.getString(c.getColumnIndex("video_type"));
            String repeatHotspot = c.getString(c.getColumnIndex("repeat"));
            String transitionHotspot = c.getString(c.getColumnIndex("auto_transition"));
            String  transitionStyle = c.getString(c.getColumnIndex("transition_style"));
            int transitionDuration = c.getInt(c.getColumnIndex("transition_duration"));
            int transitionDelay = c.getInt(c.getColumnIndex("transition_delay"));
            String showIndex = c.getString(c.getColumnIndex("image_indicator"));

            BookSettings item = new BookSettings();
            item.setId(id);
            item.setPageIndex(page_num);
            item.setHotspotNumber(hotspotNumber);
            item.setType(iconType);
            // icon holds two names joined by a comma, before then after, e.g. "a.png,b.png"; a
            // value without a comma makes parts[1] throw and ends the whole parse.
            String[] parts = iconImg.split(",");
            item.setIconBefore(parts[0]);
            item.setIconAfter(parts[1]);
            // icon_coor is x,y,width,height; e.g. "10,20,64,48" gives x 10, y 20, width 64 and
            // height 48. A missing or non-numeric part throws out of parseItems.
            parts = iconCoor.split(",");
            item.setIconX(Integer.parseInt(parts[0]));
            item.setIconY(Integer.parseInt(parts[1]));
            item.setIconWidth(Integer.parseInt(parts[2]));
            item.setIconHeight(Integer.parseInt(parts[3]));
            item.setAsset(asset);
            // Unlike the icon coordinates, a bad asset_coor only prints the stack trace. Parts
            // parsed before the failure stay set and the rest are left unset.
            try {
                parts = assetCoor.split(",");
                item.setAssetX(Integer.parseInt(parts[0]));
                item.setAssetY(Integer.parseInt(parts[1]));
                item.setAssetWidth(Integer.parseInt(parts[2]));
                item.setAssetHeight(Integer.parseInt(parts[3]));
            }catch(Exception ex){
                ex.printStackTrace();
            }
            item.setAutoplay(assetAutoplay);
            item.setDisplayMode(assetAttr);
            item.setAssetControl(assetControl);
            // Delays are stored as seconds and converted to milliseconds, e.g. 3 becomes 3000.
            item.setOpenDelay(openDelay * 1000);
            item.setCloseDelay(closeDelay * 1000);
            item.setEmailTo(emailTo);
            item.setEmailSubject(emailSub);
            item.setEmailBody(emailBody);
            item.setEmailAttachments(emailAtta);
            item.setJumpToPage(jumpToPage);
            item.setGalleryTransition(galleryTransition);
            item.setGalleryDurationText(galleryDuration);
            item.setVideoType(videoType);
            boolean tmpRepeat = false;
            boolean tmpTransition = false;
            // repeat and auto_transition accept either an integer, where 1 means true, or text,
            // where "yes" in any case means true and null means false. If either value fails
            // integer parsing, both fall back to the text rule. So repeat "1" with auto_transition
            // "yes" yields repeat false and transition true.
            try {
                tmpRepeat = Integer.parseInt(repeatHotspot) == 1;
                tmpTransition = Integer.parseInt(transitionHotspot) == 1;
                item.setRepeat(tmpRepeat);
                item.setTransition(tmpTransition);

            } catch (Exception e) {
                tmpRepeat = repeatHotspot!=null ? repeatHotspot.equalsIgnoreCase("yes"):false;
                tmpTransition = transitionHotspot!=null ? transitionHotspot.equalsIgnoreCase("yes"):false;
                item.setRepeat(tmpRepeat);
                item.setTransition(tmpTransition);


            }
            item.setTransitionType(transitionStyle);
            // Transition duration and delay are also converted from seconds to milliseconds.
            item.setTransitionDuration(transitionDuration * 1000);
            item.setTransitionDelay(transitionDelay * 1000);
            item.setShowIndex(showIndex);

            items.add(item);
        }
        c.close();
        return items;
    }

    /**
     * Sets the db handle that the query, insert and delete methods use.
     */
    public void open() {
        db = helper.getWritableDatabase();
    }

    /**
     * Stores one mypage row; getPageDurations, getLastPageNumber and getPageBackground read these
     * rows back.
     */
    public void insertPage(PageInfo page) {
        ContentValues values = new ContentValues();
        values.put("page_num", page.getPage());
        values.put("page_duration", page.getDuration());
        values.put("page_background", page.getBackground());
        db.insert("mypage", null, values);
    }

    /**
     * TOC rows key the page by page_no, not page_num.
     */
    public void insertToc(TocEntry entry) {
        ContentValues values = new ContentValues();
        values.put("page_no", entry.getPage());
        values.put("title", entry.getTitle());
        values.put("description", entry.getDescription());
        values.put("thumbnail", entry.getThumbnail());
        db.insert("toc", null, values);
    }

    /**
     * Writes one hotspot row. type, icon, asset and asset_attr are encrypted with key. The two
     * icon names are joined by a comma, and both coordinate sets are stored as "x,y,width,height",
     * the layouts parseItems splits.
     */
    public void insertItem(BookSettings item) {
        ContentValues values = new ContentValues();
        values.put("page_num", item.getPageIndex());
        values.put("hotspot_num", item.getHotspotNumber());
        values.put("type", com.jalrenia.util.AppUtils.encryptString(item.getType(), key));
        values.put("icon", AppUtils.encryptString(item.getIconBefore() + "," + item.getIconAfter(),key));
        values.put("icon_coor", item.getIconX()+ "," +item.getIconY() + "," + item.getIconWidth() + "," +item.getIconHeight());
        values.put("open_delay", item.getOpenDelay());
        values.put("close_delay", item.getCloseDelay());
        values.put("asset", com.jalrenia.util.AppUtils.encryptString(item.getAsset(), key));
        values.put("asset_coor", item.getAssetX() + "," + item.getAssetY() +
                "," + item.getAssetWidth() + "," + item.getAssetHeight());
        values.put("asset_autoplay", item.getAutoplay());
        values.put("asset_attr", com.jalrenia.util.AppUtils.encryptString(item.getDisplayMode(), key));
        values.put("asset_ctrl", item.getAssetControl());
        values.put("jump_to_page", item.getJumpToPage());
        values.put("email_subj", item.getEmailSubject());
        values.put("email_body", item.getEmailBody());
        values.put("email_atta", item.getEmailAttachments());
        values.put("gallery_transition", item.getGalleryTransition());
        values.put("gallery_duration", item.getGalleryDuration());
        values.put("video_type", item.getVideoType());
        // isRepeat and isTransition go in as booleans, which SQLite keeps as 1 or 0: the integer
        // form parseItems reads, with 1 meaning true.
        values.put("repeat", item.isRepeat());
        values.put("auto_transition", item.isTransition());
        values.put("transition_style", item.getTransitionType());
        values.put("transition_duration", item.getTransitionDuration());
        values.put("transition_delay", item.getTransitionDelay());
        values.put("image_indicator", item.getShowIndex());
        db.insert("mymagazine", null, values);
    }

    /**
     * The int page is concatenated into the SQL. db is refreshed from the helper before the query,
     * and parseItems closes the cursor.
     */
    public List<BookSettings> getItemsForPage(int page) {
        String query = "SELECT * FROM mymagazine WHERE page_num = " + page;
        db = helper.getWritableDatabase();
        Cursor c = db.rawQuery(query, null);
        return parseItems(c);
    }

    /**
     * Closes only the helper and leaves db set. getPageBackground and getItemsForPage reopen on
     * their own; the other methods need open or getInstance first.
     */
    public void close() {
        if (helper != null) {
            helper.close();
        }
    }

    /**
     * Deletes every row from all three tables but keeps the tables themselves.
     */
    public void clearAll() {
        db.delete("mymagazine",null,null);
        db.delete("toc",null,null);
        db.delete("mypage",null,null);
    }

    /**
     * Maps page_num to page_duration for every mypage row. SparseIntArray.append falls back to put
     * for keys that are not ascending, so a repeated page_num keeps the last value read.
     */
    public SparseIntArray getPageDurations(){
        Cursor c=db.query("mypage",pageColumns,null,null,null,null,null);
        SparseIntArray arr=new SparseIntArray();
        while (c.moveToNext()){
            arr.append(c.getInt(c.getColumnIndex("page_num"))
                    ,c.getInt(c.getColumnIndex("page_duration")));
        }
        return arr;
    }

    /**
     * Returns the highest page_num in mypage, or 0 when the table is empty.
     */
    public int getLastPageNumber(){
    	int page=0;
    	Cursor c=db.query("mypage", new String[]{"page_num"}, null, null, null, null,"page_num DESC","1");
   
    	    if(c.moveToFirst()){
    	       page=c.getInt(c.getColumnIndex("page_num"));
    	    }
    	return page;
    }
    
    /**
     * Returns an open cursor over all toc rows, which the caller must close.
     */
    public Cursor getToc(){
    	return db.rawQuery("SELECT * FROM toc", null);
    }
}

/*
 * Creates and upgrades the reader's SQLite schema of four tables: mymagazine, myproperty, toc and
 * mypage. A new database gets the full schema from onCreate; an older file is brought forward by
 * onUpgrade, whose steps run from the stored version up to 9, the version this helper declares.
 * Upgrading from version 1 also rewrites existing rows through migrateIconPaths.
 */
package com.jalrenia.reader;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalrenia.util.AppConfig;
import com.jalrenia.util.AppUtils;

public class MagazineDatabaseHelper extends SQLiteOpenHelper {
	public static String basePath = "";
	
	public MagazineDatabaseHelper(Context context, String name) {
		// Passing 9 makes SQLiteOpenHelper call onCreate for a new database and onUpgrade for one
		// stored at a lower version; raising it needs a matching case in onUpgrade.
		super(context, name, null, 9);
	}
	
	
	// Re-encodes the rows whose icon still holds an absolute path.
	public static void migrateIconPaths(SQLiteDatabase db) {
		// The key is read from AppConfig.currentBookTitle when the method runs, so rows are
		// rewritten with whatever title that field holds at that moment.
		String key = AppConfig.currentBookTitle;
				
        // LIKE '/%' matches only rows whose icon starts with a slash.
        Cursor c = db.rawQuery("SELECT type, icon, asset, asset_attr, _id FROM mymagazine " +
        		"WHERE icon LIKE '/%'", null);
		while (c.moveToNext()) {
			String type = c.getString(c.getColumnIndex("type"));
			String icon = c.getString(c.getColumnIndex("icon"));
			String asset = c.getString(c.getColumnIndex("asset"));
			String attr = c.getString(c.getColumnIndex("asset_attr"));
			String id = c.getString(c.getColumnIndex("_id"));
        	
			// All four text columns of a row go through AppUtils.encryptString with the same key,
			// so each row is rewritten as one unit.
			String newType = AppUtils.encryptString(type, key);
			String newIcon = AppUtils.encryptString(icon, key);
			String newAsset = AppUtils.encryptString(asset, key);
			String newAttr = AppUtils.encryptString(attr, key);

        	ContentValues values = new ContentValues();
        	values.put("type", newType);
        	values.put("icon", newIcon);
            values.put("asset", newAsset);
            values.put("asset_attr", newAttr);
        	// Each update touches only the row whose _id was read, leaving its other columns as
        	// they were.
        	db.update("mymagazine", values, "_id = " + id, null);
		}
	}
	
	@Override
	public void onCreate(SQLiteDatabase database) {
		// This schema already holds every column the upgrade steps add, so a new database never
		// runs onUpgrade.
		database.execSQL("CREATE TABLE mymagazine "
				+ " ( "
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "page_num INTEGER," 
				+ "hotspot_num INTEGER," 
				+ "type STRING," 
				+ "icon STRING," 
				+ "icon_coor STRING," 
				+ "asset STRING," 
				+ "asset_coor STRING," 
				+ "asset_autoplay STRING," 
				+ "asset_attr STRING," 
				+ "asset_ctrl STRING," 
				+ "email_to STRING," 
				+ "email_subj STRING," 
				+ "email_body STRING," 
				+ "email_atta STRING," 
				+ "jump_to_page STRING," 
				+ "gallery_transition STRING," 
				+ "gallery_duration STRING," 
				+ "video_type STRING," 
				+ "repeat STRING," 
				+ "auto_transition STRING," 
				+ "transition_style STRING," 
				+ "transition_duration STRING," 
				+ "transition_delay STRING," 
				+ "open_delay STRING," 
				+ "image_indicator STRING," 
				+ "close_delay STRING" 				
				+ ");");
		database.execSQL("CREATE TABLE myproperty "
				+ " ( "
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "doc_src INTEGER,"
				+ "pre_png INTEGER,"
				+ "zoom STRING,"
				+ "orientation STRING,"
				+ "bg_music STRING,"
				+ "page_transition STRING"
				+ ");");
		database.execSQL("CREATE TABLE toc "
				+ " ( "
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "page_no STRING,"
				+ "title STRING,"
				+ "description STRING,"
				+ "thumbnail STRING"
				+ ");");
		database.execSQL("CREATE TABLE mypage "
				+ " ( "
				+ "page_num INTEGER PRIMARY KEY,"
				+ "page_duration TEXT,"
				+ "page_background TEXT" 
				+ ");");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// Cases have no break, so each step falls through to the next: from version 6 the code
		// adds open_delay and close_delay, then image_indicator, then page_background. Any version
		// outside 1..8 goes straight to default and changes nothing.
		switch (oldVersion) {
		case 1:
			migrateIconPaths(database);
		case 2:
			database.execSQL("ALTER TABLE mymagazine ADD COLUMN gallery_transition STRING");
			database.execSQL("ALTER TABLE mymagazine ADD COLUMN gallery_duration STRING");
		case 3:
			database.execSQL("ALTER TABLE mymagazine ADD COLUMN video_type STRING");
		case 4:
			database.execSQL("ALTER TABLE mymagazine ADD COLUMN repeat STRING");
			database.execSQL("ALTER TABLE mymagazine ADD COLUMN auto_transition STRING");
			database.execSQL("ALTER TABLE mymagazine ADD COLUMN transition_style STRING");
			database.execSQL("ALTER TABLE mymagazine ADD COLUMN transition_duration STRING");
			
			database.execSQL("ALTER TABLE myproperty ADD COLUMN page_transition STRING");
			// page_background is added by the version 8 step below
			database.execSQL("CREATE TABLE mypage " + " ( "
							+ "page_num INTEGER PRIMARY KEY," + "page_duration TEXT" + ");");
		case 5:
			database.execSQL("ALTER TABLE mymagazine ADD COLUMN transition_delay STRING");
		case 6:
			// Existing rows get 0 in the new delay columns through the DEFAULT clause.
			database.execSQL("ALTER TABLE mymagazine ADD COLUMN open_delay STRING DEFAULT 0");
			database.execSQL("ALTER TABLE mymagazine ADD COLUMN close_delay STRING DEFAULT 0");
		case 7:
			database.execSQL("ALTER TABLE mymagazine "
					+ "ADD COLUMN image_indicator STRING DEFAULT 0");
		case 8:
			database.execSQL("ALTER TABLE mypage ADD COLUMN page_background STRING");
		default:
			break;
		}
	}
}

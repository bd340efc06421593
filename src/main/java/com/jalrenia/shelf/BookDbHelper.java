/*
 * Creates and upgrades the local SQLite schema for books, categories and the book-to-category link
 * table, at schema version 12. SQLiteOpenHelper calls onCreate for a new database and onUpgrade
 * when the stored version is lower. onUpgrade falls through from the stored version's case to the
 * last one, so every later step runs in order. Upgrades from version 1 also encrypt plain link
 * columns in place, with the same key BookStore decrypts them with. Upgrades from version 3 or
 * older copy each book's single iss_cat_id into the link table.
 */
package com.jalrenia.shelf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalrenia.util.AppConfig;
import com.jalrenia.util.AppUtils;

public class BookDbHelper extends SQLiteOpenHelper {


    /**
     * Optional extra SQL statements. When non-null, onCreate runs each one in array order after
     * the three base tables exist.
     */
    private String[] extraScripts;
    /**
     * Read once when a helper is constructed, so changing it afterwards only affects helpers built
     * later.
     */
    public static String databaseName = "";

    public BookDbHelper(Context context) {
        // Version 12 matches onUpgrade, whose cases cover stored versions 1 through 11; a database
        // stored at version 11 runs only case 11.
        super(context, databaseName, null, 12);
    }

    /**
     * Encrypts, in place, the iss_contentLink, iss_cover and iss_preview values that begin with
     * 'http', keyed by AppConfig.currentBookTitle. BookStore.readBooks decrypts these columns with
     * that same key, so it must hold the same value here and at read time. Values that do not
     * match LIKE 'http%', NULL ones included, are left as they are.
     */
    public static void migrateLinks(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("SELECT iss_contentLink, iss_id FROM books WHERE iss_contentLink LIKE 'http%'", null);
        while (cursor.moveToNext()) {
            String link = cursor.getString(cursor.getColumnIndex("iss_contentLink"));
            String id = cursor.getString(cursor.getColumnIndex("iss_id"));
            String cryptedLink = AppUtils.encryptString(link, AppConfig.currentBookTitle);
            ContentValues values = new ContentValues();
            values.put("iss_contentLink", cryptedLink);
            // The update matches by iss_id, so every books row sharing that iss_id gets this
            // encrypted value.
            db.update("books", values, "iss_id = " + id, null);
        }

        cursor = db.rawQuery("SELECT iss_cover, iss_id FROM books WHERE iss_cover LIKE 'http%'", null);
        while (cursor.moveToNext()) {
            String link = cursor.getString(cursor.getColumnIndex("iss_cover"));
            String id = cursor.getString(cursor.getColumnIndex("iss_id"));
            String cryptedLink = AppUtils.encryptString(link, AppConfig.currentBookTitle);
            ContentValues values = new ContentValues();
            values.put("iss_cover", cryptedLink);
            db.update("books", values, "iss_id = " + id, null);
        }

        cursor = db.rawQuery("SELECT iss_preview, iss_id FROM books WHERE iss_preview LIKE 'http%'", null);
        while (cursor.moveToNext()) {
            String link = cursor.getString(cursor.getColumnIndex("iss_preview"));
            String id = cursor.getString(cursor.getColumnIndex("iss_id"));
            String cryptedLink = AppUtils.encryptString(link, AppConfig.currentBookTitle);
            ContentValues values = new ContentValues();
            values.put("iss_preview", cryptedLink);
            db.update("books", values, "iss_id = " + id, null);
        }
    }

    /**
     * Copies each book's iss_id and iss_cat_id into book_category_link as one pair, so a book
     * keeps its existing category once the link table appears. The same ContentValues is cleared
     * and refilled for each row. insert, unlike insertOrThrow, returns -1 instead of throwing when
     * a pair already exists, so duplicates are skipped.
     */
    private void fillCategoryLinks(SQLiteDatabase db) {
        Cursor cursor = db.query("books", new String[]{"iss_id", "iss_cat_id"}, null, null, null, null, null);
        if (cursor.getCount() != 0) {
            ContentValues values = new ContentValues();
            while (cursor.moveToNext()) {
                int issueId = cursor.getInt(cursor.getColumnIndex("iss_id"));
                int categoryId = cursor.getInt(cursor.getColumnIndex("iss_cat_id"));
                values.clear();
                values.put("iss_id", issueId);
                values.put("cat_id", categoryId);
                db.insert("book_category_link", null, values);
            }
        }
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // This table already has every column the upgrade steps add, so a fresh install needs no
        // onUpgrade pass.
        db.execSQL("CREATE TABLE " + "books" + "  ( _id INTEGER PRIMARY KEY AUTOINCREMENT, iss_id INTEGER,iss_name TEXT,iss_description TEXT,iss_cover INEGER,iss_orientation TEXT,iss_contentLink TEXT,iss_pageContentLink TEXT,iss_cat_id TEXT,iss_preview TEXT,iss_type TEXT,iss_apple_status TEXT,iss_version TEXT,iss_isupdate_delete BOOLEAN,iss_loaded BOOLEAN,iss_update BOOLEAN,iss_isopen BOOLEAN,iss_update_version TEXT,iss_custom_ribbon TEXT,iss_date_str TEXT,iss_date TEXT,iss_file_size TEXT,iss_number_of_page TEXT,iss_author TEXT,iss_inappid TEXT,iss_publisher TEXT,iss_price TEXT,iss_regular_price TEXT,iss_sale_price TEXT,iss_priority INTEGER,iss_keyword TEXT);");

        db.execSQL("CREATE TABLE " + "categories" + "  ( _id INTEGER PRIMARY KEY AUTOINCREMENT, cat_id INTEGER,cat_name TEXT,cat_description TEXT,cat_image TEXT,cat_books_num INTEGER,cat_iscustom BOOLEAN);");
        // The composite primary key allows each category-book pair only once; BookStore.saveBook
        // relies on this to ignore repeated links.
        db.execSQL("CREATE TABLE " + "book_category_link" + " (cat_id INTEGER,iss_id INTEGER,PRIMARY KEY (cat_id,iss_id));");
        if (extraScripts != null) {
            for (int i = 0; i < extraScripts.length; i++) {
                db.execSQL(extraScripts[i]);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No case has a break before case 11, so control falls from the stored version's case
        // through every later one. For example, oldVersion 9 adds iss_keyword, then
        // iss_update_version, then iss_priority.
        switch (oldVersion) {
            case 1:
                migrateLinks(db);
            case 2:
                db.execSQL("ALTER TABLE " + "books" + " ADD COLUMN " + "iss_pageContentLink" + " TEXT");
            case 3:
                // Runs for databases at version 3 or older, and is followed by filling the new
                // table from iss_cat_id.
                db.execSQL("CREATE TABLE " + "book_category_link" + " (cat_id INTEGER,iss_id INTEGER,PRIMARY KEY (cat_id,iss_id));");
                db.execSQL("ALTER TABLE " + "categories" + " ADD COLUMN " + "cat_iscustom BOOLEAN DEFAULT 0");
                fillCategoryLinks(db);

            case 4:
                db.execSQL("ALTER TABLE " + "books" + " ADD COLUMN " + "iss_custom_ribbon TEXT DEFAULT 'None'");

            case 5:
                db.execSQL("ALTER TABLE " + "books" + " ADD COLUMN " + "iss_date TEXT DEFAULT ''");
            case 6:
                db.execSQL("ALTER TABLE " + "books" + " ADD COLUMN " + "iss_date_str TEXT DEFAULT ''");
            case 7:
                db.execSQL("ALTER TABLE " + "books" + " ADD COLUMN " + "iss_file_size TEXT DEFAULT 0");
                db.execSQL("ALTER TABLE " + "books" + " ADD COLUMN " + "iss_number_of_page TEXT DEFAULT 0");
            case 8:
                // A SQLiteException from any statement here is swallowed. The statements after the
                // failing one in this block are skipped, and the upgrade goes on at case 9.
                try {
                    db.execSQL("ALTER TABLE " + "books" + " ADD COLUMN " + "iss_author TEXT DEFAULT ''");
                    db.execSQL("ALTER TABLE " + "books" + " ADD COLUMN " + "iss_inappid TEXT DEFAULT ''");
                    db.execSQL("ALTER TABLE " + "books" + " ADD COLUMN " + "iss_publisher TEXT DEFAULT ''");
                    db.execSQL("ALTER TABLE " + "books" + " ADD COLUMN " + "iss_price TEXT DEFAULT 0");
                    db.execSQL("ALTER TABLE " + "books" + " ADD COLUMN " + "iss_regular_price TEXT DEFAULT 0");
                    db.execSQL("ALTER TABLE " + "books" + " ADD COLUMN " + "iss_sale_price TEXT DEFAULT 0");
                } catch (SQLiteException e) {

                }
            case 9:
                db.execSQL("ALTER TABLE " + "books" + " ADD COLUMN " + "iss_keyword TEXT DEFAULT ''");
            case 10:
                db.execSQL("ALTER TABLE " + "books" + " ADD COLUMN " + "iss_update_version TEXT DEFAULT ''");

            case 11:
                db.execSQL("ALTER TABLE " + "books" + " ADD COLUMN " + "iss_priority INTEGER DEFAULT 0");

                // This is the only break, and it ends the fall-through after the version 11 step.
                break;
        }
    }


}

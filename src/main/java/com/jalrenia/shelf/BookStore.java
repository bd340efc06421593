/*
 * Wraps BookDbHelper's writable database to store and read book rows, their category membership
 * and per-book download state. getInstance builds one shared store and calls open, which every
 * other method needs because they all use the database field. saveBook writes a book with its URL
 * columns encrypted under AppConfig.currentBookTitle and links it to a category. readBooks turns
 * query cursors back into IssueInfo objects with those columns decrypted. Membership lives in
 * book_category_link; the removal methods delete links first and then, through deleteOrphanBooks,
 * any book left without a link.
 */
package com.jalrenia.shelf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.jalrenia.util.AppConfig;
import com.jalrenia.util.AppUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Class BookStore
 * Manage the DB-adapter for management of all book information.
 *
 */
public class BookStore {

    private BookDbHelper helper;

    private static BookStore instance;
    /**
     * Null until open runs. getInstance opens it, but a store made with the constructor alone must
     * call open before any query.
     */
    private SQLiteDatabase database;
    /**
     * Projection used by queryBooksWithColumns and saveBook's lookup. readBooks and saveBook read
     * columns by name, so any column they read must stay in this list.
     */
    private static String[] columnNames = {"iss_id", "iss_name", "iss_description", "iss_cover", "iss_orientation", "iss_contentLink", "iss_pageContentLink", "iss_cat_id", "iss_preview", "iss_type", "iss_apple_status", "iss_version", "iss_isupdate_delete", "iss_loaded", "iss_update", "iss_isopen","iss_custom_ribbon","iss_date", "iss_date_str", "iss_file_size", "iss_number_of_page", "iss_priority", "iss_author"};

    /**
     * Exactly the columns getBookStatus reads.
     */
    private static String[] loadedColumns = {"iss_loaded", "iss_update", "iss_isopen", "iss_version"};

    /**
     * Qualifies each column with 'books.' so iss_id is not ambiguous in the join with
     * book_category_link, then drops the trailing comma; for {iss_id, iss_name} it gives
     * books.iss_id,books.iss_name.
     */
    private String buildColumnList() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < columnNames.length; i++) {
            sb.append("books").append(".").append(columnNames[i]).append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Synchronized so that concurrent first calls build and open only one store; the context
     * passed to later calls is ignored.
     */
    public static synchronized BookStore getInstance(Context context) {
        if (instance == null) {
            instance = new BookStore(context);
            instance.open();
        }
        return instance;
    }
    public BookStore(Context context) {
        helper = new BookDbHelper(context);
    }

    /**
     * Reads the flags of the first row with this iss_id, and every flag is false when no row
     * exists. iss_update counts as set for any nonzero value, while iss_loaded and iss_isopen
     * count only when exactly 1.
     */
    public IssueInfo getBookStatus(String bookId) {
        Cursor cursor = database.query("books", loadedColumns, "iss_id=?", new String[]{bookId}, null, null, null);
        IssueInfo info = new IssueInfo();
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            info.setLoaded(cursor.getInt(cursor.getColumnIndex("iss_loaded")) == 1);
            info.setUpdateAvailable(cursor.getFloat(cursor.getColumnIndex("iss_update")) != 0);
            info.setOpened(cursor.getInt(cursor.getColumnIndex("iss_isopen")) == 1);
            cursor.getString(cursor.getColumnIndex("iss_version"));
        } else {
            info.setLoaded(false);
            info.setUpdateAvailable(false);
            info.setOpened(false);
        }

        cursor.close();
        return info;
    }

    /**
     * Builds one parenthesized OR of LIKE '%text%' tests, one per column, or a test on iss_name
     * alone when columns is null. For columns {iss_name, iss_author} and text O'Neil it gives
     * (books.iss_name LIKE '%O''Neil%' OR books.iss_author LIKE '%O''Neil%'). The parentheses keep
     * the OR together when queryByCategory joins it with AND. An empty text gives LIKE '%%', which
     * matches every non-null value.
     */
    public String buildSearchClause(String[] columns, String searchQuery) {
        // Double single quotes so the search text stays inside the LIKE literal
        String escapedQuery = searchQuery == null ? null : searchQuery.replace("'", "''");
        StringBuilder clause = new StringBuilder("(");
        if (columns != null) {
            for (int i = 0; i < columns.length; i++) {
                if (i == 0) {
                    clause.append("books." + columns[i] + " LIKE '%" + escapedQuery + "%'");
                } else {
                    clause.append(" OR " + "books." + columns[i] + " LIKE '%" + escapedQuery + "%'");
                }
            }
        } else {
            clause.append("books.iss_name LIKE '%" + escapedQuery + "%'");
        }
        return clause.append(")").toString();
    }

    /**
     * Returns the category's books filtered by the search text, defaulting to iss_id ascending and
     * an empty search. sortColumn and sortOrder go into the SQL as given, with 'books.' prefixed
     * to sortColumn. Each result carries categoryID unless it is 0.
     */
    public ArrayList<IssueInfo> queryByCategory(int categoryID, String searchQuery, String[] columns, String sortColumn, String sortOrder) {

        if (sortColumn == null) {
            sortColumn = "iss_id";
        }
        if (sortOrder == null) {
            sortOrder = "ASC";
        }
        if (searchQuery == null) {
            searchQuery = "";
        }
        String searchClause = buildSearchClause(columns, searchQuery);

        String query = "SELECT " + buildColumnList() + " FROM " + "books" + " INNER JOIN " + "book_category_link" + " ON " + "book_category_link" + "." + "iss_id" + "=" + "books" + "." + "iss_id" + " WHERE " + "book_category_link" + "." + "cat_id" + "=" + categoryID + " AND " + searchClause + " ORDER BY " + "books" + "." + sortColumn + " " + sortOrder;
        return readBooks(database.rawQuery(query, null), categoryID);
    }

    /**
     * Closes the cursor it is given. A categoryId of 0 leaves the issues' category unset, which is
     * how callers without a category use it.
     */
    public ArrayList<IssueInfo> readBooks(Cursor cursor, int categoryId) {
        // Every column read below is looked up by name, so the cursor must come from a projection
        // that contains them all, as columnNames and buildColumnList do.
        ArrayList<IssueInfo> list = new ArrayList<IssueInfo>();
        while (cursor.moveToNext()) {
            IssueInfo info = new IssueInfo();
            info.setIssueId(cursor.getInt(cursor.getColumnIndex("iss_id")));
            info.setTitle(cursor.getString(cursor.getColumnIndex("iss_name")));
            info.setDescription(cursor.getString(cursor.getColumnIndex("iss_description")));
            // The four URL columns are decrypted with AppConfig.currentBookTitle, the key saveBook
            // encrypted them with.
            info.setCoverUrl(AppUtils.decryptString(cursor.getString(cursor.getColumnIndex("iss_cover")), AppConfig.currentBookTitle));
            info.setPreviewImages(AppUtils.decryptString(cursor.getString(cursor.getColumnIndex("iss_preview")), AppConfig.currentBookTitle));
            info.setDownloadUrl(AppUtils.decryptString(cursor.getString(cursor.getColumnIndex("iss_contentLink")), AppConfig.currentBookTitle));
            info.setPagesUrl(AppUtils.decryptString(cursor.getString(cursor.getColumnIndex("iss_pageContentLink")), AppConfig.currentBookTitle));
            info.setOrientation(cursor.getString(cursor.getColumnIndex("iss_orientation")));
            info.setType(cursor.getString(cursor.getColumnIndex("iss_type")));
            // Flags count as set only when stored as 1, except iss_update, which counts for any
            // nonzero value.
            info.setLoaded(cursor.getInt(cursor.getColumnIndex("iss_loaded")) == 1);
            info.setUpdateAvailable(cursor.getFloat(cursor.getColumnIndex("iss_update")) != 0);
            info.setOpened(cursor.getInt(cursor.getColumnIndex("iss_isopen")) == 1);

            info.setRibbon(cursor.getString(cursor.getColumnIndex("iss_custom_ribbon")));
            info.setDate(cursor.getString(cursor.getColumnIndex("iss_date")));
            info.setDateString(cursor.getString(cursor.getColumnIndex("iss_date_str")));
            info.setFileSize(cursor.getDouble(cursor.getColumnIndex("iss_file_size")));
            info.setPageCount(cursor.getInt(cursor.getColumnIndex("iss_number_of_page")));
            info.setPriority(cursor.getInt(cursor.getColumnIndex("iss_priority")));
            info.setAuthor(cursor.getString(cursor.getColumnIndex("iss_author")));
            if (categoryId != 0){
                info.setCategoryId(categoryId);
            }
            list.add(info);
        }
        cursor.close();
        return list;
    }

    /**
     * Passing null columns limits the search to iss_name.
     */
    public ArrayList<IssueInfo> queryBooks(String searchQuery, String sortColumn, String sortOrder) {
        return queryBooksWithColumns(searchQuery, null, sortColumn, sortOrder);
    }

    /**
     * Same defaults as queryByCategory, but over all books without the join, so results get no
     * category set.
     */
    public ArrayList<IssueInfo> queryBooksWithColumns(String searchQuery, String[] columns, String sortColumn, String sortOrder) {

        if (sortColumn == null) {
            sortColumn = "iss_id";
        }
        if (sortOrder == null) {
            sortOrder = "ASC";
        }
        if (searchQuery == null) {
            searchQuery = "";
        }
        String searchClause = buildSearchClause(columns, searchQuery);
        Cursor cursor = database.query("books", columnNames, searchClause, null, null, null, sortColumn + " " + sortOrder);
        return readBooks(cursor, 0);
    }

    /**
     * Returns the decrypted iss_contentLink of the category's books.
     */
    public List<String> getContentLinks(int categoryID) {
        String query = "SELECT " + "iss_contentLink" + " FROM " + "books" + " INNER JOIN " + "book_category_link" + " ON " + "book_category_link" + "." + "iss_id" + "=" + "books" + "." + "iss_id" + " WHERE " + "book_category_link" + "." + "cat_id" + "=" + categoryID;
        Cursor cursor = database.rawQuery(query, null);
        LinkedList<String> list = new LinkedList<String>();
        while (cursor.moveToNext()) {
            list.add(AppUtils.decryptString(cursor.getString(cursor.getColumnIndex("iss_contentLink")), AppConfig.currentBookTitle));
        }
        cursor.close();
        return list;
    }

    /**
     * Like getContentLinks, but it drops books whose iss_id appears in bookIds, which is placed
     * inside NOT IN as written; "3,7" gives NOT IN (3,7).
     */
    public List<String> getContentLinksExcluding(int categoryID, String bookIds) {
        String query = "SELECT " + "books" + "." + "iss_contentLink" + " FROM " + "books" + " INNER JOIN " + "book_category_link" + " ON " + "books" + "." + "iss_id" + "=" + "book_category_link" + "." + "iss_id" + " WHERE " + "book_category_link" + "." + "cat_id" + "=" + categoryID + " AND " + "books" + "." + "iss_id" + " NOT IN (" + bookIds + ")";
        Cursor cursor = database.rawQuery(query, null);
        LinkedList<String> list = new LinkedList<String>();

        while (cursor.moveToNext()) {
            list.add(AppUtils.decryptString(cursor.getString(cursor.getColumnIndex("iss_contentLink")), AppConfig.currentBookTitle));
        }
        cursor.close();
        return list;
    }

    public void open() {
        // getWritableDatabase first runs BookDbHelper.onCreate or onUpgrade when the database is
        // new or below version 12.
        database = helper.getWritableDatabase();
    }

    /**
     * Inserts the book, or updates the row with its iss_id, then links it to categoryID unless
     * that is -1. The update path does not write iss_loaded or iss_isopen, so the stored download
     * and open state survive a re-save.
     */
    public void saveBook(int categoryID, IssueInfo book) {
        // Looked up first to choose between insert and update and, on update, to compare the
        // stored version and loaded flag.
        Cursor cursor = database.query("books", columnNames, "iss_id=?", new String[]{"" + book.getIssueId()}, null, null, null);

        ContentValues values = new ContentValues();
        values.put("iss_id", book.getIssueId());
        values.put("iss_name", book.getTitle());
        values.put("iss_description", book.getDescription());
        values.put("iss_cover", AppUtils.encryptString(book.getCoverUrl(), AppConfig.currentBookTitle));
        values.put("iss_preview", AppUtils.encryptString(book.getPreviewImages(), AppConfig.currentBookTitle));
        values.put("iss_contentLink", AppUtils.encryptString(book.getDownloadUrl(), AppConfig.currentBookTitle));
        values.put("iss_pageContentLink", AppUtils.encryptString(book.getPagesUrl(), AppConfig.currentBookTitle));
        // Category membership is kept in book_category_link, so this column is stored empty.
        values.put("iss_cat_id", "");
        values.put("iss_orientation", book.getOrientation());
        values.put("iss_type", book.getType());
        values.put("iss_apple_status", book.getAppleStatus());
        values.put("iss_isupdate_delete", book.getUpdateDelete());

        values.put("iss_custom_ribbon", book.getRibbon());
        values.put("iss_date", book.getDate());
        values.put("iss_date_str", book.getDateString());
        values.put("iss_file_size", book.getFileSize());
        values.put("iss_number_of_page", book.getPageCount());
        values.put("iss_keyword", book.getKeyword());
        values.put("iss_priority", book.getPriority());
        values.put("iss_author", book.getAuthor());

        // New rows start with all three flags false and the listed version, which a later
        // download installs and the update check compares against.
        if (cursor.getCount() == 0) {
            values.put("iss_version", book.getVersion());
            values.put("iss_loaded", false);
            values.put("iss_update", false);
            values.put("iss_isopen", false);
            database.insert("books", null, values);
        } else {
            cursor.moveToFirst();
            // For a downloaded book a different listed version is not applied: iss_version keeps
            // the installed one, and the new one waits in iss_update_version with iss_update set.
            // Example: stored loaded 1 and version 2, listed version 3 gives iss_version 2,
            // iss_update_version 3 and iss_update true. A null or equal stored version just stores
            // the listed version and clears the flag.
            if (cursor.getInt(cursor.getColumnIndex("iss_loaded")) == 1) {
                String dbVersion = cursor.getString(cursor.getColumnIndex("iss_version"));
                if (dbVersion == null || dbVersion.equals(book.getVersion())) {
                    values.put("iss_version", book.getVersion());
                    values.put("iss_update", false);
                } else {
                    values.put("iss_update_version", book.getVersion());
                    values.put("iss_update", true);
                }
            } else {
                // Not downloaded, so the listed version is taken directly and no update is
                // flagged.
                values.put("iss_version", book.getVersion());
                values.put("iss_update", false);
            }
            database.update("books", values, "iss_id=?", new String[]{"" + book.getIssueId()});
        }

        cursor.close();
        if (categoryID != -1) {
            ContentValues linkValues = new ContentValues();
            linkValues.put("iss_id", book.getIssueId());
            linkValues.put("cat_id", categoryID);
            try {
                // The link table's primary key makes a repeated pair throw
                // SQLiteConstraintException, which is caught, so saving a book again into the same
                // category adds no second link.
                database.insertOrThrow("book_category_link", null, linkValues);
            } catch (SQLiteConstraintException ex) {

            }

        }
    }
    /**
     * Clears iss_update and stores the given version as the installed one, ending the pending
     * state that saveBook sets.
     */
    public void updateVersion(String bookId, String version) {
        ContentValues values = new ContentValues();
        values.put("iss_update", 0);
        values.put("iss_version", "" + version);
        database.update("books", values, "iss_id=?", new String[]{"" + bookId});
    }

    /**
     * Deletes every book whose iss_id has no row in book_category_link.
     */
    public void deleteOrphanBooks() {
        database.execSQL("DELETE FROM " + "books" + " WHERE " + "iss_id" + " NOT IN (SELECT DISTINCT " + "iss_id" + " FROM " + "book_category_link" + ");");
    }

    /**
     * Removes the category's links, then any book that was only in this category; books still
     * linked elsewhere stay.
     */
    public void removeCategoryLinks(int categoryID) {
        database.delete("book_category_link", "cat_id=?", new String[]{"" + categoryID});
        deleteOrphanBooks();
    }

    /**
     * Keeps the links in categoryID for the ids in excludedIds, a comma-separated list placed as
     * written, and deletes the category's other links. It then removes books left with no link.
     */
    public void removeLinksExcept(int categoryID, String excludedIds) {
        database.delete("book_category_link", "iss_id NOT IN (" + excludedIds + ") AND cat_id = ?", new String[]{"" + categoryID});
        deleteOrphanBooks();
    }

    /**
     * Sets iss_isopen to 1, which getBookStatus and readBooks report as opened.
     */
    public void markOpened(String bookId) {
        ContentValues values = new ContentValues();
        values.put("iss_isopen", 1);
        database.update("books", values, "iss_id=?", new String[]{bookId});
    }

    /**
     * Sets iss_loaded to 1. From then on saveBook treats a different listed version as a pending
     * update instead of replacing iss_version.
     */
    public void markLoaded(String bookId) {
        ContentValues values = new ContentValues();
        values.put("iss_loaded", 1);
        database.update("books", values, "iss_id=?", new String[]{bookId});
    }

    /**
     * Clears iss_loaded only and leaves iss_update and the stored versions as they are; the next
     * saveBook then overwrites iss_version and clears iss_update.
     */
    public void markUnloaded(String bookId) {
        ContentValues values = new ContentValues();
        values.put("iss_loaded", 0);
        database.update("books", values, "iss_id=?", new String[]{bookId});
    }

    /**
     * False when no row has this iss_id; otherwise true for any nonzero iss_update.
     */
    public boolean hasUpdate(String bookId) {
        boolean hasUpdate = false;
        Cursor cursor = database.query("books", new String[]{"iss_update"}, "iss_id=?", new String[]{bookId}, null, null, null);
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            hasUpdate = cursor.getInt(cursor.getColumnIndex("iss_update")) != 0;
        }
        cursor.close();
        return hasUpdate;

    }

    /**
     * Returns the version saveBook stored when it flagged an update, or null when no row has this
     * iss_id. A row never flagged holds whatever the column had, such as null or the empty upgrade
     * default.
     */
    public String getUpdateVersion(String bookId) {
        String version = null;
        Cursor cursor = database.query("books", new String[]{"iss_update_version"}, "iss_id=?", new String[]{bookId}, null, null, null);
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            version = cursor.getString(cursor.getColumnIndex("iss_update_version"));
        }
        cursor.close();
        return version;
    }
    /**
     * Returns the decrypted content links of linked books not in bookIds, across all categories.
     * The join yields one entry per link, so a book in two categories appears twice.
     */
    public List<String> getContentLinksNotIn(String bookIds) {
        String query = "SELECT " + "books" + "." + "iss_contentLink" + " FROM " + "books" + " INNER JOIN " + "book_category_link" + " ON " + "books" + "." + "iss_id" + "=" + "book_category_link" + "." + "iss_id" + " WHERE " + "books" + "." + "iss_id" + " NOT IN (" + bookIds + ")";
        Cursor cursor = database.rawQuery(query, null);
        LinkedList<String> list = new LinkedList<String>();

        while (cursor.moveToNext()) {
            list.add(AppUtils.decryptString(cursor.getString(cursor.getColumnIndex("iss_contentLink")), AppConfig.currentBookTitle));
        }
        cursor.close();
        return list;
    }


    /**
     * Drops the links of every book not listed in bookIds, in all categories. Unlike
     * removeLinksExcept it does not call deleteOrphanBooks, so unlinked books stay in books until
     * that runs.
     */
    public void deleteLinksNotIn(String bookIds) {
        database.delete("book_category_link", "iss_id NOT IN (" + bookIds + ")", null);
    }
}

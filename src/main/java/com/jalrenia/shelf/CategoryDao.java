/*
 * Reads and writes rows of the categories table through one SQLiteDatabase handle. getInstance
 * creates a shared instance and opens it, while an instance built directly has a null database
 * until open() is called. The default-category helpers pass "0" as the cat_iscustom filter to the
 * generic query and delete methods. toCategoryList turns the cursors from those queries into
 * Category objects.
 */
package com.jalrenia.shelf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CategoryDao {
	/**
	 * Stays null until open() runs, and every query method dereferences it.
	 */
	private SQLiteDatabase database;
	private BookDbHelper helper;
	private static CategoryDao instance;
	/**
	 * These are the columns requested by getCategoriesByCustom and saveCategory; cat_iscustom is
	 * written but not listed here, so it is never read back into a Category.
	 */
	private static String[] columns = {
		"_id",
		"cat_id",
		"cat_name",
		"cat_description",
		"cat_image",
		"cat_books_num"
};
	public CategoryDao(Context ctx){
		this.helper = new BookDbHelper(ctx);
	}
	/**
	 * Only the first call creates and opens the instance; the ctx passed on any later call is
	 * ignored.
	 */
	public static CategoryDao getInstance(Context ctx){
		if(instance == null){
			instance = new CategoryDao(ctx);
			instance.open();
		}
		return instance;
	}
	/**
	 * Reads every remaining row from the cursor's current position; cat_books_num is stored as the
	 * category's book count.
	 */
	public ArrayList<Category> toCategoryList(Cursor cursor){
		Category aux;
		int id, bookCount;
		String name, description, imageUrl;
		ArrayList<Category> categories = new ArrayList<Category> ();
		while(cursor.moveToNext()){
			aux = new Category();
			id = cursor.getInt(cursor.getColumnIndex("cat_id"));
			name = cursor.getString(cursor.getColumnIndex("cat_name"));
			description = cursor.getString(cursor.getColumnIndex("cat_description"));
			imageUrl = cursor.getString(cursor.getColumnIndex("cat_image"));
			bookCount = cursor.getInt(cursor.getColumnIndex("cat_books_num"));
			aux.setId(id);
			aux.setName(name);
			aux.setDescription(description);
			aux.setImageUrl(imageUrl);
			aux.setBookCount(bookCount);
			categories.add(aux);
		}
		return categories;
	}
	/**
	 * isCustom is bound as a parameter and compared with cat_iscustom; when no row matches, the
	 * result is an empty list.
	 */
	public ArrayList<Category> getCategoriesByCustom(String isCustom){
		Cursor cursor = database.query(
				"categories", 
				columns, 
				"cat_iscustom=?", 
				new String[]{isCustom}, 
				null, 
				null, 
				null);
		ArrayList<Category> categories = toCategoryList(cursor);
		cursor.close();
		return categories;
	}
	/**
	 * ids is spliced verbatim into the NOT IN clause, so it must already be comma-separated SQL
	 * values such as "3,7". Rows with those cat_id values are skipped, and the cat_id of each
	 * remaining row with the given flag is returned.
	 */
	public List<Integer> getIdsExcluding(String ids, String isCustom){
		Cursor cursor = database.query(
				"categories", 
				new String[]{"cat_id"}, 
				"cat_id NOT IN ("+ids+") AND cat_iscustom = ?", 
				new String[]{isCustom}, 
				null, 
				null, 
				null);
		List<Integer> ret = new LinkedList<Integer>();
		while(cursor.moveToNext()){
			ret.add(cursor.getInt(cursor.getColumnIndex("cat_id")));
		}
		cursor.close();
		return ret;
	}	
	
	public void open(){
		this.database = this.helper.getWritableDatabase();
	}
	public void saveCategory(Category cat){
		saveCategory(cat, false);
	}
	/**
	 * Upserts by cat_id. The lookup cursor is used only for its row count: 0 leads to an insert,
	 * and any other count leads to an update of every row with that cat_id.
	 */
	public void saveCategory(Category cat, boolean custom){
		Cursor cursor = database.query(
				"categories", 
				columns, 
				"cat_id=?", 
				new String[]{cat.getId()+""}, 
				null, 
				null, 
				null);
		ContentValues values = new ContentValues();
		values.put("cat_id", cat.getId());
		values.put("cat_name", cat.getName());
		values.put("cat_description", cat.getDescription());
		values.put("cat_image", cat.getImageUrl());
		values.put("cat_books_num", cat.getBookCount());
		values.put("cat_iscustom", custom);
		if(cursor.getCount() == 0){
			database.insert("categories", null, values);
		}else{
			database.update("categories", values, "cat_id=?", new String[]{cat.getId()+""});
		}	
		cursor.close();
	}
	/**
	 * Returns an empty string when no row has catId, and the first row's name when several do.
	 */
	public String getCategoryName(String catId){
		String ret = "";
		Cursor c = database.query(
					"categories", 
					new String[]{"cat_name"}, 
					"cat_id=?", 
					new String[]{catId}, 
					null, 
					null, 
					null);
		if(c.getCount()!=0){
			c.moveToFirst();
			ret = c.getString(c.getColumnIndex("cat_name"));
		}
		c.close();
		return ret;
	}
	
	public ArrayList<Category> getDefaultCategories(){
		return getCategoriesByCustom("0");
	}
	
	/**
	 * Uses the same NOT IN splicing as getIdsExcluding. It deletes the rows whose cat_id is
	 * outside ids and whose flag matches isCustom, so getDefaultIdsExcluding with the same ids
	 * lists exactly the rows deleteDefaultExcept removes.
	 */
	public void deleteCustomExcept(String ids, String isCustom){
		database.delete(
				"categories", 
				"cat_id NOT IN ("+ids+") AND cat_iscustom = ?", 
				new String[]{isCustom});
	}
	public List<Integer> getDefaultIdsExcluding(String ids){
		return getIdsExcluding(ids, "0");
	}
	public void deleteDefaultExcept(String ids){
		deleteCustomExcept(ids, "0");
	}

}

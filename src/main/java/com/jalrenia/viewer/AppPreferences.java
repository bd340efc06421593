/*
 * Keeps the login credentials, the fetched product list and the single-product flag in the
 * app-private preferences file ViewItNow. Every accessor opens that file afresh from the given
 * context, and every setter writes with commit. The credentials are stored exactly as handed in:
 * ProductListTask passes encrypted strings, and BookDownloadTask decrypts what getUser and
 * getPassword return. The product list is flattened into one pipe-separated string, so
 * saveProductList and getProductList must keep using the same delimiter.
 */
package com.jalrenia.viewer;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class AppPreferences
{
	public static String getUser(Context context) 
	{
		SharedPreferences settings = context.getSharedPreferences("ViewItNow", Context.MODE_PRIVATE);
		return settings.getString("mUser", "");
	}

	public static void setUser(Context context, String user) 
	{
		SharedPreferences settings = context.getSharedPreferences("ViewItNow", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("mUser", user);
		// commit writes synchronously, so a read made right after this call sees the new value.
		editor.commit();
	}
	
	public static void saveProductList(Context context, ArrayList<String> list)
	{
		SharedPreferences settings = context.getSharedPreferences("ViewItNow", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// The entries are joined with |, which is the delimiter that getProductList splits on.
		editor.putString("product", TextUtils.join("|", list));
		editor.commit();
	}
	
	public static String getPassword(Context context) 
	{
		SharedPreferences settings = context.getSharedPreferences("ViewItNow", Context.MODE_PRIVATE);
		return settings.getString("mPassword", "");
	}

	public static void setPassword(Context context, String password) 
	{
		SharedPreferences settings = context.getSharedPreferences("ViewItNow", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("mPassword", password);
		editor.commit();
	}
	
	public static void markSingleProduct(Context context)
	{
		SharedPreferences settings = context.getSharedPreferences("ViewItNow", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// ProductListTask overwrites this flag on every product fetch, whether the result is
		// single or multiple.
		editor.putBoolean("isSingle", true);
		editor.commit();
	}
	
	public static void markMultipleProducts(Context context)
	{
		SharedPreferences settings = context.getSharedPreferences("ViewItNow", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("isSingle", false);
		editor.commit();
	}
	
	public static boolean isSingleProduct(Context context)
	{
		SharedPreferences settings = context.getSharedPreferences("ViewItNow", Context.MODE_PRIVATE);
		return settings.getBoolean("isSingle", false);
	}
	
	public static void clearProductList(Context context)
	{
		SharedPreferences settings = context.getSharedPreferences("ViewItNow", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// This stores an empty string rather than removing the key, so getProductList reads it
		// back as no list.
		editor.putString("product", "");
		editor.commit();
	}
	
	public static ArrayList<String> getProductList(Context context)
	{
		SharedPreferences settings = context.getSharedPreferences("ViewItNow", Context.MODE_PRIVATE);
		String result = settings.getString("product","");
		ArrayList<String> productList = null;
		// A missing key and a cleared list both read as "", so callers get null instead of an
		// empty list.
		if(!result.equals(""))
		{
			// The bar is escaped because split takes a regex. For example, "A|B" gives [A, B], and
			// a name that contains | would come back as two entries.
			productList = new ArrayList<String>(Arrays.asList(result.split("\\|")));
		}
		
		return productList;
	}
}

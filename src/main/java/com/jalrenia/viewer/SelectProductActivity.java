/*
 * Lists product names passed in the productList intent extra and lets the user pick one to update
 * or remove. bindViews looks up the views, makes a fresh ProductListAdapter and attaches the item,
 * update and remove listeners, which call back into this activity. selectProduct records the
 * choice in the adapter and sets the buttons by whether that product's folder exists under the
 * external files directory. On a configuration change the layout is rebuilt and the selected index
 * is carried over to the new adapter.
 */
package com.jalrenia.viewer;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import com.jalrenia.Layouts;
import com.jalrenia.ViewIds;
import com.jalrenia.util.AppUtils;

import java.io.File;
import java.util.ArrayList;

public class SelectProductActivity extends Activity {
	ProductListAdapter productAdapter;
	ListView productList;
	ArrayList<String> productNames;
	/**
	 * Static so listeners can build product paths from it; set in onCreate.
	 */
	static String dataDirectory = "";
	Button updateButton;
	Button removeButton;
	static String lastPath = "";
	static String selectedName = "";
	static String selectedPath = "";

	public void bindViews() {
		productList = (ListView) findViewById(ViewIds.productList);
		updateButton = (Button) findViewById(ViewIds.update);
		removeButton = (Button) findViewById(ViewIds.remove);
		// A new adapter replaces any previous one, so selection state lives only in the adapter
		// and must be restored by the caller.
		productAdapter = new ProductListAdapter(this, productNames);
		productList.setAdapter(this.productAdapter);
		productList.setOnItemClickListener(new ProductItemClickListener(this));
		updateButton.setOnClickListener(new UpdateClickListener(this));
		removeButton.setOnClickListener(new RemoveClickListener(this));
	}

	public void selectProduct(int index) {
		productAdapter.setSelectedIndex(index);
		String productName = productAdapter.getSelectedItem();
		// With no selected item the buttons keep their previous state.
		if(productName != null) {
			String dir = dataDirectory + File.separator + productName;
			if(AppUtils.isDirectoryPath(dir)) {
				updateButton.setEnabled(true);
				removeButton.setEnabled(true);
			} else {
				// Update stays enabled even when the product folder is missing, so it can be
				// fetched; remove needs an existing folder.
				updateButton.setEnabled(true);
				removeButton.setEnabled(false);
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Read before setContentView, because bindViews replaces the adapter and loses the
		// selection.
		int selectedIndex = productAdapter.getSelectedIndex();
		setContentView(Layouts.view_it_now_products);
		bindViews();
		selectProduct(selectedIndex);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layouts.view_it_now_products);
		// Must be set before any selectProduct call, which builds product paths from it.
		dataDirectory = getExternalFilesDir(null).toString();
		Intent intent = getIntent();
		productNames = intent
				.getStringArrayListExtra("productList");
		bindViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		productAdapter.notifyDataSetChanged();
	}
}

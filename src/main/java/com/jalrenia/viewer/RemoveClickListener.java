/*
 * Removes the product selected in the list. With nothing selected it shows an error. Otherwise it
 * records the name and its path under the data directory in the activity's static fields, then
 * asks BookLauncher to remove the product.
 */
package com.jalrenia.viewer;

import android.view.View;

import com.jalrenia.util.AppUtils;

import java.io.File;

class RemoveClickListener implements View.OnClickListener
{
	final SelectProductActivity activity;
	
	RemoveClickListener(SelectProductActivity hostObject) {
		this.activity = hostObject;
	}
	
	public void onClick(View v) 
	{
		int selectedIndex = activity.productAdapter.getSelectedIndex();

		if (selectedIndex == -1) 
		{
			AppUtils.showMessageDialog(activity, "Error", "Please select your product to remove!");
		} 
		else 
		{
			SelectProductActivity.selectedName = activity.productAdapter.getSelectedItem();
			SelectProductActivity.selectedPath = SelectProductActivity.dataDirectory + File.separator + SelectProductActivity.selectedName;
			
			BookLauncher.removeBook(activity, SelectProductActivity.selectedName, SelectProductActivity.selectedPath);
			// The list is redrawn so each row checks again whether its directory exists.
			activity.productAdapter.notifyDataSetChanged();
			activity.removeButton.setEnabled(false);
		}
		
	}
}

/*
 * Starts an update of the product selected in the list, or shows an error when none is selected.
 * The chosen name and its path go into the activity's static fields before BookLauncher.updateBook
 * runs.
 */
package com.jalrenia.viewer;

import android.view.View;

import com.jalrenia.util.AppUtils;

import java.io.File;

class UpdateClickListener implements View.OnClickListener
{
	final SelectProductActivity parent;
	UpdateClickListener(SelectProductActivity parent)
	{
		this.parent = parent;
	}
	
	public void onClick(View v) 
	{
		int selectedIndex = parent.productAdapter.getSelectedIndex();

		if (selectedIndex == -1)
		{
			AppUtils.showMessageDialog(parent, "Error", "Please select your product to update!");
		} 
		else 
		{
			SelectProductActivity.selectedName = parent.productAdapter.getSelectedItem();
			SelectProductActivity.selectedPath = SelectProductActivity.dataDirectory + File.separator + SelectProductActivity.selectedName;
			
			// Once the update finishes, this callback redraws the list and re-enables the remove
			// button.
			Callback callback = new UpdateCallback(this);
			BookLauncher.updateBook(parent, SelectProductActivity.selectedName, SelectProductActivity.selectedPath, callback);
		}
	}
}

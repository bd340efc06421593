/*
 * After a book update finishes, redraws the product list and re-enables the activity's remove
 * button.
 */
package com.jalrenia.viewer;

class UpdateCallback implements Callback
{
	final UpdateClickListener parent;
	
	UpdateCallback(UpdateClickListener listener) {
		this.parent = listener;
	}

	public void onFinished() {
		parent.parent.productAdapter.notifyDataSetChanged();
		parent.parent.removeButton.setEnabled(true);
		
	}
}

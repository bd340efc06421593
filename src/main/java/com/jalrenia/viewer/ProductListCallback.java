/*
 * Refreshes the login activity's views once the single-product book update finishes.
 */
package com.jalrenia.viewer;

class ProductListCallback implements Callback
{
	final ProductListTask task;
	ProductListCallback(ProductListTask hostObject) {
		this.task = hostObject;
	}
	
	public void onFinished() {
		task.host.refreshViews();
	}

}

package com.sec.freshfood.model.entity.hometown_dialog.model;

/**
 * Wheel clicked listener interface.
 * The onItemClicked() method is called whenever a wheel item is clicked
 *  New items become shown after wheel is scrolled or was clicked. The index 
 * of new item is passed as a parameter 
 */
public interface OnWheelClickedListener {

	/**
	 * Callback method to be invoked when current item clicked
	 * @param wheel the wheel view
	 * @param itemIndex the index of clicked item
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}

package com.sec.freshfood.model.entity.hometown_dialog.model;

/**
 * Interface for listener that will be invoked when wheel is scrolling
 */
public interface OnWheelScrollListener {

	/**
	 * Callback method to be invoked when scrolling started.
	 * @param wheel the wheel view
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended.
	 * @param wheel the wheel view
	 */
	void onScrollingFinished(WheelView wheel);
}

/*
 * A ListView whose three constructors only forward to ListView; fling is the one changed
 * behaviour.
 */
package com.sec.freshfood.ui.DataUI;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SlowListView extends ListView {
	public SlowListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SlowListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlowListView(Context context) {
		super(context);
	}

	@Override
	public void fling(int velocityY) {
		// Scales fling velocity by 20, so a 300 px/s flick starts at 6000 px/s and travels much
		// farther.
		super.fling(velocityY * 20);
	}
}

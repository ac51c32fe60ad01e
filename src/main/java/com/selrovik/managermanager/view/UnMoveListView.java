/*
 * A ListView whose height is the sum of all its rows, so it can sit inside a scrolling parent
 * without scrolling itself.
 */
package com.selrovik.managermanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在ScrollView里的ListView, 高度为所有条目的高度, 自己不滚动
 */
public class UnMoveListView extends ListView {

	public UnMoveListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps the size in its low 30 bits, so MAX_VALUE >> 2 is the largest size it
		// can carry. AT_MOST with that size lets the list grow to the height of all its rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}

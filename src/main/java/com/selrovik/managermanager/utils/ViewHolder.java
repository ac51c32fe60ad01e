/*
 * Holds one inflated row view and caches the child views looked up in it. get either inflates a
 * fresh row, which tags itself with its holder, or takes the holder back from a recycled row's
 * tag. A recycled row must therefore have been made by this class, or the cast of its tag fails.
 */
package com.selrovik.managermanager.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 通用的ViewHolder, 缓存一行里找到的控件
 */
public class ViewHolder {
	private final SparseArray<View> views = new SparseArray<View>();
	private final View convertView;

	private ViewHolder(Context context, int layoutId) {
		convertView = View.inflate(context, layoutId, null);
		convertView.setTag(this);
	}

	public static ViewHolder get(Context context, View convertView, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, layoutId);
		}
		return (ViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return convertView;
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T getView(int viewId) {
		// Found views are kept by id, so each child is searched for in the row only once.
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}

	public ViewHolder setText(int viewId, String text) {
		TextView tv = getView(viewId);
		tv.setText(text);
		return this;
	}

	public ImageView getImageView(int viewId) {
		return getView(viewId);
	}
}

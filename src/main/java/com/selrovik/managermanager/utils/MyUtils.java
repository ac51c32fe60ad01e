/*
 * Plays a 500 ms half-turn on a RelativeLayout about the middle of its bottom edge, turning it out
 * from 0 to 180 degrees or back in from 180 to 360. setFillAfter keeps the final angle, and an
 * optional start delay is in milliseconds.
 */
package com.selrovik.managermanager.utils;

import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;

/**
 * 旋转动画工具
 */
public class MyUtils {

	/**
	 * 旋转移出的动画
	 */
	public static void startAnimOut(RelativeLayout ll) {
		startAnimOut(ll, 0);
	}

	public static void startAnimOut(RelativeLayout ll,long delay) {
		// The pivot is in pixels: a 300×200 layout turns about (150, 200). Before layout both
		// sizes are 0, so the pivot falls at the top-left corner.
		RotateAnimation ra = new RotateAnimation(0, 180, ll.getWidth() / 2,
				ll.getHeight());
		
		ra.setDuration(500);
		ra.setFillAfter(true);
		ra.setStartOffset(delay);//设置延时执行
		ll.startAnimation(ra);
	}

	/**
	 * 旋转移入的动画
	 */
	public static void startAnimIn(RelativeLayout ll) {
		startAnimIn(ll, 0);
	}

	/**
	 * delay is an int here but a long in startAnimOut; it widens to long when passed to
	 * setStartOffset.
	 */
	public static void startAnimIn(RelativeLayout ll,int delay) {
		RotateAnimation ra = new RotateAnimation(180, 360, ll.getWidth() / 2,
				ll.getHeight());
		ra.setDuration(500);
		ra.setFillAfter(true);
		ra.setStartOffset(delay);//设置延时执行
		ll.startAnimation(ra);
	}

}

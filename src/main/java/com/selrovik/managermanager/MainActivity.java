/*
 * Shows five tab pages in one frame and swaps them when a radio button in the group is checked.
 * All pages are built once, up front, and kept in an array whose order matches TABS, so a page
 * keeps its state while another tab is shown.
 */
package com.selrovik.managermanager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.selrovik.managermanager.contentview.home.HomeView;
import com.selrovik.managermanager.contentview.manage.ManageView;
import com.selrovik.managermanager.contentview.modify.ModifyView;
import com.selrovik.managermanager.contentview.my.MyView;
import com.selrovik.managermanager.contentview.request.RequestView;

/**
 * 主界面: 首页, 申请, 合同审核, 合同修改, 我的
 */
public class MainActivity extends Activity {

	/**
	 * Index i here must match index i of the pages array in onCreate, because the listener pairs
	 * them by position.
	 */
	private static final int[] TABS = { R.id.rb_home, R.id.rb_news, R.id.rb_smart, R.id.rb_manager,
			R.id.rb_setting };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		final FrameLayout vp = (FrameLayout) findViewById(R.id.vp);
		final View[] pages = { new HomeView(this).getHomeView(), new RequestView(this).getRequestView(),
				new ManageView(this).getManageView(), new ModifyView(this).getModifyView(),
				new MyView(this).getMy() };
		RadioGroup rg_group = (RadioGroup) findViewById(R.id.rg_group);
		rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int i = 0; i < TABS.length; i++) {
					if (TABS[i] == checkedId) {
						// The frame is emptied before adding, because a page view can have only
						// one parent and adding one that is still attached would throw.
						vp.removeAllViews();
						vp.addView(pages[i]);
					}
				}
			}
		});
		// Checking the home button goes through the listener above, so the home page enters the
		// frame the same way a tapped tab would.
		rg_group.check(R.id.rb_home);
	}
}

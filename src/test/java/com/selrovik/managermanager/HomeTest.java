package com.selrovik.managermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.selrovik.managermanager.contentview.home.Revise;
import com.selrovik.managermanager.contentview.home.SaleaMan;
import com.selrovik.managermanager.domain.AllHouse;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends AppTest {

	@Test
	public void staffSearchListsTheCitysManagersThatMatchAndReturnsThePick() throws Exception {
		loggedIn();
		SaleaMan activity = Robolectric.buildActivity(SaleaMan.class).setup().get();
		EditText search = activity.findViewById(R.id.et_search);
		ListView list = activity.findViewById(R.id.lv_search);
		waitFor("the city's managers", () -> {
			search.setText("1380000");
			return list.getAdapter().getCount() > 0;
		});
		// 业务经理 of 北京 and 上海 only: not the 业务员 of 北京, not the manager of 广州
		assertEquals(4, list.getAdapter().getCount());
		search.setText("王");
		assertEquals(1, list.getAdapter().getCount());
		search.setText("");
		assertEquals(0, list.getAdapter().getCount());
		search.setText("王");
		list.performItemClick(null, 0, 0);
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("13800000012(王芳)", result.getStringExtra("result"));
		assertTrue(result.getStringExtra("time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		assertTrue(activity.isFinishing());
	}

	private static AllHouse house(int id) {
		return new Gson().fromJson(serverItem("houses", "id", id), AllHouse.class);
	}

	@Test
	public void reviseDeletesAddsAndSavesTheStaffList() throws Exception {
		Intent intent = new Intent().putExtra("house", house(2));
		Revise activity = Robolectric.buildActivity(Revise.class, intent).setup().get();
		ListView list = activity.findViewById(R.id.revise_lv);
		assertEquals("和平家园 案场", text(activity.getWindow().getDecorView(), R.id.tv123));
		assertEquals(2, list.getAdapter().getCount());

		activity.findViewById(R.id.delete).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.add).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.sure).getVisibility());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("王芳", text(row, R.id.name));
		assertEquals(View.VISIBLE, row.findViewById(R.id.delete_item).getVisibility());
		row.findViewById(R.id.delete_item).performClick();
		assertTrue(text(dialog().getWindow().getDecorView(), R.id.message).contains("王芳(13800000012)"));
		click(dialog(), R.id.dialog_button_ok);
		assertEquals(1, list.getAdapter().getCount());

		activity.findViewById(R.id.add).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(SaleaMan.class.getName(), pick.getComponent().getClassName());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra("result", "13800000021(赵强)").putExtra("time", "2026-12-16 09:30"));
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.newtv).getVisibility());

		activity.findViewById(R.id.compelete).performClick();
		activity.findViewById(R.id.sure).performClick();
		click(dialog(), R.id.dialog_button_ok);
		String saved = "13800000011(李明),13800000021(赵强)";
		AllHouse result = (AllHouse) shadowOf(activity).getResultIntent().getSerializableExtra("result");
		assertEquals(saved, result.pnum);
		waitFor("the server's new staff list", () -> saved.equals(house(2).pnum));
	}

	@Test
	public void reviseAsksBeforeLeavingByReturnButtonOrBackKey() throws Exception {
		Revise activity = Robolectric.buildActivity(Revise.class, new Intent().putExtra("house", house(1)))
				.setup().get();
		activity.findViewById(R.id.revise_return).performClick();
		click(dialog(), R.id.dialog_button_cancel);
		assertTrue(!activity.isFinishing());
		activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
				new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		assertEquals("你确定退出吗？", text(dialog().getWindow().getDecorView(), R.id.message));
		click(dialog(), R.id.dialog_button_ok);
		assertTrue(activity.isFinishing());
	}
}

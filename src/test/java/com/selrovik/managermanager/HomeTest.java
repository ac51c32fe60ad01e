/*
 * Tests the home tab and the house screens reached from it: the city's house list with refresh and
 * paging, switching cities, the house detail page and its staff contacts, the staff search, and
 * the screen that edits a house's staff list. A house stores its staff as pnum, a comma-separated
 * list of phone(name) entries. The edit screen returns the changed house, which the detail screen
 * then uses. Some tests build screens directly, with the extras the app would pass, read from the
 * server's seed data.
 */
package com.selrovik.managermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.selrovik.managermanager.contentview.home.HomeListActivity;
import com.selrovik.managermanager.contentview.home.Revise;
import com.selrovik.managermanager.contentview.home.SaleaMan;
import com.selrovik.managermanager.domain.AllHouse;
import com.selrovik.managermanager.utils.GlobalContants;
import com.selrovik.managermanager.view.RefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends AppTest {

	@Test
	public void homeListsTheCitysHousesRefreshesAndHasNoNextPage() throws Exception {
		MainActivity main = main(R.id.rb_home);
		// The first of the logged-in user's cities is shown to begin with.
		assertEquals("北京", text(main, R.id.city_tv));
		RefreshListView list = loaded(main, R.id.b_lv, 2);
		View row = row(list, 0);
		assertEquals("阳光花园", text(row, R.id.house_name));
		assertEquals("2%", text(row, R.id.volume));
		assertEquals("52000/m²", text(row, R.id.average_price));
		assertTrue(text(row, R.id.address).endsWith(" 朝阳区"));
		ImageView image = row.findViewById(R.id.b_img);
		waitFor("the house image", () -> image.getDrawable() != null);
		pullToRefresh(list);
		// There are still 2 rows after the refresh, plus the header and footer.
		assertEquals(4, list.getAdapter().getCount());
		// Calling the scroll callback as if the list had stopped at its end asks for the next
		// page. The seed has none, which the toast reports.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals("没有下一页了", toast());
	}

	@Test
	public void homeReloadsForAnotherCityOfTheUser() throws Exception {
		MainActivity main = main(R.id.rb_home);
		RefreshListView list = loaded(main, R.id.b_lv, 2);
		main.findViewById(R.id.city_tv).performClick();
		ListView cities = dialog().findViewById(R.id.dialogn_list);
		// The city list offers the two cities stored at login.
		assertEquals(2, cities.getAdapter().getCount());
		// Position 1 picks the second city. The label changes at once, while the rows reload from
		// the server.
		cities.performItemClick(null, 1, 1);
		assertEquals("上海", text(main, R.id.city_tv));
		// The condition reads row 0 again on each try, until the new city's houses are in.
		waitFor("上海's houses", () -> "浦江名苑".equals(text(row(list, 0), R.id.house_name)));
		assertEquals("静安公馆", text(row(list, 1), R.id.house_name));
		// Picking a city also closes the dialog.
		assertTrue(!dialog().isShowing());
	}

	private static HomeListActivity openHouse(int position) throws Exception {
		MainActivity main = main(R.id.rb_home);
		RefreshListView list = loaded(main, R.id.b_lv, 2);
		list.performItemClick(null, 0, 0); // the header opens nothing
		assertNull(started(main));
		// Data rows start at position 1. The detail activity is built from the intent that the
		// list started.
		list.performItemClick(null, position + 1, position);
		HomeListActivity detail = Robolectric.buildActivity(HomeListActivity.class, started(main)).setup().get();
		// The detail content becomes visible only after the house has arrived from the server.
		waitFor("the house", () -> detail.findViewById(R.id.ll).getVisibility() == View.VISIBLE);
		return detail;
	}

	@Test
	public void houseDetailShowsItsPageAndNameAndGoesBack() throws Exception {
		HomeListActivity detail = openHouse(0);
		assertEquals("阳光花园", text(detail, R.id.textView12345));
		// The web view loads the server's page for this house's id.
		assertEquals(GlobalContants.SERVER_URL + "/detail.html?id=1",
				shadowOf((WebView) detail.findViewById(R.id.wv_web)).getLastLoadedUrl());
		detail.findViewById(R.id.btn_back).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void houseContactsDialTheStaffAndFollowTheRevisedList() throws Exception {
		HomeListActivity detail = openHouse(1);
		detail.findViewById(R.id.phone).performClick();
		ListView contacts = dialog().findViewById(R.id.dialog_list);
		assertEquals(2, contacts.getAdapter().getCount());
		// Contacts are listed in their stored order. Clicking the second one dials its number, not
		// the first one's.
		View contact = contacts.getAdapter().getView(0, null, contacts);
		assertEquals("王芳", text(contact, R.id.username_dialog));
		assertEquals("13800000012", text(contact, R.id.phone_dialog));
		contacts.performItemClick(null, 1, 1);
		assertDials(detail, "13800000011");
		// Cancel closes the contacts dialog without dialing again.
		click(dialog(), R.id.cancel);
		assertTrue(!dialog().isShowing());

		detail.findViewById(R.id.revise).performClick();
		// The edit screen is started for a result and carries the house.
		Intent revise = shadowOf(detail).getNextStartedActivityForResult().intent;
		AllHouse house = (AllHouse) revise.getSerializableExtra("house");
		assertEquals("和平家园", house.name);
		// Cutting pnum down to one entry and returning it as the result checks that the detail now
		// shows the returned house's contacts, which is one.
		house.pnum = "13800000021(赵强)";
		shadowOf(detail).receiveResult(revise, Activity.RESULT_OK, new Intent().putExtra("result", house));
		detail.findViewById(R.id.phone).performClick();
		assertEquals(1, ((ListView) dialog().findViewById(R.id.dialog_list)).getAdapter().getCount());
	}

	@Test
	public void houseWithNoStaffHasNoContacts() throws Exception {
		// Built with only an id string, because the detail screen loads the house itself; house 5
		// has no staff.
		HomeListActivity detail = Robolectric.buildActivity(HomeListActivity.class, new Intent().putExtra("id", "5"))
				.setup().get();
		waitFor("the house", () -> detail.findViewById(R.id.ll).getVisibility() == View.VISIBLE);
		detail.findViewById(R.id.phone).performClick();
		assertEquals(0, ((ListView) dialog().findViewById(R.id.dialog_list)).getAdapter().getCount());
	}

	@Test
	public void staffSearchListsTheCitysManagersThatMatchAndReturnsThePick() throws Exception {
		loggedIn();
		SaleaMan activity = Robolectric.buildActivity(SaleaMan.class).setup().get();
		EditText search = activity.findViewById(R.id.et_search);
		ListView list = activity.findViewById(R.id.lv_search);
		// The text is set again on every try, so the filter runs once the managers have been
		// loaded.
		waitFor("the city's managers", () -> {
			search.setText("1380000");
			return list.getAdapter().getCount() > 0;
		});
		// 业务经理 of 北京 and 上海 only: not the 业务员 of 北京, not the manager of 广州
		assertEquals(4, list.getAdapter().getCount());
		search.setText("王");
		// The search also matches names.
		assertEquals(1, list.getAdapter().getCount());
		search.setText("");
		// An empty search shows nothing, rather than every manager.
		assertEquals(0, list.getAdapter().getCount());
		search.setText("王");
		list.performItemClick(null, 0, 0);
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The pick comes back as one phone(name) entry, with the time in yyyy-MM-dd HH:mm form,
		// and the screen closes.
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
		assertEquals("和平家园 案场", text(activity, R.id.tv123));
		assertEquals(2, list.getAdapter().getCount());

		// Delete mode shows the add button, hides the save button, and shows a delete control on
		// each row.
		activity.findViewById(R.id.delete).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.add).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.sure).getVisibility());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("王芳", text(row, R.id.name));
		assertEquals(View.VISIBLE, row.findViewById(R.id.delete_item).getVisibility());
		row.findViewById(R.id.delete_item).performClick();
		// Deleting asks first and names the entry as name(phone).
		assertTrue(text(dialog(), R.id.message).contains("王芳(13800000012)"));
		click(dialog(), R.id.dialog_button_ok);
		assertEquals(1, list.getAdapter().getCount());

		activity.findViewById(R.id.add).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(SaleaMan.class.getName(), pick.getComponent().getClassName());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra("result", "13800000021(赵强)").putExtra("time", "2026-12-16 09:30"));
		assertEquals(2, list.getAdapter().getCount());
		// An entry added in this session is marked as new.
		assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.newtv).getVisibility());

		// Leaving delete mode brings back the save button, and saving asks for confirmation.
		activity.findViewById(R.id.compelete).performClick();
		activity.findViewById(R.id.sure).performClick();
		click(dialog(), R.id.dialog_button_ok);
		// The kept entry comes first, then the added one, joined by a comma. The same value must
		// reach both the returned house and the server.
		String saved = "13800000011(李明),13800000021(赵强)";
		waitFor("the save", activity::isFinishing);
		assertEquals("保存成功！", toast());
		AllHouse result = (AllHouse) shadowOf(activity).getResultIntent().getSerializableExtra("result");
		assertEquals(saved, result.pnum);
		assertEquals(saved, house(2).pnum);
	}

	private static Revise saveWithANewManager(AllHouse house) {
		// Same steps as the test above, without the checks: enter delete mode, add one picked
		// manager, leave delete mode and confirm the save.
		Revise activity = Robolectric.buildActivity(Revise.class, new Intent().putExtra("house", house)).setup().get();
		activity.findViewById(R.id.delete).performClick();
		activity.findViewById(R.id.add).performClick();
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("result", "13800000021(赵强)").putExtra("time", "2026-12-16 09:30"));
		activity.findViewById(R.id.compelete).performClick();
		activity.findViewById(R.id.sure).performClick();
		click(dialog(), R.id.dialog_button_ok);
		return activity;
	}

	@Test
	public void reviseOfAHouseWithNoStaffSavesJustTheNewManager() throws Exception {
		AllHouse house = house(5);
		assertEquals(0, ((ListView) Robolectric.buildActivity(Revise.class, new Intent().putExtra("house", house))
				.setup().get().findViewById(R.id.revise_lv)).getAdapter().getCount());
		Revise activity = saveWithANewManager(house);
		waitFor("the save", activity::isFinishing);
		// With no earlier staff, the saved value is the single new entry, with no stray comma.
		assertEquals("13800000021(赵强)", house(5).pnum);
	}

	@Test
	public void reviseStaysOpenAndReturnsNothingWhenTheSaveFails() throws Exception {
		AllHouse house = house(2);
		server.stop();
		// Setting the field to null makes the next test's setup start a fresh server.
		server = null;
		Revise activity = saveWithANewManager(house);
		waitFor("the network error", () -> "网络异常！！".equals(toast()));
		assertTrue(!activity.isFinishing());
		// A failed save sets no result, so the caller gets the default cancel.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}

	@Test
	public void reviseAsksBeforeLeavingByReturnButtonOrBackKey() throws Exception {
		Revise activity = Robolectric.buildActivity(Revise.class, new Intent().putExtra("house", house(1)))
				.setup().get();
		activity.findViewById(R.id.revise_return).performClick();
		// Cancel in the confirm dialog keeps the screen open.
		click(dialog(), R.id.dialog_button_cancel);
		assertTrue(!activity.isFinishing());
		// Pressing and releasing the back key opens the same confirm dialog instead of leaving at
		// once.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(!activity.isFinishing());
		assertTrue(dialog().isShowing());
		assertEquals("你确定退出吗？", text(dialog(), R.id.message));
		click(dialog(), R.id.dialog_button_ok);
		assertTrue(activity.isFinishing());
	}
}

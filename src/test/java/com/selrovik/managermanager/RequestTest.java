/*
 * Covers the requests tab and the application screen on which a manager agrees to or refuses a
 * salesperson's application. Applications are BusinessBean objects handed to RequestListActivity
 * in the intent extra "BusinessBean". Agreeing appends the applicant to the house's pnum staff
 * list and marks the application decided. Refusing texts the reason and sets the state to -1.
 * Results are read back from the server's data.
 */
package com.selrovik.managermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.selrovik.managermanager.contentview.request.RequestListActivity;
import com.selrovik.managermanager.domain.BusinessBean;
import com.selrovik.managermanager.utils.GlobalContants;
import com.selrovik.managermanager.view.RefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RequestTest extends AppTest {

	@Test
	public void requestsTabListsUndecidedApplicationsRefreshesAndOpensOne() throws Exception {
		MainActivity main = main(R.id.rb_news);
		// The server lists only undecided applications (bus_state "0") whose city is among the
		// manager's cities, and the seed yields two of them.
		RefreshListView list = loaded(main, R.id.c_lv, 2);
		assertEquals("阳光花园", text(row(list, 0), R.id.house_name));
		assertEquals("王芳", text(row(list, 0), R.id.saleman));
		assertEquals("陈静", text(row(list, 1), R.id.saleman));
		pullToRefresh(list);
		// RefreshListView subtracts its header from the position, so 2 is the second row, whose
		// bus_id is 2.
		list.performItemClick(null, 2, 1);
		BusinessBean bb = (BusinessBean) started(main).getSerializableExtra("BusinessBean");
		assertEquals(2, bb.bus_id);
	}

	private static BusinessBean application(int busId) {
		// Builds the bean from the server's own record, so the screen gets the same fields the
		// list would pass.
		return new Gson().fromJson(serverItem("applications", "bus_id", busId), BusinessBean.class);
	}

	private static RequestListActivity open(BusinessBean bb) {
		return Robolectric.buildActivity(RequestListActivity.class, new Intent().putExtra("BusinessBean", bb))
				.setup().get();
	}

	@Test
	public void agreeingDecidesTheApplicationAndAddsTheApplicantToTheHouse() throws Exception {
		RequestListActivity activity = open(application(1));
		assertEquals("申请人：王芳", text(activity, R.id.request_name));
		assertEquals("申请人电话：13800000012", text(activity, R.id.request_phone));
		// The page is that of house 1, the same house whose pnum changes below.
		assertEquals(GlobalContants.SERVER_URL + "/detail.html?id=1",
				shadowOf((WebView) activity.findViewById(R.id.wv_web)).getLastLoadedUrl());
		activity.findViewById(R.id.agree).performClick();
		assertEquals("确定同意王芳(13800000012)申请阳光花园该项目吗？", text(dialog(), R.id.message));
		click(dialog(), R.id.dialog_button_ok);
		assertTrue(activity.isFinishing());
		// The applicant is appended after the existing staff as "phone(name)", separated by a
		// comma.
		waitFor("the applicant on the house", () -> serverItem("houses", "id", 1).get("pnum").getAsString()
				.equals("13800000011(李明),13800000012(王芳)"));
		assertEquals("1", serverItem("applications", "bus_id", 1).get("bus_state").getAsString());
		waitFor("the SMS", () -> toast().startsWith("王芳已成功管理阳光花园"));
		assertSms("13800000012", "你申请的阳光花园已通过审核");
	}

	@Test
	public void agreeingMakesTheApplicantTheOnlyStaffOfAHouseWithNone() throws Exception {
		BusinessBean bb = application(1);
		// Pointing the bean at house 5, a house with no staff, makes the applicant the only entry,
		// with no leading comma.
		bb.pro_id = 5;
		open(bb).findViewById(R.id.agree).performClick();
		click(dialog(), R.id.dialog_button_ok);
		waitFor("the applicant on the house", () -> "13800000012(王芳)".equals(
				serverItem("houses", "id", 5).get("pnum").getAsString()));
	}

	@Test
	public void refusingSendsTheReasonAndDecidesTheApplication() throws Exception {
		RequestListActivity activity = open(application(2));
		activity.findViewById(R.id.disagree).performClick();
		// Eight repeats make 80 Chinese characters, beyond the 70 a single UCS-2 SMS holds, so the
		// reason must go out in two parts.
		String reason = "该楼盘案场人员已满，".repeat(8);
		refuseWith(reason);
		assertEquals(2, assertSmsInParts("13800000022", reason).size());
		waitFor("the decision", () -> serverItem("applications", "bus_id", 2).get("bus_state").getAsString()
				.equals("-1"));
	}

	@Test
	public void applicationCallsTheApplicantAndGoesBack() throws Exception {
		RequestListActivity activity = open(application(1));
		activity.findViewById(R.id.phone).performClick();
		// The call dialog names the applicant, and its call button dials the applicant's phone.
		assertEquals("王芳", text(dialog(), R.id.username_dialog));
		click(dialog(), R.id.call_user);
		assertDials(activity, "13800000012");
		activity.findViewById(R.id.request_return).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void requestScreenOfTheItemsRefusesAnEmptyReasonAndTextsTheReason() {
		// This screen is built with no intent extra yet still texts 13800000002, so that number
		// does not come from a BusinessBean.
		com.selrovik.managermanager.ListItem.RequestListActivity activity = Robolectric
				.buildActivity(com.selrovik.managermanager.ListItem.RequestListActivity.class).setup().get();
		activity.findViewById(R.id.disagree).performClick();
		refuseWith("人员已满");
		assertSmsInParts("13800000002", "人员已满");
		assertEquals("发送成功", toast());
	}
}

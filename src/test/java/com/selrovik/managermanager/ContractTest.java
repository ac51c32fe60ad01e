/*
 * Tests the contract approval and modification screens against the seeded server. The lists are
 * checked from the main tabs. Detail screens are opened directly, with a contract read back from
 * the server's data. Their agree, refuse and call buttons are then driven, and the effects are
 * checked: texts sent to the site manager, dial intents, toasts, and the contract's new payment
 * state and latest record on the server.
 */
package com.selrovik.managermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selrovik.managermanager.contentview.manage.ManageListActivity;
import com.selrovik.managermanager.contentview.modify.ModifyListActivity;
import com.selrovik.managermanager.domain.DetailsOfContract;
import com.selrovik.managermanager.view.RefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ContractTest extends AppTest {

	private static <T extends Activity> T open(Class<T> screen, int conId) {
		loggedIn();
		// The server's JSON item is turned into the same serialized type that the list passes in
		// its intent extra.
		DetailsOfContract doc = new Gson().fromJson(serverItem("contracts", "con_id", conId), DetailsOfContract.class);
		return Robolectric.buildActivity(screen, new Intent().putExtra("DetailsOfContract", doc)).setup().get();
	}

	private static void waitForState(int conId, String paystate, String record) throws InterruptedException {
		// The server changes asynchronously, so its state is polled rather than read once.
		waitFor("contract " + conId + " in state " + paystate, () -> {
			JsonObject con = serverItem("contracts", "con_id", conId);
			return con.get("paystate").getAsString().equals(paystate)
					&& con.getAsJsonArray("records").get(0).getAsString().matches(record + ": [-0-9: ]+ 张总");
		});
	}

	private static void refuse(Activity activity, int button, String reason) {
		// Pressing the refuse button opens the reason dialog that refuseWith fills in.
		activity.findViewById(button).performClick();
		refuseWith(reason);
	}

	/** Lists the tab's contracts, refreshes, opens the first and answers the contract it opened. */
	private static int openFirst(int tab, int listId, int rows, String house, String siteManager) throws Exception {
		MainActivity main = main(tab);
		RefreshListView list = loaded(main, listId, rows);
		assertEquals(house, text(row(list, 0), R.id.house_name));
		assertEquals(siteManager, text(row(list, 0), R.id.filed));
		pullToRefresh(list);
		// Position 1 is the first data row, because position 0 is the header.
		list.performItemClick(null, 1, 0);
		// The contract id in the started screen's extra tells which row was opened.
		return ((DetailsOfContract) started(main).getSerializableExtra("DetailsOfContract")).con_id;
	}

	@Test
	public void contractsTabListsTheContractsWaitingForApproval() throws Exception {
		// Two contracts wait for approval, and the first one listed has id 1.
		assertEquals(1, openFirst(R.id.rb_smart, R.id.s_lv, 2, "阳光花园", "李明"));
	}

	@Test
	public void approvalShowsTheContractAndAgreeingClosesTheDeal() throws Exception {
		ManageListActivity activity = open(ManageListActivity.class, 1);
		assertEquals("门店来访", text(activity, R.id.source));
		assertEquals("2026-11-01", text(activity, R.id.subscripbe_time));
		assertEquals("2026-11-21", text(activity, R.id.sign_time));
		assertEquals("3000", text(activity, R.id.commission));
		ListView clients = activity.findViewById(R.id.customer_message);
		assertEquals(2, clients.getAdapter().getCount());
		assertEquals("客户1", text(clients.getAdapter().getView(0, null, clients), R.id.client));
		assertEquals("孙丽", text(clients.getAdapter().getView(0, null, clients), R.id.customer_name));
		activity.findViewById(R.id.agree).performClick();
		click(dialog(), R.id.dialog_button_ok);
		// Agreeing texts the site manager before the server has answered.
		assertSms("13800000011", "阳光花园合同申请成功，请在微地产案场中查看详情");
		assertTrue(activity.isFinishing());
		// The deal is closed at payment state 2, and the toast comes from the server's reply after
		// that.
		waitForState(1, "2", "上数成功");
		waitFor("the server's reply", () -> "合同已成交".equals(toast()));
	}

	@Test
	public void approvalRefusesAnEmptyReasonAndSendsTheContractBack() throws Exception {
		ManageListActivity activity = open(ManageListActivity.class, 2);
		// The reason is 26 characters repeated three times, 78 in all. With the 15-character
		// prefix the text is 93 characters, more than the 70 that one Unicode SMS holds, so it
		// goes out in two parts of at most 67.
		String reason = "客户资料不全，请补齐身份证明和首付款凭证后重新录入。".repeat(3);
		refuse(activity, R.id.disagree, reason);
		assertEquals(2, assertSmsInParts("13800000021", "浦江名苑合同申请不通过，原因：" + reason).size());
		// A refused contract goes back to payment state 1.
		waitForState(2, "1", "上数失败");
	}

	@Test
	public void approvalCallsTheSiteManagerAndGoesBack() throws Exception {
		ManageListActivity activity = open(ManageListActivity.class, 1);
		activity.findViewById(R.id.phone).performClick();
		assertEquals("13800000011", text(dialog(), R.id.phone_dialog));
		click(dialog(), R.id.call_user);
		assertDials(activity, "13800000011");
		activity.findViewById(R.id.manage_return).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void modificationsTabListsTheContractsThatAskToBeModified() throws Exception {
		// One contract asks to be modified, and its id is 3.
		assertEquals(3, openFirst(R.id.rb_manager, R.id.modify_lv, 1, "和平家园", "王芳"));
	}

	@Test
	public void modificationShowsTheContractAndAgreeingSendsItBackToViewed() throws Exception {
		ModifyListActivity activity = open(ModifyListActivity.class, 3);
		assertEquals("2026-11-03", text(activity, R.id.c_subscripbe_time));
		assertEquals("2026-11-23", text(activity, R.id.c_sign_time));
		assertEquals("郑和", text(((ListView) activity.findViewById(R.id.c_customer_message)).getAdapter()
				.getView(0, null, null), R.id.customer_name));
		activity.findViewById(R.id.c_agree).performClick();
		click(dialog(), R.id.dialog_button_ok);
		// Agreeing to a change puts the contract back in state 1, and the confirming toast follows
		// the server's reply.
		waitForState(3, "1", "合同修改通过");
		waitFor("the SMS", () -> "同意修改".equals(toast()));
		assertSms("13800000012", "和平家园合同申请修改通过，业务状态改为已带看，请去微地产案场中查看");
	}

	@Test
	public void modificationRefusesAnEmptyReasonAndKeepsTheDealClosed() throws Exception {
		ModifyListActivity activity = open(ModifyListActivity.class, 3);
		// A refused change leaves the contract in state 2. The refusal text goes through the
		// multipart send even though this reason is short.
		refuse(activity, R.id.c_disagree, "已过修改期");
		waitForState(3, "2", "合同修改失败");
		waitFor("the SMS", () -> "不同意修改，此合同已成交".equals(toast()));
		assertSmsInParts("13800000012", "和平家园合同申请修改不通过，原因：已过修改期");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void modificationCallsTheSiteManagerAndGoesBack() throws Exception {
		ModifyListActivity activity = open(ModifyListActivity.class, 3);
		activity.findViewById(R.id.c_phone).performClick();
		assertEquals("王芳", text(dialog(), R.id.username_dialog));
		click(dialog(), R.id.call_user);
		assertDials(activity, "13800000012");
		activity.findViewById(R.id.c_manage_return).performClick();
		assertTrue(activity.isFinishing());
	}
}

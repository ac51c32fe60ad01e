/*
 * Checks the settings tab and the screens it opens: user details, the suggestion dialog, password
 * change, commissions and the about page. Where a screen posts to the server, the test reads the
 * server's lists back through server.list or serverItem to prove the posted values arrived. Each
 * password attempt builds a fresh LosePassWordActivity, so earlier attempts leave no typed state
 * behind.
 */
package com.selrovik.managermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selrovik.managermanager.contentview.my.AboutCompany;
import com.selrovik.managermanager.contentview.my.LosePassWordActivity;
import com.selrovik.managermanager.contentview.my.SaleMoney;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyTest extends AppTest {

	@Test
	public void myTabShowsTheUserAndOpensItsScreens() throws Exception {
		MainActivity main = main(R.id.rb_setting);
		// The expected name, cities, company and store match the seed's general manager.
		assertEquals("张总", text(main, R.id.tv1));
		assertEquals("北京,上海", text(main, R.id.my_address));
		assertEquals("安居地产", text(main, R.id.my_company));
		assertEquals("朝阳门店", text(main, R.id.my_facade));
		main.findViewById(R.id.about).performClick();
		assertEquals(AboutCompany.class.getName(), started(main).getComponent().getClassName());
		main.findViewById(R.id.lose_password).performClick();
		assertEquals(LosePassWordActivity.class.getName(), started(main).getComponent().getClassName());
		main.findViewById(R.id.salemoney).performClick();
		assertEquals(SaleMoney.class.getName(), started(main).getComponent().getClassName());
	}

	@Test
	public void suggestionRefusesAnEmptyTextAndReachesTheServer() throws Exception {
		MainActivity main = main(R.id.rb_setting);
		main.findViewById(R.id.suggest).performClick();
		// Sending with no text is refused with a toast, and the dialog stays open for another try.
		click(dialog(), R.id.send_massege);
		assertEquals("请输入您的建议", toast());
		assertTrue(dialog().isShowing());
		((EditText) dialog().findViewById(R.id.casue)).setText(" 希望增加房源 ");
		click(dialog(), R.id.send_massege);
		waitFor("the server's thanks", () -> "感谢您的反馈".equals(toast()));
		// get(0) takes the first stored feedback, which must be this one. user_id arrives as the
		// text "1" because the server stores form fields as strings.
		JsonObject feedback = server.list("feedback").get(0).getAsJsonObject();
		assertEquals("1", feedback.get("user_id").getAsString());
		assertEquals("希望增加房源", feedback.get("feed_content").getAsString());
	}

	/**
	 * Fills phone, old password and the new one twice, then clicks modify. Refusals made locally
	 * toast at once, but the server's answer comes later, so callers wait for it.
	 */
	private static LosePassWordActivity change(String phone, String old, String password, String again) {
		LosePassWordActivity activity = Robolectric.buildActivity(LosePassWordActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.et1)).setText(phone);
		((EditText) activity.findViewById(R.id.et2)).setText(old);
		((EditText) activity.findViewById(R.id.et3)).setText(password);
		((EditText) activity.findViewById(R.id.et4)).setText(again);
		activity.findViewById(R.id.modify).performClick();
		return activity;
	}

	@Test
	public void passwordChangeRefusesEmptyAndMismatchedInput() throws Exception {
		// An empty phone is refused before the passwords are compared.
		change("", "123456", "abc", "abc");
		assertEquals("请输入电话号码", toast());
		// Empty new passwords give the same mismatch message as differing ones.
		change(GM_PHONE, "123456", "", "");
		assertEquals("两次输入的新密码不相同，重新输入", toast());
		change(GM_PHONE, "123456", "abc", "abd");
		assertEquals("两次输入的新密码不相同，重新输入", toast());
		// A wrong old password passes the local checks, but the server finds no matching user and
		// refuses. The screen stays open and the stored password is unchanged.
		LosePassWordActivity wrong = change(GM_PHONE, "654321", "abc", "abc");
		waitFor("the server's refusal", () -> "初始密码错误！！".equals(toast()));
		assertTrue(!wrong.isFinishing());
		assertEquals("123456", serverItem("users", "id", 1).get("password").getAsString());
		wrong.findViewById(R.id.lose_word_return).performClick();
		assertTrue(wrong.isFinishing());
	}

	@Test
	public void passwordChangeSucceedsAndCloses() throws Exception {
		LosePassWordActivity activity = change(GM_PHONE, "123456", "abc", "abc");
		waitFor("the change", () -> activity.isFinishing());
		assertEquals("密码修改成功", toast());
		// The server keeps the new password, so the change is proved on its data, not only by the
		// toast.
		assertEquals("abc", serverItem("users", "id", 1).get("password").getAsString());
	}

	@Test
	public void commissionsAddUpTheClosedDealsAndListThem() throws Exception {
		loggedIn();
		SaleMoney activity = Robolectric.buildActivity(SaleMoney.class).setup().get();
		ListView deals = activity.findViewById(R.id.sale_lv);
		// The adapter is set only once the server's reply has been handled, so its presence marks
		// that loading finished.
		waitFor("the closed deals", () -> deals.getAdapter() != null);
		assertEquals("7000元", text(activity, R.id.pay_commission)); // 4000 + 600 + 2000 + 400
		assertEquals("500元", text(activity, R.id.wait_commission)); // 300 + 50 + 150 + 0
		assertEquals(2, deals.getAdapter().getCount());
		// A null convertView makes the adapter build a fresh row whose fields can be read
		// directly.
		android.view.View row = deals.getAdapter().getView(0, null, deals);
		assertEquals("静安公馆", text(row, R.id.house_name));
		assertEquals("成交时间：2026-11-24", text(row, R.id.time));
		assertEquals("1900000", text(row, R.id.deal_moneny));
		activity.findViewById(R.id.btn_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aboutShowsAndGoesBack() {
		// visible() attaches the window, which isShown needs in order to return true.
		AboutCompany activity = Robolectric.buildActivity(AboutCompany.class).setup().visible().get();
		assertTrue(activity.findViewById(R.id.btn_back).isShown());
		activity.findViewById(R.id.btn_back).performClick();
		assertTrue(activity.isFinishing());
	}
}

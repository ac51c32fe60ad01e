/*
 * Drives log-in, tab switching and log-out through Robolectric-built activities, and checks what
 * each one starts, shows and keeps in preferences. A successful log-in stores the manager's
 * cities, store and id, and that stored state decides whether a later LoginActivity forwards
 * straight to MainActivity. Log-out clears it again.
 */
package com.selrovik.managermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.selrovik.managermanager.utils.PrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MainTest extends AppTest {

	/**
	 * Fills phone and password and clicks log in, then returns at once. The outcome arrives later,
	 * so callers wait on it with waitFor.
	 */
	private static LoginActivity logIn(String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et1)).setText(GM_PHONE);
		((EditText) login.findViewById(R.id.et2)).setText(password);
		login.findViewById(R.id.login).performClick();
		return login;
	}

	@Test
	public void logInRefusesAWrongPasswordThenRemembersTheManager() throws Exception {
		// A wrong password must give the error toast and start nothing, so started(wrong) stays
		// null.
		LoginActivity wrong = logIn("000000");
		waitFor("the refusal", () -> "电话号码或密码错误".equals(toast()));
		assertNull(started(wrong));
		LoginActivity login = logIn("123456");
		waitFor("the main screen", () -> login.isFinishing());
		assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
		// The expected cities, store and id are those of the seed's general manager. They are
		// checked here because other screens read them from preferences.
		assertEquals("北京,上海", PrefUtils.getString(login, "city", ""));
		assertEquals("朝阳门店", PrefUtils.getString(login, "store", ""));
		assertEquals(1, PrefUtils.getInt(login, "user_id", 0));

		// With the log-in stored, a fresh LoginActivity finishes itself and opens MainActivity
		// without asking again.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertTrue(again.isFinishing());
		assertEquals(MainActivity.class.getName(), started(again).getComponent().getClassName());
	}

	@Test
	public void mainScreenShowsOneTabAtATime() {
		MainActivity main = main(R.id.rb_home);
		// Each pair is a tab button and a view found only on that tab's page.
		int[][] tabs = { { R.id.rb_home, R.id.b_lv }, { R.id.rb_news, R.id.c_lv }, { R.id.rb_smart, R.id.s_lv },
				{ R.id.rb_manager, R.id.modify_lv }, { R.id.rb_setting, R.id.salemoney } };
		for (int[] tab : tabs) {
			main.findViewById(tab[0]).performClick();
			for (int[] other : tabs) {
				// other == tab compares array identity, so in each round exactly the clicked tab's
				// view must be found and every other tab's must be absent.
				assertEquals(other == tab, main.findViewById(other[1]) != null);
			}
		}
	}

	@Test
	public void logoutAsksThenClosesAndTheNextStartShowsTheLogIn() {
		MainActivity main = main(R.id.rb_setting);
		main.findViewById(R.id.exit).performClick();
		// Log-out first asks in a dialog. Only OK closes the screen.
		assertEquals("你确定注销用户吗？", text(dialog(), R.id.message));
		click(dialog(), R.id.dialog_button_ok);
		assertTrue(main.isFinishing());
		// The default "x" makes the check prove that the username was stored as empty, not merely
		// missing.
		assertEquals("", PrefUtils.getString(RuntimeEnvironment.getApplication(), "username", "x"));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertTrue(!login.isFinishing());
		assertNotNull(login.findViewById(R.id.login));
	}
}

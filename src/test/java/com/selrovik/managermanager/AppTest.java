/*
 * Base class for the Robolectric screen tests. Before each test it makes sure the Business server
 * runs at the host and port of the server.url property, resets its data, clears the recorded SMS
 * and installs an SMS service. Helpers then log in by writing preferences, open screens, drive
 * RefreshListView with raw touches, and check dialogs, toasts, started intents and sent texts.
 * Server replies arrive asynchronously, so any check that depends on them goes through waitFor,
 * which keeps running the main looper until a condition holds.
 */
package com.selrovik.managermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.internal.telephony.ISms;
import com.google.gson.JsonObject;
import com.selrovik.managermanager.utils.PrefUtils;
import com.selrovik.managermanager.view.RefreshListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.net.URI;
import java.util.List;
import java.util.function.BooleanSupplier;

import business.BusinessServer;

/** Starts the stand-in Business server at server.url with its seed data, and waits for replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static final String GM_PHONE = "13900000001";
	/**
	 * Static, so one server serves every test in the run. Setting it to null makes the next test
	 * start a new one.
	 */
	protected static BusinessServer server;

	@Before
	public void startServer() throws Exception {
		// The server is started only once; later tests only reset its data.
		if (server == null) {
			URI url = URI.create(System.getProperty("server.url"));
			server = new BusinessServer(url.getHost(), url.getPort());
			server.start();
		}
		server.reset();
		// Clearing both records lets a test assert that nothing was sent since it began.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
		smsService();
	}

	/** The phone's SMS service, which Robolectric lacks and SmsManager.divideMessage asks for its subscription. */
	private static void smsService() {
		Binder binder = new Binder();
		// The proxy answers asBinder with the binder, every int query with 1, every boolean query
		// with false, and anything else with null.
		ISms sms = (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class<?>[] { ISms.class },
				(proxy, method, args) -> method.getName().equals("asBinder") ? binder
						: method.getReturnType() == int.class ? 1 : method.getReturnType() == boolean.class ? false : null);
		// Attaching the proxy lets a lookup of the binder's local interface return the proxy
		// directly.
		binder.attachInterface(sms, ISms.class.getName());
		ShadowServiceManager.addBinderService("isms", ISms.class, sms);
	}

	/** The preferences that a log-in as the seed's general manager leaves. */
	protected static void loggedIn() {
		// These are the same keys LoginActivity saves after a login, so the screens under test
		// find a logged-in user. city holds two cities separated by a comma.
		PrefUtils.setString(RuntimeEnvironment.getApplication(), "username", "张总");
		PrefUtils.setString(RuntimeEnvironment.getApplication(), "phone", GM_PHONE);
		PrefUtils.setString(RuntimeEnvironment.getApplication(), "city", "北京,上海");
		PrefUtils.setString(RuntimeEnvironment.getApplication(), "company", "安居地产");
		PrefUtils.setString(RuntimeEnvironment.getApplication(), "store", "朝阳门店");
		PrefUtils.setInt(RuntimeEnvironment.getApplication(), "user_id", 1);
	}

	/** The main screen, logged in, on the given tab. */
	protected static MainActivity main(int tab) {
		loggedIn();
		// visible attaches the window, so clicks and layout behave as they would on a device.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		// Clicking the tab's radio button makes MainActivity put that page in its frame.
		main.findViewById(tab).performClick();
		return main;
	}

	/** A tab's list once the server's rows are in it (RefreshListView counts its header and footer). */
	protected static RefreshListView loaded(Activity activity, int id, int rows) throws InterruptedException {
		RefreshListView list = activity.findViewById(id);
		// Two extra items cover the header and footer: 2 server rows give an adapter count of 4.
		waitFor(rows + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == rows + 2);
		return list;
	}

	/** The view of a list's row, counted without the header. */
	protected static View row(RefreshListView list, int position) {
		// Adding 1 skips the header, so row 0 is the first server row.
		return list.getAdapter().getView(position + 1, null, list);
	}

	protected static void touch(View view, int action, int y) {
		// Builds an event with down time and event time 0, x 10, the given y, and no meta state.
		view.onTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
	}

	/** Pulls the list down far and lets go, and waits until the refresh stops. */
	protected static void pull(RefreshListView list) throws InterruptedException {
		// A drag of 1990 px is far more than the header height, so the padding goes positive and
		// the list enters the release state. Letting go then starts a refresh, which is state 2.
		touch(list, MotionEvent.ACTION_DOWN, 10);
		touch(list, MotionEvent.ACTION_MOVE, 2000);
		touch(list, MotionEvent.ACTION_UP, 2000);
		assertEquals(2, list.getmCurrentState());
		waitFor("the refresh to stop", () -> list.getmCurrentState() == 0);
	}

	/** Pulls the list down far and lets go: it refreshes, and loads the server's rows again. */
	protected static void pullToRefresh(RefreshListView list) throws InterruptedException {
		Object before = list.getAdapter();
		pull(list);
		// A new adapter object shows that the rows were loaded again, not only that the header
		// closed.
		waitFor("the refresh", () -> list.getmCurrentState() == 0 && list.getAdapter() != before);
	}

	protected static Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static void assertDials(Activity activity, String phone) {
		Intent dial = started(activity);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + phone, dial.getDataString());
	}

	protected static void assertSms(String to, String text) {
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals(to, sms.getDestinationAddress());
		assertEquals(text, sms.getText());
	}

	/** The parts of the last SMS sent in parts, which join up to the text. */
	protected static List<String> assertSmsInParts(String to, String text) {
		ShadowSmsManager.TextMultipartParams sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		assertEquals(to, sms.getDestinationAddress());
		assertEquals(text, String.join("", sms.getParts()));
		return sms.getParts();
	}

	/** Sends an empty reason, which is refused, then the given one. */
	protected static void refuseWith(String reason) {
		((EditText) dialog().findViewById(R.id.casue)).setText("");
		click(dialog(), R.id.send_massege);
		assertEquals("请输入未通过原因", toast());
		// The empty reason must not send any text.
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams());
		((EditText) dialog().findViewById(R.id.casue)).setText(reason);
		click(dialog(), R.id.send_massege);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Runs the main looper until the condition holds, as replies from the server arrive. */
	protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		// Up to 500 tries 20 ms apart, which is about ten seconds plus the time spent idling.
		for (int i = 0; i < 500; i++) {
			// Idling runs the callbacks queued on the main looper, so replies posted there reach
			// the screens before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out waiting for " + what);
	}

	protected static JsonObject serverItem(String list, String idField, int id) {
		// Searches the list in order by its integer id field; returns null when no item has that
		// id.
		for (int i = 0; i < server.list(list).size(); i++) {
			JsonObject o = server.list(list).get(i).getAsJsonObject();
			if (o.get(idField).getAsInt() == id) {
				return o;
			}
		}
		return null;
	}

	protected static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	protected static String text(Dialog dialog, int id) {
		return text(dialog.getWindow().getDecorView(), id);
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		// Idling right after the click runs whatever the click posted, so the next check sees it.
		shadowOf(Looper.getMainLooper()).idle();
	}
}

package com.selrovik.managermanager;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selrovik.managermanager.utils.PrefUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.util.function.BooleanSupplier;

import business.BusinessServer;

/** Starts the stand-in Business server at server.url with its seed data, and waits for replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static final String GM_PHONE = "13900000001";
	protected static BusinessServer server;

	@Before
	public void startServer() throws Exception {
		if (server == null) {
			URI url = URI.create(System.getProperty("server.url"));
			server = new BusinessServer(url.getHost(), url.getPort());
			server.start();
		}
		server.reset();
	}

	/** The preferences that a log-in as the seed's general manager leaves. */
	protected static void loggedIn() {
		PrefUtils.setString(RuntimeEnvironment.getApplication(), "username", "张总");
		PrefUtils.setString(RuntimeEnvironment.getApplication(), "phone", GM_PHONE);
		PrefUtils.setString(RuntimeEnvironment.getApplication(), "city", "北京,上海");
	}

	/** Runs the main looper until the condition holds, as replies from the server arrive. */
	protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out waiting for " + what);
	}

	protected static JsonObject serverItem(String list, String idField, int id) {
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

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}

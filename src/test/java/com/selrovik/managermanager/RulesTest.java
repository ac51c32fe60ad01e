/*
 * Isolated checks of RefreshListView's pull states and item positions, of MyUtils' turning
 * animations, and of how screens cope when the server is down or replies with empty or non-JSON
 * bodies. The list test feeds raw touch events and reads getmCurrentState after each one. The
 * server tests stop the shared server and either leave the port silent or answer it with their own
 * HttpServer.
 */
package com.selrovik.managermanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import com.selrovik.managermanager.contentview.my.SaleMoney;
import com.selrovik.managermanager.utils.MyUtils;
import com.selrovik.managermanager.view.RefreshListView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class RulesTest extends AppTest {

	@Test
	public void refreshListViewRefreshesOnlyWhenPulledPastItsHeaderAndCountsRowsWithoutIt() {
		// Built bare, with no layout, so the test drives it with touches instead of scrolling.
		RefreshListView list = new RefreshListView(RuntimeEnvironment.getApplication(), null);
		list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), R.layout.item, R.id.item_tv,
				new String[] { "a", "b" }));
		List<String> calls = new ArrayList<String>();
		list.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			public void onRefresh() {
				calls.add("refresh");
			}

			public void onLoadMore() {
				calls.add("more");
			}
		});
		list.setOnItemClickListener((parent, view, position, id) -> calls.add("click " + position));

		touch(list, MotionEvent.ACTION_DOWN, 100);
		touch(list, MotionEvent.ACTION_MOVE, 101); // not past the header
		// A one-pixel pull stays in state 0, and releasing it starts no refresh.
		assertEquals(0, list.getmCurrentState());
		touch(list, MotionEvent.ACTION_UP, 101);
		assertEquals(0, list.getmCurrentState());
		touch(list, MotionEvent.ACTION_DOWN, 100);
		touch(list, MotionEvent.ACTION_MOVE, 1000);
		// A 900-pixel drag passes the header's height and enters state 1.
		assertEquals(1, list.getmCurrentState());
		touch(list, MotionEvent.ACTION_MOVE, 101); // pushed back: no release
		// Moving back under the header returns to state 0 before release, so no refresh starts.
		assertEquals(0, list.getmCurrentState());
		touch(list, MotionEvent.ACTION_MOVE, 1000);
		touch(list, MotionEvent.ACTION_UP, 1000);
		// Releasing past the header enters state 2 and calls onRefresh.
		assertEquals(2, list.getmCurrentState());
		touch(list, MotionEvent.ACTION_DOWN, 100);
		touch(list, MotionEvent.ACTION_MOVE, 1000);
		touch(list, MotionEvent.ACTION_UP, 1000);
		// Pulling again while in state 2 calls onRefresh no more: calls ends up with a single
		// "refresh".
		assertEquals(2, list.getmCurrentState());
		// onRefreshComplete(true) returns to state 0 and writes the time into the header.
		list.onRefreshComplete(true);
		assertEquals(0, list.getmCurrentState());
		assertTrue(text(list, R.id.tv_time).startsWith("最后刷新时间:"));

		// Position 0 is the header and reaches the listener as -1. Position 2 reaches it as 1,
		// because the header is subtracted.
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 2, 1);
		assertEquals(List.of("refresh", "click -1", "click 1"), calls);
	}

	/**
	 * Samples the transformation delay + 500 ms after a start time of 0 and returns where the
	 * layout's top-left corner (0, 0) lands.
	 */
	private static float[] turned(Animation animation, long delay) {
		Transformation t = new Transformation();
		animation.setStartTime(0);
		animation.getTransformation(delay + 500, t);
		float[] corner = { 0, 0 };
		t.getMatrix().mapPoints(corner);
		return corner;
	}

	@Test
	public void animationsTurnTheLayoutOutAndBackAboutItsBottomCenter() {
		RelativeLayout layout = new RelativeLayout(RuntimeEnvironment.getApplication());
		layout.layout(0, 0, 300, 200);
		MyUtils.startAnimOut(layout);
		assertTrue(layout.getAnimation().getFillAfter());
		// For the 300x200 layout, a half turn about the bottom center (150, 200) sends (0, 0) to
		// (2·150, 2·200) = (300, 400).
		assertArrayEquals(new float[] { 300, 400 }, turned(layout.getAnimation(), 0), 0.5f);
		MyUtils.startAnimIn(layout, 200);
		assertEquals(200, layout.getAnimation().getStartOffset());
		// startAnimIn waits its 200 ms offset, so sampling at 200 + 500 finds the corner back at
		// (0, 0).
		assertArrayEquals(new float[] { 0, 0 }, turned(layout.getAnimation(), 200), 0.5f);
	}

	@Test
	public void withTheServerDownScreensReportIt() throws Exception {
		server.stop();
		server = null;
		MainActivity main = main(R.id.rb_news);
		pull(main.findViewById(R.id.c_lv));
		Robolectric.buildActivity(SaleMoney.class).setup();
		// With nothing listening, both the refresh and the commission screen fail to connect, and
		// either one must give the network-error toast.
		waitFor("the network error", () -> "网络异常！！".equals(toast()));
	}

	@Test
	public void withAnEmptyOrBrokenReplyTheTabsStayAndRefreshAgain() throws Exception {
		server.stop();
		server = null;
		// Reads the app's server address from server.url, so the replacement listens where the app
		// connects.
		URI url = URI.create(System.getProperty("server.url"));
		HttpServer broken = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
		// A one-element array lets the handler see a reply changed later in the test.
		String[] reply = { "" };
		AtomicInteger served = new AtomicInteger();
		broken.createContext("/", exchange -> {
			byte[] body = reply[0].getBytes(StandardCharsets.UTF_8);
			// For HttpServer, -1 means no body, while 0 would start a chunked reply of unknown
			// length.
			exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
			// Counted after the exchange closes, so served reaches 4 only once four replies are
			// finished.
			served.incrementAndGet();
		});
		broken.start();
		try {
			MainActivity main = main(R.id.rb_news);
			// Opening the main screen must make four requests, and their empty replies must not
			// crash it.
			waitFor("the tabs' first replies", () -> served.get() == 4);
			reply[0] = "<html>";
			// No assertion follows: the test passes as long as the app handles the non-JSON reply
			// without an exception escaping.
			pull(main.findViewById(R.id.c_lv));
		} finally {
			// Stopped in finally so the port is freed even when a wait times out.
			broken.stop(0);
		}
	}
}

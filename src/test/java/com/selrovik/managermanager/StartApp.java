/*
 * Waits for log-in to record the intent it starts, then builds MainActivity from that intent,
 * because Robolectric only records started activities. Each tab is then clicked in turn. The first
 * four tabs are waited on until their lists have rows. The decor view is laid out at 1080x1920 and
 * drawn into a bitmap of the same size, and collect walks the tab's page for the visible text that
 * is printed.
 */
package com.selrovik.managermanager;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a user would (README): logs in as the seed's general manager, then prints the
 * text of each tab and writes a PNG of it to target/screens/. Run with
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
	private static final int[] TABS = { R.id.rb_home, R.id.rb_news, R.id.rb_smart, R.id.rb_manager, R.id.rb_setting };

	@Test
	public void start() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et1)).setText(GM_PHONE);
		((EditText) login.findViewById(R.id.et2)).setText("123456");
		login.findViewById(R.id.login).performClick();
		// Peeking leaves the intent in place, so getNextStartedActivity can take it next.
		waitFor("the log-in", () -> shadowOf(login).peekNextStartedActivity() != null);
		Intent next = shadowOf(login).getNextStartedActivity();
		// visible() attaches the window, so views can be drawn and can report global visible
		// rectangles.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
		View screen = main.getWindow().getDecorView();
		new File("target/screens").mkdirs();
		for (int i = 0; i < TABS.length; i++) {
			main.findViewById(TABS[i]).performClick();
			ViewGroup page = (ViewGroup) ((ViewGroup) main.findViewById(R.id.vp)).getChildAt(0);
			// The fifth tab has no list, so only the first four are waited on.
			if (i < 4) {
				waitFor("the list of tab " + (i + 1), () -> hasRows(page));
			}
			Thread.sleep(300); // the house images
			waitFor("images", () -> true);
			// Laid out again each round after the tab change, so the same-sized bitmap below
			// covers the whole screen.
			screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
			screen.layout(0, 0, 1080, 1920);
			StringBuilder text = new StringBuilder();
			collect(page, text);
			System.out.println("tab " + (i + 1) + ":" + text);
			Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/screens/tab" + (i + 1) + ".png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}

	private static boolean hasRows(ViewGroup page) {
		for (int i = 0; i < page.getChildCount(); i++) {
			if (page.getChildAt(i) instanceof ListView) {
				ListView list = (ListView) page.getChildAt(i);
				// More than 2 rather than more than 0, because a ListView with header or footer
				// views returns a wrapping adapter that counts those views too. Only the first
				// ListView child is checked.
				return list.getAdapter() != null && list.getAdapter().getCount() > 2;
			}
		}
		return false;
	}

	private static void collect(View view, StringBuilder out) {
		// getGlobalVisibleRect is false for views off screen or hidden, so the printout keeps only
		// the text the screenshot shows. Empty texts are skipped.
		if (view instanceof TextView && view.getGlobalVisibleRect(new Rect()) && ((TextView) view).getText().length() > 0) {
			out.append(" ").append(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}

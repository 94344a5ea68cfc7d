package com.telrelix.gamecenter.sdk.offline.ui.dialog;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.config.Constants;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Shared steps of the screen tests: a game activity, waiting, finding and tapping views. */
final class ScreenKit {

	/** A started game activity as Global.gameContext, developer mode 0 (Java) or 1 (Unity). */
	static Activity game(int mode) {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		Global.gameContext = a;
		Constants.curDeveloperType = mode;
		return a;
	}

	/**
	 * Polls done every 20 ms and runs queued main-looper tasks between tries, so results posted
	 * from background threads reach the UI. Fails with "timed out" after 10 seconds.
	 */
	static void until(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	/**
	 * Runs pending main-looper work first so a dialog posted to the UI thread is shown. Gives the
	 * most recent dialog, which may be an older one if nothing new appeared.
	 */
	static Dialog shown() {
		ShadowLooper.idleMainLooper();
		return ShadowDialog.getLatestDialog();
	}

	/** First view of the type under a dialog or view whose text contains text (any, when text is null). */
	static <T extends View> T find(Object in, Class<T> type, String text) {
		View v = in instanceof Dialog ? ((Dialog) in).getWindow().getDecorView() : (View) in;
		if (type.isInstance(v) && (text == null || v instanceof TextView && ((TextView) v).getText().toString().contains(text)))
			return type.cast(v);
		// Depth-first in child order, so the outermost and earliest match wins.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), type, text);
			if (t != null)
				return t;
		}
		return null;
	}

	/** Clicks the button whose text contains text. */
	static void tap(Object in, String text) {
		// Throws NullPointerException when no button text contains text.
		find(in, Button.class, text).performClick();
		ShadowLooper.idleMainLooper();
	}
}

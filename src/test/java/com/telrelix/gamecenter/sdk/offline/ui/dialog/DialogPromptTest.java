/*
 * Tests the SdkAPI prompt dialogs through the ScreenKit helpers: shown() idles the main looper and
 * returns the latest dialog, and tap() clicks the button whose text contains the given words. The
 * listener l writes each report as "status:data" into got, so one list records the order of every
 * answer. k is unique per test instance, so text matches can only hit this test's dialogs.
 */
package com.telrelix.gamecenter.sdk.offline.ui.dialog;

import static com.telrelix.gamecenter.sdk.offline.ui.dialog.ScreenKit.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.telrelix.gamecenter.sdk.offline.TestServer;
import com.telrelix.gamecenter.sdk.offline.api.SdkAPI;
import com.telrelix.gamecenter.sdk.offline.listener.CheckCodeListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogPromptTest {

	private final String k = "p" + System.nanoTime();
	private final List<String> got = new ArrayList<String>();
	private final CheckCodeListener l = (status, data) -> got.add(status + ":" + data);

	@Before
	public void setUp() {
		TestServer.server();
	}

	@Test
	public void exitAsksThenTellsListenerOrFinishesGame() {
		Activity game = game(0);
		SdkAPI.showExitGame(() -> got.add("exit"));
		// Cancel closes the dialog without calling the listener; a new prompt is opened for each
		// choice.
		tap(shown(), "取消");
		assertTrue(got.isEmpty() && !shown().isShowing());
		SdkAPI.showExitGame(() -> got.add("exit"));
		tap(shown(), "退出");
		assertEquals(Arrays.asList("exit"), got);
		// With a null listener, choosing exit finishes the game activity instead.
		SdkAPI.showExitGame(null);
		tap(shown(), "退出");
		assertTrue(game.isFinishing());
	}

	@Test
	public void promptsReportChoiceToListener() {
		game(0);
		SdkAPI.checkCode(l);
		Dialog code = shown();
		tap(code, "确定"); // empty code: stays open, nothing reported
		assertTrue(code.isShowing() && got.isEmpty());
		// The code typed here is reported on confirm as "1:" followed by k.
		find(code, EditText.class, null).setText(k);
		tap(code, "确定");
		SdkAPI.showMessage(1, "问" + k, l);
		Dialog message = shown();
		assertNotNull(find(message, View.class, "问" + k));
		tap(message, "取消");
		SdkAPI.checkIcon(l);
		shown().findViewById(3).performClick();
		SdkAPI.checkcharge(l);
		tap(shown(), "充值");
		// In order: confirmed code "1:k", message cancelled "0:", icon view id 3 "1:3", charge
		// confirmed "1:".
		assertEquals(Arrays.asList("1:" + k, "0:", "1:3", "1:"), got);
		SdkAPI.showDialog("说明" + k);
		Dialog info = shown();
		assertNotNull(find(info, View.class, "说明" + k));
		tap(info, "关闭");
		assertFalse(info.isShowing());
	}

	@Test
	public void emptyCdKeyIsRefused() throws Exception {
		game(0);
		// The positive button is clicked directly rather than through tap, with the code field
		// left empty.
		SdkAPI.showCDKey(r -> got.add(r));
		((AlertDialog) shown()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shown(); // the button's click runs from the main looper
		assertTrue(got.isEmpty());
		// The refusal is a toast, and the result callback is never called.
		assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());
	}
}

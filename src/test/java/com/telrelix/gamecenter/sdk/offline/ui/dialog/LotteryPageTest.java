/*
 * Tests the lottery dialog against a stub server of its own. Two store items act as prizes, and
 * the test draws twice. The first prize goes to GameCallback while curDeveloperType is 0, and the
 * second goes to UnityPlayer once it is 1. restore() stops the private server, brings the shared
 * one back and clears the account and developer type for later tests. find() matches a dialog's
 * text views exactly.
 */
package com.telrelix.gamecenter.sdk.offline.ui.dialog;

import static com.telrelix.gamecenter.sdk.offline.ui.dialog.ScreenKit.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.telrelix.game.GameCallback;
import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.TestServer;
import com.telrelix.gamecenter.sdk.offline.api.SdkAPI;
import com.telrelix.gamecenter.sdk.offline.biz.AccountBiz;
import com.telrelix.gamecenter.sdk.offline.config.Constants;
import com.telrelix.gamecenter.stub.GameServerStub;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LotteryPageTest {

	/** A server of its own, so the prizes it deals are only this test's */
	GameServerStub server = TestServer.fresh();

	@After
	public void restore() {
		// Stopping this server and calling TestServer.server() puts the shared server back for the
		// tests that follow.
		server.stop();
		TestServer.server();
		Global.curAccount = null;
		Constants.curDeveloperType = 0;
	}

	@Test
	public void drawHandsServersPrizeToGame() throws Exception {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		Global.gameContext = game;
		Global.curAccount = null;
		new AccountBiz(game).quickLogin();
		// The asserts expect the prizes in the order added: gem_3 from the first draw, key_1 from
		// the second.
		server.addStoreItem(new JSONObject().put("id", "gem").put("count", 3));
		server.addStoreItem(new JSONObject().put("id", "key").put("count", 1));
		GameCallback.calls.clear();
		UnityPlayer.messages.clear();
		Constants.curDeveloperType = 0;

		// Coins 120 and diamonds 45 appear in the header text "金币: 120    钻石: 45".
		SdkAPI.showLotteryPage(120, 45);
		ShadowLooper.idleMainLooper();
		LotteryDialog d = (LotteryDialog) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertTrue(find(d, "金币: 120    钻石: 45") != null);
		find(d, "抽奖").performClick();
		// The draw result arrives without blocking, so until polls and idles the looper until a
		// call is recorded.
		until(() -> GameCallback.calls.size() > 0);
		assertEquals("giveUserReward:gem_3", GameCallback.calls.get(0));

		// Mode 1 routes the second prize to Unity as SDKLinkUI / giveUserReward / key_1, so
		// GameCallback still holds one call.
		Constants.curDeveloperType = 1;
		find(d, "抽奖").performClick();
		until(() -> UnityPlayer.messages.size() > 0);
		assertArrayEquals(new String[] { "SDKLinkUI", "giveUserReward", "key_1" }, UnityPlayer.messages.get(0));
		assertEquals(1, GameCallback.calls.size());
	}

	/** The text view of dialog d showing exactly text, null when none */
	static TextView find(Dialog d, String text) {
		// findViewsWithText matches any text that contains the words, ignoring case, so results
		// are filtered to exact equality. The first exact match is returned, or null when there is
		// none.
		ArrayList<View> found = new ArrayList<View>();
		d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found)
			if (((TextView) v).getText().toString().equals(text))
				return (TextView) v;
		return null;
	}
}

/*
 * Tests the new-year scratch card. While exchange is refused, showNewYearPage opens nothing. Once
 * it is allowed, the page shows a card titled with the date. card() finds the GuaGuaKaView and
 * touch() sends it made-up touch events. A single tap only brings up the hint to keep scratching.
 * A zig-zag over the whole card gives one reward of amount, version and date to GameCallback. A
 * hint posted later keeps the award text, and scratching again gives no second reward. Native
 * graphics mode makes Robolectric draw on real bitmaps and give the card real sizes.
 */
package com.telrelix.gamecenter.sdk.offline.ui.dialog;

import static com.telrelix.gamecenter.sdk.offline.ui.dialog.ScreenKit.until;
import static com.telrelix.gamecenter.sdk.offline.ui.dialog.LotteryPageTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.telrelix.game.GameCallback;
import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.api.SdkAPI;
import com.telrelix.gamecenter.sdk.offline.config.Constants;
import com.telrelix.gamecenter.sdk.offline.ui.widgets.GuaGuaKaView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewYearPageTest {

	/**
	 * Searches children before the view itself and returns the first GuaGuaKaView found
	 * depth-first, or null when there is none.
	 */
	static GuaGuaKaView card(View v) {
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (card(((ViewGroup) v).getChildAt(i)) != null)
				return card(((ViewGroup) v).getChildAt(i));
		return v instanceof GuaGuaKaView ? (GuaGuaKaView) v : null;
	}

	static void touch(View v, int action, float x, float y) {
		// Down time and event time are both 0 and meta state is 0; the coordinates are relative to
		// the card.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void scratchPastHalfAwardsOnceOnlyWhenExchangeAllowed() throws Exception {
		Global.gameContext = Robolectric.buildActivity(Activity.class).setup().get();
		Constants.curDeveloperType = 0;
		GameCallback.calls.clear();
		Dialog before = ShadowDialog.getLatestDialog();
		SdkAPI.checkExchange("{\"n\":1}", false);
		SdkAPI.showNewYearPage(88, 1, 3, "2024-02-10", false);
		ShadowLooper.idleMainLooper();
		// With exchange refused, the latest dialog stays the one from before, so no page opened.
		assertSame(before, ShadowDialog.getLatestDialog());

		SdkAPI.checkExchange("{\"n\":1}", true);
		SdkAPI.showNewYearPage(88, 1, 3, "2024-02-10", false);
		ShadowLooper.idleMainLooper();
		NewYearDialog d = (NewYearDialog) ShadowDialog.getLatestDialog();
		assertTrue(find(d, "新春刮刮乐  2024-02-10") != null && d.isShowing());
		GuaGuaKaView card = card(d.getWindow().getDecorView());
		int w = card.getWidth(), h = card.getHeight();
		// The layout must have given the card a real size, or the scratch coordinates below would
		// cover nothing.
		assertTrue(w > 0 && h > 0);

		// One tap in the centre scratches only a small spot, so the hint appears and no reward is
		// given.
		touch(card, MotionEvent.ACTION_DOWN, w / 2, h / 2);
		touch(card, MotionEvent.ACTION_UP, w / 2, h / 2);
		until(() -> find(d, "继续刮，刮开一半以上即可领奖") != null);
		assertEquals(0, GameCallback.calls.size());

		touch(card, MotionEvent.ACTION_DOWN, 0, 0);
		for (int y = 0; y <= h; y += 10) {
			// Rows are 10 px apart, with two moves each that alternate direction. Row y=0 goes
			// from x=0 to w, and row y=10 goes from w back to 0, so each row is swept from edge to
			// edge.
			touch(card, MotionEvent.ACTION_MOVE, y % 20 == 0 ? 0 : w, y);
			touch(card, MotionEvent.ACTION_MOVE, y % 20 == 0 ? w : 0, y);
		}
		touch(card, MotionEvent.ACTION_UP, w, h);
		until(() -> GameCallback.calls.size() > 0);
		// The callback is "giveUserReward:" followed by JSON; stripping the prefix leaves amount
		// 88, version 3 and the date.
		JSONObject award = new JSONObject(GameCallback.calls.get(0).substring("giveUserReward:".length()));
		assertEquals("88 3 2024-02-10", award.getInt("amount") + " " + award.getInt("version") + " " + award.getString("date"));
		assertTrue(find(d, "恭喜获得奖励！") != null);
		// the hint of a check that began before the award, posted after it, leaves the award text
		d.showScratchHint();
		// Runs the hint posted by the earlier check; the award text must still be shown.
		ShadowLooper.idleMainLooper();
		assertTrue(find(d, "恭喜获得奖励！") != null);

		touch(card, MotionEvent.ACTION_DOWN, 0, 0);
		touch(card, MotionEvent.ACTION_UP, w, h);
		// The sleep gives a scratch check time to run before the looper is idled; the count must
		// still be 1.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertEquals(1, GameCallback.calls.size());
	}
}

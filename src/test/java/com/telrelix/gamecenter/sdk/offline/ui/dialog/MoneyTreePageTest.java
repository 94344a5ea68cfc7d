/*
 * Checks the money tree page with its charge entry hidden and shown. With the entry hidden, no "充值
 * 30元" view exists and 关闭 closes the dialog. With it shown, tapping the entry closes the page and
 * hands discountForTree:30元 to GameCallback, the Java route, since curDeveloperType is 0.
 */
package com.telrelix.gamecenter.sdk.offline.ui.dialog;

import static com.telrelix.gamecenter.sdk.offline.ui.dialog.LotteryPageTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.telrelix.game.GameCallback;
import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.api.SdkAPI;
import com.telrelix.gamecenter.sdk.offline.config.Constants;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MoneyTreePageTest {

	@Test
	public void chargeEntryOnlyWhenAskedAndHandsChargePointToGame() {
		Global.gameContext = Robolectric.buildActivity(Activity.class).setup().get();
		Constants.curDeveloperType = 0;
		// Calls are cleared first, so the final assert sees only this test's single callback.
		GameCallback.calls.clear();
		String point = "30元";
		// The charge point is set before the page opens; the entry's text is "充值 " followed by it.
		SdkAPI.setMoneyTreeChargePoint(point);

		SdkAPI.showMoneyTreePage(false);
		ShadowLooper.idleMainLooper();
		Dialog plain = ShadowDialog.getLatestDialog();
		assertTrue(plain instanceof MoneyTreeDialog && plain.isShowing());
		assertNull(find(plain, "充值 " + point));
		find(plain, "关闭").performClick();
		assertFalse(plain.isShowing());

		SdkAPI.showMoneyTreePage(true);
		ShadowLooper.idleMainLooper();
		Dialog charge = ShadowDialog.getLatestDialog();
		// Throws if the entry is missing, since find returns null when no exact match exists.
		find(charge, "充值 " + point).performClick();
		assertFalse(charge.isShowing());
		assertEquals(Arrays.asList("discountForTree:" + point), GameCallback.calls);
	}
}

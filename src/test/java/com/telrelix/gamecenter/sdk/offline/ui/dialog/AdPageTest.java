/*
 * Tests of the ads shown from the activity list. setUp gives the holder three items: 501 of type
 * 1, and 502 and 503 of type 0. It switches ads 502 and 503 on, so each test starts from both on.
 * The first test turns 502 off and then checks three ways of opening an ad, each by the URL of the
 * page it opens. The second test takes the network away and checks that neither ad call opens a
 * dialog.
 */
package com.telrelix.gamecenter.sdk.offline.ui.dialog;

import static com.telrelix.gamecenter.sdk.offline.ui.dialog.ActivityCenterTest.assertPage;
import static com.telrelix.gamecenter.sdk.offline.ui.dialog.ActivityCenterTest.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.ConnectivityManager;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.TestServer;
import com.telrelix.gamecenter.sdk.offline.account.ActivityItem;
import com.telrelix.gamecenter.sdk.offline.api.SdkAPI;
import com.telrelix.gamecenter.sdk.offline.biz.ActivityListHolder;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdPageTest {

	Activity game;

	@Before
	public void setUp() throws Exception {
		TestServer.server();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		Global.gameContext = game;
		ArrayList<ActivityItem> ads = new ArrayList<ActivityItem>();
		ads.add(item("501", 1));
		ads.add(item("502", 0));
		ads.add(item("503", 0));
		ActivityListHolder.getInstance(game).activities = ads;
		// isShowAd flags are set here so each test begins with both ads on, whatever an earlier
		// test left.
		SdkAPI.isShowAd("502", true);
		SdkAPI.isShowAd("503", true);
	}

	@Test
	public void adTurnedOffStaysOffAndPositionOpensItsPage() {
		SdkAPI.isShowAd("502", false);
		// With 502 off, the ad shown is 503's page, and totalPrice in the given JSON is copied to
		// Global.totalPrice, here 66.
		SdkAPI.showInitAdT("{\"totalPrice\":66}");
		ShadowLooper.idleMainLooper();
		assertEquals(66, Global.totalPrice);
		assertPage("503", "{\"totalPrice\":66}");
		ShadowDialog.getLatestDialog().dismiss();
		Global.activityData.setLevel(12);
		SdkAPI.getAdPage();
		ShadowLooper.idleMainLooper();
		// getAdPage opens the same ad but passes Global.activityList, after the level change, as
		// its data.
		assertPage("503", Global.activityList);

		SdkAPI.refreshActivityData("{\"boss\":3}");
		// Position 0 is the first item, 501, even though it is of type 1, and its data is the JSON
		// just given to refreshActivityData.
		SdkAPI.showInitAdByPositionT(0);
		ShadowLooper.idleMainLooper();
		assertPage("501", "{\"boss\":3}");
	}

	@Test
	public void offlineOpensNothing() {
		// Null network info makes the device offline; both calls must then leave the latest dialog
		// unchanged.
		shadowOf(game.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		Dialog before = ShadowDialog.getLatestDialog();
		SdkAPI.showInitAd("{}");
		SdkAPI.showInitAdByPositionT(1);
		ShadowLooper.idleMainLooper();
		assertSame(before, ShadowDialog.getLatestDialog());
	}
}

/*
 * Robolectric tests for the activity centre and for activity pages opened straight from SdkAPI.
 * Before each test, login() starts the shared test server and makes a fresh activity the game
 * context. It then logs in anew, takes the ActivityListHolder singleton and empties the static
 * list of recorded WeChat shares. The first test lets the holder load its list from the server.
 * The second writes holder.activities directly and asks for no server data. assertPage and webIn
 * find the browser dialog's WebView and check the URL it last loaded, so every check goes through
 * static Global state and the latest shown dialog.
 */
package com.telrelix.gamecenter.sdk.offline.ui.dialog;

import static com.telrelix.gamecenter.sdk.offline.ui.dialog.ScreenKit.until;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.TestServer;
import com.telrelix.gamecenter.sdk.offline.account.ActivityItem;
import com.telrelix.gamecenter.sdk.offline.api.SdkAPI;
import com.telrelix.gamecenter.sdk.offline.biz.AccountBiz;
import com.telrelix.gamecenter.sdk.offline.biz.ActivityListHolder;
import com.telrelix.gamecenter.sdk.offline.config.ApiUrls;
import com.telrelix.gamecenter.sdk.offline.ui.brower.NewBrowserDialog;
import com.telrelix.gamecenter.sdk.offline.utils.DataEncoder;
import com.telrelix.wxsdk.api.WXApi;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ActivityCenterTest {

	Activity game;
	ActivityListHolder holder;

	@Before
	public void login() {
		TestServer.server();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		Global.gameContext = game;
		// Global fields are static and outlive a test, so curAccount is reset before quickLogin
		// and gameContext is replaced for each test.
		Global.curAccount = null;
		new AccountBiz(game).quickLogin();
		holder = ActivityListHolder.getInstance(game);
		// WXApi.shares is static, so clearing it lets a test read its own share at index 0.
		WXApi.shares.clear();
	}

	/**
	 * The type doubles as shareScene; for example, item("42", 0) gives id 42, title t42, share URL
	 * BASE_URL + "share/42" and image BASE_URL + "avatar/sys/42.png".
	 */
	static ActivityItem item(String id, int type) throws Exception {
		return new ActivityItem(new JSONObject().put("id", id).put("type", type).put("title", "t" + id)
				.put("shareUrl", ApiUrls.BASE_URL + "share/" + id).put("shareScene", type)
				.put("imageUrl", ApiUrls.BASE_URL + "avatar/sys/" + id + ".png"));
	}

	/** The URL the latest (activity page) dialog loaded; it must be the activity page of id with data. */
	static void assertPage(String id, String data) {
		// Reads only the latest dialog, so the caller must first idle the main looper that opens
		// the page.
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof NewBrowserDialog && d.isShowing());
		String url = shadowOf(webIn(d.getWindow().getDecorView())).getLastLoadedUrl();
		// The data is matched as DataEncoder's output with each '=' written as %3D, as it appears
		// in the query. The '&' on both sides of the id keeps id 4 from matching a URL for id 42.
		assertTrue(url, url.startsWith(ApiUrls.BASE_URL + "activity/?") && url.contains("&id=" + id + "&")
				&& url.contains("data=" + DataEncoder.encode(data).replace("=", "%3D") + "&"));
	}

	/**
	 * Depth-first search that returns the first WebView under v, or null when the tree holds none;
	 * the matching child is searched a second time to return it.
	 */
	static WebView webIn(View v) {
		if (v instanceof WebView)
			return (WebView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (webIn(((ViewGroup) v).getChildAt(i)) != null)
				return webIn(((ViewGroup) v).getChildAt(i));
		return null;
	}

	@Test
	public void centreLoadsServerListAndTapsOpenPageOrShare() throws Exception {
		// Ids come from nanoTime, so repeated runs against the shared server add new ids; share is
		// page plus "1", e.g. 12345 and 123451, so the two always differ.
		String page = String.valueOf(System.nanoTime() % 100000), share = page + "1";
		TestServer.server().addActivity(new JSONObject().put("id", page).put("type", 0)
				.put("imageUrl", ApiUrls.BASE_URL + "avatar/sys/2.png"));
		TestServer.server().addActivity(new JSONObject().put("id", share).put("type", 1).put("title", "春节")
				.put("shareUrl", ApiUrls.BASE_URL + "share?a=1").put("shareScene", 1).put("imageUrl", "http://127.0.0.1:1/x.png"));
		// The list arrives after setUid without blocking. The loop rebuilds ids on each poll and
		// treats a still-null list as empty until both new ids are in it.
		holder.setUid(SdkAPI.getUid());
		ArrayList<String> ids = new ArrayList<String>();
		until(() -> {
			ids.clear();
			for (ActivityItem i : holder.activities == null ? new ArrayList<ActivityItem>() : holder.activities)
				ids.add(i.getId());
			return ids.contains(page) && ids.contains(share);
		});
		// Score 31 must later appear in Global.activityList, which is the data the page is opened
		// with.
		Global.activityData.setScore(31);
		assertTrue(SdkAPI.getActivityPage());
		ShadowLooper.idleMainLooper();
		ActivityCenterDialog center = (ActivityCenterDialog) ShadowDialog.getLatestDialog();
		// The loading text is hidden once the images are built; they then follow the order of ids,
		// so indexOf picks the matching image.
		until(() -> center.loadingText.getVisibility() == View.GONE);
		assertEquals(ids.size(), center.imageViews.size());
		assertNotNull(center.imageViews.get(ids.indexOf(page)).getDrawable());

		((View) center.imageViews.get(ids.indexOf(share)).getParent()).performClick();
		// Tapping the share item's row records a share; the link is shareUrl with parameters
		// appended, ending in share_type=2 and the item's id.
		Object[] s = WXApi.shares.get(0);
		assertEquals(true, s[0]);
		assertEquals("春节", s[2]);
		assertTrue((String) s[3], ((String) s[3]).startsWith(ApiUrls.BASE_URL + "share?a=1&") && ((String) s[3]).endsWith("&share_type=2&id=" + share));

		((View) center.imageViews.get(ids.indexOf(page)).getParent()).performClick();
		// Tapping the page item's row opens its activity page with Global.activityList as the
		// data.
		assertPage(page, Global.activityList);
		assertTrue(Global.activityList.contains("31"));
	}

	@Test
	public void singlePageActivityOpensDirectlyAndEmptyListNothing() throws Exception {
		// With an empty list, both calls return false and no dialog opens, so the latest dialog
		// stays the one from before.
		holder.activities = new ArrayList<ActivityItem>();
		Dialog before = ShadowDialog.getLatestDialog();
		assertFalse(SdkAPI.getActivityPage());
		assertFalse(SdkAPI.showActivityPageT("{\"a\":1}"));
		ShadowLooper.idleMainLooper();
		assertSame(before, ShadowDialog.getLatestDialog());

		// With one page-type activity, showActivityPageT opens that page directly with the given
		// data rather than the centre.
		holder.activities.add(item("42", 0));
		assertTrue(SdkAPI.showActivityPageT("{\"lv\":9}"));
		ShadowLooper.idleMainLooper();
		assertPage("42", "{\"lv\":9}");
	}
}

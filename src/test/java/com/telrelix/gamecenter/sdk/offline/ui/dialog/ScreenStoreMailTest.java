/*
 * Store and mail screens driven through ScreenKit against the stub server. The store test adds a
 * uniquely named item and gives the logged-in player coins equal to its price. It buys the item,
 * then checks the game callback, that both dialogs close and that the server stored the order. A
 * second purchase then fails with a toast. The mail tests cover the player's list page, the close
 * listener of the mail dialog and the unread count from a fresh server.
 */
package com.telrelix.gamecenter.sdk.offline.ui.dialog;

import static com.telrelix.gamecenter.sdk.offline.ui.dialog.ScreenKit.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrelix.game.GameCallback;
import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.TestServer;
import com.telrelix.gamecenter.sdk.offline.api.SdkAPI;
import com.telrelix.gamecenter.sdk.offline.biz.AccountBiz;
import com.telrelix.gamecenter.sdk.offline.config.ApiUrls;
import com.telrelix.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.telrelix.gamecenter.stub.GameServerStub;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreenStoreMailTest {

	private final String k = "s" + System.nanoTime();

	@Before
	public void setUp() {
		TestServer.server();
		// GameCallback.calls is static, so it is cleared before each test.
		GameCallback.calls.clear();
	}

	@Test
	public void storeRowBuysThroughServerAndTellsGame() throws Exception {
		// A price from 7 up to 1006 that changes between runs; it is both the coins granted and
		// the type used to look the order up.
		int price = (int) (System.nanoTime() % 1000) + 7;
		TestServer.server().addStoreItem(new JSONObject().put("id", k).put("name", "宝石" + k).put("price", price).put("count", 5));
		game(0);
		Global.curAccount = null;
		new AccountBiz(Global.gameContext).quickLogin();
		TestServer.server().addCoin(Integer.parseInt(SdkAPI.getUid()), price);
		SdkAPI.showStore();
		Dialog store = shown();
		until(() -> find(store, View.class, "宝石" + k + " x5") != null);
		((ViewGroup) find(store, View.class, "宝石" + k).getParent()).getChildAt(2).performClick();
		// The buy control is the third child, index 2, of the row that holds the item's name; the
		// confirm dialog reads "<price> 购买 <name>".
		Dialog confirm = shown();
		assertTrue(confirm instanceof StoreConfirmDialog && find(confirm, View.class, price + " 购买 宝石" + k) != null);
		tap(confirm, "购买");
		until(() -> !GameCallback.calls.isEmpty());
		assertEquals(Arrays.asList("addUserItem:" + k + "_5"), GameCallback.calls);
		assertFalse(confirm.isShowing() || store.isShowing());
		// the server kept the order under the player's token: fee posted as type, item as gid
		JSONObject orders = HttpClientUtil.postJSON(ApiUrls.FETCH_BY_TYPE, new ArrayList<BasicNameValuePair>(Arrays.asList(
				new BasicNameValuePair("type", "" + price), new BasicNameValuePair("token", SdkAPI.getToken()))));
		// Orders are read straight from the server by type (the price) and the player's token; the
		// first entry's gid must be the item id k.
		assertEquals(k, orders.getJSONArray("data").getJSONObject(0).getString("gid"));
		// the coins are spent: a second purchase is refused and hands nothing over
		SdkAPI.showStoreT();
		Dialog again = shown();
		until(() -> find(again, View.class, "宝石" + k + " x5") != null);
		((ViewGroup) find(again, View.class, "宝石" + k).getParent()).getChildAt(2).performClick();
		// The coins were spent on the first buy, so this one must fail with the toast below and no
		// second callback.
		tap(shown(), "购买");
		until(() -> ShadowToast.getLatestToast() != null
				&& "购买失败，请稍后重试".equals(((TextView) ShadowToast.getLatestToast().getView()).getText().toString()));
		assertEquals(1, GameCallback.calls.size());
	}

	@Test
	public void mailPageShowsPlayerListAndCloseTellsListener() throws Exception {
		game(0);
		// A JSON array of title and content objects; getMailPage lists each title.
		SdkAPI.setPlayerData("[{\"title\":\"T" + k + "\",\"content\":\"C\"}]");
		SdkAPI.getMailPage();
		Dialog page = shown();
		assertTrue(page instanceof MailDialog && find(page, View.class, "T" + k) != null);
		int[] closed = { 0 };
		// A one-element array lets the lambda count how many times the close listener runs.
		SdkAPI.showMailDialog("{\"data\":[{\"title\":\"U" + k + "\",\"content\":\"D\"}]}", () -> closed[0]++);
		Dialog mail = shown();
		assertNotNull(find(mail, View.class, "U" + k));
		tap(mail, "关闭");
		assertEquals(1, closed[0]);
	}

	@Test
	public void mailListCountsUnreadMessages() throws Exception {
		// A fresh server holds only the messages added here; finally stops it and brings back the
		// shared one.
		GameServerStub fresh = TestServer.fresh();
		try {
			game(0);
			Global.curAccount = null;
			new AccountBiz(Global.gameContext).quickLogin();
			// differs from what an earlier load left; one more message is read and not counted
			int unread = SdkAPI.getNeverReadMailNum() + 2;
			// Adds unread + 1 messages, only the first marked read (state 1). If the earlier count
			// was 0, unread is 2 and three are added, two of them unread.
			for (int i = 0; i <= unread; i++)
				fresh.addMessage(0, new JSONObject().put("type", 0).put("content", k).put("state", i == 0 ? 1 : 0));
			SdkAPI.getMailList();
			until(() -> SdkAPI.getNeverReadMailNum() == unread);
		} finally {
			fresh.stop();
			TestServer.server();
			Global.curAccount = null;
		}
	}
}

/*
 * Tests SdkAPI's game-server calls after start() has run initAPI and waited for its background
 * quick login. Sync calls return the server's JSON; each *T variant sends its reply to
 * UnityPlayer.messages, whose entries unity() matches on the callback name in index 1 and reads
 * the message at index 2. waitFor idles Robolectric's main looper while polling, so replies,
 * dialogs and other work posted to the main thread get run. Keys, scores and names carry nanoTime
 * suffixes because the stub keeps data across tests.
 */
package com.telrelix.gamecenter.sdk.offline.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.TestServer;
import com.telrelix.gamecenter.sdk.offline.utils.InitTimeStore;
import com.unity3d.player.UnityPlayer;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** SdkAPI's game-server calls, each sync call with its *T twin through the Unity stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SdkCallsTest {

	private Thread.UncaughtExceptionHandler previous;

	/** Waits (idling the main looper) until done, at most 10 s. */
	static boolean waitFor(BooleanSupplier done) throws Exception {
		// Each pass checks done, then the deadline, idles the looper and sleeps 20 ms; true is
		// returned only once done is seen.
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
			if (System.currentTimeMillis() > end)
				return false;
			// Idling runs tasks posted to the main looper, such as the CD-key dialog and the Unity
			// callbacks.
			ShadowLooper.idleMainLooper();
		}
		return true;
	}

	/** The message Unity got for callback method cb (waits for it), or null. */
	static String unity(String cb) throws Exception {
		AtomicReference<String> got = new AtomicReference<String>();
		waitFor(() -> {
			// The list is read under its lock because SDK threads add to it; the last matching
			// entry wins.
			synchronized (UnityPlayer.messages) {
				for (String[] m : UnityPlayer.messages)
					if (m[1].equals(cb))
						got.set(m[2]);
			}
			return got.get() != null;
		});
		// null if no message for cb arrived within waitFor's 10 s, since its result is ignored
		// here.
		return got.get();
	}

	/** Starts the SDK as a game does (initAPI) and waits for its background quick login. */
	static Activity start() throws Exception {
		TestServer.server();
		// Clearing the messages keeps callbacks from earlier tests from matching.
		UnityPlayer.messages.clear();
		Global.curAccount = null;
		Global.hasReady = false;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SdkAPI.initAPI(activity, 7);
		// Ready alone is not enough; the quick login must also have set the current account.
		assertTrue(waitFor(() -> Global.hasReady && Global.curAccount != null));
		return activity;
	}

	@Before
	public void setUp() throws Exception {
		previous = Thread.getDefaultUncaughtExceptionHandler();
		start();
	}

	@After
	public void tearDown() {
		Thread.setDefaultUncaughtExceptionHandler(previous);
	}

	@Test
	public void ranksAndScores() throws Exception {
		// The score is high and varied so it is unique in the rank list; at most 900999999 + 3,
		// still within int.
		int score = 900000000 + (int) (System.nanoTime() % 1000000);
		assertEquals(String.valueOf(score), new JSONObject(SdkAPI.addRankData(String.valueOf(score))).getString("score"));
		SdkAPI.setGameScore(score + 1);
		SdkAPI.setGameDistance(score % 1000);
		// Score and distance set before uploadRankData must both appear on one entry of the rank
		// list.
		assertEquals(1, new JSONObject(SdkAPI.uploadRankData()).getInt("status"));
		JSONArray rank = new JSONObject(SdkAPI.getRankList()).getJSONArray("rank");
		boolean found = false;
		for (int i = 0; i < rank.length(); i++)
			found |= rank.getJSONObject(i).optInt("score") == score + 1 && rank.getJSONObject(i).optInt("distance") == score % 1000;
		assertTrue(found);
		SdkAPI.addRankDataT(String.valueOf(score + 2), "cbRank");
		assertEquals(String.valueOf(score + 2), new JSONObject(unity("cbRank")).getString("score"));
		AtomicReference<String> java = new AtomicReference<String>();
		// The J variant hands the reply to a Java callback, which may run on another thread, hence
		// the wait.
		SdkAPI.addRankDataJ(String.valueOf(score + 3), java::set);
		assertTrue(waitFor(() -> java.get() != null));
		assertEquals(String.valueOf(score + 3), new JSONObject(java.get()).getString("score"));
	}

	@Test
	public void keyValues() throws Exception {
		String key = "k" + System.nanoTime();
		assertEquals("v1", new JSONObject(SdkAPI.setKeyValue(key, "v1")).getString("value"));
		// The result is not checked here; the fetch below must show the updated value.
		SdkAPI.updateKeyValue(key, "v2");
		assertEquals("v2", new JSONObject(SdkAPI.commonMethod("game/fetch_kv", "{}")).getJSONObject("kv").getString(key));
		SdkAPI.commonMethodT("game/fetch_kv", "{\"limit\":1}", "cbKv");
		JSONObject reply = new JSONObject(unity("cbKv"));
		assertEquals("v2", reply.getJSONObject("kv").getString(key));
		// The T variant passes the limit through, so the reply's data array holds one entry.
		assertEquals(1, reply.getJSONArray("data").length());
	}

	@Test
	public void playerData() throws Exception {
		String nick = "n" + System.nanoTime(), phone = "1" + System.nanoTime() % 1000000;
		assertEquals(nick, new JSONObject(SdkAPI.updateNickName(nick)).getString("nickname"));
		// updateLevel returns a JSONObject, with the level as the string "4".
		assertEquals("4", SdkAPI.updateLevel(4).getString("level"));
		SdkAPI.updateUserT(nick, phone, "cbUser");
		assertEquals(phone, new JSONObject(unity("cbUser")).getString("phone"));
		JSONObject user = SdkAPI.getGameInfo().getJSONObject("user");
		assertEquals(SdkAPI.getUid(), String.valueOf(user.getInt("id")));
		assertEquals(phone, user.getString("phone"));
		assertEquals(nick, user.getString("nickname"));
	}

	@Test
	public void goodsAndRecharge() throws Exception {
		String goods = "g" + System.nanoTime();
		assertEquals(goods, new JSONObject(SdkAPI.rechargeGoods(goods, "d1")).getString("type"));
		// The recharge just added is the first entry of getRecharge's data.
		assertEquals(goods, new JSONObject(SdkAPI.getRecharge()).getJSONArray("data").getJSONObject(0).getString("type"));
		SdkAPI.rechargeGoodsT(goods + "x", "d2", "cbGoods");
		assertEquals(goods + "x", new JSONObject(unity("cbGoods")).getString("type"));
	}

	@Test
	public void configAndAds() throws Exception {
		String key = "m" + System.nanoTime();
		assertEquals(key, new JSONObject(SdkAPI.getModelConfig(key)).getString("type"));
		SdkAPI.getModelConfigT(key + "t", "cbCfg");
		assertEquals(key + "t", new JSONObject(unity("cbCfg")).getString("type"));
	}

	private static EditText input(View v) {
		// Depth-first search for the first EditText; a matching child is searched once to test and
		// once more to return.
		if (v instanceof EditText)
			return (EditText) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (input(((ViewGroup) v).getChildAt(i)) != null)
				return input(((ViewGroup) v).getChildAt(i));
		return null;
	}

	/** Types code into the CD-key dialog that is showing and confirms it. */
	private static void confirmCdKey(String code) throws Exception {
		// The dialog is shown on the main looper, so it is waited for by idling until it is
		// showing.
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		input(dialog.getWindow().getDecorView()).setText(code);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void cdKeys() throws Exception {
		String k = "CD" + System.nanoTime();
		assertEquals(k + "1", new JSONObject(SdkAPI.getCDKey(k + "1")).getString("cdkey"));
		// The same code a second time is refused with status 0.
		assertEquals(0, new JSONObject(SdkAPI.getCDKey(k + "1")).getInt("status"));
		AtomicReference<String> got = new AtomicReference<String>();
		SdkAPI.showCDKey(got::set);
		confirmCdKey(k + "2");
		assertTrue(waitFor(() -> got.get() != null));
		assertEquals(k + "2", new JSONObject(got.get()).getString("cdkey"));
		SdkAPI.showCDKeyT("cbCd");
		// k+"2" was already used through the Java callback, so the Unity path gets a refusal with
		// status 0 and a non-empty msg.
		confirmCdKey(k + "2");
		JSONObject refused = new JSONObject(unity("cbCd"));
		assertEquals(0, refused.getInt("status"));
		assertTrue(refused.getString("msg").length() > 0);
	}

	@Test
	public void userMessages() throws Exception {
		// The count is relative because the uid may already have messages.
		int before = SdkAPI.getUserMsgList();
		int uid = Integer.parseInt(SdkAPI.getUid());
		int id = (int) (System.nanoTime() % 1000000) + 1000;
		TestServer.server().addMessage(uid, new JSONObject().put("msgId", id).put("content", "a"));
		TestServer.server().addMessage(uid, new JSONObject().put("msgId", id + 1).put("content", "b"));
		assertEquals(before + 2, SdkAPI.getUserMsgList());
		// Saving one message lowers the count by one, so the Unity reply is before + 1 as a
		// string.
		SdkAPI.saveUserMsg(id);
		SdkAPI.getUserMsgListT("cbMsg");
		assertEquals(String.valueOf(before + 1), unity("cbMsg"));
	}

	@Test
	public void onlineLogReportsPlayTimeSinceInit() throws Exception {
		// Elapsed time since init is taken before the call, so the reported time must lie between
		// this and the elapsed time after the reply.
		long least = System.currentTimeMillis() - InitTimeStore.getInitTime(Global.gameContext);
		SdkAPI.addOnlineLog();
		AtomicReference<JSONObject> got = new AtomicReference<JSONObject>();
		assertTrue(waitFor(() -> {
			JSONArray data = null;
			try {
				// getPuzzlePieces' reply lists recorded requests with their path; failures are
				// ignored so polling goes on.
				data = new JSONObject(SdkAPI.getPuzzlePieces()).optJSONArray("data");
			} catch (Exception e) {
			}
			for (int i = 0; data != null && i < data.length(); i++)
				if ("game/report_play_time".equals(data.optJSONObject(i).optString("path")))
					got.set(data.optJSONObject(i));
			return got.get() != null;
		}));
		long time = got.get().getLong("time");
		assertTrue(time >= least && time <= System.currentTimeMillis() - InitTimeStore.getInitTime(Global.gameContext));
	}

	@Test
	public void noAccountTokenStartsQuickLogin() throws Exception {
		Global.curAccount = null;
		// With no account, getToken returns "" at once while a quick login starts, after which the
		// current account holds a non-empty token that getToken returns.
		assertEquals("", SdkAPI.getToken());
		assertNotNull(AccountAPI.getCurrentAccount());
		String token = AccountAPI.getCurrentAccount().token.value;
		assertTrue(token.length() > 0);
		assertEquals(token, SdkAPI.getToken());
	}

	@Test
	public void serverDownGivesEmptyOrNull() throws Exception {
		TestServer.down();
		// With the server down the sync calls return "", null or 0, and a *T callback gets "".
		assertEquals("", SdkAPI.addRankData("5"));
		assertNull(SdkAPI.updateLevel(2));
		assertEquals(0, SdkAPI.getUserMsgList());
		SdkAPI.getModelConfigT("k", "cbDown");
		assertEquals("", unity("cbDown"));
		Global.curAccount = null;
		// Quick login also fails here, so the current account stays null.
		assertEquals("", SdkAPI.getToken());
		assertNull(AccountAPI.getCurrentAccount());
	}
}

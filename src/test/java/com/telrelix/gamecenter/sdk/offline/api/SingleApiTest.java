/*
 * Tests SingleAPI calls after a full start and login. It covers rank pages, user and plan data,
 * committed consume scores, the JSON wrapper and the Unity messages. Most calls return their JSON
 * and also send it, wrapped with a status, to the named Unity callback. A registered Java callback
 * takes the place of Unity for commitConsumeScore. setUp saves the default handler and calls
 * start. tearDown restores the handler and clears the Java callback so the next test answers
 * through Unity again.
 */
package com.telrelix.gamecenter.sdk.offline.api;

import static com.telrelix.gamecenter.sdk.offline.api.SdkCallsTest.start;
import static com.telrelix.gamecenter.sdk.offline.api.SdkCallsTest.unity;
import static com.telrelix.gamecenter.sdk.offline.api.SdkCallsTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.unity3d.player.UnityPlayer;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SingleAPI's calls: rank data, plan and user data, consume score, the Unity messages. */
@RunWith(RobolectricTestRunner.class)
public class SingleApiTest {

	private Thread.UncaughtExceptionHandler previous;

	@Before
	public void setUp() throws Exception {
		// Saved before start, because start installs CrashHandler as the default handler.
		previous = Thread.getDefaultUncaughtExceptionHandler();
		start();
	}

	@After
	public void tearDown() {
		Thread.setDefaultUncaughtExceptionHandler(previous);
		// Clears the Java callback so commitConsumeScore in other tests goes back to Unity.
		SingleAPI.registerCallback(null);
	}

	@Test
	public void rankDataReachesUnity() throws Exception {
		// The current time is larger than any score an earlier run added, so it is the first entry
		// of a one-entry page starting at offset 0.
		String top = String.valueOf(System.currentTimeMillis());
		SdkAPI.addRankData(top);
		// Returns the raw body, with its rank array, and also sends it to Unity under cbRank with
		// status 1.
		String body = SingleAPI.getRankData(0, 1, "cbRank");
		assertEquals(top, new JSONObject(body).getJSONArray("rank").getJSONObject(0).getString("score"));
		JSONObject sent = new JSONObject(unity("cbRank"));
		assertEquals(1, sent.getInt("status"));
		assertEquals(1, sent.getJSONObject("data").getJSONArray("rank").length());
	}

	@Test
	public void planAndUserData() throws Exception {
		String info = SingleAPI.getUserInfo("cbInfo");
		assertEquals(Global.curAccount.id, new JSONObject(info).getJSONObject("user").getInt("id"));
		assertEquals(info, unity("cbInfo"));
		// A null callback name still returns the JSON with status 1.
		assertEquals(1, new JSONObject(SingleAPI.getPlanData(null)).getInt("status"));
		Global.curAccount = null;
		// With no account, getPlanData returns "" and sends status -3 to cbPlan.
		assertEquals("", SingleAPI.getPlanData("cbPlan"));
		assertEquals(-3, new JSONObject(unity("cbPlan")).getInt("status"));
	}

	@Test
	public void consumeScoreGoesToUnityOrRegisteredCallback() throws Exception {
		SingleAPI.commitConsumeScore("6");
		// With no callback registered, the commit reply goes to Unity under
		// CALL_BACK_COMMIT_SCORE_NAME.
		JSONObject sent = new JSONObject(unity(SingleAPI.CALL_BACK_COMMIT_SCORE_NAME));
		assertEquals(1, sent.getInt("status"));
		assertEquals("6", sent.getJSONObject("data").getString("score"));
		AtomicReference<String> java = new AtomicReference<String>();
		SingleAPI.registerCallback((status, data) -> java.set(status + " " + data));
		SingleAPI.commitConsumeScore("7");
		// The callback gets status and data; this lambda joins them as "1 {...}", so substring(2)
		// is the data JSON.
		assertTrue(java.get().startsWith("1 "));
		assertEquals("7", new JSONObject(java.get().substring(2)).getString("score"));
		// Still only the "6" message: once a Java callback is registered, Unity gets nothing.
		assertEquals(1, UnityPlayer.messages.size());
		// no account: a login starts and nothing is committed
		Global.curAccount = null;
		SingleAPI.commitConsumeScore("8");
		assertTrue(waitFor(() -> Global.curAccount != null));
		// The callback still holds the "7" reply, so the "8" commit was never sent while the login
		// ran.
		assertTrue(java.get().contains("\"7\""));
	}

	@Test
	public void jsonStringAndUnityMessages() throws Exception {
		// With status 1 the text is parsed into a data object; with -1 it stays a plain string in
		// data.
		assertEquals(2, new JSONObject(SingleAPI.getJsonString(1, "{\"a\":2}")).getJSONObject("data").getInt("a"));
		assertEquals("net error", new JSONObject(SingleAPI.getJsonString(-1, "net error")).getString("data"));
		UnityPlayer.messages.clear();
		SingleAPI.sendMessageToUnity("cb", "m1");
		SingleAPI.sendMessageToUnity("Obj", "cb2", "m2");
		// The two-argument form sends to object SDKLinkUI. An empty callback name sends nothing,
		// so there are two messages.
		SingleAPI.sendMessageToUnity("", "m3");
		assertArrayEquals(new String[] { "SDKLinkUI", "cb", "m1" }, UnityPlayer.messages.get(0));
		assertArrayEquals(new String[] { "Obj", "cb2", "m2" }, UnityPlayer.messages.get(1));
		assertEquals(2, UnityPlayer.messages.size());
	}
}

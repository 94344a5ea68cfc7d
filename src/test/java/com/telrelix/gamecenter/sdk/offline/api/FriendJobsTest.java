/*
 * Tests Global's handler broadcast while a handler is registered concurrently, and FriendAPI's
 * device and name accounts, game data and friend list against GameServerStub. setUp saves the
 * default uncaught-exception handler and tearDown restores it, so a handler set during a test
 * never carries into later tests; it also clears the current account and the ready flag that
 * initAPI sets. The friend test checks that login hands token and uid to ActivityDataManager,
 * ActivityListHolder and MailManager by reading their private fields.
 */
package com.telrelix.gamecenter.sdk.offline.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.TestServer;
import com.telrelix.gamecenter.sdk.offline.account.UserInfo;
import com.telrelix.gamecenter.sdk.offline.biz.ActivityDataManager;
import com.telrelix.gamecenter.sdk.offline.biz.ActivityListHolder;
import com.telrelix.gamecenter.sdk.offline.biz.MailManager;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FriendJobsTest {

	private Activity activity;
	private Thread.UncaughtExceptionHandler previous;

	@Before
	public void setUp() {
		previous = Thread.getDefaultUncaughtExceptionHandler();
		TestServer.server();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Global.curAccount = null;
		Global.hasReady = false;
	}

	@After
	public void tearDown() {
		Thread.setDefaultUncaughtExceptionHandler(previous);
	}

	private static Object field(Object o, String name) throws Exception {
		// getDeclaredField searches only the object's own class, so the field must be declared
		// there and not in a superclass.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void handlerRegisteredDuringBroadcastIsKept() throws Exception {
		Global global = Global.getInstance(activity);
		CountDownLatch sending = new CountDownLatch(1), added = new CountDownLatch(1);
		Handler slow = new Handler(Looper.getMainLooper()) {
			@Override
			public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
				sending.countDown();
				try {
					// The one-second limit keeps the test from hanging if registerHandler waits
					// for the broadcast to finish.
					added.await(1, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
				return super.sendMessageAtTime(msg, uptimeMillis);
			}
		};
		Handler late = new Handler(Looper.getMainLooper());
		global.registerHandler(slow);
		Thread other = new Thread(() -> {
			try {
				sending.await();
			} catch (InterruptedException e) {
			}
			global.registerHandler(late);
			added.countDown();
		});
		other.start();
		global.sendMsg(Global.MSG_ADD_FRIEND_SUCCESS);
		// Joining first makes sure late is registered before the second broadcast, which late must
		// receive.
		other.join();
		global.sendMsg(Global.MSG_ADD_FRIEND_FAILED);
		assertTrue(late.hasMessages(Global.MSG_ADD_FRIEND_FAILED));
		global.unregisterHandler(slow);
		global.unregisterHandler(late);
	}

	@Test
	public void friendJobs() throws Exception {
		// init logs this device in on its init thread
		FriendAPI.initAPI(activity, 1001);
		// initAPI logs the device in on its own thread, so the test polls for hasReady.
		assertTrue(SdkCallsTest.waitFor(() -> Global.hasReady));
		assertEquals(1001, Global.appId);
		UserInfo device = FriendAPI.quickReg();
		assertEquals(String.valueOf(device.id), FriendAPI.getUid());
		String a = "fa" + System.nanoTime(), b = "fb" + System.nanoTime();
		UserInfo ub = FriendAPI.reg(b, "pw" + b);
		assertEquals(b, ub.username);
		// Game data is saved while b is logged in, and it shows up later on b's entry in a's
		// friend list.
		FriendAPI.saveGameData("level " + b);
		assertEquals("level " + b, new JSONObject(FriendAPI.getGameData()).getString("data"));
		UserInfo ua = FriendAPI.reg(a, "pw" + a);
		// A wrong password gives null rather than an error result.
		assertNull(FriendAPI.login(a, "bad"));
		// login hands token and uid to the activity, mail and list holders
		UserInfo again = FriendAPI.login(a, "pw" + a);
		assertEquals(ua.id, again.id);
		String token = FriendAPI.getToken(), uid = FriendAPI.getUid();
		assertEquals(again.token.value, token);
		assertEquals(String.valueOf(ua.id), uid);
		assertEquals(token, field(ActivityDataManager.getInstance(activity), "token"));
		assertEquals(uid, field(ActivityListHolder.getInstance(activity), "uid"));
		assertEquals(token, field(MailManager.getInstance(), "token"));
		// friends of a: add two, drop one; the list carries each friend's game data
		FriendAPI api = new FriendAPI();
		// App and user ids go to the friend calls as strings.
		String app = "1001", fb = String.valueOf(ub.id), fd = String.valueOf(device.id);
		assertEquals(fb, new JSONObject(api.addFriend(app, uid, fb)).getString("friend_uid"));
		api.addFriend(app, uid, fd);
		assertEquals(2, new JSONObject(FriendAPI.getFriendList(app, uid)).getJSONArray("friends").length());
		// Dropping the device friend answers status 1 and leaves only b.
		assertEquals(1, new JSONObject(api.dropFriend(app, uid, fd)).getInt("status"));
		JSONArray friends = new JSONObject(FriendAPI.getFriendList(app, uid)).getJSONArray("friends");
		assertEquals(1, friends.length());
		assertEquals(ub.id, friends.getJSONObject(0).getInt("id"));
		assertEquals("level " + b, friends.getJSONObject(0).getString("data"));
		assertNotNull(Global.curAccount);
	}
}

/*
 * Tests how the SDK starts up and how it checks for a cheat app. The calls initAPI, initAPIT,
 * SingleAPI.initAPI and FriendAPI.initAPI fill Global with the app and game ids, the context and
 * the logged-in account, and make CrashHandler the default uncaught-exception handler. Without the
 * cha.chg asset, the channel getters fall back to defaults. When a known cheat package is
 * installed, the SDK shows a warning and its upload calls do nothing. setUp puts in a recording
 * default handler and starts the test server. tearDown puts the earlier handler back and resets
 * the cached gameId.
 */
package com.telrelix.gamecenter.sdk.offline.api;

import static com.telrelix.gamecenter.sdk.offline.api.SdkCallsTest.start;
import static com.telrelix.gamecenter.sdk.offline.api.SdkCallsTest.unity;
import static com.telrelix.gamecenter.sdk.offline.api.SdkCallsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.pm.PackageInfo;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.TestServer;
import com.telrelix.gamecenter.sdk.offline.config.Constants;
import com.telrelix.gamecenter.sdk.offline.crash.CrashHandler;
import com.telrelix.gamecenter.sdk.offline.utils.InitTimeStore;
import com.telrelix.gamecenter.sdk.offline.utils.Utils;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The SDK's start (initAPI, initAPIT, SingleAPI/FriendAPI.initAPI) and the cheat-app check. */
@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {

	private Thread.UncaughtExceptionHandler previous;
	/**
	 * Holds the thread passed to the recording handler, which shows whether CrashHandler hands an
	 * exception on to the handler that was the default before it.
	 */
	private final AtomicReference<Thread> fallback = new AtomicReference<Thread>();

	@Before
	public void setUp() {
		previous = Thread.getDefaultUncaughtExceptionHandler();
		// This handler is set before any start, so CrashHandler keeps this lambda as the handler
		// it falls back to.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> fallback.set(t));
		TestServer.server();
	}

	@After
	public void tearDown() throws Exception {
		Thread.setDefaultUncaughtExceptionHandler(previous);
		// The initApi test sets the static gameId to "abc", and it would stay in place for later
		// tests in the same JVM unless reset here.
		setCached("gameId", "");
	}

	/**
	 * Writes a private static String field of Utils by reflection; a name that is not a declared
	 * field throws NoSuchFieldException and fails the test.
	 */
	private static void setCached(String name, String value) throws Exception {
		Field f = Utils.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	@Test
	public void initApiLogsInAndInstallsCrashHandler() throws Exception {
		// Taken before start, so the init time that start stores cannot be earlier than this.
		long before = System.currentTimeMillis();
		Activity activity = start();
		// the app id comes from cha.chg's gameId
		assertEquals(1001, Global.appId);
		assertEquals(1001, Global.gameId);
		assertSame(activity, Global.gameContext);
		assertTrue(InitTimeStore.getInitTime(activity) >= before);
		assertEquals(0, Constants.curDeveloperType);
		assertEquals(String.valueOf(Global.curAccount.id), SdkAPI.getUid());
		assertEquals(Global.curAccount.token.value, SdkAPI.getToken());
		assertEquals(Global.curAccount.nickname, SdkAPI.getNickNameT());
		assertEquals("0001582", SdkAPI.getChannelId());
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		// a second start keeps the game's own handler as the crash handler's fallback; a gameId that
		// is not a number leaves the argument
		setCached("gameId", "abc");
		SdkAPI.initAPI(activity, 7);
		assertEquals(7, Global.appId);
		assertEquals(7, Global.gameId);
		// Lets any work the second start posted to the main thread run before the handler is used.
		ShadowLooper.idleMainLooper();
		// The default handler is now CrashHandler; the only way fallback can hold the current
		// thread is if CrashHandler passed the call on to the lambda from setUp.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), null);
		assertSame(Thread.currentThread(), fallback.get());
	}

	@Test
	public void missingChannelAssetGivesDefaults() throws Exception {
		// Clears all three cached values so each getter must read the asset instead of returning a
		// value cached by an earlier test.
		for (String name : new String[] { "mmChannel", "gameId", "channelId" })
			setCached(name, "");
		// getAssets returns an empty AssetManager, so any attempt to open cha.chg fails.
		Context noAssets = new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public AssetManager getAssets() {
				return new AssetManager(); // holds no cha.chg
			}
		};
		// The defaults for a missing asset are "0" for the MM channel, null for the game id and ""
		// for the channel id.
		assertEquals("0", Utils.getMM_channid(noAssets));
		assertNull(Utils.getGameId(noAssets));
		assertEquals("", Utils.getCid(noAssets));
	}

	@Test
	public void initApiTReportsUidToUnity() throws Exception {
		// Cleared so that unity("cbInit") finds the reply from this init.
		UnityPlayer.messages.clear();
		// With no account, initAPIT has to log in before it can reply with a uid.
		Global.curAccount = null;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SdkAPI.initAPIT(activity, 7, "cbInit");
		JSONObject reply = new JSONObject(unity("cbInit"));
		assertEquals(1, reply.getInt("status"));
		assertEquals(SdkAPI.getUid(), reply.getString("data"));
		// initAPIT sets the developer type to 1, where initAPI sets 0, and later calls use this
		// value to decide whether to answer through Unity.
		assertEquals(1, Constants.curDeveloperType);
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
	}

	@Test
	public void singleAndFriendInitLogIn() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Global.curAccount = null;
		// Resets both flags so that waitFor sees this init's own login finish, not state left over
		// from before.
		Global.hasReady = false;
		SingleAPI.initAPI(activity, 42, 3);
		assertEquals(42, Global.gameId);
		assertEquals(3, Global.type);
		// The login finishes on another thread, so waitFor polls until it is ready.
		assertTrue(waitFor(() -> Global.hasReady && Global.curAccount != null));
		Global.curAccount = null;
		Global.hasReady = false;
		FriendAPI.initAPI(activity, 43);
		assertEquals(43, Global.appId);
		assertTrue(waitFor(() -> Global.hasReady && Global.curAccount != null));
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
	}

	@Test
	public void cheatAppWarnsAndStopsUploads() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PackageInfo cheat = new PackageInfo();
		// Registers a package with this name in the shadow package manager, so the install check
		// at start finds it.
		cheat.packageName = "com.xxAssistant";
		shadowOf(activity.getPackageManager()).installPackage(cheat);
		UnityPlayer.messages.clear();
		SdkAPI.initAPI(activity, 7);
		// The warning toast is posted to the main looper and only shows once the looper is idled.
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("作弊"));
		assertTrue(SdkAPI.isPackageInstalled("com.xxAssistant"));
		SdkAPI.setGameScore(5);
		// While the cheat package is installed, uploadRankData returns "" without uploading.
		assertEquals("", SdkAPI.uploadRankData());
		SdkAPI.uploadRankDataT("cbUp");
		SdkAPI.addRankDataT("6", "cbAdd");
		SdkAPI.addRankDataNewT("7", "cbNew");
		// getModelConfigT is the last call, so unity("cbLast") waits for its reply; the 500 ms
		// sleep then gives the three earlier rank calls time to answer. Every message must be
		// cbLast, which means none of the rank calls sent anything to Unity.
		SdkAPI.getModelConfigT("k", "cbLast");
		unity("cbLast");
		Thread.sleep(500);
		for (String[] m : UnityPlayer.messages)
			assertEquals("cbLast", m[1]);
	}
}

package com.telrelix.gamecenter.sdk.offline.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.TestServer;
import com.telrelix.gamecenter.sdk.offline.utils.Utils;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {

	private Thread.UncaughtExceptionHandler previous;

	@Before
	public void keepHandler() {
		TestServer.server();
		previous = Thread.getDefaultUncaughtExceptionHandler();
	}

	@After
	public void restoreHandler() throws Exception {
		Thread.setDefaultUncaughtExceptionHandler(previous);
		setCachedGameId("");
	}

	private static void setCachedGameId(String value) throws Exception {
		Field f = Utils.class.getDeclaredField("gameId");
		f.setAccessible(true);
		f.set(null, value);
	}

	@Test
	public void initTakesAppIdFromChannelFile() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SdkAPI.initAPI(activity, 7);
		assertEquals(1001, Global.appId);
		assertEquals(1001, Global.gameId);
		assertSame(activity, Global.gameContext);
	}

	@Test
	public void gameIdThatIsNoNumberLeavesArgument() throws Exception {
		setCachedGameId("abc");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SdkAPI.initAPI(activity, 7);
		assertEquals(7, Global.appId);
		assertEquals(7, Global.gameId);
	}
}

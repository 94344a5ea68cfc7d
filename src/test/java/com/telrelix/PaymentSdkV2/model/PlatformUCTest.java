package com.telrelix.PaymentSdkV2.model;

import static cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.paysdk.SDKCore;

import com.telrelix.PaymentSdkV2.Logic.PaymentCallback;
import com.telrelix.PaymentSdkV2.PaymentBaseApplication;
import com.telrelix.gamecenter.sdk.offline.TestServer;

import java.security.Permission;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlatformUCTest {

	/**
	 * Copy-on-write list because the callback may run on a worker thread while the test thread
	 * polls results.
	 */
	private final List<Object[]> results = new CopyOnWriteArrayList<Object[]>();
	private final PaymentCallback callback = (code, msg, data) -> results.add(new Object[] { code, msg, data });
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Static SDK test state is reset so a pay intent or lifecycle list left by an earlier test
		// cannot satisfy this test's asserts.
		SDKCore.lastPayIntent = null;
		UCGameSdk.defaultSdk().lifeCycles.clear();
	}

	@After
	public void unpaid() {
		// The paid flag is static. Resetting it keeps every later test on the unpaid path unless
		// the test sets it.
		SDKCore.setPayResultForTest(false);
	}

	/** UC channel started on the activity; its operator lookup goes to the game-server stand-in. */
	private PlatformAdapter started() {
		// The property must be set before build, so the adapter reads its operator config from
		// TestServer.
		System.setProperty("payment.operator_url", TestServer.server().baseUrl() + "operator/config.php");
		PlatformAdapter uc = PlatformAdapter.build("UC");
		uc.onCreate(activity, null, callback);
		return uc;
	}

	private static HashMap<String, String> charge(String point) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("CHARGE_POINT", point);
		map.put("GAME_ID", "g" + point);
		map.put("CHANNEL_ID", "c" + point);
		return map;
	}

	/** Charges the point and waits for the single result {code, msg, data}. */
	private Object[] pay(PlatformAdapter uc, String point) throws Exception {
		results.clear();
		uc.doCharge(charge(point), callback);
		// Polls for up to 5 s, idling the main looper so posted callbacks run. A second callback
		// for the same charge makes size 2 and fails the test.
		for (long end = System.currentTimeMillis() + 5000; results.isEmpty() && System.currentTimeMillis() < end;) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		assertEquals(1, results.size());
		return results.get(0);
	}

	@Test
	public void buildAndPlatformListsGiveUC() {
		assertTrue(PlatformAdapter.build("UC") instanceof PlatformUC);
		assertNull(PlatformAdapter.build("NONE"));
		assertEquals(Arrays.asList("UC"), PlatformAdapter.getSupportPlatform());
		assertEquals(Arrays.asList("UC"), PlatformAdapter.getChannelPlatform());
		// UC is a channel, not an operator platform
		assertTrue(PlatformAdapter.getOperatorPlatform().isEmpty());
	}

	@Test
	public void onCreateReports100OnceSdkInitSucceeded() {
		started();
		assertEquals(1, results.size());
		assertEquals(100, results.get(0)[0]);
	}

	@Test
	public void chargeUnpaidThen101PaidThen100() throws Exception {
		PlatformAdapter uc = started();
		JSONObject two = PlatformAdapter.getPaymentChargeInfo(activity, "UC", "2");
		// With no SIM ready and the pay result false, the charge reports 101. The order intent is
		// still built from point 2's config.
		assertEquals(101, pay(uc, "2")[0]);
		Intent order = SDKCore.lastPayIntent;
		assertEquals(two.getString("goodsName"), order.getStringExtra("product_name"));
		assertEquals(two.getString("goodsPrice"), order.getStringExtra("order_amount"));
		assertEquals(two.getString("platCmIndex"), order.getStringExtra("pay_code"));
		// attach_info ends with game id, channel id and charge point, comma-joined: ",g2,c2,2" for
		// point "2".
		assertTrue(order.getStringExtra("attach_info").endsWith(",g2,c2,2"));
		// a charge point missing from the config fails the charge
		assertEquals(101, pay(uc, "99")[0]);

		TelephonyManager tm = activity.getSystemService(TelephonyManager.class);
		// A ready SIM with operator 46003 makes pay_code come from platCtIndex instead of
		// platCmIndex, as asserted below.
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		shadowOf(tm).setSimOperator("46003");
		SDKCore.setPayResultForTest(true);
		JSONObject three = PlatformAdapter.getPaymentChargeInfo(activity, "UC", "3");
		Object[] paid = pay(uc, "3");
		assertEquals(100, paid[0]);
		// The data field of a paid result is a JSON string.
		JSONObject data = new JSONObject((String) paid[2]);
		assertEquals(3, data.getInt("chargeIndex"));
		assertEquals(three.getDouble("goodsPrice"), data.getDouble("goodsPrice"), 0);
		assertEquals(three.getString("platCtIndex"), SDKCore.lastPayIntent.getStringExtra("pay_code"));
	}

	@Test
	public void chargeBeforeInitShowsToastAndChargesNothing() {
		SDKCore.setPayResultForTest(true);
		// Only the context is set and onCreate never runs, so the SDK is not initialised. The
		// charge must fail with a toast and never build a pay intent.
		PlatformAdapter.setappContext(activity);
		PlatformAdapter.build("UC").doCharge(charge("1"), callback);
		ShadowLooper.idleMainLooper();
		assertEquals("支付失败，初始化未成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, results.size());
		assertEquals(101, results.get(0)[0]);
		assertNull(SDKCore.lastPayIntent);
	}

	@Test
	public void exitAsksThenReports100AndEnds() {
		PlatformAdapter uc = started();
		results.clear();
		uc.exitGame(callback);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The negative button must report nothing and leave the activity running.
		ShadowLooper.idleMainLooper();
		assertTrue(results.isEmpty());
		assertFalse(activity.isFinishing());

		uc.exitGame(callback);
		int[] exit = { -1 };
		// The positive button calls System.exit. This manager records the status and throws
		// instead, so the test JVM keeps running.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {
			}

			public void checkPermission(Permission p, Object c) {
			}

			public void checkExit(int status) {
				exit[0] = status;
				throw new SecurityException("exit");
			}
		});
		try {
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
		} catch (SecurityException expected) {
		} finally {
			// Removed in finally so a failed click cannot leave exits blocked for later tests.
			System.setSecurityManager(null);
		}
		// Confirming reports 100, finishes the activity and exits with status 0.
		assertEquals(100, results.get(0)[0]);
		assertTrue(activity.isFinishing());
		assertEquals(0, exit[0]);
	}

	@Test
	public void lifecycleCallsReachUCGameSdk() {
		PlatformAdapter uc = started();
		uc.onStart();
		uc.onRestart();
		uc.onResume();
		uc.onNewIntent(new Intent());
		uc.onPause();
		uc.onStop();
		uc.onDestroy();
		// Each adapter call must forward exactly one lifecycle constant, in call order.
		assertEquals(Arrays.asList(LIFE_ON_START, LIFE_ON_RESTART, LIFE_ON_RESUME, LIFE_ON_NEW_INTENT, LIFE_ON_PAUSE, LIFE_ON_STOP,
				LIFE_ON_DESTROY), UCGameSdk.defaultSdk().lifeCycles);
	}

	@Test
	public void chargeInfoConfigAndVersion() throws Exception {
		PlatformAdapter.setappContext(activity);
		PlatformAdapter uc = PlatformAdapter.build("UC");
		JSONObject three = PlatformAdapter.getPaymentChargeInfo(activity, "UC", "3");
		assertEquals(three.getString("goodsPrice"), PlatformAdapter.getChargePrice(activity, "3"));
		// Point "4" has no channel entry here, so its price comes from the default config's
		// charge_price map.
		assertEquals(new JSONObject(PlatformAdapter.getDefaultConfig(activity, "charge_price")).getString("4"),
				PlatformAdapter.getChargePrice(activity, "4"));
		assertNull(PlatformAdapter.getPaymentChargeInfo(activity, "UC", "99"));
		assertTrue(PlatformAdapter.isSupportPaymentCharge(activity, "UC", 3));
		assertFalse(PlatformAdapter.isSupportPaymentCharge(activity, "UC", 99));
		assertTrue(uc.isSupportCharge(activity, 3));
		assertFalse(uc.isSupportCharge(activity, 99));
		assertEquals("dv", PlatformAdapter.getDefaultConfig(activity, "no_key", "dv"));
		// For a missing key, getDefaultConfigInit gives "", while getDefaultConfig gives the
		// default passed in.
		assertEquals("", PlatformAdapter.getDefaultConfigInit(activity, "no_key"));

		PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
		info.versionName = "2.3";
		info.versionCode = 7;
		// The version is versionName without dots, then versionCode: "2.3" and 7 give "237".
		assertEquals("237", uc.getVersion());
	}

	@Test
	public void initLogoShowsBeginLogoThenCloses() throws Exception {
		PlatformAdapter.initLogo(activity);
		Dialog logo = ShadowDialog.getLatestDialog();
		assertTrue(logo.isShowing());
		ImageView image = (ImageView) ((ViewGroup) logo.findViewById(android.R.id.content)).getChildAt(0);
		// The logo must show joy_logo.png from assets, checked by bitmap width.
		int width = BitmapFactory.decodeStream(activity.getAssets().open("joy_logo.png")).getWidth();
		assertEquals(width, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		// Three seconds of main-looper time must be enough for the logo to close itself.
		ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		assertFalse(logo.isShowing());
	}

	@Test
	public void paymentApplicationRunsChannelHooks() {
		assertSame(RuntimeEnvironment.getApplication(), PaymentBaseApplication.getApplication());
		// The base application registers itself as SDKCore.environment when it starts.
		assertSame(RuntimeEnvironment.getApplication(), SDKCore.environment);
	}

	@Test
	@Config(application = UCgameApplication.class)
	public void ucGameApplicationRegistersEnvironment() {
		// @Config swaps in UCgameApplication, which must register itself the same way.
		assertSame(RuntimeEnvironment.getApplication(), UCgameApplication.getInstance());
		assertSame(RuntimeEnvironment.getApplication(), SDKCore.environment);
	}
}

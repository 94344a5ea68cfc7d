/*
 * Checks that SdkAPI.downLoadAndInstall and SingleAPI's gamebox calls fetch from GameServerStub on
 * background threads and then start the expected activity. setUp builds a Robolectric activity as
 * the game context and clears Global.apps, so no kept AppInfo from an earlier test skips the
 * server lookup. Each test joins the download thread by class-name prefix through LogRecords.join
 * before reading the next started intent.
 */
package com.telrelix.gamecenter.sdk.offline.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.LogRecords;
import com.telrelix.gamecenter.sdk.offline.TestServer;
import com.telrelix.gamecenter.sdk.offline.utils.FileDownloader;
import com.telrelix.gamecenter.stub.GameServerStub;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class DownloadApiTest {

	private GameServerStub server;
	private Activity activity;

	@Before
	public void setUp() {
		server = TestServer.server();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Global.gameContext = activity;
		Global.apps.clear();
	}

	@Test
	public void downLoadAndInstallSavesFileAndStartsInstaller() throws Exception {
		// Any file the stub serves can act as package content; system avatar 4 is reused here.
		String url = server.baseUrl() + "avatar/sys/4.png";
		SdkAPI.downLoadAndInstall("Box", "game/box", url);
		// Joining by class-name prefix also catches subclasses and inner classes named after
		// ApkDownloadThread.
		LogRecords.join(ApkDownloadThread.class.getName());
		Intent i = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", i.getType());
		File apk = new File(i.getData().getPath());
		// The saved file is named box.apk, from the arguments "Box" and "game/box".
		assertEquals("box.apk", apk.getName());
		// The same URL is downloaded again on its own so the installer's file can be compared byte
		// for byte.
		File avatar = new FileDownloader("4.png", url, activity.getCacheDir().getPath()).download();
		assertArrayEquals(Files.readAllBytes(avatar.toPath()), Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void gameboxOpensItsDownloadUrlThenTheInstalledApp() throws Exception {
		// The URL only has to be unique and opened, not served.
		String url = server.baseUrl() + "box" + System.nanoTime() + ".apk";
		// The stub's app entry for the gamebox id supplies the downloadUrl that the thread opens.
		server.addApp(Global.GAMEBOX_APP_ID, new JSONObject().put("downloadUrl", url));
		ShadowActivity shadow = shadowOf(activity);
		SingleAPI.downloadGamebox();
		LogRecords.join(GameboxDownloadThread.class.getName());
		assertEquals(url, shadow.getNextStartedActivity().getDataString());
		SingleAPI.showMoreGame(); // the AppInfo is kept: opened at once
		assertEquals(url, shadow.getNextStartedActivity().getDataString());

		// Until the package manager resolves a launcher activity for the gamebox package, it
		// counts as not installed.
		assertFalse(SingleAPI.isInstallGamebox());
		ComponentName main = new ComponentName(Global.GAMEBOX_PKG_NAME, "Main");
		ShadowPackageManager pm = shadowOf(activity.getPackageManager());
		pm.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// A MAIN/LAUNCHER filter on the added activity makes the package resolvable, so
		// isInstallGamebox turns true and openGamebox starts that component.
		pm.addIntentFilterForActivity(main, launcher);
		assertTrue(SingleAPI.isInstallGamebox());
		SingleAPI.openGamebox();
		assertEquals(main, shadow.getNextStartedActivity().getComponent());
	}
}

/*
 * Calls JavaScriptInterface methods directly, as page script would, on a BrowserActivity that
 * SingleAPI.showWebViewNotFullScreen opened after BrowserPageTest's login. The bridge's effects
 * are posted to the main thread, so each test idles the main looper before checking them. openPage
 * clears the Unity messages and the GameCallback calls, so each test sees only its own.
 */
package com.telrelix.gamecenter.sdk.offline.ui.brower;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.telrelix.game.GameCallback;
import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.api.SingleAPI;
import com.telrelix.gamecenter.sdk.offline.config.ApiUrls;
import com.telrelix.gamecenter.sdk.offline.config.Constants;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Calls jsi's methods as a page's script would, on a page opened by SingleAPI. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

	BrowserActivity page;
	JavaScriptInterface jsi;

	@Before
	public void openPage() {
		// Uses BrowserPageTest's setup for the server, the login and the game activity, and its
		// started() to open the page.
		BrowserPageTest t = new BrowserPageTest();
		t.login();
		SingleAPI.showWebViewNotFullScreen(ApiUrls.friendsUrl, null, null);
		page = t.started();
		jsi = (JavaScriptInterface) shadowOf(page.webView.getWebView()).getJavascriptInterface("jsi");
		// Cleared after the page opens so only the bridge calls' own messages are counted.
		UnityPlayer.messages.clear();
		GameCallback.calls.clear();
	}

	@Test
	public void titleAndButtons() {
		// The data array becomes one button per entry, here two. Clicking a button loads its url
		// in the page's WebView.
		jsi.setData("{\"title\":\"Top\",\"data\":[{\"title\":\"B1\",\"url\":\"" + ApiUrls.BASE_URL
				+ "b1\"},{\"title\":\"B2\",\"url\":\"" + ApiUrls.BASE_URL + "b2\"}]}");
		ShadowLooper.idleMainLooper();
		assertEquals("Top", page.titleView.getText().toString());
		assertEquals(2, page.buttonRow.getChildCount());
		assertEquals("B2", page.customButton2.getText().toString());
		page.customButton2.performClick();
		assertEquals(ApiUrls.BASE_URL + "b2", BrowserPageTest.loaded(page.webView.getWebView()));
	}

	@Test
	public void unityMessagesAndGameClass() {
		// With developer type 1, bridge calls become Unity messages to SDKLinkUI, using the method
		// name and argument.
		Constants.curDeveloperType = 1;
		jsi.startChallenge("lv3");
		jsi.giveUserReward("gold_5");
		ShadowLooper.idleMainLooper();
		List<String[]> m = UnityPlayer.messages;
		assertArrayEquals(new String[] { "SDKLinkUI", "StartChallenge", "lv3" }, m.get(0));
		assertArrayEquals(new String[] { "SDKLinkUI", "giveUserReward", "gold_5" }, m.get(1));

		// a Java game: reflection into the class that assets/usermsg.properties names
		Constants.curDeveloperType = 0;
		// With developer type 0, calls go by reflection to the class the properties file names,
		// and GameCallback records them as "method:arg".
		jsi.giveUserReward("gem_2");
		jsi.callMethod("showUser", "u7");
		ShadowLooper.idleMainLooper();
		// Still two messages: the type-0 calls sent nothing to Unity.
		assertEquals(2, m.size());
		assertEquals("[giveUserReward:gem_2, showUser:u7]", GameCallback.calls.toString());
	}

	@Test
	public void toastErrorPageAndClose() {
		// The toast shows exactly the text that was passed in.
		jsi.toast("saved");
		ShadowLooper.idleMainLooper();
		assertEquals("saved", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

		// Loads the local error.html from the files dir.
		jsi.showErrorPage();
		ShadowLooper.idleMainLooper();
		assertTrue(BrowserPageTest.loaded(page.webView.getWebView()).endsWith("/web/error/error.html"));

		assertFalse(page.isFinishing());
		jsi.close();
		ShadowLooper.idleMainLooper();
		assertTrue(page.isFinishing());
	}

	@Test
	public void otherSitesPageCannotCallBridge() {
		// Once the WebView has loaded a page from another host, the bridge ignores calls.
		page.webView.getWebView().loadUrl("http://news.example/a");
		// Would finish the page if accepted, so a page that is not finishing shows close was
		// refused.
		jsi.close();
		ShadowLooper.idleMainLooper();
		assertFalse(page.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pickedImageBecomesAvatar() throws Exception {
		// The chooser is started for a result with BrowserActivity.RESULT_CODE, and that result is
		// delivered back below.
		jsi.pickImage();
		ShadowLooper.idleMainLooper();
		ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(BrowserActivity.RESULT_CODE, pick.requestCode);
		Uri text = Uri.parse("content://pics/0");
		// Bytes that are not an image make the upload fail, and the failure toast is shown.
		shadowOf(page.getContentResolver()).registerInputStream(text, new ByteArrayInputStream("not a picture".getBytes()));
		shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(text));
		assertEquals("头像上传失败", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		Uri uri = Uri.parse("content://pics/1");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A real 64x64 PNG, which needs native graphics mode to encode.
		Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		shadowOf(page.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		String before = Global.curAccount.avatar;
		shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
		WebView web = page.webView.getWebView();
		// The upload runs off the main thread, and a WebView reload marks its end; this polls for
		// up to 10 s, after which the success toast and a new avatar are expected.
		for (long end = System.currentTimeMillis() + 10000; shadowOf(web).getReloadInvocations() == 0 && System.currentTimeMillis() < end;) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertEquals("头像上传成功", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertNotEquals(before, Global.curAccount.avatar);
	}
}

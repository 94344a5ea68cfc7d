/*
 * Exercises account flows of AccountAPI, SdkAPI and SingleAPI against the shared GameServerStub:
 * device quick login, name registration, saved login records, password and profile edits, avatar
 * upload and download, and the error codes returned when the server is unreachable or hangs up.
 * setUp points ApiUrls back at the shared stub and clears Global's current account, so each test
 * starts logged out with app id 1001. Account names get a nanoTime suffix because the stub
 * outlives single tests, so a name can never collide with an account registered earlier.
 */
package com.telrelix.gamecenter.sdk.offline.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.Res;
import com.telrelix.gamecenter.sdk.offline.TestServer;
import com.telrelix.gamecenter.sdk.offline.account.ApiResult;
import com.telrelix.gamecenter.sdk.offline.account.UserInfo;
import com.telrelix.gamecenter.sdk.offline.biz.AccountBiz;
import com.telrelix.gamecenter.sdk.offline.config.ApiUrls;
import com.telrelix.gamecenter.stub.GameServerStub;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	private GameServerStub server;
	private Context ctx;

	@Before
	public void setUp() {
		// server() also re-points ApiUrls, which undoes a down() or fresh() left by an earlier
		// test.
		server = TestServer.server();
		ctx = RuntimeEnvironment.getApplication();
		Global.gameContext = ctx;
		Global.appId = 1001;
		// A null current account is the logged-out state that every test expects at its start.
		Global.curAccount = null;
	}

	private static String name(String prefix) {
		// The nanoTime suffix keeps names unique on a server that keeps every account registered
		// during the JVM run.
		return prefix + System.nanoTime();
	}

	/** Registers name with password "pw"+name and email name+"@mail.test"; returns the logged-in account */
	private UserInfo reg(String name, String nickname) {
		ApiResult<UserInfo> r = AccountAPI.reg(ctx, name, "pw" + name, name + "@mail.test", nickname, 1);
		// A positive code means success; the message is printed if it fails, and a successful reg
		// also makes the new account Global.curAccount, as the assertions below check.
		assertTrue(r.result.message, r.result.code > 0);
		assertEquals(nickname, r.data.nickname);
		assertEquals(name, Global.curAccount.username);
		return r.data;
	}

	@Test
	public void fastLoginRegistersDeviceThenLogsInFromSavedRecord() {
		// With no current account this first fastLogin registers a device account, and getUid,
		// getToken and getNickNameT then read from it.
		ApiResult<UserInfo> r = SdkAPI.fastLogin();
		assertTrue(r.result.code > 0);
		String uid = SdkAPI.getUid(), token = SdkAPI.getToken(), nick = SdkAPI.getNickNameT();
		// The server's view of the token must agree with the local uid and nickname.
		UserInfo onServer = AccountAPI.getUserInfo(ctx, token).data;
		assertEquals(uid, String.valueOf(onServer.id));
		assertEquals(onServer.nickname, nick);
		// restart: the saved record logs in again, with a new token
		Global.curAccount = null;
		assertEquals(uid, SdkAPI.getUid());
		assertNotNull(SingleAPI.fastLogin().data);
		assertEquals(uid, SdkAPI.getUid());
		assertNotEquals(token, SdkAPI.getToken());
		// after restart a saved name account logs in from its record
		String a = name("fast");
		// Once a name account is registered, fastLogin after a restart logs into that account
		// instead of the device one, and the token it holds equals the one saved for the name.
		UserInfo named = reg(a, "nick" + a);
		Global.curAccount = null;
		assertEquals(a, SdkAPI.fastLogin().data.username);
		assertEquals(String.valueOf(named.id), SdkAPI.getUid());
		assertEquals("nick" + a, SdkAPI.getNickNameT());
		assertEquals(SdkAPI.getToken(), AccountAPI.getToken(ctx, a).value);
	}

	@Test
	public void nameAccountsAndSavedRecords() {
		// The nickname prefixes "abe" and "zed" fix the nickname order: a sorts before b, which
		// the record checks below rely on.
		String a = name("a"), b = name("b");
		UserInfo ua = reg(a, "abe" + a);
		UserInfo ub = reg(b, "zed" + b);
		assertTrue(AccountAPI.isUsernameExists(ctx, a));
		assertFalse(AccountAPI.isUsernameExists(ctx, name("none")));
		assertTrue(AccountAPI.isEmailExists(ctx, b + "@mail.test"));
		assertFalse(AccountAPI.isEmailExists(ctx, name("none") + "@mail.test"));
		// getToken reads the token saved with b's login record, which must equal the one reg
		// returned.
		String tokenB = AccountAPI.getToken(ctx, b).value;
		assertEquals(ub.token.value, tokenB);
		assertEquals(ub.id, AccountAPI.getUserInfo(ctx, tokenB).data.id);
		// keepToken is true only for a name with a saved record.
		assertTrue(AccountAPI.keepToken(ctx, b));
		assertFalse(AccountAPI.keepToken(ctx, name("none")));
		// The logged-out state is checked at once after this call, unlike the threaded logout.
		AccountAPI.logoutWithoutThread(ctx);
		assertNull(AccountAPI.getCurrentAccount());
		assertEquals(ua.id, AccountAPI.login(ctx, a, "pw" + a, true, true).data.id);
		assertEquals(a, AccountAPI.getLastLoginRecord(ctx).username);
		AccountAPI.logout(ctx);
		assertNull(AccountAPI.getCurrentAccount());
		// records sorted by nickname; the last in that order replaces a deleted last login
		ArrayList<UserInfo> records = AccountAPI.getLoginRecords(ctx);
		assertEquals(2, records.size());
		assertEquals(a, records.get(0).username);
		assertEquals(b, records.get(1).username);
		// With the last-login name deleted, the last record in nickname order, b, becomes the last
		// login.
		AccountAPI.deleteLastLoginUsername(ctx);
		assertEquals(b, AccountAPI.getLastLoginRecord(ctx).username);
		// Deleting b's record also drops its token, so the last login falls back to a.
		AccountAPI.deleteLoginRecord(ctx, b);
		assertNull(AccountAPI.getLoginRecord(ctx, b));
		assertNull(AccountAPI.getToken(ctx, b));
		assertEquals(a, AccountAPI.getLastLoginRecord(ctx).username);
		// After clearing, getLoginRecords returns null rather than an empty list.
		AccountAPI.clearAllLoginRecord(ctx);
		assertNull(AccountAPI.getLoginRecords(ctx));
		assertNull(AccountAPI.getLastLoginRecord(ctx));
		assertNull(AccountAPI.getToken(ctx, a));
	}

	@Test
	public void wrongPasswordFailsAndUnknownAccountIsDropped() {
		String a = name("w");
		reg(a, "n" + a);
		AccountAPI.logout(ctx);
		// A rejected password gives code 0 with the server's message, logs no one in, and keeps
		// the saved record.
		ApiResult<UserInfo> r = AccountAPI.login(ctx, a, "bad", true, true);
		assertEquals(0, r.result.code);
		assertEquals("wrong password", r.result.message);
		assertNull(r.data);
		assertNull(Global.curAccount);
		assertNotNull(AccountAPI.getLoginRecord(ctx, a));
		// a server that does not know the account
		GameServerStub other = TestServer.fresh();
		try {
			assertEquals(-1, AccountAPI.login(ctx, a, "pw" + a, true, true).result.code);
			assertNull(AccountAPI.getLoginRecord(ctx, a));
			assertNull(AccountAPI.getLastLoginRecord(ctx));
		} finally {
			// Stopping the extra stub in finally keeps its port from lingering; the next server()
			// call points ApiUrls back at the shared stub.
			other.stop();
		}
	}

	@Test
	public void pageEditsOfAnAccountWithoutRecordKeepTheSession() {
		String a = name("r");
		reg(a, "n" + a);
		// The record is removed first, so the edits below run for a logged-in account with no
		// saved record.
		AccountAPI.deleteLoginRecord(ctx, a);
		AccountBiz biz = new AccountBiz(ctx);
		biz.setPassword("new" + a, a);
		biz.updateNickname("nick" + a, a, "new" + a);
		// The new password reaches the in-memory account, while no record is created for it.
		assertEquals("new" + a, Global.curAccount.password);
		assertNull(AccountAPI.getLoginRecord(ctx, a));
	}

	@Test
	public void profileChangesReachServer() throws Exception {
		String a = name("p"), a2 = name("q");
		UserInfo u = reg(a, "n" + a);
		// A wrong old password is refused without changing anything.
		assertFalse(AccountAPI.updatePassword(ctx, a, "bad", "x"));
		assertTrue(AccountAPI.updatePassword(ctx, a, "pw" + a, "new" + a));
		// Renaming keeps the session, and the saved record carries the password changed just
		// before.
		assertTrue(AccountAPI.updateUsername(ctx, a, a2, "new" + a));
		assertEquals(a2, AccountAPI.getCurrentAccount().username);
		assertEquals("new" + a, AccountAPI.getLastLoginRecord(ctx).password);
		assertEquals(u.id, AccountAPI.login(ctx, a2, "new" + a, true, true).data.id);
		assertTrue(AccountAPI.updateUserInfo(ctx, a2, "nick" + a, 2, 4, "e" + a + "@mail.test"));
		assertTrue(AccountAPI.updateCityInfo(ctx, a2, 31));
		// Coins are added directly on the stub, so showCoin must read the server's balance: 17.
		server.addCoin(u.id, 17);
		assertEquals(17, AccountAPI.showCoin(ctx));
		String token = AccountAPI.getToken(ctx, a2).value;
		UserInfo s = AccountAPI.getUserInfo(ctx, token).data;
		assertEquals("nick" + a, s.nickname);
		assertEquals(2, s.gender);
		assertEquals(4, s.systemAvatar);
		assertEquals("e" + a + "@mail.test", s.email);
		assertEquals(31, s.city);
		// custom avatars: multipart upload, then FileDownloader fetches what the server serves
		File f = File.createTempFile("avatar", ".png");
		Files.write(f.toPath(), ("A" + a).getBytes());
		String url = AccountAPI.updateCustomAvatart(ctx, a2, f).data;
		assertEquals(url, AccountAPI.getUserInfo(ctx, token).data.avatar);
		Files.write(f.toPath(), ("B" + a).getBytes());
		HashMap<String, String> web = AccountAPI.uploadAvatarFromWeb(ctx, a2, f).data;
		assertEquals(web.get("url"), AccountAPI.getCurrentAccount().avatar);
		// Before getAvatar runs, no local path is known for the URL.
		assertNull(AccountAPI.getAvatarPath(ctx, web.get("url"), 0));
		AccountAPI.getAvatar(ctx, web.get("url"), 0); // no SD card: the app's own directory
		String path = AccountAPI.getAvatarPath(ctx, web.get("url"), 0);
		// With external storage not mounted, the file lands under the app's data directory, the
		// parent of its files directory.
		assertTrue(path.startsWith(ctx.getFilesDir().getParent()));
		assertArrayEquals(("B" + a).getBytes(), Files.readAllBytes(new File(path).toPath()));
		// system avatar, kept on the SD card
		assertTrue(AccountAPI.updateSysAvatar(ctx, a2, 6));
		assertEquals(6, AccountAPI.getUserInfo(ctx, token).data.systemAvatar);
		// Once external storage is mounted, the system avatar is saved under the external storage
		// directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertNotNull(AccountAPI.getAvatar(ctx, null, 6));
		assertTrue(AccountAPI.getAvatarPath(ctx, null, 6).startsWith(Environment.getExternalStorageDirectory().getPath()));
	}

	@Test
	public void serverDownGivesErrorCodesAndTexts() throws Exception {
		// down() points at a closed local port, so every request fails to connect.
		TestServer.down();
		ApiResult<UserInfo> r = AccountAPI.login(ctx, "x", "y", true, true);
		assertEquals(-10001, r.result.code);
		// The message is the localized connect_close string; the assertNotEquals shows the
		// resource was resolved rather than the key returned.
		assertEquals(Res.getString(ctx, "connect_close"), r.result.message);
		assertNotEquals("connect_close", r.result.message);
		assertEquals(-10001, SdkAPI.fastLogin().result.code);
		assertNull(Global.curAccount);
		// getUid gives "" when no account could be logged in.
		assertEquals("", SdkAPI.getUid());
		assertFalse(AccountAPI.isUsernameExists(ctx, "x"));
		assertNull(AccountAPI.uploadAvatarFromWeb(ctx, "x", new File("x.png")).data);
		assertNull(FriendAPI.login("x", "y"));
		// a server that reads the request and hangs up without an answer
		try (ServerSocket socket = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			Thread t = new Thread(() -> {
				while (!socket.isClosed())
					try (Socket s = socket.accept()) {
						BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
						long length = 0;
						// Headers are read up to the blank line; for "Content-Length: 42",
						// substring(15) gives " 42", which trims to 42.
						for (String line; (line = in.readLine()) != null && !line.isEmpty();)
							if (line.toLowerCase().startsWith("content-length:"))
								length = Long.parseLong(line.substring(15).trim());
						// skip counts characters, which matches the byte length only because the
						// body is ASCII.
						in.skip(length); // the form is ASCII
					} catch (Exception e) {
					}
			});
			// Daemon, so a thread blocked in accept cannot keep the JVM alive; the loop ends once
			// try-with-resources closes the socket.
			t.setDaemon(true);
			t.start();
			ApiUrls.setBaseUrl("http://127.0.0.1:" + socket.getLocalPort() + "/");
			// r is assigned while the socket is open and checked after it is closed.
			r = AccountAPI.quickReg(ctx);
		}
		// A connection that closes without an answer gives -10002 with the localized connect_fail
		// text.
		assertEquals(-10002, r.result.code);
		assertEquals(Res.getString(ctx, "connect_fail"), r.result.message);
	}
}

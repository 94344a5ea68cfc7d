/*
 * Tests crash logging and error upload. CrashHandler writes a file under files/.telrelix/error/log
 * for each uncaught exception it does not skip, and then ends the process. ErrorLogger.init
 * uploads those files to error/report and deletes each one the server takes. recordErrorLog
 * reports one error directly. LogRecords.records reads the requests the test server received, and
 * LogRecords.join waits for the uploader before records are read. setUp starts the server, sets
 * Global.gameContext and clears the account.
 */
package com.telrelix.gamecenter.sdk.offline.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.LogRecords;
import com.telrelix.gamecenter.sdk.offline.TestServer;
import com.telrelix.gamecenter.sdk.offline.api.SdkAPI;
import com.telrelix.gamecenter.sdk.offline.biz.ErrorLogger;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {

	/**
	 * Passed to LogRecords.join so the test waits for ErrorLogger's upload work to finish.
	 */
	private static final String UPLOADER = ErrorLogger.class.getName();

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		TestServer.server();
		Global.gameContext = context;
		Global.curAccount = null;
	}

	/** error/report records on the stand-in whose error holds text */
	private static List<JSONObject> reported(String text) throws Exception {
		// Keeps only records whose error field contains the text; each test uses a nanoTime-based
		// message, so records from other tests don't match.
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject r : LogRecords.records("error/report"))
			if (r.optString("error").contains(text))
				l.add(r);
		return l;
	}

	@Test
	public void crashLogIsWrittenThenUploadedOnceAndRemoved() throws Exception {
		String msg = "crash" + System.nanoTime();
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		// init makes CrashHandler the default handler, and the call below goes through that
		// default.
		CrashHandler.getInstance().init(context);
		// This manager lets every permission through but rejects System.exit, so the handler's
		// exit becomes a SecurityException that is caught below.
		System.setSecurityManager(new SecurityManager() { // the handler ends the process: stop it at exit
			@Override
			public void checkPermission(Permission p) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit");
			}
		});
		try {
			// a crash in a skipped third-party SDK is neither logged nor ends the process, the next one is
			CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("com.unipay failed"));
			// This exception is not skipped, so the handler has to reach exit; if it returned
			// instead, fail ends the test.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException(msg));
			fail("process not ended");
		} catch (SecurityException exited) {
		} finally {
			// Runs even after fail, so the manager and the earlier default handler never stay in
			// place for later tests.
			System.setSecurityManager(null);
			Thread.setDefaultUncaughtExceptionHandler(previous);
		}
		File[] logs = new File(context.getFilesDir(), ".telrelix/error/log").listFiles();
		// Exactly one log file exists: the com.unipay crash was not written.
		assertEquals(1, logs.length);
		assertTrue(new String(Files.readAllBytes(logs[0].toPath())).contains(msg));

		// With the server down the upload fails and the file is kept.
		TestServer.down();
		ErrorLogger.getInstance().init(context);
		LogRecords.join(UPLOADER);
		assertTrue("kept while not taken", logs[0].exists());

		// An empty file named in the log-file pattern; the server refuses it, so it must be kept.
		File empty = new File(logs[0].getParentFile(), "7_ch_1_2026-01-01-00-00.log");
		assertTrue(empty.createNewFile());
		TestServer.server();
		ErrorLogger.getInstance().init(context);
		LogRecords.join(UPLOADER);
		assertFalse(logs[0].exists());
		assertTrue("kept when the server refuses it", empty.exists());
		// Only one report, although init ran twice: the first attempt sent nothing that was taken.
		List<JSONObject> l = reported(msg);
		assertEquals(1, l.size());
		// The eappid sent comes from the file name's first underscore-separated field.
		assertEquals(logs[0].getName().split("_")[0], l.get(0).getString("eappid"));
	}

	@Test
	public void recordErrorLogReportsOneError() throws Exception {
		String msg = "error" + System.nanoTime();
		// recordErrorLog uploads through ErrorLogger, so the test waits on the same uploader.
		SdkAPI.recordErrorLog(msg);
		LogRecords.join(UPLOADER);
		assertEquals(1, reported(msg).size());
	}
}

/*
 * Checks that LogAPI's death-record logs and SingleAPI.sendLog reach GameServerStub's data/upload
 * path, reading what the stub kept through LogRecords after the log threads finish. sent() tells
 * one test's records from others by its nanoTime-based uid_ppid. After down(), sendLog and
 * getLogInit report failure as false and null.
 */
package com.telrelix.gamecenter.sdk.offline.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.LogRecords;
import com.telrelix.gamecenter.sdk.offline.TestServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogApiTest {

	@Before
	public void setUp() {
		TestServer.server();
		Global.gameContext = RuntimeEnvironment.getApplication();
		Global.curAccount = null;
	}

	/** The log records that reached the stand-in with this uid_ppid */
	private static List<JSONObject> sent(String uidPpid) throws Exception {
		// The prefix ending in "." joins threads of every class in the log package, so uploads are
		// done before records are read.
		LogRecords.join("com.telrelix.gamecenter.sdk.offline.log.");
		List<JSONObject> l = new ArrayList<JSONObject>();
		// The match is a substring of the serialized JSON, so it needs the exact form
		// "uid_ppid":"<value>" with no spaces.
		for (JSONObject r : LogRecords.records("data/upload"))
			if (r.optString("data").contains("\"uid_ppid\":\"" + uidPpid + "\""))
				l.add(new JSONObject(r.getString("data")));
		return l;
	}

	@Test
	public void logReachesServerWithItsRecordKeys() throws Exception {
		String u = "u" + System.nanoTime();
		LogAPI.initLogT(1);
		// The setters' values appear in the record under other keys: deadRoadName, revieveCount
		// and HeroID.
		LogAPI.setDeathRoadName(7);
		LogAPI.setDeathRevieveCount(2);
		LogAPI.setDeathHeroId("h9");
		LogAPI.sendLogT(1, u);
		List<JSONObject> l = sent(u);
		// Exactly one upload carries this uid_ppid, with log id 1.
		assertEquals(1, l.size());
		assertEquals(1, l.get(0).getInt("logid"));
		assertEquals(7, l.get(0).getInt("deadRoadName"));
		assertEquals(2, l.get(0).getInt("revieveCount"));
		assertEquals("h9", l.get(0).getString("HeroID"));
	}

	@Test
	public void sendLogAndLogInitGoThroughServer() throws Exception {
		long n = System.nanoTime();
		// The nanoTime value makes this log recognizable in getLogInit and in the records.
		String log = "{\"k\":" + n + "}";
		assertTrue(SingleAPI.sendLog(log));
		assertTrue(SingleAPI.getLogInit().contains("" + n));
		// Records come newest first, so index 0 is the upload just sent.
		assertEquals(log, LogRecords.records("data/upload").get(0).getString("data"));
		TestServer.down();
		assertFalse(SingleAPI.sendLog(log));
		assertNull(SingleAPI.getLogInit());
	}
}

/*
 * Clicks every button of the LogTest demo activity and checks that each of logids 1, 2, 3, 5, 6, 7
 * and 8 was uploaded to data/upload one more time than before.
 */
package com.telrelix.gamecenter.sdk.offline.demo;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.Button;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.LogRecords;
import com.telrelix.gamecenter.sdk.offline.TestServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogTestActivityTest {

	/** Logs on the stand-in, counted by logid */
	private static int[] counts() throws Exception {
		// One slot per digit. The character right after the 8-character "\"logid\":" is read as
		// the id, so "logid":5 adds one to n[5].
		int[] n = new int[10];
		for (JSONObject r : LogRecords.records("data/upload")) {
			String d = r.optString("data");
			int i = d.indexOf("\"logid\":");
			if (i >= 0)
				n[d.charAt(i + 8) - '0']++;
		}
		return n;
	}

	@Test
	public void eachButtonSendsItsLog() throws Exception {
		TestServer.server();
		Global.gameContext = null; // the demo started on its own
		Global.curAccount = null;
		// Counted before the clicks, because the server keeps records from other tests.
		int[] before = counts();
		LogTest a = Robolectric.buildActivity(LogTest.class).setup().get();
		ViewGroup v = a.findViewById(android.R.id.content);
		// Goes down through first children until it reaches the level whose first child is a
		// Button, then clicks every child at that level.
		while (!(v.getChildAt(0) instanceof Button))
			v = (ViewGroup) v.getChildAt(0);
		for (int i = 0; i < v.getChildCount(); i++)
			v.getChildAt(i).performClick();
		// Waits for the work of the log package's uploaders to finish before counting.
		LogRecords.join("com.telrelix.gamecenter.sdk.offline.log.");
		int[] after = counts();
		for (int id : new int[] { 1, 2, 3, 5, 6, 7, 8 })
			assertEquals("logid " + id, before[id] + 1, after[id]);
	}
}

package com.telrelix.gamecenter.sdk.offline;

import com.telrelix.gamecenter.sdk.offline.biz.LogBiz;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** Test helper: waits for worker threads and reads what the stand-in kept of posts made without a token. */
public final class LogRecords {

	/** Joins every live thread whose class name starts with prefix. */
	public static void join(String prefix) throws InterruptedException {
		// Only threads alive at the snapshot are joined. Each join waits at most 10 s, so a hung
		// worker cannot hang the test.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getName().startsWith(prefix))
				t.join(10000);
	}

	/** The stand-in's records of posts to path, newest first (read with data/fetch). */
	public static List<JSONObject> records(String path) throws Exception {
		// Reads the "data" array from LogBiz.getInitLog and keeps entries whose "path" matches
		// exactly, in the order given.
		JSONArray a = new JSONObject(new LogBiz(RuntimeEnvironment.getApplication()).getInitLog()).getJSONArray("data");
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++)
			if (path.equals(a.getJSONObject(i).optString("path")))
				l.add(a.getJSONObject(i));
		return l;
	}
}

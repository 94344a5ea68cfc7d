package com.telrelix.gamecenter.sdk.offline.example;

import android.app.Activity;
import android.os.Bundle;

import com.telrelix.gamecenter.sdk.offline.account.ApiResult;
import com.telrelix.gamecenter.sdk.offline.account.UserInfo;
import com.telrelix.gamecenter.sdk.offline.api.SdkAPI;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A plain game: starts the SDK, then on its own thread logs in and makes a few game-server calls.
 * The Unity-style calls (*T) answer through UnitySendMessage.
 */
public class ExampleGameActivity extends Activity {

	/** The server's replies, by call */
	public final Map<String, String> replies = new LinkedHashMap<String, String>();
	/** The thread that logs in and calls the server */
	public Thread worker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the start runs on the main thread. The sync calls wait for the server, so they run
		// on the worker.
		SdkAPI.initAPI(this, 1001);
		worker = new Thread() {
			@Override
			public void run() {
				ApiResult<UserInfo> login = SdkAPI.fastLogin();
				// fastLogin may return null, which is recorded as "null".
				replies.put("fastLogin", login == null ? "null" : login.result.code + " " + login.result.message);
				replies.put("addRankData(1200)", SdkAPI.addRankData("1200"));
				replies.put("setKeyValue(level, 3)", SdkAPI.setKeyValue("level", "3"));
				replies.put("getRankList()", SdkAPI.getRankList());
				// The T calls return at once; their answers reach Unity later on other threads.
				SdkAPI.addRankDataT("1500", "OnRankAdded");
				SdkAPI.getUserMsgListT("OnMailCount");
			}
		};
		worker.start();
	}
}

package com.telrelix.gamecenter.sdk.offline.api;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.api2.GameApiClient;
import com.telrelix.gamecenter.sdk.offline.utils.Logger;

import org.json.JSONObject;

/**
 * Fetches the player's achievement (chengjiu) details in the background. getChenJiu has no
 * callback, so the reply is only logged.
 */
final class GetChenJiuThread extends Thread {

	@Override
	public final void run() {
		JSONObject json = new GameApiClient(Global.gameContext).fetchUserDetail(SdkAPI.getToken());
		// A null reply is logged as "result=null"; the game gets nothing either way.
		Logger.debug("SdkAPI", "getChenJiu result=" + json);
	}
}

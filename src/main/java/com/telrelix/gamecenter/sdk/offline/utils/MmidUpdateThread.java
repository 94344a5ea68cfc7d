package com.telrelix.gamecenter.sdk.offline.utils;

import android.content.SharedPreferences;

/**
 * 取 MM 渠道号（mmiap.xml 的 channel），写入 "mmid_file" 的 "mmid_key"
 */
final class MmidUpdateThread extends Thread {

	private final SharedPreferences prefs;

	MmidUpdateThread(SharedPreferences prefs) {
		this.prefs = prefs;
	}

	@Override
	public void run() {
		Utils.mmidRequested = true;
		try {
			if (Utils.xmlChannel == null || Utils.xmlChannel.length() == 0) {
				Utils.loadXmlChannel();
			}
			String mmid = Utils.xmlChannel == null ? "" : Utils.xmlChannel.trim();
			if (mmid.length() > 0) {
				prefs.edit().putString("mmid_key", mmid).commit();
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	}
}

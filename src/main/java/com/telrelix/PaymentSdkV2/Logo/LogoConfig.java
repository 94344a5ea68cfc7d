/*
 * Holds one shared Properties table that maps logo names to asset image paths. loadConfigFile
 * fills it and LogoManager.initLogos reads it through getLogos.
 */
package com.telrelix.PaymentSdkV2.Logo;

import android.app.Activity;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * LOGO配置: assets 中的属性文件, 每行 "名称=图片路径" (如 begin_logo=joy_logo.png)
 */
public class LogoConfig {

	private static LogoConfig instance;

	private final Properties mLogos = new Properties();

	public static synchronized LogoConfig getIntance() {
		if (instance == null) {
			instance = new LogoConfig();
		}
		return instance;
	}

	/**
	 * 读取配置文件, 失败时配置为空
	 */
	public void loadConfigFile(String assetName, Activity act) {
		// The table is cleared first, so a missing or unreadable file leaves it empty instead of
		// keeping the previous load.
		mLogos.clear();
		try {
			InputStream in = act.getAssets().open(assetName);
			try {
				mLogos.load(new InputStreamReader(in, "UTF-8"));
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	Properties getLogos() {
		return mLogos;
	}
}

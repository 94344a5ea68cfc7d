/*
 * Builds one AbsLogo per entry of the LogoConfig table, keyed by entry name. loadConfigFile must
 * run before initLogos, or the map stays empty.
 */
package com.telrelix.PaymentSdkV2.Logo;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * LOGO管理: 按 LogoConfig 中的配置生成各个 LOGO
 */
public class LogoManager {

	private static final LogoManager instance = new LogoManager();

	private final Map<String, AbsLogo> mLogoMap = new HashMap<String, AbsLogo>();

	public static LogoManager getInstance() {
		return instance;
	}

	public static void initLogos() {
		Properties logos = LogoConfig.getIntance().getLogos();
		instance.mLogoMap.clear();
		for (String name : logos.stringPropertyNames()) {
			// Values are trimmed because Properties keeps trailing spaces in a value.
			instance.mLogoMap.put(name, new AbsLogo(logos.getProperty(name).trim()) {
			});
		}
	}

	public Map<String, AbsLogo> getLogoMap() {
		return mLogoMap;
	}
}

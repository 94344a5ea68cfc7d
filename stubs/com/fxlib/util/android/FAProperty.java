// Stand-in for com.fxlib.util.android.FAProperty of the fxlib library (not available): reads a
// properties file from the assets.
package com.fxlib.util.android;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class FAProperty {

	/** @return the properties of the asset file (UTF-8), or null when it cannot be read */
	public static Properties getProperty(Context context, String assetPath) {
		try {
			InputStream in = context.getAssets().open(assetPath);
			try {
				Properties p = new Properties();
				p.load(new InputStreamReader(in, "UTF-8"));
				return p;
			} finally {
				in.close();
			}
		} catch (Exception e) {
			FALog.e("FAProperty " + assetPath + ": " + e);
			return null;
		}
	}
}

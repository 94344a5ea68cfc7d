// Stand-in for com.fxlib.util.android.FAJson of the fxlib library (not available): a JSON asset
// file read once, queried by dotted paths such as "charges.chargePoint_3".
package com.fxlib.util.android;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

public class FAJson {

	private JSONObject mRoot;

	public FAJson(Context context, String assetPath) {
		try {
			InputStream in = context.getAssets().open(assetPath);
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				text.write(buf, 0, n);
			}
			in.close();
			mRoot = new JSONObject(text.toString("UTF-8"));
		} catch (Exception e) {
			FALog.e("FAJson " + assetPath + ": " + e);
			mRoot = new JSONObject();
		}
	}

	/** The object holding the last key of the path, or null. */
	private JSONObject parentOf(String[] keys) {
		JSONObject obj = mRoot;
		for (int i = 0; obj != null && i < keys.length - 1; i++) {
			obj = obj.optJSONObject(keys[i]);
		}
		return obj;
	}

	/** @return the object at the dotted path, or null */
	public JSONObject optJSONObject(String path) {
		String[] keys = path.split("\\.");
		JSONObject parent = parentOf(keys);
		return parent != null ? parent.optJSONObject(keys[keys.length - 1]) : null;
	}

	/** @return the value at the dotted path as text, or "" */
	public String optString(String path) {
		String[] keys = path.split("\\.");
		JSONObject parent = parentOf(keys);
		return parent != null ? parent.optString(keys[keys.length - 1]) : "";
	}
}

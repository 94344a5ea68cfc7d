package com.telrelix.gamecenter.sdk.offline.utils;

import android.content.Context;

/**
 * 本地网页（award.zip、error.zip 解压后）的根目录
 */
final class WebPathUtil {

	/**
	 * 应用私有目录下的 web/，以 "/" 结尾
	 */
	static String getRootPath(Context context) {
		// The path ends with "/", so callers append file names directly.
		return context.getFilesDir().getAbsolutePath() + "/web/";
	}
}

/*
 * Resolves a string resource by name at run time; getIdentifier yields 0 when no resource of that
 * name exists.
 */
package com.telrelix.gamecenter.sdk.offline;

import android.content.Context;

/**
 * 按名字读取资源
 */
public final class Res {

	/**
	 * 按名字取字符串资源, 找不到时返回名字本身
	 */
	public static String getString(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		return id == 0 ? name : context.getString(id);
	}

}

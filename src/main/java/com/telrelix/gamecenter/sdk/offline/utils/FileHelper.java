package com.telrelix.gamecenter.sdk.offline.utils;

import java.io.File;
import java.io.IOException;

/**
 * 文件准备：只建上级目录，不建文件本身
 */
final class FileHelper {

	static void prepare(File file) throws IOException {
		File parent = file.getParentFile();
		if (parent != null && !parent.exists() && !parent.mkdirs()) {
			throw new IOException("cannot create " + parent);
		}
	}
}

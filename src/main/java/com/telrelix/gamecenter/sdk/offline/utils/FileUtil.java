package com.telrelix.gamecenter.sdk.offline.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 文件工具
 */
public final class FileUtil {

	/**
	 * 下载地址中的文件名（最后一段路径，不含查询串）
	 */
	public static String getFileNameFromDownloadUrl(String url) {
		if (url == null) {
			return "";
		}
		String name = url;
		int q = name.indexOf('?');
		if (q >= 0) {
			name = name.substring(0, q);
		}
		return name.substring(name.lastIndexOf('/') + 1);
	}

	public static void sureDirExists(String dir) {
		File file = new File(dir);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	public static void copyFile(File src, File dst) {
		try {
			InputStream in = new FileInputStream(src);
			try {
				copy(in, new FileOutputStream(dst));
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	/**
	 * 把 assets 中的 zip 解压到 destDir
	 */
	public static void unZip(Context context, String assetZipName, String destDir) {
		try {
			File root = new File(destDir).getCanonicalFile();
			ZipInputStream zis = new ZipInputStream(context.getAssets().open(assetZipName));
			try {
				ZipEntry entry;
				while ((entry = zis.getNextEntry()) != null) {
					File out = new File(root, entry.getName()).getCanonicalFile();
					// 跳过指向解压目录以外的条目
					if (!out.getPath().startsWith(root.getPath() + File.separator)) {
						continue;
					}
					if (entry.isDirectory()) {
						out.mkdirs();
					} else {
						out.getParentFile().mkdirs();
						copy(zis, new FileOutputStream(out));
					}
				}
			} finally {
				zis.close();
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	/**
	 * 复制后关闭输出流（输入流由调用方关闭）
	 */
	static void copy(InputStream in, OutputStream out) throws java.io.IOException {
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			out.close();
		}
	}
}

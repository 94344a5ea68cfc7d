package com.telrelix.gamecenter.sdk.offline.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步下载一个文件（头像等小文件）到 dirPath + fileName；先写临时文件，完整后再改名
 */
public final class FileDownloader {

	private final String fileName;
	private final String url;
	private final String dirPath;

	public FileDownloader(String fileName, String url, String dirPath) {
		this.fileName = fileName;
		this.url = url;
		this.dirPath = dirPath;
	}

	public File download() throws Exception {
		File dir = new File(dirPath);
		dir.mkdirs();
		File target = new File(dir, fileName);
		File temp = new File(dir, fileName + ".tmp");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("download " + url + " failed: " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			try {
				FileUtil.copy(in, new FileOutputStream(temp));
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
		if (!temp.renameTo(target)) {
			temp.delete();
			throw new IOException("cannot save " + target);
		}
		Logger.debug("FileDownloader", "downloaded " + url + " -> " + target);
		return target;
	}
}

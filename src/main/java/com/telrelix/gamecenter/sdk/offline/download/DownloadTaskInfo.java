/*
 * Mutable state for one resumable download, shared by the downloader and its part threads: target
 * file, size, block per thread, and each thread's progress.
 */
package com.telrelix.gamecenter.sdk.offline.download;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载任务信息
 */
final class DownloadTaskInfo
{
	int id;
	String url;
	String fileName;
	String savePath;
	int threadNum;
	int fileSize;
	/**
	 * 每个线程负责的字节数
	 */
	int block;
	String md5;
	/**
	 * 线程 id（从 1 起）→ 已下载字节数
	 */
	ConcurrentHashMap<Integer, Integer> threadLengths;
	/**
	 * 全部线程已下载字节数之和
	 */
	int downloaded;
}

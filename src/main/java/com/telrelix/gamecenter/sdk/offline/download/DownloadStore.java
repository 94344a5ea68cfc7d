package com.telrelix.gamecenter.sdk.offline.download;

import java.util.Map;

/**
 * 下载记录存储：任务信息与各线程已下载长度，用于断点续传
 */
abstract class DownloadStore
{

	/**
	 * 查询 url 的下载记录，没有时返回 null
	 */
	public abstract DownloadTaskInfo queryDownload(String url);

	/**
	 * 新增下载记录，各线程长度置 0
	 */
	public abstract void insertDownload(DownloadTaskInfo info);

	/**
	 * 保存各线程（线程 id → 已下载字节数）的长度
	 */
	public abstract void saveThreadLengths(String url, Map<Integer, Integer> threadLengths);

	/**
	 * 删除 url 的下载记录
	 */
	public abstract void deleteDownload(String url);
}

/*
 * Downloads a file with several HTTP range requests at once and can resume after a failure. It
 * first checks for a stored record matching the URL, thread count and file, and starts a new
 * record if there is none. A new record needs a one-byte range probe for the total size and a
 * preallocated output file. Each Part thread then writes its own block at its offset and keeps the
 * shared per-thread length map current. download() joins all parts, saves the lengths, and then
 * either rethrows a part's error, keeping the record, or deletes the record and returns the file.
 * If the server gives no size, it falls back to one whole-file download.
 */
package com.telrelix.gamecenter.sdk.offline.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telrelix.gamecenter.sdk.offline.utils.FileDownloader;
import com.telrelix.gamecenter.sdk.offline.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 多线程断点续传下载：文件按线程分块，任务与各线程长度记在 DownloadStore 中，
 * 中断后再次下载从记录处继续，完成后删除记录
 */
public final class MultiThreadDownloader
{
	/**
	 * 已下载长度每增加这么多字节存一次
	 */
	private static final int SAVE_STEP = 256 * 1024;

	private final Context context;
	private final String url;
	private final String saveDir;
	private final String fileName;
	private final int threadNum;

	public MultiThreadDownloader(Context context, String url, String saveDir, String fileName, int threadNum)
	{
		this.context = context;
		this.url = url;
		this.saveDir = saveDir;
		this.fileName = fileName;
		// A thread count below 1 becomes 1, so the block size calculation never divides by zero.
		this.threadNum = threadNum < 1 ? 1 : threadNum;
	}

	/**
	 * 阻塞下载到 saveDir/fileName，返回该文件；失败抛出异常（记录保留，下次续传）
	 */
	public File download() throws Exception
	{
		File dir = new File(saveDir);
		dir.mkdirs();
		final File file = new File(dir, fileName);
		final DownloadStore store = DownloadStoreFactory.create(context);
		DownloadTaskInfo info = store.queryDownload(url);
		// A stored record is reused only if the thread count, file existence, file length, and
		// save location all still match. Otherwise it is deleted and the download starts again
		// from zero.
		if (info != null && (info.threadNum != threadNum || !file.exists() || file.length() != info.fileSize
				|| !file.equals(new File(info.savePath, info.fileName))))
		{
			store.deleteDownload(url);
			info = null;
		}
		if (info == null)
		{
			int fileSize = probeSize();
			if (fileSize <= 0)
			{
				// 服务器不支持分段或不给长度：整体下载，不续传
				return new FileDownloader(fileName, url, saveDir).download();
			}
			info = new DownloadTaskInfo();
			info.url = url;
			info.fileName = fileName;
			info.savePath = dir.getPath();
			info.threadNum = threadNum;
			info.fileSize = fileSize;
			// Rounds up so the blocks cover the whole file. For example, 1000 bytes over 3 threads
			// gives a block of 334, so the parts cover 0–333, 334–667 and 668–999, and the last
			// part is shorter.
			info.block = (fileSize + threadNum - 1) / threadNum;
			RandomAccessFile raf = new RandomAccessFile(file, "rw");
			// Preallocating the full size lets each part seek to its own offset and write out of
			// order. It also makes the length check on resume match.
			raf.setLength(fileSize);
			raf.close();
			store.insertDownload(info);
			info.threadLengths = new ConcurrentHashMap<Integer, Integer>();
			for (int i = 1; i <= threadNum; i++)
			{
				info.threadLengths.put(i, 0);
			}
		}
		Logger.debug("MultiThreadDownloader", "download " + url + " size=" + info.fileSize + " done=" + info.downloaded);
		// One Part per thread, with ids starting at 1 to match the keys of threadLengths.
		Part[] parts = new Part[threadNum];
		for (int i = 0; i < threadNum; i++)
		{
			parts[i] = new Part(info, store, file, i + 1);
			parts[i].start();
		}
		Exception error = null;
		// Joins every part even after one fails, so all progress is saved below. If several parts
		// fail, the exception from the highest failing id is thrown.
		for (Part part : parts)
		{
			part.join();
			if (part.error != null)
			{
				error = part.error;
			}
		}
		// Saved before any rethrow so the next call resumes each part from its last written byte.
		store.saveThreadLengths(url, info.threadLengths);
		if (error != null)
		{
			throw error;
		}
		// The record is removed only after every part has succeeded.
		store.deleteDownload(url);
		Logger.debug("MultiThreadDownloader", "finished " + file);
		return file;
	}

	/**
	 * 以 Range 0-0 请求取文件长度；服务器不支持分段时返回 -1
	 */
	private int probeSize() throws IOException
	{
		// A server that supports ranges answers 206 with a header such as "bytes 0-0/5000", and
		// the text after the slash, 5000, is the size. A 200 reply, a missing header, or a total
		// that is not a number such as "*" gives -1.
		HttpURLConnection conn = open(0, 0);
		try
		{
			String range = conn.getHeaderField("Content-Range");
			if (conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL && range != null && range.indexOf('/') >= 0)
			{
				return Integer.parseInt(range.substring(range.indexOf('/') + 1).trim());
			}
			return -1;
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
		finally
		{
			conn.disconnect();
		}
	}

	private HttpURLConnection open(int start, int end) throws IOException
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		// Range ends are inclusive, so bytes=0-0 asks for exactly one byte and a part passes its
		// last byte index.
		conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
		return conn;
	}

	/**
	 * 下载线程 id 负责的一块：[(id-1)*block, min(id*block, fileSize))
	 */
	private final class Part extends Thread
	{
		final DownloadTaskInfo info;
		final DownloadStore store;
		final File file;
		final int id;
		volatile Exception error;

		Part(DownloadTaskInfo info, DownloadStore store, File file, int id)
		{
			this.info = info;
			this.store = store;
			this.file = file;
			this.id = id;
		}

		@Override
		public void run()
		{
			// Resumes after the bytes this part already wrote. With a block of 334 and 100 bytes
			// saved, part 2 requests 434 to 667.
			Integer saved = info.threadLengths.get(id);
			int done = saved == null ? 0 : saved;
			int start = (id - 1) * info.block + done;
			int end = Math.min(id * info.block, info.fileSize) - 1;
			// A part with an empty range returns without error, for example when it is already
			// complete, or when a 2-byte file is split over 3 threads (block 1, part 3 start 2,
			// end 1).
			if (start > end)
			{
				return;
			}
			HttpURLConnection conn = null;
			RandomAccessFile raf = null;
			try
			{
				conn = open(start, end);
				// A 200 reply would send the file from byte 0, which would then be written at this
				// part's offset, so any status other than 206 fails the part.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL)
				{
					throw new IOException("range not served: " + conn.getResponseCode());
				}
				InputStream in = conn.getInputStream();
				raf = new RandomAccessFile(file, "rw");
				raf.seek(start);
				byte[] buf = new byte[8192];
				int n;
				int unsaved = 0;
				while ((n = in.read(buf)) != -1)
				{
					raf.write(buf, 0, n);
					done += n;
					unsaved += n;
					// The map is updated on every read so the final save in download() holds the
					// exact count even when the last SAVE_STEP was not reached.
					info.threadLengths.put(id, done);
					// Saves to the store every SAVE_STEP (256 KiB) bytes, which limits how much
					// progress a crash can lose.
					if (unsaved >= SAVE_STEP)
					{
						store.saveThreadLengths(url, info.threadLengths);
						unsaved = 0;
					}
				}
				in.close();
				// The stream ended before the range end, so the part fails but keeps its saved
				// length for the next attempt.
				if ((id - 1) * info.block + done <= end)
				{
					throw new IOException("part " + id + " ended early");
				}
			}
			catch (Exception e)
			{
				Logger.logException(e);
				error = e;
			}
			finally
			{
				try
				{
					if (raf != null)
						raf.close();
				}
				catch (IOException e)
				{
					Logger.logException(e);
				}
				if (conn != null)
					conn.disconnect();
			}
		}
	}

	/**
	 * 把 apk 交给系统安装器
	 */
	public static void installApk(Context context, File apk)
	{
		try
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			// NEW_TASK is required when the context is not an Activity; any failure to launch is
			// only logged, and the caller gets no signal.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		catch (Exception e)
		{
			Logger.logException(e);
		}
	}
}

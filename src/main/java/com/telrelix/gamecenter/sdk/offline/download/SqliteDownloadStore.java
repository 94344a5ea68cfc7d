/*
 * Persists download tasks and per-thread progress in SQLite through one DownloadDbHelper shared by
 * all instances. Every method locks on that helper, opens the database, works and closes it, so
 * calls from different threads run one at a time. insertDownload writes the task row and seeds a
 * zero-length row per thread, saveThreadLengths later upserts those lengths, queryDownload
 * rebuilds the task and sums thread lengths into downloaded, and deleteDownload removes both kinds
 * of row.
 */
package com.telrelix.gamecenter.sdk.offline.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telrelix.gamecenter.sdk.offline.utils.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sqlite实现下载存储
 */
final class SqliteDownloadStore extends DownloadStore
{

	/**
	 * Static, so the first constructor's context builds the helper and later instances reuse it;
	 * it is also the lock for every query and write.
	 */
	private static DownloadDbHelper dbHelper = null;
	private static final String[] downloadColumns = new String[] { "id",
			"file_name", "thread_num", "file_size", "save_path",
			"download_url", "block", "md5" };
	private static final String[] threadColumns = new String[] { "thread_id",
			"length", "download_url" };
	private Context context;

	public SqliteDownloadStore(Context context)
	{
		this.context = context;
		if (dbHelper == null)
			dbHelper = new DownloadDbHelper(this, this.context);
	}

	/**
	 * 加载下载线程信息
	 * 
	 * @param downloadUrl
	 */
	private static ConcurrentHashMap<Integer, Integer> loadThreadLengths(
			String downloadUrl)
	{
		// Maps thread_id to bytes saved by that thread; a URL with no thread rows yields an empty
		// map, not null.
		ConcurrentHashMap<Integer, Integer> data;
		synchronized (dbHelper)
		{
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			Cursor cursor = db.query(
					"t_threads_info",
					threadColumns,
					"download_url=?", new String[] { downloadUrl }, null, null,
					null);
			data = new ConcurrentHashMap<Integer, Integer>();
			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
					int threadId = cursor.getInt(cursor
							.getColumnIndex("thread_id"));
					int length = cursor.getInt(cursor
							.getColumnIndex("length"));
					data.put(threadId, length);
				}
				cursor.close();
			}
			db.close();
		}
		return data;
	}

	@Override
	public final DownloadTaskInfo queryDownload(String downloadUrl)
	{
		synchronized (dbHelper)
		{
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			Cursor cursor = db.query(
					"t_download_info", downloadColumns,
					"download_url=?", new String[] { downloadUrl }, null, null,
					null);
			// Only the first matching row is read, so further rows for the same URL are ignored.
			if (cursor != null && cursor.moveToNext())
			{
				DownloadTaskInfo info = new DownloadTaskInfo();
				info.id = cursor.getInt(cursor
						.getColumnIndex("id"));
				info.url = cursor.getString(cursor
						.getColumnIndex("download_url"));
				info.fileName = cursor
						.getString(cursor.getColumnIndex("file_name"));
				info.savePath = cursor
						.getString(cursor.getColumnIndex("save_path"));
				info.threadNum = cursor.getInt(cursor
						.getColumnIndex("thread_num"));
				info.fileSize = cursor.getInt(cursor
						.getColumnIndex("file_size"));
				info.block = cursor.getInt(cursor
						.getColumnIndex("block"));
				info.md5 = cursor
						.getString(cursor.getColumnIndex("md5"));
				cursor.close();
				// The database is closed before loadThreadLengths reopens it; that call re-enters
				// the lock this thread already holds.
				db.close();
				info.threadLengths = loadThreadLengths(info.url);
				int count = 0;
				if (info.threadLengths != null)
				{
					for (Map.Entry<Integer, Integer> entry : info.threadLengths
							.entrySet())
					{
						int len = entry.getValue();
						count += len;
					}
				}
				// Progress is the sum of all thread lengths, e.g. threads {1:100, 2:250, 3:0} give
				// downloaded 350.
				info.downloaded = count;
				return info;
			}
			if (cursor != null)
				cursor.close();
			db.close();
		}
		// Null means the URL has no stored task.
		return null;
	}

	@Override
	public final void insertDownload(DownloadTaskInfo info)
	{
		synchronized (dbHelper)
		{
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("file_size", Integer.valueOf(info.fileSize));
			values.put("file_name", info.fileName);
			values.put("save_path", info.savePath);
			values.put("thread_num", Integer.valueOf(info.threadNum));
			values.put("download_url", info.url);
			values.put("block", Integer.valueOf(info.block));
			values.put("md5", info.md5);
			db.insert("t_download_info", null,
					values);
			db.close();
			ConcurrentHashMap<Integer, Integer> threadMap = new ConcurrentHashMap<Integer, Integer>();
			// Thread ids start at 1, so threadNum 3 seeds ids 1, 2 and 3 at length 0; threadNum 0
			// or less seeds none.
			for (int i = 1; i <= info.threadNum; i++)
			{
				threadMap.put(Integer.valueOf(i), Integer.valueOf(0));
			}
			// Called while still holding the lock, so no other store call can see the task row
			// before its thread rows exist.
			saveThreadLengths(info.url, threadMap);
		}
	}

	@Override
	public final void saveThreadLengths(String downloadUrl,
			Map<Integer, Integer> threadMap)
	{
		synchronized (dbHelper)
		{
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			try
			{
				for (Map.Entry<Integer, Integer> entry : threadMap
						.entrySet())
				{
					ContentValues values = new ContentValues();
					values.put("length", entry.getValue());
					// Update first and insert only when no row matched, so a (url, thread_id) pair
					// already present is not duplicated.
					int updatedRows = db
							.update("t_threads_info",
									values,
									"download_url=? and thread_id=?",
									new String[] { downloadUrl,
											String.valueOf(entry.getKey()) });
					if (updatedRows <= 0)
					{
						// values already holds length; thread_id and download_url are added to
						// make a full row.
						values.put("thread_id",
								entry.getKey());
						values.put("length",
								entry.getValue());
						values.put("download_url", downloadUrl);
						db.insert("t_threads_info",
								null, values);
					}
				}
				db.setTransactionSuccessful();
			}
			catch (Exception e)
			{
				// The error is only logged: setTransactionSuccessful is skipped, so endTransaction
				// rolls back every length written in this call and the caller is not told.
				Logger.debug("debug",
						"database error " + e.toString());
			}
			finally
			{
				db.endTransaction();
			}
			db.close();
		}
	}

	@Override
	public final void deleteDownload(String downloadUrl)
	{
		synchronized (dbHelper)
		{
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// Task row and thread rows are deleted in two statements outside a transaction.
			db.delete("t_download_info",
					"download_url=?", new String[] { downloadUrl });
			db.delete("t_threads_info",
					"download_url=?", new String[] { downloadUrl });
			db.close();
		}
	}
}

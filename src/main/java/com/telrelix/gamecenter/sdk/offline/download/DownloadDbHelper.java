/*
 * Creates and upgrades the SQLite file holding download records: one t_download_info row per task
 * and one t_threads_info row per worker thread, linked by download_url.
 */
package com.telrelix.gamecenter.sdk.offline.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库
 */
final class DownloadDbHelper extends SQLiteOpenHelper
{
	final SqliteDownloadStore store;
	
	public DownloadDbHelper(SqliteDownloadStore downloadStore, Context context)
	{
		// Version 1; raising it runs onUpgrade, which drops both tables and so discards any saved
		// download progress.
		super(context, "down_record.db", null, 1);
		this.store = downloadStore;
	}

	@Override
	public final void onCreate(SQLiteDatabase sqliteDatabase)
	{
		sqliteDatabase.execSQL("create table t_download_info(id INTEGER PRIMARY KEY autoincrement," +
				"file_name varchar(100)," +
				"thread_num INTEGER," +
				"file_size INTEGER," +
				"block INTEGER," +
				"save_path varchar(100)," +
				"download_url varchar(256)," +
				"md5 varchar(256))");
		// No key on this table: SqliteDownloadStore finds a thread's row by download_url plus
		// thread_id.
		sqliteDatabase.execSQL("create table t_threads_info(thread_id INTEGER,length INTEGER,download_url VARCHAR(256))");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase sqliteDatabase, int oldVersion, int newVersion)
	{
		sqliteDatabase.execSQL("drop table if exists t_threads_info");
		sqliteDatabase.execSQL("drop table if exists t_download_info");
		onCreate(sqliteDatabase);
	}
}

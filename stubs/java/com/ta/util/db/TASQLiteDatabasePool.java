/*
 * A small stand-in for ThinkAndroid's TASQLiteDatabasePool: the pool that
 * TAApplication.getSQLiteDatabasePool() returns. It opens one SQLite file for the app and hands
 * out ORM handles (TASQLiteDatabase) over it.
 */
package com.ta.util.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.LinkedList;

public class TASQLiteDatabasePool
{
	public static final String DATABASE_NAME = "ta_database.db";
	private final Context context;
	private SQLiteDatabase database;
	private final LinkedList<TASQLiteDatabase> freeHandles = new LinkedList<TASQLiteDatabase>();

	public TASQLiteDatabasePool(Context context)
	{
		this.context = context;
	}

	/**
	 * Takes a free handle, or makes a new one. All handles share the one open connection.
	 */
	public synchronized TASQLiteDatabase getSQLiteDatabase()
	{
		if (database == null || !database.isOpen())
			database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
		if (!freeHandles.isEmpty())
			return freeHandles.removeFirst();
		return new TASQLiteDatabase(database);
	}

	/**
	 * Gives a handle back for the next getSQLiteDatabase().
	 */
	public synchronized void releaseSQLiteDatabase(TASQLiteDatabase handle)
	{
		if (handle != null && !freeHandles.contains(handle))
			freeHandles.add(handle);
	}
}

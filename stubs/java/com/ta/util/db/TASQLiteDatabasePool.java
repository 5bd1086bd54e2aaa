/*
 * A small stand-in for ThinkAndroid's TASQLiteDatabasePool: the pool that TAApplication.getSQLiteDatabasePool() returns.
 * It opens one SQLite file for the app and hands out ORM handles (com.ta.util.db.b_2) over it.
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
	private final LinkedList<b_2> freeHandles = new LinkedList<b_2>();

	public TASQLiteDatabasePool(Context context)
	{
		this.context = context;
	}

	/**
	 * Takes a free handle, or makes a new one. All handles share the one open connection.
	 */
	public synchronized b_2 b()
	{
		if (database == null || !database.isOpen())
			database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
		if (!freeHandles.isEmpty())
			return freeHandles.removeFirst();
		return new b_2(database);
	}

	/**
	 * Gives a handle back for the next b().
	 */
	public synchronized void a(b_2 handle)
	{
		if (handle != null && !freeHandles.contains(handle))
			freeHandles.add(handle);
	}
}

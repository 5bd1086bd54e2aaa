package com.renrenor.week.self;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The device's media store, as far as the photo picker asks it: an images table (_data, mime_type,
 * date_modified) that a test fills with the pictures it puts on the storage.
 */
public class DeviceMediaStore extends ContentProvider {

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		// SQLiteDatabase.create(null) gives an in-memory database, so each provider instance
		// starts with an empty images table and nothing is kept after it closes.
		db = SQLiteDatabase.create(null);
		db.execSQL("create table images (_id integer primary key, _data text, mime_type text, date_modified integer)");
		return true;
	}

	@Override
	public void shutdown() {
		db.close();
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// A failed insert returns row id -1, and the returned uri then ends in -1 rather than
		// throwing.
		return ContentUris.withAppendedId(uri, db.insert("images", null, values));
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete("images", selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}

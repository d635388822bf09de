/*
 * Keeps one age per user id in a local SQLite table. getUserAge reads it and setUserAge writes it.
 * Because uid is the primary key and inserts replace on conflict, a second set for the same id
 * overwrites the first.
 */
package com.beldelin.platform.android.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The players' ages that purchases in Japan ask for, kept per user id.
 */
public class BeldelinUserDBHelper extends SQLiteOpenHelper {

	public BeldelinUserDBHelper(Context context) {
		// The schema is at version 1, and onUpgrade is empty, so raising this number would leave
		// an existing table unchanged.
		super(context, "beldelin_user.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE user_age (uid TEXT PRIMARY KEY, age INTEGER NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The age kept for the user, or -1 when none is. */
	public int getUserAge(String uid) {
		Cursor cursor = getReadableDatabase().rawQuery("SELECT age FROM user_age WHERE uid = ?", new String[] { uid });
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : -1;
		} finally {
			// Closing in finally releases the cursor even when the read throws.
			cursor.close();
		}
	}

	public void setUserAge(String uid, int age) {
		ContentValues values = new ContentValues();
		values.put("uid", uid);
		values.put("age", age);
		getWritableDatabase().insertWithOnConflict("user_age", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}
}

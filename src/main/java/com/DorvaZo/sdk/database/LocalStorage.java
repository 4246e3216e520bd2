package com.DorvaZo.sdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * A key/value table in the app's SQLite database; the database is open only while an operation runs.
 */
public class LocalStorage {
	private static final String DATABASE_NAME = "local_storage.db";

	private Context mContext;
	private String mTable;

	/** Creates the table of that name when it is missing. */
	public void init(Context context, String table) {
		// The application context is kept, not the caller's. init must run before removeItem.
		mContext = context.getApplicationContext();
		// Quoted as an SQL identifier with inner quotes doubled: a"b becomes "a""b".
		mTable = "\"" + table.replace("\"", "\"\"") + "\"";
		SQLiteDatabase db = open();
		try {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + mTable + " (key TEXT PRIMARY KEY, value TEXT)");
		} finally {
			db.close();
		}
	}

	public void removeItem(String key) {
		SQLiteDatabase db = open();
		try {
			// The key is bound as an argument, not pasted into the SQL.
			db.delete(mTable, "key = ?", new String[] { key });
		} finally {
			db.close();
		}
	}

	private SQLiteDatabase open() {
		return mContext.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
	}
}

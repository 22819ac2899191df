/*
 * SQLite store, at schema version 1, of statistics uploads that failed; each row keeps the target
 * url and the form-encoded param. PDCommon.send inserts a row when its POST fails, getAllData
 * reads the rows oldest first, and PDSendUtil deletes a row by id once the server accepts it.
 */
package com.jaldavex.play800data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * 未发出的统计数据缓存
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "play800data.db";
	private static final String TABLE = "cache";
	// 缓存上限（条）
	private static final int MAX_ROWS = 100;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The column order id, url, param is what the cursor indices 0, 1 and 2 in getAllData rely
		// on.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, param TEXT)");
	}

	/**
	 * The helper is created at version 1, so this runs only if that number is raised, and then it
	 * changes nothing.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void insertData(String url, String param) {
		ContentValues values = new ContentValues();
		values.put("url", url);
		values.put("param", param);
		// No row limit is applied here; isOverMax only reports the count.
		getWritableDatabase().insert(TABLE, null, values);
	}

	public void deleteData(int id) {
		// An id that does not exist deletes nothing and raises no error.
		getWritableDatabase().delete(TABLE, "id = ?", new String[] { String.valueOf(id) });
	}

	public int numberOfRows() {
		return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE);
	}

	public boolean isOverMax() {
		// True from 101 rows on, because the test is strictly greater than MAX_ROWS.
		return numberOfRows() > MAX_ROWS;
	}

	public void deleteTable() {
		// Removes every row but keeps the table, and AUTOINCREMENT goes on numbering ids past the
		// highest one ever used.
		getWritableDatabase().delete(TABLE, null, null);
	}

	public ArrayList<PDParamModel> getAllData() {
		ArrayList<PDParamModel> list = new ArrayList<PDParamModel>();
		Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "id");
		try {
			while (cursor.moveToNext()) {
				list.add(new PDParamModel(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}

/*
 * Keeps every record as a row of a single table and answers queries by key, by day or by exact
 * match, mapping rows to HealthRecord through one query helper. Days and times are stored as
 * fixed-width text, so the ORDER BY and range clauses compare them as text and still follow time
 * order.
 */
package com.norvelor.HealthCheck.healthdata;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norvelor.DataRecorder.units.HealthRecord;

import java.util.ArrayList;

/**
 * The SQLite store of health records: one row per record (tag, day "yyyy-MM-dd",
 * time "yyyy-MM-dd HH-mm-ss", value, extra); a key may have several records on one day.
 */
public class HealthDataHelper extends SQLiteOpenHelper {

	private static final String TABLE = "record";

	public HealthDataHelper(Context ctx) {
		// Database file and schema version 1; onCreate runs only when the file does not exist yet.
		super(ctx, "health_data.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " tag TEXT, day TEXT, time TEXT, value TEXT, extra TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	void insert(String key, String day, String time, String value, String extra) {
		ContentValues cv = new ContentValues();
		cv.put("tag", key);
		cv.put("day", day);
		cv.put("time", time);
		cv.put("value", value);
		cv.put("extra", extra);
		getWritableDatabase().insert(TABLE, null, cv);
	}

	/** Keeps a single record of the key for the day: this one. */
	void replaceDay(String key, String day, String time, String value) {
		// Delete, then insert: afterwards the day has exactly one row for the key, with an empty
		// extra.
		getWritableDatabase().delete(TABLE, "tag = ? AND day = ?", new String[]{key, day});
		insert(key, day, time, value, "");
	}

	/** Replaces the value of the key's record, or deletes the record when value is null. */
	public void replaceRecord(String key, HealthRecord record, String value) {
		// Every row matching key, time and old value is changed, so exact duplicates are updated
		// or deleted together.
		String where = "tag = ? AND time = ? AND value = ?";
		String[] args = {key, record.getTime(), record.getValue()};
		if (value == null) {
			getWritableDatabase().delete(TABLE, where, args);
		} else {
			ContentValues cv = new ContentValues();
			cv.put("value", value);
			getWritableDatabase().update(TABLE, cv, where, args);
		}
	}

	boolean exists(String key, String time, String value) {
		// Used by restoreData2Local to skip a record already stored with the same key, time and
		// value.
		return !query("tag = ? AND time = ? AND value = ?", new String[]{key, time, value}, "_id").isEmpty();
	}

	private ArrayList<HealthRecord> query(String where, String[] args, String order) {
		ArrayList<HealthRecord> list = new ArrayList<HealthRecord>();
		Cursor c = getReadableDatabase().query(TABLE, new String[]{"tag", "day", "time", "value"},
				where, args, null, null, order);
		while (c.moveToNext()) {
			// Columns are read in the order of the projection above: tag, day, time, value.
			list.add(new HealthRecord(c.getString(0), c.getString(1), c.getString(2), c.getString(3)));
		}
		c.close();
		return list;
	}

	/**
	 * The day's latest record of the key, or an empty record (value "") when there is none.
	 */
	public HealthRecord getTijianItemByDay(String day, String key) {
		// Latest time first; among rows with the same time, the one inserted last wins.
		ArrayList<HealthRecord> list = query("tag = ? AND day = ?", new String[]{key, day}, "time DESC, _id DESC");
		return list.isEmpty() ? new HealthRecord() : list.get(0);
	}

	/** All records of the key, oldest first (by day, then time). */
	public ArrayList<HealthRecord> getTijianItemAll(String key) {
		return query("tag = ?", new String[]{key}, "day, time, _id");
	}

	/** The records of the key on one day, in time order. */
	public ArrayList<HealthRecord> getTijianItemAllByDate(String key, String day) {
		return query("tag = ? AND day = ?", new String[]{key, day}, "time, _id");
	}

	/** The records of the key from the start day on, newest first. */
	public ArrayList<HealthRecord> getTijianItemAllFromDate(String key, String startDay) {
		// day >= ? compares text, which follows day order for yyyy-MM-dd.
		return query("tag = ? AND day >= ?", new String[]{key, startDay}, "day DESC, time DESC, _id DESC");
	}
}

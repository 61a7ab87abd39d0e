package frame.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.db.DatabaseHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

public class DatabaseManager {
	private static final String DB_NAME = StringDecoder.decode("");
	private static SQLiteDatabase database;

	// 获得SQLiteOpenHelper
	public static SQLiteOpenHelper createHelper() {
		return new DatabaseHelper(MyApplication.getInstance2(), DB_NAME, null,
		        1);
	}

	/**
	 * Returns the shared database, opening it again if it is not open.
	 */
	public static SQLiteDatabase getDatabase() {
		if (database != null && database.isOpen()) {
			return database;
		}

		try {
			database = createHelper().getWritableDatabase();
		} catch (SQLiteException e) {
			// Fall back to a read-only database when it can't be opened for writing
			database = createHelper().getReadableDatabase();
		}
		return database;
	}

	public static void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}
}

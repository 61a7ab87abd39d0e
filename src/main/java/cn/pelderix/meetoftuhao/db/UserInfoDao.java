/*
 * Stores chat user records (id, name, portrait URI) in one table through the database that
 * DatabaseManager provides. saveUserInfo checks isUserExists and then either updates the matching
 * row or inserts a new one. getUserInfo reads a row back into a UserInfo. Every query closes its
 * cursor on both the found and the not-found path.
 */
package cn.pelderix.meetoftuhao.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.database.DatabaseManager;
import frame.util.Logger;

import io.rong.imlib.model.UserInfo;

public class UserInfoDao  extends DatabaseManager{
	public static final String TABLE_NAME = StringDecoder.decode("");
	public static final String COLUMN_USER_ID = StringDecoder.decode("");
	public static final String COLUMN_NAME = StringDecoder.decode("");
	public static final String COLUMN_PORTRAIT = StringDecoder.decode("");
	public static final String COLUMN_KEY = StringDecoder.decode("");
	
	/**
	 * Returns the insert row id, which is -1 when the insert fails, or the updated row count when
	 * the user already exists.
	 */
	public static long saveUserInfo(UserInfo user) {
		if (isUserExists(user)) {
			Logger.log(StringDecoder.decode(""),StringDecoder.decode(""));
			return updateUserInfo(user);
		}
		Logger.log(StringDecoder.decode(""),StringDecoder.decode(""));
		ContentValues values = new ContentValues();
		values.put(COLUMN_USER_ID, user.getUserId());
		values.put(COLUMN_NAME, user.getName());
		// getPortraitUri() must be non-null, or toString throws. Uri.decode undoes
		// percent-escapes, e.g. "a%20b" becomes "a b", and getUserInfo turns the text back with
		// Uri.parse.
		values.put(COLUMN_PORTRAIT, Uri.decode(user.getPortraitUri().toString()));
		return getDatabase().insert(TABLE_NAME, null, values);
	}
	
	public static long updateUserInfo(UserInfo user) {
		// Checks existence again, so a direct call for an unknown user writes nothing and returns
		// -1.
		if (isUserExists(user)) {
			ContentValues values = new ContentValues();
			values.put(COLUMN_USER_ID, user.getUserId());
			values.put(COLUMN_NAME, user.getName());
			values.put(COLUMN_PORTRAIT, Uri.decode(user.getPortraitUri().toString()));
			// Binds the id as a selection argument and returns the number of rows changed.
			return getDatabase().update(TABLE_NAME, values, COLUMN_USER_ID + " = ?", new String[] { user.getUserId() });
		}
		return -1;
	}

	public static UserInfo getUserInfo(String userId){
		UserInfo userInfo = null;
		Cursor cursor =  getDatabase().query(TABLE_NAME, new String[]{COLUMN_USER_ID, COLUMN_NAME, COLUMN_PORTRAIT},
				StringDecoder.decode(""), new String[]{userId}, null, null, null);
		// moveToFirst is false on an empty cursor, so a missing user leaves userInfo null and null
		// is returned.
		if (cursor.getCount() != 0 && cursor.moveToFirst()) {
			cursor.moveToFirst();
			String name  = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
			String portrait  = cursor.getString(cursor.getColumnIndex(COLUMN_PORTRAIT));
			
			userInfo = new UserInfo(userId, name, Uri.parse(portrait));

			closeCursor(cursor);
		} else {
			closeCursor(cursor);
		}
		return userInfo;
	}
	
	public static boolean isUserExists(UserInfo user) {

		Cursor cursor = getDatabase().query(TABLE_NAME, new String[] { StringDecoder.decode("") }, StringDecoder.decode(""),
				new String[] {user.getUserId()}, null, null, null);
		if (cursor.getCount() != 0 && cursor.moveToFirst()) {
			// The user counts as existing only when the first column of the first row reads as an
			// int above zero.
			boolean exist = (cursor.moveToPosition(0) && cursor.getInt(0) > 0);
			closeCursor(cursor);
			return exist;
		}
		closeCursor(cursor);
		return false;
	}	
}

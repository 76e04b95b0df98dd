/*
 * Stores favorite items as uuid rows in the myfavor table of the database opened through MySql at
 * version 1. Adding first checks membership, so repeated adds leave one row per uuid, and
 * cancelling deletes every row with that uuid.
 */
package com.hzy.wjh.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hzy.wjh.bean.Plist;

import java.util.ArrayList;
import java.util.List;

public class DBmanager {
	private static String TABLENAME = "myfavor";

	public static void add2Favor(Context context, Plist plist) { // 收藏
		// When the uuid is already stored, nothing is inserted.
		if(!(isFavor(context, plist.getUuid()))){
		MySql mySql = new MySql(context, 1);
		SQLiteDatabase mdb = mySql.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("uuid", plist.getUuid());
		mdb.insert("myfavor", null, values);
		}
		
	}

	public static boolean isFavor(Context context, String uuid) {
		boolean result = false;
		MySql mySql = new MySql(context, 1);
		SQLiteDatabase mdb = mySql.getReadableDatabase();
		List<String> list = new ArrayList<String>();
		String sql = "SELECT uuid"
				+ " FROM " + TABLENAME
				+ " WHERE uuid=?";
		Cursor result1 = mdb.rawQuery(sql, new String[]{uuid});// 按uuid查询收藏
		// On an empty result the cursor is already after the last row, so the loop never runs and
		// false is returned.
		result1.moveToFirst();
		// resolve result
		while (!result1.isAfterLast()) {
			String value = result1.getString(0);
			list.add(value);
			result1.moveToNext();
		}
		result1.close();
		if (list != null && list.size() > 0) {
			result = true;
		}
		return result;
	}

	public static void cancleFavor(Context context, Plist plist) {
		MySql mySql = new MySql(context, 1);
		SQLiteDatabase mdb = mySql.getWritableDatabase();
		
		// Deletes every matching row; an unknown uuid deletes nothing.
		mdb.delete("myfavor", "uuid=?", new String[]{
				plist.getUuid()});
		
	}
}

/*
 * Opens favor.db at the version the caller passes and creates the myfavor table when the file is
 * first made.
 */
package com.hzy.wjh.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySql extends SQLiteOpenHelper {

	public MySql(Context context, int version) {
		super(context, "favor.db", null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE "
				+ "myfavor"
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, uuid TEXT"
				+ ")";
		// uuid has no UNIQUE constraint, so the table itself accepts duplicate uuids.
		db.execSQL(sql);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}

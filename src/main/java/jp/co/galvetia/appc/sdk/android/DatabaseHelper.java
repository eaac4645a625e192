/*
 * Opens the SQLite file "appc.db" at version 1. On first creation it makes appc_regist_cpi,
 * holding a package name and a time, and appc_regist_xml, holding a mode, a time and optional text
 * data; each has an autoincrement id.
 */
package jp.co.galvetia.appc.sdk.android;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {  
		super(context, "appc.db", null, 1);  
	}  

	@Override  
	public void onCreate(SQLiteDatabase db) {  
		db.execSQL("create table IF NOT EXISTS appc_regist_cpi( id integer primary key autoincrement, "
				+ "package varchar(255) not null, "
				+ "nowtime long  not null "
				+ ");");
		
		db.execSQL("create table  IF NOT EXISTS  appc_regist_xml( id integer primary key autoincrement, "
				+ "mode varchar(255) not null, "
				+ "nowtime long  not null , "
				+ "data text    "
				+ ") ");
	}  

	/**
	 * Empty, so raising the version passed to super leaves existing tables unchanged.
	 */
	@Override  
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {  
	}  
}

/*
 * Opens the cache database whose name and version come from Variable. When the file is first
 * created it runs the four CREATE statements from Variable for the menu, article list, carousel
 * and video tables. Each DAO here makes its own helper instance for the same database file.
 */
package com.torrara.cc.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torrara.cc.util.constants.Variable;

/**
 * 缓存数据库：频道菜单、文章列表、轮播、视频列表四张表
 */
public class DBOpenHelper extends SQLiteOpenHelper {

	public DBOpenHelper(Context context) {
		super(context, Variable.DB_NAME, null, Variable.DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(Variable.TABLEMENUSQL);
		db.execSQL(Variable.TABLEHEADLINESSQL);
		db.execSQL(Variable.TABLETOPSQL);
		db.execSQL(Variable.TABLESCREENSQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 只有版本 1，没有要升级的表
	}
}

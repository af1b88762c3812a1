/*
 * Caches the channel menu as rows of the menu table, mapping each TableObj field to a column named
 * in Variable. Reading returns a TableEntity with only obj filled, in id order. Writing appends
 * every TableObj inside one transaction, so replacing the menu requires deleteAllTableMenu first.
 */
package com.torrara.cc.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torrara.cc.entity.jsonentity.TableEntity;
import com.torrara.cc.entity.jsonentity.TableObj;
import com.torrara.cc.util.constants.Variable;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道菜单缓存
 */
public class TableMenudb {

	private DBOpenHelper helper;

	public TableMenudb(Context context) {
		helper = new DBOpenHelper(context);
	}

	/** 读出缓存的菜单，没有缓存时 obj 为空列表 */
	public TableEntity getAllTableMenu() {
		List<TableObj> list = new ArrayList<TableObj>();
		// No selection is given, so every cached row is returned, sorted by the id column.
		Cursor c = helper.getReadableDatabase().query(Variable.T_TABLE_MENU, null, null, null, null, null, "id");
		while (c.moveToNext()) {
			TableObj t = new TableObj();
			t.setDisorder(c.getString(c.getColumnIndex(Variable.T_TABLE_DISORDER)));
			t.setFun(c.getString(c.getColumnIndex(Variable.T_TABLE_FUN)));
			t.setId(c.getString(c.getColumnIndex(Variable.T_TABLE_ID)));
			t.setIsdel(c.getString(c.getColumnIndex(Variable.T_TABLE_ISDEL)));
			t.setLv(c.getString(c.getColumnIndex(Variable.T_TABLE_LV)));
			t.setName(c.getString(c.getColumnIndex(Variable.T_TABLE_NAME)));
			t.setPid(c.getString(c.getColumnIndex(Variable.T_TABLE_PID)));
			t.setStyle(c.getString(c.getColumnIndex(Variable.T_TABLE_STYLE)));
			t.setPc_id(c.getString(c.getColumnIndex(Variable.T_TABLE_PC_ID)));
			t.setPc_name(c.getString(c.getColumnIndex(Variable.T_TABLE_PC_NAME)));
			t.setPc_pid(c.getString(c.getColumnIndex(Variable.T_TABLE_PC_PID)));
			list.add(t);
		}
		c.close();
		// A fresh entity with only obj set; any other fields of TableEntity keep their defaults.
		TableEntity entity = new TableEntity();
		entity.setObj(list);
		return entity;
	}

	public void deleteAllTableMenu() {
		// The null where clause deletes every row in the menu table.
		helper.getWritableDatabase().delete(Variable.T_TABLE_MENU, null, null);
	}

	public void insertTableMenu(TableEntity entity) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// The whole menu is written in one transaction, so an exception in the loop leaves none of
		// the new rows behind.
		db.beginTransaction();
		try {
			// getObj() must be non-null. Each TableObj becomes one row, and nothing here checks
			// for ids already stored.
			for (TableObj t : entity.getObj()) {
				ContentValues v = new ContentValues();
				v.put(Variable.T_TABLE_DISORDER, t.getDisorder());
				v.put(Variable.T_TABLE_FUN, t.getFun());
				v.put(Variable.T_TABLE_ID, t.getId());
				v.put(Variable.T_TABLE_ISDEL, t.getIsdel());
				v.put(Variable.T_TABLE_LV, t.getLv());
				v.put(Variable.T_TABLE_NAME, t.getName());
				v.put(Variable.T_TABLE_PID, t.getPid());
				v.put(Variable.T_TABLE_STYLE, t.getStyle());
				v.put(Variable.T_TABLE_PC_ID, t.getPc_id());
				v.put(Variable.T_TABLE_PC_NAME, t.getPc_name());
				v.put(Variable.T_TABLE_PC_PID, t.getPc_pid());
				db.insert(Variable.T_TABLE_MENU, null, v);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}

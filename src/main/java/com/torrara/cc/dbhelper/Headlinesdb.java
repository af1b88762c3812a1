/*
 * Caches article lists in the headlines table, keyed by the triple of fun, style and requested
 * column id. The requested id goes in its own search column, so each item's own columnid is kept
 * apart from it. A refresh is deleteAllHeadline followed by insertHeadline with the same key;
 * insert alone appends, so repeating it duplicates rows. Reads rebuild HeadlinesListInfo objects
 * from the stored columns, sorted by id.
 */
package com.torrara.cc.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torrara.cc.entity.jsonentity.HeadlinesEntity;
import com.torrara.cc.entity.jsonentity.HeadlinesListInfo;
import com.torrara.cc.util.constants.Variable;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章列表缓存，按 fun、style、栏目 id 分开存放
 */
public class Headlinesdb {

	/**
	 * All three selection arguments must be non-null: Android binds them as strings and throws
	 * IllegalArgumentException on a null.
	 */
	private static final String WHERE = Variable.T_TABLE_LIST_FUN + "=? and " + Variable.T_TABLE_LIST_STYLE
			+ "=? and " + Variable.T_TABLE_LIST_SEARCH_COLUMNID + "=?";

	private DBOpenHelper helper;

	public Headlinesdb(Context context) {
		helper = new DBOpenHelper(context);
	}

	public List<HeadlinesListInfo> getLinesEntity(String fun, String style, String columnid) {
		List<HeadlinesListInfo> list = new ArrayList<HeadlinesListInfo>();
		Cursor c = helper.getReadableDatabase().query(Variable.T_TABLE_HEADLINES, null, WHERE,
				new String[] { fun, style, columnid }, null, null, "id");
		while (c.moveToNext()) {
			HeadlinesListInfo info = new HeadlinesListInfo();
			// Only the fields stored by insertHeadline are restored; every other HeadlinesListInfo
			// field keeps its default value.
			info.setColumnid(c.getString(c.getColumnIndex(Variable.T_TABLE_LIST_COLUMNID)));
			info.setCtime(c.getString(c.getColumnIndex(Variable.T_TABLE_LIST_CTIME)));
			info.setId(c.getString(c.getColumnIndex(Variable.T_TABLE_LIST_ID)));
			info.setIsClick(c.getString(c.getColumnIndex(Variable.T_TABLE_LIST_ISCLICK)));
			info.setIsHot(c.getString(c.getColumnIndex(Variable.T_TABLE_LIST_ISHOT)));
			info.setIsTj(c.getString(c.getColumnIndex(Variable.T_TABLE_LIST_ISTJ)));
			info.setIscollect(c.getString(c.getColumnIndex(Variable.T_TABLE_LIST_ISCOLLECT)));
			info.setSmallpic(c.getString(c.getColumnIndex(Variable.T_TABLE_LIST_SMALLPIC)));
			info.setSummary(c.getString(c.getColumnIndex(Variable.T_TABLE_LIST_SUMMARY)));
			info.setTitle(c.getString(c.getColumnIndex(Variable.T_TABLE_LIST_TITLE)));
			list.add(info);
		}
		c.close();
		return list;
	}

	public void deleteAllHeadline(String fun, String style, String columnid) {
		// Removes only the rows for this key, leaving other columns' caches intact.
		helper.getWritableDatabase().delete(Variable.T_TABLE_HEADLINES, WHERE, new String[] { fun, style, columnid });
	}

	public void insertHeadline(HeadlinesEntity entity, String fun, String style, String columnid) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// One transaction covers the whole list. If the loop throws, endTransaction runs without
		// setTransactionSuccessful, and none of the rows are kept.
		db.beginTransaction();
		try {
			// getObj() and its list must be non-null; an empty list commits no rows.
			for (HeadlinesListInfo info : entity.getObj().getList()) {
				ContentValues v = new ContentValues();
				v.put(Variable.T_TABLE_LIST_FUN, fun);
				v.put(Variable.T_TABLE_LIST_STYLE, style);
				// The requested column id goes in the search column used by WHERE, separate from
				// the item's own columnid on the next line, so lookups match the request even when
				// the items name other columns.
				v.put(Variable.T_TABLE_LIST_SEARCH_COLUMNID, columnid);
				v.put(Variable.T_TABLE_LIST_COLUMNID, info.getColumnid());
				v.put(Variable.T_TABLE_LIST_CTIME, info.getCtime());
				v.put(Variable.T_TABLE_LIST_ID, info.getId());
				v.put(Variable.T_TABLE_LIST_ISCLICK, info.getIsClick());
				v.put(Variable.T_TABLE_LIST_ISHOT, info.getIsHot());
				v.put(Variable.T_TABLE_LIST_ISTJ, info.getIsTj());
				v.put(Variable.T_TABLE_LIST_ISCOLLECT, info.getIscollect());
				v.put(Variable.T_TABLE_LIST_SMALLPIC, info.getSmallpic());
				v.put(Variable.T_TABLE_LIST_SUMMARY, info.getSummary());
				v.put(Variable.T_TABLE_LIST_TITLE, info.getTitle());
				db.insert(Variable.T_TABLE_HEADLINES, null, v);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}

/*
 * Caches carousel entries in one local table, keeping each channel's rows apart by the triple fun,
 * style and requested column id. insertTop writes all top items of a parsed HeadlinesEntity,
 * getTop rebuilds them as HeadlinesTopInfo objects, and deleteTop removes the rows of one triple.
 * insertTop only appends, so replacing a channel's cache means calling deleteTop with the same
 * triple first; otherwise getTop returns the old and new rows together.
 */
package com.torrara.cc.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torrara.cc.entity.jsonentity.HeadlinesEntity;
import com.torrara.cc.entity.jsonentity.HeadlinesTopInfo;
import com.torrara.cc.util.constants.Variable;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图缓存，按 fun、style、栏目 id 分开存放
 */
public class Topdb {

	/**
	 * The placeholders bind fun, style and the requested column id in that order, so every
	 * selection array in this class must follow the same order. The third column is the lookup
	 * key, separate from the item's own columnid.
	 */
	private static final String WHERE = Variable.T_TABLE_TOP_FUN + "=? and " + Variable.T_TABLE_TOP_STYLE
			+ "=? and " + Variable.T_TABLE_TOP_SEARCH_COLUMNID + "=?";

	private DBOpenHelper helper;

	public Topdb(Context context) {
		helper = new DBOpenHelper(context);
	}

	/**
	 * Returns an empty list, never null, when no row matches. Rows come back sorted by the id
	 * column, and the three key columns are not copied into the result.
	 */
	public List<HeadlinesTopInfo> getTop(String fun, String style, String columnid) {
		List<HeadlinesTopInfo> list = new ArrayList<HeadlinesTopInfo>();
		Cursor c = helper.getReadableDatabase().query(Variable.T_TABLE_TOP, null, WHERE,
				new String[] { fun, style, columnid }, null, null, "id");
		while (c.moveToNext()) {
			HeadlinesTopInfo info = new HeadlinesTopInfo();
			info.setColumnid(c.getString(c.getColumnIndex(Variable.T_TABLE_TOP_COLUMNID)));
			info.setId(c.getString(c.getColumnIndex(Variable.T_TABLE_TOP_ID)));
			info.setIsClick(c.getString(c.getColumnIndex(Variable.T_TABLE_TOP_ISCLICK)));
			info.setIsHot(c.getString(c.getColumnIndex(Variable.T_TABLE_TOP_ISHOT)));
			info.setIsTj(c.getString(c.getColumnIndex(Variable.T_TABLE_TOP_ISTJ)));
			info.setIscollect(c.getString(c.getColumnIndex(Variable.T_TABLE_TOP_ISCOLLECT)));
			info.setOriginalpic(c.getString(c.getColumnIndex(Variable.T_TABLE_TOP_ORIGINALPIC)));
			info.setTitle(c.getString(c.getColumnIndex(Variable.T_TABLE_TOP_TITLE)));
			list.add(info);
		}
		c.close();
		return list;
	}

	public void deleteTop(String fun, String style, String columnid) {
		helper.getWritableDatabase().delete(Variable.T_TABLE_TOP, WHERE, new String[] { fun, style, columnid });
	}

	public void insertTop(HeadlinesEntity entity, String fun, String style, String columnid) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// All inserts commit together: if one throws, endTransaction runs without
		// setTransactionSuccessful and every row of this batch is rolled back.
		db.beginTransaction();
		try {
			// Requires entity.getObj() and its top list to be non-null; an empty top list commits
			// an empty transaction.
			for (HeadlinesTopInfo info : entity.getObj().getTop()) {
				ContentValues v = new ContentValues();
				v.put(Variable.T_TABLE_TOP_FUN, fun);
				v.put(Variable.T_TABLE_TOP_STYLE, style);
				v.put(Variable.T_TABLE_TOP_SEARCH_COLUMNID, columnid);
				v.put(Variable.T_TABLE_TOP_COLUMNID, info.getColumnid());
				v.put(Variable.T_TABLE_TOP_ID, info.getId());
				v.put(Variable.T_TABLE_TOP_ISCLICK, info.getIsClick());
				v.put(Variable.T_TABLE_TOP_ISHOT, info.getIsHot());
				v.put(Variable.T_TABLE_TOP_ISTJ, info.getIsTj());
				v.put(Variable.T_TABLE_TOP_ISCOLLECT, info.getIscollect());
				v.put(Variable.T_TABLE_TOP_ORIGINALPIC, info.getOriginalpic());
				v.put(Variable.T_TABLE_TOP_TITLE, info.getTitle());
				db.insert(Variable.T_TABLE_TOP, null, v);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}

/*
 * Fetches answers from StubServer, stores them with the menu, headline and top-item database
 * helpers, and reads them back to compare field by field. The menu test follows the app's store
 * order: delete, then insert. The headline test checks that rows are keyed by fun, style and
 * column. Rows under one key must neither mix with nor be deleted along with another key's rows.
 */
package com.torrara.cc.dbhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.torrara.cc.TestSupport;
import com.torrara.cc.controller.JsonController;
import com.torrara.cc.controller.JsonControllerTest;
import com.torrara.cc.entity.jsonentity.HeadlinesEntity;
import com.torrara.cc.entity.jsonentity.SeminarListInfo;
import com.torrara.cc.entity.jsonentity.TableEntity;
import com.torrara.cc.entity.jsonentity.TableObj;
import com.torrara.cc.util.constants.Constant;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stand-in server's channels and articles through the cache tables and back. */
@RunWith(RobolectricTestRunner.class)
public class CacheTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void start() throws Exception {
		TestSupport.startServer();
	}

	private static String ids(List<? extends SeminarListInfo> items) {
		// Reduces each item to id/columnid/title, so two lists compare as one string in which
		// order matters.
		List<String> r = new ArrayList<String>();
		for (SeminarListInfo i : items) {
			r.add(i.getId() + "/" + i.getColumnid() + "/" + i.getTitle());
		}
		return r.toString();
	}

	private HeadlinesEntity column(String id) throws Exception {
		// Fetches page 1 of the given column with psize 10 and parses it as headlines.
		return (HeadlinesEntity) JsonController.getInstance().getHeadlinesInfo(ctx, JsonControllerTest.ask(Constant.GETARTICLE_URL,
				"cityNo", "13", "columnId", id, "psize", "10", "curpage", "1"));
	}

	@Test
	public void menuRoundTrip() throws Exception {
		TableEntity menu = (TableEntity) JsonController.getInstance().getTableInfo(ctx, JsonControllerTest.ask(Constant.GETMENU_URL, "cityNo", "13"));
		TableMenudb db = new TableMenudb(ctx);
		assertTrue(db.getAllTableMenu().getObj().isEmpty());
		// Two rounds show that delete then insert replaces the menu instead of adding to it: the
		// size read back equals one answer's size.
		for (int i = 0; i < 2; i++) { // as MainActivity stores each answer: delete, then insert
			db.deleteAllTableMenu();
			db.insertTableMenu(menu);
		}
		// A new helper instance reads the rows back.
		List<TableObj> back = new TableMenudb(ctx).getAllTableMenu().getObj();
		assertEquals(menu.getObj().size(), back.size());
		for (int i = 0; i < back.size(); i++) {
			TableObj a = menu.getObj().get(i), b = back.get(i);
			assertEquals(a.getId() + a.getName() + a.getPid() + a.getFun() + a.getStyle() + a.getDisorder(),
					b.getId() + b.getName() + b.getPid() + b.getFun() + b.getStyle() + b.getDisorder());
		}
		db.deleteAllTableMenu();
		assertTrue(db.getAllTableMenu().getObj().isEmpty());
	}

	@Test
	public void headlinesAndTopKeyedByFunStyleColumn() throws Exception {
		HeadlinesEntity news = column("96"), sights = column("92");
		Headlinesdb lines = new Headlinesdb(ctx);
		Topdb top = new Topdb(ctx);
		lines.insertHeadline(news, "1", "0", "96");
		top.insertTop(news, "1", "0", "96");
		lines.insertHeadline(sights, "0", "3", "96"); // same column, other fun and style
		top.insertTop(sights, "0", "3", "96");
		// Column 92 gets headlines only, so its top lookup at the end stays empty.
		lines.insertHeadline(sights, "1", "0", "92");
		assertEquals(ids(news.getObj().getList()), ids(lines.getLinesEntity("1", "0", "96")));
		assertEquals(ids(news.getObj().getTop()), ids(top.getTop("1", "0", "96")));
		assertEquals(ids(sights.getObj().getList()), ids(lines.getLinesEntity("0", "3", "96")));
		assertEquals(ids(sights.getObj().getTop()), ids(top.getTop("0", "3", "96")));
		// Image fields are checked separately, since ids() covers only id, column and title.
		assertEquals(news.getObj().getList().get(0).getSmallpic(), lines.getLinesEntity("1", "0", "96").get(0).getSmallpic());
		assertEquals(news.getObj().getTop().get(1).getOriginalpic(), top.getTop("1", "0", "96").get(1).getOriginalpic());
		// Deleting one key must leave the other two keys' rows in place; the assertions below
		// check this.
		lines.deleteAllHeadline("1", "0", "96");
		top.deleteTop("1", "0", "96");
		assertTrue(lines.getLinesEntity("1", "0", "96").isEmpty());
		assertTrue(top.getTop("1", "0", "96").isEmpty());
		assertEquals(sights.getObj().getList().size(), lines.getLinesEntity("0", "3", "96").size());
		// The 2 top items of the sights answer remain under fun 0, style 3.
		assertEquals(2, top.getTop("0", "3", "96").size());
		assertEquals(3, lines.getLinesEntity("1", "0", "92").size());
		assertTrue(top.getTop("1", "0", "92").isEmpty());
	}
}

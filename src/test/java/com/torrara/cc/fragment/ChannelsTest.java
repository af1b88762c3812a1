/*
 * Drives MainActivity's channel screens under Robolectric against the server that TestSupport
 * starts. For each channel it checks which tab fragments are built, how many rows their lists
 * load, and which activity and extras a row tap starts. setUp uses reflection to replace the
 * application's HttpUtils and BitmapUtils with subclasses that record every requested URL in asked
 * before delegating, so tests can check which requests and pictures were or were not fetched. Each
 * test calls start() first and switches channels with show(). Loading is asynchronous, so every
 * check on loaded content goes through TestSupport.await.
 */
package com.torrara.cc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.torrara.cc.MyApplication;
import com.torrara.cc.TestSupport;
import com.torrara.cc.controller.FragmentControlCenter;
import com.torrara.cc.controller.FragmentControlCenter.FragmentBuilder;
import com.torrara.cc.controller.FragmentModel;
import com.torrara.cc.entity.jsonentity.SeminarListInfo;
import com.torrara.cc.ui.LeftFragment;
import com.torrara.cc.ui.MainActivity;
import com.torrara.cc.ui.NewDetailActivity;
import com.torrara.cc.ui.PicPreviewActivity;
import com.torrara.cc.ui.PlayActivityNew;
import com.torrara.cc.ui.R;
import com.torrara.cc.ui.SeminarActivity;
import com.torrara.cc.ui.UrlActivity;
import com.torrara.cc.ui.WeiboSendActivity;
import com.torrara.cc.ui.login.LoginActivity;
import com.torrara.cc.util.PreferenceUtil;
import com.torrara.cc.util.constants.Constant;
import com.torrara.cc.util.constants.FusionCode;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The channel pages and lists in MainActivity, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {
	/**
	 * Set by start(). tap() and every channel lookup read it, so start() must run before them in
	 * each test.
	 */
	private MainActivity main;
	/** Every address the app asks for: requests and pictures. */
	private final List<String> asked = new CopyOnWriteArrayList<String>();

	@Before
	public void setUp() throws Exception {
		// Started before every test. The failed-menu test stops it again before building the
		// activity.
		TestSupport.startServer();
		MyApplication app = MyApplication.getInstance();
		set(app, "httpUtils", new HttpUtils() {
			@Override
			public void send(Object tag, HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
				// The URL is recorded before delegating, so a request that later fails still
				// appears in asked.
				asked.add(url);
				super.send(tag, method, url, callBack);
			}
		});
		set(app, "bitmapUtils", new BitmapUtils(app) {
			@Override
			public <T extends View> void display(T view, String url, BitmapDisplayConfig config, BitmapLoadCallBack<T> callBack) {
				// Picture addresses are recorded too. This lets the district test find its image
				// URLs and the no-pictures test confirm that no /upload/ address was asked.
				asked.add(url);
				super.display(view, url, config, callBack);
			}
		});
	}

	@Test
	public void channelTabsListsAndTaps() throws Exception {
		start();
		// Read straight from the model without show(), because the test needs its view to exist
		// already right after start().
		Fragment news = center().getConsultationFragmentModel(main).mFragment;
		ViewPager pager = (ViewPager) news.getView().findViewById(R.id.pager);
		// rows() returns -1 while the tab or its list is missing, so the condition stays false
		// instead of throwing until three tabs exist and tab 0 holds 4 rows.
		TestSupport.await(() -> pager.getAdapter().getCount() == 3 && rows(tab(news, 0)) == 4);
		// tab choice: a column page, the video column, the web column
		assertTrue(tab(news, 1) instanceof VideoFragment);
		assertTrue(tab(news, 2) instanceof WapFragment);
		assertEquals(Constant.SERVER_URL_NOAPI + "wap/xhsfb.htm",
				shadowOf((WebView) tab(news, 2).getView()).getLastLoadedUrl());
		assertEquals("要闻焦点", bannerTitle(tab(news, 0).getView()));
		// Positions passed to tap() are ListView positions, which count the header views placed
		// before the data rows.
		Intent detail = tap(list(tab(news, 0)), 2);
		assertEquals(NewDetailActivity.class.getName(), detail.getComponent().getClassName());
		// Extras are checked as key/value pairs; each value must equal getStringExtra(key).
		assertExtras(detail, "id", "3701", "fun", "1", "style", "0", "columnid", "3731", "title", "新闻资讯");

		TestSupport.await(() -> rows(tab(news, 1)) == 2);
		Intent play = tap(list(tab(news, 1)), 2);
		assertEquals(PlayActivityNew.class.getName(), play.getComponent().getClassName());
		assertExtras(play, "name", "视频：濠河风光", "url", Constant.VIDEO_URL + "v1.mp4", "columnId", "3749", "activityTitle", "微视崇川");

		// show() switches MainActivity to the model and waits for the fragment's view before it is
		// used.
		Fragment sjzd = show(center().getSJZDFragmentModel(main));
		TestSupport.await(() -> rows(tab(sjzd, 0)) == 4);
		assertTrue(tab(sjzd, 0) instanceof InteractionFragment);
		assertTrue(tab(sjzd, 1) instanceof NewItemFragment);

		Fragment jpgc = show(center().getJPGCFragmentModel(main));
		TestSupport.await(() -> rows(tab(jpgc, 0)) == 1);
		// Page titles come from the pager adapter; index 1 is the second tab.
		assertEquals("文化记忆", ((ViewPager) jpgc.getView().findViewById(R.id.pager)).getAdapter().getPageTitle(1));
		Intent pics = tap(list(tab(jpgc, 0)), 2);
		assertEquals(PicPreviewActivity.class.getName(), pics.getComponent().getClassName());
		assertExtras(pics, "filelistitem", "p4.png", "title", "馆藏：清代刺绣");

		// the pictures column: the banner pages, swiped one to the next
		View charm = show(center().getCharmDafengFragmentModel(main)).getView();
		TestSupport.await(() -> "风光焦点".equals(bannerTitle(charm)));
		View flow = charm.findViewById(R.id.viewflow);
		// Each entry is {action, x}. The finger goes down at x=300, moves to 150 and lifts at 10,
		// a right-to-left drag of 290 px across the banner flow.
		int[][] swipe = { { MotionEvent.ACTION_DOWN, 300 }, { MotionEvent.ACTION_MOVE, 150 }, { MotionEvent.ACTION_UP, 10 } };
		for (int[] e : swipe) {
			// Every event uses y=50 and time 0. The events go straight to the flow view, not
			// through the activity.
			flow.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], e[1], 50, 0));
		}
		// bannerTitle reads the flow's first child, so after the swipe that child must carry the
		// next banner's title.
		assertEquals("人文焦点", bannerTitle(charm));
	}

	@Test
	public void districtTabsUseTheirCityForPicturesAndNoPicturesSettingLoadsNone() throws Exception {
		start();
		// The district channel is looked up by its LeftFragment key rather than through a named
		// getter.
		Fragment district = show(center().getFragmentModel(LeftFragment.NEW_QXRK));
		ViewPager pager = (ViewPager) district.getView().findViewById(R.id.pager);
		TestSupport.await(() -> pager.getAdapter().getCount() == 9 && rows(tab(district, 0)) == 2);
		assertEquals("通州", pager.getAdapter().getPageTitle(0));
		// Both a small and a big picture must be requested under the addresses built from "12".
		// await polls because pictures load asynchronously.
		TestSupport.await(() -> asked.contains(Constant.getSmallImageUrl("12") + "p1.png")
				&& asked.contains(Constant.getBigImageUrl("12") + "p3.png"));

		// The setting is saved before the headlines channel is shown, so it is in place when that
		// channel loads. Clearing asked afterwards limits the check below to requests made from
		// here on.
		PreferenceUtil.saveValue(main, Constant.NODE, "isNoDown", true);
		asked.clear();
		Fragment headlines = show(center().getTravelingFragmentModel(main));
		// Waiting for 10 rows, more than two laid-out children and a banner title ensures rows and
		// banner were bound before asked is inspected.
		TestSupport.await(() -> rows(headlines) == 10 && list(headlines).getChildCount() > 2 && bannerTitle(headlines.getView()) != null);
		for (String url : asked) {
			assertFalse(url, url.contains("/upload/"));
		}
		// Child 0 of the list is the refresh header; a height of 0 means it has collapsed after
		// loading.
		assertEquals("refresh header hidden once done", 0, list(headlines).getChildAt(0).getHeight());
	}

	@Test
	public void failedMenuShowsToastAndRefreshButtonWhichLoadsTheTabs() throws Exception {
		// Stopped before MainActivity is built, so the first menu request fails.
		TestSupport.stopServer();
		start();
		View news = center().getConsultationFragmentModel(main).mFragment.getView();
		TestSupport.await(() -> news.findViewById(R.id.refreshBtn).getVisibility() == View.VISIBLE);
		assertEquals(main.getString(R.string.network_warn), ShadowToast.getTextOfLatestToast());

		TestSupport.startServer();
		// The click goes to R.id.refresh, while visibility is read from R.id.refreshBtn.
		news.findViewById(R.id.refresh).performClick();
		TestSupport.await(() -> ((ViewPager) news.findViewById(R.id.pager)).getAdapter().getCount() == 3);
		// The refresh control is hidden again once the three tabs have loaded.
		assertEquals(View.GONE, news.findViewById(R.id.refreshBtn).getVisibility());
	}

	@Test
	public void headlinesSecondPageRepeatsNothingAndCacheAgeDecidesRefresh() throws Exception {
		start();
		Fragment headlines = show(center().getTravelingFragmentModel(main));
		// The first page is loaded with the default size of 10.
		TestSupport.await(() -> rows(headlines) == 10);
		// pages of 8 from here on, as when new articles shift the pages: page 2 repeats rows 9 and 10
		FusionCode.PAGE_SIZE = 8;
		try {
			loadMore(list(headlines));
			TestSupport.await(() -> rows(headlines) > 10);
		} finally {
			FusionCode.PAGE_SIZE = 10;
		}
		ListAdapter rows = adapter(list(headlines));
		Set<String> ids = new HashSet<String>();
		int topic = -1;
		for (int i = 0; i < rows.getCount(); i++) {
			SeminarListInfo item = (SeminarListInfo) rows.getItem(i);
			ids.add(item.getId());
			// Keeps the index of the last row with isTopic 1. It stays -1 if there is none.
			topic = item.getIsTopic() == 1 ? i : topic;
		}
		// 13 rows with 13 distinct ids means the repeated rows 9 and 10 were not added twice.
		assertEquals(13, rows.getCount());
		assertEquals(13, ids.size());
		// topic + 2 turns the adapter index into a ListView position past the headers.
		Intent seminar = tap(list(headlines), topic + 2);
		assertEquals(SeminarActivity.class.getName(), seminar.getComponent().getClassName());
		assertExtras(seminar, "id", "9603", "filelistitem", "p4.png", "title", "重点关注");

		// a fresh cache is shown without asking the server
		TestSupport.stopServer();
		// Cleared so only requests made by the two shows below are checked.
		asked.clear();
		// No await on rows here. Because the server is down, the 10 rows must already come from
		// the cache by the time the view exists.
		assertEquals(10, rows(show(FragmentBuilder.getTravelingFragmentModel(main))));
		assertFalse(asked.toString().contains("securi_news"));
		// one older than Constant.TIME is shown, then refreshed
		PreferenceUtil.saveValue(main, Constant.NODE, "t_1096", System.currentTimeMillis() - Constant.TIME - 1000);
		Fragment stale = show(FragmentBuilder.getTravelingFragmentModel(main));
		assertEquals(10, rows(stale));
		// The old cache triggers a request. With the server stopped, that request fails and
		// produces the network toast.
		assertTrue(asked.toString().contains("securi_news"));
		TestSupport.await(() -> main.getString(R.string.network_warn).equals(ShadowToast.getTextOfLatestToast()));
		// The failed refresh leaves the 10 cached rows in place.
		assertEquals(10, rows(stale));
	}

	@Test
	public void timelinePagesAndTapNeedsLogin() throws Exception {
		start();
		Fragment release = show(center().getReleaseFragmentModel(main));
		TestSupport.await(() -> rows(release) == 10);
		// a full page that only repeats rows shown (as when new posts shift the pages) keeps paging on
		set(release, "pageIndex", 0);
		loadMore(list(release));
		// The last position is the load-more footer. HeaderViewListAdapter returns the footer view
		// itself there, so its progress bar can be watched.
		View foot = list(release).getAdapter().getView(list(release).getCount() - 1, null, list(release));
		TestSupport.await(() -> foot.findViewById(R.id.h5_foot_progress).getVisibility() == View.GONE);
		// All repeated rows were dropped, so the count stays at 10.
		assertEquals(10, rows(release));
		// Paging still continues: the next load-more adds the one new row.
		loadMore(list(release));
		TestSupport.await(() -> rows(release) == 11);
		// Without credentials the tap opens LoginActivity; with them set, the same tap opens the
		// send screen.
		assertEquals(LoginActivity.class.getName(), tap(list(release), 1).getComponent().getClassName());
		Constant.USERNAME = "13800000000";
		Constant.PASSWORS = "123456";
		Intent send = tap(list(release), 1);
		assertEquals(WeiboSendActivity.class.getName(), send.getComponent().getClassName());
		assertExtras(send, "id", "501");
	}

	@Test
	public void servicesOpenUrlActivity() throws Exception {
		start();
		GridView grid = (GridView) show(center().getServiceFragmentModel(main)).getView()
				.findViewById(R.id.main_left_bmfw_menuGridView);
		// The grid holds 10 service entries; position 7 is the map entry.
		assertEquals(10, grid.getAdapter().getCount());
		Intent map = tap(grid, 7);
		assertEquals(UrlActivity.class.getName(), map.getComponent().getClassName());
		assertExtras(map, "url", "file:///android_asset/lbs.html", "title", "电子地图");
		// Builds UrlActivity from the started intent to check that it shows the title and loads
		// the URL from the extras.
		UrlActivity page = Robolectric.buildActivity(UrlActivity.class, map).setup().get();
		assertEquals("电子地图", ((TextView) page.findViewById(R.id.h5_url_title)).getText().toString());
		assertEquals("file:///android_asset/lbs.html", shadowOf((WebView) page.findViewById(R.id.h5_url_web)).getLastLoadedUrl());
	}

	private void start() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private FragmentControlCenter center() {
		return FragmentControlCenter.getInstance(main);
	}

	private Fragment show(FragmentModel model) throws Exception {
		// Switches through MainActivity itself, the same path the app uses. The returned fragment
		// is the one the model holds after the switch.
		main.switchContent(model);
		TestSupport.await(() -> model.mFragment.getView() != null);
		return model.mFragment;
	}

	private Intent tap(AdapterView<?> view, int position) {
		// Passes a null view and uses the position as the id. The started intent is taken from the
		// shadow, which returns null if nothing was started and consumes the intent it returns.
		view.performItemClick(null, position, position);
		return shadowOf(main).getNextStartedActivity();
	}

	/** The page of a channel's tab, as its FragmentPagerAdapter names it. */
	private static Fragment tab(Fragment channel, int position) {
		// FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>". The lookup
		// returns null until that page has been added.
		return channel.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}

	private static ListView list(Fragment fragment) {
		// Returns null instead of throwing while the fragment or its view is missing, so rows()
		// can run inside await.
		return fragment == null || fragment.getView() == null ? null : (ListView) fragment.getView().findViewById(R.id.mListView);
	}

	private static ListAdapter adapter(ListView list) {
		// Assumes the list has header or footer views; otherwise the cast throws a
		// ClassCastException.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static int rows(Fragment fragment) {
		// -1 stands for "not ready yet" and never equals an expected count.
		return list(fragment) == null ? -1 : adapter(list(fragment)).getCount();
	}

	/** A tap on the load-more footer. */
	private static void loadMore(ListView list) {
		// Clicking the footer view fires its own click listener, just as a user's tap on it would.
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
	}

	private static String bannerTitle(View root) {
		ViewGroup flow = (ViewGroup) root.findViewById(R.id.viewflow);
		// Returns null when the flow is missing, empty or hidden, so await keeps polling.
		return flow == null || flow.getChildCount() == 0 || !flow.isShown() ? null
				: ((TextView) flow.getChildAt(0).findViewById(R.id.h5_banner_title)).getText().toString();
	}

	private static void assertExtras(Intent intent, String... pairs) {
		for (int i = 0; i < pairs.length; i += 2) {
			// The key is the assertion message, so a failure names the extra that differed. An
			// odd-length pairs array throws ArrayIndexOutOfBoundsException.
			assertEquals(pairs[i], pairs[i + 1], intent.getStringExtra(pairs[i]));
		}
	}

	private static void set(Object target, String name, Object value) throws Exception {
		// getDeclaredField only looks at the runtime class itself, so the field must be declared
		// there and not on a superclass.
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}
}

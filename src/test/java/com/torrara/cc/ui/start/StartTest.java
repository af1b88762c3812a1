/*
 * Robolectric tests that walk the app's start-up: the splash, the first-run guide, the opening ad,
 * and the main screen with its sliding menus, update dialogs and back-to-exit rule. Each screen
 * change goes through next, which polls for the intent the current activity started, checks its
 * class and builds that activity from the intent. passGuide and awaitTabs are shared steps:
 * passGuide leaves the guide from its last page, and awaitTabs waits for main's channel tab strip,
 * the sign that a main screen has finished loading. setUp starts the server before each test.
 * Tests then change what the app sees by restarting or stopping the server, by setting Constant's
 * static login fields, or by rewriting the package's version name.
 */
package com.torrara.cc.ui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrara.cc.TestSupport;
import com.torrara.cc.ui.AdvActivity;
import com.torrara.cc.ui.GuideActivity;
import com.torrara.cc.ui.MainActivity;
import com.torrara.cc.ui.R;
import com.torrara.cc.ui.WelcomeActivity;
import com.torrara.cc.util.constants.Constant;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		// Every test begins with the server running; a test that needs it reset or absent calls
		// startServer or stopServer again itself.
		TestSupport.startServer();
	}

	/** Waits for the screen the activity opens (the splash takes its 5 s) and starts it. */
	private static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
		// A one-element array lets the lambda pass the found intent back out, since a captured
		// local must be effectively final.
		Intent[] next = new Intent[1];
		// Polls until the activity has started another one; getNextStartedActivity takes the
		// intent off the shadow's queue, so each launch is seen once only.
		TestSupport.await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		// Checks the target class before building, so a wrong screen fails here instead of being
		// built.
		assertEquals(expected.getName(), next[0].getComponent().getClassName());
		// Builds the next activity from the captured intent so its extras reach it; setup drives
		// it through create, start, resume and visible.
		return Robolectric.buildActivity(expected, next[0]).setup().get();
	}

	/**
	 * Resolves a string resource through the test application, for comparison with toast and view
	 * text.
	 */
	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** The guide's last page button: stores the version and opens the main screen. */
	private static MainActivity passGuide(GuideActivity guide) throws Exception {
		((ViewPager) guide.findViewById(R.id.guide_pager)).setCurrentItem(2);
		// The button is asserted visible only after moving to index 2, the last of the three pages
		// counted by the dots check.
		View start = guide.findViewById(R.id.guide_start_btn);
		assertEquals(View.VISIBLE, start.getVisibility());
		// The click should start MainActivity, which next then waits for and builds.
		start.performClick();
		return next(guide, MainActivity.class);
	}

	/**
	 * Waits until main's content fragment has a view and the first child of its indicator holds at
	 * least one tab; a non-empty strip is the sign that the channel tabs were built.
	 */
	private static void awaitTabs(MainActivity main) throws Exception {
		TestSupport.await(() -> {
			Fragment content = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
			// getView is null until the fragment's view exists, so the check returns false instead
			// of throwing while the view is being created.
			ViewGroup strip = content.getView() == null ? null
					: (ViewGroup) ((ViewGroup) content.getView().findViewById(R.id.indicator)).getChildAt(0);
			return strip != null && strip.getChildCount() > 0;
		});
	}

	@Test
	public void firstLaunchGuidesToMainSecondGoesThroughOpeningAd() throws Exception {
		WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
		View save = welcome.findViewById(R.id.upload_ib);
		TestSupport.await(() -> save.getVisibility() == View.VISIBLE);
		// By the time the save button shows, the splash background must already be a
		// BitmapDrawable.
		assertTrue(welcome.findViewById(R.id.one_rl).getBackground() instanceof BitmapDrawable);
		save.performClick();
		TestSupport.await(() -> text(R.string.toast_save_success).equals(ShadowToast.getTextOfLatestToast()));
		// The save writes to the shared image store; get(0) is the first insert the content
		// resolver recorded.
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				shadowOf(welcome.getContentResolver()).getInsertStatements().get(0).getUri());
		GuideActivity guide = next(welcome, GuideActivity.class);
		ViewGroup dots = guide.findViewById(R.id.guide_dots);
		assertEquals(3, dots.getChildCount());
		// The pager moves by itself from page 0 to page 1, and the second dot then carries the
		// white drawable.
		TestSupport.await(() -> ((ViewPager) guide.findViewById(R.id.guide_pager)).getCurrentItem() == 1);
		assertEquals(R.drawable.guide_dot_white, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
		awaitTabs(passGuide(guide));

		// Because the guide was passed above, this second splash goes to the ad screen instead of
		// the guide.
		WelcomeActivity again = Robolectric.setupActivity(WelcomeActivity.class);
		AdvActivity adv = next(again, AdvActivity.class);
		TestSupport.await(() -> ((ImageView) adv.findViewById(R.id.img_adv)).getDrawable() != null);
		// Advances the main looper's clock by 3 s so that the ad screen's timed move to main can
		// run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		awaitTabs(next(adv, MainActivity.class));
	}

	/** Without an answer to the ad request the splash goes to main, whose channel tabs come from the database. */
	@Test
	public void noOpeningAdGoesToMainWithCachedChannels() throws Exception {
		// Passing the guide with the server up loads the channels once, so there is something
		// stored to fall back on later.
		MainActivity first = passGuide(Robolectric.setupActivity(GuideActivity.class));
		awaitTabs(first);
		TestSupport.startServer(); // forgets the menu held in memory
		// With the server stopped, neither the ad nor the channels can be fetched, so what follows
		// exercises the fallbacks.
		TestSupport.stopServer();
		WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
		assertEquals(View.VISIBLE, welcome.findViewById(R.id.one_bottom_tv).getVisibility());
		awaitTabs(next(welcome, MainActivity.class));
		// This is non-null while the server is down, so main got it without the network.
		assertNotNull(Constant.tableEntity);
	}

	@Test
	public void mainScreenMenusBannerAndForcedUpdate() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		View banner = main.findViewById(R.id.relative_adv);
		TestSupport.await(() -> banner.getVisibility() == View.VISIBLE);
		assertNotNull(((ImageView) main.findViewById(R.id.img_adv)).getDrawable());
		// Closing hides the banner at once, with no looper idling needed.
		main.findViewById(R.id.img_close).performClick();
		assertEquals(View.GONE, banner.getVisibility());

		TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
		// A forced update shows only the confirm button; the optional case in the next test also
		// shows the negative one.
		assertEquals(View.VISIBLE, forced.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
		assertEquals(View.GONE, forced.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());

		main.findViewById(R.id.Linear_above_toHome).performClick();
		assertTrue(main.findViewById(R.id.menu_frame).isShown());
		// Opening the right menu hides the left one, so only one menu is shown at a time.
		main.findViewById(R.id.Linear_above_toHome2).performClick();
		assertFalse(main.findViewById(R.id.menu_frame).isShown());
		assertTrue(main.findViewById(R.id.menu_frame_two).isShown());
		assertEquals(View.VISIBLE, main.findViewById(R.id.id_btn_login).getVisibility());
		assertEquals(text(R.string.txt_please_login), ((TextView) main.findViewById(R.id.logintxtView)).getText().toString());
		// The menu reads these static fields again on resume, so pause().resume() is what swaps
		// the login and logout buttons.
		Constant.USERNAME = "13800000000";
		Constant.PASSWORS = "123456";
		controller.pause().resume();
		assertEquals(View.VISIBLE, main.findViewById(R.id.id_btn_login_out).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.id_btn_login).getVisibility());
	}

	/** The stand-in offers 2.0.1: nothing for 2.0.1, an optional (two-button) update for 2.0.0 whose confirm opens the link. */
	@Test
	public void noAndOptionalUpdate() throws Exception {
		// Robolectric's package info for the app is mutable, so setting versionName changes the
		// version the app reads as its own.
		PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
		info.versionName = "2.0.1";
		MainActivity current = Robolectric.setupActivity(MainActivity.class);
		TestSupport.await(() -> current.findViewById(R.id.relative_adv).getVisibility() == View.VISIBLE);
		// Runs another half second of queued work after the banner shows, so that a late dialog
		// would appear before the null check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// 2.0.1 equals the offered version, the [false, false] case that VersionRuleTest checks
		// for equal versions.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		TestSupport.startServer();
		// 2.0.0 against 2.0.1 differs only in a later part, the optional case, like 1.0 against
		// 1.0.1.
		info.versionName = "2.0.0";
		MainActivity old = Robolectric.setupActivity(MainActivity.class);
		TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog optional = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(View.VISIBLE, optional.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		optional.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the work posted by the click run before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent browser = shadowOf(old).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The ACTION_VIEW intent points at the offered version's download link.
		assertTrue(browser.getDataString().endsWith("upload/apk/dzkhd-2.0.1.apk"));
		assertFalse(optional.isShowing());
	}

	@Test
	public void leftMenuEntriesShowTheirSections() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		ListView menu = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.menu_frame).getView();
		// The left menu lists 11 entries, and the loop clicks each one in turn.
		assertEquals(11, menu.getAdapter().getCount());
		for (int i = 0; i < 11; i++) {
			// A null view is passed because only the position and id reach the listener; both are
			// i.
			menu.performItemClick(null, i, i);
			shadowOf(Looper.getMainLooper()).idle();
			// The title bar must show the clicked entry's own adapter text.
			assertEquals(menu.getAdapter().getItem(i), ((TextView) main.findViewById(R.id.title)).getText().toString());
			Fragment section = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
			assertTrue(section.isResumed());
			// The section fragment is resumed and its view sits directly in content_frame, so it
			// is the one shown there.
			assertSame(main.findViewById(R.id.content_frame), section.getView().getParent());
		}
	}

	/** Back, or a tap on the strip beside the right menu, closes an open menu; with none open, back exits on a second press inside 2 s only. */
	@Test
	public void backClosesAMenuElseExitsTwiceInsideTwoSecondsOnly() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Lets 100 ms of start-up work run before the menus are opened.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Each opener's menu must close on a full back press with no toast, because the exit toast
		// belongs only to the case where no menu is open.
		for (int opener : new int[] { R.id.Linear_above_toHome, R.id.Linear_above_toHome2 }) {
			main.findViewById(opener).performClick();
			assertTrue(main.getSlidingMenu().isMenuShowing());
			// Both down and up are sent because the menu closes on the key release, not on the
			// press.
			main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			assertFalse(main.getSlidingMenu().isMenuShowing());
			assertNull(ShadowToast.getLatestToast());
		}
		main.findViewById(R.id.Linear_above_toHome2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View right = main.findViewById(R.id.menu_frame_two);
		int offset = main.getResources().getDimensionPixelSize(R.dimen.slidingmenu_offset_);
		// The right menu starts offset pixels from the left edge, which leaves that strip of
		// content uncovered.
		assertEquals(offset, right.getLeft());
		// A tap in the middle of that uncovered strip lands on the dimming view, which closes the
		// menu.
		main.getSlidingMenu().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, offset / 2, right.getHeight() / 2, 0));
		main.getSlidingMenu().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, offset / 2, right.getHeight() / 2, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(right.isShown());

		// Kept so the same down event can be reused for the direct onKeyDown call below.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.dispatchKeyEvent(back);
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The first back press with no menu open only warns; the activity stays open.
		assertFalse(main.isFinishing());
		assertEquals(text(R.string.toast_exit_software), ShadowToast.getTextOfLatestToast());
		// Clears the toast so the later check sees a fresh one.
		ShadowToast.reset();
		// Moves the clock 2 s, the window after which isExit should have reset.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// isExit is private, so it is read through reflection.
		Field isExit = MainActivity.class.getDeclaredField("isExit");
		isExit.setAccessible(true);
		assertFalse(isExit.getBoolean(main)); // else the next press would end the process
		// Called directly with the saved down event; because isExit has reset, this press warns
		// again instead of exiting.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(text(R.string.toast_exit_software), ShadowToast.getTextOfLatestToast());
	}
}

/*
 * Exercises commenting, feedback and the right-hand menu (RightFragment), with the menu hosted in
 * a bare FragmentActivity. It reuses AccountTest's open, tap and next helpers. signIn fakes a
 * signed-in user by setting the static Constant.USERNAME and Constant.PASSWORS; the screens send
 * these values, and a wrong password gets the log-in prompt back. Lists are read through rows(),
 * which unwraps the header adapter and waits for a row count. The menu tests check that login
 * gates entries, that switches persist in preferences, that cache size is measured and cleared,
 * and that an update answer arriving late is dropped.
 */
package com.torrara.cc.ui.account;

import static com.torrara.cc.ui.account.AccountTest.next;
import static com.torrara.cc.ui.account.AccountTest.open;
import static com.torrara.cc.ui.account.AccountTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import cn.jpush.android.api.JPushInterface;

import com.torrara.cc.TestSupport;
import com.torrara.cc.fragment.RightFragment;
import com.torrara.cc.MyApplication;
import com.torrara.cc.ui.AboutActivity;
import com.torrara.cc.ui.CollectListActivity;
import com.torrara.cc.ui.NotifyListActivity;
import com.torrara.cc.ui.ProblemActivity;
import com.torrara.cc.ui.R;
import com.torrara.cc.ui.ReviewListActivity;
import com.torrara.cc.ui.WeiboSendActivity;
import com.torrara.cc.ui.login.LoginActivity;
import com.torrara.cc.util.PreferenceUtil;
import com.torrara.cc.util.Utility;
import com.torrara.cc.util.constants.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Comment, feedback and the right menu's entries against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	private static void signIn(String pwd) {
		Constant.USERNAME = "13800000000";
		Constant.PASSWORS = pwd;
	}

	/** The list's own adapter, behind the refresh header; waits until it holds n rows. */
	private static Adapter rows(ListView list, int n) throws Exception {
		// The adapter may still be null before the screen sets it, so that is checked first. The
		// count excludes the refresh header.
		TestSupport.await(() -> list.getAdapter() != null
				&& ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == n);
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void commentCountsRefusesEmptyAsksToLogInThenSendsAndIsListed() throws Exception {
		// Comments are sent for the item whose id is passed as the "id" extra.
		WeiboSendActivity send = open(WeiboSendActivity.class, new Intent().putExtra("id", "501"));
		TextView left = send.findViewById(R.id.textview_share_left);
		assertEquals("还可以输入140字", left.getText().toString());
		// Content of only spaces is refused as empty.
		tap(send, R.id.button_send, "请输入评论内容", R.id.editText_content, "  ");
		signIn("654321");
		// A wrong password gets the log-in prompt. The counter drops from 140 to 136 for the four
		// characters typed.
		tap(send, R.id.button_send, "请先登录", R.id.editText_content, "人多吗？");
		assertEquals("还可以输入136字", left.getText().toString());
		signIn("123456");
		// No fields are passed, so the same text is sent again, now with the right password.
		tap(send, R.id.button_send, "评论成功");
		assertTrue(send.isFinishing());
		ReviewListActivity review = open(ReviewListActivity.class, new Intent().putExtra("flage", "0"));
		Adapter adapter = rows(review.findViewById(R.id.h7_listView), 3);
		// The new comment is the first of the three rows.
		assertEquals("人多吗？", text(adapter.getView(0, null, null), R.id.content));
		assertFalse(TestSupport.accessLog().toString().contains("123456"));
	}

	@Test
	public void feedbackListsRepliesRefusesEmptyThenSendsAndIsListed() throws Exception {
		signIn("123456");
		ProblemActivity problem = open(ProblemActivity.class, null);
		ListView list = problem.findViewById(R.id.mListView);
		// The second row has a reply, shown with its prefix and a time in days.
		View row = rows(list, 2).getView(1, null, list);
		assertEquals("路灯坏了", text(row, R.id.content));
		assertEquals("回复内容：已转交处理", text(row, R.id.reply));
		assertTrue(text(row, R.id.time).endsWith("天前"));
		// The first row has no reply, so its reply view is hidden.
		assertEquals(View.GONE, rows(list, 2).getView(0, null, list).findViewById(R.id.reply).getVisibility());
		tap(problem, R.id.fs, "请输入反馈内容");
		tap(problem, R.id.fs, "反馈成功", R.id.edt_problem, "公园需要更多长椅");
		ProblemActivity again = open(ProblemActivity.class, null);
		ListView list2 = again.findViewById(R.id.mListView);
		// The new feedback is listed first, with a time in seconds.
		row = rows(list2, 3).getView(0, null, list2);
		assertEquals("公园需要更多长椅", text(row, R.id.content));
		assertTrue(text(row, R.id.time).endsWith("秒前"));
		assertFalse(TestSupport.accessLog().toString().contains("123456"));
	}

	private static RightFragment menu(ActivityController<FragmentActivity> host) {
		RightFragment menu = new RightFragment();
		// commitNow attaches the menu synchronously, so getView() is not null when it returns.
		host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, menu).commitNow();
		return menu;
	}

	private static int icon(RightFragment menu, int id) {
		// Compares icons by the resource they were created from, since drawable instances differ.
		return shadowOf(((ImageView) menu.getView().findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void menuGatesOnLoginSwitchesPersistAndLogoutAsksFirst() throws Exception {
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		RightFragment menu = menu(host);
		View view = menu.getView();
		// These three entries require login and send a signed-out user to LoginActivity.
		for (int id : new int[] { R.id.collectImageView, R.id.followImageView, R.id.set_seven_layout }) {
			view.findViewById(id).performClick();
			next(host.get(), LoginActivity.class);
		}
		view.findViewById(R.id.messageImageView).performClick();
		// Messages open without login.
		next(host.get(), NotifyListActivity.class);

		// yes_ImageView switches push off and stores "1" under ispush; no_ImageView turns on the
		// no-pictures setting isNoDown.
		view.findViewById(R.id.yes_ImageView).performClick();
		view.findViewById(R.id.no_ImageView).performClick();
		assertTrue(JPushInterface.isPushStopped(host.get()));
		assertEquals("1", PreferenceUtil.getValue(host.get(), Constant.NODE, "ispush", ""));
		assertTrue(PreferenceUtil.getValue(host.get(), Constant.NODE, "isNoDown", false));
		// A new menu on a new host reads the switches back from preferences, so swapped icons show
		// that they persisted.
		RightFragment reopened = menu(Robolectric.buildActivity(FragmentActivity.class).setup());
		assertEquals(R.drawable.no, icon(reopened, R.id.yes_ImageView));
		assertEquals(R.drawable.yes, icon(reopened, R.id.no_ImageView));
		// Tapping again turns push back on and restores the icon.
		reopened.getView().findViewById(R.id.yes_ImageView).performClick();
		assertFalse(JPushInterface.isPushStopped(host.get()));
		assertEquals(R.drawable.yes, icon(reopened, R.id.yes_ImageView));

		signIn("123456");
		// Resuming the host makes the menu read the signed-in state, after which collections open
		// directly.
		host.pause().resume();
		view.findViewById(R.id.collectImageView).performClick();
		next(host.get(), CollectListActivity.class);
		view.findViewById(R.id.id_btn_login_out).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Cancelling the logout dialog keeps the user signed in.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals("13800000000", Constant.USERNAME);
		view.findViewById(R.id.id_btn_login_out).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Logout updates the menu asynchronously, so its login button is awaited.
		TestSupport.await(() -> view.findViewById(R.id.id_btn_login).getVisibility() == View.VISIBLE);
		assertEquals("", Constant.USERNAME);
		assertEquals("请登录", text(view, R.id.logintxtView));
	}

	@Test
	public void menuMeasuresAndClearsTheCacheOpensAboutSharesAndOffersTheUpdate() throws Exception {
		File cache = new File(Utility.getDiskCacheDir(MyApplication.context));
		try (FileOutputStream out = new FileOutputStream(new File(cache, "page.bin"))) {
			// Writes 300 × 1024 = 307200 bytes, which the menu shows as "300K".
			out.write(new byte[300 * 1024]);
		}
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		RightFragment menu = menu(host);
		View view = menu.getView();
		assertEquals("300K", text(view, R.id.clearCacheTextView));
		// tap() clicks on the host activity, where the menu's layout lives, and waits for the
		// cleared-cache toast.
		tap(host.get(), R.id.set_three_layout, "清除缓存成功");
		assertEquals(0, cache.list().length);
		// Once the directory is empty the size reads "0M".
		assertEquals("0M", text(view, R.id.clearCacheTextView));
		assertEquals("V1.0.0", text(view, R.id.aboutTextView));
		view.findViewById(R.id.set_five_layout).performClick();
		// The version text is read from AboutActivity's decor view.
		assertEquals("当前版本：V1.0.0", text(open(AboutActivity.class, next(host.get(), AboutActivity.class)).getWindow().getDecorView(), R.id.h7_version_tv));
		view.findViewById(R.id.set_six_layout).performClick();
		// Sharing starts a chooser whose EXTRA_INTENT carries the ACTION_SEND intent.
		Intent send = shadowOf(host.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// the stand-in offers 2.0.1 to this 1.0.0: a forced update, confirm only (confirming would exit)
		view.findViewById(R.id.set_four_layout).performClick();
		TestSupport.await(() -> ShadowAlertDialog.getLatestDialog() != null);
		AlertDialog update = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// A forced update hides the negative button, so the dialog can only be confirmed.
		assertEquals(View.GONE, update.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		// an answer that comes after the menu has gone is dropped
		int asked = TestSupport.accessLog().size();
		view.findViewById(R.id.set_four_layout).performClick();
		// Removes the menu right after the click, so the answer arrives after the fragment is
		// gone.
		host.get().getSupportFragmentManager().beginTransaction().remove(menu).commitNow();
		TestSupport.await(() -> TestSupport.accessLog().size() > asked);
		// Gives the answer time to come back, then runs everything posted to the main looper
		// before checking.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		// The same dialog object is still the latest, so the late answer opened no new one.
		assertSame(update, ShadowAlertDialog.getLatestDialog());
	}
}

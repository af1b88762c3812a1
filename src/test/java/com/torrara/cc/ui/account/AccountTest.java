/*
 * Walks the login, registration and password-reset screens under Robolectric against TestSupport's
 * server. It drives real activities by typing into EditTexts, clicking, and waiting for the
 * expected toast or the next started activity. The static helpers open, tap and next are shared
 * with MenuTest. Registration and reset run the same chain, RegisActivity to CodeActivity to
 * SetPswActivity to SuccessActivity, and differ only in which login link starts it. login() also
 * checks that the typed password never appears in the server's access log.
 */
package com.torrara.cc.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.torrara.cc.TestSupport;
import com.torrara.cc.fragment.RightFragment;
import com.torrara.cc.ui.R;
import com.torrara.cc.ui.ServiceActivity;
import com.torrara.cc.ui.login.CodeActivity;
import com.torrara.cc.ui.login.LoginActivity;
import com.torrara.cc.ui.login.RegisActivity;
import com.torrara.cc.ui.login.SetPswActivity;
import com.torrara.cc.ui.login.SuccessActivity;
import com.torrara.cc.util.PreferenceUtil;
import com.torrara.cc.util.constants.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Login, registration and password reset against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() runs the activity through create, start and resume. A null intent gives the
		// activity a default one.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Types into the fields (id, text pairs), taps the view and waits for the toast. */
	static void tap(Activity a, int id, String toast, Object... fields) throws Exception {
		// fields is read in pairs: each even entry is an Integer view id and the following entry
		// is the text. Fields left out keep whatever they held from an earlier call.
		for (int i = 0; i < fields.length; i += 2) {
			((EditText) a.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
		}
		// Resetting first means an identical toast from an earlier tap cannot satisfy the wait.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		// Matches the latest toast exactly; toast must not be null.
		TestSupport.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	static Intent next(Activity a, Class<?> expected) throws Exception {
		// A one-element array lets the lambda keep the intent it polled. getNextStartedActivity
		// removes the intent from the shadow's queue, so each started activity is seen once.
		Intent[] next = new Intent[1];
		TestSupport.await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		assertEquals(expected.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	static LoginActivity login(String name, String pwd, String toast) throws Exception {
		LoginActivity login = open(LoginActivity.class, null);
		tap(login, R.id.login_btn, toast, R.id.login_username_et, name, R.id.login_password_et, pwd);
		// Password registration and reset go through the same log, so this single check covers
		// them as well.
		assertFalse(TestSupport.accessLog().toString().contains(pwd)); // nor did the password's registration or reset
		return login;
	}

	@Test
	public void loginRefusesBadInputThenSignsInAndTheMenuShowsIt() throws Exception {
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		RightFragment menu = new RightFragment();
		// commitNow attaches the menu synchronously, so its view exists on the next line.
		host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, menu).commitNow();
		menu.getView().findViewById(R.id.id_btn_login).performClick();
		LoginActivity login = open(LoginActivity.class, next(host.get(), LoginActivity.class));
		// The refusals come in order: empty name, empty password, wrong password. Each call types
		// only the field it adds.
		tap(login, R.id.login_btn, "请输入用户名");
		tap(login, R.id.login_btn, "请输入密码", R.id.login_username_et, "13800000000");
		tap(login, R.id.login_btn, "用户名或密码错误", R.id.login_password_et, "654321");
		((CheckBox) login.findViewById(R.id.login_remember_checkbox)).setChecked(true);
		// The remember box was ticked on the line above, so the password is kept for the next
		// LoginActivity.
		tap(login, R.id.login_btn, "登录成功", R.id.login_password_et, "123456");
		assertTrue(login.isFinishing());
		assertEquals("13800000000", Constant.USERNAME);
		assertEquals("123456", Constant.PASSWORS);
		assertEquals("123456", ((EditText) open(LoginActivity.class, null).findViewById(R.id.login_password_et)).getText().toString());
		// Pausing and resuming the host makes the menu show the new login state.
		host.pause().resume();
		assertEquals(View.GONE, menu.getView().findViewById(R.id.id_btn_login).getVisibility());
		assertEquals(View.VISIBLE, menu.getView().findViewById(R.id.id_btn_login_out).getVisibility());
		assertEquals("欢迎您", ((TextView) menu.getView().findViewById(R.id.logintxtView)).getText().toString());
	}

	/** Opens RegisActivity from LoginActivity's link ("0" register, "1" reset). */
	private static RegisActivity regis(int link) throws Exception {
		LoginActivity login = open(LoginActivity.class, null);
		// The link id decides the flow. RegisActivity receives it as the "flage" extra, "0" for
		// register.
		login.findViewById(link).performClick();
		return open(RegisActivity.class, next(login, RegisActivity.class));
	}

	/** Asks for a code (1008), enters 111111 and returns the password screen. */
	private static SetPswActivity code(RegisActivity regis, String phone) throws Exception {
		((CheckBox) regis.findViewById(R.id.regis_checkbox)).setChecked(true);
		// The agreement box must be ticked first, or the code request is refused, as registration
		// shows.
		tap(regis, R.id.regis_getCode_btn, "短信通道未开通，默认验证码：111111", R.id.regis_phone_et, phone);
		CodeActivity code = open(CodeActivity.class, next(regis, CodeActivity.class));
		assertEquals(phone, ((TextView) code.findViewById(R.id.code_phone_tv)).getText().toString());
		((EditText) code.findViewById(R.id.code_et)).setText("111111");
		// 111111 is the code the server's toast announced.
		code.findViewById(R.id.regis_codesubim_btn).performClick();
		return open(SetPswActivity.class, next(code, SetPswActivity.class));
	}

	private static void done(SetPswActivity set, String pwd, int panel) throws Exception {
		// First a confirmation that differs by a trailing "0" must be refused, then the matching
		// one goes through.
		tap(set, R.id.setpsw_btn, "两次输入的密码不一致", R.id.setpsw_newpsw_et, pwd, R.id.setpsw_querypsw_et, pwd + "0");
		((EditText) set.findViewById(R.id.setpsw_querypsw_et)).setText(pwd);
		set.findViewById(R.id.setpsw_btn).performClick();
		SuccessActivity success = open(SuccessActivity.class, next(set, SuccessActivity.class));
		// The panel passed in tells registration (setpsw_regis_layout) apart from reset
		// (setpsw_resetpsw_layout).
		assertEquals(View.VISIBLE, success.findViewById(panel).getVisibility());
	}

	@Test
	public void registerChecksPhoneAgreementAndCodesThenTheNewUserLogsIn() throws Exception {
		RegisActivity regis = regis(R.id.login_regis_tv);
		assertEquals("0", regis.getIntent().getStringExtra("flage"));
		// A 10-digit number is refused before anything else is checked.
		tap(regis, R.id.regis_getCode_btn, "请输入11位手机号码", R.id.regis_phone_et, "1390000000");
		tap(regis, R.id.regis_getCode_btn, "请先阅读并同意服务条款", R.id.regis_phone_et, "13900000000");
		regis.findViewById(R.id.id_server).performClick();
		open(ServiceActivity.class, next(regis, ServiceActivity.class));
		((CheckBox) regis.findViewById(R.id.regis_checkbox)).setChecked(true);
		tap(regis, R.id.regis_getCode_btn, "该手机号已注册", R.id.regis_phone_et, "13800000000");
		tap(regis, R.id.regis_getCode_btn, "短信通道未开通，默认验证码：111111", R.id.regis_phone_et, "13900000000");
		// No fields are typed, so the same number asks again and is refused within the minute.
		tap(regis, R.id.regis_getCode_btn, "一分钟内只能获取一次验证码");
		CodeActivity code = open(CodeActivity.class, next(regis, CodeActivity.class));
		tap(code, R.id.regis_codesubim_btn, "请输入验证码");
		tap(code, R.id.regis_codesubim_btn, "验证码错误", R.id.code_et, "123456");
		// Moves the server's clock on by 11 minutes (660000 ms), so the correct code is now
		// refused as expired.
		StubServer.advanceClock(11 * 60 * 1000);
		tap(code, R.id.regis_codesubim_btn, "验证码已过期", R.id.code_et, "111111");

		// A fresh code is requested. The 11 minutes advanced above also clear the one-minute
		// limit.
		SetPswActivity set = code(regis, "13900000000");
		// The intent is kept so SetPswActivity can be reopened with the same number after
		// registering.
		Intent again = set.getIntent();
		done(set, "abc123", R.id.setpsw_regis_layout);
		// Registering the same number a second time is refused.
		tap(open(SetPswActivity.class, again), R.id.setpsw_btn, "该账号已注册",
				R.id.setpsw_newpsw_et, "x", R.id.setpsw_querypsw_et, "x");
		login("13900000000", "abc123", "登录成功");
		assertEquals("13900000000", Constant.USERNAME);
	}

	@Test
	public void resetRefusesAnUnknownNumberThenSetsTheNewPassword() throws Exception {
		RegisActivity regis = regis(R.id.login_fogetpsw_tv);
		((CheckBox) regis.findViewById(R.id.regis_checkbox)).setChecked(true);
		// Reset only accepts numbers that are already registered.
		tap(regis, R.id.regis_getCode_btn, "该手机号尚未注册", R.id.regis_phone_et, "13700000000");
		done(code(regis, "13800000000"), "654321", R.id.setpsw_resetpsw_layout);
		// After the reset the old password is refused.
		login("13800000000", "123456", "用户名或密码错误");
		// unticked "remember" keeps no password on the device
		assertEquals("", PreferenceUtil.getValue(login("13800000000", "654321", "登录成功"), Constant.NODE, "password", ""));
	}
}

/*
 * Tests the account flows that start at LoginActivity: choosing or typing a school, account login
 * and its refusals, silent re-login, QR, QQ and WeChat sign-in, deep links, guest sign-up, and
 * password reset. Before each test, the stored preferences are cleared and set to hold only the
 * rule's school URL. Outcomes are read from those preferences and from the dialogs and toasts that
 * Screens exposes. The static helpers prefs, screen and logIn are also called from the other test
 * classes. resetPassword puts t002's password back at the end, because those classes log t002 in
 * with the original password.
 */
package cn.brirador.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import allen.frame.AllenManager;
import allen.frame.CaptureActivity;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.user.UserPswEditActivity;
import cn.brirador.edu.user.UserPswSecurityActivity;
import cn.brirador.edu.utils.Constants;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account jobs through LoginActivity and the screens it opens, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * The field must be public for JUnit to apply it around each test.
	 */
	@Rule
	public StandInRule server = new StandInRule();

	/**
	 * This is the app's storage preference, where the login state lives; tests both preset and
	 * read its keys.
	 */
	static SharedPreferences prefs() {
		return AllenManager.getInstance().getStoragePreference();
	}

	@Before
	public void loggedOut() {
		// Clearing removes any login from an earlier test. commit writes synchronously, so the
		// next screen already sees the school URL.
		prefs().edit().clear().putString(Constants.SERVER_URL, StandInRule.SCHOOL_URL).commit();
	}

	static Activity screen(Class<? extends Activity> cls) throws Exception {
		return Screens.start(new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/**
	 * Types the credentials, taps login, and settles, so the request and any resulting dialog are
	 * finished. The login activity is returned so callers can inspect what it started.
	 */
	static Activity logIn(String zh, String psw) throws Exception {
		Activity login = screen(LoginActivity.class);
		Screens.type(login, R.id.zh_et, zh);
		Screens.type(login, R.id.psw_et, psw);
		Screens.click(login, R.id.login_bt);
		Screens.settle();
		return login;
	}

	private static void tap(RecyclerView list, int position) throws Exception {
		// Only laid-out children can be tapped, so the position must be on screen.
		list.getChildAt(position).performClick();
	}

	/** A province, then a school from the stand-in's directory; its name and server are kept. */
	@Test
	public void chooseSchool() throws Exception {
		// Clears even the school URL, so the login screen starts with no school chosen.
		prefs().edit().clear().commit();
		Activity login = screen(LoginActivity.class);
		Screens.click(login, R.id.xx_et);
		Activity address = Screens.next(login);
		RecyclerView provinces = address.findViewById(R.id.list);
		Screens.waitFor(() -> provinces.getChildCount() == 3);
		tap(provinces, 0);
		Activity school = Screens.next(address);
		// The school screen is titled after the province that was tapped, the first of three.
		assertEquals("北京", ((Toolbar) school.findViewById(R.id.toolbar)).getTitle());
		RecyclerView schools = school.findViewById(R.id.list);
		Screens.waitFor(() -> schools.getChildCount() == 2);
		// Tapping the second school stores both its name and its server URL.
		tap(schools, 1);
		assertEquals("北京第二中学", prefs().getString(Constants.EDU_NAME, ""));
		assertEquals("http://school2.example/", prefs().getString(Constants.SERVER_URL, ""));
	}

	/** A school typed by hand; an empty name is refused. */
	@Test
	public void customSchool() throws Exception {
		Activity custom = screen(CustomActivity.class);
		Screens.type(custom, R.id.yx_name, "");
		Screens.click(custom, R.id.ok_bt);
		assertEquals("请输入院校名称!", Screens.message());
		Screens.type(custom, R.id.yx_name, "手动学校");
		// The URL is typed with surrounding spaces. The stored value has them trimmed.
		Screens.type(custom, R.id.yx_net, " http://manual.example/ ");
		Screens.click(custom, R.id.ok_bt);
		// A confirm dialog follows a valid entry. The screen finishes only after it is accepted.
		Screens.ok();
		assertEquals("http://manual.example/", prefs().getString(Constants.SERVER_URL, ""));
		assertTrue(custom.isFinishing());
	}

	/** Account and password; the stored role is the server's, then the weak-password warning and the main screen. */
	@Test
	public void accountLogin() throws Exception {
		Activity login = logIn("t001", "123456");
		assertEquals("u-t1", prefs().getString(Constants.LOGIN_USER_ID, ""));
		// The role stored for t001 is 1, taken from the server's answer.
		assertEquals(1, prefs().getInt(Constants.LOGIN_USER_ROLE, 0));
		// 123456 counts as a weak password. The warning must be dismissed before the main screen
		// is reached.
		assertEquals("你当前的密码强度弱，存在安全隐患，请及时修改!", Screens.message());
		Screens.ok();
		assertTrue(Screens.next(login) instanceof MainGridActivity);
		assertTrue(Constants.Login.isLogin);
	}

	/** The server's refusal, the empty account, and a school that has no service for the user. */
	@Test
	public void refusedLogins() throws Exception {
		logIn("t001", "bad");
		assertEquals("用户名或密码错误", Screens.message());
		logIn("", "123456");
		assertEquals("请输入账号!", Screens.message());
		Activity login = logIn("x001", "123456");
		assertEquals("该校还未开通服务!", Screens.message());
		// The default is true, so this passes only if false was actually stored.
		assertFalse(prefs().getBoolean(Constants.IS_LOGINING, true));
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	/** A stored login signs in again silently, with the server's current data. */
	@Test
	public void silentLogin() throws Exception {
		// Presets a logged-in state with only a user id and no password. The stored role and
		// account must then come from the server.
		prefs().edit().putBoolean(Constants.IS_LOGINING, true).putString(Constants.LOGIN_USER_ID, "u-s1").commit();
		Activity login = screen(LoginActivity.class);
		assertTrue(Screens.next(login) instanceof MainGridActivity);
		assertEquals(3, prefs().getInt(Constants.LOGIN_USER_ROLE, 0));
		assertEquals("s001", prefs().getString(Constants.LOGIN_USER_ZH, ""));
	}

	/** The scanner's answer logs a user in; a code of another type is refused. */
	@Test
	public void qrLogin() throws Exception {
		Activity login = screen(LoginActivity.class);
		Screens.click(login, R.id.sys_loging);
		// The scanner is started for a result, and its intent is reused for both answers below.
		Intent scan = shadowOf(login).getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		// A code of type 2 is refused at login. A type 1 code logs in the user named in data.
		shadowOf(login).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "{\"type\":2,\"data\":\"u-s2\"}"));
		Screens.settle();
		assertEquals("数据错误，请确认您扫描的二维码!", Screens.message());
		shadowOf(login).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "{\"type\":1,\"data\":\"u-s2\"}"));
		Screens.settle();
		assertEquals("s002", prefs().getString(Constants.LOGIN_USER_ZH, ""));
		assertTrue(Screens.next(login) instanceof MainGridActivity);
	}

	/** QQ and WeChat sign-in go as far as their hosts, which are not here. */
	@Test
	public void qqAndWechat() throws Exception {
		Activity login = screen(LoginActivity.class);
		Screens.click(login, R.id.qq_login);
		// The QQ failure surfaces as a toast; the missing WeChat app surfaces as a dialog.
		assertEquals("onError: QQ 登录服务不可用", Screens.toast());
		login = screen(LoginActivity.class);
		Screens.click(login, R.id.wx_login);
		assertEquals("没有安装微信,请先安装微信!", Screens.message());
	}

	/** The deep link's number logs in at the school it names, also when the update notice is accepted. */
	@Test
	public void deepLinkLogin() throws Exception {
		// Grants the permissions the guide asks for, so it goes on to the update check.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO",
				"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
		// An installed version of 0.9 makes the guide show its update notice, which Screens.ok
		// accepts.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("cn.brirador.edu").versionName = "0.9";
		// The link carries the account number, the percent-encoded school name, and the school
		// URL. The stored name is the decoded name parameter.
		Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("waedu://brirador.edu.app?no=t002&name=%E5%8C%97%E4%BA%AC%E5%AE%9E%E9%AA%8C%E5%AD%A6%E6%A0%A1&address=" + StandInRule.SCHOOL_URL))
				.setClass(RuntimeEnvironment.getApplication(), GuildActivity.class);
		Activity guide = Screens.start(link);
		Screens.ok();
		Activity login = Screens.next(guide);
		Screens.settle();
		assertEquals("北京实验学校", prefs().getString(Constants.EDU_NAME, ""));
		assertEquals("u-t2", prefs().getString(Constants.LOGIN_USER_ID, ""));
		assertTrue(Screens.next(login) instanceof MainGridActivity);
	}

	/** A guest signs up (the confirmation must match) and is stored as a guest. */
	@Test
	public void guestSignUp() throws Exception {
		Activity login = screen(LoginActivity.class);
		Screens.click(login, R.id.yk_login);
		Activity guest = Screens.next(login);
		Screens.type(guest, R.id.name_et, "游客甲");
		Screens.type(guest, R.id.zh_et, "13800000001");
		Screens.type(guest, R.id.psw_et, "Guest123");
		// The confirmation differs by one character, which triggers the mismatch message. A fresh
		// screen is then used for the valid attempt.
		Screens.type(guest, R.id.psw_agin_et, "Guest124");
		Screens.click(guest, R.id.login_bt);
		assertEquals("密码输入不一致!", Screens.message());
		guest = screen(GuestActivity.class);
		Screens.type(guest, R.id.name_et, "游客甲");
		Screens.type(guest, R.id.zh_et, "13800000001");
		Screens.type(guest, R.id.psw_et, "Guest123");
		Screens.type(guest, R.id.psw_agin_et, "Guest123");
		Screens.click(guest, R.id.login_bt);
		Screens.settle();
		assertTrue(Screens.next(guest) instanceof LoginActivity);
		// A guest is stored with role -1.
		assertEquals(-1, prefs().getInt(Constants.LOGIN_USER_ROLE, 0));
		assertEquals("13800000001", prefs().getString(Constants.LOGIN_USER_ZH, ""));
	}

	/** The security answers let a new password be set, which then logs in. */
	@Test
	public void resetPassword() throws Exception {
		Activity login = screen(LoginActivity.class);
		Screens.click(login, R.id.forget_tv);
		// Asking for a reset with no account typed is refused before any screen opens.
		assertEquals("请输入账号!", Screens.message());
		Screens.type(login, R.id.zh_et, "t002");
		Screens.click(login, R.id.forget_tv);
		Activity security = Screens.next(login);
		assertTrue(security instanceof UserPswSecurityActivity);
		// The first question loads asynchronously, so answers are typed only once it shows text.
		Screens.waitFor(() -> ((TextView) security.findViewById(R.id.user_security_ques_first)).length() > 0);
		Screens.type(security, R.id.user_security_first, "上海");
		Screens.type(security, R.id.user_security_secound, "赵刚");
		// A wrong third answer is refused. Correcting only that field then passes.
		Screens.type(security, R.id.user_security_third, "实验小学");
		save(security);
		assertEquals("密保答案未通过!", Screens.message());
		Screens.type(security, R.id.user_security_third, "育才小学");
		save(security);
		Activity edit = Screens.next(security);
		assertTrue(edit instanceof UserPswEditActivity);
		Screens.type(edit, R.id.user_psw_new, "Reset#2024");
		Screens.type(edit, R.id.user_psw_again, "Reset#2024");
		save(edit);
		Screens.settle();
		assertTrue(edit.isFinishing());
		logIn("t002", "Reset#2024");
		assertEquals("u-t2", prefs().getString(Constants.LOGIN_USER_ID, ""));
		// other test classes share the stand-in and log t002 in with the seeded password
		EduDataHelper.getInstance().UpPwd(new Handler(), "u-t2", "Reset#2024", "123456");
	}

	/**
	 * Idles a second before pressing the toolbar's save item, so the screen's own loads have
	 * finished.
	 */
	private static void save(Activity a) {
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.cls_choice_save, 0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}

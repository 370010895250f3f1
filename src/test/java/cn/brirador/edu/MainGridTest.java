/*
 * Covers GuildActivity's update offer and permission check, the modules of MainGridActivity, the
 * personal-centre menu and logout, a share that has to pass through login, a module's QR scanner,
 * and the handling of an opened push notification. Before each test, the preferences are cleared
 * to hold only the school URL, and the static login flag is reset. ApplyActivity and MyReceiver
 * are loaded by name through built, so a test that needs one is skipped while the class cannot be
 * loaded. The activity and intent checks go through Robolectric's shadows of the activities and
 * the application.
 */
package cn.brirador.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import cn.brirador.edu.utils.Constants;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** The guide, the main screen and what it opens (personal centre, logout), shares and pushes. */
@RunWith(RobolectricTestRunner.class)
public class MainGridTest {
	@Rule
	public StandInRule server = new StandInRule();
	/**
	 * One application instance is shared by the permission grants, the package-manager changes and
	 * the started-intent queues.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void loggedOut() {
		LoginTest.prefs().edit().clear().putString(Constants.SERVER_URL, StandInRule.SCHOOL_URL).commit();
		// The login flag is a static field, so it is reset here along with the preferences.
		Constants.Login.isLogin = false;
	}

	private void grant() {
		// Grants every permission the guide requests, so it does not stop at a permission prompt.
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	/** An older installed version is offered the stand-in's release, which the download service fetches. */
	@Test
	public void guideOffersUpdate() throws Exception {
		grant();
		// Lowering the installed version makes the server's release look newer. The guide then
		// offers it, with the release text as the dialog message.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
		Activity guide = LoginTest.screen(GuildActivity.class);
		assertEquals("首个版本", Screens.message());
		Screens.ok();
		// Accepting the offer starts the download service. Robolectric only queues that service,
		// so the test builds and runs it itself.
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals("http://edu-app.example/files/edu.apk", download.getStringExtra("url"));
		Robolectric.buildService(DownLoadService.class, download).create().startCommand(0, 1);
		Screens.waitFor(() -> Screens.message().equals("新版本下载完成!"));
		// The guide stays open after the download, and its enter button still leads to login.
		assertFalse(guide.isFinishing());
		Screens.click(guide, R.id.btn_guide_enter);
		assertTrue(Screens.next(guide) instanceof LoginActivity);
	}

	/** The guide closes when the camera or microphone is refused. */
	@Test
	public void guideNeedsCamera() throws Exception {
		Activity guide = Robolectric.buildActivity(GuildActivity.class).setup().get();
		// The results 0 and -1 are PERMISSION_GRANTED and PERMISSION_DENIED. Refusing only the
		// microphone is enough to close the guide.
		guide.onRequestPermissionsResult(GuildActivity.REQUEST_CAMERA_PERMISSION,
				new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, new int[] {0, -1});
		assertTrue(guide.isFinishing());
	}

	/** The main screen's modules open ApplyActivity with their applyid; the flag for pushes is set. */
	@Test
	public void mainOpensModules() throws Exception {
		Activity main = LoginTest.screen(MainGridActivity.class);
		assertTrue(Constants.Login.isLogin);
		RecyclerView modules = main.findViewById(R.id.list);
		// The server lists four modules. The second one opens ApplyActivity with applyid "2".
		Screens.waitFor(() -> modules.getChildCount() == 4);
		modules.getChildAt(1).performClick();
		Intent apply = shadowOf(main).getNextStartedActivity();
		assertEquals("cn.brirador.edu.ApplyActivity", apply.getComponent().getClassName());
		assertEquals("2", apply.getStringExtra("applyid"));
	}

	/** The personal centre opens its screens; logout clears the stored login. */
	@Test
	public void personalCentreAndLogout() throws Exception {
		// Presets a stored login, so the logout has something to clear.
		LoginTest.prefs().edit().putBoolean(Constants.IS_LOGINING, true).commit();
		Activity main = LoginTest.screen(MainGridActivity.class);
		main.onOptionsItemSelected(new RoboMenuItem(R.id.main_user_security));
		Intent security = shadowOf(main).getNextStartedActivity();
		assertEquals("cn.brirador.edu.user.UserPswSecurityActivity", security.getComponent().getClassName());
		// The default is true, so the extra must be present and false.
		assertFalse(security.getBooleanExtra("loging", true));
		main.onOptionsItemSelected(new RoboMenuItem(R.id.main_logout));
		// Logout asks for confirmation first. Once accepted, both the stored flag and the static
		// flag are false and login is started.
		Screens.ok();
		assertFalse(LoginTest.prefs().getBoolean(Constants.IS_LOGINING, true));
		assertFalse(Constants.Login.isLogin);
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** A share while logged out goes through login and comes back to the share screen. */
	@Test
	public void shareNeedsLogin() throws Exception {
		Intent send = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "http://edu.example/a").setType("text/plain")
				.setClass(app, ShareActivity.class);
		Activity share = Screens.start(send);
		Activity login = Screens.next(share);
		// LoginActivity is told it came from a share. After login it returns to ShareActivity, not
		// to the main screen.
		assertTrue(login.getIntent().getBooleanExtra("isShare", false));
		Screens.type(login, R.id.zh_et, "s001");
		Screens.type(login, R.id.psw_et, "123456");
		Screens.click(login, R.id.login_bt);
		Screens.settle();
		Activity back = Screens.next(login);
		assertTrue(back instanceof ShareActivity);
		Screens.click(back, R.id.btn_to_stu);
		Intent stu = shadowOf(back).getNextStartedActivity();
		assertEquals("cn.brirador.edu.stu.StuCreatActivity", stu.getComponent().getClassName());
		// The shared text is passed on unchanged to the study screen.
		assertEquals("http://edu.example/a", stu.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** A class of another area, used once that area is in the build (the test waits for it till then). */
	private static Class<?> built(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// assumeNoException throws, so the return below it is never reached, and JUnit reports
			// the test as skipped.
			Assume.assumeNoException(e);
			return null;
		}
	}

	/** A module's scanner joins a class by its code, confirms a PC login by a code the PC shows; a friend's code is refused, an unknown module too. */
	@Test
	public void scanFromModule() throws Exception {
		// The join and PC-login scans act as u-s1.
		LoginTest.prefs().edit().putString(Constants.LOGIN_USER_ID, "u-s1").commit();
		Intent teach = new Intent().setClassName(app, "cn.brirador.edu.ApplyActivity").putExtra("applyid", "4");
		@SuppressWarnings("unchecked")
		Activity apply = Robolectric.buildActivity((Class<Activity>) built(teach.getComponent().getClassName()), teach).setup().get();
		// Called by reflection, because the activity class is known only by name.
		apply.getClass().getMethod("startQr").invoke(apply);
		Intent scan = shadowOf(apply).getNextStartedActivityForResult().intent;
		// Each scan answer is handed back through the same captured intent. The first four answers
		// are a friend code, a class code, and two PC codes.
		shadowOf(apply).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "{\"type\":3,\"data\":\"u-s2\"}"));
		assertEquals("暂未开通扫描加好友功能!", Screens.message());
		shadowOf(apply).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "{\"type\":2,\"data\":\"100003\"}"));
		assertEquals("确定加入班课[100003]?", Screens.message());
		Screens.ok();
		Screens.settle();
		assertEquals("加入成功!", Screens.message());
		// For each PC code, the confirm is accepted and the reply settled. One code is reported as
		// expired; the other leads to the 确认登录 message.
		for (String[] pc : new String[][] {{"pc-0000", "二维码已失效,请刷新PC端二维码"}, {"pc-5b1e7c2a", "确认登录"}}) {
			shadowOf(apply).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "{\"type\":-1,\"data\":\"" + pc[0] + "\"}"));
			Screens.ok();
			Screens.settle();
			assertEquals(pc[1], Screens.message());
		}
		// An unknown applyid is refused with a message when the screen starts.
		Screens.start(new Intent(teach).putExtra("applyid", "9"));
		assertEquals("暂未开通此功能!", Screens.message());
	}

	/** An opened notification leads to its screen when logged in, else to the guide. */
	@Test
	public void pushOpensScreen() throws Exception {
		Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
		Bundle extras = new Bundle();
		// The notification's data arrives as a JSON string under the JPush extra key, giving an ID
		// and a content_type.
		extras.putString("cn.jpush.android.EXTRA", "{\"ID\":\"m1\",\"content_type\":\"3\"}");
		opened.putExtras(extras);
		BroadcastReceiver receiver = (BroadcastReceiver) built("cn.brirador.edu.MyReceiver").newInstance();
		receiver.onReceive(app, opened);
		// While logged out, the receiver sends the user to the guide. Once the flag is set, the
		// same broadcast opens the message screen for the notification's ID.
		assertEquals(GuildActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		Constants.Login.isLogin = true;
		receiver.onReceive(app, opened);
		Intent msg = shadowOf(app).getNextStartedActivity();
		assertEquals("cn.brirador.edu.user.UserMsgInfoActivity", msg.getComponent().getClassName());
		assertEquals("m1", msg.getStringExtra("id"));
	}
}

/*
 * Tests EduDataHelper's sign-in calls: login, guest registration and an unreachable server. call
 * runs the helper on a worker thread as the screens do, waits for it, then drains the main looper
 * so the posted message lands in the what and obj fields. The asserts then read those fields
 * together with the values the helper wrote to the storage preferences.
 */
package cn.brirador.edu.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import allen.frame.AllenManager;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import cn.brirador.edu.StandInRule;
import cn.brirador.edu.utils.Constants;

import java.net.ServerSocket;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** EduDataHelper's sign-in calls against the school web API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EduDataHelperTest {
	@Rule
	public StandInRule server = new StandInRule();

	private int what;
	private Object obj;

	/** Runs a call on a worker thread, as the screens do, and delivers what it posts to the handler. */
	private void call(final Call c) throws Exception {
		// Reset to a value no assert expects, so a call that posts nothing fails instead of
		// passing on a stale result.
		what = Integer.MIN_VALUE;
		// The handler is bound to the main looper, so messages wait in the queue until the looper
		// is idled.
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				what = msg.what;
				obj = msg.obj;
			}
		};
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				c.run(EduDataHelper.getInstance(), handler);
			}
		});
		t.start();
		// Waits at most 20 seconds; if the thread is still running, the test goes on and the
		// asserts fail.
		t.join(20000);
		// Delivers whatever the worker posted to handleMessage.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private interface Call {
		void run(EduDataHelper helper, Handler handler);
	}

	private static SharedPreferences prefs() {
		return AllenManager.getInstance().getStoragePreference();
	}

	@Test
	public void loginStoresTheServersUser() throws Exception {
		call((h, handler) -> h.loagin(handler, "s001", "123456", "", ""));
		// 0 marks success; the user's id, name and role then come from the server's answer.
		assertEquals(0, what);
		assertEquals("u-s1", prefs().getString(Constants.LOGIN_USER_ID, ""));
		assertEquals("李明", prefs().getString(Constants.LOGIN_USER_NAME, ""));
		assertEquals(3, prefs().getInt(Constants.LOGIN_USER_ROLE, 0));
		assertEquals("edu", prefs().getString(Constants.EDU_ROLE, ""));
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		call((h, handler) -> h.loagin(handler, "t001", "654321", "", ""));
		// -1 marks failure with the server's text in obj, and no user id is stored.
		assertEquals(-1, what);
		assertEquals("用户名或密码错误", obj);
		assertEquals("", prefs().getString(Constants.LOGIN_USER_ID, ""));
	}

	@Test
	public void registeredGuestLogsInWithItsPassword() throws Exception {
		call((h, handler) -> h.YkAdd(handler, "13900000001", "游客甲", "Abc@123"));
		assertEquals(0, what);
		assertEquals(-1, prefs().getInt(Constants.LOGIN_USER_ROLE, 0));
		String uid = prefs().getString(Constants.LOGIN_USER_ID, "");
		// Clears id and name so the values checked after the login can only come from that login.
		prefs().edit().remove(Constants.LOGIN_USER_ID).remove(Constants.LOGIN_USER_NAME).commit();

		call((h, handler) -> h.loagin(handler, "13900000001", "Abc@123", "", ""));
		assertEquals(0, what);
		assertEquals(uid, prefs().getString(Constants.LOGIN_USER_ID, ""));
		assertEquals("游客甲", prefs().getString(Constants.LOGIN_USER_NAME, ""));

		// Registering the same phone number again must be refused.
		call((h, handler) -> h.YkAdd(handler, "13900000001", "游客乙", "Abc@123"));
		assertEquals(-1, what);
		assertEquals("该账号已注册", obj);
	}

	@Test
	public void unreachableServerReachesTheHandlerAsAFailure() throws Exception {
		int closed;
		// Port 0 lets the system pick a free port; closing the socket leaves a port with nothing
		// listening on it.
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		StandInRule.useProxyPort(closed);
		try {
			call((h, handler) -> h.sysloagin(handler, "u-t1"));
		} finally {
			StandInRule.useProxyPort(StandInRule.port());
		}
		assertEquals(-1, what);
		assertTrue(obj instanceof String && !((String) obj).isEmpty());
		assertEquals("", prefs().getString(Constants.LOGIN_USER_ID, ""));
	}
}

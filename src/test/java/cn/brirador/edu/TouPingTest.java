/*
 * Tests casting with two test servers: a classroom PC whose recorded commands show what the app
 * sent after its code was scanned, and a display that the app's casting service connects to.
 * Before each test the shared LocalBroadcastManager instance is cleared, real service binding is
 * switched on and a new PC is started; after each test, both are undone. scanPc logs in, opens
 * ApplyActivity with applyid "4", answers the scanner with the PC's address and returns the cast
 * screen. sent searches the PC's commands by function name, and run builds the next started
 * service for real.
 */
package cn.brirador.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.TextView;

import cn.brirador.edu.teach.TouPingActivity;
import cn.brirador.edu.touping.ExitTouPingActivity;
import cn.brirador.edu.touping.TouPingService;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.floatView.D2DInfoFBService;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.CastingDisplay;
import standin.ClassroomPc;

/** Scan-to-cast with the classroom PC (its stand-in), and casting class screens to the display. */
@RunWith(RobolectricTestRunner.class)
public class TouPingTest {
	@Rule
	public StandInRule server = new StandInRule();
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Replaced in studentWatchesOnly, so stopPc stops whichever PC is current.
	 */
	private ClassroomPc pc;

	@Before
	public void realServices() throws Exception {
		// Robolectric keeps the support library's LocalBroadcastManager (bound to the first test's
		// application) from test to test: each test starts with a fresh one, as an app does.
		Field lbm = LocalBroadcastManager.class.getDeclaredField("mInstance");
		lbm.setAccessible(true);
		// The field is static, so the target is null; with it cleared, the next getInstance builds
		// a new manager.
		lbm.set(null, null);
		System.setProperty("robolectric.bindRealServices", "true");
		pc = ClassroomPc.start();
	}

	@After
	public void stopPc() throws Exception {
		System.clearProperty("robolectric.bindRealServices");
		pc.stop();
	}

	/** A module's scanner reads the PC's code; the cast screen opens. */
	private Activity scanPc(String zh) throws Exception {
		LoginTest.logIn(zh, "123456");
		Activity apply = Screens.start(new Intent(app, ApplyActivity.class).putExtra("applyid", "4"));
		((ApplyActivity) apply).startQr();
		// startQr starts the scanner for result; its request is taken and answered with a
		// SCAN_RESULT JSON whose type is 5 and whose data is the PC's address.
		Intent scan = shadowOf(apply).getNextStartedActivityForResult().intent;
		shadowOf(apply).receiveResult(scan, Activity.RESULT_OK,
				new Intent().putExtra("SCAN_RESULT", "{\"type\":5,\"data\":\"" + pc.address() + "\"}"));
		Activity cast = Screens.next(apply);
		assertTrue(cast instanceof TouPingActivity);
		return cast;
	}

	private boolean sent(String function) {
		for (String c : pc.commands()) {
			if (c.contains("<function>" + function + "</function>")) {
				return true;
			}
		}
		return false;
	}

	/** The PC's screen plays, annotation starts, control is asked for with the stream's address. */
	@Test
	public void castWithPc() throws Exception {
		Activity cast = scanPc("t001");
		Screens.waitFor(() -> sent("C2STPRequest"));
		assertEquals("onLine", pc.commands().get(0));
		Screens.waitFor(() -> sent("C2SHeart"));
		// The cast screen's video view must end up on the PC's stream URL, after "onLine" came
		// first and heartbeats began.
		Screens.waitFor(() -> "rtsp://127.0.0.1:554/screen".equals(shadowOf((android.widget.VideoView) cast.findViewById(R.id.paly)).getVideoPath()));

		Screens.click(cast, R.id.btn_clear);
		assertEquals("你还没有开始批注！", Screens.toast());
		Screens.click(cast, R.id.btn_pizhu);
		Screens.waitFor(() -> cast.findViewById(R.id.btn_clear).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, cast.findViewById(R.id.surface).getVisibility());

		Screens.click(cast, R.id.btn_control);
		Button control = cast.findViewById(R.id.btn_control);
		// The control button toggles its label, and asking for control must send the stream URL as
		// the latest command.
		Screens.waitFor(() -> control.getText().toString().equals("取消控制"));
		assertTrue(pc.commands().get(pc.commands().size() - 1).contains("<rtspurl>rtsp://127.0.0.1:554/screen</rtspurl>"));
		Screens.click(cast, R.id.btn_control);
		Screens.waitFor(() -> control.getText().toString().equals("控制屏幕"));

		// Pushing the screen opens a further screen and sends C2S_TL_Start with the .sdp stream
		// URL.
		Screens.click(cast, R.id.btn_screen_push);
		Screens.next(cast);
		Screens.waitFor(() -> sent("C2S_TL_Start"));
		assertTrue(pc.commands().get(pc.commands().size() - 1).contains("<rtspurl>rtsp://127.0.0.1:554/screen.sdp</rtspurl>"));
	}

	/** A student watches only: the teacher's controls are hidden; then another PC of the same host (another port). */
	@Test
	public void studentWatchesOnly() throws Exception {
		Activity cast = scanPc("s001");
		assertEquals(View.GONE, cast.findViewById(R.id.layout).getVisibility());
		Screens.waitFor(() -> sent("C2STPRequest"));
		// The first cast screen is destroyed and its PC stopped before a new PC starts; scanning
		// the new one must again bring a cast request.
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(cast);
		pc.stop();
		pc = ClassroomPc.start();
		scanPc("s001");
		Screens.waitFor(() -> sent("C2STPRequest"));
	}

	/** Students and guests get no casting item. */
	@Test
	public void studentCannotCast() throws Exception {
		LoginTest.logIn("s001", "123456");
		Activity apply = Screens.start(new Intent(app, ApplyActivity.class).putExtra("applyid", "2"));
		Toolbar bar = apply.findViewById(R.id.toolbar);
		// With applyid "2", a student's toolbar hides the casting item but keeps the join item.
		assertTrue(!bar.getMenu().findItem(R.id.cls_touping).isVisible());
		assertTrue(bar.getMenu().findItem(R.id.cls_join).isVisible());
	}

	/** A started service of the app, run for real. */
	private Service run(Class<? extends Service> cls) throws Exception {
		// Takes the next started-service intent, checks that it names the class, then creates and
		// starts that service with start id 1.
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
	}

	/** The class screen casts to the display: code and address shown and floating, a class opened, casting ended. */
	@Test
	public void castClassToDisplay() throws Exception {
		CastingDisplay display = CastingDisplay.start();
		ShadowSettings.setCanDrawOverlays(true);
		LoginTest.logIn("t001", "123456");
		Activity apply = Screens.start(new Intent(app, ApplyActivity.class).putExtra("applyid", "2"));
		Toolbar bar = apply.findViewById(R.id.toolbar);
		// The casting item starts TouPingService, which run then picks up and runs.
		bar.getMenu().performIdentifierAction(R.id.cls_touping, 0);
		Screens.settle();
		run(TouPingService.class);
		// Once the code is in preferences, it must equal the first code the display handed out,
		// and the stored address must end in "/" plus that code.
		Screens.waitFor(() -> !LoginTest.prefs().getString(Constants.TOU_PING_CODE, "").isEmpty());
		String code = display.codes().get(0);
		assertEquals(code, LoginTest.prefs().getString(Constants.TOU_PING_CODE, ""));
		assertTrue(LoginTest.prefs().getString(Constants.TOU_PING_ADDRESS, "").endsWith("/" + code));
		Service fb = run(D2DInfoFBService.class);
		List<View> floats = ((ShadowWindowManagerImpl) Shadow.extract(fb.getSystemService(Context.WINDOW_SERVICE))).getViews();
		TextView float0 = (TextView) floats.get(floats.size() - 1);
		assertTrue(float0.getText().toString().startsWith("投屏码:" + code));

		RecyclerView list = apply.findViewById(R.id.list);
		Screens.waitFor(() -> list.getChildCount() > 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		list.getChildAt(0).performClick();
		assertEquals("c1", shadowOf(apply).getNextStartedActivity().getStringExtra("CID"));
		// Opening the first class must start a screen with CID c1 and send the display a T command
		// naming that class and teacher u-t1.
		Screens.waitFor(() -> display.commands().contains("{\"int\":\"T\",\"data\":{\"CID\":\"c1\",\"Teaid\":\"u-t1\"}}"));

		float0.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Tapping the float starts ExitTouPingActivity and the intent is consumed here; the back
		// press then asks before starting the exit screen for result.
		assertEquals(ExitTouPingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		apply.onBackPressed();
		assertEquals("正在投屏，是否退出投屏？", Screens.message());
		Screens.ok();
		Activity exit = Screens.next(apply);
		assertEquals(code, ((TextView) exit.findViewById(R.id.tv_code)).getText().toString());
		Screens.click(exit, R.id.tv_exit);
		// Exiting must end the display session once, with ExitScreen as the last command,
		// RESULT_OK and the static socket cleared.
		Screens.waitFor(() -> display.ended() == 1);
		assertEquals("ExitScreen", display.commands().get(display.commands().size() - 1));
		assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
		assertEquals(null, TouPingService.socket);
		// The next started-service intent, with type 1, is handed to the floating service directly
		// and must remove the float.
		Intent remove = shadowOf(app).getNextStartedService();
		assertEquals(1, remove.getIntExtra("type", 0));
		fb.onStartCommand(remove, 0, 2);
		assertTrue(!((ShadowWindowManagerImpl) Shadow.extract(fb.getSystemService(Context.WINDOW_SERVICE))).getViews().contains(float0));
		// The exit screen's result is replayed on the module screen, which shows a toast and
		// finishes.
		shadowOf(apply).receiveResult(shadowOf(apply).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		assertEquals("已退出投屏!", Screens.toast());
		assertTrue(apply.isFinishing());
		// casting again, the link drops: the service lets go of it and says so
		Robolectric.buildService(TouPingService.class).create().startCommand(0, 3);
		Screens.waitFor(() -> TouPingService.socket != null && display.codes().size() == 2);
		display.drop();
		Screens.waitFor(() -> TouPingService.socket == null);
		assertEquals("socket连接错误,请重试", Screens.toast());
		display.stop();
	}
}

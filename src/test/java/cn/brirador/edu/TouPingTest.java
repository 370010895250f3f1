package cn.brirador.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import cn.brirador.edu.teach.TouPingActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ClassroomPc;

/** T1 scan-to-cast with the classroom PC (its stand-in), C29 casting class screens to the display. */
@RunWith(RobolectricTestRunner.class)
public class TouPingTest {
	@Rule
	public StandInRule server = new StandInRule();
	private ClassroomPc pc;

	@Before
	public void realServices() throws Exception {
		System.setProperty("robolectric.bindRealServices", "true");
		pc = ClassroomPc.start();
	}

	@After
	public void stopPc() throws Exception {
		pc.stop();
	}

	/** The scan of the PC's code as ApplyActivity takes it, then the cast screen it opens. */
	private Activity scanPc(String zh) throws Exception {
		LoginTest.logIn(zh, "123456");
		String[] ipPort = pc.address().split(":");
		LoginTest.prefs().edit().putString("Connect_IP", ipPort[0]).putString("Connect_Port", ipPort[1]).commit();
		return LoginTest.screen(TouPingActivity.class);
	}

	private boolean sent(String function) {
		for (String c : pc.commands()) {
			if (c.contains("<function>" + function + "</function>")) {
				return true;
			}
		}
		return false;
	}

	/** T1: the PC's screen plays, annotation starts, control is asked for with the stream's address. */
	@Test
	public void castWithPc() throws Exception {
		Activity cast = scanPc("t001");
		Screens.waitFor(() -> sent("C2STPRequest"));
		assertEquals("onLine", pc.commands().get(0));
		Screens.waitFor(() -> "rtsp://127.0.0.1:554/screen".equals(shadowOf((android.widget.VideoView) cast.findViewById(R.id.paly)).getVideoPath()));

		Screens.click(cast, R.id.btn_clear);
		assertEquals("你还没有开始批注！", Screens.toast());
		Screens.click(cast, R.id.btn_pizhu);
		Screens.waitFor(() -> cast.findViewById(R.id.btn_clear).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, cast.findViewById(R.id.surface).getVisibility());

		Screens.click(cast, R.id.btn_control);
		Button control = cast.findViewById(R.id.btn_control);
		Screens.waitFor(() -> control.getText().toString().equals("取消控制"));
		assertTrue(pc.commands().get(pc.commands().size() - 1).contains("<rtspurl>rtsp://127.0.0.1:554/screen</rtspurl>"));
		Screens.click(cast, R.id.btn_control);
		Screens.waitFor(() -> control.getText().toString().equals("控制屏幕"));
	}

	/** T1: a student watches only: the teacher's controls are hidden. */
	@Test
	public void studentWatchesOnly() throws Exception {
		Activity cast = scanPc("s001");
		assertEquals(View.GONE, cast.findViewById(R.id.layout).getVisibility());
		Screens.waitFor(() -> sent("C2STPRequest"));
	}
}

package cn.brirador.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.ClassEventEntity;
import cn.brirador.edu.more.MoocActivity;

import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jalrinix.easypusher.EasyApplication;
import org.jalrinix.easypusher.StreamActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A class live stream (classes to stream to, push session start and end) and the MOOC portal. */
@RunWith(RobolectricTestRunner.class)
public class LiveMoocTest {
	@Rule
	public StandInRule server = new StandInRule();

	private static RecyclerView classes(String zh) throws Exception {
		LoginTest.logIn(zh, "123456");
		Activity live = LoginTest.screen(ClassListForLiveActivity.class);
		Thread.sleep(1500);
		Screens.settle();
		return live.findViewById(R.id.list);
	}

	private static List<String> names(RecyclerView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.cls_item_name)).getText().toString());
		}
		return names;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The live activity the push session put into class c1. */
	private static ClassEventEntity liveIn(String cid, String uid) {
		for (ClassEventEntity e : EduDataHelper.getInstance().getClassEvent(1, 50, cid, "", "", "", uid, "")) {
			if (e.getCAType() == 6) {
				return e;
			}
		}
		return null;
	}

	/** A teacher streams to an own class; the class shows the live activity until it ends. */
	@Test
	public void streamToClass() throws Exception {
		RecyclerView list = classes("t001");
		List<String> names = names(list);
		assertEquals(Arrays.asList("Java程序设计1班", "软件工程1班"), names);
		list.getChildAt(names.indexOf("Java程序设计1班")).performClick();
		Activity classList = (Activity) list.getContext();
		Activity stream = Screens.next(classList);
		assertTrue(stream instanceof StreamActivity);
		String id = stream.getIntent().getStringExtra("id");
		String url = EasyApplication.getEasyApplication().getStringFromPref("serverUrl");
		assertEquals("rtsp://127.0.0.1:554/" + id + ".sdp", url);
		assertEquals("推流地址：" + url, text(stream, R.id.stream_url));
		assertTrue(stream.getIntent().getStringExtra("shareLink").endsWith("/live/" + id));
		assertEquals(0, liveIn("c1", "u-t1").getCAState());

		Screens.click(stream, R.id.stream_push);
		Screens.settle();
		assertEquals("直播中", text(stream, R.id.stream_state));
		ClassEventEntity live = liveIn("c1", "u-t1");
		assertEquals("直播:Java程序设计1班", live.getCATitle());
		assertEquals(1, live.getCAState());
		assertEquals(id, live.getHID());

		Screens.click(stream, R.id.stream_push);
		Screens.settle();
		assertEquals("直播已结束", text(stream, R.id.stream_state));
		assertEquals(2, liveIn("c1", "u-t1").getCAState());
	}

	/** Assistants may stream to the classes they assist; plain members to none. */
	@Test
	public void onlyAssistantsStream() throws Exception {
		assertEquals(Arrays.asList("Java程序设计1班", "软件工程1班"), names(classes("s002")));
		assertEquals(0, classes("s001").getAdapter().getItemCount());
	}

	/** The MOOC portal opens signed in with the user's account. */
	@Test
	public void moocOpensPortal() throws Exception {
		LoginTest.logIn("t001", "123456");
		Activity mooc = LoginTest.screen(MoocActivity.class);
		WebView web = mooc.findViewById(R.id.read_doc_webview);
		Screens.waitFor(() -> "http://mooc.example/sso?account=t001".equals(web.getUrl()));
		// closed before its address arrives: the late answer finds no screen to fill
		Robolectric.buildActivity(MoocActivity.class).create().destroy();
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
	}
}

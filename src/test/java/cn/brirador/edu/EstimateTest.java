package cn.brirador.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.brirador.edu.estimate.*;
import cn.brirador.edu.teach.TeachFragment;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** Teaching evaluation (E1–E9) through the app's screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EstimateTest {
	@Rule
	public StandInRule server = new StandInRule();

	static Activity open(Class<? extends Activity> cls, Intent extras) throws Exception {
		return Screens.start(new Intent(extras).setClass(RuntimeEnvironment.getApplication(), cls));
	}

	static RecyclerView list(Activity a, int id) throws Exception {
		RecyclerView rv = a.findViewById(id);
		rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		rv.layout(0, 0, 1080, 4000);
		return rv;
	}

	static String text(RecyclerView rv, int row, int id) throws Exception {
		return ((TextView) list(rv).getChildAt(row).findViewById(id)).getText().toString();
	}

	private static RecyclerView list(RecyclerView rv) {
		rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		rv.layout(0, 0, 1080, 4000);
		return rv;
	}

	static int rows(Activity a, int id) throws Exception {
		return list(a, id).getAdapter().getItemCount();
	}

	/** Clicks a row of a list and lets the screen answer. */
	static void tap(Activity a, int id, int row) throws Exception {
		list(a, id).getChildAt(row).performClick();
		Screens.settle();
	}

	/** Picks an item of the (support) list dialog shown last. */
	static void pick(int item) throws Exception {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		AlertDialog d = (AlertDialog) shown.get(shown.size() - 1);
		d.getListView().performItemClick(null, item, item);
		Screens.settle();
	}

	/** E1: the evaluation menu comes from TeachFragment and lists what the user's RID may open. */
	@Test
	public void menuByRole() throws Exception {
		LoginTest.logIn("s001", "123456");
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TeachFragment()).commitNow();
		list(host, R.id.list).getChildAt(2).performClick();
		Activity menu = Screens.next(host);
		assertTrue(menu instanceof EstimateActivity);
		assertEquals(1, rows(menu, R.id.list));
		assertEquals("学生评教", text(list(menu, R.id.list), 0, R.id.tv_type));
		tap(menu, R.id.list, 0);
		assertTrue(Screens.next(menu) instanceof StuEstTchActivity);

		LoginTest.logIn("t001", "123456");
		menu = open(EstimateActivity.class, new Intent());
		// 教师评学, 同行互评 and 我的评价; the statistics entry is left out.
		assertEquals(3, rows(menu, R.id.list));
		tap(menu, R.id.list, 1);
		Intent peer = shadowOf(menu).getNextStartedActivity();
		assertEquals("e5b4ff0a-dc37-4a6b-bde8-257c57fa3a5b", peer.getStringExtra("id"));
		assertEquals("同行互评", peer.getStringExtra("title"));
	}
}

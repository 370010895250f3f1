package cn.brirador.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.brirador.edu.qhpj.*;
import cn.brirador.edu.teach.TeachFragment;
import cn.brirador.edu.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Qinghai evaluation (Q1–Q5) through the app's screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QhpjTest {
	@Rule
	public StandInRule server = new StandInRule();

	/** The signed-in user as the screens read it: id and UClass role (-1 when none is stored). */
	static void as(String uid, int role) {
		LoginTest.prefs().edit().putString(Constants.LOGIN_USER_ID, uid).putInt(Constants.LOGIN_USER_ROLE, role).commit();
	}

	static RecyclerView laid(View v) {
		RecyclerView rv = (RecyclerView) v;
		rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
		rv.layout(0, 0, 1080, 6000);
		return rv;
	}

	static String name(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The group names of the menu. */
	static List<String> groups(Activity main) {
		List<String> names = new ArrayList<>();
		RecyclerView rv = laid(main.findViewById(R.id.rv));
		for (int i = 0; i < rv.getChildCount(); i++) {
			names.add(name(rv.getChildAt(i), R.id.item_name));
		}
		return names;
	}

	/** Taps a cell of a two-level list: row of the outer list, then the cell's click target. */
	static void tap(Activity a, int outer, int row, int inner, int cell, int target) throws Exception {
		RecyclerView child = laid(laid(a.findViewById(outer)).getChildAt(row).findViewById(inner));
		child.getChildAt(cell).findViewById(target).performClick();
		Screens.settle();
	}

	/** Waits for a list that loads without a progress dialog to show n rows. */
	static void rows(Activity a, int list, int n) throws Exception {
		Screens.waitFor(() -> laid(a.findViewById(list)).getChildCount() == n);
	}

	static void tap(Activity a, int list, int row, int target) throws Exception {
		laid(a.findViewById(list)).getChildAt(row).findViewById(target).performClick();
		Screens.settle();
	}

	/** The chooser's answer handed back to the screen that asked for it. */
	static void back(Activity from, Activity to) throws Exception {
		assertTrue(to.isFinishing());
		shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
		Screens.settle();
	}

	static void save(Activity a) throws Exception {
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.cls_choice_save, 0);
		Screens.settle();
	}

	/** The menu once GetFTimePC has answered (no progress dialog tells it). */
	static Activity main() throws Exception {
		Activity main = Screens.start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), QhpjMainActivity.class));
		Screens.waitFor(() -> !groups(main).isEmpty() || message(main).equals("该账号没有权限!"));
		return main;
	}

	static String message(Activity a) {
		return ((TextView) a.getWindow().getDecorView().findViewWithTag("msg")).getText().toString();
	}

	/** Q1: TeachFragment opens the menu; students get theirs, staff get their QHPJ role's, others none. */
	@Test
	public void menusByRole() throws Exception {
		as("u-s1", 3);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TeachFragment()).commitNow();
		laid(host.findViewById(R.id.list)).getChildAt(3).performClick();
		Activity main = Screens.next(host);
		Screens.waitFor(() -> !groups(main).isEmpty());
		assertEquals("[学生评教(定量), 学生评教(定性)]", groups(main).toString());
		String[][] staff = {{"u-t1", "[系部评价]"}, {"u-t2", "[院长评价, 院长代评]"}, {"u-x1", "[教务处评价]"}, {"u-d1", "[督导评价]"}};
		for (String[] s : staff) {
			as(s[0], 1);
			assertEquals(s[1], groups(main()).toString());
		}
		LoginTest.prefs().edit().remove(Constants.LOGIN_USER_ROLE).commit();
		assertEquals("[]", groups(main()).toString());
	}

	/** Q2: a student picks course and teacher, must grade every indicator, and the grades are kept. */
	@Test
	public void studentQuantitative() throws Exception {
		as("u-s1", 3);
		Activity main = main();
		tap(main, R.id.rv, 0, R.id.item_child, 0, R.id.child_layout);
		Activity studl = Screens.next(main);
		assertEquals(7, studl.getIntent().getIntExtra("pcID", 0));
		Activity choice = Screens.next(studl);
		rows(choice, R.id.kc, 2);
		tap(choice, R.id.kc, 0, R.id.item_layout);
		rows(choice, R.id.teacher, 1);
		tap(choice, R.id.teacher, 0, R.id.item_layout);
		back(studl, choice);
		assertEquals("高等数学--王老师", ((TextView) studl.findViewById(R.id.teacher)).getText().toString());
		rows(studl, R.id.list, 2);
		tap(studl, R.id.list, 0, R.id.item_child, 0, R.id.you);
		tap(studl, R.id.list, 0, R.id.item_child, 1, R.id.liang);
		save(studl);
		assertEquals("您还有未选的评价!", Screens.message());
		tap(studl, R.id.list, 1, R.id.item_child, 0, R.id.you);
		save(studl);
		Screens.settle();
		Activity his = Screens.start(new Intent(studl, QhpjHistoryActivity.class).putExtra("Type", "1"));
		rows(his, R.id.recyclerview, 4);
	}
}

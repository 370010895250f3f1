package cn.brirador.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Qinghai evaluation through the app's screens against the stand-in. */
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
		Activity main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), QhpjMainActivity.class));
		Screens.waitFor(() -> !groups(main).isEmpty() || message(main).equals("该账号没有权限!"));
		return main;
	}

	static String message(Activity a) {
		return ((TextView) a.getWindow().getDecorView().findViewWithTag("msg")).getText().toString();
	}

	/** TeachFragment opens the menu; students get theirs, staff get their QHPJ role's, others none. */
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

	/** A student picks course and teacher, must grade every indicator, and the grades are kept. */
	@Test
	public void studentQuantitative() throws Exception {
		as("u-s1", 3);
		Activity main = main();
		tap(main, R.id.rv, 0, R.id.item_child, 0, R.id.child_layout);
		Activity studl = Screens.next(main);
		assertEquals(7, studl.getIntent().getIntExtra("pcID", 0));
		choose(studl, 0);
		assertEquals("高等数学--王老师", ((TextView) studl.findViewById(R.id.teacher)).getText().toString());
		rows(studl, R.id.list, 2);
		tap(studl, R.id.list, 0, R.id.item_child, 0, R.id.you);
		tap(studl, R.id.list, 0, R.id.item_child, 1, R.id.liang);
		save(studl);
		assertEquals("您还有未选的评价!", Screens.message());
		tap(studl, R.id.list, 1, R.id.item_child, 0, R.id.you);
		save(studl);
		// Reloaded with the saved grades, the rated teacher can't be rated again.
		Screens.waitFor(() -> !((Toolbar) studl.findViewById(R.id.toolbar)).getMenu().getItem(0).isVisible());
		tap(studl, R.id.list, 0, R.id.item_child, 0, R.id.cha);
		assertEquals(R.drawable.xz, mark(studl, R.id.you));
		// Another pair picked on the same screen is open for rating.
		Screens.click(studl, R.id.teacher);
		choose(studl, 1);
		Screens.waitFor(() -> ((Toolbar) studl.findViewById(R.id.toolbar)).getMenu().getItem(0).isVisible());
		tap(studl, R.id.list, 0, R.id.item_child, 0, R.id.cha);
		assertEquals(R.drawable.xz, mark(studl, R.id.cha));
		Activity his = Screens.start(new Intent(studl, QhpjHistoryActivity.class).putExtra("Type", "1"));
		rows(his, R.id.recyclerview, 4);
	}

	/** Picks a course of the chooser the rating screen opened, and its teacher. */
	static void choose(Activity studl, int course) throws Exception {
		Activity choice = Screens.next(studl);
		rows(choice, R.id.kc, 2);
		tap(choice, R.id.kc, course, R.id.item_layout);
		rows(choice, R.id.teacher, 1);
		tap(choice, R.id.teacher, 0, R.id.item_layout);
		back(studl, choice);
	}

	/** The drawable marking a grade cell of the first indicator. */
	static int mark(Activity a, int cell) {
		View row = laid(laid(a.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.item_child)).getChildAt(0);
		return shadowOf(((TextView) row.findViewById(cell)).getCompoundDrawablesRelative()[0]).getCreatedFromResId();
	}

	/** Waits while frames pass (the screen loads once its toolbar menu is made). */
	static void frames(java.util.concurrent.Callable<Boolean> done) throws Exception {
		Screens.waitFor(() -> {
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			return done.call();
		});
	}

	/** Picks an item of the list dialog shown last. */
	static void pick(int item) throws Exception {
		Dialog d = ShadowDialog.getLatestDialog();
		ListView lv = d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getListView()
				: ((android.support.v7.app.AlertDialog) d).getListView();
		lv.performItemClick(null, item, item);
		Screens.settle();
	}

	static Activity open(Class<? extends Activity> cls, String key, Object value) throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
		return Screens.start(value instanceof Integer ? i.putExtra(key, (Integer) value) : i.putExtra(key, (String) value));
	}

	/** The qualitative rating waits for every quantitative one, needs the grades, and is given once; its history shows each row's course and teacher and badges the best course's and the best teacher's rows. */
	@Test
	public void studentQualitative() throws Exception {
		as("u-s1", 3);
		Activity early = open(QhpjStudxActivity.class, "pcID", 7);
		frames(() -> message(early).equals("当前存在未评价的定量课程！"));
		Activity earlier = open(QhpjHistoryActivity.class, "Type", "0");
		rows(earlier, R.id.recyclerview, 1);
		View given = laid(earlier.findViewById(R.id.recyclerview)).getChildAt(0);
		assertEquals("高等数学 王老师", name(given, R.id.tv_est_class_dx) + " " + name(given, R.id.tv_est_name_dx));
		as("u-s2", 3);
		Activity main = main();
		tap(main, R.id.rv, 1, R.id.item_child, 0, R.id.child_layout);
		Activity dx = Screens.next(main);
		frames(() -> laid(dx.findViewById(R.id.pj_rv)).getChildCount() == 2);
		save(dx);
		assertEquals("请对教师教学质量进行评价!", Screens.message());
		tap(dx, R.id.pj_rv, 0, R.id.you);
		tap(dx, R.id.pj_rv, 1, R.id.you);
		Screens.click(dx, R.id.best_teacher);
		pick(1);
		Screens.click(dx, R.id.best_kc);
		pick(0);
		((TextView) laid(dx.findViewById(R.id.wt_rv)).getChildAt(0).findViewById(R.id.item_wtjy)).setText("多讲例题");
		save(dx);
		Screens.waitFor(() -> message(dx).contains("本次评价已完成！"));
		assertTrue(message(dx).contains("【所属班级：计算机1班】"));
		Activity his = open(QhpjHistoryActivity.class, "Type", "0");
		rows(his, R.id.recyclerview, 2);
		View row = laid(his.findViewById(R.id.recyclerview)).getChildAt(0);
		assertEquals("教学质量排序得分:9.8", name(row, R.id.tv_px_dx));
		assertEquals("优", name(row, R.id.tv_est_score_dx));
		assertTrue(row.findViewById(R.id.tv_zshykc).isShown() && !row.findViewById(R.id.tv_zshyls).isShown());
		View best = laid(his.findViewById(R.id.recyclerview)).getChildAt(1);
		assertEquals("刘老师", name(best, R.id.tv_est_name_dx));
		assertTrue(best.findViewById(R.id.tv_zshyls).isShown() && !best.findViewById(R.id.tv_zshykc).isShown());
	}

	/** The dean rates for the academic-affairs office: its indicators, then its history. */
	@Test
	public void deanProxy() throws Exception {
		as("u-t2", 2);
		Activity main = main();
		tap(main, R.id.rv, 1, R.id.item_child, 0, R.id.child_layout);
		Activity xb = Screens.next(main);
		Activity choice = Screens.next(xb);
		((RadioButton) choice.findViewById(R.id.type_dd)).setChecked(true);
		rows(choice, R.id.teacher, 1);
		((RadioButton) choice.findViewById(R.id.type_jwc)).setChecked(true);
		rows(choice, R.id.teacher, 2);
		tap(choice, R.id.teacher, 1, R.id.item_layout);
		rows(choice, R.id.kc, 1);
		tap(choice, R.id.kc, 0, R.id.item_layout);
		back(xb, choice);
		assertEquals("教务处评价--刘老师--大学英语", ((TextView) xb.findViewById(R.id.teacher)).getText().toString());
		rows(xb, R.id.list, 1);
		assertEquals("教务考核(1条)", name(laid(xb.findViewById(R.id.list)).getChildAt(0), R.id.item_name));
		tap(xb, R.id.list, 0, R.id.item_child, 0, R.id.zhong);
		save(xb);
		Activity his = open(QhpjHistoryActivity.class, "Type", "5");
		rows(his, R.id.recyclerview, 1);
		View row = laid(his.findViewById(R.id.recyclerview)).getChildAt(0);
		assertEquals("刘老师", name(row, R.id.tv_est_name));
		assertEquals("中", name(row, R.id.tv_est_score));
	}

	/** A student's quantitative history opens one rating; the qualitative history shows its grade. */
	@Test
	public void history() throws Exception {
		as("u-s1", 3);
		Activity main = main();
		tap(main, R.id.rv, 0, R.id.item_child, 1, R.id.child_layout);
		Activity his = Screens.next(main);
		Screens.waitFor(() -> laid(his.findViewById(R.id.recyclerview)).getChildCount() > 0);
		laid(his.findViewById(R.id.recyclerview)).getChildAt(0).performClick();
		Activity info = Screens.next(his);
		assertEquals("备课充分", ((TextView) info.findViewById(R.id.tv_est_zb)).getText().toString());
		tap(main, R.id.rv, 1, R.id.item_child, 1, R.id.child_layout);
		Activity dx = Screens.next(main);
		rows(dx, R.id.recyclerview, 1);
		View row = laid(dx.findViewById(R.id.recyclerview)).getChildAt(0);
		assertEquals("教学质量排序得分:1", name(row, R.id.tv_px_dx));
		assertEquals(View.GONE, row.findViewById(R.id.layout_dl).getVisibility());
	}
}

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

import cn.brirador.edu.data.EduDataHelper;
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

/** Teaching evaluation through the app's screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EstimateTest {
	@Rule
	public StandInRule server = new StandInRule();

	/** Signs in as the app's silent re-login does (by user id), so no password change elsewhere matters. */
	static void signIn(String uid) {
		EduDataHelper.getInstance().sysloagin(new android.os.Handler(android.os.Looper.getMainLooper()), uid);
	}

	/** Opens a screen and waits for its first load (a progress dialog or the loading overlay). */
	static Activity open(Class<? extends Activity> cls, Intent extras) throws Exception {
		Activity a = Screens.start(new Intent(extras).setClass(RuntimeEnvironment.getApplication(), cls));
		Screens.waitFor(() -> {
			View bar = a.getWindow().getDecorView().findViewWithTag("bar");
			return bar == null || !bar.isShown();
		});
		return a;
	}

	static RecyclerView list(Activity a, int id) throws Exception {
		return list((RecyclerView) a.findViewById(id));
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

	/** The evaluation menu comes from TeachFragment and lists what the user's RID may open, and no other way in. */
	@Test
	public void menuByRole() throws Exception {
		signIn("u-s1");
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TeachFragment()).commitNow();
		list(host, R.id.list).getChildAt(2).performClick();
		Activity menu = Screens.next(host);
		assertTrue(menu instanceof EstimateActivity);
		assertEquals(1, rows(menu, R.id.list));
		assertEquals("学生评教", text(list(menu, R.id.list), 0, R.id.tv_type));
		for (int link : new int[]{R.id.tv_est_type, R.id.tv_est, R.id.tv_stu_est_teacher, R.id.tv_teacher_est_stu, R.id.tv_est_teacher, R.id.tv_teacher_est_teacher}) {
			assertFalse(menu.findViewById(link).isShown());
		}
		tap(menu, R.id.list, 0);
		assertTrue(Screens.next(menu) instanceof StuEstTchActivity);

		signIn("u-t1");
		menu = open(EstimateActivity.class, new Intent());
		// 教师评学, 同行互评 and 我的评价; the statistics entry is left out.
		assertEquals(3, rows(menu, R.id.list));
		tap(menu, R.id.list, 1);
		Intent peer = shadowOf(menu).getNextStartedActivity();
		assertEquals("e5b4ff0a-dc37-4a6b-bde8-257c57fa3a5b", peer.getStringExtra("id"));
		assertEquals("同行互评", peer.getStringExtra("title"));
	}

	/** Selects a toolbar item as a person would: not within the screens' fast-click guard. */
	static void menu(Activity a, int id) throws Exception {
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		a.onOptionsItemSelected(new RoboMenuItem(id));
		Screens.settle();
	}

	static AlertDialog lastDialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		return (AlertDialog) shown.get(shown.size() - 1);
	}

	/** Hands a finished screen's result back to the screen that started it. */
	static void back(Activity from, Activity to, int code) throws Exception {
		assertTrue(to.isFinishing());
		shadowOf(from).receiveResult(to.getIntent(), code, null);
		Screens.settle();
	}

	/** The dean adds an evaluation type from the toolbar (the name is required) and deletes it. */
	@Test
	public void addType() throws Exception {
		signIn("u-t2");
		Activity types = open(EstimateTypeActivity.class, new Intent());
		int before = rows(types, R.id.list);
		UserCentreTest.menu(types, R.id.notify_menu_add);
		Activity add = Screens.next(types);
		Screens.type(add, R.id.et_type_sort, "5");
		Screens.type(add, R.id.et_type_weight, "100");
		menu(add, R.id.cls_choice_save);
		assertEquals("请填写类型名称！", Screens.message());
		Screens.type(add, R.id.et_type_name, "课堂观察");
		menu(add, R.id.cls_choice_save);
		back(types, add, 200);
		Screens.waitFor(() -> rows(types, R.id.list) == before + 1);
		assertEquals("课堂观察", text(list(types, R.id.list), before, R.id.tv_est_type));
		tap(types, R.id.list, before);
		assertEquals("删除", lastDialog().getListView().getAdapter().getItem(2));
		pick(2);
		Screens.waitFor(() -> rows(types, R.id.list) == before);
	}

	/** Peer reviews by semester, opening one (not another of the same teacher and course), deleting one, and adding only while a round of the type is open. */
	@Test
	public void peerReview() throws Exception {
		signIn("u-t1");
		Activity peer = open(TchEstTchActivity.class, new Intent().putExtra("id", "e5b4ff0a-dc37-4a6b-bde8-257c57fa3a5b").putExtra("title", "同行互评"));
		assertEquals(3, rows(peer, R.id.list));
		Screens.click(peer, R.id.tv_xq);
		pick(1);
		Screens.click(peer, R.id.iv_search);
		Screens.settle();
		assertEquals(1, rows(peer, R.id.list));
		assertEquals("刘老师", text(list(peer, R.id.list), 0, R.id.tv_est_title));
		tap(peer, R.id.list, 0);
		pick(0);
		Activity edit = Screens.next(peer);
		// The saved review loads after the teacher list, which may close the progress dialog first.
		Screens.waitFor(() -> "88".equals(((TextView) edit.findViewById(R.id.tv_est_score)).getText().toString()));
		assertEquals(1, ((android.widget.ListView) edit.findViewById(R.id.listview)).getAdapter().getCount());
		tap(peer, R.id.list, 0);
		pick(1);
		Screens.waitFor(() -> rows(peer, R.id.list) == 0);
		menu(peer, R.id.add);
		Activity info = Screens.next(peer);
		assertTrue(info.getIntent().getBooleanExtra("isAdd", false));
		// A new review is named after its course, so it shows that and can be edited again.
		Screens.type(info, R.id.et_ester, "刘");
		((android.widget.ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lv_teacher)).performItemClick(null, 0, 0);
		Screens.click(info, R.id.tv_class2);
		Screens.settle();
		pick(0);
		Screens.click(info, R.id.tv_class);
		Screens.settle();
		pick(0);
		Screens.type(info, R.id.tv_cls_time, "2026-11-02");
		Screens.click(info, R.id.tv_est_target);
		pick(0);
		score(info);
		menu(info, R.id.save);
		back(peer, info, 200);
		assertEquals("大学英语", text(list(peer, R.id.list), 0, R.id.tv_est_name));
		tap(peer, R.id.list, 0);
		pick(0);
		Activity edit2 = Screens.next(peer);
		Screens.waitFor(() -> ((android.widget.ListView) edit2.findViewById(R.id.listview)).getAdapter().getCount() == 1);
		menu(edit2, R.id.save);
		assertEquals("操作成功!", Screens.toast());

		Activity sup = open(TchEstTchActivity.class, new Intent().putExtra("id", "3f00b5bb-2898-42df-a0e4-63806ae0ad87").putExtra("title", "督导评教"));
		assertEquals(0, rows(sup, R.id.list));
		menu(sup, R.id.add);
		assertEquals("该评价尚未发起!", Screens.message());
	}

	/** The quality office scores a teacher (a score is required) and deletes the rating. */
	@Test
	public void qualityOfficeScore() throws Exception {
		signIn("u-t2");
		Activity zlc = open(ZlcEstActivity.class, new Intent());
		int before = rows(zlc, R.id.list);
		Screens.click(zlc, R.id.tv_teacher);
		pick(0);
		Screens.click(zlc, R.id.btn_submit);
		assertEquals("请输入分数!", Screens.toast());
		Screens.type(zlc, R.id.et_sum, "95");
		Screens.click(zlc, R.id.btn_submit);
		Screens.waitFor(() -> rows(zlc, R.id.list) == before + 1);
		assertEquals("王老师", text(list(zlc, R.id.list), before, R.id.tv_est_title));
		assertEquals("95分", text(list(zlc, R.id.list), before, R.id.tv_est_score));
		tap(zlc, R.id.list, before);
		lastDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.waitFor(() -> rows(zlc, R.id.list) == before);
	}

	/** A type's sub-items are saved only when their weights total 100. */
	@Test
	public void subItemWeights() throws Exception {
		signIn("u-t2");
		Activity peizi = open(EstPeiziActivity.class, new Intent().putExtra("id", "ee2"));
		assertEquals(1, rows(peizi, R.id.list));
		menu(peizi, R.id.add);
		AlertDialog d = lastDialog();
		((TextView) d.findViewById(R.id.et_name)).setText("课堂互动");
		((TextView) d.findViewById(R.id.et_bizhong)).setText("20");
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		menu(peizi, R.id.save);
		assertEquals("所有子项的比重和必须是100%", Screens.message());
		tap(peizi, R.id.list, 0);
		((TextView) lastDialog().findViewById(R.id.et_bizhong)).setText("");
		lastDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.settle();
		assertEquals("请将信息填写完整！", Screens.toast());
		tap(peizi, R.id.list, 0);
		((TextView) lastDialog().findViewById(R.id.et_bizhong)).setText("80");
		lastDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		menu(peizi, R.id.save);
		assertEquals("提交成功!", Screens.toast());
		Activity again = open(EstPeiziActivity.class, new Intent().putExtra("id", "ee2"));
		assertEquals(2, rows(again, R.id.list));
		((android.widget.RadioButton) again.findViewById(R.id.radio1)).setChecked(true);
		Screens.settle();
		assertEquals(0, rows(again, R.id.list));
	}

	/** Moves the seek bar of each score row one step, as a key press would. */
	static void score(Activity a) throws Exception {
		android.widget.ListView lv = a.findViewById(R.id.listview);
		lv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 1080, 4000);
		for (int i = 0; i < lv.getChildCount(); i++) {
			View seek = lv.getChildAt(i).findViewById(R.id.seek);
			seek.onKeyDown(android.view.KeyEvent.KEYCODE_DPAD_RIGHT,
					new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DPAD_RIGHT));
		}
	}

	/** A student scores a teacher of an open round; the row then shows the score, ended rounds apart. */
	@Test
	public void studentRatesTeacher() throws Exception {
		signIn("u-s1");
		Activity stu = open(StuEstTchActivity.class, new Intent());
		assertEquals(2, rows(stu, R.id.list));
		assertEquals("未评价", text(list(stu, R.id.list), 0, R.id.tv_est_score));
		tap(stu, R.id.list, 0);
		Activity info = Screens.next(stu);
		Screens.click(info, R.id.tv_pj_zhibiao);
		pick(0);
		score(info);
		assertEquals("5.0", ((TextView) info.findViewById(R.id.tv_est_socre)).getText().toString());
		menu(info, R.id.cls_choice_save);
		back(stu, info, 200);
		Screens.waitFor(() -> text(list(stu, R.id.list), 0, R.id.tv_est_score).equals("5.0分"));
		assertEquals("未评价", text(list(stu, R.id.list), 1, R.id.tv_est_score));
		((android.widget.RadioButton) stu.findViewById(R.id.radio1)).setChecked(true);
		Screens.settle();
		assertEquals("2020春学期学生评教", text(list(stu, R.id.list), 0, R.id.tv_est_title));
	}

	/** The dean launches a round of a hand-rated type; the end week may not come before the start. */
	@Test
	public void launchRound() throws Exception {
		signIn("u-t2");
		Activity launch = open(EstLaunchActivity.class, new Intent());
		int before = rows(launch, R.id.list);
		menu(launch, R.id.notify_menu_add);
		Activity add = Screens.next(launch);
		Screens.type(add, R.id.et_pj_title, "期中教学检查");
		Screens.type(add, R.id.tv_begin_time, "2026-11-01");
		Screens.type(add, R.id.tv_end_time, "2026-11-30");
		Screens.type(add, R.id.et_begin_week, "9");
		Screens.type(add, R.id.et_end_week, "8");
		Screens.click(add, R.id.tv_pj_type);
		Screens.settle();
		pick(0);
		Screens.click(add, R.id.tv_pj_zhibiao);
		pick(0);
		menu(add, R.id.cls_choice_save);
		assertEquals("止周不能小于起周！", Screens.toast());
		Screens.type(add, R.id.et_end_week, "10");
		menu(add, R.id.cls_choice_save);
		back(launch, add, 200);
		Screens.waitFor(() -> rows(launch, R.id.list) == before + 1);
		assertEquals("主题:期中教学检查", text(list(launch, R.id.list), before, R.id.tv_pj_title));
		assertEquals("学生评教", text(list(launch, R.id.list), before, R.id.tv_pj_type));
		Screens.click(launch, R.id.tv_pj_type);
		Screens.settle();
		pick(3);
		Screens.click(launch, R.id.iv_search);
		Screens.waitFor(() -> rows(launch, R.id.list) == 1);
		assertEquals("同行互评", text(list(launch, R.id.list), 0, R.id.tv_pj_type));
	}

	/** A teacher scores a class; the evaluated-state filter then finds it alone. */
	@Test
	public void teacherRatesClass() throws Exception {
		signIn("u-t1");
		Activity tch = open(TchEstStuActivity.class, new Intent());
		assertEquals(2, rows(tch, R.id.list));
		tap(tch, R.id.list, 1);
		Activity info = Screens.next(tch);
		Screens.click(info, R.id.tv_pj_zhibiao);
		pick(0);
		score(info);
		menu(info, R.id.cls_choice_save);
		back(tch, info, 200);
		Screens.click(tch, R.id.tv_est_state);
		pick(1);
		Screens.click(tch, R.id.iv_search);
		Screens.settle();
		assertEquals(1, rows(tch, R.id.list));
		assertEquals("班级:计算机2班", text(list(tch, R.id.list), 0, R.id.tv_est_name));
		assertEquals("5.0分", text(list(tch, R.id.list), 0, R.id.tv_est_score));
	}

	/** The reviews of the signed-in teacher by type (students' ones too), and the remarks of a peer review. */
	@Test
	public void myEvaluations() throws Exception {
		signIn("u-t1");
		Activity my = open(MyEstActivity.class, new Intent());
		Screens.waitFor(() -> rows(my, R.id.list) == 1);
		assertEquals("86分", text(list(my, R.id.list), 0, R.id.tv_est_score));
		assertEquals("高等数学", text(list(my, R.id.list), 0, R.id.tv_est_kc));
		tap(my, R.id.list, 0);
		Activity info = Screens.next(my);
		Screens.waitFor(() -> rows(info, R.id.list) == 1);
		assertEquals("意见建议:板书清晰", text(list(info, R.id.list), 0, R.id.tv_est_remark));
		((android.widget.RadioButton) my.findViewById(R.id.radio0)).setChecked(true);
		Screens.waitFor(() -> "78分".equals(text(list(my, R.id.list), 0, R.id.tv_est_score)));
		// a row of another tab opens that review, whatever type the detail screen asks for
		tap(my, R.id.list, 0);
		Activity office = Screens.next(my);
		Screens.waitFor(() -> rows(office, R.id.list) == 1);
		((android.widget.RadioButton) my.findViewById(R.id.radio2)).setChecked(true);
		Screens.waitFor(() -> "90分".equals(text(list(my, R.id.list), 0, R.id.tv_est_score)));
		assertEquals("计算机1班", text(list(my, R.id.list), 0, R.id.tv_est_class));
		tap(my, R.id.list, 0);
		Activity students = Screens.next(my);
		Screens.waitFor(() -> rows(students, R.id.list) == 1);
		assertEquals("意见建议:讲解清楚", text(list(students, R.id.list), 0, R.id.tv_est_remark));
	}
}

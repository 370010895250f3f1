package cn.brirador.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.WorkEntity;
import cn.brirador.edu.entry.WorkUpdateFileEntity;
import cn.brirador.edu.zuoye.DownloadFjActivity;
import cn.brirador.edu.zuoye.MyClassActivity;
import cn.brirador.edu.zuoye.StudentUploadFJActivity;
import cn.brirador.edu.zuoye.WorkActivity;
import cn.brirador.edu.zuoye.WorkInfoActivity;

import allen.frame.tools.DownLoadHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Homework (H1–H9) in the seeded class zc1: teacher t001, student s001, assistant s002. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HomeworkTest {
	@Rule
	public StandInRule server = new StandInRule();

	/** Logs in through the login screen and forgets the screens it started. */
	private static void logIn(String user) throws Exception {
		LoginTest.logIn(user, "123456");
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
	}

	private static Activity work(String user, boolean teacher) throws Exception {
		logIn(user);
		return work(teacher, false);
	}

	private static Activity work(boolean teacher, boolean zj) throws Exception {
		return Screens.start(new Intent(RuntimeEnvironment.getApplication(), WorkActivity.class)
				.putExtra("cid", "zc1").putExtra("title", "软件工程1班").putExtra("isTeacher", teacher).putExtra("isZJ", zj));
	}

	/** The texts of a list's rows, one string each. */
	private static List<String> rows(RecyclerView list) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			texts.add(text(list.getChildAt(i)));
		}
		return texts;
	}

	private static String text(View v) {
		if (v instanceof TextView) {
			return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText() + " " : "";
		}
		StringBuilder b = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			b.append(text(((ViewGroup) v).getChildAt(i)));
		}
		return b.toString();
	}

	private static View row(RecyclerView list, String part) throws Exception {
		Screens.waitFor(() -> rows(list).toString().contains(part));
		for (int i = 0; i < list.getChildCount(); i++) {
			if (text(list.getChildAt(i)).contains(part)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(part);
	}

	/** Taps the homework row with that title and returns the action dialog's list. */
	private static ListView actions(Activity work, String title) throws Exception {
		row(work.findViewById(R.id.work_list), title).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog d = ShadowDialog.getLatestDialog();
		return ((AlertDialog) d).getListView();
	}

	private static List<String> labels(ListView list) {
		List<String> labels = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			labels.add((String) list.getAdapter().getItem(i));
		}
		return labels;
	}

	private static void choose(ListView list, String label) {
		int i = labels(list).indexOf(label);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void save(Activity a) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.cls_choice_save, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<WorkEntity> works(String uid, String uclass) {
		return EduDataHelper.getInstance().getWorkByPage(1, 50, uid, uclass, "zc1");
	}

	private static WorkEntity find(List<WorkEntity> list, String title) {
		for (WorkEntity w : list) {
			if (w.getTitle().equals(title)) {
				return w;
			}
		}
		return null;
	}

	/** H1: the teacher's own classes; a class opens the teacher's homework list, the member icon the members. */
	@Test
	public void teacherPicksClass() throws Exception {
		logIn("t001");
		Activity classes = LoginTest.screen(MyClassActivity.class);
		RecyclerView list = classes.findViewById(R.id.list);
		row(list, "高等数学");
		row(list, "软件工程1班").performClick();
		Intent work = Screens.next(classes).getIntent();
		assertEquals("zc1", work.getStringExtra("cid"));
		assertTrue(work.getBooleanExtra("isTeacher", false));
		assertFalse(work.getBooleanExtra("isZJ", true));
		row(list, "软件工程1班").findViewById(R.id.iv_2member).performClick();
		Activity members = Screens.next(classes);
		Screens.waitFor(() -> rows(members.findViewById(R.id.member_list)).toString().contains("张华"));
	}

	/** H1 roles: students see the classes they joined; only the class's assistant gets isZJ. */
	@Test
	public void studentAndAssistantPickClass() throws Exception {
		for (String user : new String[] {"s001", "s002"}) {
			logIn(user);
			Activity classes = LoginTest.screen(MyClassActivity.class);
			row(classes.findViewById(R.id.list), "软件工程1班").performClick();
			Intent work = Screens.next(classes).getIntent();
			assertFalse(work.getBooleanExtra("isTeacher", true));
			assertEquals(user.equals("s002"), work.getBooleanExtra("isZJ", false));
		}
	}

	/** H2, H4: the teacher adds homework, which shows unpublished, publishes it and deletes it. */
	@Test
	public void teacherAddsPublishesDeletes() throws Exception {
		Activity work = work("t001", true);
		work.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.notify_menu_add));
		Intent adding = shadowOf(work).getNextStartedActivity();
		Activity add = Screens.start(adding);
		Screens.type(add, R.id.et_work_title, "测试计划");
		Screens.type(add, R.id.et_work_remark, "写测试计划");
		save(add);
		Screens.waitFor(() -> add.isFinishing());
		assertEquals("0", find(works("u-t1", "1"), "测试计划").getOffno());
		shadowOf(work).receiveResult(adding, 200, null);
		Screens.waitFor(() -> rows(work.findViewById(R.id.work_list)).toString().contains("内容:写测试计划"));
		assertTrue(text(row(work.findViewById(R.id.work_list), "测试计划")).contains("未发布"));
		ListView menu = actions(work, "测试计划");
		assertEquals("[修改, 试题管理, 发布作业, 删除, 下载附件]", labels(menu).toString());
		choose(menu, "发布作业");
		Screens.waitFor(() -> "作业发布成功!".equals(Screens.toast()));
		assertEquals("1", find(works("u-t1", "1"), "测试计划").getOffno());
		menu = actions(work, "测试计划");
		assertEquals("[详情, 删除, 下载附件]", labels(menu).toString());
		choose(menu, "删除");
		Screens.ok();
		Screens.waitFor(() -> "作业删除成功!".equals(Screens.toast()));
		assertEquals(null, find(works("u-t1", "1"), "测试计划"));
	}

	/** H4 states: students see published homework only, the class assistant all of it with its own actions. */
	@Test
	public void studentSeesPublishedOnly() throws Exception {
		Activity work = work("s001", false);
		RecyclerView list = work.findViewById(R.id.work_list);
		row(list, "需求分析报告");
		assertFalse(rows(list).toString().contains("设计文档"));
		assertEquals("[上传, 答题, 下载附件]", labels(actions(work, "软件过程测验")).toString());
		logIn("s002");
		Activity zj = work(false, true);
		assertTrue(text(row(zj.findViewById(R.id.work_list), "设计文档")).contains("未发布"));
		assertEquals("[修改, 发布作业, 删除, 下载附件]", labels(actions(zj, "设计文档")).toString());
	}
}

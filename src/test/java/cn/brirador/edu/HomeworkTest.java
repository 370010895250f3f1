/*
 * Drives the homework screens of class zc1 under Robolectric. Each test logs a user in through
 * LoginTest, opens WorkActivity or a screen it leads to, acts on the views, and then checks two
 * things: what the lists show, and what EduDataHelper reads back. The helpers flatten a row's
 * visible TextViews into one string, so a row can be found by a fragment of its text. Other
 * helpers open a row's action dialog and pick a label from it, or press the toolbar's save item.
 * Clicks are followed by idling the main looper, so dialogs and toasts exist before they are read.
 */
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
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirador.edu.cls.GapReplyDialogUtil;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.WorkEntity;
import cn.brirador.edu.teach.TeachFragment;
import cn.brirador.edu.zuoye.MyClassActivity;
import cn.brirador.edu.zuoye.WorkActivity;
import cn.brirador.edu.zuoye.WorkInfoActivity;
import cn.brirador.edu.zuoye.StudentDoWorkActivity;
import cn.brirador.edu.zuoye.WorkAnswerJiexiActivity;
import cn.brirador.edu.zuoye.WorkTestActivity;
import cn.brirador.edu.entry.TestEventEntity;

import allen.frame.tools.DownLoadHelper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** Homework in the seeded class zc1: teacher t001, student s001, assistant s002. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HomeworkTest {
	@Rule
	public StandInRule server = new StandInRule();

	/** Logs in through the login screen and forgets the screens it started. */
	private static void logIn(String user) throws Exception {
		// Every user here logs in with the same password, 123456.
		LoginTest.logIn(user, "123456");
		// Each getNextStartedActivity call pops one queued intent, so the empty loop drains the
		// queue. Later lookups then see only screens started after the login.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
	}

	/**
	 * Logs in first, then opens the class homework with isZJ false, which is the view for a
	 * teacher or a plain student.
	 */
	private static Activity work(String user, boolean teacher) throws Exception {
		logIn(user);
		return work(teacher, false);
	}

	/**
	 * Passes the same extras the class list sends. Tests call this directly, after a separate
	 * logIn, when the assistant flag must be true.
	 */
	private static Activity work(boolean teacher, boolean zj) throws Exception {
		return Screens.start(new Intent(RuntimeEnvironment.getApplication(), WorkActivity.class)
				.putExtra("cid", "zc1").putExtra("title", "软件工程1班").putExtra("isTeacher", teacher).putExtra("isZJ", zj));
	}

	/** The texts of a list's rows, one string each. */
	private static List<String> rows(RecyclerView list) {
		// getChildCount counts only laid-out rows. The 2000dp-high screen in the class config
		// gives room for more of them.
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			texts.add(text(list.getChildAt(i)));
		}
		return texts;
	}

	/**
	 * Walks the view tree in order and joins the text of each visible TextView, adding a space
	 * after each. For example, a row whose TextViews hold 张华, a hidden label, and 90 yields "张华 90
	 * ". Visibility is checked only on TextViews, so text inside a hidden ViewGroup still counts.
	 */
	private static String text(View v) {
		if (v instanceof TextView) {
			return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText() + " " : "";
		}
		StringBuilder b = new StringBuilder();
		// The instanceof test in the condition makes any other leaf view contribute an empty
		// string.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			b.append(text(((ViewGroup) v).getChildAt(i)));
		}
		return b.toString();
	}

	private static View row(RecyclerView list, String part) throws Exception {
		// Waits first, because lists fill asynchronously. If a fragment appears in two rows, the
		// scan below returns the upper one.
		Screens.waitFor(() -> rows(list).toString().contains(part));
		for (int i = 0; i < list.getChildCount(); i++) {
			if (text(list.getChildAt(i)).contains(part)) {
				return list.getChildAt(i);
			}
		}
		// Reached only when no laid-out row holds the fragment after the wait returns; the message
		// names that fragment.
		throw new AssertionError(part);
	}

	/** Taps the homework row with that title and returns the action dialog's list. */
	private static ListView actions(Activity work, String title) throws Exception {
		row(work.findViewById(R.id.work_list), title).performClick();
		// The row's click handler shows its dialog only once the looper runs, so the latest dialog
		// is read after idling.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog d = ShadowDialog.getLatestDialog();
		return ((AlertDialog) d).getListView();
	}

	private static List<String> labels(ListView list) {
		List<String> labels = new ArrayList<>();
		// Labels are read from the adapter in dialog order, so each item must be a String and
		// comparisons depend on that order.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			labels.add((String) list.getAdapter().getItem(i));
		}
		return labels;
	}

	private static void choose(ListView list, String label) {
		// The label must be present. Position and id are both passed as its index, and the idle
		// then runs whatever the choice posts.
		int i = labels(list).indexOf(label);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void save(Activity a) {
		// Idling a second first lets work posted when the screen opened finish before the save
		// item is pressed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.cls_choice_save, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<WorkEntity> works(String uid, String uclass) {
		// Reads the first page, up to 50 homework items of zc1, straight from EduDataHelper rather
		// than from the UI.
		return EduDataHelper.getInstance().getWorkByPage(1, 50, uid, uclass, "zc1");
	}

	private static WorkEntity find(List<WorkEntity> list, String title) {
		for (WorkEntity w : list) {
			if (w.getTitle().equals(title)) {
				return w;
			}
		}
		// Returning null lets a test assert that a title is gone after deletion.
		return null;
	}

	/** 作业 in TeachFragment lists the teacher's own classes; a class opens the teacher's homework, the member icon the members. */
	@Test
	public void teacherPicksClass() throws Exception {
		logIn("t001");
		// A bare FragmentActivity hosts TeachFragment. commitNow makes the fragment's views exist
		// before findViewById is called.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TeachFragment()).commitNow();
		row(host.findViewById(R.id.list), "作业").performClick();
		Activity classes = Screens.next(host);
		assertTrue(classes instanceof MyClassActivity);
		RecyclerView list = classes.findViewById(R.id.list);
		// The teacher's other class must be listed too, not just zc1.
		row(list, "高等数学");
		row(list, "软件工程1班").performClick();
		Intent work = Screens.next(classes).getIntent();
		assertEquals("zc1", work.getStringExtra("cid"));
		// The defaults are the opposite of the expected values, so a missing extra fails both of
		// these assertions.
		assertTrue(work.getBooleanExtra("isTeacher", false));
		assertFalse(work.getBooleanExtra("isZJ", true));
		// The member icon inside the row has its own click, separate from the row's click.
		row(list, "软件工程1班").findViewById(R.id.iv_2member).performClick();
		Activity members = Screens.next(classes);
		Screens.waitFor(() -> rows(members.findViewById(R.id.member_list)).toString().contains("张华"));
	}

	/** Roles: students see the classes they joined; only the class's assistant gets isZJ, and the members from the icon. */
	@Test
	public void studentAndAssistantPickClass() throws Exception {
		// Each user is logged in and checked in turn. After the loop, s002 is still logged in, and
		// the member check below runs as that user.
		for (String user : new String[] {"s001", "s002"}) {
			logIn(user);
			Activity classes = LoginTest.screen(MyClassActivity.class);
			row(classes.findViewById(R.id.list), "软件工程1班").performClick();
			Intent work = Screens.next(classes).getIntent();
			assertFalse(work.getBooleanExtra("isTeacher", true));
			// Expects isZJ to be true only for s002.
			assertEquals(user.equals("s002"), work.getBooleanExtra("isZJ", false));
		}
		Activity classes = LoginTest.screen(MyClassActivity.class);
		row(classes.findViewById(R.id.list), "软件工程1班").findViewById(R.id.iv_2member).performClick();
		assertEquals("zc1", Screens.next(classes).getIntent().getStringExtra("cid"));
	}

	/** The teacher adds homework, which shows unpublished, publishes it and deletes it. */
	@Test
	public void teacherAddsPublishesDeletes() throws Exception {
		Activity work = work("t001", true);
		// Calls the options handler directly with a RoboMenuItem, so no real menu has to be
		// inflated.
		work.onOptionsItemSelected(new RoboMenuItem(R.id.notify_menu_add));
		// This intent is kept so the add screen's result can be handed back to WorkActivity later.
		Intent adding = shadowOf(work).getNextStartedActivity();
		Activity add = Screens.start(adding);
		Screens.type(add, R.id.et_work_title, "测试计划");
		Screens.type(add, R.id.et_work_remark, "写测试计划");
		save(add);
		Screens.waitFor(() -> add.isFinishing());
		// Freshly saved homework has offno "0" when read as u-t1 with uclass "1"; after
		// publishing, the same read gives "1".
		assertEquals("0", find(works("u-t1", "1"), "测试计划").getOffno());
		// Delivers the add screen's result to WorkActivity with code 200. The wait then expects
		// the new row, showing its remark after 内容.
		shadowOf(work).receiveResult(adding, 200, null);
		Screens.waitFor(() -> rows(work.findViewById(R.id.work_list)).toString().contains("内容:写测试计划"));
		assertTrue(text(row(work.findViewById(R.id.work_list), "测试计划")).contains("未发布"));
		ListView menu = actions(work, "测试计划");
		// An unpublished item offers five actions for the teacher; once published, the menu
		// shrinks to 详情, 删除 and 下载附件.
		assertEquals("[修改, 试题管理, 发布作业, 删除, 下载附件]", labels(menu).toString());
		choose(menu, "发布作业");
		Screens.waitFor(() -> "作业发布成功!".equals(Screens.toast()));
		assertEquals("1", find(works("u-t1", "1"), "测试计划").getOffno());
		Screens.waitFor(() -> text(row(work.findViewById(R.id.work_list), "测试计划")).contains("已发布"));
		menu = actions(work, "测试计划");
		assertEquals("[详情, 删除, 下载附件]", labels(menu).toString());
		choose(menu, "删除");
		// Confirms the delete dialog before the toast is awaited.
		Screens.ok();
		Screens.waitFor(() -> "作业删除成功!".equals(Screens.toast()));
		assertEquals(null, find(works("u-t1", "1"), "测试计划"));
	}

	/** States: students see published homework only, the class assistant all of it with its own actions. */
	@Test
	public void studentSeesPublishedOnly() throws Exception {
		Activity work = work("s001", false);
		RecyclerView list = work.findViewById(R.id.work_list);
		row(list, "需求分析报告");
		// 设计文档 is unpublished, so it must not appear in the list for s001.
		assertFalse(rows(list).toString().contains("设计文档"));
		assertEquals("[上传, 答题, 下载附件]", labels(actions(work, "软件过程测验")).toString());
		logIn("s002");
		// Opens the same class as s002 with isZJ true. That list includes the unpublished item,
		// and its menu lacks 试题管理 compared with the teacher's.
		Activity zj = work(false, true);
		assertTrue(text(row(zj.findViewById(R.id.work_list), "设计文档")).contains("未发布"));
		assertEquals("[修改, 发布作业, 删除, 下载附件]", labels(actions(zj, "设计文档")).toString());
	}

	private static Activity open(Class<? extends Activity> cls, String... extras) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		// Extras are read as key, value pairs, so the count must be even.
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return Screens.start(intent);
	}

	/** The teacher picks two questions from the bank (type and difficulty shown, a touch on each one's box) for the unpublished homework and saves them. */
	@Test
	public void teacherAttachesQuestions() throws Exception {
		logIn("t001");
		Activity tests = open(WorkTestActivity.class, "cid", "zc1", "zid", "zy3");
		// Opens the question chooser for a result. The intent is captured so the chosen list can
		// be fed back.
		Screens.click(tests, R.id.tv_test_choose);
		Intent choosing = shadowOf(tests).getNextStartedActivity();
		Activity choose = Screens.start(choosing);
		RecyclerView bank = choose.findViewById(R.id.rv_tests);
		// A bank row shows each question's type and difficulty in brackets after its text.
		assertTrue(text(row(bank, "瀑布模型")).contains("单选(简单)"));
		Screens.tap(row(bank, "瀑布模型").findViewById(R.id.cb_test));
		Screens.tap(row(bank, "求导").findViewById(R.id.cb_test));
		// Lets the checkbox changes settle before the chooser's upload item returns the selection.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		choose.onOptionsItemSelected(new RoboMenuItem(R.id.res_upload_local));
		// A copy, as a device parcels the result (here the chooser hands back the caller's own list object).
		List<?> chosen = (List<?>) shadowOf(choose).getResultIntent().getSerializableExtra("list");
		shadowOf(tests).receiveResult(choosing, 200, new Intent().putExtra("list", new ArrayList<>(chosen)));
		// Saves the two chosen questions onto zy3. The test then reads them back in stored order
		// as ctid values.
		save(tests);
		Screens.waitFor(() -> tests.isFinishing());
		List<TestEventEntity> saved = EduDataHelper.getInstance().getClassWorkInfo("zy3");
		assertEquals(2, saved.size());
		assertEquals("[2, z1]", "[" + saved.get(0).getCtid() + ", " + saved.get(1).getCtid() + "]");
	}

	/** The assistant answers a subjective question (its text holding a comma) and a choice, by a touch on an option's box, then sees the choice beside the right option. */
	@Test
	public void studentAnswersAndReadsAnalysis() throws Exception {
		logIn("s002");
		// a subjective question comes first, answered with a comma
		EduDataHelper.getInstance().addWorkTest(new android.os.Handler(Looper.getMainLooper()), "zy2", "2,z1", "1");
		Activity doing = open(StudentDoWorkActivity.class, "id", "zy2");
		RecyclerView questions = doing.findViewById(R.id.rv_student_test);
		// Tapping tv_reply opens the gap-reply dialog. GapReplyDialogUtil.getView then reaches its
		// answer field and commit button.
		row(questions, "求导").findViewById(R.id.tv_reply).performClick();
		((TextView) GapReplyDialogUtil.getView(R.id.et_answer)).setText("先求极限,再化简");
		GapReplyDialogUtil.getView(R.id.btn_commit).performClick();
		// Each question row nests its own option list, which row() searches like any other
		// RecyclerView.
		RecyclerView options = row(questions, "瀑布模型").findViewById(R.id.gv_test_option);
		Screens.tap(row(options, "需求分析").findViewById(R.id.cb_test_choose));
		save(doing);
		Screens.waitFor(() -> doing.isFinishing());
		// Expects 2, one per question, even though the subjective answer contains a comma.
		assertEquals(2, find(EduDataHelper.getInstance().getXSWorkByPage(1, 50, "u-s2", "zc1"), "软件过程测验").getDacount());
		Activity analysis = open(WorkAnswerJiexiActivity.class, "id", "zy2", "user_id", "u-s2");
		View answer = row(analysis.findViewById(R.id.rv_answer_info), "瀑布模型");
		// Passes the row text as the failure message. The answer appears as the letter A, and the
		// type label appears in the form (单选|.
		assertTrue(text(answer), text(answer).contains("你的答案:A") && text(answer).contains("(单选|"));
		assertTrue(text(answer).contains("需求分析（正确答案）"));
	}

	/** A student uploads a file and submits; the attachments list holds the teacher's and the student's file, and downloads one. */
	@Test
	public void studentUploadsSubmitsDownloads() throws Exception {
		Activity work = work("s001", false);
		choose(actions(work, "需求分析报告"), "上传");
		Intent uploading = shadowOf(work).getNextStartedActivity();
		Activity upload = Screens.start(uploading);
		// A real temp file with known UTF-8 text plays the picked file. Its name is then looked up
		// in the upload list.
		File file = File.createTempFile("report", ".txt");
		Files.write(file.toPath(), "我的需求分析".getBytes("UTF-8"));
		Screens.click(upload, R.id.btn_choose_file);
		Intent picking = shadowOf(upload).getNextStartedActivity();
		// Hands the picker's result back as a file Uri with RESULT_OK.
		shadowOf(upload).receiveResult(picking, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		row(upload.findViewById(R.id.file_list), file.getName());
		// The upload screen must already have set result code 200 once the file is listed.
		assertEquals(200, shadowOf(upload).getResultCode());
		choose(actions(work, "需求分析报告"), "提交");
		Screens.waitFor(() -> "作业提交成功!".equals(Screens.toast()));
		// The row shows two attachment counts, the teacher's file and the student's, and then the
		// submitted state.
		Screens.waitFor(() -> text(row(work.findViewById(R.id.work_list), "需求分析报告")).contains("附件(1) 附件(1) 已提交"));
		// After submitting, only 上传 and 下载附件 remain.
		assertEquals("[上传, 下载附件]", labels(actions(work, "需求分析报告")).toString());
		choose(actions(work, "需求分析报告"), "下载附件");
		Activity download = Screens.next(work);
		RecyclerView files = download.findViewById(R.id.file_list);
		row(files, file.getName());
		// On this screen, tv_delete_file on a file row leads, through the confirm dialog, to
		// DownLoadHelper holding the fetched file.
		row(files, "zy-tpl.doc").findViewById(R.id.tv_delete_file).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Screens.ok();
		Screens.waitFor(() -> DownLoadHelper.getInstall().getFile() != null && DownLoadHelper.getInstall().getFile().getName().equals("zy-tpl.doc"));
		// Reads the downloaded template back as UTF-8 and compares its whole content.
		assertEquals("需求分析模板", new String(Files.readAllBytes(DownLoadHelper.getInstall().getFile().toPath()), "UTF-8"));
	}

	/** The teacher grades a submission; analysis of a homework without questions is refused. */
	@Test
	public void teacherGradesSubmission() throws Exception {
		logIn("t001");
		Activity info = open(WorkInfoActivity.class, "zid", "zy1", "uid", "u-t1");
		RecyclerView list = info.findViewById(R.id.work_info_list);
		row(list, "李明");
		// Tapping a submission opens a choice dialog. Item 0 leads to the grading dialog, and item
		// 1 leads to the question analysis.
		row(list, "张华").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog grade = ShadowDialog.getLatestDialog();
		((TextView) grade.findViewById(R.id.et_score)).setText("90");
		((TextView) grade.findViewById(R.id.et_pingyu)).setText("条理清楚");
		((AlertDialog) grade).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.waitFor(() -> "点评成功!".equals(Screens.toast()));
		// The row text joins name, score and account in view order.
		Screens.waitFor(() -> text(row(list, "张华")).contains("张华 90 s002"));
		row(list, "张华").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		// zy1 holds no questions, so choosing the analysis ends in this message instead of opening
		// a screen.
		assertEquals("该作业不包含试题,无需查看试题解析!", Screens.message());
	}
}

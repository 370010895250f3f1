package cn.brirador.edu.zxkc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.Screens;
import cn.brirador.edu.StandInRule;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.ZxkcEntity;
import cn.brirador.edu.entry.ZxksAnserEntity;
import cn.brirador.edu.entry.ZxksStuEntity;
import cn.brirador.edu.utils.Constants;

import allen.frame.AllenManager;
import allen.frame.widget.ContrlScrollViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

/** Online courses through ZxkcActivity as the class info tab opens it. */
@RunWith(RobolectricTestRunner.class)
public class ZxkcTest {
	@Rule
	public StandInRule server = new StandInRule();

	/** The course screen for the user, as ClassInfoFragment starts it for class c1. */
	private Activity course(String uid, String zh) throws Exception {
		AllenManager.getInstance().getStoragePreference().edit().putString(Constants.LOGIN_USER_ID, uid)
				.putString(Constants.LOGIN_USER_ZH, zh).commit();
		ZxkcEntity e = new ZxkcEntity();
		e.setID("oc1");
		e.setKCID("KC001");
		e.setKCName("Java程序设计");
		e.setTeaName("王老师");
		Activity a = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ZxkcActivity.class)
				.putExtra("Object_First", e).putExtra("cId", "c1"));
		Screens.waitFor(() -> text(a, R.id.zxkc_synopsis).length() > 0);
		return a;
	}

	private static String text(Activity a, int id) {
		TextView v = a.findViewById(id);
		return v == null ? "" : v.getText().toString();
	}

	/** The view of the course page shown after selecting it. */
	private static View page(Activity a, int page) throws Exception {
		return page(a, page, new Class<?>[]{ZxkcInfoFragment.class, ZxkcMenuFragment.class, ZxkcDisFragment.class, ZxkcTestFragment.class}[page]);
	}

	private static View page(Activity a, int page, Class<?> fragment) throws Exception {
		// the class screen sets up its pages after the server's answer, so the page may come later
		final View[] found = new View[1];
		Screens.waitFor(() -> {
			((ContrlScrollViewPager) a.findViewById(R.id.pager)).setCurrentItem(page, false);
			shadowOf(Looper.getMainLooper()).idle();
			for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
				if (f.getClass() == fragment && f.getView() != null) {
					found[0] = f.getView();
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** The chapter screen of section 1.1, opened from the chapter tab. */
	private Activity section() throws Exception {
		Activity a = course("u-s1", "s001");
		list(page(a, 1), R.id.list, 5).getChildAt(1).performClick();
		Activity z = Screens.next(a);
		// the video and content pages load as the section opens
		Screens.waitFor(() -> text(z, R.id.tv_zj_sp).length() > 0 && text(z, R.id.tv_zj_nr).length() > 0);
		return z;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void click(View root, int id) {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		root.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static RecyclerView list(Activity a, int listId, int rows) throws Exception {
		return list(a.getWindow().getDecorView(), listId, rows);
	}

	private static RecyclerView list(View root, int listId, int rows) throws Exception {
		RecyclerView[] rv = new RecyclerView[1];
		Screens.waitFor(() -> {
			rv[0] = root.findViewById(listId);
			if (rv[0] == null || rv[0].getAdapter() == null || rv[0].getAdapter().getItemCount() != rows) return false;
			rv[0].measure(0, 0);
			rv[0].layout(0, 0, 1000, 3000);
			return rv[0].getChildCount() == rows;
		});
		return rv[0];
	}

	private static void menu(Activity a, int index) {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		Toolbar bar = a.findViewById(R.id.toolbar);
		bar.getMenu().performIdentifierAction(bar.getMenu().getItem(index).getItemId(), 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A student of the class enrols, sees the progress bar and the cancel item, cancels, and may enrol again. */
	@Test
	public void enrolAndCancel() throws Exception {
		Activity a = course("u-s1", "s001");
		assertEquals("面向对象程序设计入门", text(a, R.id.zxkc_synopsis));
		assertEquals(View.VISIBLE, a.findViewById(R.id.zxkc_add).getVisibility());
		Screens.click(a, R.id.zxkc_add);
		Screens.waitFor(() -> a.findViewById(R.id.zxkc_study_pro).getVisibility() == View.VISIBLE);
		assertEquals("报名成功!", Screens.toast());
		Toolbar bar = a.findViewById(R.id.toolbar);
		assertTrue(bar.getMenu().getItem(0).isVisible());
		menu(a, 0);
		Screens.ok();
		Screens.waitFor(() -> a.findViewById(R.id.zxkc_add).getVisibility() == View.VISIBLE);
		assertEquals("删除成功!", Screens.toast());
		assertFalse(bar.getMenu().getItem(0).isVisible());
	}

	/** Enrolled through the class (CID set): progress from the study records (1 of 2 chapters), no cancel. */
	@Test
	public void classEnrolmentCannotBeCancelled() throws Exception {
		Activity a = course("u-s2", "s002");
		Screens.waitFor(() -> a.findViewById(R.id.zxkc_study_pro).getVisibility() == View.VISIBLE);
		assertEquals(50, ((allen.frame.widget.BGAProgressBar) a.findViewById(R.id.zxkc_study_pro)).getProgress());
		assertEquals(View.GONE, a.findViewById(R.id.zxkc_add).getVisibility());
		assertFalse(((Toolbar) a.findViewById(R.id.toolbar)).getMenu().getItem(0).isVisible());
	}

	/** The chapter tab lists chapters with their sections; a section opens the chapter screen. */
	@Test
	public void chapters() throws Exception {
		Activity a = course("u-s1", "s001");
		RecyclerView rv = list(page(a, 1), R.id.list, 5);
		rv.getChildAt(0).performClick();
		assertEquals(null, shadowOf(a).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		rv.getChildAt(2).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(ZhangjieActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("m12", i.getStringExtra("menuID"));
		assertEquals("m1", i.getStringExtra("zjID"));
		assertEquals("1.2 第一个程序", i.getStringExtra("name"));
	}

	/** Topics newest first, delete only on one's own; a new topic (title checked) reloads the list, and its author deletes it. */
	@Test
	public void forum() throws Exception {
		Activity a = course("u-s1", "s001");
		View dis = page(a, 2);
		RecyclerView rv = list(dis, R.id.list, 2);
		assertEquals("JDK版本选哪个？", ((TextView) rv.getChildAt(0).findViewById(R.id.dis_item_title)).getText().toString());
		assertEquals("1 评论", ((TextView) rv.getChildAt(0).findViewById(R.id.dis_item_pls)).getText().toString());
		assertEquals(View.GONE, rv.getChildAt(0).findViewById(R.id.dis_item_delete).getVisibility());
		Screens.click(a, R.id.edit_bt);
		Intent add = shadowOf(a).getNextStartedActivity();
		Activity addDis = Screens.start(add);
		menu(addDis, 0);
		assertEquals("请输入主题!", Screens.message());
		Screens.type(addDis, R.id.dis_title, "接口和抽象类");
		Screens.type(addDis, R.id.dis_con, "有什么区别？");
		menu(addDis, 0);
		Screens.waitFor(addDis::isFinishing);
		shadowOf(a).receiveResult(add, Activity.RESULT_OK, shadowOf(addDis).getResultIntent());
		rv = list(dis, R.id.list, 3);
		View mine = rv.getChildAt(0);
		assertEquals("接口和抽象类", ((TextView) mine.findViewById(R.id.dis_item_title)).getText().toString());
		mine.findViewById(R.id.dis_item_delete).performClick();
		Screens.ok();
		list(dis, R.id.list, 2);
		rv.getChildAt(0).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals("d2", detail.getStringExtra("id"));
		assertEquals("oc1", detail.getStringExtra("onlineId"));
	}

	private static void option(Activity exam, int position) throws Exception {
		RecyclerView options = list(exam, R.id.recyclerview, position < 0 ? 0 : ((RecyclerView) exam.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
		Screens.tap(options.getChildAt(position).findViewById(R.id.cb_test_choose));
	}

	/** An open exam, one question at a time with its difficulty, answered by a touch on an option's box; all must be answered; the hand-in is marked, timed and taken once; at the time limit what was filled is handed in. */
	@Test
	@Config(qualifiers = "h2000dp") // tall enough for all options between the exam's eight rows
	public void takeExam() throws Exception {
		Activity a = course("u-s1", "s001");
		RecyclerView rv = list(page(a, 3), R.id.recyclerview, 3);
		rv.getChildAt(0).performClick();
		Activity exam = Screens.next(a);
		Screens.waitFor(() -> text(exam, R.id.tv_tg).contains("扩展名"));
		assertEquals("00:30:00", text(exam, R.id.tv_test_time)); // the exam's 30 minutes
		assertEquals("简单", text(exam, R.id.tv_complexity));
		exam.onOptionsItemSelected(new RoboMenuItem(R.id.submit));
		assertEquals("你还有题没做完", Screens.message());
		Screens.ok();
		option(exam, 0);
		Screens.click(exam, R.id.tv_test_next);
		assertTrue(text(exam, R.id.tv_tg).contains("基本类型"));
		assertEquals("中等", text(exam, R.id.tv_complexity));
		option(exam, 0);
		option(exam, 0);
		exam.onOptionsItemSelected(new RoboMenuItem(R.id.submit));
		assertEquals("你还有题没做完", Screens.message());
		option(exam, 0);
		option(exam, 2);
		exam.onOptionsItemSelected(new RoboMenuItem(R.id.submit));
		Screens.waitFor(exam::isFinishing);
		assertEquals("交卷成功,得分10", Screens.toast());
		// the minutes taken since the paper was served, a begun minute counted
		ZxksStuEntity mine = EduDataHelper.getInstance().getZxksStudents(new android.os.Handler(Looper.getMainLooper()), "e1", "").get(0);
		assertEquals(1, mine.getProcMinute());
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		rv.getChildAt(0).performClick();
		Activity again = Screens.next(a);
		Screens.waitFor(() -> Screens.message().equals("您已参加过本次考试"));

		Activity b = course("u-s2", "s002");
		list(page(b, 3), R.id.recyclerview, 3).getChildAt(0).performClick();
		Activity late = Screens.next(b);
		Screens.waitFor(() -> text(late, R.id.tv_tg).contains("扩展名"));
		option(late, 0);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(31));
		assertEquals("测试时间结束，将自动上传您填的答案!", Screens.message());
		Screens.ok();
		Screens.waitFor(late::isFinishing);
		ZxksAnserEntity[] paper = new ZxksAnserEntity[1];
		EduDataHelper.getInstance().getZxksAnswerInfo(new android.os.Handler(Looper.getMainLooper(), m -> (paper[0] = (ZxksAnserEntity) m.obj) != null), "u-s2", "e1", "s002", "oc1");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("A", paper[0].getList().get(0).getUOption());
		assertEquals("", paper[0].getList().get(1).getUOption());
	}

	/** The test tab routes by state: ended → results → a student's marked paper, not started → a message. */
	@Test
	public void examResults() throws Exception {
		Activity a = course("u-t1", "t001");
		RecyclerView rv = list(page(a, 3), R.id.recyclerview, 3);
		rv.getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("考试未开始!", Screens.message());
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		rv.getChildAt(1).performClick();
		Activity result = Screens.next(a);
		RecyclerView students = list(result, R.id.recyclerview, 2);
		assertEquals("张华", ((TextView) students.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
		assertEquals("0分", ((TextView) students.getChildAt(1).findViewById(R.id.tv_score)).getText().toString());
		students.getChildAt(1).performClick();
		Activity paper = Screens.next(result);
		RecyclerView q = list(paper, R.id.recyclerview, 1);
		assertEquals("你的答案:B", ((TextView) q.getChildAt(0).findViewById(R.id.tv_user_answer)).getText().toString());
	}

	/** The section's video (its player; the position it returns is reported back) and its content. */
	@Test
	public void videoAndContent() throws Exception {
		Activity z = section();
		View sp = page(z, 0, ZjSpFragment.class);
		Screens.waitFor(() -> text(sp, R.id.tv_zj_sp).equals("学习达标时间:0分钟"));
		click(sp, R.id.iv_zj_sp);
		Intent play = shadowOf(z).getNextStartedActivity();
		assertEquals(StandInRule.SCHOOL_URL + "files/jdk.mp4", ((allen.player.info.VideoInfo) play.getSerializableExtra("allen_media_video")).getUrl());
		shadowOf(z).receiveResult(play, Activity.RESULT_OK, new Intent().putExtra("CurrentPos", 65000));
		View nr = page(z, 1, ZjNrFragment.class);
		Screens.waitFor(() -> text(nr, R.id.tv_zj_nr).contains("下载并安装JDK"));
		assertEquals("", Screens.message());
	}

	/** The section's materials: a document opens in the reader and counts as study; a long press offers the download. */
	@Test
	public void materials() throws Exception {
		Activity z = section();
		RecyclerView rv = list(page(z, 2, ZjZlFragment.class), R.id.recyclerview, 2);
		rv.getChildAt(0).performClick();
		Intent doc = shadowOf(z).getNextStartedActivity();
		assertEquals(StandInRule.SCHOOL_URL + "files/jdk.pdf", doc.getStringExtra("url"));
		assertEquals(".pdf", doc.getStringExtra("type"));
		Screens.waitFor(() -> EduDataHelper.getInstance().GetOnlineModel("oc1", "u-s1", "s001", "c1").getJD() == 50);
		rv.getChildAt(1).performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("下载环境变量.png吗?", Screens.message());
		Screens.ok();
		assertEquals("环境变量", Screens.download());
	}

	/** Practice one question at a time (an answer, by a touch on an option's box, is required), the right answer shown, a wrong one kept in the wrong-answer book. */
	@Test
	public void practice() throws Exception {
		Activity z = section();
		View lx = page(z, 3, ZjLxFragment.class), q = lx.findViewById(R.id.scrollView);
		list(lx, R.id.rv_wrong, 1);
		click(lx, R.id.btn_begin_end);
		Screens.waitFor(() -> text(lx, R.id.tv_lx).equals("Java程序的入口方法是？"));
		click(lx, R.id.btn_submit_next);
		assertEquals("你还没有选择答案!", Screens.message());
		Screens.tap(list(lx, R.id.recyclerview, 2).getChildAt(1).findViewById(R.id.cb_test_choose));
		click(lx, R.id.btn_submit_next);
		Screens.waitFor(() -> text(q, R.id.tv_answer).equals("答案:A"));
		assertEquals("你选择:B", text(q, R.id.tv_you_choose));
		click(lx, R.id.btn_submit_next);
		Screens.waitFor(() -> text(lx, R.id.tv_lx).equals("哪些是JDK自带的工具？"));
		Screens.tap(list(lx, R.id.recyclerview, 3).getChildAt(0).findViewById(R.id.cb_test_choose));
		Screens.tap(list(lx, R.id.recyclerview, 3).getChildAt(1).findViewById(R.id.cb_test_choose));
		click(lx, R.id.btn_submit_next);
		Screens.waitFor(() -> text(q, R.id.tv_answer).equals("答案:A,B"));
		click(lx, R.id.btn_submit_next);
		Screens.waitFor(() -> text(lx, R.id.tv_lx).equals("没有对应的练习题!"));
		assertEquals(2, EduDataHelper.getInstance().getWrongList("oc1", "m1", "u-s1").size());
	}

	/** A topic's comments: a new comment (at least 4 characters), a reply under another's comment, deleting one's own. */
	@Test
	public void forumReplies() throws Exception {
		Activity a = course("u-s1", "s001");
		list(page(a, 2), R.id.list, 2).getChildAt(0).performClick();
		Activity d = Screens.next(a);
		// the topic loads on a worker thread behind the load overlay, not a progress dialog
		Screens.waitFor(() -> text(d, R.id.dis_title).length() > 0);
		assertEquals("JDK版本选哪个？", text(d, R.id.dis_title));
		list(d, R.id.list, 1);
		Screens.click(d, R.id.dis_add_pl);
		Intent add = shadowOf(d).getNextStartedActivity();
		Activity pl = Screens.start(add);
		Screens.type(pl, R.id.pl_con, "好的");
		menu(pl, 0);
		assertEquals("评论字数不少于4字!", Screens.message());
		Screens.type(pl, R.id.pl_con, "我也用JDK8");
		menu(pl, 0);
		Screens.waitFor(pl::isFinishing);
		shadowOf(d).receiveResult(add, Activity.RESULT_OK, shadowOf(pl).getResultIntent());
		RecyclerView rv = list(d, R.id.list, 2);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		rv.getChildAt(0).findViewById(R.id.item_layout).performClick();
		Intent reply = shadowOf(d).getNextStartedActivity();
		pl = Screens.start(reply);
		assertEquals("@王老师 ", text(pl, R.id.pl_con));
		Screens.type(pl, R.id.pl_con, "@王老师 谢谢老师的建议");
		menu(pl, 0);
		Screens.waitFor(pl::isFinishing);
		shadowOf(d).receiveResult(reply, Activity.RESULT_OK, shadowOf(pl).getResultIntent());
		Screens.waitFor(() -> list(d, R.id.list, 2).getChildAt(0).findViewById(R.id.displ_item_hf) != null
				&& ((RecyclerView) list(d, R.id.list, 2).getChildAt(0).findViewById(R.id.displ_item_hf)).getAdapter().getItemCount() == 1);
		RecyclerView hf = list(list(d, R.id.list, 2).getChildAt(0), R.id.displ_item_hf, 1);
		assertTrue(text(hf.getChildAt(0), R.id.displ_hfitem_con).endsWith("王老师：谢谢老师的建议"));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		list(d, R.id.list, 2).getChildAt(1).findViewById(R.id.item_layout).performClick();
		assertEquals("确认删除评论?", Screens.message());
		Screens.ok();
		list(d, R.id.list, 1);
		assertEquals("删除成功!", Screens.toast());
	}

	/** The way in: the class info tab shows the class's online course with the student's progress; a touch on the course's name in its card opens the course. */
	@Test
	public void courseFromClassInfo() throws Exception {
		AllenManager.getInstance().getStoragePreference().edit().putString(Constants.LOGIN_USER_ID, "u-s2")
				.putInt(Constants.LOGIN_USER_ROLE, 3).commit();
		Activity c = Screens.start(new Intent(RuntimeEnvironment.getApplication(), cn.brirador.edu.cls.ClassActivity.class)
				.putExtra("CID", "c1").putExtra("CName", "Java程序设计1班").putExtra("CUID", "u-t1"));
		View info = page(c, 4, cn.brirador.edu.cls.ClassInfoFragment.class);
		Screens.waitFor(() -> text(info, R.id.tv_zxkc_name).length() > 0);
		assertEquals(View.VISIBLE, info.findViewById(R.id.cardView_zxkc).getVisibility());
		assertEquals(50, ((allen.frame.widget.BGAProgressBar) info.findViewById(R.id.zxkc_study_pro)).getProgress());
		Screens.tap(info.findViewById(R.id.tv_zxkc_name));
		Intent course = shadowOf(c).getNextStartedActivity();
		assertEquals(ZxkcActivity.class.getName(), course.getComponent().getClassName());
		assertEquals("oc1", ((ZxkcEntity) course.getSerializableExtra("Object_First")).getID());
		assertEquals("c1", course.getStringExtra("cId"));
	}
}

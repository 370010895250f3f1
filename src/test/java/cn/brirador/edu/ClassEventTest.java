/*
 * Robolectric tests of a class's activities in the activity and member tabs of ClassActivity for
 * class c1. open() signs an account in and waits for the screen to learn the user's role. rows()
 * and titles() read the adapter's data rather than the views, and row() switches the state filter
 * when a title is not in the current list. Child screens' results are handed back by hand with
 * receiveResult, because Robolectric does not deliver them, and each test switches between teacher
 * t001 and member s001 by calling open() again.
 */
package cn.brirador.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirador.edu.cls.AddVoteOptionDialogUtil;
import cn.brirador.edu.cls.ClassActivity;
import cn.brirador.edu.cls.ClassEventFragment;
import cn.brirador.edu.cls.ClassMemberFragment;
import cn.brirador.edu.cls.QuestionAnswerActivity;
import cn.brirador.edu.cls.TestAnswerInfoActivity;
import cn.brirador.edu.cls.VoteResultActivity;
import cn.brirador.edu.cls.XiaozuManagerActivity;
import cn.brirador.edu.entry.XiaoZuFangAnEntity;
import allen.player.info.VideoInfo;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.ClassEventEntity;
import cn.brirador.edu.entry.MemberEntity;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.XzrwPfDialogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** Class activities through the class screen's activity and member tabs, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ClassEventTest {
	/**
	 * A fresh server rule for each test, so a test's changes do not carry into the next.
	 */
	@Rule
	public StandInRule server = new StandInRule();
	/**
	 * The class screen opened last; open() replaces it.
	 */
	private Activity host;
	/**
	 * The activity-tab fragment, whose menu items menu() fires directly.
	 */
	private Fragment events;

	/** Signs in and opens class c1's activity tab, as the class list opens a class. */
	private void open(String account) throws Exception {
		// Asks for page 1, up to 20 members of c1, named 李明. The call runs on the test thread, and
		// the Handler only receives changeRole's answer.
		for (MemberEntity m : EduDataHelper.getInstance().getMemberList(1, 20, "c1", "李明")) {
			if ("1".equals(m.getIsZujiao())) {
				// the members' tests may have made 李明 an assistant: these jobs need him a plain member
				EduDataHelper.getInstance().changeRole(new android.os.Handler(android.os.Looper.getMainLooper()), m.getID(), "c1");
			}
		}
		LoginTest.logIn(account, "123456");
		// Empties the application's queue of started activities, so the screen opened by signing
		// in is not taken for one a test expects.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// the main screen that signing in opens is not part of these jobs
		}
		// Sets the current class and course, and removes the role flag so the wait below passes
		// only once this class screen has written it again.
		LoginTest.prefs().edit().putString(Constants.CLASS_CID, "c1").putString(Constants.CLASS_KCID, "KC001")
				.remove(Constants.IS_CLASS_CREATER).commit();
		host = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ClassActivity.class).putExtra("CUID", "u-t1")
				.putExtra("CID", "c1").putExtra("CName", "Java程序设计1班").putExtra("state", 1));
		// the class screen learns the user's role first, then its tabs can be used
		Screens.waitFor(() -> LoginTest.prefs().contains(Constants.IS_CLASS_CREATER));
		// Opens the activity tab. Its list loads from the server, hence the wait for at least one
		// row.
		Screens.click(host, R.id.class_pager_event);
		Screens.waitFor(() -> rows().size() > 0);
		// Keeps the last ClassEventFragment among the host's fragments, or the previous value when
		// there is none.
		for (Fragment f : ((AppCompatActivity) host).getSupportFragmentManager().getFragments()) {
			events = f instanceof ClassEventFragment ? f : events;
		}
	}

	@SuppressWarnings("unchecked")
	private List<ClassEventEntity> rows() {
		RecyclerView rv = host.findViewById(R.id.rv_cls_event);
		List<ClassEventEntity> data = rv == null ? null : ((CommonAdapter<ClassEventEntity>) rv.getAdapter()).getDatas();
		return data == null ? new ArrayList<ClassEventEntity>() : data;
	}

	private List<String> titles() {
		List<String> t = new ArrayList<>();
		for (ClassEventEntity e : rows()) {
			t.add(e.getCATitle());
		}
		return t;
	}

	/** A row of the list; one not on the first page is looked for among the running ones. */
	private RecyclerView.ViewHolder row(String title) throws Exception {
		// When the title is not in the current list, the state filter is opened and the running
		// entry is picked. That entry sits at position 2 for the class's creator and at position 1
		// for others.
		if (!titles().contains(title)) {
			Screens.click(host, R.id.tv_event_state);
			pick(LoginTest.prefs().getBoolean(Constants.IS_CLASS_CREATER, false) ? 2 : 1);
			Screens.waitFor(() -> titles().contains(title));
		}
		RecyclerView rv = host.findViewById(R.id.rv_cls_event);
		int i = titles().indexOf(title);
		// Scrolling and idling make the row's ViewHolder exist; findViewHolderForAdapterPosition
		// gives null for a row that is not laid out.
		rv.scrollToPosition(i);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return rv.findViewHolderForAdapterPosition(i);
	}

	/**
	 * Returns the next activity the class screen started after the row was tapped.
	 */
	private Activity tap(String title) throws Exception {
		row(title).itemView.performClick();
		return Screens.next(host);
	}

	/**
	 * Calls the fragment's own handler with a RoboMenuItem, so the item works without the toolbar
	 * menu being inflated.
	 */
	private void menu(int id) {
		events.onOptionsItemSelected(new RoboMenuItem(id));
	}

	/** Picks a row of the shown list dialog (state, type or chapter filter). */
	private void pick(int position) throws Exception {
		// State, type and chapter filters all use a dialog with the list lv_type, so the dialog
		// shown last is used.
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_type);
		list.performItemClick(null, position, 0);
		Screens.settle();
	}

	private static Activity screen(Activity a, int menuId) throws Exception {
		// The always-true wait gives the screen's pending work a turn, and idling for one second
		// runs delayed posts before the menu item fires.
		Screens.waitFor(() -> true);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		a.onOptionsItemSelected(new RoboMenuItem(menuId));
		Screens.settle();
		return a;
	}

	/** The list's item views, laid out one by one (the screens' lists are taller than the window). */
	private static View item(RecyclerView rv, int i) {
		rv.scrollToPosition(i);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Forcing a layout after the scroll attaches the row, so its ViewHolder can be found. This
		// matters for lists taller than the window.
		rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
		return rv.findViewHolderForAdapterPosition(i).itemView;
	}

	private static String texts(View v) {
		// A TextView contributes its text plus a space, and groups contribute their children's in
		// order. For example, a row with "李明" and "还有抽象" gives "李明 还有抽象 ".
		if (v instanceof TextView) {
			return ((TextView) v).getText() + " ";
		}
		String t = "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			t += texts(((ViewGroup) v).getChildAt(i));
		}
		return t;
	}

	/** The list by state; start now, end, schedule and delete (creator); members cannot open what has not started. */
	@Test
	public void manageActivities() throws Exception {
		open("t001");
		assertTrue(titles().containsAll(Arrays.asList("课堂满意度调查", "第一章小测", "期末复习方式")));
		Screens.click(host, R.id.tv_event_state);
		// Filter entry 1 shows 期末复习方式 but not 第一章小测.
		pick(1);
		Screens.waitFor(() -> titles().contains("期末复习方式") && !titles().contains("第一章小测"));
		row("期末复习方式").itemView.findViewById(R.id.tv_begin_or_end).performClick();
		// The popup's tv_modify starts the activity now, so it leaves this filtered list.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_modify).performClick();
		Screens.waitFor(() -> !titles().contains("期末复习方式"));
		Screens.click(host, R.id.tv_event_state);
		// Entry 0 lists the activity again, where it is now running.
		pick(0);
		Screens.waitFor(() -> titles().contains("期末复习方式"));
		TextView button = row("期末复习方式").itemView.findViewById(R.id.tv_begin_or_end);
		// A running activity's button reads 结束活动; clicking it asks for confirmation.
		assertEquals("结束活动", button.getText());
		button.performClick();
		assertEquals("要结束该活动吗？", Screens.message());
		Screens.ok();
		// CAState 2 is what the list reports once the activity has ended.
		Screens.waitFor(() -> titles().contains("期末复习方式") && rows().get(titles().indexOf("期末复习方式")).getCAState() == 2);
		assertEquals("已结束", ((TextView) row("期末复习方式").itemView.findViewById(R.id.tv_class_state)).getText());
		row("期末复习方式").itemView.findViewById(R.id.tv_begin_or_end).performClick();
		// Schedules a start: first the date picker, then the time picker that follows it.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_choose_date).performClick();
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Tomorrow's date is set and the time picker is left at its own time, so the start lies in
		// the future.
		date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
		date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
		// CAState 1 goes with the countdown that is shown next.
		Screens.waitFor(() -> titles().contains("期末复习方式") && rows().get(titles().indexOf("期末复习方式")).getCAState() == 1);
		String left = ((TextView) row("期末复习方式").itemView.findViewById(R.id.tv_countdown_time)).getText().toString();
		// The countdown must read as two-digit hours, minutes and seconds, for example 23:59:59.
		assertTrue(left, left.matches("\\d{2}:\\d{2}:\\d{2}"));
		row("期末复习方式").itemView.findViewById(R.id.tv_begin_or_end).performClick();
		// Confirms ending the scheduled activity, which moves it to CAState 2.
		Screens.ok();
		Screens.waitFor(() -> titles().contains("期末复习方式") && rows().get(titles().indexOf("期末复习方式")).getCAState() == 2);
		// the pickers' own date and time (now) end it at once: it reads ended, and a member cannot open it to answer
		row("期末复习方式").itemView.findViewById(R.id.tv_begin_or_end).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_choose_date).performClick();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
		// getCARunTime 1 marks the run set from the pickers' current date and time.
		Screens.waitFor(() -> titles().contains("期末复习方式") && rows().get(titles().indexOf("期末复习方式")).getCARunTime() == 1);
		assertEquals("已结束", ((TextView) row("期末复习方式").itemView.findViewById(R.id.tv_class_state)).getText());
		// Signs in as the member s001 to check that an ended activity cannot be opened.
		open("s001");
		row("期末复习方式").itemView.performClick();
		assertEquals("你不能查看活动结果!", Screens.message());
		open("t001");
		// A long press by the creator asks to delete; confirming removes the row.
		row("期末复习方式").itemView.performLongClick();
		Screens.ok();
		Screens.waitFor(() -> !titles().contains("期末复习方式"));
		Screens.click(host, R.id.tv_event_type);
		Screens.settle();
		// Type filter entry 2 is 调查问卷, and the filter's label shows the chosen type.
		pick(2);
		assertEquals("调查问卷", ((TextView) host.findViewById(R.id.tv_event_type)).getText());

		open("s001");
		row("第二章讨论").itemView.performClick();
		assertEquals("活动还未开始！", Screens.message());
		// The not-started activity gave only the message; no screen was opened.
		assertEquals(null, shadowOf(host).getNextStartedActivity());
	}

	/** Whether the option row shows a tick: a check box or radio button in sight and checked. */
	private static boolean ticked(View row) {
		// A single-choice question uses the radio button and a multi-choice one the check box, so
		// whichever is shown is the one checked.
		android.widget.CompoundButton cb = row.findViewById(R.id.cb_vote_choose), rb = row.findViewById(R.id.rb_vote_choose);
		return cb.isShown() && cb.isChecked() || rb.isShown() && rb.isChecked();
	}

	/** A member answers a single-choice vote by touching option B, then A (only A shows ticked), then sees its results; the creator opens the results too. */
	@Test
	public void answerVote() throws Exception {
		open("s001");
		Activity vote = tap("课堂满意度调查");
		RecyclerView questions = vote.findViewById(R.id.rv_vote);
		Screens.waitFor(() -> questions.getAdapter().getItemCount() == 1);
		assertEquals("第一章 Java概述", ((TextView) vote.findViewById(R.id.tv_vote_group)).getText());
		ListView options = item(questions, 0).findViewById(R.id.lv_option);
		// Touching B and then A checks that a single-choice vote keeps only the last option
		// chosen.
		Screens.tap(options.getChildAt(1));
		Screens.tap(options.getChildAt(0));
		assertTrue(ticked(options.getChildAt(0)) && !ticked(options.getChildAt(1)));
		screen(vote, R.id.cls_choice_save);
		Screens.waitFor(() -> vote.isFinishing());
		// Gives the class screen result code 200 from the vote screen, which makes it reload its
		// list.
		shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, 200, null);
		Screens.waitFor(() -> rows().get(titles().indexOf("课堂满意度调查")).getIsAnswer() == 1);
		Activity result = tap("课堂满意度调查");
		Screens.waitFor(() -> ((TextView) result.findViewById(R.id.tv_title)).length() > 0);
		// Two members have answered, one choosing A and one B, so each has 50% and C has 0%.
		assertEquals("课堂满意度调查(2人参与)", ((TextView) result.findViewById(R.id.tv_title)).getText());
		String shown = texts(result.findViewById(R.id.ll_result));
		assertTrue(shown, shown.contains("A 50%") && shown.contains("B 50%") && shown.contains("C 0%"));

		open("t001");
		// The creator goes straight to the results instead of the answer screen.
		assertTrue(tap("课堂满意度调查") instanceof VoteResultActivity);
	}

	/** The creator adds a discussion (a title is needed); a member reads and replies (text is needed). */
	@Test
	public void discuss() throws Exception {
		open("t001");
		menu(R.id.add_discuss_menu);
		Activity add = Screens.next(host);
		// Submitting with no title shows a message and the screen stays open.
		screen(add, R.id.submit);
		assertEquals("请输入讨论主题！", Screens.message());
		Screens.type(add, R.id.et_title, "异常处理的好处");
		Screens.type(add, R.id.et_content, "举例说明");
		screen(add, R.id.submit);
		Screens.waitFor(() -> add.isFinishing());
		// Code 200 makes the activity list reload, so the new discussion appears.
		shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, 200, null);
		Screens.waitFor(() -> titles().contains("异常处理的好处"));

		open("s001");
		Activity talk = tap("面向对象的三大特性是什么？");
		RecyclerView posts = talk.findViewById(R.id.rv_discuss);
		Screens.waitFor(() -> posts.getAdapter().getItemCount() > 0);
		// The count before sending, so the reply is expected at index before.
		int before = posts.getAdapter().getItemCount();
		assertTrue(texts(item(posts, 0)).contains("封装、继承、多态"));
		// Sending with an empty text field shows a message and posts nothing.
		Screens.click(talk, R.id.btn_send);
		assertEquals("请输入讨论内容！", Screens.message());
		Screens.type(talk, R.id.et_content, "还有抽象");
		Screens.click(talk, R.id.btn_send);
		Screens.waitFor(() -> posts.getAdapter().getItemCount() == before + 1);
		// The new post shows the author's name, then the text.
		assertTrue(texts(item(posts, before)).contains("李明 还有抽象"));
	}

	/** The creator builds a test from the question bank; its results list who answered and their scores. */
	@Test
	public void tests() throws Exception {
		open("t001");
		menu(R.id.add_test_menu);
		Activity add = Screens.next(host);
		Screens.type(add, R.id.et_title, "第二章小测");
		screen(add, R.id.submit);
		// A test with a title but no questions is refused.
		assertEquals("请添加试题！", Screens.message());
		screen(add, R.id.choose_bank_test);
		Activity bank = Screens.next(add);
		RecyclerView questions = bank.findViewById(R.id.rv_tests);
		Screens.waitFor(() -> questions.getAdapter().getItemCount() == 1);
		// Touches the select-all row beside its box, which ticks every question in the bank.
		Screens.tap(bank.findViewById(R.id.tv_choose_count)); // 全选 by a touch on its row, beside the box
		screen(bank, R.id.res_upload_local);
		// Passes the bank's chosen questions back to the test screen with code 200.
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, 200, shadowOf(bank).getResultIntent());
		assertEquals(1, ((RecyclerView) add.findViewById(R.id.rv_test)).getAdapter().getItemCount());
		screen(add, R.id.submit);
		Screens.waitFor(() -> add.isFinishing());
		List<cn.brirador.edu.entry.TestEventEntity> saved = null;
		// Closes the class screen and opens it again, so the new test is loaded from the server.
		host.finish();
		open("t001");
		for (ClassEventEntity e : rows()) {
			if (e.getCATitle().equals("第二章小测")) {
				// Loads the saved test's questions by its id. No matching title leaves saved null,
				// and the assertion fails.
				saved = EduDataHelper.getInstance().getClassTestInfo(e.getId());
			}
		}
		assertEquals("Java中定义类的关键字是( )", saved.get(0).getCtdetails());

		Activity result = tap("第一章小测");
		RecyclerView states = result.findViewById(R.id.list);
		// Two members are listed, and the row at index 1 shows the second one's account, score and
		// minutes.
		Screens.waitFor(() -> states.getAdapter().getItemCount() == 2);
		assertTrue(texts(item(states, 1)).contains("张华(s002) 得分:5  用时:2分钟"));
		item(states, 1).performClick();
		Intent info = Screens.next(result).getIntent();
		// Tapping a student's row opens their answers, passing that student's id as user_id.
		assertEquals("u-s2", info.getStringExtra("user_id"));
	}

	/** The creator starts a round, a member raises a hand, the creator sees it, ends the round and counts. */
	@Test
	public void handsUp() throws Exception {
		open("s001");
		menu(R.id.hands_up_menu);
		// With no round running, a member's raised hand only shows this message.
		Screens.waitFor(() -> Screens.message().equals("目前没有正在进行的举手活动！"));
		open("t001");
		menu(R.id.hands_up_begin);
		Screens.waitFor(() -> "举手发起成功！".equals(Screens.toast()));
		// Starting a round also opens the hands list; it is closed so later screens start clean.
		Screens.next(host).finish();
		open("s001");
		menu(R.id.hands_up_menu);
		Screens.waitFor(() -> "举手成功！".equals(Screens.toast()));
		open("t001");
		// While a round is running, the same item opens the list of raised hands.
		menu(R.id.hands_up_begin);
		Activity info = Screens.next(host);
		RecyclerView hands = info.findViewById(R.id.rv_hands_up_info);
		Screens.waitFor(() -> hands.getAdapter().getItemCount() == 1);
		assertTrue(texts(item(hands, 0)).contains("李明"));
		// Ending the round closes the hands list.
		screen(info, R.id.item_end_hands_up);
		Screens.waitFor(() -> info.isFinishing());
		menu(R.id.hands_up_tj_menu);
		Activity tj = Screens.next(host);
		RecyclerView counts = tj.findViewById(R.id.rv_hands_up_tj);
		Screens.waitFor(() -> counts.getAdapter().getItemCount() == 1);
		// The count screen shows one raise for 李明.
		assertTrue(texts(item(counts, 0)).contains("李明 举手次数:1次"));
	}

	/** Types into the text field of the dialog shown last and confirms it. */
	private static void answer(String text) {
		View v = Screens.dialog().getWindow().getDecorView();
		// Walks the dialog's views breadth-first and fills the first EditText it reaches.
		java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>(Arrays.asList(v));
		while (!(v instanceof android.widget.EditText)) {
			v = views.poll();
			for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
				views.add(((ViewGroup) v).getChildAt(i));
			}
		}
		((TextView) v).setText(text);
		Screens.ok();
	}

	/** Group plans: a plan (a name is needed), a group in it, a member chosen for it by a touch on their box; a task picks a plan. */
	@Test
	public void groupPlans() throws Exception {
		open("t001");
		Screens.click(host, R.id.class_pager_member);
		for (Fragment f : ((AppCompatActivity) host).getSupportFragmentManager().getFragments()) {
			if (f instanceof ClassMemberFragment) {
				// Fires the grouping item in the member tab's fragment, which opens the group
				// plans.
				f.onOptionsItemSelected(new RoboMenuItem(R.id.fenzu_menu));
			}
		}
		Activity plans = Screens.next(host);
		RecyclerView list = plans.findViewById(R.id.list);
		Screens.waitFor(() -> list.getAdapter().getItemCount() > 0);
		int count = list.getAdapter().getItemCount();
		screen(plans, R.id.add_xzfa_menu);
		// A name of a single space is refused.
		answer(" ");
		assertEquals("请输入名称！", Screens.message());
		screen(plans, R.id.add_xzfa_menu);
		answer("讨论分组");
		Screens.waitFor(() -> list.getAdapter().getItemCount() == count + 1);
		// The new plan is at index count, after the existing plans. Tapping it shows that plan's
		// groups.
		item(list, count).performClick();
		Screens.settle();
		screen(plans, R.id.add_xz_menu);
		answer("甲组");
		// The new plan holds only the group just added.
		Screens.waitFor(() -> list.getAdapter().getItemCount() == 1);
		item(list, 0).findViewById(R.id.tv_add).performClick();
		Activity members = Screens.next(plans);
		RecyclerView free = members.findViewById(R.id.list);
		// Two members are not yet in a group, and the second row is chosen.
		Screens.waitFor(() -> free.getAdapter().getItemCount() == 2);
		Screens.tap(item(free, 1).findViewById(R.id.cb_xzcy));
		Screens.waitFor(() -> ((android.widget.CheckBox) item(free, 1).findViewById(R.id.cb_xzcy)).isChecked());
		screen(members, R.id.res_upload_local);
		// Hands the chosen members back to the plan screen with code 200.
		shadowOf(plans).receiveResult(shadowOf(plans).getNextStartedActivityForResult().intent, 200, shadowOf(members).getResultIntent());
		// The group row shows its size, and the member row under it shows 张华.
		Screens.waitFor(() -> texts(item(list, 0)).contains("甲组(1人)"));
		assertTrue(texts(item(list, 1)).contains("张华"));

		// In choose mode, tapping a plan ends the screen with code 200 and the plan under the
		// extra Xzfa.
		Activity choose = Screens.start(new Intent(RuntimeEnvironment.getApplication(), XiaozuManagerActivity.class).putExtra("isChooseXz", true));
		RecyclerView all = choose.findViewById(R.id.list);
		Screens.waitFor(() -> all.getAdapter().getItemCount() == count + 1);
		item(all, count).performClick();
		assertEquals(200, shadowOf(choose).getResultCode());
		assertEquals("讨论分组", ((XiaoZuFangAnEntity) shadowOf(choose).getResultIntent().getSerializableExtra("Xzfa")).getFaName());
	}

	/** A member answers a running group task for their group (text is needed); Q&A; a running live opens the player. */
	@Test
	public void groupTaskAndLive() throws Exception {
		open("s001");
		Activity task = tap("调研Java的应用领域");
		assertEquals("调研Java的应用领域", ((TextView) task.findViewById(R.id.tv_title)).getText());
		assertEquals(2, ((ListView) task.findViewById(R.id.lv_groups)).getAdapter().getCount());
		// Clearing the field makes the commit refuse with a message.
		Screens.type(task, R.id.et_context, "");
		Screens.click(task, R.id.btn_commit);
		assertEquals("请输入任务内容！", Screens.message());
		Screens.type(task, R.id.et_context, "Web后端与安卓开发");
		Screens.click(task, R.id.btn_commit);
		Screens.waitFor(() -> task.isFinishing());
		// Code 200 is the result the task screen gives after a saved answer.
		assertEquals(200, shadowOf(task).getResultCode());
		Activity again = tap("调研Java的应用领域");
		// Opening the task again shows the saved answer in the same field.
		assertEquals("Web后端与安卓开发", ((TextView) again.findViewById(R.id.et_context)).getText().toString());

		assertTrue(tap("第一章答疑") instanceof QuestionAnswerActivity);
		// A running live row starts the player directly, with the stream address in a VideoInfo.
		row("Java直播课").itemView.performClick();
		final Intent[] player = new Intent[1];
		Screens.waitFor(() -> (player[0] = shadowOf(host).getNextStartedActivity()) != null);
		assertEquals("http://edu.example/live/live1.m3u8", ((VideoInfo) player[0].getSerializableExtra("allen_media_video")).getUrl());
	}

	/** A member takes a started test, touching an option's box; afterwards the test opens their answers (the chosen letters) instead. */
	@Test
	public void takeTest() throws Exception {
		open("s001");
		Activity test = tap("第一章小测");
		// The options grid of the first question; touching the first box chooses A.
		RecyclerView options = item(test.findViewById(R.id.rv_student_test), 0).findViewById(R.id.gv_test_option);
		Screens.tap(item(options, 0).findViewById(R.id.cb_test_choose));
		screen(test, R.id.cls_choice_save);
		Screens.waitFor(() -> test.isFinishing());
		// Code 200 makes the list reload, after which getIsAnswer reads 1.
		shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, 200, null);
		Screens.waitFor(() -> rows().get(titles().indexOf("第一章小测")).getIsAnswer() == 1);
		Activity answers = tap("第一章小测");
		assertTrue(answers instanceof TestAnswerInfoActivity);
		RecyclerView answered = answers.findViewById(R.id.rv_answer_info);
		Screens.waitFor(() -> answered.getAdapter().getItemCount() == 1);
		String shown = texts(item(answered, 0));
		// The answer view shows the chosen letter and the question's kind and points.
		assertTrue(shown, shown.contains("你的答案:A ") && shown.contains("(单选|5分)"));
	}

	/** The creator scores a group's work of a running group task. */
	@Test
	public void gradeGroupTask() throws Exception {
		open("t001");
		Activity task = tap("调研Java的应用领域");
		ListView groups = task.findViewById(R.id.xlistview_xz);
		Screens.waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 2);
		// Builds a fresh view for the second group and clicks its scoring button, which opens the
		// scoring dialog.
		groups.getAdapter().getView(1, null, groups).findViewById(R.id.tv_lspf).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		((TextView) XzrwPfDialogUtil.getView(R.id.et_fs)).setText("90");
		XzrwPfDialogUtil.getView(R.id.btn_commit).performClick();
		// Builds the row again, because the score is shown only in a newly rendered view.
		Screens.waitFor(() -> texts(groups.getAdapter().getView(1, null, groups)).contains("90分"));
	}

	/** The creator writes a vote (a title is needed), question and options; editing it shows them again. */
	@Test
	public void createVote() throws Exception {
		open("t001");
		menu(R.id.add_vote_menu);
		Activity add = Screens.next(host);
		screen(add, R.id.submit_add_vote);
		assertEquals("请填写活动标题!", Screens.message());
		Screens.type(add, R.id.et_vote_title, "课程进度调查");
		// A new vote starts with one question row, at index 0.
		View question = item(add.findViewById(R.id.rv_vote), 0);
		((TextView) question.findViewById(R.id.et_vote_info)).setText("进度是否合适？");
		question.findViewById(R.id.btn_add_option).performClick();
		ListView options = question.findViewById(R.id.lv_option);
		for (int i = 0; i < 2; i++) {
			// Tapping option row i opens the option dialog. Its text is set and committed: 合适 for
			// 0, 太快 for 1.
			options.performItemClick(null, i, 0);
			((TextView) AddVoteOptionDialogUtil.getView(R.id.et_option_info)).setText(i == 0 ? "合适" : "太快");
			AddVoteOptionDialogUtil.getView(R.id.btn_commit).performClick();
		}
		screen(add, R.id.submit_add_vote);
		Screens.waitFor(() -> add.isFinishing());
		shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, 200, null);
		Screens.waitFor(() -> titles().contains("课程进度调查"));
		Activity edit = tap("课程进度调查");
		RecyclerView saved = edit.findViewById(R.id.rv_vote);
		Screens.waitFor(() -> saved.getAdapter().getItemCount() == 1);
		assertEquals("进度是否合适？", ((TextView) item(saved, 0).findViewById(R.id.et_vote_info)).getText().toString());
		// Editing loads the one question with both of its options.
		assertEquals(2, ((ListView) item(saved, 0).findViewById(R.id.lv_option)).getAdapter().getCount());
	}

	/** The creator writes a group task whose groups come from a group plan picked in the plan screen. */
	@Test
	public void createGroupTask() throws Exception {
		open("t001");
		menu(R.id.add_xzrw_menu);
		Activity add = Screens.next(host);
		Screens.type(add, R.id.et_rw_title, "设计模式调研");
		Screens.type(add, R.id.et_rwxq, "每组介绍一种设计模式");
		Screens.click(add, R.id.tv_xzhffs);
		((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 0);
		Activity plans = Screens.next(add);
		RecyclerView list = plans.findViewById(R.id.list);
		Screens.waitFor(() -> list.getAdapter().getItemCount() > 0);
		item(list, 0).performClick();
		// Hands the tapped plan back with code 200; the task screen then shows its name.
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, 200, shadowOf(plans).getResultIntent());
		assertEquals("选择成员小组方案:实验分组", ((TextView) add.findViewById(R.id.tv_xzqk)).getText());
		screen(add, R.id.submit_add_vote);
		Screens.waitFor(() -> add.isFinishing());
		shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, 200, null);
		Screens.waitFor(() -> titles().contains("设计模式调研"));
		// The new task is saved with CAState 0.
		assertEquals(0, rows().get(titles().indexOf("设计模式调研")).getCAState());
		Activity edit = tap("设计模式调研");
		Screens.waitFor(() -> ((TextView) edit.findViewById(R.id.et_rw_title)).length() > 0);
		// Editing shows the same plan that was chosen when the task was created.
		assertEquals("选择成员小组方案:实验分组", ((TextView) edit.findViewById(R.id.tv_xzqk)).getText());
	}
}

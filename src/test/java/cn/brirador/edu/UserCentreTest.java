/*
 * Drives the personal-centre screens under Robolectric. Each test logs in through LoginTest and
 * picks an item from the main grid's options menu with open. It then works the screen with the
 * Screens helpers and the local menu, tap and rows helpers. Results are checked twice: once on
 * screen, and once by reading the data back through the shared EduDataHelper. The tests rely on
 * the seeded accounts (t001, t002, x001, s001, s002), the circles q1 to q3 and password 123456.
 * changePassword puts that password back at its end.
 */
package cn.brirador.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.Friend;
import allen.frame.entry.Type;
import cn.brirador.edu.entry.User;
import cn.brirador.edu.user.FriendActivtiy;
import cn.brirador.edu.user.UserInfoEditActivity;
import cn.brirador.edu.user.UserPswEditActivity;
import cn.brirador.edu.user.UserMsgInfoActivity;
import cn.brirador.edu.utils.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** The personal centre: each job from the main screen's menu against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {
	/**
	 * JUnit applies the rule around every test. StandInRule.SCHOOL_URL is the base address the
	 * tests download uploaded files from.
	 */
	@Rule
	public StandInRule server = new StandInRule();
	/**
	 * Fetched once for the class. The tests call it to read or change server data directly,
	 * bypassing the screens.
	 */
	static final EduDataHelper data = EduDataHelper.getInstance();

	/** Logs the user in and opens the personal-centre item of the main screen's menu. */
	static Activity open(String user, int item) throws Exception {
		// Every account here logs in with 123456; changePassword restores that password when it
		// finishes.
		LoginTest.logIn(user, "123456");
		Activity main = LoginTest.screen(MainGridActivity.class);
		// A RoboMenuItem carrying the item id stands for the user's menu choice. Screens.next then
		// returns the activity this choice started.
		main.onOptionsItemSelected(new RoboMenuItem(item));
		return Screens.next(main);
	}

	/**
	 * Triggers a toolbar menu action the way a tap would, so the activity's own menu handling
	 * runs.
	 */
	static void menu(Activity a, int id) {
		// Lets one second of main-looper time pass first, so work the screen posted on opening has
		// run before the item is triggered. The idle() below then runs whatever the action posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of the list's rows, once it shows that many. */
	static List<String> rows(Activity a, int n) throws Exception {
		// Waits for exactly n attached child views, not adapter items. If more rows are on screen
		// than n, the wait does not match.
		final RecyclerView rv = a.findViewById(R.id.list);
		Screens.waitFor(() -> rv.getChildCount() == n);
		List<String> texts = new ArrayList<>();
		// Child i is the i-th row as laid out on screen, which is the order the tests assert on.
		for (int i = 0; i < n; i++) {
			texts.add(text(rv.getChildAt(i)));
		}
		return texts;
	}

	/**
	 * Flattens a view's texts depth-first. A TextView yields its text plus one space, a ViewGroup
	 * yields its children's texts in order, and any other view yields "". For example, a row with
	 * TextViews 李明 and 签到1次 gives "李明 签到1次 ", so callers use contains.
	 */
	static String text(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + " ";
		}
		StringBuilder sb = new StringBuilder();
		// The instanceof test sits in the loop condition, so a plain View skips the loop and
		// returns an empty string.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			sb.append(text(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	/**
	 * row counts attached children. id 0 clicks the whole row, and any other id clicks that view
	 * inside the row. The one-second idle lets the list finish binding before the click.
	 */
	static void tap(Activity a, int row, int id) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View v = ((RecyclerView) a.findViewById(R.id.list)).getChildAt(row);
		(id == 0 ? v : v.findViewById(id)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Polls until Screens.message() equals text exactly. It is used for messages that only appear
	 * after a server reply.
	 */
	static void waitMessage(String text) throws Exception {
		Screens.waitFor(() -> Screens.message().equals(text));
	}

	/**
	 * Returns the UIDs on the first page, with 20 members per page, of the circle with id gid.
	 * Members past the 20th are not included.
	 */
	static List<String> members(String gid) {
		List<String> ids = new ArrayList<>();
		for (User u : data.PeoLinkListByPages(1, 20, gid)) {
			ids.add(u.getUID());
		}
		return ids;
	}

	/** The profile shows the stand-in's data; a new signature (8 chars at least) and a picked picture as avatar are stored. */
	@Test
	public void profile() throws Exception {
		Activity info = open("t001", R.id.main_user_info);
		// The profile loads asynchronously, so the test waits until the number shows t001 before
		// checking the other fields.
		Screens.waitFor(() -> ((TextView) info.findViewById(R.id.user_info_no)).getText().toString().equals("t001"));
		assertEquals("王老师", ((TextView) info.findViewById(R.id.user_info_name)).getText().toString());
		assertNotNull(((android.widget.ImageView) info.findViewById(R.id.user_info_qrcode)).getDrawable());
		Screens.click(info, R.id.user_info_sign);
		Activity edit = Screens.next(info);
		assertTrue(edit instanceof UserInfoEditActivity);
		Screens.type(edit, R.id.user_info_edit_et, "天天向上");
		// 天天向上 is 4 characters, below the 8 required. The save is refused at once with a message,
		// and the screen stays open.
		menu(edit, R.id.cls_choice_save);
		assertEquals("请至少输入8个字!", Screens.message());
		// This text is 9 characters, comma included, so the save goes through and the edit screen
		// finishes.
		Screens.type(edit, R.id.user_info_edit_et, "教书育人，乐在其中");
		menu(edit, R.id.cls_choice_save);
		Screens.waitFor(edit::isFinishing);
		// Read back for u-t1, the id the account t001 has on the server.
		assertEquals("教书育人，乐在其中", data.getUserInfo(new Handler(), "u-t1").getGXQM());

		// Writes a 40×40 PNG into the cache directory to act as the picked picture. Its width is
		// checked again after the download below.
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Screens.click(info, R.id.user_info_photo);
		ArrayList<String> picked = new ArrayList<>();
		picked.add(png.getPath());
		// Answers the activity the photo click started with RESULT_OK and the file path in the
		// select_result list extra.
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK,
				new android.content.Intent().putStringArrayListExtra("select_result", picked));
		waitMessage("上传成功!");
		// The saved icon is a server-relative path under files/. The same path must be in the
		// profile, and fetching SCHOOL_URL plus that path must decode to a 40-pixel-wide image.
		String head = LoginTest.prefs().getString(Constants.LOGIN_USER_ICON, "");
		assertTrue(head.startsWith("files/"));
		assertEquals(head, data.getUserInfo(new Handler(), "u-t1").getUserHeads());
		assertEquals(40, android.graphics.BitmapFactory.decodeStream(new java.net.URL(StandInRule.SCHOOL_URL + head).openStream()).getWidth());
	}

	/** The old password must be right and the new one strong and repeated; then it logs in. */
	@Test
	public void changePassword() throws Exception {
		Activity edit = open("x001", R.id.main_user_psw);
		assertTrue(edit instanceof UserPswEditActivity);
		Screens.type(edit, R.id.user_psw_old, "654321");
		Screens.type(edit, R.id.user_psw_new, "Edu#2025x");
		Screens.type(edit, R.id.user_psw_again, "Edu#2025y");
		// The two new passwords differ, so the screen refuses before contacting the server. That
		// is why the message is asserted without waiting.
		menu(edit, R.id.cls_choice_save);
		assertEquals("两次新密码不一致!", Screens.message());
		Screens.type(edit, R.id.user_psw_again, "Edu#2025x");
		menu(edit, R.id.cls_choice_save);
		// Wrong old password 654321. This refusal comes from the server reply, so the test waits
		// for it.
		waitMessage("原密码错误");
		Screens.type(edit, R.id.user_psw_old, "123456");
		menu(edit, R.id.cls_choice_save);
		Screens.waitFor(edit::isFinishing);
		// Logging in with the new password must succeed and store x001's server id u-x1.
		LoginTest.logIn("x001", "Edu#2025x");
		assertEquals("u-x1", LoginTest.prefs().getString(Constants.LOGIN_USER_ID, ""));
		// Resets x001 to 123456 for the tests that log in with it.
		data.UpPwd(new Handler(), "u-x1", "Edu#2025x", "123456");
	}

	/** Three questions each with an answer are stored for the account. */
	@Test
	public void securityQuestions() throws Exception {
		Activity sec = open("s001", R.id.main_user_security);
		Screens.type(sec, R.id.user_security_ques_first, "您的出生地是？");
		Screens.type(sec, R.id.user_security_first, "杭州");
		Screens.type(sec, R.id.user_security_ques_secound, "您父亲的名字是？");
		Screens.type(sec, R.id.user_security_secound, "李强");
		Screens.type(sec, R.id.user_security_ques_third, "您的小学名称是？");
		// Three questions but only two answers, so the save is refused naming answer 3.
		menu(sec, R.id.cls_choice_save);
		assertEquals("请输入问题3的答案!", Screens.message());
		Screens.type(sec, R.id.user_security_third, "西湖小学");
		menu(sec, R.id.cls_choice_save);
		// After a full save the screen moves on to the password screen.
		assertTrue(Screens.next(sec) instanceof UserPswEditActivity);
		// The entries come back in the order typed: getName holds the question and getRemark the
		// answer.
		List<Type> mb = data.GetMbByUID("s001");
		assertEquals(3, mb.size());
		assertEquals("您父亲的名字是？", mb.get(1).getName());
		assertEquals("西湖小学", mb.get(2).getRemark());
	}

	/** The creator accepts a request (the applicant joins); an invitee accepts an invitation (the invitee joins). */
	@Test
	public void notifications() throws Exception {
		Activity msgs = open("t001", R.id.main_user_msg);
		// t001 has two notifications. The second is 张华's request to join 数学学习圈.
		List<String> texts = rows(msgs, 2);
		assertTrue(texts.get(0).contains("新学期课程安排已发布"));
		assertTrue(texts.get(1).contains("张华申请加入圈子数学学习圈"));
		// Taps the accept button inside row 1, the join request.
		tap(msgs, 1, R.id.user_msg_item_ok);
		waitMessage("已同意");
		// The applicant u-s2 (张华) is now a member of q1, and the row then shows it as accepted.
		assertTrue(members("q1").contains("u-s2"));
		Screens.waitFor(() -> rows(msgs, 2).get(1).contains("已同意"));

		LoginTest.logIn("s001", "123456");
		// Opens message 3, the invitation to 英语角, directly by id as s001, without going through
		// the list.
		Activity info = Screens.start(new android.content.Intent(RuntimeEnvironment.getApplication(), UserMsgInfoActivity.class).putExtra("id", "3"));
		Screens.waitFor(() -> ((TextView) info.findViewById(R.id.user_msg_info_content)).getText().toString().equals("张华邀请您加入圈子英语角"));
		Screens.click(info, R.id.user_msg_info_ok);
		Screens.settle();
		assertTrue(members("q2").contains("u-s1"));
		// Accepting the invitation adds u-s1 to q2 and sets the message's status to yqok.
		assertEquals("yqok", data.getMessagesById(new Handler(), "3", "u-s1").getStutas());
	}

	/** A new circle (a name is needed) shows in my circles with me as its one member. */
	@Test
	public void createCircle() throws Exception {
		Activity stu = open("s002", R.id.main_user_stu);
		assertEquals("创建", ((Toolbar) stu.findViewById(R.id.toolbar)).getMenu().findItem(R.id.cls_add).getTitle().toString());
		menu(stu, R.id.cls_add);
		Activity edit = Screens.next(stu);
		// Saving with an empty name is refused at once.
		menu(edit, R.id.cls_choice_save);
		assertEquals("请输入学习圈名称!", Screens.message());
		Screens.type(edit, R.id.qz_et_name, "化学兴趣圈");
		menu(edit, R.id.cls_choice_save);
		Screens.waitFor(edit::isFinishing);
		// Hands the list screen a RESULT_OK for the create screen's intent, so it reacts as if the
		// create screen had returned.
		shadowOf(stu).receiveResult(edit.getIntent(), Activity.RESULT_OK, null);
		Friend made = null;
		// Keeps the last circle of u-s2 named 化学兴趣圈. The creator must be its only member.
		for (Friend f : data.getqzByUID(1, 20, "u-s2")) {
			made = f.getName().equals("化学兴趣圈") ? f : made;
		}
		assertEquals(1, made.getNumber());
		RecyclerView rv = stu.findViewById(R.id.list);
		// The list must show the new circle beside the existing 英语角.
		Screens.waitFor(() -> text(rv).contains("化学兴趣圈") && text(rv).contains("英语角"));
	}

	/** A circle found by its code takes a request to join, which its creator is told of. */
	@Test
	public void joinCircle() throws Exception {
		Activity stu = open("x001", R.id.main_user_stu);
		menu(stu, R.id.cls_join);
		Activity join = Screens.next(stu);
		Screens.click(join, R.id.search_bt);
		// Searching with an empty code is refused before any lookup.
		assertEquals("请输入学习圈编号!", Screens.message());
		// Circle code 300002 finds 英语角.
		Screens.type(join, R.id.search_key, "300002");
		Screens.click(join, R.id.search_bt);
		assertTrue(rows(join, 1).get(0).contains("英语角"));
		tap(join, 0, R.id.user_stu_item_join);
		waitMessage("申请已发送,请等待圈主审核");
		// Exactly one message with this request text must be addressed to u-s2.
		assertEquals(1, data.getMessages(1, 20, "", "", "刘老师申请加入圈子英语角", "u-s2").size());
	}

	/** Only the creator removes and invites members, renames and disbands the circle; a member leaves one. */
	@Test
	public void manageCircle() throws Exception {
		Activity stu = open("t002", R.id.main_user_stu);
		// t002 has a single circle, 物理圈 (q3, code 300003). Tapping the row opens its member list.
		assertTrue(rows(stu, 1).get(0).contains("物理圈"));
		tap(stu, 0, 0);
		Activity qz = Screens.next(stu);
		assertTrue(rows(qz, 2).get(1).contains("李明"));
		// Deletes the second member, 李明, after confirming the dialog with Screens.ok. q3 is left
		// with one member.
		tap(qz, 1, R.id.user_stu_item_delete);
		Screens.ok();
		waitMessage("已删除该成员!");
		assertEquals(1, members("q3").size());

		// The invite item is visible only to the creator. It is checked hidden for a member
		// further down.
		assertTrue(((Toolbar) qz.findViewById(R.id.toolbar)).getMenu().findItem(R.id.qz_join).isVisible());
		menu(qz, R.id.qz_join);
		Activity invite = Screens.next(qz);
		Screens.type(invite, R.id.search_key, "s002");
		Screens.click(invite, R.id.search_bt);
		assertTrue(rows(invite, 1).get(0).contains("张华"));
		// Invites s002 (张华), who must receive exactly one invitation message for 物理圈.
		tap(invite, 0, R.id.user_stu_item_invite);
		Screens.ok();
		waitMessage("邀请已发送");
		assertEquals(1, data.getMessages(1, 20, "", "", "赵主任邀请您加入圈子物理圈", "u-s2").size());

		menu(qz, R.id.qz_detail);
		Activity detail = Screens.next(qz);
		// The detail screen loads asynchronously; code 300003 shows once it has loaded.
		Screens.waitFor(() -> ((TextView) detail.findViewById(R.id.user_qzinfo_number)).getText().toString().equals("300003"));
		Screens.click(detail, R.id.user_qzinfo_name);
		Activity name = Screens.next(detail);
		Screens.type(name, R.id.pl_con, "物理竞赛圈");
		menu(name, R.id.cls_choice_save);
		Screens.waitFor(name::isFinishing);
		assertEquals("物理竞赛圈", data.getQzInfo(new Handler(), "q3").getName());
		// The creator's button reads 解散圈子, and confirming it leaves u-t2 with no circles.
		assertEquals("解散圈子", ((TextView) detail.findViewById(R.id.tc_bt)).getText().toString());
		Screens.click(detail, R.id.tc_bt);
		Screens.ok();
		Screens.waitFor(() -> data.getqzByUID(1, 20, "u-t2").isEmpty());

		LoginTest.logIn("s001", "123456");
		// Opens q1 directly as s001, a member who is not its creator (u-t1). The invite item is
		// hidden and the detail button offers 退出圈子.
		Activity q1 = Screens.start(new android.content.Intent(RuntimeEnvironment.getApplication(), cn.brirador.edu.user.UserQzActivity.class)
				.putExtra("id", "q1").putExtra("name", "数学学习圈").putExtra("creater", "u-t1").putExtra("number", "300001"));
		assertFalse(((Toolbar) q1.findViewById(R.id.toolbar)).getMenu().findItem(R.id.qz_join).isVisible());
		menu(q1, R.id.qz_detail);
		Activity mine = Screens.next(q1);
		Screens.waitFor(() -> ((TextView) mine.findViewById(R.id.tc_bt)).getText().toString().equals("退出圈子"));
		Screens.click(mine, R.id.tc_bt);
		Screens.ok();
		// Leaving shows a toast naming the circle and removes u-s1 from q1.
		Screens.waitFor(() -> "已退出数学学习圈".equals(Screens.toast()));
		assertFalse(members("q1").contains("u-s1"));
	}

	/** A class's students (not its teacher) with their counts, searched by name, and one student's chart; a student sees their own. */
	@Test
	public void studySituation() throws Exception {
		Activity bk = open("x001", R.id.main_user_stubk);
		// x001's class list has one class. Its row opens the member counts.
		assertTrue(rows(bk, 1).get(0).contains("人工智能导论"));
		tap(bk, 0, 0);
		Activity members = Screens.next(bk);
		List<String> texts = rows(members, 2);
		// Each row shows a student's sign-in, leave-early and late counts. Only the two students
		// are listed.
		assertTrue(texts.get(0).contains("李明") && texts.get(0).contains("签到1次,早退0次,迟到1次"));
		assertTrue(texts.get(1).contains("张华") && texts.get(1).contains("病假1次"));
		// Searching for 李 narrows the list to the single row for 李明.
		Screens.type(members, R.id.key_et, "李");
		Screens.click(members, R.id.search_bt);
		Screens.waitFor(() -> rows(members, 1).get(0).contains("李明"));
		tap(members, 0, 0);
		Activity chart = Screens.next(members);
		assertEquals("李明学习情况", ((Toolbar) chart.findViewById(R.id.toolbar)).getTitle().toString());
		// The chart data is read from the JavaScript call the screen makes, not from a rendered
		// chart.
		assertTrue(shown(chart).contains("{\"name\":\"举手抢答次数\",\"value\":1}"));

		LoginTest.logIn("s002", "123456");
		// Logged in as s002, the situation screen opens on the student's own data.
		Activity own = LoginTest.screen(cn.brirador.edu.user.UserStudySituationActivity.class);
		assertTrue(shown(own).contains("{\"name\":\"病假次数\",\"value\":1}"));
	}

	/** The counts the chart page is handed, once the page has loaded. */
	static String shown(Activity chart) throws Exception {
		// Returns the argument text of the showtj call the chart screen makes.
		android.webkit.WebView wv = chart.findViewById(R.id.wb);
		// Robolectric's WebView renders nothing. So the test waits until the asset page is
		// requested, then calls onPageFinished itself.
		Screens.waitFor(() -> "file:///android_asset/xxqk.html".equals(shadowOf(wv).getLastLoadedUrl()));
		shadowOf(wv).getWebViewClient().onPageFinished(wv, "file:///android_asset/xxqk.html");
		Screens.waitFor(() -> shadowOf(wv).getLastLoadedUrl().startsWith("javascript:showtj('"));
		// Skips the 19 characters of javascript:showtj(' so the result starts at the data passed
		// to showtj.
		return shadowOf(wv).getLastLoadedUrl().substring(19);
	}

	/** Feedback needs four characters; the friends screen opens from the menu. */
	@Test
	public void feedbackAndFriends() throws Exception {
		Activity feed = open("t001", R.id.main_feedback);
		// 2 characters fall short of the 4 required, so the save is refused at once.
		Screens.type(feed, R.id.feedback_et, "很好");
		menu(feed, R.id.cls_choice_save);
		assertEquals("至少4个字!", Screens.message());
		Screens.type(feed, R.id.feedback_et, "希望增加夜间模式");
		menu(feed, R.id.cls_choice_save);
		waitMessage("反馈成功,感谢您的支持!");
		Activity main = LoginTest.screen(MainGridActivity.class);
		main.onOptionsItemSelected(new RoboMenuItem(R.id.main_friend));
		// The cast fails the test if the friends menu item opens any other screen.
		assertNotNull((FriendActivtiy) Screens.next(main));
	}
}

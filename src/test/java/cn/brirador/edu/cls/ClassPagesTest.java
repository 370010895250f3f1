/*
 * Tests the class screens under Robolectric. Most screens are opened directly by class name with
 * intent extras instead of by navigating. First, the as helper writes the login user, role number,
 * creator flag and class id into AllenManager's storage preferences, and the screens read them
 * from there. Outcomes are checked on screen and by querying EduDataHelper. classPage also waits
 * for the class page to write IS_CLASS_CREATER, so tests can tell how the page judged the user.
 */
package cn.brirador.edu.cls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import allen.frame.AllenManager;
import cn.brirador.edu.ApplyActivity;
import cn.brirador.edu.R;
import cn.brirador.edu.Screens;
import cn.brirador.edu.StandInRule;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.MemberEntity;
import cn.brirador.edu.entry.SingleInInfoEntity;
import cn.brirador.edu.utils.Constants;

/** The class list, the class page with its resources and members, messages, sign-in. */
@RunWith(RobolectricTestRunner.class)
public class ClassPagesTest {
	@Rule
	public StandInRule server = new StandInRule();

	/**
	 * Sets the component to cn.brirador.edu.cls plus screen on the given intent, keeping its
	 * extras, and starts it through Screens.
	 */
	private static Activity open(String screen, Intent extras) throws Exception {
		return Screens.start(extras.setClassName(RuntimeEnvironment.getApplication(), "cn.brirador.edu.cls." + screen));
	}

	/**
	 * Uses class c1, the class most tests here work in.
	 */
	private static void as(String uid, int role, boolean creator) {
		as(uid, role, creator, "c1");
	}

	/**
	 * commit() writes synchronously, so the values are in place before the next activity reads
	 * them.
	 */
	private static void as(String uid, int role, boolean creator, String cid) {
		AllenManager.getInstance().getStoragePreference().edit().putString(Constants.LOGIN_USER_ID, uid)
				.putInt(Constants.LOGIN_USER_ROLE, role).putBoolean(Constants.IS_CREATER, creator)
				.putString(Constants.CLASS_CID, cid).commit();
	}

	/**
	 * Reads IS_CLASS_CREATER, the flag the class page itself writes. It is not IS_CREATER, which
	 * as sets.
	 */
	private static boolean classCreator() {
		return AllenManager.getInstance().getStoragePreference().getBoolean(Constants.IS_CLASS_CREATER, false);
	}

	private static Activity classPage(String uid, int role) throws Exception {
		return classPage(uid, role, "c1", "u-t1");
	}

	/**
	 * Opens ClassActivity for class cid with creator as its CUID. The name and state extras are
	 * fixed for every call.
	 */
	private static Activity classPage(String uid, int role, String cid, String creator) throws Exception {
		as(uid, role, false, cid);
		// Removing the flag first means the wait below only ends once this page has written it
		// afresh, not on a value left by an earlier page.
		AllenManager.getInstance().getStoragePreference().edit().remove(Constants.IS_CLASS_CREATER).commit();
		Activity page = open("ClassActivity", new Intent().putExtra("CID", cid).putExtra("CUID", creator)
				.putExtra("CName", "Java程序设计1班").putExtra("state", 1));
		Screens.waitFor(() -> AllenManager.getInstance().getStoragePreference().contains(Constants.IS_CLASS_CREATER));
		return page;
	}

	/** The creator gets the chapters tab and makes a student an assistant; the assistant then counts as creator. */
	@Test
	public void classPageAndMembers() throws Exception {
		// u-t1 is c1's creator. The page flags it as creator and shows the groups tab.
		Activity page = classPage("u-t1", 1);
		assertTrue(classCreator());
		assertEquals(View.VISIBLE, page.findViewById(R.id.class_pager_groups).getVisibility());
		page.findViewById(R.id.class_pager_member).performClick();
		RecyclerView members = page.findViewById(R.id.rv_cls_member);
		// Each poll lets 100 ms of main-looper time pass, so the member list can lay out its rows.
		Screens.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return members.getChildCount() >= 2;
		});
		// Keeps the last visible roll label reading 设为助教. The check below expects this to make 李明
		// the assistant.
		View liMing = null;
		for (int i = 0; i < members.getChildCount(); i++) {
			TextView roll = members.getChildAt(i).findViewById(R.id.tv_member_roll);
			if (roll.getVisibility() == View.VISIBLE && roll.getText().toString().equals("设为助教")) {
				liMing = roll;
			}
		}
		liMing.performClick();
		Screens.ok();
		// Only the first member returned for 李明 decides. The wait ends once that member's IsZujiao
		// is 1.
		Screens.waitFor(() -> {
			for (MemberEntity m : EduDataHelper.getInstance().getMemberList(1, 20, "c1", "李明")) {
				return m.getIsZujiao().equals("1");
			}
			return false;
		});

		// As an assistant, u-s1 is flagged creator but does not get the groups tab.
		Activity asAssistant = classPage("u-s1", 3);
		assertTrue(classCreator());
		assertEquals(View.GONE, asAssistant.findViewById(R.id.class_pager_groups).getVisibility());
	}

	/**
	 * Draws a gesture over a 3×3 grid centred in the view. Block b (1 to 9, row by row) sits at
	 * column (b-1)%3 and row (b-1)/3, and cell is a third of the shorter side. On a 200×300 view,
	 * cell is about 66.7 and the grid starts 50 down, so block 5 is touched at (100, 150).
	 */
	private static void draw(View lock, int... blocks) {
		float cell = Math.min(lock.getWidth(), lock.getHeight()) / 3f;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < blocks.length; i++) {
			// DOWN at the first block and MOVE through the rest, then UP at the last point. All
			// events carry the same time t.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			float x = (lock.getWidth() - 3 * cell) / 2 + ((blocks[i] - 1) % 3 + 0.5f) * cell;
			float y = (lock.getHeight() - 3 * cell) / 2 + ((blocks[i] - 1) / 3 + 0.5f) * cell;
			lock.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
			if (i == blocks.length - 1) {
				lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
	}

	/** The creator launches a gesture sign-in; a student signs in with the right gesture only; the creator ends it. */
	@Test
	public void gestureSignIn() throws Exception {
		as("u-t1", 1, true);
		Activity launch = open("SignInActivity", new Intent());
		// Before a sign-in is running, the quick-message text is not shown.
		assertFalse(launch.findViewById(R.id.tv_fast_massage).isShown());
		// Launching with no gesture drawn is refused.
		Screens.click(launch, R.id.btn_sign_in_launch);
		assertEquals("请绘制手势！", Screens.message());
		// Draws the diagonal 1-5-9 as the sign-in gesture.
		draw(launch.findViewById(R.id.gesture_lock), 1, 5, 9);
		Screens.click(launch, R.id.btn_sign_in_launch);
		Activity progress = Screens.next(launch);
		// The progress screen's HID is the id of the sign-in just launched. It is used to query
		// its records.
		String hid = progress.getIntent().getStringExtra("HID");

		as("u-s1", 3, false);
		Activity student = open("SignInActivity", new Intent());
		// The wrong gesture 1-2-3 is rejected with a message.
		draw(student.findViewById(R.id.gesture_lock), 1, 2, 3);
		Screens.waitFor(() -> Screens.message().equals("手势密码错误"));
		draw(student.findViewById(R.id.gesture_lock), 1, 5, 9);
		Screens.waitFor(student::isFinishing);
		assertEquals("签到成功!", ShadowToast.getTextOfLatestToast());
		int signed = 0;
		// Every record has type 1 if its student is 李明 and 0 otherwise. Exactly one record is 1.
		for (SingleInInfoEntity e : EduDataHelper.getInstance().isSingleinInfo(null, "c1", hid)) {
			signed += e.getType().equals("1") ? 1 : 0;
			assertEquals(e.getUname().equals("李明") ? "1" : "0", e.getType());
		}
		assertEquals(1, signed);

		as("u-t1", 1, true);
		Activity end = open("SignInActivity", new Intent());
		// While a sign-in runs, the creator sees the end button instead of the launch button.
		assertFalse(end.findViewById(R.id.btn_sign_in_launch).isShown());
		Screens.click(end, R.id.btn_sign_in_end);
		Screens.waitFor(() -> Screens.message().equals("签到结束成功！"));
	}

	/** Quick sign-in, chosen by its radio button: the creator launches it without a gesture (one drawn before choosing it is left out), a student signs in with 签到. */
	@Test
	public void quickSignIn() throws Exception {
		// u-t2 launches in class c2 so the quick sign-in does not mix with c1's gesture sign-in.
		as("u-t2", 2, true, "c2");
		Activity launch = open("SignInActivity", new Intent());
		// A non-zero height shows the quick sign-in radio button has been laid out and can take
		// the click.
		assertTrue(launch.findViewById(R.id.rb_fast_sign_in).getHeight() > 0);
		// This gesture is drawn before quick sign-in is chosen. Per the test's own comment, it is
		// left out of the launch.
		draw(launch.findViewById(R.id.gesture_lock), 1, 5, 9);
		Screens.click(launch, R.id.rb_fast_sign_in);
		Screens.click(launch, R.id.btn_sign_in_launch);
		Screens.next(launch);

		as("u-s1", 3, false, "c2");
		Activity student = open("SignInActivity", new Intent());
		Screens.click(student, R.id.rb_fast_sign_in);
		// Once the student chooses quick sign-in, the gesture grid is hidden and the button signs
		// in.
		assertEquals(View.GONE, student.findViewById(R.id.gesture_lock).getVisibility());
		Screens.click(student, R.id.btn_sign_in_launch);
		Screens.waitFor(student::isFinishing);
		assertEquals("签到成功!", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Waits until the adapter reports count items and returns count. It does not wait for those
	 * rows to be laid out.
	 */
	private static int rows(RecyclerView list, int count) throws Exception {
		Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
		return count;
	}

	/** Waits until the list holds count rows and shows them all. */
	private static void laidOut(RecyclerView list, int count) throws Exception {
		rows(list, count);
		Screens.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return list.getChildCount() == count;
		});
	}

	/** A student leaves the teacher a message (not an empty one); both see the whole exchange, with the writer's name. */
	@Test
	public void messages() throws Exception {
		as("u-s1", 3, false);
		Activity student = open("MessageActivity", new Intent().putExtra("ID", "u-t1").putExtra("name", "王老师"));
		RecyclerView list = student.findViewById(R.id.rv_message);
		rows(list, 1);
		// Sending an empty message is refused at once.
		Screens.click(student, R.id.btn_revert);
		assertEquals("留言内容不能为空！", Screens.message());
		Screens.type(student, R.id.et_revert, "老师，实验报告下周交可以吗？");
		Screens.click(student, R.id.btn_revert);
		// After sending, the thread holds two items: the earlier message and the new one.
		rows(list, 2);
		as("u-t1", 1, true);
		Activity teacher = open("MessageActivity", new Intent().putExtra("ID", "u-s1").putExtra("name", "李明"));
		RecyclerView thread = teacher.findViewById(R.id.rv_message);
		rows(thread, 2);
		Screens.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return thread.getChildCount() > 0;
		});
		// The last attached row is the newest message, the student's.
		View last = thread.getChildAt(thread.getChildCount() - 1);
		assertEquals("老师，实验报告下周交可以吗？", ((TextView) last.findViewById(R.id.tv_message)).getText().toString());
		// The second message between u-s1 and u-t1 carries its writer's name.
		assertEquals("李明", EduDataHelper.getInstance().getMessage("u-s1", "u-t1").get(1).getLyname());
	}

	/** A student's classes, searched by name; a row opens its class page. */
	@Test
	public void classList() throws Exception {
		as("u-s1", 3, false);
		// The apply screen with applyid 2 lists the logged-in student's classes, here at least
		// two.
		Activity apply = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ApplyActivity.class).putExtra("applyid", "2"));
		RecyclerView list = apply.findViewById(R.id.list);
		Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
		// Searching for 数据库 leaves one class.
		Screens.type(apply, R.id.key_et, "数据库");
		Screens.click(apply, R.id.search_bt);
		rows(list, 1);
		Screens.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return list.getChildCount() == 1;
		});
		// One more second of idling lets the row finish binding before the click.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		list.getChildAt(0).performClick();
		// The row's click starts the class page for c2 with creator u-t2, read from the started
		// intent.
		Intent open = shadowOf(apply).getNextStartedActivity();
		assertEquals("c2", open.getStringExtra("CID"));
		assertEquals("u-t2", open.getStringExtra("CUID"));
	}

	/**
	 * Switches to the info tab and waits for the class number to fill in. It then returns the
	 * ClassInfoFragment among the page's fragments, or null if there is none.
	 */
	private static ClassInfoFragment info(Activity page) throws Exception {
		page.findViewById(R.id.class_pager_info).performClick();
		Screens.waitFor(() -> ((TextView) page.findViewById(R.id.tv_cls_number)).getText().length() > 0);
		for (Fragment f : ((FragmentActivity) page).getSupportFragmentManager().getFragments()) {
			if (f instanceof ClassInfoFragment) {
				return (ClassInfoFragment) f;
			}
		}
		return null;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The info card; the creator starts and ends a lesson; a running class can't be deleted nor an ended one left. */
	@Test
	public void classInfo() throws Exception {
		Activity page = classPage("u-t1", 1);
		ClassInfoFragment info = info(page);
		assertEquals("100001", text(page, R.id.tv_cls_number));
		assertEquals("王老师", text(page, R.id.tv_teacher));
		assertEquals("进行中", text(page, R.id.tv_cls_state));
		// Menu choices go straight to the fragment's handler. Starting and ending the lesson each
		// wait for the server's reply.
		info.onOptionsItemSelected(new RoboMenuItem(R.id.start_cls));
		Screens.waitFor(() -> Screens.message().equals("上课成功"));
		info.onOptionsItemSelected(new RoboMenuItem(R.id.end_cls));
		Screens.waitFor(() -> Screens.message().equals("下课成功"));
		// The delete refusal is asserted without waiting, so it is shown without a server reply.
		info.onOptionsItemSelected(new RoboMenuItem(R.id.delete_res));
		assertEquals("结束的班课才能删除！", Screens.message());

		// As a student in c2, the info card shows state 结束, and leaving the class is refused.
		Activity ended = classPage("u-s1", 3, "c2", "u-t2");
		info(ended).onOptionsItemSelected(new RoboMenuItem(R.id.exit_cls));
		assertEquals("结束", text(ended, R.id.tv_cls_state));
		assertEquals("已结束的班课不能退出！", Screens.message());
	}

	/** The creator finds a student in a past sign-in and corrects his state to sick leave (病假). */
	@Test
	public void correctSignIn() throws Exception {
		as("u-t1", 1, true);
		Activity modify = open("SignInModifyActivity", new Intent().putExtra("HID", "h1"));
		RecyclerView list = modify.findViewById(R.id.rv_sign_in_history);
		Screens.type(modify, R.id.et_search, "张华");
		// Searches sign-in h1 for 张华 and waits until his row, adapter position 0, is the only
		// child.
		Screens.click(modify, R.id.iv_search);
		rows(list, 1);
		Screens.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			return list.getChildCount() == 1 && list.getChildAdapterPosition(list.getChildAt(0)) == 0;
		});
		list.getChildAt(0).performClick();
		// Clicking the row opens a dialog of sign-in types. Item 4 is chosen, and the stored type
		// becomes 4.
		ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.lv_type);
		types.performItemClick(null, 4, 4);
		Screens.waitFor(() -> "修改成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("4", EduDataHelper.getInstance().getSignInType(null, "h1", 1, 10, "张华").get(0).getType());
	}

	/** The creator adds a web link (not a nameless one) without publishing it and a library folder; students see published resources only, the folder opens its files. */
	@Test
	@Config(qualifiers = "h2000dp")
	public void addWebResource() throws Exception {
		Activity page = classPage("u-t2", 2, "c2", "u-t2");
		ClassResFragment res = null;
		// Keeps the page's ClassResFragment. Menu choices are sent to it directly, also later
		// while other pages are open.
		for (Fragment f : ((FragmentActivity) page).getSupportFragmentManager().getFragments()) {
			res = f instanceof ClassResFragment ? (ClassResFragment) f : res;
		}
		res.onOptionsItemSelected(new RoboMenuItem(R.id.res_upload_menu));
		Activity upload = Screens.next(page);
		// Uploading without a name is refused at once.
		Screens.click(upload, R.id.btn_upload);
		assertEquals("请输入资源名称!", Screens.message());
		Screens.type(upload, R.id.et_res_name, "SQL在线练习");
		Screens.type(upload, R.id.et_res_url, "http://sql.example/");
		((CheckBox) upload.findViewById(R.id.cb_release)).setChecked(false);
		Screens.click(upload, R.id.btn_upload);
		Screens.waitFor(upload::isFinishing);
		res.onOptionsItemSelected(new RoboMenuItem(R.id.res_upload_by_lib));
		Activity lib = Screens.next(page);
		Screens.click(lib, R.id.tv_choose_col);
		// Peeks at the chooser intent before Screens.next takes it, so the result can be sent back
		// for it.
		Intent toChoose = shadowOf(lib).peekNextStartedActivity();
		Activity choose = Screens.next(lib);
		RecyclerView folders = choose.findViewById(R.id.rv_choose_lib_res);
		Screens.waitFor(() -> folders.getChildCount() == 1);
		// A long press on the only folder, then the chooser's res_upload_local item, produces the
		// chooser's result intent.
		folders.getChildAt(0).performLongClick();
		shadowOf(choose).clickMenuItem(R.id.res_upload_local);
		// Returns the chooser's result to the library screen with result code 200.
		shadowOf(lib).receiveResult(toChoose, 200, shadowOf(choose).getResultIntent());
		Screens.click(lib, R.id.btn_upload);
		Screens.waitFor(lib::isFinishing);
		// The creator's resource list now holds 4 rows.
		rows((RecyclerView) classPage("u-t2", 2, "c2", "u-t2").findViewById(R.id.rv_cls_res), 4);
		Activity student = classPage("u-s1", 3, "c2", "u-t2");
		RecyclerView shown = student.findViewById(R.id.rv_cls_res);
		// The student sees only 2 published rows. The second is the library folder, titled 教学资料
		// and holding 2 files.
		laidOut(shown, 2);
		shown.getChildAt(1).performClick();
		Activity folder = Screens.next(student);
		assertEquals("教学资料", ((android.support.v7.widget.Toolbar) folder.findViewById(R.id.toolbar)).getTitle());
		rows((RecyclerView) folder.findViewById(R.id.rv_res), 2);
		// A file from the phone: the class opens it at its address on the school's server.
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lab1.pdf");
		Files.write(picked.toPath(), "建表".getBytes(StandardCharsets.UTF_8));
		res.onOptionsItemSelected(new RoboMenuItem(R.id.res_upload_local));
		Activity local = Screens.next(page);
		Screens.click(local, R.id.tv_class_res);
		// Answers the file picker with RESULT_OK and the file's Uri.
		shadowOf(local).receiveResult(shadowOf(local).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Screens.click(local, R.id.btn_class_res);
		Screens.waitFor(local::isFinishing);
		Activity teacher = classPage("u-t2", 2, "c2", "u-t2");
		RecyclerView all = teacher.findViewById(R.id.rv_cls_res);
		laidOut(all, 5);
		// Clicks the row whose name is lab1.pdf among the creator's 5 resources.
		for (int i = 0; i < 5; i++) {
			if ("lab1.pdf".equals(((TextView) all.getChildAt(i).findViewById(R.id.tv_res_name)).getText().toString())) {
				all.getChildAt(i).performClick();
			}
		}
		// The started screen gets the file's address on the school server. Downloading it returns
		// the text written above.
		String url = shadowOf(teacher).getNextStartedActivity().getStringExtra("url");
		assertTrue(url, url.startsWith(StandInRule.SCHOOL_URL));
		assertEquals("建表", new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8").next());
	}
}

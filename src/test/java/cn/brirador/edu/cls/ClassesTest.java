/*
 * Robolectric tests that drive the class screens for four flows: joining by code, creating a
 * class, publishing a notice and editing chapters. Each test first writes a signed-in user, role
 * and current class into the app's storage preferences through as. It then starts a screen through
 * screen and works it with the Screens helpers. Results are checked both on the screen and by
 * querying EduDataHelper directly, so a screen that only looks right still fails if the stored
 * data is wrong.
 */
package cn.brirador.edu.cls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import allen.frame.AllenManager;
import allen.frame.entry.Type;
import cn.brirador.edu.R;
import cn.brirador.edu.Screens;
import cn.brirador.edu.StandInRule;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.ClassEntry;
import cn.brirador.edu.entry.ClassGroupEntity;
import cn.brirador.edu.entry.MemberEntity;
import cn.brirador.edu.entry.NotifyEntity;
import cn.brirador.edu.utils.Constants;

/** Classes (班课): join by code, create, chapters, notices. */
@RunWith(RobolectricTestRunner.class)
public class ClassesTest {
	/**
	 * JUnit applies this rule around each test method, so every test gets its own server field.
	 */
	@Rule
	public StandInRule server = new StandInRule();

	/**
	 * Writes all four keys in one commit, which is synchronous, so the screen started next already
	 * reads them. The tests pass 3 for the student accounts and 1 for u-t1, the teacher.
	 */
	private static void as(String uid, int role, String cid) {
		AllenManager.getInstance().getStoragePreference().edit().putString(Constants.LOGIN_USER_ID, uid)
				.putInt(Constants.LOGIN_USER_ROLE, role).putBoolean(Constants.IS_LOGINING, true)
				.putString(Constants.CLASS_CID, cid).commit();
	}

	/**
	 * setClass sets the component on the given intent and returns that same intent, so any extras
	 * the caller put in it reach the started screen.
	 */
	private static Activity screen(Class<? extends Activity> cls, Intent extras) throws Exception {
		return Screens.start(extras.setClass(RuntimeEnvironment.getApplication(), cls));
	}

	/**
	 * Reads page 1, up to 50 rows, with an empty search key, and keeps only the names. The tests
	 * use it to check membership by class name.
	 */
	private static List<String> classes(String uid) {
		List<String> names = new ArrayList<>();
		for (ClassEntry c : EduDataHelper.getInstance().getClassList(uid, "", 1, 50)) {
			names.add(c.getCname());
		}
		return names;
	}

	/** A student finds a class by its code and joins it once; it is then in his class list. */
	@Test
	public void joinByCode() throws Exception {
		as("u-s2", 3, "");
		Activity join = screen(ClsJoinActivity.class, new Intent());
		// Searching with an empty key must stop at the prompt message.
		Screens.click(join, R.id.search_bt);
		assertEquals("请输入班课编号!", Screens.message());
		Screens.type(join, R.id.search_key, "100002");
		Screens.click(join, R.id.search_bt);
		RecyclerView found = join.findViewById(R.id.list);
		// Code 100002 must match exactly one class row.
		Screens.waitFor(() -> found.getChildCount() == 1);
		found.getChildAt(0).performClick();
		Screens.waitFor(() -> Screens.message().equals("加入成功!"));
		assertTrue(classes("u-s2").contains("数据库原理"));
		// A second touch on the same row must be refused, which proves a student joins only once.
		found.getChildAt(0).performClick();
		Screens.waitFor(() -> Screens.message().equals("您已加入该班课"));
	}

	/** A teacher creates a class for a course, a teaching class and its chosen students, each by a touch on their row; it offers 上课 and its weeks. */
	@Test
	public void createClass() throws Exception {
		as("u-t1", 1, "");
		Activity edit = screen(ClassEditActivity.class, new Intent());
		Toolbar bar = edit.findViewById(R.id.toolbar);
		// Saving with an empty name must stop at the name prompt.
		bar.getMenu().performIdentifierAction(R.id.cls_choice_save, 0);
		assertEquals("请输入班课名称!", Screens.message());
		Screens.type(edit, R.id.et_class_name, "Java实训");
		Screens.click(edit, R.id.et_kc_name);
		// The intent is peeked before Screens.next so it can be handed back to receiveResult,
		// which matches a result to the intent that started it.
		Intent toCourse = shadowOf(edit).peekNextStartedActivity();
		Activity course = Screens.next(edit);
		RecyclerView courses = course.findViewById(R.id.list);
		Screens.waitFor(() -> courses.getChildCount() > 0);
		Screens.tap(courses.getChildAt(0).findViewById(R.id.kc_item_name));
		shadowOf(edit).receiveResult(toCourse, Activity.RESULT_OK, shadowOf(course).getResultIntent());
		// The major picker is not driven; its result is built by hand as a list of Type under the
		// extra key the edit screen reads.
		ArrayList<Type> linked = new ArrayList<>();
		linked.add(new Type("g4", "计算机1班"));
		Screens.click(edit, R.id.tv_choose_major);
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("CLS_CHOICE_GRADE_REQUEST_DATA", linked));
		Screens.click(edit, R.id.tv_choose_stu);
		Intent toChoice = shadowOf(edit).peekNextStartedActivity();
		Activity choice = Screens.next(edit);
		ListView found = choice.findViewById(R.id.list);
		// The chosen teaching class must offer exactly two students.
		Screens.waitFor(() -> found.getAdapter().getCount() == 2);
		Screens.tap(found.getChildAt(0).findViewById(R.id.stu_item_cb));
		Screens.tap(found.getChildAt(1).findViewById(R.id.stu_item_cb));
		shadowOf(choice).clickMenuItem(R.id.cls_choice_save);
		Intent students = shadowOf(choice).getResultIntent();
		assertTrue(students.getStringExtra("names").contains("李明") && students.getStringExtra("names").contains("张华"));
		shadowOf(edit).receiveResult(toChoice, Activity.RESULT_OK, students);
		// Lets the edit screen process the delivered result before the final save.
		Screens.settle();
		bar.getMenu().performIdentifierAction(R.id.cls_choice_save, 0);
		Screens.waitFor(edit::isFinishing);
		assertTrue(classes("u-s1").contains("Java实训"));
		String cid = "";
		// Searches the teacher's classes by name; cid keeps the last match.
		for (ClassEntry c : EduDataHelper.getInstance().getClassList("u-t1", "Java实训", 1, 10)) {
			cid = c.getCid();
			assertEquals("计算机1班", c.getGrade());
		}
		List<MemberEntity> members = EduDataHelper.getInstance().getMemberList(1, 10, cid, "");
		// Three members, one more than the two chosen students.
		assertEquals(3, members.size());
		Message[] ks = new Message[1];
		// The callback copies the message with Message.obtain because the looper recycles the
		// original after dispatch. It returns true, so the message counts as handled.
		EduDataHelper.getInstance().getKs(new Handler(Looper.getMainLooper(), m -> (ks[0] = Message.obtain(m)) != null), cid);
		// Drains the main looper so the posted message reaches the callback before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(7, ks[0].what);
		assertEquals(0, ks[0].obj);
		// Stores the new cid as the current class, because the weeks screen reads the class from
		// preferences.
		as("u-t1", 1, cid);
		Activity weeks = screen(EditClsInfoActivity.class, new Intent().putExtra("project", "排课周"));
		RecyclerView list = weeks.findViewById(R.id.recyclerview);
		assertEquals(4, list.getAdapter().getItemCount());
		shadowOf(weeks).clickMenuItem(R.id.cls_choice_save);
		Screens.waitFor(weeks::isFinishing);
		assertEquals(200, shadowOf(weeks).getResultCode());
	}

	/** The creator publishes a notice (not an empty one); a member reads it, under his name, in the class page's notice tab (通知). */
	@Test
	public void publishNotice() throws Exception {
		as("u-t1", 1, "c1");
		Activity add = screen(ClsAddNotifyActivity.class, new Intent().putExtra("CID", "c1"));
		Screens.click(add, R.id.btn_commit);
		assertEquals("请在输入框内填写通知内容！", ShadowToast.getTextOfLatestToast());
		Screens.type(add, R.id.et_notify_info, "周三调课到实验楼305");
		Screens.click(add, R.id.btn_commit);
		Screens.waitFor(add::isFinishing);
		assertEquals("通知发布成功！", ShadowToast.getTextOfLatestToast());
		List<String> notices = new ArrayList<>();
		for (NotifyEntity n : EduDataHelper.getInstance().getNotifyList(1, 20, "c1", "1", "")) {
			notices.add(n.getUName() + ":" + n.getContents());
		}
		assertTrue(notices.toString(), notices.contains("王老师:周三调课到实验楼305") && notices.size() >= 3);
		as("u-s1", 3, "c1");
		// Removing the creator flag lets the wait below detect when ClassActivity has finished its
		// role check and written the flag again.
		AllenManager.getInstance().getStoragePreference().edit().remove(Constants.IS_CLASS_CREATER).commit();
		Activity page = screen(ClassActivity.class, new Intent().putExtra("CID", "c1").putExtra("CUID", "u-t1")
				.putExtra("CName", "Java程序设计1班").putExtra("state", 1));
		Screens.waitFor(() -> AllenManager.getInstance().getStoragePreference().contains(Constants.IS_CLASS_CREATER));
		page.findViewById(R.id.class_pager_notifi).performClick();
		Screens.waitFor(() -> page.findViewById(R.id.rv_cls_notify) != null);
		RecyclerView list = page.findViewById(R.id.rv_cls_notify);
		// The tab must show as many notices as the direct query returned, the new one included.
		Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == notices.size());
		assertTrue(((RadioButton) page.findViewById(R.id.radio1)).isChecked());
		assertEquals(View.GONE, page.findViewById(R.id.rv_cls_stu).getVisibility());
	}

	/** A chapter is added to the class and then renamed through the same screen. */
	@Test
	public void editChapters() throws Exception {
		as("u-t2", 2, "c2");
		// An intent without a group extra opens the screen for a new chapter; the rename below
		// passes the stored group instead.
		Activity add = screen(EditGroupActivity.class, new Intent());
		Screens.type(add, R.id.et_group_name, "第一章 关系模型");
		Screens.type(add, R.id.et_group_sort, "1");
		shadowOf(add).clickMenuItem(R.id.cls_choice_save);
		Screens.waitFor(add::isFinishing);
		assertEquals(200, shadowOf(add).getResultCode());
		List<ClassGroupEntity> groups = EduDataHelper.getInstance().getClsGroup("c2");
		assertEquals(1, groups.size());
		Activity rename = screen(EditGroupActivity.class, new Intent().putExtra("group", groups.get(0)));
		Screens.type(rename, R.id.et_group_name, "第一章 关系数据库");
		shadowOf(rename).clickMenuItem(R.id.cls_choice_save);
		Screens.waitFor(rename::isFinishing);
		groups = EduDataHelper.getInstance().getClsGroup("c2");
		assertEquals("第一章 关系数据库", groups.get(0).getCGID());
		// Still one chapter, so saving an existing group renames it rather than adding another.
		assertEquals(1, groups.size());
	}
}

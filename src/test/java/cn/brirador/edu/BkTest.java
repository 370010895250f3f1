/*
 * Robolectric tests of lesson preparation. A teacher signs in, opens BkActivity from the apply
 * grid, moves down course → class → record, and adds, edits, deletes, views and downloads records.
 * Helpers read row texts from the RecyclerViews and drive long-press menus and the save menu item.
 * back() passes each child screen's result to its parent by hand, because Robolectric does not
 * deliver it.
 */
package cn.brirador.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import allen.frame.tools.DownLoadHelper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirador.edu.bk.BkActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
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

/** Lesson preparation: BkActivity, reached from TeachFragment's 备课, and the screens it opens, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2400dp")
public class BkTest {
	/**
	 * This rule provides the server answers the screens load, for each test.
	 */
	@Rule
	public StandInRule server = new StandInRule();

	/** t001 logs in and opens 备课 from the teaching module. */
	private static Activity bk() throws Exception {
		// Signs t001 in before any screen opens, so the screens read that user's saved login.
		LoginTest.logIn("t001", "123456");
		// applyid "4" selects the teaching module's grid.
		Activity apply = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ApplyActivity.class).putExtra("applyid", "4"));
		RecyclerView grid = apply.findViewById(R.id.list);
		// The tile at index 1 is expected to be 备课.
		grid.getChildAt(1).findViewById(R.id.home_item_cv).performClick();
		Activity bk = Screens.next(apply);
		assertTrue(bk instanceof BkActivity);
		// The course list loads on a worker, so the test waits until at least one course row is
		// shown.
		Screens.waitFor(() -> !texts(bk, R.id.kc_list).isEmpty());
		return bk;
	}

	/**
	 * Collects the text of each laid-out row. Rows of rv_bj use tv_bj and every other list uses
	 * tv_bk, so only rows currently attached are read.
	 */
	private static List<String> texts(Activity a, int list) {
		RecyclerView rv = a.findViewById(list);
		List<String> t = new ArrayList<>();
		for (int i = 0; i < rv.getChildCount(); i++) {
			TextView tv = rv.getChildAt(i).findViewById(list == R.id.rv_bj ? R.id.tv_bj : R.id.tv_bk);
			t.add(tv.getText().toString());
		}
		return t;
	}

	private static View row(Activity a, int list, String text) {
		RecyclerView rv = a.findViewById(list);
		// When the text is absent, indexOf gives -1 and getChildAt returns null, so the caller's
		// click fails the test.
		return rv.getChildAt(texts(a, list).indexOf(text));
	}

	/** Taps a row and waits for the level below to fill. */
	private static void pick(Activity a, int list, String text, int below) throws Exception {
		row(a, list, text).performClick();
		// settle lets the click's work run before the wait for the lower list starts.
		Screens.settle();
		Screens.waitFor(() -> !texts(a, below).isEmpty());
	}

	/** Long-presses a row and picks 编辑 (0) or 删除 (1). */
	private static void hold(Activity a, int list, String text, int which) {
		row(a, list, text).performLongClick();
		// Idling lets the long-press dialog appear before ShadowDialog is asked for it.
		shadowOf(Looper.getMainLooper()).idle();
		android.support.v7.app.AlertDialog d = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		// The item is clicked by position, so 0 picks the first menu entry and 1 the second.
		d.getListView().performItemClick(null, which, which);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void save(Activity a) throws Exception {
		// Runs whatever the main looper has queued for the next second before the toolbar's save
		// item is fired.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.cls_choice_save, 0);
		Screens.settle();
	}

	/** Hands the finished child's result back to its caller. */
	private static void back(Activity parent, Activity child) throws Exception {
		Screens.waitFor(child::isFinishing);
		// The parent's onActivityResult gets the child's own intent, result code and result
		// intent, as if the child had returned normally.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		Screens.settle();
	}

	/** Courses, then a course's classes, then a class's records; a record is deleted; adds need a selection first. */
	@Test
	public void browseAndDelete() throws Exception {
		Activity bk = bk();
		// The order is checked as well as the contents.
		assertEquals("[Java程序设计, 软件工程]", texts(bk, R.id.kc_list).toString());
		Screens.click(bk, R.id.tv_bj_add);
		// Adding a class with no course chosen shows a message and opens nothing.
		assertEquals("请先选择课程!", Screens.message());
		pick(bk, R.id.kc_list, "Java程序设计", R.id.bj_list);
		assertTrue(texts(bk, R.id.bj_list).contains("计算机1班"));
		Screens.click(bk, R.id.tv_bkjl_add);
		assertEquals("请先选择班级!", Screens.message());
		pick(bk, R.id.bj_list, "计算机1班", R.id.bkjl_list);
		assertTrue(texts(bk, R.id.bkjl_list).contains("第二章 基本语法"));
		// Picks 删除 (1), then Screens.ok confirms it and the list reloads.
		hold(bk, R.id.bkjl_list, "第二章 基本语法", 1);
		Screens.ok();
		Screens.settle();
		Screens.waitFor(() -> !texts(bk, R.id.bkjl_list).contains("第二章 基本语法"));
		assertTrue(texts(bk, R.id.bkjl_list).contains("第一章 Java概述"));
	}

	/** A course is added from one of the teacher's classes and shows under the course's name. */
	@Test
	public void addCourse() throws Exception {
		Activity bk = bk();
		// The new course is expected at this index, right after the existing rows.
		int before = texts(bk, R.id.kc_list).size();
		Screens.click(bk, R.id.tv_kc_add);
		Activity add = Screens.next(bk);
		RecyclerView classes = add.findViewById(R.id.rv_cls);
		// The wait needs more than one row so the loop below can find the wanted class.
		Screens.waitFor(() -> classes.getChildCount() > 1);
		View c1 = null;
		for (int i = 0; i < classes.getChildCount(); i++) {
			// The last matching row wins. No match leaves c1 null, and the click fails.
			if ("Java程序设计1班".equals(((TextView) classes.getChildAt(i).findViewById(R.id.tv_cls_name)).getText().toString())) {
				c1 = classes.getChildAt(i);
			}
		}
		c1.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("确定添加课程“Java程序设计”吗？", Screens.message());
		Screens.ok();
		back(bk, add);
		Screens.waitFor(() -> texts(bk, R.id.kc_list).size() == before + 1);
		// The added course takes position before, the end of the old list.
		assertEquals("Java程序设计", texts(bk, R.id.kc_list).get(before));
	}

	/** A class is added with one ticked class (a name is required), then renamed; the tick is kept. */
	@Test
	public void addAndEditClass() throws Exception {
		Activity bk = bk();
		pick(bk, R.id.kc_list, "Java程序设计", R.id.bj_list);
		Screens.click(bk, R.id.tv_bj_add);
		Activity add = Screens.next(bk);
		Screens.waitFor(() -> !texts(add, R.id.rv_bj).isEmpty());
		// Saving before a name is typed must be refused with a message.
		save(add);
		assertEquals("班级名称不能为空!", Screens.message());
		Screens.type(add, R.id.et_bj_name, "计算机3班");
		// Ticks one class. The edit screen later has to show the same class ticked.
		row(add, R.id.rv_bj, "软件工程1班").performClick();
		save(add);
		back(bk, add);
		Screens.waitFor(() -> texts(bk, R.id.bj_list).contains("计算机3班"));
		hold(bk, R.id.bj_list, "计算机3班", 0);
		Activity edit = Screens.next(bk);
		Screens.waitFor(() -> !texts(edit, R.id.rv_bj).isEmpty());
		// xz is the ticked image and wxz the unticked one.
		assertEquals(R.drawable.xz, ticked(edit, "软件工程1班"));
		assertEquals(R.drawable.wxz, ticked(edit, "Java程序设计1班"));
		Screens.type(edit, R.id.et_bj_name, "计算机3班(实验)");
		save(edit);
		back(bk, edit);
		Screens.waitFor(() -> texts(bk, R.id.bj_list).contains("计算机3班(实验)"));
		assertFalse(texts(bk, R.id.bj_list).contains("计算机3班"));
	}

	private static int ticked(Activity a, String name) {
		// Compares which drawable resource the tick ImageView was built from.
		return shadowOf(((android.widget.ImageView) row(a, R.id.rv_bj, name).findViewById(R.id.iv_checked)).getDrawable()).getCreatedFromResId();
	}

	/** A record with two plan items and a file is added (a name is required), then opened for editing and renamed. */
	@Test
	public void addAndEditRecord() throws Exception {
		Activity bk = bk();
		pick(bk, R.id.kc_list, "Java程序设计", R.id.bj_list);
		row(bk, R.id.bj_list, "计算机2班").performClick();
		Screens.settle();
		Screens.click(bk, R.id.tv_bkjl_add);
		Activity add = Screens.next(bk);
		// The first save has no title, so it only shows the error message.
		save(add);
		assertEquals("备课名称不能为空!", Screens.message());
		Screens.type(add, R.id.et_bk_title, "第三章 面向对象");
		Screens.type(add, R.id.et_bk_target, "理解类与对象");
		plan(add, "提问", "什么是对象");
		plan(add, "讲授", "类的定义");
		// Writes a small file in the cache dir to stand for the chosen document.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "第三章教案.txt");
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write("教案内容".getBytes(StandardCharsets.UTF_8));
		}
		Screens.click(add, R.id.tv_add_file);
		// Answers the file picker that tv_add_file started with RESULT_OK and the file's Uri, as a
		// picker would.
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		save(add);
		back(bk, add);
		Screens.waitFor(() -> texts(bk, R.id.bkjl_list).contains("第三章 面向对象"));
		hold(bk, R.id.bkjl_list, "第三章 面向对象", 0);
		Activity edit = Screens.next(bk);
		assertEquals("理解类与对象", ((TextView) edit.findViewById(R.id.et_bk_target)).getText().toString());
		// Both plan items added through plan() must come back when the record is opened for
		// editing.
		assertEquals(2, ((ListView) edit.findViewById(R.id.lv_bk_plan)).getAdapter().getCount());
		// The file keeps its name, including the .txt extension.
		assertEquals("第三章教案.txt", ((cn.brirador.edu.entry.BkFileEntity) ((ListView) edit.findViewById(R.id.lv_bk_file)).getAdapter().getItem(0)).getCName());
		Screens.type(edit, R.id.et_bk_title, "第三章 类与对象");
		save(edit);
		back(bk, edit);
		Screens.waitFor(() -> texts(bk, R.id.bkjl_list).contains("第三章 类与对象"));
		assertFalse(texts(bk, R.id.bkjl_list).contains("第三章 面向对象"));
	}

	/** Adds a plan item through BkEditPlanActivity. */
	private static void plan(Activity add, String name, String content) throws Exception {
		// Each item is saved in its own screen and handed back to the record screen with back().
		Screens.click(add, R.id.tv_add_plan);
		Activity p = Screens.next(add);
		Screens.type(p, R.id.et_plan_name, name);
		Screens.type(p, R.id.et_plan, content);
		save(p);
		back(add, p);
	}

	/** A record shows its fields, its plan items in order and its file, which downloads. */
	@Test
	public void viewAndDownload() throws Exception {
		Activity bk = bk();
		pick(bk, R.id.kc_list, "Java程序设计", R.id.bj_list);
		pick(bk, R.id.bj_list, "计算机1班", R.id.bkjl_list);
		row(bk, R.id.bkjl_list, "第一章 Java概述").performClick();
		Activity info = Screens.next(bk);
		// The title fills in after loading, so the test waits for it to end with the record's
		// name.
		Screens.waitFor(() -> ((TextView) info.findViewById(R.id.tv_title)).getText().toString().endsWith("第一章 Java概述"));
		assertEquals("Java程序设计>计算机1班>第一章 Java概述", ((TextView) info.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("JDK的安装", ((TextView) info.findViewById(R.id.tv_zd)).getText().toString());
		ListView plans = info.findViewById(R.id.lv_bk_plan);
		// Plan items keep their order: 导入 comes first, then 讲授新课.
		assertEquals("导入", ((cn.brirador.edu.entry.BkPlanEntity) plans.getAdapter().getItem(0)).getPlayName());
		assertEquals("讲授新课", ((cn.brirador.edu.entry.BkPlanEntity) plans.getAdapter().getItem(1)).getPlayName());
		ListView files = info.findViewById(R.id.lv_bk_file);
		// Tapping the first file row asks for confirmation before downloading.
		files.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("确定下载“第一章课件.ppt”?", Screens.message());
		Screens.ok();
		// A started activity marks the end of the download, so the file is read only after that.
		Screens.waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
		// The downloaded file holds the server's bytes for 第一章课件.
		assertEquals("第一章课件", new String(Files.readAllBytes(DownLoadHelper.getInstall().getFile().toPath()), StandardCharsets.UTF_8));
	}
}

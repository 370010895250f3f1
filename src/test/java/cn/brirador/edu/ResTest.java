package cn.brirador.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.brirador.edu.cls.EditTestActivity;
import cn.brirador.edu.cls.TestBankActivity;
import cn.brirador.edu.res.ResRenameDialogUtil;
import cn.brirador.edu.stu.StuPicsActivity;
import cn.brirador.edu.utils.Constants;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Cloud files and question bank (R1–R8) through ApplyActivity{applyid 1} and the screens it opens, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2400dp")
public class ResTest {
	@Rule
	public StandInRule server = new StandInRule();

	/** Logs the user in and opens the files module at the shared root. */
	private static Activity res(String code) throws Exception {
		LoginTest.logIn(code, "123456");
		Activity a = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ApplyActivity.class).putExtra("applyid", "1"));
		Screens.waitFor(() -> names(a).size() > 0);
		return a;
	}

	private static RecyclerView list(Activity a) {
		return a.findViewById(R.id.rv_res);
	}

	private static List<String> names(Activity a) {
		List<String> n = new ArrayList<>();
		for (int i = 0; i < list(a).getChildCount(); i++) {
			n.add(((TextView) list(a).getChildAt(i).findViewById(R.id.tv_res_name)).getText().toString());
		}
		return n;
	}

	private static View row(Activity a, String name) {
		return list(a).getChildAt(names(a).indexOf(name));
	}

	private static String title(Activity a) {
		return ((Toolbar) a.findViewById(R.id.toolbar)).getTitle().toString();
	}

	/** Presses the toolbar's up arrow. */
	private static void up(Activity a) {
		Toolbar bar = a.findViewById(R.id.toolbar);
		for (int i = 0; i < bar.getChildCount(); i++) {
			if (bar.getChildAt(i) instanceof android.widget.ImageButton) {
				bar.getChildAt(i).performClick();
			}
		}
	}

	/** Waits until the list shows exactly these names. */
	private static void shows(Activity a, String... expected) throws Exception {
		List<String> want = java.util.Arrays.asList(expected);
		Screens.waitFor(() -> names(a).equals(want));
	}

	/** Opens the toolbar's "more" menu and picks an entry. */
	private static void more(Activity a, int entry) throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.res_menu_more, 0);
		popup(entry);
	}

	/** Clicks an entry of the popup shown last. */
	private static void popup(int entry) {
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Long-presses a row and picks an entry of its operations menu. */
	private static void operate(Activity a, String name, int entry) {
		row(a, name).performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		popup(entry);
	}

	/** Types into the name dialog and commits it. */
	private static void name(String text) {
		((TextView) ResRenameDialogUtil.getView(R.id.et_file_name)).setText(text);
		ResRenameDialogUtil.getView(R.id.btn_commit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** R1: the shared root, into a folder and back up, then a search and its way back. */
	@Test
	public void browseAndSearch() throws Exception {
		Activity a = res("t001");
		shows(a, "教学资料", "学生作品", "课程表.pdf");
		row(a, "教学资料").performClick();
		shows(a, "第一章讲义.docx", "校园.jpg");
		assertEquals("教学资料", title(a));
		up(a);
		shows(a, "教学资料", "学生作品", "课程表.pdf");
		Screens.click(a, R.id.iv_search);
		Screens.type(a, R.id.et_search, "课程");
		Screens.click(a, R.id.iv_search);
		shows(a, "课程表.pdf");
		assertEquals("搜索:课程", title(a));
		a.onBackPressed();
		shows(a, "教学资料", "学生作品", "课程表.pdf");
	}
}

/*
 * Drives the cloud-file and question-bank screens end to end under Robolectric, with StandInRule
 * serving the backend each test talks to. Each test logs in through LoginTest and opens
 * ApplyActivity with applyid 1 via res, then steers the file list rv_res by reading the
 * tv_res_name text of its attached rows and acting on rows found by name. Clicks, popups and
 * dialogs are handled on the main looper, so helpers idle it after acting, while list reloads
 * arrive later and are awaited by polling through Screens.waitFor. The tall screen qualifier gives
 * room for more rows to be laid out as children, which is all the name helpers can see.
 */
package cn.brirador.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import allen.frame.widget.MaterialRefreshLayout;
import allen.frame.widget.MaterialRefreshListener;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirador.edu.cls.AddVoteOptionDialogUtil;
import cn.brirador.edu.cls.TestBankActivity;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.TestBankEntity;
import cn.brirador.edu.entry.VoteOptionEntity;
import cn.brirador.edu.res.NetCollectActivity;
import cn.brirador.edu.res.ReadDocActivity;
import cn.brirador.edu.res.ResRenameDialogUtil;
import cn.brirador.edu.stu.StuPicsActivity;
import cn.brirador.edu.utils.Constants;

import com.tencent.smtt.sdk.WebView;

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
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** Cloud files and question bank through ApplyActivity{applyid 1} and the screens it opens, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2400dp")
public class ResTest {
	/**
	 * JUnit builds a new test instance per test method, so each test gets its own StandInRule.
	 */
	@Rule
	public StandInRule server = new StandInRule();

	/** Logs the user in and opens the files module at the shared root. */
	private static Activity res(String code) throws Exception {
		// Every account used here shares this password; logging in first means ApplyActivity opens
		// as that user.
		LoginTest.logIn(code, "123456");
		Activity a = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ApplyActivity.class).putExtra("applyid", "1"));
		// Returning only after some row is shown keeps later lookups by name from running against
		// a list that hasn't loaded yet.
		Screens.waitFor(() -> names(a).size() > 0);
		return a;
	}

	/**
	 * Helpers read views attached to this RecyclerView, not the adapter's items, so rows that
	 * aren't laid out are invisible to them.
	 */
	private static RecyclerView list(Activity a) {
		return a.findViewById(R.id.rv_res);
	}

	private static List<String> names(Activity a) {
		List<String> n = new ArrayList<>();
		// list(a) is looked up again on every pass; the order of names is the order of child views
		// on screen.
		for (int i = 0; i < list(a).getChildCount(); i++) {
			n.add(((TextView) list(a).getChildAt(i).findViewById(R.id.tv_res_name)).getText().toString());
		}
		return n;
	}

	private static View row(Activity a, String name) {
		// For a name not shown, indexOf gives -1 and getChildAt(-1) returns null, so the caller
		// fails with a NullPointerException rather than an assertion.
		return list(a).getChildAt(names(a).indexOf(name));
	}

	private static String title(Activity a) {
		return ((Toolbar) a.findViewById(R.id.toolbar)).getTitle().toString();
	}

	/** Presses the toolbar's up arrow. */
	private static void up(Activity a) {
		Toolbar bar = a.findViewById(R.id.toolbar);
		// Clicks every ImageButton child, relying on the navigation icon being one; nothing idles
		// here, so callers wait for the result themselves.
		for (int i = 0; i < bar.getChildCount(); i++) {
			if (bar.getChildAt(i) instanceof android.widget.ImageButton) {
				bar.getChildAt(i).performClick();
			}
		}
	}

	/** Waits until the list shows exactly these names. */
	private static void shows(Activity a, String... expected) throws Exception {
		List<String> want = java.util.Arrays.asList(expected);
		// List equality checks order and count, so the rows must match exactly and in this order.
		Screens.waitFor(() -> names(a).equals(want));
	}

	/** Waits until the list shows at least these names. */
	private static void has(Activity a, String... expected) throws Exception {
		// containsAll ignores order and extra rows, for lists where other entries may also appear.
		Screens.waitFor(() -> names(a).containsAll(java.util.Arrays.asList(expected)));
	}

	/** Opens the toolbar's "more" menu and picks an entry. */
	private static void more(Activity a, int entry) throws Exception {
		// A second of looper time passes before the menu item is used, so the toolbar menu has
		// been built once the screen has started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.res_menu_more, 0);
		popup(entry);
	}

	/** Clicks an entry of the popup shown last. */
	private static void popup(int entry) {
		// The popup reached is whichever one was opened last, so this must come straight after the
		// click that shows it.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Long-presses a row and picks an entry of its operations menu. */
	private static void operate(Activity a, String name, int entry) {
		// Long-pressing opens the row's operations popup, which the idle lets appear before an
		// entry is picked.
		row(a, name).performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		popup(entry);
	}

	/** Types into the name dialog and commits it. */
	private static void name(String text) {
		((TextView) ResRenameDialogUtil.getView(R.id.et_file_name)).setText(text);
		// Committing runs the rename or new-folder request; the caller waits for the list to
		// change.
		ResRenameDialogUtil.getView(R.id.btn_commit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The shared root, into a folder and back up, then a search and its way back. */
	@Test
	public void browseAndSearch() throws Exception {
		Activity a = res("t001");
		has(a, "教学资料", "学生作品", "课程表.pdf");
		// Entering a folder replaces the list and sets the toolbar title to the folder's name.
		row(a, "教学资料").performClick();
		shows(a, "第一章讲义.docx", "校园.jpg");
		assertEquals("教学资料", title(a));
		up(a);
		has(a, "教学资料", "学生作品", "课程表.pdf");
		Screens.click(a, R.id.iv_search);
		Screens.type(a, R.id.et_search, "课程");
		Screens.click(a, R.id.iv_search);
		shows(a, "课程表.pdf");
		assertEquals("搜索:课程", title(a));
		// Back from a search restores the root listing and its title rather than leaving the
		// screen.
		a.onBackPressed();
		has(a, "教学资料", "学生作品", "课程表.pdf");
		assertEquals("首页", title(a));
	}

	/** A PDF (a real one) opens in the reader's own pdf.js page (from the app's assets) with its address, an image in the picture pager. */
	@Test
	public void preview() throws Exception {
		Activity a = res("t001");
		row(a, "课程表.pdf").performClick();
		// getNextStartedActivity removes the intent it returns, so each started screen is read
		// only once.
		Intent doc = shadowOf(a).getNextStartedActivity();
		assertEquals(ReadDocActivity.class.getName(), doc.getComponent().getClassName());
		assertEquals(StandInRule.SCHOOL_URL + "files/kcb.pdf", doc.getStringExtra("url"));
		WebView web = Screens.start(doc).findViewById(R.id.read_doc_webview);
		String viewer = "file:///android_asset/pdfjs/web/viewer.html?file=";
		assertTrue(web.getUrl().startsWith(viewer));
		// The viewer receives the file address Base64-encoded after viewer.html?file=, so decoding
		// that tail must give back the url extra exactly.
		assertEquals(doc.getStringExtra("url"), new String(java.util.Base64.getMimeDecoder().decode(web.getUrl().substring(viewer.length())), "UTF-8"));
		// The first whitespace-separated token of the served file is the PDF header, which shows
		// real PDF bytes are fetched.
		assertEquals("%PDF-1.4", new java.util.Scanner(new java.net.URL(doc.getStringExtra("url")).openStream(), "UTF-8").next());
		for (String f : new String[] {"pdfjs/web/viewer.html", "pdfjs/build/pdf.js", "pdfjs/build/pdf.worker.js"}) {
			// AssetManager.open throws if an asset is absent, so opening and closing each file
			// proves the viewer's pages are bundled.
			web.getContext().getAssets().open(f).close();
		}
		row(a, "教学资料").performClick();
		has(a, "第一章讲义.docx", "校园.jpg");
		row(a, "校园.jpg").performClick();
		Intent pic = shadowOf(a).getNextStartedActivity();
		assertEquals(StuPicsActivity.class.getName(), pic.getComponent().getClassName());
		// The isResPic flag sends the image into the picture pager as a library file.
		assertTrue(pic.getBooleanExtra("isResPic", false));
	}

	/** The recycle bin restores a file to the library, where it is collected; a library file's menu offers neither 还原 nor 移除; my collection drops an item and downloads one. */
	@Test
	public void recycleAndCollection() throws Exception {
		Activity a = res("t001");
		more(a, R.id.tv_recycle);
		shows(a, "旧通知.doc", "旧课件.ppt");
		assertEquals("回收站", title(a));
		row(a, "旧课件.ppt").performClick();
		// In the recycle bin a short tap, not a long press, shows the popup that offers restoring.
		popup(R.id.tv_restore);
		shows(a, "旧通知.doc");
		more(a, R.id.tv_share_file);
		// The restored file reappears in the shared library beside the existing ones.
		has(a, "课程表.pdf", "旧课件.ppt");
		row(a, "课程表.pdf").performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		android.view.ViewGroup menu = (android.view.ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < menu.getChildCount(); i++) {
			// The long-press menu keeps all its entries as children and hides some, so only
			// visible ones are counted.
			if (menu.getChildAt(i).getVisibility() == View.VISIBLE) {
				shown.add(((TextView) menu.getChildAt(i)).getText().toString());
			}
		}
		assertEquals("[下载, 重命名, 删除, 属性, 收藏]", shown.toString());
		// Clearing earlier toasts makes the wait below see the toast from this collect, not an
		// older one with the same text.
		org.robolectric.shadows.ShadowToast.reset();
		operate(a, "旧课件.ppt", R.id.tv_sc);
		Screens.waitFor(() -> "操作成功！".equals(Screens.toast()));
		more(a, R.id.tv_my_collect);
		shows(a, "课程表.pdf", "第一章讲义.docx", "旧课件.ppt");
		operate(a, "第一章讲义.docx", R.id.tv_remove);
		shows(a, "课程表.pdf", "旧课件.ppt");
		operate(a, "旧课件.ppt", R.id.tv_download);
		assertEquals("旧课件", Screens.download());
	}

	/** A file downloaded; a new folder (not without a name), renamed, deleted, restored from the recycle bin, with its times. */
	@Test
	public void manageFiles() throws Exception {
		Activity a = res("t001");
		operate(a, "课程表.pdf", R.id.tv_download);
		assertTrue(Screens.download().startsWith("%PDF-1.4\n%课程表\n"));
		more(a, R.id.tv_new_folder);
		// The later name call reuses the same dialog, so an empty name must leave it open after
		// the toast.
		name("");
		assertEquals("文件名不能为空！", Screens.toast());
		name("期末复习");
		has(a, "期末复习");
		operate(a, "期末复习", R.id.tv_rename);
		name("期末考试");
		has(a, "期末考试");
		assertTrue(!names(a).contains("期末复习"));
		// In this confirmation the negative button is the one that carries out the delete, as the
		// wait below shows.
		operate(a, "期末考试", R.id.tv_delete);
		((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Also requiring 课程表.pdf makes sure the list has reloaded, not merely been cleared.
		Screens.waitFor(() -> !names(a).contains("期末考试") && names(a).contains("课程表.pdf"));
		more(a, R.id.tv_recycle);
		has(a, "期末考试");
		row(a, "期末考试").performClick();
		popup(R.id.tv_restore);
		Screens.waitFor(() -> !names(a).contains("期末考试"));
		more(a, R.id.tv_share_file);
		has(a, "期末考试");
		operate(a, "期末考试", R.id.tv_nature);
		// The properties popup gets its time field once the details answer, so the wait polls
		// until the view exists.
		Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_file_creat_time) != null);
		TextView created = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_file_creat_time);
		// A folder made during this test carries today's date as its creation time.
		assertTrue(created.getText().toString().startsWith("创建时间：" + java.time.LocalDate.now()));
	}

	/** Picks a new file of this name and text for upload and confirms it. */
	private static void send(Activity a, String name, String text) throws Exception {
		more(a, R.id.tv_upload_file);
		popup(R.id.btn_select_photo);
		// The file is written to the app's cache directory so its Uri can be handed back as the
		// picker's choice.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileWriter w = new FileWriter(f)) {
			w.write(text);
		}
		// The upload popup starts a chooser for a result; answering it with RESULT_OK and the
		// file's Uri stands for the user picking that file.
		org.robolectric.shadows.ShadowActivity.IntentForResult sent = shadowOf(a).getNextStartedActivityForResult();
		shadowOf(a).receiveResult(sent.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		shadowOf(Looper.getMainLooper()).idle();
		// The upload asks for confirmation with the file's name before sending it.
		assertEquals("上传" + name + "文件吗？", Screens.message());
		Screens.ok();
	}

	/** A picked file is uploaded into the folder shown, and downloads from there; after 我的收藏 → 共享文件, into 首页. */
	@Test
	public void upload() throws Exception {
		Activity a = res("t001");
		row(a, "教学资料").performClick();
		shows(a, "第一章讲义.docx", "校园.jpg");
		send(a, "notes.txt", "第一章要点");
		// The upload goes into the folder shown, appended after its existing entries.
		shows(a, "第一章讲义.docx", "校园.jpg", "notes.txt");
		operate(a, "notes.txt", R.id.tv_download);
		assertEquals("第一章要点", Screens.download());
		more(a, R.id.tv_my_collect);
		more(a, R.id.tv_share_file);
		has(a, "课程表.pdf");
		send(a, "plan.txt", "复习计划");
		has(a, "课程表.pdf", "plan.txt");
		// A name without an extension is uploaded and listed as well.
		send(a, "readme", "说明");
		has(a, "readme");
	}

	/** A folder goes out of the quick menu and in again, under its name. */
	@Test
	public void quickMenu() throws Exception {
		Activity a = res("t001");
		more(a, R.id.tv_fast_menu);
		shows(a, "教学资料", "学生作品");
		assertEquals("快捷菜单", title(a));
		operate(a, "学生作品", R.id.tv_remove);
		shows(a, "教学资料");
		more(a, R.id.tv_share_file);
		has(a, "学生作品");
		operate(a, "学生作品", R.id.tv_add_fast_menu);
		Screens.waitFor(() -> "操作成功！".equals(Screens.message()));
		more(a, R.id.tv_fast_menu);
		shows(a, "教学资料", "学生作品");
	}

	/** Paging: ten a page; more appends the next page, reopening starts again at the first. */
	@Test
	public void quickMenuPages() throws Exception {
		Activity a = res("t002");
		more(a, R.id.tv_fast_menu);
		// The first page of the quick menu holds ten entries.
		Screens.waitFor(() -> list(a).getAdapter().getItemCount() == 10);
		MaterialRefreshLayout refresh = a.findViewById(R.id.refresh_res);
		// The refresh layout keeps its listener in a private field; calling onRefreshLoadMore
		// directly acts like pulling up for the next page.
		java.lang.reflect.Field l = MaterialRefreshLayout.class.getDeclaredField("listener");
		l.setAccessible(true);
		((MaterialRefreshListener) l.get(refresh)).onRefreshLoadMore(refresh);
		// Twelve rows means the second page added two to the first ten.
		Screens.waitFor(() -> list(a).getAdapter().getItemCount() == 12);
		more(a, R.id.tv_my_file);
		// Switching to my files clears the list, as this user has none there.
		Screens.waitFor(() -> list(a).getAdapter().getItemCount() == 0);
		more(a, R.id.tv_fast_menu);
		Screens.waitFor(() -> list(a).getAdapter().getItemCount() == 10);
		// Reopening the quick menu loads page one again, so the first entry leads rather than
		// anything appended.
		assertEquals("快捷01", names(a).get(0));
	}

	/** Picks a row of the list dialog shown last (course or difficulty). */
	private static void pick(int position) {
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_type)).performItemClick(null, position, 0);
		// The item click is handled on the main looper, so idling applies the choice before the
		// next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Writes the text of option i of the question screen, marked right or not. */
	private static void option(Activity edit, int i, String text, boolean right) {
		ListView options = edit.findViewById(R.id.lv_option);
		// getView builds a fresh row for option i, whose click handlers act on the adapter's data
		// for that position.
		View row = options.getAdapter().getView(i, null, options);
		row.findViewById(R.id.tv_vote_option_info).performClick();
		((TextView) AddVoteOptionDialogUtil.getView(R.id.et_option_info)).setText(text);
		AddVoteOptionDialogUtil.getView(R.id.btn_commit).performClick();
		if (right) {
			// Marking the answer follows writing the text, on the same row built for this option.
			row.findViewById(R.id.tv_set_answer).performClick();
		}
	}

	private static void save(Activity edit) throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Passing a RoboMenuItem calls the save handler directly, after the idle lets the screen
		// finish setting up its menu.
		edit.onOptionsItemSelected(new RoboMenuItem(R.id.cls_choice_save));
		Screens.waitFor(edit::isFinishing);
	}

	/**
	 * The question bank lists the teacher's questions; a question written there comes back with
	 * its options and difficulty, and an edit replaces its options and chapter; one is deleted; students are refused.
	 */
	@Test
	public void questionBank() throws Exception {
		Activity a = res("t001");
		more(a, R.id.tv_item_bank);
		Activity bank = Screens.next(a);
		RecyclerView rv = bank.findViewById(R.id.rv_question_bank);
		Screens.waitFor(() -> rv.getChildCount() == 4);
		// the courses for the picker are fetched beside the list
		Intent[] adding = new Intent[1];
		// Adding is retried until the started intent carries a non-empty course list, because
		// courses load separately from the question list.
		Screens.waitFor(() -> {
			((Toolbar) bank.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.test_bank_add, 0);
			adding[0] = shadowOf(bank).getNextStartedActivity();
			return !((List<?>) adding[0].getSerializableExtra("class")).isEmpty();
		});
		// The add screen is started from that intent, so it receives the courses found above.
		Activity add = Screens.start(adding[0]);
		Screens.click(add, R.id.tv_test_KC);
		pick(0);
		Screens.click(add, R.id.tv_test_FZ);
		// The chapter list is fetched after a course is picked, so the dialog shows only once that
		// settles.
		Screens.settle();
		pick(1);
		Screens.type(add, R.id.et_test_stem, "Java程序的入口方法是( )");
		Screens.type(add, R.id.et_test_score, "5");
		Screens.type(add, R.id.et_test_knowledge, "程序结构");
		Screens.type(add, R.id.et_test_jiexi, "从main开始执行");
		Screens.type(add, R.id.et_test_sort, "5");
		Screens.click(add, R.id.tv_test_nandu);
		pick(1);
		Screens.click(add, R.id.btn_add_option);
		option(add, 0, "start", false);
		option(add, 1, "main", true);
		save(add);
		// Delivering the add screen's result back is what makes the bank reload and show the fifth
		// question.
		shadowOf(bank).receiveResult(adding[0], 200, null);
		Screens.waitFor(() -> rv.getChildCount() == 5);
		// The new question is the fifth row, and shows the difficulty picked as entry 1.
		assertEquals("中等", ((TextView) rv.getChildAt(4).findViewById(R.id.tv_complexity)).getText().toString());
		rv.getChildAt(4).performClick();
		Activity written = Screens.start(shadowOf(bank).getNextStartedActivity());
		ListView options = written.findViewById(R.id.lv_option);
		assertEquals(2, options.getAdapter().getCount());
		assertEquals("中等", ((TextView) written.findViewById(R.id.tv_test_nandu)).getText().toString());
		assertEquals("高等数学", ((TextView) written.findViewById(R.id.tv_test_KC)).getText().toString());
		assertEquals("第二章 导数与微分", ((TextView) written.findViewById(R.id.tv_test_FZ)).getText().toString());
		Screens.click(written, R.id.btn_add_option);
		option(written, 2, "run", false);
		Screens.click(written, R.id.tv_test_FZ);
		Screens.settle();
		pick(0);
		save(written);
		more(a, R.id.tv_item_bank);
		Activity bankAgain = Screens.next(a);
		RecyclerView again = bankAgain.findViewById(R.id.rv_question_bank);
		Screens.waitFor(() -> again.getChildCount() == 5);
		again.getChildAt(4).performClick();
		Activity reopened = Screens.next(bankAgain);
		assertEquals("第一章 函数与极限", ((TextView) reopened.findViewById(R.id.tv_test_FZ)).getText().toString());
		String id = ((TestBankEntity) written.getIntent().getSerializableExtra("testInfo")).getID();
		String saved = "";
		// Reads the stored options straight from EduDataHelper, bypassing the screens, to check
		// what the edit saved.
		for (VoteOptionEntity o : EduDataHelper.getInstance().getTestQuestionByID(new android.os.Handler(Looper.getMainLooper()), id)) {
			saved += o.getCqoption() + ":" + o.getCqdetails() + (o.isYes() ? "(对) " : " ");
		}
		// Options are lettered in order, so the option added on edit becomes C and only main stays
		// marked right.
		assertEquals("A:start B:main(对) C:run ", saved);
		// a stem stored as HTML keeps its markup and picture through an edit
		TestBankEntity html = (TestBankEntity) reopened.getIntent().getSerializableExtra("testInfo");
		html.setCTDetails("<b>Java</b>程序的入口方法是( )<img src=\"http://edu.example/main.png\">");
		// The edit screen is restarted with the altered entity and saved unchanged from there, so
		// only the stem differs.
		save(Screens.start(new Intent(reopened.getIntent()).putExtra("testInfo", html)));
		// Fetching 50 on page one covers all of u-t1's questions here; the loop keeps the one
		// whose id matches the edited question.
		for (TestBankEntity t : EduDataHelper.getInstance().getTestBankByPage(1, 50, "", "", "", "u-t1")) {
			html = t.getID().equals(id) ? t : html;
		}
		assertTrue(html.getCTDetails(), html.getCTDetails().contains("<b>Java</b>") && html.getCTDetails().contains("<img src=\"http://edu.example/main.png\">"));

		// Deleting from the first bank screen, still open, confirms and takes the list back to
		// four rows.
		rv.getChildAt(1).findViewById(R.id.tv_delete).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Screens.ok();
		Screens.waitFor(() -> rv.getChildCount() == 4);

		// A student login reaches the same menu but is refused entry to the question bank.
		Activity s = res("s001");
		more(s, R.id.tv_item_bank);
		assertEquals("学生没有查看题库的权限！", Screens.message());
	}

	/** A link shared from another app is saved to my collection. */
	@Test
	public void netCollect() throws Exception {
		LoginTest.logIn("t001", "123456");
		Activity n = Screens.start(new Intent(Intent.ACTION_SEND).setClass(RuntimeEnvironment.getApplication(), NetCollectActivity.class)
				.putExtra(Intent.EXTRA_TEXT, "高数复习资料 http://edu.example/gs"));
		// A URL inside the shared text is split out into the address field.
		assertEquals("http://edu.example/gs", ((TextView) n.findViewById(R.id.et_collect_net)).getText().toString());
		Screens.type(n, R.id.et_collect_remark, "期末用");
		shadowOf(n).clickMenuItem(R.id.cls_choice_save);
		Screens.waitFor(n::isFinishing);
		assertEquals("添加成功！", Screens.toast());
		Activity plain = Screens.start(new Intent(Intent.ACTION_SEND).setClass(RuntimeEnvironment.getApplication(), NetCollectActivity.class)
				.putExtra(Intent.EXTRA_TEXT, "高数复习资料"));
		// With no URL, the whole shared text becomes the title and the address stays empty.
		assertEquals("高数复习资料", ((TextView) plain.findViewById(R.id.et_collect_title)).getText().toString());
		assertEquals("", ((TextView) plain.findViewById(R.id.et_collect_net)).getText().toString());
	}

	/** A guest only looks; folder rights (Rante) of the user's role decide new folders and uploads. */
	@Test
	public void rights() throws Exception {
		Activity a = res("t001");
		row(a, "学生作品").performClick();
		// For this teacher 学生作品 has no entries, and its folder rights refuse both creating and
		// uploading.
		Screens.waitFor(() -> list(a).getAdapter().getItemCount() == 0);
		more(a, R.id.tv_new_folder);
		assertEquals("该目录下您没有新建的权限！", Screens.message());
		more(a, R.id.tv_upload_file);
		assertEquals("该目录下您没有上传文件权限！", Screens.message());
		// A role of -1 makes the user a guest, who may only view, whatever the folder.
		LoginTest.prefs().edit().putInt(Constants.LOGIN_USER_ROLE, -1).commit();
		// Going up reloads the root, where the guest's delete and new-folder attempts are refused.
		up(a);
		has(a, "课程表.pdf");
		operate(a, "课程表.pdf", R.id.tv_delete);
		assertEquals("您只有查看权限！", Screens.message());
		more(a, R.id.tv_new_folder);
		assertEquals("您只有查看权限！", Screens.message());

		Activity s = res("s001");
		more(s, R.id.tv_new_folder);
		assertEquals("该目录下您没有新建的权限！", Screens.message());
		row(s, "学生作品").performClick();
		Screens.waitFor(() -> list(s).getAdapter().getItemCount() == 0);
		more(s, R.id.tv_upload_file);
		// For a student, 学生作品 allows uploads, so the upload popup with its file-choosing button
		// appears instead of a refusal.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_select_photo) != null);
	}
}

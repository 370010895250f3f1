/*
 * Drives the study-circle screens against the school server. Each test logs in through feed, which
 * opens ApplyActivity with applyid "3" and waits until the feed's RecyclerView has rows. Helpers
 * find rows by the start of their content text, fire toolbar menu items, open the title's filter
 * popup and write small PNGs that are returned as picked pictures. Requests started for result are
 * answered by hand, and result intents captured from child screens are passed back to the parent
 * with receiveResult. The tall screen qualifier gives the list room, because row only finds rows
 * laid out as children.
 */
package cn.brirador.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirador.edu.stu.StuCommentActivity;
import cn.brirador.edu.stu.StuCreatActivity;
import cn.brirador.edu.stu.StuDetailActivity;
import cn.brirador.edu.stu.StuPicsActivity;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The study-circle feed through ApplyActivity{applyid 3} and the screens it opens, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2400dp")
public class StuTest {
	/**
	 * Server rows are reset only when a new test class starts, so posts added or deleted by one
	 * test here remain for the later ones.
	 */
	@Rule
	public StandInRule server = new StandInRule();

	/** Logs the user in and opens the feed module. */
	private static Activity feed(String code) throws Exception {
		LoginTest.logIn(code, "123456");
		Activity apply = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ApplyActivity.class).putExtra("applyid", "3"));
		// At least one row must be laid out before a test reads rows.
		Screens.waitFor(() -> list(apply).getChildCount() > 0);
		return apply;
	}

	private static RecyclerView list(Activity a) {
		return a.findViewById(R.id.list);
	}

	/** The feed's row whose text starts with the given words (null if none). */
	private static View row(Activity a, String text) {
		RecyclerView rv = list(a);
		for (int i = 0; i < rv.getChildCount(); i++) {
			View v = rv.getChildAt(i);
			if (((TextView) v.findViewById(R.id.stu_item_content)).getText().toString().startsWith(text)) {
				return v;
			}
		}
		return null;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void menu(Activity a, int item) throws Exception {
		// A second of idle time first, as in Screens.click, so a menu action right after a click
		// falls outside the fast-click window; settle then waits out any progress dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
		Screens.settle();
	}

	/** Picks a first-level entry of the filter popup that the title opens. */
	private static View filter(Activity a, int entry) throws Exception {
		Screens.click(a, R.id.title);
		// The application shadow holds only the latest popup window, so this must run right after
		// the title click; the popup is returned so callers can reach its second-level list.
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		pop.findViewById(entry).performClick();
		return pop;
	}

	private static String png(File f) throws Exception {
		try (FileOutputStream out = new FileOutputStream(f)) {
			// A blank 40x30 bitmap compressed to PNG gives a real image file.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f.getPath();
	}

	/** Answers the request the activity started last with the given result. */
	private static void answer(Activity a, int code, Intent data) {
		// Consumes the next pending for-result request and delivers the result with that request's
		// intent.
		ShadowActivity.IntentForResult sent = shadowOf(a).getNextStartedActivityForResult();
		shadowOf(a).receiveResult(sent.intent, code, data);
	}

	/** All that the user may see, newest first, without others' private posts; then mine only, then one class. */
	@Test
	public void feedFilters() throws Exception {
		Activity apply = feed("s002");
		// Another user's private post stays out of this feed, while the welcome post shows with
		// its delete control hidden and two thumbnails.
		assertTrue(row(apply, "欢迎来到学习圈") != null);
		assertNull(row(apply, "别忘了周五交实验报告"));
		assertEquals(View.GONE, row(apply, "欢迎来到学习圈").findViewById(R.id.stu_item_delete).getVisibility());
		assertEquals(2, ((ViewGroup) row(apply, "欢迎来到学习圈").findViewById(R.id.stu_item_nine)).getChildCount());
		filter(apply, R.id.menu_own);
		// User s002 has no posts of their own, so the "only mine" filter empties the list.
		Screens.waitFor(() -> list(apply).getChildCount() == 0);
		assertEquals("只看我的", text(apply, R.id.title));
		ListView classes = filter(apply, R.id.menu_bk).findViewById(R.id.menu_two_list);
		Screens.waitFor(() -> classes.getChildCount() > 0);
		// Picking the first class of the second-level list filters the feed to one row and puts
		// the class name in the title.
		classes.getChildAt(0).findViewById(R.id.menu_name_tv).performClick();
		Screens.waitFor(() -> list(apply).getChildCount() == 1);
		assertEquals("Java程序设计1班", text(apply, R.id.title));
		assertTrue(row(apply, "Java程序设计1班：下周一随堂测验") != null);
	}

	/** Text and two pictures (the second cropped) in the chosen category, seen by the author only; the empty post is refused first. */
	@Test
	public void publishPost() throws Exception {
		Activity apply = feed("s001");
		menu(apply, R.id.stu_issue);
		// Peeked rather than taken, so Screens.next still finds the same request; it is kept to
		// hand the create screen's result back later.
		Intent open = shadowOf(apply).peekNextStartedActivityForResult().intent;
		Activity creat = Screens.next(apply);
		assertTrue(creat instanceof StuCreatActivity);
		menu(creat, R.id.cls_choice_save);
		assertEquals("请输入你要发表的内容或者上传图片!", Screens.message());
		Screens.type(creat, R.id.stu_creat_con, "实验二的电路图");
		GridView pics = creat.findViewById(R.id.stu_creat_pic);
		// With no pictures yet, grid position 0 opens the picker for result, which is answered
		// with two PNG paths under "select_result".
		pics.performItemClick(pics.getAdapter().getView(0, null, pics), 0, 0);
		ArrayList<String> chosen = new ArrayList<>();
		for (int i = 0; i < 2; i++) {
			chosen.add(png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic" + i + ".png")));
		}
		answer(creat, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
		// With two pictures in, position 2 must start UCropActivity; a PNG is written at its
		// output URI before the crop request is answered.
		pics.performItemClick(pics.getAdapter().getView(2, null, pics), 2, 0);
		Intent crop = shadowOf(creat).peekNextStartedActivityForResult().intent;
		assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
		png(new File(((Uri) crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI)).getPath()));
		answer(creat, Activity.RESULT_OK, new Intent());
		Screens.click(creat, R.id.stu_creat_kj);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_own).performClick();
		assertEquals("仅自己", text(creat, R.id.stu_creat_kj));
		Screens.click(creat, R.id.stu_creat_type);
		((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
		assertEquals("生活感悟", text(creat, R.id.stu_creat_type));
		menu(creat, R.id.cls_choice_save);
		// The post is sent and the screen finishes with RESULT_OK; that result, replayed on the
		// feed with the saved request intent, makes the new post appear with two pictures.
		Screens.waitFor(creat::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(creat).getResultCode());
		shadowOf(apply).receiveResult(open, Activity.RESULT_OK, shadowOf(creat).getResultIntent());
		Screens.waitFor(() -> row(apply, "实验二的电路图") != null);
		assertEquals(2, ((ViewGroup) row(apply, "实验二的电路图").findViewById(R.id.stu_item_nine)).getChildCount());
		assertNull(row(feed("s002"), "实验二的电路图"));
		assertEquals(1, cn.brirador.edu.data.EduDataHelper.getInstance().getStudyList("u-s1", "1", "", "2", 1, 20).size());
	}

	/** A post with its pictures, attachment and comments; a like counts once; comment, reply, delete my comment. */
	@Test
	public void viewLikeComment() throws Exception {
		Activity apply = feed("s002");
		row(apply, "欢迎来到学习圈").performClick();
		Activity detail = Screens.next(apply);
		assertTrue(detail instanceof StuDetailActivity);
		// The detail loads in the background; the comment count reaching 1 marks it as shown.
		Screens.waitFor(() -> text(detail, R.id.stu_det_pl).equals("评论 1"));
		assertEquals("王老师", text(detail, R.id.stu_det_name));
		assertEquals("课程大纲.doc", ((TextView) ((ViewGroup) detail.findViewById(R.id.fj_con)).getChildAt(0)).getText().toString());
		((ViewGroup) detail.findViewById(R.id.fj_con)).getChildAt(0).performClick();
		assertEquals("课程大纲", Screens.download());
		// The like label reads "点赞 N"; substring(3) drops the two characters and the space, so "点赞
		// 5" gives 5.
		int likes = Integer.parseInt(text(detail, R.id.stu_det_dz).substring(3));
		Screens.click(detail, R.id.stu_det_dz);
		Screens.waitFor(() -> text(detail, R.id.stu_det_dz).equals("点赞 " + (likes + 1)));
		// A second click, a reopened screen and a third click all leave the count at likes + 1:
		// one user's like counts once.
		Screens.click(detail, R.id.stu_det_dz);
		Activity again = Screens.start(detail.getIntent());
		Screens.waitFor(() -> text(again, R.id.stu_det_dz).equals("点赞 " + (likes + 1)));
		Screens.click(again, R.id.stu_det_dz);
		Screens.settle();
		assertEquals("点赞 " + (likes + 1), text(again, R.id.stu_det_dz));

		Screens.click(again, R.id.stu_det_pl);
		Intent open = shadowOf(again).peekNextStartedActivityForResult().intent;
		Activity comment = Screens.next(again);
		assertTrue(comment instanceof StuCommentActivity);
		Screens.type(comment, R.id.pl_con, "好的");
		menu(comment, R.id.cls_choice_save);
		// "好的" has two characters, under the four the screen asks for, so the comment is refused.
		assertEquals("评论字数不少于4字!", Screens.message());
		Screens.type(comment, R.id.pl_con, "讲得很清楚，谢谢");
		menu(comment, R.id.cls_choice_save);
		Screens.waitFor(comment::isFinishing);
		shadowOf(again).receiveResult(open, Activity.RESULT_OK, shadowOf(comment).getResultIntent());
		ListView comments = again.findViewById(R.id.pl_list);
		Screens.waitFor(() -> comments.getCount() == 2);
		assertEquals("评论 2", text(again, R.id.stu_det_pl));

		// The first comment row opens a reply screen prefilled with the mention and carrying cuid
		// u-s1; saving only the mention is refused.
		comments.getChildAt(0).performClick();
		Activity reply = Screens.next(again);
		assertEquals("@李明 ", text(reply, R.id.pl_con));
		menu(reply, R.id.cls_choice_save);
		assertEquals("请输入评论!", Screens.message());
		assertEquals("u-s1", reply.getIntent().getStringExtra("cuid"));
		// The second row, expected to be the comment just posted, asks to delete; confirming
		// leaves one comment.
		comments.getChildAt(1).performClick();
		assertEquals("确定删除该条评论？", Screens.message());
		Screens.ok();
		Screens.waitFor(() -> comments.getCount() == 1);
	}

	/** A picture of the grid opens the viewer at it; a tap closes the viewer with result 300. */
	@Test
	public void openPictures() throws Exception {
		Activity apply = feed("s001");
		ViewGroup nine = row(apply, "欢迎来到学习圈").findViewById(R.id.stu_item_nine);
		// The second thumbnail opens the viewer at picture 2 of 2.
		nine.getChildAt(1).performClick();
		Activity pics = Screens.next(apply);
		assertTrue(pics instanceof StuPicsActivity);
		assertEquals("2/2", text(pics, R.id.tv_pics_title));
		assertEquals("欢迎来到学习圈，课程大纲见附件。", text(pics, R.id.tv_describe));
		pics.findViewById(R.id.pic).performClick();
		assertTrue(pics.isFinishing());
		assertEquals(300, shadowOf(pics).getResultCode());
	}

	/** Only my posts offer delete; a confirmed delete removes the post from the server. */
	@Test
	public void deleteMyPost() throws Exception {
		Activity apply = feed("s001");
		assertEquals(View.GONE, row(apply, "欢迎来到学习圈").findViewById(R.id.stu_item_delete).getVisibility());
		View mine = row(apply, "数据库原理第三章的复习笔记");
		// Delete shows only on this user's own post; after confirming, the test waits for "已删除!",
		// then for the row to go, then checks another user's feed.
		mine.findViewById(R.id.stu_item_delete).performClick();
		assertEquals("确认删除？", Screens.message());
		Screens.ok();
		Screens.waitFor(() -> Screens.message().equals("已删除!"));
		Screens.waitFor(() -> row(apply, "数据库原理第三章的复习笔记") == null);
		assertNull(row(feed("s002"), "数据库原理第三章的复习笔记"));
	}
}

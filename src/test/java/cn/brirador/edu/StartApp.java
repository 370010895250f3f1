/*
 * Walks the app from its launcher screen through login to the main screen against the school
 * server the rule starts, printing each screen's visible texts and saving a PNG of it. The rule
 * resets the data and points the app at that server before start runs. start chains Screens.start,
 * click and next from one screen to the next. show renders each decor view and numbers its file
 * through the shot counter, and print walks the view tree depth first.
 */
package cn.brirador.edu;

import static org.robolectric.Shadows.shadowOf;

import allen.frame.AllenManager;
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brirador.edu.utils.Constants;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see the README): starts the school web API stand-in, launches the manifest's
 * launcher activity and goes guide, login (a seeded account) and main screen, printing each
 * screen's texts and writing target/start-N-name.png. Run through JUnitCore, not by Surefire.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Rule
	public StandInRule server = new StandInRule();
	/**
	 * Incremented before use, so the files are named start-1-guide, start-2-login and
	 * start-3-main.
	 */
	private int shot;

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		// Written after the rule has cleared storage preferences, so the screens read this school
		// name.
		AllenManager.getInstance().getStoragePreference().edit().putString(Constants.EDU_NAME, "北京实验学校").commit();
		Activity guide = Screens.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		show("guide", guide);
		Screens.click(guide, R.id.tv_guide_skip);
		Activity login = Screens.next(guide);
		Screens.type(login, R.id.zh_et, "t001");
		Screens.type(login, R.id.psw_et, "123456");
		show("login", login);
		Screens.click(login, R.id.login_bt);
		Screens.settle();
		// A dialog after login is optional: if one shows, its message is printed and its positive
		// button pressed before the main screen is awaited.
		AlertDialog warning = Screens.dialog();
		if (warning != null) {
			System.out.println("提示: " + Screens.message());
			warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
		show("main", Screens.next(login));
	}

	private void show(String name, Activity a) throws Exception {
		View root = a.getWindow().getDecorView();
		System.out.println("== " + a.getClass().getSimpleName());
		print(root);
		// Sized from the decor view's current width and height; Bitmap.createBitmap throws if
		// either is zero.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target", "start-" + (++shot) + "-" + name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("-> " + file.getPath());
	}

	private static void print(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			// Text wins; empty text falls back to the hint in parentheses, and with no hint the
			// empty string prints nothing.
			String text = t.getText().length() > 0 ? t.getText().toString() : t.getHint() == null ? "" : "(" + t.getHint() + ")";
			if (!text.isEmpty()) {
				System.out.println("  " + text);
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}

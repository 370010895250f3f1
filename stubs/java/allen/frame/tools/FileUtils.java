/*
 * Stand-in for the author's allen.frame library (not served by any registry): the app's file
 * folder (the external files folder, else the internal one), file kinds by extension and the
 * file path behind a picked Uri.
 */
package allen.frame.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import allen.frame.AllenManager;

public class FileUtils {
	private static final List<String> IMAGE = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
	private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv", "rmvb", "m3u8");
	private static final List<String> AUDIO = Arrays.asList("mp3", "wav", "amr", "aac", "m4a", "ogg", "wma");
	private static final List<String> DOCUMENT = Arrays.asList("doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt");
	private static final List<String> HTML = Arrays.asList("html", "htm", "url");
	private static FileUtils instance;

	public static synchronized FileUtils getInstance() {
		if (instance == null) {
			instance = new FileUtils();
		}
		return instance;
	}

	/** The app's own file folder, ending with a separator. */
	public String getGenPath() {
		Context context = AllenManager.getInstance().getContext();
		File root = context.getExternalFilesDir(null);
		if (root == null) {
			root = context.getFilesDir();
		}
		return root.getAbsolutePath() + File.separator;
	}

	/** The file name in the sub folder dir of the app's folder; the folder is made when missing. */
	public File creatNewFile(String dir, String name) {
		File folder = new File(getGenPath(), dir == null ? "" : dir);
		folder.mkdirs();
		return new File(folder, name);
	}

	/**
	 * The kind of a file from its extension (with or without the dot, any case): "file" (a
	 * folder), "image", "video", "audio", "docment", "html", else "other".
	 */
	public static String fileType(String ext) {
		String e = ext == null ? "" : ext.trim().toLowerCase(Locale.ROOT);
		if (e.startsWith(".")) {
			e = e.substring(1);
		}
		if (e.equals("file")) {
			return "file";
		} else if (IMAGE.contains(e)) {
			return "image";
		} else if (VIDEO.contains(e)) {
			return "video";
		} else if (AUDIO.contains(e)) {
			return "audio";
		} else if (DOCUMENT.contains(e)) {
			return "docment";
		} else if (HTML.contains(e)) {
			return "html";
		}
		return "other";
	}

	/** The path of a file or content Uri; content without a path is copied into the cache folder. */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
			return uri.getPath();
		}
		ContentResolver resolver = context.getContentResolver();
		String name = null;
		try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
			if (cursor != null && cursor.moveToFirst()) {
				int data = cursor.getColumnIndex("_data");
				if (data >= 0 && cursor.getString(data) != null && new File(cursor.getString(data)).exists()) {
					return cursor.getString(data);
				}
				int display = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
				name = display >= 0 ? cursor.getString(display) : null;
			}
		} catch (Exception e) {
			Logger.e("FileUtils", "query " + uri + ": " + e);
		}
		if (name == null) {
			name = uri.getLastPathSegment() == null ? "picked" : new File(uri.getLastPathSegment()).getName();
		}
		File copy = new File(context.getCacheDir(), name);
		try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
			if (in == null) {
				return null;
			}
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			return copy.getAbsolutePath();
		} catch (Exception e) {
			Logger.e("FileUtils", "copy " + uri + ": " + e);
			return null;
		}
	}
}

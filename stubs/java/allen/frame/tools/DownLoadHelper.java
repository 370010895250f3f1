/*
 * Stand-in for the author's allen.frame library (not served by any registry): downloads one
 * file at a time over HTTP into the app's folder, showing its progress in an AppDialog.
 */
package allen.frame.tools;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class DownLoadHelper {
	public static final int DONE = 0, RUNNING = 1, FAILED = 2;
	private static DownLoadHelper instance;
	private boolean running;
	private File file;

	public static synchronized DownLoadHelper getInstall() {
		if (instance == null) {
			instance = new DownLoadHelper();
		}
		return instance;
	}

	/** The file of the last finished download. */
	public File getFile() {
		return file;
	}

	/**
	 * Downloads url into dir/name of the app's folder, on the calling thread: DONE (0), RUNNING
	 * (1) while another download runs, FAILED (2).
	 */
	public int downLoadFile(final AppDialog dialog, String dir, String url, String name, int timeout) {
		synchronized (this) {
			if (running) {
				return RUNNING;
			}
			running = true;
		}
		try {
			File target = FileUtils.getInstance().creatNewFile(dir, fileName(name, url));
			fetch(url, target, timeout, new Progress() {
				@Override
				void update(long curt, long total) {
					if (dialog != null) {
						dialog.showDownProgress(curt, total);
					}
				}
			});
			file = target;
			return DONE;
		} catch (IOException | RuntimeException e) {
			Logger.e("DownLoadHelper", url + ": " + e);
			return FAILED;
		} finally {
			synchronized (this) {
				running = false;
			}
		}
	}

	abstract static class Progress {
		/** Told the full size (-1 when unknown) before the body is read; false skips the body. */
		boolean begin(long total) {
			return true;
		}

		abstract void update(long curt, long total);
	}

	/** Fetches url into target (through a ".part" file); false when begin declined. */
	static boolean fetch(String url, File target, int timeout, Progress progress) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(escape(url)).openConnection();
		c.setConnectTimeout(timeout);
		c.setReadTimeout(timeout);
		try {
			int code = c.getResponseCode();
			if (code / 100 != 2) {
				throw new IOException("HTTP " + code);
			}
			long total = c.getContentLength();
			if (!progress.begin(total)) {
				return false;
			}
			File part = new File(target.getPath() + ".part");
			try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(part)) {
				byte[] buf = new byte[8192];
				long curt = 0;
				progress.update(0, total);
				for (int n; (n = in.read(buf)) > 0; ) {
					out.write(buf, 0, n);
					curt += n;
					progress.update(curt, total);
				}
			}
			if ((target.exists() && !target.delete()) || !part.renameTo(target)) {
				throw new IOException("can't write " + target);
			}
			return true;
		} finally {
			c.disconnect();
		}
	}

	/** The URL as a phone's HTTP stack sends it: spaces and non-ASCII characters percent-escaped (UTF-8). */
	static String escape(String url) {
		StringBuilder b = new StringBuilder();
		for (byte c : url.getBytes(StandardCharsets.UTF_8)) {
			b.append(c > ' ' && c < 127 ? String.valueOf((char) c) : String.format("%%%02X", c & 0xff));
		}
		return b.toString();
	}

	/** The given name, else the URL's last segment; the URL's extension is added when it has none. */
	static String fileName(String name, String url) {
		String last = Uri.parse(url).getLastPathSegment();
		last = last == null || last.length() == 0 ? "download" : last;
		if (name == null || name.trim().length() == 0) {
			return last;
		}
		int dot = last.lastIndexOf('.');
		return name.indexOf('.') < 0 && dot > 0 ? name + last.substring(dot) : name;
	}
}

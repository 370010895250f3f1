/*
 * Stand-in for the author's allen.frame library (not served by any registry): background HTTP
 * downloads into the app's folder, reported to a DowloadListener.
 */
package allen.frame.tools;

import java.io.File;

public class DownLoadManager {
	private static DownLoadManager instance;

	public static synchronized DownLoadManager getInstance() {
		if (instance == null) {
			instance = new DownLoadManager();
		}
		return instance;
	}

	/** Downloads url into dir/name (name "" = the URL's file name) on a new thread. */
	public void download(final String dir, final String name, final String url, final DowloadListener listener) {
		new Thread("download") {
			@Override
			public void run() {
				final File target = FileUtils.getInstance().creatNewFile(dir, DownLoadHelper.fileName(name, url));
				final String path = target.getAbsolutePath();
				try {
					boolean fetched = DownLoadHelper.fetch(url, target, 30 * 1000, new DownLoadHelper.Progress() {
						private long percent = -1;

						@Override
						boolean begin(long total) {
							if (total > 0 && target.length() == total) {
								return false;
							}
							listener.start(path, 0, total);
							return true;
						}

						@Override
						void update(long curt, long total) {
							long p = total > 0 ? curt * 100 / total : -1;
							if (p != percent) {
								percent = p;
								listener.progress(path, curt, total, p < 0 ? "" : p + "%");
							}
						}
					});
					if (fetched) {
						listener.sucess(path, target.length(), "下载完成");
					} else {
						listener.historySucess(path, "文件已下载");
					}
				} catch (Exception e) {
					Logger.e("DownLoadManager", url + ": " + e);
					listener.fail("下载失败!");
				}
			}
		}.start();
	}
}

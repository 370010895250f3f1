/*
 * Stand-in for the author's allen.frame library (not served by any registry): what AppDialog
 * does with a file: openFile is called with a finished download's path and name.
 */
package allen.frame.tools;

import java.io.File;

public class UpdateInterface {
	public void openFile(String path, String name) {
		Logger.e("UpdateInterface", "downloaded " + path);
	}

	/** Downloads href into the "download" folder on the calling thread, then opens it. */
	public void downLoad(AppDialog dialog, String href, String name) {
		DownLoadHelper helper = DownLoadHelper.getInstall();
		if (helper.downLoadFile(dialog, "download", href, name, 30 * 1000) == DownLoadHelper.DONE) {
			File file = helper.getFile();
			openFile(file.getAbsolutePath(), file.getName());
		}
	}
}

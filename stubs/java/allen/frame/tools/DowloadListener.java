/*
 * Stand-in for the author's allen.frame library (not served by any registry): the callbacks of
 * DownLoadManager.download, called on its worker thread. The bodies are empty so that a
 * listener overrides only what it needs.
 */
package allen.frame.tools;

public class DowloadListener {
	public void start(String path, long curt, long total) {
	}

	public void progress(String path, long curt, long total, String msg) {
	}

	public void pause(String path, long curt, long total, String msg) {
	}

	public void sucess(String path, long total, String msg) {
	}

	public void fail(String msg) {
	}

	/** The file was already downloaded in full: it is not fetched again. */
	public void historySucess(String path, String msg) {
	}
}

/*
 * Stand-in for the author's allen.player library (not served by any registry): VideoInfo, the title
 * and address of what AllenNewPlayerActivity plays, passed as its "allen_media_video" extra.
 */
package allen.player.info;

import java.io.Serializable;

public class VideoInfo implements Serializable {
	private final String name;
	private final String url;

	public VideoInfo(String name, String url) {
		this.name = name;
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}

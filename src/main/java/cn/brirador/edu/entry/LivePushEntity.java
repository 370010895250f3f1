/*
 * A live push channel of the streaming server: its push address, id and share link.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

/**
 * Serializable; the booleans start false, the int starts at 0, and the Strings start null until
 * set.
 */
public class LivePushEntity implements Serializable {
	private String url;
	private String id;
	private String createAt;
	private String updateAt;
	private String name;
	/**
	 * An int, so an unset value reads as 0.
	 */
	private int recordReserve;
	/**
	 * The five boolean flags start false, so a flag that was never set reads the same as one set
	 * to false.
	 */
	private boolean shared;
	private boolean ws;
	private boolean wsAudio;
	private boolean authed;
	private boolean actived;
	private String beginAt;
	private String endAt;
	/**
	 * A String that stays null until setSign is called.
	 */
	private String sign;
	/**
	 * A String that stays null until set, so callers must allow for a channel with no share link.
	 */
	private String sharedLink;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}

	public void setUpdateAt(String updateAt) {
		this.updateAt = updateAt;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRecordReserve(int recordReserve) {
		this.recordReserve = recordReserve;
	}

	public void setShared(boolean shared) {
		this.shared = shared;
	}

	public void setWs(boolean ws) {
		this.ws = ws;
	}

	public void setWsAudio(boolean wsAudio) {
		this.wsAudio = wsAudio;
	}

	public void setAuthed(boolean authed) {
		this.authed = authed;
	}

	public void setActived(boolean actived) {
		this.actived = actived;
	}

	public void setBeginAt(String beginAt) {
		this.beginAt = beginAt;
	}

	public void setEndAt(String endAt) {
		this.endAt = endAt;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getSharedLink() {
		return sharedLink;
	}

	public void setSharedLink(String sharedLink) {
		this.sharedLink = sharedLink;
	}
}

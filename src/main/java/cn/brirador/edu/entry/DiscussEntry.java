/*
 * A discussion topic of an online course: title, text, author, date and reply count.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

/**
 * Every field is a String that stays null until set; nothing here parses or checks it.
 */
public class DiscussEntry implements Serializable {
	private String photo;
	private String title;
	private String uname;
	/**
	 * Kept as text; this class does no date parsing or formatting.
	 */
	private String date;
	/**
	 * A String, not a number, so any counting or sorting must parse it first.
	 */
	private String replayCount;
	private String content;
	private String uid;
	/**
	 * The lower-case id field has the getter getId and the setter setId.
	 */
	private String id;
	private String zxkcid;

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getReplayCount() {
		return replayCount;
	}

	public void setReplayCount(String replayCount) {
		this.replayCount = replayCount;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setZxkcid(String zxkcid) {
		this.zxkcid = zxkcid;
	}
}

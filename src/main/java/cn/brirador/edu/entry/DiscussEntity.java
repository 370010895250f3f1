/*
 * One message of a class discussion: author, time, text or image.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

/**
 * Serializable, so a message can be written out together with all its fields.
 */
public class DiscussEntity implements Serializable {
	/**
	 * Two separate time fields, addTime and addTimes; only addTimes can be read back through a
	 * getter.
	 */
	private String addTime;
	private String addTimes;
	private String caid;
	private String content;
	private String ID;
	private String uclass;
	private String uid;
	private String uname;
	/**
	 * An int, so a message whose type was never set reads as 0.
	 */
	private int dsType;
	/**
	 * A String that stays null until set, so callers must allow for a message with no image.
	 */
	private String imageUrl;

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getAddTimes() {
		return addTimes;
	}

	public void setAddTimes(String addTimes) {
		this.addTimes = addTimes;
	}

	public void setCaid(String caid) {
		this.caid = caid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public void setUclass(String uclass) {
		this.uclass = uclass;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public int getDsType() {
		return dsType;
	}

	public void setDsType(int dsType) {
		this.dsType = dsType;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}

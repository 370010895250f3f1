/*
 * Plain bean of eleven String fields with a getter and setter each and a toString that lists them
 * all. Nothing is parsed, so ids and AddDates stay as the text that was set, and unset fields read
 * as null.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

public class XzrwPlEntity implements Serializable {
	private String ID;
	private String Uname;
	private String UserHead;
	private String Ucode;
	private String UID;
	private String Context;
	/**
	 * CommentType is text, not a number, so checks against it have to be string comparisons.
	 */
	private String CommentType;
	private String ImageUrl;
	private String AddDates;
	private String GID;
	private String BUID;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getUname() {
		return Uname;
	}

	public void setUname(String uname) {
		Uname = uname;
	}

	public String getUserHead() {
		return UserHead;
	}

	public void setUserHead(String userHead) {
		UserHead = userHead;
	}

	public String getUcode() {
		return Ucode;
	}

	public void setUcode(String ucode) {
		Ucode = ucode;
	}

	public String getUID() {
		return UID;
	}

	public void setUID(String uID) {
		UID = uID;
	}

	public String getContext() {
		return Context;
	}

	public void setContext(String context) {
		Context = context;
	}

	public String getCommentType() {
		return CommentType;
	}

	public void setCommentType(String commentType) {
		CommentType = commentType;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	public String getAddDates() {
		return AddDates;
	}

	public void setAddDates(String addDates) {
		AddDates = addDates;
	}

	public String getGID() {
		return GID;
	}

	public void setGID(String gID) {
		GID = gID;
	}

	public String getBUID() {
		return BUID;
	}

	public void setBUID(String bUID) {
		BUID = bUID;
	}

	/**
	 * Concatenates the fields in declaration order. Null fields print as the word null rather than
	 * throwing.
	 */
	@Override
	public String toString() {
		return "XzrwPlEntity [ID=" + ID + ", Uname=" + Uname + ", UserHead=" + UserHead + ", Ucode=" + Ucode + ", UID="
				+ UID + ", Context=" + Context + ", CommentType=" + CommentType + ", ImageUrl=" + ImageUrl
				+ ", AddDates=" + AddDates + ", GID=" + GID + ", BUID=" + BUID + "]";
	}

}

/*
 * Describes one member within a group of a plan: the plan id, group id and group name, followed by
 * the member's user id, code, name and head image. XzfaInfoEntity collects these objects in its
 * xzcy list, and every string field stays null until it is set.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

public class XzcyInfoEntity implements Serializable {

	/***
	 * faID,fzID,fzName,UID,UCode,UName,UserHead
	 */
	private String faID;
	private String fzID;
	private String fzName;
	private String UID;
	private String UCode;
	private String UName;
	/**
	 * Has accessors like the other fields but is not included in toString.
	 */
	private String userHead;

	public String getUserHead() {
		return userHead;
	}

	public void setUserHead(String userHead) {
		this.userHead = userHead;
	}

	public String getFaID() {
		return faID;
	}

	public void setFaID(String faID) {
		this.faID = faID;
	}

	public String getFzID() {
		return fzID;
	}

	public void setFzID(String fzID) {
		this.fzID = fzID;
	}

	public String getFzName() {
		return fzName;
	}

	public void setFzName(String fzName) {
		this.fzName = fzName;
	}

	public String getUID() {
		return UID;
	}

	public void setUID(String uID) {
		UID = uID;
	}

	public String getUCode() {
		return UCode;
	}

	public void setUCode(String uCode) {
		UCode = uCode;
	}

	public String getUName() {
		return UName;
	}

	public void setUName(String uName) {
		UName = uName;
	}

	@Override
	public String toString() {
		// userHead is omitted.
		return "XzcyInfoEntity [faID=" + faID + ", fzID=" + fzID + ", fzName="
				+ fzName + ", UID=" + UID + ", UCode=" + UCode + ", UName="
				+ UName + "]";

	}

}

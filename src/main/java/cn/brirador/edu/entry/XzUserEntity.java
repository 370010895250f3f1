/*
 * Holds a user's code, id, name, head-image reference and a selection flag. No toString is
 * defined, so printing an instance gives Object's default class-and-hash text.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

public class XzUserEntity implements Serializable {
	private String UCode;
	private String UID;
	private String UName;
	private String UserHead;
	/**
	 * Defaults to false. The accessors are isChoose and setChoose, so a bean tool sees the
	 * property as choose.
	 */
	private boolean isChoose;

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

	public String getUserHead() {
		return UserHead;
	}

	public void setUserHead(String userHead) {
		UserHead = userHead;
	}

	/**
	 * @return the isChoose
	 */
	public boolean isChoose() {
		return isChoose;
	}

	/**
	 * @param isChoose
	 *            the isChoose to set
	 */
	public void setChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}

}

/*
 * A user of the school system. Signing in fills it with Gson from the server's user row, so its
 * field names are the row's keys; member lists fill it by hand.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

/**
 * Gson matches JSON keys to these field names as they are, including case, so renaming a field
 * silently leaves it unfilled.
 */
public class User implements Serializable {
	private String UID;
	private String UCode;
	private String UName;
	/**
	 * UserHeads and UserHead are two separate keys and two separate fields.
	 */
	private String UserHeads;
	private String UserHead;
	private String GXQM;
	private String Bmbj;
	/**
	 * Mmxg, UClass and state are ints, so a key missing from the row reads as 0 rather than null.
	 */
	private int Mmxg;
	private String RID;
	private int UClass;
	/**
	 * The remaining Strings stay null when their key is absent from the row.
	 */
	private String SchoolMenu;
	private String Jpushqz;
	private String QQKEY;
	private String WXKEY;
	private int state;
	private String addDates;

	/**
	 * Getters return the raw stored values with no defaults applied.
	 */
	public String getUID() {
		return UID;
	}

	public void setUID(String UID) {
		this.UID = UID;
	}

	public String getUCode() {
		return UCode;
	}

	public void setUCode(String UCode) {
		this.UCode = UCode;
	}

	public String getUName() {
		return UName;
	}

	public void setUName(String UName) {
		this.UName = UName;
	}

	public String getUserHeads() {
		return UserHeads;
	}

	public String getUserHead() {
		return UserHead;
	}

	public void setUserHead(String UserHead) {
		this.UserHead = UserHead;
	}

	public String getGXQM() {
		return GXQM;
	}

	public void setGXQM(String GXQM) {
		this.GXQM = GXQM;
	}

	public String getBmbj() {
		return Bmbj;
	}

	public void setBmbj(String Bmbj) {
		this.Bmbj = Bmbj;
	}

	public int getMmxg() {
		return Mmxg;
	}

	public String getRID() {
		return RID;
	}

	public int getUClass() {
		return UClass;
	}

	public String getSchoolMenu() {
		return SchoolMenu;
	}

	public String getJpushqz() {
		return Jpushqz;
	}

	public String getQQKEY() {
		return QQKEY;
	}

	public String getWXKEY() {
		return WXKEY;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setAddDates(String addDates) {
		this.addDates = addDates;
	}
}

/*
 * One student's sign-in record of a sign-in round: who, which class, when and the state.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

/**
 * Serializable; all fields except checked are Strings that stay null until set.
 */
public class SignInTypeEntity implements Serializable {
	private String uName;
	private String cName;
	private String headicon;
	private String uCode;
	/**
	 * The state is a String, so it must be compared with equals, not ==.
	 */
	private String type;
	private String hid;
	private String cid;
	private String ctime;
	private String id;
	private String uid;
	/**
	 * A plain flag that starts false.
	 */
	private boolean checked;

	/**
	 * Accessor names keep the field's lower-case first letter: uName gives getuName and setuName,
	 * cName gives getcName, and uCode gives getuCode.
	 */
	public String getuName() {
		return uName;
	}

	public void setuName(String uName) {
		this.uName = uName;
	}

	public String getcName() {
		return cName;
	}

	public void setcName(String cName) {
		this.cName = cName;
	}

	public String getHeadicon() {
		return headicon;
	}

	public void setHeadicon(String headicon) {
		this.headicon = headicon;
	}

	public String getuCode() {
		return uCode;
	}

	public void setuCode(String uCode) {
		this.uCode = uCode;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setHid(String hid) {
		this.hid = hid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}

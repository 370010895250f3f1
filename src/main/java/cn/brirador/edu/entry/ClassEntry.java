/*
 * A class (course group) in the app's class lists: ids, names, teacher, course, join code, state and
 * member count, as the server's class rows give them.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

/**
 * Serializable with no serialVersionUID, so the JVM derives one from the class shape; adding,
 * removing or retyping a field makes old serialized copies unreadable.
 */
public class ClassEntry implements Serializable {
	/**
	 * Every String field stays null until its setter is called; nothing here turns a missing value
	 * into "".
	 */
	private String cid;
	private String cname;
	private String tname;
	private String tCode;
	private String tid;
	private String kcName;
	private String kcID;
	private String culr;
	private String culrid;
	/**
	 * Upper-case field with the matching getter and setter getCUID and setCUID.
	 */
	private String CUID;
	/**
	 * A plain flag that starts false.
	 */
	private boolean checked;
	/**
	 * An int, so an unset count reads as 0 rather than null.
	 */
	private int pepno;
	private String icon;
	/**
	 * An int, so an unset state reads as 0; callers cannot tell "not given" from 0.
	 */
	private int state;
	private String grade;
	private String cno;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getTname() {
		return tname;
	}

	public void setTname(String tname) {
		this.tname = tname;
	}

	/**
	 * Accessor names follow the field letter for letter, giving gettCode and settCode for tCode.
	 */
	public String gettCode() {
		return tCode;
	}

	public void settCode(String tCode) {
		this.tCode = tCode;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getKcName() {
		return kcName;
	}

	public void setKcName(String kcName) {
		this.kcName = kcName;
	}

	public String getKcID() {
		return kcID;
	}

	public void setKcID(String kcID) {
		this.kcID = kcID;
	}

	public String getCulr() {
		return culr;
	}

	public void setCulr(String culr) {
		this.culr = culr;
	}

	public void setCulrid(String culrid) {
		this.culrid = culrid;
	}

	public String getCUID() {
		return CUID;
	}

	public void setCUID(String CUID) {
		this.CUID = CUID;
	}

	public boolean isChecked() {
		return checked;
	}

	public int getPepno() {
		return pepno;
	}

	public void setPepno(int pepno) {
		this.pepno = pepno;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getCno() {
		return cno;
	}

	public void setCno(String cno) {
		this.cno = cno;
	}
}

/*
 * A study circle: id, join code, name, creator, creation date and member count.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

/**
 * Serializable; its String fields stay null until set.
 */
public class Friend implements Serializable {
	private String name;
	private String id;
	/**
	 * A String, so a code with leading zeros keeps them.
	 */
	private String code;
	private String uname;
	private String date;
	/**
	 * An int, so a member count that was never set reads as 0.
	 */
	private int number;
	private String uid;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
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

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}

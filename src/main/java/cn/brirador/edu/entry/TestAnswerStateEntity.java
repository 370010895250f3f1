/*
 * Whether a student has answered a class test: student, code, time taken and submission.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

/**
 * Every field, including minut and number, is a String that stays null until set, so any
 * arithmetic on them needs parsing first.
 */
public class TestAnswerStateEntity implements Serializable {
	private String code;
	private String id;
	private String minut;
	private String name;
	private String number;
	private String tij;
	private String uid;

	public void setCode(String code) {
		this.code = code;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMinut(String minut) {
		this.minut = minut;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setTij(String tij) {
		this.tij = tij;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
	/**
	 * The getters return the raw stored Strings with no defaults applied.
	 */
	public String getCode() {
		return code;
	}
	public String getName() {
		return name;
	}
	public String getNumber() {
		return number;
	}
	public String getMinut() {
		return minut;
	}
	public String getTij() {
		return tij;
	}
	public String getUid() {
		return uid;
	}
}

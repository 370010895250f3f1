/*
 * A course of lesson preparation: its name, the class it belongs to, and whether it is ticked.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

/**
 * Serializable; its String fields stay null until set.
 */
public class KCEntity implements Serializable {
	private String lname;
	/**
	 * The only field meant to change after filling, through setChecked; it starts false. Any views
	 * holding the same instance see the same value.
	 */
	private boolean checked;
	private String cname;
	private String bid;
	private String id;
	private String cid;

	public String getLname() {
		return lname;
	}

	public void setLname(String lname) {
		this.lname = lname;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}
}

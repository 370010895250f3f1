/*
 * A plain id/name/state item of a server picker list.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

/**
 * All three fields are Strings that stay null until set, including state, so state is compared as
 * text, not as a number.
 */
public class CommonEntity implements Serializable {
	private String ID;
	private String name;
	private String state;

	public String getID() {
		return ID;
	}

	public String getName() {
		return name;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setState(String state) {
		this.state = state;
	}
}

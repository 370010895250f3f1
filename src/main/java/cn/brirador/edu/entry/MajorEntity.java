/*
 * A class of a major: its id and name.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

public class MajorEntity implements Serializable {
	private String name;
	private String ID;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getID() {
		return ID;
	}
}

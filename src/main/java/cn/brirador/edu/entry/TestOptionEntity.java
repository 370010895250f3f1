/*
 * An option of a test question: its letter, text, question and group ids, and whether it is chosen.
 * Options sort by their letter (cqoption).
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

public class TestOptionEntity implements Serializable, Comparable<TestOptionEntity> {
	private String bid;
	private String did;
	private boolean choose;
	private String cqoption;
	private String cqdetails;

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
	}

	public String getCqoption() {
		return cqoption;
	}

	public void setCqoption(String cqoption) {
		this.cqoption = cqoption;
	}

	public String getCqdetails() {
		return cqdetails;
	}

	public void setCqdetails(String cqdetails) {
		this.cqdetails = cqdetails;
	}

	@Override
	public int compareTo(TestOptionEntity entity) {
		return cqoption.compareTo(entity.getCqoption());
	}
}

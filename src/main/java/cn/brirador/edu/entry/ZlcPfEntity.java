/*
 * Plain bean of nine String fields with paired accessors and a toString over all of them. Values
 * are stored and returned unchanged.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

public class ZlcPfEntity implements Serializable {
	private String ID;
	private String PjUID;
	private String BPjUID;
	/**
	 * Sum is held as a String, so adding or comparing scores needs a parse first. For example, "9"
	 * is below "10" as a number but sorts above it as text, because '9' comes after '1'.
	 */
	private String Sum;
	private String AddTimes;
	private String state;
	private String CID;
	private String BID;
	private String beiz;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getPjUID() {
		return PjUID;
	}

	public void setPjUID(String pjUID) {
		PjUID = pjUID;
	}

	public String getBPjUID() {
		return BPjUID;
	}

	public void setBPjUID(String bPjUID) {
		BPjUID = bPjUID;
	}

	public String getSum() {
		return Sum;
	}

	public void setSum(String sum) {
		Sum = sum;
	}

	public String getAddTimes() {
		return AddTimes;
	}

	public void setAddTimes(String addTimes) {
		AddTimes = addTimes;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCID() {
		return CID;
	}

	public void setCID(String cID) {
		CID = cID;
	}

	public String getBID() {
		return BID;
	}

	public void setBID(String bID) {
		BID = bID;
	}

	public String getBeiz() {
		return beiz;
	}

	public void setBeiz(String beiz) {
		this.beiz = beiz;
	}

	/**
	 * Output follows declaration order, and null fields appear as null.
	 */
	@Override
	public String toString() {
		return "ZlcPfEntity [ID=" + ID + ", PjUID=" + PjUID + ", BPjUID=" + BPjUID + ", Sum=" + Sum + ", AddTimes="
				+ AddTimes + ", state=" + state + ", CID=" + CID + ", BID=" + BID + ", beiz=" + beiz + "]";
	}

}

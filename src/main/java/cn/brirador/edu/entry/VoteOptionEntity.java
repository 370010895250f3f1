/*
 * Holds one voting option as a serializable value object: its vote count, two boolean flags, the
 * group and course ids, and the option text and details. Because compareTo orders by option text,
 * a list of options can be sorted with Collections.sort.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

public class VoteOptionEntity implements Serializable, Comparable<VoteOptionEntity>{
	private String ID;//投票项目ID
	/**
	 * A primitive int, so the count reads 0 until setCt is called and can never be null.
	 */
	private int ct;//票数
	/**
	 * setYes writes this field even though its parameter is named isDefault. Like isChoose, it
	 * defaults to false.
	 */
	private boolean isYes;
	private String bid;//所属投票组编号
	private String cid;
	private String cqoption;//每个投票选项
	private String cqdetails;//投票选项详情
	private boolean isChoose;
	

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public int getCt() {
		return ct;
	}

	public void setCt(int ct) {
		this.ct = ct;
	}

	

	/**
	 * @return the isYes
	 */
	public boolean isYes() {
		return isYes;
	}

	/**
	 * @param isDefault the isYes to set
	 */
	public void setYes(boolean isDefault) {
		this.isYes = isDefault;
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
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

	

	/**
	 * @return the isChoose
	 */
	public boolean isChoose() {
		return isChoose;
	}

	/**
	 * @param isChoose the isChoose to set
	 */
	public void setChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}

	@Override
	public String toString() {
		return "VoteOptionEntity [cqoption=" + cqoption + ", cqdetails="
				+ cqdetails + ", cid=" + cid + ", bid=" + bid + ", ID=" + ID
				+ ", ct=" + ct + ", isYes=" +  isYes + ", isChoose=" +  isChoose
				+ "]";
	}

	@Override
	public int compareTo(VoteOptionEntity entity) {
		// Uses String.compareTo on cqoption, so the order is by character code. For example, "A"
		// sorts before "B", and "10" sorts before "9". If either option's text is null, this
		// throws NullPointerException.
		return this.getCqoption().compareTo(entity.getCqoption());
	}
	

}

/*
 * Carries four string fields for one plan record (faId, CID, faName, addTimes) with plain
 * accessors and a toString. No values are checked or converted.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

public class XiaoZuFangAnEntity implements Serializable {
	/***
	 * FaId,CID,FaName,AddTimes
	 */
	private String faId;// 方案ID
	private String CID;// 课程ID
	private String faName;// 方案名称
	private String addTimes;// 添加时间

	public String getFaId() {
		return faId;
	}

	public void setFaId(String faId) {
		this.faId = faId;
	}

	public String getCID() {
		return CID;
	}

	public void setCID(String cID) {
		CID = cID;
	}

	public String getFaName() {
		return faName;
	}

	public void setFaName(String faName) {
		this.faName = faName;
	}

	public String getAddTimes() {
		return addTimes;
	}

	public void setAddTimes(String addTimes) {
		this.addTimes = addTimes;
	}

	@Override
	public String toString() {
		// Prints all four fields, in declaration order.
		return "XiaoZuFangAnEntity [faId=" + faId + ", CID=" + CID
				+ ", faName=" + faName + ", addTimes=" + addTimes + "]";
	}

}

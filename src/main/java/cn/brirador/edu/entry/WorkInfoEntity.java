/*
 * Holds one student's completion record for one assignment as a serializable value object. All
 * identifiers, score, grade, times and attachment are strings. Only state is a primitive int, and
 * it follows the codes listed on its field.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

public class WorkInfoEntity implements Serializable {
	/***
	 ID,UID,CID,ZID,Fen,Ping,AddTime,state,fj
	 */
	private String ID;//作业完成信息ID
	private String UID;//学生ID
	private String CID;//课程ID
	private String ZID;//作业ID
	private String fen;//学生完成某次老师作业的分数
	private String ping;//老师批阅等级
	private String addTime;//添加该记录的时间
	/**
	 * A new instance reads 0 before setState is called, which is one of the listed codes. To
	 * represent -1, callers must set it explicitly.
	 */
	private int state;//该学生当前作业如何完成 -1 未完成  0变更过作业 1已完成
	private String fj;//老师添加批阅时上传附件地址
	/**
	 * Kept as a String here, unlike the int testcount in WorkEntity. Compare it as text or parse
	 * it first.
	 */
	private String testCount;//测试数量
	private String uCode;
	private String uName;
	/**
	 * uCode, uName and UpDatetime have lower-case-led accessors such as getuCode and
	 * setUpDatetime. All stay null until set.
	 */
	private String UpDatetime;
	
	
	
	public String getUpDatetime() {
		return UpDatetime;
	}
	public void setUpDatetime(String upDatetime) {
		UpDatetime = upDatetime;
	}
	
	public String getuCode() {
		return uCode;
	}
	public void setuCode(String uCode) {
		this.uCode = uCode;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getUID() {
		return UID;
	}
	public void setUID(String uID) {
		UID = uID;
	}
	public String getCID() {
		return CID;
	}
	public void setCID(String cID) {
		CID = cID;
	}
	public String getZID() {
		return ZID;
	}
	public void setZID(String zID) {
		ZID = zID;
	}
	public String getFen() {
		return fen;
	}
	public void setFen(String fen) {
		this.fen = fen;
	}
	public String getPing() {
		return ping;
	}
	public void setPing(String ping) {
		this.ping = ping;
	}
	public String getAddTime() {
		return addTime;
	}
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	
	public String getFj() {
		return fj;
	}
	public void setFj(String fj) {
		this.fj = fj;
	}
	
	public String getuName() {
		return uName;
	}
	public void setuName(String uName) {
		this.uName = uName;
	}
	public String getTestCount() {
		return testCount;
	}
	public void setTestCount(String testCount) {
		this.testCount = testCount;
	}
	@Override
	public String toString() {
		// Leaves out uCode and UpDatetime, so those two values do not appear when an instance is
		// logged.
		return "WorkInfoEntity [ID=" + ID + ", UID=" + UID + ", CID=" + CID
				+ ", ZID=" + ZID + ", fen=" + fen + ", ping=" + ping
				+ ", addTime=" + addTime + ", state=" + state + ", fj=" + fj
				+ ", uName=" + uName + ", testCount=" + testCount + "]";
	}
	
	

}

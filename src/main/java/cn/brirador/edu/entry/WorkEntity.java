/*
 * Holds one assignment record as a serializable value object. Ids, text, attachment references,
 * state and deadline are kept as strings, and the counts are primitive ints. The counts therefore
 * read 0 until they are set, while every string field stays null. Nothing is parsed or checked
 * here: whatever the setters receive is stored and returned as it is.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

public class WorkEntity implements Serializable {
	/***
	 //ID,UID,CID,Title,Bz,AddTime,Fj,Xsfj,state,offno,testcount,dacount,fjCount,xsFjCount
	 */
	private String id;
	private String uid;
	private String cid;
	private String title;// 作业标题
	private String bz;// 作业备注
	private String addTime;// 添加作业时间
	private String fj;// 作业附件
	private String xsfj;// 作业指定附件
	private String state;// 作业当前状态
	/**
	 * A plain String. This class does no date parsing or comparison, so any deadline check has to
	 * work on the raw text.
	 */
	private String offno;//截止日期
	/**
	 * testcount, dacount, fjCount and xsFjCount are ints, so a count that was never set cannot be
	 * told apart from a real zero.
	 */
	private int testcount;// 测试数量
	private int dacount;//答案数量
	/**
	 * The capitalised fields Fen and StuLookFen are reached through getFen/setFen and
	 * getStuLookFen/setStuLookFen. Both stay null until set.
	 */
	private String Fen;//得分
	private String StuLookFen;
	private int fjCount;//附件数量
	private int xsFjCount;//学生提交附件数量
	
	

	public int getFjCount() {
		return fjCount;
	}

	public void setFjCount(int fjCount) {
		this.fjCount = fjCount;
	}
	
	public int getXsFjCount() {
		return xsFjCount;
	}

	public void setXsFjCount(int xsFjCount) {
		this.xsFjCount = xsFjCount;
	}

	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getBz() {
		return bz;
	}
	public void setBz(String bz) {
		this.bz = bz;
	}
	public String getAddTime() {
		return addTime;
	}
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	public String getFj() {
		return fj;
	}
	public void setFj(String fj) {
		this.fj = fj;
	}
	public String getXsfj() {
		return xsfj;
	}
	public void setXsfj(String xsfj) {
		this.xsfj = xsfj;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	
	public String getOffno() {
		return offno;
	}
	public void setOffno(String offno) {
		this.offno = offno;
	}
	
	public int getTestcount() {
		return testcount;
	}
	public void setTestcount(int testcount) {
		this.testcount = testcount;
	}
	
	public int getDacount() {
		return dacount;
	}
	
	public void setDacount(int dacount) {
		this.dacount = dacount;
	}
	
	

	@Override
	public String toString() {
		// Prints every field except Fen and StuLookFen, so logged instances never show score
		// values.
		return "WorkEntity [id=" + id + ", uid=" + uid + ", cid=" + cid + ", title=" + title + ", bz=" + bz
				+ ", addTime=" + addTime + ", fj=" + fj + ", xsfj=" + xsfj + ", state=" + state + ", offno=" + offno
				+ ", testcount=" + testcount + ", dacount=" + dacount + ", fjCount=" + fjCount + ", xsFjCount="
				+ xsFjCount + "]";
	}
	/**
	 * @return the fen
	 */
	public String getFen() {
		return Fen;
	}
	/**
	 * @param fen the fen to set
	 */
	public void setFen(String fen) {
		// Writes the capitalised field Fen. The parameter name differs only in case.
		this.Fen = fen;
	}
	/**
	 * @return the stuLookFen
	 */
	public String getStuLookFen() {
		return StuLookFen;
	}
	/**
	 * @param stuLookFen the stuLookFen to set
	 */
	public void setStuLookFen(String stuLookFen) {
		StuLookFen = stuLookFen;
	}
	
	

}

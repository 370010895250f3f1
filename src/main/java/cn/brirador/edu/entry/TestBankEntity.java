/*
 * Holds one question-bank entry as string properties plus a boolean selection flag, each with a
 * plain getter and setter. No value is parsed or validated, so Fraction, CTHard and sort stay text
 * exactly as set.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

/**
 * 题库实体类
 * 
 */
public class TestBankEntity implements Serializable {
	private String ID;
	private String clsName;// 课程名称
	private String groupName;//知识点名称
	private String CID; // 课程表id
	private String CQID; // 考题表id
	private String CTDetails;// 内容
	private String Fraction; // 分数
	private String CTHard; // 难易程度
	private String CTKowe; // 考查内容(知识点)
	private String Multis; // 是否多选题
	private String Analysis; // 解析
	private String AddUser; // 用户ID
	private String AddTime; // 时间
	/**
	 * A primitive flag, so it reads false until setChecked(true) is called; its accessors
	 * isChecked and setChecked give a bean property named checked rather than isChecked.
	 */
	private boolean isChecked;//是否被选中;
	private String sort;
	
	public String getSort() {
		return sort;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	public String getClsName() {
		return clsName;
	}
	public void setClsName(String clsName) {
		this.clsName = clsName;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public String getID() {
		return ID;
	}
	/**
	 * The parameter iD differs from the field ID only in case, so the bare assignment writes the
	 * field; the other capitalised setters rely on the same difference, and a parameter named
	 * exactly like its field would assign to itself.
	 */
	public void setID(String iD) {
		ID = iD;
	}
	public String getCID() {
		return CID;
	}
	public void setCID(String cID) {
		CID = cID;
	}
	public String getCQID() {
		return CQID;
	}
	public void setCQID(String cQID) {
		CQID = cQID;
	}
	public String getCTDetails() {
		return CTDetails;
	}
	public void setCTDetails(String cTDetails) {
		CTDetails = cTDetails;
	}
	public String getFraction() {
		return Fraction;
	}
	public void setFraction(String fraction) {
		Fraction = fraction;
	}
	public String getCTHard() {
		return CTHard;
	}
	public void setCTHard(String cTHard) {
		CTHard = cTHard;
	}
	public String getCTKowe() {
		return CTKowe;
	}
	public void setCTKowe(String cTKowe) {
		CTKowe = cTKowe;
	}
	public String getMultis() {
		return Multis;
	}
	public void setMultis(String multis) {
		Multis = multis;
	}
	public String getAnalysis() {
		return Analysis;
	}
	public void setAnalysis(String analysis) {
		Analysis = analysis;
	}
	public String getAddUser() {
		return AddUser;
	}
	public void setAddUser(String addUser) {
		AddUser = addUser;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	@Override
	public String toString() {
		// Unlike the other entities, the text includes every field, in declaration order, ending
		// with isChecked and sort.
		return "TestBankEntity [ID=" + ID + ", clsName=" + clsName
				+ ", groupName=" + groupName + ", CID=" + CID + ", CQID="
				+ CQID + ", CTDetails=" + CTDetails + ", Fraction=" + Fraction
				+ ", CTHard=" + CTHard + ", CTKowe=" + CTKowe + ", Multis="
				+ Multis + ", Analysis=" + Analysis + ", AddUser=" + AddUser
				+ ", AddTime=" + AddTime + ", isChecked=" + isChecked
				+ ", sort=" + sort + "]";
	}
	

}

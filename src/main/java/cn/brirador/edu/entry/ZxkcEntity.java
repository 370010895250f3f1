/*
 * Mutable bean of String ids and text, a double JD, a boolean ThisUserIsdy and an int State. It
 * has accessors only, with no toString, equality or checks, so every value is kept exactly as it
 * was set.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

public class ZxkcEntity implements Serializable {
	// 在线课程id
	private String ID;
	// 课堂id
	private String KCID;
	// 班级id
	private String CID;
	// 添加者id
	private String AddUser;
	// 备注信息
	private String memo;
	// 添加时间
	private String AddDate;
	// 课堂名称
	private String KCName;
	// 教师姓名
	private String teaName;
	// 认证身份
	private String Whtea;
	// 进度
	private double JD;
	// 是否订阅课程
	private boolean ThisUserIsdy;
	// 在线课程表课程id
	private String OnlineKCID;
	// 简介
	private String Synopsis;
	// 封面图片
	private String BcImgUrl;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getKCID() {
		return KCID;
	}

	public void setKCID(String kCID) {
		KCID = kCID;
	}

	public String getAddUser() {
		return AddUser;
	}

	public void setAddUser(String addUser) {
		AddUser = addUser;
	}

	public String getBcImgUrl() {
		return BcImgUrl;
	}

	public void setBcImgUrl(String bcImgUrl) {
		BcImgUrl = bcImgUrl;
	}

	public String getSynopsis() {
		return Synopsis;
	}

	public void setSynopsis(String synopsis) {
		Synopsis = synopsis;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public int getState() {
		return State;
	}

	public void setState(int state) {
		State = state;
	}

	/**
	 * Declared after its accessors, which Java allows anywhere in the class body, so moving it
	 * changes nothing. It defaults to 0 until set.
	 */
	private int State;

	public String getAddDate() {
		return AddDate;
	}

	public void setAddDate(String addDate) {
		AddDate = addDate;
	}

	public String getKCName() {
		return KCName;
	}

	public void setKCName(String kCName) {
		KCName = kCName;
	}

	public String getTeaName() {
		return teaName;
	}

	public void setTeaName(String teaName) {
		this.teaName = teaName;
	}

	public String getWhtea() {
		return Whtea;
	}

	public void setWhtea(String whtea) {
		Whtea = whtea;
	}

	/**
	 * JD is a double with no clamping, so any value, including a negative one, is stored as given.
	 * It defaults to 0.0.
	 */
	public double getJD() {
		return JD;
	}

	public void setJD(double jD) {
		JD = jD;
	}

	public String getStudyFun() {
		return StudyFun;
	}

	public void setStudyFun(String studyFun) {
		StudyFun = studyFun;
	}

	/**
	 * The getter uses the is prefix for the boolean, so the bean property name is thisUserIsdy.
	 */
	public boolean isThisUserIsdy() {
		return ThisUserIsdy;
	}

	public void setThisUserIsdy(boolean thisUserIsdy) {
		ThisUserIsdy = thisUserIsdy;
	}

	/**
	 * Like State, this is declared late in the class. It is a plain String that starts null.
	 */
	private String StudyFun;

	public String getCID() {
		return CID;
	}

	public void setCID(String cID) {
		CID = cID;
	}

	public String getOnlineKCID() {
		return OnlineKCID;
	}

	public void setOnlineKCID(String onlineKCID) {
		OnlineKCID = onlineKCID;
	}

}

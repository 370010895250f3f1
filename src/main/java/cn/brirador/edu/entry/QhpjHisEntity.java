/*
 * Serializable bean of seven String and two int fields, read and written only through plain
 * getters and setters.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

/**
 * 教师期末评价历史记录实体
 */
public class QhpjHisEntity implements Serializable{
	private String   CourseName; 	//课程名
	private String UName; 			//任课教师
	private String AddTimes;		//添加时间
	private String FContent; 		//评价等级
	private String KhCName; 		//考核二级指标
	/**
	 * PjFen and zl hold scores as strings, so callers must parse them before doing arithmetic, and
	 * a non-numeric value fails only at that point.
	 */
	private String PjFen; 			//评价得分
	/**
	 * kc and ls are primitive ints and read 0 when never set, unlike the String fields, which stay
	 * null.
	 */
	private int kc;					//课程数量
	private int ls;					//老师数量
	private String zl;				//总评分
	
	
	public String getCourseName() {
		return CourseName;
	}
	public void setCourseName(String courseName) {
		CourseName = courseName;
	}
	public String getUName() {
		return UName;
	}
	public void setUName(String uName) {
		UName = uName;
	}
	public String getAddTimes() {
		return AddTimes;
	}
	public void setAddTimes(String addTimes) {
		AddTimes = addTimes;
	}
	public String getFContent() {
		return FContent;
	}
	public void setFContent(String fContent) {
		FContent = fContent;
	}
	public String getKhCName() {
		return KhCName;
	}
	public void setKhCName(String khCName) {
		KhCName = khCName;
	}
	public String getPjFen() {
		return PjFen;
	}
	public void setPjFen(String pjFen) {
		PjFen = pjFen;
	}
	public int getKc() {
		return kc;
	}
	public void setKc(int kc) {
		this.kc = kc;
	}
	public int getLs() {
		return ls;
	}
	public void setLs(int ls) {
		this.ls = ls;
	}
	public String getZl() {
		return zl;
	}
	public void setZl(String zl) {
		this.zl = zl;
	}

}

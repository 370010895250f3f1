/*
 * Serializable bean of six String fields and two int counters, sjqd and yqd, each with a plain
 * getter and setter.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

public class SignInRecordEneity implements Serializable{
	private String HID;
	private String FTime;
	private String CID;
	/**
	 * Attendance and state are free strings, and no allowed values are checked in this class.
	 */
	private String Attendance;
	private String state;
	private String Qdpwd;
	/**
	 * sjqd and yqd are primitive ints that read 0 until set; nothing here keeps them consistent
	 * with each other.
	 */
	private int sjqd;
	private int yqd;
	
	public int getSjqd() {
		return sjqd;
	}
	public void setSjqd(int sjqd) {
		this.sjqd = sjqd;
	}
	public int getYqd() {
		return yqd;
	}
	public void setYqd(int yqd) {
		this.yqd = yqd;
	}
	public String getHID() {
		return HID;
	}
	public void setHID(String hID) {
		HID = hID;
	}
	public String getFTime() {
		return FTime;
	}
	public void setFTime(String fTime) {
		FTime = fTime;
	}
	public String getCID() {
		return CID;
	}
	public void setCID(String cID) {
		CID = cID;
	}
	public String getAttendance() {
		return Attendance;
	}
	public void setAttendance(String attendance) {
		Attendance = attendance;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getQdpwd() {
		return Qdpwd;
	}
	public void setQdpwd(String qdpwd) {
		Qdpwd = qdpwd;
	}

}

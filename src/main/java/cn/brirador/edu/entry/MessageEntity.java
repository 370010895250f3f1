/*
 * Serializable bean of six String fields and one int field, each with a plain getter and setter,
 * plus a toString that lists all seven.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

public class MessageEntity implements Serializable{
	
	
	private String id;
	private String lyUid;
	private String jsUid;
	private String mDate;
	private String mText;
	/**
	 * look is a primitive int, so it reads 0 until set, while the String fields stay null.
	 */
	private int look;
	private String lyname;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getLyUid() {
		return lyUid;
	}
	public void setLyUid(String lyUid) {
		this.lyUid = lyUid;
	}
	public String getJsUid() {
		return jsUid;
	}
	public void setJsUid(String jsUid) {
		this.jsUid = jsUid;
	}
	/**
	 * Accessor names keep the lowercase m (getmDate, setmText), which callers and any
	 * reflection-based mapping must match exactly.
	 */
	public String getmDate() {
		return mDate;
	}
	public void setmDate(String mDate) {
		this.mDate = mDate;
	}
	public String getmText() {
		return mText;
	}
	public void setmText(String mText) {
		this.mText = mText;
	}
	public int getLook() {
		return look;
	}
	public void setLook(int look) {
		this.look = look;
	}
	public String getLyname() {
		return lyname;
	}
	public void setLyname(String lyname) {
		this.lyname = lyname;
	}
	@Override
	public String toString() {
		return "MessageEntity [id=" + id + ", lyUid=" + lyUid + ", jsUid="
				+ jsUid + ", mDate=" + mDate + ", mText=" + mText + ", look="
				+ look + ", lyname=" + lyname + "]";
	}

}

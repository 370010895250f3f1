/*
 * Plain mutable bean of String fields plus one boolean isChecked flag, with a getter and setter
 * each and no other logic. Unset Strings read as null and isChecked starts false.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

public class ZxkcZjxqEntity implements Serializable {

	// 章节信息id
	private String ID;
	// 在线课程id
	private String KCID;
	// 章节id
	private String ZJID;
	// 添加时间
	private String DBTime;
	// 图片url
	private String HFimg;
	// 视频url
	private String HFsp;
	/**
	 * Not derived from any other field, and only setChecked changes it. The accessors isChecked
	 * and setChecked expose it as the bean property checked.
	 */
	private boolean isChecked;
	// 内容
	private String FjContent;
	/**
	 * FUrl, OfficeUrl, FName and FClass are separate Strings, and setting one never fills another.
	 */
	private String FUrl;
	private String OfficeUrl;
	private String FName;
	private String FClass;
	private String NID;
	/**
	 * HFimgName and HFspName sit beside HFimg and HFsp with no link, so updating a url leaves its
	 * name field as it was.
	 */
	private String HFimgName;
	private String HFspName;

	public String getOfficeUrl() {
		return OfficeUrl;
	}

	public void setOfficeUrl(String officeUrl) {
		OfficeUrl = officeUrl;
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

	public void setID(String iD) {
		ID = iD;
	}

	public String getKCID() {
		return KCID;
	}

	public void setKCID(String kCID) {
		KCID = kCID;
	}

	public String getZJID() {
		return ZJID;
	}

	public void setZJID(String zJID) {
		ZJID = zJID;
	}

	public String getDBTime() {
		return DBTime;
	}

	public void setDBTime(String dBTime) {
		DBTime = dBTime;
	}

	public String getHFimg() {
		return HFimg;
	}

	public void setHFimg(String hFimg) {
		HFimg = hFimg;
	}

	public String getHFsp() {
		return HFsp;
	}

	public void setHFsp(String hFsp) {
		HFsp = hFsp;
	}

	public String getFjContent() {
		return FjContent;
	}

	public void setFjContent(String fjContent) {
		FjContent = fjContent;
	}

	public String getFUrl() {
		return FUrl;
	}

	public void setFUrl(String fUrl) {
		FUrl = fUrl;
	}

	public String getFName() {
		return FName;
	}

	public void setFName(String fName) {
		FName = fName;
	}

	public String getFClass() {
		return FClass;
	}

	public void setFClass(String fClass) {
		FClass = fClass;
	}

	public String getNID() {
		return NID;
	}

	public void setNID(String nID) {
		NID = nID;
	}

	public String getHFimgName() {
		return HFimgName;
	}

	public void setHFimgName(String hFimgName) {
		HFimgName = hFimgName;
	}

	public String getHFspName() {
		return HFspName;
	}

	public void setHFspName(String hFspName) {
		HFspName = hFspName;
	}

}

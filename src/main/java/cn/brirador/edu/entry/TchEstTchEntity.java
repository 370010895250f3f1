/*
 * Serializable bean of fifteen String fields with plain getters and setters and a toString listing
 * all fifteen.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

/**
 * 教师评教老师实体
 */
public class TchEstTchEntity implements Serializable{
private String UID;
private String UCode;
private String UName;
private String EOID;
/**
 * SumScore is a String, so arithmetic or ordering on it needs parsing first; for example "100"
 * sorts before "95" as text.
 */
private String SumScore;
private String AddTime;
private String CID;

private String GrName;
private String pjzb;//评价指标


/**
 * The accessors for BjName, beiz, KeNum, KeCont, KeTime and FjUrl come before those fields, which
 * are declared at the end of the class; Java allows this.
 */
public String getBjName() {
	return BjName;
}
public void setBjName(String bjName) {
	BjName = bjName;
}
public String getBeiz() {
	return beiz;
}
public void setBeiz(String beiz) {
	this.beiz = beiz;
}
public String getKeNum() {
	return KeNum;
}
public void setKeNum(String keNum) {
	KeNum = keNum;
}
public String getKeCont() {
	return KeCont;
}
public void setKeCont(String keCont) {
	KeCont = keCont;
}
public String getKeTime() {
	return KeTime;
}
public void setKeTime(String keTime) {
	KeTime = keTime;
}

public String getUID() {
	return UID;
}
public void setUID(String uID) {
	UID = uID;
}
public String getUCode() {
	return UCode;
}
public void setUCode(String uCode) {
	UCode = uCode;
}
public String getUName() {
	return UName;
}
public void setUName(String uName) {
	UName = uName;
}
public String getEOID() {
	return EOID;
}
public void setEOID(String eOID) {
	EOID = eOID;
}
public String getSumScore() {
	return SumScore;
}
public void setSumScore(String sumScore) {
	SumScore = sumScore;
}
public String getAddTime() {
	return AddTime;
}
public void setAddTime(String addTime) {
	AddTime = addTime;
}
public String getCID() {
	return CID;
}
public void setCID(String cID) {
	CID = cID;
}

public String getGrName() {
	return GrName;
}
public void setGrName(String grName) {
	GrName = grName;
}


public String getPjzb() {
	return pjzb;
}
public void setPjzb(String pjzb) {
	this.pjzb = pjzb;
}

public String getFjUrl() {
	return FjUrl;
}
public void setFjUrl(String fjUrl) {
	FjUrl = fjUrl;
}
/**
 * Concatenates all fields into one line, and unset ones print as null.
 */
@Override
public String toString() {
	return "TchEstTchEntity [UID=" + UID + ", UCode=" + UCode + ", UName="
			+ UName + ", EOID=" + EOID + ", SumScore=" + SumScore
			+ ", AddTime=" + AddTime + ", CID=" + CID + ", GrName=" + GrName
			+ ", pjzb=" + pjzb + ", KeNum=" + KeNum + ", KeCont=" + KeCont
			+ ", KeTime=" + KeTime + ", FjUrl=" + FjUrl + ", beiz=" + beiz
			+ ", BjName=" + BjName + "]";
}

/**
 * These six are ordinary instance fields despite their position; with no serialVersionUID
 * declared, changing any field alters the derived one and prevents older serialized instances from
 * loading.
 */
private String  KeNum;//课堂编号
private String  KeCont;//说课内容
private String  KeTime;//说课时间
private String  FjUrl;//附件路径
private String  beiz;//备注
private String  BjName;//班级名称


}

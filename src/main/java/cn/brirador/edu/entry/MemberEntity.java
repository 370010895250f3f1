/*
 * Serializable bean of string and int fields, each read and written through a plain getter and
 * setter, with toString joining the fields into one line.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

/**
 * 成员实体
 */
public class MemberEntity implements Serializable{
private String ID;
private String CID;
private String UID;
private String AddTime;
private String AddType;
private String IsZujiao;
private String UName;
private String headIcon;
/**
 * Primitive ints default to 0 when never set, whereas unset String fields stay null.
 */
private int UClass;
private int wdCount;


/**
 * UCode is declared at the end of the class, and Java lets this accessor refer to it before its
 * declaration.
 */
public String getUCode() {
	return UCode;
}
public void setUCode(String uCode) {
	this.UCode = uCode;
}
public int getWdCount() {
	return wdCount;
}
public void setWdCount(int wdCount) {
	this.wdCount = wdCount;
}
public int getUClass() {
	return UClass;
}
public void setUClass(int uClass) {
	UClass = uClass;
}
public String getHeadIcon() {
	return headIcon;
}
public void setHeadIcon(String headIcon) {
	this.headIcon = headIcon;
}
public String getID() {
	return ID;
}
public void setID(String iD) {
	ID = iD;
}
public String getCID() {
	return CID;
}
public void setCID(String cID) {
	CID = cID;
}

public String getUID() {
	return UID;
}
public void setUID(String uID) {
	UID = uID;
}
public String getAddTime() {
	return AddTime;
}
public void setAddTime(String addTime) {
	AddTime = addTime;
}

public String getAddType() {
	return AddType;
}

public void setAddType(String addType) {
	AddType = addType;
}
public String getIsZujiao() {
	return IsZujiao;
}

public void setIsZujiao(String isZujiao) {
	IsZujiao = isZujiao;
}
public String getUName() {
	return UName;
}
public void setUName(String uName) {
	UName = uName;
}

/**
 * Null String fields print as the text null, and UCode is not included in the output.
 */
@Override
public String toString() {
	return "MemberEntity [ID=" + ID + ", CID=" + CID + ", UID=" + UID
			+ ", AddTime=" + AddTime + ", AddType=" + AddType + ", IsZujiao="
			+ IsZujiao + ", UName=" + UName + ", headIcon=" + headIcon
			+ ", UClass=" + UClass + ", wdCount=" + wdCount + "]";
}


/**
 * No serialVersionUID is declared, so adding, removing or retyping any field changes the derived
 * one and stops older serialized copies from loading.
 */
private String UCode;
}

/*
 * Serializable bean of eight String fields with plain getters and setters and a toString that
 * prints all of them.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

/**
 * 群组通知实体
 */
public class NotifyEntity  implements Serializable {
private String ID;
private String CID;
private String Contents;
private String CTime;
/**
 * CType and State are kept as raw strings, and no parsing or checking of their values happens
 * here.
 */
private String CType;
private String State;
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

public String getContents() {
	return Contents;
}

public void setContents(String contents) {
	Contents = contents;
}

public String getCTime() {
	return CTime;
}

public void setCTime(String cTime) {
	CTime = cTime;
}


public String getCType() {
	return CType;
}

public void setCType(String cType) {
	CType = cType;
}

public String getState() {
	return State;
}

public void setState(String state) {
	State = state;
}

/**
 * UID and UName are declared after toString at the end of the class, which Java permits, and their
 * accessors behave like the others.
 */
public String getUID() {
	return UID;
}

public void setUID(String uID) {
	UID = uID;
}

public String getUName() {
	return UName;
}

public void setUName(String uName) {
	UName = uName;
}

/**
 * Plain concatenation, so any unset field shows as the text null.
 */
@Override
public String toString() {
	return "NotifyEntity [ID=" + ID + ", CID=" + CID + ", Contents="
			+ Contents + ", CTime=" + CTime + ", CType=" + CType + ", State="
			+ State + ", UID=" + UID + ", UName=" + UName + "]";
}

private String UID;
private String UName;
}

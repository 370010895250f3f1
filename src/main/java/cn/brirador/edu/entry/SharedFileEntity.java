/*
 * Serializable bean for a file record made of about two dozen fields: identifiers, file name, int
 * size, an MD5 string, several time strings, FTP settings, link strings, a Base64 image string, a
 * String array and a checked flag. It does no work of its own; every field is set and read through
 * plain accessors, and toString prints the whole state, expanding the array with Arrays.toString.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;
import java.util.Arrays;

/***
 * 共享文件实体类
 *
 */
public class SharedFileEntity implements Serializable{

private String PID;
private String FtpPwd;
private String FtpIP;
private String UpTime;
private String Url;
private String FtpName;
private String FClass;
private String ID;
private String FID;
private String LastDate;
/**
 * Sort and State are ints that default to 0, which cannot be told apart from an explicit 0.
 */
private int Sort;
private String AddUser;
private String Xnml ;
private String F_ImageBase64;
private String MD5;
/**
 * FSize is an int, so values above Integer.MAX_VALUE (2147483647) cannot be stored; it reads 0
 * when unset.
 */
private int FSize;
private String Layer;
private String FName;
/**
 * Rante is an array, and its getter and setter hand over the same array reference, so edits
 * through either side reach this object.
 */
private String[] Rante;
private int State;
private String AddTime;
private String FileIp;
/**
 * Urls and urlXz are declared further down; these accessors sit before their fields, which Java
 * allows.
 */
public String getUrls() {
	return Urls;
}
public void setUrls(String urls) {
	Urls = urls;
}
public String getUrlXz() {
	return urlXz;
}
public void setUrlXz(String urlXz) {
	this.urlXz = urlXz;
}
private String Urls;
private String urlXz;
/**
 * isChecked defaults to false; its getter is named getIsChecked, so bean introspection sees a
 * property called isChecked.
 */
private boolean isChecked;
public boolean getIsChecked() {
	return isChecked;
}
public void setIsChecked(boolean isChecked) {
	this.isChecked = isChecked;
}
public String getFileIp() {
	return FileIp;
}
public void setFileIp(String fileIp) {
	this.FileIp = fileIp;
}
public String getF_ImageBase64() {
	return F_ImageBase64;
}
public String getFID() {
	return FID;
}
public void setFID(String fID) {
	FID = fID;
}
public int getFSize() {
	return FSize;
}
public void setF_ImageBase64(String f_ImageBase64) {
	F_ImageBase64 = f_ImageBase64;
}
public void setFSize(int fSize) {
	FSize = fSize;
}
public String getPID() {
	return PID;
}
public void setPID(String pID) {
	PID = pID;
}
public String getFtpPwd() {
	return FtpPwd;
}
public void setFtpPwd(String ftpPwd) {
	FtpPwd = ftpPwd;
}
public String getFtpIP() {
	return FtpIP;
}
public void setFtpIP(String ftpIP) {
	FtpIP = ftpIP;
}
public String getUpTime() {
	return UpTime;
}
public void setUpTime(String upTime) {
	UpTime = upTime;
}
public String getUrl() {
	return Url;
}
public void setUrl(String url) {
	Url = url;
}
public String getFtpName() {
	return FtpName;
}
public void setFtpName(String ftpName) {
	FtpName = ftpName;
}
public String getFClass() {
	return FClass;
}
public void setFClass(String fClass) {
	FClass = fClass;
}
public String getID() {
	return ID;
}
public void setID(String iD) {
	ID = iD;
}

public String getLastDate() {
	return LastDate;
}
public void setLastDate(String lastDate) {
	LastDate = lastDate;
}
public int getSort() {
	return Sort;
}
public void setSort(int sort) {
	Sort = sort;
}
public String getAddUser() {
	return AddUser;
}
public void setAddUser(String addUser) {
	AddUser = addUser;
}
public String getXnml() {
	return Xnml;
}
public void setXnml(String xnml) {
	Xnml = xnml;
}
public String getMD5() {
	return MD5;
}
public void setMD5(String mD5) {
	MD5 = mD5;
}
public String getLayer() {
	return Layer;
}
public void setLayer(String layer) {
	Layer = layer;
}
public String getFName() {
	return FName;
}
public void setFName(String fName) {
	FName = fName;
}
public String[] getRante() {
	return Rante;
}
public void setRante(String[] rante) {
	Rante = rante;
}


public int getState() {
	return State;
}
public void setState(int state) {
	State = state;
}
public String getAddTime() {
	return AddTime;
}
public void setAddTime(String addTime) {
	AddTime = addTime;
}
/**
 * Every field, the Base64 string included, goes into the output, so the result can be long; Rante
 * is printed element by element through Arrays.toString, which gives null for a null array.
 */
@Override
public String toString() {
	return "SharedFileEntity [PID=" + PID + ", FtpPwd=" + FtpPwd + ", FtpIP="
			+ FtpIP + ", UpTime=" + UpTime + ", Url=" + Url + ", FtpName="
			+ FtpName + ", FClass=" + FClass + ", ID=" + ID + ", FID=" + FID
			+ ", LastDate=" + LastDate + ", Sort=" + Sort + ", AddUser="
			+ AddUser + ", Xnml=" + Xnml + ", F_ImageBase64=" + F_ImageBase64
			+ ", MD5=" + MD5 + ", FSize=" + FSize + ", Layer=" + Layer
			+ ", FName=" + FName + ", Rante=" + Arrays.toString(Rante)
			+ ", State=" + State + ", AddTime=" + AddTime + ", FileIp="
			+ FileIp + ", Urls=" + Urls + ", urlXz=" + urlXz + ", isChecked="
			+ isChecked + "]";
}


}

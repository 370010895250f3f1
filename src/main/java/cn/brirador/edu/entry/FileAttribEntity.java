/*
 * Holds one folder record as plain fields with getters and setters and no checks: FName, Layer,
 * FSize, Sort, State, the AddUser, AddName and AddTime fields, LastDate, MD5, F_ImageBase64, Xnml,
 * ID, FClass, FID, PID, and the FtpName, FtpPwd, FtpIP, FileIP, Url and UpTime fields. Unlike most
 * entities in this package, it does not implement Serializable, so Java serialization of an
 * instance, or of any object graph that holds one, throws NotSerializableException. It has no
 * toString, so printing an instance gives the default class name and hash form.
 */
package cn.brirador.edu.entry;

/**
 * 文件夹实体
 *
 */

public class FileAttribEntity {

    private String FName;
    private String Layer;
    /**
     * FSize, Sort and State are ints and default to 0 when never set, so 0 cannot be told apart
     * from a missing value; FSize holds at most 2147483647.
     */
    private int FSize;
    private int Sort;
    private int State;
    private String AddUser;
    private String AddName;
    private String LastDate;
    private String MD5;
    private String F_ImageBase64;
    private String Xnml;
    private String ID;
    private String FClass;
    private String FtpName;
    private String Url;
    private String UpTime;
    private String FtpPwd;
    private String FtpIP;
    private String FileIP;
    private String FID;
    private String PID;
    private String AddTime;

    public String getFID() {
        return FID;
    }

    /**
     * fID and FID differ in case, so the unqualified assignment writes the field; every setter in
     * this class that lacks this. follows the same pattern, for example setID(iD) and setMD5(mD5).
     */
    public void setFID(String fID) {
        FID = fID;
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

    public String getF_ImageBase64() {
        return F_ImageBase64;
    }

    public void setF_ImageBase64(String f_ImageBase64) {
        F_ImageBase64 = f_ImageBase64;
    }

    public String getMD5() {
        return MD5;
    }

    public void setMD5(String mD5) {
        MD5 = mD5;
    }

    public String getAddName() {
        return AddName;
    }

    public void setAddName(String addName) {
        AddName = addName;
    }

    public int getFSize() {
        return FSize;
    }

    public void setFSize(int fSize) {
        FSize = fSize;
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

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public String getFileIP() {
        return FileIP;
    }

    public void setFileIP(String fileIP) {
        FileIP = fileIP;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

}

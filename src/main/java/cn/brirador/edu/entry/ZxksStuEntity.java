/*
 * Holds one flat record that links an Online_ExamID to a user by UID, Ucode and UName, along with
 * several counts and two time values. It is a mutable Serializable bean of paired getters and
 * setters with no logic. AddTime and AddTimeString are separate fields that never update each
 * other. The int fields ProcMinute, DScource and IsOk read 0 when unset.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

public class ZxksStuEntity implements Serializable {

    private String ID;
    private String Online_ExamID;
    private String UID;
    private int ProcMinute;
    private int DScource;
    private String AddTime;
    private String AddTimeString;
    /**
     * IsOk is an int rather than a boolean, and the setter accepts any value without a check.
     */
    private int IsOk;
    private String Ucode;
    private String UName;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getOnline_ExamID() {
        return Online_ExamID;
    }

    public void setOnline_ExamID(String Online_ExamID) {
        this.Online_ExamID = Online_ExamID;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public int getProcMinute() {
        return ProcMinute;
    }

    public void setProcMinute(int ProcMinute) {
        this.ProcMinute = ProcMinute;
    }

    public int getDScource() {
        return DScource;
    }

    public void setDScource(int DScource) {
        this.DScource = DScource;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public String getAddTimeString() {
        return AddTimeString;
    }

    public void setAddTimeString(String AddTimeString) {
        this.AddTimeString = AddTimeString;
    }

    public int getIsOk() {
        return IsOk;
    }

    public void setIsOk(int IsOk) {
        this.IsOk = IsOk;
    }

    public String getUcode() {
        return Ucode;
    }

    public void setUcode(String Ucode) {
        this.Ucode = Ucode;
    }

    public String getUName() {
        return UName;
    }

    public void setUName(String UName) {
        this.UName = UName;
    }
}

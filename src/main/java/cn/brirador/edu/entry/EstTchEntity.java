/*
 * Holds one mutual evaluation row as sixteen string properties with plain getters and setters and
 * no checks. It shares CID, ERID, ERTitle, the time fields, ESID, SumScore, EditTime, PfType, beiz
 * and pjzb with EstStuEntity, but carries StuID, CName, CUID and UName where that class has C_UID,
 * C_Name, ID and GrName. The two have no common base type, so copying between them means matching
 * fields by name one by one. Every value is text, so scores and times need parsing before
 * arithmetic or ordering.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

/**
 * 师生互评实体
 *
 */
public class EstTchEntity implements Serializable {
    private String StuID;
    private String CID;
    private String CName;
    private String CUID;
    private String UName;
    private String ERID;
    private String ERTitle;
    private String ERBeginTime;
    private String EREndTime;
    private String AddTime;
    private String ESID;
    private String SumScore;
    private String EditTime;
    private String PfType;
    private String beiz;
    private String pjzb;

    public String getPjzb() {
        return pjzb;
    }

    public void setPjzb(String pjzb) {
        this.pjzb = pjzb;
    }

    public String getBeiz() {
        return beiz;
    }

    public void setBeiz(String beiz) {
        this.beiz = beiz;
    }

    public String getStuID() {
        return StuID;
    }

    public void setStuID(String stuID) {
        // StuID and stuID differ in case, so the field is written; the AddTime, SumScore, EditTime
        // and PfType setters follow the same pattern.
        StuID = stuID;
    }

    public String getCID() {
        return CID;
    }

    public void setCID(String CID) {
        this.CID = CID;
    }

    public String getCName() {
        return CName;
    }

    public void setCName(String CName) {
        this.CName = CName;
    }

    public String getCUID() {
        return CUID;
    }

    public void setCUID(String CUID) {
        this.CUID = CUID;
    }

    public String getUName() {
        return UName;
    }

    public void setUName(String UName) {
        this.UName = UName;
    }

    public String getERID() {
        return ERID;
    }

    public void setERID(String ERID) {
        this.ERID = ERID;
    }

    public String getERTitle() {
        return ERTitle;
    }

    public void setERTitle(String ERTitle) {
        this.ERTitle = ERTitle;
    }

    public String getERBeginTime() {
        return ERBeginTime;
    }

    public void setERBeginTime(String ERBeginTime) {
        this.ERBeginTime = ERBeginTime;
    }

    public String getEREndTime() {
        return EREndTime;
    }

    public void setEREndTime(String EREndTime) {
        this.EREndTime = EREndTime;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getESID() {
        return ESID;
    }

    public void setESID(String ESID) {
        this.ESID = ESID;
    }

    public String getSumScore() {
        return SumScore;
    }

    public void setSumScore(String sumScore) {
        SumScore = sumScore;
    }

    public String getEditTime() {
        return EditTime;
    }

    public void setEditTime(String editTime) {
        EditTime = editTime;
    }

    public String getPfType() {
        return PfType;
    }

    public void setPfType(String pfType) {
        PfType = pfType;
    }

    @Override
    public String toString() {
        // Output lists the fields in declaration order, and a fresh object prints null for each
        // one.
        return "EstTchEntity [StuID=" + StuID + ", CID=" + CID + ", CName=" + CName + ", CUID=" + CUID + ", UName="
                + UName + ", ERID=" + ERID + ", ERTitle=" + ERTitle + ", ERBeginTime=" + ERBeginTime + ", EREndTime="
                + EREndTime + ", AddTime=" + AddTime + ", ESID=" + ESID + ", SumScore=" + SumScore + ", EditTime="
                + EditTime + ", PfType=" + PfType + ", beiz=" + beiz + ", pjzb=" + pjzb + "]";
    }
}

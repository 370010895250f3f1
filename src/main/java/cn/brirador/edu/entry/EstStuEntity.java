/*
 * Holds one supplementary evaluation row as sixteen string properties, read and written through
 * plain accessors with no validation or defaults. Because SumScore, ERBeginTime, EREndTime,
 * AddTime and EditTime are all strings, they must be parsed before they are compared or added;
 * plain string order would rank "100" before "99". No serialVersionUID is declared, so any field
 * change alters the one the runtime derives and stops older serialized copies from loading.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

/**
 * 补充评估实体
 *
 */
public class EstStuEntity implements Serializable {
    /**
     * C_UID and C_Name keep their underscores in the accessor names getC_UID and getC_Name, so
     * anything that binds by property name must use them exactly as written.
     */
    private String C_UID;
    private String CID;
    private String C_Name;
    private String ID;
    private String GrName;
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

    public String getC_UID() {
        return C_UID;
    }

    public void setC_UID(String C_UID) {
        this.C_UID = C_UID;
    }

    public String getCID() {
        return CID;
    }

    public void setCID(String CID) {
        this.CID = CID;
    }

    public String getC_Name() {
        return C_Name;
    }

    public void setC_Name(String C_Name) {
        this.C_Name = C_Name;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getGrName() {
        return GrName;
    }

    public void setGrName(String GrName) {
        this.GrName = GrName;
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
        // sumScore and SumScore are distinct identifiers, so the unqualified assignment targets
        // the field; setAddTime, setEditTime and setPfType work the same way.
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
        // Prints every field, with beiz and pjzb last, and shows null for any field that was never
        // set.
        return "EstStuEntity [C_UID=" + C_UID + ", CID=" + CID + ", C_Name=" + C_Name + ", ID=" + ID + ", GrName="
                + GrName + ", ERID=" + ERID + ", ERTitle=" + ERTitle + ", ERBeginTime=" + ERBeginTime + ", EREndTime="
                + EREndTime + ", AddTime=" + AddTime + ", ESID=" + ESID + ", SumScore=" + SumScore + ", EditTime="
                + EditTime + ", PfType=" + PfType + ", beiz=" + beiz + ", pjzb=" + pjzb + "]";
    }
}

/*
 * Holds one plan record as six String fields with plain getters and setters. BkjlEntity groups a
 * list of these records in Bek_plan. Values such as date and sortid stay as text, so a caller that
 * compares sortid values as strings gets lexical order: "10" comes before "9".
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

public class BkPlanEntity implements Serializable {
    private String ID;
    private String SID;
    private String date;
    private String Conten;
    private String PlayName;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getSID() {
        return SID;
    }

    public void setSID(String SID) {
        this.SID = SID;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getConten() {
        return Conten;
    }

    public void setConten(String conten) {
        Conten = conten;
    }

    public String getPlayName() {
        return PlayName;
    }

    public void setPlayName(String playName) {
        PlayName = playName;
    }

    public String getSortid() {
        return sortid;
    }

    public void setSortid(String sortid) {
        this.sortid = sortid;
    }

    /**
     * This field is declared after its accessors. It is still an ordinary instance field that
     * starts as null, and where it sits has no effect on behaviour.
     */
    private String sortid;

    @Override
    public String toString() {
        // Lists every field, with sortid last even though it is declared among the accessors.
        // Fields that were never set print as "null".
        return "BkPlanEntity [ID=" + ID + ", SID=" + SID + ", date=" + date
                + ", Conten=" + Conten + ", PlayName=" + PlayName + ", sortid="
                + sortid + "]";
    }
}

/*
 * Holds an evaluation menu entry as four string fields, id, RID, MID and MName, exposed through
 * plain getters and setters with no checks.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

/**
 * 评估菜单实体
 *
 */

public class EstMenuEntity implements Serializable{
    private String id;
    private String RID;
    private String MID;
    private String MName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRID() {
        return RID;
    }

    public void setRID(String RID) {
        this.RID = RID;
    }

    public String getMID() {
        return MID;
    }

    public void setMID(String MID) {
        this.MID = MID;
    }

    public String getMName() {
        return MName;
    }

    public void setMName(String MName) {
        this.MName = MName;
    }

    @Override
    public String toString() {
        // Prints all four fields in declaration order, and unset ones appear as null.
        return "EstMenuEntity [id=" + id + ", RID=" + RID + ", MID=" + MID + ", MName=" + MName + "]";
    }

}

/*
 * Holds one event record as fourteen string properties with plain accessors and no validation.
 * CARunTime, CAendTime, AddTime, AswerTime and CADoNums are all text, so comparing times or doing
 * arithmetic on CADoNums needs parsing by the caller, and a null from any getter means that value
 * was never set. No serialVersionUID is declared, so changing the fields alters the one the
 * runtime derives, and older serialized copies stop loading.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

/**
 * 事件实体Entity
 *
 */
public class EventEntity implements Serializable {
    private String ID;
    private String Ctid;
    private String CID;
    private String CGID;
    private String CATitile;
    private String CAState;
    private String CAType;
    private String CARunTime;
    private String CAendTime;
    private String CADoNums;
    private String AddTime;
    private String Content;
    private String AddUser;
    private String AswerTime;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCtid() {
        return Ctid;
    }

    public void setCtid(String ctid) {
        // ctid and Ctid differ in case, so the field is written; setAddTime, setContent,
        // setAddUser and setAswerTime rely on the same case difference.
        Ctid = ctid;
    }

    public String getCID() {
        return CID;
    }

    public void setCID(String CID) {
        this.CID = CID;
    }

    public String getCGID() {
        return CGID;
    }

    public void setCGID(String CGID) {
        this.CGID = CGID;
    }

    /**
     * The accessor names use CATitile and AswerTime exactly as the fields are spelled, so anything
     * that binds by property name must use those spellings.
     */
    public String getCATitile() {
        return CATitile;
    }

    public void setCATitile(String CATitile) {
        this.CATitile = CATitile;
    }

    public String getCAState() {
        return CAState;
    }

    public void setCAState(String CAState) {
        this.CAState = CAState;
    }

    public String getCAType() {
        return CAType;
    }

    public void setCAType(String CAType) {
        this.CAType = CAType;
    }

    public String getCARunTime() {
        return CARunTime;
    }

    public void setCARunTime(String CARunTime) {
        this.CARunTime = CARunTime;
    }

    public String getCAendTime() {
        return CAendTime;
    }

    public void setCAendTime(String CAendTime) {
        this.CAendTime = CAendTime;
    }

    public String getCADoNums() {
        return CADoNums;
    }

    public void setCADoNums(String CADoNums) {
        this.CADoNums = CADoNums;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getAddUser() {
        return AddUser;
    }

    public void setAddUser(String addUser) {
        AddUser = addUser;
    }

    public String getAswerTime() {
        return AswerTime;
    }

    public void setAswerTime(String aswerTime) {
        AswerTime = aswerTime;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, with null for any field that was never set.
        return "EventEntity [ID=" + ID + ", Ctid=" + Ctid + ", CID=" + CID + ", CGID=" + CGID + ", CATitile="
                + CATitile + ", CAState=" + CAState + ", CAType=" + CAType + ", CARunTime=" + CARunTime + ", CAendTime="
                + CAendTime + ", CADoNums=" + CADoNums + ", AddTime=" + AddTime + ", Content=" + Content + ", AddUser="
                + AddUser + ", AswerTime=" + AswerTime + "]";
    }

}

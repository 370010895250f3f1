/*
 * Holds thirteen String fields with one getter and setter each. It implements Serializable. Every
 * value is kept as text, including CNumber, CState and CSpeed, so a caller that needs numbers or
 * flags must parse them first. Nothing here checks or converts the values. toString prints all
 * thirteen fields in declaration order.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

public class ClassInfoEntity implements Serializable {
    private String CID;
    private String CName;
    private String CNumber;
    private String CUID;
    private String CCulr;
    /**
     * CCulrID and CCulr are stored independently. Setting one never updates the other, so a caller
     * has to set both to keep them consistent.
     */
    private String CCulrID;
    private String CIcon;
    private String CState;
    private String CSpeed;
    private String CArrange;
    private String AddTime;
    private String AddState;
    /**
     * UName is a plain String, filled only through setUName.
     */
    private String UName;

    /**
     * The CCulrID accessors sit ahead of the others, but their position has no effect on
     * behaviour.
     */
    public String getCCulrID() {
        return CCulrID;
    }

    public void setCCulrID(String CCulrID) {
        this.CCulrID = CCulrID;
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

    public String getCNumber() {
        return CNumber;
    }

    public void setCNumber(String CNumber) {
        this.CNumber = CNumber;
    }

    public String getCUID() {
        return CUID;
    }

    public void setCUID(String CUID) {
        this.CUID = CUID;
    }

    public String getCCulr() {
        return CCulr;
    }

    public void setCCulr(String CCulr) {
        this.CCulr = CCulr;
    }

    public String getCIcon() {
        return CIcon;
    }

    public void setCIcon(String CIcon) {
        this.CIcon = CIcon;
    }

    public String getCState() {
        return CState;
    }

    public void setCState(String CState) {
        this.CState = CState;
    }

    public String getCSpeed() {
        return CSpeed;
    }

    public void setCSpeed(String CSpeed) {
        this.CSpeed = CSpeed;
    }

    public String getCArrange() {
        return CArrange;
    }

    public void setCArrange(String CArrange) {
        this.CArrange = CArrange;
    }

    public String getAddTime() {
        return AddTime;
    }

    /**
     * The parameter has the same name as the field, so the assignment must go through this.
     * Without it, the parameter would only be assigned to itself and the field would stay null.
     */
    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public String getAddState() {
        return AddState;
    }

    /**
     * Same naming as setAddTime: this.AddState is needed to reach the field rather than the
     * parameter.
     */
    public void setAddState(String AddState) {
        this.AddState = AddState;
    }

    public String getUName() {
        return UName;
    }

    public void setUName(String UName) {
        this.UName = UName;
    }

    @Override
    public String toString() {
        // Prints every field, including CCulrID and UName. Any field never set shows as "null".
        return "ClassInfoEntity [CID=" + CID + ", CName=" + CName + ", CNumber=" + CNumber + ", CUID=" + CUID + ", CCulr=" + CCulr + ", CCulrID=" + CCulrID
                + ", CIcon=" + CIcon + ", CState=" + CState + ", CSpeed=" + CSpeed + ", CArrange=" + CArrange + ", AddTime=" + AddTime + ", AddState=" + AddState
                + ", UName=" + UName + "]";
    }

}

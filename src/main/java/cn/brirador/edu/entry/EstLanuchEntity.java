/*
 * Holds one evaluation release record as string properties with plain accessors and no validation.
 * ERBeginTime, EREndTime, BWeek, EWeek, AddTime, Type and State are all kept as text, so comparing
 * or ordering them needs parsing by the caller; in plain string order "10" comes before "9". No
 * serialVersionUID is declared, so the runtime derives one from the class structure, and any field
 * change makes earlier serialized copies unreadable.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

/**
 * 评估发布实体
 *
 */
public class EstLanuchEntity implements Serializable {
    private String ERID;
    private String EEID;
    private String EEName;
    private String ERTitle;
    private String ERBeginTime;
    private String EREndTime;
    private String Type;
    private String AddTime;
    private String State;
    private String BWeek;
    private String EWeek;

    public String getBWeek() {
        return BWeek;
    }

    public void setBWeek(String BWeek) {
        this.BWeek = BWeek;
    }

    public String getEWeek() {
        return EWeek;
    }

    public void setEWeek(String EWeek) {
        this.EWeek = EWeek;
    }

    public String getERID() {
        return ERID;
    }

    public String getEEID() {
        return EEID;
    }

    public void setEEID(String EEID) {
        this.EEID = EEID;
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

    public String getEEName() {
        return EEName;
    }

    public void setEEName(String EEName) {
        this.EEName = EEName;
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

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        // Type and type differ in case, so the unqualified assignment targets the field;
        // setAddTime and setState rely on the same case difference.
        Type = type;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    @Override
    public String toString() {
        // All eleven fields are printed, and any field that was never set shows as null.
        return "EstLanuchEntity [ERID=" + ERID + ", ERTitle=" + ERTitle + ", EEName=" + EEName + ", ERBeginTime="
                + ERBeginTime + ", EREndTime=" + EREndTime + ", Type=" + Type + ", AddTime=" + AddTime + ", State="
                + State + ", EEID=" + EEID + ", BWeek=" + BWeek + ", EWeek=" + EWeek + "]";
    }

}

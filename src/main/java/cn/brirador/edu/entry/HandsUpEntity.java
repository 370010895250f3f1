/*
 * Holds one user's hand-raise entry, UID, uname, userHead, Prefid, zsnum and jsnum, all as strings
 * with plain accessors and no checks, so zsnum and jsnum must be parsed before any arithmetic.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

/**
 * 举手实体
 */
public class HandsUpEntity implements Serializable {
    private String UID;
    private String uname;
    private String userHead;
    private String Prefid;
    private String zsnum;
    private String jsnum;

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public String getPrefid() {
        return Prefid;
    }

    public void setPrefid(String prefid) {
        // Prefid and prefid differ in case, so this writes the field.
        Prefid = prefid;
    }

    public String getZsnum() {
        return zsnum;
    }

    public void setZsnum(String zsnum) {
        this.zsnum = zsnum;
    }

    public String getJsnum() {
        return jsnum;
    }

    public void setJsnum(String jsnum) {
        this.jsnum = jsnum;
    }

    @Override
    public String toString() {
        // Prints all six fields, and any field that was never set shows as null.
        return "HandsUpEntity [UID=" + UID + ", uname=" + uname + ", userHead=" + userHead + ", Prefid=" + Prefid + ", zsnum=" + zsnum + ", jsnum=" + jsnum + "]";
    }

}

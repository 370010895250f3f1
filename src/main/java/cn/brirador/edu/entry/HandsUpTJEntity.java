/*
 * Holds UID, UName and jscs as strings with plain accessors; jscs stays text, so any arithmetic or
 * numeric sort on it needs parsing first, since string order would put "10" before "9".
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

/**
 * HandsUpTJ实体类
 *
 */
public class HandsUpTJEntity implements Serializable {
    private String UID;
    private String UName;
    private String jscs;

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getUName() {
        return UName;
    }

    public void setUName(String UName) {
        this.UName = UName;
    }

    public String getJscs() {
        return jscs;
    }

    public void setJscs(String jscs) {
        this.jscs = jscs;
    }

    @Override
    public String toString() {
        return "HandsUpTJ [UID=" + UID + ", UName=" + UName + ", jscs=" + jscs + "]";
    }

}

/*
 * Holds one message row, with string ID, LyUID, JSUID, MDate, MText and lyname fields and the int
 * look flag, through plain accessors; it does not implement Serializable and has no toString.
 */
package cn.brirador.edu.entry;

/**
 * 我的信息实体Entity
 *
 */
public class LeaveWordEntity {
    private String ID;
    private String LyUID;
    private String JSUID;
    private String MDate;
    private String MText;
    /**
     * As an int, look defaults to 0 on a new object, and setLook stores any int it is given, not
     * just 0 or 1.
     */
    private int look;//是否看过  0:未查看 1：查看
    private String lyname;

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getLyUID() {
        return LyUID;
    }

    public void setLyUID(String lyUID) {
        LyUID = lyUID;
    }

    public String getJSUID() {
        return JSUID;
    }

    public void setJSUID(String jSUID) {
        JSUID = jSUID;
    }

    public String getMDate() {
        return MDate;
    }

    public void setMDate(String mDate) {
        MDate = mDate;
    }

    public String getMText() {
        return MText;
    }

    public void setMText(String mText) {
        MText = mText;
    }

    public int getLook() {
        return look;
    }

    public void setLook(int look) {
        this.look = look;
    }

    public String getLyname() {
        return lyname;
    }

    public void setLyname(String lyname) {
        this.lyname = lyname;
    }
}

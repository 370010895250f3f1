/*
 * Holds one record mostly of String fields, plus five int fields: isAnswer, views, CAState, CAType
 * and CARunTime. The ints start at 0 when never set, so a stored 0 cannot be told apart from a
 * missing value. The String fields start as null. Fields and accessors are declared in mixed
 * order, which has no effect on behaviour. toString covers only part of the state.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

public class ClassEventEntity implements Serializable {
    private String HID;
    private String url;

    /**
     * The cgcode accessors come before the field is declared, which Java allows for instance
     * fields. cgcode is left out of toString.
     */
    public String getCgcode() {
        return cgcode;
    }

    public void setCgcode(String cgcode) {
        this.cgcode = cgcode;
    }

    private String cgcode;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHID() {
        return HID;
    }

    public void setHID(String HID) {
        this.HID = HID;
    }

    public int getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(int isAnswer) {
        this.isAnswer = isAnswer;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    /**
     * isAnswer and views are primitive ints, so they are never null and read as 0 until set.
     * Neither appears in toString.
     */
    private int isAnswer;
    private int views;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * This lowercase id is a separate field from CID and CGID, and each one has its own accessors.
     */
    private String id;
    private String CID;
    private String CGID;
    private String CATitle;
    /**
     * CAState, CAType and CARunTime are stored as ints without range checks, so any int, including
     * a negative one, is kept as given.
     */
    private int CAState;
    private int CAType;
    private int CARunTime;
    /**
     * CAendTime, AddTime and AswerTime are raw Strings. Their format is whatever the setter
     * received, and nothing here parses or compares them as times.
     */
    private String CAendTime;
    private String CADoNums;
    private String AddTime;
    private String Content;
    private String AddUser;
    private String AswerTime;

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

    public String getCATitle() {
        return CATitle;
    }

    public void setCATitle(String CATitle) {
        this.CATitle = CATitle;
    }

    public int getCAState() {
        return CAState;
    }

    public void setCAState(int CAState) {
        this.CAState = CAState;
    }

    public int getCAType() {
        return CAType;
    }

    public void setCAType(int CAType) {
        this.CAType = CAType;
    }

    public int getCARunTime() {
        return CARunTime;
    }

    public void setCARunTime(int CARunTime) {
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
        // Prints id through AswerTime but leaves out HID, url, cgcode, isAnswer and views. Two
        // objects that differ only in those fields therefore print the same text.
        return "ClassEventEntity [id=" + id + ", CID=" + CID + ", CGID=" + CGID + ", CATitle=" + CATitle + ", CAState=" + CAState + ", CAType=" + CAType
                + ", CARunTime=" + CARunTime + ", CAendTime=" + CAendTime + ", CADoNums=" + CADoNums + ", AddTime=" + AddTime + ", Content=" + Content
                + ", AddUser=" + AddUser + ", AswerTime=" + AswerTime + "]";
    }

}

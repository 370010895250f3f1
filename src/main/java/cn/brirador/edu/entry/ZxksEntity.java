/*
 * Carries one record's flat set of values as a mutable Serializable bean, with a getter and setter
 * per field and no logic between them. Times appear twice, as StartTime/EndTime and as
 * StartTimeString/EndTimeString. Each pair is two independent fields, so setting one never updates
 * its partner, and whoever builds the object has to fill both. Numeric fields default to 0 or 0.0
 * when unset, which a reader cannot tell from a real zero.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

public class ZxksEntity implements Serializable {

    private String ID;
    private String OnlineID;
    private String Title;
    private String StartTime;
    private String StartTimeString;
    private String EndTime;
    private String EndTimeString;
    /**
     * ExamType and State are plain ints with no range check, so any value passed to their setters
     * is kept.
     */
    private int ExamType;
    private String Exam_SourceStr;
    private String Exam_Difficulty;
    private String GroupIn;
    /**
     * TotoSource is a double here, while ZxksInfoEntity.ExamModelBean keeps a field of the same
     * name as a String. Copying between the two needs an explicit conversion and handling of text
     * that does not parse.
     */
    private double TotoSource;
    private int State;
    private String AddUser;
    private String AddDate;
    private String CID;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getOnlineID() {
        return OnlineID;
    }

    public void setOnlineID(String OnlineID) {
        this.OnlineID = OnlineID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public String getStartTimeString() {
        return StartTimeString;
    }

    public void setStartTimeString(String StartTimeString) {
        this.StartTimeString = StartTimeString;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public String getEndTimeString() {
        return EndTimeString;
    }

    public void setEndTimeString(String EndTimeString) {
        this.EndTimeString = EndTimeString;
    }

    public int getExamType() {
        return ExamType;
    }

    public void setExamType(int ExamType) {
        this.ExamType = ExamType;
    }

    public String getExam_SourceStr() {
        return Exam_SourceStr;
    }

    public void setExam_SourceStr(String Exam_SourceStr) {
        this.Exam_SourceStr = Exam_SourceStr;
    }

    public String getExam_Difficulty() {
        return Exam_Difficulty;
    }

    public void setExam_Difficulty(String Exam_Difficulty) {
        this.Exam_Difficulty = Exam_Difficulty;
    }

    public String getGroupIn() {
        return GroupIn;
    }

    public void setGroupIn(String GroupIn) {
        this.GroupIn = GroupIn;
    }

    public double getTotoSource() {
        return TotoSource;
    }

    public void setTotoSource(double TotoSource) {
        this.TotoSource = TotoSource;
    }

    public int getState() {
        return State;
    }

    public void setState(int State) {
        this.State = State;
    }

    public String getAddUser() {
        return AddUser;
    }

    public void setAddUser(String AddUser) {
        this.AddUser = AddUser;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String AddDate) {
        this.AddDate = AddDate;
    }

    public String getCID() {
        return CID;
    }

    public void setCID(String CID) {
        this.CID = CID;
    }
}
